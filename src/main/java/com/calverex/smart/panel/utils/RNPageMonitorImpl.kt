/*
 * Watches the view tree under root before each draw and reports the React Native page views it
 * finds to a listener. start stores the listener and registers this object as a pre-draw listener
 * on root's ViewTreeObserver, and stop unregisters it. On each pre-draw pass, onPreDraw finds the
 * view with id thing_fragment_reactroot and hands it to findPageDirectContainer, which passes its
 * ReactRootView to detectLayoutPattern. detectLayoutPattern picks the page container by the class
 * name of the layout area and sends the pages to the listener.
 */
package com.calverex.smart.panel.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.facebook.react.ReactRootView
import com.calverex.smart.panel.react_native.R
import com.calverex.smart.panelapi.RNPageMonitor
import com.calverex.smart.reactnative.view.ThingReactRootView

/**
 * Monitor the RN Page update [onRNPageUpdate]
 *
 * @param root any view container who host the page, it could be activity's contentview
 */
class RNPageMonitorImpl(private val root: View) : RNPageMonitor, ViewTreeObserver.OnPreDrawListener {

    private var reactRoot: ThingReactRootView? = null
    private var listener: RNPageMonitor.Listener? = null

    override fun start(listener: RNPageMonitor.Listener) {
        this.listener = listener
        val observer = root.viewTreeObserver
        observer.addOnPreDrawListener(this)
    }

    override fun stop() {
        val observer = root.viewTreeObserver
        observer.removeOnPreDrawListener(this)
    }

    /**
     * Runs before every frame, so pages are reported again on each draw pass where the tree
     * matches, not only when they change; returning true never cancels the draw.
     */
    override fun onPreDraw(): Boolean {

        // If no view with id thing_fragment_reactroot is in the tree yet, nothing is reported for
        // this frame.
        val target = reactRoot
            ?: root.findViewById<ThingReactRootView>(R.id.thing_fragment_reactroot)
            ?: return true
        findPageDirectContainer(target)
        return true
    }


    private fun findPageDirectContainer(thingReactRootView: ThingReactRootView) {
        //page in [ReactRootView], see [ReactRootView.addView]
        if (thingReactRootView.childCount == 0)
            return
        val targetRootView = thingReactRootView.getChildAt(0)
        // Only a ReactRootView in the first slot is inspected further; any other first child ends
        // the search quietly.
        if (targetRootView !is ReactRootView)
            return
        detectLayoutPattern(targetRootView)
    }

    private fun detectLayoutPattern(reactRoot: ReactRootView) {
        //native container for react native
        //|-RCTReactRoot
        //--inner conatiner
        //----page 1
        //----page 2
        if (reactRoot.childCount  == 0)
            return
        val layoutAreaTmp = reactRoot.getChildAt(0)

        val layoutArea= if (layoutAreaTmp is ViewGroup) {
            layoutAreaTmp
        } else {
            return
        }

        // For a RNGestureHandlerRootView layout, the page container is the first child of its
        // first child (level 3), and only children at even indexes are taken: with 5 children,
        // indexes 0, 2 and 4 give 3 pages.
        if(layoutArea.javaClass.simpleName == "RNGestureHandlerRootView"){
            val innerPageContainer = findChildViewGroup(layoutArea, 3)
            innerPageContainer?.let {
                val size = it.childCount
                val pages = mutableListOf<View>()
                for(i in 0 until size step 2){
                   val page = it.getChildAt(i)
                    pages.add(page)
                }
                listener?.onRNPageUpdate(pages)
            }
            return
        }
        if(layoutArea.javaClass.simpleName == "SafeAreaProvider"){
            // Same even-index rule, but here the container is the first child of the
            // SafeAreaProvider (level 2).
            val innerPageContainer = findChildViewGroup(layoutArea, 2)
            innerPageContainer?.let {
                val size = it.childCount
                val pages = mutableListOf<View>()
                for(i in 0 until size step 2){
                    val page = it.getChildAt(i)
                    pages.add(page)
                }
                listener?.onRNPageUpdate(pages)
            }
            return
        }
        //container for react native page
        //|-RCTReactRoot
        //--layout container
        //----header container
        ///----tab1 2 3
        //----other
        //----inner conatiner
        //------page 1
        //------page 2
        val innerPageContainer = findChildViewGroup(reactRoot, 3)
        // Otherwise the walk starts from reactRoot itself, so level 3 is the first child of the
        // layout area, and every child of it, not just even indexes, becomes a page.
        innerPageContainer?.let {
            val size = it.childCount
            val pages = mutableListOf<View>()
            for(i in 0 until size ){
                val page = it.getChildAt(i)
                pages.add(page)
            }
            listener?.onRNPageUpdate(pages)
        }

    }
    /**
     * @param viewGroup 父级 ViewGroup
     * @param level 沿第一个子节点向下的层级，从 1 开始计数（1 表示 viewGroup 自身）
     * @return 第 level 层的 ViewGroup，如果不存在则返回 null
     */
    private fun findChildViewGroup(viewGroup: ViewGroup?, level: Int): ViewGroup? {
        // Level 0 or below throws IllegalArgumentException; level 1 returns viewGroup itself, and
        // level 3 follows first children twice, e.g. reactRoot, then its child 0, then that view's
        // child 0.
        require(level > 0) { "level must be positive" }

        var currentGroup = viewGroup
        var currentLevel = 0

        while (currentGroup != null) {
            currentLevel++
            if (currentLevel == level) {
                return currentGroup
            }

            // 遍历当前节点
            if (currentGroup.childCount == 0) return null        // 没有子节点可遍历
            val child = currentGroup.getChildAt(0)
            // A first child that is not a ViewGroup ends the walk, so the result is null.
            currentGroup = if (child is ViewGroup) child else null
        }

        return null
    }

}
