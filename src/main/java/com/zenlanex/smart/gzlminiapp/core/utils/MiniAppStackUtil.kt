package com.zenlanex.smart.gzlminiapp.core.utils

import android.app.Activity
import com.calverex.android.eventbus.ThingLiveBus
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppPageFinishEvent
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppPageFinishModel
import java.lang.ref.WeakReference

/**
 * The page screens of one mini-app (app id and extra id), in the order they opened.
 */
class MiniAppStackUtil private constructor(private val miniAppId: String?, private val extraId: String?) {

    private class Page(val pageId: String?, val pagePath: String?, val activity: WeakReference<Activity>)

    private val pages = mutableListOf<Page>()

    @Synchronized
    fun push(pageId: String?, pagePath: String?, activity: Activity) {
        pages.add(Page(pageId, pagePath, WeakReference(activity)))
    }

    @Synchronized
    fun pop(activity: Activity) {
        pages.removeAll { it.activity.get() === activity || it.activity.get() == null }
    }

    @Synchronized
    fun isFirstPage(activity: Activity?): Boolean = activity != null && pages.firstOrNull()?.activity?.get() === activity

    @Synchronized
    fun size(): Int = pages.size

    /** The top delta pages close (the first page stays); false when there is no page to go back to. */
    fun navigateBack(delta: Int): Boolean {
        val closing = synchronized(this) {
            if (pages.size <= 1) return false
            pages.subList(maxOf(1, pages.size - delta), pages.size).mapNotNull { it.activity.get() }
        }
        closing.asReversed().forEach { it.onBackPressed() }
        return true
    }

    /** Finishes the mini-app's other pages: every page but the screen with this hash code. */
    fun finishOtherActivityByEvent(exceptActivityCode: Int) {
        ThingLiveBus.of(MiniAppPageFinishEvent::class.java).onEvent()
            .send(MiniAppPageFinishModel(miniAppId, extraId, exceptActivityCode))
    }

    /** The mini-app closes: its pages are forgotten and it is released. */
    fun exitMiniApp() {
        exitMiniAppNoCache("exit")
    }

    /** Closes the mini-app without keeping it in the memory cache (reason for the log). */
    fun exitMiniAppNoCache(reason: String) {
        synchronized(this) { pages.clear() }
        val manager = GZLMiniAppManager.getInstance()
        manager.getMiniApp(miniAppId, extraId)?.let {
            manager.removeMiniApp(it)
            it.appOnUnload()
        }
        manager.clearPreparing(miniAppId, extraId)
        synchronized(STACKS) { STACKS.remove(key(miniAppId, extraId)) }
    }

    companion object {
        private val STACKS = HashMap<String, MiniAppStackUtil>()

        private fun key(miniAppId: String?, extraId: String?) = "$miniAppId#${extraId ?: ""}"

        @JvmStatic
        fun instance(miniAppId: String?, extraId: String?): MiniAppStackUtil = synchronized(STACKS) {
            STACKS.getOrPut(key(miniAppId, extraId)) { MiniAppStackUtil(miniAppId, extraId) }
        }
    }
}
