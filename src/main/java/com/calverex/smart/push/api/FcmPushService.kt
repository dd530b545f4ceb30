package com.calverex.smart.push.api

import com.calverex.smart.api.service.MicroService

/**
 * The Firebase push channel: its registration token (null when there is none).
 */
abstract class FcmPushService : MicroService() {

    abstract fun getFcmToken(callback: (String?) -> Unit)
}
