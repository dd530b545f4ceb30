package com.calverex.smart.plugin.tuniscancodemanager;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int btn_next = 2131362168;
        public static int et_input = 2131362784;
        public static int iv_back = 2131363274;
        public static int tvError = 2131365125;
        public static int tvInputDes = 2131365137;
        public static int tvInputTitle = 2131365138;
    }

    public static final class layout {
        private layout() {
        }

        public static int ttt_scan_manager_input_code_activity = 2131559611;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131952279;
        public static int go_next = 2131954185;
    }

    public static final class style {
        private style() {
        }

        public static int InputCommonScanCodeEditText = 2132017499;
    }
}
