/*
 * Abstract view model that watches one camera device, identified by mDevId, through an MQTT device
 * manager and keeps a cached DeviceBean for it. Construction creates the manager, registers its
 * device listener and looks up the bean; if no bean is found, the camera screen is finished. The
 * device callbacks log each event and refresh the bean on status or info changes. On removal they
 * route a dialog event to the home page. onCleared unregisters the listener and then destroys the
 * manager.
 */
package com.calverex.smart.camera.panelimpl.base.vm

import androidx.lifecycle.ViewModel
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.base.R
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager
import com.calverex.smart.camera.utils.ActivityUtils
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.p2p.ThingP2PSdk
import com.calverex.smart.sdk.bean.DeviceBean

abstract class BaseMQTTViewModel(val mDevId: String) : ViewModel(),
    OnDeviceChangedListener {
    var mMQTTCamera: IThingMqttCameraDeviceManager? = null
    /**
     * Stays uninitialized if the first lookup finds nothing, so any read must check isInitialized
     * first, as onDeviceInfoUpdate does.
     */
    lateinit var mDeviceBean: DeviceBean

    companion object {
        private const val TAG = "BaseMQTTViewModel"
    }

    init {
        mMQTTCamera = MqttIPCCameraDeviceManager(mDevId, this, 0, this)
        mMQTTCamera?.registorThingDeviceListener()
        val result = resetDeviceBean()
        // The object is still constructed after finishCamera, so its callbacks may run without a
        // bean.
        if (!result) {
            ActivityUtils.finishCamera()
            L.e(TAG, "can not find device:$mDevId")
        }
    }

    /**
     * Replaces the bean only when the SDK's home data has one for mDevId. On null, any earlier
     * bean is kept and false is returned.
     */
    private fun resetDeviceBean(): Boolean {
        val devBean = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(mDevId)
        return if (devBean != null) {
            mDeviceBean = devBean
            true
        } else {
            L.e(TAG, "resetDeviceBean fail")
            false
        }
    }

    override fun onDeviceDpUpdate(dpCode: String?) {
        L.d(TAG, "onDeviceDpUpdate:$dpCode")
    }

    override fun onDeviceRemoved() {
        L.d(TAG, "onDeviceRemoved")
        // Builds a "home" route whose parameters ask that page to show the device-unbound dialog
        // text.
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
        resetDeviceBean()
    }

    override fun onDeviceNetworkStatusChanged(status: Boolean) {
        L.d(TAG, "onDeviceNetworkStatusChanged:$status")
    }

    override fun onDeviceInfoUpdate() {
        L.d(TAG, "onDeviceInfoUpdate")
        resetDeviceBean()
        // Reading a lateinit property before assignment throws, so the P2P offer is only resent
        // once some lookup has succeeded.
        if (::mDeviceBean.isInitialized) {
            ThingP2PSdk.getP2P().resendOffer(mDeviceBean.devId)
        }
    }

    override fun onCleared() {
        mMQTTCamera?.unRegistorThingDeviceListener()
        mMQTTCamera?.onDestroy()
    }
}
