/*
 * Draws a circular progress view: a full light-gray track, an accent-colored arc that starts at
 * the top and sweeps clockwise by the progress percentage, and centered text. Progress is always
 * held within 0–100. setProgress jumps straight to the value, while setProgressWithAnimation steps
 * there through a ValueAnimator. Each setter invalidates the view, so onDraw repaints with the new
 * state.
 */
package com.calverex.smart.camera.panelimpl.dialog.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0–100), with the progress text in its middle.
 */
public class CircularProgressBar extends View {

    /**
     * The paints and the oval are created once as fields, so onDraw allocates nothing per frame.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private String text;
    private boolean hideText;
    /**
     * At most one animation is kept; both progress setters cancel it first, so an older animation
     * can't overwrite a newer value.
     */
    private ValueAnimator animator;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size are given in dp and scaled by density: at density 3, the 4 dp
        // stroke is 12 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(Color.rgb(0xFF, 0x59, 0x2A));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public int getProgress() {
        return progress;
    }

    /** The text shown in the middle; null shows the percentage. */
    public String getText() {
        // With no custom text set, progress 42 is shown as "42%".
        return text != null ? text : progress + "%";
    }

    public void setProgress(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        // Clamps the value: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressWithAnimation(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        // Animates from the currently shown value to the clamped target, so an animation cancelled
        // midway continues from wherever it stopped.
        animator = ValueAnimator.ofInt(this.progress, Math.max(0, Math.min(100, progress)));
        animator.addUpdateListener(a -> {
            // Each animation step writes progress directly and redraws, so getProgress reports
            // intermediate values while the animation runs.
            this.progress = (int) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void hideProgressText(boolean hide) {
        this.hideText = hide;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth();
        // Insets the oval by the stroke width. The stroke is centered on the oval's edge, so
        // without the inset it would be clipped at the view's bounds.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starts at -90 degrees (the top) and sweeps 3.6 degrees per percent: progress 25 gives a
        // 90-degree quarter ring.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, arcPaint);
        if (!hideText) {
            // Ascent is negative, so subtracting half of (descent + ascent) moves the baseline
            // down until the text is vertically centered.
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(getText(), getWidth() / 2f, y, textPaint);
        }
    }
}
