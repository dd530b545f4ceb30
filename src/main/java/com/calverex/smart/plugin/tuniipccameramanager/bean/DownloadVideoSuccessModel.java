/*
 * Carries two strings, path and thingfilePath, with no link enforced between them.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class DownloadVideoSuccessModel {
    public String path;
    public String thingfilePath;
}
