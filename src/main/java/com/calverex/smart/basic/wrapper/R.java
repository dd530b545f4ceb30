package com.calverex.smart.basic.wrapper;

public final class R {
    private R() {
    }

    public static final class bool {
        private bool() {
        }

        public static int is_pad_support = 2131034174;
        public static int is_support_split_window = 2131034195;
    }
}
