/*
 * Keeps one process-wide floating camera window for a single device and removes it when it is no
 * longer needed. openFloatWindow checks overlay permission. initConfig then builds the layout and
 * video view once and registers the screen-off, audio-focus, logout and process-lifecycle
 * listeners. closeFloatWindow undoes all of these and drops the views. An activity lifecycle
 * callback tracks live activities in activityStack by their toString names and closes the window
 * when the last one is destroyed. isShowing gates closing, so repeated close calls do nothing.
 */
package com.calverex.smart.camera.floatwindow.utils

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.floatwindow.permission.FloatPermissionManager
import com.calverex.smart.camera.floatwindow.pip.CameraFloatView
import com.calverex.smart.camera.floatwindow.view.FloatLayout
import com.calverex.smart.camera.utils.L
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService
import com.calverex.smart.ipc.panel.api.pip.IFloatWindow
import java.lang.ref.WeakReference

object FloatWindowManager : LifecycleObserver, AbsLoginEventService.LoginEventCallback {
    private const val TAG = "FloatWindowManager"

    /**
     * The application context is kept so closeFloatWindow can unregister the receiver and the
     * lifecycle callbacks after activities are gone.
     */
    private var mApplicationContext: Context? = null
    /**
     * Holds the latest started activity weakly, so the window does not keep it alive;
     * getActivityContext returns null once it is collected.
     */
    internal var mActivityWeak: WeakReference<Activity>? = null
    private var mDevId: String? = null
    private var mAudioManager: AudioManager? = null
    private var mAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener? = null
    private var mAbsLoginEventService: AbsLoginEventService? = null
    private var closeCallback: IFloatWindow? = null
    private var mFloatLayout: FloatLayout? = null
    private var mVideoView: CameraFloatView? = null
    /**
     * Alternates between 1 and 2 on each setWindowSize call, and the new value is passed to the
     * layout's setZoom.
     */
    private var zoomSize: Int = 1

    /**
     * Holds the toString names of the activities seen by the lifecycle callback, with no
     * duplicates; emptying it on a destroy closes the window.
     */
    internal val activityStack: ArrayList<String> = ArrayList()

    var activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    private var mScreenOffBroadcastReceiver: BroadcastReceiver? = null
    /**
     * True from a successful openFloatWindow until the next closeFloatWindow.
     */
    private var isShowing: Boolean = false

    fun setWindowSize() {
        zoomSize = if (zoomSize == 1) {
            2
        } else {
            1
        }
        mFloatLayout?.setZoom(zoomSize)
    }

    private fun initConfig(activity: Activity, devId: String, videoAspectRadio: Float) {
        // Runs before the early return, so every open call re-registers the activity lifecycle
        // callback even when the window already exists.
        initActivityWeak(activity)
        // An existing layout means setup already ran, so a second open reuses the same views and
        // listeners and keeps the earlier mDevId.
        if (mFloatLayout != null) {
            return
        }
        mDevId = devId
        val applicationContext: Context = activity.applicationContext
        mApplicationContext = activity.applicationContext
        registerScreenOffListener(applicationContext)
        registerAudioFocusChangeListener(applicationContext)
        registerLogoutListener()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        mFloatLayout = FloatLayout(applicationContext, videoAspectRadio)
        mVideoView = CameraFloatView(applicationContext, devId)
        mFloatLayout?.addView(mVideoView)
    }

    @JvmOverloads
    fun openFloatWindow(
        activity: Activity,
        devId: String,
        videoAspectRadio: Float = 1.7777778f
    ): Boolean {
        // When the overlay permission check fails, returns false without touching any state, so
        // isShowing stays as it was.
        if (!FloatPermissionManager.getInstance().applyFloatWindow(activity)) {
            return false
        }
        initConfig(activity, devId, videoAspectRadio)
        mFloatLayout?.addToWindow()
        isShowing = true
        return true
    }

    fun isPlayInFloatWindow(devId: String?): Boolean {
        // True only while shown and for the same device id; a null devId matches only when mDevId
        // is also null.
        return isShowing && mDevId == devId
    }

    fun closeFloatWindow() {
        // The guard keeps repeated closes from unregistering the receiver a second time, which
        // unregisterReceiver rejects with an exception.
        if (!isShowing) {
            return
        }
        L.i(TAG, "closeFloatWindow")
        isShowing = false
        // The close callback is told, with the device id, before listeners and views are released.
        closeCallback?.onClosePiPListener(mDevId)
        val appContext = mApplicationContext
        if (appContext is Application) {
            appContext.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        }
        activityStack.clear()
        mApplicationContext?.unregisterReceiver(mScreenOffBroadcastReceiver)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        mAbsLoginEventService?.unregisterLoginEventCallbacks(this)
        mAudioManager?.abandonAudioFocus(mAudioFocusChangeListener)
        mFloatLayout?.removeFromWindow()
        mVideoView?.onDestroy()
        // Clearing the layout lets the next initConfig rebuild the views and register the
        // listeners again.
        mFloatLayout = null
        mVideoView = null
        mActivityWeak = null
    }

