package com.calverex.smart.archer;

public final class R {
    public static final class id {
        public static int def_arrow = 2131362579;
        public static int def_subTitle = 2131362580;
        public static int def_title = 2131362581;
        public static int fl_item = 2131362911;
        public static int iv_red_dot = 2131363483;
        public static int ll_title = 2131363806;
        public static int menu_list_layout = 2131363923;

        private id() {
        }
    }

    public static final class layout {
        public static int def_header = 2131558897;
        public static int def_layout = 2131558898;

        private layout() {
        }
    }

    private R() {
    }
}
