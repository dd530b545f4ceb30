/*
 * Callback for a request for one month of playback days. Both the success and the failure path
 * build a PlayBackMonthDataBean and resolve the promise with it. On success, the parsed day list
 * is first stored in the repository's calendar cache. On failure, only the error code is logged
 * and the cache is used as it is. Each bean carries the whole cache plus the result of
 * repository.getPlayBackDates for curYear and curMonth, given the cached entry under
 * finalMonthKey.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.asynclib.rx.Attaches.Promise
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.ipccamerasdk.bean.MonthDays
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackMonthDataBean

class PlaybackMonthDataCallback(
    private val repository: CamPlaybackTimePieceRepository,
    private val curYear: Int,
    private val curMonth: Int,
    private val finalMonthKey: String,
    private val resolve: Promise.Resolve<PlayBackMonthDataBean>
) : OperationDelegateCallBack {

    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
        // A null parse, or a repository without a camera, leaves the cache untouched, and the
        // result is still built.
        val dayBean: MonthDays? = JSONObject.parseObject(data, MonthDays::class.java)
        if (dayBean != null && repository.mThingSmartCamera != null) {
            // The write uses the camera's monthKey while the read below uses finalMonthKey. The
            // new days reach the result only when those two keys are equal.
            repository.mBackCalendarDataCache[repository.mThingSmartCamera.monthKey] =
                dayBean.dataDays

        }
        // The cached entry under finalMonthKey may be null if that month has never been stored.
        val playBackMonthDataBean =
            PlayBackMonthDataBean(
                repository.mBackCalendarDataCache,
                repository.getPlayBackDates(
                    curYear,
                    curMonth,
                    repository.mBackCalendarDataCache[finalMonthKey]
                )
            )

        resolve.resolve(playBackMonthDataBean)
    }

    /**
     * Resolves instead of rejecting, so the caller receives whatever the cache already holds for
     * finalMonthKey.
     */
    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
        L.e("PlaybackTimePieceRepos", "getPlayBackCalendarDataFromMonth: " + errCode)
        val playBackMonthDataBean =
            PlayBackMonthDataBean(
                repository.mBackCalendarDataCache,
                repository.getPlayBackDates(
                    curYear,
                    curMonth,
                    repository.mBackCalendarDataCache[finalMonthKey]
                )
            )

        resolve.resolve(playBackMonthDataBean)
    }
}
