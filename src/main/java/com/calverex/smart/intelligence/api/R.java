package com.calverex.smart.intelligence.api;

public final class R {
    private R() {
    }

    public static final class bool {
        private bool() {
        }

        public static int is_support_smart = 2131034194;
    }

    public static final class string {
        private string() {
        }

        public static int shimmer_animation = 2131957729;
    }
}
