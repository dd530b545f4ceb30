package com.calverex.smart.android.aistream.data;

/** Text of a session's data channel. */
public class StreamText extends StreamData {
    public String dataChannel;
    public int streamFlag;
    public String text;
}
