package com.calverex.smart.sdk.api.bluemesh;

/**
 * The SDK's SIG mesh network of the current home.
 */
public interface ISigMeshManager {
}
