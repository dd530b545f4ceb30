package com.calverex.smart.login.plug.sdk;

public final class R {
    private R() {
    }

    public static final class bool {
        public static int is_child_privacy_enable = 2131034152;
        public static int is_phone_number_one_click_login_enable = 2131034176;
        public static int is_phone_number_one_click_login_support = 2131034177;
        public static int is_third_sdk_enable = 2131034198;
        public static int support_anonymous = 2131034222;
        public static int user_privacy_checkbox_enable = 2131034224;

        private bool() {
        }
    }

    public static final class dimen {
        public static int a11y_min_touch_target_size = 2131165184;
        public static int a11y_touch_area_extra = 2131165185;

        private dimen() {
        }
    }

    public static final class string {
        public static int accessibility_back_button = 2131951759;
        public static int accessibility_close_button = 2131951760;
        public static int accessibility_exit_button = 2131951761;
        public static int hub_page_button_style = 2131954868;
        public static int login_privacy_content = 2131956457;
        public static int login_privacy_content_ch = 2131956459;
        public static int login_privacy_content_cn = 2131956460;
        public static int login_privacy_content_full = 2131956461;
        public static int support_anonymous_v2 = 2131957828;
        public static int thing_password_regular1 = 2131959738;
        public static int thing_password_regular2 = 2131959739;
        public static int thing_password_regular3 = 2131959740;
        public static int thing_splash_user_privacy_url = 2131960328;
        public static int user_password_regular = 2131960747;

        private string() {
        }
    }
}
