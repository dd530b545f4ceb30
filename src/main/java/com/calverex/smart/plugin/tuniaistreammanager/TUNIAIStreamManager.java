/*
 * Connects a mini-program container to one AI streaming SDK instance and to a SQLite record table
 * for each app and channel. Calls from the container arrive as a params bean plus success and fail
 * callbacks. Each method fills defaults, turns user data into a JSON string, calls the SDK, and
 * maps the SDK's callbacks or any exception onto those two callbacks. Data the SDK pushes goes the
 * other way: the anonymous listener copies each SDK object into a bean body, and the on* methods
 * post it to the main thread and emit it on the container event bus. The clientType field is
 * written by isConnected, isConnectedSync and connect and read by queryAgentToken, so a connection
 * call should come before a token request.
 */
package com.calverex.smart.plugin.tuniaistreammanager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIExtraEnv;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.aistream.AudioAmplitudesCallback;
import com.calverex.sdk.aistream.ConnectCallback;
import com.calverex.sdk.aistream.EventStartCallback;
import com.calverex.sdk.aistream.IThingAiStream;
import com.calverex.sdk.aistream.SessionCallback;
import com.calverex.sdk.aistream.StopRecordCallback;
import com.calverex.sdk.aistream.StreamResultCallback;
import com.calverex.sdk.aistream.ThingAiStream;
import com.calverex.sdk.aistream.ThingAiStreamListener;
import com.calverex.sdk.aistream.audio.AudioPlayCallback;
import com.calverex.sdk.aistream.bean.RecordParams;
import com.calverex.sdk.aistream.bean.ThingAgentTokenInfo;
import com.calverex.sdk.aistream.business.AgentTokenRequestParams;
import com.calverex.sdk.aistream.helper.EventStartOptions;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.aistream.data.StreamAudio;
import com.calverex.smart.android.aistream.data.StreamEvent;
import com.calverex.smart.android.aistream.data.StreamFile;
import com.calverex.smart.android.aistream.data.StreamImage;
import com.calverex.smart.android.aistream.data.StreamText;
import com.calverex.smart.android.aistream.data.StreamVideo;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MD5;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.plugin.tuniaistreammanager.bean.AudioBody;
import com.calverex.smart.plugin.tuniaistreammanager.bean.AudioPlayChangedBody;
import com.calverex.smart.plugin.tuniaistreammanager.bean.BizConfig;
import com.calverex.smart.plugin.tuniaistreammanager.bean.CheckConnectResponse;
import com.calverex.smart.plugin.tuniaistreammanager.bean.CloseSessionParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.ConnectParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.ConnectResponse;
import com.calverex.smart.plugin.tuniaistreammanager.bean.ConnectStateBody;
import com.calverex.smart.plugin.tuniaistreammanager.bean.CreateAgentTokenParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.CreateAgentTokenResponse;
import com.calverex.smart.plugin.tuniaistreammanager.bean.CreateSessionParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.CreateSessionResponse;
import com.calverex.smart.plugin.tuniaistreammanager.bean.DisconnectParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.EventBody;
import com.calverex.smart.plugin.tuniaistreammanager.bean.ImageBody;
import com.calverex.smart.plugin.tuniaistreammanager.bean.InsertRecordResponse;
import com.calverex.smart.plugin.tuniaistreammanager.bean.PlayAudioParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.RecordAmplitudesBody;
import com.calverex.smart.plugin.tuniaistreammanager.bean.RecordAmplitudesParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.RecordAndSendAudioFailBody;
import com.calverex.smart.plugin.tuniaistreammanager.bean.RecordBody;
import com.calverex.smart.plugin.tuniaistreammanager.bean.RecordInitParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.RecordListParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.RecordListResponse;
import com.calverex.smart.plugin.tuniaistreammanager.bean.SendAudioParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.SendAudioResponse;
import com.calverex.smart.plugin.tuniaistreammanager.bean.SendEventChatBreakParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.SendEventEndParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.SendEventParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.SendEventPayloadEndParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.SendEventStartParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.SendEventStartResponse;
import com.calverex.smart.plugin.tuniaistreammanager.bean.SendImageDataParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.SendTextDataParams;
import com.calverex.smart.plugin.tuniaistreammanager.bean.SessionStateBody;
import com.calverex.smart.plugin.tuniaistreammanager.bean.TextBody;
import com.calverex.smart.plugin.tuniaistreammanager.db.RecordDatabaseHelper;
import com.calverex.smart.plugin.tuniaistreammanager.helper.ConvertHelper;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.sdk.api.IThingUser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TUNIAIStreamManager extends ThingBaseUniPlugin implements ITUNIAIStreamManagerSpec {

    /**
     * Log tag shared by every log line in this class, including the ones in the anonymous listener
     * and in the SDK callbacks.
     */
    private static final String TAG = "ai_stream_TUNIAIStreamManager";
    /**
     * Prefix of every event name sent on the event bus; a dot and the method name are appended, so
     * text frames go out as "TUNIAIStreamManager.onTextReceived".
     */
    private static final String EVENT_PREFIX = "TUNIAIStreamManager";

    /**
     * The only SDK instance this plugin talks to. It is created in the constructor, receives the
     * listener there, and is destroyed in onContainerDestroy.
     */
    private final IThingAiStream thingAiStream;
    /**
     * Bound to the main looper, so postToMainThread runs event-bus sends and some success
     * callbacks on the UI thread, whichever SDK thread triggered them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Opened in the constructor and set to null in onContainerDestroy after closing. The record
     * methods dereference it inside their executor tasks.
     */
    private RecordDatabaseHelper dbHelper;
    /**
     * Client type from the last isConnected, isConnectedSync or connect call; it starts at 1. Only
     * queryAgentToken reads it, to decide whether apiVersion and ownerId are required.
     */
    private Integer clientType = 1;
    /**
     * Record table for each app and channel. It is built from the context that the base
     * constructor sets before field initializers run, so for app id "a1" and channel "c2" the
     * table is "a1_c2_record".
     */
    private String tableName = this.context.getAppId() + "_" + this.context.getChannel() + "_record";

    /**
     * All instance field initializers, including listener declared further down, run before this
     * body, so listener is already non-null when it is handed to the SDK here.
     */
    public TUNIAIStreamManager(TUNIContext context) {
        super(context);
        L.i(TAG, "TUNIAIStreamManager init, tableName: " +  tableName);
        thingAiStream = ThingAiStream.newInstance();
        thingAiStream.setStreamListener(listener);
        // The database helper is keyed by tableName, so each app and channel pair reads and writes
        // only its own record rows.
        dbHelper = new RecordDatabaseHelper(getContext(), tableName);
    }

    /**
     * Tears down the SDK instance and closes the database. dbHelper is nulled so a second call
     * skips the close; thingAiStream is final and stays assigned.
     */
    @Override
    public void onContainerDestroy() {
        L.i(TAG, "onContainerDestroy");
        if (thingAiStream != null) thingAiStream.destroy();
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    /**
     * Adapts SDK push callbacks to this plugin's on* methods. Each callback copies the SDK object
     * field by field into a bean body and hands it over; the thread hop and event-bus send happen
     * in the on* methods, not here.
     */
    private final ThingAiStreamListener listener = new ThingAiStreamListener() {
        // Turns one session id into the list form that the bodies carry. A null id gives an empty
        // list rather than a list holding null, so consumers see [] for frames without a session.
        private List<String> toSessionIdList(String sessionId) {
            ArrayList<String> list = new ArrayList<>();
            if (sessionId == null) return list;
            list.add(sessionId);
            return list;
        }

        @Override
        public void onEventReceived(StreamEvent streamEvent) {
            EventBody body = new EventBody();
            body.eventId = streamEvent.eventId;
            body.eventType = streamEvent.eventType;
            body.sessionId = streamEvent.sessionId;
            L.d(TAG, "onEventReceived: " + body.eventId + ", " + body.eventType + ", " + body.sessionId);
            body.userDataJson = streamEvent.userData;
            // Payload bytes are decoded as UTF-8 only when present. A null or zero-length payload
            // leaves body.payload unset instead of producing an empty string.
            if (streamEvent.payload != null && streamEvent.payload.length > 0) {
                body.payload = new String(streamEvent.payload, StandardCharsets.UTF_8);
            }
            TUNIAIStreamManager.this.onEventReceived(body);
        }

        // File frames are not converted to a body, so no file event reaches the container.
        @Override
        public void onFileReceived(StreamFile streamFile) {
            // NOP
        }

        // Video frames are likewise dropped without any event.
        @Override
        public void onVideoReceived(StreamVideo streamVideo) {
            // NOP
        }

        @Override
        public void onAudioReceived(StreamAudio streamAudio) {
            // Only audio frames with streamFlag 0, 1 or 3 are forwarded; a frame with any other
            // flag, for example 2, produces no event at all.
            if (streamAudio.streamFlag == 1 || streamAudio.streamFlag == 0 || streamAudio.streamFlag == 3) {
                AudioBody body = new AudioBody();
                // The format fields are copied only for flags 0 and 1. A flag 3 body carries
                // channel, flag, path, timestamp and sessions, but its channels, codec, bit depth
                // and sample rate stay unset.
                if (streamAudio.streamFlag == 1 || streamAudio.streamFlag == 0) {
                    body.channels = streamAudio.channels;
                    body.codecType = streamAudio.codecType;
                    body.bitDepth = streamAudio.bitDepth;
                    body.sampleRate = streamAudio.sampleRate;
                }
                body.dataChannel = streamAudio.dataChannel;
                body.streamFlag = streamAudio.streamFlag;
                // The audio file path is passed on exactly as the SDK reports it, while image
                // paths below are made relative to the base cache directory.
                body.path = streamAudio.filePath;
                body.pts = streamAudio.timestamp;
                body.sessionIdList = toSessionIdList(streamAudio.sessionId);
                L.i(TAG, "onAudioReceived: " + streamAudio.dataChannel + ", " + streamAudio.streamFlag
                        + ", " + streamAudio.filePath + ", " + streamAudio.sessionId);
                body.userDataJson = streamAudio.userData;
                TUNIAIStreamManager.this.onAudioReceived(body);
            }
        }

        @Override
        public void onImageReceived(StreamImage streamImage) {
            ImageBody body = new ImageBody();
            body.dataChannel = streamImage.dataChannel;
            body.streamFlag = streamImage.streamFlag;
            // The image path is rewritten relative to the base cache directory that createSession
            // returns as baseCacheDir, so the container can rebuild it from that base. A path
            // outside that directory stays absolute.
            body.path = toRelativeCachePath(streamImage.filePath);
            body.imageUrl = streamImage.imageUrl;
            body.format = streamImage.format;
            body.width = streamImage.width;
            body.height = streamImage.height;
            body.sessionIdList = toSessionIdList(streamImage.sessionId);
            body.userDataJson = streamImage.userData;
            TUNIAIStreamManager.this.onImageReceived(body);
        }

        @Override
        public void onTextReceived(StreamText streamText) {
            TextBody body = new TextBody();
            body.dataChannel = streamText.dataChannel;
            body.streamFlag = streamText.streamFlag;
            body.text = streamText.text;
            body.sessionIdList = toSessionIdList(streamText.sessionId);
            body.userDataJson = streamText.userData;
            L.d(TAG, "onTextReceived: " + streamText.dataChannel + ", " + streamText.streamFlag
                    + ", " + streamText.text);
            TUNIAIStreamManager.this.onTextReceived(body);
        }

        // Connection id, state and error code pass through unchanged; what each numeric state
        // means is defined by the SDK.
        @Override
        public void onConnectStateChanged(String connectionId, int connectStatus, int errorCode) {
            ConnectStateBody body = new ConnectStateBody();
            body.connectionId = connectionId;
            body.connectState = connectStatus;
            body.code = errorCode;
            L.i(TAG, "onConnectStateChanged: " + connectionId + ", " + connectStatus + ", " + errorCode);
            TUNIAIStreamManager.this.onConnectStateChanged(body);
        }

        // Session state changes pass through the same way, keyed by session id instead of
        // connection id.
        @Override
        public void onSessionStateChanged(String sessionId, int sessionStatus, int errorCode) {
            SessionStateBody body = new SessionStateBody();
            body.code = errorCode;
            body.sessionId = sessionId;
            body.sessionState = sessionStatus;
            L.i(TAG, "onSessionStateChanged: " + sessionId + ", " + sessionStatus + ", " + errorCode);
            TUNIAIStreamManager.this.onSessionStateChanged(body);
        }
    };

    /**
     * 检查设备连接状态
     */
    @Override
    public void isConnected(ConnectParams params, ITUNIChannelCallback<ThingPluginResult<CheckConnectResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The values are read once into locals. The shared field is assigned before the null
        // check, so a rejected call with a null clientType still replaces it, and a later
        // queryAgentToken then counts it as not 3.
        Integer clientType = params.clientType;
        String deviceId = params.deviceId;

        this.clientType = params.clientType;

        L.i(TAG, "isConnected: clientType=" + clientType + ", deviceId=" + deviceId);

        // A null clientType fails with INCORRECT_PARAM before the SDK is queried.
        if(clientType == null) {
            L.e(TAG, "isConnected: ERROR - Invalid parameter, clientType is null");
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "clientType is null");
            return;
        }

        // Both the boolean and the raw SDK state go into one response. The answer is delivered
        // through success within this same call, with no SDK callback involved.
        boolean connected = thingAiStream.isConnected(clientType, deviceId);
        int state = thingAiStream.getState();
        L.i(TAG, "isConnected: SUCCESS - Connection check completed, connected=" + connected + ", state=" + state);
        CheckConnectResponse res = new CheckConnectResponse();
        res.connected = connected;
        res.state = state;
        TUNIResultUtil.success(success, res);
    }

    @Override
    public ThingPluginResult isConnectedSync(ConnectParams params) {
        // Synchronous form of isConnected: it returns the response in result.data instead of using
        // callbacks. Nothing here is caught, so any exception from the SDK reaches the caller
        // directly.
        Integer clientType = params.clientType;
        String deviceId = params.deviceId;
        // It updates the shared clientType exactly as isConnected does, so queryAgentToken sees
        // this value too.
        this.clientType = clientType;
        L.i(TAG, "isConnectedSync: clientType=" + clientType + ", deviceId=" + deviceId);
        boolean isConnected = thingAiStream.isConnected(clientType, deviceId);
        int state = thingAiStream.getState();
        L.i(TAG, "isConnectedSync: SUCCESS - Connection check completed, connected=" + isConnected + ", state=" + state);
        CheckConnectResponse res = new CheckConnectResponse();
        res.connected = isConnected;
        res.state = state;
        ThingPluginResult result = new ThingPluginResult();
        result.data = res;
        return result;
    }

    /**
     * 连接设备
     */
    @Override
    public void connect(ConnectParams params, ITUNIChannelCallback<ThingPluginResult<ConnectResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            // Stored before the connect attempt, so queryAgentToken sees the requested client type
            // even if the connection later fails.
            clientType = params.clientType;

            L.i(TAG, "connect: " + params.clientType + ", " + params.deviceId);
            // The outcome arrives asynchronously through ConnectCallback; success returns the
            // connection id. The third argument is passed as null.
            thingAiStream.connect(params.clientType, params.deviceId, null, new ConnectCallback() {
                @Override
                public void onSuccess(String connectionId) {
                    L.i(TAG, "connect success: " + connectionId);
                    ConnectResponse result = new ConnectResponse();
                    result.connectionId = connectionId;
                    TUNIResultUtil.success(success, result);
                }

                @Override
                public void onError(int code, String message) {
                    L.w(TAG, "connect failed: " + code + ", " + message);
                    // SDK error codes and messages are forwarded unchanged. The catch below covers
                    // only exceptions thrown synchronously by the connect call itself.
                    TUNIResultUtil.error(fail, code, message);
                }
            });
        } catch (Exception e) {
            // Synchronous failures, such as a null params, are reported with the plugin's
            // internal-error code instead of an SDK code.
            L.e(TAG, "connect: EXCEPTION - " + e.getMessage(), e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, e.getMessage());
        }
    }

    /**
     * 获取智能体 Token
     */
    @Override
    public void queryAgentToken(CreateAgentTokenParams params, ITUNIChannelCallback<ThingPluginResult<CreateAgentTokenResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            L.i(TAG, "queryAgentToken: " + params.ownerId + ", " + params.solutionCode + ", "
                    + params.api + ", " + params.apiVersion);
            // When the caller supplies extParams, that same map is used, so the miniProgramId
            // entry is written into the caller's own map. A null map is replaced by a new one.
            Map<String, String> extParams = params.extParams;
            if (extParams == null) {
                extParams = new HashMap<>();
            }
            // miniProgramId is always set from the container's app id and overrides any value the
            // caller put under that key.
            extParams.put("miniProgramId", getUniContext().getAppId());

            // Worked case: with clientType still at its initial 1 and apiVersion null, the call
            // fails with INCORRECT_PARAM. Only when the last recorded clientType equals 3 may
            // apiVersion and ownerId be omitted; a null clientType counts as not 3.
            if(!Integer.valueOf(3).equals(clientType) && (params.apiVersion == null || params.ownerId == null)) {
                L.e(TAG, "queryAgentToken: ERROR - apiVersion and ownerId must be provided when clientType is not 3");
                TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "apiVersion and ownerId must be provided when clientType is not 3");
                return;
            }

            // Every field goes to the builder even when null; api and solutionCode are not checked
            // here.
            AgentTokenRequestParams.Builder builder = new AgentTokenRequestParams.Builder()
                    .api(params.api)
                    .apiVersion(params.apiVersion)
                    .ownerId(params.ownerId)
                    .aiSolutionCode(params.solutionCode)
                    .addExtParams(extParams);
            // The token comes from a network request through a Business result listener rather
            // than a stream callback.
            thingAiStream.requestAgentToken(builder.build(), new Business.ResultListener<ThingAgentTokenInfo>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ThingAgentTokenInfo thingAgentTokenInfo, String apiName) {
                    // Request failures use the HTTP-request-fail code with the server's errorMsg,
                    // not the server's own error code.
                    TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_HTTP_REQUEST_FAIL, bizResponse.errorMsg);
                }

                @Override
                public void onSuccess(BusinessResponse response, ThingAgentTokenInfo result, String s) {
                    try {
                        CreateAgentTokenResponse res = new CreateAgentTokenResponse();
                        // A success response with no parsed result is still reported as a failure,
                        // with the same HTTP-request-fail code.
                        if (result == null) {
                            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_HTTP_REQUEST_FAIL, "bizResult is null");
                            return;
                        }
                        res.agentToken = result.getAgentToken();
                        // bizConfig is optional. When the token info has none, res.bizConfig stays
                        // unset rather than becoming an empty object.
                        ThingAgentTokenInfo.BizConfig bizConfig = result.getBizConfig();
                        if (bizConfig != null) {
                            res.bizConfig = new BizConfig();
                            res.bizConfig.bizCode = bizConfig.getBizCode();
                            res.bizConfig.sendData = bizConfig.getSendData();
                            res.bizConfig.revData = bizConfig.getRevData();
                        }
                        // The returned extParams map is re-serialized to a JSON string, so the
                        // container receives text, not an object.
                        Map<String, Object> extParams = result.getExtParams();
                        if (extParams != null) {
                            res.extParams = JSONObject.toJSONString(extParams);
                        }
                        TUNIResultUtil.success(success, res);
                    } catch (Exception e) {
                        // This try sits inside the SDK callback, which runs outside the outer try,
                        // so response-mapping errors still end in fail instead of escaping.
                        TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "parse agent token response error: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures while building or submitting the request, such as a null params.
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, e.getMessage());
        }
    }

    /**
     * 创建会话
     */
    @Override
    public void createSession(CreateSessionParams params, ITUNIChannelCallback<ThingPluginResult<CreateSessionResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            // params.bizConfig must be present; a missing one throws here and the catch reports
            // "create session failed".
            ThingAgentTokenInfo.BizConfig bizConfig = new ThingAgentTokenInfo.BizConfig(
                    params.bizConfig.bizCode, params.bizConfig.sendData, params.bizConfig.revData);
            String userData = params.userDataJson;
            // A non-empty userDataJson wins. Only when it is null or empty is the userData object
            // converted. When both are missing, the empty or null string is passed on.
            if (TextUtils.isEmpty(userData) && params.userData != null) {
                userData = ConvertHelper.convertUserData(params.userData);
            }
            // The agent token is a credential, so only its presence is logged
            L.i(TAG, "createSession: " + (params.agentToken != null ? "***" : "null") + ", " + params.bizConfig.bizCode
                    + ", " + params.bizTag + ", " + userData);
            // reuseDataChannel defaults to false here, and bizTag defaults to 0 in the call below.
            boolean reuseDataChannel = params.reuseDataChannel != null ? params.reuseDataChannel : false;
            // The base directory is resolved once and used both for the session's save path and in
            // the response, so the container can resolve received image paths that
            // toRelativeCachePath shortened.
            String baseCacheDir = resolveBaseCacheDir();
            // Session files go under <base>/ai_stream/<md5 of user id>. With no logged-in user the
            // id is "0", so all such sessions share one folder.
            File fileDir = new File(baseCacheDir, "ai_stream/" + MD5.md5(getUserId()));
            String fileSavePath = fileDir.getAbsolutePath();
            L.i(TAG, "createSession: baseCacheDir=" + baseCacheDir + ", fileDir=" + fileSavePath);

            thingAiStream.createSession(params.bizTag != null ? params.bizTag : 0L, new ThingAgentTokenInfo(params.agentToken, bizConfig),
                    userData, reuseDataChannel, fileSavePath, new SessionCallback() {
                        @Override
                        public void onSuccess(String session, Map<String, Integer> sendChannels, Map<String, Integer> receiveChannels) {
                            CreateSessionResponse response = new CreateSessionResponse();
                            response.sessionId = session;
                            // Only the channel names are returned; the integer values in both maps
                            // are dropped.
                            response.sendDataChannels = new ArrayList<>(sendChannels.keySet());
                            response.revDataChannels = new ArrayList<>(receiveChannels.keySet());
                            // Returned so relative image paths from onImageReceived can be joined
                            // back onto it.
                            response.baseCacheDir = baseCacheDir;
                            TUNIResultUtil.success(success, response);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // SDK session errors pass through with their own code and message.
                            TUNIResultUtil.error(fail, code, msg);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown before or during submission, such as a missing bizConfig, end here
            // with the internal-error code.
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "create session failed: " + e.getMessage());
        }
    }

    /**
     * Picks the base directory in order. First comes a non-empty temp dir from the container's
     * extra environment, then the external cache, then the internal cache. Example: with no extra
     * environment and no external storage, getExternalCacheDir returns null and the internal cache
     * path is used.
     */
    private String resolveBaseCacheDir() {
        TUNIContext uniContext = getUniContext();
        if (uniContext != null) {
            TUNIExtraEnv extraEnv = uniContext.getExtraEnv();
            if (extraEnv != null && !TextUtils.isEmpty(extraEnv.getTempDir())) {
                return extraEnv.getTempDir();
            }
        }
        File cacheDir = getContext().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = getContext().getCacheDir();
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * Strips the base cache prefix. Example: with base "/x/tmp", "/x/tmp/ai_stream/a.jpg" becomes
     * "ai_stream/a.jpg", while "/y/a.jpg" is returned unchanged. A null or empty input is returned
     * as is.
     */
    private String toRelativeCachePath(String absolutePath) {
        if (TextUtils.isEmpty(absolutePath)) {
            return absolutePath;
        }
        String baseCacheDir = resolveBaseCacheDir();
        if (TextUtils.isEmpty(baseCacheDir)) {
            return absolutePath;
        }
        // The slash is added only when missing, so base "/x/tmp" does not strip "/x/tmpdir/a.jpg"
        // into "dir/a.jpg".
        String prefix = baseCacheDir.endsWith("/") ? baseCacheDir : baseCacheDir + "/";
        if (absolutePath.startsWith(prefix)) {
            return absolutePath.substring(prefix.length());
        }
        return absolutePath;
    }

    /**
     * Walks from the user plugin service to its instance, then to the user. Any missing link in
     * that chain falls back to "0", which createSession hashes into the folder name.
     */
    private String getUserId() {
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        if (userPlugin != null) {
            IThingUser userInstance = userPlugin.getUserInstance();
            if (userInstance != null && userInstance.getUser() != null) {
                return userInstance.getUser().getUid();
            }
        }
        return "0";
    }

    /**
     * 关闭会话
     */
    @Override
    public void closeSession(CloseSessionParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            L.i(TAG, "closeSession: START - sessionId=" + params.sessionId);
            // Closing is asynchronous: success fires only from the SDK callback, and each log line
            // repeats the session id so start and result can be matched.
            thingAiStream.closeSession(params.sessionId, new StreamResultCallback() {
                @Override
                public void onSuccess() {
                    L.i(TAG, "closeSession: SUCCESS - Session closed successfully for sessionId=" + params.sessionId);
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    L.e(TAG, "closeSession: ERROR - Failed to close session, code=" + errorCode +
                            ", message=" + errorMessage + ", sessionId=" + params.sessionId);
                    TUNIResultUtil.error(fail, errorCode, errorMessage);
                }
            });
        } catch (Exception e) {
            // Only synchronous exceptions, such as a null params, reach here; SDK-side close
            // errors come through onError above.
            L.e(TAG, "closeSession: EXCEPTION - " + e.getMessage() + ", sessionId=" + params.sessionId, e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "Failed to close session: " + e.getMessage());
        }
    }

    /**
     * 断开连接
     */
    @Override
    public void disconnect(DisconnectParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            L.i(TAG, "disconnect: START - connectionId=" + params.connectionId);
            // The SDK disconnect takes no id, so params.connectionId is used only in logs. Success
            // is reported as soon as this call returns, without waiting for an SDK callback.
            thingAiStream.disconnect();
            L.i(TAG, "disconnect: SUCCESS - Disconnected successfully");
            TUNIResultUtil.success(success);
        } catch (Exception e) {
            L.e(TAG, "disconnect: EXCEPTION - " + e.getMessage() + ", connectionId=" + params.connectionId, e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "Failed to disconnect: " + e.getMessage());
        }
    }

    /**
     * 发送事件开始
     */
    @Override
    public void sendEventStart(SendEventStartParams params, ITUNIChannelCallback<ThingPluginResult<SendEventStartResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            String userData = params.userDataJson;
            if (TextUtils.isEmpty(userData) && params.userData != null) {
                userData = ConvertHelper.convertUserData(params.userData);
            }
            // Options are keyed by the session id. The SDK generates the event id, optionally with
            // the prefix set below, and the response returns it for later calls that take an
            // eventId, such as sendEventEnd.
            EventStartOptions.Builder builder = new EventStartOptions.Builder(params.sessionId);
            // Set custom user data if provided
            if (userData != null) {
                // User data must parse as a JSON object into a map. Entries with a null key or
                // null value are skipped. A string that is not an object throws into the catch
                // below and is reported as "send event start failed".
                Map<String, Object> userDataMap = JSONObject.parseObject(userData, new TypeReference<Map<String, Object>>() {});
                for (Map.Entry<String, Object> entry : userDataMap.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        builder.putCustomUserData(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Set custom event ID prefix if provided
            if (params.eventIdPrefix != null) {
                builder.setEventIdPrefix(params.eventIdPrefix);
            }

            // Options are built only after all optional settings, because the builder is not read
            // again after build.
            EventStartOptions options = builder.build();

            // Call sendEventStart with options
            thingAiStream.sendEventStart(options, new EventStartCallback() {
                @Override
                public void onSuccess(String eventId) {
                    L.i(TAG, "sendEventStart success: eventId=" + eventId);
                    SendEventStartResponse result = new SendEventStartResponse();
                    result.eventId = eventId;
                    TUNIResultUtil.success(success, result);
                }

                @Override
                public void onError(int code, String message) {
                    L.w(TAG, "sendEventStart failed: " + code + ", " + message);
                    TUNIResultUtil.error(fail, code, message);
                }
            });
        } catch (Exception e) {
            L.e(TAG, "sendEventStart: exception - " + e.getMessage(), e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "send event start failed: " + e.getMessage());
        }
    }

    /**
     * 发送事件 Payload 结束
     */
    @Override
    public void sendEventPayloadEnd(SendEventPayloadEndParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            TUNIResultUtil.success(success);
        } catch (Exception e) {
            L.e(TAG, "sendEventPayloadEnd: EXCEPTION - " + e.getMessage() +
                    ", eventId=" + params.eventId + ", sessionId=" + params.sessionId, e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "send event payload end failed: " + e.getMessage());
        }
    }

    /**
     * 发送事件结束
     */
    @Override
    public void sendEventEnd(SendEventEndParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            // Same user data rule as createSession: non-empty JSON text wins over the converted
            // object.
            String userData = params.userDataJson;
            if (TextUtils.isEmpty(userData) && params.userData != null) {
                userData = ConvertHelper.convertUserData(params.userData);
            }
            L.i(TAG, "sendEventEnd: eventId=" + params.eventId
                    + ", sessionId=" + params.sessionId + ", userData=" + userData);

            // Event id and session id are passed through unchecked; a mismatch is left for the SDK
            // to report through onError.
            thingAiStream.sendEventEnd(params.eventId, params.sessionId, userData, new StreamResultCallback() {
                @Override
                public void onSuccess() {
                    L.i(TAG, "sendEventEnd: SUCCESS - Event end sent successfully for eventId=" + params.eventId
                            + ", sessionId=" + params.sessionId);
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    L.e(TAG, "sendEventEnd: ERROR - Failed to send event end, code=" + errorCode
                            + ", message=" + errorMessage + ", eventId=" + params.eventId
                            + ", sessionId=" + params.sessionId);
                    TUNIResultUtil.error(fail, errorCode, errorMessage);
                }
            });
        } catch (Exception e) {
            L.e(TAG, "sendEventEnd: EXCEPTION - " + e.getMessage()
                    + ", eventId=" + params.eventId + ", sessionId=" + params.sessionId, e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "send event end failed: " + e.getMessage());
        }
    }

    /**
     * 发送事件聊天中断
     */
    @Override
    public void sendEventChatBreak(SendEventChatBreakParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            // Chat break resolves user data the same way as sendEventEnd and then takes the same
            // callback path.
            String userData = params.userDataJson;
            if (TextUtils.isEmpty(userData) && params.userData != null) {
                userData = ConvertHelper.convertUserData(params.userData);
            }
            L.i(TAG, "sendEventChatBreak: eventId=" + params.eventId
                    + ", sessionId=" + params.sessionId + ", userData=" + userData);

            // The SDK's error code and message go straight to fail; only synchronous exceptions
            // use the internal-error code below.
            thingAiStream.sendEventChatBreak(params.eventId, params.sessionId, userData, new StreamResultCallback() {
                @Override
                public void onSuccess() {
                    L.i(TAG, "sendEventChatBreak: SUCCESS - Chat break event sent successfully for eventId=" + params.eventId
                            + ", sessionId=" + params.sessionId);
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    L.e(TAG, "sendEventChatBreak: ERROR - Failed to send chat break event, code=" + errorCode
                            + ", message=" + errorMessage + ", eventId=" + params.eventId
                            + ", sessionId=" + params.sessionId);
                    TUNIResultUtil.error(fail, errorCode, errorMessage);
                }
            });
        } catch (Exception e) {
            L.e(TAG, "sendEventChatBreak: EXCEPTION - " + e.getMessage()
                    + ", eventId=" + params.eventId + ", sessionId=" + params.sessionId, e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "send event chat break failed: " + e.getMessage());
        }
    }

    /**
     * 发送事件（单独）
     */
    @Override
    public void sendEvent(SendEventParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            L.i(TAG, "sendEvent: sessionId=" + params.sessionId + ", eventId=" + params.eventId
                    + ", eventType=" + params.eventType);

            // The event is built from session id, event id and type; payload and user data are
            // attached only when present.
            StreamEvent.Builder builder = new StreamEvent.Builder(params.sessionId, params.eventId, params.eventType);

            // Set payload if provided
            if (params.payload != null) {
                // Text payload is encoded as UTF-8 bytes, matching the UTF-8 decode the listener
                // applies to incoming event payloads.
                byte[] payloadBytes = params.payload.getBytes(StandardCharsets.UTF_8);
                builder.payload(payloadBytes);
            }

            // Set userData if provided
            String userData = params.userDataJson;
            if (TextUtils.isEmpty(userData) && params.userData != null) {
                userData = ConvertHelper.convertUserData(params.userData);
            }
            // A null user data string leaves the builder without user data. An empty string, from
            // userDataJson "" with no userData object, is still attached.
            if (userData != null) {
                builder.userData(userData);
            }

            StreamEvent event = builder.build();

            // Call SDK to send event
            thingAiStream.sendEvent(event, new StreamResultCallback() {
                @Override
                public void onSuccess() {
                    L.i(TAG, "sendEvent: SUCCESS - eventId=" + params.eventId + ", eventType=" + params.eventType);
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    L.e(TAG, "sendEvent: ERROR - code=" + errorCode
                            + ", message=" + errorMessage + ", eventId=" + params.eventId);
                    TUNIResultUtil.error(fail, errorCode, errorMessage);
                }
            });
        } catch (Exception e) {
            L.e(TAG, "sendEvent: EXCEPTION - " + e.getMessage() + ", eventId=" + params.eventId, e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "send event failed: " + e.getMessage());
        }
    }

    /**
     * 初始化音频录音器
     */
    @Override
    public void initAudioRecorder(RecordInitParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            L.i(TAG, "initAudioRecorder: START - Initializing audio recorder");
            RecordParams recordParams;

            // A null sampleRate builds RecordParams with the builder's defaults; no other recorder
            // option is read from params.
            Integer sampleRate = params.sampleRate;
            if (sampleRate != null) {
                recordParams = new RecordParams.Builder()
                        .sampleRate(sampleRate)
                        .build();
            } else {
                // Use default parameters
                recordParams = new RecordParams.Builder()
                        .build();
            }

            // Initialization is confirmed by the SDK callback, not by this call returning.
            thingAiStream.initAudioRecorder(recordParams, new StreamResultCallback() {
                @Override
                public void onSuccess() {
                    L.i(TAG, "initAudioRecorder: SUCCESS - Audio recorder initialized successfully");
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    L.e(TAG, "initAudioRecorder: ERROR - Failed to initialize audio recorder, code=" + errorCode +
                            ", message=" + errorMessage);
                    TUNIResultUtil.error(fail, errorCode, errorMessage);
                }
            });
        } catch (Exception e) {
            L.e(TAG, "initAudioRecorder: EXCEPTION - " + e.getMessage(), e);
            // The message here is e.toString(), so it includes the exception class, unlike the
            // other catches that pass getMessage().
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, e.toString());
        }
    }

    /**
     * 开始录音并发送音频数据
     */
    @Override
    public void startRecordAndSendAudioData(SendAudioParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            // User data is resolved before logging so the log shows exactly what the SDK receives.
            String userData = params.userDataJson;
            if (TextUtils.isEmpty(userData) && params.userData != null) {
                userData = ConvertHelper.convertUserData(params.userData);
            }
            L.i(TAG, "startRecordAndSendAudioData: START - sessionId=" + params.sessionId +
                    ", dataChannel=" + params.dataChannel + ", userData=" + userData);

            // recordParams stays null when recordInitParams is absent. It is built only when those
            // params are present, with the sample rate applied if given.
            RecordParams recordParams = null;
            RecordInitParams recordInitParams = params.recordInitParams;
            Boolean saveFile = params.saveFile;
            // saveFile defaults to false when omitted; stopRecordAndSendAudioData returns the
            // saved path from the SDK.
            if (saveFile == null) saveFile = false;

            if (recordInitParams != null) {
                Integer sampleRate = recordInitParams.sampleRate;

                if (sampleRate != null) {
                    recordParams = new RecordParams.Builder()
                            .sampleRate(sampleRate)
                            .build();
                }else {
                    recordParams = new RecordParams.Builder()
                            .build();
                }
            }
            // Success only means recording and sending started; the data itself flows
            // asynchronously until stopRecordAndSendAudioData is called.
            thingAiStream.startRecordAndSendAudioData(params.sessionId, params.dataChannel, userData, recordParams, saveFile, new StreamResultCallback() {
                @Override
                public void onSuccess() {
                    L.i(TAG, "startRecordAndSendAudioData: SUCCESS - Recording and sending audio started successfully for sessionId=" + params.sessionId);
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    L.e(TAG, "startRecordAndSendAudioData: ERROR - Failed to start recording and sending audio, code=" + errorCode +
                            ", message=" + errorMessage + ", sessionId=" + params.sessionId);
                    TUNIResultUtil.error(fail, errorCode, errorMessage);
                }
            });
        } catch (Exception e) {
            L.e(TAG, "startRecordAndSendAudioData: EXCEPTION - " + e.getMessage() + ", sessionId=" + params.sessionId, e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "Failed to start recording and sending audio: " + e.getMessage());
        }
    }

    /**
     * 停止录音并发送音频数据，并获取录音文件信息
     */
    @Override
    public void stopRecordAndSendAudioData(SendAudioParams params, ITUNIChannelCallback<ThingPluginResult<SendAudioResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            L.i(TAG, "stopRecordAndSendAudioData: START - sessionId=" + params.sessionId +
                    ", dataChannel=" + params.dataChannel + ", userData=" + params.userData);
            // The SDK stop call receives null in place of user data, so params.userData appears
            // only in the log line above.
            thingAiStream.stopRecordAndSendAudioData(params.sessionId, params.dataChannel, null, new StopRecordCallback() {
                @Override
                public void onSuccess(String savedFilePath, int codecType, int sampleRate, int bitDepth, int channels) {
                    // The response is built and success is called on the main thread through
                    // postToMainThread. onError below calls fail directly on the SDK's callback
                    // thread.
                    L.i(TAG, "stopRecordAndSendAudioData: SUCCESS - Recording and sending audio stopped successfully for sessionId=" + params.sessionId);
                    // run on main thread
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            SendAudioResponse response = new SendAudioResponse();
                            response.path = savedFilePath;
                            response.codecType = codecType;
                            response.sampleRate = sampleRate;
                            response.channels = channels;
                            response.bitDepth = bitDepth;

                            TUNIResultUtil.success(success, response);
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    L.e(TAG, "stopRecordAndSendAudioData: ERROR - Failed to stop recording and sending audio, code=" + errorCode +
                            ", message=" + errorMessage + ", sessionId=" + params.sessionId);
                    // Error path: the code and message pass through unchanged, without a thread
                    // hop.
                    TUNIResultUtil.error(fail, errorCode, errorMessage);
                }
            });
        } catch (Exception e) {
            L.e(TAG, "stopRecordAndSendAudioData: EXCEPTION - " + e.getMessage() + ", sessionId=" + params.sessionId, e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "Failed to stop recording and sending audio: " + e.getMessage());
        }
    }

    /**
     * 发送图片数据
     */
    @Override
    public void sendImageData(SendImageDataParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            // Outgoing images are wrapped as a single StreamImage with streamFlag 0, carrying only
            // channel, file path and user data.
            StreamImage streamImage = new StreamImage();
            streamImage.streamFlag = 0;
            streamImage.dataChannel = params.dataChannel;
            streamImage.filePath = params.path;

            String userData = params.userDataJson;
            if (TextUtils.isEmpty(userData) && params.userData != null) {
                userData = ConvertHelper.convertUserData(params.userData);
            }
            // User data goes in as the resolved JSON string, after the same precedence rule as the
            // other send methods.
            streamImage.userData = userData;
            streamImage.dataChannel = params.dataChannel;

            L.i(TAG, "sendImageData: Calling SDK method with sessionId=" + params.sessionId +
                    ", dataChannel=" + params.dataChannel + ", path=" + params.path +
                    ", userData=" + params.userData);
            // The image is referenced by file path; reading and uploading the file happen inside
            // the SDK, and the result comes through the callback.
            thingAiStream.sendImageData(params.sessionId, streamImage, new StreamResultCallback() {
                @Override
                public void onSuccess() {
                    L.i(TAG, "sendImageData: SUCCESS - Image data sent successfully for sessionId=" + params.sessionId);
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    L.e(TAG, "sendImageData: ERROR - Failed to send image data, code=" + errorCode +
                            ", message=" + errorMessage + ", sessionId=" + params.sessionId);
                    TUNIResultUtil.error(fail, errorCode, errorMessage);
                }
            });
        } catch (Exception e) {
            L.e(TAG, "sendImageData: EXCEPTION - " + e.getMessage() + ", sessionId=" + params.sessionId, e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "Failed to send image data: " + e.getMessage());
        }
    }

    /**
     * 发送文本数据
     */
    @Override
    public void sendTextData(SendTextDataParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        try {
            // Log preview of the text: a 250-character text logs its first 100 characters plus
            // "...", and a null text logs "null". The full text is still sent.
            String textPreview = (params.text != null) ?
                    (params.text.length() > 100 ? params.text.substring(0, 100) + "..." : params.text) : "null";

            // Outgoing text is sent as a single message with streamFlag 0, on the given data
            // channel.
            StreamText streamText = new StreamText();
            streamText.streamFlag = 0;
            streamText.text = params.text;

            String userData = params.userDataJson;
            if (TextUtils.isEmpty(userData) && params.userData != null) {
                userData = ConvertHelper.convertUserData(params.userData);
            }
            streamText.userData = userData;
            streamText.dataChannel = params.dataChannel;

            L.i(TAG, "sendTextData: Calling SDK method with sessionId=" + params.sessionId +
                    ", dataChannel=" + params.dataChannel + ", text=" + textPreview);

            // Call SDK method
            thingAiStream.sendTextData(
                    params.sessionId,
                    streamText,
                    new StreamResultCallback() {
                        @Override
                        public void onSuccess() {
                            L.i(TAG, "sendTextData: SUCCESS - Text data sent successfully for sessionId=" + params.sessionId);
                            TUNIResultUtil.success(success);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            L.e(TAG, "sendTextData: ERROR - Failed to send text data, code=" + errorCode +
                                    ", message=" + errorMessage + ", sessionId=" + params.sessionId);
                            TUNIResultUtil.error(fail, errorCode, errorMessage);
                        }
                    }
            );
        } catch (Exception e) {
            L.e(TAG, "sendTextData: EXCEPTION - " + e.getMessage() + ", sessionId=" + params.sessionId, e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "Failed to send text data: " + e.getMessage());
        }
    }

    // ========== Record 相关接口实现 ==========

    /**
     * 查询录音记录列表
     */
    @Override
    public void queryRecordList(RecordListParams params, ITUNIChannelCallback<ThingPluginResult<RecordListResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Logging handles a null params, but the helper call below still receives it as is.
        L.i(TAG, "queryRecordList: start, params: " +
                (params != null ? "offset=" + params.offset + ", limit=" + params.limit
                        + ", sortType=" + params.sortType : "null"));

        // Handed to ThingExecutor, so success and fail fire from the thread that runs the task,
        // without posting to the main thread.
        ThingExecutor.getInstance().excutorCallerRunsPolicy(() -> {
            try {
                // The helper applies offset, limit and sortType. Only a thrown exception turns
                // into fail; a null response is still passed to success.
                RecordListResponse response = dbHelper.queryRecordList(params);
                L.i(TAG, "queryRecordList: success, found " +
                        (response != null && response.records != null ? response.records.size() : 0) + " records");
                TUNIResultUtil.success(success, response);
            } catch (Exception e) {
                L.e(TAG, "queryRecordList: error - " + e.getMessage(), e);
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, e.getMessage());
            }
        });
    }

    /**
     * 删除录音记录列表
     */
    @Override
    public void deleteRecordList(RecordListParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(TAG, "deleteRecordList: start, params: " +
                (params != null ? "id=" + params.id + ", type=" + params.type : "null"));

        ThingExecutor.getInstance().excutorCallerRunsPolicy(() -> {
            try {
                // Deleting zero matching rows counts as success, so an unknown id is not reported
                // as an error; only a negative result fails.
                int result = dbHelper.deleteRecordList(params);
                L.i(TAG, "deleteRecordList: complete, deleted " + result + " records");

                // Success if result >= 0 (SQLite DELETE returns number of affected rows)
                if (result >= 0) {
                    TUNIResultUtil.success(success);
                } else {
                    L.w(TAG, "deleteRecordList: failed with result " + result);
                    TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "delete record list failed");
                }
            } catch (Exception e) {
                L.e(TAG, "deleteRecordList: error - " + e.getMessage(), e);
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, e.getMessage());
            }
        });
    }

    /**
     * 更新录音记录
     */
    @Override
    public void updateRecord(RecordBody params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(TAG, "updateRecord: start, id=" + params.id);

        ThingExecutor.getInstance().excutorCallerRunsPolicy(() -> {
            try {
                // Same rule as delete: zero updated rows is success, and only a negative result or
                // an exception fails.
                int result = dbHelper.updateRecord(params);
                L.i(TAG, "updateRecord: complete, result=" + result);

                if (result >= 0) {
                    TUNIResultUtil.success(success);
                } else {
                    L.w(TAG, "updateRecord: failed with result " + result);
                    TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "update record failed");
                }
            } catch (Exception e) {
                L.e(TAG, "updateRecord: error - " + e.getMessage(), e);
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, e.getMessage());
            }
        });
    }

    /**
     * 插入录音记录
     */
    @Override
    public void insertRecord(RecordBody params, ITUNIChannelCallback<ThingPluginResult<InsertRecordResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(TAG, "insertRecord: start, type=" + params.type + ", data=" +
                (params.data != null ? params.data.substring(0, Math.min(params.data.length(), 50)) + "..." : "null"));

        ThingExecutor.getInstance().excutorCallerRunsPolicy(() -> {
            try {
                // The new row id is returned to the container. Only -1 is treated as failure; any
                // other value, including 0, counts as success.
                long newId = dbHelper.insertRecord(params);

                // For INSERT operations, SQLite returns the new row ID on success, -1 on failure
                if (newId == -1) {
                    L.e(TAG, "insertRecord: failed with SQLite error, returned -1");
                    TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, "Database insert operation failed");
                    return;
                }

                L.i(TAG, "insertRecord: success, newId=" + newId);
                InsertRecordResponse result = new InsertRecordResponse();
                result.id = newId;
                TUNIResultUtil.success(success, result);
            } catch (Exception e) {
                L.e(TAG, "insertRecord: error - " + e.getMessage(), e);
                TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, e.getMessage());
            }
        });
    }

    // ========== 语音质量检测相关接口实现 ==========

    /**
     * 注册语音质量检测回调
     */
    @Override
    public void registerRecordAmplitudes(RecordAmplitudesParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // params.count is read for this log before the try, so a null params throws out of this
        // method instead of reaching fail.
        L.i(TAG, "registerRecordAmplitudes: start, count=" + params.count);

        try {
            // The count is passed to the SDK as given. Batches then arrive through the callback
            // until unregisterVoiceAmplitudes is called.
            thingAiStream.registerRecordAmplitudesCallback(params.count, new AudioAmplitudesCallback() {
                @Override
                public void onSuccess(double[] amplitudes) {
                    L.d(TAG, "registerRecordAmplitudes callback: received " +
                            (amplitudes != null ? amplitudes.length : 0) + " amplitudes");

                    RecordAmplitudesBody body = new RecordAmplitudesBody();

                    // Each batch is narrowed from double to float and sent as an
                    // onRecordAmplitudes event. A null array becomes an empty list, so listeners
                    // always receive a list.
                    if (amplitudes != null) {
                        List<Float> list = new ArrayList<>();
                        for (double v : amplitudes) {
                            list.add((float) v);
                        }
                        body.amplitudes = list;
                    } else {
                        body.amplitudes = new ArrayList<>();
                    }
                    onRecordAmplitudes(body);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // SDK errors after registration are only logged: no event is sent and fail is
                    // not called, because success has already been reported.
                    L.e(TAG, "registerRecordAmplitudes error: code=" + errorCode + ", message=" + errorMessage);
                }
            });

            L.i(TAG, "registerRecordAmplitudes: success");
            // Success means the callback was registered, not that any amplitudes have arrived.
            TUNIResultUtil.success(success);
        } catch (Exception e) {
            L.e(TAG, "registerRecordAmplitudes: error - " + e.getMessage(), e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, e.getMessage());
        }
    }

    /**
     * 取消注册语音质量检测回调
     */
    @Override
    public void unregisterVoiceAmplitudes(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(TAG, "unregisterVoiceAmplitudes: start");

        try {
            // Unregistering is synchronous; success follows immediately when the call does not
            // throw.
            thingAiStream.unregisterRecordAmplitudesCallback();

            L.i(TAG, "unregisterVoiceAmplitudes: success");
            TUNIResultUtil.success(success);
        } catch (Exception e) {
            L.e(TAG, "unregisterVoiceAmplitudes: error - " + e.getMessage(), e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, e.getMessage());
        }
    }

    // ========== 远程播报相关接口实现 ==========

    /**
     * 开始播放远程音频
     */
    @Override
    public void startPlayAudio(PlayAudioParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(TAG, "startPlayAudio: start, path=" + params.path + ", codecType=" + params.codecType +
                ", sampleRate=" + params.sampleRate + ", channels=" + params.channels);

        try {
            // Playback parameters left null keep StreamAudio's field defaults, so path is the only
            // value this method always sets.
            StreamAudio streamAudio = new StreamAudio();
            streamAudio.filePath = params.path;
            
            // Set optional parameters if provided
            if (params.codecType != null) {
                streamAudio.codecType = params.codecType;
            }
            if (params.sampleRate != null) {
                streamAudio.sampleRate = params.sampleRate;
            }
            if (params.channels != null) {
                streamAudio.channels = params.channels;
            }
            if (params.bitDepth != null) {
                streamAudio.bitDepth = params.bitDepth;
            }

            // Playback progress comes back as onAudioPlayChanged events carrying the requested
            // path: state 1 from onPlayStart, 4 from onPlayFinish, and 5 plus the error code from
            // onPlayError.
            thingAiStream.startPlayAudio(streamAudio, new AudioPlayCallback() {
                @Override
                public void onPlayFinish() {
                    L.i(TAG, "startPlayAudio: playback finished for " + params.path);

                    AudioPlayChangedBody body = new AudioPlayChangedBody();
                    body.path = params.path;
                    body.state = 4;
                    onAudioPlayChanged(body);
                }

                @Override
                public void onPlayStart() {
                    L.i(TAG, "startPlayAudio: playback started for " + params.path);

                    AudioPlayChangedBody body = new AudioPlayChangedBody();
                    body.path = params.path;
                    body.state = 1;
                    onAudioPlayChanged(body);
                }

                @Override
                public void onPlayError(int errorCode, String errMsg) {
                    L.e(TAG, "startPlayAudio error: code=" + errorCode + ", message=" + errMsg);

                    AudioPlayChangedBody body = new AudioPlayChangedBody();
                    body.path = params.path;
                    body.code = errorCode;
                    body.state = 5;
                    onAudioPlayChanged(body);
                }
            });

            L.i(TAG, "startPlayAudio: request submitted successfully");
            // Success means the request was handed to the SDK; how playback goes is reported later
            // through the events above, not through these callbacks.
            TUNIResultUtil.success(success);
        } catch (Exception e) {
            L.e(TAG, "startPlayAudio: error - " + e.getMessage(), e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, e.getMessage());
        }
    }

    /**
     * 停止播放远程音频
     */
    @Override
    public void stopPlayAudio(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        L.i(TAG, "stopPlayAudio: start");

        try {
            // Stopping is synchronous. Whether it also fires any of the play callbacks above is up
            // to the SDK.
            thingAiStream.stopPlayAudio();

            L.i(TAG, "stopPlayAudio: success");
            TUNIResultUtil.success(success);
        } catch (Exception e) {
            L.e(TAG, "stopPlayAudio: error - " + e.getMessage(), e);
            TUNIResultUtil.error(fail, TUNIPluginError.BizKIT_AI_STREAM_KIT_INTERNAL_ERROR, e.getMessage());
        }
    }

    @Override
    public void onEventReceived(EventBody data) {
        // Each on* method from here on logs, posts to the main thread, and sends on the event bus
        // only if the container context still exists when the runnable runs, so events posted
        // after teardown are dropped.
        L.i(TAG, "onEventReceived: eventId=" + data.eventId + ", eventType=" + data.eventType +
                ", sessionId=" + data.sessionId + ", userData size="
                + ", userData " +data.userData);
        // Posting keeps the event-bus send on the main thread even though the listener may be
        // called from SDK threads.
        postToMainThread(() -> {
            if (getUniContext() != null) {
                TUNIEventBus.sendEvent(getUniContext(), EVENT_PREFIX + ".onEventReceived", data);
            }
        });
    }

    @Override
    public void onAudioReceived(AudioBody data) {
        // sessionIdList is never null when it comes from the listener, which always builds a list,
        // but the check here also covers bodies built elsewhere.
        L.i(TAG, "onAudioReceived: path=" + data.path + ", dataChannel=" + data.dataChannel +
                ", streamFlag=" + data.streamFlag + ", sessionIds=" + (data.sessionIdList != null ? String.join(",", data.sessionIdList) : "null") + ", userData " +data.userData);
        postToMainThread(() -> {
            if (getUniContext() != null) {
                TUNIEventBus.sendEvent(getUniContext(), EVENT_PREFIX + ".onAudioReceived", data);
            }
        });
    }

    @Override
    public void onImageReceived(ImageBody data) {
        L.i(TAG, "onImageReceived: path=" + data.path + ", dataChannel=" + data.dataChannel +
                ", streamFlag=" + data.streamFlag + ", format=" + data.format +
                ", size=" + data.width + "x" + data.height + ", sessionIds=" + (data.sessionIdList != null ? String.join(",", data.sessionIdList) : "null") + ", userData " +data.userData);
        postToMainThread(() -> {
            if (getUniContext() != null) {
                TUNIEventBus.sendEvent(getUniContext(), EVENT_PREFIX + ".onImageReceived", data);
            }
        });
    }

    @Override
    public void onTextReceived(TextBody data) {
        // Same 100-character log preview as sendTextData; the event itself carries the full text.
        String textPreview = data.text != null ?
                (data.text.length() > 100 ? data.text.substring(0, 100) + "..." : data.text) : "null";
        L.i(TAG, "onTextReceived: dataChannel=" + data.dataChannel + ", streamFlag=" + data.streamFlag + ", sessionIds=" + (data.sessionIdList != null ? String.join(",", data.sessionIdList) : "null") +
                ", text=" + textPreview + ", userData " + data.userData);
        postToMainThread(() -> {
            if (getUniContext() != null) {
                TUNIEventBus.sendEvent(getUniContext(), EVENT_PREFIX + ".onTextReceived", data);
            }
        });

    }

    @Override
    public void onConnectStateChanged(ConnectStateBody data) {
        // Connection state events are forwarded unchanged; the container interprets the state and
        // code.
        L.i(TAG, "onConnectStateChanged: connectionId=" + data.connectionId +
                ", connectState=" + data.connectState + ", code=" + data.code);
        postToMainThread(() -> {
            if (getUniContext() != null) {
                TUNIEventBus.sendEvent(getUniContext(), EVENT_PREFIX + ".onConnectStateChanged", data);
            }
        });
    }

    @Override
    public void onSessionStateChanged(SessionStateBody data) {
        // Session state events follow the same route, one event per SDK change.
        L.i(TAG, "onSessionStateChanged: sessionId=" + data.sessionId + ", sessionState=" + data.sessionState + ", code=" + data.code);
        postToMainThread(() -> {
            if (getUniContext() != null) {
                TUNIEventBus.sendEvent(getUniContext(), EVENT_PREFIX + ".onSessionStateChanged", data);
            }
        });
    }

    @Override
    public void onRecordAmplitudes(RecordAmplitudesBody data) {
        // Amplitude events are forwarded without logging, unlike the other forwarders.
        postToMainThread(() -> {
            if (getUniContext() != null) {
                TUNIEventBus.sendEvent(getUniContext(), EVENT_PREFIX + ".onRecordAmplitudes", data);
            }
        });
    }

    @Override
    public void onAudioPlayChanged(AudioPlayChangedBody data) {
        // Only the path is logged; the state and error code travel in the event body.
        L.i(TAG, "onAudioPlayChanged: path=" + data.path);
        postToMainThread(() -> {
            if (getUniContext() != null) {
                TUNIEventBus.sendEvent(getUniContext(), EVENT_PREFIX + ".onAudioPlayChanged", data);
            }
        });
    }

    @Override
    public void onRecordAndSendAudioFail(RecordAndSendAudioFailBody data) {
        // Logged at error level, then forwarded like the other events.
        L.e(TAG, "onRecordAndSendAudioFail: code=" + data.code);
        postToMainThread(() -> {
            if (getUniContext() != null) {
                TUNIEventBus.sendEvent(getUniContext(), EVENT_PREFIX + ".onRecordAndSendAudioFail", data);
            }
        });
    }

    /**
     * Handler.post always queues the runnable on the main looper, even when called from the main
     * thread, so callers never run it inline and posts keep their queue order.
     */
    private void postToMainThread(Runnable r) {
        handler.post(r);
    }
}
