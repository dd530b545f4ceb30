/*
 * Persists AI entry and floating-ball UI state in two MMKV stores through one process-wide
 * singleton. App-level visibility flags go to the store opened with the app key. Dismissal
 * timestamps, per-pid list caches, per-pid show times and the floating-ball position go to the
 * mini-program store. initManager must run before anything is read or written; until then every
 * getter returns its default and every setter does nothing. clear wipes only the mini-program
 * store, so the two visibility flags survive it.
 */
package com.calverex.smart.panel.common.ai.utils

import android.content.Context
import com.calverex.smart.android.base.mmkv.manager.MMKVManager

/**
 * KV 缓存
 */
class AICacheUtils {

    companion object {
        /**
         * Must stay declared above instance, because companion initializers run in order: if
         * instance came first, this `= null` initializer would run afterwards and drop the object
         * already created.
         */
        private var instanceInternal: AICacheUtils? = null

        @JvmStatic
        val instance: AICacheUtils = getInstanceInternal()!!
        private const val TAG = "AICacheUtils"

        /*  app 全局 key  */
        private const val APP_GLOBAL_KEY = "app_global_base_key"
        /*  app 子程序 key  */
        private const val MINI_GLOBAL_KEY = "miniapp_global_base_key"

        /*  line ai 下拉提示气泡是否可见 key  */
        private const val KEY_AI_PULL_HINT_SHOW = "key_ai_pull_hint_show"
        /*  ai 下拉入口是否在 3 天内不可见  */
        private const val KEY_AI_PULL_IN_WEEK = "key_ai_pull_in_week"
        /*  ai 悬浮球是否在 3 天内不可见  */
        private const val KEY_AI_FLOATING_WEEK = "key_ai_floating_week"
        /*  line ai 悬浮球是否可见 key  */
        private const val KEY_AI_FLOATING_SHOW = "key_ai_floating_show"
        /* 线性列表缓存 key */
        private const val KEY_AI_PULL_INFO = "key_ai_pull_info_"
        /*  line 悬浮球 x 坐标  */
        private const val KEY_AI_FLOATING_X = "key_ai_floating_x"
        /*  line 悬浮球 y 坐标  */
        private const val KEY_AI_FLOATING_Y = "key_ai_floating_y"
        /*  line 悬浮球是否首次展示  */
        private const val KEY_AI_FLOATING_FIRST_SHOW = "key_ai_floating_first_show"
        /*  line 悬浮球素材最后一次展示时间 key 前缀  */
        private const val KEY_AI_FLOATING_AST_SHOW_TIME = "key_ai_floating_last_show_time_"

        @JvmStatic
        fun getInstanceInternal(): AICacheUtils? {
            // Double-checked creation: the outer check skips locking once the object exists, and
            // the inner one stops two threads that both saw null from each creating an instance.
            if (instanceInternal == null) {
                synchronized(AICacheUtils::class.java) {
                    if (instanceInternal == null) {
                        instanceInternal = AICacheUtils()
                    }
                }
            }
            return instanceInternal
        }
    }

    private var appManager: MMKVManager? = null
    private var miniManager: MMKVManager? = null

    /**
     * 初始化
     */
    fun initManager(context: Context) {
        // Each store is opened only once, so later calls with another Context keep the first
        // managers.
        if (appManager == null) {
            appManager = MMKVManager(context, APP_GLOBAL_KEY)
        }
        if (miniManager == null) {
            miniManager = MMKVManager(context, MINI_GLOBAL_KEY)
        }
    }

    /**
     * 获取 ai 下拉提示气泡是否可见
     */
    fun isShowAIPullHint(): Boolean {
        return appManager?.getBoolean(KEY_AI_PULL_HINT_SHOW, true) ?: true
    }

    /**
     * 设置 ai 下拉提示气泡是否可见
     */
    fun setShowAIPullHint(isShow: Boolean) {
        appManager?.putBoolean(KEY_AI_PULL_HINT_SHOW, isShow)
    }

