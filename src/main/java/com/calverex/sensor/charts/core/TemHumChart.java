/*
 * Turns the samples of one fixed time window into chart geometry for ThingTemHumSmartChart.
 * setData filters and sorts the samples, and initChartWidth sets the curve area; only after both
 * do the pixel results mean anything. getPointInTimeX maps time to x linearly across the width,
 * and getCurvePathPoints maps values to y between the max and min of all shown samples. chartType
 * comes from the bound view or from setChartType and decides which value noRealData, hasOffsetData
 * and touch selection look at, while the curve and stats methods take the type as a parameter.
 */
package com.calverex.sensor.charts.core;

import android.graphics.Point;
import android.view.MotionEvent;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.ThingTemHum;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.ThingTimeLine;
import com.calverex.sensor.charts.view.ThingTemHumSmartChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The samples of one time window [startTime, endTime] laid out on the chart: x by time, y by
 * value between the shown max (top) and min (bottom), time lines every interval from startTime.
 */
public class TemHumChart implements IChart {

    private final ThingIntervalType intervalType;
    private final long startTime;
    private final long endTime;
    /**
     * Null until setData runs; dataPrepared and every scan below treat null as having no samples.
     */
    private List<ThingTemHum> samples;
    private ChartSensorType chartType = ChartSensorType.tem;
    private ThingTemHumSmartChart view;
    private int width;
    private int height;
    private int top;

