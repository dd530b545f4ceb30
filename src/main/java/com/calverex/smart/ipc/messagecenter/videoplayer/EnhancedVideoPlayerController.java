/*
 * A control bar view inflated from its binding. The host wires up the play, mute and full screen
 * buttons and a MediaPlayerControlImpl, then feeds player progress in through setProgressMax,
 * setProgressBar and setPlayProgressTxt. Seek bar touches flow the other way, to the host's
 * onProgress. While a drag lasts, progress updates from the player are ignored, so the thumb stays
 * under the finger.
 */
package com.calverex.smart.ipc.messagecenter.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityView;
import com.calverex.smart.ipc.camera.ui.databinding.CameraEnhancedVideoPlayerControllerBinding;

import java.util.Locale;

/**
 * The message video player's control bar: play, mute, speed, smart image quality and full screen,
 * with a seek bar whose drags are reported as START, SLIDING and END.
 */
public class EnhancedVideoPlayerController extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    private final CameraEnhancedVideoPlayerControllerBinding binding;
    private MediaPlayerControlImpl mMediaControl;
    /**
     * True from the start to the stop of a touch on the seek bar; setProgressBar reads it.
     */
    private boolean mDragging;

    public EnhancedVideoPlayerController(Context context) {
        this(context, null);
    }

    public EnhancedVideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = CameraEnhancedVideoPlayerControllerBinding.inflate(LayoutInflater.from(context), this, true);
        // The bar listens to its own seek bar, so drags reach mMediaControl through the three
        // listener methods below.
        binding.mediaControllerProgress.setOnSeekBarChangeListener(this);
    }

    /**
     * Callbacks to the host; of these, this class only ever calls onProgress.
     */
    public interface MediaPlayerControlImpl {
        void onPageChange();

        void onProgress(VideoPlayerController.VideoProgressState state, int progress);

        void onPlay();
    }

    public void setMediaControl(MediaPlayerControlImpl impl) {
        mMediaControl = impl;
    }

    public void setPlayClickListener(OnClickListener listener) {
        binding.ivMediaPlay.setOnClickListener(listener);
    }

    public void setMuteClickListener(OnClickListener listener) {
        binding.ivMediaMute.setOnClickListener(listener);
    }

    public void setFullScreenClickListener(OnClickListener listener) {
        binding.ivMediaFullScreen.setOnClickListener(listener);
    }

    public View getPlayView() {
        return binding.ivMediaPlay;
    }

    public View getMuteView() {
        return binding.ivMediaMute;
    }

    public View getSpeedView() {
        return binding.ivMediaSpeedPlay;
    }

    public View getFullScreenView() {
        return binding.ivMediaFullScreen;
    }

    public SmartImageQualityView getSmartImageQualityView() {
        return binding.ivSmartImageQuality;
    }

    /**
     * The max sets the seek bar's scale, and progress values must use the same unit.
     */
    public void setProgressMax(int max) {
        binding.mediaControllerProgress.setMax(max);
    }

    /** Player updates are dropped while the user drags. */
    public void setProgressBar(int progress, int secondaryProgress) {
        if (mDragging) {
            return;
        }
        binding.mediaControllerProgress.setProgress(progress);
        binding.mediaControllerProgress.setSecondaryProgress(secondaryProgress);
    }

    /** Shows the played and the whole time (milliseconds) as mm:ss. */
    public void setPlayProgressTxt(int progress, int duration) {
        binding.tvStartTime.setText(formatTime(progress));
        binding.tvEndTime.setText(formatTime(duration));
    }

    public void playFinish() {
        // Moves the thumb to the end and leaves the time texts unchanged.
        binding.mediaControllerProgress.setProgress(binding.mediaControllerProgress.getMax());
    }

    private static String formatTime(int ms) {
        // Negative times show as 00:00, and 75500 ms gives 75 s, shown as 01:15. Minutes are not
        // folded into hours, so 3725000 ms shows as 62:05.
        int seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only moves made by the user report SLIDING; the setProgress calls from setProgressBar or
        // playFinish report nothing.
        if (fromUser && mMediaControl != null) {
            mMediaControl.onProgress(VideoPlayerController.VideoProgressState.SLIDING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set before START is reported, so player updates stop moving the thumb from this point
        // on.
        mDragging = true;
        if (mMediaControl != null) {
            mMediaControl.onProgress(VideoPlayerController.VideoProgressState.START, seekBar.getProgress());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared before END, so the next player update can move the bar again; END carries the
        // position where the thumb was released.
        mDragging = false;
        if (mMediaControl != null) {
            mMediaControl.onProgress(VideoPlayerController.VideoProgressState.END, seekBar.getProgress());
        }
    }
}
