/*
 * Carries one path string and declares no other field or method.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class CloudPlayBackDownloadSuccessModel {
    public String path;
}
