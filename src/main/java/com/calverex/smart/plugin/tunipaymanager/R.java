package com.calverex.smart.plugin.tunipaymanager;

public final class R {
    private R() {
    }

    public static final class bool {
        private bool() {
        }

        public static int enableUserChoiceBillingg = 2131034128;
        public static int is_huawei_pkg = 2131034165;
        public static int is_support_google_iap = 2131034190;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131952279;
    }
}
