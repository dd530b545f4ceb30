/*
 * Shows the messages of one AI protect group as a list and plays the selected message's media in a
 * player fragment placed above the list. onCreate reads the intent extras, builds the views,
 * creates the presenter and requests data. The presenter callback fills the adapter on the UI
 * thread and auto-selects the first message that has preview media. Item clicks and the player's
 * previous and next buttons all go through selectMessageAndPlay, which adds the player fragment on
 * first use and resets it when the device id changes. Fullscreen and rotation callbacks hide or
 * restore the non-player views around the shared fields currentPlayingMessage,
 * currentPlayingDevId, isFragmentVisible and containerMetrics.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.adapter.NewMessageCenterMessageAdapter;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment.MediaPlayerFragmentContainer;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter.AiProtectPresenter;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.FragmentContainerManager;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.FullscreenUtils;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.NmcMediaUtils;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.TouchInterceptorLayout;
import com.calverex.smart.ipc.messagecenter.utils.ThingCameraTheme;
import com.calverex.smart.ipc.messagecenter.utils.TypeParseUtil;

import java.util.List;

public class AiProtectMessageActivity extends BaseCameraActivity implements MediaPlayerFragmentContainer.OnFragmentClickEventListener {

    private static final String TAG = "AiProtectMessageActivity";
    /**
     * Width-to-height ratio for the portrait player area, so the height is width / 1.777…; for
     * example, a 1080 px wide screen gives Math.round(607.5) = 608 px.
     */
    private static final float FRAGMENT_CONTAINER_ASPECT_RATIO = 16f / 9f;
    /**
     * Clicks that arrive less than 300 ms after the last accepted click are dropped in
     * handleMessageItemClick.
     */
    private static final long MESSAGE_ITEM_CLICK_DEBOUNCE_INTERVAL = 300L;

    private FrameLayout fragmentContainer;
    private TouchInterceptorLayout touchInterceptorLayout;

    private TextView titleEditTxt;
    private TextView emptyTxt;
    private FrameLayout titleFl;

    private RecyclerView mRecycleView;
    private NewMessageCenterMessageAdapter mMessageAdapter;

    private AiProtectPresenter presenter;
    private MediaPlayerFragmentContainer mediaPlayerContainer;

    private String groupId;
    private String initialTitle;
    private String timeZone;
    private String currentPlayingDevId;
    /**
     * Message whose media is currently shown. It is null after a text-only selection, and then
     * navigateMessage does nothing.
     */
    private CameraMessageBean currentPlayingMessage;
    /**
     * Replaced by the value that FragmentContainerManager.showMediaAreaWithAiMessage returns, and
     * passed to handleConfigurationChange on rotation.
     */
    private FragmentContainerManager.ContainerMetrics containerMetrics = new FragmentContainerManager.ContainerMetrics();
    /**
     * Holds the makeMediaType result for the shown message and falls back to 103, the same value
     * given to MediaPlayerFragmentContainer.newInstance, when text is selected.
     */
    private int currentFragmentType = 103;
    /**
     * Mirrors whether touchInterceptorLayout is visible, and is set only in
     * toggleFragmentVisibility.
     */
    private boolean isFragmentVisible = false;
    private long lastMessageItemClickTime = 0L;

    /**
     * Left empty: the device id used on this screen is derived from each message in
     * selectMessageAndPlay.
     */
    @Override
    protected void checkDevId() {

    }

    @Override
    protected String getPageName() {
        // A null or empty title extra falls back to "AI Protect", the same fallback initToolbar
        // uses.
        if (!TextUtils.isEmpty(initialTitle)) {
            return initialTitle;
        }
        return "AI Protect";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_denfen_message);
        L.d(TAG, "onCreate");
        FullscreenUtils.hideNavigationBar(this);

        // Order matters: initToolbar reads initialTitle, the presenter needs groupId and timeZone,
        // and requestData's callbacks use the adapter created in initUI.
        getBundleData();
        initUI();
        initPresenter();
        initFragments();
        requestData();
    }

    private void getBundleData() {
        // Each extra is null when absent; the title is checked with TextUtils.isEmpty before use.
        groupId = getIntent().getStringExtra("groupId");
        timeZone = getIntent().getStringExtra("timeZone");
        initialTitle = getIntent().getStringExtra("title");
        L.d(TAG, "getBundleData - groupId: " + groupId + ", timeZone: " + timeZone);
    }

    private void initPresenter() {
        presenter = new AiProtectPresenter(groupId, timeZone);
    }

    private void initUI() {
        boolean isOldTheme = CameraUIThemeUtils.getCurrentThemeResId() == R.style.oldCameraTheme;
        ThingCameraTheme.setTheme(isOldTheme);

        findViews();
        initToolbar();
        initRecyclerView();
        applyFragmentContainerAspectRatio();
    }

    /**
     * Hides the sections of the shared layout that this screen does not use. Each lookup is
     * null-checked, so an id missing from the layout is simply skipped.
     */
    private void findViews() {
        titleFl = findViewById(R.id.title_fl);
        titleEditTxt = findViewById(R.id.tb_title_view);
        mRecycleView = findViewById(R.id.camera_more_motion_rv);
        emptyTxt = findViewById(R.id.empty_tv);
        fragmentContainer = findViewById(R.id.fragment_container);
        FullscreenUtils.showStatusBar(this, fragmentContainer);
        touchInterceptorLayout = findViewById(R.id.touch_interceptor_layout);

        View navigationItemLl = findViewById(R.id.navigation_item_ll);
        if (navigationItemLl != null) {
            navigationItemLl.setVisibility(View.GONE);
        }
        View editModeBottomBar = findViewById(R.id.edit_mode_bottom_bar);
        if (editModeBottomBar != null) {
            editModeBottomBar.setVisibility(View.GONE);
        }
        View birdRecognitionFab = findViewById(R.id.bird_recognition_fab);
        if (birdRecognitionFab != null) {
            birdRecognitionFab.setVisibility(View.GONE);
        }
        View calendarBackgroundOverlay = findViewById(R.id.calendar_background_overlay);
        if (calendarBackgroundOverlay != null) {
            calendarBackgroundOverlay.setVisibility(View.GONE);
        }
        View smartCalendar = findViewById(R.id.smart_calendar);
        if (smartCalendar != null) {
            smartCalendar.setVisibility(View.GONE);
        }
        View messageCenterClassifyLayout = findViewById(R.id.message_center_classify_layout);
        if (messageCenterClassifyLayout != null) {
            messageCenterClassifyLayout.setVisibility(View.GONE);
        }
        View ivCollectionEdit = findViewById(R.id.iv_collection_edit);
        if (ivCollectionEdit != null) {
            ivCollectionEdit.setVisibility(View.GONE);
        }
        View tvTitleCancel = findViewById(R.id.tv_title_cancel);
        if (tvTitleCancel != null) {
            tvTitleCancel.setVisibility(View.GONE);
        }
        View messagePreviewContainer = findViewById(R.id.message_preview_container);
        if (messagePreviewContainer != null) {
            messagePreviewContainer.setVisibility(View.GONE);
        }
        View ivCollapseArrow = findViewById(R.id.iv_collapse_arrow);
        if (ivCollapseArrow != null) {
            ivCollapseArrow.setVisibility(View.GONE);
        }
        View messageCenterRefreshLayout = findViewById(R.id.message_center_refresh_layout);
        // The refresh layout is disabled rather than hidden.
        if (messageCenterRefreshLayout != null) {
            messageCenterRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Called from initUI after findViews, so titleEditTxt and titleFl are already bound. The
     * toolbar's navigation icon routes to onBackPressed.
     */
    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_top_view);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }

        if (titleEditTxt != null) {
            String title = !TextUtils.isEmpty(initialTitle) ? initialTitle : "AI Protect";
            titleEditTxt.setText(title);
        }

        if (titleFl != null) {
            boolean isWhiteTheme = CameraUIThemeUtils.getCurrentThemeResId() == R.style.oldCameraTheme;
            // Old theme gets a white title bar; any other theme gets black.
            int bgColor = isWhiteTheme ? Color.WHITE : Color.BLACK;
            titleFl.setBackgroundColor(bgColor);
        }
    }

    private void initRecyclerView() {
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mMessageAdapter = new NewMessageCenterMessageAdapter(this, "", new NewMessageCenterMessageAdapter.OnItemClickListener() {
            @Override
            public void onClick(CameraMessageBean messageBean) {
                // Every list tap goes through the debounced handler rather than straight to
                // playback.
                handleMessageItemClick(messageBean);
            }
        }, true);
        mMessageAdapter.isAiDenfenMessage(true);
        mMessageAdapter.setScreenSize(getScreenWidth(), getScreenHeight());
        mRecycleView.setAdapter(mMessageAdapter);
        // Re-anchor the similarity label to the right of the message text in each attached item
        mRecycleView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                TextView mTvMsgContent = view.findViewById(R.id.tv_msg_content_new);
                TextView mTvSimilarity = view.findViewById(R.id.tv_similarity_value);
                if (mTvMsgContent != null && mTvSimilarity != null){
                    // The layout-params cast below needs a ConstraintLayout parent, so other item
                    // layouts are left untouched.
                    if (!(mTvMsgContent.getParent() instanceof ConstraintLayout)){
                        return;
                    }
                    mTvSimilarity.setGravity(Gravity.END);
                    mTvSimilarity.setEllipsize(TextUtils.TruncateAt.END);
                    mTvSimilarity.setMaxLines(1);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTvSimilarity.getLayoutParams();
                    params.startToEnd = R.id.tv_msg_content_new;
                    // Width 0 with startToEnd makes the label span from the end of the message
                    // text to its own end constraint, and the single ellipsized line keeps long
                    // values from wrapping.
                    params.width = 0;
                    // Converts 16 dp to pixels; at density 3.0 the start margin is 48 px.
                    params.setMarginStart((int) (16 * getResources().getDisplayMetrics().density));
                    mTvSimilarity.setLayoutParams(params);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {

            }
        });
    }

    private void requestData() {
        // The callbacks may arrive off the main thread, so both post their view work with
        // runOnUiThread. A load failure shows the same empty state as an empty result.
        presenter.fetchData(new AiProtectPresenter.Callback() {
            @Override
            public void onDataLoaded(List<CameraMessageBean> messages, int dataType) {
                runOnUiThread(() -> updateMessageList(messages));
            }

            @Override
            public void onDataLoadFailed(Exception exception) {
                runOnUiThread(() -> handleEmptyList());
            }
        });
    }

    private void updateMessageList(List<CameraMessageBean> messages) {
        // A null or empty list shows the empty text and hides the player.
        if (messages == null || messages.isEmpty()) {
            handleEmptyList();
            return;
        }
        emptyTxt.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.VISIBLE);
        mMessageAdapter.updateData(messages);

        // Only the first message with preview media is auto-played; for [text, video, text] index
        // 1 is selected and played.
        int firstMediaIndex = findFirstMediaIndex(messages);
        if (firstMediaIndex >= 0) {
            selectMessageAndPlay(messages.get(firstMediaIndex), firstMediaIndex);
        }
    }

    private void handleEmptyList() {
        emptyTxt.setVisibility(View.VISIBLE);
        mRecycleView.setVisibility(View.GONE);
        // Also hides the player area and clears the adapter selection.
        toggleFragmentVisibility(false);
    }

    private void handleMessageItemClick(CameraMessageBean messageBean) {
        // The timestamp is stored before the null and index checks, so even a click that is then
        // ignored starts a new window. With clicks at 1000, 1250 and 1350 ms, the second is
        // dropped and the third passes.
        long now = System.currentTimeMillis();
        if (now - lastMessageItemClickTime < MESSAGE_ITEM_CLICK_DEBOUNCE_INTERVAL) {
            return;
        }
        lastMessageItemClickTime = now;

        if (messageBean == null) {
            return;
        }
        // The position comes from presenter.getMessages() and is used as the adapter position.
        int position = presenter.getMessages().indexOf(messageBean);
        if (position == -1) {
            return;
        }

        // Tapping the row that is already selected and playing the same message id does nothing,
        // which avoids restarting the media.
        if (mMessageAdapter.getSelectedPosition() == position &&
            currentPlayingMessage != null &&
            messageBean.getId() != null &&
            messageBean.getId().equals(currentPlayingMessage.getId())) {
            return;
        }

        selectMessageAndPlay(messageBean, position);
    }

    private void selectMessageAndPlay(CameraMessageBean messageBean, int position) {
        if (messageBean == null) {
            return;
        }

        mMessageAdapter.setSelectedPosition(position);
        // For a message without preview media, hideMediaAreaForText hides the player and resets
        // the adapter selection, so the highlight set just above is cleared.
        if (!hasPreviewMedia(messageBean)) {
            hideMediaAreaForText();
            return;
        }

        String devId = AiProtectPresenter.getAiProtectDevId(messageBean);
        // The player fragment is created on the first media message with a non-empty device id.
        // setupMediaVC records that id, so the reset branch below is skipped for that same device.
        if (mediaPlayerContainer == null && !TextUtils.isEmpty(devId)) {
            setupMediaVC(devId);
            mMessageAdapter.setFlipType(presenter.getFlipModeForDevId(devId));
        }

        // Switching to a message from another device resets the existing player to that device and
        // reloads the flip mode used by the adapter.
        if (!TextUtils.isEmpty(devId) && !devId.equals(currentPlayingDevId)) {
            if (mediaPlayerContainer != null) {
                mediaPlayerContainer.resetWithDeviceId(devId);
                currentPlayingDevId = devId;
                CameraFlipMode flipMode = presenter.getFlipModeForDevId(devId);
                mMessageAdapter.setFlipType(flipMode);
            }
        }

        showMediaArea();
        showMediaInfo(messageBean);
    }

    private void setupMediaVC(String devId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Starts with the same fallback type 103 that currentFragmentType uses.
        mediaPlayerContainer = MediaPlayerFragmentContainer.newInstance(103, devId);
        mediaPlayerContainer.setFragmentClickEventListener(this);
        mediaPlayerContainer.setShouldHideNavigationButtons(true);

        // commitNowAllowingStateLoss attaches the fragment synchronously, so showMediaInfo can
        // call showMedia right after, and it does not throw if the state is already saved.
        fragmentManager.beginTransaction()
                .add(R.id.fragment_container, mediaPlayerContainer, "media_player_container")
                .commitNowAllowingStateLoss();

        currentPlayingDevId = devId;
    }

    private void showMediaArea() {
        if (!isFragmentVisible) {
            toggleFragmentVisibility(true);
        }
        // By this point isFragmentVisible is true. The returned metrics are kept for later
        // configuration changes.
        containerMetrics = FragmentContainerManager.showMediaAreaWithAiMessage(
                fragmentContainer, touchInterceptorLayout, containerMetrics, isFragmentVisible);
    }

    private void showMediaInfo(CameraMessageBean messageBean) {
        // If no player fragment exists yet, for example because the device id was empty, nothing
        // is shown and currentPlayingMessage keeps its previous value.
        if (messageBean == null || mediaPlayerContainer == null){
            return;
        }

        mediaPlayerContainer.showMedia(messageBean);
        toggleFragmentVisibility(true);
        currentFragmentType = TypeParseUtil.INSTANCE.makeMediaType(messageBean);
        currentPlayingMessage = messageBean;
    }

    private void hideMediaAreaForText() {
        if (mediaPlayerContainer != null) {
            // Stops playback before the area is hidden so media does not keep running out of view.
            mediaPlayerContainer.stopCurrentMedia();
        }
        toggleFragmentVisibility(false);
        currentFragmentType = 103;
        currentPlayingMessage = null;
    }

    private void toggleFragmentVisibility(boolean visible) {
        touchInterceptorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        isFragmentVisible = visible;
        // Hiding the player also clears the list highlight; showing it leaves the selection alone.
        if (!visible) {
            mMessageAdapter.resetSelection();
        }
    }

    private boolean hasPreviewMedia(CameraMessageBean message) {
        return NmcMediaUtils.hasPreviewMedia(message);
    }

    private int findFirstMediaIndex(List<CameraMessageBean> messages) {
        if (messages == null || messages.isEmpty()) {
            return -1;
        }
        // Returns the first index whose message has preview media, or -1 when none does.
        for (int i = 0; i < messages.size(); i++) {
            if (hasPreviewMedia(messages.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private void applyFragmentContainerAspectRatio() {
        if (fragmentContainer == null) {
            return;
        }
        // Posted so it runs after layout. It is skipped while finishing, in landscape, or when the
        // width or height comes out as 0 or less; for example, a 720 px width gives a 405 px
        // height.
        fragmentContainer.post(() -> {
            if (isFinishing()) {
                return;
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return;
            }
            int width = getScreenWidth();
            if (width <= 0) {
                return;
            }
            int targetHeight = Math.round(width / FRAGMENT_CONTAINER_ASPECT_RATIO);
            if (targetHeight <= 0) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = fragmentContainer.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            // The layout params are written back only when the height changes, avoiding a needless
            // relayout.
            if (layoutParams.height != targetHeight) {
                layoutParams.height = targetHeight;
                fragmentContainer.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onEnterFullscreen() {
        FullscreenUtils.enterFullscreen(this, fragmentContainer, touchInterceptorLayout, R.id.title_fl);
        // Hides the title and list while the player takes the screen.
        setNonPlayerViewsVisibility(View.GONE);
    }

    @Override
    public void onExitFullscreen() {
        FullscreenUtils.exitFullscreen(this, fragmentContainer, touchInterceptorLayout, R.id.title_fl);
        setNonPlayerViewsVisibility(View.VISIBLE);
        // The ratio is reapplied because the fullscreen exit may leave the container at another
        // height.
        applyFragmentContainerAspectRatio();
    }

    @Override
    public void onPlaybackStateChanged(boolean isPlaying) {
        L.d(TAG, "onPlaybackStateChanged: " + isPlaying);
    }

    @Override
    public void onPreviousClicked() {
        navigateMessage(-1);
    }

    @Override
    public void onNextClicked() {
        navigateMessage(1);
    }

    /**
     * direction is -1 for previous and +1 for next. The current index is found with indexOf on
     * presenter.getMessages(), and a target outside the list, such as previous at index 0, is
     * ignored.
     */
    private void navigateMessage(int direction) {
        if (currentPlayingMessage == null) {
            return;
        }

        List<CameraMessageBean> messages = presenter.getMessages();
        int currentIndex = messages.indexOf(currentPlayingMessage);
        if (currentIndex < 0) {
            return;
        }

        int targetIndex = currentIndex + direction;
        if (targetIndex >= 0 && targetIndex < messages.size()) {
            CameraMessageBean targetMessage = messages.get(targetIndex);
            // A text-only neighbour is also selected this way, which hides the player.
            selectMessageAndPlay(targetMessage, targetIndex);
            // Scrolls so the newly selected row is visible in the list.
            mRecycleView.scrollToPosition(targetIndex);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // FullscreenUtils decides from the new configuration whether the player is now fullscreen,
        // and the result drives which views are shown.
        boolean isFullscreen = FullscreenUtils.handleConfigurationChange(
                this, newConfig, fragmentContainer, containerMetrics,
                touchInterceptorLayout, R.id.title_fl);

        FullscreenUtils.hideNavigationBar(this);
        setNonPlayerViewsVisibility(isFullscreen ? View.GONE : View.VISIBLE);

        // The portrait height is restored only when not fullscreen; the posted task also skips
        // landscape.
        if (!isFullscreen) {
            applyFragmentContainerAspectRatio();
        }
    }

    /**
     * GONE hides the title, list and empty text. Any other value restores the title and shows
     * either the list or the empty text, depending on whether the presenter has messages, so the
     * empty state survives fullscreen round trips.
     */
    private void setNonPlayerViewsVisibility(int visibility) {
        if (titleFl != null) {
            titleFl.setVisibility(visibility);
        }

        if (visibility == View.GONE) {
            if (mRecycleView != null) {
                mRecycleView.setVisibility(View.GONE);
            }
            if (emptyTxt != null) {
                emptyTxt.setVisibility(View.GONE);
            }
        } else {
            boolean shouldShowEmpty = presenter == null ||
                                     presenter.getMessages() == null ||
                                     presenter.getMessages().isEmpty();
            if (mRecycleView != null){
                mRecycleView.setVisibility(shouldShowEmpty ? View.GONE : View.VISIBLE);
            }
            if (emptyTxt != null){
                emptyTxt.setVisibility(shouldShowEmpty ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy");
    }

    private void initFragments() {
    }
}
