package com.calverex.smart.initializer;

public final class R {

    private R() {
    }

    public static final class color {

        private color() {
        }

        public static int ab_bottom_tab_bar_normal_color = 2131099657;

        public static int ab_bottom_tab_bar_selected_color = 2131099658;
    }

    public static final class string {

        private string() {
        }

        public static int initializer_apply_logout_tip = 2131954895;

        public static int initializer_multi_devices_apply_login_tip = 2131954896;

        public static int initializer_multi_devices_relogin_tip = 2131954897;

        public static int push_channel_default = 2131957218;
    }
}
