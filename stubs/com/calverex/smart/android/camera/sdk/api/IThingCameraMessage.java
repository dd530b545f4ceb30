/*
 * Stand-in for the camera SDK's camera messages (see CameraMessageStandIn): the message days of a
 * month, a day's messages by type and AI tag, page by page, their deletion, the message types,
 * the AI tags and the video fragments of an event.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageFileBean;
import com.calverex.smart.ipc.messagecenter.bean.NmcClassifyTypeBean;

import java.util.ArrayList;
import java.util.List;

public interface IThingCameraMessage {

    /** The days (yyyyMMdd, in the time zone's calendar) of the month that have messages. */
    void queryAlarmDetectionDaysByMonth(String devId, int year, int month, String timeZone, IThingResultCallback<List<String>> callback);

    /** One page of the messages between the times (seconds), newest first; total in "total". */
    void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes, String[] aiTags,
                                      int offset, int limit, IThingResultCallback<List<CameraMessageBean>> callback);

    void deleteAlarmDetectionMessageList(String devId, List<String> ids, IThingResultCallback<Boolean> callback);

    void queryAlarmDetectionClassify(String devId, IThingResultCallback<List<NmcClassifyTypeBean>> callback);

    void queryAITags(String devId, IThingResultCallback<List<String>> callback);

    void getEventFileList(String devId, long prefixTime, IThingResultCallback<ArrayList<CameraMessageFileBean>> callback);
}
