/*
 * Receives the firmware list fetched when DevUpgradeListModel.startOta runs for one device. It
 * records the first firmware's type in the model and starts the upgrade through the same plugin,
 * or reports a failure status.
 */
package com.calverex.smart.ota.ui.kit.model

import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils

class StartOtaCallback internal constructor(
    private val otaPlugin: IOtaLogicPlugin,
    private val model: DevUpgradeListModel,
    private val devId: String
) : IThingDataCallback<List<UpgradeInfoBean?>?> {
    override fun onSuccess(firmwares: List<UpgradeInfoBean?>?) {
        ProgressUtils.hideLoadingViewInPage()
        // Only the first entry's type is recorded, and cancelWaitingToWakeUp uses it until
        // onStatusChanged reports another valid type; a null or empty list records nothing but is
        // still passed to startUpgrade.
        firmwares?.firstOrNull()?.let(UpgradeInfoBean::getType)
            ?.let { model.mCurrentOtaTypeMap[devId] = it }
        otaPlugin.startUpgrade(firmwares)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        // status 4 with error code "5015" when the firmware list can't be fetched
        model.dealWithDevOtaStatus(
            DevOtaStatusUIBean(
                4,
                devId,
                "",
                -1,
                "5015",
                ""
            )
        )
        ProgressUtils.hideLoadingViewInPage()
    }
}
