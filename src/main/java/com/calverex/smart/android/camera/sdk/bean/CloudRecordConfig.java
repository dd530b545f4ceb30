/*
 * Holds the invokeJsonMethod flag, false by default, together with a CloudRecordParams that stays
 * null until setParams is called. Nothing here checks either value.
 */
package com.calverex.smart.android.camera.sdk.bean;

public class CloudRecordConfig {
    private boolean invokeJsonMethod;

    private CloudRecordParams params;

    public boolean isInvokeJsonMethod() {
        return invokeJsonMethod;
    }

    public void setInvokeJsonMethod(boolean invokeJsonMethod) {
        this.invokeJsonMethod = invokeJsonMethod;
    }

    public CloudRecordParams getParams() {
        return params;
    }

    public void setParams(CloudRecordParams params) {
        this.params = params;
    }
}
