package com.calverex.smart.android.aistream.data;

/**
 * Audio of a session's data channel: a chunk's stream flag (0 start, 1 middle, 2 end, 3 one-shot),
 * its format, the file it is kept in and its time stamp.
 */
public class StreamAudio extends StreamData {
    public String dataChannel;
    public int streamFlag;
    public int codecType;
    public int sampleRate;
    public int bitDepth;
    public int channels;
    public String filePath;
    public long timestamp;
}
