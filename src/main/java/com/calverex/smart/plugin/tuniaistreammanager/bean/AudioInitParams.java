/*
 * Audio setup values with defaults of 16-bit depth, zero channels and a 16000 sample rate.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class AudioInitParams {
    public Integer bitDepth = 16;
    public Integer channels = 0;
    public Integer sampleRate = 16000;
}
