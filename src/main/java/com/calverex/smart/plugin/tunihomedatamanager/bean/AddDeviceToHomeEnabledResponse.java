/*
 * Response holder with one primitive enabled flag, which reads false unless set.
 */
package com.calverex.smart.plugin.tunihomedatamanager.bean;

public class AddDeviceToHomeEnabledResponse {
    public boolean enabled;
}
