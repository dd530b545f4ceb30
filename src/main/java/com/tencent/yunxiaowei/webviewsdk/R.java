package com.tencent.yunxiaowei.webviewsdk;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int colorWhite = 2131099867;
    }

    public static final class string {
        private string() {
        }

        public static int no_record_permission_btn = 2131956855;
        public static int no_record_permission_text = 2131956856;
        public static int no_record_permission_title = 2131956857;
        public static int tvs_alertdialog_btn_keep = 2131960527;
        public static int tvs_alertdialog_btn_replace = 2131960528;
        public static int tvs_alertdialog_msg = 2131960529;
        public static int tvs_alertdialog_title = 2131960530;
        public static int tvs_customdialog_btn = 2131960531;
        public static int tvs_customdialog_title = 2131960532;
        public static int tvs_login_error = 2131960533;
        public static int tvs_login_success = 2131960534;
        public static int tvs_usercenter_defaulttitle = 2131960535;
        public static int tvs_wx_error0 = 2131960536;
        public static int tvs_wx_error1 = 2131960537;
    }
}
