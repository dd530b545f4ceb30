package com.calverex.smart.plugin.tuniimageencryptuploadmanager;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        /**
         *         开发者App的名称
         */
        public static int app_name = 0x7f130297;
    }
}
