/*
 * Holds the static helpers the video player uses for window modes and resuming. Full screen and
 * tiny window find the hosting Activity by unwrapping the view's Context, hide or show its action
 * bar and full-screen flag, and size the tiny window from the screen width and dp. The player
 * saves a play position for each url on release and reads it back once prepared.
 */
package com.calverex.smart.plugin.tunidlvideomanager.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.TypedValue
import android.view.WindowManager

/**
 * The video players' helpers: the page's activity, its action bar and full-screen flag, sizes,
 * and the last play position of each url (kept in the app's preferences).
 */
object VideoUtil {

    private const val PREFS = "gzl_video_play_position"

    @JvmStatic
    fun scanForActivity(context: Context): Activity {
        // Walks ContextWrapper base contexts until it reaches an Activity; a context that is
        // neither ends the walk and throws, so callers never get null.
        var c: Context? = context
        while (c != null) {
            if (c is Activity) {
                return c
            }
            c = (c as? ContextWrapper)?.baseContext
        }
        throw IllegalStateException("the video view is not in an activity")
    }

    @JvmStatic
    fun hideActionBar(context: Context) {
        val activity = scanForActivity(context)
        activity.actionBar?.hide()
        // The window flag hides the status bar as well; showActionBar clears it.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun showActionBar(context: Context) {
        val activity = scanForActivity(context)
        activity.actionBar?.show()
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    @JvmStatic
    fun savePlayPosition(context: Context, url: String?, position: Int) {
        // A null or empty url has no key, so nothing is saved.
        if (url.isNullOrEmpty()) {
            return
        }
        // Keyed by the url itself in a private preferences file; apply writes in the background.
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putInt(url, position).apply()
    }

    @JvmStatic
    fun getSavedPlayPosition(context: Context, url: String?): Int {
        if (url.isNullOrEmpty()) {
            // 0 stands for no saved position, which onPrepared treats as nothing to seek to.
            return 0
        }
        return context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(url, 0)
    }
}
