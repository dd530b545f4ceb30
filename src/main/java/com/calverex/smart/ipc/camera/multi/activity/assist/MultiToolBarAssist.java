/*
 * Sets up the multi-camera screen's top bar. It paints the status bar black, sends code 7 from the
 * tip icon to the operate listener and closes the screen through onBackPressed from the exit icon.
 * updateTitleName keeps the title in step with a given camera view, showing the device name with a
 * red status dot when that camera is unsupported or offline and a green dot otherwise.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.smart.camera.base.utils.StatusBarCompat;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.multi.listener.OnMultiOperateListener;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

public class MultiToolBarAssist {
    private final IMultiPresenter mPresenter;
    private final CameraMultiActivity mMultiActivity;
    private TextView mToolTitleView;
    private OnMultiOperateListener operateListener;

    public MultiToolBarAssist(CameraMultiActivity multiActivity, IMultiPresenter presenter, OnMultiOperateListener operateListener) {
        this.mPresenter = presenter;
        this.mMultiActivity = multiActivity;
        this.operateListener = operateListener;
        initToolbar();
    }

    public void initToolbar() {
        StatusBarCompat.setStatusBarColor(mMultiActivity,Color.parseColor("#000000"));
        mToolTitleView = (TextView) mMultiActivity.findViewById(R.id.tb_title_view);
        ImageView ivTip = (ImageView) mMultiActivity.findViewById(R.id.iv_multi_tip);
        ImageView ivExit = (ImageView) mMultiActivity.findViewById(R.id.iv_multi_close);
        RXClickUtils.clickView(ivTip, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View v) {
                // If the listener was passed in as null, the tip icon does nothing.
                if (null != operateListener) {
                    operateListener.onClick(7);
                }
            }
        });
        RXClickUtils.clickView(ivExit, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View v) {
                // Exit goes through the activity's back handling rather than finishing directly,
                // so any back-press logic in the activity still runs.
                mMultiActivity.onBackPressed();
            }
        });
        RXClickUtils.clickView(mToolTitleView, null);
    }

    public void updateTitleName(MultiCameraView multiCameraView) {
        // Does nothing when the title view was not found or no camera view is given.
        if (null != mToolTitleView && null != multiCameraView) {
            MultiCameraBean multiCameraBean = multiCameraView.getCameraBean();
            if (null != multiCameraBean) {
                DeviceBean bean = multiCameraBean.getDeviceBean();
                mToolTitleView.setText(bean.getName());
            }

            // The status dot is chosen even when the camera has no bean, so the dot can change
            // while the name stays as it was.
            if (multiCameraView.isUnSupport() || multiCameraView.isOffline()) {
                mToolTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.multi_list_title_status_red, 0, 0, 0);
            } else {
                mToolTitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.multi_list_title_status_green, 0, 0, 0);
            }
        }
    }
}
