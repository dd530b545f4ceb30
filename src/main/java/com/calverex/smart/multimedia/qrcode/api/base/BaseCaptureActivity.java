/*
 * Builds a two-layer screen in onCreate, asks for the camera if it is not yet granted, and leaves
 * the scanning to a subclass through resumePreview and the abstract methods. resumePreview runs on
 * each resume and again after the permission answer. A picked image comes back through
 * onActivityResult to decodePic. A subclass hands the decoded text to dealDecodeMsg, which ends
 * the screen.
 */
package com.calverex.smart.multimedia.qrcode.api.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calverex.smart.multimedia.qrcode.api.ScanOptions;
import com.calverex.smart.multimedia.qrcode.api.ScanType;

/**
 * Host of a code scanner: holds the preview and finder views that the scanner adds, asks for the
 * camera, takes a picked image (onActivityResult of {@link #pickPicture()}) to {@link #decodePic},
 * and returns the first decoded text as the result {@link #EXTRA_RESULT}.
 */
public abstract class BaseCaptureActivity extends AppCompatActivity {
    public static final String EXTRA_RESULT = "scan_result";
    /**
     * The two request codes differ so that the permission answer and the picker answer can be told
     * apart.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PICK = 1002;

    protected ScanOptions options;
    private FrameLayout previewContainer;
    private FrameLayout finderContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(ScanOptions.EXTRA);
        // A missing extra, or one of another type, falls back to a fresh ScanOptions, whose
        // supportType is ALL.
        options = extra instanceof ScanOptions ? (ScanOptions) extra : new ScanOptions();
        FrameLayout root = new FrameLayout(this);
        previewContainer = new FrameLayout(this);
        finderContainer = new FrameLayout(this);
        root.addView(previewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The finder layer is added after the preview, so it is drawn on top of it.
        root.addView(finderContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // When the camera is already granted no dialog is shown, and onResume alone starts the
        // preview.
        if (!checkPermission(android.Manifest.permission.CAMERA)) {
            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePreview();
    }

    /**
     * Called on every resume; the scanner builds its views here once the camera is allowed.
     */
    protected void resumePreview() {
    }

    protected boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Views go into containers made in onCreate, so this works only after onCreate has run; a null
     * view is ignored.
     */
    protected void addPreviewView(View view) {
        if (view != null) {
            previewContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected void addFinderView(View view) {
        if (view != null) {
            finderContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Opens the system picker for an image whose code is then decoded.
     */
    public void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, is ignored and the scanner keeps running.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decodePic(data.getData());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // resumePreview runs here whatever the grant result, so it must check the permission
        // itself; it may also run again from the onResume that follows the dialog.
        if (requestCode == REQUEST_CAMERA) {
            resumePreview();
        }
    }

    /**
     * The decoded text ends the screen with RESULT_OK.
     */
    protected void dealDecodeMsg(String msg) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, msg);
        // The result is set before finish so the caller receives the text under EXTRA_RESULT.
        setResult(RESULT_OK, data);
        finish();
    }

    public abstract void restartScan();

    public abstract void setScanType(ScanType type);

    public abstract void switchFlashLight();

    public abstract boolean getFlashLightState();

    public abstract void decodePic(Uri uri);
}
