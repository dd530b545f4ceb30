/*
 * Top-level logging shortcuts, compiled into a Java class named ActivatorLog. They forward to L
 * with the tag ThingActivator unless the caller passes another tag.
 */
@file:JvmName("ActivatorLog")

package com.calverex.smart.activator.core.kit.utils

import com.calverex.smart.android.common.utils.L

private const val DEFAULT_TAG = "ThingActivator"

fun logd(message: String, tag: String = DEFAULT_TAG) = L.d(tag, message)

fun logi(message: String, tag: String = DEFAULT_TAG) = L.i(tag, message)

fun logw(message: String, tag: String = DEFAULT_TAG) = L.w(tag, message)

fun loge(message: String, tag: String = DEFAULT_TAG) = L.e(tag, message)
