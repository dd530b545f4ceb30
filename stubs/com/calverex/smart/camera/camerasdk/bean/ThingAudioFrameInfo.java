/*
 * Stand-in for the P2P camera SDK's audio frame description (see OnP2PCameraListener); the cloud
 * models take it and keep nothing of it.
 */
package com.calverex.smart.camera.camerasdk.bean;

public class ThingAudioFrameInfo {
}
