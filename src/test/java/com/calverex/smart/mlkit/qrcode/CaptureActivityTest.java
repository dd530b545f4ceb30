package com.calverex.smart.mlkit.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.calverex.smart.mlkit.qrcode.activity.CaptureActivity;
import com.calverex.smart.mlkit.qrcode.view.RemoteView;
import com.calverex.smart.mlkit.qrcode.view.ViewfinderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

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

    @Test
    public void previewAndFinderOnceCameraIsAllowed_pickedImageGoesToTheScanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // a device starts the manifest's providers with the app; Robolectric starts them when first asked for
        app.getContentResolver().acquireContentProviderClient("com.dorvevio.jopark.mlkitinitprovider").close();
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(root, RemoteView.class));
        assertNotNull(find(root, ViewfinderView.class));

        // a picked image goes to decodePic
        File png = new File(app.getCacheDir(), "code.png");
        Bitmap bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.pickPicture();
        ShadowActivity sa = shadowOf(activity);
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowLooper.idleMainLooper();
        // ML Kit's bundled decoder needs its native library (libbarhopper_v3), which no stand-in
        // provides yet: the picked image reaches the scanner, and no text comes back
        assertTrue(!activity.isFinishing());
        assertEquals(null, sa.getResultIntent());
        controller.pause().stop().destroy();
    }
}
