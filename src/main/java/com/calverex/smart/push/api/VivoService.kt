/*
 * Subclasses supply isSupportVivoPush, which takes no arguments and returns a non-null Boolean.
 */
package com.calverex.smart.push.api

import com.calverex.smart.api.service.MicroService

/**
 * Vivo's push channel.
 */
abstract class VivoService : MicroService() {

    abstract fun isSupportVivoPush(): Boolean
}
