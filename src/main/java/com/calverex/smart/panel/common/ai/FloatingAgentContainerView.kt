/*
 * Hosts a draggable floating agent button inside this FrameLayout, building it with FxScopeHelper
 * and cancelling it as conditions change. mayUpdateAgentUi is the single gate, called from
 * setAgentInfo, attach, detach and every layout pass: the control is created only when the view is
 * attached, laid out and holds an enabled config, and is cancelled otherwise. Position and the
 * shown/hidden flag are stored through AICacheUtils and reread whenever the window becomes
 * visible. The control switches between an expanded state showing ivDefault and a collapsed state
 * showing a left or right edge tab, and onInterceptTouchEvent collapses it when a down event lands
 * outside its bounds.
 */
package com.calverex.smart.panel.common.ai

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.floatingx.assist.FxDisplayMode
import com.calverex.smart.floatingx.assist.helper.FxScopeHelper
import com.calverex.smart.floatingx.listener.IFxTouchListener
import com.calverex.smart.floatingx.listener.IFxViewLifecycle
import com.calverex.smart.floatingx.listener.control.IFxScopeControl
import com.calverex.smart.panel.common.ai.utils.AICacheUtils
import com.calverex.smart.panel.commons.R
import com.calverex.smart.uispecs.component.dialog.style.dp

/**
 * @Description AI设备-浮动智能体UI
 */
