package com.calverex.smart.location.ui;

public final class R {
    private R() {
    }

    public static final class color {
        public static int thing_location_ui_permission_dialog_refuse_button_text = 2131100691;

        private color() {
        }
    }

    public static final class drawable {
        public static int thing_location_auth_select = 2131233151;
        public static int thing_location_ui_permission_dialog_refuse_button = 2131233152;
        public static int thing_shape_top_corner = 2131233160;
        public static int thing_transparent_drawable = 2131233164;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_bar_layout = 2131361860;
        public static int btn_location_negative = 2131362163;
        public static int btn_location_positive = 2131362164;
        public static int commoncell_location_auth = 2131362459;
        public static int recycler_location_access_settings = 2131364392;
        public static int tv_location_desc = 2131365445;
        public static int tv_location_subject = 2131365446;
        public static int tv_location_title = 2131365447;
        public static int tv_select_hint = 2131365645;

        private id() {
        }
    }

    public static final class layout {
        public static int thing_activity_location_access_settings = 2131559541;
        public static int thing_activity_location_access_settings_item = 2131559542;
        public static int thing_layout_precies_location_require = 2131559586;

        private layout() {
        }
    }

    public static final class string {
        public static int thing_device_detail_location_auth_manage = 2131958761;
        public static int thing_device_detail_location_use_description = 2131958762;
        public static int thing_location_auth_apply_allowed = 2131959285;
        public static int thing_location_auth_apply_content = 2131959286;
        public static int thing_location_auth_apply_not_allowed = 2131959287;
        public static int thing_location_auth_apply_refuse = 2131959288;
        public static int thing_location_auth_apply_sub_title = 2131959289;
        public static int thing_location_auth_apply_title = 2131959290;
        public static int thing_location_notify_location_setup = 2131959292;

        private string() {
        }
    }

    public static final class style {
        public static int ThingLocationUIPermissionDialogButtonStyle = 2132017931;

        private style() {
        }
    }
}
