/*
 * A custom Android View that draws a temperature or humidity trend chart. It draws a dashed top
 * baseline, time labels, a smoothed curve colored by warning thresholds, an average band with its
 * label, and max and min labels. It also draws a bubble and a vertical line for the selected
 * point, and finally a bottom baseline. All data comes from an IChart bound through setChart. Each
 * onDraw first gives the chart the curve area, then calls the draw helpers in a fixed order. The
 * helpers share reused scratch arrays, rects, a path and paint state, so each result must be read
 * before the next helper call overwrites it.
 */
package com.calverex.sensor.charts.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.ThingTemHum;
import com.calverex.sensor.charts.LogUtil;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.ThingMarkViewWarnArea;
import com.calverex.sensor.charts.ThingTimeLine;
import com.calverex.sensor.charts.bean.AvgLineType;
import com.calverex.sensor.charts.bean.WarnType;
import com.calverex.sensor.charts.core.IChart;
import com.calverex.sensor.charts.util.NumberUtil;
import com.calverex.sensor.charts.util.TimeUtil;
import com.calverex.sensor.thingchartsdemo.R;

import java.util.List;

/**
 * Call setChart before setChartType or any touch event, since both use the bound chart directly;
 * onDraw draws nothing until a chart is bound.
 */
public class ThingTemHumSmartChart extends View {

    private static final String TAG = "ThingTemHumSmartChart";

    /**
     * Number of decimal places for displayed values; 0 makes every label cast the value to int,
     * which truncates it (23.9 shows as 23).
     */
    private int mDeviceValuePoint;

    private Paint mBaseLinePaint;
    /**
     * Paint for the max, min and average label text; its font metrics set mDesTextHeight and
     * desPadding.
     */
    private Paint mDesTextPoint;
    private Paint mTimeLineTextPoint;
    //曲线的画笔
    private Paint mCurveLinePaint;
    /**
     * Paint for the vertical line under the point bubble; drawTimeLineSets reapplies
     * mIntervalLineColor to it on every frame.
     */
    private Paint timeIntervalLinePaint;

    //顶部、底部基准线颜色 TOP
    private int mBaseLineColor;
    //顶部、底部基准线宽度
    private int mBaseLineWidth;

    //文字描述颜色
    private int mDesTextColor;
    /**
     * Read from the same attribute as mDesTextColor in init, so XML sets both colors together;
     * setBaseThemeColor can split them.
     */
    private int mTimeLineTextColor;
    //描述文字的字体大小
    private int mDesTextSize;
    //获取描述文字高度

    private int mDesTextHeight;
    /**
     * Baseline shift computed from font metrics in initPaint; label y positions add or subtract it
     * so text sits in its slot instead of on its baseline.
     */
    private int desPadding;
    /**
     * Suffix appended to every value string and measured as its own run in the bubble; empty when
     * no attribute or setter supplies one.
     */
    private String mUnitStr;
    /**
     * Placeholder shown in the max and min labels while the chart has no real prepared data.
     */
    private String mDefTextStr;

    /**
     * Chooses the temperature or humidity path in every formatter; init sets it from the attribute
     * ordinal, and setChartType can replace it.
     */
    private ChartSensorType mTemHumType;

    //默认预警阈值
    private float mSensorWarnMinValue = -1000;
    /**
     * Raw thresholds, replaced by setSensorMinMaxValue; checkPointValueInWarnArea and
     * getWarningTop convert them through NumberUtil for the current type and unit on each use.
     */
    private float mSensorWarnMaxValue = 1000;

    /**
     * Reused result of getWarningTop: index 0 holds the high warning line y or a sentinel, index 1
     * the low line y or a sentinel.
     */
    private final int[] mTempWaringArray = new int[2];

    private int curveLineColor;

    private int curveLineWidth;

    private int warningHeightCurveLineColor;

    private int warningLowerCurveLineColor;


    /**
     * Stroke width of the bubble's vertical line, and also the margin that keeps that line inside
     * the view horizontally.
     */
    private int intervalAndBubbleLineWidth;
    //竖直时间线颜色
    private int mIntervalLineColor;

    /**
     * Gap between the bottom baseline and the time labels; it is also used in the label spacing
     * math.
     */
    private int intervalTextVerticalSpace;

    /**
     * Gap between a label and the line it describes.
     */
    private int topDesTextVerticalSpace;

    private IChart mIChart;
    /**
     * Timestamp of the selected point; 0 means nothing is selected and no bubble is drawn.
     */
    private long mPointTimeStamp;
    /**
     * Combined line height (descent minus ascent) of the bubble's value text and its smaller time
     * text; this sizes the bubble.
     */
    private int mMarkViewTextHeight;
    private int mMarkViewValueTextColor;
    private int mMarkViewDefaultTextColor;

    private int mMarkViewValueTextSize;
    private int mMarkViewDefaultTextSize;
    private int mMarkViewTextPadding;

    /**
     * Bubble background color; setMarkViewColor replaces it.
     */
    private int defaultMarkViewBg;

    //测量画笔
    private Paint mMarkViewValuePaint;
    private Paint mMarkViewDefaultPaint;
    //基准线高度

    private int mTopBaseLineY;

    /**
     * Pixel distance between the two baselines, recomputed at the start of each onDraw; getAvgTop
     * and getWarningTop scale value ratios by it.
     */
    private int mChartCurveDrawViewHeight;

    /**
     * When true, temperatures are converted with NumberUtil.cen2Fah before display and threshold
     * comparison; humidity ignores it.
     */
    private boolean mIsFahOpen;

    /**
     * Calibration offset added to values through NumberUtil.valueToFloat before display.
     */
    private int mDeviceCali;

    /**
     * Scratch buffer filled by the chart: index 0 is max, 1 is min and 2 is average, as the
     * readers index it.
     */
    private final float[] mTempValueArray = new float[3];

    /**
     * Corner radius of the bubble, read from a dimension resource in the constructor.
     */
    public float MARK_VIEW_RADIUS;
    /**
     * Arrow size in pixels; the arrow height is also counted nine times in mTopBaseLineY to
     * reserve room above the chart.
     */
    public static final int MARK_VIEW_ARROW_WIDTH = 20;
    public static final int MARK_VIEW_ARROW_HEIGHT = 10;

    private String mMinPrefixString;
    private String mMaxPrefixString;
    private String mAvgPrefixString;
    /**
     * Set by getValueStr and read by getPointInTimeColor, so the value must be computed before the
     * bubble color is picked.
     */
    private ThingMarkViewWarnArea mThingMarkViewWarnArea;

    //警戒高线
    public static final int WARN_HEIGHT_ALL_IN = -2;
    //警戒线全出视图顶部 or 底部
    public static final int WARN_LOWER_ALL_IN = -3;

    //不在警戒区域 如果 warningLineIn[0] & warningLineIn[1] 均为 -1
    public static final int WARN_NO_IN = -1;

    /**
     * Stretched across the view as a 5-pixel-high band at the average's y; set from an attribute
     * or setAverageDrawable.
     */
    private Drawable mAvgLineDrawable;
    /**
     * Set by getAvgTop when max, min and average are equal. drawCurvePathPoints then flattens the
     * curve to the chart center. The curve is drawn before the average, so it reads the value left
     * by the previous frame.
     */
    private boolean mSensorDataIsChanged;

    /**
     * Inset in pixels applied to warning lines and to the curve area given to the chart.
     */
    private static final int WARNING_PADDING = 6;

