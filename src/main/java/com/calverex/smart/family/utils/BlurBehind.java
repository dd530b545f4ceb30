package com.calverex.smart.family.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Takes a picture of the host activity's window, to lie blurred behind a page that opens over it.
 * The listener runs on the main thread once the picture is taken.
 */
public final class BlurBehind {

    private static final BlurBehind INSTANCE = new BlurBehind();

    private Bitmap behind;

    public interface OnBlurCompleteListener {
        void onBlurComplete();
    }

    private BlurBehind() {
    }

    public static BlurBehind getInstance() {
        return INSTANCE;
    }

    public void execute(Activity activity, OnBlurCompleteListener listener) {
        View decor = activity.getWindow().getDecorView();
        decor.post(() -> {
            int w = decor.getWidth();
            int h = decor.getHeight();
            if (w > 0 && h > 0) {
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                behind = bitmap;
            } else {
                behind = null;
            }
            listener.onBlurComplete();
        });
    }

    /**
     * The last picture taken, or null.
     */
    public Bitmap getBehind() {
        return behind;
    }
}
