/*
 * Part of the AI stream SDK's interface (what the stream receives), whose implementation ThingAiStream stands in for the
 * native AI stream library and its server (see ThingAiStream).
 */
package com.calverex.sdk.aistream;

import com.calverex.smart.android.aistream.data.StreamAudio;
import com.calverex.smart.android.aistream.data.StreamEvent;
import com.calverex.smart.android.aistream.data.StreamFile;
import com.calverex.smart.android.aistream.data.StreamImage;
import com.calverex.smart.android.aistream.data.StreamText;
import com.calverex.smart.android.aistream.data.StreamVideo;

public interface ThingAiStreamListener {
    void onEventReceived(StreamEvent streamEvent);

    void onFileReceived(StreamFile streamFile);

    void onVideoReceived(StreamVideo streamVideo);

    void onAudioReceived(StreamAudio streamAudio);

    void onImageReceived(StreamImage streamImage);

    void onTextReceived(StreamText streamText);

    void onConnectStateChanged(String connectionId, int connectStatus, int errorCode);

    void onSessionStateChanged(String sessionId, int sessionStatus, int errorCode);
}
