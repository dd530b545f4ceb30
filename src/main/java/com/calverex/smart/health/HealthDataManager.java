package com.calverex.smart.health;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.health.bean.data.BpgData;
import com.calverex.smart.health.bean.data.CommonData;
import com.calverex.smart.health.bean.data.HealthRecord;
import com.calverex.smart.health.bean.data.OxiData;
import com.calverex.smart.health.bean.data.ScaleTrendData;
import com.calverex.smart.health.bean.user.UserInfo;
import com.calverex.smart.health.parse.UserParse;
import com.calverex.smart.health.utils.Utils;
import com.calverex.smart.sdk.bean.DpsInfoBean;

/**
 * Keeps the DP reports of locally handled health devices in the health database: scales
 * (tzc, tzc1) as scale trend, blood-pressure meters (xyj) as bpg, oximeters (xyy) as oxi, others
 * (watches sb, ropes ts) as common records. A report belongs to the device's owner among the
 * account's panel users, or to the visitor when the device has none.
 */
public final class HealthDataManager {
    private static final String TAG = "health_data_center";

    /** The visitor's user id; UserParse.getList leaves it out of the panel users. */
    public static final String VISITOR_ID = "999999999";

    private HealthDataManager() {
    }

    public static void onDpUpdate(String devId, String category, DpsInfoBean bean, LocalConfigBean config) {
        HealthDataBase db = HealthDataBase.getInstance();
        HealthRecord record;
        if ("tzc".equals(category) || "tzc1".equals(category)) {
            record = new ScaleTrendData();
        } else if ("xyj".equals(category)) {
            record = new BpgData();
        } else if ("xyy".equals(category)) {
            record = new OxiData();
        } else {
            record = new CommonData();
        }
        record.userId = VISITOR_ID;
        for (UserInfo user : db.getUserDao().loadUserForDevice(devId, Utils.getBindUser())) {
            if (user.userType == 1) {
                record.userId = user.id;
            }
        }
        record.devId = devId;
        record.time = bean.getTimeStamp();
        record.dps = JSON.toJSONString(bean.getDps());
        if (record instanceof ScaleTrendData) {
            db.getScaleTrendDao().insert((ScaleTrendData) record);
        } else if (record instanceof BpgData) {
            db.getBpgDao().insert((BpgData) record);
        } else if (record instanceof OxiData) {
            db.getOxiDao().insert((OxiData) record);
        } else {
            db.getCommonDao().insert((CommonData) record);
        }
        L.i(TAG, "onDpUpdate stored " + category + " of " + devId + " for " + record.userId);
    }

    /** Drops the visitor and the visitor's measurements. */
    public static void deleteVisitor() {
        UserParse.delete("{\"userId\":\"" + VISITOR_ID + "\"}", null);
    }
}
