/*
 * Wires the multi-camera tab bar and a separate full-screen image to numeric operation codes on
 * OnMultiOperateListener, and updates tab icons and enabled states when the activity asks. Taps
 * map mute to 5, snapshot to 3, record to 2 and full screen to 6. A long press sends 4, and the
 * touch listener reports code 4 with 1 on press and 2 on release or cancel. The constructor runs
 * findView before initTabView, because both use cameraTabLayout.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calverex.smart.camera.uiview.tab.TabViewLayout;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.multi.listener.OnMultiOperateListener;
import com.calverex.smart.ipc.camera.ui.R;

public class MultiTabAssist {

    private static final String TAG = "MultiTabAssist";
    public TabViewLayout cameraTabLayout;
    private final IMultiPresenter mPresenter;
    private final CameraMultiActivity mMultiActivity;
    private final OnMultiOperateListener mMultiOperateListener;
    private ImageView ivFullScreen;

    public MultiTabAssist(CameraMultiActivity multiActivity, IMultiPresenter presenter, OnMultiOperateListener multiOperateListener) {
        this.mPresenter = presenter;
        this.mMultiActivity = multiActivity;
        this.mMultiOperateListener = multiOperateListener;
        findView();
        initTabView();
    }

    private void findView() {
        // The full-screen image sends the same code 6 as the tab bar's full-screen button, which
        // initTabView hides.
        this.cameraTabLayout = (TabViewLayout) mMultiActivity.findViewById(R.id.camera_tab_layout);
        this.ivFullScreen = (ImageView) mMultiActivity.findViewById(R.id.iv_full_screen);
        RXClickUtils.clickView(this.ivFullScreen, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View v) {
                mMultiOperateListener.onClick(6);
            }
        });
    }

    public void muteView(int status) {
        // Status 0 shows the unmute drawable, and any other value shows the mute drawable.
        if (status == 0)
            cameraTabLayout.setImage(R.id.camera_iv_mute, R.drawable.camera_unmute, "thing_ipc_mute");

        else {
            cameraTabLayout.setImage(R.id.camera_iv_mute, R.drawable.camera_mute, "thing_ipc_mute");
        }
    }

    public void setSpeakEnabled(boolean enabled) {
        // Changes the mute, snapshot, full-screen and record buttons but not the speaker button,
        // and the full-screen image follows the same state.
        cameraTabLayout.setEnabledButton(enabled, R.id.camera_iv_mute, R.id.camera_iv_snapshot
                , R.id.camera_iv_fullscreen, R.id.camera_iv_record);
        setFullBtnEnabled(enabled);
    }

    public void setRecordEnabled(boolean enabled) {
        // Like setSpeakEnabled, but this leaves the record button out and does not change the
        // full-screen image.
        cameraTabLayout.setEnabledButton(enabled, R.id.camera_iv_mute, R.id.camera_iv_snapshot
                , R.id.camera_iv_speaker, R.id.camera_iv_fullscreen);
    }

    public void setButtonEnabled(boolean enabled) {
        cameraTabLayout.isEnabledButton(enabled);
    }

    public void setRecord(boolean open) {
        if (open)
            cameraTabLayout.setImage(R.id.camera_iv_record, R.drawable.camera_recording, "thing_ipc_record_on");
        else
            cameraTabLayout.setImage(R.id.camera_iv_record, R.drawable.camera_record_video, "thing_ipc_record_off");
    }

    public void reset() {
        // Restores the mute and record-off icons and re-enables the full-screen image. Tab buttons
        // disabled earlier are not re-enabled here.
        cameraTabLayout.setImage(R.id.camera_iv_mute, R.drawable.camera_mute, "thing_ipc_mute");
        cameraTabLayout.setImage(R.id.camera_iv_record, R.drawable.camera_record_video, "thing_ipc_record_off");
        setFullBtnEnabled(true);
    }

    private void initTabView() {
        // The full-screen and setting tab buttons are hidden from the start.
        cameraTabLayout.setVisible(R.id.camera_iv_fullscreen, false);
        cameraTabLayout.setVisible(R.id.camera_iv_setting, false);
        cameraTabLayout.addItemOnclickListener(new TabViewLayout.OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(int id) {
                if (id == R.id.camera_iv_mute) {
                    mMultiOperateListener.onClick(5);
                } else if (id == R.id.camera_iv_snapshot) {
                    mMultiOperateListener.onClick(3);
                } else if (id == R.id.camera_iv_record) {
                    mMultiOperateListener.onClick(2);
                } else if (id == R.id.camera_iv_fullscreen) {
                    mMultiOperateListener.onClick(6);
                }
            }
        });
        cameraTabLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak, "");
        cameraTabLayout.setLongClickLisener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                L.d(TAG, "onTouch: onLongClick");
                mMultiOperateListener.onClick(4);
                return true;
            }
        }, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        L.d(TAG, "onTouch: MotionEvent.ACTION_DOWN");
                        // Press and release are reported apart from the long press. The listener
                        // gets 1 when the finger goes down and 2 when it lifts or the gesture is
                        // cancelled.
                        mMultiOperateListener.onTouch(4, 1);
                        break;
                    case MotionEvent.ACTION_UP:
                        L.d(TAG, "onTouch: MotionEvent.ACTION_UP");
                        // falls through: releasing is handled like a cancel
                    case MotionEvent.ACTION_CANCEL:
                        L.d(TAG, "onTouch: MotionEvent.ACTION_CANCEL");
                        mMultiOperateListener.onTouch(4, 2);
                        break;
                    default:
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs, and that handling is what detects the long press.
                return false;
            }
        });
    }

    private void setFullBtnEnabled(boolean enabled) {
        this.ivFullScreen.setEnabled(enabled);
        // Half opacity marks the full-screen image as disabled.
        this.ivFullScreen.setAlpha(enabled ? 1.0f : 0.5f);
    }

}