class FloatingAgentContainerView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var floatingAgentClickListener: OnFloatingAgentClickListener? = null
    private var agentConfig: FloatingAgentConfig? = null
    private var activityFx: IFxScopeControl? = null
    /**
     * Last known left x of the floating control in this container's coordinates; loaded from the
     * cache on creation, updated while dragging and snapped to an edge on release.
     */
    private var mFloatingLastX = 0f // 浮动窗口x坐标
    /**
     * Last known top y; a cached value of 0 is treated as no saved position and replaced by a
     * default.
     */
    private var mFloatingLastY = 0f // 浮动窗口y坐标
    /**
     * Set on the first layout pass and never cleared, because createAgentUi needs a real height to
     * compute the default y.
     */
    private var hasFirstLayout = false // 是否已完成第一次Layout
    private var floatingExpended = false //浮动窗口是否展开
    /**
     * onInterceptTouchEvent does nothing until expandAgent or collapseAgent has run at least once.
     */
    private var floatingExpendedFirstSynced = false //浮动窗口展开状态是否同步过
    private var isDragging = false // 是否正在拖动

    /**
     * Uses != (equals), so an equal config is ignored. A changed config cancels the current
     * control so that a fresh one is built from the new config. If the view is detached, building
     * waits for onAttachedToWindow.
     */
    fun setAgentInfo(config: FloatingAgentConfig?) {
        if (this.agentConfig != config) {
            this.agentConfig = config
            activityFx?.let {
                destroyAgentUI(it)
                activityFx = null
            }
            if (isAttachedToWindow) {
                mayUpdateAgentUi()
            }
        }
    }

    fun setOnAgentClickListener(listener: OnFloatingAgentClickListener) {
        this.floatingAgentClickListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mayUpdateAgentUi()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mayUpdateAgentUi()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        hasFirstLayout = true
        // Runs on every layout pass; once a control exists this only checks the gate again,
        // because activityFx is already non-null.
        mayUpdateAgentUi()
    }

    /**
     * A null or disabled config, a detached view or a missing first layout all end in the cancel
     * branch. An enabled config builds a control only when none exists.
     */
    fun mayUpdateAgentUi() {
        if (isAttachedToWindow && hasFirstLayout) {
            this.agentConfig?.let {
                if (it.enabled) {
                    if (activityFx == null) {
                        activityFx = createAgentUi(it)
                    }
                    return
                }
            }
        }
        activityFx?.let {
            destroyAgentUI(it)
            activityFx = null
        }
    }

    fun createAgentUi(agentConfig: FloatingAgentConfig): IFxScopeControl {
        AICacheUtils.instance.initManager(context)
        // dp(70) is the button size and dp(108) the bottom gap; both only feed the default y and
        // the edge snapping.
        val mFloatingSize = dp(70)
        val mRightMargin = dp(60 + 48)
        val aiFloatingXLocation = AICacheUtils.instance.getAIFloatingXLocation()
        mFloatingLastX = aiFloatingXLocation.first.toFloat()
        mFloatingLastY = aiFloatingXLocation.second.toFloat()
        if (mFloatingLastY == 0f) {
            // Example: if dp(70) gives 210, dp(108) gives 324 and height is 2000, the default y is
            // 2000 - 210 - 324 = 1466.
            mFloatingLastY = (height - mFloatingSize - mRightMargin).toFloat()
        }

        val touchListener = object : IFxTouchListener {
            override fun onDown() {
                // Stops ancestors from intercepting the gesture so they cannot steal the drag.
                requestDisallowInterceptTouchEvent(true)
            }

            override fun onUp() {
                // Snaps to the edge nearest the button's centre. Example: with width 1080 and size
                // 210 the threshold is 540 - 105 = 435, so x 400 becomes 0 and x 500 becomes 870.
                // The result is then saved.
                if (mFloatingLastX < width / 2 - mFloatingSize / 2) { // Left
                    mFloatingLastX = 0f
                } else { // Right
                    mFloatingLastX = (width - mFloatingSize).toFloat()
                }
                AICacheUtils.instance.setAIFloatingXLocation(mFloatingLastX, mFloatingLastY)
                isDragging = false
                requestDisallowInterceptTouchEvent(false)
            }

            override fun onDragIng(event: MotionEvent, x: Float, y: Float) {
                isDragging = true
                // Drag coordinates are only kept in memory; they are stored when onUp runs.
                mFloatingLastX = x
                mFloatingLastY = y
            }
        }

        val lifecycleListener = object : IFxViewLifecycle {
            // When the window becomes visible, the control moves back to the cached position
            // (using the same default for y) and its icons are rebuilt from the cached shown flag.
            // An expanded control shows ivDefault; otherwise the right tab shows if x > 0, else
            // the left tab.
            override fun windowsVisibility(visibility: Int) {
                if (visibility == VISIBLE) {
                    val xy = AICacheUtils.instance.getAIFloatingXLocation()
                    var y = xy.second.toFloat()
                    if (xy.second.toFloat() == 0f) {
                        y = (height - mFloatingSize - mRightMargin).toFloat()
                    }
                    activityFx?.move(xy.first.toFloat(), y, false)
                    activityFx?.updateViewContent { IFx ->
                        val mIvLeft = IFx.getView<ImageView>(R.id.ivLeft)
                        val mIvRight = IFx.getView<ImageView>(R.id.ivRight)
                        val mIvDefault = IFx.getView<ImageView>(R.id.ivDefault)

                        if (AICacheUtils.instance.isShowFloating()) {
                            mIvDefault.visibility = View.VISIBLE
                            mIvLeft.visibility = View.INVISIBLE
                            mIvRight.visibility = View.INVISIBLE
                        } else {
                            mIvDefault.visibility = View.INVISIBLE
                            if (xy.first.toFloat() > 0f) {
                                mIvLeft.visibility = View.INVISIBLE
                                mIvRight.visibility = View.VISIBLE
                            } else {
                                mIvLeft.visibility = View.VISIBLE
                                mIvRight.visibility = View.INVISIBLE
                            }
                        }
                    }
                }
            }
        }
        // The control is built at the loaded position from R.layout.floating and bound to this
        // view. It is shown before its content is configured.
        val fxScopeData = FxScopeHelper.Builder().setXY(mFloatingLastX, mFloatingLastY).setLayout(R.layout.floating).setEnableLog(true, "activityFx").build().toControl(this)
        fxScopeData.show()
        // 更新数据
        fxScopeData.updateViewContent { fx ->
            val mIvLeft = fx.getView<ImageView>(R.id.ivLeft)
            val mIvRight = fx.getView<ImageView>(R.id.ivRight)
            // Fetched as SimpleDraweeView so the icon can be loaded from a URI; the other methods
            // fetch the same id as ImageView.
            val mIvDefault = fx.getView<SimpleDraweeView>(R.id.ivDefault)

            // 设置图标
            val agentIcon = agentConfig.info?.icon
            // A null or empty icon leaves the layout's own image in place.
            if (!TextUtils.isEmpty(agentIcon)) {
                mIvDefault.setImageURI(agentIcon)
            }

            // Tapping either edge tab expands the button and stores the expanded state.
            mIvLeft.setOnClickListener {
                expandAgent(fxScopeData)
                AICacheUtils.instance.setShowFloating(true)
            }
            mIvRight.setOnClickListener {
                expandAgent(fxScopeData)
                AICacheUtils.instance.setShowFloating(true)
            }

            // Tapping the expanded icon collapses it inline, picking the right tab for any
            // positive x, and passes the config to the listener.
            mIvDefault.setOnClickListener {
                AICacheUtils.instance.setShowFloating(false)
                fxScopeData.getConfigControl().setDisplayMode(FxDisplayMode.ClickOnly)
                floatingExpended = false
                mIvDefault.visibility = View.INVISIBLE
                if (mFloatingLastX > 0f) {
                    mIvLeft.visibility = View.INVISIBLE
                    mIvRight.visibility = View.VISIBLE
                } else {
                    mIvLeft.visibility = View.VISIBLE
                    mIvRight.visibility = View.INVISIBLE
                }
                floatingAgentClickListener?.onFloatingAgentClick(agentConfig)
            }

            // 浮动控件一个星期只出现一次
            if (AICacheUtils.instance.isShowFloatingInWeek()) {
                // Auto-expands for 3000 ms, then collapses and records the shown-this-period flag.
                // Otherwise it starts collapsed. In both cases the stored shown flag ends as
                // false.
                expandAgent(fxScopeData)
                fx.view.postDelayed({
                    collapseAgent(fxScopeData)
                    AICacheUtils.instance.setShowFloating(false)
                    AICacheUtils.instance.setNoShowFloatingInWeek()
                }, 3000L)
            } else {
                collapseAgent(fxScopeData)
                AICacheUtils.instance.setShowFloating(false)
            }
            // 添加生命周期
            fxScopeData.getConfigControl().addViewLifecycleListener(lifecycleListener)
            // 添加触摸监听
            fxScopeData.getConfigControl().setTouchListener(touchListener)
        }
        return fxScopeData
    }

    /**
     * Callers clear activityFx themselves after this call.
     */
    fun destroyAgentUI(agentUi: IFxScopeControl) {
        agentUi.cancel()
    }

    /**
     * Acts only on ACTION_DOWN while expanded. A tap outside x..x+width+50 by y..y+height+50
     * collapses the button and returns true, so no child receives that gesture. Example: with x
     * 870 and width 210, taps beyond 1130 collapse it. The left and top edges have no 50px slack,
     * and a missing view counts as size 0.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val fx = activityFx
        if (event.action == MotionEvent.ACTION_DOWN
            && fx != null
            && floatingExpendedFirstSynced
            && floatingExpended
        ) {
            val x = event.x
            val y = event.y
            val fxWidth = fx.getView()?.width ?: 0
            val fxHeight = fx.getView()?.height ?: 0

            if (x < mFloatingLastX) {
                collapseAgent(fx)
                return true
            }

            if (x > mFloatingLastX + fxWidth + 50f) {
                collapseAgent(fx)
                return true
            }

            if (y < mFloatingLastY) {
                collapseAgent(fx)
                return true
            }

            if (y > mFloatingLastY + fxHeight + 50f) {
                collapseAgent(fx)
                return true
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Expand the agent
     */
    private fun expandAgent(control: IFxScopeControl) {
        // Shows the centre icon, turns off edge rebound, turns on edge adsorption and switches to
        // Normal mode.
        control.updateViewContent { IFx ->
            val mIvLeft = IFx.getView<ImageView>(R.id.ivLeft)
            val mIvRight = IFx.getView<ImageView>(R.id.ivRight)
            val mIvDefault = IFx.getView<ImageView>(R.id.ivDefault)

            // 显示中间
            mIvLeft.visibility = View.INVISIBLE
            mIvRight.visibility = View.INVISIBLE
            mIvDefault.visibility = View.VISIBLE
            control.getConfigControl().setEnableEdgeRebound(false)
            control.getConfigControl().setEnableEdgeAdsorption(true)
            control.getConfigControl().setDisplayMode(FxDisplayMode.Normal)
        }
        floatingExpended = true
        floatingExpendedFirstSynced = true
    }

    /**
     * Collapse the agent
     */
    private fun collapseAgent(control: IFxScopeControl) {
        control.updateViewContent { IFx ->
            val mIvLeft = IFx.getView<ImageView>(R.id.ivLeft)
            val mIvRight = IFx.getView<ImageView>(R.id.ivRight)
            val mIvDefault = IFx.getView<ImageView>(R.id.ivDefault)

            // 隐藏中间，显示左右
            mIvDefault.visibility = View.INVISIBLE
            // Uses a fixed 200f threshold to choose the right tab, unlike the x > 0 checks used
            // elsewhere.
            if (mFloatingLastX > 200f) { // 显示left或者right
                mIvLeft.visibility = View.INVISIBLE
                mIvRight.visibility = View.VISIBLE
            } else {
                mIvLeft.visibility = View.VISIBLE
                mIvRight.visibility = View.INVISIBLE
            }
            // ClickOnly is the display mode used for the collapsed tab.
            control.getConfigControl().setDisplayMode(FxDisplayMode.ClickOnly)
        }
        floatingExpended = false
        floatingExpendedFirstSynced = true
    }

    // ####################### Listeners #######################
    interface OnFloatingAgentClickListener {
        /**
         * Called with the config that was current when the control was built.
         */
        fun onFloatingAgentClick(config: FloatingAgentConfig)
    }
}
