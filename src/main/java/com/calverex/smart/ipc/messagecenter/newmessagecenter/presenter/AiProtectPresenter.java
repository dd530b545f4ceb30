/*
 * Loads AI protection records for one group, looks up encryption keys for the distinct device ids
 * they mention, and turns each record into a CameraMessageBean held in a single reusable list.
 * fetchData starts the flow and, on a non-empty result, hands off to convertModels, which makes a
 * second service call before reporting through Callback. The same messages list is cleared and
 * refilled on every load, and that instance is what the callback receives and what getMessages
 * returns. Flip modes are looked up on first request per device and remembered.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter;

import android.text.TextUtils;

import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.messagecenter.FlipUtils;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.model.ThingAiProtectModel;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.network.ThingAiProtectService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class AiProtectPresenter {

    private static final String TAG = "AiProtectPresenter";

    public interface Callback {
        void onDataLoaded(List<CameraMessageBean> messages, int totalCount);
        void onDataLoadFailed(Exception e);
    }

    private final String groupId;
    /**
     * Never empty after construction: a null or empty argument falls back to the device's default
     * zone id.
     */
    private final String timeZone;
    private final List<CameraMessageBean> messages = new ArrayList<>();
    /**
     * Keyed by device id; entries are never removed, so a flip change is not seen by this
     * presenter once cached.
     */
    private final Map<String, CameraFlipMode> flipCache = new HashMap<>();

    private final ThingAiProtectService service = new ThingAiProtectService();

    public AiProtectPresenter(String groupId, String timeZone) {
        this.groupId = groupId;
        this.timeZone = TextUtils.isEmpty(timeZone) ? TimeZone.getDefault().getID() : timeZone;
    }

    /**
     * Returns the live list, so its contents change when a later load clears and refills it.
     */
    public List<CameraMessageBean> getMessages() {
        return messages;
    }

    public void fetchData(Callback callback) {
        L.d(TAG, "fetchData - groupId: " + groupId + ", timeZone: " + timeZone);
        service.fetchAiProtectRecords(groupId, timeZone, (models, totalCount, error) -> {
            if (error != null) {
                L.e(TAG, "fetchAiProtectRecords failed: " + error.getMessage());
                if (callback != null) {
                    callback.onDataLoadFailed(error);
                }
                return;
            }
            // Empty results still clear old messages and report a count of 0, so stale entries do
            // not survive a reload.
            if (models == null || models.isEmpty()) {
                L.w(TAG, "fetchAiProtectRecords - empty data");
                messages.clear();
                if (callback != null) {
                    callback.onDataLoaded(messages, 0);
                }
                return;
            }
            L.d(TAG, "fetchAiProtectRecords success - " + models.size() + " items");
            convertModels(models, totalCount, callback);
        });
    }

    /**
     * Collects device ids into a set first so each id is requested once; for example five records
     * from two cameras send two ids.
     */
    private void convertModels(List<ThingAiProtectModel> models, int totalCount, Callback callback) {
        Set<String> uniqueDevIds = new HashSet<>();
        for (ThingAiProtectModel model : models) {
            if (!TextUtils.isEmpty(model.getDevId())) {
                uniqueDevIds.add(model.getDevId());
            }
        }
        List<String> devIdList = new ArrayList<>(uniqueDevIds);
        L.d(TAG, "convertModels - unique devIds: " + devIdList.size());

        service.fetchEncryptionKeysForDeviceIds(devIdList, (encryptionKeys, error) -> {
            if (error != null) {
                // A key error is only logged; conversion continues with whatever keys came back.
                L.w(TAG, "fetchEncryptionKeys partial failure: " + error.getMessage());
            }
            if (encryptionKeys == null) {
                encryptionKeys = new HashMap<>();
            }

            // Clearing happens inside the key callback, so the previous list stays visible until
            // the new one is ready.
            messages.clear();
            for (ThingAiProtectModel model : models) {
                String encryptionKey = encryptionKeys.get(model.getDevId());
                // A device without a fetched key is passed an empty string rather than null.
                if (encryptionKey == null) {
                    encryptionKey = "";
                }
                CameraMessageBean bean = model.toMessageBean(encryptionKey);
                // Records whose conversion yields null are dropped, so messages.size() can be
                // smaller than models.size() and than totalCount.
                if (bean != null) {
                    messages.add(bean);
                }
            }
            L.d(TAG, "convertModels - converted " + messages.size() + " message beans");

            if (callback != null) {
                callback.onDataLoaded(messages, totalCount);
            }
        });
    }

    public CameraFlipMode getFlipModeForDevId(String devId) {
        // Null or empty ids get CLOSE without touching the cache.
        if (TextUtils.isEmpty(devId)) {
            return CameraFlipMode.CLOSE;
        }
        CameraFlipMode cached = flipCache.get(devId);
        if (cached != null) {
            return cached;
        }
        CameraFlipMode flipMode = FlipUtils.getDeviceFlipType(devId);
        flipCache.put(devId, flipMode);
        return flipMode;
    }

    public String getEncryptionKey(String devId) {
        return service.getCachedKey(devId);
    }

    /**
     * Reads the id stored under the aiProtectDevId extend parameter; a missing map, a missing
     * entry or a non-String value all give null.
     */
    public static String getAiProtectDevId(CameraMessageBean message) {
        if (message == null || message.getExtendParams() == null) {
            return null;
        }
        Object devId = message.getExtendParams().get("aiProtectDevId");
        return (devId instanceof String) ? (String) devId : null;
    }
}
