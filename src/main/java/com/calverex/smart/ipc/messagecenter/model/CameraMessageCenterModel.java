/*
 * Wraps the SDK's camera messages for one device. Each query stores its answer in a field and
 * posts it to the handler through send. Messages load in pages: the offset is the number already
 * held, and noMore is set once a page comes back short. toDelete holds the current selection,
 * which the delete request uses. After onDestroy, posting stops, but callbacks still arriving keep
 * updating the lists.
 */
package com.calverex.smart.ipc.messagecenter.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingCameraMessage;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.NmcClassifyTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A camera's messages through the camera SDK's messages. Handler messages: 2081 a day's list
 * (arg1 0 done; a next page carries the page), 2085 deletion (arg1 0 done), 8000 the month's
 * days, 8001 a failure to tell, 8100 the types, 8101 the AI tags, 2086 a message to show.
 */
public class CameraMessageCenterModel implements ICameraMessageCenterModel {

    private static final String TAG = "CameraMessageCenterModel";

    public static final int MSG_MESSAGE_LIST = 2081;
    public static final int MSG_DELETE = 2085;
    public static final int MSG_SHOW_DETAILS = 2086;
    public static final int MSG_CALENDAR = 8000;
    public static final int MSG_FAIL = 8001;
    public static final int MSG_CLASSIFY = 8100;
    public static final int MSG_AI_TAGS = 8101;

    private final String devId;
    private final Handler handler;
    private final IThingCameraMessage cameraMessage;
    /**
     * This is the page size for every message query, and noMore is judged against its current
     * value. Change it before querying, not between pages.
     */
    private int requestCount = 10;
    /**
     * SELECT_ALL makes each newly loaded page join the delete selection. Any mode other than
     * UN_EDIT disables "see more".
     */
    private SelectModeEnum selectMode = SelectModeEnum.UN_EDIT;
    private final List<CameraMessageBean> messages = new ArrayList<>();
    private final List<CameraMessageBean> toDelete = new ArrayList<>();
    /**
     * Keys are a four-digit year followed by a two-digit month, so month 3 is padded to "03". Each
     * value is the day list the SDK returned for that month.
     */
    private final Map<String, List<String>> dateMap = new HashMap<>();
    private List<NmcClassifyTypeBean> classifyTypes = new ArrayList<>();
    private List<String> aiTags = new ArrayList<>();
    /**
     * Set from the size of the last page. Only queryOtherDayMessageList resets it.
     */
    private boolean noMore;
    /**
     * Once set, send posts nothing more.
     */
    private boolean destroyed;

    public CameraMessageCenterModel(Context context, String devId, Handler handler) {
        this.devId = devId;
        this.handler = handler;
        this.cameraMessage = ThingIPCSdk.getMessage().createCameraMessage();
    }

    /**
     * The message goes out with arg2 always 0 and carries its result in obj.
     */
    private void send(int what, int arg1, Object obj) {
        if (!destroyed) {
            handler.sendMessage(Message.obtain(handler, what, arg1, 0, obj));
        }
    }

    @Override
    public void setRequestCount(int count) {
        requestCount = count;
    }

    @Override
    public void setSelectMode(SelectModeEnum mode) {
        selectMode = mode;
    }

    @Override
    public SelectModeEnum getSelectMode() {
        return selectMode;
    }

    @Override
    public void queryMessageClassifyTypes(String devId) {
        cameraMessage.queryAlarmDetectionClassify(devId, new IThingResultCallback<List<NmcClassifyTypeBean>>() {
            @Override
            public void onSuccess(List<NmcClassifyTypeBean> result) {
                // Errors are only logged and no message is posted, so the previously held types
                // stay in place.
                classifyTypes = result;
                send(MSG_CLASSIFY, 0, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "classify " + errorCode + " " + errorMessage);
            }
        });
    }

    @Override
    public List<NmcClassifyTypeBean> getNmcClassifyTypeList() {
        return classifyTypes;
    }