    /**
     * 获取 ai 下拉入口是否已过 3 天不可见期
     */
    fun isShowAIPullInWeek(): Boolean {
        // A missing timestamp reads as 0, which makes the elapsed time huge, so the entry counts
        // as shown. The limit is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in Int. For
        // example, a close 2 days ago gives 172,800,000, which is not greater, so the result is
        // false.
        val lastCloseTime = miniManager?.getLong(KEY_AI_PULL_IN_WEEK, 0L) ?: 0L
        return (System.currentTimeMillis() - lastCloseTime) > (3 * 24 * 60 * 60 * 1000)
    }

    /**
     * 更新 ai 下拉入口是否在 3 天内不可见
     */
    fun setNoShowAIPullInWeek() {
        miniManager?.putLong(KEY_AI_PULL_IN_WEEK, System.currentTimeMillis())
    }

    /**
     * 获取悬浮球是否已过 3 天不可见期
     */
    fun isShowFloatingInWeek(): Boolean {
        // Same three-day rule as isShowAIPullInWeek, applied to the floating-ball close timestamp.
        val lastCloseTime = miniManager?.getLong(KEY_AI_FLOATING_WEEK, 0L) ?: 0L
        return (System.currentTimeMillis() - lastCloseTime) > (3 * 24 * 60 * 60 * 1000)
    }

    /**
     * 更新悬浮球三天内不可见
     */
    fun setNoShowFloatingInWeek() {
        miniManager?.putLong(KEY_AI_FLOATING_WEEK, System.currentTimeMillis())
    }

    /**
     * 获取悬浮球是否可见
     */
    fun isShowFloating(): Boolean {
        return appManager?.getBoolean(KEY_AI_FLOATING_SHOW, true) ?: true
    }

    /**
     * 设置悬浮球是否可见
     */
    fun setShowFloating(isShow: Boolean) {
        appManager?.putBoolean(KEY_AI_FLOATING_SHOW, isShow)
    }

    /**
     * 更新 ai 下拉列表缓存
     */
    fun setAIInfoCache(pid: String, value: String) {
        // The key is the prefix plus pid, so pid "p1" gives key_ai_pull_info_p1 and each product
        // keeps its own cache.
        miniManager?.putString(KEY_AI_PULL_INFO + pid, value)
    }

    /**
     * 获取 ai 下拉列表缓存
     */
    fun getAIInfoCache(pid: String): String {
        return miniManager?.getString(KEY_AI_PULL_INFO + pid, "") ?: ""
    }

    /**
     * 获取悬浮球的位置
     */
    fun getAIFloatingXLocation(): Pair<Float, Float> {
        // Both coordinates default to 0F when never saved or before initManager, so callers get
        // (0, 0) rather than null.
        val x = miniManager?.getFloat(KEY_AI_FLOATING_X, 0F) ?: 0F
        val y = miniManager?.getFloat(KEY_AI_FLOATING_Y, 0F) ?: 0F
        return Pair(x, y)
    }

    /**
     * 设置悬浮球的位置
     */
    fun setAIFloatingXLocation(x: Float, y: Float) {
        miniManager?.putFloat(KEY_AI_FLOATING_X, x)
        miniManager?.putFloat(KEY_AI_FLOATING_Y, y)
    }

    /**
     * 保存当前 pid 素材最后一次展示时间
     */
    fun setLastShowTime(showTime: Long, pid: String) {
        miniManager?.putLong(KEY_AI_FLOATING_AST_SHOW_TIME + pid, showTime)
    }


    /**
     * 获取当前 pid 素材最后一次展示时间
     */
    fun getLastShowTime(pid: String): Long {
        // Returns 0 when no time was stored for this pid.
        return miniManager?.getLong(KEY_AI_FLOATING_AST_SHOW_TIME + pid, 0L) ?: 0L
    }

    fun clear() {
        // Clears only the mini-program store; the pull-hint and floating visibility flags in the
        // app store remain.
        miniManager?.clear()
    }
}
