/*
 * Lets HealthMenuItem open the health page without knowing the concrete data source.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context

interface IHealthDataSource {
    fun openDetailPage(context: Context)
}
