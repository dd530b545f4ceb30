package com.calverex.smart.bizbundle.control;

/**
 * The interface that ControlSDK is registered under.
 */
public interface IControlSDK {
}
