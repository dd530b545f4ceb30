package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.utils.TypeParseUtil;

/**
 * Hosts video, image and audio player children in fixed containers and shows at most one of them
 * at a time, chosen by message type.
 */
public class MediaPlayerFragmentContainer extends Fragment {

    private static final String TAG = "MediaPlayerFragmentContainer";
    private ImageView backIcon;
    private String deviceId;

    // Child fragments
    private VideoPlayerFragment videoPlayerFragment;
    private ImagePlayerFragment imagePlayerFragment;
    private AudioPlayerFragment audioPlayerFragment;

    // 103 means no media is currently shown
    private int currentMediaType = 103;
    private boolean showSmartImageQuality = true; // Default to showing smart image quality

    // Flag to indicate if navigation buttons should be hidden
    private boolean shouldHideNavigationButtons = false;

    public void setFragmentClickEventListener(OnFragmentClickEventListener fragmentClickEventListener) {
        this.mFragmentClickEventListener = fragmentClickEventListener;
    }
    private OnFragmentClickEventListener mFragmentClickEventListener;

    /**
     * Factory method to create a new instance with default settings (show smart image quality)
     */
    public static MediaPlayerFragmentContainer newInstance(int mediaType, String deviceId) {
        // Equivalent to passing true for the smart image quality flag.
        return newInstance(mediaType, deviceId, true);
    }

    /**
     * Factory method to create a new instance with smart image quality control
     * 
     * @param mediaType Media type stored in the arguments
     * @param deviceId Device ID for camera operations
     * @param showSmartImageQuality Whether to show smart image quality button
     * @return MediaPlayerFragmentContainer instance
     */
    public static MediaPlayerFragmentContainer newInstance(int mediaType, String deviceId, boolean showSmartImageQuality) {
        MediaPlayerFragmentContainer fragment = new MediaPlayerFragmentContainer();
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        args.putInt("mediaType", mediaType);
        // Read back in onCreate under this same key.
        args.putBoolean("showImageQuality", showSmartImageQuality);
        fragment.setArguments(args);
        return fragment;
    }

    public interface  OnFragmentClickEventListener {
        void onEnterFullscreen();
        void onExitFullscreen();
        void onNextClicked();
        void onPreviousClicked();
        void onPlaybackStateChanged(boolean isPlaying);
    }

    /**
     * What the child players tell this container; the fullscreen request carries the child's
     * fullscreen icon. The container passes the rest on to its OnFragmentClickEventListener.
     */
    public interface OnClickEventListener {
        void onEnterFullscreen(View fullScreenIcon);
        void onNextClicked();
        void onPreviousClicked();
        void onPlaybackStateChanged(boolean isPlaying);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
            // Defaults to true when the argument is absent, matching the two-argument factory.
            showSmartImageQuality = getArguments().getBoolean("showImageQuality", true);
        }
        L.d(TAG, "MediaPlayerFragmentContainer onCreate - deviceId: " + deviceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.d(TAG, "MediaPlayerFragmentContainer onCreateView");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.new_message_center_top_player, container, false);
        // Initialize child fragments
        initChildFragments();
        // The children are looked up or created here but added in onViewCreated, because their
        // container ids exist only in the view returned here.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d(TAG, "MediaPlayerFragmentContainer onViewCreated");

        backIcon = view.findViewById(R.id.toolbar_back_button);
        // Shown only while fullscreen.
        backIcon.setVisibility(View.GONE);

        // Now that the view is created, it's safe to add child fragments
        addChildFragments();

        // Initially hide all media containers
        hideAllContainers();

