package com.calverex.smart.common.ktx

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.api.service.MicroServiceManager
import kotlin.reflect.KClass

/** The service registered for [T], or null when none is. */
inline fun <reified T : MicroService> serviceOf(): T? = serviceOf(T::class)

fun <T : MicroService> serviceOf(type: KClass<T>): T? =
    MicroServiceManager.getInstance().findServiceByInterface<T>(type.java.name)
