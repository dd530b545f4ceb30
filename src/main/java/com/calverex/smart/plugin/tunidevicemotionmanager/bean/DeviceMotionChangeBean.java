/*
 * Plain data holder with three nullable Float fields and one nullable Boolean flag.
 */
package com.calverex.smart.plugin.tunidevicemotionmanager.bean;

public class DeviceMotionChangeBean {
    public Float alpha;
    public Float beta;
    public Float gamma;
    public Boolean isParamCorrection;
}
