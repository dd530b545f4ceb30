/*
 * Response holder with one primitive support flag, which reads false unless set.
 */
package com.calverex.smart.plugin.tunihomedatamanager.bean;

public class SupportHomeKitResponse {
    public boolean support;
}
