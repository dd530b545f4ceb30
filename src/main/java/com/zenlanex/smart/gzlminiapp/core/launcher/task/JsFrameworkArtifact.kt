/*
 * Supplies the framework's scripts as one artifact, and keeps the framework info it was built from
 * next to the load list.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.FrameworkJsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsFrameworkLoadList
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.SingleJsArtifact

class JsFrameworkArtifact(
    internal val miniAppFrameworkInfo: MiniAppFrameworkInfo,
    frameworkLoadList: JsFrameworkLoadList
) : SingleJsArtifact {

    /**
     * Built on first access only, from the load list and this artifact; every later read of
     * loadable returns that same list.
     */
    private val loadableList: List<FrameworkJsLoadable> by lazy {
        LoadableListLoader(frameworkLoadList, this)
    }

    override val loadable: List<JsLoadable>
        get() = loadableList
}
