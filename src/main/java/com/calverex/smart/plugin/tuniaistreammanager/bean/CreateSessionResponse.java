/*
 * Holds a session id, a cache directory, and the lists of send and receive channel names.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class CreateSessionResponse {
    public String baseCacheDir;
    public List<String> sendDataChannels;
    public List<String> revDataChannels;
    public String sessionId;
}
