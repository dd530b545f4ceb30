package com.calverex.smart.homepage.aihelper

import com.calverex.smart.personal.customer.service.utils.TokenUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The app's side of the help desk.
 */
object AiHelper {

    /** Brings the user's help-desk token up to date (a new one is saved, a refused one kept). */
    fun syncInfo() {
        CoroutineScope(Dispatchers.IO).launch {
            TokenUtil.getToken()
        }
    }
}
