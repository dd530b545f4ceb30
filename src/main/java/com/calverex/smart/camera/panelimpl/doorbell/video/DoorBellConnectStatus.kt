/*
 * Three connection states for the doorbell video: connecting, playing or failed.
 */
package com.calverex.smart.camera.panelimpl.doorbell.video

enum class DoorBellConnectStatus { CONNECTING, PLAYING, FAILED }
