/*
 * Maps group records from the SDK into the shared base mapper. Group lists come from the
 * configured data source resolver, and UI bean ids are generated and parsed through ConfigUtil. A
 * single group is looked up first in the mapper's current data and then through the device core
 * proxy. The config's group property container is passed to the base class, dp handling goes to a
 * lazily built GroupDpConverter, and a group counts as valid only when it has a name.
 */
package com.calverex.smart.device.list.data.mapper

import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.data.IDataSourceResolver
import com.calverex.smart.device.list.api.data.IDeviceCoreProxy
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.util.ConfigUtil
import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.device.list.data.business.IDeviceDataBusiness
import com.calverex.smart.device.list.data.mapper.dp.AbstractDpConverter
import com.calverex.smart.device.list.data.mapper.dp.GroupDpConverter
import com.calverex.smart.sdk.bean.GroupBean

class GroupMapper(
   businessProxy: IDeviceDataBusiness,
   dataContainer: IDeviceUIDataContainer,
   cacheUpdater: ICacheUpdater, config: DeviceListConfig
) : BaseDataMapper<GroupBean>(businessProxy, dataContainer, cacheUpdater, config, config.propertyManager.groupPropertyContainer) {

   /**
    * Built on the first getDpConverter call, so the converter receives this mapper after
    * construction has finished.
    */
   private val groupDpConverter by lazy { GroupDpConverter(this) }

   override fun getClientId(data: GroupBean): String {
      return ConfigUtil.getClientId(data)
   }

   override fun isThisID(uiBeanId: String): Boolean {
      return ConfigUtil.isGroup(uiBeanId)
   }

   override fun parseClientId(uiBeanId: String): Long? {
      return ConfigUtil.parseGroupIdFromUIBeanId(uiBeanId)
   }

   override fun getDataList(dataSource: IDeviceListDataSource): List<GroupBean> {
      // With no resolver configured the result is a new empty list, so getDataIds is empty too.
      return config.dataSourceResolver?.resolveGroup(dataSource) ?: ArrayList()
   }

   override fun getDataIds(dataSource: IDeviceListDataSource): List<String> {
      return getDataList(dataSource).map { ConfigUtil.generateUIBeanID(it) }
   }

   override fun getDataById(id: Any?): GroupBean? {
      // Null and non-Long ids return null without querying the SDK.
      if (id !is Long) return null
      // 优先从当前数据集中获取
      for (it in currentData) {
         if (it.id == id) {
            return it
         }
      }
      // 然后通过SDK方法获取
      return getDataFromSdk(id)
   }

   override fun getDataFromSdk(id: Any?): GroupBean? {
      return config.deviceCoreProxy.getGroupBean(id as Long)
   }

   override fun isDataLegal(data: GroupBean): Boolean {
      return !(data.name.isNullOrEmpty())
   }

   override fun getDpConverter(): AbstractDpConverter<GroupBean> {
      return groupDpConverter
   }

   override fun getErrorCode(data: GroupBean): Long {
      return 0
   }

   override fun isClientBLEAndOffline(data: GroupBean): Boolean {
      // 群组始终返回false
      return false
   }

}
