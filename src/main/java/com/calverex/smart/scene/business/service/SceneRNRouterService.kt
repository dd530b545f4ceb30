/*
 * Keeps the callbacks handed to scene pages, fires each one once when a page reports success or
 * failure, and then asks the home service to clear the scene being edited. saveCallback or
 * saveV2LifecycleCallback must run first. They store a wrapped callback under a router key and
 * push that key on rnPageEnterStack. peekCallback later removes the entry and pops the stack.
 * Separately, attachContext records opened activities by identity hash under ascending keys, so
 * the V2 callbackSuccess and callbackFailure can find the most recent one, and subclasses supply
 * the abstract page openers.
 */
package com.calverex.smart.scene.business.service

import android.app.Activity
import android.os.Bundle
import android.util.SparseIntArray
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.device.IrPanelExtBean
import java.util.Stack

abstract class SceneRNRouterService : MicroService(){

    companion object {
        private const val TAG = "SceneRNRouterService"
        /**
         * Router keys under which callbacks are stored. Both makeKey helpers return the key
         * unchanged, so each key holds at most one pending callback at a time, whichever page
         * saved it.
         */
        const val KEY_CREATE_ACTION_ROUTER = "key_create_action_router"
        const val KEY_EDIT_ACTION_ROUTER = "key_edit_action_router"
        const val KEY_CREATE_CONDITION_ROUTER = "key_create_condition_router"
        const val KEY_EDIT_CONDITION_ROUTER = "key_edit_condition_router"
        const val KEY_PRECONDITION_ROUTER = "key_precondition_router"
        const val KEY_SELECT_PRECONDITION_ROUTER = "key_select_precondition_router"
        const val KEY_SELECT_PLACEMENT_ROUTER = "key_select_placement_router"
        const val KEY_RECOMMEND_DETAIL_ROUTER = "key_recommend_detail_router"
        const val KEY_MANUAL_STYLE_ROUTER = "key_manual_style_router"
        const val KEY_WITHOUT_GATEWAY_ROUTER = "key_without_gateway_router"
        const val KEY_OPEN_NATIVE_FROM_MINI_ROUTER = "key_open_native_from_mini_router"
    }

    var tmpActionList: List<SceneAction> = mutableListOf() //临时缓存的动作列表

    /**
     * 保存回调时标记为true，取出回调后标记为false
     */
    @Deprecated("use rnPageEnterStack instead", ReplaceWith("rnPageEnterStack"))
    var isRNEnter = false

    var tmpIrPanelExtBean : IrPanelExtBean? = null //临时存储的红外面板扩展信息

    var tmpScenarioLibJumpUrl : String ?= null //场景推荐点击Item跳转地址


    /**
     * 与回调表保持同步的页面栈：保存回调时压入key，取出回调时出栈
     */
    var rnPageEnterStack : Stack<String> = Stack<String>()

    /**
     * Pending callbacks by router key, each wrapped before it is stored. Within this class an
     * entry is removed only by peekCallback, which also pops rnPageEnterStack.
     */
    private val callbackMap: MutableMap<String, Callback> =
        mutableMapOf<String, Callback>()


    /**
     * 记录已关联页面的identityHashCode，key依次递增，最后一项即最近关联的页面
     */
    private val attachedContext = SparseIntArray()



    protected fun hasCallback(key: String): Boolean {
        return callbackMap.containsKey(key)
    }

    private fun getCallback(key: String): Callback? {
        return callbackMap[key]
    }

    /**
     * Takes the callback out of the map so it can fire only once, and clears isRNEnter. The pop
     * removes whatever key is on top rather than searching for this key, so the stack mirrors the
     * map only while callbacks are taken out in reverse order of saving (save A, save B, take B,
     * take A). A missing key returns null and changes nothing.
     */
    private fun peekCallback(key: String): Callback? {
        val callback = callbackMap[key]
        if (callback != null) {
            isRNEnter = false
            val remove: Callback? = callbackMap.remove(key)
            // 保持和 RN 队列压栈/回调 一致
            if (remove != null) {
                rnPageEnterStack.pop()
            }
            L.i(
                TAG, "peekCallback suc, key = $key was present in the map? ${remove != null}, " +
                        "callback = $remove, rnPageEnterStack.size = ${rnPageEnterStack.size}, map.keys: ${callbackMap.keys}"
            )
        }
        return callback
    }

