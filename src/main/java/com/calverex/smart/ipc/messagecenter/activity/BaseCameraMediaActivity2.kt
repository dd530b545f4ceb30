package com.calverex.smart.ipc.messagecenter.activity

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.basic.wrapper.utils.RandomStringGenerator
import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.camera.base.utils.FamilyManagerUtils
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityMessageMediaNewBinding
import com.calverex.smart.ipc.panel.api.AbsCameraBizService
import com.calverex.smart.ipc.panel.api.cloud.CameraCloudPanelManager
import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Base of the older message media viewers: the screen with the picture panel, the video panel and
 * the top bar (back, title, time, share, download, delete). It reads the message's media
 * ("message_media_url", "url@key"), asks whether the camera tells birds apart for the bird-agent
 * entry, and opens the cloud-storage pages of the device.
 */
abstract class BaseCameraMediaActivity2 : BaseCameraActivity() {

    protected lateinit var binding: CameraActivityMessageMediaNewBinding

    /** The message's media address without its key, and the AES key after its last '@'. */
    protected var playUrl: String = ""
    protected var encryptKey: String = ""

    /** Opened for a message (extra "isMessage", default true): the device's flip applies. */
    protected var isMessage = true

    protected var cloudStatusBean: CloudStatusBean? = null
    protected var cloudHelper: CloudHelper? = null

    protected var birdIdentifyService: RecognitionServiceEnum? = null
    protected var birdAgentVisiable = false
    private var birdRequest = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CameraActivityMessageMediaNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cloudHelper = CloudHelper()
        isMessage = intent.getBooleanExtra("isMessage", true)
        val media = intent.getStringExtra("message_media_url").orEmpty()
        val at = media.lastIndexOf('@')
        playUrl = if (at >= 0) media.substring(0, at) else media
        encryptKey = if (at >= 0) media.substring(at + 1) else ""
        binding.albumTitle.text = intent.getStringExtra("title").orEmpty()
        val date = intent.getLongExtra("message_media_date", 0)
        binding.albumSubtitle.text = if (date == 0L) "" else
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(date * 1000))
        binding.albumBack.setOnClickListener { onBackClick() }
        binding.albumDelete.setOnClickListener { deleteMessage(intent.getStringExtra("message_id")) }
    }

    override fun getPageName(): String = javaClass.simpleName

    /** Shows or hides the bird-agent entry. */
    abstract fun birdAgentEntrance(visiable: Boolean)

    /** Deletes the shown message (extra "message_id"). */
    abstract fun deleteMessage(id: String?)

    /** The top bar's back: closes the screen. */
    open fun onBackClick(): Boolean {
        finish()
        return true
    }

    open fun switchToPortrait() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    open fun switchToLandscape() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun showToast(resId: Int) {
        CameraToastUtil.showToast(this, resId)
    }

    /** Whether the device is a network video recorder (product category "nvr"). */
    protected fun isNVRDevice(devId: String?): Boolean =
        "nvr" == ThingOSDevice.getDeviceBean(devId)?.productBean?.category

    /** Keeps the device's cloud service status for the cloud-playback button. */
    protected fun updateCloudServiceStatus(view: View, bean: CloudStatusBean?) {
        cloudStatusBean = bean
        view.isSelected = bean != null
    }

    /**
     * Asks the cloud whether the camera tells birds apart; the entry shows when it does, and the
     * recognition then counts as running.
     */
    protected fun initBirdService() {
        val service = MicroServiceManager.getInstance()
            .findServiceByInterface(AbsCameraBirdIdentityService::class.java.name) as AbsCameraBirdIdentityService?
        if (service == null || TextUtils.isEmpty(mDevId)) return
        service.initPresenter(mDevId, this)
        val request = ++birdRequest
        service.presenter.getBirdIdentityCapacity(mDevId, object : Business.ResultListener<Boolean> {
            override fun onFailure(response: BusinessResponse?, result: Boolean?, api: String?) {
                L.e(pageName, "bird identity of $mDevId: " + response?.errorCode)
            }

            override fun onSuccess(response: BusinessResponse?, result: Boolean?, api: String?) {
                if (request != birdRequest) return
                birdAgentVisiable = result == true
                birdIdentifyService = if (birdAgentVisiable) RecognitionServiceEnum.RUNNING else RecognitionServiceEnum.NOT_RUNNING
                birdAgentEntrance(birdAgentVisiable)
            }
        })
    }

    /** Drops the answer of a bird question still open. */
    protected fun destroyBirdService() {
        birdRequest++
    }

    /** The bird recognition is bought on the device's cloud-storage pages. */
    protected fun goBuyBirdIdentify() {
        cloudHelper?.openCloudPage(this, mDevId, null)
    }

    /** Opens the device's cloud-storage pages that the cloud names. */
    class CloudHelper {

        /** Cloud playback of the device from the message's time (seconds). */
        fun gotoCloudRouter(activity: Activity, devId: String?, bean: CloudStatusBean?, timeSecond: Int) {
            openCloudPage(activity, devId, "startTime=$timeSecond")
        }

        fun openCloudPage(activity: Activity, devId: String?, extraQuery: String?) {
            val service = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraBizService::class.java.name) as AbsCameraBizService?
            if (service == null || devId == null) return
            service.createCloudCameraInside(devId).getCloudStorageUrlConfig(
                true, FamilyManagerUtils.getCurrentHomeId().toString(), devId,
                RandomStringGenerator.generateRandomRtId(), ThingUtil.getLang(activity),
                object : Business.ResultListener<JSONObject> {
                    override fun onFailure(r: BusinessResponse?, result: JSONObject?, api: String?) {
                        L.e("CloudHelper", "cloud storage pages of $devId: " + r?.errorCode)
                    }

                    override fun onSuccess(r: BusinessResponse?, result: JSONObject?, api: String?) {
                        CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(activity, result, extraQuery)
                    }
                })
        }
    }
}