    public TemHumChart(ThingIntervalType intervalType, long startTime, long endTime) {
        this.intervalType = intervalType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** The window's samples (any order); those outside the window are dropped. */
    public void setData(List<ThingTemHum> data) {
        // Both ends are inclusive, so samples stamped exactly startTime or endTime are kept.
        List<ThingTemHum> list = new ArrayList<>();
        for (ThingTemHum sample : data) {
            if (sample.getTimeStamp() >= startTime && sample.getTimeStamp() <= endTime) {
                list.add(sample);
            }
        }
        // The curve points and the nearest-sample search rely on this ascending time order.
        Collections.sort(list, Comparator.comparingLong(ThingTemHum::getTimeStamp));
        samples = list;
        if (view != null) {
            // A new data set resets the view's selected timestamp to 0 before the redraw.
            view.setPointTimestamp(0);
            view.invalidate();
        }
    }

    @Override
    public void bindView(ThingTemHumSmartChart view) {
        this.view = view;
        // The view's current type takes over from the tem default, so bind after the view has its
        // type.
        chartType = view.getCurrentType();
    }

    @Override
    public void setChartType(ChartSensorType type) {
        chartType = type;
    }

    @Override
    public void initChartWidth(int width, int height, int top) {
        this.width = width;
        this.height = height;
        this.top = top;
    }

    @Override
    public boolean dataPrepared() {
        return samples != null;
    }

    @Override
    public boolean noRealData() {
        // A sample counts only if it is real and its value for chartType is not NaN; with no
        // samples the result is true.
        if (samples != null) {
            for (ThingTemHum sample : samples) {
                if (sample.isRealData() && !Float.isNaN(sample.getValue(chartType))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean hasOffsetData() {
        if (samples != null) {
            for (ThingTemHum sample : samples) {
                if (!sample.isRealData() && !Float.isNaN(sample.getValue(chartType))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public List<Point> getCurvePathPoints(ChartSensorType type) {
        List<Point> points = new ArrayList<>();
        if (samples == null) {
            return points;
        }
        // The scale uses all shown samples, filled ones included, so a filled value never lands
        // outside top..top+height.
        float[] range = getAllShowValue(type, new float[3]);
        float max = range[0];
        float min = range[1];
        for (ThingTemHum sample : samples) {
            float value = sample.getValue(type);
            int y;
            if (Float.isNaN(value)) {
                // A y of -1 marks a gap, and the x is still computed.
                y = -1;
            } else if (max == min) {
                // When all values are equal, the range is zero, so the flat curve is drawn at
                // mid-height instead of dividing by zero.
                y = getCenterCurveY();
            } else {
                // Example: top 10, height 100, max 30, min 20, value 25 gives (30-25)/10*100 = 50,
                // so y = 60; max maps to top and min to top+height.
                y = top + Math.round((max - value) / (max - min) * height);
            }
            points.add(new Point(getPointInTimeX(sample.getTimeStamp()), y));
        }
        return points;
    }

    @Override
    public int getCenterCurveY() {
        return top + height / 2;
    }

    @Override
    public float[] getRealShowValue(ChartSensorType type, float[] out) {
        return stats(type, true, out);
    }

    @Override
    public float[] getAllShowValue(ChartSensorType type, float[] out) {
        return stats(type, false, out);
    }

    private float[] stats(ChartSensorType type, boolean realOnly, float[] out) {
        // The sentinels are replaced by the first counted value; they are never returned, because
        // count is 0 then.
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        // Summing in double limits the float rounding of long sample runs.
        double sum = 0;
        int count = 0;
        if (samples != null) {
            for (ThingTemHum sample : samples) {
                float value = sample.getValue(type);
                if (Float.isNaN(value) || (realOnly && !sample.isRealData())) {
                    continue;
                }
                max = Math.max(max, value);
                min = Math.min(min, value);
                sum += value;
                count++;
            }
        }
        // With no countable value (no samples, all NaN, or no real ones when realOnly), all three
        // outputs are 0; out must hold at least 3 floats.
        if (count == 0) {
            out[0] = 0;
            out[1] = 0;
            out[2] = 0;
        } else {
            out[0] = max;
            out[1] = min;
            out[2] = (float) (sum / count);
        }
        return out;
    }

    @Override
    public List<ThingTimeLine> getTimeLineSet() {
        List<ThingTimeLine> lines = new ArrayList<>();
        // A Calendar in the default time zone, so HOUR_OF_DAY, DAY_OF_MONTH and MONTH steps follow
        // local time and month lengths.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // Includes a line at endTime when a step lands on it exactly, and yields an empty list
        // when endTime is before startTime.
        while (calendar.getTimeInMillis() <= endTime) {
            long time = calendar.getTimeInMillis();
            lines.add(new ThingTimeLine(getPointInTimeX(time), time));
            calendar.add(intervalType.getField(), intervalType.getAmount());
        }
        return lines;
    }

    @Override
    public ThingTemHum getPointValue(long timestamp) {
        if (samples != null) {
            for (ThingTemHum sample : samples) {
                // This needs an exact match, so a timestamp between samples gives null.
                if (sample.getTimeStamp() == timestamp) {
                    return sample;
                }
            }
        }
        return null;
    }

    @Override
    public ThingIntervalType getIntervalType() {
        return intervalType;
    }

    @Override
    public int getPointInTimeX(long timestamp) {
        // A zero-length or reversed window would divide by zero or go negative, so every x becomes
        // 0.
        if (endTime <= startTime) {
            return 0;
        }
        // Example: a one-hour window of 3,600,000 ms across width 600 puts a time 900,000 ms after
        // start at 900000*600/3600000 = 150.
        return (int) Math.round((double) (timestamp - startTime) * width / (endTime - startTime));
    }

    /**
     * A press or move selects the sample nearest to the finger (its mark bubble is drawn) and
     * keeps the parent from scrolling; other events are not taken.
     */
    @Override
    public boolean onTouchEvent(ThingTemHumSmartChart view, MotionEvent event) {
        int action = event.getActionMasked();
        // Only ACTION_DOWN and ACTION_MOVE select; an up or cancel returns false.
        if (samples == null || samples.isEmpty()
                || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
            return false;
        }
        ThingTemHum nearest = null;
        float best = Float.MAX_VALUE;
        for (ThingTemHum sample : samples) {
            if (Float.isNaN(sample.getValue(chartType))) {
                continue;
            }
            // The distance is measured on x only, so a finger anywhere up or down the column picks
            // the same sample.
            float distance = Math.abs(getPointInTimeX(sample.getTimeStamp()) - event.getX());
            // With the strict less-than, a tie keeps the earlier sample.
            if (distance < best) {
                best = distance;
                nearest = sample;
            }
        }
        // Every sample is NaN for chartType, so there is nothing to select.
        if (nearest == null) {
            return false;
        }
        view.setPointTimestamp(nearest.getTimeStamp());
        if (view.getParent() != null) {
            // This stops the parent, such as a scroll container, from taking the drag while the
            // finger scrubs along the chart.
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        view.invalidate();
        return true;
    }
}
