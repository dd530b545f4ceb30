/*
 * Builds its three children in code: a centered spinner, a bottom message text, and a centered
 * error text with id R.id.tv_error that starts hidden. setState and setErrorState switch which of
 * them show, and getChildView lets a caller reach the error text by id, e.g. to attach a retry
 * click.
 */
package com.calverex.smart.camera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The loading state over a camera picture: loading (1) with its text, done (2), or an error with
 * a retry text (child R.id.tv_error).
 */
public class LoadingImageView extends FrameLayout {

    /**
     * setState tests only for STATE_LOADING; any other value, STATE_DONE included, hides the
     * spinner and message.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 2;

    private final ProgressBar progress;
    private final TextView message;
    private final TextView error;

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = new TextView(context);
        message.setTextColor(0xFFFFFFFF);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        error = new TextView(context);
        // This id is what getChildView(R.id.tv_error) finds.
        error.setId(R.id.tv_error);
        error.setTextColor(0xFFFFFFFF);
        error.setVisibility(GONE);
        addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setState(int state, String text) {
        boolean loading = state == STATE_LOADING;
        progress.setVisibility(loading ? VISIBLE : GONE);
        // The message shows only while loading with non-null text, e.g. setState(STATE_LOADING,
        // null) shows the spinner alone.
        message.setVisibility(loading && text != null ? VISIBLE : GONE);
        message.setText(text);
        error.setVisibility(GONE);
    }

    public void setErrorState(String errorText, String retryText) {
        progress.setVisibility(GONE);
        // The message view carries the error text while the error view carries the retry text; a
        // later setState call hides the error view again.
        message.setVisibility(VISIBLE);
        message.setText(errorText);
        error.setVisibility(VISIBLE);
        error.setText(retryText);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }
}
