/*
 * Exposes the kit script as a one-item artifact. The loadable sits in the companion object, so
 * every instance shares the one lazily created KitJsLoadable.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.SingleJsArtifact
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.StringJsLoadable

class KitJsArtifact : SingleJsArtifact {

    companion object {

        private val kitJs: StringJsLoadable by lazy { KitJsLoadable() }
    }

    override val loadable: List<JsLoadable>
        get() = listOf(kitJs)

}
