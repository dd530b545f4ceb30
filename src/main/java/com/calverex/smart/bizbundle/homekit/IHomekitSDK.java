package com.calverex.smart.bizbundle.homekit;

/**
 * The interface that HomekitSDK is registered under.
 */
public interface IHomekitSDK {
}
