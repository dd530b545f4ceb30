/*
 * Two Matter callbacks: attestation failure, with native controller and device pointers passed as
 * longs plus an int code, and commissioning stage changes.
 */
package com.calverex.smart.activator.core.kit.listener;

import com.calverex.smart.activator.core.kit.constant.ActiveStateEnum;

/**
 * Matter commissioning events of an activation.
 */
public interface IThingMatterThirdPartDeviceActiveExt {

    void onDeviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode);

    void onDeviceStateUpdate(ActiveStateEnum stateEnum);
}
