/*
 * Repository that watches one camera device through an MQTT device manager, caches its DeviceBean
 * and forwards each device change to an optional DefaultOnDeviceChangedListener. Init creates and
 * registers the manager and looks up the bean. It subscribes to the SDK event bus only when that
 * lookup succeeds; otherwise it finishes the camera screen. As a lifecycle observer, it records
 * the owner on resume, which isFront reads. On destroy it unsubscribes from the event bus and
 * releases the manager. Removal also routes a dialog event to the home page.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.base.R
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager
import com.calverex.smart.camera.panelimpl.binocular.data.listener.DefaultOnDeviceChangedListener
import com.calverex.smart.camera.panelimpl.mvvm.BaseRepository
import com.calverex.smart.camera.utils.ActivityUtils
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.event.CameraNotifyEvent
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel
import com.calverex.smart.p2p.ThingP2PSdk
import com.calverex.smart.sdk.bean.DeviceBean

open class CamBaseMQTTRepository(val devId: String?) : BaseRepository(), OnDeviceChangedListener,
    DefaultLifecycleObserver, CameraNotifyEvent {
    protected var mMQTTCamera: IThingMqttCameraDeviceManager? = null
    /**
     * Null until a lookup succeeds; a later failed lookup leaves the previous value in place.
     */
    protected var mDeviceBean: DeviceBean? = null
    /**
     * Assigned by callers. When it is null, every callback still logs and does its own work.
     */
    var mDeviceChangedListener: DefaultOnDeviceChangedListener? = null
    /**
     * Set only in onResume and never cleared, so isFront depends on the owner's current state, not
     * on this field being null.
     */
    private var mLifecycleOwner: LifecycleOwner? = null


    init {
        mMQTTCamera = MqttIPCCameraDeviceManager(devId, this, 0, this)
        mMQTTCamera?.registorThingDeviceListener()
        val result = resetDeviceBean()
        if (!result) {
            ActivityUtils.finishCamera()
            L.e(TAG, "can not find device:$devId")
        } else {
            // Paired with the unregister call in onDestroy.
            ThingSmartSdk.getEventBus().register(this)
        }
    }

    /**
     * Returns false before the first onResume, because a null owner gives a null state. Once an
     * owner is recorded, it is true only while that owner is RESUMED; after onPause the state is
     * STARTED, which gives false.
     */
    fun isFront(): Boolean {
        val currentState = mLifecycleOwner?.lifecycle?.currentState
        return currentState == Lifecycle.State.RESUMED
    }

    fun obtainDeviceBean(): DeviceBean? {
        return mDeviceBean
    }

    private fun resetDeviceBean(): Boolean {
        val devBean = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)
        return if (devBean != null) {
            mDeviceBean = devBean
            true
        } else {
            L.e(TAG, "resetDeviceBean fail")
            false
        }
    }

    override fun onDeviceDpUpdate(dpCode: String) {
        L.d(TAG, "onDeviceDpUpdate:$dpCode")
        if (mDeviceChangedListener != null) {
            mDeviceChangedListener!!.onDeviceDpUpdate(dpCode)
        }
    }

    override fun onDeviceRemoved() {
        if (mDeviceChangedListener != null) {
            // The listener is notified before the home dialog route runs.
            mDeviceChangedListener!!.onDeviceRemoved()
        }
        L.d(TAG, "onDeviceRemoved")
        val builder = UrlBuilder(AppUtils.getContext(), "home")
        builder.putString(
            "event_type",
            "show_dialog"
        )
        builder.putString(
            "dialog_id",
            "devRemove"
        )
        builder.putString(
            "dialog_txt",
            AppUtils.getContext().getString(R.string.device_has_unbinded)
        )
        UrlRouter.execute(builder)
    }

    override fun onDeviceStatusChanged(online: Boolean) {
        L.d(TAG, "onDeviceStatusChanged:$online")
        if (mDeviceChangedListener != null) {
            // The listener runs before resetDeviceBean, so the cached reference has not yet been
            // refreshed when it is called.
            mDeviceChangedListener!!.onDeviceStatusChanged(online)
        }
        resetDeviceBean()
    }

    override fun onDeviceNetworkStatusChanged(status: Boolean) {
        L.d(TAG, "onDeviceNetworkStatusChanged:$status")
        if (mDeviceChangedListener != null) {
            mDeviceChangedListener!!.onDeviceNetworkStatusChanged(status)
        }
    }

    /**
     * Here the order is reversed: the bean is refreshed and the offer resent before the listener
     * is told.
     */
    override fun onDeviceInfoUpdate() {
        L.d(TAG, "onDeviceInfoUpdate")
        resetDeviceBean()
        // Passes the refreshed bean's id, or null when no bean has ever been found.
        ThingP2PSdk.getP2P().resendOffer(mDeviceBean?.devId)
        if (mDeviceChangedListener != null) {
            mDeviceChangedListener!!.onDeviceInfoUpdate()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        mLifecycleOwner = owner
    }

    override fun onDestroy(owner: LifecycleOwner) {
        ThingSmartSdk.getEventBus().unregister(this)
        mMQTTCamera?.unRegistorThingDeviceListener()
        mMQTTCamera?.onDestroy()
    }


    override fun onEventMainThread(event: CameraNotifyModel?) {

    }


    companion object {
        private const val TAG = "BaseMQTTViewModel"
    }
}
