/*
 * Part of the AI stream SDK's interface (the stream client), whose implementation ThingAiStream
 * stands in for the native AI stream library and its server.
 */
package com.calverex.sdk.aistream;

import com.calverex.sdk.aistream.audio.AudioPlayCallback;
import com.calverex.sdk.aistream.bean.RecordParams;
import com.calverex.sdk.aistream.bean.ThingAgentTokenInfo;
import com.calverex.sdk.aistream.business.AgentTokenRequestParams;
import com.calverex.sdk.aistream.helper.EventStartOptions;
import com.calverex.smart.android.aistream.data.StreamAudio;
import com.calverex.smart.android.aistream.data.StreamEvent;
import com.calverex.smart.android.aistream.data.StreamImage;
import com.calverex.smart.android.aistream.data.StreamText;
import com.calverex.smart.android.network.Business;

import java.util.Map;

public interface IThingAiStream {
    void setStreamListener(ThingAiStreamListener listener);

    void connect(int clientType, String deviceId, Map<String, String> extParams, ConnectCallback callback);

    boolean isConnected(Integer clientType, String deviceId);

    int getState();

    void disconnect();

    void destroy();

    void requestAgentToken(AgentTokenRequestParams params, Business.ResultListener<ThingAgentTokenInfo> listener);

    void createSession(long bizTag, ThingAgentTokenInfo tokenInfo, String userData, boolean reuseDataChannel,
                       String fileSavePath, SessionCallback callback);

    void closeSession(String sessionId, StreamResultCallback callback);

    void sendEventStart(EventStartOptions options, EventStartCallback callback);

    void sendEventEnd(String eventId, String sessionId, String userData, StreamResultCallback callback);

    void sendEventChatBreak(String eventId, String sessionId, String userData, StreamResultCallback callback);

    void sendEvent(StreamEvent event, StreamResultCallback callback);

    void sendTextData(String sessionId, StreamText text, StreamResultCallback callback);

    void sendImageData(String sessionId, StreamImage image, StreamResultCallback callback);

    void initAudioRecorder(RecordParams params, StreamResultCallback callback);

    void startRecordAndSendAudioData(String sessionId, String dataChannel, String userData, RecordParams params,
                                     boolean saveFile, StreamResultCallback callback);

    void stopRecordAndSendAudioData(String sessionId, String dataChannel, String userData, StopRecordCallback callback);

    void registerRecordAmplitudesCallback(int count, AudioAmplitudesCallback callback);

    void unregisterRecordAmplitudesCallback();

    void startPlayAudio(StreamAudio audio, AudioPlayCallback callback);

    void stopPlayAudio();
}
