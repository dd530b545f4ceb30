/*
 * Connects a message-center video player screen to its model. The screen's actions are forwarded
 * to the model: play, pause, resume, stop, voice, speed, download, share, snapshot, MJPEG
 * conversion and delete. Results come back as Android Messages, and handleMessage turns them into
 * view calls. The model is built with the inherited mHandler, so these messages are its only route
 * back to the view. Voice output follows playback: play and resume apply an audio preference after
 * the model call, while stop and pause switch voice off. The owner must call onDestroy to release
 * the model.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.MediaProcessOption;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.model.IMessageCenterVideoPlayModel;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.model.NewMessageCenterVideoPlayModel;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewMessageCenterVideoPlayerPresenter extends BasePresenter {
    /**
     * Log tag that differs from the class name, so log searches must use this string.
     */
    private static final String TAG = "CameraVideoPlayerPresenter";
    /**
     * Receives every UI update; it is set once in the constructor and used in handleMessage
     * without a null check.
     */
    private IMessageCenterVideoPlayView playView;
    /**
     * Does the playback, download, share and network work and reports results back through
     * mHandler.
     */
    private IMessageCenterVideoPlayModel playModel;

    public NewMessageCenterVideoPlayerPresenter(Context context, String devId, IMessageCenterVideoPlayView IVideoPlayView) {
        super(context);
        this.playView = IVideoPlayView;
        // Passing mHandler lets the model's results reach handleMessage; a different handler would
        // cut off every view update.
        playModel = new NewMessageCenterVideoPlayModel(context, devId, mHandler);
    }

    /**
     * Dispatches model results by msg.what, and for most codes arg1 0 is success and 1 is failure.
     * Codes not listed change nothing here, and the base class handler always runs afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10099:
                // Only arg1 0 starts the view; any other arg1 is ignored for this code.
                if (msg.arg1 == 0) {
                    playView.startPlay();
                }
                break;
            case 10100:
                // Progress has no arg1 check, and obj is cast to a Map, so any other obj type
                // throws here.
                playView.updatePlayProgress((Map) msg.obj);
                break;
            case 10102:
                if (msg.arg1 == 0) {
                    playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PAUSE);
                }
                break;
            case 10103:
                if (msg.arg1 == 0) {
                    playView.updatePlayStateView(VideoPlayerController.VideoPlayState.RESUME);
                }
                break;
            case 10104:
                // arg1 0 and 1 lead to different view calls; any other arg1 does nothing.
                if (msg.arg1 == 0) {
                    playView.stopPlay();
                } else if (msg.arg1 == 1) {
                    playView.playError();
                }
                break;
            case 10105:
                if (msg.arg1 == 0) {
                    playView.playVoice(false);
                }
                break;
            case 10110:
                if (msg.arg1 == 0) {
                    playView.playVoice(true);
                }
                break;
            case 10115:
                if (msg.arg1 == 0) {
                    playView.finishPlay();
                } else if (msg.arg1 == 1) {
                    playView.playError();
                }
                break;

            case 10101:
                // The view is set to PLAY before arg1 is checked, so on failure playError runs
                // after the PLAY state update.
                playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PLAY);
                if (msg.arg1 == 1) {
                    L.v(TAG, "play video fail");
                    playView.playError();

                }
                break;
            case 11005:
                // On success the activity is finished first, and then the deleted message id
                // carried in obj is reported.
                if (msg.arg1 == 0) {
                    playView.finishActivity();
                    playView.deleteMessageSuccess((String) msg.obj);

                } else if (msg.arg1 == 1) {
                    playView.deleteMessageFail();
                }
                break;
            case 11006:
                if (msg.arg1 == 0) {
                    playView.cloudBanner((CameraCloudBannerBean) msg.obj);
                }
                break;
            case 11007:
                if (msg.arg1 == 0) {
                    playView.cloudServiceStatus((CloudStatusBean) msg.obj);
                }
                break;
            case 11008:
                // Unlike most codes, any non-zero arg1 counts as failure; obj is logged and a
                // generic fail toast is shown.
                if (msg.arg1 == 0) {
                    playView.showShareDialog();
                } else {
                    L.e(TAG, "share video msg err: " + msg.obj);
                    playView.showToast(R.string.fail);
                }
                break;
            case 11009:
                L.d(TAG, "share video msg progress " + msg.obj);
                // obj must be an Integer, because it is cast and passed unchanged to the share
                // progress view.
                playView.showShareProgress((Integer) msg.obj);
                break;
            case 11010:
                // The share dialog is hidden whatever arg1 is, and only arg1 1 adds a failure
                // toast.
                playView.hideShareDialog();
                if (msg.arg1 == 1) {
                    playView.showToast(R.string.fail);
                }
                break;
            case 11011:
                playView.hideShareDialog();
                break;
            case 11012:
                if (msg.arg1 == 0) {
                    // A successful snapshot carries its saved path in obj.
                    String path = (String) msg.obj;
                    playView.onSnapShootResult(true, path);
                }
                break;
            case 11013:
                // Failure has its own code, needs arg1 1, and reports no path.
                if (msg.arg1 == 1) {
                    playView.onSnapShootResult(false, null);
                }
                break;
            case 11014:
                isPlaying();
                // As with 10101, the PLAY state is shown before the failure check.
                playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PLAY);
                if (msg.arg1 == 1) {
                    L.v(TAG, "play video fail");
                    playView.playError();
                }
                break;
            case 10106:
                // Download codes follow the share pattern: start with an error toast, Integer
                // progress in obj, and end codes that hide the dialog.
                if (msg.arg1 == 0) {
                    playView.showDownloadDialog();
                } else {
                    L.e(TAG, "download video msg err: " + msg.obj);
                    playView.showToast(R.string.fail);
                }
                break;
            case 10107:
                L.d(TAG, "download video msg progress " + msg.obj);
                playView.showDownloadProgress((Integer) msg.obj);
                break;
            case 10108:
                playView.hideDownloadDialog();
                if (msg.arg1 == 1) {
                    playView.showToast(R.string.fail);
                }
                break;
            case 10109:
                playView.hideDownloadDialog();
                break;
            default:
                break;
        }
        // The handled flag returned to the caller comes from BasePresenter, not from the switch
        // above.
        return super.handleMessage(msg);
    }

    public void getCloudBannerInfo(String accountId) {
       // The result arrives later as an 11006 message whose obj is a CameraCloudBannerBean.
       playModel.getCloudBannerInfo(accountId);
    }

    public void queryCloudServiceStatus(String accountId) {
       // The result arrives later as an 11007 message whose obj is a CloudStatusBean.
       playModel.queryCloudServiceStatus(accountId);
    }

    public void generateMonitor(IRegistorIOTCListener listener) {
        playModel.generateMonitor(listener);
    }

    public IThingCloudVideo getCloudVideo() {
        return playModel.obtainCloudVideo();
    }

    public void voicePlay() {
        // Voice is changed only while the model is PLAYING or PAUSED; in any other state the
        // request is silently dropped.
        if (playModel.getPlayState() == NewMessageCenterVideoPlayModel.CloudPlayState.STATE_PLAYING || playModel.getPlayState() == NewMessageCenterVideoPlayModel.CloudPlayState.STATE_PAUSED) {
            playModel.playVideoVoice();
        }
    }

    public void voiceStop() {
        if (playModel.getPlayState() == NewMessageCenterVideoPlayModel.CloudPlayState.STATE_PLAYING || playModel.getPlayState() == NewMessageCenterVideoPlayModel.CloudPlayState.STATE_PAUSED) {
            playModel.stopVideoVoice();
        }
    }

    public boolean isVoicePlaying() {
        return playModel.isVoicePlaying();
    }

    public boolean isPlaying() {
        return playModel.isPlaying();
    }

    public boolean isPlayEnd() {
        // True only in the COMPLETED state, so a paused or idle player reports false.
        return playModel.getPlayState() == NewMessageCenterVideoPlayModel.CloudPlayState.STATE_COMPLETED;
    }

    public boolean isStartIDLE() {
        return playModel.getPlayState() == NewMessageCenterVideoPlayModel.CloudPlayState.STATE_IDLE;
    }

    public void videoPlay(String eventId, int position, String url) {
        // audioPrefer defaults to true, so voice is switched on after playback is requested.
        videoPlay(eventId, position, url, true);
    }

    public void videoPlay(String eventId, int position, String url, boolean audioPrefer) {
        // The model is asked to play first, and voice is set after that.
        playModel.playVideo(eventId, position, url);
        setVoiceByPreference(audioPrefer);
    }

    public void videoPlayCloudData(String fileInfo, int position, boolean audioPrefer) {
        // Starts playback from a file-info string rather than an event id and url, then applies
        // the same voice rule.
        playModel.playCloudDataWithFileInfo(fileInfo, position);
        setVoiceByPreference(audioPrefer);
    }

    public void videoPlayMultiFragments(String fileInfo, int position, boolean audioPrefer) {
        playModel.playVideoMessageWithFileInfo(fileInfo, position);
        setVoiceByPreference(audioPrefer);
    }

    public void downloadMultiFragmentsVideo(String fileInfo) {
        playModel.downloadVideoMessageWithFileInfo(fileInfo);
    }

    /**
     * Calls the model only when the voice state differs from the preference. For example,
     * audioPrefer true with voice already playing makes no call, so playVideoVoice is never
     * repeated.
     */
    private void setVoiceByPreference(boolean audioPrefer) {
        if (audioPrefer && !playModel.isVoicePlaying()) {
            playModel.playVideoVoice();
        } else if (!audioPrefer && playModel.isVoicePlaying()) {
            playModel.stopVideoVoice();
        }
    }

    public void videoStop(int position) {
        // Voice is stopped along with the video, so a later play depends on setVoiceByPreference
        // to turn it back on.
        playModel.stopVideo(position);
        if (playModel.isVoicePlaying()) {
            playModel.stopVideoVoice();
        }
    }

    public void videoResume(int position) {
        // Like videoPlay, this defaults audioPrefer to true, which undoes the voice-off done by
        // videoPause.
        videoResume(true, position);
    }

    public void videoResume(boolean audioPrefer, int position) {
        playModel.resumeVideo(position);
        setVoiceByPreference(audioPrefer);
    }

    public void videoPause(int position) {
        // Pausing also switches voice off when it is on.
        playModel.pauseVideo(position);
        if (playModel.isVoicePlaying()) {
            playModel.stopVideoVoice();
        }
    }

    @Override
    public void onDestroy() {
        // Base teardown runs before the model is destroyed.
        super.onDestroy();
        playModel.onDestroy();
    }

    public void shareVideo(String messageTitle, String messageContent) {
        playModel.shareVideo(messageTitle,messageContent);
    }

    public void cancelShareVideo() {
        playModel.cancelShareVideo();
    }

    public void deleteMessage(String messageId) {
        // The single id is wrapped in a list because the model deletes a list of ids; the outcome
        // arrives as 11005.
        List<String> messageIds = new ArrayList<>();
        messageIds.add(messageId);
        playModel.deleteMessage(messageIds);
    }

    public void onResume() {
        playModel.onResume();
    }

    public void onPause() {
        // Leaving the screen cancels only an active download; playback and sharing are left to the
        // caller.
        if (playModel.isDownloading()) {
            playModel.cancelDownload();
        }
    }

    public void cancelDownload() {
        playModel.cancelDownload();
    }

    public void downloadVideo(String eventId, String storedPath) {
        // Progress and completion come back through the download message codes handled above.
        playModel.downloadVideo(eventId, storedPath);
    }

    public void downloadCloudVideo(String fileInfo, String storedPath, MediaProcessOption mediaProcessOption) {
        playModel.startCloudVideoDownload(fileInfo, storedPath, mediaProcessOption);
    }

    public void snapshot(int timeStamp, String snapshotPath) {
        // The outcome comes back as 11012 with a path, or 11013 on failure.
        playModel.snapshot(timeStamp, snapshotPath);
    }

    public void snapshotWithEnhanced(int timeStamp, String snapshotPath) {
        playModel.snapshotWithEnhanced(timeStamp, snapshotPath);
    }

    public void downloadCloudVideoWithEnhanced(String fileInfo, String storedPath, MediaProcessOption mediaProcessOption) {
        playModel.startCloudVideoDownloadWithEnhanced(fileInfo, storedPath, mediaProcessOption);
    }

    public void startConvertMJPEGVideo(String source, String target, String extra, OperationDelegateCallBack operationDelegateCallBack) {
        // The callback goes straight to the model, so conversion results skip handleMessage.
        playModel.startConvertMJPEGVideo(source, target, extra, operationDelegateCallBack);
    }

    public void cancelConvertMJPEGVideo() {
        playModel.cancelConvertMJPEGVideo();
    }

    public void setPlaybackSpeed(int speed) {
        // The speed value is passed unchanged to the model, and getPlaybackSpeed reads the model's
        // value back.
        playModel.playMultiVideoSpeed(speed);
    }

    public int getPlaybackSpeed() {
        return playModel.getPlaySpeed();
    }

    public int getSdkProvider() {
        // Returns the constant 2 without asking the model.
        return 2;
    }
}
