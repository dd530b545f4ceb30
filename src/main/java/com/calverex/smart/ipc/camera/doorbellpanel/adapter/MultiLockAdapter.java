/*
 * Shows a list of lock rows, each with a name, a lock-state label and icon, and a slide-to-unlock
 * thumb on a track. onBindViewHolder fills the row through the holder's bind and attaches a touch
 * listener that drags the thumb along the track. When the thumb of a locked row is released at
 * least three quarters of the way along, the listener reports the row's current adapter position
 * to OnLockAction.onUnlock. The adapter never changes the bean itself, so a row shows as unlocked
 * only after the caller updates the list and rebinds it. The holder keeps the drag start values
 * and the last bound lock state, which the touch events and a deferred layout callback read.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean;

import java.util.List;

public class MultiLockAdapter extends RecyclerView.Adapter<MultiLockAdapter.MultiLockViewHolder> {

    /**
     * Backing list, held by reference; getItemCount treats null as empty, but onBindViewHolder
     * indexes it directly.
     */
    private final List<CameraLockBean> mData;
    private final OnLockAction mListener;

    /**
     * Receives the adapter position of a locked row whose thumb was released past the unlock
     * threshold.
     */
    public interface OnLockAction {
        void onUnlock(int position);
    }

    public MultiLockAdapter(List<CameraLockBean> lockBeanList, OnLockAction listener) {
        this.mData = lockBeanList;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public MultiLockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_multi_lock, parent, false);
        return new MultiLockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiLockViewHolder holder, int position) {
        CameraLockBean lockBean = mData.get(position);
        // The label number is one-based, so position 0 shows as "1. name".
        holder.bind(lockBean, position+1);
        L.i("DoorBellDirectVM", "onBindViewHolder position=" + position);
        // The listener is replaced on each bind, so it always works with the bean bound last to
        // this holder.
        holder.flLockThumb.setOnTouchListener((v, event) -> {
            int trackWidth = holder.flSlideTrack.getWidth();
            int thumbWidth = holder.flLockThumb.getWidth();
            ViewGroup.MarginLayoutParams thumbParams = (ViewGroup.MarginLayoutParams) holder.flLockThumb.getLayoutParams();

            // Distance the thumb can travel inside the track: with a 300px track, a 60px thumb and
            // 8px margins on each side, maxSlide is 300-60-8-8 = 224.
            float maxSlide = trackWidth - thumbWidth - thumbParams.leftMargin - thumbParams.rightMargin;
            // Before layout the widths are 0, so maxSlide is not positive and the touch is left
            // unhandled.
            if (maxSlide <= 0) return false;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the thumb moves under the finger, so
                    // a view-relative X would shift with each translation.
                    holder.startX = event.getRawX();
                    holder.originTransX = holder.flLockThumb.getTranslationX();
                    // Stops the parents, such as the RecyclerView, from taking the drag over as a
                    // scroll.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The offset from the down point is added to the starting translation and
                    // clamped to 0..maxSlide; for example, an origin of 50 and a move of -80
                    // clamps to 0.
                    float moveX = event.getRawX() - holder.startX;
                    if (lockBean.isUnLock()) {
                        // 滑块位置限制在 0 -> maxSlide 之间
                        float newTransX = Math.max(0, Math.min(maxSlide, holder.originTransX + moveX));
                        holder.flLockThumb.setTranslationX(newTransX);
                    } else {
                        float newTransX = Math.max(0, Math.min(maxSlide, holder.originTransX + moveX));
                        holder.flLockThumb.setTranslationX(newTransX);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Hands touch interception back to the parents once the finger lifts or the
                    // gesture is cancelled.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    float finalTransX = holder.flLockThumb.getTranslationX();
                    if (!lockBean.isUnLock()) {
                        // 关锁状态：判断是否向右拖够阈值
                        float threshold = maxSlide * 0.75f;
                        if (finalTransX >= threshold) {
                            holder.flLockThumb.animate().translationX(maxSlide).setDuration(150).start();
                            if (mListener != null) {
                                // The position is read at release time because rows may have
                                // shifted since bind; NO_POSITION (-1) or an out-of-range value
                                // skips the callback.
                                int adapterPosition = holder.getAdapterPosition();
                                if (adapterPosition >= 0 && adapterPosition < mData.size()) {
                                    mListener.onUnlock(adapterPosition);
                                }
                            }
                        } else {
                            holder.flLockThumb.animate().translationX(0).setDuration(200).start();
                        }
                    } else {
                        // 开锁状态：弹回开锁位置
                        holder.flLockThumb.animate().translationX(maxSlide).setDuration(200).start();
                    }
                    return true;
                default:
                    return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the row's views plus the drag state written on ACTION_DOWN and read on each move.
     */
    static class MultiLockViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvStatus;
        final ImageView ivLockBg;
        final ImageView ivLockIcon;
        final FrameLayout flSlideTrack;
        final FrameLayout flLockThumb;
        final LinearLayout llSlideLeft;  // 开锁状态显示
        final LinearLayout llSlideRight; // 关锁状态显示

        // 滑动跟踪
        float startX;
        /**
         * Thumb translation at ACTION_DOWN, the base that each move offset is added to.
         */
        float originTransX;
        // Lock state of the last bind, read by a deferred thumb move.
        boolean boundUnlocked;

        MultiLockViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_lock_name);
            tvStatus = itemView.findViewById(R.id.tv_lock_status);
            ivLockBg = itemView.findViewById(R.id.iv_lock_bg);
            ivLockIcon = itemView.findViewById(R.id.iv_lock_icon);
            flSlideTrack = itemView.findViewById(R.id.fl_slide_track);
            flLockThumb = itemView.findViewById(R.id.fl_lock_thumb);
            llSlideLeft = itemView.findViewById(R.id.ll_slide_left);
            llSlideRight = itemView.findViewById(R.id.ll_slide_right);
        }

        void bind(CameraLockBean lockBean, int position) {
            // position is already one-based here.
            tvName.setText(position + ". " + lockBean.getName());
            // Recorded before the layout callback is queued, so a later rebind as locked stops the
            // pending move to the end.
            boundUnlocked = lockBean.isUnLock();
            if (lockBean.isUnLock()) {
                // 开锁状态
                tvStatus.setText(R.string.ipc_new_call_unlcoked);
                tvStatus.setTextColor(0xFFFF592A);
                ivLockBg.setImageResource(R.drawable.bg_lock_circle_unlocked);
                ivLockIcon.setImageResource(R.drawable.ic_lock_opened);
                llSlideLeft.setVisibility(View.VISIBLE);
                llSlideRight.setVisibility(View.GONE);
                // The track may not be measured yet at bind time, so the end position is applied
                // after the next layout pass.
                moveThumbToEnd();
            } else {
                // 关锁状态
                tvStatus.setText(R.string.ipc_new_call_lcoked);
                tvStatus.setTextColor(0xFF34C759);
                ivLockBg.setImageResource(R.drawable.bg_lock_circle_orange);
                ivLockIcon.setImageResource(R.drawable.ic_lock_closed_gradient);
                llSlideLeft.setVisibility(View.GONE);
                llSlideRight.setVisibility(View.VISIBLE);
                // Locked rows start at the left, which also clears a translation left over from an
                // earlier unlocked bind of a recycled holder.
                flLockThumb.setTranslationX(0f);
            }
        }

        /**
         * Registers a one-shot global layout listener on the track; when it fires, it moves the
         * thumb to the far end using the same maxSlide formula as the touch handler.
         */
        private void moveThumbToEnd() {
            flSlideTrack.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so that each call runs once, not on every later layout.
                    flSlideTrack.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flLockThumb.getLayoutParams();
                    float trackW = flSlideTrack.getWidth();
                    float thumbWidth = flLockThumb.getWidth();
                    float maxSlide = trackW - thumbWidth - params.leftMargin - params.rightMargin;
                    // Skipped when the track is still too narrow to hold the thumb, or when the
                    // row has since been rebound as locked.
                    if (maxSlide > 0 && boundUnlocked) {
                        flLockThumb.setTranslationX(maxSlide);
                    }
                }
            });
        }
    }

}
