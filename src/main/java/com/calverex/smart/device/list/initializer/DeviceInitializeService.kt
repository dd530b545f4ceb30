/*
 * Bootstraps the device list: initialize registers event handlers with the home common logic
 * service, lazily builds the DeviceListConfig builder, then fires "device_list_service_created"
 * with that builder on the main thread. Handler registration is guarded by flags so it happens
 * once per instance, while the router event and created event are re-sent on every initialize
 * call. Building the config also registers count listeners on the data service, so that wiring
 * happens exactly once, on whichever of initialize or listConfig reads config first. Without the
 * home logic service, initialize only logs.
 */
package com.calverex.smart.device.list.initializer

import android.os.Handler
import android.os.Looper
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.ThrottleDataListener
import com.calverex.smart.device.list.api.DelegateDeviceListController
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceInitializeService
import com.calverex.smart.device.list.data.DpTranslatorManager
import com.calverex.smart.device.list.data.listener.GatewayDeviceCountListener
import com.calverex.smart.device.list.data.listener.IPCDeviceCountListener
import com.calverex.smart.device.list.data.listener.UnActivatedDeviceCountListener
import com.calverex.smart.device.list.data.manager.MinorDataRepositoryProvider
import com.calverex.smart.device.list.data.mapper.property.PropertyManagerImpl
import com.calverex.smart.device.list.dp.DpControllerProvider
import com.calverex.smart.device.list.filter.DeviceFilterImpl
import com.calverex.smart.device.list.filter.GroupFilterImpl
import com.calverex.smart.device.list.filter.HomeUIItemFilterImpl
import com.calverex.smart.device.list.impl.DataResolverImpl
import com.calverex.smart.device.list.impl.DataToDeviceCardConvertImpl
import com.calverex.smart.device.list.impl.DelegateProviderImpl
import com.calverex.smart.device.list.impl.DeviceListStateHolderImpl
import com.calverex.smart.device.list.impl.DeviceListStyleProviderImpl
import com.calverex.smart.device.list.impl.SimpleMinorDataCacheManagerImpl
import com.calverex.smart.device.list.initializer.datasource.SimpleDataSourceProvider
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

class DeviceInitializeService : AbsDeviceInitializeService() {

    /**
     * Flips to true only after the handlers are added, which needs the home logic service to be
     * present.
     */
    private var initialized = false

    /**
     * Kotlin's default lazy is synchronized, so createConfig runs once even if initialize and
     * listConfig race.
     */
    private val config: DeviceListConfig.Builder by lazy {
        createConfig()
    }

