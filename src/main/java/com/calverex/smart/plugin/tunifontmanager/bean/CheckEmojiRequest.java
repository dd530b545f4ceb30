/*
 * Wraps the emoji string to test; null or empty yields false.
 */
package com.calverex.smart.plugin.tunifontmanager.bean;

public class CheckEmojiRequest {

    public String emoji;

}
