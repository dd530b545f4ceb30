package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The PTZ dial; its touch listener hears the direction held and the release.
 */
public class NewUIPTZControlView extends CodeDrawPTZControlView {

    public interface OnPTZTouchLisenter {
        void onLeft();

        void onRight();

        void onUp();

        void onDown();

        void onTouchEventUp();
    }

    public NewUIPTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
