/*
 * Builds a logger whose tag is the parent's tag, ">", then parsed tagExpr.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils

class NestedTag(tagExpr: String, parent: Loggable): ParsableTag() {
    override val logTag: String = combine(this, tagExpr, parent)
}
