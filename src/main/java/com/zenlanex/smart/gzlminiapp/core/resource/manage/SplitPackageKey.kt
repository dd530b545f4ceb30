/*
 * Resource-job key for one split package of a mini app. Equality and hashing use only the mini
 * program id and the split package name, so keys with different sub-package info still match.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.manage

import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppSubPackageInfo
import com.zenlanex.smart.gzlminiapp.core.utils.SplitPackageInfo
import com.zenlanex.smart.gzlminiapp.core.utils.SplitPackageUtils

data class SplitPackageKey(
    val miniAppInfo: MiniAppInfo,
    val originalSubPackageInfo: MiniAppSubPackageInfo,
    val splitPackageName: String
) : ResourceJob.Key {

    data class SplitPackageProperties(
        val root: String,
        val independent: Boolean,
        val assetDir: String
    )

    /**
     * Parsed on first access and cached, so later reads reuse the same result.
     */
    val splitPackageInfo: SplitPackageInfo by lazy {
        SplitPackageUtils.parseSplitPackageInfo(miniAppInfo, splitPackageName)
    }

    /**
     * Combines only the two fields that equals checks, so keys that are equal always hash alike.
     */
    override fun hashCode(): Int {
        return miniAppInfo.miniProgramId.hashCode() + splitPackageName.hashCode() * 17
    }

    override fun equals(other: Any?): Boolean {
        return miniAppInfo.miniProgramId ==
                (other as? SplitPackageKey)?.miniAppInfo?.miniProgramId &&
                splitPackageName == (other as? SplitPackageKey)?.splitPackageName
    }
}
