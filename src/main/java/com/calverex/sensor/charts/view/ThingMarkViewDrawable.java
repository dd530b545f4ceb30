/*
 * Draws a bubble inside bounds that the caller sets. setBubbleText stores the strings, text sizes,
 * colors and padding, and setDataStatus sets the text opacity. draw then lays out both rows from
 * the current font metrics. setAlpha and setColorFilter reach only the background paint, because
 * draw resets the text alpha each time.
 */
package com.calverex.sensor.charts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The chart's mark bubble: a rounded box with the value and unit on the first row and the time
 * on the second; a filled-in (not real) sample is drawn half transparent.
 */
public class ThingMarkViewDrawable extends Drawable {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    /**
     * Stays 0, giving square corners, until setBubbleRadius is called.
     */
    private float radius;
    private String value = "";
    private String unit = "";
    private String time = "";
    private int padding;
    private boolean realData = true;

    public ThingMarkViewDrawable(Context context) {
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setBackgroundColor(int color) {
        bgPaint.setColor(color);
    }

    public void setBubbleRadius(float radius) {
        this.radius = radius;
    }

    public void setBubbleText(String value, String unit, String time, int valueTextSize, int textSize,
                              int valueColor, int textColor, int padding) {
        this.value = value;
        this.unit = unit;
        this.time = time;
        this.padding = padding;
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(valueColor);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    public void setDataStatus(boolean realData) {
        this.realData = realData;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        box.set(bounds);
        canvas.drawRoundRect(box, radius, radius, bgPaint);
        // 128 of 255 is about half opacity, and it applies to the text only, so the box keeps the
        // alpha of its own color.
        int alpha = realData ? 255 : 128;
        valuePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        Paint.FontMetrics valueMetrics = valuePaint.getFontMetrics();
        // The ascent is negative, so subtracting it puts the tops of the glyphs padding below the
        // box top; for example, top 0, padding 8 and ascent -30 give a baseline of 38.
        float valueBaseline = bounds.top + padding - valueMetrics.ascent;
        float x = bounds.left + padding;
        canvas.drawText(value, x, valueBaseline, valuePaint);
        // The unit starts where the measured width of the value ends, drawn with the size and
        // color of textPaint.
        canvas.drawText(unit, x + valuePaint.measureText(value), valueBaseline, textPaint);
        Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
        // The second baseline sits one value descent below the first, plus the ascent height of
        // textPaint, so the rows stack with no extra gap.
        canvas.drawText(time, x, valueBaseline + valueMetrics.descent - textMetrics.ascent, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        bgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the rounded corners and the half-transparent text leave pixels not
        // fully covered.
        return PixelFormat.TRANSLUCENT;
    }
}
