/*
 * Wraps a nullable Boolean, so an unset result is null rather than false.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class SetTrailFinishResult {
    public Boolean isSuccess;
}
