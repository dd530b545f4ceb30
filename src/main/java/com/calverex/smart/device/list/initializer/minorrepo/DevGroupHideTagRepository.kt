/*
 * Keeps the hidden devices and groups of the current home and marks home list UI items as hidden
 * when their parsed id matches one of them. The run method asks the home object for the hidden
 * list, and the callback replaces the list and then asks the cache updater to refresh. The
 * single-item fusion uses the list as it stands, while the map fusion first reloads it from the
 * home cache. The repository adds itself to the provider on create and removes itself on destroy.
 * Because homeId starts at -1, run has to happen before fusion for the cache lookup to use a real
 * home.
 */
package com.calverex.smart.device.list.initializer.minorrepo

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.minor.ISingleMinorDataRepository
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.util.ConfigUtil
import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

class DevGroupHideTagRepository(private val cacheUpdater: ICacheUpdater) : SimpleLifecycleWrapper(),ISingleMinorDataRepository {

    companion object {
        const val TAG = "DevGroupHideTagRepository"
    }

    /**
     * Only run writes this, so until run has been called the cache lookup in getCacheData uses -1.
     */
    private var homeId = -1L

    private val familyService : AbsFamilyService? by lazy {
        serviceOf(AbsFamilyService::class)
    }

    /**
     * Shared by the callback and both fusion methods; every reload replaces it whole and never
     * merges.
     */
    private var devhideList: ArrayList<DeviceAndGroupInHomeBean> = ArrayList()

    private val config : DeviceListConfig? by lazy {
        serviceOf(AbsDeviceListService::class)?.getDeviceListConfig()
    }

    private val callback = object : IThingResultCallback<ArrayList<DeviceAndGroupInHomeBean>> {
        override fun onSuccess(result: ArrayList<DeviceAndGroupInHomeBean>?) {
            logDevList("DevGroupHideTagRepository => onSuccess, ${result?.size}")
            // Clearing first means a null or empty result empties the list, so the next fusion
            // unhides every item.
            devhideList.clear()
            if(!result.isNullOrEmpty()){
                devhideList.addAll(result)
            }
            // The refresh is requested only after the list has been replaced.
            cacheUpdater.updateCache()
        }

        override fun onError(errorCode: String?, errorMessage: String?) {
            logDevList("WarnDataManager => onError, $errorCode,$errorMessage")
        }
    }

    override fun name() = "DevHideTagManager"

    override fun onCreate(owner: LifecycleOwner) {
        config?.minorDataRepositoryProvider?.addRepo(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        config?.minorDataRepositoryProvider?.removeRepo(this)
    }

    override fun destroy() {
    }

    override fun triggerTiming(): Int {
        return 256
    }

    /**
     * The map keys are ignored; items whose id has neither prefix keep their current hide flag.
     */
    override fun fusion(list: Map<String, HomeItemUIBean>) {
       getCacheData()
        L.d(TAG,"fusion ${devhideList.size}")
        list.forEach { (groupId,it) ->
            if (it.id?.startsWith("dev-") ==  true ) {
                // The parsed device id is compared with bizId as it is, while the group branch
                // below turns its parsed id into a string before comparing.
                val bizId = ConfigUtil.parseDevIdFromUIBeanId(it.id)
                var bean : DeviceAndGroupInHomeBean? = null
                // The labelled run stops the forEach at the first match, since only whether a
                // match exists matters.
                run breaking@{
                    devhideList.forEach {
                        if (it.bizId == bizId) {
                            bean = it
                            return@breaking
                        }
                    }
                }
                // Set on every device item, so items missing from the list are explicitly
                // unhidden.
                it.setHide(bean != null)
            }else  if (it.id?.startsWith("group-") ==  true ) {
                val bizId = ConfigUtil.parseGroupIdFromUIBeanId(it.id)
                var bean : DeviceAndGroupInHomeBean? = null
                run breaking@{
                    devhideList.forEach {
                        if (it.bizId == bizId.toString()) {
                            bean = it
                            return@breaking
                        }
                    }
                }
                it.setHide(bean != null)
            }
        }
    }

    override fun fusion(data: HomeItemUIBean) {
        if (data.id?.startsWith("dev-") ==  true ) {
            val bizId = ConfigUtil.parseDevIdFromUIBeanId(data.id)
            var bean : DeviceAndGroupInHomeBean? = null
            run breaking@{
                devhideList.forEach {
                    if (it.bizId == bizId) {
                        bean = it
                        return@breaking
                    }
                }
            }
            data.setHide(bean != null)
        }else  if (data.id?.startsWith("group-") ==  true ) {
            val bizId = ConfigUtil.parseGroupIdFromUIBeanId(data.id)
            var bean : DeviceAndGroupInHomeBean? = null
            run breaking@{
                devhideList.forEach {
                    if (it.bizId == bizId.toString()) {
                        bean = it
                        return@breaking
                    }
                }
            }
            data.setHide(bean != null)
        }
    }

    override fun run() {
        // A missing family service gives 0, which fails the check below and skips the query.
        homeId = familyService?.currentHomeId?:0L
        if(homeId<=0){
            logDevList("DevGroupHideTagRepository homeid < 0")
            return
        }
        familyService?.homeProxy?.getThingHome(homeId)?.queryHidedDeviceGroupList(callback)
    }

    // Refreshes the hidden list from the home cache, if one is present
    private fun getCacheData(){
        // A null cache result skips apply and leaves the list unchanged, while an empty one clears
        // it.
        familyService?.homeProxy?.homeCacheDataInstance?.getHidedDeviceGroupListCache(homeId)?.apply {
            logDevList("DevGroupHideTagRepository getCacheData < 0 $size")
        devhideList.clear() 
        if(!isNullOrEmpty()){
           devhideList.addAll(this)
        }
        }
    }
}
