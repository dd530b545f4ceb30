/*
 * Displays one camera message image in a zoomable view, with prev/next, download, share and
 * fullscreen controls that report to a container listener. showImage takes the URL from the
 * current message and loads it through Fresco, with the device flip applied by a postprocessor.
 * When smart image quality is on, that plain image is shown first; a shared background thread then
 * fetches the raw bitmap, runs the store's AI model on a temporary JPEG, flips the result, keeps
 * it in a static LRU cache and swaps the view to a per-URL display file. The volatile
 * currentEnhancingUrl ties these steps together: the background job checks it and drops its result
 * once another image, or a load with enhancement off, has replaced it. Download and share fetch
 * the image again through Fresco, bake in the flip and write a JPEG before the media scanner or
 * the share helper is called.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.imagepipeline.okhttp3.DecryptImageRequest;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.camera.uiview.view.CloudProgressView;
import com.calverex.smart.camera.utils.BitmapUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.MD5Utils;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.camera.utils.SmartImageQualityRecordHelper;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureCacheModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureConfigModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityScene;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.CameraPostprocessor;
import com.calverex.smart.ipc.messagecenter.FlipUtils;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.MessageMediaExtractor;
import com.calverex.smart.ipc.messagecenter.utils.DownloadUtil;
import com.calverex.smart.ipc.messagecenter.utils.ShareUtil;
import com.calverex.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport;
import com.calverex.smart.video.weiget.draweeview.DoubleTapGestureListener;
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Views exist only between onViewCreated and onDestroyView, while the processed-bitmap cache and
 * the enhance thread are static and outlive any one instance, so background work must recheck the
 * view state before touching the UI.
 */
public class ImagePlayerFragment extends Fragment {

    private static final String TAG = "ImagePlayerFragment";
    private static final String ARG_DEVICE_ID = "deviceId";
    /**
     * Width over height, 16/9 ≈ 1.78, passed to setAspectRatio on every load so the view keeps a
     * landscape frame whatever size the decoded image has.
     */
    private static final float PIC_ASPECT_RATIO = 16f / 9f;

    private ZoomableDraweeView imageView;
    private LinearLayout leftBottomControls;
    private View centerControlContainer;
    private ImageView ivPrev;
    private ImageView ivNext;
    private LinearLayout rightBottomControls;
    private ImageView downloadButton;
    private ImageView shareButton;
    private ImageView fullscreenButton;
    private String deviceId;
    /**
     * Set only by showImage and cleared in onDestroyView; the download and share handlers read the
     * URL from it, so they act on the last image passed to showImage.
     */
    private CameraMessageBean currentImageMessage;
    /**
     * Created lazily by loadImageWithFresco and reused for each load; its mirror mode is reset
     * from the device flip type before every request, and buildImageRequest attaches it only when
     * asked to.
     */
    private CameraPostprocessor postprocessor;
    /**
     * Refreshed from FlipUtils on each loadImageWithFresco call; the initial CLOSE value only
     * matters before the first load.
     */
    private CameraFlipMode flipType = CameraFlipMode.CLOSE;
    /**
     * True between onViewCreated and onDestroyView; showImage and the UI update posted after
     * enhancement both bail out while it is false, because the views are null then.
     */
    private boolean isInitialized = false;
    private MediaPlayerFragmentContainer.OnClickEventListener clickEventListener;
    /**
     * Number of items the container can page through; the prev/next arrows and their container
     * need at least two.
     */
    private int previewDataCount = 0;

    private boolean isFullscreen = false;
    /**
     * Toggled by a single tap on the image and reset to true by showImage; it hides the center
     * container and both bottom bars together.
     */
    private boolean areControlsVisible = true;

    // SmartImageQuality store
    private SmartImageQualityTTTStore siqStore;

    // Single-thread executor for SQ processing.
    private static final ExecutorService sEnhanceExecutor = Executors.newSingleThreadExecutor();

