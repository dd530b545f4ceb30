package com.calverex.smart.ipc.messagecenter.model;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.NmcClassifyTypeBean;

import java.util.List;
import java.util.Map;

/**
 * A camera's messages for the message centre: the days with messages, a day's list page by page,
 * the types, and the choice of messages to delete. Results go to the presenter's handler.
 */
public interface ICameraMessageCenterModel {

    /** Whether messages are being chosen for deletion. */
    enum SelectModeEnum {
        UN_EDIT,
        EDIT,
        SELECT_ALL
    }

    void setRequestCount(int count);

    void setSelectMode(SelectModeEnum mode);

    SelectModeEnum getSelectMode();

    void queryMessageClassifyTypes(String devId);

    List<NmcClassifyTypeBean> getNmcClassifyTypeList();

    void queryAITags(String devId, boolean refresh);

    void queryDatesByMonth(int year, int month);

    Map<String, List<String>> getCacheDateMap();

    /** The first page of the day (the list starts again). */
    void queryOtherDayMessageList(int startTime, int endTime, String[] msgCodes, String[] aiTags);

    /** The next page of the day; false when there is no more to ask for. */
    boolean queryCameraMessageList(int startTime, int endTime, String[] msgCodes, String[] aiTags);

    List<CameraMessageBean> getCameraMessageList();

    void switchDeleteMessageToList(CameraMessageBean message);

    void addAllDeleteMessageList();

    void clearDeleteMessageList();

    int getWaitingDeleteMessageCount();

    void deleteChooseMessages();

    void showMessageDetails(CameraMessageBean message);

    boolean isInitCamera();

    boolean disableClickSeeMore();

    boolean getSupportOSDByDevice();

    void onDestroy();
}
