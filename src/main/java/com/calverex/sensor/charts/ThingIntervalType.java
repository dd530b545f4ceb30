/*
 * Each constant pairs a Calendar field with a step count, and TemHumChart.getTimeLineSet passes
 * both to Calendar.add to place its time lines from the window start.
 */
package com.calverex.sensor.charts;

import java.util.Calendar;

/**
 * The spacing of a chart's time lines: a Calendar field and how many of it.
 */
public enum ThingIntervalType {
    hour_15_min(Calendar.MINUTE, 15),
    hour_30_min(Calendar.MINUTE, 30),
    hour_1_hour(Calendar.HOUR_OF_DAY, 1),
    hour_2_hour(Calendar.HOUR_OF_DAY, 2),
    hour_4_hour(Calendar.HOUR_OF_DAY, 4),
    /**
     * Starting from midnight, the lines fall at 00:00, 08:00 and 16:00, and at the next midnight
     * only if endTime reaches it.
     */
    day_8_hour(Calendar.HOUR_OF_DAY, 8),
    week_1_day(Calendar.DAY_OF_MONTH, 1),
    week_2_day(Calendar.DAY_OF_MONTH, 2),
    month_5_day(Calendar.DAY_OF_MONTH, 5),
    month_15_day(Calendar.DAY_OF_MONTH, 15),
    year_1_month(Calendar.MONTH, 1);

    final int field;
    final int amount;

    ThingIntervalType(int field, int amount) {
        this.field = field;
        this.amount = amount;
    }

    public int getField() {
        return field;
    }

    public int getAmount() {
        return amount;
    }
}
