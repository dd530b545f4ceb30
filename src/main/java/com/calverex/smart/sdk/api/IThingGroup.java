package com.calverex.smart.sdk.api;

/**
 * The SDK's handle on one Group of a home.
 */
public interface IThingGroup {
}
