package com.calverex.smart.bizbundle.miniapp;

/**
 * The interface that MiniappSDK is registered under.
 */
public interface IMiniappSDK {
}
