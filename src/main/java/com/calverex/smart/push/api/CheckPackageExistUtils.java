package com.calverex.smart.push.api;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingpackconfig.PackConfig;

/**
 * Whether a vendor push channel can be used: the app's key for the vendor (pack config) and the
 * vendor's push app on the phone.
 */
public final class CheckPackageExistUtils {

    private CheckPackageExistUtils() {
    }

    private static boolean keyEmpty(String key) {
        return TextUtils.isEmpty(PackConfig.staticValueString(key, ""));
    }

    private static boolean installed(String... packages) {
        PackageManager pm = MicroContext.getApplication().getPackageManager();
        for (String name : packages) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // try the next one
            }
        }
        return false;
    }

    public static boolean vivoKeyEmpty() {
        return keyEmpty("vivo_app_key");
    }

    public static boolean vivoPackageExist() {
        return installed("com.vivo.pushservice");
    }

    public static boolean oppoKeyEmpty() {
        return keyEmpty("oppo_app_key");
    }

    public static boolean oppoPackageExist() {
        return installed("com.coloros.mcs", "com.heytap.mcs");
    }

    public static boolean miAppIdEmpty() {
        return keyEmpty("mi_app_id");
    }

    public static boolean hwAppIdEmpty() {
        return keyEmpty("hw_app_id");
    }

    public static boolean honorAppIdEmpty() {
        return keyEmpty("honor_app_id");
    }

    public static boolean isHonorDevice() {
        return "honor".equals(OSPlatform.getPlatform());
    }

    /** A Honor phone that still has Huawei's mobile services. */
    public static boolean isHonorOldDevice() {
        return isHonorDevice() && installed("com.huawei.hwid");
    }

    /** A Honor phone with Honor's own services. */
    public static boolean isHonorNewDevice() {
        return isHonorDevice() && installed("com.hihonor.id");
    }
}
