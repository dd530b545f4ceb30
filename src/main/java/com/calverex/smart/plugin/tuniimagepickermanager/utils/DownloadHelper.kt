/*
 * Fetches a URL on an I/O thread into a cache sub-folder, then posts the file, or the exception,
 * to the main looper so that both callbacks run on the main thread.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Downloads a URL into the app's cache; the answer comes on the main thread. */
class DownloadHelper(private val context: Context) {

    fun downloadFile(url: String, success: (File) -> Unit, fail: (Exception) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        ThreadEnv.io().execute {
            try {
                val dir = File(context.cacheDir, "tuni_image_picker").apply { mkdirs() }
                // The file name is the URL's hash in hex plus its last segment without the query,
                // so fetching the same URL again overwrites the same file.
                val target = File(dir, Integer.toHexString(url.hashCode()) + "_" + url.substringAfterLast('/').substringBefore('?'))
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // Any status outside 2xx is raised here and reaches fail.
                    if (connection.responseCode !in 200..299) {
                        throw java.io.IOException("HTTP " + connection.responseCode)
                    }
                    connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
                } finally {
                    connection.disconnect()
                }
                main.post { success(target) }
            } catch (e: Exception) {
                main.post { fail(e) }
            }
        }
    }
}
