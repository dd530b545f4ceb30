package com.calverex.smart.android.tangramcore;

public final class R {
    public static final class string {
        public static int tangram_namespace = 2131957849;

        private string() {
        }
    }

    private R() {
    }
}
