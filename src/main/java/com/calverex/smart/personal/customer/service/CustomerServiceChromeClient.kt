package com.calverex.smart.personal.customer.service

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.calverex.smart.jsbridge.client.ThingChromeClient
import com.calverex.smart.jsbridge.runtime.HybridContext

/**
 * A launcher must be set through setMediaPickerLauncher before the page asks for a file. Only one
 * file request is pending at a time.
 */
class CustomerServiceChromeClient(private val context: HybridContext) : ThingChromeClient(context) {
    // ActivityResultLauncher for launching the media picker
    private var mediaPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    // Callback to handle the file selection result
    private var currentFileCallback: ValueCallback<Array<Uri>>? = null

    private val TAG = "CustomerChromeClient"

    // Called when the web page requests to select a file
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // Validate the input parameters
        if (webView == null || filePathCallback == null) {
            Log.e(TAG, "Invalid WebView or file callback")
            // Each request is answered with null on failure, because WebView waits for
            // onReceiveValue before it will open the chooser again.
            filePathCallback?.onReceiveValue(null)
            return false
        }

        // Get the Activity context from the WebView
        val activityContext = getActivityFromContext(webView.context)
        if (activityContext == null || activityContext.isFinishing || activityContext.isDestroyed) {
            Log.e(TAG, "No valid activity found")
            filePathCallback.onReceiveValue(null)
            return false
        }

        // Store the callback to handle the result
        currentFileCallback = filePathCallback

        // Check if the media picker launcher is initialized
        if (mediaPickerLauncher == null) {
            // The stored callback is answered and cleared here so it does not linger without a
            // picker to complete it.
            Log.e(TAG, "Media picker launcher not initialized")
            currentFileCallback?.onReceiveValue(null)
            currentFileCallback = null
            return false
        }

        // Create a request to pick images or videos
        val request = PickVisualMediaRequest.Builder()
            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
            .build()

        try {
            // Launch the media picker
            mediaPickerLauncher?.launch(request)
            // Returning true tells WebView that the answer comes later through
            // handleMediaSelectionResult.
            return true
        } catch (e: Exception) {
            // Handle any exceptions during launch
            Log.e(TAG, "Failed to launch media picker", e)
            // A failed launch answers the callback with null, the same as a cancel.
            currentFileCallback?.onReceiveValue(null)
            currentFileCallback = null
            return false
        }
    }

    // Set the launcher for the media picker
    fun setMediaPickerLauncher(launcher: ActivityResultLauncher<PickVisualMediaRequest>) {
        // This launcher is reused for every later request.
        mediaPickerLauncher = launcher
    }

    // Handle the result from the media picker
    fun handleMediaSelectionResult(selectedUri: Uri?) {
        // The result holds one URI at most. A cancel (null) is passed to the page as null, and the
        // callback is cleared either way.
        val callback = currentFileCallback
        if (callback != null) {
            // Return the selected URI (or null) to the web page
            callback.onReceiveValue(selectedUri?.let { arrayOf(it) })
            // Clear the callback after handling
            currentFileCallback = null
        } else {
            Log.w(TAG, "No active file callback to handle result")
        }
    }

    // Extract the Activity from the context
    private fun getActivityFromContext(context: Context?): Activity? {
        // Walks the ContextWrapper chain until an Activity is found, and gives null if the chain
        // ends without one.
        return when (context) {
            null -> return null
            is Activity -> return context
            is ContextWrapper -> getActivityFromContext(context.baseContext)
            else -> null
        }
    }

    /**
     * Gives WebView a blank 50x50 bitmap instead of its default video poster.
     */
    override fun getDefaultVideoPoster(): Bitmap? =
        Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
}
