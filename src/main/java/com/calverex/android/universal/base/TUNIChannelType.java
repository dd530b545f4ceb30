package com.calverex.android.universal.base;

/**
 * The kind of container whose JS calls a plugin serves.
 */
public enum TUNIChannelType {
    MiniAppWeb,
    RN
}
