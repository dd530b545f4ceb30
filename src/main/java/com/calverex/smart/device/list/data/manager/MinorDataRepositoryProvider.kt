/*
 * Builds and holds the minor-data repositories that device-list data passes through, along with a
 * shared event handler and cache manager. The repository list is created on first access: five
 * fixed repositories, plus a Google Home repository when that service exists and reports support.
 * Callers can add or remove repositories at any time. Because the list is copy-on-write, iterating
 * callers keep a stable snapshot while these changes happen.
 */
package com.calverex.smart.device.list.data.manager

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.data.minor.IMinorDataCacheManager
import com.calverex.smart.device.list.api.data.minor.IMinorDataEventHandler
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepository
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryProvider
import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.google.home.api.AbsGoogleHomeDeviceService
import java.util.concurrent.CopyOnWriteArrayList

class MinorDataRepositoryProvider(
    private val minorDataCacheManager: IMinorDataCacheManager,
    private val cacheUpdater: ICacheUpdater
) : IMinorDataRepositoryProvider {

    /**
     * Created lazily and given this provider, so it reaches the same repository list and cache
     * manager.
     */
    private val handler by lazy { MinorDataEventHandler(this) }

    /**
     * Copy-on-write lets the list returned below be iterated while addRepo or removeRepo run on
     * another thread, without a ConcurrentModificationException.
     */
    private val managers: CopyOnWriteArrayList<IMinorDataRepository> by lazy {
        CopyOnWriteArrayList(
            arrayListOf(
                ShortcutOpenRepository(minorDataCacheManager),
                MatterDeviceRepository(),
                ExtendedDpRepository(),
                PlugPlayDataRepository(),
                SceneRecommendDataRepository(minorDataCacheManager, cacheUpdater)
            ).apply {
                // Google Home devices, if supported
                serviceOf<AbsGoogleHomeDeviceService>()?.let { service ->
                    if (service.isSupportGHA()) {
                        // If serviceOf returns null or isSupportGHA is false, the list keeps only
                        // the five fixed entries.
                        add(GHADeviceListRepository(cacheUpdater))
                    }
                }
            }
        )
    }

    fun addRepos(vararg repos: IMinorDataRepository) {
        managers.addAll(repos)
    }

    override fun provideMinorDataRepositories(): List<IMinorDataRepository> {
        // Returns the live list itself, so later additions and removals show up through the
        // reference the caller holds.
        return managers
    }

    override fun addRepo(repo: IMinorDataRepository) {
        managers.add(repo)
    }

    override fun removeRepo(repo: IMinorDataRepository) {
        // Removes by equals; a repository that is not in the list leaves it unchanged.
        managers.remove(repo)
    }

    override fun provideEventHandler(): IMinorDataEventHandler = handler

    override fun provideMinorDataCacheManager(): IMinorDataCacheManager = minorDataCacheManager
}
