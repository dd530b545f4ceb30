/*
 * Stand-in for the cloud-video SDK's media processing option of a message video download
 * (output size, rotation, resolution of the first fragment).
 */
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

public class MediaProcessOption {
    public int targetWidth;
    public int targetHeight;
    public int rotation;
    public boolean useFirstVideoResolution;
}
