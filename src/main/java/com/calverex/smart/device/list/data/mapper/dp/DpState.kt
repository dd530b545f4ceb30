/*
 * An immutable snapshot of one device's dp data, keyed by id and by tag, the version it was built
 * for.
 */
package com.calverex.smart.device.list.data.mapper.dp

import com.calverex.smart.device.list.api.bean.ClientDpUiBean
import com.calverex.smart.device.list.api.bean.SensorUIBean

internal class DpState(
    val id: String,
    val tag: Long,
    val switchStatus: Int,
    val switchType: Int,
    val operates: List<ClientDpUiBean>?,
    val displays: List<SensorUIBean>?,
    val switchDpIds: List<String>?
)
