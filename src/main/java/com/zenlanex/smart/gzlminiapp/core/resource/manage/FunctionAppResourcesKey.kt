/*
 * Data-class key for a function-app resource job. Equality and hashing use every constructor
 * property, so two keys match only when all of their fields compare equal.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.manage

import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo

data class FunctionAppResourcesKey(
    val miniAppInfo: MiniAppInfo,
    val functionEntryCode: String?,
    val functionAppId: String?,
    val functionAppVersion: String? = null,
    val lazyLoad: Boolean,
    val isPreview: Boolean,
    val jsFrameworkVersion: String? = null,
    val productId: String? = null,
    val language: String,
    val resolvedPagePath: String
) : ResourceJob.Key
