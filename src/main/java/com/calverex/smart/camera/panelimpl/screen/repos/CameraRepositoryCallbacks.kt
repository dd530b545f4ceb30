package com.calverex.smart.camera.panelimpl.screen.repos

import com.calverex.smart.asynclib.rx.Attaches.Promise.Resolve
import com.calverex.smart.asynclib.rx.data.Result
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.ipc.yuv.monitor.utils.log.L

/*
 * The camera answers of CameraRepository's calls, turned into the Results its view models read:
 * success is whether the camera did it, failure the camera's error code (0 when done) unless a
 * class says otherwise.
 */

private const val TAG = "ScreenCameraRepository"

/** The answer of a call that gives (done, error code). */
open class ResultCallback(private val resolve: Resolve<Result<Boolean, Int>>) : OperationDelegateCallBack {

    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
        resolve.resolve(Result(true, 0))
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
        L.e(TAG, "${javaClass.simpleName} failed: $errCode")
        resolve.resolve(Result(false, errCode))
    }
}

class ConnectCallback(resolve: Resolve<Result<Boolean, Int>>) : ResultCallback(resolve)

class StartPreviewCallback(resolve: Resolve<Result<Boolean, Int>>) : ResultCallback(resolve)

class StopPreviewCallback(resolve: Resolve<Result<Boolean, Int>>) : ResultCallback(resolve)

class StartAudioTalkCallback(resolve: Resolve<Result<Boolean, Int>>) : ResultCallback(resolve)

class StopAudioTalkCallback(resolve: Resolve<Result<Boolean, Int>>) : ResultCallback(resolve)

class StopVideoTalkCallback(resolve: Resolve<Result<Boolean, Int>>) : ResultCallback(resolve)

class PauseVideoTalkCallback(resolve: Resolve<Result<Boolean, Int>>) : ResultCallback(resolve)

class ResumeVideoTalkCallback(resolve: Resolve<Result<Boolean, Int>>) : ResultCallback(resolve)

/** The clarity the camera streams: (true, clarity) or (false, error code). */
class VideoClarityCallback(private val resolve: Resolve<Result<Boolean, Int>>) : OperationDelegateCallBack {

    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
        val clarity = data?.toIntOrNull()
        resolve.resolve(if (clarity != null) Result(true, clarity) else Result(false, -1))
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
        resolve.resolve(Result(false, errCode))
    }
}

/** On success the clarity that was set comes back in the failure field. */
class SetVideoClarityCallback(
    private val resolve: Resolve<Result<Boolean, Int>>,
    private val clarity: Int
) : OperationDelegateCallBack {

    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
        resolve.resolve(Result(true, clarity))
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
        L.e(TAG, "setVideoClarity $clarity failed: $errCode")
        resolve.resolve(Result(false, errCode))
    }
}

/** (done, whether the speaker is muted now). */
class SetMuteCallback(
    private val resolve: Resolve<Result<Boolean, Boolean>>,
    private val repository: CameraRepository
) : OperationDelegateCallBack {

    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
        resolve.resolve(Result(true, repository.isMuted()))
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
        L.e(TAG, "setMute failed: $errCode")
        resolve.resolve(Result(false, repository.isMuted()))
    }
}

/** A started video talk marks the repository's video talk connected. */
class StartVideoTalkCallback(
    private val repository: CameraRepository,
    resolve: Resolve<Result<Boolean, Int>>
) : ResultCallback(resolve) {

    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
        repository.videoTalkConnected = true
        super.onSuccess(sessionId, requestId, data)
    }
}

/** Nobody waits for a disconnect; it is only logged. */
class DisConnectCallback : OperationDelegateCallBack {

    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
        L.i(TAG, "disconnect done")
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
        L.e(TAG, "disconnect failed: $errCode")
    }
}
