package com.calverex.smart.bizbundle.ipckit;

/**
 * The interface that IpckitSDK is registered under.
 */
public interface IIpckitSDK {
}
