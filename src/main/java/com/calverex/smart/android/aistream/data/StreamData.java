package com.calverex.smart.android.aistream.data;

/**
 * What every piece sent on or received from an AI stream carries: the session it belongs to.
 */
public class StreamData {
    public String sessionId;
    /** The sender's user data, a JSON object of attributes. */
    public String userData;
}
