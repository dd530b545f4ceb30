/*
 * Shows an audio player for one message at a time. The host calls playAudio with a message; this
 * splits the first attachment into url and key and starts NewMessageCenterAudioPresenter, which
 * calls back through the view methods to swap the play/pause icon and move the progress bar. The
 * presenter lives from onCreateView to onDestroyView, and playAudio and stopAudio check it for
 * null, so those calls are dropped outside that span. Previous/next taps go straight to the host's
 * click listener. The preview count and the fullscreen flag may be set before the view exists,
 * because they are stored and applied when the view is built.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter.NewMessageCenterAudioPresenter;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.INewMessageCenterAudioView;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

import java.util.Map;

/**
 * The audio player of the message media area: plays a message's first audio ("url@key") through
 * NewMessageCenterAudioPresenter, with play/pause, seek, and previous/next when the list has more
 * than one message.
 */
public class AudioPlayerFragment extends Fragment implements INewMessageCenterAudioView {

    private static final String TAG = "AudioPlayerFragment";
    private static final String ARG_DEVICE_ID = "deviceId";

    /**
     * Read from the arguments in onCreate; it may stay null, and then the presenter gets an empty
     * id.
     */
    private String deviceId;
    private NewMessageCenterAudioPresenter presenter;
    private MediaPlayerFragmentContainer.OnClickEventListener clickEventListener;
    private ImageView ivMediaController;
    private View ivPrev;
    private View ivNext;
    private View bottomBar;
    private NewVideoPlayerController progressController;
    /**
     * Set by playAudio and reused by the play/pause button; null until a message with audio has
     * been played.
     */
    private String audioUrl;
    /**
     * An empty string when the attachment has no '@', that is, no key.
     */
    private String encryptKey;
    /**
     * Number of messages in the list; the previous/next buttons show only when it is above 1.
     */
    private int previewDataCount;
    private boolean isFullscreen;

    public static AudioPlayerFragment newInstance(String deviceId) {
        AudioPlayerFragment fragment = new AudioPlayerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DEVICE_ID, deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setClickEventListener(MediaPlayerFragmentContainer.OnClickEventListener listener) {
        this.clickEventListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceId = getArguments().getString(ARG_DEVICE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_message_center_audio_player, container, false);
        ivMediaController = view.findViewById(R.id.audio_iv_media_controller);
        ivPrev = view.findViewById(R.id.audio_iv_prev);
        ivNext = view.findViewById(R.id.audio_iv_next);
        bottomBar = view.findViewById(R.id.audio_bottom_bar);
        progressController = view.findViewById(R.id.audio_player_controller);
        // A new presenter is made each time the view is created, because onDestroyView destroys
        // and drops the previous one.
        presenter = new NewMessageCenterAudioPresenter(requireContext(), deviceId == null ? "" : deviceId, this);

        ivMediaController.setOnClickListener(v -> {
            // Taps made before any audio has been played do nothing.
            if (!TextUtils.isEmpty(audioUrl)) {
                presenter.playPauseAudio(audioUrl, encryptKey);
            }
        });
        ivPrev.setOnClickListener(v -> {
            if (clickEventListener != null) {
                clickEventListener.onPreviousClicked();
            }
        });
        ivNext.setOnClickListener(v -> {
            if (clickEventListener != null) {
                clickEventListener.onNextClicked();
            }
        });
        progressController.setMediaControl(new NewVideoPlayerController.MediaPlayerControlImpl() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onProgress(NewVideoPlayerController.VideoProgressState state, int progress) {
                // Only the END state seeks, to the reported progress; every other progress state
                // is ignored.
                if (state == NewVideoPlayerController.VideoProgressState.END) {
                    presenter.seekTo(progress);
                }
            }

            @Override
            public void onPageChange() {
            }
        });
        // Applies a preview count or fullscreen flag that was set before the view existed, when
        // those setters found no views.
        updateNavigation();
        setFullscreenViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing presenter is paused, while onResume always reaches the presenter.
        if (presenter != null && presenter.isPlaying()) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroy();
            // Cleared so that playAudio and stopAudio become no-ops until a new view builds a new
            // presenter.
            presenter = null;
        }
    }

    /** Plays the message's first audio from its start; a message without one is ignored. */
    public void playAudio(CameraMessageBean messageBean) {
        String[] audios = messageBean.getAttachAudios();
        // The presenter check also guards progressController, since both are set in onCreateView.
        if (audios == null || audios.length == 0 || TextUtils.isEmpty(audios[0]) || presenter == null) {
            L.w(TAG, "no audio in message " + messageBean.getId());
            return;
        }
        String audio = audios[0];
        // The key follows the last '@': "u@k" gives the url "u" and the key "k", and "u" gives the
        // url "u" and an empty key.
        int at = audio.lastIndexOf('@');
        audioUrl = at >= 0 ? audio.substring(0, at) : audio;
        encryptKey = at >= 0 ? audio.substring(at + 1) : "";
        // The bar is reset before playback so the previous message's position is not shown.
        progressController.forceSetProgress(0);
        presenter.startPlayAudio(audioUrl, encryptKey);
    }

    public void stopAudio() {
        if (presenter != null) {
            presenter.stopAudio();
        }
    }

    public void setPreviewDataCount(int count) {
        previewDataCount = count;
        updateNavigation();
    }

    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
        setFullscreenViews();
    }

    private void updateNavigation() {
        // Also called before onCreateView; the count is kept and applied when the view is built.
        if (ivPrev == null) {
            return;
        }
        int visibility = previewDataCount > 1 ? View.VISIBLE : View.GONE;
        ivPrev.setVisibility(visibility);
        ivNext.setVisibility(visibility);
    }

    private void setFullscreenViews() {
        if (bottomBar != null) {
            bottomBar.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showAudioPlaying() {
        // While audio plays the button offers pause, and the play icon shows when it is paused.
        ivMediaController.setImageResource(R.drawable.camera_cloud_storage_pause);
    }

    @Override
    public void showAudioPause() {
        ivMediaController.setImageResource(R.drawable.camera_cloud_storage_play);
    }

    @Override
    public void updatePlayProgress(Map<String, Long> progressMap) {
        // Both values are needed; a map missing either one, or a missing view, leaves the bar
        // unchanged. Both are cut to int, and the max is set first so the position fits the new
        // range.
        Long progress = progressMap.get("progress");
        Long duration = progressMap.get("duration");
        if (progress == null || duration == null || progressController == null) {
            return;
        }
        progressController.setProgressMax(duration.intValue());
        progressController.setProgressBar(progress.intValue(), 0);
    }

    @Override
    public void finishActivity() {
    }

    @Override
    public void deleteMessageSuccess(String messageId) {
    }

    @Override
    public void deleteMessageFail() {
        // The toast needs an attached fragment; when the fragment is detached, the failure is
        // dropped silently.
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void cloudBanner(CameraCloudBannerBean cameraCloudBannerBean) {
    }

    @Override
    public void cloudServiceStatus(CloudStatusBean cloudStatusBean) {
    }
}
