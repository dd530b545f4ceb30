/*
 * Keeps panel add-ons per lifecycle host: initPanelAddons makes them through AddOnFactory, hands
 * each the saved env properties, starts them with an AddOnStartFlow and tears them down when the
 * host is destroyed or bound again. Env properties are stored per env token, so add-ons bound
 * later get them at creation, and each change reaches every bound add-on of that token. The find
 * methods look add-ons up by host or by env token.
 */
package com.calverex.smart.panel.common.service

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.panel.common.api.PanelCommonService
import com.calverex.smart.panel.common.api.PanelGuideSupport
import com.calverex.smart.panel.common.api.addon.AIAgentAddOn
import com.calverex.smart.panel.common.api.addon.AIAgentBarAddOn
import com.calverex.smart.panel.common.api.addon.AddOnBinding
import com.calverex.smart.panel.common.api.addon.AddOnEnv
import com.calverex.smart.panel.common.api.addon.AddOnStartFlow
import com.calverex.smart.panel.common.api.addon.PanelAddOn

/**
 * Binds the add-ons that [AddOnFactory] makes to a panel host (an Activity or Fragment of an RN or
 * mini-app panel): each is created with the env's properties, entered in order through an
 * [AddOnStartFlow], told of property changes, and exited and destroyed with its host.
 */
class PanelCommonServiceImpl : PanelCommonService() {

    /**
     * Pairs a host's binding with the add-ons made for it, so the exit calls get the same binding.
     */
    private class Bound(val binding: AddOnBinding, val addOns: List<PanelAddOn>)

    /**
     * Insertion order is kept, so token lookups in findAddOn search hosts in the order they were
     * bound.
     */
    private val bound = LinkedHashMap<LifecycleOwner, Bound>()

    /** Env properties by env token, kept for add-ons bound later. */
    private val envProperties = HashMap<Any, MutableMap<String, Any?>>()

    private val factory = AddOnFactory()

    /**
     * No guide source is configured in the app, so every check answers without a guide.
     */
    override fun checkGuide(deviceId: String, pid: String, callback: PanelGuideCallback) {
        callback.onPanelGuideResult(deviceId, pid, null)
    }

    override fun initPanelAddons(
        host: LifecycleOwner,
        env: AddOnEnv,
        args: Bundle,
        addOnTypes: Set<Class<out PanelAddOn>>
    ): List<PanelAddOn> {
        // A destroyed host sends no more ON_DESTROY, so add-ons bound to it would never be
        // destroyed.
        if (host.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return emptyList()
        }
        // Binding the same host again first exits and destroys its earlier add-ons.
        destroyPanelAddons(host)
        val binding = AddOnBinding(host, env, args)
        // True only when no other bound host has an equal env.
        binding.firstBinding = bound.values.none { it.binding.env == env }
        val addOns = factory.createAddOns(env, addOnTypes)
        bound[host] = Bound(binding, addOns)
        // Built before onCreateAddOn, so add-ons see properties set for this token before they
        // were bound; only Boolean, Int and String values survive.
        val properties = propertiesBundle(env.token)
        addOns.forEach { it.onCreateAddOn(binding, properties) }
        host.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself first, then releases the host's add-ons.
                    source.lifecycle.removeObserver(this)
                    destroyPanelAddons(source)
                }
            }
        })
        // Entering runs after creation and after the destroy observer is added.
        AddOnStartFlow(binding, addOns).proceed()
        L.i(TAG, "panel add-ons of ${env.token}: ${addOns.map { it.javaClass.simpleName }}")
        return addOns
    }

    /**
     * The AI add-ons in the given container ([AddOnEnv.ViewContainerType.DEFAULT]) as well as the
     * required ones.
     */
    @Deprecated("Use initPanelAddons(LifecycleOwner, AddOnEnv, Bundle, List<Class<out PanelAddOn>>) instead")
    override fun initPanelAddons(
        host: LifecycleOwner,
        env: AddOnEnv,
        args: Bundle,
        containerId: Int
    ): List<PanelAddOn?>? {
        (env.viewContainerIds as? MutableMap<String, Int>)?.put(AddOnEnv.ViewContainerType.DEFAULT, containerId)
        return initPanelAddons(host, env, args, setOf(AIAgentAddOn::class.java, AIAgentBarAddOn::class.java))
    }

    override fun changePanelAddonsEnvProperty(envToken: Any, propKey: String, propValue: Any?) {
        // Stored even when no host is bound, so a later initPanelAddons for this token still sees
        // it.
        envProperties.getOrPut(envToken) { HashMap() }[propKey] = propValue
        bound.values.filter { it.binding.env.token == envToken }.forEach { b ->
            b.addOns.forEach { it.onEnvPropertiesChanged(propKey, propValue) }
        }
    }

    override fun changePanelAddonsEnvProperties(envToken: Any, props: Map<String, Any>) {
        // Applied key by key, so each add-on hears one change per key.
        props.forEach { (key, value) -> changePanelAddonsEnvProperty(envToken, key, value) }
    }

    override fun <T : PanelAddOn> findAddOn(token: Any, addOnType: Class<T>): T? {
        // First match wins: hosts are searched in bind order, and within a host in factory order.
        bound.values.filter { it.binding.env.token == token }.forEach { b ->
            b.addOns.firstOrNull { addOnType.isInstance(it) }?.let { return addOnType.cast(it) }
        }
        return null
    }

    override fun <T : PanelAddOn> findAddOn(host: LifecycleOwner, addOnType: Class<T>): T? {
        return bound[host]?.addOns?.firstOrNull { addOnType.isInstance(it) }?.let { addOnType.cast(it) }
    }

    override fun <T : PanelAddOn> findAddOnByLifecycle(host: LifecycleOwner, addOnType: Class<T>): T? {
        return findAddOn(host, addOnType)
    }

    override fun destroyPanelAddons(host: LifecycleOwner) {
        // Each add-on is exited then destroyed, in creation order; an unknown host does nothing.
        val b = bound.remove(host) ?: return
        b.addOns.forEach {
            it.onExit(b.binding)
            it.onDestroyAddOn()
        }
    }

    /**
     * Checks the panel's guide and hands a found guide to the panel.
     */
    override fun notifyPanelCreated(panelHost: PanelGuideSupport?) {
        // A missing host, device id or product id ends the check silently.
        val host = panelHost ?: return
        val deviceId = host.provideDeviceId() ?: return
        val pid = host.provideProductId() ?: return
        checkGuide(deviceId, pid, object : PanelGuideCallback {
            override fun onPanelGuideResult(deviceId: String, pid: String, guide: PanelGuider?) {
                guide?.let { host.onPanelGuideAvailable(deviceId, pid, it) }
            }
        })
    }

    /**
     * Other value types, including null, are dropped: {a=true, b=1.5, c=null} yields a bundle
     * holding only a.
     */
    private fun propertiesBundle(token: Any?): Bundle {
        val bundle = Bundle()
        envProperties[token]?.forEach { (key, value) ->
            when (value) {
                is Boolean -> bundle.putBoolean(key, value)
                is Int -> bundle.putInt(key, value)
                is String -> bundle.putString(key, value)
            }
        }
        return bundle
    }

    companion object {
        private const val TAG = "PanelCommonService"
    }
}
