package com.calverex.smart.android.blemesh.api;

/**
 * A Bluetooth mesh handle of the SDK.
 */
public interface IThingBlueMeshGroup {
}
