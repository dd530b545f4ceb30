package com.tencent.yunxiaowei.dmsdk.base;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int colorWhite = 2131099867;
    }
}
