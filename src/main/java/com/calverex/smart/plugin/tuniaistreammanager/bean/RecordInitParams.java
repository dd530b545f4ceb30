/*
 * Recording setup that holds only a sample rate, which is 16000 unless changed.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

public class RecordInitParams {
    public Integer sampleRate = 16000;
}