    /**
     * A null callback is ignored entirely: no flag is set, no entry is stored and nothing is
     * pushed. A stored callback is wrapped in OneShotRNCallback with its enter flag set to true,
     * which is what lets the callback methods below fire it. Saving under a key that is already
     * present replaces the earlier callback, which is then dropped without being called, while the
     * stack still gets another push.
     */
    protected fun saveCallback(key: String, callback: Callback?) {
        if (callback != null) {
            isRNEnter = true
            val remove: Callback? = callbackMap.put(key, OneShotRNCallback(callback, true))
            rnPageEnterStack.push(key)
            L.i(
                TAG, "saveCallback suc, key = $key was not present in the map? ${remove == null}, " +
                        "rnPageEnterStack.size = ${rnPageEnterStack.size}, map.keys: ${callbackMap.keys}"
            )
        }
    }

    /**
     * 回调与Activity的生命周期绑定，仅支持AppCompatActivity，否则退化为saveCallback
     */
    protected fun saveV2LifecycleCallback(key: String, activity: Activity, callback: Callback?) {
        // Any other Activity falls back to a plain saveCallback, so the callback is not tied to
        // that activity's lifecycle.
        if (activity !is AppCompatActivity) {
            L.e(TAG, "saveV2LifecycleCallback only support AppCompatActivity!!!")
            saveCallback(key, callback)
            return
        }
        if (callback != null) {
            isRNEnter = true
            // Besides the callback and the enter flag, the wrapper receives the activity,
            // callbackMap, the key and this service.
            val remove = callbackMap.put(
                key,
                LifecycleOneShotRNCallback(
                    callback,
                    true,
                    activity,
                    callbackMap,
                    key,
                    this
                )
            )
            rnPageEnterStack.push(key)
            L.i(
                TAG,
                "saveCallback suc, key = $key was not present in the map? ${remove == null}, " +
                        "rnPageEnterStack.size = ${rnPageEnterStack.size}, map.keys: ${callbackMap.keys}"
            )
        }
    }

    // 目前不区分上下文，直接返回原key
    protected fun makeKeyWithContext(key: String, context: Activity): String {
        return key
    }

    // 目前不区分上下文，直接返回原key
    fun makeKeyWithContextId(key: String, contextId: Int): String {
        return key
    }

