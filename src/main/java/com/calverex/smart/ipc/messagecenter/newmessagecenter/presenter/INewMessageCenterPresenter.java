/*
 * Declares what a message-center presenter offers its view: loading a first and further pages of
 * camera messages, narrowing them by device, date, classification and AI tags, choosing messages
 * for deletion and deleting them, and fetching cloud video for a single message. It also exposes
 * cached state such as the current message list and a date map.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.model.ICameraMessageCenterModel;

import java.util.List;
import java.util.Map;

public interface INewMessageCenterPresenter {
    /**
     * Reports only whether a video fetch failed; no video data is passed back through it.
     */
    interface CloudVideoDataCallback {
        void onComplete(boolean isFailed);
    }
    void queryMessageDataList();

    /**
     * Restricts loading to one device, with showLoading choosing whether a loading indicator is
     * shown.
     */
    void queryMessageDataList(String devId, boolean showLoading);

    void queryMoreMessageDataList();

    void queryCalendarData(int timeStampCount, int index);

    void queryMessageListBySelectedDate(boolean showLoading);

    void queryMessageDataListByClassify(List<String> classifyList, List<String> devIdList);

    void setSelectAiTags(String[] aiTags);

    void deleteChooseMessages();

    void setSelectMode(ICameraMessageCenterModel.SelectModeEnum modeEnum);

    boolean disableClickSeeMore();

    boolean checkCameraInit();

    ICameraMessageCenterModel.SelectModeEnum getSelectMode();

    /**
     * Together with getWaitingDeleteMessageCount and deleteChooseMessages this forms the
     * select-then-delete flow.
     */
    void switchDeleteMessageToList(CameraMessageBean message);

    boolean getSupportOSDByDevice();

    int getWaitingDeleteMessageCount();

    /**
     * The Runnable is the action to run once the user confirms.
     */
    void getConfirmAndCancelDialog(String title, final Runnable r);

    void onDestroy();


    void queryAITags(String devId);

    List<CameraMessageBean> getCameraMessageList();

    int[] getDeviceCustomResolution();

    void showMessageDetails(CameraMessageBean message);

    void showMessageDetailsFromPreview(CameraMessageBean message);

    void nextDay();

    void previousDay();

    void fetchCloudVideoDataForMessage(CameraMessageBean message, CloudVideoDataCallback callback);

    void fetchMultiFragmentsVideoData(CameraMessageBean message, CloudVideoDataCallback callback);

    Map<String, List<String>> getCacheDateMap();

    /**
     * The timestamp is a boxed Long, so a caller may pass null.
     */
    void loadInitialMessages(List<String> tags, List<String> aiTags, Long timestamp);
}
