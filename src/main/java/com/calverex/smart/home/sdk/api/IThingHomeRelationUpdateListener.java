package com.calverex.smart.home.sdk.api;

/**
 * Hears that the home's devices, groups or rooms were rearranged and should be read again.
 */
public interface IThingHomeRelationUpdateListener {

    void onRelationUpdate();
}
