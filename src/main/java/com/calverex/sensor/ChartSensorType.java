package com.calverex.sensor;

/**
 * The quantity a chart shows; the ordinal is the chart's thing_chart_type attribute.
 */
public enum ChartSensorType {
    tem,
    hum
}
