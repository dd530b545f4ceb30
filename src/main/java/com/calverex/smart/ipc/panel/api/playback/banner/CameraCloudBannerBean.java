package com.calverex.smart.ipc.panel.api.playback.banner;

/**
 * The cloud storage banner of a device, as the media players receive it.
 */
public class CameraCloudBannerBean {
}
