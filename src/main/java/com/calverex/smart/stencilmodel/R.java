package com.calverex.smart.stencilmodel;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int open = 2131956899;
        public static int close = 2131952938;
    }
}
