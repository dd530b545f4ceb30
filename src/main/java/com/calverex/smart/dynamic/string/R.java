package com.calverex.smart.dynamic.string;

public final class R {

    public static final class string {
        public static int app_name = 2131952064;

        private string() {
        }
    }

    private R() {
    }
}
