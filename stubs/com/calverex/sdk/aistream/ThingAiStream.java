/*
 * Stand-in for the native AI stream library and the AI stream server behind it (agent tokens, a
 * connection, sessions with data channels, events, text, images and audio), which can't be had
 * here. The server's agents and answers come from the JSON data file that the system property
 * "jopark.aistream" names (default stubs/data/aistream.json): an agent token is issued for a known
 * solution code; a session opens with a token that was issued, on a connection; text gets the first
 * reply whose "match" word it contains (else "fallback"), an image the "imageReply" with its size;
 * answers come on the session's first receive channel. The microphone records silence for as long
 * as it runs; playback lasts as long as the audio file's PCM length.
 */
package com.calverex.sdk.aistream;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.calverex.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThingAiStream implements IThingAiStream {

    public static final String PROPERTY = "jopark.aistream";
    public static final String DEFAULT_PATH = "stubs/data/aistream.json";

    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTED = 3;
    public static final int SESSION_CREATED = 1;
    public static final int SESSION_CLOSED = 2;

    public static final int ERROR_NOT_CONNECTED = 39001;
    public static final int ERROR_BAD_TOKEN = 39002;
    public static final int ERROR_NO_SESSION = 39003;
    public static final int ERROR_NO_CHANNEL = 39004;
    public static final int ERROR_NOT_RECORDING = 39005;
    public static final int ERROR_NO_FILE = 39006;

    /** Agent tokens that the server issued, with their agent. */
    private static final Map<String, JSONObject> TOKENS = new HashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    private final JSONObject server;
    /** The connection: replies and state changes come in order on it. */
    private final ExecutorService link = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ai-stream");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Session> sessions = new HashMap<>();
    private ThingAiStreamListener listener;
    private String connectionId;
    private int clientType;
    private String deviceId;
    private int state = STATE_IDLE;
    private RecordParams recordParams = new RecordParams.Builder().build();
    private Recording recording;
    private AudioAmplitudesCallback amplitudes;
    private int amplitudeCount;
    private volatile String playing;

    private static final class Session {
        final String id;
        final Map<String, Integer> send = new LinkedHashMap<>();
        final Map<String, Integer> receive = new LinkedHashMap<>();
        final String fileDir;

        Session(String id, String fileDir) {
            this.id = id;
            this.fileDir = fileDir;
        }
    }

    private static final class Recording {
        final String sessionId;
        final String dataChannel;
        final boolean saveFile;
        final long startedAt = System.currentTimeMillis();

        Recording(String sessionId, String dataChannel, boolean saveFile) {
            this.sessionId = sessionId;
            this.dataChannel = dataChannel;
            this.saveFile = saveFile;
        }
    }

    private ThingAiStream(JSONObject server) {
        this.server = server;
    }

    public static IThingAiStream newInstance() {
        String path = System.getProperty(PROPERTY, DEFAULT_PATH);
        try {
            return new ThingAiStream(JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("AI stream data file " + path + " can't be read", e);
        }
    }

    @Override
    public void setStreamListener(ThingAiStreamListener listener) {
        this.listener = listener;
    }

    @Override
    public void connect(int clientType, String deviceId, Map<String, String> extParams, ConnectCallback callback) {
        link.execute(() -> {
            synchronized (this) {
                if (state != STATE_CONNECTED) {
                    connectionId = "conn-" + IDS.incrementAndGet();
                    state = STATE_CONNECTED;
                }
                this.clientType = clientType;
                this.deviceId = deviceId;
            }
            callback.onSuccess(connectionId);
            if (listener != null) {
                listener.onConnectStateChanged(connectionId, STATE_CONNECTED, 0);
            }
        });
    }

    @Override
    public synchronized boolean isConnected(Integer clientType, String deviceId) {
        return state == STATE_CONNECTED && clientType != null && clientType == this.clientType
                && (deviceId == null || deviceId.equals(this.deviceId));
    }

    @Override
    public synchronized int getState() {
        return state;
    }

    @Override
    public void disconnect() {
        String id;
        synchronized (this) {
            if (state != STATE_CONNECTED) {
                return;
            }
            id = connectionId;
            state = STATE_DISCONNECTED;
            for (String sessionId : sessions.keySet()) {
                String closed = sessionId;
                link.execute(() -> {
                    if (listener != null) {
                        listener.onSessionStateChanged(closed, SESSION_CLOSED, 0);
                    }
                });
            }
            sessions.clear();
            recording = null;
        }
        link.execute(() -> {
            if (listener != null) {
                listener.onConnectStateChanged(id, STATE_DISCONNECTED, 0);
            }
        });
    }

    @Override
    public void destroy() {
        disconnect();
        playing = null;
        link.shutdown();
    }

    @Override
    public void requestAgentToken(AgentTokenRequestParams params, Business.ResultListener<ThingAgentTokenInfo> resultListener) {
        link.execute(() -> {
            JSONObject agents = server.getJSONObject("agents");
            JSONObject agent = agents == null || params.aiSolutionCode == null ? null : agents.getJSONObject(params.aiSolutionCode);
            if (agent == null) {
                main.post(() -> resultListener.onFailure(BusinessResponse.failure("AGENT_NOT_EXISTS",
                        "no agent for solution " + params.aiSolutionCode), null, params.api));
                return;
            }
            String token = "agt-" + params.aiSolutionCode + "-" + IDS.incrementAndGet();
            synchronized (TOKENS) {
                TOKENS.put(token, agent);
            }
            ThingAgentTokenInfo info = new ThingAgentTokenInfo(token, new ThingAgentTokenInfo.BizConfig(agent.getIntValue("bizCode"),
                    agent.getJSONArray("sendData").toJavaList(String.class), agent.getJSONArray("revData").toJavaList(String.class)));
            Map<String, Object> ext = new LinkedHashMap<>();
            if (agent.getJSONObject("extParams") != null) {
                ext.putAll(agent.getJSONObject("extParams"));
            }
            ext.putAll(params.extParams);
            info.setExtParams(ext);
            main.post(() -> resultListener.onSuccess(BusinessResponse.success(), info, params.api));
        });
    }

    @Override
    public void createSession(long bizTag, ThingAgentTokenInfo tokenInfo, String userData, boolean reuseDataChannel,
                              String fileSavePath, SessionCallback callback) {
        link.execute(() -> {
            JSONObject agent;
            synchronized (TOKENS) {
                agent = TOKENS.get(tokenInfo.getAgentToken());
            }
            Session session;
            synchronized (this) {
                if (state != STATE_CONNECTED) {
                    callback.onError(ERROR_NOT_CONNECTED, "not connected");
                    return;
                }
                if (agent == null) {
                    callback.onError(ERROR_BAD_TOKEN, "agent token is not valid");
                    return;
                }
                session = new Session("sess-" + IDS.incrementAndGet(), fileSavePath);
                int channel = 1;
                for (String name : channels(tokenInfo, agent, true)) {
                    session.send.put(name, channel++);
                }
                for (String name : channels(tokenInfo, agent, false)) {
                    session.receive.put(name, channel++);
                }
                sessions.put(session.id, session);
            }
            new File(fileSavePath).mkdirs();
            callback.onSuccess(session.id, session.send, session.receive);
            if (listener != null) {
                listener.onSessionStateChanged(session.id, SESSION_CREATED, 0);
            }
        });
    }

    /** The channels the session asks for, as far as the agent has them. */
    private static List<String> channels(ThingAgentTokenInfo tokenInfo, JSONObject agent, boolean send) {
        JSONArray offered = agent.getJSONArray(send ? "sendData" : "revData");
        List<String> asked = tokenInfo.getBizConfig() == null ? null
                : send ? tokenInfo.getBizConfig().getSendData() : tokenInfo.getBizConfig().getRevData();
        List<String> names = offered.toJavaList(String.class);
        if (asked != null) {
            names.retainAll(asked);
        }
        return names;
    }

    private synchronized Session session(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    @Override
    public void closeSession(String sessionId, StreamResultCallback callback) {
        link.execute(() -> {
            Session session;
            synchronized (this) {
                session = sessions.remove(sessionId);
            }
            if (session == null) {
                callback.onError(ERROR_NO_SESSION, "no session " + sessionId);
                return;
            }
            callback.onSuccess();
            if (listener != null) {
                listener.onSessionStateChanged(sessionId, SESSION_CLOSED, 0);
            }
        });
    }

    @Override
    public void sendEventStart(EventStartOptions options, EventStartCallback callback) {
        link.execute(() -> {
            // Only the session id is read from the options here. The event id is made up locally,
            // and no event start goes anywhere.
            if (session(options.getSessionId()) == null) {
                callback.onError(ERROR_NO_SESSION, "no session " + options.getSessionId());
                return;
            }
            callback.onSuccess("evt-" + IDS.incrementAndGet());
        });
    }

    @Override
    public void sendEventEnd(String eventId, String sessionId, String userData, StreamResultCallback callback) {
        sendEvent(new StreamEvent.Builder(sessionId, eventId, 2).userData(userData).build(), callback);
    }

    @Override
    public void sendEventChatBreak(String eventId, String sessionId, String userData, StreamResultCallback callback) {
        sendEvent(new StreamEvent.Builder(sessionId, eventId, 4).userData(userData).build(), callback);
    }

    /** The server acknowledges each event by sending it back on the session. */
    @Override
    public void sendEvent(StreamEvent event, StreamResultCallback callback) {
        link.execute(() -> {
            if (session(event.sessionId) == null) {
                callback.onError(ERROR_NO_SESSION, "no session " + event.sessionId);
                return;
            }
            callback.onSuccess();
            if (listener != null) {
                listener.onEventReceived(event);
            }
        });
    }

    @Override
    public void sendTextData(String sessionId, StreamText text, StreamResultCallback callback) {
        link.execute(() -> {
            Session session = check(sessionId, text.dataChannel, callback);
            if (session == null) {
                return;
            }
            callback.onSuccess();
            String lower = String.valueOf(text.text).toLowerCase();
            String reply = server.getString("fallback");
            JSONArray replies = server.getJSONArray("replies");
            for (int i = 0; replies != null && i < replies.size(); i++) {
                if (lower.contains(replies.getJSONObject(i).getString("match"))) {
                    reply = replies.getJSONObject(i).getString("text");
                    break;
                }
            }
            answer(session, reply, text.userData);
        });
    }

    @Override
    public void sendImageData(String sessionId, StreamImage image, StreamResultCallback callback) {
        link.execute(() -> {
            Session session = check(sessionId, image.dataChannel, callback);
            if (session == null) {
                return;
            }
            File file = image.filePath == null ? null : new File(image.filePath);
            if (file == null || !file.isFile()) {
                callback.onError(ERROR_NO_FILE, "no image file " + image.filePath);
                return;
            }
            callback.onSuccess();
            answer(session, server.getString("imageReply").replace("{bytes}", String.valueOf(file.length())), image.userData);
        });
    }

    /** The session when it has the send channel; otherwise the callback hears why not. */
    private Session check(String sessionId, String dataChannel, StreamResultCallback callback) {
        Session session = session(sessionId);
        if (session == null) {
            callback.onError(ERROR_NO_SESSION, "no session " + sessionId);
            return null;
        }
        if (dataChannel == null || !session.send.containsKey(dataChannel)) {
            callback.onError(ERROR_NO_CHANNEL, "session " + sessionId + " sends no " + dataChannel);
            return null;
        }
        return session;
    }

    private void answer(Session session, String reply, String userData) {
        if (listener == null || session.receive.isEmpty()) {
            return;
        }
        StreamText answer = new StreamText();
        answer.sessionId = session.id;
        answer.dataChannel = session.receive.keySet().iterator().next();
        answer.streamFlag = 3;
        answer.text = reply;
        answer.userData = userData;
        listener.onTextReceived(answer);
    }

    @Override
    public synchronized void initAudioRecorder(RecordParams params, StreamResultCallback callback) {
        recordParams = params;
        callback.onSuccess();
    }

    @Override
    public void startRecordAndSendAudioData(String sessionId, String dataChannel, String userData, RecordParams params,
                                            boolean saveFile, StreamResultCallback callback) {
        link.execute(() -> {
            Session session = check(sessionId, dataChannel, callback);
            if (session == null) {
                return;
            }
            synchronized (this) {
                if (params != null) {
                    recordParams = params;
                }
                recording = new Recording(sessionId, dataChannel, saveFile);
            }
            callback.onSuccess();
            AudioAmplitudesCallback heard = amplitudes;
            if (heard != null) {
                heard.onSuccess(new double[Math.max(amplitudeCount, 0)]);
            }
        });
    }

    @Override
    public void stopRecordAndSendAudioData(String sessionId, String dataChannel, String userData, StopRecordCallback callback) {
        link.execute(() -> {
            Recording done;
            RecordParams format;
            Session session;
            synchronized (this) {
                done = recording;
                format = recordParams;
                session = sessions.get(sessionId);
                if (done != null && done.sessionId.equals(sessionId)) {
                    recording = null;
                }
            }
            if (done == null || !done.sessionId.equals(sessionId) || session == null) {
                callback.onError(ERROR_NOT_RECORDING, "no recording in session " + sessionId);
                return;
            }
            int channels = Math.max(1, format.getChannel());
            String path = null;
            if (done.saveFile) {
                // 16-bit PCM of silence, as long as the recording ran
                long ms = System.currentTimeMillis() - done.startedAt;
                // The saved file holds only zero bytes, sized by how long the recording ran. For
                // example, 16000 Hz, one channel and 500 ms give 16000 * 1 * 2 * 500 / 1000 =
                // 16000 bytes.
                int bytes = (int) (format.getSampleRate() * channels * 2L * ms / 1000);
                File file = new File(session.fileDir, "record_" + IDS.incrementAndGet() + ".pcm");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(new byte[bytes]);
                } catch (IOException e) {
                    callback.onError(ERROR_NO_FILE, e.getMessage());
                    return;
                }
                path = file.getAbsolutePath();
            }
            callback.onSuccess(path, 0, format.getSampleRate(), 16, channels);
        });
    }

    @Override
    public synchronized void registerRecordAmplitudesCallback(int count, AudioAmplitudesCallback callback) {
        amplitudes = callback;
        amplitudeCount = count;
    }

    @Override
    public synchronized void unregisterRecordAmplitudesCallback() {
        amplitudes = null;
    }

    @Override
    public void startPlayAudio(StreamAudio audio, AudioPlayCallback callback) {
        File file = audio.filePath == null ? null : new File(audio.filePath);
        if (file == null || !file.isFile()) {
            callback.onPlayError(ERROR_NO_FILE, "no audio file " + audio.filePath);
            return;
        }
        String token = file.getAbsolutePath() + "#" + IDS.incrementAndGet();
        playing = token;
        callback.onPlayStart();
        int sampleRate = audio.sampleRate > 0 ? audio.sampleRate : 16000;
        int channels = audio.channels > 0 ? audio.channels : 1;
        int bytesPerSample = audio.bitDepth > 0 ? audio.bitDepth / 8 : 2;
        long ms = file.length() * 1000 / ((long) sampleRate * channels * bytesPerSample);
        main.postDelayed(() -> {
            if (token.equals(playing)) {
                playing = null;
                callback.onPlayFinish();
            }
        }, ms);
    }

    @Override
    public void stopPlayAudio() {
        playing = null;
    }
}
