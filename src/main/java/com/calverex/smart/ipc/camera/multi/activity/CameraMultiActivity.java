/*
 * Builds a grid of camera cells from the presenter's list and binds each cell's video view to its
 * camera once the view is created. One selected cell drives the title and the tab bar. Previews
 * start in every onResume and stop in every onPause, and the presenter is released in onDestroy.
 * Tab operations arrive as integer codes through onClick and onTouch and act on the selected
 * camera. Full screen hides every other cell and row, plus the title view's parent, and Back
 * leaves full screen before closing.
 */
package com.calverex.smart.ipc.camera.multi.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiGuideAssist;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiTabAssist;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiToolBarAssist;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.multi.listener.OnMultiOperateListener;
import com.calverex.smart.ipc.camera.multi.presenter.MultiPresenter;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.theme.ThingTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-camera screen (route camera_mutli_panel with the home's "homeId"): the home's cameras
 * two to a row, the first selected; a tap on a camera selects it. The tab bar's operations run on
 * the selected camera, full screen shows it alone, help opens the multi-view settings. A home
 * without a camera shows so.
 */
public class CameraMultiActivity extends Activity implements OnMultiOperateListener {

    /**
     * The request code passed with the RECORD_AUDIO permission request in onClick.
     */
    private static final int REQUEST_RECORD_AUDIO = 11;

    private IMultiPresenter mPresenter;
    private MultiToolBarAssist mToolBarAssist;
    private MultiTabAssist mTabAssist;
    /**
     * Cells in the order of getCameras. The count's parity decides where a new row starts.
     */
    private final List<MultiCameraView> mCells = new ArrayList<>();
    /**
     * Null only when the home has no camera. onClick, onTouch and onCameraChanged then do nothing
     * for a camera.
     */
    private MultiCameraView mSelected;
    /**
     * Toggled by operate 6 and cleared by Back before the screen can close.
     */
    private boolean mFullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_multi);
        // The home toolbar's item puts a long; a route URL's query brings it as text.
        Object homeId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("homeId");
        // A missing homeId gives 0. A Long and its text both parse through String.valueOf: 42L
        // gives "42", which gives 42. Non-numeric text throws NumberFormatException.
        mPresenter = new MultiPresenter(this, homeId == null ? 0L : Long.parseLong(String.valueOf(homeId)));
        mToolBarAssist = new MultiToolBarAssist(this, mPresenter, this);
        mTabAssist = new MultiTabAssist(this, mPresenter, this);
        new MultiGuideAssist(this);

        LinearLayout rows = findViewById(R.id.multi_ll);
        LinearLayout row = null;
        for (final MultiCameraBean camera : mPresenter.getCameras()) {
            // An even count starts a new row: cells 0 and 1 share the first row and cell 2 opens
            // the second. The first pass always creates a row, so row is never null below.
            if (mCells.size() % 2 == 0) {
                row = new LinearLayout(this);
                // Zero height with weight 1 shares the column's height equally among rows.
                rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            final MultiCameraView cell = new MultiCameraView(this, camera);
            cell.getCameraView().setViewCallback(new AbsVideoViewCallback() {
                @Override
                public void onCreated(Object view) {
                    // The stream is bound only once the view reports its render object.
                    mPresenter.bindView(camera, view);
                }

                @Override
                public void videoViewClick() {
                    select(cell);
                }
            });
            cell.getCameraView().createVideoView(CameraConstant.getSdkProvider(camera.getDeviceBean()));
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            mCells.add(cell);
        }
        // With no cameras the tip shows and the tab buttons are disabled. Otherwise the first cell
        // is selected, which also fills the title and tab bar.
        findViewById(R.id.tv_no_device_tip).setVisibility(mCells.isEmpty() ? View.VISIBLE : View.GONE);
        if (mCells.isEmpty()) {
            mTabAssist.setButtonEnabled(false);
        } else {
            select(mCells.get(0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.startPreviews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.stopPreviews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * The first Back in full screen restores the grid; only a Back outside full screen closes.
     */
    @Override
    public void onBackPressed() {
        if (mFullScreen) {
            setFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The chosen cell's padding, set in MultiCameraView, shows the theme colour and the others
     * show black, which draws the selection border.
     */
    private void select(MultiCameraView cell) {
        mSelected = cell;
        for (MultiCameraView each : mCells) {
            each.setBackgroundColor(each == cell ? ThingTheme.getM2() : Color.BLACK);
        }
        mToolBarAssist.updateTitleName(cell);
        onCameraChanged(cell.getCameraBean());
    }

    /** The tab bar shows the selected camera's state: usable while it previews. */
    public void onCameraChanged(MultiCameraBean camera) {
        // Reports for beans other than the selected one, compared by identity, are ignored.
        if (mSelected == null || mSelected.getCameraBean() != camera) {
            return;
        }
        IThingSmartCameraP2P<Object> p2p = camera.getCamera();
        // After the reset, record is disabled while the camera already records and speak while it
        // already talks.
        mTabAssist.reset();
        mTabAssist.setButtonEnabled(p2p.getCameraStatus().isPreview());
        mTabAssist.muteView(p2p.getMute());
        mTabAssist.setRecord(p2p.isRecording());
        if (p2p.isRecording()) {
            mTabAssist.setRecordEnabled(false);
        }
        if (p2p.isTalking()) {
            mTabAssist.setSpeakEnabled(false);
        }
    }

    /**
     * Hides the title view's parent as a whole. Only the selected cell and its row stay visible.
     * With its sibling gone, the cell's weight makes it fill the row, and the row fills the
     * column.
     */
    private void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        ((View) findViewById(R.id.tb_title_view).getParent()).setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        for (MultiCameraView cell : mCells) {
            cell.setVisibility(fullScreen && cell != mSelected ? View.GONE : View.VISIBLE);
            View row = (View) cell.getParent();
            // mSelected is non-null here, since operate 6 is reached only after the null check in
            // onClick.
            row.setVisibility(fullScreen && row != mSelected.getParent() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(int operate) {
        // Code 7 opens the settings screen even with no camera; every other code needs a selected
        // cell.
        if (operate == 7) {
            startActivity(new Intent(this, CameraMultiSetActivity.class));
            return;
        }
        if (mSelected == null) {
            return;
        }
        MultiCameraBean camera = mSelected.getCameraBean();
        switch (operate) {
            case 2:
                mPresenter.record(camera);
                break;
            case 3:
                mPresenter.snapshot(camera);
                break;
            case 4:
                // Talk starts only when requestPermission returns true for RECORD_AUDIO.
                if (PermissionUtils.requestPermission(this, Manifest.permission.RECORD_AUDIO, REQUEST_RECORD_AUDIO)) {
                    mPresenter.talk(camera, true);
                }
                break;
            case 5:
                mPresenter.mute(camera);
                break;
            case 6:
                setFullScreen(!mFullScreen);
                break;
            default:
        }
    }

    /** Releasing the speaker ends the talk that holding it started. */
    @Override
    public void onTouch(int operate, int action) {
        // Only operate 4 with action 2 on a selected camera that is talking ends the talk; other
        // touches are ignored.
        if (operate == 4 && action == 2 && mSelected != null && mSelected.getCameraBean().getCamera().isTalking()) {
            mPresenter.talk(mSelected.getCameraBean(), false);
        }
    }
}
