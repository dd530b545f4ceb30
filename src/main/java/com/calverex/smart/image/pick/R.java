package com.calverex.smart.image.pick;

public final class R {

    private R() {
    }

    public static final class style {

        private style() {
        }

        public static int DefaultExplainingPermissionsTheme = 2132017442;
    }
}
