/*
 * Extends the cloud playback model so that motion ranges, timeline pieces and banner data are
 * fetched through asynchronous callbacks. Results are stored in the inherited lists and reported
 * to the UI as numbered handler messages whose arguments tell success from empty data or failure.
 * getTimeLineInfo moves playState through the preview states and keeps the first piece waiting.
 * tryPlayCloudDataFromBackground re-sends the 2075 message only while that state and the piece
 * list allow it. Data-point queries go through the MQTT camera and answer false when the camera or
 * the value is absent.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.panelimpl.base.util.MessageUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerApi;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

import java.util.ArrayList;
import java.util.List;

public class CameraCloudModelV2 extends CameraCloudModel {

    private CameraCloudBannerApi cameraCloudBannerApi;
    private boolean mIsRequestData = false;

    public CameraCloudModelV2(Context context, String devId, String uiName, int monthCount, SafeHandler handler) {
        super(context, devId, uiName, monthCount, handler);
        cameraCloudBannerApi = new CameraCloudBannerApi();
    }

    public CameraCloudModelV2(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        cameraCloudBannerApi = new CameraCloudBannerApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setCurrentCloudBean(CloudDayBean bean) {
        mCurrentDayBean = bean;
        if (bean == null) return;
        // Marks the day whose uploadDay matches as SELECT and every other day as UN_SELECT. A null
        // bean clears mCurrentDayBean but leaves the statuses as they were.
        for (int i = 0; i < getCloudStorageDays().size(); i++) {
            if (bean.getUploadDay().equals(((CloudDayBean) getCloudStorageDays().get(i)).getUploadDay())) {
                ((CloudDayBean) getCloudStorageDays().get(i)).setStatus(CloudDayBean.STATUS.SELECT);
            } else {
                ((CloudDayBean) getCloudStorageDays().get(i)).setStatus(CloudDayBean.STATUS.UN_SELECT);
            }
        }
    }

    @Override
    public void clearTimeRangeData() {
        super.clearTimeRangeData();
        // After the inherited reset, also empties the range results and the timeline pieces, and
        // replaces the AI item list with an empty one.
        mTimeRangeResultList.clear();
        mTimePieceList.clear();
        getAIDetectConfigBean().setHasEventAIItemList(new ArrayList<>());
    }

    @Override
    public void getMotionDetectByRange(long start, long end) {
        // The flag is raised before the async request and lowered in both callbacks, so it reads
        // true while a response is outstanding.
        isRequestMotionDetect = true;
        mCloudCamera.getMotionDetectionInfo(mDevId, mHomeId, "all", start, end, offset, -1, new IThingResultCallback<List<TimeRangeBean>>() {
            @Override
            public void onSuccess(List<TimeRangeBean> timeRangeBeans) {
                if (timeRangeBeans != null && !timeRangeBeans.isEmpty()) {
                    // The stored ranges are replaced, cross-filtered against AI tags in this
                    // order, and then grouped before the UI is told to redraw with arg 0.
                    mTimeRangeList.clear();
                    mTimeRangeList.addAll(timeRangeBeans);
                    filterAITagByMotionDetect();
                    filterMotionDetectByAITag();
                    mTimeRangeGroupList = getTimeRangeGroups(mTimeRangeList);
                    mHandler.sendMessage(MessageUtil.getMessage(2073, 0));
                    //通知刷新AI标签
                    mHandler.sendMessage(MessageUtil.getMessage(2212, 0));
                } else {
                    // 当没有数据的时候，移除红点
                    getAIDetectConfigBean().setHasEventAIItemList(new ArrayList<>());
                    // 清空原列表
                    mTimeRangeResultList.clear();
                    // Arg -1 marks an empty result for both the range message and the AI-tag
                    // message; onError below sends 1 instead.
                    mHandler.sendMessage(MessageUtil.getMessage(2073, -1));
                    //通知刷新AI标签
                    mHandler.sendMessage(MessageUtil.getMessage(2212, -1));
                }

                isRequestMotionDetect = false;

            }

            @Override
            public void onError(String errorCode, String error) {
                mHandler.sendMessage(MessageUtil.getMessage(2073, 1));
                isRequestMotionDetect = false;

            }
        });

    }


    @Override
    public void getTimeLineInfo(long startDayTime, long endDayTime) {
        // playState moves from PREVIEW_PLAY to PREVIEW_LOAD_STREAM on any success, even an empty
        // one, or to PREVIEW_PLAY_ERROR on failure.
        playState = CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY;
        mCloudCamera.getTimeLineInfo(mDevId, mHomeId, startDayTime, endDayTime, new IThingResultCallback<List<TimePieceBean>>() {
            @Override
            public void onSuccess(List<TimePieceBean> timePieceBeans) {
                playState = CloudVideoPlayStatus.PlayStatus.PREVIEW_LOAD_STREAM;
                //清空列表
                mTimePieceList.clear();
                //添加到时间轴片段列表中
                if (timePieceBeans != null && !timePieceBeans.isEmpty()) {
                    mTimePieceList.addAll(timePieceBeans);
                    mAITimePieceList.clear();
                    for (TimePieceBean timePieceBean : timePieceBeans) {
                        if (timePieceBean.getAiDetectList() == null || timePieceBean.getAiDetectList().isEmpty()) {
                            continue;
                        }
                        for (AITimePieceBean aiTimePieceBean : timePieceBean.getAiDetectList()) {
                            // An AI piece is kept only if end minus start lies in 0..259199, the
                            // bound being 3*24*60*60. For example, start 100 and end 400 give 300,
                            // so the piece is kept; a reversed piece is dropped.
                            int range = aiTimePieceBean.getEndTime() - aiTimePieceBean.getStartTime();
                            if (range >= 0 && range < 3 * 24 * 60 * 60) {
                                mAITimePieceList.add(aiTimePieceBean);
                            }
                        }
                    }
                    // The first piece becomes the waiting piece and is delivered with 2074. Then
                    // 2075 follows, the same message tryPlayCloudDataFromBackground re-sends.
                    mWaitingTimePiece = mTimePieceList.get(0);
                    //通知页面加载时间轴列表
                    mHandler.sendMessage(MessageUtil.getMessage(2074, 0, mTimePieceList.get(0)));
                    mHandler.sendMessage(MessageUtil.getMessage(2075, 0));
                } else {
                    // An empty list still posts 2074 with arg 0, but with a null piece and no
                    // 2075.
                    mHandler.sendMessage(MessageUtil.getMessage(2074, 0, null));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                playState = CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY_ERROR;
                // Failure posts 2074 with arg 1 and -1301 as the object.
                mHandler.sendMessage(MessageUtil.getMessage(2074, 1, -1301));
            }
        });

    }

    @Override
    public void getBannerInfo(String devId) {
        cameraCloudBannerApi.getCloudBannerInfo(devId, new Business.ResultListener<CameraCloudBannerBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CameraCloudBannerBean bannerBean, String errorMessage) {
                // Failure still forwards whatever bean the listener supplied, with arg 1; success
                // uses arg 0.
                mHandler.sendMessage(MessageUtil.getMessage(2223, 1, bannerBean));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CameraCloudBannerBean bannerBean, String errorMessage) {
                mHandler.sendMessage(MessageUtil.getMessage(2223, 0, bannerBean));
            }
        });
    }

    @Override
    public boolean isDPSupportByCode(String dpCode) {
        boolean result = false;
        // Without an MQTT camera, every code reports unsupported.
        if (mMQTTCamera != null) {
            result = mMQTTCamera.querySupportByDPCode(dpCode);
        }
        return result;
    }

    @Override
    public boolean getMotionSwitch() {
        if (mMQTTCamera == null) {
            return false;
        }
        Boolean isOpen = mMQTTCamera.queryValueByDPCode("motion_switch", Boolean.class);
        L.i("[CLOUD]CameraCloudModel", "getMotionSwitch, isOpen=" + isOpen);
        // A missing value is treated as off, which also avoids unboxing null in the return.
        if (isOpen == null) {
            return false;
        }
        return isOpen;
    }

    @Override
    public boolean isRequestData() {
        // The flag is only stored and returned here; this class never reads it itself.
        return mIsRequestData;
    }

    @Override
    public void setRequestData(boolean mIsRequestData) {
        this.mIsRequestData = mIsRequestData;
    }

    @Override
    public void tryPlayCloudDataFromBackground() {
        L.i("[CLOUD]CameraCloudModel", "===========tryPlayCloudDataFromBackground: play status=" + getPlayState() + "mTimePieceList.size=" + mTimePieceList.size());
        // 要同时满足：当前有时间轴数据，当前处于预览加载数据状态
        if (mTimePieceList.isEmpty()) return;
        // Re-sends 2075 only when timeline pieces exist and the state is still
        // PREVIEW_LOAD_STREAM. An empty successful fetch, an error, or any other state blocks it.
        if (getPlayState() != CloudVideoPlayStatus.PlayStatus.PREVIEW_LOAD_STREAM) return;
        mHandler.sendMessage(MessageUtil.getMessage(2075, 0));
    }

}
