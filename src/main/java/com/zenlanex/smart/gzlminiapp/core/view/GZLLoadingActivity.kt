/*
 * Reads the mini-app and extra id from its intent and titles itself with the locally stored
 * mini-app name, or the bare id when none is found. It then waits on two bus events: a close event
 * for its mini-app finishes it, and an error event swaps the progress for the message and a retry
 * button. Retry restores the progress view and hands the retry to the loading util. On destroy the
 * screen unregisters the close listener and tells the loading util it is gone. Other code starts
 * it through the companion method, which opens it without a transition.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.calverex.android.eventbus.ThingLiveBus
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageCloseModel
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageShowErrorEvent
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageShowErrorModel
import com.zenlanex.smart.gzlminiapp.core.utils.GZLLoadingUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil

/**
 * The page shown while a mini-app launches: its name and a progress; it closes when the
 * mini-app's first page comes, and shows the error (with a retry) when the launch fails.
 */
class GZLLoadingActivity : AppCompatActivity() {

    private var miniAppId: String? = null
    private var extraId: String? = null

    /**
     * Matches on the app id only, so a close for the same mini-app under another extra id also
     * closes this screen. The isFinishing check keeps a repeated event from finishing the screen
     * twice.
     */
    private val closeObserver = Observer<LoadingPageCloseModel> { model ->
        if (TextUtils.equals(model.miniAppId, miniAppId) && !isFinishing) {
            finish()
        }
    }

    private val errorObserver = Observer<LoadingPageShowErrorModel> { model ->
        if (TextUtils.equals(model.miniAppId, miniAppId)) {
            showError(model.result?.errorMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.gzl_activity_loading)
        miniAppId = intent.getStringExtra("miniAppId")
        extraId = intent.getStringExtra("extraId")
        val name = GZLMiniAppUtil.getLocalMiniAppInfoWhenExist(miniAppId, intent.getStringExtra("aiPtChannel"), null)?.miniProgramName
        findViewById<TextView>(R.id.gzl_loading_title)!!.text = name ?: miniAppId
        findViewById<Button>(R.id.gzl_loading_retry)!!.setOnClickListener {
            // The progress shows again before the retry starts, so a second failure can switch
            // back to the error view.
            showLoading()
            GZLLoadingUtil.instance.retry(this)
        }
        // The close observer has no lifecycle owner, so it still hears a close while this screen
        // is stopped, and it has to be removed by hand in onDestroy. The error observer is bound
        // to this screen and detaches itself.
        ThingLiveBus.of(LoadingPageCloseEvent::class.java).onEvent().observeForever(closeObserver)
        ThingLiveBus.of(LoadingPageShowErrorEvent::class.java).onEvent().observe(this, errorObserver)
    }

    private fun showLoading() {
        findViewById<View>(R.id.gzl_loading_progress)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.gzl_loading_error)!!.visibility = View.GONE
        findViewById<View>(R.id.gzl_loading_retry)!!.visibility = View.GONE
    }

    private fun showError(message: String?) {
        findViewById<View>(R.id.gzl_loading_progress)!!.visibility = View.GONE
        findViewById<TextView>(R.id.gzl_loading_error)!!.apply {
            // A null message fills the format argument with an empty string.
            text = getString(R.string.gzl_loading_failed, message ?: "")
            visibility = View.VISIBLE
        }
        findViewById<View>(R.id.gzl_loading_retry)!!.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        ThingLiveBus.of(LoadingPageCloseEvent::class.java).onEvent().removeObserver(closeObserver)
        // Runs after the close observer is removed, so a close sent from this call is not handled
        // by this screen.
        GZLLoadingUtil.instance.hideLoadingActivity()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun startActivity(activity: Activity, bundle: Bundle) {
            val intent = Intent(activity, GZLLoadingActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivity(intent)
            // Called on the starting activity right after startActivity, so the loading page
            // appears without an animation.
            activity.overridePendingTransition(0, 0)
        }
    }
}
