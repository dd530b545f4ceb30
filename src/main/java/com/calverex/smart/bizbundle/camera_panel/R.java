package com.calverex.smart.bizbundle.camera_panel;

public final class R {
    private R() {
    }
}
