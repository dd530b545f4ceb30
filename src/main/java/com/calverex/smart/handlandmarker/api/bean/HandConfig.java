/*
 * Mutable settings for HandLandmarkerService.init: model info, running mode defaulting to IMAGE,
 * and the delegate as an int code defaulting to DELEGATE_CPU.
 */
package com.calverex.smart.handlandmarker.api.bean;

public class HandConfig {

    /**
     * Has no default and stays null unless assigned.
     */
    public HandLandmarkerModelInfo modelInfo;
    public ThingHandRunningMode runningMode = ThingHandRunningMode.IMAGE;
    public int currentDelegate = DELEGATE_CPU;

    public static final int DELEGATE_CPU = 0;
    public static final int DELEGATE_GPU = 1;

    @Override
    public String toString() {
        return "HandConfig{" +
                "modelInfo=" + modelInfo +
                ", runningMode=" + runningMode +
                ", currentDelegate=" + currentDelegate +
                '}';
    }
}
