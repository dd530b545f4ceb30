/*
 * Names the four filter status values 0 to 3 as constants; the private constructor stops the class
 * from being instantiated.
 */
package com.calverex.smart.camera.ipccamerasdk.bean.siq;

public final class SmartImageQualityFilterStatus {
    public static final int FILTER_CLOSE = 0;
    public static final int FILTER_VIBRANT = 1;
    public static final int FILTER_FRESH = 2;
    public static final int FILTER_TEXTURE = 3;

    private SmartImageQualityFilterStatus() {
    }
}
