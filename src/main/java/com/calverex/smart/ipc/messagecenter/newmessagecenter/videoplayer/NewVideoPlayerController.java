/*
 * Provides a bottom video control bar whose SeekBar reports seek gestures to a
 * MediaPlayerControlImpl and shows a floating mm:ss label above the thumb while dragging. Touches
 * anywhere on the bar container are re-mapped onto the SeekBar, so the whole strip acts as a drag
 * zone. Each drag runs onStartTrackingTouch, then onProgressChanged for each user move, then
 * onStopTrackingTouch. These send START, SLIDING and END to the callback, swap in larger dragging
 * drawables and then restore them. Playback updates from outside come through setProgressBar,
 * which is ignored while mIsDragging or mState marks a drag, so player ticks do not pull the thumb
 * from under the finger.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NewVideoPlayerController extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private static final String TAG = "VideoPlayerController";

    /**
     * Optional listener set through setMediaControl; every use checks for null, so the bar still
     * works without one but reports nothing.
     */
    private MediaPlayerControlImpl mMediaControl;
    private SeekBar mProgressSeekBar;
    private LinearLayout videoOperaLl;
    private TextView mDragTimeHint;

    /**
     * Becomes START when a drag begins, SLIDING on each user move, END briefly at release, then
     * null; null between drags is what lets setProgressBar apply updates again.
     */
    private VideoProgressState mState;
    private boolean mIsDragging = false;
    /**
     * Progress cached during the current drag; onStopTrackingTouch sends this value with END
     * rather than re-reading the SeekBar.
     */
    private int mLastProgress = 0;

    public NewVideoPlayerController(Context context) {
        super(context);
        initView(context);
    }

    public NewVideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewVideoPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout must contain the three ids looked up here, because initData and every later
     * method dereference these views.
     */
    private void initView(Context context) {
        inflate(context, R.layout.new_video_player_controller, this);
        videoOperaLl = (LinearLayout) findViewById(R.id.video_opera_ll);
        mProgressSeekBar = findViewById(R.id.media_controller_progress);
        mDragTimeHint = findViewById(R.id.drag_time_hint);

        initData();
    }

    private void initData() {

        mProgressSeekBar.setOnSeekBarChangeListener(this);
        setCustomProgressBarStyle();
        setSeekBarPadding();
        // hotzone拖动时间轴
        registerSeekBarHotZone(videoOperaLl);
    }

    /**
     * 当触点落在 videoOperaLl（即你屏幕底部控制区域）时，系统不会把 MotionEvent 发给 SeekBar，而是触发了点击事件。
     * @param hotZone 底部区域
     */
    private void registerSeekBarHotZone(View hotZone) {
        if (hotZone == null) {
            return;
        }
        hotZone.setOnTouchListener((v, ev) -> forwardTouchToSeekBar(v, ev));
    }

    /**
     * 判断当前是否允许 SeekBar 被拖拽。
     * 先确认对象存在，再检查 isShown() 和 isEnabled() 两个基础可见性、可用性状态。
     * @return
     */
    public boolean isSeekBarInteractive() {
        return mProgressSeekBar != null
                && mProgressSeekBar.isShown()
                && mProgressSeekBar.isEnabled();
    }

    /**
     *  转发触摸事件到 SeekBar
     *  触摸事件转换到 SeekBar 上
     * @param source 底部区域触发
     * @param ev MotionEvent
     * @return boolean
     */
    public boolean forwardTouchToSeekBar(View source, MotionEvent ev) {
        // Returning false leaves the touch unconsumed by the bar container when the SeekBar is
        // hidden or disabled.
        if (!isSeekBarInteractive()) {
            return false;
        }

        // Both screen positions are read on each event, so the mapping stays correct if either
        // view moves between touches.
        int[] sourceLocation = new int[2];
        int[] seekBarLocation = new int[2];
        source.getLocationOnScreen(sourceLocation);
        mProgressSeekBar.getLocationOnScreen(seekBarLocation);

        // The incoming event belongs to the dispatcher, so a copy is shifted and then recycled
        // after dispatch. Example: bar at screen (0,1000) and SeekBar at (40,990) give an offset
        // of (-40,10), so a touch at x=100 on the bar becomes x=60 on the SeekBar.
        MotionEvent event = MotionEvent.obtain(ev);
        event.offsetLocation(sourceLocation[0] - seekBarLocation[0],
                sourceLocation[1] - seekBarLocation[1]);


        // Y is pinned to the track's vertical middle, so a touch above or below the thin track
        // still counts as a hit and only the horizontal position matters.
        event.setLocation(event.getX(), mProgressSeekBar.getHeight() / 2f);
        // 走 SeekBar 本身的 onTouchEvent 和 ViewParent 的回调逻辑
        boolean handled = mProgressSeekBar.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    private void setCustomProgressBarStyle() {
        if (mProgressSeekBar != null) {
            mProgressSeekBar.setProgressDrawable(getContext().getResources()
                    .getDrawable(R.drawable.new_center_video_player_progressbar));
            mProgressSeekBar.setThumb(getContext().getResources()
                    .getDrawable(R.drawable.new_center_video_player_progress_thumb));
            // Keeps the progress track drawn continuously under the thumb instead of leaving a gap
            // around it.
            mProgressSeekBar.setSplitTrack(false);
        }
    }

    private void setSeekBarPadding() {
        if (mProgressSeekBar == null) return;

        // 加载拖动状态下的大号thumb
        Drawable bigThumb = ContextCompat.getDrawable(getContext(), R.drawable.new_center_video_player_progress_big_thumb);
        // Falls back to 20dp when the big thumb is missing or reports no size; at density 3.0 that
        // is 60px.
        int pw = 0;
        int ph = 0;
        if (bigThumb != null) {
            pw = bigThumb.getIntrinsicWidth();
            ph = bigThumb.getIntrinsicHeight();
        }

        // 兜底处理，避免为负数或为0
        float density = getContext().getResources().getDisplayMetrics().density;
        if (ph <= 0) {
            ph = (int) (20.0f * density);
        }
        if (pw <= 0) {
            pw = (int) (20.0f * density);
        }

        // 为大号thumb预留空间：顶部留出一半高度，右侧留出一半宽度
        int paddingLeft = 0;
        // Example: a 60x60px big thumb gives 30px top and 30px right padding, enough room for the
        // half of the enlarged thumb that sticks out at full progress.
        int paddingRight = pw / 2;
        int paddingTop = ph / 2;
        int paddingBottom = 0;

        mProgressSeekBar.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // Clipping is turned off on this view and the bar container so the enlarged thumb and hint
        // can draw outside their parents' bounds.
        if (videoOperaLl != null) {
            videoOperaLl.setClipChildren(false);
            videoOperaLl.setClipToPadding(false);
        }
        setClipChildren(false);
        setClipToPadding(false);

        // Runs last so that, at progress 0, it clears the thumb that setCustomProgressBarStyle
        // just set.
        updateThumbOffset(mProgressSeekBar.getProgress());
    }

    /**
     * Reset thumb offset and hide the thumb when at 0
     */
    private void updateThumbOffset(int progress) {
        if (mProgressSeekBar == null) return;

        // Hide thumb when progress is exactly 0
        if (progress == 0) {
            // With a null thumb nothing is drawn at the start of the track; any positive progress
            // reloads the normal thumb.
            mProgressSeekBar.setThumb(null);
            L.d(TAG, "Progress is 0, hiding thumb by setting to null");
        } else {
            // Show thumb when progress > 0, with zero offset
            Drawable thumb = ContextCompat.getDrawable(getContext(), R.drawable.new_center_video_player_progress_thumb);
            mProgressSeekBar.setThumb(thumb);
            mProgressSeekBar.setThumbOffset(0);
            L.d(TAG, "Progress > 0, showing thumb");
        }
    }

    /**
     * Overload taking a color int; it colors only the bar container, not this frame.
     */
    public void setBackground(int color) {
        videoOperaLl.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 在seekbar回调调用之前，不一定是OnTouch  可能是键盘、无障碍服务或代码设置触发，直接在系统中改变了thumb位置
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        L.d(TAG, "onProgressChanged - progress: " + progress + ", isFromUser: " + fromUser + ", isDragging: " + mIsDragging);

        // Only user-driven changes are forwarded, so the setProgress calls in setProgressBar and
        // forceSetProgress (fromUser false) never echo back to the media control.
        if (fromUser && mMediaControl != null) {
            mState = VideoProgressState.SLIDING;
            mLastProgress = progress;  // Always cache the current progress
            mMediaControl.onProgress(VideoProgressState.SLIDING, progress);

            // Update time hint position during sliding
            updateHintPosition(seekBar);

            // Update hint text if it's visible
            if (mDragTimeHint != null && mDragTimeHint.getVisibility() == View.VISIBLE) {
                String timeText = formatPlayTime(progress);
                mDragTimeHint.setText(timeText);
            }
        }
    }

    /**
     * 触发自 SeekBar 进入 "拖动状态" 的入口
     * 开始拖动thumb
     * @param seekBar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        L.d(TAG, "onStartTrackingTouch - start dragging");

        // Stops ancestors such as scroll or paging containers from taking over the gesture
        // mid-drag; released again in onStopTrackingTouch.
        if (seekBar.getParent() != null) {
            seekBar.getParent().requestDisallowInterceptTouchEvent(true);
        }

        mIsDragging = true;
        mState = VideoProgressState.START;
        mLastProgress = seekBar.getProgress();
        if (mMediaControl != null) {
            mMediaControl.onProgress(VideoProgressState.START, mLastProgress);
        }
        // 切换为拖动状态下的大号thumb
        seekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.new_center_video_player_progress_big_thumb));
        seekBar.setThumbOffset(0);

        seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_center_video_player_progressbar_dragging));
        seekBar.invalidate();
        // The hint must be made visible first, because updateHintPosition returns early for a
        // hidden hint and re-posts itself until the label has a measured width.
        showDragTimeHint(true, mLastProgress);
        // 更新时间文本位置（拖动逻辑放到UI渲染后执行）
        updateHintPosition(seekBar);

    }

    /**
     * 结束拖动，手指抬起
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        L.d(TAG, "onStopTrackingTouch - end dragging, final progress: " + mLastProgress);

        if (seekBar.getParent() != null) {
            seekBar.getParent().requestDisallowInterceptTouchEvent(false);
        }

        mIsDragging = false;
        mState = VideoProgressState.END;

        if (mMediaControl != null) {
            // Ensure we always send the last cached progress value when stopping tracking
            L.d(TAG, "Sending final progress to media control: " + mLastProgress);
            mMediaControl.onProgress(VideoProgressState.END, mLastProgress);
        }
        // Clearing the state right after END reopens setProgressBar to playback updates.
        mState = null;

        // 恢复为正常状态下的小号 thumb
        Drawable thumb = ContextCompat.getDrawable(getContext(), R.drawable.new_center_video_player_progress_thumb);

        seekBar.setThumb(thumb);
        // Overrides the thumb set just above when the final progress is 0, hiding it as at
        // startup.
        updateThumbOffset(mLastProgress);

        seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_center_video_player_progressbar));
        seekBar.invalidate();
        showDragTimeHint(false, 0);
    }

    public void setProgressMax(int max) {
        if (mProgressSeekBar != null) {
            mProgressSeekBar.setMax(max);
            L.d(TAG, "Progress max set to: " + max);
        }
    }

    public int getProgressMax() {
        return mProgressSeekBar != null ? mProgressSeekBar.getMax() : 0;
    }

    public int getCurrentProgress() {
        return mProgressSeekBar != null ? mProgressSeekBar.getProgress() : 0;
    }

    /**
     * 只有当 用户没有拖动、当前状态不是SLIDING或START（即不是正在进度条拖动阶段），才允许外部设置进度。
     * 否则这次设置会被忽略，这是防止界面“闪烁”或“跳动”的关键。
     * @param progress
     * @param secondaryProgress
     */
    public void setProgressBar(int progress, int secondaryProgress) {
        // A START or SLIDING state also blocks updates, which covers moves that arrive before or
        // without onStartTrackingTouch clearing the flag.
        if (mIsDragging || mState == VideoProgressState.SLIDING || mState == VideoProgressState.START) {
            L.d(TAG, "Skipping progress update during dragging - current: " +
                    (mProgressSeekBar != null ? mProgressSeekBar.getProgress() : 0) +
                    ", incoming: " + progress);
            return;
        }

        int max = mProgressSeekBar.getMax();

        // Both values are clamped to [0, max]; with max 10000, 12000 becomes 10000 and -5 becomes
        // 0.
        progress = Math.max(0, Math.min(progress, max));
        secondaryProgress = Math.max(0, Math.min(secondaryProgress, max));

        int currentProgress = mProgressSeekBar.getProgress();
        int currentSecondary = mProgressSeekBar.getSecondaryProgress();
        // 只有当新值与当前值不同，才真正更新
        if (currentProgress != progress || currentSecondary != secondaryProgress) {
            mProgressSeekBar.setProgress(progress);
            mProgressSeekBar.setSecondaryProgress(secondaryProgress);
            // Update thumb offset based on new progress
            updateThumbOffset(progress);
            L.d(TAG, "Progress smoothly updated: " + currentProgress + " -> " + progress + "/" + max);
        }
    }

    /**
     * Skips the drag guard and leaves secondary progress as it is; used by playFinish so the end
     * state is applied even during a drag.
     */
    public void forceSetProgress(int progress) {
        if (mProgressSeekBar != null) {
            int max = mProgressSeekBar.getMax();
            progress = Math.max(0, Math.min(progress, max));
            mProgressSeekBar.setProgress(progress);
            updateThumbOffset(progress);
            L.d(TAG, "Progress forced to: " + progress + "/" + max);
        }
    }

    public void setPlayProgressTxt(int progress) {
        if (mDragTimeHint != null) {
            String timeText = formatPlayTime(progress);
            mDragTimeHint.setText(timeText);
        }
    }

    public void playFinish() {
        int maxProgress = getProgressMax();
        // A max of 0 or less means no duration is set yet, so nothing is forced.
        if (maxProgress > 0) {
            forceSetProgress(maxProgress);
            L.d(TAG, "Play finished - progress set to max: " + maxProgress);
        }
    }

    //<editor-fold desc="state class">

    public enum VideoProgressState {
        START,
        SLIDING,
        END
    }

    public enum VideoPlayState {
        PLAY,
        PAUSE,
        RESUME
    }

    /**
     * Within each drag, onProgress receives START once, SLIDING zero or more times, then END once;
     * onPageChange and onPlay are never called from this class.
     */
    public interface MediaPlayerControlImpl {
        void onPageChange();

        void onProgress(VideoProgressState state, int progress);

        void onPlay();
    }

    public void setMediaControl(MediaPlayerControlImpl impl) {
        mMediaControl = impl;
    }
    //</editor-fold>

    //<editor-fold desc="Time hint methods">

    @SuppressLint("SimpleDateFormat")
    private String formatPlayTime(long time) {
        // Progress is treated as milliseconds and floored to whole seconds: 65400 becomes 65000
        // and prints "01:05". The "mm" field drops hours, so 3,700,000 ms prints "01:40".
        time = (long) (Math.floor(time / 1000f) * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        // Format the value as a duration, independent of the device time zone
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(time));
    }

    /**
     * Update hint position to follow the thumb
     */
    private void updateHintPosition(SeekBar seekBar) {
        if (mDragTimeHint == null || mDragTimeHint.getVisibility() != View.VISIBLE) {
            return;
        }

        // Width is 0 before the first layout pass after the hint turns visible, so positioning is
        // retried on the hint's message queue.
        if (mDragTimeHint.getWidth() == 0) {
            mDragTimeHint.post(() -> updateHintPosition(seekBar));
            return;
        }

        Drawable thumb = seekBar.getThumb();
        Rect bounds = thumb.getBounds();

        int hintWidth = mDragTimeHint.getWidth();

        // Center the hint horizontally on the thumb
        float thumbCenterX = bounds.exactCenterX() + seekBar.getPaddingLeft();
        float hintX = thumbCenterX - hintWidth / 2f;

        // Constrain to seek bar bounds
        float leftBound = seekBar.getPaddingLeft();
        float rightBound = seekBar.getWidth() - hintWidth - seekBar.getPaddingRight();

        if (hintX < leftBound) {
            hintX = leftBound;
        } else if (hintX > rightBound) {
            hintX = rightBound;
        }

        mDragTimeHint.setX(hintX);

        L.d(TAG, "Time hint positioned at X: " + hintX + ", thumb center: " + thumbCenterX);
    }

    /**
     * Show or hide the drag time hint
     */
    private void showDragTimeHint(boolean show, int progress) {
        if (mDragTimeHint == null) {
            return;
        }

        if (show) {
            String timeText = formatPlayTime(progress);
            mDragTimeHint.setText(timeText);
            mDragTimeHint.setVisibility(View.VISIBLE);
            L.d(TAG, "Time hint shown: " + timeText);
        } else {
            // GONE rather than INVISIBLE, so the hint takes no layout space between drags.
            mDragTimeHint.setVisibility(View.GONE);
            L.d(TAG, "Time hint hidden");
        }
    }

    //</editor-fold>

    /**
     * Check if the user is currently dragging the seek bar
     *
     * @return true if the user is dragging the seek bar, false otherwise
     */
    public boolean isDragging() {
        // True only between onStartTrackingTouch and onStopTrackingTouch.
        return mIsDragging;
    }
}
