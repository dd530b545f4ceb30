/*
 * Pairs deviceId with a string-keyed dps map, plus untyped mode and options.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

import java.util.Map;

public class DpsPublish {
    public String deviceId;
    public Map<String, Object> dps;
    public Object mode;
    public Object options;
}
