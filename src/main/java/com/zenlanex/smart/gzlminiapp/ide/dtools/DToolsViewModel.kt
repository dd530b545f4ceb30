package com.zenlanex.smart.gzlminiapp.ide.dtools

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.ide.DToolsData
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppGrayRule

/**
 * The developer settings that the DTools pages show and change. Each change goes into the
 * container's DToolsData (GZLMiniAppGrayRule) and into the app's preferences, from which
 * restore() takes them at the next start.
 */
class DToolsViewModel(application: Application) : AndroidViewModel(application) {

    private val data: DToolsData = GZLMiniAppGrayRule.dToolsData ?: load(application) ?: DToolsData()

    val memCacheLD = MutableLiveData<Boolean?>(data.memCache)
    val jsEngineTypeLD = MutableLiveData<JSEngineType?>(data.jsEngineType)
    val useNewLauncher = MutableLiveData<Boolean?>(data.useNewLauncher)
    val useApiManagerV2 = MutableLiveData<Boolean?>(data.useApiManagerV2)
    val jssdkEagerInit = MutableLiveData<Boolean?>(data.jssdkEagerInit)
    val viewInjectParallel = MutableLiveData<Boolean?>(data.viewInjectParallel)
    val containerVersionLD = MutableLiveData<String?>(data.containerVersion)

    fun postMemCacheSwitch(on: Boolean?) = change { memCache = on; memCacheLD.postValue(on) }

    fun postJSEngineType(type: JSEngineType?) = change { jsEngineType = type; jsEngineTypeLD.postValue(type) }

    fun postUseNewLauncher(use: Boolean?) = change { useNewLauncher = use; this@DToolsViewModel.useNewLauncher.postValue(use) }

    fun postUseApiManagerV2(use: Boolean?) = change { useApiManagerV2 = use; this@DToolsViewModel.useApiManagerV2.postValue(use) }

    fun postJssdkEagerInit(eager: Boolean?) = change { jssdkEagerInit = eager; this@DToolsViewModel.jssdkEagerInit.postValue(eager) }

    fun postViewInjectParallel(parallel: Boolean?) = change { viewInjectParallel = parallel; this@DToolsViewModel.viewInjectParallel.postValue(parallel) }

    /** An empty version clears the override. */
    fun postContainerVersion(version: String?) = change {
        containerVersion = version?.takeIf { it.isNotEmpty() }
        containerVersionLD.postValue(containerVersion)
    }

    private fun change(block: DToolsData.() -> Unit) {
        data.block()
        GZLMiniAppGrayRule.dToolsData = data
        // written at once: the settings' positive button ends the process right after
        getApplication<Application>().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY, JSON.toJSONString(data)).commit()
    }

    companion object {
        private const val PREFS = "gzl_dtools"
        private const val KEY = "dtools_data"

        private fun load(context: Context): DToolsData? =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
                ?.let { JSON.parseObject(it, DToolsData::class.java) }

        /** The settings kept from an earlier run become the container's, if there are any. */
        @JvmStatic
        fun restore(context: Context) {
            if (GZLMiniAppGrayRule.dToolsData == null) {
                GZLMiniAppGrayRule.dToolsData = load(context)
            }
        }
    }
}
