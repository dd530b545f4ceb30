/*
 * Loads the device record for devId, then sets up an MQTT camera manager that reports doorbell
 * snapshots, turning each snapshot address into a PictureData (image address plus key) published
 * through pictureUrl. initDeviceBean must run first: it takes the bean from the home data cache or
 * fetches it, then calls initData, whose isInitialized and isDestroyed flags allow only one
 * manager. Addresses arrive both from an initial read and from DOOR_BELL_PICTURE events, and
 * parsePictureUrl takes the key from the address or, for cloudKey addresses, from the cloud
 * secret. answer and refuse publish ipc_doorbell_fb values once the manager exists, and onDestroy
 * detaches the listener.
 */
package com.calverex.smart.camera.panelimpl.doorbell.image

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.camera.base.utils.DeviceInfoUtils
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.event.CameraNotifyEvent
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import java.net.URL
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

/**
 * 可视对讲门铃来电页面数据仓库
 */
class DoorBellCallingRepository(private val devId: String?) {
    
    companion object {
        private const val TAG = "DoorBellCallingRepo"
    }
    
    private var mqttCamera: IThingMqttCameraDeviceManager? = null
    private var deviceBean: DeviceBean? = null
    private var isInitialized = false
    private var isDestroyed = false
    
    private val _pictureUrl = MutableLiveData<PictureData>()
    val pictureUrl: LiveData<PictureData> = _pictureUrl
    
    /**
     * The callback gets the bean and true on success, or null and false when the fetch fails;
     * initData runs before the callback, so the picture flow has already started when the caller
     * hears back.
     */
    fun initDeviceBean(callback: (DeviceBean?, Boolean) -> Unit) {
        val tempDeviceBean = ThingIPCSdk.getHomeProxy()?.getDataInstance()?.getDeviceBean(devId)
        if (tempDeviceBean != null) {
            deviceBean = tempDeviceBean
            initData()
            callback(tempDeviceBean, true)
        } else {
            DeviceInfoUtils.getDeviceBean(devId, object : DeviceInfoUtils.GetDeviceBeanCallback {
                override fun success(bean: DeviceBean?) {
                    deviceBean = bean
                    initData()
                    callback(bean, true)
                }
                
                override fun failed(msg: String?, code: String?) {
                    L.i(TAG, "initDeviceBean fail, msg: $msg, code: $code")
                    callback(null, false)
                }
            })
        }
    }
    
    private fun initData() {
        // Returns early after onDestroy, on a repeat call, or with no bean, so at most one manager
        // and device listener are created.
        if (isDestroyed || isInitialized || deviceBean == null) return
        
        isInitialized = true
        
        // 创建MQTT相机管理器
        mqttCamera = MqttIPCCameraDeviceManager(devId, object : CameraNotifyEvent {
            override fun onEventMainThread(event: CameraNotifyModel) {
                if (event.action == CameraNotifyModel.ACTION.DOOR_BELL_PICTURE) {
                    // The event carries no image; the current picture is read back from the
                    // manager instead.
                    val imageUrl = mqttCamera?.doorBellPicture?.toString()
                    if (imageUrl != null) {
                        parsePictureUrl(imageUrl)
                    }
                }
            }
        })
        
        mqttCamera?.registorThingDeviceListener()
        
        // 初始化图片URL
        val imageUrl = mqttCamera?.doorBellPicture?.toString()
        if (!imageUrl.isNullOrEmpty()) {
            parsePictureUrl(imageUrl)
        }
    }
    
    private fun parsePictureUrl(imageUrl: String) {
        // 解析地址中的加密地址、密钥及云端类型参数
        var encryptUrl = getUrlParameter(imageUrl, "encryptUrl")
        var urlKey = getUrlParameter(imageUrl, "urlKey")
        val cloudType = getUrlParameter(imageUrl, "tyipc")

        // 不带加密地址参数时，直接使用原地址
        if (TextUtils.isEmpty(encryptUrl)) {
            encryptUrl = imageUrl
            urlKey = ""
        }
        
        // For tyipc=cloudKey the urlKey is ignored and the key comes from the asynchronous cloud
        // secret; an empty secret or an error posts nothing.
        if (TextUtils.equals(cloudType, "cloudKey")) {
            ThingIPCSdk.getCloud().createCloudCamera().getCloudSecret(devId, object : IThingResultCallback<String> {
                override fun onSuccess(secret: String?) {
                    if (!TextUtils.isEmpty(secret)) {
                        // postValue is used because the SDK callbacks may not run on the main
                        // thread.
                        _pictureUrl.postValue(
                            PictureData(
                                encryptUrl ?: "",
                                secret ?: ""
                            )
                        )
                    }
            }
            
            override fun onError(errorCode: String?, errorMessage: String?) {
                    L.i(TAG, "getCloudSecret error $errorCode")
            }
        })
        } else {
            _pictureUrl.postValue(
                PictureData(
                    encryptUrl ?: "",
                    urlKey ?: ""
                )
            )
        }
    }
    
    private fun getUrlParameter(url: String, param: String): String? {
        return try {
            if (param == "encryptUrl") {
                val encodedValue = url.split("$param=").getOrNull(1)
                URLDecoder.decode(encodedValue, StandardCharsets.UTF_8.toString())
            } else {
                val queryString = URL(url).query ?: return null
                val params = queryString.split("&")
                    .associate {
                        // A part without "=" throws and the whole lookup returns null; with
                        // duplicate keys, associate keeps the last value.
                        val (key, value) = it.split("=")
                        key to URLDecoder.decode(value, StandardCharsets.UTF_8.toString())
                    }
                params[param]
            }
        } catch (e: Exception) {
            L.i(TAG, "parse URL fail: ${e.message}")
            null
        }
    }
    
    fun answer(success: (() -> Unit)? = null, fail: ((String?, String?) -> Unit)? = null) {
        // When the manager is not yet set up, nothing is sent and neither callback runs.
        mqttCamera?.publishDP("ipc_doorbell_fb", "answered", object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                success?.invoke()
            }
            
            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                fail?.invoke(errorCode, errorMsg)
            }
        })
    }
    
    fun refuse(success: (() -> Unit)? = null, fail: ((String?, String?) -> Unit)? = null) {
        mqttCamera?.publishDP("ipc_doorbell_fb", "refused", object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                success?.invoke()
            }
            
            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                fail?.invoke(errorCode, errorMsg)
            }
        })
    }
    
    fun onDestroy() {
        // Set first so that an initDeviceBean fetch finishing after destruction cannot create a
        // manager.
        isDestroyed = true
        if (deviceBean == null) return
        ThingSmartSdk.getEventBus().unregister(this)
        mqttCamera?.unRegistorThingDeviceListener()
        mqttCamera = null
        isInitialized = false
    }
}
