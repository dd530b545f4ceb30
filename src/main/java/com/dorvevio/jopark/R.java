package com.dorvevio.jopark;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int icon = 2131232230;
        public static int icon2 = 2131232231;
        public static int push = 2131232788;
        public static int splash = 2131233029;
        public static int camera_exit_blank = 2131231171;
        public static int camera_exit_white = 2131231172;
        public static int camera_panel_send_blank = 2131231342;
        public static int camera_panel_send_white = 2131231343;
        public static int camera_phone_other_blank = 2131231356;
        public static int camera_phone_other_white = 2131231357;
        public static int camera_phone_screen_blank = 2131231358;
        public static int camera_phone_screen_white = 2131231361;
        public static int camera_phone_screen_off_blank = 2131231359;
        public static int camera_phone_screen_off_white = 2131231360;

        private drawable() {
        }
    }

    public static final class string {
        public static int app_name = 2131952279;

        private string() {
        }
    }

    public static final class style {
        public static int DCloudActivityTheme = 2132017437;
        public static int ProjectDialogTheme = 2132017581;

        private style() {
        }
    }

    public static final class xml {
        public static int dcloud_file_provider = 2132213760;

        private xml() {
        }
    }

    public static final class bool {
        public static int device_detail_mini_program = 2131034124;
        public static int is_need_ble_support = 2131034168;

        private bool() {
        }
    }
}
