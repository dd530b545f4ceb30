/*
 * A play tap creates the player, the subclass's initMediaPlayer points it at the file and prepares
 * it, and startWhenPrepared starts playback once onPrepared arrives. While the video plays, a
 * main-thread tick updates the seek bar and time text and passes the progress to the listener.
 * Play-state changes show or hide the cover and go to the listener, which the adapter's pages use
 * for the immersion mode. stopVideo runs on new data, on errors, on restart and on detach, so each
 * of these makes the next play start from a fresh player.
 */
package com.calverex.smart.album.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calverex.smart.album.R;
import com.calverex.smart.album.bean.MediaBean;
import com.calverex.smart.album.extend.LongExtendsKt;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;

/**
 * A video page of the album: play button (mg_video_cover), surface (mg_video_view) and a bar with
 * the time and a seek bar (mg_controller). A subclass inflates its layout, then calls
 * {@link #initVideoPlayer()}; its {@link #initMediaPlayer()} gives the player its source and
 * prepares it. The player is made at the first play and released by {@link #stopVideo()}.
 */
public class BaseAlbumVideoView extends FrameLayout {

    public interface OnAlbumVideoViewListener {
        void onClickVideoView();

        void onPlayStateChanged(boolean play);

        void onStartVideoWhenStopTrackingTouch();

        void onProgressChanged(int progress, int duration);
    }

    /**
     * At 200 ms, the time text and seek bar update five times a second.
     */
    private static final long TICK_MS = 200;

