/*
 * Connects a message-center audio view to an ICameraAudioModel. Public methods forward requests to
 * the model, which reports back through Messages on the presenter's handler. handleMessage turns
 * those Messages into view callbacks and updates two playback flags, and playPauseAudio uses those
 * flags to pick an action. startPlayAudio must run before seekTo or message 10099 do anything,
 * because both read the URL and key it stores. onDestroy stops audio, destroys the model and drops
 * the view.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter

import android.content.Context
import android.os.Message
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean
import com.calverex.smart.camera.base.presenter.BaseCameraPresenter
import com.calverex.smart.ipc.messagecenter.model.CameraAudioModel
import com.calverex.smart.ipc.messagecenter.model.ICameraAudioModel
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.INewMessageCenterAudioView
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean

class NewMessageCenterAudioPresenter(
    context: Context,
    devId: String,
    view: INewMessageCenterAudioView
) : BaseCameraPresenter(context) {

    /**
     * Assigned once in init with the base class's mHandler, so every model result arrives back in
     * handleMessage.
     */
    private var model: ICameraAudioModel? = null
    /**
     * Cleared in onDestroy; every view call goes through ?., so Messages that arrive after
     * destruction update nothing.
     */
    private var mView: INewMessageCenterAudioView? = view
    private var mUrl: String? = null
    private var mEncryptKey: String? = null
    /**
     * Set by the finish message 11004 and cleared whenever playback starts or resumes; it makes
     * playPauseAudio restart rather than resume.
     */
    private var isPlayEnd = false
    private var isPlaying = false

    init {
        model = CameraAudioModel(context, devId, mHandler)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {

            // message deletion result
            11005 -> {
                // Only arg1 values 0 and 1 are handled; any other result reaches the view not at
                // all.
                if (msg.arg1 == 0) {
                    mView?.finishActivity()
                    // The safe cast passes null when obj is not a String.
                    mView?.deleteMessageSuccess(msg.obj as? String?)
                }
                if (msg.arg1 == 1) {
                    mView?.deleteMessageFail()
                }
            }


            // audio playback started
            11001 -> {
                // Any nonzero arg1 counts as a failed start and leaves the view paused.
                if (msg.arg1 == 0) {
                    isPlayEnd = false
                    isPlaying = true
                    mView?.showAudioPlaying()
                } else {
                    isPlaying = false
                    mView?.showAudioPause()
                }
            }

            // audio paused
            11002 -> {
                if (msg.arg1 == 0) {
                    isPlaying = false
                    mView?.showAudioPause()
                }
            }

            // audio resumed
            11003 -> {
                if (msg.arg1 == 0) {
                    isPlayEnd = false
                    isPlaying = true
                    mView?.showAudioPlaying()
                }
            }

            // audio finished or stopped
            11004 -> {
                // Both flags change whatever arg1 is, but only arg1 == 0 also calls onStopAudio on
                // the model.
                isPlayEnd = true
                isPlaying = false
                if (msg.arg1 == 0) {
                    model?.onStopAudio()
                }
                mView?.showAudioPause()
            }

            // playback progress
            10100 -> {
                mView?.updatePlayProgress(msg.obj as Map<String, Long>)
            }

            // start playing the current audio
            10099 -> {
                // Does nothing until startPlayAudio has stored both the URL and the key.
                if (mUrl != null && mEncryptKey != null) {
                    playAudio(mUrl!!, mEncryptKey!!)
                }
            }

            // cloud banner info
            11006 -> {
                if (msg.arg1 == 0) {
                    mView?.cloudBanner(msg.obj as CameraCloudBannerBean)
                }
            }

            // cloud service status
            11007 -> {
                if (msg.arg1 == 0) {
                    mView?.cloudServiceStatus(msg.obj as CloudStatusBean)
                }
            }
        }
        // Every Message, handled here or not, is also passed to the base class, and its result is
        // returned.
        return super.handleMessage(msg)
    }

    fun getCloudBannerInfo(deviceId: String) {
        model?.getCloudBannerInfo(deviceId)
    }

    fun queryCloudServiceStatus(deviceId: String) {
        model?.queryCloudServiceStatus(deviceId)
    }

    fun startPlayAudio(audioUrl: String, encryptKey: String) {
        mUrl = audioUrl
        mEncryptKey = encryptKey
        // With both flags false, a playPauseAudio call that arrives before the start message 11001
        // falls through to resumeAudio.
        isPlayEnd = false
        isPlaying = false
        playAudio(audioUrl, encryptKey)
    }

    /**
     * Example: after 11004, isPlayEnd is true and a tap replays; while playing, a tap pauses;
     * after a pause, a tap resumes.
     */
    fun playPauseAudio(audioUrl: String, encryptKey: String) {
        when {
            isPlayEnd -> playAudio(audioUrl, encryptKey)
            isPlaying -> pauseAudio()
            else -> resumeAudio()
        }
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    fun isPlayEnded(): Boolean {
        return isPlayEnd
    }

    override fun onResume() {
        model?.onResume()
    }

    override fun onPause() {
        model?.onPause()
        // The pause is requested even when nothing is playing.
        pauseAudio()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAudio()
        model?.onDestroy()
        mView = null
    }

    fun deleteMessage(id: List<String>) {
        model?.deleteMessage(id)
    }

    fun seekTo(progress: Int) {
        // Uses the stored URL and key rather than any newly passed ones, and hands progress to the
        // model unchanged.
        if (mUrl != null && mEncryptKey != null) {
            model?.playAudio(mUrl!!, mEncryptKey!!, progress)
        }
    }

    private fun playAudio(audioUrl: String, encryptKey: String) {
        model?.playAudio2(audioUrl, encryptKey)
    }

    fun pauseAudio() {
        model?.pauseAudio()
    }

    fun resumeAudio() {
        model?.resumeAudio()
    }

    fun stopAudio() {
        model?.stopAudio()
    }

    fun setMute(mute: Int) {
        model?.setMute(mute)
    }
}
