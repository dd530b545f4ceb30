package com.zenlanex.smart.gzlminiapp.core.view

/**
 * A page screen that covers part of the screen (a "half" page, from the bottom or the right).
 */
abstract class GZLHalfPageActivity : GZLActivity() {

    override var pageType = "half"
}
