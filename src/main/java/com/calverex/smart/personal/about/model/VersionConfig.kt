/*
 * Holds an optional list of version entries, null when absent.
 */
package com.calverex.smart.personal.about.model

data class VersionConfig(
    var versionConfig: List<VersionItem>? = null
)
