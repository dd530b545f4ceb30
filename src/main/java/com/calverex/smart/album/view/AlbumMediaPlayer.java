/*
 * Wraps a platform MediaPlayer for one local file and turns its prepared, completion and error
 * events into the Callback. The usual order is setCallback, setDataSource, asyncPrepare, then
 * setSurface and start once onPrepared has come. onPrepared also carries the frame size and the
 * rotation read from the file's metadata. The prepared flag keeps the position, duration and
 * playing queries at 0 or false before preparation and after release.
 */
package com.calverex.smart.album.view;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.Surface;

import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;

/**
 * The album's player of a local video file, over the platform player: prepared without blocking,
 * it reports the frame size and the file's rotation, the end, and errors.
 */
public class AlbumMediaPlayer {

    public interface Callback {
        void onPrepared(ThingVideoFrameInfo frameInfo);

        void onCompletion();

        void onError(int what);
    }

    private final MediaPlayer player = new MediaPlayer();
    private String path;
    private Callback callback;
    /**
     * Set only by the prepared listener and cleared by release.
     */
    private boolean prepared;

    public AlbumMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (callback != null) {
                callback.onPrepared(new ThingVideoFrameInfo(mp.getVideoWidth(), mp.getVideoHeight(), readRotation()));
            }
        });
        player.setOnCompletionListener(mp -> {
            if (callback != null) {
                callback.onCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (callback != null) {
                callback.onError(what);
            }
            // Returning true marks the error as handled, so the platform does not also call the
            // completion listener.
            return true;
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDataSource(String path) {
        this.path = path;
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            // A source that fails leaves path null, so asyncPrepare reports an error instead of
            // preparing.
            this.path = null;
        }
    }

    public void asyncPrepare() {
        if (path == null) {
            if (callback != null) {
                // A failed source comes out through the same onError path as a playback error.
                callback.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
            return;
        }
        player.prepareAsync();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void seekTo(int positionMs) {
        player.seekTo(positionMs);
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void release() {
        // Cleared first, so queries after release return defaults without touching the released
        // player.
        prepared = false;
        player.release();
    }

    private float readRotation() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // The metadata is degrees as text; for example, "90" gives 90f, and a missing value
            // gives 0.
            return rotation == null ? 0f : Float.parseFloat(rotation);
        } catch (Exception e) {
            // Any failure to read the file counts as no rotation.
            return 0f;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
