package com.calverex.smart.android.aistream.data;

/** Video of a session's data channel. */
public class StreamVideo extends StreamData {
    public String dataChannel;
}
