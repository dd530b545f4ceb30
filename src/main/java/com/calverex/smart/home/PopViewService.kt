/*
 * Keeps pending pop-ups in a list sorted by category, then priority, both descending, and shows
 * one at a time on the UI thread. queue, showing and started are guarded by the instance lock, and
 * showNext chains through each pop-up's done callback.
 */
package com.calverex.smart.home

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.runOnUiThread

/**
 * The pop-up queue: the highest category and priority first; one pop-up at a time. A pop-up that
 * may not show twice is dropped when its tag already showed.
 */
class PopViewService : AbsPopViewService() {

    private val queue = ArrayList<IPopView>()
    private val shownTags = HashSet<String>()
    private var showing: IPopView? = null
    private var started = false

    @Synchronized
    override fun addPopView(popView: IPopView) {
        // Only pop-ups that may not show twice are dropped when their tag is queued or already
        // shown.
        if (!popView.isCanMuliShow() && (shownTags.contains(popView.tag()) || queue.any { it.tag() == popView.tag() })) {
            L.i(TAG, "skip ${popView.tag()}")
            return
        }
        queue.add(popView)
        // Category 2 priority 1 comes before category 1 priority 9.
        queue.sortWith(compareByDescending<IPopView> { it.category() }.thenByDescending { it.priority() })
        if (started) {
            runOnUiThread { showNext() }
        }
    }

    override fun start() {
        synchronized(this) { started = true }
        runOnUiThread { showNext() }
    }

    private fun showNext() {
        val next = synchronized(this) {
            // Leaves when one is on screen or none waits, so two pop-ups never overlap.
            if (showing != null || queue.isEmpty()) return
            queue.removeAt(0).also {
                showing = it
                shownTags.add(it.tag())
            }
        }
        L.i(TAG, "show ${next.tag()}")
        next.show {
            synchronized(this) { showing = null }
            showNext()
        }
    }

    @Synchronized
    override fun onDestroy() {
        queue.clear()
        showing = null
        started = false
    }

    companion object {
        private const val TAG = "PopViewService"
    }
}
