/*
 * Stand-in for the P2P camera SDK's video view contract (see CameraP2PStandIn.generateCameraView):
 * a view that the camera draws its stream into.
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface IRegistorIOTCListener {
}
