/*
 * A bar whose child views are its items, each found by view id with findViewById. The listeners
 * from addItemOnclickListener attach to the children present at that call, so it must run after
 * the children are added. Disabled items are dimmed to half alpha by the same helper for single
 * ids and for the whole bar.
 */
package com.calverex.smart.camera.uiview.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * A camera screen's bar of button items: each child is an item, known by its id; the speaker item
 * is the hold-to-talk one.
 */
public class TabViewLayout extends LinearLayout {

    public interface OnItemButtonClickListener {
        void onItemButtonClick(int id);
    }

    public TabViewLayout(Context context) {
        super(context);
    }

    public TabViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children added after this call get no listener; each click reports the clicked child's own
     * view id.
     */
    public void addItemOnclickListener(final OnItemButtonClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemButtonClick(v.getId());
                }
            });
        }
    }

    public void setLongClickLisener(OnLongClickListener longClickListener, OnTouchListener touchListener) {
        // The layout must hold a child with id camera_iv_speaker, or findViewById returns null and
        // the calls below throw NullPointerException.
        View speaker = findViewById(R.id.camera_iv_speaker);
        speaker.setOnLongClickListener(longClickListener);
        speaker.setOnTouchListener(touchListener);
    }

    public void setImage(int id, int drawableRes, String contentDescription) {
        // The id must name an ImageView, since the result is assigned to an ImageView.
        ImageView item = findViewById(id);
        item.setImageResource(drawableRes);
        item.setContentDescription(contentDescription);
    }

    public void setVisible(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Changes only the listed ids, e.g. setEnabledButton(false, a, b) dims a and b; with no ids it
     * does nothing.
     */
    public void setEnabledButton(boolean enabled, int... ids) {
        for (int id : ids) {
            setItemEnabled(findViewById(id), enabled);
        }
    }

    /** All items at once. */
    public void isEnabledButton(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            setItemEnabled(getChildAt(i), enabled);
        }
    }

    private void setItemEnabled(View item, boolean enabled) {
        item.setEnabled(enabled);
        // Enabled items draw at full alpha, disabled ones at 0.5.
        item.setAlpha(enabled ? 1.0f : 0.5f);
    }
}
