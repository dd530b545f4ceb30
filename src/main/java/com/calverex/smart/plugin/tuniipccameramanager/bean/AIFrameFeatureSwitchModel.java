/*
 * Holds three nullable Integer status fields; a field that is never set stays null rather than
 * zero.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class AIFrameFeatureSwitchModel {
    public Integer srModelStatus;
    public Integer lightModelStatus;
    public Integer filterStatus;
}
