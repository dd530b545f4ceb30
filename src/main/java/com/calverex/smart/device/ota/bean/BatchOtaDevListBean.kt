package com.calverex.smart.device.ota.bean

import com.calverex.smart.android.device.bean.UpgradeInfoBean

/**
 *Description:批量OTA升级设备列表数据
 */
data class BatchOtaDevListBean(
    val state: String,
    val group: String,
    //支持批量OTA
    val supportGroup:Boolean?,
    val deviceList: ArrayList<UpdateDev>,
    val upgradeList: List<UpgradeInfoBean>
)
