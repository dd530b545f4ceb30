/*
 * Draws a circular pan/tilt pad entirely in code and turns presses on it into direction callbacks.
 * The pad is a translucent bordered disc with a solid center disc, four arrow triangles, and a
 * gradient wedge over the pressed direction. onTouchEvent maps the press point through whichSector
 * to RIGHT, BOTTOM, LEFT or TOP and stores it in selectId. onDraw reads selectId to highlight the
 * matching wedge and arrow; releasing or cancelling clears it again. A direction callback fires
 * only when a listener is set and that axis hasn't been disabled. Once setVisibilityAnim is
 * enabled, setVisibility slides and fades the view through doAnim instead of switching at once.
 */
package com.calverex.smart.camera.uiview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.camera.uiview.utils.DensityUtil;

public class CodeDrawPTZControlView extends View {
    private static final int DEFAULT_SIZE_DP = 160;
    private static final int ARROW_HEIGHT_DP = 5;
    private static final int ARROW_HALF_BASE_DP = 5;
    private static final int ARROW_EDGE_INSET_DP = 14;
    private static final int DRAW_PADDING_DP = 8;
    private static final int CENTER_RADIUS_DP = 22;
    private static final int FULL_ANGLE = 360;
    private static final int HALF_FULL_ANGLE = 180;
    private static final int CHILD_SIZE = 4;
    private static final float CHILD_ANGLE = 90f;
    /**
     * Returned by whichSector for a touch in the center disc or beyond the outer radius; this is
     * distinct from -1, which means no sector matched.
     */
    private static final int FAULT_RESULT = -2;
    private static final int ANIM_TIME = 500;

    /**
     * Sector indices count clockwise from the right in screen coordinates, where y grows downward;
     * whichSector, drawHighlightSector and drawArrows all rely on this order.
     */
    public static final int RIGHT = 0;
    public static final int BOTTOM = 1;
    public static final int LEFT = 2;
    public static final int TOP = 3;

    /**
     * Start of sector 0 in degrees. whichSector normalises -45 to 315, so sector 0 spans 315 to
     * 405, which is 45 degrees either side of the positive x axis.
     */
    private float offsetAngle = -45;
    /**
     * -1 when nothing is pressed; onDraw highlights a sector only for values 0 to 3.
     */
    private int selectId = -1;
    /**
     * Translation that doAnim treats as the hidden position.
     */
    private int startTranY;
    private boolean notSupportLR;
    private boolean notSupportUD;

    private boolean isVisibleAnim;

    private ValueAnimator mValueAnimator;

    private Paint bgPaint;
    private Paint borderPaint;
    private Paint centerPaint;
    private Paint arrowPaint;
    private Paint highlightPaint;

    private int bgCircleColor = 0x4DFFFFFF;
    private int borderStrokeColor = 0x80FFFFFF;
    private int centerColor = 0xFFFFFFFF;
    private int arrowNormalColor = 0xFFFFFFFF;
    private int arrowHighlightColor = 0xFFFF5722;
    private int highlightColor = 0xFFFF5722;

    /**
     * Share of startTranY over which doAnim keeps the view fully transparent while opening, or
     * fully opaque while closing.
     */
    private float alphaRate = 0.3f;

    private RectF outerRect = new RectF();
    private Path sectorPath = new Path();

    private NewUIPTZControlView.OnPTZTouchLisenter mOnPTZTouchLisenter;

    public CodeDrawPTZControlView(Context context) {
        this(context, null);
    }

