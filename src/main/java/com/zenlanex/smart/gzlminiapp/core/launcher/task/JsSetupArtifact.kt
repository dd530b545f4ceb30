/*
 * Exposes the setup script as a one-item artifact. Because this is a singleton with a lazy field,
 * the process shares one loadable, created on first read and wrapped in a new list on each read.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.AssetJsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.SingleJsArtifact

object JsSetupArtifact : SingleJsArtifact {

    private val jsSetupLoadable: AssetJsLoadable by lazy { JsSetupLoadable() }

    override val loadable: List<JsLoadable>
        get() = listOf(jsSetupLoadable)
}
