/*
 * Keeps the device-list cache on a dedicated HandlerThread named "device_list", which registers
 * service listeners once its looper is prepared and unregisters them on quit or quitSafely. The
 * full updateCache checks a data source against the current relation id and writes rooms into the
 * shared dataContainer. It then clears or prunes dataContainer, runs each mapper's simple-info
 * pass and refreshes the UI. After that it runs each mapper's full updateDataCache as coroutine
 * children and refreshes the UI again on success. The no-argument updateCache goes through a
 * Throttle whose update calls the full updateCache with the provider's cache source, and
 * clearUpdate cancels pending handler work, the throttle and the mapper coroutines.
 */
package com.calverex.smart.device.list.data

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.DeviceListData
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IDeviceRequestCallback
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.IUIUpdater
import com.calverex.smart.device.list.api.util.ConfigUtil
import com.calverex.smart.device.list.api.util.FrameRecorder
import com.calverex.smart.device.list.api.util.Throttle
import com.calverex.smart.device.list.api.util.ThrottleUpdate
import com.calverex.smart.device.list.data.business.IDeviceDataBusiness
import com.calverex.smart.device.list.data.listener.DevItemViewChangeListener
import com.calverex.smart.device.list.data.listener.DeviceGroupStatusListener
import com.calverex.smart.device.list.data.listener.DeviceListDataManager
import com.calverex.smart.device.list.data.listener.DeviceRequestCallback
import com.calverex.smart.device.list.data.listener.DeviceServiceListener
import com.calverex.smart.device.list.data.listener.InfraredSubDevListener
import com.calverex.smart.device.list.data.listener.runOnDeviceListThread
import com.calverex.smart.device.list.data.mapper.BaseDataMapper
import com.calverex.smart.device.list.data.mapper.DeviceMapper
import com.calverex.smart.device.list.data.mapper.GroupMapper
import com.calverex.smart.device.list.data.mapper.MapperListenerManager
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.thingsmart_device_detail.api.IPluginInfraredSubDevDisplayService
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Several lazy members pass the thread's looper to their constructors, and HandlerThread only
 * supplies a looper after start(), so they should be touched only once the thread has been
 * started.
 */
