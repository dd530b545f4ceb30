/*
 * Asks the server for the newest app version config asynchronously, as a session-bound post to the
 * dynamic config API with type newestVersion, and hands the parsed VersionConfig to the given
 * listener.
 */
package com.calverex.smart.personal.about.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.about.model.VersionConfig

class AppVersionBusiness : Business() {

    companion object {
        const val API_APP_NEW_VERSION = "m.life.app.dynamic.config"
    }

    fun getAppNewVersion(listener: ResultListener<VersionConfig>) {
        val apiParams = ApiParams(API_APP_NEW_VERSION, "1.0").apply {
            isSessionRequire = true
            putPostData("type", "newestVersion")
        }
        asyncRequest(apiParams, VersionConfig::class.java, listener)
    }
}
