/*
 * Serializable data holding a mini program's id, name, code download URL, dev type and auth
 * control.
 */
package com.zenlanex.smart.gzlminiapp.ide.bean

import java.io.Serializable

data class GZLIDEMiniAppInfoBean(
    val miniProgramId: String,
    val miniProgramName: String,
    val codeDownloadUrl: String,
    val devType: Int,
    val authControlVO: GZLIDEAuthControl,
) : Serializable
