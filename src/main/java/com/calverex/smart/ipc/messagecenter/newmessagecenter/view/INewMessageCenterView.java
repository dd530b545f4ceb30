package com.calverex.smart.ipc.messagecenter.newmessagecenter.view;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.NmcClassifyTypeBean;

import java.util.List;
import java.util.Map;

/** The message centre's screen as its presenter drives it. */
public interface INewMessageCenterView {

    void showLoading();

    void hideLoading();

    /** The days with messages, by month (yyyyMM → yyyyMMdd days). */
    void updateCalendarData(Map<String, List<String>> dates);

    void updateClassifyData(List<NmcClassifyTypeBean> classifyTypes);

    void updateMessageList(List<CameraMessageBean> messages);

    void addMessageList(List<CameraMessageBean> messages);

    void onQueryMessageFailed();

    void deleteCallback(boolean success);
}
