/*
 * Pairs a deviceId with a list of imagePath strings; the list stays null until set.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

import java.util.List;

public class DeleteImageParams {
    public String deviceId;
    public List<String> imagePath;
}
