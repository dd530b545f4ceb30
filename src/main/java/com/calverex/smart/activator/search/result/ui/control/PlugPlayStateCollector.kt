/*
 * Takes the plug-play outcome as a device, a code and a message. A non-null device marks the
 * presenter's state as Activated and records it with the tracker. Otherwise the code decides among
 * proactive failure handling, disabling plug-play for the session, or doing nothing.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.activator.ui.kit.analysis.PlugPlayActiveEventTracker
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * @des: plugPlayStateLiveData
 */
internal class PlugPlayStateCollector(
    private val presenter: SearchDeviceListPresenter
): FlowCollector<Triple<DeviceBean?, Int, String?>> {
    override suspend fun emit(value: Triple<DeviceBean?, Int, String?>) {
        val deviceBean: DeviceBean?
        val code: Int
        val msg: String?
        (value).also {
            deviceBean = it.first
            code = it.second
            msg = it.third
        }
        if (deviceBean != null) {
            presenter.logi("plugPlay activated, devId=${deviceBean.devId},uuid=${deviceBean.uuid}")
            presenter.mPlugPlayState = SearchDeviceListPresenter.PlugPlayState.Activated(deviceBean)
            PlugPlayActiveEventTracker.markPlugPlayActivated(deviceBean.devId)
        } else {
            presenter.logi("plugPlay not available code=$code,msg=$msg, fallback to legacy flow")
            // A code of 0 with no device matches neither branch, so only the log line above is
            // written.
            when {
                code != 0 && !presenter.isPlugPlayFallbackCode(code) -> {
                    presenter.handlePlugPlayFirstStepFailureProactively(code, msg)
                }
                presenter.isPlugPlayFallbackCode(code) -> {
                    presenter.disablePlugPlayForSession(
                        "soft fallback code=$code (e.g. schema not preset)"
                    )
                }
            }
        }
    }
}
