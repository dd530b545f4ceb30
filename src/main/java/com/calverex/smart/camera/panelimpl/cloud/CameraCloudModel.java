package com.calverex.smart.camera.panelimpl.cloud;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The cloud storage page's model: the days with recordings, the day's pieces with their AI
 * detections, the day's motion ranges and the AI tags found in them. The V2 model does the
 * cloud requests; this base keeps the state they fill.
 */
public class CameraCloudModel extends BaseCloudModel {

    protected final String mHomeId;
    /** The phone's time zone offset from UTC, in seconds. */
    protected final int offset;
    protected final IThingMqttCameraDeviceManager mMQTTCamera;
    protected CloudDayBean mCurrentDayBean;
    protected final List<CloudDayBean> mCloudDays = new ArrayList<>();
    protected final List<TimePieceBean> mTimePieceList = new ArrayList<>();
    protected final List<AITimePieceBean> mAITimePieceList = new ArrayList<>();
    protected final List<TimeRangeBean> mTimeRangeList = new ArrayList<>();
    /** The motion ranges that the selected AI tags keep (all of them while none is selected). */
    protected final List<TimeRangeBean> mTimeRangeResultList = new ArrayList<>();
    protected List<List<TimeRangeBean>> mTimeRangeGroupList = new ArrayList<>();
    protected TimePieceBean mWaitingTimePiece;
    protected boolean isRequestMotionDetect;
    protected CloudVideoPlayStatus.PlayStatus playState;
    private final AIDetectConfigBean aiDetectConfigBean = new AIDetectConfigBean();

    /** The AI tags the user selected, and those the day's motion ranges have events of. */
    public static class AIDetectConfigBean {
        private List<String> selectedAIItemList = new ArrayList<>();
        private List<String> hasEventAIItemList = new ArrayList<>();

        public List<String> getSelectedAIItemList() {
            return selectedAIItemList;
        }

        public void setSelectedAIItemList(List<String> list) {
            selectedAIItemList = list;
        }

        public List<String> getHasEventAIItemList() {
            return hasEventAIItemList;
        }

        public void setHasEventAIItemList(List<String> list) {
            hasEventAIItemList = list;
        }
    }

    public CameraCloudModel(Context context, String devId, String uiName, int monthCount, SafeHandler handler) {
        this(context, devId, handler);
    }

    public CameraCloudModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        mHomeId = String.valueOf(FamilyManagerUtils.getCurrentHomeId());
        offset = TimeZone.getDefault().getRawOffset() / 1000;
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this, 0);
    }

    public List<CloudDayBean> getCloudStorageDays() {
        return mCloudDays;
    }

    public void setCurrentCloudBean(CloudDayBean bean) {
        mCurrentDayBean = bean;
    }

    public AIDetectConfigBean getAIDetectConfigBean() {
        return aiDetectConfigBean;
    }

    public void clearTimeRangeData() {
        mTimeRangeList.clear();
        mTimeRangeGroupList = new ArrayList<>();
    }

    public void getMotionDetectByRange(long start, long end) {
    }

    public void getTimeLineInfo(long startDayTime, long endDayTime) {
    }

    public void getBannerInfo(String devId) {
    }

    public boolean isDPSupportByCode(String dpCode) {
        return false;
    }

    public boolean getMotionSwitch() {
        return false;
    }

    public boolean isRequestData() {
        return false;
    }

    public void setRequestData(boolean isRequestData) {
    }

    public void tryPlayCloudDataFromBackground() {
    }

    public CloudVideoPlayStatus.PlayStatus getPlayState() {
        return playState;
    }

    private static boolean overlaps(int start, int end, TimeRangeBean range) {
        return start <= range.getEndTime() && range.getStartTime() <= end;
    }

    /** The AI tags that have a detection inside one of the day's motion ranges. */
    protected void filterAITagByMotionDetect() {
        List<String> tags = new ArrayList<>();
        for (AITimePieceBean ai : mAITimePieceList) {
            for (TimeRangeBean range : mTimeRangeList) {
                if (overlaps(ai.getStartTime(), ai.getEndTime(), range) && !tags.contains(ai.getType())) {
                    tags.add(ai.getType());
                }
            }
        }
        aiDetectConfigBean.setHasEventAIItemList(tags);
    }

    /** Keeps the motion ranges that hold a detection of a selected AI tag (all while none is selected). */
    protected void filterMotionDetectByAITag() {
        mTimeRangeResultList.clear();
        List<String> selected = aiDetectConfigBean.getSelectedAIItemList();
        for (TimeRangeBean range : mTimeRangeList) {
            boolean keep = selected.isEmpty();
            for (AITimePieceBean ai : mAITimePieceList) {
                if (!keep && selected.contains(ai.getType()) && overlaps(ai.getStartTime(), ai.getEndTime(), range)) {
                    keep = true;
                }
            }
            if (keep) {
                mTimeRangeResultList.add(range);
            }
        }
    }

    /** The motion ranges by the hour they start in, hours in the ranges' order. */
    protected List<List<TimeRangeBean>> getTimeRangeGroups(List<TimeRangeBean> ranges) {
        List<List<TimeRangeBean>> groups = new ArrayList<>();
        int hour = Integer.MIN_VALUE;
        for (TimeRangeBean range : ranges) {
            int rangeHour = Math.floorDiv(range.getStartTime() + offset, 3600);
            if (groups.isEmpty() || rangeHour != hour) {
                groups.add(new ArrayList<>());
                hour = rangeHour;
            }
            groups.get(groups.size() - 1).add(range);
        }
        return groups;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMQTTCamera.onDestroy();
    }
}
