package com.calverex.sdk.hardware.enums;

/**
 * Frame types of the LAN protocol, as a command to a device is framed.
 */
public enum FrameTypeEnum {
    FRM_LAN_EXT_STREAM(0x40);

    public final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }
}
