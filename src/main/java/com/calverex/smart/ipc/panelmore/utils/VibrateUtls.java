/*
 * Gives one 30 ms vibration at the device's default strength, and does nothing where no vibrator
 * is present.
 */
package com.calverex.smart.ipc.panelmore.utils;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

/** A short tap vibration. */
public final class VibrateUtls {

    private VibrateUtls() {
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService may return null, and hasVibrator is false on devices without a
        // vibration motor.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
