/*
 * Routes calls from a container to plugin modules by name, building each module reflectively on
 * first use and caching it, failed builds included. Every public entry point does its work on the
 * invoker's API thread: it runs inline when already there, and otherwise posts to apiHandler,
 * where the posted task checks the destroyed flags again when it runs. Sync calls block the caller
 * on a lock condition until the API thread finishes or the timeout passes. Async calls hand
 * wrapped success and fail callbacks to the module method. Lifecycle events go out to every cached
 * module, and the containerResumed and containerDestroyed flags, written on the API thread, shape
 * later calls and module creation.
 */
package com.calverex.android.universal.apimanager2

import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.android.universal.apimanager.util.ParamTransformUtil
import com.calverex.android.universal.apimanager.util.TUNIChannelCallbackWrapper
import com.calverex.android.universal.apimanager.util.TUNIChannelErrorUtil
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.ITUNIPermissionCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIReportUtils
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.smart.base.utils.ThingFileUtils
import com.calverex.smart.base.utils.ThingPathUtils
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.utilscore.logger.ThingLogUtil
import java.io.File
import java.util.concurrent.TimeUnit

class TUNIApiManagerV2 {

    /**
     * Supplies the API thread, its handler, the lock used by callSync and the destroyed flag that
     * the entry points check.
     */
    private val invoker = ApiInvoker()
    /**
     * Cache keyed by module name; a null value records a module that could not be built, so the
     * build is not retried. It is a plain map with no locking, and the public methods here touch
     * it only from the API thread.
     */
    private val modules = mutableMapOf<String, ThingBaseUniPlugin?>()

    /**
     * True between a resume and the next pause; createModuleByName reads it so a module built
     * while the container is resumed still receives onContainerResume.
     */
    internal var containerResumed = false
    /**
     * Set after the destroy fan-out and never reset here. It makes callSync return null and drops
     * async calls, activity results and permission results, but it does not gate resume, pause or
     * getConstants.
     */
    internal var containerDestroyed = false

    companion object {
        private const val TAG = "TUNIApiManagerV2"
    }

    /**
     * containsKey is used instead of a null check so a cached null is returned as is: the first
     * lookup of an unknown "X" stores X to null, and the second lookup returns null without
     * calling createModuleByName.
     */
    private fun getModuleByName(moduleName: String, context: TUNIContext): ThingBaseUniPlugin? {
        return if (modules.containsKey(moduleName)) {
            modules[moduleName]
        } else {
            createModuleByName(moduleName, context).also { modules[moduleName] = it }
        }
    }

    /**
     * Needs a public constructor taking a TUNIContext, since getConstructor finds only public
     * ones; a missing class, any reflection exception or an instance that is not a
     * ThingBaseUniPlugin all yield null.
     */
    private fun createModuleByName(moduleName: String, context: TUNIContext): ThingBaseUniPlugin? {
        val module = ModuleInfoRepo.getModuleClass(moduleName)
        if (module == null) {
            ThingLogUtil.e(TAG, "Module class for $moduleName not found")
            return null
        }
        try {
            val constructor = module.getConstructor(TUNIContext::class.java)
            return (constructor.newInstance(context) as? ThingBaseUniPlugin)?.also {
                // Brings a late-built module into the resumed state its earlier siblings already
                // received.
                if (containerResumed) {
                    it.onContainerResume()
                }
            }
        } catch (e: Exception) {
            ThingLogUtil.e(TAG, "Failed to create instance of $module for module $moduleName", e)
            return null
        }
    }

