/*
 * Serves as the base screen for mini app pages. Whatever view is set as content is wrapped by a
 * pad style adapter when the pad display applies, so subclasses should set miniApp and pageType
 * before calling setContentView. setPadAttributes and finish push and pop entries on a list shared
 * by all instances, and its size decides whether a pad window gets the themed or a transparent
 * background. Permission results are passed on to the registered listeners. Each activity start
 * plays a navigation animation unless the intent carries a "pageAnim" extra.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.pad.MiniAppPadStyleAdapter
import com.zenlanex.smart.gzlminiapp.core.utils.PageAnimUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

abstract class GZLBaseActivityZero : AppCompatActivity(),
    PermissionAwareActivity {

    /**
     * Handed to MiniAppPadStyleAdapter when content is wrapped, so its value at setContentView
     * time is the one that counts.
     */
    var miniApp: MiniApp? = null
        protected set

    /**
     * Only non-null listeners are ever added, and as a set the same listener registered twice is
     * kept once.
     */
    private val permissionListeners: MutableSet<PermissionListener?> = HashSet<PermissionListener?>()


    companion object {
        // Shared by every instance in the process and used as a stack of open pad windows; only
        // its size is read. Example: the first pad activity sees size 0, gets the themed
        // background and pushes 1; a second sees size 1, gets a transparent background and pushes
        // 2.
        val listWindows = java.util.ArrayList<Int?>()
    }

    protected open val pageName: String?
        get() = this.localClassName

    protected var layoutContainer: androidx.cardview.widget.CardView? = null
    protected var mPanelTopView: View? = null

    /**
     * Passed with miniApp to the pad adapter; defaults to "full".
     */
    open var pageType = "full"

    /**
     * Does nothing unless GZLPadUtil reports the normal pad display. Each call pushes one entry
     * onto listWindows and finish pops only one, so it should run once per activity.
     */
    fun setPadAttributes() {
        if (!GZLPadUtil.showAsNormalPad()) {
            return
        }
        layoutContainer?.let {
            it.radius =resources.getDimension(R.dimen.miniapp_pad_corner_radius)
        }
        val window: Window = window ?: return
        var lp: WindowManager.LayoutParams? = window.attributes
        // Falls back to fresh layout params when the window has none, so the full-size,
        // top-centred settings are always applied.
        lp = lp ?: WindowManager.LayoutParams()
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
        val color: Int = R.color.mini_app_pad_bg
        // 只有第一个窗口使用背景色，后续窗口使用透明背景
        if (listWindows.size > 0) window.setBackgroundDrawable(ColorDrawable(0x00000000))
        else window.setBackgroundDrawableResource(color)
        listWindows.add(listWindows.size + 1)

        // The status bar always takes the pad colour, even when the window background was made
        // transparent.
        StatusBarUtil.setPadColor(this, getResources().getColor(color))
        StatusBarUtil.setFitsSystemWindows(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setContentView(layoutResID: Int) {
        // Inflated with no parent, so the root's XML layout params are not resolved against a
        // container before wrapping.
        val contentView = LayoutInflater.from(this).inflate(layoutResID, null)
        mPanelTopView = wrapPanelView(contentView)
        super.setContentView(mPanelTopView)
    }

    override fun setContentView(view: View) {
        mPanelTopView = wrapPanelView(view)
        super.setContentView(mPanelTopView)
    }

    private fun wrapPanelView(view: View): View {
        var realContentView = view
        // This check goes through GZLWrapper, while setPadAttributes and finish use GZLPadUtil.
        if (realContentView != null && GZLWrapper.showAsNormalPad(this)) {
            realContentView = MiniAppPadStyleAdapter(miniApp, pageType).modify(this, realContentView)
        }
        return realContentView
    }


    override fun finish() {
        super.finish()
        // Pops only when the pad display is active at finish time; the empty check keeps an
        // unmatched finish from throwing.
        if (GZLPadUtil.showAsNormalPad()) {
            if (listWindows.isNotEmpty()) listWindows.removeAt(listWindows.size - 1)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every listener receives the result; those returning true are removed, the rest stay for
        // later results.
        permissionListeners.removeAll { listener ->
            listener!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun checkPermission(permission: String, pid: Int, uid: Int): Int {
        return super.checkPermission(permission, pid, uid)
    }

    override fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        listener: PermissionListener?
    ) {
        // Listeners stay registered until they report they can be removed, or until onDestroy,
        // and meanwhile each one receives every permission result, whatever the request code.
        listener?.let { permissionListeners.add(it) }
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    override fun checkSelfPermission(permission: String): Int {
        return super.checkSelfPermission(permission)
    }

    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        return super.shouldShowRequestPermissionRationale(permission)
    }
    
    override fun onDestroy() {
        // Drops listeners still waiting so they are not held past the activity's life.
        permissionListeners.clear()
        super.onDestroy()
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // A null intent also gets the default animation; any "pageAnim" extra, whatever its value,
        // suppresses it.
        if (intent == null || !intent.hasExtra("pageAnim")) {
            PageAnimUtil.navigatorTo(this)
        }
    }

    override fun startActivities(intents: Array<Intent>) {
        super.startActivities(intents)
        // Only the last intent's extras decide the animation; an empty array still animates.
        val intent = intents.lastOrNull()
        if (intent == null || !intent.hasExtra("pageAnim")) {
            PageAnimUtil.navigatorTo(this)
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        if (intent == null || !intent.hasExtra("pageAnim")) {
            PageAnimUtil.navigatorTo(this)
        }
    }
}
