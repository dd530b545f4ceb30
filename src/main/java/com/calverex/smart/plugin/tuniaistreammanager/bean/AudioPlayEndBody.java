/*
 * Pairs a result code with an audio path, and both fields start null.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class AudioPlayEndBody {
    public Integer code;
    public String path;
}