    // In-memory cache for SQ-processed (flipped) Bitmaps keyed by URL.
    private static LruCache<String, Bitmap> sProcessedCache;
    /**
     * Creates the shared cache on first use, sized to one eighth of the app's memory class in
     * bytes. With a 256 MB class the limit is 256*1024*1024/8 = 33,554,432 bytes; with the 64 MB
     * fallback used when ActivityManager is missing, it is 8,388,608. It is synchronized on the
     * class because both the UI thread and the enhance thread call it.
     */
    private static synchronized LruCache<String, Bitmap> getProcessedCache(Context context) {
        if (sProcessedCache == null) {
            ActivityManager am = (ActivityManager)
                    context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            int heapMb = am != null ? am.getMemoryClass() : 64;
            // ~1/8 of heap
            int maxBytes = (heapMb * 1024 * 1024) / 8;
            sProcessedCache = new LruCache<String, Bitmap>(maxBytes) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Counting bitmap bytes instead of entries turns maxSize into a byte budget: a
                    // 1920x1080 ARGB_8888 bitmap counts 1920*1080*4 = 8,294,400 bytes, so four
                    // such images fit under the 33,554,432-byte limit and a fifth evicts the least
                    // recently used.
                    return value.getByteCount();
                }
            };
        }
        return sProcessedCache;
    }
    /**
     * Evicts every entry and drops the instance, so the next getProcessedCache call builds a fresh
     * cache sized from the current memory class.
     */
    private static synchronized void releaseProcessedCache() {
        if (sProcessedCache != null) {
            sProcessedCache.evictAll();
            sProcessedCache = null;
        }
    }

    // Progress dialog for download/share
    private CloudProgressView mDownloadProgressView;

    /**
     * Stores the device id in the arguments bundle so onCreate can restore it after the system
     * recreates the fragment; every cache path and flip lookup here depends on that id.
     */
    public static ImagePlayerFragment newInstance(String deviceId) {
        ImagePlayerFragment fragment = new ImagePlayerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DEVICE_ID, deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setClickEventListener(MediaPlayerFragmentContainer.OnClickEventListener listener) {
        this.clickEventListener = listener;
    }

    /**
     * Sets the number of preview items; prev/next controls are shown only when there is more than one.
     */
    public void setPreviewDataCount(int count) {
        this.previewDataCount = count;
        // Applied at once so a count change updates the controls while the view exists; before
        // onViewCreated the views are null, and the value waits for the next showImage or tap.
        updateControlContainerVisibility();
    }

    /**
     * Updates the visibility of the center container and the prev/next buttons.
     */
    private void updateControlContainerVisibility() {
        // The container needs both the visible state and at least two items, while the arrows
        // depend on the count alone, so toggling controls off hides the arrows by hiding their
        // container. With one item the container stays GONE even while controls are visible.
        boolean shouldShowControls = areControlsVisible && previewDataCount > 1;

        if (centerControlContainer != null) {
            centerControlContainer.setVisibility(shouldShowControls ? View.VISIBLE : View.GONE);
        }

        if (ivPrev != null) {
            ivPrev.setVisibility(previewDataCount > 1 ? View.VISIBLE : View.GONE);
        }

        if (ivNext != null) {
            ivNext.setVisibility(previewDataCount > 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "ImagePlayerFragment onCreate");
        if (getArguments() != null) {
            // Read once here; a null bundle leaves deviceId null, which then becomes part of every
            // cache path string.
            deviceId = getArguments().getString(ARG_DEVICE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        L.d(TAG, "ImagePlayerFragment onCreateView");
        View view = inflater.inflate(R.layout.new_message_center_image_player, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d(TAG, "ImagePlayerFragment onViewCreated");
        initViews(view);
        setupClickListeners();

        // The store is created only for devices the helper accepts; when it stays null,
        // isSmartImageQualityOn and isExportEnabled return false and the enhancement path is never
        // taken.
        if (SmartImageQualityRecordHelper.shouldUseEnhancedRecord(deviceId)) {
            siqStore = new SmartImageQualityTTTStore(deviceId, SmartImageQualityScene.IN_MESSAGE);
        }

        // Set last, after views and listeners exist, because showImage relies on this flag alone
        // to decide whether the views can be used.
        isInitialized = true;
        L.d(TAG, "ImagePlayerFragment initialized successfully");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.d(TAG, "ImagePlayerFragment onDestroyView");

        if (mDownloadProgressView != null) {
            // The dialog is tied to the view's context, so it is destroyed with the view instead
            // of waiting for a download callback.
            mDownloadProgressView.onDestroy();
            mDownloadProgressView = null;
        }

        // Display files are removed here, but the bitmaps in the static cache survive, so
        // showDisplayFile can write them again from memory on the next visit.
        cleanDisplayFiles();

        imageView = null;
        leftBottomControls = null;
        rightBottomControls = null;
        downloadButton = null;
        shareButton = null;
        fullscreenButton = null;
        currentImageMessage = null;
        // Clearing the message and store makes later download or share taps return early, and
        // enhancement cannot start until a new view creates another store.
        siqStore = null;

        isInitialized = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release in-memory bitmap cache when the Fragment will not be reused.
        if (getActivity() == null || getActivity().isFinishing()) {
            // The cache is static and shared by every instance, so it is dropped only when the
            // host activity is gone or finishing; a fragment destroyed on a configuration change
            // keeps the processed bitmaps for its successor.
            releaseProcessedCache();
        }
    }

    private void initViews(View view) {
        L.d(TAG, "Initializing views");

        // A layout missing one of these ids leaves that field null; later code checks these views
        // for null before using them.
        imageView = view.findViewById(R.id.camera_image_view);
        leftBottomControls = view.findViewById(R.id.image_left_bottom_controls);
        centerControlContainer = view.findViewById(R.id.center_control_container);
        ivPrev = view.findViewById(R.id.iv_prev);
        ivNext = view.findViewById(R.id.iv_next);
        rightBottomControls = view.findViewById(R.id.image_right_bottom_controls);
        downloadButton = view.findViewById(R.id.image_iv_download);
        shareButton = view.findViewById(R.id.image_iv_share);
        fullscreenButton = view.findViewById(R.id.image_iv_fullscreen);

        L.d(TAG, "Views initialized - imageView: " + (imageView != null) +
              ", downloadButton: " + (downloadButton != null) +
              ", shareButton: " + (shareButton != null) +
              ", fullscreenButton: " + (fullscreenButton != null));
    }

    private void setupClickListeners() {
        L.d(TAG, "Setting up click listeners");

        if (ivPrev != null) {
            // Prev and next forward straight to the container listener set through
            // setClickEventListener; this fragment does not change the shown image itself.
            ivPrev.setOnClickListener(v -> {
                L.d(TAG, "Previous button clicked");
                clickEventListener.onPreviousClicked();
            });
        }

        if (ivNext != null) {
            ivNext.setOnClickListener(v -> {
                L.d(TAG, "Next button clicked");
                clickEventListener.onNextClicked();
            });
        }

        if (downloadButton != null) {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.d(TAG, "Download button clicked");
                    IPCCameraUtils.recordPathSupportQ(deviceId);
                    onDownloadClick();
                }
            });
        }

        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.d(TAG, "Share button clicked");
                    onShareClick();
                }
            });
        }

        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.d(TAG, "Fullscreen button clicked");
                    if (clickEventListener != null) {
                        // The fragment does not switch modes itself: it hands the button to the
                        // listener, and the button's own visibility is driven later through
                        // setFullscreen.
                        clickEventListener.onEnterFullscreen(fullscreenButton);
                    }
                }
            });
        }

        L.d(TAG, "Click listeners set up successfully");
    }

    /**
     * Shows the image of the given message.
     */
    public void showImage(@NonNull CameraMessageBean messageBean) {
        L.d(TAG, "showImage called with messageBean: " + (messageBean != null ? "valid" : "null"));

        // Calls made before onViewCreated or after onDestroyView are dropped, not queued, so the
        // caller must call again once the view exists.
        if (!isInitialized) {
            L.e(TAG, "ImagePlayerFragment not initialized, cannot show image");
            return;
        }

        if (messageBean == null) {
            L.e(TAG, "MessageBean is null, cannot show image");
            return;
        }

        this.currentImageMessage = messageBean;
        // Each new image starts with controls shown, whatever state an earlier single tap left.
        areControlsVisible = true;

        if (leftBottomControls != null) {
            leftBottomControls.setVisibility(View.VISIBLE);
        }
        if (rightBottomControls != null) {
            rightBottomControls.setVisibility(View.VISIBLE);
        }

        updateControlContainerVisibility();

        String imageUrl = getImageUrlFromMessage();
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // With enhancement on, enhanceAndShowImage still performs the plain Fresco load unless
            // a processed bitmap is already cached. With it off, clearing the URL makes a
            // background job for an earlier image discard its result at its next check.
            if (isSmartImageQualityOn()) {
                enhanceAndShowImage(imageUrl);
            } else {
                // SQ off: drop any pending enhancement result
                synchronized (this) {
                    currentEnhancingUrl = null;
                }
                loadImageWithFresco(imageUrl);
            }
        } else {
            L.e(TAG, "Image URL is null or empty");
        }

        L.d(TAG, "Image display completed");
    }

    /**
     * Returns the image URL of the current message, or null if it is not an image message.
     */
    private String getImageUrlFromMessage() {
        if (currentImageMessage == null) {
            return null;
        }

        int mediaType = MessageMediaExtractor.getMediaType(currentImageMessage);
        // Only media type 102 carries a picture URL through getAttachPics; any other type gives
        // null, which the callers treat as an empty URL.
        if (mediaType == 102) {
            return currentImageMessage.getAttachPics();
        }

        return null;
    }

    /**
     * Whether smart image quality is enabled for the message scene.
     */
    private boolean isSmartImageQualityOn() {
        if (siqStore == null) {
            return false;
        }
        // All three conditions must hold: the store's AI frame cache exists and is enabled, and
        // its config scope includes the message scene. Any null along the way counts as off.
        AIFrameFeatureCacheModel aiCache = siqStore.getAIFrameFeatureCache();
        if (aiCache == null || !aiCache.isEnabled()) {
            return false;
        }
        AIFrameFeatureConfigModel config = aiCache.getAiFrameFeature();
        return config != null
                && config.getScope() != null
                && config.getScope().isInMessage();
    }

    /**
     * Whether export of enhanced images is enabled.
     */
    private boolean isExportEnabled() {
        if (siqStore == null) {
            return false;
        }
        // Unlike isSmartImageQualityOn, this ignores the cache's enabled flag and the scope and
        // checks only the export flag in the config.
        AIFrameFeatureCacheModel aiCache = siqStore.getAIFrameFeatureCache();
        return aiCache != null
                && aiCache.getAiFrameFeature() != null
                && aiCache.getAiFrameFeature().isExportEnabled();
    }

    /**
     * URL whose enhanced result may still replace the shown image; null means no pending result
     * should be shown. Writes happen under the fragment's lock in showImage, enhanceAndShowImage
     * and postFallbackToFresco, while the background job and the posted UI runnable read it
     * without the lock, relying on volatile to see the latest write.
     */
    private volatile String currentEnhancingUrl;

    /**
     * Shows the image through Fresco right away and replaces it with the SQ-enhanced
     * version once background processing has finished.
     */
    private void enhanceAndShowImage(String imageUrl) {
        L.d(TAG, "enhanceAndShowImage, url=" + imageUrl);
        // Set before the cache check, so a job still running for an earlier URL sees the change
        // and stops at its next comparison.
        synchronized (this) {
            currentEnhancingUrl = imageUrl;
        }

        // Enhanced bitmap already cached: show the display file
        if (getContext() != null) {
            // A hit skips both Fresco and the model; showDisplayFile reads the display JPEG and
            // rewrites it from this bitmap if the file was deleted. A recycled bitmap counts as a
            // miss.
            LruCache<String, Bitmap> cache = getProcessedCache(getContext());
            Bitmap cached = cache.get(imageUrl);
            if (cached != null && !cached.isRecycled()) {
                L.d(TAG, "enhanceAndShowImage cache hit");
                showDisplayFile(imageUrl);
                return;
            }
        }

        // Captured in a local so the background job keeps its store even after onDestroyView sets
        // the field to null.
        SmartImageQualityTTTStore store = siqStore;
        if (store == null) {
            loadImageWithFresco(imageUrl);
            return;
        }

        // Show the original image first
        loadImageWithFresco(imageUrl);

        // The single shared thread runs jobs one after another, so rapid image changes queue up; a
        // job that is already outdated still fetches and saves before its first URL check.
        sEnhanceExecutor.execute(() -> {
            try {
                AIFrameFeatureCacheModel aiCache = store.getAIFrameFeatureCache();
                if (aiCache == null) {
                    postFallbackToFresco(imageUrl);
                    return;
                }

                // Every temporary and display file of one URL shares its MD5 prefix under
                // CACHE_PATH + deviceId + "/message", as <md5>_origin.jpg, <md5>_processed.jpg and
                // <md5>_display.jpg, so repeated views of one URL reuse the same names.
                String md5Url = MD5Utils.str2md5(imageUrl);
                String cacheDir = IPCCameraUtils.CACHE_PATH + deviceId + "/message";
                File dir = new File(cacheDir);
                if (!dir.exists()) dir.mkdirs();

                String originName = md5Url + "_origin.jpg";
                String processedName = md5Url + "_processed.jpg";
                String originPath = cacheDir + "/" + originName;
                String processedPath = cacheDir + "/" + processedName;

                // fetchBitmapSync builds its request without the postprocessor, so the model
                // receives unflipped pixels; it blocks this thread for up to 15 seconds and
                // returns null on failure or timeout.
                Bitmap bitmap = fetchBitmapSync(imageUrl);
                if (bitmap == null) {
                    L.e(TAG, "enhanceAndShowImage fetchBitmap failed");
                    postFallbackToFresco(imageUrl);
                    return;
                }

                // The bitmap is recycled as soon as the save attempt ends, because every later
                // step works on files.
                boolean saved = BitmapUtils.savePhotoToSDCard(bitmap, cacheDir, originName);
                bitmap.recycle();
                if (!saved) {
                    L.e(TAG, "enhanceAndShowImage save bitmap failed");
                    postFallbackToFresco(imageUrl);
                    return;
                }

                // A newer image was requested meanwhile
                if (!imageUrl.equals(currentEnhancingUrl)) {
                    // At this point only the origin file exists, so it is the only file removed.
                    deleteFile(originPath);
                    return;
                }

                // The AI model processes the file in place
                copyFile(originPath, processedPath);

                // handleImageWithAIModel rewrites processedPath in place. A negative result sends
                // the job to postFallbackToFresco, which leaves the plain Fresco image on screen.
                // The URL is checked again because the model run can last long enough for another
                // image to be requested.
                int result = store.handleImageWithAIModel(processedPath, aiCache);
                L.i(TAG, "handleImageWithAIModel result=" + result + ", path=" + processedPath);

                if (result >= 0 && imageUrl.equals(currentEnhancingUrl)) {
                    // The display file is loaded later without the postprocessor or rotation
                    // options, so the device flip has to be baked into the pixels here.
                    Bitmap finalBitmap = BitmapFactory.decodeFile(processedPath);
                    if (finalBitmap != null && getActivity() != null && getContext() != null) {
                        CameraFlipMode flipMode = FlipUtils.getDeviceFlipType(deviceId);
                        Bitmap flippedBitmap = applyFlipToBitmap(finalBitmap, flipMode);
                        // If a NEW bitmap was created by flipping (not a no-op early return), recycle the original
                        if (flippedBitmap != finalBitmap) {
                            finalBitmap.recycle();
                        }

                        LruCache<String, Bitmap> cache = getProcessedCache(getContext());
                        // The cache keeps the already flipped bitmap; downloadImageWithEnhanced
                        // saves it as is, without flipping it again.
                        cache.put(imageUrl, flippedBitmap);
                        // Persist a display file for reuse
                        saveDisplayFile(flippedBitmap, imageUrl);

                        // Both checks are repeated on the UI thread because the view can be
                        // destroyed, or another image requested, between posting and running.
                        getActivity().runOnUiThread(() -> {
                            if (!isInitialized || imageView == null) return;
                            if (!imageUrl.equals(currentEnhancingUrl)) return;
                            showDisplayFile(imageUrl);
                        });
                    }
                } else {
                    postFallbackToFresco(imageUrl);
                }

                // Every path that reaches this point, including the fallback, removes both
                // temporary files; the display file stays until onDestroyView.
                deleteFile(originPath);
                deleteFile(processedPath);
            } catch (Exception e) {
                // Exceptions are only logged: currentEnhancingUrl keeps this URL and the plain
                // Fresco image stays shown.
                L.e(TAG, "enhanceAndShowImage error: " + e.getMessage());
            }
        });
    }

    /**
     * Synchronized with the writers in showImage and enhanceAndShowImage. The URL check keeps a
     * late failure for an older image from cancelling a newer one: if A fails after B was
     * requested, the field holds B and stays B.
     */
    private synchronized void postFallbackToFresco(String imageUrl) {
        if (!imageUrl.equals(currentEnhancingUrl)) return;
        // Keep the Fresco image already shown and stop waiting for the enhanced one
        currentEnhancingUrl = null;
    }

    /** Saves the enhanced bitmap as the display file of the given URL. */
    private void saveDisplayFile(Bitmap bitmap, String imageUrl) {
        // A null URL maps to the fixed key "unknown", exactly as in showDisplayFile, so both
        // compute the same <md5>_display.jpg path. The save result is ignored; a failed save
        // surfaces as a missing file in showDisplayFile.
        String urlKey = imageUrl != null ? imageUrl : "unknown";
        String md5Url = MD5Utils.str2md5(urlKey);
        String cacheDir = IPCCameraUtils.CACHE_PATH + deviceId + "/message";
        File dir = new File(cacheDir);
        if (!dir.exists()) dir.mkdirs();
        String displayName = md5Url + "_display.jpg";
        BitmapUtils.savePhotoToSDCard(bitmap, cacheDir, displayName);
    }

    /** Shows the display file of the given URL, falling back to a normal Fresco load. */
    private void showDisplayFile(String imageUrl) {
        if (imageView == null) return;
        try {
            String urlKey = imageUrl != null ? imageUrl : "unknown";
            String md5Url = MD5Utils.str2md5(urlKey);
            String cacheDir = IPCCameraUtils.CACHE_PATH + deviceId + "/message";
            String displayPath = cacheDir + "/" + md5Url + "_display.jpg";

            File displayFile = new File(displayPath);
            if (!displayFile.exists()) {
                // Recreate the display file from the in-memory cache
                if (getContext() != null) {
                    LruCache<String, Bitmap> cache = getProcessedCache(getContext());
                    Bitmap cached = cache.get(imageUrl);
                    if (cached != null && !cached.isRecycled()) {
                        saveDisplayFile(cached, imageUrl);
                    }
                }
                // If the memory cache also misses, or the rewrite failed, the normal Fresco path
                // with the postprocessor takes over.
                if (!displayFile.exists()) {
                    loadImageWithFresco(imageUrl);
                    return;
                }
            }

            // Disk caching is off because the source is already a local file, and no postprocessor
            // is set because the pixels were flipped before saving.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + displayPath))
                    .disableDiskCache()
                    .build();

            // Same 3x zoom limit and single-tap toggle as loadImageWithFresco, so swapping to the
            // enhanced image keeps the gestures the user had.
            AnimatedZoomableControllerSupport controllerSupport = AnimatedZoomableControllerSupport.newInstance();
            if (controllerSupport != null) {
                controllerSupport.setMaxScaleFactor(3.0f);
            }

            // Passing the view's current controller lets Fresco reuse it for the new request
            // instead of building the drawee hierarchy again.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(imageView.getController())
                    .build();

            imageView.setAspectRatio(PIC_ASPECT_RATIO);
            if (controllerSupport != null) {
                imageView.setZoomableController(controllerSupport);
            }
            imageView.setController(controller);
            imageView.setTapListener(new DoubleTapGestureListener(imageView) {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    toggleControlsVisibility();
                    return true;
                }
            });
        } catch (Exception e) {
            L.e(TAG, "showDisplayFile error: " + e.getMessage());
        }
    }

    /**
     * Applies the device flip/rotation mode to a bitmap.
     */
    private Bitmap applyFlipToBitmap(Bitmap source, CameraFlipMode flipMode) {
        // Returns the same instance whenever nothing changes: null input, a null, CLOSE or
        // unhandled mode, or a failed createBitmap. Callers compare references to decide whether
        // the result must be recycled separately from the source.
        if (source == null || flipMode == null || flipMode == CameraFlipMode.CLOSE) {
            return source;
        }

        Matrix matrix = new Matrix();
        // Each transform pivots on the image center; createBitmap sizes the output to the
        // transformed bounds, so ROTATE90 and ROTATE270 swap width and height, turning 1920x1080
        // into 1080x1920.
        switch (flipMode) {
            case HORIZONTAL:
                matrix.setScale(-1f, 1f, source.getWidth() / 2f, source.getHeight() / 2f);
                break;
            case VERTICAL:
                matrix.setScale(1f, -1f, source.getWidth() / 2f, source.getHeight() / 2f);
                break;
            case ROTATE90:
                matrix.setRotate(90f, source.getWidth() / 2f, source.getHeight() / 2f);
                break;
            case ROTATE180:
                matrix.setRotate(180f, source.getWidth() / 2f, source.getHeight() / 2f);
                break;
            case ROTATE270:
                matrix.setRotate(270f, source.getWidth() / 2f, source.getHeight() / 2f);
                break;
            default:
                return source;
        }

        try {
            // The filter flag smooths pixels during rotation; a null result or an exception such
            // as running out of memory falls back to the untouched source.
            Bitmap flipped = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            return flipped != null ? flipped : source;
        } catch (Exception e) {
            L.e(TAG, "applyFlipToBitmap error: " + e.getMessage());
            return source;
        }
    }

    /** Fetches a decoded bitmap through Fresco, blocking up to 15 seconds. */
    private Bitmap fetchBitmapSync(String imageUrl) {
        // A null request means buildImageRequest could not turn the URL into a request, which the
        // callers treat as a failed fetch.
        ImageRequest request = buildImageRequest(imageUrl, false);
        if (request == null) return null;

        final Bitmap[] result = new Bitmap[1];
        // The latch turns Fresco's callback into a blocking call. countDown followed by await also
        // guarantees that this thread sees the bitmap written to result[0].
        final CountDownLatch latch = new CountDownLatch(1);

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(request, this);

        // CallerThreadExecutor runs the callbacks on whichever pipeline thread delivers the
        // result, not on the thread blocked in await below.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    // Copy so the bitmap outlives the Fresco reference
                    result[0] = bitmap.copy(bitmap.getConfig(), true);
                }
                // A null bitmap still counts down, leaving result[0] null so the caller sees a
                // failure.
                latch.countDown();
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                L.e(TAG, "fetchBitmapSync failed");
                latch.countDown();
            }
        }, CallerThreadExecutor.getInstance());

        try {
            // On timeout or interrupt, whatever result[0] holds is returned, normally null.
            latch.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            L.e(TAG, "fetchBitmapSync interrupted");
        }
        return result[0];
    }

    /** Builds an image request; the postprocessor is attached only when applyLiveFlip is set. */
    private ImageRequest buildImageRequest(String imageUrl, boolean applyLiveFlip) {
        try {
            if (imageUrl.startsWith("file://") || imageUrl.startsWith("/")) {
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(
                        Uri.parse(imageUrl.startsWith("/") ? "file://" + imageUrl : imageUrl));
                if (applyLiveFlip && postprocessor != null) {
                    builder.setPostprocessor(postprocessor);
                }
                return builder.build();
            }
            if (imageUrl.contains("@")) {
                int idx = imageUrl.lastIndexOf("@");
                String httpUrl = imageUrl.substring(0, idx);
                String key = imageUrl.substring(idx + 1);
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(httpUrl)).disableDiskCache();
                if (applyLiveFlip && postprocessor != null) {
                    builder.setPostprocessor(postprocessor);
                }
                return new DecryptImageRequest(builder, "AES", "AES/CBC/PKCS5Padding", key.getBytes());
            }
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
            if (applyLiveFlip && postprocessor != null) {
                builder.setPostprocessor(postprocessor);
            }
            return builder.build();
        } catch (Exception e) {
            // Any exception, including the NullPointerException a null URL causes, yields null
            // instead of propagating.
            L.e(TAG, "buildImageRequest error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Loads the image with Fresco, applying the device flip/rotation through the postprocessor.
     */
    private void loadImageWithFresco(String imageUrl) {
        L.d(TAG, "Loading image with Fresco - URL: " + imageUrl);

        if (imageView == null) {
            L.e(TAG, "Image view is null, cannot load image");
            return;
        }

        try {
            // Created once and reused; setMirror runs on every load so a flip setting changed
            // since the last image takes effect.
            if (postprocessor == null) {
                postprocessor = new CameraPostprocessor();
            }

            flipType = FlipUtils.getDeviceFlipType(deviceId);
            postprocessor.setMirror(flipType);

            L.d(TAG, "Flip type: " + flipType);

            // FlipUtils may return null options for a mode; then only the postprocessor acts on
            // the flip type.
            RotationOptions rotationOptions = FlipUtils.getRotateOptions(flipType);

            AnimatedZoomableControllerSupport controllerSupport = AnimatedZoomableControllerSupport.newInstance();
            if (controllerSupport != null) {
                controllerSupport.setMaxScaleFactor(3.0f);
            }

            // Check if the URL starts with file:// scheme or is a local file path
            if (imageUrl.startsWith("file://") || imageUrl.startsWith("/")) {
                // The three branches follow buildImageRequest's URL forms, but they always attach
                // the postprocessor and the rotation options, and each ends with the same view
                // setup.
                ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(
                    imageUrl.startsWith("/") ? Uri.parse("file://" + imageUrl) : Uri.parse(imageUrl))
                        .setPostprocessor(postprocessor);

                if (rotationOptions != null) {
                    requestBuilder.setRotationOptions(rotationOptions);
                }
                ImageRequest request = requestBuilder.build();

                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(imageView.getController())
                        .build();

                imageView.setAspectRatio(PIC_ASPECT_RATIO);
                if (controllerSupport != null) {
                    imageView.setZoomableController(controllerSupport);
                }
                imageView.setController(controller);
                imageView.setTapListener(new DoubleTapGestureListener(imageView));
                // A confirmed single tap calls toggleControlsVisibility and consumes the event by
                // returning true.
                imageView.setTapListener(new DoubleTapGestureListener(imageView) {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        L.d(TAG, "onSingleTapConfirmed triggered");
                        toggleControlsVisibility();
                        return true;
                    }
                });
            } else {
                // Encrypted image: the key follows the last '@'
                if (imageUrl.contains("@")) {
                    int index = imageUrl.lastIndexOf("@");
                    String httpUrl = imageUrl.substring(0, index);
                    String key = imageUrl.substring(index + 1);

                    L.d(TAG, "Loading encrypted image - URL: " + httpUrl);

                    // Same split as in buildImageRequest: the text before the last '@' is fetched
                    // with disk caching off, and the postprocessor still flips the decrypted
                    // image.
                    ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(httpUrl)).setPostprocessor(postprocessor).disableDiskCache();

                    if (rotationOptions != null) {
                        requestBuilder.setRotationOptions(rotationOptions);
                    }
                    ImageRequest request =new DecryptImageRequest(requestBuilder, "AES", "AES/CBC/PKCS5Padding", key.getBytes());

                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(imageView.getController())
                            .build();

                    imageView.setAspectRatio(PIC_ASPECT_RATIO);
                    if (controllerSupport != null) {
                        imageView.setZoomableController(controllerSupport);
                    }
                    imageView.setController(controller);
                    imageView.setTapListener(new DoubleTapGestureListener(imageView));
                    imageView.setTapListener(new DoubleTapGestureListener(imageView) {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            L.d(TAG, "onSingleTapConfirmed triggered");
                            toggleControlsVisibility();
                            return true;
                        }
                    });
                } else {
                    ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                            .setPostprocessor(postprocessor);

                    if (rotationOptions != null) {
                        requestBuilder.setRotationOptions(rotationOptions);
                    }
                    ImageRequest request = requestBuilder.build();

                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(imageView.getController())
                            .build();

                    imageView.setAspectRatio(PIC_ASPECT_RATIO);
                    if (controllerSupport != null) {
                        imageView.setZoomableController(controllerSupport);
                    }
                    imageView.setController(controller);
                    imageView.setTapListener(new DoubleTapGestureListener(imageView));
                    // Single tap toggles the controls
                    imageView.setTapListener(new DoubleTapGestureListener(imageView) {
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            L.d(TAG, "onSingleTapConfirmed triggered");
                            toggleControlsVisibility();
                            return true;
                        }
                    });
                }
            }

            L.d(TAG, "Image loaded with zoom support (max 3x) and rotation/flip processing");
        } catch (Exception e) {
            // Errors are logged with a stack trace only; callers get no signal that the load
            // failed.
            L.e(TAG, "Error loading image: " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Handles the download button.
     */
    private void onDownloadClick() {
        L.d(TAG, "Download button clicked");

        if (currentImageMessage == null) {
            L.e(TAG, "Cannot download image - currentImageMessage is null");
            return;
        }

        String imageUrl = getImageUrlFromMessage();
        if (imageUrl == null || imageUrl.isEmpty()) {
            L.e(TAG, "Cannot download image - imageUrl is null or empty");
            return;
        }

        // Hashing the URL with CLOSE gives a file name that does not depend on the device flip,
        // even though downloadImageWithFresco saves flipped pixels; share below mixes in the
        // current flip mode instead.
        String fileName = MD5Utils.str2md5(imageUrl + CameraFlipMode.CLOSE.toString()) + ".jpg";

        // DownloadUtil receives the name, the download path and a callback; the fetch starts only
        // inside that callback, posted to the UI thread so the dialog and the Fresco subscription
        // start there whatever thread runs the callback.
        DownloadUtil.INSTANCE.downloadCameraMedia(getActivity(), fileName, IPCCameraUtils.DOWNLOAD_PATH, cacheFilePath -> {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    showImageDownloadProgress();
                    downloadImageWithFresco(imageUrl, fileName, false); // isShare = false
                });
            }
            return Unit.INSTANCE;
        },true, null, null);
    }

    /**
     * Handles the share button.
     */
    private void onShareClick() {
        L.d(TAG, "Share button clicked");

        if (currentImageMessage == null) {
            L.e(TAG, "Cannot share image - currentImageMessage is null");
            return;
        }

        String imageUrl = getImageUrlFromMessage();
        if (imageUrl == null || imageUrl.isEmpty()) {
            L.e(TAG, "Cannot share image - imageUrl is null or empty");
            return;
        }

        // Mixing the current flip mode into the hash gives each mode its own name, so one image
        // shared under two flip settings maps to two files.
        String fileName = MD5Utils.str2md5(imageUrl + FlipUtils.getDeviceFlipType(deviceId).toString()) + ".jpg";

        L.d(TAG, "Calling ShareUtil.shareCameraMedia with fileName: " + fileName);
        // The first ShareUtil call receives a callback that downloads and saves the image;
        // downloadImageWithFresco then calls ShareUtil again with the same file name once the file
        // is written.
        ShareUtil.INSTANCE.shareCameraMedia(getActivity(), fileName, 
                cacheFilePath -> {
                    L.d(TAG, "ShareUtil cacheCallback triggered");
                    if (getActivity() != null) {
                        L.d(TAG, "Running downloadImageWithFresco for share on UI thread");
                        getActivity().runOnUiThread(() -> {
                            downloadImageWithFresco(imageUrl, fileName, true); // isShare = true
                        });
                    } else {
                        L.e(TAG, "Activity is null, cannot share image");
                    }
                    return Unit.INSTANCE;
                }, 
                true,
                null,
                null
        );
        L.d(TAG, "ShareUtil.shareCameraMedia call completed");
    }

    /**
     * Runs on the shared enhance thread and writes two files under DOWNLOAD_PATH: fileName holds
     * the flipped original and enhanced_<fileName> the flipped model output. The unflipped fetched
     * bitmap stays alive until near the end because the model input is written from it.
     */
    private void downloadImageWithEnhanced(String imageUrl, String fileName) {
        L.d(TAG, "downloadImageWithEnhanced, url=" + imageUrl);
        SmartImageQualityTTTStore store = siqStore;
        // Without a store nothing is fetched: the dialog closes and the fail toast appears.
        if (store == null) {
            postHideProgress(R.string.fail);
            return;
        }

        sEnhanceExecutor.execute(() -> {
            try {
                String downloadPath = IPCCameraUtils.DOWNLOAD_PATH;
                File dir = new File(downloadPath);
                if (!dir.exists()) dir.mkdirs();

                Bitmap bitmap = fetchBitmapSync(imageUrl);
                if (bitmap == null) {
                    L.e(TAG, "downloadImageWithEnhanced fetchBitmap failed");
                    postHideProgress(R.string.fail);
                    return;
                }

                CameraFlipMode deviceFlipMode = FlipUtils.getDeviceFlipType(deviceId);
                // The flipped copy is recycled right after saving, and only when it is a separate
                // instance, because the source bitmap is still needed below.
                Bitmap flippedBitmap = applyFlipToBitmap(bitmap, deviceFlipMode);

                // Save the original (flipped) image
                boolean originSaved = BitmapUtils.savePhotoToSDCard(flippedBitmap, downloadPath, fileName);
                // Recycle flippedBitmap if it's a new instance (when flip was applied)
                if (flippedBitmap != bitmap) {
                    flippedBitmap.recycle();
                }
                if (!originSaved) {
                    // The job ends early here, so the source bitmap is freed at this point instead
                    // of at the end.
                    bitmap.recycle();
                    L.e(TAG, "downloadImageWithEnhanced save original failed");
                    postHideProgress(R.string.fail);
                    return;
                }
                String originPath = downloadPath + "/" + fileName;

                AIFrameFeatureCacheModel aiCache = store.getAIFrameFeatureCache();
                String enhancedName = "enhanced_" + fileName;
                String enhancedPath = downloadPath + "/" + enhancedName;

                Bitmap cachedProcessed = null;
                if (getContext() != null) {
                    LruCache<String, Bitmap> cache = getProcessedCache(getContext());
                    cachedProcessed = cache.get(imageUrl);
                }

                int aiResult = -1;
                // A cached processed bitmap was flipped before it was stored, so it is written as
                // is and counts as success only if that save worked.
                if (cachedProcessed != null && !cachedProcessed.isRecycled()) {
                    // Reuse the cached enhanced bitmap
                    boolean enhancedSaved = BitmapUtils.savePhotoToSDCard(cachedProcessed, downloadPath, enhancedName);
                    aiResult = enhancedSaved ? 0 : -1;
                } else {
                    // Run the AI model on a copy of the unflipped bitmap
                    BitmapUtils.savePhotoToSDCard(bitmap, downloadPath, enhancedName);
                    // Without an AI cache, aiResult stays -1 and the UI step deletes the
                    // unprocessed enhanced file. Otherwise the model rewrites that file in place,
                    // and on success it is decoded, flipped and saved again under the same name.
                    if (aiCache != null) {
                        aiResult = store.handleImageWithAIModel(enhancedPath, aiCache);
                        L.i(TAG, "downloadImageWithEnhanced handleImageWithAIModel result=" + aiResult);
                        if (aiResult >= 0) {
                            Bitmap enhancedBitmap = BitmapFactory.decodeFile(enhancedPath);
                            if (enhancedBitmap != null) {
                                Bitmap finalEnhanced = applyFlipToBitmap(enhancedBitmap, deviceFlipMode);
                                BitmapUtils.savePhotoToSDCard(finalEnhanced, downloadPath, enhancedName);
                                if (finalEnhanced != enhancedBitmap) {
                                    finalEnhanced.recycle();
                                }
                                enhancedBitmap.recycle();
                            }
                        }
                    }
                }

                // Freed only now, after both the original save and the model input were written
                // from it.
                bitmap.recycle();

                if (getActivity() != null) {
                    int finalAiResult = aiResult;
                    // The original is always announced to the media scanner. The enhanced file is
                    // announced when aiResult is 0 or more and deleted when it is -1, and the save
                    // reminder toast appears in both cases.
                    getActivity().runOnUiThread(() -> {
                        hideImageDownloadProgress();
                        MediaScannerUtils scanner = new MediaScannerUtils(getActivity());
                        scanner.notifyAlbum(originPath, "image/jpg");
                        if (finalAiResult >= 0) {
                            scanner.notifyAlbum(enhancedPath, "image/jpg");
                        } else {
                            deleteFile(enhancedPath);
                        }
                        showToast(getContext() != null ? getContext().getString(R.string.ipc_save_photo_reminder) : "");
                    });
                }
            } catch (Exception e) {
                L.e(TAG, "downloadImageWithEnhanced error: " + e.getMessage());
                postHideProgress(R.string.fail);
            }
        });
    }

    /** Copies a file. */
    private void copyFile(String srcPath, String dstPath) {
        // Streams 8 KB chunks until read returns -1; errors are only logged, and the method
        // returns normally either way.
        try (FileInputStream fis = new FileInputStream(srcPath);
             FileOutputStream fos = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (Exception e) {
            L.e(TAG, "copyFile error: " + e.getMessage());
        }
    }

    /** Deletes a file. */
    private void deleteFile(String path) {
        try {
            File file = new File(path);
            // The delete result is not checked, and a missing file is a no-op.
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            L.e(TAG, "deleteFile error: " + e.getMessage());
        }
    }

    /** Deletes the _display.jpg files in the device's message cache directory. */
    private void cleanDisplayFiles() {
        try {
            String cacheDir = IPCCameraUtils.CACHE_PATH + deviceId + "/message";
            File dir = new File(cacheDir);
            if (!dir.exists()) return;
            File[] files = dir.listFiles();
            if (files == null) return;
            for (File f : files) {
                // Only names ending in _display.jpg are deleted, so other files in the directory,
                // and other devices' directories, are left alone.
                if (f.getName().endsWith("_display.jpg")) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            L.e(TAG, "cleanDisplayFiles error: " + e.getMessage());
        }
    }

    /**
     * Lets background jobs close the dialog and show a toast from a string resource id; nothing is
     * posted once the fragment has lost its activity.
     */
    private void postHideProgress(int toastResId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                hideImageDownloadProgress();
                if (getContext() != null) {
                    showToast(getContext().getString(toastResId));
                }
            });
        }
    }

    /**
     * Downloads the image through Fresco and saves it to the cache directory.
     *
     * @param imageUrl image URL
     * @param fileName name of the file to save
     * @param isShare  whether to share the image after saving
     */
    private void downloadImageWithFresco(String imageUrl, String fileName, boolean isShare) {
        L.d(TAG, "Downloading image with Fresco - url: " + imageUrl + ", fileName: " + fileName + ", isShare: " + isShare);
        ImageRequest request;

        // Built like buildImageRequest but never with the postprocessor, so the flip is applied to
        // the decoded bitmap below before saving.
        if (imageUrl.startsWith("file://") || imageUrl.startsWith("/")) {
            request = ImageRequestBuilder.newBuilderWithSource(imageUrl.startsWith("/") ? Uri.parse("file://" + imageUrl) : Uri.parse(imageUrl)).build();
        } else {
            if (imageUrl.contains("@")) {
                int index = imageUrl.lastIndexOf("@");
                String httpUrl = imageUrl.substring(0, index);
                String key = imageUrl.substring(index + 1);

                ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(httpUrl)).disableDiskCache();
                request = new DecryptImageRequest(requestBuilder, "AES","AES/CBC/PKCS5Padding", key.getBytes());
            } else {
                request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build();
            }
        }

        Fresco.newDraweeControllerBuilder().setImageRequest(request).build();

        // Fresco Step 1: prefetch to disk cache
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Both pipeline calls pass the activity as caller context; the decoded fetch is the one
        // whose result gets saved.
        imagePipeline.prefetchToDiskCache(request, getActivity());

        // Fresco Step 2: fetch the decoded image
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(request, getActivity());

        // UiThreadImmediateExecutorService runs the callbacks on the main thread, so the dialog
        // and toasts are touched directly; the flip and JPEG encoding also run there.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A null result closes the dialog without a toast.
                if (bitmap == null) {
                    L.e(TAG, "Downloaded bitmap is null");
                    hideImageDownloadProgress();
                    return;
                }

                L.d(TAG, "Image downloaded successfully, bitmap size: " + bitmap.getWidth() + "x" + bitmap.getHeight());

                CameraFlipMode saveFlipMode = FlipUtils.getDeviceFlipType(deviceId);
                // The decoded bitmap belongs to Fresco, so only a separate flipped copy is
                // recycled here.
                Bitmap saveBitmap = applyFlipToBitmap(bitmap, saveFlipMode);

                String cachePath = IPCCameraUtils.CACHE_PATH;
                // Saved under CACHE_PATH, not DOWNLOAD_PATH; CACHE_PATH/fileName is also the path
                // given to the media scanner below.
                boolean isSuccess = BitmapUtils.savePhotoToSDCard(saveBitmap, cachePath, fileName);
                if (saveBitmap != bitmap) {
                    saveBitmap.recycle();
                }

                hideImageDownloadProgress();

                if (isSuccess) {
                    L.d(TAG, "Image saved successfully to: " + cachePath + "/" + fileName);

                    if (isShare) {
                        // The same file name as the first share call, now backed by the saved
                        // file; this callback only logs.
                        ShareUtil.INSTANCE.shareCameraMedia(getActivity(), fileName, cacheFilePath -> {
                            L.d(TAG, "ShareUtil cacheCallback triggered for downloaded image");
                            return Unit.INSTANCE;
                        }, true, null, null);
                    } else {
                        // Notify the media scanner so the image appears in the album
                        MediaScannerUtils mediaScannerUtils = new MediaScannerUtils(getActivity());
                        mediaScannerUtils.notifyAlbum(cachePath + "/" + fileName, "image/jpg");
                        showToast(getContext() != null ? getContext().getString(R.string.ipc_save_photo_reminder) : "");
                    }
                } else {
                    L.e(TAG, "Failed to save image to: " + cachePath + "/" + fileName);
                    showToast(getContext() != null ? getContext().getString(R.string.fail) : "");
                }
            }

            @Override
            protected void onFailureImpl(@NonNull DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The failure cause is logged and the dialog closes, with no toast.
                L.e(TAG, "Failed to download image: " + dataSource.getFailureCause());
                hideImageDownloadProgress();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private void showToast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the download progress dialog.
     */
    private void showImageDownloadProgress() {
        if (getContext() == null) {
            return;
        }

        // The dialog view is created once and reused until hideImageDownloadProgress destroys it;
        // with cancel and progress text hidden, it acts as a plain busy indicator until a fetch
        // callback closes it.
        if (mDownloadProgressView == null) {
            mDownloadProgressView = new CloudProgressView(getContext());
        }

        mDownloadProgressView.isShowCancel(false);
        mDownloadProgressView.hideProgressText(true);
        mDownloadProgressView.showDialog();
    }

    /**
     * Hides the download progress dialog.
     */
    private void hideImageDownloadProgress() {
        // Destroying and nulling means the next show builds a new dialog, and a second hide call
        // does nothing.
        if (mDownloadProgressView != null) {
            mDownloadProgressView.onDestroy();
            mDownloadProgressView = null;
        }
    }

    /**
     * Sets the fullscreen state; the fullscreen button is hidden while in fullscreen.
     */
    public void setFullscreen(boolean fullscreen) {
        // Acts only on a change; the state is stored even without a view, but the button is
        // updated only while it exists.
        if (this.isFullscreen != fullscreen) {
            this.isFullscreen = fullscreen;
            L.d(TAG, "Fullscreen state set to: " + fullscreen);

            if (fullscreenButton != null) {
                fullscreenButton.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Toggles the visibility of the controls.
     */
    private void toggleControlsVisibility() {
        // Flips the flag that updateControlContainerVisibility also reads. The bottom bars follow
        // it directly, while the center container also needs two or more items: with one item, a
        // tap that shows the controls still leaves the container GONE.
        areControlsVisible = !areControlsVisible;

        int visibility = areControlsVisible ? View.VISIBLE : View.GONE;

        if (centerControlContainer != null) {
            // The center container is shown only when there is more than one preview item
            if (areControlsVisible && previewDataCount > 1) {
                centerControlContainer.setVisibility(View.VISIBLE);
            } else {
                centerControlContainer.setVisibility(View.GONE);
            }
        }

        if (leftBottomControls != null) {
            leftBottomControls.setVisibility(visibility);
        }
        if (rightBottomControls != null) {
            rightBottomControls.setVisibility(visibility);
        }

        L.d(TAG, "Controls visibility toggled to: " + areControlsVisible);
    }
}
