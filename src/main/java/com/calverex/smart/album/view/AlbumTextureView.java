/*
 * A TextureView that hands its Surface to one SurfaceCallback and rotates itself by mRotation. The
 * Surface is made when the texture becomes available and released when it is destroyed. So the
 * callback may be told at registration or later, and it gets a new Surface after each recreation.
 * Setting mRotation has no effect until applyRotation runs or the view lays out again.
 */
package com.calverex.smart.album.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * The album's video surface, turned by {@link #mRotation} degrees.
 */
public class AlbumTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface SurfaceCallback {
        void onSurface(Surface surface);
    }

    /** The angle the picture is shown at. */
    public float mRotation;

    private Surface surface;
    private SurfaceCallback surfaceCallback;

    public AlbumTextureView(Context context) {
        this(context, null);
    }

    public AlbumTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /** Told at once when the surface exists, else when it comes. */
    public void setSurfaceCallback(SurfaceCallback callback) {
        surfaceCallback = callback;
        if (surface != null && callback != null) {
            callback.onSurface(surface);
        }
    }

    public void applyRotation() {
        setRotation(mRotation);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Applied again after every layout, so the angle still holds after the view is laid out
        // anew.
        applyRotation();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Each new texture gets a new Surface, which goes to the callback registered at that time.
        surface = new Surface(texture);
        if (surfaceCallback != null) {
            surfaceCallback.onSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself; the Surface over
        // it was released just above.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