    /**
     * Returns the module method's result as a JSON string, or null on a failure, after the
     * container is destroyed, or when the wait times out.
     */
    fun callSync(context: TUNIContext, moduleName: String, methodName: String, params: String?): String? {
        val thread = invoker.apiThread
        // Runs inline on the API thread because posting to its own handler and then waiting would
        // block the only thread that could run the task, so every such call would time out.
        return if (Thread.currentThread() == thread) {
            if (containerDestroyed) {
                null
            } else {
                callSyncInternal(context, moduleName, methodName, params)
            }
        } else {
            // Run on the API thread and wait up to 5 seconds for its result
            val result = arrayOfNulls<Any>(1)
            var done = false
            val condition = invoker.blockingLock.newCondition()
            // The caller takes the lock before posting, so the task's lock at the end cannot
            // signal until awaitNanos has released the lock; a signal sent before the wait began
            // would otherwise be lost.
            invoker.blockingLock.lock()
            invoker.apiHandler.post {
                // containerDestroyed is read when the task runs, not when it is posted, so a
                // destroy that is queued first still turns the call into null.
                result[0] = if (!containerDestroyed) {
                    callSyncInternal(context, moduleName, methodName, params)
                } else {
                    null
                }
                invoker.blockingLock.lock()
                try {
                    done = true
                    condition.signal()
                } finally {
                    invoker.blockingLock.unlock()
                }
            }
            try {
                // If 5 seconds pass, the call returns with result[0] possibly still null. The
                // posted task still runs later, and its result is dropped. A spurious wakeup waits on.
                var nanos = TimeUnit.MILLISECONDS.toNanos(5000L)
                // awaitNanos returns the time left, so the total wait stays about 5 seconds; after
                // a wakeup at 2 seconds, nanos holds about 3 billion and the loop waits the rest.
                while (!done && nanos > 0) {
                    nanos = condition.awaitNanos(nanos)
                }
            } finally {
                invoker.blockingLock.unlock()
            }
            result[0] as String?
        }
    }

    /**
     * Resolves the cached module and the method from ModuleInfoRepo, turns params into the type of
     * the method's first parameter, and serializes the return value with fastjson. A missing
     * module or method, or any exception, is reported as a failed call and gives null.
     */
    internal fun callSyncInternal(context: TUNIContext, moduleName: String, methodName: String, params: String?): String? {
        val module = getModuleByName(moduleName, context)
        if (module == null) {
            TUNIReportUtils.reportTTTFunctionCallFail(context, moduleName, methodName, params, mapOf("errorMsg" to "module $moduleName not found"))
            return null
        }
        val method = ModuleInfoRepo.getModuleMethod(moduleName, methodName)
        if (method == null) {
            TUNIReportUtils.reportTTTFunctionCallFail(context, moduleName, methodName, params, mapOf("errorMsg" to "method $moduleName.$methodName not found"))
            return null
        }
        try {
            // Null or empty params pick the no-argument invoke; anything else picks a one-argument
            // invoke with the decoded bean.
            val result = JSON.toJSONString(if (params != null && !TextUtils.isEmpty(params)) {
                method.invoke(module, ParamTransformUtil.getParamBean(params, method.parameterTypes.firstOrNull()))
            } else {
                method.invoke(module)
            })
            // The success and callback reports are sent only after the invocation and the
            // serialization have both completed without an exception.
            TUNIReportUtils.reportTTTFunctionCallSuccess(context, moduleName, methodName, params)
            TUNIReportUtils.reportTTTFunctionCallback(context, moduleName, methodName, params, result)
            return result
        } catch (e: Exception) {
            ThingLogUtil.e(TAG, "Failed to call $moduleName.$methodName", e)
            // An exception thrown inside the module method arrives wrapped in
            // InvocationTargetException, so errorMsg is the wrapper's message, not the cause's.
            TUNIReportUtils.reportTTTFunctionCallFail(context, moduleName, methodName, params, mapOf("errorMsg" to e.message))
            return null
        }
    }

