package com.calverex.smart.plugin.tunidladmobmanager;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ad_placeholder = 2131230865;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131952279;
        public static int thing_admob_checkin_calendar_permission_denied = 2131958372;
        public static int thing_admob_checkin_reminder_created = 2131958373;
    }
}
