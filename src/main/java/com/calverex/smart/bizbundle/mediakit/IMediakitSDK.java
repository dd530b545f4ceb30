package com.calverex.smart.bizbundle.mediakit;

/**
 * The interface that MediakitSDK is registered under.
 */
public interface IMediakitSDK {
}
