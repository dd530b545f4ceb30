/*
 * Inflates the layout named by getLayoutId into itself and keeps the icon, title and red point
 * views found in it. Tint colours and per-state flags are stored in fields. applyTint reapplies
 * them whenever setIconColorFilter or setSelected is called, so the tint follows selection. The
 * title's text colour comes from ThingTabConfig when the view is created.
 */
package com.calverex.smart.appshell.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.smart.api.tab.bar.ITabItemUi;
import com.calverex.smart.appshell.R;
import com.calverex.smart.tab.TabUtils;
import com.calverex.smart.tab.ThingTabConfig;

/**
 * A tab item: icon over title, with a red point. Selecting the view selects the icon and title,
 * whose colours follow the selected state.
 */
public class TabItemView extends FrameLayout implements ITabItemUi {

    private ImageView mIcon;
    private TextView mTitle;
    private View mRedPoint;
    /**
     * Colours and flags stay 0 and false until setIconColorFilter runs, so an applyTint before
     * that clears any filter.
     */
    private int mNormalColor;
    private int mSelectedColor;
    private boolean mTintNormal;
    private boolean mTintSelected;

    public TabItemView(Context context) {
        super(context);
        init(context);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The constructors call this through init, before any subclass field initialisers run, so an
     * override should return a constant layout id.
     */
    protected int getLayoutId() {
        return R.layout.thing_tab_item_mixed;
    }

    private void init(Context context) {
        // Because attachToRoot is true, the layout's views go inside this FrameLayout and the
        // lookups below find them. Title and red point may be missing, but setIconDrawable needs
        // an R.id.icon view in the layout.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mIcon = findViewById(R.id.icon);
        mTitle = findViewById(R.id.title);
        mRedPoint = findViewById(R.id.red_point);
        if (mTitle != null) {
            mTitle.setTextColor(ThingTabConfig.getInstance().getTitleColor(context));
        }
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public void setTitle(int titleResId) {
        if (mTitle != null) {
            mTitle.setText(titleResId);
        }
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
    }

    @Override
    public void setIconDrawable(int normalResId, int selectedResId) {
        setIconDrawable(TabUtils.makeTabDrawable(getContext(), normalResId, selectedResId));
    }

    @Override
    public void setIconColorFilter(int normalColor, int selectedColor) {
        setIconColorFilter(normalColor, selectedColor, true, true);
    }

    /**
     * Tints the icon in the states whose flag is set; in a state whose flag is off the icon keeps
     * the drawable's own colours.
     */
    public void setIconColorFilter(int normalColor, int selectedColor, boolean tintNormal, boolean tintSelected) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        mTintNormal = tintNormal;
        mTintSelected = tintSelected;
        applyTint();
    }

    private void applyTint() {
        if (mIcon == null) {
            return;
        }
        boolean selected = isSelected();
        // Example: with tintNormal true and tintSelected false, an unselected item shows
        // mNormalColor over the icon. Once the item is selected the filter is cleared, so the
        // drawable's own colours show.
        if (selected ? mTintSelected : mTintNormal) {
            mIcon.setColorFilter(selected ? mSelectedColor : mNormalColor);
        } else {
            mIcon.clearColorFilter();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call comes first so that isSelected in applyTint reads the new state. The
        // ViewGroup also passes the state on to its children, so the icon's and title's
        // state-based colours switch with it.
        super.setSelected(selected);
        applyTint();
    }

    @Override
    public void setRedPointViewVisible(boolean visible) {
        if (mRedPoint != null) {
            // GONE rather than INVISIBLE, so the hidden point takes no space in the layout.
            mRedPoint.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