    /**
     * Results come only through the callbacks; once the invoker or the container is destroyed, the
     * call is dropped and neither callback is invoked.
     */
    fun callAsync(
        context: TUNIContext,
        moduleName: String,
        methodName: String,
        params: String?,
        success: ITUNIChannelCallback<String?>,
        fail: ITUNIChannelCallback<String?>
    ) {
        val thread = invoker.apiThread
        if (Thread.currentThread() == thread) {
            if (invoker.destroyed || containerDestroyed) return
            callAsyncInternal(context, moduleName, methodName, params, success, fail)
        } else {
            invoker.apiHandler.post {
                if (!invoker.destroyed && !containerDestroyed) {
                    callAsyncInternal(context, moduleName, methodName, params, success, fail)
                }
            }
        }
    }

    /**
     * Expects module methods shaped as (bean, success, fail) or (success, fail). A missing module
     * or method is reported and also answered on fail with UNDEFINED_MODULE or UNDEFINED_METHOD.
     */
    internal fun callAsyncInternal(
        context: TUNIContext,
        moduleName: String,
        methodName: String,
        params: String?,
        success: ITUNIChannelCallback<String?>,
        fail: ITUNIChannelCallback<String?>
    ) {
        val module = getModuleByName(moduleName, context)
        if (module == null) {
            TUNIReportUtils.reportTTTFunctionCallFail(context, moduleName, methodName, params, mapOf("errorMsg" to "module $moduleName not found"))
            TUNIChannelErrorUtil.callback(context, moduleName, methodName, params, fail, TUNIPluginError.UNDEFINED_MODULE)
            return
        }
        val method = ModuleInfoRepo.getModuleMethod(moduleName, methodName)
        if (method == null) {
            TUNIReportUtils.reportTTTFunctionCallFail(context, moduleName, methodName, params, mapOf("errorMsg" to "method $moduleName.$methodName not found"))
            TUNIChannelErrorUtil.callback(context, moduleName, methodName, params, fail, TUNIPluginError.UNDEFINED_METHOD)
            return
        }
        // The module receives these wrappers, which carry the call's context, names and params
        // along with the caller's callbacks.
        val successWrapper = TUNIChannelCallbackWrapper(context, moduleName, methodName, params, success)
        val failWrapper = TUNIChannelCallbackWrapper(context, moduleName, methodName, params, fail)
        try {
            if (params != null && !TextUtils.isEmpty(params)) {
                val paramsBean = ParamTransformUtil.getParamBean(params, method.parameterTypes.firstOrNull())
                // A bean that cannot be decoded is answered on fail with INCORRECT_PARAM, with no
                // failed-call report, and the method is not invoked.
                if (paramsBean == null) {
                    TUNIChannelErrorUtil.callback(context, moduleName, methodName, params, fail, TUNIPluginError.INCORRECT_PARAM)
                    return
                } else {
                    method.invoke(module, paramsBean, successWrapper, failWrapper)
                }
            } else {
                method.invoke(module, successWrapper, failWrapper)
            }
            // This success report means only that the invocation returned without throwing; the
            // module may call either callback later.
            TUNIReportUtils.reportTTTFunctionCallSuccess(context, moduleName, methodName, params)
        } catch (e: Exception) {
            // Goes to the raw fail callback, not the wrapper, and a module that throws may already
            // have called one of the wrappers before the throw.
            TUNIChannelErrorUtil.callback(context, moduleName, methodName, params, fail, TUNIPluginError.METHOD_UNKNOWN)
            ThingLogUtil.e(TAG, "Failed to call $moduleName.$methodName", e)
        }
    }

    /**
     * Unlike callAsync, this is not gated by containerDestroyed, only by the invoker's destroyed
     * flag.
     */
    fun getConstants(
        context: TUNIContext,
        success: ITUNIChannelCallback<String>,
        fail: ITUNIChannelCallback<String>
    ) {
        val thread = invoker.apiThread
        if (Thread.currentThread() == thread) {
            if (invoker.destroyed) return
            getConstantsInternal(context, success, fail)
        } else {
            invoker.apiHandler.post {
                if (!invoker.destroyed) {
                    getConstantsInternal(context, success, fail)
                }
            }
        }
    }

