package com.calverex.smart.bizbundle.family;

/**
 * The interface that FamilySDK is registered under.
 */
public interface IFamilySDK {
}
