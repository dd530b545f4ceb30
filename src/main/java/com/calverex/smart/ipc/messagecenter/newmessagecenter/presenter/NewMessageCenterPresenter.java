/*
 * Presents one camera's event messages for a single selected day and keeps that day, the
 * message-code and AI-tag filters and paging state. Each query becomes a second-based day range
 * sent to the message model. The model answers through the base presenter's handler, and
 * handleMessage routes each reply by its what code to the view. Before a fetched list reaches the
 * view, prefetchCloudVideoData asks the cloud video service which event times have cloud video and
 * sets each bean's flag; queriedEventTimes remembers answered times until the day or filters
 * change. Playable video data is fetched later, one message at a time, by either the single-event
 * or the multi-fragment path; both write a fileInfo JSON into the bean.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.base.utils.MediaType;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.uiview.timerrulerview.CalendarUtils;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageFileBean;
import com.calverex.smart.ipc.messagecenter.bean.NmcClassifyTypeBean;
import com.calverex.smart.ipc.messagecenter.model.CameraMessageCenterModel;
import com.calverex.smart.ipc.messagecenter.model.ICameraMessageCenterModel;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.network.ThingNMCCloudVideoService;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.NmcMediaUtils;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.NmcMessageUtils;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.INewMessageCenterView;
import com.calverex.smart.ipc.messagecenter.utils.IPCDeviceDpUtil;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.dialog.IDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NewMessageCenterPresenter extends BasePresenter implements INewMessageCenterPresenter {

    private static final String TAG = "NewMessageCenterPresenter";

    /**
     * Built in the constructor with the base presenter's mHandler, so model results come back as
     * Messages to handleMessage rather than as direct callbacks.
     */
    private ICameraMessageCenterModel mModel;
    private INewMessageCenterView mView;
    /**
     * Millisecond instant inside the selected day; day bounds are always derived from it in the
     * device time zone. It stays 0 until a query sets it, and load-more does nothing while it is
     * not positive.
     */
    private long selectedDate;
    /** Currently selected classify type; reset when filtering by codes and tags. */
    private NmcClassifyTypeBean selectClassify;
    /**
     * Null means no AI-tag filter; selectedMsgCodeList turns an empty list into null rather than
     * an empty array.
     */
    private String[] selectedAiTags;
    /**
     * Null means no message-code filter, produced the same way as selectedAiTags.
     */
    private String[] selectedMsgCodes;
    private Context mContext;
    private String devId;
    /**
     * Read once at construction and handed out unchanged by getDeviceCustomResolution.
     */
    private final int[] deviceCustomResolution;

    /**
     * Set to null in onDestroy, which is why every use first checks it for null.
     */
    private ThingNMCCloudVideoService cloudVideoService;
    /**
     * True while the model has accepted a next-page request; it blocks overlapping pages and tells
     * handleGetMotion to append the reply instead of replacing the list.
     */
    private boolean isLoadingMore;

    /** Event timestamps whose cloud video status has already been queried. */
    private final LinkedHashSet<Long> queriedEventTimes = new LinkedHashSet<>();

    /**
     * Sets up the model before anything can query it: page size 10 and UN_EDIT mode. Classify
     * types are requested at once, and their arrival is handled in handleMessage by
     * handleClassify.
     */
    public NewMessageCenterPresenter(Context context, String devId, INewMessageCenterView baseView) {
        super(context);
        mContext = context;
        mModel = new CameraMessageCenterModel(context, devId, mHandler);
        mModel.setRequestCount(10);
        mView = baseView;
        this.devId = devId;
        mModel.setSelectMode(ICameraMessageCenterModel.SelectModeEnum.UN_EDIT);
        mModel.queryMessageClassifyTypes(devId);
        timeZone = CameraTimeUtil.getTimeZone(devId);
        deviceCustomResolution = IPCDeviceDpUtil.INSTANCE.getDeviceCustomResolution(devId);
        cloudVideoService = new ThingNMCCloudVideoService(devId);
    }

    @Override
    public void queryCalendarData(int year, int month) {
        // Month keys are year plus a two-digit month, so month 3 of year Y gives the key "Y03" and
        // month 11 gives "Y11".
        Map<String, List<String>> map = getCacheDateMap();
        String key;
        if (month < 10) {
            key = year + "0" + month;
        } else {
            key = year + String.valueOf(month);
        }
        // The cache is used only when it holds a non-empty list for this month. Otherwise the
        // model is asked, and its reply makes handleMessage push the refreshed cache map. On a
        // hit, the view receives the whole map, not just this month.
        if (map == null || map.size() == 0) {
            mModel.queryDatesByMonth(year, month);
        } else {
            List<String> dateList = map.get(key);
            if (dateList == null || dateList.size() == 0) {
                mModel.queryDatesByMonth(year, month);
            } else {
                mView.updateCalendarData(map);
            }
        }

    }

    @Override
    public void queryAITags(String devId) {
        mModel.queryAITags(devId, true);
    }

    @Override
    public void setSelectAiTags(String[] aiTags) {
        // Only stores the tags; nothing is reloaded until the next query reads selectedAiTags.
        selectedAiTags = aiTags;
    }

    /**
     * Converts a filter list to the array form the model takes, returning null for null or empty
     * input.
     */
    private String[] selectedMsgCodeList(List<String> results) {
        if (results != null && !results.isEmpty()) {
            return results.toArray(new String[0]);
        }
        return null;
    }

    @Override
    public void queryMessageListBySelectedDate(boolean showLoading) {
        // Pairs with hideLoading at the start of handleGetMotion, which runs for both success and
        // failure replies.
        if (showLoading) {
            mView.showLoading();
        }
        queryMessageDataList(selectedDate);
    }

    @Override
    public Map<String, List<String>> getCacheDateMap() {
        return mModel.getCacheDateMap();
    }

    @Override
    public void queryMessageDataList(String date, boolean withLoading) {
        // The day string is read as yyyyMMdd midnight in the device's zone. If parsing fails, the
        // stack trace is printed, selectedDate and the cache stay as they were, and no query is
        // sent.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            sdf.setTimeZone(CameraTimeUtil.getTimeZone(devId));
            selectedDate = sdf.parse(date).getTime();
            // A new day means new event times, so cached cloud-video answers are dropped before
            // the reload.
            clearQueriedEventTimes();
            queryMessageListBySelectedDate(withLoading);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void queryMessageDataList() {
        // Uses the current moment in the device zone; any instant of today gives the same day
        // range.
        selectedDate = CalendarUtils.getCurrentTimeMillSeconds(timeZone);
        queryMessageListBySelectedDate(true);
    }

    @Override
    public void queryMoreMessageDataList() {
        // A second load-more while one is pending is logged and ignored.
        if (isLoadingMore) {
            L.d(TAG, "queryMoreMessageDataList isLoadingMore true");
            return;
        }
        if (selectedDate > 0) {
            // Both bounds are whole seconds. Taking 1 ms off the day end before the integer
            // division makes an end on an exact second round down: 86,400,000 ms becomes 86,399 s,
            // not 86,400.
            long startTime = CalendarUtils.getTodayStart(selectedDate, timeZone) / 1000;
            long endTime = (CalendarUtils.getTodayEnd(selectedDate, timeZone) - 1) / 1000;
            // The model's return value is stored, so a request it refuses leaves isLoadingMore
            // false and the next scroll may try again.
            isLoadingMore = mModel.queryCameraMessageList((int) startTime, (int) endTime, selectedMsgCodes, selectedAiTags);
        }
    }

    /**
     * First-page query for a day, using the same bounds as load-more. It leaves isLoadingMore
     * false, so the reply replaces the list with the model's full message list.
     */
    private void queryMessageDataList(long date) {
        long startTime = CalendarUtils.getTodayStart(date, timeZone) / 1000;
        long endTime = (CalendarUtils.getTodayEnd(date, timeZone) - 1) / 1000;
        mModel.queryOtherDayMessageList((int) startTime, (int) endTime, selectedMsgCodes, selectedAiTags);
    }

    private TimeZone timeZone;

    @Override
    public void queryMessageDataListByClassify(List<String> categoryList, List<String> tagList) {
        // The classify selection is cleared because filtering now goes by the given codes and
        // tags; empty lists mean no filter.
        selectClassify = null;
        selectedMsgCodes = selectedMsgCodeList(categoryList);
        selectedAiTags = selectedMsgCodeList(tagList);
        clearQueriedEventTimes();
        queryMessageListBySelectedDate(true);
    }

    @Override
    public void switchDeleteMessageToList(CameraMessageBean messageBean) {
        mModel.switchDeleteMessageToList(messageBean);
    }

    @Override
    public List<CameraMessageBean> getCameraMessageList() {
        return mModel.getCameraMessageList();
    }

    @Override
    public int getWaitingDeleteMessageCount() {
        return mModel.getWaitingDeleteMessageCount();
    }

    @Override
    public void showMessageDetails(CameraMessageBean messageBean) {
        // Null beans are ignored rather than passed to the model.
        if (messageBean == null) {
            return;
        }
        mModel.showMessageDetails(messageBean);
    }

    /**
     * Checks attachments in fixed order and returns on the first non-empty one: videos, then
     * audios (both give VIDEO), then the picture string. A bean with none gives NA.
     */
    private MediaType makeMediaType(CameraMessageBean bean) {
        if (bean.getAttachVideos() != null && bean.getAttachVideos().length > 0) {
            return MediaType.VIDEO;
        }
        if (bean.getAttachAudios() != null && bean.getAttachAudios().length > 0) {
            return MediaType.VIDEO;
        }
        if (bean.getAttachPics() != null && bean.getAttachPics().length() > 0) {
            return MediaType.PIC;
        }
        return MediaType.NA;
    }

    @Override
    public void setSelectMode(ICameraMessageCenterModel.SelectModeEnum mode) {
        // The mode is stored first. SELECT_ALL then fills the delete list, and every other mode
        // empties it, so changing mode discards any individual choices.
        mModel.setSelectMode(mode);
        switch (mode) {
            case SELECT_ALL:
                mModel.addAllDeleteMessageList();
                break;
            default:
                mModel.clearDeleteMessageList();
                break;
        }
    }

    @Override
    public ICameraMessageCenterModel.SelectModeEnum getSelectMode() {
        return mModel.getSelectMode();
    }

    @Override
    public void deleteChooseMessages() {
        mModel.deleteChooseMessages();
    }

    @Override
    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    @Override
    public boolean disableClickSeeMore() {
        return mModel.disableClickSeeMore();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches on the reply code and always passes the message on to the base class,
        // returning its result. One code delivers a message list, one only shows a failure toast,
        // one reports a delete outcome (arg1 0 counts as success), one refreshes the calendar from
        // the model cache, and one loads classify types.
        switch (msg.what) {
            case 2081:
                handleGetMotion(msg);
                break;
            case 8001:
                CameraToastUtil.showToast(mContext, R.string.fail);
                break;
            case 2085:
                mView.deleteCallback(msg.arg1 == 0);
                break;
            case 8000:
                mView.updateCalendarData(mModel.getCacheDateMap());
                break;
            case 8100:
                handleClassify();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleClassify() {
        // The model holds the classify list once its query completes; this forwards it unchanged.
        List<NmcClassifyTypeBean> classifyTypeBeanList = mModel.getNmcClassifyTypeList();
        mView.updateClassifyData(classifyTypeBeanList);
    }

    private void handleGetMotion(Message msg) {
        // Loading is hidden before the result is checked, so a failure reply also clears the
        // spinner.
        mView.hideLoading();
        if (msg.arg1 == 0) {
            // The flag is read and reset before the asynchronous prefetch starts. The lambda
            // decides append or replace from the saved copy, while a new load-more may already be
            // accepted.
            boolean wasLoadingMore = isLoadingMore;
            isLoadingMore = false;
            List<CameraMessageBean> list;
            if (wasLoadingMore) {
                // A load-more reply must carry its page in msg.obj. Otherwise the view still gets
                // an append call, with an empty list.
                if (!(msg.obj instanceof List)) {
                    L.w(TAG, "handleGetMotion: loadMore but msg.obj is not List, skip");
                    mView.addMessageList(new ArrayList<CameraMessageBean>());
                    return;
                }
                //noinspection unchecked
                list = (List<CameraMessageBean>) msg.obj;
            } else {
                // A first-page reply is read from the model's full list, not from msg.obj.
                list = mModel.getCameraMessageList();
            }
            // The view is updated only from the prefetch completion, so hasCloudVideo flags are
            // already set when rows are drawn.
            prefetchCloudVideoData(list, wasLoadingMore, () -> {
                if (wasLoadingMore) {
                    mView.addMessageList(list);
                } else {
                    mView.updateMessageList(list);
                }
            });
        } else {
            // Clears paging too, so a failed page does not block later load-more attempts.
            isLoadingMore = false;
            mView.onQueryMessageFailed();
            CameraToastUtil.showToast(mContext, R.string.fail);
        }
    }

    /**
     * Prefetch cloud video status for displayed list.
     * Sets hasCloudVideo field only; cloudVideoFiles is not set here.
     * fetchCloudVideoDataForMessage() loads the actual video data.
     */
    private void prefetchCloudVideoData(List<CameraMessageBean> list, boolean isLoadMore, Runnable onComplete) {
        // Nothing to query: onComplete runs at once, on the calling thread.
        if (cloudVideoService == null || list == null || list.isEmpty()) {
            if (onComplete != null) onComplete.run();
            return;
        }

        // The set removes duplicate times and keeps list order. The map keeps only the last bean
        // per time, so when beans share a time, only the last one gets the response flag and the
        // others keep their previous value.
        LinkedHashSet<Long> timestamps = new LinkedHashSet<>();
        Map<Long, CameraMessageBean> timestampToBeanMap = new HashMap<>();

        for (CameraMessageBean bean : list) {
            if (bean == null) continue;
            // Multi-fragment messages get their video through fetchMultiFragmentsVideoData; their
            // flag is left unchanged here.
            if (NmcMediaUtils.isMultiFragmentsVideo(bean)) continue; // handled by fetchMultiFragmentsVideoData
            // Local video and text-only messages are marked false without any network call.
            if (NmcMediaUtils.hasLocalVideoAttachment(bean)) {
                bean.setHasCloudVideo(false);
                continue;
            }
            if (NmcMediaUtils.isTextOnlyMessage(bean)) {
                bean.setHasCloudVideo(false);
                continue;
            }
            Long normalizedEventTime = NmcMessageUtils.normalizeEventTimeValue(bean);
            // Beans without a usable event time keep whatever flag they had.
            if (normalizedEventTime == null) continue;

            // A time already answered takes its status from the service's cached info instead of a
            // new request.
            if (queriedEventTimes.contains(normalizedEventTime)) {
                applyCachedCloudVideoStatus(bean, normalizedEventTime);
                continue;
            }

            timestamps.add(normalizedEventTime);
            timestampToBeanMap.put(normalizedEventTime, bean);
        }

        if (timestamps.isEmpty()) {
            if (onComplete != null) onComplete.run();
            return;
        }

        // Times are marked as queried only once a response with data arrives, so a failed or
        // pending query is requested again by a later prefetch.
        L.d(TAG, "prefetchCloudVideoData - querying " + timestamps.size() + " timestamps (status only)");

        cloudVideoService.queryCloudStorageMediaWithData(new ArrayList<>(timestamps),
                (eventCloudVideoFileMap, error, totalCount) -> {
                    // All requested times are marked queried as soon as the map is non-empty,
                    // including times missing from it; later prefetches resolve those through
                    // applyCachedCloudVideoStatus. A null or empty map sets no flags.
                    if (eventCloudVideoFileMap != null && !eventCloudVideoFileMap.isEmpty()) {
                        queriedEventTimes.addAll(timestamps);
                        for (Map.Entry<String, Boolean> entry : eventCloudVideoFileMap.entrySet()) {
                            try {
                                // Response keys are decimal strings, parsed back to Long so they
                                // match the map keys. An unparsable key is logged and skipped
                                // without stopping the loop.
                                Long eventTimestamp = Long.parseLong(entry.getKey());
                                Boolean hasCloud = entry.getValue();
                                CameraMessageBean messageBean = timestampToBeanMap.get(eventTimestamp);
                                if (messageBean != null) {
                                    messageBean.setHasCloudVideo(Boolean.TRUE.equals(hasCloud));
                                    L.d(TAG, "Set hasCloudVideo for message: " + messageBean.getId()
                                            + ", eventTime: " + eventTimestamp + ", hasCloudVideo: " + hasCloud);
                                }
                            } catch (NumberFormatException e) {
                                L.w(TAG, "Invalid timestamp key: " + entry.getKey());
                            }
                        }
                    }
                    L.d(TAG, "prefetchCloudVideoData - completed, isLoadMore: " + isLoadMore);
                    // Runs whether or not data arrived, so the view is updated even when the query
                    // fails.
                    if (onComplete != null) onComplete.run();
                });
    }

    private void applyCachedCloudVideoStatus(CameraMessageBean bean, Long timestamp) {
        if (cloudVideoService == null || bean == null || timestamp == null) return;
        List<Map<String, Object>> cloudVideoInfo = cloudVideoService.getCloudVideoInfoByTimestamp(timestamp);
        // True only when the service holds a non-empty info list for the time; a time answered but
        // absent from the response gives false.
        boolean hasCloudVideo = (cloudVideoInfo != null && !cloudVideoInfo.isEmpty());
        bean.setHasCloudVideo(hasCloudVideo);
        L.d(TAG, "Applied cached hasCloudVideo for message: " + bean.getId()
                + ", eventTime: " + timestamp + ", hasCloudVideo: " + hasCloudVideo);
    }

    @Override
    public void fetchCloudVideoDataForMessage(CameraMessageBean messageBean, CloudVideoDataCallback callback) {
        // Checks run in order: existing file JSON returns success without a request; a false
        // hasCloudVideo flag, normally set during prefetch, returns failure; then a usable event
        // time is required.
        if (cloudVideoService == null || messageBean == null) {
            if (callback != null) callback.onComplete(false);
            return;
        }
        // 如果已经有数据，直接返回成功
        if (!TextUtils.isEmpty(messageBean.getCloudVideoFiles())) {
            L.d(TAG, "fetchCloudVideoDataForMessage - already has cloudVideoFiles, skip fetch");
            if (callback != null) callback.onComplete(true);
            return;
        }
        // 没有云视频
        if (!messageBean.isHasCloudVideo()) {
            L.d(TAG, "fetchCloudVideoDataForMessage - hasCloudVideo is false, skip fetch");
            if (callback != null) callback.onComplete(false);
            return;
        }
        Long eventTimestamp = NmcMessageUtils.normalizeEventTimeValue(messageBean);
        if (eventTimestamp == null) {
            L.w(TAG, "fetchCloudVideoDataForMessage - eventTime is null");
            if (callback != null) callback.onComplete(false);
            return;
        }
        L.d(TAG, "fetchCloudVideoDataForMessage - fetching cloudVideoData for eventTime: " + eventTimestamp);
        String homeId = NmcMediaUtils.getHomeId(messageBean);
        // The service holds one homeId at a time, set just before each request that needs it.
        cloudVideoService.setHomeId(homeId);

        cloudVideoService.fetchCloudVideoData(eventTimestamp, (cloudVideoData, error) -> {
            if (cloudVideoData == null || cloudVideoData.isEmpty()) {
                L.w(TAG, "fetchCloudVideoDataForMessage - no video data returned, error: " +
                        (error != null ? error.getMessage() : "null"));
                if (callback != null) callback.onComplete(false);
                return;
            }

            // 构建 cloudVideoFiles JSON 并设置到 messageBean
            try {
                // The result list is converted with fastjson and wrapped as {"fileInfo": [...]},
                // the same root shape the multi-fragment path writes. A failed cast or conversion
                // is caught and reported as failure.
                JSONArray fileArray = (JSONArray) JSON.toJSON(cloudVideoData);
                JSONObject rootObject = new JSONObject();
                rootObject.put("fileInfo", fileArray);
                String cloudVideoFilesJson = rootObject.toJSONString();

                messageBean.setCloudVideoFiles(cloudVideoFilesJson);

                L.d(TAG, "fetchCloudVideoDataForMessage - success, messageId: " + messageBean.getId() +
                        ", video count: " + cloudVideoData.size());
                if (callback != null) callback.onComplete(true);
            } catch (Exception e) {
                L.e(TAG, "fetchCloudVideoDataForMessage - error building cloudVideoFiles", e);
                if (callback != null) callback.onComplete(false);
            }
        });
    }

    /**
     * Called whenever the day or filters change, so earlier answers are not applied to a new list.
     */
    public void clearQueriedEventTimes() {
        queriedEventTimes.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released before the service is dropped. Callbacks already in flight still
        // run, but new fetches return early once the field is null.
        if (mModel != null) {
            mModel.onDestroy();
        }
        if (cloudVideoService != null) {
            cloudVideoService.clearCache();
            cloudVideoService = null;
        }
        queriedEventTimes.clear();
    }

    @Override
    public boolean getSupportOSDByDevice() {
        // Reports false once the model is missing.
        return mModel != null && mModel.getSupportOSDByDevice();
    }

    @Override
    public int[] getDeviceCustomResolution() {
        return deviceCustomResolution;
    }

    @Override
    public void previousDay() {
        // Steps exactly 86,400,000 ms (24*60*60*1000, which fits in an int), and a new day drops
        // the cached cloud-video answers.
        selectedDate = selectedDate - 24 * 60 * 60 * 1000;
        clearQueriedEventTimes();
        queryMessageListBySelectedDate(true);
    }

    @Override
    public void nextDay() {
        // Same fixed step forward; the day range is recomputed from the moved instant in the
        // device zone.
        selectedDate = selectedDate + 24 * 60 * 60 * 1000;
        clearQueriedEventTimes();
        queryMessageListBySelectedDate(true);
    }

    @Override
    public void showMessageDetailsFromPreview(CameraMessageBean messageBean) {
        L.d(TAG, "showMessageDetailsFromPreview called with messageBean: " + (messageBean != null ? "valid" : "null"));

        // A null bean is logged and otherwise ignored.
        if (messageBean != null) {
            showMessageDetails(messageBean);
        }
    }

    /**
     * Fetch full video data for multi-fragments messages.
     * Two parallel calls: getEncryptionKey + getEventFileList.
     * On success, sets cloudVideoFiles (fileInfo JSON) and invokes callback(true).
     * On failure or empty fragments, invokes callback(false).
     */
    @Override
    public void fetchMultiFragmentsVideoData(CameraMessageBean msg, CloudVideoDataCallback callback) {
        // Checks run in order: a missing bean fails, existing file JSON succeeds without requests,
        // and beans that are not multi-fragment fail.
        if (msg == null) {
            if (callback != null) callback.onComplete(false);
            return;
        }
        // Already has data — skip network call
        if (!TextUtils.isEmpty(msg.getCloudVideoFiles())) {
            L.d(TAG, "fetchMultiFragmentsVideoData - already has cloudVideoFiles, skip fetch");
            if (callback != null) callback.onComplete(true);
            return;
        }

        // Validate that this is actually a multi-fragments message
        if (!NmcMediaUtils.isMultiFragmentsVideo(msg)) {
            L.d(TAG, "fetchMultiFragmentsVideoData - not a multi-fragment video message");
            if (callback != null) callback.onComplete(false);
            return;
        }

        long prefixTime = NmcMediaUtils.getPrefixTime(msg);
        String homeId = NmcMediaUtils.getHomeId(msg);
        L.d(TAG, "fetchMultiFragmentsVideoData - prefixTime=" + prefixTime + ", homeId=" + homeId);

        // Two parallel calls, each with its own null-check, then merge
        final Object lock = new Object();
        final String[] secretHolder = {null};
        final java.util.ArrayList<CameraMessageFileBean>[] fragmentsHolder = new java.util.ArrayList[]{null};
        final boolean[] hasError = {false};
        // Starts at 2, one count per call. Each call path must run onBothDone exactly once,
        // including its error and exception paths.
        final int[] pendingCount = {2};

        // The first call to finish only decrements and returns. The second takes a snapshot under
        // the lock and builds the JSON outside it, so the callback fires once.
        Runnable onBothDone = () -> {
            String secret;
            java.util.ArrayList<CameraMessageFileBean> fragments;
            boolean failed;
            synchronized (lock) {
                pendingCount[0]--;
                if (pendingCount[0] > 0) return; // wait for other call
                secret = secretHolder[0];
                fragments = fragmentsHolder[0];
                failed = hasError[0];
            }

            // Any error, a missing key, or a null or empty fragment list fails the whole request;
            // partial results are never written.
            if (failed || secret == null || fragments == null || fragments.isEmpty()) {
                L.w(TAG, "fetchMultiFragmentsVideoData - assemble failed: hasError=" + failed
                        + ", hasSecret=" + (secret != null) + ", fragmentsCount=" + (fragments != null ? fragments.size() : "null"));
                if (callback != null) callback.onComplete(false);
                return;
            }

            try {
                JSONArray fileInfoArray = new JSONArray();
                for (CameraMessageFileBean frag : fragments) {
                    // Fragments with no URL are skipped. Each kept entry uses the same key and
                    // videoType 0, and gets start time and duration only when duration is not -1.
                    if (frag.getFileUrl() == null || frag.getFileUrl().isEmpty()) continue;
                    JSONObject fd = new JSONObject();
                    fd.put("fileUrl", frag.getFileUrl());
                    fd.put("key", secret);
                    fd.put("videoType", 0);
                    if (frag.getDuration() != -1) {
                        fd.put("startTimestamp", frag.getStartTime());
                        fd.put("duration", frag.getDuration());
                    }
                    fileInfoArray.add(fd);
                }

                // If every fragment was skipped, the bean gets no JSON and the call fails.
                if (fileInfoArray.isEmpty()) {
                    L.w(TAG, "fetchMultiFragmentsVideoData - no valid fragments after filtering");
                    if (callback != null) callback.onComplete(false);
                    return;
                }

                JSONObject root = new JSONObject();
                root.put("fileInfo", fileInfoArray);
                msg.setCloudVideoFiles(root.toJSONString());

                if (callback != null) callback.onComplete(true);
            } catch (Exception e) {
                L.e(TAG, "fetchMultiFragmentsVideoData - error building JSON", e);
                if (callback != null) callback.onComplete(false);
            }
        };

        // Parallel call 1: getEncryptionKey via cloudVideoService
        if (cloudVideoService != null) {
            // The service is captured locally so the callback reads the key from the same instance
            // even if onDestroy nulls the field meanwhile.
            final ThingNMCCloudVideoService service = cloudVideoService;
            service.setHomeId(homeId);
            service.ensureEncryptionKey(success -> {
                String key = service.getEncryptionKey();
                synchronized (lock) {
                    if (success) {
                        secretHolder[0] = key;
                    } else {
                        hasError[0] = true;
                    }
                }
                onBothDone.run();
            });
        } else {
            // Without a service, an error is recorded and the count drops at once; the file-list
            // call below still runs, and its completion reports the failure.
            synchronized (lock) {
                hasError[0] = true;
            }
            onBothDone.run();
        }

        // Parallel call 2: getEventFileList via camera message
        try {
            // Runs whether or not the key call succeeded, so both counts are always consumed.
            ThingIPCSdk.getMessage().createCameraMessage()
                    .getEventFileList(devId, prefixTime, new IThingResultCallback<java.util.ArrayList<CameraMessageFileBean>>() {
                        @Override
                        public void onSuccess(java.util.ArrayList<CameraMessageFileBean> result) {
                            L.d(TAG, "getEventFileList success, count=" + (result != null ? result.size() : 0));
                            synchronized (lock) {
                                // A null result is stored as is and counts as failure when the two
                                // results are merged.
                                fragmentsHolder[0] = result;
                            }
                            onBothDone.run();
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            L.e(TAG, "getEventFileList failed: " + errorCode + " - " + errorMessage);
                            synchronized (lock) {
                                hasError[0] = true;
                            }
                            onBothDone.run();
                        }
                    });
        } catch (Exception e) {
            // A synchronous throw counts as that call's completion, so the pending count still
            // reaches zero.
            L.e(TAG, "fetchMultiFragmentsVideoData - getEventFileList exception", e);
            synchronized (lock) {
                hasError[0] = true;
            }
            onBothDone.run();
        }
    }


    @Override
    public void getConfirmAndCancelDialog(String tips, Runnable callback) {
        // Shows a dialog with an empty title, the given tips and confirm/cancel texts. Only a
        // confirm click runs the callback; the listener returns true for every click.
        IDialog iDialog = CameraDialogUtil.getInstance()
                .getConfirmAndCancelDialog(mContext, "", tips,
                        mContext.getString(R.string.thing_alert_confirm), mContext.getString(R.string.cancel),
                        true, false, (iDialog1, type) -> {
                            if (type == DialogBuilder.CLICK.TYPE_CONFIRM) {
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                            return true;
                        });
        if (iDialog != null) {
            iDialog.show();
        }
    }

    @Override
    public void loadInitialMessages(List<String> eventAlarm, List<String> AITags, Long selectedTimestamp) {
        // Same conversion as the classify path: empty or null lists give null, meaning no filter.
        selectedMsgCodes = selectedMsgCodeList(eventAlarm);
        selectedAiTags = selectedMsgCodeList(AITags);
        // 使用传入的 selectedTimestamp，如果不存在则使用当前时间
        if (selectedTimestamp != null && selectedTimestamp > 0) {
            // 如果是秒级时间戳（小于 1000000000000），转换为毫秒
            selectedDate = selectedTimestamp >= 1000000000000L ? selectedTimestamp : selectedTimestamp * 1000;
        } else {
            selectedDate = CalendarUtils.getCurrentTimeMillSeconds(timeZone);
        }
        // The loading indicator is shown. queriedEventTimes is not cleared on this path.
        queryMessageListBySelectedDate(true);
    }
}
