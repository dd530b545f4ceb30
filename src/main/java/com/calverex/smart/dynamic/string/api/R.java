package com.calverex.smart.dynamic.string.api;

public final class R {
    private R() {
    }

    public static final class id{

        private id() {
        }

        public static int language_tool_tag = 0x7f0a05a6;
    }

    public static final class string{

        private string() {
        }

        public static int app_name = 0x7f1301c0;
    }
}
