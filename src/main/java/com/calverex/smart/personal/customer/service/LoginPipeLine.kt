package com.calverex.smart.personal.customer.service

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService
import com.calverex.smart.personal.customer.service.utils.TokenUtil
import com.calverex.smart.thingpackconfig.PackConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginPipeLine : AbstractPipeLineRunnable() {
    override fun run() {
        val aihelpConfig = PackConfig.getString("aihelp_config", "")
        val enable = aihelpConfig.isNotEmpty()
        if (enable) {
            CoroutineScope(Dispatchers.IO).launch {
                // check customer service
                val token = TokenUtil.getToken()
                if (token != null) {
                    val personalService = serviceOf<IPersonalRedDotService>()
                    personalService?.requestCustomerServiceNew { unReadCount ->
                        val haveMessage = unReadCount > 0
                        personalService.notifyRedDotStatusChanged(4, haveMessage)
                    }
                }
                L.i("LoginPipeLine", "fetch aihelp token in login pipeline")
            }
        }
    }
}
