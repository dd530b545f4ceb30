package com.calverex.sensor.charts;

/**
 * A time line of the chart: its x in pixels and the time it marks.
 */
public class ThingTimeLine {

    private final int px;
    private final long currentTimestamp;

    public ThingTimeLine(int px, long currentTimestamp) {
        this.px = px;
        this.currentTimestamp = currentTimestamp;
    }

    public int getPx() {
        return px;
    }

    public long getCurrentTimestamp() {
        return currentTimestamp;
    }
}
