package com.zenlanex.smart.gzlminiapp.core.view

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo

// 下载当前 Fragment 所属小程序的包，返回下载结果
internal suspend fun GZLBaseFragment.downloadResult(miniAppInfo: MiniAppInfo, pagePath: String?) =
    GZLMiniAppPackage.dispatchDownloadMiniAppPackage(this.miniApp, miniAppInfo, false, 0, pagePath)
