/*
 * Sets up device list logic for each device list provider instance, handling ProviderState events.
 * Each call adds a DeviceLogicBlock to the owner's lifecycle. Only the instance whose count is 1
 * also registers the per-process helpers: the warning and group-tag repositories, the home state
 * observer, the device limit cache and the family listeners. It then gives a delegating controller
 * a fresh DeviceListController. Finally it registers the click, refresh, data-point and switch
 * logic blocks, plus hub items under "homepage_MORE", with the common logic service. The
 * uniqueness and priority of those blocks depend on the instance count.
 */
package com.calverex.smart.device.list.initializer

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.DeviceListController
import com.calverex.smart.device.list.api.DelegateDeviceListController
import com.calverex.smart.device.list.api.bean.DeviceReachMaxNum
import com.calverex.smart.device.list.api.bean.ProviderState
import com.calverex.smart.device.list.api.ext.getActivity
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.block.CardDpClickBlock
import com.calverex.smart.device.list.block.CardDpCollectionBlock
import com.calverex.smart.device.list.block.CardSwitchClickBlock
import com.calverex.smart.device.list.block.CardSwitchOffClickBlock
import com.calverex.smart.device.list.block.CardSwitchOnClickBlock
import com.calverex.smart.device.list.block.DeviceClickBlock
import com.calverex.smart.device.list.block.DeviceListRefreshBlock
import com.calverex.smart.device.list.block.DeviceLogicBlock
import com.calverex.smart.device.list.block.DeviceLongClickBlock
import com.calverex.smart.device.list.initializer.hub.DeviceManageHubItem
import com.calverex.smart.device.list.initializer.hub.RoomManageHubItem
import com.calverex.smart.device.list.initializer.hub.StyleHubItem
import com.calverex.smart.device.list.initializer.minorrepo.DevGroupHideTagRepository
import com.calverex.smart.device.list.initializer.minorrepo.WarnDataRepository
import com.calverex.smart.homepage.AbsHomeHubService
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.BaseLogicBlock
import com.calverex.smart.homepage.api.EventHandlerEx

internal class DeviceProviderInitializer : EventHandlerEx {

    /**
     * Returns true on every path, including a payload that is not a ProviderState and a context
     * with no activity.
     */
    override fun handleEx(any: Any?): Boolean {
        (any as? ProviderState)?.let { instance ->
            logDevList("DeviceProviderInitializer started, instance count ${instance.mInstanceCount}")

            val context = instance.mContext
            // When the context yields no activity, nothing is registered.
            val activity = context.getActivity() ?: return true

            (activity as? FragmentActivity)?.let { frActivity ->

                instance.mLifecycleOwner.lifecycle
                    .addObserver(DeviceLogicBlock(frActivity))

                // Only the instance counted as 1 registers these observers, the limit cache and
                // the family listeners, so later instances reuse what it set up.
                if (instance.mInstanceCount == 1) {
                    instance.mLifecycleOwner.lifecycle
                        .addObserver(WarnDataRepository(SimpleCacheUpdaterProxy()))
                    instance.mLifecycleOwner.lifecycle
                        .addObserver(DevGroupHideTagRepository(SimpleCacheUpdaterProxy()))
                    instance.mLifecycleOwner.lifecycle
                        .addObserver(HomeStateObserver())

                    // DeviceMaxDataRepository is stored as the holder for DeviceReachMaxNum
                    // lookups, and it registers its own lifecycle and data observers.
                    instance.mConfig.minorDataRepositoryProvider.provideMinorDataCacheManager()
                        .setDataHolder(
                            type = DeviceReachMaxNum::class.java,
                            data = DeviceMaxDataRepository(
                                SimpleDeviceUiDataContainerProxy(),
                                instance.mLifecycleOwner
                            )
                        )

                    instance.mLifecycleOwner.lifecycle
                        .addObserver(
                            FamilyListeners(
                                SimpleDeviceUiDataContainerProxy(),
                                SimpleUiUpdaterProxy(),
                                SimpleCacheUpdaterProxy(),
                                instance.mConfig.deviceListStateHolder
                            )
                        )
                }

                (instance.mConfig.deviceListController as? DelegateDeviceListController)?.let {
                    // This applies only when the configured controller is a
                    // DelegateDeviceListController; each call replaces its controller with a new
                    // one bound to this activity.
                    it.controller = DeviceListController().apply {
                        addActivity(frActivity)
                    }
                }

                serviceOf<AbsHomeCommonLogicService>()?.apply {
                    // The first instance (count 0 or 1) marks blocks unique with priority -1. For
                    // example, a count of 2 gives isUnique=false and priority 0.
                    fun addLogic(block: BaseLogicBlock) {
                        block.setCustomBehavior(
                            isUnique = instance.mInstanceCount <= 1,
                            priority = if (instance.mInstanceCount <= 1) -1 else 0
                        )

                        this@apply.addLogic(block)
                    }

                    addLogic(DeviceClickBlock(instance.mLifecycleOwner))
                    addLogic(DeviceLongClickBlock(instance.mLifecycleOwner))
                    addLogic(DeviceListRefreshBlock(instance.mLifecycleOwner))

                    // A single dpController from the provider is shared by all five card blocks.
                    val dpController = instance.mConfig.dpControllerProvider.provideDpController(activity)

                    addLogic(CardDpClickBlock(instance.mLifecycleOwner, dpController))
                    addLogic(CardDpCollectionBlock(instance.mLifecycleOwner, dpController))

                    addLogic(CardSwitchClickBlock(instance.mLifecycleOwner, dpController))
                    addLogic(CardSwitchOnClickBlock(instance.mLifecycleOwner, dpController))
                    addLogic(CardSwitchOffClickBlock(instance.mLifecycleOwner, dpController))
                        // Each hub item is added as a logic block and also registered under
                        // "homepage_MORE". This runs only when the hub service exists.
                        serviceOf<AbsHomeHubService>()?.apply {
                            val hubItemStyle = StyleHubItem(context, instance.mLifecycleOwner)

                            addLogic(hubItemStyle)
                            registerHubItem("homepage_MORE", hubItemStyle)

                            val hubItemDeviceManage =
                                DeviceManageHubItem(context, instance.mLifecycleOwner)

                            addLogic(hubItemDeviceManage)
                            registerHubItem("homepage_MORE", hubItemDeviceManage)

                            val hubItemRoomManage =
                                RoomManageHubItem(context, instance.mLifecycleOwner)

                            addLogic(hubItemRoomManage)
                            registerHubItem("homepage_MORE", hubItemRoomManage)

                        }
                }
            }

        }
        return true
    }

    override fun priority(): Int {
        return 0
    }

    /**
     * Bundle events are acknowledged without any action.
     */
    override fun handle(bundle: Bundle?): Boolean {
        return true
    }
}
