package com.calverex.smart.homepage.api

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * A named piece of home-page logic that runs when its block is executed. It lives as long as its
 * owner: the home logic service drops it when the owner is destroyed.
 */
abstract class BaseLogicBlock(
    val owner: LifecycleOwner,
    val blockName: String
) {

    /** A unique block replaces the other blocks of its name when added. */
    var isUnique: Boolean = false
        private set

    var priority: Int = 0
        private set

    fun setCustomBehavior(isUnique: Boolean, priority: Int) {
        this.isUnique = isUnique
        this.priority = priority
    }

    fun isAlive(): Boolean = owner.lifecycle.currentState != Lifecycle.State.DESTROYED

    abstract fun run(bundle: Bundle?)

    /** Input that is not a Bundle reaches run as null. */
    open fun runEx(input: Any?) {
        run(input as? Bundle)
    }
}
