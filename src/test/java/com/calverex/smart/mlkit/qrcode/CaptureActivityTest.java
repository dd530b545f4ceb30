/*
 * Drives CaptureActivity through Robolectric with camera permission: it checks the preview and
 * finder views, then picks a gallery image twice through the activity-result flow. A blank image
 * leaves the screen open, and a generated QR image ends it with the code's text as its result. The
 * DecodingMediaStore shadow makes MediaStore decode the real PNG that png writes, so ML Kit sees
 * actual pixels. pick carries the pick round trip, and find searches the view tree.
 */
package com.calverex.smart.mlkit.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.calverex.smart.mlkit.qrcode.activity.CaptureActivity;
import com.calverex.smart.mlkit.qrcode.view.RemoteView;
import com.calverex.smart.mlkit.qrcode.view.ViewfinderView;
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Config applies DecodingMediaStore to every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureActivityTest.DecodingMediaStore.class)
public class CaptureActivityTest {

    /**
     * Robolectric answers MediaStore's getBitmap (behind InputImage.fromFilePath) with a blank
     * 100x100 bitmap; a device decodes the picked file, as this does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        /**
         * Opens the picked URI through the resolver and decodes it; BitmapFactory gives null for
         * bytes it cannot decode. try-with-resources closes the stream in either case.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Depth-first, pre-order search that may return root itself; gives the first match in child
     * order, or null when the subtree has none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * PNG is lossless, so the 100 quality value has no effect and every pixel of the code survives
     * the round trip; returns a file: URI for the written file.
     */
    private static Uri png(File file, Bitmap bmp) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Runs one gallery pick: the activity starts a GET_CONTENT request, the test answers RESULT_OK
     * with the image URI, and idling the main looper delivers the posted decode result before the
     * caller asserts.
     */
    private static void pick(CaptureActivity activity, Uri image) {
        activity.pickPicture();
        ShadowActivity sa = shadowOf(activity);
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        ShadowLooper.idleMainLooper();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked images are decoded from their pixels
    public void previewAndFinderOnceCameraIsAllowed_pickedQrImageGivesItsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup, so the activity finds the camera allowed when it builds its
        // preview.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // a device starts the manifest's providers with the app; Robolectric starts them when first asked for
        app.getContentResolver().acquireContentProviderClient("com.dorvevio.jopark.mlkitinitprovider").close();
        // setup() runs create, start and resume, which puts the views in the decor tree.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(root, RemoteView.class));
        assertNotNull(find(root, ViewfinderView.class));

        // an image without a code: the screen stays, with no result
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // A uniformly white image holds no code.
        blank.eraseColor(Color.WHITE);
        pick(activity, png(new File(app.getCacheDir(), "blank.png"), blank));
        // No code found: the activity neither finishes nor sets a result.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());

        // an image of a QR code: its text is the screen's result
        BitMatrix matrix = new QRCodeWriter().encode("jopark://device?uuid=b7e2f40a9c310012", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap code = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Each set module of the 240x240 matrix becomes one black pixel and each clear one white,
        // so the bitmap matches the encoded size exactly.
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        pick(activity, png(new File(app.getCacheDir(), "code.png"), code));
        // A decoded code finishes the activity with RESULT_OK and the text under EXTRA_RESULT.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("jopark://device?uuid=b7e2f40a9c310012",
                shadowOf(activity).getResultIntent().getStringExtra(BaseCaptureActivity.EXTRA_RESULT));
        // Ends the lifecycle so the activity is destroyed before the test returns.
        controller.pause().stop().destroy();
    }
}