    internal fun getConstantsInternal(
        context: TUNIContext,
        success: ITUNIChannelCallback<String>,
        fail: ITUNIChannelCallback<String>
    ) {
        // Collects every module that declares getConstants. Results are keyed by the module's
        // simple class name rather than its module name, and a null return is left out of the map.
        val moduleMap = ModuleInfoRepo.getModuleMethodsByName("getConstants")
        val result = mutableMapOf<String, Any>()
        // Any failure stops the whole call with a single fail and no success: with three modules
        // where the second throws, fail is called once and the third module is never built.
        for ((moduleName, method) in moduleMap) {
            // Builds any module not yet cached, so this call can instantiate every module that has
            // getConstants.
            val module = getModuleByName(moduleName, context)
            if (module != null) {
                try {
                    method.invoke(module)?.also {
                        result[module.javaClass.simpleName] = it
                    }
                } catch (e: Exception) {
                    ThingLogUtil.e(TAG, "Failed to get constant of module: $moduleName", e)
                    TUNIChannelErrorUtil.callback(context, fail, TUNIPluginError.METHOD_UNKNOWN)
                    return
                }
            } else {
                ThingLogUtil.e(TAG, "Failed to get constant of module: $moduleName")
                TUNIChannelErrorUtil.callback(context, fail, TUNIPluginError.METHOD_UNKNOWN)
                return
            }
        }
        // When no module contributes anything, success receives an empty JSON object.
        success.invoke(JSON.toJSONString(result))
    }