class UiDataHub(
    val config: DeviceListConfig,
    val dataContainer: DeviceListDataManager,
    val uiUpdater: IUIUpdater,
    val businessProxy: IDeviceDataBusiness
) : HandlerThread("device_list"),
  ICacheUpdater {
  /**
   * Both mappers share dataContainer and get this hub as a constructor argument; the mapper
   * listener is taken from MapperListenerManager on first access.
   */
  val deviceMapper by lazy {
      DeviceMapper(businessProxy, dataContainer, this, config).apply {
          mapperListener = MapperListenerManager.deviceMapperListener
      }
  }

  val groupMapper by lazy {
      GroupMapper(businessProxy, dataContainer, this, config).apply {
          mapperListener = MapperListenerManager.groupMapperListener
      }
  }

  /**
   * Device mapper comes before group mapper here, which sets the order of the simple-info pass,
   * the id collection in removeUnusedCache and the Deferred list awaited in updateCache.
   */
  val mappers by lazy {
      arrayListOf<BaseDataMapper<*>>(deviceMapper, groupMapper)
  }

  private val device by lazy {
    serviceOf<AbsDeviceService>()
  }

  private val deviceListService by lazy {
      serviceOf<AbsDeviceListService>()
  }

  /**
   * clearUpdate calls removeCallbacksAndMessages(null) on this handler, which drops every pending
   * callback and message posted through it.
   */
  val handler by lazy { Handler(looper) }

  private val deviceServiceListener by lazy {
      DeviceServiceListener(
          config.deviceListDataSourceProvider,
          config.relationManager,
          this,
          looper
      )
  }

  /**
   * Calls to requestUpdate are collapsed by the Throttle into update(), which runs the full
   * updateCache with the provider's cache source, fromRequest false and no runnable.
   */
  private val throttle by lazy {
      Throttle(looper, 500, "UiDataHub", object : ThrottleUpdate {
          override fun update() {
              logDevList("UiDataHub => notify cache update")
              updateCache(
                  config.deviceListDataSourceProvider?.provideCacheSource()
              )
          }
      })
  }

  /**
   * One object serves as both arguments of registerClientStatusListener, and clean must pass the
   * same instance to unregisterClientStatusListener.
   */
  private val deviceStatusListener by lazy {
      DeviceGroupStatusListener(looper, uiUpdater)
  }

  private val deviceInfraredService by lazy {
      serviceOf<IPluginInfraredSubDevDisplayService>()
  }

  private val subDevListener by lazy {
      InfraredSubDevListener(this, config.relationManager)
  }

  private val devItemViewChangeListener by lazy {
      DevItemViewChangeListener(config, dataContainer, uiUpdater)
  }

    /**
     * Runs on the new thread before its loop starts, so the listeners created here are made on
     * this thread and registered once per thread start; a missing service skips only its own
     * registration.
     */
    override fun onLooperPrepared() {
        logDevList("UiDataHub => onLooperPrepared")
        device?.apply {
            registerDeviceServiceListener(deviceServiceListener)
            registerClientStatusListener(deviceStatusListener, deviceStatusListener)
        }
        deviceInfraredService?.registerInfraredSubDevDisplaySettingsListener(subDevListener)
        deviceListService?.addDevItemViewChangeListener(devItemViewChangeListener)
    }

  /**
   * A null source falls back to the provider's cache source. fromRequest true also triggers
   * businessProxy.onDeviceReady after a successful full pass, and runnable runs only on that
   * success path, just before the second updateUI.
   */
  fun updateCache(
    source: IDeviceListDataSource?,
    fromRequest: Boolean = false,
    runnable: Runnable? = null
  ) {
      runOnDeviceListThread {
          logDevList("UiDataHub =>source :${source == null}")
          val dataSource = source
              ?: config.deviceListDataSourceProvider?.provideCacheSource()

          logDevList("UiDataHub =>data homeid :${dataSource?.homeId}")
          if (dataSource == null) {
              logDevList("UiDataHub => update cache error: unable to get device data source")
              return@runOnDeviceListThread
          }

          // The home id comes from the device-list service's own config rather than this hub's
          // config, and a missing link yields 0. For example, with no service a source is accepted
          // only if its homeId is 0.
          val roomId = deviceListService?.deviceListConfig?.relationManager?.relationId() ?: 0L

          if (dataSource.homeId != roomId) {
              logDevList("UiDataHub => update cache illegal: data source is not current home")
              return@runOnDeviceListThread
          }

          // writeRooms is called even when no mock room provider exists, in which case it receives
          // null.
          val roomList = config.mockRoomProvider?.provideMockRoom(dataSource)
          dataContainer.writeRooms(roomList)
          logDevList("UiDataHub => room size ${roomList?.size ?: 0} ")

          //判断Home是否变了
          if (mCurrentHomeId != roomId) {  //家庭切换了
              dataContainer.map.clear()
              logDevList("UiDataHub =>  dataContainer list.size = " + dataContainer.map.size)

              logDevList("UiDataHub => change home--> updateUI updateSimpleInfoData fromRequest:$fromRequest")
              mCurrentHomeId = roomId
          } else {
              removeUnusedCache(dataSource)
          }

          mappers.forEach {
              it.updateSimpleInfoData(dataSource, fromRequest)
          }

          // Only the repository named "GHADeviceListRepository" is fused before the first
          // updateUI; all others are fused only after a successful full pass.
          config.minorDataRepositoryProvider
              ?.provideMinorDataRepositories()
              ?.find {
                  it.name() == "GHADeviceListRepository"
              }?.fusion(dataContainer.map)

          // This first refresh shows the simple-info results and the GHA fusion before the full
          // mapper pass starts.
          uiUpdater.updateUI(fromRequest)

          // runBlocking holds the calling thread until mapperJob and its children end. mapperJob
          // is kept in a field so clearUpdate can cancel it.
          runBlocking {
              supervisorScope {
                  mapperJob = launch {
                      val start = System.currentTimeMillis()
                      var isSuccess = true
                      // The list is emptied at the start of each run and kept as a field so
                      // clearUpdate can cancel each Deferred. CopyOnWriteArrayList lets that
                      // iteration happen while this coroutine modifies the list.
                      mapperDeferredList.clear()
                      logDevList("UiDataHub => mappersUpdateDataCacheCoroutine start")

                      // Each async child is dispatched on runBlocking's event loop, and
                      // mappersUpdateDataCache blocks that thread in a nested runBlocking, so the
                      // mappers' updateDataCache calls run one after another.
                      mappers.forEach { mapper ->
                          mapperDeferredList.add(
                              async {
                                  mappersUpdateDataCache(
                                      mapper,
                                      dataSource,
                                      fromRequest
                                  )
                              }
                          )
                      }

                      // Awaits in mapper order and logs each elapsed time. The first await that
                      // throws ends the loop, and the failure branch then skips onDeviceReady, the
                      // remaining fusions, runnable and the second updateUI.
                      try {
                          mapperDeferredList.forEach {
                              logDevList("UiDataHub => mappersUpdateDataCacheCoroutine each time ${it.await()}")
                          }
                      } catch (e: Exception) {
                          isSuccess = false
                          e.printStackTrace()
                          logDevList("UiDataHub => mapperJob error finish updateUI")
                      }

                      // cost holds the end timestamp; only the logged difference is the elapsed
                      // time.
                      val cost = System.currentTimeMillis()
                      logDevList("UiDataHub => mappersUpdateDataCacheCoroutine finish async cost ${cost - start}")
                      if (isSuccess) {
                          logDevList("UiDataHub => updateDataCache updateUI ")
                          if (fromRequest) {
                              businessProxy.onDeviceReady(
                                  deviceMapper.currentData,
                                  groupMapper.currentData
                              )
                          }

                          config.minorDataRepositoryProvider
                              ?.provideMinorDataRepositories()
                              ?.filter {
                                  it.name() != "GHADeviceListRepository"
                              }?.forEach {
                                  it.fusion(dataContainer.map)
                              }
                          runnable?.run()

                          uiUpdater.updateUI(fromRequest)
                          logDevList("UiDataHub => finish updateUI ")
                      } else {
                          logDevList("UiDataHub => mappersUpdateDataCacheCoroutine fail")
                      }
                  }   //launch end
              }   //scope end
          } //blocking end
      }
  }

    internal var mapperJob: Job? = null
    internal var mapperDeferredList = CopyOnWriteArrayList<Deferred<Long>>()

    /**
     * Returns the milliseconds spent in updateDataCache, measured with
     * SystemClock.elapsedRealtime; for example, a start of 1000 and an end of 1250 returns 250.
     * The lambda passed to resume only logs if the continuation has been cancelled.
     */
    internal suspend fun mappersUpdateDataCache(
        baseDataMapper: BaseDataMapper<*>,
        data: IDeviceListDataSource,
        fromRequest: Boolean
    ): Long {
        return suspendCancellableCoroutine { continuation ->
            val start = SystemClock.elapsedRealtime()
            runBlocking {
                baseDataMapper.updateDataCache(data, fromRequest)
                continuation.resume(SystemClock.elapsedRealtime() - start) {
                    logDevList("UiDataHub => mappers coroutinescope fail${it.message}")
                }
            }
        }
    }

  /**
   * Keeps only map entries whose id one of the mappers reports for this source. For example, if
   * the map holds devices A and B and group G but the source lists only A, then B's parsed id goes
   * to gwIds and G's to groupIds. Both lists are then handed to the device service's
   * clearCacheWhenClientLose.
   */
  private fun removeUnusedCache(dataSource: IDeviceListDataSource) {
    val ids = ArrayList<Any?>()
    mappers.forEach {
      ids.addAll(it.getDataIds(dataSource))
    }

    val gwIds = ArrayList<String>()
    val groupIds = ArrayList<Long>()

    val iterator = dataContainer.map.entries.iterator()
    while (iterator.hasNext()) {
      val entry = iterator.next()
      // ids is an ArrayList, so each contains check scans every collected id.
      if (!ids.contains(entry.value.id)) {
        iterator.remove()
        if (ConfigUtil.isDevice(entry.value.id)) {
            gwIds.add(deviceMapper.parseClientId(entry.value.id) as String)
        } else if (ConfigUtil.isGroup(entry.value.id)) {
            groupMapper.parseClientId(entry.value.id)?.let { groupIds.add(it) }
        }
      }
    }

    device?.clearCacheWhenClientLose(gwIds,groupIds)
  }

  /**
   * Work runs on ThreadEnv.io(). The same startUuid string goes to FrameRecorder and
   * DeviceRequestCallback, which ties the request record and its callback to one key.
   */
  fun fetchDevList(
    callback: IDeviceRequestCallback?,
    useCache: Boolean,
    isOnlyCache: Boolean
  ) {
      ThreadEnv.io().execute {
          val startUuid = SystemClock.elapsedRealtime().toString()
          FrameRecorder.recordRequest(true, startUuid, false)
          config.deviceListDataSourceProvider.provideDataRepo()
              .fetchDevList(
                  DeviceRequestCallback(
                      callback,
                      businessProxy,
                      startUuid
                  ), useCache, isOnlyCache
              )
          // notifyEvent(16) is sent after provideDataRepo().fetchDevList returns, whether or not
          // the fetch has completed by then.
          config.minorDataRepositoryProvider?.let { provider ->
              val minorDataEventHandler = provider.provideEventHandler()
              minorDataEventHandler?.notifyEvent(16)
          }
      }
  }

  /**
   * Listeners are unregistered before the looper stops. clean reads the lazy listeners, so any not
   * yet created are built just to be unregistered.
   */
  override fun quit(): Boolean {
    clean()
    return super.quit()
  }

  override fun quitSafely(): Boolean {
    clean()
    return super.quitSafely()
  }

  private fun clean() {
    deviceInfraredService?.unregisterInfraredSubDevDisplaySettingsListener(subDevListener)
    device?.unregisterDeviceServiceListener(deviceServiceListener)
    device?.unregisterClientStatusListener(deviceStatusListener,deviceStatusListener)
    deviceListService?.removeDevItemViewChangeListener(devItemViewChangeListener)
  }

  /**
   * Does not clear dataContainer. It drops queued handler work and the throttled update, cancels
   * the mapper coroutines, then posts empty data to the home page.
   */
  override fun clearUpdate() {
      logDevList("UiDatahub -> clearUpdate")

      handler.removeCallbacksAndMessages(null)
      throttle.clear()
      mapperDeferredList.forEach {
          it.cancel()
      }
      mapperJob?.cancel()
      // Ask the home page to refresh the device list with empty data
      ThreadEnv.ui().execute {
          serviceOf<AbsHomeCommonLogicService>()?.executeBlockEx("device_list_refresh", DeviceListData(arrayListOf(), arrayListOf()))
      }
  }

  /**
   * On the main thread the throttle request is moved through runOnDeviceListThread; on any other
   * thread it is made directly on the calling thread.
   */
  override fun updateCache() {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        logDevList("updateCache in  DeviceListThread")
        runOnDeviceListThread {
            throttle.requestUpdate()
        }
    } else  {
        logDevList("updateCache in own Thread")
        throttle.requestUpdate()
    }
  }

  private var mCurrentHomeId = 0L
}
