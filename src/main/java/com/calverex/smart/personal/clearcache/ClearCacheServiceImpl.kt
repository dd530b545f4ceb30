/*
 * Computes the size of a set of cache directories, deletes their contents and then tells other
 * registered services to clear their own caches. getCacheSize and both clear methods share one
 * list of directory paths. getCacheDir builds that list lazily on the first call with a non-null
 * context and reuses it afterwards. Clearing walks each directory recursively and skips files
 * whose paths contain a panel pid or uiid. It runs either on the io scheduler or on the caller's
 * thread.
 */
package com.calverex.smart.personal.clearcache

import android.content.Context
import android.os.Build
import android.os.Environment
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppClearCacheService
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.android.common.utils.FileUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.clearcache.api.ClearCacheService
import com.calverex.smart.panelapi.AbsRNContainerClearCacheService
import com.calverex.smart.rntab.api.AbsPanelTabService
import com.calverex.stencil.utils.StorageUtil
import java.io.File

class ClearCacheServiceImpl : ClearCacheService() {

    companion object {
        const val TAG = "ClearCacheServiceImpl"
    }

    /**
     * Built once and then reused, even if services or storage state change later.
     */
    private var mCacheDirList: MutableList<String>? = null

    override fun getCacheSize(context: Context?): String {
        // A null context yields an empty list, so the size is computed over no directories.
        return StorageUtil.getStorageSizeForM(getCacheDir(context))
    }

    override fun clearCache(context: Context?) {
        context?.let {
            // Returns at once while the deletion runs on the io scheduler; a null context does
            // nothing.
            ThreadEnv.io().execute {
                doClearCache(it)
            }
        }
    }

    /**
     * Does the same work on the caller's thread, which blocks until every directory is walked and
     * the services are notified.
     */
    override fun clearCacheSync(context: Context?) {
        context?.let {
            doClearCache(it)
        }
    }

    private fun getCacheDir(context: Context?): MutableList<String> {
        if (context == null) {
            return mutableListOf()
        }

        // The context matters only for the first build; after that, any non-null context gets the
        // same list.
        if (mCacheDirList == null) {
            mCacheDirList = mutableListOf<String>().apply {
                add(StorageUtil.getThingCacheDirectory() + "/h5")
                add(StorageUtil.getThingCacheDirectory() + "/i18n")
                add(StorageUtil.getThingDeletableCacheDirectory())
                add(StorageUtil.getInternalCacheDirectory(context, null).absolutePath + "/splash")
                // On Android 10 and up with scoped storage, the path is based on the app's
                // external Downloads directory, or on an empty string when that is unavailable.
                // Otherwise it is based on the shared external storage root. Either way
                // "/Camera/Cache/" is appended.
                add(
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                        MicroContext.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path
                            ?: ""
                    } else {
                        Environment.getExternalStorageDirectory().absolutePath
                    }) + "/Camera/Cache/"
                )

                val aiService = MicroContext.findServiceByInterface<AIAssistantEnableService>(
                    AIAssistantEnableService::class.java.name
                )
                // When the AI assistant or mini-app service is absent, its directories are simply
                // left out of the list.
                if (aiService != null) {
                    aiService.getAttachmentCacheDir(context)?.let {
                        add(it)
                    }
                }

                val miniAppService = MicroContext.findServiceByInterface<AbsMiniAppClearCacheService>(
                    AbsMiniAppClearCacheService::class.java.name
                )
                if (miniAppService != null) {
                    miniAppService.cacheDir?.let {
                        addAll(it)
                    }
                }
            }
        }

        return mCacheDirList!!
    }

    private fun doClearCache(context: Context?) {
        // A file is spared when its path contains any panel pid or uiid as a substring.
        val cacheExcludeFileList: MutableList<String> = ArrayList()
        var absTabService = MicroServiceManager.getInstance().findServiceByInterface<AbsPanelTabService>(AbsPanelTabService::class.java.name)
        if (absTabService != null) {
            cacheExcludeFileList.addAll(absTabService.getPanelPids())
            cacheExcludeFileList.addAll(absTabService.getPanelUiids())
        }
        val cacheDirs = getCacheDir(context)
        // The first exception stops the remaining directories from being walked, but it is only
        // logged, so the service notifications below still run.
        try {
            for (dir in cacheDirs) {
                deleteFile(File(dir), cacheExcludeFileList)
            }
        } catch (e: Exception) {
            L.e(TAG, e.message)
        }

        // The services are looked up again here instead of being reused from getCacheDir.
        val aiService = MicroContext.findServiceByInterface<AIAssistantEnableService>(
            AIAssistantEnableService::class.java.name
        )
        aiService?.notifyAttachmentCacheCleared()

        val miniAppService = MicroContext.findServiceByInterface<AbsMiniAppClearCacheService>(
            AbsMiniAppClearCacheService::class.java.name
        )
        miniAppService?.clearCache()

        val rnService = MicroContext.findServiceByInterface<AbsRNContainerClearCacheService>(
            AbsRNContainerClearCacheService::class.java.name
        )
        rnService?.clearCache()
    }

    @Throws(SecurityException::class)
    private fun deleteFile(file: File?, excludeList: MutableList<String>) {
        // Null and missing files return quietly.
        if (file == null) return
        if (!file.exists()) {
            return
        }
        if (!file.isDirectory) {
            // This is a substring match, so excluding "abc" spares /cache/h5/abc123/index.js.
            for (item in excludeList) {
                if (file.absolutePath.contains(item)) {
                    return
                }
            }
            FileUtil.deleteFileSafely(file)
            return
        }
        val files = file.listFiles()
        // An empty or unlistable directory is deleted itself. For a non-empty one, only the
        // children are processed, so that directory stays even if all its children are removed.
        if (files == null || files.isEmpty()) {
            FileUtil.deleteFileSafely(file)
            return
        }
        for (child in files) {
            deleteFile(child, excludeList)
        }
    }
}