    @Override
    public void queryAITags(String devId, boolean refresh) {
        // The cached tags are reused unless refresh is asked. An empty cached list counts as no
        // cache and is fetched again.
        if (!refresh && !aiTags.isEmpty()) {
            send(MSG_AI_TAGS, 0, aiTags);
            return;
        }
        cameraMessage.queryAITags(devId, new IThingResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                aiTags = result;
                send(MSG_AI_TAGS, 0, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                send(MSG_AI_TAGS, 1, errorCode);
            }
        });
    }

    @Override
    public void queryDatesByMonth(int year, int month) {
        // For example, month 11 gives a key ending in "11", and month 3 one ending in "03".
        String key = String.format("%04d%02d", year, month);
        cameraMessage.queryAlarmDetectionDaysByMonth(devId, year, month, CameraTimeUtil.getTimeZone(devId).getID(),
                new IThingResultCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> days) {
                        dateMap.put(key, days);
                        // No data is posted with this message; readers take the days from
                        // getCacheDateMap under the same key.
                        send(MSG_CALENDAR, 0, null);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // A failure of the month query goes out as MSG_FAIL, not as MSG_CALENDAR
                        // with arg1 1.
                        send(MSG_FAIL, 1, errorCode);
                    }
                });
    }

    @Override
    public Map<String, List<String>> getCacheDateMap() {
        return dateMap;
    }

    @Override
    public void queryOtherDayMessageList(int startTime, int endTime, String[] msgCodes, String[] aiTags) {
        // This starts over: it empties the list and the selection and clears noMore. The first
        // page then asks from offset 0, and its success posts the whole list.
        messages.clear();
        toDelete.clear();
        noMore = false;
        queryPage(startTime, endTime, msgCodes, aiTags, false);
    }

    @Override
    public boolean queryCameraMessageList(int startTime, int endTime, String[] msgCodes, String[] aiTags) {
        // false means the end is already known and no request is sent. true only means a request
        // went out, not that data arrived.
        if (noMore) {
            return false;
        }
        queryPage(startTime, endTime, msgCodes, aiTags, true);
        return true;
    }

    private void queryPage(int startTime, int endTime, String[] msgCodes, String[] aiTags, boolean more) {
        // The offset is the count held when the call is made. For example, with 20 messages held,
        // the next page starts at 20.
        cameraMessage.getAlarmDetectionMessageList(devId, startTime, endTime, msgCodes, aiTags, messages.size(), requestCount,
                new IThingResultCallback<List<CameraMessageBean>>() {
                    @Override
                    public void onSuccess(List<CameraMessageBean> page) {
                        // With requestCount 10, a page of 7 sets noMore. A full page of 10 leaves
                        // noMore false, so the next call may return an empty page, which then sets
                        // it.
                        noMore = page.size() < requestCount;
                        messages.addAll(page);
                        if (selectMode == SelectModeEnum.SELECT_ALL) {
                            toDelete.addAll(page);
                        }
                        // Paging adds only the new page to the posted message; a fresh query posts
                        // the whole held list.
                        send(MSG_MESSAGE_LIST, 0, more ? page : messages);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        send(MSG_MESSAGE_LIST, 1, errorCode);
                    }
                });
    }

    @Override
    public List<CameraMessageBean> getCameraMessageList() {
        return messages;
    }

    @Override
    public void switchDeleteMessageToList(CameraMessageBean message) {
        // This toggles the message in the selection. remove matches by equals, which is identity
        // for CameraMessageBean, so only the same object is taken out.
        if (!toDelete.remove(message)) {
            toDelete.add(message);
        }
    }

    @Override
    public void addAllDeleteMessageList() {
        // Replaces the selection with every message held now. Pages loaded later join only when
        // the mode is SELECT_ALL.
        toDelete.clear();
        toDelete.addAll(messages);
    }

    @Override
    public void clearDeleteMessageList() {
        toDelete.clear();
    }

    @Override
    public int getWaitingDeleteMessageCount() {
        return toDelete.size();
    }

    @Override
    public void deleteChooseMessages() {
        // This snapshot fixes what the request deletes; changes to the selection while it runs do
        // not alter what is removed on success.
        List<CameraMessageBean> chosen = new ArrayList<>(toDelete);
        List<String> ids = new ArrayList<>();
        for (CameraMessageBean message : chosen) {
            ids.add(message.getId());
        }
        cameraMessage.deleteAlarmDetectionMessageList(devId, ids, new IThingResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Removal happens only after the request succeeds. On error, the list and the
                // selection stay as they were.
                messages.removeAll(chosen);
                toDelete.removeAll(chosen);
                send(MSG_DELETE, 0, chosen);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                send(MSG_DELETE, 1, errorCode);
            }
        });
    }

    @Override
    public void showMessageDetails(CameraMessageBean message) {
        // Only posts the message to the handler; nothing is asked of the SDK.
        send(MSG_SHOW_DETAILS, 0, message);
    }

    @Override
    public boolean isInitCamera() {
        return ThingIPCSdk.getCameraInstance().isIPCDevice(devId);
    }

    @Override
    public boolean disableClickSeeMore() {
        // Any mode other than UN_EDIT disables "see more".
        return selectMode != SelectModeEnum.UN_EDIT;
    }

    @Override
    public boolean getSupportOSDByDevice() {
        // A new device manager is made on each call to ask whether the "basic_osd" DP is
        // supported.
        return new MqttIPCCameraDeviceManager(devId, null, 0).querySupportByDPCode("basic_osd");
    }

    @Override
    public void onDestroy() {
        // Posting stops here, but requests still running can change the lists and caches when they
        // finish.
        destroyed = true;
    }
}
