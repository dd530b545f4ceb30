/*
 * Contract for a data source that opens its energy detail page from a given context.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context

interface IEnergyDataSource {
    fun openDetailPage(context: Context)

}
