/*
 * Supplies, adds and removes secondary-data repositories, and hands out the event handler and the
 * cache manager.
 */
package com.calverex.smart.device.list.api.data.minor

interface IMinorDataRepositoryProvider {

    fun provideMinorDataRepositories(): List<IMinorDataRepository>

    fun addRepo(repo: IMinorDataRepository)

    fun removeRepo(repo: IMinorDataRepository)

    fun provideEventHandler(): IMinorDataEventHandler

    fun provideMinorDataCacheManager(): IMinorDataCacheManager
}
