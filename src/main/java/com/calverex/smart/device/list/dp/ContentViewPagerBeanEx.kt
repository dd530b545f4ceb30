package com.calverex.smart.device.list.dp

import com.calverex.smart.dp.parser.api.IDpParser

/**
 * One page of a card's data-point dialog: the data point it sets.
 */
class ContentViewPagerBeanEx(val parser: IDpParser<*>)
