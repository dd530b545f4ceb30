/*
 * Holds a phone code together with its country name, both non-null.
 */
package com.calverex.smart.personal_menu_config_api.bean

data class RegionBean(
    val phoneCode : String,
    val countryName : String
)
