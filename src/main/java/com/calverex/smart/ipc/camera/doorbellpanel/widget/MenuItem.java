/*
 * A FrameLayout that inflates a menu button made of a background image with an icon drawn over it.
 * Callers can swap either drawable or resize the background. Every constructor calls init, so both
 * inner ImageViews exist before any setter or resize runs.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calverex.smart.ipc.camera.ui.R;

public class MenuItem extends FrameLayout {
    private ImageView iconBg;
    private ImageView iconSrc;
    private View mView;

    public MenuItem(Context context) {
        super(context);
        init(context, null);
    }

    public MenuItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public MenuItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // These built-in defaults survive only when the view is created from code without
        // attributes.
        Drawable drawableBg = getResources().getDrawable(R.drawable.camera_door_blue_bg_icon);
        Drawable drawableSrc = getResources().getDrawable(R.drawable.camera_door_accept_phone_icon);
        // When attributes are present the defaults are dropped. A missing menu_bg or menu_icon
        // attribute yields null, and the null checks below then leave that ImageView as the layout
        // inflated it.
        if (attributeSet != null) {
            TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.MenuItem);
            drawableBg = ta.getDrawable(R.styleable.MenuItem_menu_bg);
            drawableSrc = ta.getDrawable(R.styleable.MenuItem_menu_icon);
            ta.recycle();
        }
        // The layout is inflated with no parent, so its root's layout_ attributes are ignored and
        // addView below gives it FrameLayout's default parameters.
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.camera_door_bell_menu_layout, null);
        iconBg = mView.findViewById(R.id.iv_icon_bg);
        iconSrc = mView.findViewById(R.id.iv_icon_src);
        if (drawableBg != null) {
            iconBg.setImageDrawable(drawableBg);
        }
        if (drawableSrc != null) {
            iconSrc.setImageDrawable(drawableSrc);
        }
        addView(mView);
    }

    public void setBg(int bgId) {
        // An id that does not resolve makes getDrawable throw, so the null check covers only a
        // missing image view or a null drawable.
        Drawable drawableBg = getResources().getDrawable(bgId);
        if (iconBg != null && drawableBg != null) {
            iconBg.setImageDrawable(drawableBg);
        }
    }

    public void setIcon(int iconId) {
        Drawable drawableSrc = getResources().getDrawable(iconId);
        if (iconSrc != null && drawableSrc != null) {
            iconSrc.setImageDrawable(drawableSrc);
        }
    }

    public void setIcon(Drawable drawableSrc) {
        if (iconSrc != null && drawableSrc != null) {
            iconSrc.setImageDrawable(drawableSrc);
        }
    }

    /**
     * Sets width and height to the same pixel value on the background image only. The icon keeps
     * its own size.
     */
    public void resize(int size) {
        ViewGroup.LayoutParams params = iconBg.getLayoutParams();
        params.width = size;
        params.height = size;
        iconBg.setLayoutParams(params);
    }
}
