package com.calverex.smart.camera.sdk;

public final class R {
    private R() {}

    public static final class color {
        public static int index_label_bg_color = 2131100228;

        public static int index_label_text_color = 2131100229;

        public static int ptz_active_line_color = 2131100476;

        public static int ptz_location_icon_color = 2131100477;

        public static int ptz_locator_line_color = 2131100478;

        public static int selected_border_color = 2131100543;

        public static int transparent = 2131101198;

        private color() {}
    }

    public static final class drawable {
        public static int binocular_camera_tip_bg = 2131230944;

        public static int icon_ptz_location_circle_center = 2131232286;

        public static int icon_ptz_location_shot_oriange = 2131232287;

        public static int icon_ptz_location_shot_white = 2131232288;

        public static int ipc_image = 2131232329;

        public static int middleware_floating_window_hide_icon = 2131232416;

        public static int middleware_rocker_arrow = 2131232417;

        public static int middleware_rocker_arrow_icon1 = 2131232418;

        public static int middleware_rocker_arrow_icon2 = 2131232419;

        public static int middleware_rocker_arrow_icon3 = 2131232420;

        public static int multi_camera_landscape_bg = 2131232497;

        private drawable() {}
    }

    public static final class string {
        public static int bullet_lens_name_format = 2131952743;

        public static int dual_lens_cooperate_tips = 2131953886;

        public static int ipc_multi_camera_cooperate_tips = 2131955570;

        public static int ptz_lens_name_format = 2131957210;

        private string() {}
    }
}
