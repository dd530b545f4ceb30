package com.calverex.smart.home.adv.api

/**
 * Hears a list item come into sight or leave it.
 */
interface OnItemExposeListener {

    fun onItemViewVisible(visible: Boolean, position: Int)
}
