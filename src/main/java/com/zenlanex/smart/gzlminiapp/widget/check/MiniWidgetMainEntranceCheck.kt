/*
 * Runs the fetches on an io thread while onCheck returns WAITING at once, then posts the outcome
 * to the UI thread, which either continues the chain or hands the failure to the callback. The
 * fetches run in a fixed order: the info request needs the framework's jssdkVersion, and the
 * package and text requests need the info. No field of the delegate is set until every fetch has
 * succeeded, so a failure leaves the delegate as it was.
 */
package com.zenlanex.smart.gzlminiapp.widget.check

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.CheckAction
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppCloud
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppFrameworkTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppPackageTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.ResourceTaskException
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

/**
 * The entrance check of a widget: gets the framework, the widget mini-app's info (the IDE's
 * debug info when one is given for it), its package and its texts onto this device and keeps
 * them on the check's mini-app (a MiniWidgetDelegate); then the rest of the chain runs. No
 * script runs and no page opens. The callback hears the result on the main thread.
 */
class MiniWidgetMainEntranceCheck(private val debugInfo: MiniAppInfo?) : BaseEntranceCheck() {

    override fun onCheck(builder: CheckBuilder, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckAction {
        // With no mini-app, nothing is fetched and the next check runs at once on the calling
        // thread.
        val delegate = builder.miniApp ?: return toNextCheck(builder, callback)
        ThreadEnv.io().execute {
            // A null value means every step succeeded; any exception becomes a failed result
            // carrying a ResourceTaskException's code, or a null code for other exceptions.
            val failure = try {
                val framework = MiniAppFrameworkTask.fetch()
                // The debug info is used only when its id matches the requested id; otherwise the
                // info comes from the cloud request, which sends the channel, version and
                // jssdkVersion.
                val info = debugInfo?.takeIf { it.miniProgramId == builder.miniAppId }
                    ?: MiniAppCloud.request(
                        MiniAppCloud.API_INFO,
                        mapOf(
                            "miniAppId" to builder.miniAppId,
                            "channel" to delegate.channelId,
                            "version" to builder.specificMiniAppVersion,
                            "jssdkVersion" to framework.jssdkVersion
                        )
                    ).toJavaObject(MiniAppInfo::class.java)
                MiniAppPackageTask.fetch(info)
                val lang = GZLWrapper.getLang(GZLMiniAppUtil.getAppContext())
                // The texts are requested with the chosen info's id and version, so the debug
                // info's version is used whenever the debug info was taken.
                val texts = MiniAppCloud.request(
                    MiniAppCloud.API_I18N,
                    mapOf("miniAppId" to info.miniProgramId, "version" to info.versionCode, "lang" to lang)
                )
                delegate.frameworkInfo = framework
                delegate.setMiniAppInfo(info)
                // For lang "en", this stores {langKey: "en", langContent: {en: texts}}.
                delegate.langData = JSONObject().fluentPut("langKey", lang).fluentPut("langContent", JSONObject().fluentPut(lang, texts))
                GZLLog.i(TAG, "widget ${info.miniProgramId}@${info.versionCode} is here")
                null
            } catch (e: Exception) {
                GZLLog.e(TAG, "widget ${builder.miniAppId} check failed: ${e.message}")
                GZLCheckResult<Any>(false, (e as? ResourceTaskException)?.code, e.message)
            }
            // Both outcomes go through the UI thread, so neither the next check nor the callback
            // runs on the io thread.
            ThreadEnv.ui().execute {
                if (failure == null) toNextCheck(builder, callback) else callback?.callback(failure)
            }
        }
        return CheckAction.WAITING
    }

    private companion object {
        const val TAG = "MiniWidgetMainEntranceCheck"
    }
}
