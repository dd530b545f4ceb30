package com.calverex.stencil.component.media;

import android.media.RingtoneManager;

/**
 * The alert sounds: each plays one of the phone's sounds of a kind.
 */
public enum PlayMediaEnum {
    LONGBELL(RingtoneManager.TYPE_RINGTONE),
    SHORTBELL(RingtoneManager.TYPE_NOTIFICATION),
    DOORBELL(RingtoneManager.TYPE_RINGTONE);

    private final int ringtoneType;

    PlayMediaEnum(int ringtoneType) {
        this.ringtoneType = ringtoneType;
    }

    public int getRingtoneType() {
        return ringtoneType;
    }
}
