package com.calverex.smart.bizbundle.panelmore;

/**
 * The interface that PanelmoreSDK is registered under.
 */
public interface IPanelmoreSDK {
}
