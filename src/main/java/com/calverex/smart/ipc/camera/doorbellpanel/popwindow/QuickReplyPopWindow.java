/*
 * Shows a full-screen popup with a bottom sheet of quick-reply audio items over a dimmed backdrop,
 * or an empty view when the list is null or empty. The constructor measures the sheet after
 * layout, caps its height at three quarters of the screen and moves it off-screen by its own
 * height. show then posts an animation that slides the sheet up while the dim fades in. dismiss is
 * overridden to run the reverse animation and only then call PopupWindow's dismiss, while destroy
 * cancels any running animation and closes at once. Tapping an item's send icon passes its
 * AudioBean to OnReplyClickListener.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.popwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean;
import com.calverex.smart.utils.WidgetUtils;

import java.util.List;
import java.util.Locale;

public class QuickReplyPopWindow extends PopupWindow {

    private static final int ANIM_DURATION = 300;

    private View viewDim;
    private LinearLayout llSheet;
    private RecyclerView rvReplyList;
    private LinearLayout llEmpty;

    /**
     * Measured and capped sheet height in pixels; until the posted measurement runs it is 0, which
     * keeps the dim alpha at 0 and makes the close animation target 0.
     */
    private int sheetHeight;
    /**
     * Current slide animation, kept so that a new open or close, or destroy, can cancel one in
     * flight.
     */
    private ValueAnimator animator;

    public QuickReplyPopWindow(Activity activity, List<AudioBean> list, OnReplyClickListener listener) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_doorbell_quick_reply, null);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(contentView);

        viewDim = contentView.findViewById(R.id.view_dim);
        llSheet = contentView.findViewById(R.id.ll_sheet);
        rvReplyList = contentView.findViewById(R.id.rv_reply_list);
        llEmpty = contentView.findViewById(R.id.ll_empty);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);

        // Both taps go through the overridden dismiss, so they close with the slide-down
        // animation.
        viewDim.setOnClickListener(v -> dismiss());
        ivClose.setOnClickListener(v -> dismiss());

        boolean hasData = list != null && !list.isEmpty();
        rvReplyList.setVisibility(hasData ? View.VISIBLE : View.GONE);
        llEmpty.setVisibility(hasData ? View.GONE : View.VISIBLE);
        if (hasData) {
            rvReplyList.setLayoutManager(new LinearLayoutManager(activity));
            rvReplyList.setAdapter(new ReplyAdapter(activity, list, listener));
        }

        // For example, a 2000px screen caps the sheet at 1500px.
        final int maxSheetHeight = 3 * WidgetUtils.getScreenHeight(activity) / 4;
        // Posted so the height is read after the sheet has been laid out.
        llSheet.post(() -> {
            sheetHeight = llSheet.getHeight();
            if (sheetHeight > maxSheetHeight) {
                sheetHeight = maxSheetHeight;
                // 限制面板最大高度
                ViewGroup.LayoutParams lp = llSheet.getLayoutParams();
                lp.height = sheetHeight;
                llSheet.setLayoutParams(lp);
            }
            // Starts the sheet fully below its resting place, so the open animation slides it in
            // from off-screen.
            llSheet.setTranslationY(sheetHeight);
        });
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        // Posted so the slide starts after the window is shown and the sheet has been laid out.
        llSheet.post(() -> doAnim(true));
    }

    public void destroy() {
        // Closes without animation: a running slide is cancelled and PopupWindow's own dismiss is
        // called directly, bypassing the overridden one.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Only starts the slide-down; the end listener added in doAnim dismisses the window
        // itself.
        doAnim(false);
    }


    // 回复列表 Adapter
    public static class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.VH> {
        private final Context context;
        private final List<AudioBean> data;
        private final OnReplyClickListener listener;

        public ReplyAdapter(Context context, List<AudioBean> data, OnReplyClickListener listener) {
            this.context = context;
            this.data = data;
            this.listener = listener;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_doorbell_quick_reply, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            AudioBean bean = data.get(position);

            holder.tvName.setText(bean.getName());
            holder.tvDuration.setText(formatDuration(bean.getDuration(), bean.isPreset()));
            holder.ivSend.setOnClickListener(v -> {
                // The bean is captured per bind, so each send icon reports the item of its own
                // row.
                if (listener != null) listener.onReplyClick(bean);
            });
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        // 预设音频时长单位为秒，其余为毫秒
        private String formatDuration(long duration, boolean isPreset) {
            // For example, a non-preset 95000 ms becomes 95 s and shows as 01:35; a preset value
            // of 95 shows the same.
            if (!isPreset) duration /= 1000;
            return String.format(Locale.getDefault(), "%02d:%02d", duration / 60, duration % 60);
        }

        static class VH extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvDuration;
            ImageView ivSend;

            VH(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_reply_name);
                tvDuration = itemView.findViewById(R.id.tv_reply_duration);
                ivSend = itemView.findViewById(R.id.iv_reply_send);
            }
        }
    }

    private void doAnim(boolean open) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Starts from the sheet's current translation, so an animation reversed midway continues
        // from where it stopped instead of jumping.
        float start = llSheet.getTranslationY();
        int target = open ? 0 : sheetHeight;
        // ofInt truncates the float translation to whole pixels.
        animator = ValueAnimator.ofInt((int) start, target);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            llSheet.setTranslationY(value);
            float alpha = 0f;
            if (sheetHeight > 0) {
                // The dim follows the sheet: translation 0 gives alpha 1, halfway down a 600px
                // sheet (300) gives 0.5, and fully hidden gives 0.
                alpha = (sheetHeight - value) * 1.0f / sheetHeight;
            }
            viewDim.setAlpha(alpha);
        });
        if (!open) {
            // Only the closing animation ends by dismissing the window.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    QuickReplyPopWindow.super.dismiss();
                }
            });
        }
        animator.setDuration(ANIM_DURATION);
        animator.start();
    }

    public interface OnReplyClickListener {
        void onReplyClick(AudioBean audioBean);
    }
}
