/*
 * Empty marker interface that AistreamkitSDK implements and names in its service annotation.
 */
package com.calverex.smart.bizbundle.aistreamkit;

public interface IAistreamkitSDK {
}
