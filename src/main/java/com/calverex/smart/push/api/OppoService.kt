/*
 * Subclasses supply isSupportOppoPush, a non-null Boolean, unlike Honor's nullable answer.
 */
package com.calverex.smart.push.api

import com.calverex.smart.api.service.MicroService

/**
 * Oppo's push channel.
 */
abstract class OppoService : MicroService() {

    abstract fun isSupportOppoPush(): Boolean
}
