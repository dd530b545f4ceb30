package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon drawn with a soft shadow so it reads on any video.
 */
public class ShadowImageView extends ImageView {

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setElevation(4 * context.getResources().getDisplayMetrics().density);
    }
}
