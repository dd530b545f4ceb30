/*
 * Inflates a tip bar with a text line and a close icon into this layout, and shows it briefly on
 * request. show() starts or restarts a 5-second alpha animator. Its start listener makes the view
 * visible, and its end listener hides it again with GONE. The close icon and detaching from the
 * window both cancel that animator, and detaching also discards it so the next show builds a new
 * one.
 */
package com.calverex.smart.camera.uiview.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

public class MobileNetworkTipLayout extends LinearLayout {

    private TextView mTip;
    private ImageView mClose;
    private ObjectAnimator alphaAnimator;

    public MobileNetworkTipLayout(Context context) {
        super(context);
        initView(context);
    }

    public MobileNetworkTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MobileNetworkTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.camera_mobile_network_tip_layout, this, true);
        mTip = (TextView) view.findViewById(R.id.camera_network_tip);
        mClose = (ImageView) view.findViewById(R.id.camera_network_tip_close);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops the timed fade. GONE is then set directly to cover the
                // case where no animator was running.
                if (alphaAnimator != null) alphaAnimator.cancel();
                setVisibility(GONE);
            }
        });
    }

    public void setText(String s) {
        if (mTip != null) {
            mTip.setText(s);
        }
    }

    public void show() {
        alphaAnimation();
    }

    private void alphaAnimation() {
        // Android runs the end listener on cancel, so a restart briefly sets GONE before start
        // sets VISIBLE again, and the five seconds count from the restart.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator.start();
        } else {
            // Four keyframes give three value segments: alpha stays 1 through the first two and
            // fades to 0 over the last, before the end listener sets GONE.
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 1f, 1f, 0f);
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            alphaAnimator.setDuration(5000);
            alphaAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            // Dropping the reference means a later show() creates a fresh animator with its
            // listener attached.
            alphaAnimator = null;
        }
    }
}
