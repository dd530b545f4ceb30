package com.calverex.smart.thingpackconfig;

public final class R {
    private R() {
    }

    public static final class bool {
        public static int close_oem_config_dynamic_update = 0x7f050007;
        private bool() {
        }
    }
}
