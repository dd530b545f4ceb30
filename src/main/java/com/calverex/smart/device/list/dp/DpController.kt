package com.calverex.smart.device.list.dp

import android.app.Activity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.util.ConfigUtil
import com.calverex.smart.dp.parser.api.IDpParser

/**
 * Publishes the data points that a page's device cards set.
 */
open class DpController(val activity: Activity) {

    /**
     * Sends [commands] (a dps JSON) to the device of list item [id]; group items publish to each
     * device of the group.
     */
    open fun clientDpOperate(id: String, commands: String, parser: IDpParser<*>) {
        logDevList("DpController => publish $id ${parser.dpId}: $commands")
        val service = serviceOf<AbsDeviceService>() ?: return
        if (ConfigUtil.isDevice(id)) {
            service.publishDps(ConfigUtil.parseDevIdFromUIBeanId(id), commands)
        } else if (ConfigUtil.isGroup(id)) {
            service.publishGroupDps(ConfigUtil.parseGroupIdFromUIBeanId(id), commands)
        }
    }
}
