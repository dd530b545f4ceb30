/*
 * Holds the settings for starting a P2P record: a flag for the JSON method path and a
 * PlayBackRecordParams with the output files; unset values stay false and null.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

public class P2PRecordStartConfig {

    private boolean invokeJsonMethod;

    private PlayBackRecordParams params;

    public boolean isInvokeJsonMethod() {
        return invokeJsonMethod;
    }

    public void setInvokeJsonMethod(boolean invokeJsonMethod) {
        this.invokeJsonMethod = invokeJsonMethod;
    }

    public PlayBackRecordParams getParams() {
        return params;
    }

    public void setParams(PlayBackRecordParams params) {
        this.params = params;
    }
}
