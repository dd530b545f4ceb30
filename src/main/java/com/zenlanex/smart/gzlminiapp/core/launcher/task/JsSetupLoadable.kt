package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.AssetJsLoadable

/**
 * The container's setup script (assets gzl/setup.js): the page registry the framework fills.
 */
internal class JsSetupLoadable : AssetJsLoadable("gzl_setup.js", "gzl/setup.js")
