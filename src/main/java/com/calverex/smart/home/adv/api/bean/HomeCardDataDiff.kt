package com.calverex.smart.home.adv.api.bean

/**
 * A card's content, compared with other content to redraw only what changed.
 */
interface HomeCardDataDiff {

    fun isSameObject(o: Any?): Boolean

    fun hasSameContent(o: Any?): Boolean

    /** What changed against [o], handed to the card as a payload; null for a full redraw. */
    fun diff(o: Any?): Any?
}
