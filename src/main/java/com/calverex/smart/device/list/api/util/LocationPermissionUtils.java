package com.calverex.smart.device.list.api.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.calverex.smart.permission.ui.ThingPermissionUI;
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack;
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.utils.BLEUtil;
import com.calverex.stencil.utils.PermissionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that check and request location, Bluetooth and nearby Wi-Fi permissions, showing
 * each request through ThingPermissionUI.
 */
public class LocationPermissionUtils {
    /**
     * Holds the most recently shown permission UI weakly, so it does not keep that UI or its
     * activity alive; every request replaces it.
     */
    public static WeakReference<ThingPermissionUI> sThingPermissionUI;

    public LocationPermissionUtils() {
    }

    public static boolean hasBlePermission(Activity activity) {
        // SCAN, ADVERTISE and CONNECT are runtime permissions only from API 31, so on 30 and below
        // they count as granted.
        if (Build.VERSION.SDK_INT <= 30) return true;
        return PermissionUtil.hasPermission(activity, "android.permission.BLUETOOTH_SCAN") && PermissionUtil.hasPermission(activity, "android.permission.BLUETOOTH_ADVERTISE") && PermissionUtil.hasPermission(activity, "android.permission.BLUETOOTH_CONNECT");
    }

    /**
     * 检查是否拥有 NEARBY_DEVICES 权限。
     * 当且仅当同时拥有以下权限时返回 true：
     * 1. Nearby Wi-Fi Devices 权限（android.permission.NEARBY_WIFI_DEVICES）
     * 2. 蓝牙扫描权限（android.permission.BLUETOOTH_SCAN）
     * 3. 蓝牙广播权限（android.permission.BLUETOOTH_ADVERTISE）
     * 4. 蓝牙连接权限（android.permission.BLUETOOTH_CONNECT）
     *
     * Checks whether the user has granted the NEARBY_DEVICES permission.
     * This method returns true only if ALL of the following permissions are granted:
     * - NEARBY_WIFI_DEVICES
     * - BLUETOOTH_SCAN
     * - BLUETOOTH_ADVERTISE
     * - BLUETOOTH_CONNECT
     *
     * If any one of these is missing, the method returns false.
     * If the system API level or the app's target API level is below 36, the method returns true.
     *
     * @param activity Activity instance
     * @return true if all required NEARBY_DEVICES permissions are granted; false otherwise
     */
    public static boolean hasNearbyDevicePermission(Activity activity) {
        // system API level or target API level below 36
        if (Build.VERSION.SDK_INT < 36 || activity.getApplicationInfo().targetSdkVersion < 36) {
            // Needs both the device and the app's target at 36 or above; unlike hasBlePermission,
            // the target level matters here.
            return true;
        }
        return PermissionUtil.hasPermission(activity, "android.permission.NEARBY_WIFI_DEVICES") &&
                PermissionUtil.hasPermission(activity, "android.permission.BLUETOOTH_SCAN") &&
                PermissionUtil.hasPermission(activity, "android.permission.BLUETOOTH_ADVERTISE") &&
                PermissionUtil.hasPermission(activity, "android.permission.BLUETOOTH_CONNECT");

    }

