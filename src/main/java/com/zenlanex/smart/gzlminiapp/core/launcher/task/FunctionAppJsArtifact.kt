package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.SingleJsArtifact

/**
 * Scripts of the function apps a page needs, in order.
 */
class FunctionAppJsArtifact(override val loadable: List<JsLoadable>) : SingleJsArtifact