    /**
     * Path and control points reused by doDrawCurvePath for every color pass, so drawing does not
     * allocate per frame.
     */
    private final Path mCurvePath = new Path();
    private final Point mCubicPointOne = new Point();
    private final Point mCubicPointTwo = new Point();
    /**
     * DST_OUT erases the layer's existing pixels wherever a shape is drawn; this trims each
     * colored copy of the curve to its band.
     */
    private final PorterDuffXfermode mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /**
     * CLEAR erases pixels along the stroke; drawBottomBaseLineY uses it to cut the curve under the
     * bottom baseline.
     */
    private final Xfermode mClearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * Number of cubic segments added in the most recent doDrawCurvePath call.
     */
    int drawPointSize = 0;
    /**
     * Bands recomputed on each split-color curve draw; the normal band lies between the two
     * warning lines.
     */
    private final Rect mSensorNormalValueRect = new Rect();
    private final Rect mSensorNormalAndHighValueRect = new Rect();
    private final Rect mSensorLowValueRect = new Rect();

    /**
     * Code constructor; delegates with no attributes, so every setting keeps its hard-coded
     * default.
     */
    public ThingTemHumSmartChart(Context context) {
        this(context, null);
    }

    public ThingTemHumSmartChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets hard-coded defaults first, then init overrides them from XML attributes, then initPaint
     * builds paints from the final values; reordering these steps would build paints from stale
     * values.
     */
    public ThingTemHumSmartChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LogUtil.i("ThingTemHumSmartChart--TemHumTrendChart");

        // Stored for setCurveColor, which resolves color resources through it.
        mContext = context;
        MARK_VIEW_RADIUS = getResources().getDimension(com.calverex.smart.base.R.dimen.thing_dp_10);

        //范围线基准颜色
        mBaseLineColor = Color.BLACK;
        mBaseLineWidth = 1;
        topDesTextVerticalSpace = 4;
        //范围线文字颜色
        mDesTextColor = Color.GRAY;
        mTimeLineTextColor = Color.GRAY;
        //文字的大小
        mDesTextSize = 12;
        mUnitStr = "";
        mDefTextStr = "";
        defaultMarkViewBg = ContextCompat.getColor(context, R.color.default_mark_view_bg);

        curveLineColor = Color.WHITE;

        curveLineWidth = 4;

        warningHeightCurveLineColor = Color.RED;
        warningLowerCurveLineColor = Color.RED;


        intervalAndBubbleLineWidth = 1;
        //气泡线、时间线的颜色
        mIntervalLineColor = Color.CYAN;
        intervalTextVerticalSpace = 4;
        mMarkViewValueTextColor = Color.WHITE;
        mMarkViewDefaultTextColor = R.color.default_desc_text_color;
        mMarkViewValueTextSize = 30;
        mMarkViewDefaultTextSize = 12;
        mMarkViewTextPadding = 8;

        // 解防止溢出而裁剪绘图
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Must run before initPaint, because the paints and mTopBaseLineY read the attribute
        // values set here.
        init(attrs);

