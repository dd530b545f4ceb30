/*
 * Has the same two fields as the AEC params: deviceId and a primitive enable that is false when
 * unset.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class EnableAudioAGCParams {
    public String deviceId;
    public boolean enable;
}