    override fun initialize() {
        logDevList("DeviceInitializeService => start initializing")
        val homeLogicService = serviceOf(AbsHomeCommonLogicService::class)
        homeLogicService?.let { service ->
            if (initialized) {
                logDevList("already initialized")
            } else {
                // Added before executeBlockEx below, so DeviceListInitializer is already listening
                // when the created event is fired.
                service.addEventHandler(
                    "device_list_service_created", DeviceListInitializer()
                )
                // Has its own flag, so a separate call elsewhere does not register
                // DeviceProviderInitializer twice.
                registerDeviceProviderInitializer()
                initialized = true
                logDevList("DeviceInitializeService => addEventHandler DEVICE_LIST  initializing")
            }
            // On the first call this read runs createConfig, which registers the mapper listeners;
            // a new ThrottleDataListener is then set on every initialize call.
            config?.let {
                serviceOf(AbsDeviceDataService::class)?.setDataUpdateListener(ThrottleDataListener())
            }
            // Sent before the created event, and on the calling thread; when the created event is
            // posted, it runs after this method returns.
            UrlRouter.sendEvent("device_list_initialized")
            // the created event is always dispatched on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                service.executeBlockEx("device_list_service_created", config)
            } else {
                Handler(Looper.getMainLooper()).post {
                    service.executeBlockEx("device_list_service_created", config)
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        logDevList("DeviceInitializeService > onDestroy")
    }

    /**
     * One RelationManagerImpl is shared by the config and DeviceFilterImpl, and one
     * SimpleMinorDataCacheManagerImpl by the repository provider and all three count listeners.
     */
    private fun createConfig(): DeviceListConfig.Builder {
        logDevList("createConfig")
        val relationManager = RelationManagerImpl()
        val simpleMinorDataCacheManagerImpl = SimpleMinorDataCacheManagerImpl()
        val simpleCacheUpdaterProxy = SimpleCacheUpdaterProxy()
        val momDataRepositoryProvider = MinorDataRepositoryProvider(
            simpleMinorDataCacheManagerImpl,
            simpleCacheUpdaterProxy
        )
        // The same DeviceApiImpl instance feeds the gateway and IPC count listeners and the
        // config.
        val deviceApi = DeviceApiImpl()
        // If the data service is absent, no listeners are registered but the builder is still
        // returned fully populated.
        serviceOf(AbsDeviceDataService::class)?.run {
            addDeviceMapperListener(
                GatewayDeviceCountListener(
                    deviceApi = deviceApi,
                    cacheManager = simpleMinorDataCacheManagerImpl
                )
            )
            addDeviceMapperListener(
                IPCDeviceCountListener(
                    deviceApi = deviceApi,
                    cacheManager = simpleMinorDataCacheManagerImpl
                )
            )
            addDeviceMapperListener(
                UnActivatedDeviceCountListener(
                    minorDataRepositoryProvider = momDataRepositoryProvider,
                    cacheManager = simpleMinorDataCacheManagerImpl
                )
            )
            setDataUpdateListener(ThrottleDataListener())
        }
        // The builder itself is returned, not a built config, so consumers can still change it.
        val builder = DeviceListConfig.Builder()
        builder.apply {
            setMinorDataRepositoryProvider(momDataRepositoryProvider)
            setRelationManager(relationManager)
            setDataSourceResolver(DataResolverImpl())
            setDeviceFilter(DeviceFilterImpl(relationManager))
            setGroupFilter(GroupFilterImpl())
            setHomeUIItemFilter(HomeUIItemFilterImpl())
            setDelegateProvider(DelegateProviderImpl())
            setRoomFilter(RoomFilterImpl())
            setConvertLogic(DataToDeviceCardConvertImpl())
            setMockRoomProvider(RoomDataProvider())
            setDeviceListDataSourceProvider(SimpleDataSourceProvider())
            setDpTranslatorManager(DpTranslatorManager())
            setRefreshAction(DeviceListRefreshAction())
            setDeviceListStyleProvider(DeviceListStyleProviderImpl())
            // This proxy resolves its own relation manager through AbsDeviceListService rather
            // than using the local relationManager above.
            setDeviceCoreProxy(DelegateDeviceCoreProxy())
            setDeviceApi(deviceApi)
            setDeviceListStateHolder(DeviceListStateHolderImpl())
            setDpController(DpControllerProvider())
            setPropertyManager(PropertyManagerImpl())
            setDeviceListController(DelegateDeviceListController())
            setFamilyChangedAction(
                FamilyChangedAction()
            )
            setDeviceRemoveApi(DeviceRemoveApiImpl())
        }
        return builder
    }

    /**
     * Although declared nullable, it is non-null, and reading it triggers createConfig if
     * initialize has not already done so.
     */
    override val listConfig: DeviceListConfig.Builder?
        get() = config
    private var hasRegisterDeviceProviderInitializer = false

    /**
     * Can be called on its own or from initialize; the flag makes later calls just log.
     */
    override fun registerDeviceProviderInitializer() {
        if (!hasRegisterDeviceProviderInitializer) {
            logDevList("registerDeviceProviderInitializer")
            val homeLogicService = serviceOf(AbsHomeCommonLogicService::class)
            homeLogicService?.let { service ->
                service.addEventHandler(
                    "device_list_provider_created",
                    DeviceProviderInitializer()
                )
            }
            hasRegisterDeviceProviderInitializer = true
        } else {
            logDevList("hasRegisterDeviceProviderInitializer")
        }
    }
}
