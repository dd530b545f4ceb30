package com.calverex.smart.common.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs [onActive] when the owner starts, [onInactive] when it stops and [onDestroy] when it is
 * destroyed (after which nothing more is run).
 */
fun LifecycleOwner.simple(onActive: () -> Unit, onInactive: () -> Unit, onDestroy: () -> Unit) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START -> onActive()
                Lifecycle.Event.ON_STOP -> onInactive()
                Lifecycle.Event.ON_DESTROY -> {
                    source.lifecycle.removeObserver(this)
                    onDestroy()
                }
                else -> {}
            }
        }
    })
}
