package com.calverex.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button with a loading state: state 0 is normal, 1 is loading (the button is dimmed; the
 * screen ignores its clicks until it sets the state back).
 */
public class LoadingButton extends AppCompatTextView {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;

    private int state = STATE_NORMAL;

    public LoadingButton(Context context) {
        super(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        setAlpha(state == STATE_LOADING ? 0.5f : 1f);
    }
}
