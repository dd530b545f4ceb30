/*
 * Decides whether the smart image quality feature's UI is shown, using a pack config switch that
 * defaults to on. It also decides whether a device should use enhanced recording, from its
 * purchase flag and its remaining trial seconds in key-value storage.
 */
package com.calverex.smart.camera.utils;

import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager;
import com.calverex.smart.thingpackconfig.PackConfig;

/**
 * 智能超清开关及录像增强状态判断。
 */
public class SmartImageQualityRecordHelper {
    /**
     * PackConfig key：智能超清功能开关（默认开启）。
     */
    public static final String KEY_SMART_IMAGE_QUALITY = "is_smart_image_quality";

    public static final String KEY_IS_PURCHASE = "is_purchase";
    public static final String KEY_TRIAL_REMAINING_SEC = "trial_remaining_sec";
    public static final String SP_PREFIX = "siq_ttt_";

    /** 未发起试用态：剩余时长固定为 300 秒。 */
    public static final int TRIAL_NOT_TRIED = 300;

    public static boolean shouldShowSmartImageQualityUi() {
        return PackConfig.getBoolean(KEY_SMART_IMAGE_QUALITY, true);
    }

    /**
     * 已购买，或试用已开始且仍有剩余时长时返回 true。
     */
    public static boolean shouldUseEnhancedRecord(String devId) {
        MMKVManager mmkv = GlobalMMKVManager.getMMKVManager();
        // Keys are per device, for example devId "abc" reads "siq_ttt_abc_is_purchase" and
        // "siq_ttt_abc_trial_remaining_sec".
        String pre = SP_PREFIX + devId + "_";
        boolean isPurchase = mmkv.getBoolean(pre + KEY_IS_PURCHASE, false);
        int trial = mmkv.getInt(pre + KEY_TRIAL_REMAINING_SEC, TRIAL_NOT_TRIED);
        // A missing trial value reads as TRIAL_NOT_TRIED and counts as not started. Without
        // purchase, 300 gives false, 120 gives true, and 0 gives false.
        return isPurchase || (trial > 0 && trial != TRIAL_NOT_TRIED);
    }
}
