package com.calverex.smart.mlkit.qrcode;

public final class R {
    private R() {}

    public static final class id {
        public static int camera_preview = 2131362275;

        private id() {}
    }

    public static final class layout {
        public static int qrcode_mlkit_remote_view_layout = 2131559447;

        private layout() {}
    }
}
