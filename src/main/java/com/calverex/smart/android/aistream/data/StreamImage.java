package com.calverex.smart.android.aistream.data;

/** An image of a session's data channel: its file or URL, format and size. */
public class StreamImage extends StreamData {
    public String dataChannel;
    public int streamFlag;
    public String filePath;
    public String imageUrl;
    public int format;
    public int width;
    public int height;
}
