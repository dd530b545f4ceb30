/*
 * Stand-in for the older camera SDK's P2P camera interface: only the smart image quality members
 * that the app calls (the newer IThingSmartCameraP2P, CameraP2PStandIn, carries the same two).
 */
package com.calverex.smart.camera.ipccamerasdk.p2p;

public interface ICameraP2P<T> {

    void setAIFrameFeature(String featureJson);

    /** Enhances the picture file at the path with the feature; 0 when done. */
    int handleImageWithAIModel(String imagePath, String featureJson);
}
