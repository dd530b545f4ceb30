package com.calverex.smart.bizbundle.aistreamkit;

public final class R {
    private R() {
    }
}
