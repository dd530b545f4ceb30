package com.calverex.smart.plugin.tuniiapmanager;

public final class R {
    private R() {}

    public static final class bool {
        private bool() {}

        public static int enableUserChoiceBillingg = 0x7f050010;
    }

    public static final class string {
        public static int app_name = 0x7f130297;

        private string() {}
    }
}
