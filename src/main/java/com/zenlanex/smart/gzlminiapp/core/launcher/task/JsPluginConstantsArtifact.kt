/*
 * Wraps a constants string in a JavaScript snippet and offers the result as one in-memory script
 * named plugin_constants.js. The snippet first makes sure a global window object with
 * gzlConstant.initialProperties exists, then assigns the constants to it.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsTemplate
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.SingleJsArtifact
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.StringJsLoadable

class JsPluginConstantsArtifact(
    private val constants: String
) : SingleJsArtifact {

    /**
     * The ${'$'} escape leaves a literal ${constants} placeholder in the text for JsTemplate to
     * fill. The value is inserted as raw code, so it must be a valid JavaScript expression, such
     * as a JSON object.
     */
    private val template = JsTemplate(
        """
if(typeof window == 'undefined'){
    window = globalThis;
}
if(window.gzlConstant == undefined) {
    window.gzlConstant = {};
}
if(window.gzlConstant.initialProperties == undefined){
    window.gzlConstant.initialProperties = {};
}
window.gzlConstant.initialProperties = ${'$'}{constants}
        """.trimIndent()
    )

    override val loadable: List<JsLoadable>
        get() {
            // Each read of loadable fills the placeholder again, parses the template again and
            // returns a new list.
            template["constants"] = constants
            return listOf(
                StringJsLoadable("plugin_constants.js", template.parse())
            )
        }
}
