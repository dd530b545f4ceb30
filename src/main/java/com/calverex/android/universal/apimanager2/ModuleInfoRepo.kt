/*
 * Reads a JSON asset that maps module names to module descriptions, then resolves each
 * description's class by name and looks up public methods on that class by reflection.
 * `setContext` must run before anything loads the map, because `appContext` is `lateinit`.
 * `initialize` may run only once, and it can preload every class on a background executor. The
 * module map is built once under double-checked locking on a volatile field. Class lookups are
 * cached in a concurrent map, and the `Any` class stands in as a sentinel for lookups that failed.
 */
package com.calverex.android.universal.apimanager2

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.android.universal.apimanager.TUNIModuleInfo
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.utilscore.logger.ThingLogUtil
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.readText

object ModuleInfoRepo {

    private const val MODULE_INFO_FILE_NAME = "thing_plugin_config.json"
    private const val TAG = "ModuleInfoRepo"

    /**
     * Volatile so the unlocked fast-path read in `ensureModuleInfoMap` sees a map fully built by
     * another thread.
     */
    @Volatile
    private var _moduleInfoMap: Map<String, TUNIModuleInfo>? = null
    private val INVALID_MODULE_INFO = TUNIModuleInfo()

    @Volatile
    private lateinit var appContext: Context
    private val INVALID_MODULE_CLASS = Any::class.java
    /**
     * Sentinel compared by identity in `getModuleMethod`.
     */
    private val INVALID_MODULE_METHOD = invalidMethodPlaceholder()

    private var initialized = AtomicBoolean(false)

    private val moduleClassMap: MutableMap<String, Class<*>> = ConcurrentHashMap()
    private val moduleMethodMap: MutableMap<String, MutableMap<String, Method>> = ConcurrentHashMap()

    fun setContext(context: Context) {
        appContext = context.applicationContext
    }

    fun initialize(eager: Boolean) {
        // A second call throws even when `eager` differs from the first call.
        if (!initialized.compareAndSet(false, true)) {
            throw IllegalStateException("ModuleInfoRepo is already initialized")
        }
        val moduleMap = ensureModuleInfoMap()
        // The preload fills `moduleClassMap` for every key on the computation executor, and
        // `initialize` returns without waiting for it.
        if (eager) ThreadEnv.computation().execute {
            for (key in moduleMap.keys) {
                getModuleClass(key)
            }
        }
    }

    private fun ensureModuleInfoMap(): Map<String, TUNIModuleInfo> {
        // The map is checked again inside the lock, so two first callers racing here still parse
        // the asset only once. If `setContext` was never called, reading `appContext` throws.
        return _moduleInfoMap ?: synchronized(this) {
            _moduleInfoMap ?: readModuleInfoFromAsset(appContext).also { _moduleInfoMap = it }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun readModuleInfoFromAsset(context: Context): Map<String, TUNIModuleInfo> {
        return try {
            val jsonStr = context.assets.open(MODULE_INFO_FILE_NAME).bufferedReader().use { it.readText() }
            val jsonRoot = JSON.parseObject(jsonStr)
            // Expects a root object holding a `thing_plugins` object. A missing key or a non-map
            // value gives an empty map. A value that parses to null becomes `INVALID_MODULE_INFO`,
            // and a non-object value fails the `JSONObject` cast.
            jsonRoot?.get("thing_plugins")
                ?.let { it as? MutableMap<String, Any?> }
                ?.mapValues {
                    JSON.parseObject(
                        (it.value as JSONObject?)?.toJSONString(),
                        TUNIModuleInfo::class.java
                    ) ?: INVALID_MODULE_INFO
                }
                ?: emptyMap()
        } catch (e: Exception) {
            ThingLogUtil.e(TAG, "Failed to read module config from assets: ${e.message}")
            // Any failure here, whether a missing asset, bad JSON or a failed cast, yields an
            // empty map, and `ensureModuleInfoMap` keeps that map without retrying.
            emptyMap()
        }
    }

    fun getModuleClass(moduleName: String): Class<*>? {
        val cachedClass = moduleClassMap[moduleName]
        if (cachedClass != null) {
            return cachedClass.takeIf { it != INVALID_MODULE_CLASS }
        }
        val moduleInfo = ensureModuleInfoMap()[moduleName]
        // Unknown names and unparsed entries are not written to `moduleClassMap`.
        if (moduleInfo == INVALID_MODULE_INFO || moduleInfo == null) return null
        val moduleClass = try {
            // Only `Exception` subclasses are caught, so a `ClassNotFoundException` is logged
            // while `Error`s propagate.
            Class.forName(moduleInfo.name)
        } catch (e: Exception) {
            ThingLogUtil.e(TAG, "Failed to parse module class for $moduleName: ${e.message}")
            null
        }
        // Failures are stored as the sentinel so later calls return null without calling `forName`
        // again.
        moduleClassMap[moduleName] = moduleClass ?: INVALID_MODULE_CLASS
        return moduleClass
    }

    fun getModuleMethod(moduleName: String, methodName: String): Method? {
        val moduleClass = getModuleClass(moduleName) ?: return null
        val cachedMap = moduleMethodMap[moduleName] ?: ConcurrentHashMap()

        val cachedMethod = cachedMap[methodName]
        if (cachedMethod != null) {
            return cachedMethod.takeIf { it !== INVALID_MODULE_METHOD }
        }

        val cachedMethodValue = try {
            // `methods` lists public methods, inherited ones included. With overloads, the first
            // match in that array wins.
            val m = moduleClass.methods.find { it.name == methodName }?.apply { isAccessible = true }
            m
        } catch (e: Exception) {
            ThingLogUtil.e(TAG, "Failed to create method: $moduleName.$methodName", e)
            null
        }
        cachedMap[methodName] = cachedMethodValue ?: INVALID_MODULE_METHOD
        return cachedMethodValue
    }

    fun getModuleMethodsByName(methodName: String): Map<String, Method> {
        // Modules with no class or no such method are dropped. For example, if only module `a` of
        // `a` and `b` defines `init`, the result is `{a: method}`.
        return ensureModuleInfoMap().mapNotNull { (moduleName, _) ->
            val method = getModuleMethod(moduleName, methodName) ?: return@mapNotNull null
            moduleName to method
        }.toMap()
    }

    private fun invalidMethodPlaceholder(): Method {
        return try {
            // `Object.toString` always exists, so the catch cannot run in practice.
            Any::class.java.getMethod("toString")
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("This should never happen")
        }
    }
}
