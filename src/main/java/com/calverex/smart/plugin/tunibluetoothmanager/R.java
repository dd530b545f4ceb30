package com.calverex.smart.plugin.tunibluetoothmanager;

public final class R {

    private R() {
    }

    public static final class string {
        public static int app_name = 2131952279;
        public static int key_device_bean_error_msg = 2131956220;
        public static int key_device_id_error_msg = 2131956221;
        public static int thing_ble_beacon_fence_leave = 2131958527;

        private string() {
        }
    }
}
