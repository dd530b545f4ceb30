/*
 * Pairs an integer region with an optional version code string.
 */
package com.calverex.smart.personal.about.model

data class VersionItem(
    var region: Int = 0,
    var versionCode: String? = null
)