    /**
     * 检查是否拥有 NEARBY_WIFI_DEVICES 权限。
     * 该权限用于扫描、连接和配置附近支持 Wi-Fi 的设备。
     *
     * Checks whether the user has granted the NEARBY_WIFI_DEVICES permission.
     * This permission is used for discovering and communicating
     * with nearby Wi-Fi enabled devices to perform device networking.
     *
     * If the system API level or the app's target API level is below 36, the method returns true.
     *
     * @param activity Activity instance
     * @return true if NEARBY_WIFI_DEVICES is granted (or not required); false otherwise
     */
    public static boolean hasNearbyWifiPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 36 && activity.getApplicationInfo().targetSdkVersion >= 36) {
            return PermissionUtil.hasPermission(activity, "android.permission.NEARBY_WIFI_DEVICES");
        }
        return true;
    }

    public static boolean isBLEOpen(Activity activity) {
        // When neither BLE nor BLE mesh is enabled in resources, this reports closed without
        // asking the adapter.
        if (!ConfigUtil.hasSupportBLE(activity)) return false;
        return BLEUtil.checkBLEEnabled(activity);
    }

    public static boolean hasLocationPermission(Activity activity) {
        // Above API 30 only fine location counts; at 30 and below coarse location is enough.
        return Build.VERSION.SDK_INT > 30 ? PermissionUtil.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION") : PermissionUtil.hasPermission(activity, "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * 申请附近设备权限（NEARBY_WIFI_DEVICES 及蓝牙权限）
     * @param activity
     * @param scene
     * @param isLimitTime
     * @param requestCode
     * @param dismissListener
     * @param limitTimeCallBack
     */
    public static void requestNearbyDevicePermission(final Activity activity, String scene, boolean isLimitTime, int requestCode, PermissionUIDismissListener dismissListener, LimitTimeCallBack limitTimeCallBack) {
        // The default listener only passes the raw grant results on to the activity's
        // onRequestPermissionsResult.
        PermissionUIListener permissionListener = new SimplePermissionUIListener(activity, requestCode);
        requestNearbyDevicePermission(activity, scene, isLimitTime, requestCode, dismissListener, limitTimeCallBack, permissionListener);
    }

    public static void requestNearbyDevicePermission(final Activity activity, String scene, boolean isLimitTime, int requestCode, PermissionUIDismissListener dismissListener, LimitTimeCallBack limitTimeCallBack, PermissionUIListener permissionListener) {
        // Location is left out; only the Bluetooth and nearby Wi-Fi groups are asked for.
        requestPermissions(activity, scene, isLimitTime, requestCode, dismissListener, limitTimeCallBack, permissionListener,false, true, true);
    }

    /**
     * 申请 BLE 权限和 LOCATION 权限
     * @param activity
     * @param scene
     * @param isLimitTime
     * @param requestCode
     * @param dismissListener
     * @param limitTimeCallBack
     */
    public static void requestLocationAndBlePermission(final Activity activity, String scene, boolean isLimitTime, int requestCode, PermissionUIDismissListener dismissListener, LimitTimeCallBack limitTimeCallBack) {
        PermissionUIListener permissionListener = new SimplePermissionUIListener(activity, requestCode);
        requestLocationAndBlePermission(activity, scene, isLimitTime, requestCode, dismissListener, limitTimeCallBack, permissionListener);
    }

    public static void requestLocationAndBlePermission(final Activity activity, String scene, boolean isLimitTime, int requestCode, PermissionUIDismissListener dismissListener, LimitTimeCallBack limitTimeCallBack, PermissionUIListener permissionListener) {
        // Asks for all three groups: location, Bluetooth and nearby Wi-Fi.
        requestPermissions(activity, scene, isLimitTime, requestCode, dismissListener, limitTimeCallBack, permissionListener, true, true, true);
    }

    /**
     * 申请相关权限
     * @param activity
     * @param scene
     * @param isLimitTime
     * @param requestCode
     * @param dismissListener
     * @param limitTimeCallBack
     * @param ispLocation
     * @param isBle
     * @param isWifi
     */
    public static void requestPermissions(final Activity activity, String scene, boolean isLimitTime, int requestCode, PermissionUIDismissListener dismissListener, LimitTimeCallBack limitTimeCallBack, PermissionUIListener permissionListener, boolean ispLocation, boolean isBle, boolean isWifi) {
        List<String> permissionList = new ArrayList<>();
        appendLocationPermissions(permissionList, ispLocation);
        appendBlePermissions(permissionList, isBle);
        appendNearbyDevicePermissions(activity, permissionList, isWifi);
        // Nothing to request shows no UI and calls no listener, e.g. a nearby-device request on
        // API 30 when the target is below 36.
        if (permissionList.isEmpty()) return;
        requestPermissionsUI(permissionList.toArray(new String[0]), activity, scene, isLimitTime, requestCode, dismissListener, limitTimeCallBack, permissionListener);
    }

    private static void appendLocationPermissions(List<String> permissionList, boolean enableLocation) {
        if (!enableLocation) return;
        addPermissionIfAbsent(permissionList, "android.permission.ACCESS_FINE_LOCATION");
        // From API 31, coarse location is requested together with fine location.
        if (Build.VERSION.SDK_INT > 30) {
            addPermissionIfAbsent(permissionList, "android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    private static void appendBlePermissions(List<String> permissionList, boolean enableBle) {
        // At API 30 and below the Bluetooth runtime permissions don't exist, so none are added.
        if (!enableBle || Build.VERSION.SDK_INT <= 30) return;
        addPermissionIfAbsent(permissionList, "android.permission.BLUETOOTH_SCAN");
        addPermissionIfAbsent(permissionList, "android.permission.BLUETOOTH_ADVERTISE");
        addPermissionIfAbsent(permissionList, "android.permission.BLUETOOTH_CONNECT");
    }

    private static void appendNearbyDevicePermissions(Activity activity, List<String> permissionList, boolean enableWifi) {
        // A null activity adds no Wi-Fi permission, because the target SDK check needs it.
        if (!enableWifi || activity == null) return;
        if (Build.VERSION.SDK_INT >= 36 && activity.getApplicationInfo().targetSdkVersion >= 36) {
            addPermissionIfAbsent(permissionList, "android.permission.NEARBY_WIFI_DEVICES");
        }
    }

    private static void addPermissionIfAbsent(List<String> permissionList, String permission) {
        // Keeps each permission name at most once in the array sent to the UI.
        if (!permissionList.contains(permission)) permissionList.add(permission);
    }

    private static void requestPermissionsUI(String[] permissionList, Activity activity, String scene, boolean isLimitTime, int requestCode, PermissionUIDismissListener dismissListener, LimitTimeCallBack limitTimeCallBack, PermissionUIListener permissionListener) {
        // A null activity ends silently, with no UI and no callbacks.
        if (activity == null) {
            return;
        }

        ThingPermissionUI.Builder builder = new ThingPermissionUI.Builder(activity)
                .addPermissions(permissionList)
                .setListener(permissionListener)
                .setDismissListener(dismissListener);

        // The scene limit and limitTimeCallBack apply only when a scene is given; otherwise
        // isLimitTime is ignored.
        if (!TextUtils.isEmpty(scene)) {
            builder.addLimitForScene(scene, isLimitTime);
            builder.setLimitTimeCallBack(limitTimeCallBack);
        }

        ThingPermissionUI permissionUI = builder.create();
        // The reference is stored before the UI is shown.
        sThingPermissionUI = new WeakReference<>(permissionUI);
        permissionUI.showPermissionUI();
    }

    /**
     * Passes the results on as if the system had delivered them, using the caller's request code.
     */
    private static void setResult2Activity(Activity activity, int requestCode, String[] permissions, int[] grantResult) {
        activity.onRequestPermissionsResult(requestCode, permissions, grantResult);
    }

    /**
     * Ignores onGranted and onDenied; callers only get the raw results through the activity.
     */
    public static class SimplePermissionUIListener implements PermissionUIListener {
        private final Activity mActivity;
        private final int requestCode;

        public SimplePermissionUIListener(Activity activity, int requestCode) {
            this.mActivity = activity;
            this.requestCode = requestCode;
        }

        public void onGranted(List<String> grantedList, boolean hasAllPermissions) {
        }

        public void onPermissionOriginResult(String[] permissions, int[] grantResults) {
            setResult2Activity(mActivity, requestCode, permissions, grantResults);
        }

        public void onDenied(List<String> deniedList) {
        }
    }
}
