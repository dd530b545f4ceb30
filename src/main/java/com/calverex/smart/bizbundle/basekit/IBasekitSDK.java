package com.calverex.smart.bizbundle.basekit;

/**
 * The interface that BasekitSDK is registered under.
 */
public interface IBasekitSDK {
}
