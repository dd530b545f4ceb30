/*
 * Declares the shared activator business layer: tokens, three-level device category data, gateway,
 * guide and product information, and QR code parsing. Each of these fetches hands its result to a
 * callback parameter rather than returning it. Synchronous getters and setters expose cached
 * category and gateway data next to those fetches, and a separate memory-cache group mirrors the
 * category and gateway getters. Category lookups use the same keys throughout: second-level data
 * by levelCode and type, third-level detail by bizType and bizValue, so cache reads take the keys
 * of the matching fetch.
 */
package com.calverex.smart.activator.core.kit.inter

import com.calverex.smart.activator.core.kit.bean.AbFlowStoreyItem
import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean
import com.calverex.smart.activator.core.kit.bean.CategoryResultBean
import com.calverex.smart.activator.core.kit.bean.CategorySearchBean
import com.calverex.smart.activator.core.kit.bean.GatewayBriefBean
import com.calverex.smart.activator.core.kit.bean.GatewayPropertyBean
import com.calverex.smart.activator.core.kit.bean.LinkModeMiniProgramBean
import com.calverex.smart.activator.core.kit.bean.ScanActionBean
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingGuideInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.network.Business
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean
import com.calverex.smart.sdk.api.IThingDataCallback

import java.util.ArrayList

interface IThingActivatirCommonBiz {

    fun cleanMemoryCache()

    fun getTokenByRelation(spaceId: Long, callBack: IResultResponse<String?>)

    /**
     * This overload of the token request also passes a product id; both overloads report a
     * nullable token string.
     */
    fun getTokenByRelation(spaceId: Long, pid: String, callBack: IResultResponse<String?>)

    fun requestCategoryLevelThirdBean(
        gwId: String,
        pId: String,
        callback: Business.ResultListener<ArrayList<CategoryLevelThirdBean?>>
    )

    fun getSecurityConfig(callBack: IResultResponse<String>)

    fun requestGatewayConfigureInfoData(callback: Business.ResultListener<ArrayList<CategoryLevelThirdBean?>>)

    /**
     * Sub-device ids may contain null entries, and the Boolean outcome may itself be null.
     */
    fun autoBindSubDevice2Gateway(
        gwId: String,
        subDeviceIds: List<String?>,
        listener: Business.ResultListener<Boolean?>
    )

    fun getManualBindMiniProgramPath(listener: Business.ResultListener<String>)

    fun getGatewayProperty(
        gatewayIds: List<String>,
        listener: Business.ResultListener<List<GatewayPropertyBean>?>
    )

    fun getAbFlowStorey(listener: Business.ResultListener<ArrayList<AbFlowStoreyItem>?>)

    fun getGuideInfoByPid(pid: String, callback: Business.ResultListener<ThingPidGuideInfoBean?>)

    fun getGuideInfo(type: Int, callback: Business.ResultListener<ThingGuideInfoBean?>)

    fun getGuideInfoByGwId(gwId: String, callback: Business.ResultListener<ArrayList<CategoryLevelThirdBean?>>)

    fun getCommonServiceUrl(listener: Business.ResultListener<String>)

    /**
     * The relation check reports a non-null Boolean through IResultResponse.
     */
    fun checkPidRelation(
        originProductId: String,
        replaceProductId: String,
        listener: IResultResponse<Boolean>
    )

    fun queryGatewayOfSubDevice(subMac: String, listener: Business.ResultListener<GatewayBriefBean?>)

    /**
     * The wifi and cable gateway setters take non-null beans, so these caches cannot be cleared
     * through them.
     */
    fun getCacheWifiGatewayData(): CategoryLevelThirdBean?

    fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean)

    fun getCacheCableGatewayData(): CategoryLevelThirdBean?

    fun setCacheCableGatewayData(bean: CategoryLevelThirdBean)

    /**
     * Unlike the single-gateway setters, this setter accepts null.
     */
    fun getCacheGatewayConfigureInfoData(): List<CategoryLevelThirdBean>?

    fun setCacheGatewayConfigureInfoData(data: List<CategoryLevelThirdBean>?)

    fun getMiniProgramPathByPid(
        productId: String,
        callback: Business.ResultListener<ArrayList<LinkModeMiniProgramBean?>>
    )

    fun parseQrCode(info: String, listener: Business.ResultListener<ScanActionBean?>)

    fun getProductInfo(
        productId: String,
        uuid: String,
        mac: String,
        listener: IThingDataCallback<ConfigProductInfoBean?>
    )


    /**
     * Returns a non-null list, unlike the nullable category cache getters below.
     */
    fun getCategorySearchCacheData(): List<CategorySearchBean>

    fun cleanCategorySearchCache()

    /**
     * isReload is nullable with a default of false; overriding implementations inherit that
     * default and, by Kotlin rules, cannot declare their own.
     */
    fun getAllThirdLevelSearchData(isReload: Boolean? = false, callback: IResultResponse<List<CategorySearchBean>?>)

    fun getCacheFirstData(): List<CategoryLevelOneBean>?

    fun getCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean?>?

    fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?

    fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>?>)

    fun getDeviceLevelSecondData(
        levelCode: String,
        type: Int,
        callback: IResultResponse<List<CategoryLevelTwoBean?>>
    )

    fun getDeviceLevelThirdDetailData(
        bizType: Int,
        bizValue: String,
        callback: IResultResponse<CategoryLevelThirdBean?>
    )

     /**
      * These memory-cache getters take the same keys as the cache getters above and return the
      * same nullable types.
      */
     fun getMemoryCacheFirstData(): List<CategoryLevelOneBean>?

     fun getMemoryCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean?>?

     fun getMemoryCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?

     fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean?

     fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean?

     fun getDeafultDeviceListData(callback: IResultResponse<CategoryResultBean?>)

     /**
      * moreConfigFlag defaults to false here; as with any interface default, implementations
      * cannot redeclare it.
      */
     fun getDeviceSuccessMoreInfo(
        productId: String,
        moreConfigFlag: Boolean = false,
        listener: Business.ResultListener<SuccessDeviceMoreInfoBean?>)
}
