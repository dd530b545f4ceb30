/*
 * Drives the doorbell calling page: initData asks the repository for the device and then either
 * posts it to deviceBean or sets initFailed, while pictureUrl passes the repository's snapshot
 * stream straight through. answer accepts only once: it closes the camera pages, publishes the
 * answer and asks the NavigationHelper to open preview. refuse only publishes the refusal. The
 * helper must be set before answer, or navigation is skipped with a warning; onCleared releases
 * the repository.
 */
package com.calverex.smart.camera.panelimpl.doorbell.image

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.camera.utils.ActivityUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * 可视对讲门铃来电页面 ViewModel
 */
class DoorBellCallingViewModel(
    val devId: String?,
    private val msgType: String?
) : ViewModel() {

    private val repos = DoorBellCallingRepository(devId)
    private var isAccepted = false
    private var navigationHelper: NavigationHelper? = null

    private val _deviceBean = MutableLiveData<DeviceBean>()
    val deviceBean: LiveData<DeviceBean> = _deviceBean

    private val _initFailed = MutableLiveData<Boolean>()
    val initFailed: LiveData<Boolean> = _initFailed

    val pictureUrl: LiveData<PictureData> = repos.pictureUrl

    fun setNavigationHelper(helper: NavigationHelper) {
        this.navigationHelper = helper
    }

    fun initData() {
        repos.initDeviceBean { bean, success ->
            if (!success) {
                _initFailed.postValue(true)
            } else {
                _deviceBean.postValue(bean)
            }
        }
    }

    fun answer() {
        // Repeated answer taps publish and navigate only once; refuse has no such guard.
        if (isAccepted) return
        isAccepted = true

        ActivityUtils.finishCamera()

        // No callbacks are passed, so navigation starts right away without waiting for the publish
        // to succeed.
        repos.answer()
        navigateToPreview()
    }

    fun refuse() {
        repos.refuse()
    }

    private fun navigateToPreview() {
        val eventMap = mutableMapOf<String, Any>()
        eventMap["type"] = "preview"

        // Helper exceptions are logged rather than rethrown, and a null devId is passed on as an
        // empty string.
        navigationHelper?.let { helper ->
            try {
                helper.navigateToPreview(devId ?: "", eventMap)
            } catch (e: Exception) {
                L.e(TAG, "NavigationHelper failed: ${e.message}", e)
            }
        } ?: run {
            L.w(TAG, "NavigationHelper is null")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the device listener so that no snapshots are posted after the page is gone.
        repos.onDestroy()
        navigationHelper = null
    }

    companion object {
        private const val TAG = "DoorBellCallingVM"
    }

    /**
     * 页面跳转协议
     */
    interface NavigationHelper {
        fun navigateToPreview(devId: String, eventMap: Map<String, Any>)
    }
}