    protected AlbumMediaPlayer mMediaPlayer;
    protected MediaBean mMediaBean;
    protected AlbumTextureView mgVideoView;
    protected OnAlbumVideoViewListener onAlbumVideoViewListener;
    protected ImageView mCover;
    protected View mController;
    protected SeekBar mSeekBar;
    protected TextView mCurrentTime;
    protected TextView mTotalTime;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when play is asked for before the player is ready; cleared when it plays or when the
     * video is stopped.
     */
    private boolean startWhenPrepared;
    /**
     * Records whether dragging the seek bar paused a playing video, so the video resumes when the
     * bar is released.
     */
    private boolean resumeAfterTouch;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Schedules itself again only while the video is playing, so a pause or completion
            // ends the loop at its next run.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                showProgress(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public BaseAlbumVideoView(Context context) {
        super(context);
    }

    public BaseAlbumVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAlbumVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected String logTag() {
        return "BaseAlbumVideoView";
    }

    /**
     * Each view may be absent from a subclass layout, and a missing view simply gets no listener.
     */
    protected void initVideoPlayer() {
        mgVideoView = findViewById(R.id.mg_video_view);
        mCover = findViewById(R.id.mg_video_cover);
        mController = findViewById(R.id.mg_controller);
        mSeekBar = findViewById(R.id.mg_video_seek_bar);
        mCurrentTime = findViewById(R.id.mg_current_time);
        mTotalTime = findViewById(R.id.mg_total_time);
        if (mCover != null) {
            mCover.setOnClickListener(v -> startVideo());
        }
        if (mgVideoView != null) {
            mgVideoView.setOnClickListener(v -> {
                if (onAlbumVideoViewListener != null) {
                    onAlbumVideoViewListener.onClickVideoView();
                }
            });
        }
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags seek; progress set by showProgress comes back with fromUser false
                    // and is ignored.
                    if (fromUser) {
                        BaseAlbumVideoView.this.onProgressChanged(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    BaseAlbumVideoView.this.onStartTrackingTouch();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    BaseAlbumVideoView.this.onStopTrackingTouch();
                }
            });
        }
    }

    public void setOnAlbumVideoViewListener(OnAlbumVideoViewListener listener) {
        onAlbumVideoViewListener = listener;
    }

    public void setData(MediaBean mediaBean) {
        // The previous item's player is released before switching, so the old file stops before
        // the new item is set.
        stopVideo();
        mMediaBean = mediaBean;
        long duration = mediaBean == null ? 0 : mediaBean.getDuration();
        if (mSeekBar != null) {
            // The seek bar counts in ms, using the item's stored duration until onPrepared
            // replaces it with the player's; for example, a 12 s video gives a max of 12000.
            mSeekBar.setMax((int) duration);
        }
        if (mTotalTime != null) {
            mTotalTime.setText(LongExtendsKt.parseDuration(duration));
        }
        // With a zero duration, showProgress does not tell the listener.
        showProgress(0, (int) duration);
    }

    /** Makes the player; a subclass then gives it the source and prepares it. */
    protected void initMediaPlayer() {
        mMediaPlayer = new AlbumMediaPlayer();
        mMediaPlayer.setCallback(new AlbumMediaPlayer.Callback() {
            @Override
            public void onPrepared(ThingVideoFrameInfo frameInfo) {
                if (mgVideoView != null) {
                    // The angle goes through resolveVideoRotation, so a subclass can change it
                    // before it is applied to the surface view.
                    mgVideoView.mRotation = resolveVideoRotation(frameInfo);
                    mgVideoView.applyRotation();
                }
                if (mSeekBar != null && mMediaPlayer != null) {
                    mSeekBar.setMax(mMediaPlayer.getDuration());
                }
                // Plays only if a play was asked for meanwhile, and the flag is cleared so it acts
                // once.
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    play();
                }
            }

            @Override
            public void onCompletion() {
                setPlaying(false);
                // The video rests at 0 with the cover shown, and the player is kept, so the next
                // tap plays again without preparing.
                showProgress(0, mMediaPlayer == null ? 0 : mMediaPlayer.getDuration());
            }

            @Override
            public void onError(int what) {
                L.e(logTag(), "play error " + what);
                // The player is dropped, so the next tap builds and prepares a new one.
                stopVideo();
                Toast.makeText(getContext(), R.string.ipc_errmsg_play_error, Toast.LENGTH_SHORT).show();
            }
        });
        if (mgVideoView != null) {
            // If the surface already exists, it is handed to the new player at once; otherwise it
            // is handed over when it appears.
            mgVideoView.setSurfaceCallback(surface -> {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(surface);
                }
            });
        }
    }

    /** The angle to show the video at: the one its file gives. */
    protected float resolveVideoRotation(ThingVideoFrameInfo videoFrameInfo) {
        return videoFrameInfo.getRotation();
    }

    public void startVideo() {
        if (mMediaBean == null) {
            return;
        }
        // There are three cases: with no player, make one and play when it is ready; with a
        // prepared player, play now; while still preparing, only ask to play when it is ready.
        if (mMediaPlayer == null) {
            startWhenPrepared = true;
            initMediaPlayer();
        } else if (mMediaPlayer.isPrepared()) {
            play();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pauseVideo() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlaying(false);
        }
    }

    public void stopVideo() {
        handler.removeCallbacks(tick);
        startWhenPrepared = false;
        // Read before release, since release clears the prepared flag and isPlaying would then be
        // false; only stopping a playing video tells the listener.
        boolean wasPlaying = isPlaying();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mCover != null) {
            mCover.setVisibility(VISIBLE);
        }
        if (wasPlaying && onAlbumVideoViewListener != null) {
            onAlbumVideoViewListener.onPlayStateChanged(false);
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /** Seeks to {@code value} ms. */
    public void onProgressChanged(int value) {
        // Seeks are ignored until the player is prepared, and value is in ms because the seek
        // bar's max is the duration in ms.
        if (mMediaPlayer != null && mMediaPlayer.isPrepared()) {
            mMediaPlayer.seekTo(value);
            showProgress(value, mMediaPlayer.getDuration());
        }
    }

    public void onStartTrackingTouch() {
        // Remembers the play state so that releasing the bar resumes only a video that was
        // playing.
        resumeAfterTouch = isPlaying();
        pauseVideo();
    }

    public void onStopTrackingTouch() {
        if (resumeAfterTouch) {
            resumeAfterTouch = false;
            // The player was only paused, so startVideo plays it at once from the dragged
            // position.
            startVideo();
            if (onAlbumVideoViewListener != null) {
                onAlbumVideoViewListener.onStartVideoWhenStopTrackingTouch();
            }
        }
    }

    /** The surface is gone after the page was hidden: the player starts over at the next play. */
    public void onActivityRestart() {
        stopVideo();
    }

    public void onImmersionModeChanged(boolean immersed, boolean animate) {
        if (mController == null) {
            return;
        }
        if (animate) {
            if (!immersed) {
                // The bar is made visible before the fade-in so the fade can be seen, while hiding
                // waits for the fade-out before setting GONE.
                mController.setVisibility(VISIBLE);
            }
            // For example, immersed=true fades alpha from 1 to 0 over 200 ms, then sets GONE.
            mController.animate().alpha(immersed ? 0f : 1f).setDuration(200)
                    .withEndAction(() -> mController.setVisibility(immersed ? GONE : VISIBLE)).start();
        } else {
            mController.setAlpha(immersed ? 0f : 1f);
            mController.setVisibility(immersed ? GONE : VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops the tick and releases the player.
        stopVideo();
    }

    /**
     * Called only with a prepared player; removing the tick first keeps a single tick loop when
     * play is called again.
     */
    private void play() {
        mMediaPlayer.start();
        setPlaying(true);
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void setPlaying(boolean playing) {
        if (mCover != null) {
            // The cover doubles as the play button, so it shows whenever the video is not playing.
            mCover.setVisibility(playing ? GONE : VISIBLE);
        }
        if (onAlbumVideoViewListener != null) {
            onAlbumVideoViewListener.onPlayStateChanged(playing);
        }
    }

    private void showProgress(int position, int duration) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(position);
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(LongExtendsKt.parseDuration((long) position));
        }
        // A zero duration, before any length is known, is not reported, so the listener only gets
        // progress with a known length.
        if (onAlbumVideoViewListener != null && duration > 0) {
            onAlbumVideoViewListener.onProgressChanged(position, duration);
        }
    }
}
