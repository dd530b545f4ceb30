/*
 * Reports true when meta holds a non-null ext_module_in entry; null meta gives false.
 */
package com.calverex.smart.device.list.data.mapper

import com.calverex.smart.sdk.bean.DeviceBean

fun DeviceBean.isBleXDevice(): Boolean = meta?.get("ext_module_in") != null
