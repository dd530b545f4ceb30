package com.calverex.sensor;

/**
 * One sample of a temperature/humidity sensor. A value of NaN is a gap in the record; a sample
 * that is not real data was filled in (offset data).
 */
public class ThingTemHum {

    private final long timeStamp;
    private final float tem;
    private final float hum;
    private final boolean realData;

    public ThingTemHum(long timeStamp, float tem, float hum, boolean realData) {
        this.timeStamp = timeStamp;
        this.tem = tem;
        this.hum = hum;
        this.realData = realData;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isRealData() {
        return realData;
    }

    public float getValue(ChartSensorType type) {
        return ChartSensorType.tem.equals(type) ? tem : hum;
    }
}
