/*
 * Declares the contract for an AI streaming plugin: connecting to an engine, managing sessions,
 * sending events, text, images and recorded audio, playing audio, and managing voice-record
 * history. Each request except isConnectedSync is asynchronous and reports either through a
 * success callback typed with its response bean or through a separate error callback.
 * isConnectedSync returns its ThingPluginResult directly. The on-prefixed methods at the end take
 * a body bean and return nothing, forming the notifications for state changes and received data.
 * Several request beans are shared, such as ConnectParams, SendAudioParams, RecordListParams and
 * RecordBody.
 */
package com.calverex.smart.plugin.tuniaistreammanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaistreammanager.bean.AudioBody;
import com.calverex.smart.plugin.tuniaistreammanager.bean.AudioPlayChangedBody;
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

/**
 * Both callbacks are passed separately on every asynchronous method; methods whose success
 * callback uses the raw ThingPluginResult carry no typed response data.
 */
public interface ITUNIAIStreamManagerSpec {

    /**
     * 连接引擎
     */
    void connect(ConnectParams params, ITUNIChannelCallback<ThingPluginResult<ConnectResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 断开连接
     */
    void disconnect(DisconnectParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 是否连接
     */
    void isConnected(ConnectParams params, ITUNIChannelCallback<ThingPluginResult<CheckConnectResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 是否连接（同步）
     */
    ThingPluginResult isConnectedSync(ConnectParams params);

    /**
     * 发送事件
     */
    void sendEvent(SendEventParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 创建会话
     */
    void createSession(CreateSessionParams params, ITUNIChannelCallback<ThingPluginResult<CreateSessionResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 关闭会话
     */
    void closeSession(CloseSessionParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 开始原生录音，并发送音频数据
     */
    void startRecordAndSendAudioData(SendAudioParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 停止录音并发送音频数据
     */
    void stopRecordAndSendAudioData(SendAudioParams params, ITUNIChannelCallback<ThingPluginResult<SendAudioResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 监听录音的振幅变化
     */
    void registerRecordAmplitudes(RecordAmplitudesParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 注销监听voice声音的振幅变化
     */
    void unregisterVoiceAmplitudes(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 发送事件开始
     */
    void sendEventStart(SendEventStartParams params, ITUNIChannelCallback<ThingPluginResult<SendEventStartResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 发送事件结束
     */
    void sendEventEnd(SendEventEndParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 发送事件负载结束
     */
    void sendEventPayloadEnd(SendEventPayloadEndParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 发送图像数据
     */
    void sendImageData(SendImageDataParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 发送文本数据
     */
    void sendTextData(SendTextDataParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 发送事件打断
     */
    void sendEventChatBreak(SendEventChatBreakParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 开始播放音频
     */
    void startPlayAudio(PlayAudioParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 停止播放音频
     */
    void stopPlayAudio(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 获取智能体Token
     */
    void queryAgentToken(CreateAgentTokenParams params, ITUNIChannelCallback<ThingPluginResult<CreateAgentTokenResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 查询语音输入记录列表
     */
    void queryRecordList(RecordListParams params, ITUNIChannelCallback<ThingPluginResult<RecordListResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 删除历史记录
     */
    void deleteRecordList(RecordListParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 新增一条历史记录
     */
    void insertRecord(RecordBody body, ITUNIChannelCallback<ThingPluginResult<InsertRecordResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 修改一条历史记录
     */
    void updateRecord(RecordBody body, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * 初始化语音录制器
     */
    void initAudioRecorder(RecordInitParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Notification with no callbacks or return value; the playback change arrives as an
     * AudioPlayChangedBody, a type different from the PlayAudioParams taken by startPlayAudio.
     */
    void onAudioPlayChanged(AudioPlayChangedBody body);

    /**
     * Carries a RecordAmplitudesBody, distinct from the RecordAmplitudesParams given to
     * registerRecordAmplitudes, while unregisterVoiceAmplitudes takes no request bean at all.
     */
    void onRecordAmplitudes(RecordAmplitudesBody body);

    /**
     * Takes a RecordAndSendAudioFailBody; because it is void and has no callback, it reports
     * nothing back to whoever raises it.
     */
    void onRecordAndSendAudioFail(RecordAndSendAudioFailBody body);

    /**
     * Connection state arrives as a ConnectStateBody, a separate type from the
     * CheckConnectResponse that isConnected delivers on request.
     */
    void onConnectStateChanged(ConnectStateBody body);

    /**
     * Incoming events use EventBody, separate from the SendEventParams family used for outgoing
     * events.
     */
    void onEventReceived(EventBody body);

    /**
     * Received audio comes as an AudioBody, a type unrelated to the SendAudioParams used when
     * recording and sending.
     */
    void onAudioReceived(AudioBody body);

    /**
     * Received text comes as a TextBody, separate from the SendTextDataParams used for outgoing
     * text.
     */
    void onTextReceived(TextBody body);

    /**
     * Received images come as an ImageBody, separate from the SendImageDataParams used for
     * outgoing images.
     */
    void onImageReceived(ImageBody body);

    /**
     * Session state arrives as a SessionStateBody, while createSession and closeSession take
     * CreateSessionParams and CloseSessionParams for their requests.
     */
    void onSessionStateChanged(SessionStateBody body);
}
