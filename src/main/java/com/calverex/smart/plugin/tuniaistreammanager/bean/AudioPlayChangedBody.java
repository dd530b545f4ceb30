/*
 * Pairs a result code and a state number with an audio path.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class AudioPlayChangedBody {
    public Integer code;
    public String path;
    public Integer state;
}
