package com.calverex.smart.bizbundle.panel;

/**
 * The interface that PanelSDK is registered under.
 */
public interface IPanelSDK {
}
