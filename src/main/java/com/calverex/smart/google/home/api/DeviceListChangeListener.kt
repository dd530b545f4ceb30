/*
 * Callback interface whose onChanged receives a list of GHAHomeDevice entries.
 */
package com.calverex.smart.google.home.api

import com.calverex.smart.google.home.api.bean.GHAHomeDevice

interface DeviceListChangeListener{

    fun onChanged(list:List<GHAHomeDevice>)
}
