package com.calverex.smart.camera.utils;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int slide_in_left = 2130772143;
        public static int slide_in_right = 2130772144;

        private anim() {
        }
    }

    public static final class string {
        public static int single_half_fish_eye_appkey_android = 2131957735;
        public static int thing_camera_time_format = 2131958562;
        public static int timer_pm = 2131960494;

        private string() {
        }
    }
}
