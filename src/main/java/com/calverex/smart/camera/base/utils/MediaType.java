package com.calverex.smart.camera.base.utils;

/** What a message's media is. */
public enum MediaType {
    VIDEO,
    PIC,
    NA
}
