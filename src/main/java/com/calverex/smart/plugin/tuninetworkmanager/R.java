package com.calverex.smart.plugin.tuninetworkmanager;

public final class R {
    private R() {
        // Nothing to do
    }

    public static final class string {
        private string() {
            // Nothing to do
        }

        public static int app_name = 2131952279;
    }
}
