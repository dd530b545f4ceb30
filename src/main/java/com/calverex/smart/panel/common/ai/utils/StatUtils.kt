/*
 * Reports analytics events through the StatService found in MicroContext's service manager. Each
 * event carries the device id, product id and uiid read from an optional Bundle. The constants are
 * the event ids callers pass as eventId.
 */
package com.calverex.smart.panel.common.ai.utils

import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

object StatUtils {
    /*  直接拉起 ai 协议  */
    const val PULL_AI_AGENT = "thing_RmHnjKcr4c4R2F42xpJ4nSjp0OGu1QM3"
    /*  拉起 ai 协议响应成功  */
    const val PULL_AI_AGENT_SUCCESS = "thing_iBFGExXWJqfeknZDbOj9zKrdI1lJ4Jby"
    /*  悬浮球点击  */
    const val CLICK_AI_FLOATING = "thing_pgFMrMeVTZWNgXCubnEya45RIMK2RFLJ"
    /*  ai 智能体点击  */
    const val CLICK_AI_AGENT = "thing_2MPvD0Zhn8A2uifv1G0v3dGRQGbBcKNG"
    /*  主动触发关闭 dialog  */
    const val CLOSE_AI_DIALOG = "thing_cwY8wAc03KTnkt4zEj0ZztOAH70ZQO8x"
    /*  关闭 ai 空间  */
    const val CLOSE_AI_SPACE = "thing_LyJnCfBzlRHyMQHo9xjhS3d8AXVDEh3z"
    /*  选择三天内不再显示  */
    const val SELECT_3_DAY_NO_SHOW = "thing_F2lBcn9esNxpTR4BZhmHMgkxNphP5Xcm"

    /**
     * 上报
     */
    fun event(eventId: String, bundle: Bundle?) {
        // A null bundle still reports the event, with an empty attribute map.
        val map = HashMap<String, Any>()
        bundle?.let {
            val extraId = bundle.getString("extraId") ?: ""
            val productId = bundle.getString("productId") ?: ""
            val uiid = bundle.getString("uiid") ?: ""

            // extraId wins over devId, and the fallback is read only when extraId is absent or
            // empty; if both are missing the value is an empty string.
            var devId = extraId
            if (TextUtils.isEmpty(devId)) {
                devId = bundle.getString("devId") ?: ""
            }

            // Same fallback for the product id: productId first, then extra_panel_pid.
            var pid = productId
            if (TextUtils.isEmpty(pid)) {
                pid = bundle.getString("extra_panel_pid") ?: ""
            }

            map["devId"] = devId
            map["pid"] = pid
            map["uiid"] = uiid
        }
        val statService = MicroContext.getServiceManager().findServiceByInterface<StatService>(
            StatService::class.java.name
        )
        // When no StatService is registered, the event is dropped without error.
        if (statService != null) {
            statService.eventObjectMap(eventId, map)
        }
    }
}
