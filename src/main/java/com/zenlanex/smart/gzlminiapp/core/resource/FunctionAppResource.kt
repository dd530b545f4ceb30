package com.zenlanex.smart.gzlminiapp.core.resource

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo

/**
 * A function app that a mini-app's config names (functionalPages): its package, the scripts of
 * its app-service.json and its language data.
 */
class FunctionAppResource(
    val key: String,
    val miniAppInfo: MiniAppInfo,
    val packageDir: String,
    val scripts: List<String>,
    val langData: JSONObject?
)
