package com.calverex.smart.plugin.tunidifflayermanager;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int gzl_miniapp_map_default_info_window = 2131232082;
        public static int gzl_miniapp_map_right_arrow = 2131232083;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131952279;
    }
}
