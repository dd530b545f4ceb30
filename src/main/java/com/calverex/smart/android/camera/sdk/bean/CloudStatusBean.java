package com.calverex.smart.android.camera.sdk.bean;

/**
 * A device's cloud storage service status, as the media players receive it.
 */
public class CloudStatusBean {
}
