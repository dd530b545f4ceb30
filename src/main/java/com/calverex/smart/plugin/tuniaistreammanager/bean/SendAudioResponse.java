/*
 * Audio format details and a file path, covering bit depth, channels, codec and sample rate.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class SendAudioResponse {
    public Integer bitDepth;
    public Integer channels;
    public Integer codecType;
    public String path;
    public Integer sampleRate;
}
