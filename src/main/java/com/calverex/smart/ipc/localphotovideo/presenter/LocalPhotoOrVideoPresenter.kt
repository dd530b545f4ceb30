/*
 * Finds the camera's local photos and videos on one background thread and hands each result to the
 * view on the main thread. queryMedia lists the given folders first, then asks the media store for
 * images and videos in the named albums. It merges everything by file path and sorts newest first.
 * deleteMedia runs on the same thread and removes both the media-store row and the file, reporting
 * success if either goes. onDestroy stops the thread and drops pending main-thread posts.
 */
package com.calverex.smart.ipc.localphotovideo.presenter

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.presenter.AlbumPresenter
import com.calverex.smart.album.view.IAlbumView
import com.calverex.smart.android.common.utils.L
import java.io.File
import java.util.concurrent.Executors

/**
 * The camera's local photos and videos: the files of the given folders, and the media store's
 * images and videos of the given album (bucket) names. Found off the main thread, newest first;
 * a deleted item leaves its file and its media-store row.
 */
class LocalPhotoOrVideoPresenter(
    private val context: Context,
    private val view: IAlbumView,
    private val albumNames: List<String>?,
    private val absolutePaths: List<String>?
) : AlbumPresenter() {

    /**
     * A single worker runs queries and deletes one at a time, in the order they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun queryMedia() {
        executor.execute {
            // Keyed by absolute path. Folder files go in first, and queryStore skips paths already
            // present, so a file found both ways keeps its folder entry.
            val found = LinkedHashMap<String, MediaBean>()
            absolutePaths?.forEach { dir -> listFolder(dir, found) }
            // An empty name list is skipped because it would build "IN ()", which is not valid
            // SQL.
            albumNames?.takeIf { it.isNotEmpty() }?.let { names ->
                queryStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, names, false, found)
                queryStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, names, true, found)
            }
            // Both sources store dateModified in milliseconds, so entries from files and from the
            // store sort on one scale.
            val list = found.values.sortedByDescending { it.dateModified }
            mainHandler.post { view.onMediaLoaded(list) }
        }
    }

    override fun deleteMedia(bean: MediaBean) {
        executor.execute {
            var deleted = false
            val uri = bean.mediaUri
            try {
                // Only content URIs go to the resolver. Folder entries carry a file URI, so for
                // them only the file step below applies.
                if (uri != null && uri.scheme == "content") {
                    deleted = context.contentResolver.delete(uri, null, null) > 0
                }
                val file = bean.path?.let { File(it) }
                if (file != null && file.exists()) {
                    // file.delete() runs first so the file is removed even when the row delete
                    // already succeeded.
                    deleted = file.delete() || deleted
                }
            } catch (e: Exception) {
                L.e(TAG, "deleteMedia: ${e.message}")
            }
            mainHandler.post { if (deleted) view.onMediaDeleted(bean) else view.onDeleteFailed(bean) }
        }
    }

    override fun onDestroy() {
        // shutdownNow interrupts the running task and discards queued ones.
        executor.shutdownNow()
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun listFolder(dir: String, found: MutableMap<String, MediaBean>) {
        // listFiles returns null when the path is not a directory or cannot be read; that folder
        // then adds nothing.
        val files = File(dir).listFiles() ?: return
        for (file in files) {
            if (!file.isFile) {
                continue
            }
            // Lowercased so that, for example, "IMG.JPG" matches "jpg".
            val ext = file.extension.lowercase()
            val video = ext in VIDEO_EXT
            if (!video && ext !in IMAGE_EXT) {
                continue
            }
            found[file.absolutePath] = MediaBean(
                file.name, Uri.fromFile(file), file.absolutePath, video,
                if (video) videoDuration(file) else 0L, file.lastModified()
            )
        }
    }

    private fun videoDuration(file: File): Long {
        val retriever = android.media.MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            // The duration metadata is a string of milliseconds. A missing or non-numeric value,
            // or a file the retriever cannot open, gives 0.
            retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    private fun queryStore(base: Uri, names: List<String>, video: Boolean, found: MutableMap<String, MediaBean>) {
        val projection = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.DURATION
        )
        // For names ["Camera", "IPC"] this becomes "bucket_display_name IN (?,?)", with the names
        // bound as arguments rather than pasted into the SQL.
        val selection = MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " IN (" + names.joinToString(",") { "?" } + ")"
        try {
            // Images get only the first four columns, dropping DURATION. requireNoNulls turns the
            // copy's nullable array type back into Array<String>.
            context.contentResolver.query(
                base, if (video) projection else projection.copyOf(4).requireNoNulls(), selection,
                names.toTypedArray(), null
            )?.use { c ->
                while (c.moveToNext()) {
                    // Rows without a file path are skipped, since the path is the merge key.
                    val path = c.getString(2) ?: continue
                    if (found.containsKey(path)) {
                        continue
                    }
                    found[path] = MediaBean(
                        c.getString(1), ContentUris.withAppendedId(base, c.getLong(0)), path, video,
                        if (video) c.getLong(4) else 0L, c.getLong(3) * 1000
                    )
                }
            }
        } catch (e: Exception) {
            L.e(TAG, "queryStore: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "LocalPhotoOrVideoPresenter"
        private val IMAGE_EXT = setOf("jpg", "jpeg", "png", "webp")
        private val VIDEO_EXT = setOf("mp4", "3gp", "mkv")
    }
}