    internal fun attachActivity(activity: Activity) {
        val activityName: String = activity.toString()
        // Duplicates are ignored, so the resumed, paused and stopped events that also call this do
        // not grow the list.
        if (activityStack.indexOf(activityName) == -1) {
            activityStack.add(activityName)
            L.i(TAG, "attachActivity,count=" + activityStack.size + "," + activityName)
        }
    }

    internal fun detachActivity(activity: Activity) {
        run {
            // Searches from the end and removes only the first matching name.
            var i = activityStack.size - 1
            while (i >= 0) {
                val name = activityStack[i]
                if (!name.contentEquals(activity.toString())) {
                    i--
                } else {
                    activityStack.remove(name)
                    L.i(TAG, "detachActivity,count=" + activityStack.size + "," + name)
                    // Because run is inline, this returns from detachActivity itself and not only
                    // from the lambda.
                    return
                }
            }
        }
    }

    private fun initActivityWeak(activity: Activity) {
        if (mActivityWeak == null) {
            mActivityWeak = WeakReference(activity)
        }
        // Removes the previous callback first, so repeated opens leave only one callback
        // registered.
        activityLifecycleCallbacks?.let { activity.application?.unregisterActivityLifecycleCallbacks(it) }
        activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                L.i(TAG, "onActivityCreated,$activity")
                attachActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                // Every start moves the weak reference to that activity, so getActivityContext
                // follows the most recently started one.
                mActivityWeak = WeakReference(activity)
                L.i(TAG, "onActivityStarted,$activity")
                attachActivity(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                L.i(TAG, "onActivityResumed,$activity")
                if (mActivityWeak == null) {
                    mActivityWeak = WeakReference(activity)
                }
                attachActivity(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                L.i(TAG, "onActivityPaused,$activity")
                // Because attachActivity ignores names already listed, paused and stopped only
                // re-add an activity that is missing from the list.
                attachActivity(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                L.i(TAG, "onActivityStopped,$activity")
                attachActivity(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                L.i(TAG, "onActivityDestroyed,$activity")
                detachActivity(activity)
                // For example, with two activities listed, destroying one leaves one and the
                // window stays open; destroying the last empties the list and closes the window.
                if (activityStack.isEmpty()) {
                    closeFloatWindow()
                }
            }
        }
        activity.application?.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    fun getActivityContext(): Activity? {
        return mActivityWeak?.get()
    }

    private fun registerScreenOffListener(context: Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        mScreenOffBroadcastReceiver = ScreenOffReceiver()
        context.registerReceiver(mScreenOffBroadcastReceiver, intentFilter)
    }

    private fun registerAudioFocusChangeListener(context: Context) {
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener =
            AudioManager.OnAudioFocusChangeListener { i ->
                L.d(TAG, "onAudioFocusChange $i")
                // Only a transient loss is acted on, and the mode is read 100 ms later through the
                // layout; if the layout is null, nothing is posted and nothing closes.
                if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    mFloatLayout?.postDelayed({
                        val mode = mAudioManager?.mode
                        L.d(TAG, "onAudioFocusChange defer mode = ${mAudioManager?.mode}")
                        if (mode == AudioManager.MODE_IN_CALL
                            || mode == AudioManager.MODE_RINGTONE
                        ) {
                            L.i(TAG, "closeFloatWindow in call or ringtone")
                            closeFloatWindow()
                        }
                    }, 100)
                }
            }
        mAudioFocusChangeListener = onAudioFocusChangeListener
        // Focus is requested for STREAM_VOICE_CALL with AUDIOFOCUS_GAIN. Later focus changes reach
        // the listener above, and closeFloatWindow abandons the focus.
        mAudioManager?.requestAudioFocus(
            onAudioFocusChangeListener,
            AudioManager.STREAM_VOICE_CALL,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    private fun registerLogoutListener() {
        // The cast yields null when no service is found for the interface name, and then no logout
        // callback is registered.
        mAbsLoginEventService =
            MicroServiceManager.getInstance().findServiceByInterface(AbsLoginEventService::class.java.name) as AbsLoginEventService?
        mAbsLoginEventService?.let {
            it.registerLoginEventCallbacks(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        L.i(TAG, "closeFloatWindow app on stop")
    }

    override fun onLogin() {
    }

    override fun onLogout() {
        L.i(TAG, "closeFloatWindow on logout")
        closeFloatWindow()
    }

    fun registerCloseWindowListener(devId: String, callback: IFloatWindow) {
        // Overwrites mDevId as well, which changes the device that isPlayInFloatWindow matches.
        mDevId = devId
        closeCallback = callback
    }
}
