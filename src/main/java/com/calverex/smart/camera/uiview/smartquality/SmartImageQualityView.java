/*
 * A FrameLayout holds a single ImageView, and both its drawable and the view's accessibility
 * description follow a four-value VisualState. All three constructors call initView, which adds
 * the icon and applies DISABLED, so the view starts in the off state. setVisualState is the one
 * path that changes the state, and it keeps the icon and the description in step.
 * setEnabledForInteraction only changes opacity.
 */
package com.calverex.smart.camera.uiview.smartquality;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * Smart image quality control showing an icon for the current state.
 */
public class SmartImageQualityView extends FrameLayout {

    /**
     * TRIAL_EN and TRIAL_CN differ only in their icon and share one content description.
     */
    public enum VisualState {
        DISABLED,
        ENABLED,
        TRIAL_EN,
        TRIAL_CN
    }

    private ImageView iconView;
    private VisualState currentState = VisualState.DISABLED;

    public SmartImageQualityView(Context context) {
        super(context);
        initView(context);
    }

    public SmartImageQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartImageQualityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        iconView = new ImageView(context);
        iconView.setAdjustViewBounds(true);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        // The icon wraps its width and fills the height; together with adjustViewBounds and
        // FIT_CENTER, it scales to the view height and keeps its aspect ratio.
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        addView(iconView, iconLp);

        // The field already defaults to DISABLED, but this call is what sets the initial icon and
        // content description.
        setVisualState(VisualState.DISABLED);
    }

    public void setVisualState(VisualState state) {
        // The state is stored first because updateContentDescription reads the field, not the
        // argument.
        currentState = state;
        switch (state) {
            case ENABLED:
                iconView.setImageResource(R.drawable.ipc_smart_image_quality_enable);
                break;
            case TRIAL_EN:
                iconView.setImageResource(R.drawable.ipc_smart_image_quality_try_en);
                break;
            case TRIAL_CN:
                iconView.setImageResource(R.drawable.ipc_smart_image_quality_try_c);
                break;
            case DISABLED:
            default:
                iconView.setImageResource(R.drawable.ipc_smart_image_quality_disable);
                break;
        }
        updateContentDescription();
    }

    public VisualState getVisualState() {
        return currentState;
    }

    /**
     * Only alpha changes (1 or 0.4); clickability and the enabled state are left as they are.
     */
    public void setEnabledForInteraction(boolean clickable) {
        setAlpha(clickable ? 1f : 0.4f);
    }

    /**
     * The descriptions are fixed English strings, not string resources, so they are not localized.
     */
    private void updateContentDescription() {
        String cd;
        switch (currentState) {
            case ENABLED:
                cd = "Smart image quality on";
                break;
            case TRIAL_EN:
            case TRIAL_CN:
                cd = "Smart image quality trial";
                break;
            case DISABLED:
            default:
                cd = "Smart image quality off";
                break;
        }
        setContentDescription(cd);
    }
}
