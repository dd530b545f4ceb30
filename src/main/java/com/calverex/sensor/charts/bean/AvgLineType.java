/*
 * Three constants, normal, nearMax and nearMin, with no fields attached.
 */
package com.calverex.sensor.charts.bean;

public enum AvgLineType {
    normal,
    nearMax,
    nearMin
}
