package com.calverex.smart.theme.dynamic.resource;

public final class R {
    private R() {
    }

    public static final class style {
        public static int DefaultDynamicThemeStyle = 0x7f140121;
        private style() {
        }
    }

    public static final class styleable {
        public static int DynamicThemeStyle_android_background = 1;
        public static int DynamicThemeStyle_android_textColor = 0;
        public static int DynamicThemeStyle_android_titleTextStyle = 2;
        public static int DynamicTitleTextStyle_android_textColor = 1;
        public static int DynamicTitleTextStyle_android_textSize = 0;
        public static int[] DynamicThemeStyle = {android.R.attr.textColor, android.R.attr.background, android.R.attr.titleTextStyle};
        public static int[] DynamicTitleTextStyle = {android.R.attr.textSize, android.R.attr.textColor};
        private styleable() {
        }
    }
}
