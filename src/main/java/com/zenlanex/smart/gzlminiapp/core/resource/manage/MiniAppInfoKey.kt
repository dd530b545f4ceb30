/*
 * Data-class key for loading a mini app's resources, compared by its constructor fields.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.manage

data class MiniAppInfoKey(
    val miniAppId: String?,
    val entryCode: String? = null,
    val experienceCode: String? = null,
    val jsFrameworkVersion: String? = null,
    val miniAppVersion: String? = null,
    val channelId: String? = null,
    val productId: String? = null

) : ResourceJob.Key {

    /**
     * Preview mode is inferred only from a non-empty experience code, and it is left out of
     * equality.
     */
    val isPreview = !experienceCode.isNullOrEmpty()
}