        // Hide navigation buttons only when fragment is fully ready
        try {
            if (shouldHideNavigationButtons && videoPlayerFragment != null) {
                // Wait for fragment transactions to complete, then hide navigation buttons
                getChildFragmentManager().executePendingTransactions();
                // Posted so the hide runs after the current layout pass; the re-check covers the
                // child view not existing yet.
                view.post(() -> {
                    if (videoPlayerFragment != null && videoPlayerFragment.getView() != null) {
                        videoPlayerFragment.hideNavigationButtons(true);
                    }
                });
            }
        } catch (Exception e) {
            L.e(TAG, "MediaPlayerFragmentContainer onViewCreated Exception" + e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.d(TAG, "MediaPlayerFragmentContainer onDestroyView");
        cleanupChildFragments();
    }

    /**
     * Initializes the child fragments
     */
    private void initChildFragments() {
        L.d(TAG, "initChildFragments called");
        
        // Initialize video player fragment with smart image quality setting
        Fragment existingVideo = getChildFragmentManager().findFragmentByTag("video_player_fragment");
        videoPlayerFragment = existingVideo instanceof VideoPlayerFragment
                ? (VideoPlayerFragment) existingVideo
                : VideoPlayerFragment.newInstance(deviceId, showSmartImageQuality);
        videoPlayerFragment.setClickEventListener(getClickEventListener());

        // Initialize image player fragment
        Fragment existingImage = getChildFragmentManager().findFragmentByTag("image_player_fragment");
        imagePlayerFragment = existingImage instanceof ImagePlayerFragment
                ? (ImagePlayerFragment) existingImage
                : ImagePlayerFragment.newInstance(deviceId);
        imagePlayerFragment.setClickEventListener(getClickEventListener());

        // Initialize audio player fragment
        Fragment existingAudio = getChildFragmentManager().findFragmentByTag("audio_player_fragment");
        audioPlayerFragment = existingAudio instanceof AudioPlayerFragment
                ? (AudioPlayerFragment) existingAudio
                : AudioPlayerFragment.newInstance(deviceId);
        audioPlayerFragment.setClickEventListener(getClickEventListener());

        L.d(TAG, "Child fragments initialized");
    }

    /**
     * Each child gets its own listener instance; the outer listener is read at event time, so it
     * may be set before or after the children exist.
     */
    private OnClickEventListener getClickEventListener() {
        return new OnClickEventListener() {
            @Override
            public void onEnterFullscreen(View fullScreenIcon) {
                fullscreenEvent(fullScreenIcon);
            }

            @Override
            public void onPlaybackStateChanged(boolean isPlaying) {
                if(mFragmentClickEventListener != null){
                    mFragmentClickEventListener.onPlaybackStateChanged(isPlaying);
                }
            }

            @Override
            public void onPreviousClicked() {
                if(mFragmentClickEventListener != null){
                    mFragmentClickEventListener.onPreviousClicked();
                }
            }

            @Override
            public void onNextClicked() {
                if(mFragmentClickEventListener != null){
                    mFragmentClickEventListener.onNextClicked();
                }

            }
        };
    }

    /**
     * The icon from the child is hidden while fullscreen and shown again by the back button, which
     * is rebound here each time so it restores the icon that started fullscreen.
     */
    private void fullscreenEvent(View v) {
        v.setVisibility(View.GONE);
        backIcon.setVisibility(View.VISIBLE);
        if(mFragmentClickEventListener != null)
            mFragmentClickEventListener.onEnterFullscreen();

        // Update audio player fragment to fullscreen mode
        if (audioPlayerFragment != null) {
            audioPlayerFragment.setFullscreen(true);
        }

        // Update image player fragment to fullscreen mode
        if (imagePlayerFragment != null) {
            imagePlayerFragment.setFullscreen(true);
        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.GONE);
                if(mFragmentClickEventListener != null)
                    mFragmentClickEventListener.onExitFullscreen();

                // Update video player fragment to normal mode
                if (videoPlayerFragment != null) {
                    // Video is not sent setFullScreen(true) on entry, only false on exit.
                    videoPlayerFragment.setFullScreen(false);
                }

                // Update audio player fragment to normal mode
                if (audioPlayerFragment != null) {
                    audioPlayerFragment.setFullscreen(false);
                }

                // Update image player fragment to normal mode
                if (imagePlayerFragment != null) {
                    imagePlayerFragment.setFullscreen(false);
                }
            }
        });
    }

    /**
     * Set flag to indicate navigation buttons should be hidden
     */
    public void setShouldHideNavigationButtons(boolean shouldHide) {
        this.shouldHideNavigationButtons = shouldHide;
    }

    /**
     * Adds all child fragments to the FragmentManager
     */
    private void addChildFragments() {
        L.d(TAG, "addChildFragments called");

        if (getChildFragmentManager() == null) {
            L.e(TAG, "ChildFragmentManager is null, cannot add child fragments");
            return;
        }

        try {
            // Add video player fragment
            if (videoPlayerFragment != null && !videoPlayerFragment.isAdded()) {
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.video_player_container, videoPlayerFragment, "video_player_fragment")
                        .commitAllowingStateLoss();
                L.d(TAG, "VideoPlayerFragment added to FragmentManager");
            }

            // Add image player fragment
            if (imagePlayerFragment != null && !imagePlayerFragment.isAdded()) {
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.image_player_container, imagePlayerFragment, "image_player_fragment")
                        .commitAllowingStateLoss();
                L.d(TAG, "ImagePlayerFragment added to FragmentManager");
            }

            // Add audio player fragment
            if (audioPlayerFragment != null && !audioPlayerFragment.isAdded()) {
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.audio_player_container, audioPlayerFragment, "audio_player_fragment")
                        .commitAllowingStateLoss();
                L.d(TAG, "AudioPlayerFragment added to FragmentManager");
            }

            L.d(TAG, "All child fragments added to FragmentManager");
        } catch (Exception e) {
            L.e(TAG, "Error adding child fragments: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows the appropriate media player based on the message type
     * @param messageBean The camera message bean containing media information
     */
    public void showMedia(CameraMessageBean messageBean) {
        L.d(TAG, "showMedia called with messageBean: " + (messageBean != null ? "valid" : "null"));

        if (messageBean == null) {
            L.e(TAG, "MessageBean is null");
            return;
        }

        // Determine media type using TypeParseUtil
        int mediaType = TypeParseUtil.INSTANCE.makeMediaType(messageBean);
        L.d(TAG, "Media type determined: " + mediaType);

        // Stop the previous media while its type is still known, then hide all containers
        if (mediaType != currentMediaType) stopCurrentMedia();
        hideAllContainers();

        // Show appropriate container based on media type
        switch (mediaType) {
            // Types 100 and 104 share the video player.
            case 100:
            case 104:
                showVideoFragment(messageBean);
                break;
            case 101:
                showAudioFragment(messageBean);
                break;
            case 102:
                showImageFragment(messageBean);
                break;
            default:
                L.w(TAG, "Unsupported media type: " + mediaType);
                break;
        }

        // Stored even for an unsupported type, so a later stopCurrentMedia hits its default branch
        // and only logs.
        currentMediaType = mediaType;
    }

    /**
     * Set preview data count for all fragments to control navigation button visibility
     */
    public void setPreviewDataCount(int count) {
        L.d(TAG, "setPreviewDataCount called with count: " + count);

        // Pass the count to all child fragments
        if (videoPlayerFragment != null) {
            videoPlayerFragment.setPreviewDataCount(count);
        }

        if (imagePlayerFragment != null) {
            imagePlayerFragment.setPreviewDataCount(count);
        }

        if (audioPlayerFragment != null) {
            audioPlayerFragment.setPreviewDataCount(count);
        }
    }

    public ImagePlayerFragment getImagePlayerFragment() {
        return imagePlayerFragment;
    }

    public boolean isVideoSeekBarInteractive() {
        // False when no video fragment exists.
        return videoPlayerFragment != null && videoPlayerFragment.isSeekBarInteractive();
    }

    public boolean forwardTouchToVideoSeekBar(View rootView, MotionEvent event) {
        // False when no video fragment exists, so the caller keeps the touch.
        return videoPlayerFragment != null
                && videoPlayerFragment.forwardTouchToSeekBar(rootView, event);
    }

    private void showVideoFragment(CameraMessageBean messageBean) {
        L.d(TAG, "showVideoFragment called");

        if (videoPlayerFragment == null) {
            L.e(TAG, "VideoPlayerFragment is null");
            return;
        }

        // Show video player container
        View videoContainer = getView().findViewById(R.id.video_player_container);
        if (videoContainer != null) {
            videoContainer.setVisibility(View.VISIBLE);
            // Reset to fully transparent so the 300 ms fade starts from zero each time, even if an
            // earlier fade was cut short.
            videoContainer.setAlpha(0f);
            videoContainer.animate().alpha(1f).setDuration(300).start();
        }

        // Play video
        if (messageBean != null) {
            videoPlayerFragment.playVideo(messageBean);
        }
    }

    private void showImageFragment(CameraMessageBean messageBean) {
        L.d(TAG, "showImageFragment called");

        if (imagePlayerFragment == null) {
            L.e(TAG, "ImagePlayerFragment is null");
            return;
        }

        // Show image player container
        View imageContainer = getView().findViewById(R.id.image_player_container);
        if (imageContainer != null) {
            imageContainer.setVisibility(View.VISIBLE);
            // Reset to fully transparent so the 300 ms fade starts from zero each time.
            imageContainer.setAlpha(0f);
            imageContainer.animate().alpha(1f).setDuration(300).start();
        }

        // Show image
        if (messageBean != null) {
            imagePlayerFragment.showImage(messageBean);
        }
    }

    private void showAudioFragment(CameraMessageBean messageBean) {
        L.d(TAG, "showAudioFragment called");

        if (audioPlayerFragment == null) {
            L.e(TAG, "AudioPlayerFragment is null");
            return;
        }

        // Show audio player container
        View audioContainer = getView().findViewById(R.id.audio_player_container);
        if (audioContainer != null) {
            audioContainer.setVisibility(View.VISIBLE);
            // Reset to fully transparent so the 300 ms fade starts from zero each time.
            audioContainer.setAlpha(0f);
            audioContainer.animate().alpha(1f).setDuration(300).start();
        }

        // Play audio
        if (messageBean != null) {
            audioPlayerFragment.playAudio(messageBean);
        }
    }

    /**
     * Hides all media type containers
     */
    private void hideAllContainers() {
        L.d(TAG, "hideAllContainers called");
        
        View view = getView();
        // Before onCreateView or after onDestroyView there is nothing to hide, and the type is not
        // reset either.
        if (view == null) return;

        View videoContainer = view.findViewById(R.id.video_player_container);
        if (videoContainer != null) {
            videoContainer.setVisibility(View.GONE);
        }

        View imageContainer = view.findViewById(R.id.image_player_container);
        if (imageContainer != null) {
            imageContainer.setVisibility(View.GONE);
        }

        View audioContainer = view.findViewById(R.id.audio_player_container);
        if (audioContainer != null) {
            audioContainer.setVisibility(View.GONE);
        }

        currentMediaType = 103;
    }

    /**
     * Cleans up child fragments
     */
    private void cleanupChildFragments() {
        L.d(TAG, "cleanupChildFragments called");
        
        if (videoPlayerFragment != null) {
            videoPlayerFragment = null;
        }
        
        if (imagePlayerFragment != null) {
            imagePlayerFragment = null;
        }
        
        if (audioPlayerFragment != null) {
            audioPlayerFragment = null;
        }
    }

    /**
     * Resets the fragment with a new device ID, clearing all previous state
     * @param deviceId The device ID for the next media to display
     */
    public void resetWithDeviceId(String deviceId) {
        // A null or unchanged id keeps the current children and whatever they are showing.
        if (deviceId == null || deviceId.equals(this.deviceId)) {
            return; // No change needed
        }
        
        L.d(TAG, "resetWithDeviceId: " + this.deviceId + " -> " + deviceId);
        
        // Stop any currently playing media
        stopCurrentMedia();

        // Clear any existing child fragments that might have old state
        try {
            if (getChildFragmentManager() != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                
                // Remove existing fragments
                if (videoPlayerFragment != null) {
                    transaction.remove(videoPlayerFragment);
                }
                if (imagePlayerFragment != null) {
                    transaction.remove(imagePlayerFragment);
                }
                if (audioPlayerFragment != null) {
                    transaction.remove(audioPlayerFragment);
                }
                
                // Removal goes in a single transaction, so all three children leave together.
                transaction.commitAllowingStateLoss();
                // Forces the removals to finish before the new instances are added to the same
                // containers under the same tags.
                getChildFragmentManager().executePendingTransactions();
            }
        } catch (Exception e) {
            L.e(TAG, "Error removing child fragments: " + e.getMessage());
        }
        
        // Update the device ID
        this.deviceId = deviceId;
        
        // Re-initialize with new device ID
        initChildFragments();
        addChildFragments();
        // The new children are in place before the next message is shown in them.
        getChildFragmentManager().executePendingTransactions();
        
        // Hide all containers initially
        hideAllContainers();

        // Apply navigation button hiding after the new fragments are ready
        if (shouldHideNavigationButtons && videoPlayerFragment != null) {
            if (getView() != null) {
                getView().post(() -> {
                    if (videoPlayerFragment != null && videoPlayerFragment.getView() != null) {
                        videoPlayerFragment.hideNavigationButtons(true);
                    }
                });
            }
        }
        
        // Needed even though hideAllContainers resets the type, because hideAllContainers returns
        // early when getView() is null, and then the old type would survive the reset.
        currentMediaType = 103;
        L.d(TAG, "resetWithDeviceId completed");
    }

    /**
     * Stops any currently playing media
     */
    public void stopCurrentMedia() {
        L.d(TAG, "stopCurrentMedia called - current type: " + currentMediaType);
        
        // Only 100, 104 (video) and 101 (audio) have anything to stop; an image (102) or no media
        // (103) falls through to the log.
        switch (currentMediaType) {
            case 100:
            case 104:
                if (videoPlayerFragment != null) {
                    videoPlayerFragment.stopVideo();
                }
                break;
            case 101:
                if (audioPlayerFragment != null) {
                    audioPlayerFragment.stopAudio();
                }
                break;
            default:
                L.w(TAG, "No media to stop");
                break;
        }
    }
}
