package com.calverex.smart.ipc.panel.api.doorbell;

import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The doorbell call screen's camera: its stream, talk-back and sound, the locks it opens, quick
 * replies and voice effects. Callbacks may be null where the caller wants no answer.
 */
public interface IDoorBellDirectCameraPanelModel {

    void generateMonitor(Object monitor);

    boolean inOnline();

    boolean isConnect();

    boolean isPlaying();

    boolean isTalking();

    boolean isMuting();

    /** The doorbell talks one way at a time (hold to talk). */
    boolean isOnlySingleTalk();

    /** 0 two-way talk, 1 one-way talk. */
    int getCallMode();

    String getDeviceName();

    String getDevId();

    String getProductId();

    String getUuid();

    int getSdkProvider();

    void connect(Function0<Unit> success, Function0<Unit> failure);

    void disconnect();

    void startPlay(Function0<Unit> success, Function0<Unit> failure);

    void stopPlay(Function0<Unit> success, Function0<Unit> failure);

    void startTalk(Function0<Unit> success, Function0<Unit> failure);

    void stopTalk(Function0<Unit> success, Function0<Unit> failure);

    void startPlaySound(Function0<Unit> success, Function0<Unit> failure);

    void stopPlaySound(Function0<Unit> success, Function0<Unit> failure);

    /** 1 mutes the doorbell's sound on the phone, 0 plays it. */
    void setMute(int mute);

    /** The lock bound to the doorbell: its device id, or failure when none is bound. */
    void getBindList(Function1<String, Unit> success, Function0<Unit> failure);

    /** Asks the bound lock to open; success carries whether the lock took the request. */
    void openDoorRequest(String lockId, Function1<Boolean, Unit> success, Function0<Unit> failure);

    boolean isSupportRemoteUnlockRequest();

    boolean isSupportRemoteUnlockResult();

    boolean isSupportRemoteUnlockMonitor();

    boolean isSupportRemoteUnlockBluetooth();

    void sendRemoteUnlockCloseRequest();

    /** The locks that the doorbell's DPs drive (after accessLockSupport). */
    List<CameraLockBean> getLockModel();

    void changeLockStatus(String dpCode, boolean value, Function0<Unit> success, Function0<Unit> failure);

    void accessLockSupport(Function0<Unit> success);

    boolean isSupportReply();

    void getReplyData(Function2<Boolean, List<AudioBean>, Unit> callback);

    void replyVoice(String message, Function0<Unit> success, Function0<Unit> failure);

    void getBizCodeByPid(Function1<String, Unit> callback);

    void changeVoice(VoiceTypeBean bean);

    /** Applies the voice effect last chosen for this doorbell and returns its type. */
    int selectLastChangeVoiceMode();

    boolean isSupportHideVoiceChange();

    void onResume();

    void onPause();

    void onDestroy();
}
