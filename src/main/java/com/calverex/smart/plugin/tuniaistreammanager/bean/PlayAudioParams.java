/*
 * Audio to play, with a file path, codec, bit depth, channels, sample rate and timestamp; none of
 * these has a default.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class PlayAudioParams {
    public Integer bitDepth;
    public Integer channels;
    public Integer codecType;
    public String path;
    public Long pts;
    public Integer sampleRate;
}