    public CodeDrawPTZControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeDrawPTZControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dip2px(1));

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);

        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setStyle(Paint.Style.FILL);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Only the height spec is read, and the view is always square. wrap_content (AT_MOST) gets
     * 160dp whatever limit is offered, while an exact height of 300px gives 300x300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (sizeModeHeight == MeasureSpec.AT_MOST) {
            sizeHeight = (int) DensityUtil.dip2px(DEFAULT_SIZE_DP);
        }
        setMeasuredDimension(sizeHeight, sizeHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // At the default 160dp size, outerRadius is 80 - 8 = 72dp, which leaves a padding ring
        // between the disc and the view edge.
        float outerRadius = Math.min(centerX, centerY) - DensityUtil.dip2px(DRAW_PADDING_DP);
        float centerRadius = DensityUtil.dip2px(CENTER_RADIUS_DP);

        // Paint order matters. The highlight wedge is drawn before the center disc so the disc
        // hides its tip, and the arrows come last so they stay on top.
        drawBgCircle(canvas, centerX, centerY, outerRadius);
        if (selectId >= 0) {
            drawHighlightSector(canvas, centerX, centerY, outerRadius, centerRadius, selectId);
        }
        drawCenterCircle(canvas, centerX, centerY, centerRadius);
        drawArrows(canvas, centerX, centerY, outerRadius, centerRadius);
    }

    private void drawBgCircle(Canvas canvas, float centerX, float centerY, float outerRadius) {
        bgPaint.setColor(bgCircleColor);
        canvas.drawCircle(centerX, centerY, outerRadius, bgPaint);

        borderPaint.setColor(borderStrokeColor);
        // Pulling the border in by half its stroke width keeps the whole 1dp stroke inside the
        // edge of the filled disc.
        float borderRadius = outerRadius - borderPaint.getStrokeWidth() / 2;
        canvas.drawCircle(centerX, centerY, borderRadius, borderPaint);
    }

    private void drawHighlightSector(Canvas canvas, float centerX, float centerY, float outerRadius,
                                     float innerRadius, int sectorIndex) {
        // Canvas angles run clockwise from the positive x axis, so each start angle begins the
        // 90-degree wedge 45 degrees before its direction's axis. Unknown indices draw nothing.
        float startAngle;
        switch (sectorIndex) {
            case RIGHT:
                startAngle = -45;
                break;
            case BOTTOM:
                startAngle = 45;
                break;
            case LEFT:
                startAngle = 135;
                break;
            case TOP:
                startAngle = 225;
                break;
            default:
                return;
        }

        sectorPath.reset();
        // Starting at the center makes arcTo draw a line from the center to the arc start, and
        // close() returns to the center, giving a pie wedge rather than an arc strip.
        sectorPath.moveTo(centerX, centerY);
        outerRect.set(centerX - outerRadius, centerY - outerRadius,
                centerX + outerRadius, centerY + outerRadius);
        sectorPath.arcTo(outerRect, startAngle, CHILD_ANGLE);
        sectorPath.close();

        // The highlight colour's own alpha is dropped. The gradient is fully transparent from the
        // center out to the inner radius, about 22/72 = 0.31 of the way at default size, and then
        // rises to alpha 0x99 at the rim.
        int baseColor = highlightColor & 0x00FFFFFF;
        int[] gradientColors = new int[]{
                baseColor, baseColor,
                baseColor | 0x99000000
        };
        float[] gradientPositions = new float[]{0f, innerRadius / outerRadius, 1f};
        RadialGradient gradient = new RadialGradient(centerX, centerY, outerRadius,
                gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        highlightPaint.setShader(gradient);
        canvas.drawPath(sectorPath, highlightPaint);
        // Detaching the gradient leaves the shared paint without this draw's shader.
        highlightPaint.setShader(null);
    }

    private void drawCenterCircle(Canvas canvas, float centerX, float centerY, float centerRadius) {
        centerPaint.setColor(centerColor);
        canvas.drawCircle(centerX, centerY, centerRadius, centerPaint);
    }

    private void drawArrows(Canvas canvas, float centerX, float centerY, float outerRadius,
                            float centerRadius) {
        float triangleHeight = DensityUtil.dip2px(ARROW_HEIGHT_DP);
        float triangleHalfBase = DensityUtil.dip2px(ARROW_HALF_BASE_DP);
        // Arrows sit 14dp inside the outer radius on each axis, which is 58dp from the center at
        // default size.
        float triangleDistance = outerRadius - DensityUtil.dip2px(ARROW_EDGE_INSET_DP);

        // Rotation codes: 0 points up, 180 down, 90 left and 270 right. Each arrow is highlighted
        // when its direction is the pressed sector.
        drawTriangle(canvas, centerX, centerY - triangleDistance, triangleHalfBase,
                triangleHeight, 0, selectId == TOP);
        drawTriangle(canvas, centerX, centerY + triangleDistance, triangleHalfBase,
                triangleHeight, HALF_FULL_ANGLE, selectId == BOTTOM);
        drawTriangle(canvas, centerX - triangleDistance, centerY, triangleHalfBase,
                triangleHeight, 90, selectId == LEFT);
        drawTriangle(canvas, centerX + triangleDistance, centerY, triangleHalfBase,
                triangleHeight, 270, selectId == RIGHT);
    }

    private void drawTriangle(Canvas canvas, float centerX, float centerY, float halfBase,
                              float height, int rotation, boolean isHighlight) {
        arrowPaint.setColor(isHighlight ? arrowHighlightColor : arrowNormalColor);

        // Each triangle is built around the given point, with the apex half the height ahead of it
        // and the base half the height behind. Any other rotation leaves the path empty, so
        // nothing is drawn.
        Path trianglePath = new Path();
        switch (rotation) {
            case 0:
                trianglePath.moveTo(centerX, centerY - height / 2);
                trianglePath.lineTo(centerX - halfBase, centerY + height / 2);
                trianglePath.lineTo(centerX + halfBase, centerY + height / 2);
                break;
            case HALF_FULL_ANGLE:
                trianglePath.moveTo(centerX, centerY + height / 2);
                trianglePath.lineTo(centerX - halfBase, centerY - height / 2);
                trianglePath.lineTo(centerX + halfBase, centerY - height / 2);
                break;
            case 90:
                trianglePath.moveTo(centerX - height / 2, centerY);
                trianglePath.lineTo(centerX + height / 2, centerY - halfBase);
                trianglePath.lineTo(centerX + height / 2, centerY + halfBase);
                break;
            case 270:
                trianglePath.moveTo(centerX + height / 2, centerY);
                trianglePath.lineTo(centerX - height / 2, centerY - halfBase);
                trianglePath.lineTo(centerX - height / 2, centerY + halfBase);
                break;
            default:
                break;
        }
        trianglePath.close();
        canvas.drawPath(trianglePath, arrowPaint);
    }

    /**
     * x and y are offsets from the view center. The method returns FAULT_RESULT inside the center
     * disc or beyond maxRadius, and a sector index on a hit. It returns -1 when the rounded angle
     * lands exactly on a boundary such as 45, because isSectorHit excludes both ends.
     */
    private int whichSector(double x, double y, double maxRadius) {
        int currentSector = -1;
        double distance = Math.sqrt(x * x + y * y);
        if (distance < DensityUtil.dip2px(CENTER_RADIUS_DP)) {
            return FAULT_RESULT;
        }
        // With y pointing down, atan2 gives screen-clockwise degrees. Rounding to whole degrees
        // and then adding 360 to negatives yields 0 to 359. For example, a touch straight above
        // the center gives -90, which becomes 270.
        double angle = Math.atan2(y, x) / Math.PI * HALF_FULL_ANGLE;
        angle = Math.round(angle);
        if (angle < 0) {
            angle = angle + FULL_ANGLE;
        }
        double offsetDegrees = offsetAngle % FULL_ANGLE;
        if (offsetDegrees < 0) {
            offsetDegrees = offsetDegrees + FULL_ANGLE;
        }
        if (distance <= maxRadius) {
            for (int i = 0; i < CHILD_SIZE; i++) {
                // Testing angle + 360 as well catches the range that passes 360. Continuing the
                // example, 270 misses every range, but 630 falls in sector 3's range of 585 to
                // 675, so the result is TOP. A touch to the right at 10 degrees hits sector 0
                // through 370.
                if (isSectorHit(angle, i, offsetDegrees)
                        || isSectorHit(angle + FULL_ANGLE, i, offsetDegrees)) {
                    currentSector = i;
                    break;
                }
            }
        } else {
            currentSector = FAULT_RESULT;
        }
        return currentSector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, every event is consumed but nothing is selected or redrawn.
        if (null == mOnPTZTouchLisenter) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The hit radius matches onDraw's outerRadius, so touches in the padding ring
                // return FAULT_RESULT.
                selectId = whichSector(event.getX() - (getWidth() / 2f),
                        event.getY() - (getHeight() / 2f),
                        Math.min(getWidth(), getHeight()) / 2f
                                - DensityUtil.dip2px(DRAW_PADDING_DP));
                // A press in the center, outside the disc or on a boundary fires no direction
                // callback but still redraws. A press on a disabled axis returns before its
                // callback and before the redraw.
                if (selectId == LEFT) {
                    if (notSupportLR) {
                        return true;
                    }
                    mOnPTZTouchLisenter.onLeft();
                } else if (selectId == RIGHT) {
                    if (notSupportLR) {
                        return true;
                    }
                    mOnPTZTouchLisenter.onRight();
                } else if (selectId == TOP) {
                    if (notSupportUD) {
                        return true;
                    }
                    mOnPTZTouchLisenter.onUp();
                } else if (selectId == BOTTOM) {
                    if (notSupportUD) {
                        return true;
                    }
                    mOnPTZTouchLisenter.onDown();
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Release and cancel always clear the selection and call onTouchEventUp, even when
                // the press fired no direction callback. Moves are ignored, so sliding a finger
                // does not change direction.
                selectId = -1;
                mOnPTZTouchLisenter.onTouchEventUp();
                invalidate();
                break;
            }
            default:
                break;
        }
        return true;
    }

    public void setOnPTZTouchLisenter(NewUIPTZControlView.OnPTZTouchLisenter lisenter) {
        this.mOnPTZTouchLisenter = lisenter;
    }

    /**
     * The axis flags only affect onTouchEvent and do not trigger a redraw.
     */
    public void setNotSupportLR(boolean notSupportLR) {
        this.notSupportLR = notSupportLR;
    }

    public void setNotSupportUD(boolean notSupportUD) {
        this.notSupportUD = notSupportUD;
    }

    public void setBgCircleColor(int color) {
        this.bgCircleColor = color;
        invalidate();
    }

    public void setBorderStrokeColor(int color) {
        this.borderStrokeColor = color;
        invalidate();
    }

    public void setCenterColor(int color) {
        this.centerColor = color;
        invalidate();
    }

    public void setHighlightColor(int color) {
        this.highlightColor = color;
        invalidate();
    }

    /**
     * Moves the view straight to startTranY, so it sits at the hidden offset until
     * setVisibility(VISIBLE) slides it to 0.
     */
    public void setVisibilityAnim(boolean flag, int startTranY) {
        this.isVisibleAnim = flag;
        this.startTranY = startTranY;
        setTranslationY(startTranY);
    }

    @Override
    public void setVisibility(int visibility) {
        // With animation enabled, every value other than VISIBLE, including INVISIBLE, animates
        // toward the hidden offset and ends as GONE.
        if (isVisibleAnim) {
            doAnim(visibility == VISIBLE);
        } else {
            super.setVisibility(visibility);
        }
    }

    private void doAnim(final boolean isOpen) {
        // Cancelling runs the old animator's end listener, so the VISIBLE call below comes after
        // it. The new animation starts from whatever translation the old one had reached.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        int initPro = (int) getTranslationY();
        final int alphaEnd;
        final int alphaStart;
        int endPro;
        if (isOpen) {
            endPro = 0;
            // Worked example with startTranY 100: opening runs 100 to 0 with alphaStart 70 and
            // alphaEnd 0, and closing runs 0 to 100 with alphaStart 100 and alphaEnd 30.
            alphaStart = startTranY - (int) (alphaRate * startTranY);
            alphaEnd = 0;
        } else {
            endPro = startTranY;
            alphaEnd = (int) (alphaRate * startTranY);
            alphaStart = startTranY;
        }
        super.setVisibility(VISIBLE);
        mValueAnimator = ValueAnimator.ofInt(initPro, endPro);
        mValueAnimator.setDuration(ANIM_TIME);
        mValueAnimator.addUpdateListener(valueAnimator -> {
            int i = (Integer) valueAnimator.getAnimatedValue();
            setTranslationY(i);
            // When opening, alpha stays 0 until the offset falls to 70, then climbs linearly to
            // 0.5 at 35 and 1 at 0. When closing, it stays 1 up to 30, then falls to 0.5 at 65 and
            // 0 at 100.
            float alpha = i >= alphaEnd ? (i > alphaStart ? 0 : (i - alphaStart) * 1.0f / (alphaEnd - alphaStart)) : 1;
            setAlpha(alpha);
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isOpen) {
                    // The qualified super calls reach View.setVisibility directly; calling the
                    // override here would start another animation.
                    CodeDrawPTZControlView.super.setVisibility(VISIBLE);
                } else {
                    CodeDrawPTZControlView.super.setVisibility(GONE);
                }
            }
        });
        mValueAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() jumps to the final translation and runs the end listener, so a detached view is
        // left at its final position and visibility rather than mid-slide.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.end();
        }
    }

    /**
     * Both bounds are exclusive. The offset is reduced below 360 again, so callers may pass an
     * unnormalised value.
     */
    private boolean isSectorHit(double angle, int sectorIndex, double currentOffset) {
        currentOffset = currentOffset % FULL_ANGLE;
        return angle > sectorIndex * CHILD_ANGLE + currentOffset
                && angle < (sectorIndex + 1) * CHILD_ANGLE + currentOffset;
    }
}
