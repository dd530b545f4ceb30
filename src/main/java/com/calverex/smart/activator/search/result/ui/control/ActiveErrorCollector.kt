/*
 * Forwards each device activation error to the presenter's failureDisplayLogic, unpacking the
 * bean's code, mode, id, retry flag and message in that order.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * @des: activeErrorLiveData
 */
internal class ActiveErrorCollector(
    private val presenter: SearchDeviceListPresenter
): FlowCollector<ThingDeviceActiveErrorBean> {
    override suspend fun emit(value: ThingDeviceActiveErrorBean) {
        val errorDevice = value
        presenter.failureDisplayLogic(
            errorDevice.errCode,
            errorDevice.mode,
            errorDevice.id,
            errorDevice.isCanRetry,
            errorDevice.errMsg
        )
    }

}
