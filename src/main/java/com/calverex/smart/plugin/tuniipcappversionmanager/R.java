package com.calverex.smart.plugin.tuniipcappversionmanager;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 0x7f130297;

        private string() {
        }
    }
}
