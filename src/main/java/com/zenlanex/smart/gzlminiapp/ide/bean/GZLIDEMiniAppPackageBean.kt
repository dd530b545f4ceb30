/*
 * Serializable package description combining route, functional and language URLs with the mini app
 * info.
 */
package com.zenlanex.smart.gzlminiapp.ide.bean

import java.io.Serializable

/**
 * IDE 新项目ep 代码包信息
 *
 */
data class GZLIDEMiniAppPackageBean(
    val route: String,
    val functionalUrl: String,
    val info: GZLIDEMiniAppInfoBean,
    val langUrl: String,
    val langKey: String
) : Serializable {
    /**
     * 是否是Panel 调试。
     */
    fun isPanel(): Boolean {
        // Only a devType of exactly 3 counts as Panel; every other value returns false.
        return 3 == this.info.devType
    }
}
