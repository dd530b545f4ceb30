package com.calverex.smart.bizbundle.bizkit;

/**
 * The interface that BizkitSDK is registered under.
 */
public interface IBizkitSDK {
}
