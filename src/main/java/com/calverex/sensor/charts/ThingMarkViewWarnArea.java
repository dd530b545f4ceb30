/*
 * Three constants naming a mark's warning area, with no attached data.
 */
package com.calverex.sensor.charts;

public enum ThingMarkViewWarnArea {
    NO_WARN,
    WARN_LOW,
    WARN_HIGH
}
