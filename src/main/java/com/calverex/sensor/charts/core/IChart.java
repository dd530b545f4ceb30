package com.calverex.sensor.charts.core;

import android.graphics.Point;
import android.view.MotionEvent;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.ThingTemHum;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.ThingTimeLine;
import com.calverex.sensor.charts.view.ThingTemHumSmartChart;

import java.util.List;

/**
 * A chart's data and layout, which ThingTemHumSmartChart draws.
 */
public interface IChart {

    void bindView(ThingTemHumSmartChart view);

    void setChartType(ChartSensorType type);

    /** The curve's area: its width, its height and the y of its top. */
    void initChartWidth(int width, int height, int top);

    boolean dataPrepared();

    boolean noRealData();

    boolean hasOffsetData();

    /** The curve's points in view pixels; y is -1 at a gap. */
    List<Point> getCurvePathPoints(ChartSensorType type);

    int getCenterCurveY();

    /** Max, min and average of the real samples, into out. */
    float[] getRealShowValue(ChartSensorType type, float[] out);

    /** Max, min and average of all shown samples, real and filled, into out. */
    float[] getAllShowValue(ChartSensorType type, float[] out);

    List<ThingTimeLine> getTimeLineSet();

    ThingTemHum getPointValue(long timestamp);

    ThingIntervalType getIntervalType();

    int getPointInTimeX(long timestamp);

    boolean onTouchEvent(ThingTemHumSmartChart view, MotionEvent event);
}
