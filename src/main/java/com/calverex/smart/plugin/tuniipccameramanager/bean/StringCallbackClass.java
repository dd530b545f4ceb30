/*
 * Wraps one string in a field named path, and nothing else.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class StringCallbackClass {
    public String path;
}
