/*
 * Builds a logger whose tag is tagExpr with each #{id} replaced by this instance's identity hash.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils

class Tag(tagExpr: String): ParsableTag() {
    override val logTag: String = parse(this, tagExpr)
}
