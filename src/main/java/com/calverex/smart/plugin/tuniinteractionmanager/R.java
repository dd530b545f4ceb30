package com.calverex.smart.plugin.tuniinteractionmanager;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int thing_action_sheet_enter = 0x7f0100b6;
        public static int thing_action_sheet_exit = 0x7f0100b7;

        private anim() {
        }
    }

    public static final class drawable {
        public static int thing_action_input_background = 0x7f08092d;
        public static int thing_action_sheet_background = 0x7f08092e;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_sheet_item = 0x7f0a008d;
        public static int alertTextView = 0x7f0a00d6;
        public static int cancelButton = 0x7f0a0206;
        public static int container = 0x7f0a02a9;
        public static int inputEdit = 0x7f0a057e;

        private id() {
        }
    }

    public static final class layout {
        public static int thing_action_input = 0x7f0d0472;
        public static int thing_action_sheet = 0x7f0d0473;
        public static int thing_action_sheet_item = 0x7f0d0474;

        private layout() {
        }
    }

    public static final class string {
        public static int cancel = 0x7f1304bb;
        public static int thing_cancel = 0x7f131b24;

        private string() {
        }
    }

    public static final class style {
        public static int ActionSheet = 0x7f140001;
        public static int ActionSheetAnimation = 0x7f140002;
        public static int ActionSheetItem = 0x7f140003;

        private style() {
        }
    }
}
