package com.calverex.smart.panel.common.api.addon

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/**
 * Binds an add-on to its host Activity/Fragment, which is held weakly.
 */
class AddOnBinding(host: LifecycleOwner, env: AddOnEnv, arguments: Bundle) {

    /**
     * Held weakly so the binding never keeps a finished Activity or Fragment alive; any lookup may
     * yield null.
     */
    private val hostRef = WeakReference(host)

    val host: LifecycleOwner?
        get() = hostRef.get()

    /**
     * The host Activity, or the Activity of a Fragment host.
     */
    val activity: FragmentActivity?
        get() {
            return when (val host = host) {
                is FragmentActivity -> host
                is Fragment -> host.activity
                else -> null
            }
        }

    val context: Context?
        get() {
            // A Fragment's context is null while it is detached.
            return when (val host = host) {
                is AppCompatActivity -> host
                is Fragment -> host.context
                else -> null
            }
        }

    private val fragmentManager: FragmentManager?
        get() {
            // Fragment hosts use their child manager, so add-on fragments live inside that
            // Fragment.
            return when (val host = hostRef.get()) {
                is AppCompatActivity -> host.supportFragmentManager
                is Fragment -> host.childFragmentManager
                else -> null
            }
        }

    private fun findHostViewById(viewId: Int): View? {
        return when (val host = hostRef.get()) {
            is AppCompatActivity -> host.findViewById(viewId)
            is Fragment -> host.view?.findViewById(viewId)
            else -> null
        }
    }

    /**
     * Environment the add-on runs in (RN app or mini app, panel or not) and its view containers
     */
    val env = env

    /**
     * Arguments passed to the add-on
     */
    val arguments: Bundle = arguments

    var firstBinding: Boolean = false

    /**
     * Adds the fragment to the default view container
     */
    fun attach(fragment: Fragment, tag: String? = null): Boolean {
        // Returns false for a collected or destroyed host instead of committing to a dead
        // FragmentManager.
        val owner = host ?: return false
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return false
        }
        env.viewContainerIds[AddOnEnv.ViewContainerType.DEFAULT]?.let {
            // Commits synchronously and allows state loss, so it also works after state is saved;
            // a null manager yields false.
            fragmentManager?.beginTransaction()
                ?.add(it, fragment, tag)
                ?.commitNowAllowingStateLoss()
                ?: return false
            return true
        }
        // Reached only when no DEFAULT container id is configured.
        return false
    }


    /**
     * Finds a fragment of the host by its tag
     */
    fun find(tag: String): Fragment? {
        return fragmentManager?.findFragmentByTag(tag)
    }

    fun findContainerView(
        @AddOnEnv.ViewContainerType containerType: String,
    ): ViewGroup? {
        env.viewContainerIds[containerType]?.let {
            // Null when the type is unmapped, the view is absent, or it is not a ViewGroup.
            return findHostViewById(it) as? ViewGroup
        }
        return null
    }
}
