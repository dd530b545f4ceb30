package com.calverex.smart.home.adv.api.bean

/**
 * An entry of a card's options menu: its title and what it does.
 */
class Option(val title: String, val action: Runnable)
