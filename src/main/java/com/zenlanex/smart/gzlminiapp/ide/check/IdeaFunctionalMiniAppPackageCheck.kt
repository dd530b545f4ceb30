/*
 * This entrance check runs when the builder carries an IDE functional package URL. It points every
 * function mini app at that URL, then downloads and runs the package before passing on. onCheck
 * stores the builder and callback and returns WAITING at once, while a GlobalScope coroutine does
 * the IO work. On failure the coroutine reports through callback; on success it calls toNextCheck.
 * An empty URL skips straight to the next check.
 */
package com.zenlanex.smart.gzlminiapp.ide.check

import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppFunctionalPackage
import com.zenlanex.smart.gzlminiapp.core.bean.FunctionalInfoBean
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.CheckAction
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.ide.constants.IDEConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IdeaFunctionalMiniAppPackageCheck : IDEBaseEntranceCheck() {

    /**
     * Kept only so release can drop them; the coroutine in onCheck reads its own parameters, not
     * these fields.
     */
    private var builder: BaseEntranceCheck.CheckBuilder? = null
    private var callback: IGZLResultCallback<GZLCheckResult<Any>>? = null

    override fun onCheck(
        builder: BaseEntranceCheck.CheckBuilder?,
        callback: IGZLResultCallback<GZLCheckResult<Any>>?
    ): CheckAction {
        // A null builder also gives an empty URL here, so builder is non-null past this point,
        // which the later builder!! relies on.
        if (TextUtils.isEmpty(builder?.functionalUrl)) {
            return CheckAction.TO_NEXT
        }
        this.builder = builder
        this.callback = callback
        // Runs synchronously, so the preview info is installed before WAITING is returned.
        builder?.miniApp?.setMiniAppInfo(builder?.previewMiniAppInfo, null)

        // GlobalScope ties this work to no lifecycle. onCheck has already returned WAITING by the
        // time the result arrives through callback or toNextCheck.
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                applyFunctionalInfo(builder)
            }
            // Point every function app at the IDE functional package, creating debug info where missing
            builder?.miniApp?.miniFunctionAppMap?.forEach {
                // Apps without info get a new MiniAppInfo with version 1.0.0 and version type 100.
                // Apps that already have info only get both download URLs replaced.
                if (it.value.getMiniFunctionInfo() == null) {
                    val miniAppInfo = MiniAppInfo()
                    miniAppInfo.setMiniProgramId(it.value.appId)
                    miniAppInfo.codeDownloadUrl = builder?.functionalUrl
                    miniAppInfo.setVersionType(100)
                    miniAppInfo.setVersionCode("1.0.0")
                    val model = FunctionalInfoBean()
                    model.setCodeDownloadUrl(builder?.functionalUrl)
                    // Random number and sign are built from the app id; for example, appId abc
                    // gives ide_abc and sign_abc.
                    model.setRandomNumber("ide_" + it.value.appId)
                    model.setSign("sign_" + it.value.appId)
                    miniAppInfo.setFunctionalInfoVO(model)

                    it.value.setMiniFunctionInfo(miniAppInfo)
                    it.value.setSpecialVersion("1.0.0")
                    GZLDebugUtil.setIDEDebug(it.value.getMiniFunctionInfo()?.miniProgramId, true)
                } else {
                    it.value.getMiniFunctionInfo()?.getFunctionalInfoVO()
                        ?.setCodeDownloadUrl(builder?.functionalUrl)
                    it.value.getMiniFunctionInfo()?.setCodeDownloadUrl(builder?.functionalUrl)
                }
                // Runs in both branches, so every app in the map ends up flagged for IDE
                // debugging.
                GZLDebugUtil.setIDEDebug(it.value.getMiniFunctionInfo()?.miniProgramId, true)
            }
            GZLLog.i(
                "launch step",
                builder?.miniApp?.miniAppId.toString() + " function i18n success"
            )
            // Starts only after every function app has been pointed at functionalUrl, and blocks
            // on the IO dispatcher.
            val packageResult = withContext(Dispatchers.IO) {
                GZLMiniAppFunctionalPackage.instance()
                    .downloadAndRun(builder!!)
            }

            // On failure the package's error code and message are passed on unchanged, and
            // toNextCheck is never reached.
            if (!packageResult.isSuccess) {
                GZLLog.i(
                    "launch step",
                    builder?.miniApp?.miniAppId.toString() + " function package failed " + packageResult.errorMessage
                )
                callback?.callback(
                    GZLCheckResult(
                        false,
                        packageResult.errorCode,
                        packageResult.errorMessage
                    )
                )
                return@launch
            }

            toNextCheck(builder, callback)
        }

        return CheckAction.WAITING
    }

    /**
     * Clears the stored references before the base release; a coroutine that is already running
     * still holds its own builder and callback.
     */
    override fun release() {
        GZLLog.d(IDEConstants.TAG_IDE, "IdeaFunctionalMiniAppPackageCheck.destroy")
        callback = null
        builder = null
        super.release()
    }

    /**
     * Returns a localized label for this check from app resources and logs each call.
     */
    override fun getCheckInfo(): String {
        GZLLog.i(IDEConstants.TAG_IDE, "===getCheckInfo=== check miniapp functional Package")
        return GZLMiniAppUtil.getAppContext()
            .getString(R.string.gzl_ide_check_functional_package)
    }
}