    /**
     * 关联页面并监听其生命周期，页面ON_DESTROY时自动解除关联
     */
    fun attachContext(context: Activity) {
        // Identity hash rather than equals, so the table stores an int and not the Activity
        // itself.
        val contextId = System.identityHashCode(context)
        L.d(TAG, " attachContext, contextId = $contextId, name = ${context.javaClass.simpleName}")
        // indexOfValue scans the values one by one. A negative result means this activity is not
        // attached yet; attaching the same activity twice only logs an error.
        val isAttach = attachedContext.indexOfValue(contextId)
        if (isAttach < 0) {
            // The new key is one above the largest key, because SparseIntArray keeps keys sorted
            // and keyAt(size - 1) is the largest. With keys 0,1,2 the next key is 3. After
            // detaching 2, the next attach reuses 2. After detaching 0 from 0,1,2, the next key is
            // still 3. Keys therefore follow attach order, and the last entry is the newest page
            // still attached.
            val key = when (attachedContext.size()) {
                0 -> 0
                else -> {
                    val lastContextKey = attachedContext.keyAt(attachedContext.size() - 1)
                    lastContextKey + 1
                }
            }
            attachedContext.put(key, contextId)
            L.i(
                TAG,
                " attachContext, contextId = $contextId put in with Key = $key, ==== now attachedContext = $attachedContext"
            )
            // If the Activity is not a LifecycleOwner, no observer is added and the record stays
            // until detachContext is called explicitly.
            ThreadEnv.ui().execute {
                (context as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        when (event) {
                            Lifecycle.Event.ON_DESTROY -> {
                                L.i(TAG, "detach contextId = $contextId when lifecycle owner destroyed.")
                                // The observer removes itself before detaching, so it gets no
                                // further events from this destroyed owner.
                                source.lifecycle.removeObserver(this)
                                detachContext(context)
                            }
                            else -> {
                                L.i(TAG, "Lifecycle event: $event for contextId = $contextId")
                            }
                        }
                    }
                })
            }
        } else {
            L.e(
                TAG,
                " attachContext, contextId = $contextId already exists in attachedContext"
            )
        }
    }


    /**
     * Looks the activity up by identity hash and deletes its key. An unknown activity, including
     * one already detached on destroy, only logs an error. Deleting leaves a gap in the keys but
     * keeps the order of the rest.
     */
    fun detachContext(context: Activity) {
        val contextId = System.identityHashCode(context)
        L.d(TAG, " detachContext, contextId = $contextId, name = ${context.javaClass.simpleName}")
        val isAttach = attachedContext.indexOfValue(contextId)
        if (isAttach < 0) {
            L.e(
                TAG,
                " detachContext, contextId = $contextId not found in attachedContext"
            )
        } else {
            val key = attachedContext.keyAt(isAttach)
            attachedContext.delete(key)
            L.i(
                TAG,
                " detachContext, contextId = $contextId delete by Key = $key, ==== now attachedContext = $attachedContext"
            )
        }
    }

    /**
     * Returns the context id stored at the largest key, which is the most recently attached page
     * still present. If nothing is attached, it logs an error and returns null.
     */
    private fun findLastIndexContextId() : Int? {
        return when (attachedContext.size() != 0) {
            true -> {
                val lastIndex: Int = attachedContext.size() - 1
                val lastIndexOfKey: Int = attachedContext.keyAt(lastIndex)
                val recordContextId = attachedContext.get(lastIndexOfKey)
                return recordContextId
            }
            false -> {
                L.e(TAG, "No associated context!!! Did you forget to call attachContext?")
                null
            }
        }
    }

    /**
     * 取倒数第二个关联页面的contextId
     */
    protected fun findPrevIndexContextId() : Int? {
        // Needs at least two entries. With keys 0,2,5 it reads index 1, which is key 2, the page
        // attached just before the newest one.
        return when (attachedContext.size() >= 2) {
            true -> {
                val lastIndex: Int = attachedContext.size() - 2
                val lastIndexOfKey: Int = attachedContext.keyAt(lastIndex)
                val recordContextId = attachedContext.get(lastIndexOfKey)
                return recordContextId
            }
            false -> {
                L.e(TAG, "No associated previous context!!! attachedContext.size: ${attachedContext.size()}")
                null
            }
        }
    }


    /**
     * V1的成功回调，需要传入页面上下文
     */
    fun callbackSuccessV1(key: String, activity: Activity, vararg args: Any) {
        // makeKeyWithContext returns the key unchanged, so the activity does not affect which
        // callback is found.
        val realKey = makeKeyWithContext(key, activity)
        val callback = getCallback(realKey)
        // This is the gate. A stored OneShotRNCallback decides by its own enter flag. Anything
        // else, including no callback at all, falls back to isRNEnter. When the gate fails,
        // nothing fires and the edit scene is not cleared.
        var isEnterFromRN = isRNEnter
        if (callback is OneShotRNCallback) {
            isEnterFromRN = callback.isEnterFromRN
            if (!isEnterFromRN) {
                return
            }
        }
        if (!isEnterFromRN) {
            return
        }
        callbackSuccessWithoutClearEditScene(realKey, *args)
        // Reached whenever the gate passes, even when no callback was stored under the key and so
        // nothing fired.
        MicroServiceUtil.getHomeService()?.clearCurEditScene(mBase)
    }

    /**
     * V2的成功回调，使用最近关联页面的上下文
     */
    fun callbackSuccess(key: String, vararg args: Any) {
        var realKey = key
        // With no attached page, the lookup logs an error and the raw key is used. With one,
        // makeKeyWithContextId still returns the key unchanged.
        val contextId = findLastIndexContextId()
        contextId?.let {
            makeKeyWithContextId(key, it)?.let { madeKey ->
                realKey = madeKey
            }
        }
        // Same gate as in callbackSuccessV1.
        val callback = getCallback(realKey)
        var isEnterFromRN = isRNEnter
        if (callback is OneShotRNCallback) {
            isEnterFromRN = callback.isEnterFromRN
            if (!isEnterFromRN) {
                return
            }
        }
        if (!isEnterFromRN) {
            return
        }
        callbackSuccessWithoutClearEditScene(realKey, *args)
        MicroServiceUtil.getHomeService()?.clearCurEditScene(mBase)
    }


    /**
     * Fires and removes the callback without clearing the edit scene. A OneShotRNCallback with its
     * flag set fires regardless of isRNEnter; otherwise firing depends on isRNEnter. Because
     * peekCallback resets that flag, a later call for a key that holds no OneShotRNCallback does
     * nothing until a new callback is saved.
     */
    fun callbackSuccessWithoutClearEditScene(key: String, vararg args: Any) {
        val callback = getCallback(key)
        if (callback is OneShotRNCallback && callback.isEnterFromRN) {
            L.i(TAG, "OneShotRNCallbackSuccess key = $key, args = $args")
            peekCallback(key)?.success(*args)
        } else if (isRNEnter) {
            L.i(TAG, "RNCallbackSuccess key = $key, args = $args")
            peekCallback(key)?.success(*args)
        }
    }

    /**
     * V1的失败回调，需要传入页面上下文
     */
    fun callbackFailureV1(key: String, activity: Activity, vararg args: Any) {
        // Mirrors callbackSuccessV1, with the same unchanged key and the same gate, but ends by
        // calling failure on the callback.
        val realKey = makeKeyWithContext(key, activity)
        val callback = getCallback(realKey)
        var isEnterFromRN = isRNEnter
        if (callback is OneShotRNCallback) {
            isEnterFromRN = callback.isEnterFromRN
            if (!isEnterFromRN) {
                return
            }
        }
        if (!isEnterFromRN) {
            return
        }
        callbackFailureWithoutClearEditScene(realKey, *args)
        MicroServiceUtil.getHomeService()?.clearCurEditScene(mBase)
    }

    /**
     * V2的失败回调，使用最近关联页面的上下文
     */
    fun callbackFailure(key: String, vararg args: Any) {
        // Mirrors callbackSuccess: it uses the newest attached page, the unchanged key and the
        // same gate, then calls failure and clears the edit scene.
        var realKey = key
        val contextId = findLastIndexContextId()
        contextId?.let {
            makeKeyWithContextId(key, it)?.let { madeKey ->
                realKey = madeKey
            }
        }
        val callback = getCallback(realKey)
        var isEnterFromRN = isRNEnter
        if (callback is OneShotRNCallback) {
            isEnterFromRN = callback.isEnterFromRN
            if (!isEnterFromRN) {
                return
            }
        }
        if (!isEnterFromRN) {
            return
        }
        callbackFailureWithoutClearEditScene(realKey, *args)
        MicroServiceUtil.getHomeService()?.clearCurEditScene(mBase)
    }

    /**
     * Failure counterpart of callbackSuccessWithoutClearEditScene with the same two branches. In
     * either branch a found entry is removed and one stack key is popped.
     */
    fun callbackFailureWithoutClearEditScene(key: String, vararg args: Any) {
        val callback = getCallback(key)
        if (callback is OneShotRNCallback && callback.isEnterFromRN) {
            L.i(TAG, "OneShotRNCallbackFailure key = $key, args = $args")
            peekCallback(key)?.failure(*args)
        } else if (isRNEnter) {
            L.i(TAG, "RNCallbackFailure key = $key, args = $args")
            peekCallback(key)?.failure(*args)
        }
    }



    /**
     * Page openers for subclasses. Each receives the launching Activity and the caller's Callback,
     * which can be stored with the protected save helpers and fired later through the callback
     * methods above.
     */
    abstract fun selectRooms(activity: Activity, param: Map<String, Any>?, callback: Callback)

    abstract fun selectPreCondition(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback
    )

    abstract fun openPreConditionPage(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback
    )

    abstract fun createAction(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback
    )

    abstract fun editAction(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback
    )

    abstract fun createCondition(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback
    )

    abstract fun editCondition(
        activity: Activity,
        param: Map<String, Any>?,
        callback: Callback
    )

    /**
     * This opener, the gateway-less ones and bindSigMeshBtn take their parameter as a single
     * String rather than a map.
     */
    abstract fun openRecommendSceneDetail(
        activity: Activity,
        param: String,
        callback: Callback
    )

    abstract fun createManualWithoutGateway(activity: Activity, param: String, callback: Callback)

    abstract fun clearActionInDevWithoutGateway(activity: Activity, param: String, callback: Callback)

    abstract fun editManualWithoutGateway(activity: Activity, param: String, callback: Callback)

    abstract fun bindSigMeshBtn(activity: Activity, param: String, callback: Callback)

    /**
     * Takes its input as a Bundle instead of a map or a string.
     */
    abstract fun saveIrAction(activity: Activity, bundle: Bundle, callback: Callback)

    abstract fun showColorDialog(activity: Activity, param: Map<String, Any>?, callback: Callback)

    abstract fun openNativeFromMini(activity: Activity, param: Map<String, Any>?, callback: Callback)

    /**
     * Only logs after the base teardown; callbackMap, rnPageEnterStack and attachedContext are not
     * cleared here.
     */
    override fun onDestroy() {
        super.onDestroy()
        L.d(TAG, "onDestroy")
    }
}
