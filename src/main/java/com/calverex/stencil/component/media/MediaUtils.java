package com.calverex.stencil.component.media;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

/**
 * Rings and vibrates for an incoming call until stopped.
 */
public final class MediaUtils {

    private static Ringtone ringtone;
    private static Vibrator vibrator;
    private static boolean playing;

    private MediaUtils() {
    }

    /**
     * @param vibrate   vibrate in the given pattern (ms on, ms off, …)
     * @param loop      repeat until stopped
     * @param playSound ring the phone's sound of the media's kind
     */
    public static synchronized void playMedia(Context context, boolean vibrate, boolean loop, long[] pattern,
                                              boolean playSound, PlayMediaEnum media) {
        stopMedia(context);
        if (vibrate && pattern != null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                long[] timings = new long[pattern.length + 1];
                System.arraycopy(pattern, 0, timings, 1, pattern.length);
                vibrator.vibrate(timings, loop ? 0 : -1);
            }
        }
        if (playSound) {
            ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(media.getRingtoneType()));
            if (ringtone != null) {
                ringtone.setLooping(loop);
                ringtone.play();
            }
        }
        playing = true;
    }

    /** Rings the media's sound; vibrates 2 s on, 1 s off when asked (the screen-device call). */
    public static void playMedia(Context context, boolean vibrate, boolean loop, PlayMediaEnum media) {
        playMedia(context, vibrate, loop, new long[]{2000, 1000}, true, media);
    }

    public static synchronized void stopMedia(Context context) {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
        playing = false;
    }

    public static synchronized boolean isPlaying() {
        return playing;
    }
}