    fun onActivityResult(context: TUNIContext, requestCode: Int, resultCode: Int, data: Intent?) {
        val thread = invoker.apiThread
        if (Thread.currentThread() == thread) {
            if (invoker.destroyed || containerDestroyed) return
            onActivityResultInternal(context, requestCode, resultCode, data)
        } else {
            invoker.apiHandler.post {
                if (!invoker.destroyed && !containerDestroyed) {
                    onActivityResultInternal(context, requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * Reaches only modules already built; null entries are skipped, and one module's exception is
     * logged without stopping the rest.
     */
    internal fun onActivityResultInternal(context: TUNIContext, requestCode: Int, resultCode: Int, data: Intent?) {
        for (module in modules.values) {
            if (module == null) continue
            try {
                module.onActivityResult(requestCode, resultCode, data)
            } catch (e: Exception) {
                ThingLogUtil.e(TAG, "Failed to call onActivityResult on ${module.javaClass}", e)
            }
        }
    }

    fun onRequestPermissionsResult(context: TUNIContext, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val thread = invoker.apiThread
        if (Thread.currentThread() == thread) {
            if (invoker.destroyed || containerDestroyed) return
            onRequestPermissionsResultInternal(context, requestCode, permissions, grantResults)
        } else {
            invoker.apiHandler.post {
                if (!invoker.destroyed && !containerDestroyed) {
                    onRequestPermissionsResultInternal(context, requestCode, permissions, grantResults)
                }
            }
        }
    }

    /**
     * Only the module named TUNIAuthorizeManager receives permission results; it is built here if
     * not yet cached, and nothing happens if it does not implement ITUNIPermissionCallback.
     */
    internal fun onRequestPermissionsResultInternal(context: TUNIContext, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val module = getModuleByName("TUNIAuthorizeManager", context)
        if (module is ITUNIPermissionCallback) {
            try {
                (module as ITUNIPermissionCallback).onRequestPermissionsResult(requestCode, permissions, grantResults)
            } catch (e: Exception) {
                ThingLogUtil.e(TAG, "Failed to call onRequestPermissionsResult on ${module.javaClass}", e)
            }
        }
    }

    fun onContainerResume(context: TUNIContext) {
        val thread = invoker.apiThread
        if (Thread.currentThread() == thread) {
            if (invoker.destroyed) return
            onContainerResumeInternal(context)
            // The flag is set after the fan-out, and both run on the API thread, so no module can
            // be built in between and receive onContainerResume twice.
            containerResumed = true
        } else {
            invoker.apiHandler.post {
                if (!invoker.destroyed) {
                    onContainerResumeInternal(context)
                    containerResumed = true
                }
            }
        }
    }

    /**
     * Reports the lifecycle event before notifying the modules.
     */
    internal fun onContainerResumeInternal(context: TUNIContext) {
        TUNIReportUtils.reportTTTLifecycle(context, "onContainerResume")
        for (module in modules.values) {
            if (module == null) continue
            try {
                module.onContainerResume()
            } catch (e: Exception) {
                ThingLogUtil.e(TAG, "Failed to call onContainerResume on ${module.javaClass}", e)
            }
        }
    }

    fun onContainerPause(context: TUNIContext) {
        val thread = invoker.apiThread
        if (Thread.currentThread() == thread) {
            if (invoker.destroyed) return
            onContainerPauseInternal(context)
            // Cleared after the fan-out, so modules built from now on start without an
            // onContainerResume call.
            containerResumed = false
        } else {
            invoker.apiHandler.post {
                if (!invoker.destroyed) {
                    onContainerPauseInternal(context)
                    containerResumed = false
                }
            }
        }
    }

    internal fun onContainerPauseInternal(context: TUNIContext) {
        TUNIReportUtils.reportTTTLifecycle(context, "onContainerPause")
        for (module in modules.values) {
            if (module == null) continue
            try {
                module.onContainerPause()
            } catch (e: Exception) {
                ThingLogUtil.e(TAG, "Failed to call onContainerPause on ${module.javaClass}", e)
            }
        }
    }

    fun onContainerDestroy(context: TUNIContext) {
        val thread = invoker.apiThread
        if (Thread.currentThread() == thread) {
            if (invoker.destroyed) return
            onContainerDestroyInternal(context)
            containerDestroyed = true
        } else {
            invoker.apiHandler.post {
                if (!invoker.destroyed) {
                    onContainerDestroyInternal(context)
                    containerDestroyed = true
                }
            }
        }
    }

    /**
     * Modules are notified but stay cached; later calls are blocked by the containerDestroyed flag
     * that the caller sets.
     */
    internal fun onContainerDestroyInternal(context: TUNIContext) {
        TUNIReportUtils.reportTTTLifecycle(context, "onContainerDestroy")
        for (module in modules.values) {
            if (module == null) continue
            try {
                module.onContainerDestroy()
            } catch (e: Exception) {
                ThingLogUtil.e(TAG, "Failed to call onContainerDestroy on ${module.javaClass}", e)
            }
        }
        // A missing extraEnv or tempDir ends the method here and skips the size check.
        val file = File(context.extraEnv?.tempDir ?: return)
        try {
            // Remove the temp dir once it grows beyond 2 GB
            if (ThingPathUtils.getFolderSize(file) > 2147483648L) {
                ThingFileUtils.delete(file)
            }
        } catch (e: Exception) {
            ThingLogUtil.e("TUNIApiManager", "onContainerDestroy remove temp failed!!!")
        }
    }

    /**
     * Final teardown; it is skipped once the invoker reports itself destroyed, and posted tasks
     * check the same flag before running.
     */
    fun destroy() {
        val thread = invoker.apiThread
        if (Thread.currentThread() == thread) {
            if (invoker.destroyed) return
            destroyInternal()
        } else {
            invoker.apiHandler.post {
                if (!invoker.destroyed) {
                    destroyInternal()
                }
            }
        }
    }

    /**
     * module.destroy is called without a try, so an exception from one module propagates out and
     * leaves later modules, the cache clear and invoker.destroy unrun.
     */
    internal fun destroyInternal() {
        for (module in modules.values) {
            if (module == null) continue
            module.destroy()
        }
        modules.clear()
        invoker.destroy()
    }
}
