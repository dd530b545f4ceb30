package com.zenlanex.smart.gzlminiapp.core.launcher.pipeline

/**
 * A script of the container itself, in the app's assets.
 */
open class AssetJsLoadable(override val name: String, val assetPath: String) : JsLoadable