        initPaint();
    }


    private void init(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ThingSmartChart);

        mBaseLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_baseLineColor, mBaseLineColor);
        mBaseLineWidth = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_baseLineWidth, mBaseLineWidth);

        curveLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_curveLineColor, curveLineColor);
        curveLineWidth = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_curveLineWidth, curveLineWidth);

        warningHeightCurveLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_warningHighCurveLineColor, warningHeightCurveLineColor);
        warningLowerCurveLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_warningLowCurveLineColor, warningLowerCurveLineColor);
        mDesTextColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_desTextColor, mDesTextColor);
        // The time-line color reads the same attribute as the description text color.
        mTimeLineTextColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_desTextColor, mTimeLineTextColor);
        mDesTextSize = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_desTextSize, mDesTextSize);
        CharSequence unitText = typedArray.getText(R.styleable.ThingSmartChart_thing_textSuffix);
        // A missing suffix becomes an empty string so that later concatenation never inserts
        // "null".
        if (null != unitText) {
            mUnitStr = unitText.toString();
        } else {
            mUnitStr = "";
        }
        CharSequence defText = typedArray.getText(R.styleable.ThingSmartChart_thing_sensorDataDefText);
        // Without the attribute, mDefTextStr keeps its empty default.
        if (null != defText) {
            mDefTextStr = defText.toString();
        }


        mIntervalLineColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_intervalLineColor, mIntervalLineColor);
        intervalAndBubbleLineWidth = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_intervalLineWidth, intervalAndBubbleLineWidth);

        intervalTextVerticalSpace = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_intervalTextVerticalSpace, intervalTextVerticalSpace);
        topDesTextVerticalSpace = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_topDesTextVerticalSpace, topDesTextVerticalSpace);

        mMarkViewValueTextColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_markView_value_TextColor, mMarkViewValueTextColor);
        mMarkViewDefaultTextColor = typedArray.getColor(R.styleable.ThingSmartChart_thing_markView_default_TextColor, mMarkViewDefaultTextColor);

        mMarkViewValueTextSize = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_markView_value_TextSize, mMarkViewValueTextSize);
        mMarkViewDefaultTextSize = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_markView_default_TextSize, mMarkViewDefaultTextSize);
        mMarkViewTextPadding = typedArray.getDimensionPixelSize(R.styleable.ThingSmartChart_thing_mark_view_text_Padding, mMarkViewTextPadding);
        mAvgLineDrawable = typedArray.getDrawable(R.styleable.ThingSmartChart_thing_avgLineDrawable);
        // The stored int is used as an ordinal into ChartSensorType.values(); the default 0
        // selects the first constant, and an index past the end throws
        // ArrayIndexOutOfBoundsException.
        int tempTypeIndex = typedArray.getInt(R.styleable.ThingSmartChart_thing_chart_type, 0);

        mTemHumType = ChartSensorType.values()[tempTypeIndex];

        // Recycled only after every attribute is read; reading after recycle is not allowed.
        typedArray.recycle();

    }


    /**
     * 画笔的初始化
     */
    private void initPaint() {
        //画基准线
        mBaseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBaseLinePaint.setColor(mBaseLineColor);
        mBaseLinePaint.setStrokeWidth(mBaseLineWidth);
        // Dashes of 3dp drawn and 2dp skipped; the same paint draws both baselines.
        mBaseLinePaint.setPathEffect(new DashPathEffect(new float[]{getResources().getDimension(com.calverex.smart.base.R.dimen.thing_dp_3),
                getResources().getDimension(com.calverex.smart.base.R.dimen.thing_dp_2)}, 0));

        //描述文字
        mDesTextPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDesTextPoint.setColor(mDesTextColor);
        mDesTextPoint.setTextSize(mDesTextSize);

        mCurveLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurveLinePaint.setStyle(Paint.Style.STROKE);
        mCurveLinePaint.setColor(curveLineColor);
        mCurveLinePaint.setStrokeWidth(curveLineWidth);


        timeIntervalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //颜色
        timeIntervalLinePaint.setStrokeWidth(intervalAndBubbleLineWidth);
        timeIntervalLinePaint.setColor(mIntervalLineColor);

        mTimeLineTextPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTimeLineTextPoint.setColor(mTimeLineTextColor);
        mTimeLineTextPoint.setTextSize(mDesTextSize);


        mMarkViewValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMarkViewValuePaint.setColor(mMarkViewValueTextColor);
        mMarkViewValuePaint.setTextSize(mMarkViewValueTextSize);
        mMarkViewValuePaint.setTypeface(Typeface.DEFAULT_BOLD);

        mMarkViewDefaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMarkViewDefaultPaint.setTextSize(mMarkViewDefaultTextSize);
        mMarkViewDefaultPaint.setTypeface(Typeface.DEFAULT_BOLD);

        Paint.FontMetrics desTextFontMetrics = mDesTextPoint.getFontMetrics();

        float desTextBottom = desTextFontMetrics.bottom;
        float desTextTop = desTextFontMetrics.top;
        float desTextDescent = desTextFontMetrics.descent;
        float desTextAscent = desTextFontMetrics.ascent;

        // Label slot height comes from top and bottom, the full font extent. Example: top -14,
        // bottom 4, ascent -11, descent 3 gives a height of 18.
        int desTextHeight = (int) (desTextBottom - desTextTop);
        mDesTextHeight = desTextHeight;

        // With that example, desPadding = 9 + (3 - -11) / 2 - 4 = 12, the shift from the slot top
        // to the text baseline.
        desPadding = (int) (desTextHeight / 2 + (desTextDescent - desTextAscent) / 2 - desTextBottom);
        LogUtil.i(TAG + "--initPaint  desTextBottom=" + desTextBottom + ",desTextTop=" + desTextTop + ",desTextHeight=" + desTextHeight + ",desPadding=" + desPadding +
                ",desTextHeight=" + desTextHeight + ",desTextAscent=" + desTextAscent + ",desTextDescent=" + desTextDescent);

        Paint.FontMetrics valueFontMetrics = mMarkViewValuePaint.getFontMetrics();
        Paint.FontMetrics valueDesFontMetrics = mMarkViewDefaultPaint.getFontMetrics();

        // Example: value text from ascent -28 to descent 7 and time text from -11 to 3 give 35 +
        // 14 = 49 pixels.
        mMarkViewTextHeight = (int) (valueFontMetrics.descent - valueFontMetrics.ascent) + (int) (valueDesFontMetrics.descent - valueDesFontMetrics.ascent);

        Context context = getContext();

        // Created once and reconfigured on every bubble draw.
        mThingMarkViewDrawable = new ThingMarkViewDrawable(context);

        // Space above the chart reserved for the bubble. Example: padding 8, text height 49, arrow
        // height 10, line width 1 gives 16 + 49 + 80 + 2 + 10 = 157.
        mTopBaseLineY = mMarkViewTextPadding * 2 + mMarkViewTextHeight + MARK_VIEW_ARROW_HEIGHT * 8 + mBaseLineWidth * 2 + MARK_VIEW_ARROW_HEIGHT;

        LogUtil.i(TAG + "--initPaint  mTopBaseLineY=" + mTopBaseLineY + ",mMarkViewTextBottomPadding=" + mMarkViewTextPadding + ",mMarkViewTextHeight=" + mMarkViewTextHeight);

        // Each prefix ends in a space so the value that follows is separated from it.
        mMaxPrefixString = getContext().getString(R.string.thing_max_prefix) + " ";
        mMinPrefixString = getContext().getString(R.string.thing_min_prefix) + " ";
        mAvgPrefixString = getContext().getString(R.string.thing_avg_prefix) + " ";
    }


    /**
     * Pushes the colors into the existing paints at once; it does not invalidate, so the change
     * shows on the next redraw.
     */
    public void setBaseThemeColor(
            @ColorInt int limitLineColor,
            @ColorInt int limitTextColor,
            @ColorInt int timeLineTextColor) {
        mBaseLineColor = limitLineColor;

        mDesTextColor = limitTextColor;
        mTimeLineTextColor = timeLineTextColor;

        mBaseLinePaint.setColor(limitLineColor);
        mDesTextPoint.setColor(mDesTextColor);
        mTimeLineTextPoint.setColor(mTimeLineTextColor);
    }

    /**
     * Pure white is read as "use the default for this sensor", mapping to a temperature or
     * humidity color resource, so white itself cannot be chosen. The paint color is applied in
     * drawCurvePathPoints; this method does not invalidate.
     */
    public void setCurveColor(ChartSensorType chartSensorType, @ColorInt int curveNormalColor, @ColorInt int curveUpperLimitColor, @ColorInt int curveLowerLimitColor) {

        if (curveNormalColor == Color.WHITE) {
            if (chartSensorType == ChartSensorType.tem) {
                curveLineColor = ContextCompat.getColor(mContext, R.color.tem_curve_color);
            } else {
                curveLineColor = ContextCompat.getColor(mContext, R.color.hum_curve_color);
            }
        } else {
            curveLineColor = curveNormalColor;
        }
        warningHeightCurveLineColor = curveUpperLimitColor;
        warningLowerCurveLineColor = curveLowerLimitColor;
    }

    public void setCurveNormalLineColor(@ColorInt int curveLineColor) {

    }

    /**
     * Only the value text paint and the line paint are updated here; the description color is
     * stored but applied to no paint in this method.
     */
    public void setMarkViewColor(
            @ColorInt int markViewBg,
            @ColorInt int markTextColor,
            @ColorInt int markDescTextColor,
            @ColorInt int markLineColor) {

        mIntervalLineColor = markLineColor;
        defaultMarkViewBg = markViewBg;


        this.mMarkViewValueTextColor = markTextColor;
        this.mMarkViewDefaultTextColor = markDescTextColor;

        timeIntervalLinePaint.setColor(markLineColor);
        mMarkViewValuePaint.setColor(mMarkViewValueTextColor);
    }


    //判断平均线是否靠近顶部或底部基准线
    private AvgLineType getAvgLineType(int top) {

        // Minimum gap for a label between the average band and a baseline. Example: 4 + 18 + 4 =
        // 26, so a band at 170 with the top baseline at 157 (gap 13) is nearMax. The top baseline
        // is checked first.
        int maxMinLineTextShowMinSpace = topDesTextVerticalSpace + mDesTextHeight + intervalTextVerticalSpace;

        int warnTop = getTopBaselineY();
        int warnBottom = getBottomBaselineY();

        if (Math.abs(warnTop - top) < maxMinLineTextShowMinSpace) {
            return AvgLineType.nearMax;
        } else if (Math.abs(warnBottom - top) < maxMinLineTextShowMinSpace) {
            return AvgLineType.nearMin;
        } else {
            return AvgLineType.normal;
        }
    }

    /**
     * Converts the thresholds to display units exactly as getWarningTop does, then rounds value
     * and thresholds to the device's decimals before comparing.
     */
    private ThingMarkViewWarnArea checkPointValueInWarnArea(float value) {

        float warnLowFloat;
        float warnHighFloat;

        //最大值和最小值界限
        int minRange;
        int maxRange;
        // Humidity is bounded by 0 to 100; temperature uses almost the full int range, so only the
        // thresholds limit it.
        if (ChartSensorType.tem.equals(mTemHumType)) {
            warnLowFloat = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMinValue, true);
            warnHighFloat = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMaxValue, false);
            minRange = -2147483647;
            maxRange = Integer.MAX_VALUE;
        } else {
            warnLowFloat = NumberUtil.formatHumSensorValue(mSensorWarnMinValue, true);
            warnHighFloat = NumberUtil.formatHumSensorValue(mSensorWarnMaxValue, false);
            minRange = 0;
            maxRange = 100;
        }

        float warnLow = NumberUtil.valueCali(warnLowFloat, minRange, maxRange);
        float warnHigh = NumberUtil.valueCali(warnHighFloat, minRange, maxRange);

        value = NumberUtil.getFormatValue(value, mDeviceValuePoint);
        warnLow = NumberUtil.getFormatValue(warnLow, mDeviceValuePoint);
        warnHigh = NumberUtil.getFormatValue(warnHigh, mDeviceValuePoint);
        // Comparisons are inclusive and low is tested first, so a value equal to the low threshold
        // is WARN_LOW, and overlapping thresholds resolve to low.
        if (value <= warnLow) {
            return ThingMarkViewWarnArea.WARN_LOW;
        }
        if (value >= warnHigh) {
            return ThingMarkViewWarnArea.WARN_HIGH;
        }
        return ThingMarkViewWarnArea.NO_WARN;
    }


    private void drawAvgLine(Canvas canvas) {

        // Without real prepared data there is no average to place, so neither the band nor its
        // label is drawn.
        if (!mIChart.dataPrepared() || mIChart.noRealData()) {
            return;
        }

        int top = getAvgTop();

        int width = getWidth();

        // The band is 5 pixels high and is kept above the bottom baseline. Example: bottom
        // baseline 300 and top 298 give bottom 303, so it becomes 300 with top 295.
        int bottom = top + 5;
        int warningLineBottom = getBottomBaselineY();
        if (bottom > warningLineBottom) {
            bottom = warningLineBottom;
            top = warningLineBottom - 5;
        }
        mAvgLineDrawable.setBounds(0, top, width, bottom);
        mAvgLineDrawable.draw(canvas);

        String content = getAvgStr();
        AvgLineType avgLineType = getAvgLineType(top);

        // Near the top baseline the label goes below the band so it doesn't collide with the max
        // label.
        if (AvgLineType.nearMax.equals(avgLineType)) {

            canvas.drawText(content, 0, top + mDesTextHeight + topDesTextVerticalSpace + intervalTextVerticalSpace + 5 - desPadding, mDesTextPoint);
            return;
        }
        // Near the bottom baseline the label is lifted an extra slot so it clears the min label.
        if (AvgLineType.nearMin.equals(avgLineType)) {

            canvas.drawText(content, 0, top - mDesTextHeight * 2 - topDesTextVerticalSpace - intervalTextVerticalSpace + desPadding, mDesTextPoint);
            return;
        }

        // Normal case: the label sits just above the band.
        canvas.drawText(content, 0, top - mDesTextHeight + desPadding - topDesTextVerticalSpace, mDesTextPoint);
    }


    /**
     * First erases a band curveLineWidth + 2 wide along the baseline with CLEAR, so curve strokes
     * there are cut. It then restores the xfermode and width before drawing the dashed line,
     * because this paint also draws the top baseline.
     */
    private void drawBottomBaseLineY(Canvas canvas) {
        int bottomBaselineY = getBottomBaselineY();
        mBaseLinePaint.setXfermode(mClearXfermode);
        mBaseLinePaint.setStrokeWidth(curveLineWidth + 2);
        canvas.drawLine(0, bottomBaselineY, getWidth(), bottomBaselineY, mBaseLinePaint);
        //清除基准线线白色区域
        mBaseLinePaint.setXfermode(null);
        mBaseLinePaint.setStrokeWidth(mBaseLineWidth);
        canvas.drawLine(0, bottomBaselineY, getWidth(), bottomBaselineY, mBaseLinePaint);
    }


    private void drawCurvePathPoints(Canvas canvas) {

        // Reset on every frame because doDrawCurvePath leaves the shared paint set to whichever
        // color pass ran last.
        mCurveLinePaint.setColor(curveLineColor);


        // Offset data alone is enough to draw the curve, unlike the average band, which needs real
        // data.
        if (!mIChart.dataPrepared() || (mIChart.noRealData() && !mIChart.hasOffsetData())) {
            return;
        }

        List<Point> curvePather = mIChart.getCurvePathPoints(mTemHumType);
        if (null != curvePather && !curvePather.isEmpty()) {
            // Sets y on each Point in the list the chart returned, so flat data draws as a
            // centered horizontal line.
            if (mSensorDataIsChanged) {
                int centerCurveY = mIChart.getCenterCurveY();

                for (Point point : curvePather) {
                    point.y = centerCurveY;
                }
            }

            int[] warnTops = getWarningTop();

            int warningHighLineIn = warnTops[0];
            int waringLowLineIn = warnTops[1];

            // Both sentinels equal: the whole curve takes a single color and no layers are needed.
            if (warningHighLineIn == WARN_NO_IN && waringLowLineIn == WARN_NO_IN) {

                mCurveLinePaint.setStyle(Paint.Style.STROKE);
                doDrawCurvePath(canvas, curvePather, curveLineColor);

            } else if (warningHighLineIn == WARN_HEIGHT_ALL_IN && waringLowLineIn == WARN_HEIGHT_ALL_IN) {
                mCurveLinePaint.setStyle(Paint.Style.STROKE);
                doDrawCurvePath(canvas, curvePather, warningHeightCurveLineColor);

            } else if (warningHighLineIn == WARN_LOWER_ALL_IN && waringLowLineIn == WARN_LOWER_ALL_IN) {

                mCurveLinePaint.setStyle(Paint.Style.STROKE);
                doDrawCurvePath(canvas, curvePather, warningLowerCurveLineColor);
            } else {

                // Mixed case: a missing warning line is replaced by the matching baseline, so the
                // normal band spans from the high line (or top baseline) to the low line (or
                // bottom baseline).
                int warningHighTop;
                int warningLowTop;

                if (warningHighLineIn != WARN_NO_IN) {
                    warningHighTop = warningHighLineIn;
                } else {
                    warningHighTop = getTopBaselineY();
                }
                if (waringLowLineIn != WARN_NO_IN) {
                    warningLowTop = waringLowLineIn;
                } else {
                    warningLowTop = getBottomBaselineY();
                }

                mSensorNormalValueRect.set(0, warningHighTop, getWidth(), warningLowTop);
                // Extends from the view top to the low line: warningHighTop plus the normal band's
                // height equals warningLowTop. Example: high 214 and low 302 give a rect from 0 to
                // 302.
                mSensorNormalAndHighValueRect.set(0, 0, getWidth(), warningHighTop + mSensorNormalValueRect.height());
                mSensorLowValueRect.set(0, warningLowTop, getWidth(), getHeight());

                mCurveLinePaint.setStyle(Paint.Style.STROKE);

                // The whole curve is drawn in the normal color first. Each layer below then paints
                // a colored copy and erases the part that must not show.
                doDrawCurvePath(canvas, curvePather, curveLineColor);
                int layerId;
                // From API 28 saveLayer without flags is used; older versions pass ALL_SAVE_FLAG.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), mCurveLinePaint);
                } else {
                    layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), mCurveLinePaint, Canvas.ALL_SAVE_FLAG);
                }

                // The high-colored copy loses the normal band, leaving it visible above the high
                // line (and below the low line, which the next layer covers).
                doDrawCurvePath(canvas, curvePather, warningHeightCurveLineColor);
                mCurveLinePaint.setXfermode(mPorterDuffXfermode);
                mCurveLinePaint.setStyle(Paint.Style.FILL);
                //clear source pixels from dst
                canvas.drawRect(mSensorNormalValueRect, mCurveLinePaint);
                // Cleared before restoring so the shared paint stops erasing.
                mCurveLinePaint.setXfermode(null);
                canvas.restoreToCount(layerId);


                mCurveLinePaint.setXfermode(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), mCurveLinePaint);
                } else {
                    layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), mCurveLinePaint, Canvas.ALL_SAVE_FLAG);
                }
                // The low-colored copy loses everything above the low line. Composited last, it
                // wins below that line, leaving high color only above the high line.
                doDrawCurvePath(canvas, curvePather, warningLowerCurveLineColor);
                mCurveLinePaint.setXfermode(mPorterDuffXfermode);
                mCurveLinePaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(mSensorNormalAndHighValueRect, mCurveLinePaint);
                mCurveLinePaint.setXfermode(null);
                //Restore the unclipped draw operations.
                canvas.restoreToCount(layerId);
            }
        }


    }


    /**
     * The third argument is simply the stroke color for this pass. Points with y == -1 are gaps,
     * and each segment starts with moveTo, so the path is a set of separate pieces.
     */
    private void doDrawCurvePath(Canvas canvas, List<Point> curvePather, int warningHeightCurveLineColor) {
        drawPointSize = 0;

        mCurvePath.reset();

        for (int i = 0, size = curvePather.size(); i < size; i++) {


            Point currentPoint = curvePather.get(i);

            if (currentPoint.y == -1) {
                continue;
            }

            if (i != size - 1) {
                Point nextPoint = curvePather.get(i + 1);
                if (nextPoint.y != -1) {
                    drawPointSize++;
                    // Both control points sit at the horizontal midpoint, one at the current y and
                    // one at the next y, giving flat tangents at each end. Example: (0,100) to
                    // (40,60) uses controls (20,100) and (20,60).
                    int centPointX = (currentPoint.x + nextPoint.x) / 2;
                    int centPointY = currentPoint.y;
                    int centPointNextY = nextPoint.y;


                    mCubicPointOne.x = centPointX;
                    mCubicPointOne.y = centPointY;
                    mCubicPointTwo.x = centPointX;
                    mCubicPointTwo.y = centPointNextY;


                    mCurvePath.moveTo(currentPoint.x, currentPoint.y);
                    mCurvePath.cubicTo(mCubicPointOne.x, mCubicPointOne.y, mCubicPointTwo.x, mCubicPointTwo.y, nextPoint.x, nextPoint.y);

                } else {
                    // A point followed by a gap gets a 0.5-radius circle so it still shows as a
                    // dot.
                    mCurvePath.moveTo(currentPoint.x, currentPoint.y);
                    mCurvePath.addCircle(currentPoint.x, currentPoint.y, 0.5f, Path.Direction.CW);
                }
            } else {
                // The last point also gets a dot, including when it ends a drawn segment.
                mCurvePath.moveTo(currentPoint.x, currentPoint.y);
                mCurvePath.addCircle(currentPoint.x, currentPoint.y, 0.5f, Path.Direction.CW);
            }

        }
        mCurveLinePaint.setColor(warningHeightCurveLineColor);
        mCurveLinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mCurvePath, mCurveLinePaint);
    }


    private ThingMarkViewDrawable mThingMarkViewDrawable;


    private void drawMaxAndMinText(Canvas canvas) {
        // The flag is true only when the chart has prepared real data; then real max and min are
        // shown, otherwise the placeholder text.
        boolean noData = !(mIChart.noRealData() || !mIChart.dataPrepared());

        // The max label sits one slot above the top baseline, the same formula as the normal
        // average label.
        int maxTextY = getTopBaselineY() - mDesTextHeight + desPadding - topDesTextVerticalSpace;
        canvas.drawText(noData ? getMaxStr() : getMaxStrDefault(), 0, maxTextY, mDesTextPoint);

        // The min label is placed from the view height, two label slots above the bottom edge.
        int minTextY = getHeight() - WARNING_PADDING - mDesTextHeight * 2 - intervalTextVerticalSpace - mBaseLineWidth + desPadding;
        canvas.drawText(noData ? getMinStr() : getMinStrDefault(), 0, minTextY, mDesTextPoint);
    }


    /**
     * Average label: adds calibration, keeps two decimals, formats humidity, converts to
     * Fahrenheit if enabled, then truncates or formats to the device's decimals. Example: 23.68
     * with 0 decimals shows as 23.
     */
    @NonNull
    private String getAvgStr() {
        float tempHumData = mIChart.getRealShowValue(mTemHumType, mTempValueArray)[2];
        float deviceCali = NumberUtil.valueToFloat(mDeviceCali);
        tempHumData += deviceCali;
        tempHumData = NumberUtil.formatValueTwoDecimals(tempHumData);

        if (ChartSensorType.hum.equals(mTemHumType)) {
            tempHumData = NumberUtil.getHumFormatValue(tempHumData, 0);
        }

        if (mIsFahOpen) {
            tempHumData = NumberUtil.cen2Fah(tempHumData);
        }

        if (mDeviceValuePoint == 0) {
            return mAvgPrefixString + (int) (tempHumData) + mUnitStr;
        } else {
            return mAvgPrefixString + NumberUtil.getFormatValue(tempHumData, mDeviceValuePoint) + mUnitStr;
        }
    }


    /**
     * Maps the average onto the curve area by its distance from max. Example: max 30, min 10, avg
     * 25 gives 5/20 = 0.25; with height 200 and top baseline 157 the band sits at 207.
     */
    private int getAvgTop() {

        float[] allShowValue = mIChart.getAllShowValue(mTemHumType, mTempValueArray);

        float maxValue = allShowValue[0];
        float minValue = allShowValue[1];
        float avgValue = allShowValue[2];

        float topRatio;
        // All three equal: the 0/0 ratio is avoided by using the middle, and the flattening flag
        // is set.
        if (NumberUtil.checkFloatIsEq(maxValue, minValue)
                && NumberUtil.checkFloatIsEq(maxValue, avgValue)) {
            mSensorDataIsChanged = true;
            topRatio = 0.5f;
        } else {
            // If max equals min but the average differs, the float division gives Infinity, which
            // min caps at 1, placing the band on the bottom baseline.
            topRatio = Math.min(1, (float) Math.abs(maxValue - avgValue) / Math.abs(maxValue - minValue));
            mSensorDataIsChanged = false;
        }


        int top = (int) (topRatio * mChartCurveDrawViewHeight);
        int topBaseLineY = getTopBaselineY();
        top = topBaseLineY + top;

        return top;
    }


    /**
     * Leaves room below for one text slot, the time-label gap and 3 pixels. Example: height 400,
     * text 18, gap 4 gives 375.
     */
    private int getBottomBaselineY() {
        return getHeight() - mDesTextHeight - intervalTextVerticalSpace - 3;
    }

    private int getPointInTimeColor() {

        // Reads the area set by the most recent getValueStr; drawThingMarkView only reaches this
        // after getValueStr has stored it for the current point.
        switch (mThingMarkViewWarnArea) {
            case WARN_HIGH:
                return warningHeightCurveLineColor;
            case WARN_LOW:
                return warningLowerCurveLineColor;
            default:
                return mMarkViewValueTextColor;
        }
    }

    /**
     * Fixed in initPaint from text metrics; it doesn't change with view size.
     */
    private int getTopBaselineY() {


        return mTopBaseLineY;
    }


    /**
     * Returns y positions for the high and low warning lines, or sentinels for all-high, all-low
     * or none. The chart's max and min are first converted to the same display units as the
     * thresholds.
     */
    private int[] getWarningTop() {

        float[] allShowValue = mIChart.getAllShowValue(mTemHumType, mTempValueArray);


        float maxValue = allShowValue[0];
        float minValue = allShowValue[1];

        float deviceCali = NumberUtil.valueToFloat(mDeviceCali);

        float warnMinValueCali;
        float warnMaxValueCali;

        float warnLowFloat;
        float warnHighFloat;

        int minRange;
        int maxRange;

        if (ChartSensorType.tem.equals(mTemHumType)) {
            warnLowFloat = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMinValue, true);
            warnHighFloat = NumberUtil.formatTemSensorValue(mIsFahOpen, mSensorWarnMaxValue, false);

            // Calibration, two-decimal rounding and the Fahrenheit switch are applied so max and
            // min compare directly with thresholds formatted by formatTemSensorValue.
            maxValue = maxValue + deviceCali;
            maxValue = NumberUtil.formatValueTwoDecimals(maxValue);
            if (mIsFahOpen) {
                maxValue = NumberUtil.cen2Fah(maxValue);
            }

            minValue = minValue + deviceCali;
            minValue = NumberUtil.formatValueTwoDecimals(minValue);

            if (mIsFahOpen) {
                minValue = NumberUtil.cen2Fah(minValue);
            }
            minRange = -2147483647;
            maxRange = Integer.MAX_VALUE;
        } else {
            warnLowFloat = NumberUtil.formatHumSensorValue(mSensorWarnMinValue, true);
            warnHighFloat = NumberUtil.formatHumSensorValue(mSensorWarnMaxValue, false);

            // Humidity gets calibration and rounding but never a Fahrenheit conversion.
            maxValue = maxValue + deviceCali;
            maxValue = NumberUtil.formatValueTwoDecimals(maxValue);

            minValue = minValue + deviceCali;
            minValue = NumberUtil.formatValueTwoDecimals(minValue);
            minRange = 0;
            maxRange = 100;

        }

        warnMinValueCali = NumberUtil.valueCali(warnLowFloat, minRange, maxRange);

        warnMaxValueCali = NumberUtil.valueCali(warnHighFloat, minRange, maxRange);


        // A null WarnType matches none of the checks below and ends in the both-WARN_NO_IN
        // fallback.
        WarnType warnType = getWarnType(maxValue, minValue, warnMinValueCali, warnMaxValueCali);

        if (WarnType.WarnAllHigh.equals(warnType)) {
            mTempWaringArray[0] = WARN_HEIGHT_ALL_IN;
            mTempWaringArray[1] = WARN_HEIGHT_ALL_IN;
            return mTempWaringArray;
        }

        if (WarnType.WarnAllLow.equals(warnType)) {
            mTempWaringArray[0] = WARN_LOWER_ALL_IN;
            mTempWaringArray[1] = WARN_LOWER_ALL_IN;
            return mTempWaringArray;
        }

        if (WarnType.WarnHighLowNoIn.equals(warnType)) {
            mTempWaringArray[0] = WARN_NO_IN;
            mTempWaringArray[1] = WARN_NO_IN;
            return mTempWaringArray;
        }

        // Lines are placed by their distance from max as a fraction of the range. Example: max 30,
        // min 10, high 25, low 15, height 200 give ratios 0.25 and 0.75, so 50 and 150 pixels
        // down.
        float dValue = Math.abs(maxValue - minValue);
        float minDeltaRatio = Math.abs(maxValue - warnMinValueCali) / dValue;
        float maxDeltaRatio = Math.abs(maxValue - warnMaxValueCali) / dValue;

        if (WarnType.WarnHighLowIn.equals(warnType)) {
            int warningHighTop = (int) (maxDeltaRatio * mChartCurveDrawViewHeight);
            int warningLowTop = (int) (minDeltaRatio * mChartCurveDrawViewHeight);
            warningHighTop = warningHighTop + getTopBaselineY();
            warningLowTop = warningLowTop + getTopBaselineY();
            warningHighTop = warningHighTop + WARNING_PADDING;
            warningLowTop = warningLowTop - WARNING_PADDING;

            mTempWaringArray[0] = warningHighTop;
            mTempWaringArray[1] = warningLowTop;
            return mTempWaringArray;
        }

        if (WarnType.WarnLowIn.equals(warnType)) {
            int warningLowTop = (int) (minDeltaRatio * mChartCurveDrawViewHeight);
            warningLowTop = warningLowTop + getTopBaselineY();
            warningLowTop = warningLowTop - WARNING_PADDING;
            mTempWaringArray[0] = WARN_NO_IN;
            mTempWaringArray[1] = warningLowTop;
            return mTempWaringArray;
        }

        if (WarnType.WarnHighIn.equals(warnType)) {
            int warningHighTop = (int) (maxDeltaRatio * mChartCurveDrawViewHeight);
            warningHighTop = warningHighTop + getTopBaselineY();
            warningHighTop = warningHighTop + WARNING_PADDING;
            mTempWaringArray[0] = warningHighTop;
            mTempWaringArray[1] = WARN_NO_IN;

            return mTempWaringArray;

        }

        mTempWaringArray[0] = WARN_NO_IN;
        mTempWaringArray[1] = WARN_NO_IN;

        return mTempWaringArray;

    }


    /**
     * Draws only the time labels; the vertical line belongs to the point bubble.
     */
    private void drawTimeLineSets(Canvas canvas) {

        List<ThingTimeLine> thingTimeLineList = mIChart.getTimeLineSet();

        if (thingTimeLineList == null || thingTimeLineList.isEmpty()) {
            return;
        }
        int topBaselineY = getTopBaselineY();
        int bottomBaselineY = getBottomBaselineY();
        // Labels sit below the bottom baseline. Example: 375 + 4 + 12 = 391 as the text baseline.
        int timeTextY = desPadding + bottomBaselineY + intervalTextVerticalSpace;

        // Reapplies the interval color to the shared line paint that drawThingMarkView uses later
        // in the same frame.
        timeIntervalLinePaint.setColor(mIntervalLineColor);

        for (ThingTimeLine thingTimeLine : thingTimeLineList) {

            int px = thingTimeLine.getPx();

            long currentTimestamp = thingTimeLine.getCurrentTimestamp();

            String timeLineTextStr = getTimeLineTextStr(currentTimestamp);

            //时间长度占用的空间，居中显示
            float timeWidth = mTimeLineTextPoint.measureText(timeLineTextStr);
            // Centers each label on the chart-supplied x; labels near the edges may extend past
            // the view.
            int drawTimeLineX = (int) (px - timeWidth / 2);
            canvas.drawText(timeLineTextStr, drawTimeLineX, timeTextY, mTimeLineTextPoint);

        }

    }


    /**
     * Rounds to the device's decimals and appends the unit.
     */
    private String getSensorValueAndUnit(float value1) {
        float s = NumberUtil.getFormatValue(value1, mDeviceValuePoint);
        return s + mUnitStr;
    }

    private String getMarkViewSensorValue(float value1) {

        // The -1 sentinel from getValueStr becomes "-1", which is not empty, so drawThingMarkView
        // relies on the time string to detect a missing point.
        if (mDeviceValuePoint == 0) {
            return (int) value1 + "";
        } else {
            return NumberUtil.getFormatValue(value1, mDeviceValuePoint) + "";
        }
    }


    private String getMaxStr() {
        float tempHumData = mIChart.getRealShowValue(mTemHumType, mTempValueArray)[0];

        float deviceCali = NumberUtil.valueToFloat(mDeviceCali);
        tempHumData = tempHumData + deviceCali;
        tempHumData = NumberUtil.formatValueTwoDecimals(tempHumData);


        if (ChartSensorType.hum.equals(mTemHumType)) {
            // Humidity max is capped at 100 here; the min label clamps to both 0 and 100.
            tempHumData = Math.min(100, tempHumData);
        }

        if (mIsFahOpen) {
            tempHumData = NumberUtil.cen2Fah(tempHumData);
        }

        if (mDeviceValuePoint == 0) {
            return mMaxPrefixString + (int) (tempHumData) + mUnitStr;
        } else {
            return mMaxPrefixString + NumberUtil.getFormatValue(tempHumData, mDeviceValuePoint) + mUnitStr;
        }
    }

    @NonNull
    private String getMaxStrDefault() {

        // Placeholder form of the max label, used while there is no real data.
        return mMaxPrefixString + mDefTextStr + mUnitStr;
    }

    private String getMinStr() {

        // Mirrors getMaxStr but reads index 1 and clamps humidity to 0 to 100.
        float tempHumData = mIChart.getRealShowValue(mTemHumType, mTempValueArray)[1];

        float deviceCali = NumberUtil.valueToFloat(mDeviceCali);
        tempHumData = tempHumData + deviceCali;
        tempHumData = NumberUtil.formatValueTwoDecimals(tempHumData);
        if (ChartSensorType.hum.equals(mTemHumType)) {
            tempHumData = Math.min(Math.max(0, tempHumData), 100);
        }
        //华氏度模式显示
        if (mIsFahOpen) {
            tempHumData = NumberUtil.cen2Fah(tempHumData);
        }
        if (mDeviceValuePoint == 0) {
            return mMinPrefixString + (int) (tempHumData) + mUnitStr;
        } else {
            return mMinPrefixString + NumberUtil.getFormatValue(tempHumData, mDeviceValuePoint) + mUnitStr;
        }
    }

    @NonNull
    private String getMinStrDefault() {

        // Placeholder form of the min label.
        return mMinPrefixString + mDefTextStr + mUnitStr;
    }


    private Context mContext;


    /**
     * Empty when nothing is selected or the chart has no point at that timestamp; an empty result
     * makes drawThingMarkView clear the selection.
     */
    public String getMarkViewTimeStr() {

        ThingTemHum pointHumTem = mIChart.getPointValue(mPointTimeStamp);

        if (mPointTimeStamp == 0 || pointHumTem == null) {
            return "";
        }
        return TimeUtil.showMarkerViewTimeFormat(pointHumTem.getTimeStamp());
    }

    private String getTimeLineTextStr(long currentTimestamp) {

        String hourMine = TimeUtil.getHourMine(currentTimestamp);

        ThingIntervalType intervalType = mIChart.getIntervalType();
        // Intraday intervals show hour and minute, week and month intervals use TimeUtil.getMonth,
        // and the year interval uses TimeUtil.getYear; any other type falls back to hour and
        // minute.
        switch (intervalType) {
            //当天的时间点
            case hour_15_min:
            case hour_30_min:
            case hour_1_hour:
            case hour_2_hour:
            case hour_4_hour:
            case day_8_hour:
                return TimeUtil.getHourMine(currentTimestamp);
            //一个月内的时间点
            case week_1_day:
                return TimeUtil.getMonth(currentTimestamp);
            case week_2_day:
            case month_5_day:
            case month_15_day:
                return TimeUtil.getMonth(currentTimestamp);
            //一年内的时间点
            case year_1_month:
                return TimeUtil.getYear(currentTimestamp);
        }

        return hourMine;
    }


    public void drawThingMarkView(Canvas canvas) {

        // getValueStr runs first and stores the warning area that getPointInTimeColor reads below.
        String valueStr = getMarkViewSensorValue(getValueStr());
        String timeStr = getMarkViewTimeStr();

        // Clearing the timestamp stops later frames from retrying a point that no longer resolves.
        if (TextUtils.isEmpty(valueStr) || TextUtils.isEmpty(timeStr)) {
            setPointTimestamp(0);
            return;
        }


        int pointInTimeX = mIChart.getPointInTimeX(mPointTimeStamp);

        ThingTemHum pointValue = mIChart.getPointValue(mPointTimeStamp);
        boolean dataIsReal = pointValue.isRealData();

        // A point scrolled outside the view also clears the selection.
        if (pointInTimeX < 0 || pointInTimeX > getWidth()) {
            setPointTimestamp(0);
            return;
        }
        LogUtil.i(TAG + "--drawThingMarkView  init");


        int value1Width = (int) mMarkViewValuePaint.measureText(valueStr);

        int value2Width = (int) mMarkViewDefaultPaint.measureText(mUnitStr);

        int timeInfoWidth = (int) mMarkViewDefaultPaint.measureText(timeStr);


        // The bubble is as wide as the wider of its two rows plus padding on each side. Example:
        // value 60, unit 12, time 90, padding 8 give 90 + 16 = 106.
        int markViewContentWidth = Math.max((value1Width + value2Width), timeInfoWidth);

        int markViewWidth = markViewContentWidth + mMarkViewTextPadding * 2;

        int markViewHeight = mMarkViewTextHeight + mMarkViewTextPadding * 2;

        int halfMarkViewWidth = markViewWidth / 2;

        int remainMarkViewHalfWidth = halfMarkViewWidth - MARK_VIEW_ARROW_WIDTH;


        //需要根据当前值的所处范围进行颜色处理
        int drawColor = getPointInTimeColor();
        mThingMarkViewDrawable.setBackgroundColor(defaultMarkViewBg);
        mThingMarkViewDrawable.setBubbleRadius(MARK_VIEW_RADIUS);

        int markValueLeft = pointInTimeX - halfMarkViewWidth;
        int markValueRight;


        //针对带箭头的气泡做处理，防止超出边界，同时不超出气泡
        if (markValueLeft <= 0) {
            markValueLeft = 0;
            int minValue = Math.max(0, remainMarkViewHalfWidth - Math.abs(0 - markValueLeft));
            // todo 暂时没对箭头的偏移，动态处理
            markValueRight = markValueLeft + markViewWidth;
        } else if (markValueLeft + markViewWidth >= getWidth()) {

            markValueLeft = getWidth() - markViewWidth;
            int maxValue = Math.min(markViewWidth - MARK_VIEW_ARROW_WIDTH, remainMarkViewHalfWidth + Math.abs((markValueLeft - markViewWidth) - getWidth()));
            markValueRight = markValueLeft + markViewWidth;

        } else {
            markValueRight = markValueLeft + markViewWidth;
        }
        // The vertical line follows the real x but is held one line-width inside each edge so it
        // stays visible.
        int arrowLineX = Math.min(getWidth() - intervalAndBubbleLineWidth, Math.max(intervalAndBubbleLineWidth, pointInTimeX));
        mThingMarkViewDrawable.setBubbleText(
                valueStr,
                mUnitStr,
                timeStr,
                mMarkViewValueTextSize,
                mMarkViewDefaultTextSize,
                drawColor,
                drawColor, mMarkViewTextPadding);


        // Passes whether the point is real data, so the drawable can style real and non-real
        // points differently.
        mThingMarkViewDrawable.setDataStatus(dataIsReal);

        // The bubble occupies the space reserved above the top baseline, from y 0 down to its own
        // height.
        mThingMarkViewDrawable.setBounds(markValueLeft, 0, (int) (markValueRight), markViewHeight);
        mThingMarkViewDrawable.draw(canvas);
        // 绘制竖直线
        int bottomBaselineY = getBottomBaselineY();
        // Drawn from the bubble's bottom to the bottom baseline, using the paint recolored in
        // drawTimeLineSets.
        canvas.drawLine(arrowLineX, markViewHeight, arrowLineX, bottomBaselineY, timeIntervalLinePaint);


    }


    /**
     * Returns the selected point's value in display units, or -1 when there is none. It also
     * stores the point's warning area as a side effect.
     */
    public float getValueStr() {

        ThingTemHum pointWatch = mIChart.getPointValue(mPointTimeStamp);

        if (mPointTimeStamp == 0 || pointWatch == null) {
            return -1;
        }
        float value = pointWatch.getValue(mTemHumType);
        float temFormatValue;
        if (ChartSensorType.tem.equals(mTemHumType)) {
            // Temperature formatting takes the Fahrenheit flag and calibration; humidity takes
            // only calibration.
            temFormatValue = NumberUtil.getTemFormatValue(mIsFahOpen, value, mDeviceCali);
        } else {
            temFormatValue = NumberUtil.getHumFormatValue(value, mDeviceCali);
        }
        mThingMarkViewWarnArea = checkPointValueInWarnArea(temFormatValue);

        return temFormatValue;
    }


    private void drawTopBaseLineY(Canvas canvas) {

        // Uses the shared dashed baseline paint in its default state.
        float topBaselineY = getTopBaselineY();
        //画基准线
        canvas.drawLine(0, topBaselineY, getWidth(), topBaselineY, mBaseLinePaint);
    }


    /**
     * 根据传入的最大值、最小值、以及设置的警戒线阈值，其中对应出现四种情况
     * 1、警戒线高出了最大值和最小值 2、警戒线低于了最大值和最小值 3、警戒线区域出现其中之一 4、警戒线区域不变化
     * 我们需先来计算出最大值和最小值的差值，同时，我们需要得到警戒线高和最大值的差，以及警戒线低和最小值的差值。
     * 根据差值的比例，来计算出警戒线在高度上的比例
     *
     * @param maxValue
     * @param minValue
     * @param warningLowValue
     * @param warningHighValue
     */
    private WarnType getWarnType(float maxValue, float minValue, float warningLowValue, float warningHighValue) {

        // Example with max 30 and min 10: high 25 with low 15 gives HighLowIn; high 35 with low 5
        // gives HighLowNoIn; high 35 with low 15 gives LowIn; high 25 with low 5 gives HighIn.
        boolean warnMinLessMaxValue = true;
        boolean warnMaxLessMaxValue = true;

        //比较设置的高预警线是否不大于最大值
        if (Float.compare(warningHighValue, maxValue) <= 0) {
            warnMaxLessMaxValue = true;
        } else {
            warnMaxLessMaxValue = false;
        }

        //比较最小值是否小于 设置的低预警线
        if (Float.compare(warningLowValue, minValue) < 0) {
            warnMinLessMaxValue = false;
        } else {
            warnMinLessMaxValue = true;
        }

        if (!warnMaxLessMaxValue && !warnMinLessMaxValue) {
            return WarnType.WarnHighLowNoIn;
        } else if (warnMaxLessMaxValue && warnMinLessMaxValue) {
            return WarnType.WarnHighLowIn;
        } else if (!warnMaxLessMaxValue && warningLowValue < maxValue && warningLowValue >= minValue) {
            return WarnType.WarnLowIn;
        } else if (warnMaxLessMaxValue && warningHighValue > minValue && warningLowValue <= minValue) {
            return WarnType.WarnHighIn;
        } else if (warningHighValue <= minValue) {
            return WarnType.WarnAllHigh;
        } else if (warningLowValue >= maxValue) {
            return WarnType.WarnAllLow;
        }

        // getWarningTop treats a null result as no warning lines.
        return null;
    }


    @Override
    public void onDraw(Canvas canvas) {
        LogUtil.e(TAG + "--onDraw");
        super.onDraw(canvas);

        // Computed first because initChartWidth, getAvgTop and getWarningTop all scale by this
        // height.
        mChartCurveDrawViewHeight = getBottomBaselineY() - getTopBaselineY();
        LogUtil.i(TAG + "--onDraw  mChartCurveDrawViewHeight=" + mChartCurveDrawViewHeight);

        if (mIChart != null) {

            // The chart gets the curve area inset by WARNING_PADDING at the top and bottom.
            // Example: height 218 and top 157 pass 206 and 163.
            mIChart.initChartWidth(getWidth(), mChartCurveDrawViewHeight - WARNING_PADDING * 2, getTopBaselineY() + WARNING_PADDING);
            //画基准线
            drawTopBaseLineY(canvas);
            //画竖直分割线和时间文字
            drawTimeLineSets(canvas);
            //画对应的数据曲线
            drawCurvePathPoints(canvas);
            //平均线
            drawAvgLine(canvas);

            //画上下范围内值的意义
            drawMaxAndMinText(canvas);
            // Drawn after the curve and labels so the bubble sits on top of them.
            drawThingMarkView(canvas);

            // Drawn last so its CLEAR pass cuts any curve stroke crossing the bottom baseline.
            drawBottomBaseLineY(canvas);


        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The chart handles the gesture first; when it declines, the parent may intercept again,
        // for example for scrolling.
        if (mIChart.onTouchEvent(this, event)) {
            return true;
        }

        getParent().requestDisallowInterceptTouchEvent(false);

        return super.onTouchEvent(event);
    }


    /**
     * Only the flag and suffix change; values are converted again on the redraw this triggers.
     */
    public void switchTemUnit(boolean isFahOpen, String unit) {
        this.mIsFahOpen = isFahOpen;
        mUnitStr = unit;
        invalidate();
    }

    public void setDeviceCali(int cali) {
        // 校准值固定为 0
        this.mDeviceCali = 0;
    }

    /**
     * Takes effect on the next redraw; this setter does not invalidate.
     */
    public void setDevicePoint(int devicePoint) {
        this.mDeviceValuePoint = devicePoint;

    }

    public int getCurveLineColor() {
        return curveLineColor;
    }

    /**
     * Raw thresholds are stored and converted to display units on each draw, so a unit switch
     * needs no new call here.
     */
    public void setSensorMinMaxValue(float warnLowValue, float warnHighValue) {

        this.mSensorWarnMinValue = warnLowValue;
        this.mSensorWarnMaxValue = warnHighValue;
        invalidate();
    }

    /**
     * Also forwards the type to the bound chart so its curve points match the labels.
     */
    public void setChartType(ChartSensorType chartSensorType) {
        this.mTemHumType = chartSensorType;
        mIChart.setChartType(this.mTemHumType);
    }

    public ChartSensorType getCurrentType() {
        return this.mTemHumType;
    }

    public void setChartUnit(String unit) {
        this.mUnitStr = unit;
    }

    public String getChartUnit() {
        return this.mUnitStr;
    }

    public void setAverageDrawable(Drawable averageDrawable) {

        mAvgLineDrawable = averageDrawable;
    }

    /**
     * bindView gives the chart a reference to this view.
     */
    public void setChart(IChart chart) {

        mIChart = chart;
        mIChart.bindView(this);
    }

    public IChart getChartControl() {
        return mIChart;
    }

    /**
     * Does not invalidate; 0 hides the bubble on the next draw.
     */
    public void setPointTimestamp(long pointTimeStamp) {
        LogUtil.i(TAG + "--setPointTimestamp  pointTimeStamp=" + pointTimeStamp);
        this.mPointTimeStamp = pointTimeStamp;
    }

    public long getPointTimestamp() {
        return mPointTimeStamp;
    }
}
