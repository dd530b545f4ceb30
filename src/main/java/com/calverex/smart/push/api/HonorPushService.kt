package com.calverex.smart.push.api

import android.content.Context
import com.calverex.smart.api.service.MicroService

/**
 * Honor's push channel.
 */
abstract class HonorPushService : MicroService() {

    /** Whether the phone's Honor services take pushes; null when it can't tell. */
    abstract fun isSupportHonorService(context: Context): Boolean?
}
