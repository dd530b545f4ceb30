package com.calverex.smart.personal.center.plug.service

import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.runOnUiThread
import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService
import com.calverex.smart.personal.customer.service.common.Constants
import com.calverex.smart.personal.customer.service.network.NetWork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Red dots by key: the last status of each key, and its observers, told on the main thread. The
 * customer service's unread count comes from the help desk with the token saved at login.
 */
class PersonalRedDotServiceImpl : IPersonalRedDotService() {

    private val observers = HashMap<Int, MutableList<(Boolean) -> Unit>>()
    private val status = HashMap<Int, Boolean>()

    override fun requestCustomerServiceNew(callback: (Int) -> Unit) {
        val token = GlobalMMKVManager.getMMKVManager().getString(Constants.AIHELP_TOKEN, "")
        if (token.isNullOrEmpty()) {
            callback(0)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val count = try {
                val response = NetWork.getUnreadCount(token)
                if (response.code == 200) response.data?.count ?: 0 else 0
            } catch (e: Exception) {
                L.i(TAG, "unread count error: ${e.message}")
                0
            }
            callback(count)
        }
    }

    override fun notifyRedDotStatusChanged(key: Int, visible: Boolean) {
        val list = synchronized(this) {
            status[key] = visible
            observers[key]?.toList().orEmpty()
        }
        runOnUiThread { list.forEach { it(visible) } }
    }

    override fun registerRedDotObserver(key: Int, observer: (Boolean) -> Unit) {
        val last = synchronized(this) {
            observers.getOrPut(key) { ArrayList() }.add(observer)
            status[key]
        }
        if (last != null) {
            runOnUiThread { observer(last) }
        }
    }

    override fun unregisterRedDotObserver(key: Int, observer: (Boolean) -> Unit) {
        synchronized(this) {
            observers[key]?.remove(observer)
        }
    }

    companion object {
        private const val TAG = "PersonalRedDotService"
    }
}
