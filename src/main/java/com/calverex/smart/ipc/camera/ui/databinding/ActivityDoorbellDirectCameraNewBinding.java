/*
 * Holds typed references to the views of the activity_doorbell_direct_camera_new layout, so
 * callers reach each widget through a field instead of repeated id lookups. The two static inflate
 * methods inflate the layout and hand the resulting root to bind. bind resolves each child by id,
 * casts it to the declared field type and passes everything to the private constructor. The result
 * cannot be changed after construction: every field is final and set once. The root RelativeLayout
 * is exposed through getRoot so the caller can attach or display it. A layout lacking any
 * looked-up id makes bind throw instead of returning a partly filled binding.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.view.ShadowImageView;
import com.calverex.smart.ipc.camera.doorbellpanel.widget.MenuItem;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * Implements ViewBinding, whose only member used here is getRoot. The class is final and its
 * constructor private, so instances come only from the static inflate and bind factories below. As
 * a result, every view field has passed bind's null check before a caller can read it.
 */
public final class ActivityDoorbellDirectCameraNewBinding implements ViewBinding {
    /**
     * Root of the inflated hierarchy, returned by getRoot. bind fills it with the same
     * RelativeLayout object it stores in rlRootLayout, so the two fields always refer to one view.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Resolved from R.id.camera_video_view, which is the first id bind checks, so a layout lacking
     * it is reported before any other missing view.
     */
    @NonNull
    public final ThingCameraView cameraVideoView;

    @NonNull
    public final FrameLayout flAccept;

    @NonNull
    public final FrameLayout flHangupWrap;

    @NonNull
    public final FrameLayout flMic;

    @NonNull
    public final LinearLayout flQuickReplyPanel;

    @NonNull
    public final FrameLayout flSingleTalk;

    @NonNull
    public final FrameLayout flSpeaker;

    @NonNull
    public final LinearLayout ipcNewCallBlur;

    @NonNull
    public final ShadowImageView ivCallingMic;

    /**
     * Typed as Fresco's SimpleDraweeView rather than a plain ImageView; ivHangupDeviceIcon uses
     * the same type.
     */
    @NonNull
    public final SimpleDraweeView ivDeviceIcon;

    @NonNull
    public final ImageView ivGestureEffect;

    @NonNull
    public final SimpleDraweeView ivHangupDeviceIcon;

    @NonNull
    public final ImageView ivQuickReplyClose;

    @NonNull
    public final ShadowImageView ivRightToolsToggle;

    @NonNull
    public final ShadowImageView ivScreenCamClarityIcon;

    @NonNull
    public final ShadowImageView ivScreenCamTrack;

    @NonNull
    public final ShadowImageView ivScreenCamVoiceChange;

    @NonNull
    public final ImageView ivSingleTalkIcon;

    @NonNull
    public final LinearLayout llCallingTools;

    @NonNull
    public final LinearLayout llMicToggle;

    @NonNull
    public final LinearLayout llOpera;

    @NonNull
    public final LinearLayout llQuickReply;

    @NonNull
    public final LinearLayout llQuickReplyEmpty;

    @NonNull
    public final LinearLayout llRemoteUnlock;

    @NonNull
    public final LinearLayout llRightTools;

    @NonNull
    public final LinearLayout llRightToolsToggle;

    @NonNull
    public final LinearLayout llSingleTalkButton;

    @NonNull
    public final LinearLayout llStreamState;

    @NonNull
    public final ProgressBar pbAcceptLoading;

    @NonNull
    public final ProgressBar pbStreamState;

    /**
     * Each field's declared class must match the widget class in the XML, because bind assigns the
     * lookup result straight to a local of this type. Changing a widget class therefore means
     * changing this field, the matching constructor parameter and the local in bind together.
     */
    @NonNull
    public final LinearLayout rlBottomControl;

    @NonNull
    public final RelativeLayout rlCameraView;

    @NonNull
    public final RelativeLayout rlDevice;

    @NonNull
    public final RelativeLayout rlHangupDevice;

    @NonNull
    public final RelativeLayout rlHangupOverlay;

    /**
     * Not found by id. bind takes the root view itself and casts it, so this is the same object as
     * rootView, and the layout's root element must be a RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rlRootLayout;

    @NonNull
    public final RecyclerView rvQuickReply;

    @NonNull
    public final TextView screenIpcCallTip;

    @NonNull
    public final LinearLayout screenIpcPtz;

    @NonNull
    public final ShadowImageView sivGestureClose;

    /**
     * MenuItem here is the widget imported from the doorbellpanel.widget package, not Android's
     * android.view.MenuItem interface. tvDoorbellClose and tvHangupClose share this type.
     */
    @NonNull
    public final MenuItem speakerAccept;

    @NonNull
    public final ScrollView svRightTools;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final TextView tvCallTimer;

    @NonNull
    public final TextView tvCallingMicLabel;

    @NonNull
    public final MenuItem tvDoorbellClose;

    @NonNull
    public final TextView tvDoorbellMic;

    @NonNull
    public final TextView tvDoorbellSpeaker;

    @NonNull
    public final MenuItem tvHangupClose;

    @NonNull
    public final TextView tvHangupDeviceName;

    @NonNull
    public final TextView tvHangupStatus;

    @NonNull
    public final TextView tvRightToolsToggle;

    /**
     * Typed LinearLayout, as are the four tvScreenCam fields after it. The ShadowImageView icons
     * ivScreenCamClarityIcon, ivScreenCamTrack and ivScreenCamVoiceChange are held in separate
     * fields.
     */
    @NonNull
    public final LinearLayout tvScreenCamGesture;

    @NonNull
    public final LinearLayout tvScreenCamOperaClarity;

    @NonNull
    public final LinearLayout tvScreenCamOptimization;

    @NonNull
    public final LinearLayout tvScreenCamTrack;

    @NonNull
    public final LinearLayout tvScreenCamVoiceChange;

    @NonNull
    public final TextView tvSingleTalk;

    @NonNull
    public final TextView tvStreamState;

    /**
     * Declared as plain View, so the lookup under R.id.v_quick_reply_dim accepts any widget class
     * and can only fail by the id being absent.
     */
    @NonNull
    public final View vQuickReplyDim;

    private ActivityDoorbellDirectCameraNewBinding(@NonNull RelativeLayout rootView,
            @NonNull ThingCameraView cameraVideoView, @NonNull FrameLayout flAccept,
            @NonNull FrameLayout flHangupWrap, @NonNull FrameLayout flMic,
            @NonNull LinearLayout flQuickReplyPanel, @NonNull FrameLayout flSingleTalk,
            @NonNull FrameLayout flSpeaker, @NonNull LinearLayout ipcNewCallBlur,
            @NonNull ShadowImageView ivCallingMic, @NonNull SimpleDraweeView ivDeviceIcon,
            @NonNull ImageView ivGestureEffect, @NonNull SimpleDraweeView ivHangupDeviceIcon,
            @NonNull ImageView ivQuickReplyClose, @NonNull ShadowImageView ivRightToolsToggle,
            @NonNull ShadowImageView ivScreenCamClarityIcon,
            @NonNull ShadowImageView ivScreenCamTrack,
            @NonNull ShadowImageView ivScreenCamVoiceChange, @NonNull ImageView ivSingleTalkIcon,
            @NonNull LinearLayout llCallingTools, @NonNull LinearLayout llMicToggle,
            @NonNull LinearLayout llOpera, @NonNull LinearLayout llQuickReply,
            @NonNull LinearLayout llQuickReplyEmpty, @NonNull LinearLayout llRemoteUnlock,
            @NonNull LinearLayout llRightTools, @NonNull LinearLayout llRightToolsToggle,
            @NonNull LinearLayout llSingleTalkButton, @NonNull LinearLayout llStreamState,
            @NonNull ProgressBar pbAcceptLoading, @NonNull ProgressBar pbStreamState,
            @NonNull LinearLayout rlBottomControl, @NonNull RelativeLayout rlCameraView,
            @NonNull RelativeLayout rlDevice, @NonNull RelativeLayout rlHangupDevice,
            @NonNull RelativeLayout rlHangupOverlay, @NonNull RelativeLayout rlRootLayout,
            @NonNull RecyclerView rvQuickReply, @NonNull TextView screenIpcCallTip,
            @NonNull LinearLayout screenIpcPtz, @NonNull ShadowImageView sivGestureClose,
            @NonNull MenuItem speakerAccept, @NonNull ScrollView svRightTools,
            @NonNull TextView toolbarTitle, @NonNull TextView tvCallTimer,
            @NonNull TextView tvCallingMicLabel, @NonNull MenuItem tvDoorbellClose,
            @NonNull TextView tvDoorbellMic, @NonNull TextView tvDoorbellSpeaker,
            @NonNull MenuItem tvHangupClose, @NonNull TextView tvHangupDeviceName,
            @NonNull TextView tvHangupStatus, @NonNull TextView tvRightToolsToggle,
            @NonNull LinearLayout tvScreenCamGesture,
            @NonNull LinearLayout tvScreenCamOperaClarity,
            @NonNull LinearLayout tvScreenCamOptimization,
            @NonNull LinearLayout tvScreenCamTrack,
            @NonNull LinearLayout tvScreenCamVoiceChange, @NonNull TextView tvSingleTalk,
            @NonNull TextView tvStreamState, @NonNull View vQuickReplyDim) {
        this.rootView = rootView;
        this.cameraVideoView = cameraVideoView;
        this.flAccept = flAccept;
        this.flHangupWrap = flHangupWrap;
        this.flMic = flMic;
        this.flQuickReplyPanel = flQuickReplyPanel;
        this.flSingleTalk = flSingleTalk;
        this.flSpeaker = flSpeaker;
        this.ipcNewCallBlur = ipcNewCallBlur;
        this.ivCallingMic = ivCallingMic;
        this.ivDeviceIcon = ivDeviceIcon;
        this.ivGestureEffect = ivGestureEffect;
        this.ivHangupDeviceIcon = ivHangupDeviceIcon;
        this.ivQuickReplyClose = ivQuickReplyClose;
        this.ivRightToolsToggle = ivRightToolsToggle;
        this.ivScreenCamClarityIcon = ivScreenCamClarityIcon;
        this.ivScreenCamTrack = ivScreenCamTrack;
        this.ivScreenCamVoiceChange = ivScreenCamVoiceChange;
        this.ivSingleTalkIcon = ivSingleTalkIcon;
        this.llCallingTools = llCallingTools;
        this.llMicToggle = llMicToggle;
        this.llOpera = llOpera;
        this.llQuickReply = llQuickReply;
        this.llQuickReplyEmpty = llQuickReplyEmpty;
        this.llRemoteUnlock = llRemoteUnlock;
        this.llRightTools = llRightTools;
        this.llRightToolsToggle = llRightToolsToggle;
        this.llSingleTalkButton = llSingleTalkButton;
        this.llStreamState = llStreamState;
        this.pbAcceptLoading = pbAcceptLoading;
        this.pbStreamState = pbStreamState;
        this.rlBottomControl = rlBottomControl;
        this.rlCameraView = rlCameraView;
        this.rlDevice = rlDevice;
        this.rlHangupDevice = rlHangupDevice;
        this.rlHangupOverlay = rlHangupOverlay;
        this.rlRootLayout = rlRootLayout;
        this.rvQuickReply = rvQuickReply;
        this.screenIpcCallTip = screenIpcCallTip;
        this.screenIpcPtz = screenIpcPtz;
        this.sivGestureClose = sivGestureClose;
        this.speakerAccept = speakerAccept;
        this.svRightTools = svRightTools;
        this.toolbarTitle = toolbarTitle;
        this.tvCallTimer = tvCallTimer;
        this.tvCallingMicLabel = tvCallingMicLabel;
        this.tvDoorbellClose = tvDoorbellClose;
        this.tvDoorbellMic = tvDoorbellMic;
        this.tvDoorbellSpeaker = tvDoorbellSpeaker;
        this.tvHangupClose = tvHangupClose;
        this.tvHangupDeviceName = tvHangupDeviceName;
        this.tvHangupStatus = tvHangupStatus;
        this.tvRightToolsToggle = tvRightToolsToggle;
        this.tvScreenCamGesture = tvScreenCamGesture;
        this.tvScreenCamOperaClarity = tvScreenCamOperaClarity;
        this.tvScreenCamOptimization = tvScreenCamOptimization;
        this.tvScreenCamTrack = tvScreenCamTrack;
        this.tvScreenCamVoiceChange = tvScreenCamVoiceChange;
        this.tvSingleTalk = tvSingleTalk;
        this.tvStreamState = tvStreamState;
        this.vQuickReplyDim = vQuickReplyDim;
    }

    /**
     * Satisfies ViewBinding; the covariant RelativeLayout return type lets callers use
     * RelativeLayout methods on the root without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root's own layout_* attributes get no
     * LayoutParams from a parent until it is added somewhere.
     */
    @NonNull
    public static ActivityDoorbellDirectCameraNewBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates, optionally attaches, then binds. With attachToParent true, parent must be
     * non-null, since parent.addView is called on it directly and a null parent throws
     * NullPointerException.
     */
    @NonNull
    public static ActivityDoorbellDirectCameraNewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attachment, even when attachment is requested. A non-null parent
        // only supplies LayoutParams for the new root, and inflate then returns the layout root
        // rather than the parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.activity_doorbell_direct_camera_new, parent, false);
        if (attachToParent) {
            // Attaching here instead of inside inflate keeps root pointing at the layout's own
            // root view; addView keeps the LayoutParams generated during inflation.
            parent.addView(root);
        }
        // bind runs after any attachment, so if it throws for a missing view while attachToParent
        // was true, the inflated root has already been added to the parent and stays there.
        return bind(root);
    }

    /**
     * The given view must be the root of this layout, a RelativeLayout, and must contain every id
     * looked up below.
     */
    @NonNull
    public static ActivityDoorbellDirectCameraNewBinding bind(@NonNull View rootView) {
        // Every child view is required; the first one missing ends the lookup and is reported by id.
        int id;
        // Labeled block: each failed lookup breaks out with id still holding the id it just
        // searched for, which is what the code after the block reports. Reaching the return inside
        // means every lookup succeeded, and the code after the block does not run. The label
        // shares its name with the String declared below without conflict, since Java keeps labels
        // and variables in separate namespaces.
        missingId: {
            // id is set before each lookup so that it names the view being searched for whenever a
            // break happens. Lookups run in alphabetical order of resource name, so when several
            // views are missing only the alphabetically first is reported. For example, with both
            // fl_mic and tv_call_timer absent, bind breaks at fl_mic and never reaches
            // tv_call_timer.
            id = R.id.camera_video_view;
            // findChildViewById is generic, so its result is cast to ThingCameraView at this
            // assignment. A view with this id but another class throws ClassCastException here,
            // not the missing-view exception below.
            ThingCameraView cameraVideoView = ViewBindings.findChildViewById(rootView, id);
            if (cameraVideoView == null) {
                break missingId;
            }
            id = R.id.fl_accept;
            FrameLayout flAccept = ViewBindings.findChildViewById(rootView, id);
            if (flAccept == null) {
                break missingId;
            }
            id = R.id.fl_hangup_wrap;
            FrameLayout flHangupWrap = ViewBindings.findChildViewById(rootView, id);
            if (flHangupWrap == null) {
                break missingId;
            }
            id = R.id.fl_mic;
            FrameLayout flMic = ViewBindings.findChildViewById(rootView, id);
            if (flMic == null) {
                break missingId;
            }
            id = R.id.fl_quick_reply_panel;
            LinearLayout flQuickReplyPanel = ViewBindings.findChildViewById(rootView, id);
            if (flQuickReplyPanel == null) {
                break missingId;
            }
            id = R.id.fl_single_talk;
            FrameLayout flSingleTalk = ViewBindings.findChildViewById(rootView, id);
            if (flSingleTalk == null) {
                break missingId;
            }
            id = R.id.fl_speaker;
            FrameLayout flSpeaker = ViewBindings.findChildViewById(rootView, id);
            if (flSpeaker == null) {
                break missingId;
            }
            id = R.id.ipc_new_call_blur;
            LinearLayout ipcNewCallBlur = ViewBindings.findChildViewById(rootView, id);
            if (ipcNewCallBlur == null) {
                break missingId;
            }
            id = R.id.iv_calling_mic;
            ShadowImageView ivCallingMic = ViewBindings.findChildViewById(rootView, id);
            if (ivCallingMic == null) {
                break missingId;
            }
            id = R.id.iv_device_icon;
            SimpleDraweeView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivDeviceIcon == null) {
                break missingId;
            }
            id = R.id.iv_gesture_effect;
            ImageView ivGestureEffect = ViewBindings.findChildViewById(rootView, id);
            if (ivGestureEffect == null) {
                break missingId;
            }
            id = R.id.iv_hangup_device_icon;
            SimpleDraweeView ivHangupDeviceIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivHangupDeviceIcon == null) {
                break missingId;
            }
            id = R.id.iv_quick_reply_close;
            ImageView ivQuickReplyClose = ViewBindings.findChildViewById(rootView, id);
            if (ivQuickReplyClose == null) {
                break missingId;
            }
            id = R.id.iv_right_tools_toggle;
            ShadowImageView ivRightToolsToggle = ViewBindings.findChildViewById(rootView, id);
            if (ivRightToolsToggle == null) {
                break missingId;
            }
            id = R.id.iv_screen_cam_clarity_icon;
            ShadowImageView ivScreenCamClarityIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivScreenCamClarityIcon == null) {
                break missingId;
            }
            id = R.id.iv_screen_cam_track;
            ShadowImageView ivScreenCamTrack = ViewBindings.findChildViewById(rootView, id);
            if (ivScreenCamTrack == null) {
                break missingId;
            }
            id = R.id.iv_screen_cam_voice_change;
            ShadowImageView ivScreenCamVoiceChange = ViewBindings.findChildViewById(rootView, id);
            if (ivScreenCamVoiceChange == null) {
                break missingId;
            }
            id = R.id.iv_single_talk_icon;
            ImageView ivSingleTalkIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSingleTalkIcon == null) {
                break missingId;
            }
            id = R.id.ll_calling_tools;
            LinearLayout llCallingTools = ViewBindings.findChildViewById(rootView, id);
            if (llCallingTools == null) {
                break missingId;
            }
            id = R.id.ll_mic_toggle;
            LinearLayout llMicToggle = ViewBindings.findChildViewById(rootView, id);
            if (llMicToggle == null) {
                break missingId;
            }
            id = R.id.ll_opera;
            LinearLayout llOpera = ViewBindings.findChildViewById(rootView, id);
            if (llOpera == null) {
                break missingId;
            }
            id = R.id.ll_quick_reply;
            LinearLayout llQuickReply = ViewBindings.findChildViewById(rootView, id);
            if (llQuickReply == null) {
                break missingId;
            }
            id = R.id.ll_quick_reply_empty;
            LinearLayout llQuickReplyEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llQuickReplyEmpty == null) {
                break missingId;
            }
            id = R.id.ll_remote_unlock;
            LinearLayout llRemoteUnlock = ViewBindings.findChildViewById(rootView, id);
            if (llRemoteUnlock == null) {
                break missingId;
            }
            id = R.id.ll_right_tools;
            LinearLayout llRightTools = ViewBindings.findChildViewById(rootView, id);
            if (llRightTools == null) {
                break missingId;
            }
            id = R.id.ll_right_tools_toggle;
            LinearLayout llRightToolsToggle = ViewBindings.findChildViewById(rootView, id);
            if (llRightToolsToggle == null) {
                break missingId;
            }
            id = R.id.ll_single_talk_button;
            LinearLayout llSingleTalkButton = ViewBindings.findChildViewById(rootView, id);
            if (llSingleTalkButton == null) {
                break missingId;
            }
            id = R.id.ll_stream_state;
            LinearLayout llStreamState = ViewBindings.findChildViewById(rootView, id);
            if (llStreamState == null) {
                break missingId;
            }
            id = R.id.pb_accept_loading;
            ProgressBar pbAcceptLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbAcceptLoading == null) {
                break missingId;
            }
            id = R.id.pb_stream_state;
            ProgressBar pbStreamState = ViewBindings.findChildViewById(rootView, id);
            if (pbStreamState == null) {
                break missingId;
            }
            id = R.id.rl_bottom_control;
            LinearLayout rlBottomControl = ViewBindings.findChildViewById(rootView, id);
            if (rlBottomControl == null) {
                break missingId;
            }
            id = R.id.rl_camera_view;
            RelativeLayout rlCameraView = ViewBindings.findChildViewById(rootView, id);
            if (rlCameraView == null) {
                break missingId;
            }
            id = R.id.rl_device;
            RelativeLayout rlDevice = ViewBindings.findChildViewById(rootView, id);
            if (rlDevice == null) {
                break missingId;
            }
            id = R.id.rl_hangup_device;
            RelativeLayout rlHangupDevice = ViewBindings.findChildViewById(rootView, id);
            if (rlHangupDevice == null) {
                break missingId;
            }
            id = R.id.rl_hangup_overlay;
            RelativeLayout rlHangupOverlay = ViewBindings.findChildViewById(rootView, id);
            if (rlHangupOverlay == null) {
                break missingId;
            }
            // The root is cast directly rather than searched for, so a root that is not a
            // RelativeLayout throws ClassCastException here, after all earlier lookups have
            // already succeeded. Its position in the sequence matches where its field falls in the
            // sorted order.
            RelativeLayout rlRootLayout = (RelativeLayout) rootView;
            id = R.id.rv_quick_reply;
            RecyclerView rvQuickReply = ViewBindings.findChildViewById(rootView, id);
            if (rvQuickReply == null) {
                break missingId;
            }
            id = R.id.screen_ipc_call_tip;
            TextView screenIpcCallTip = ViewBindings.findChildViewById(rootView, id);
            if (screenIpcCallTip == null) {
                break missingId;
            }
            id = R.id.screen_ipc_ptz;
            LinearLayout screenIpcPtz = ViewBindings.findChildViewById(rootView, id);
            if (screenIpcPtz == null) {
                break missingId;
            }
            id = R.id.siv_gesture_close;
            ShadowImageView sivGestureClose = ViewBindings.findChildViewById(rootView, id);
            if (sivGestureClose == null) {
                break missingId;
            }
            id = R.id.speaker_accept;
            MenuItem speakerAccept = ViewBindings.findChildViewById(rootView, id);
            if (speakerAccept == null) {
                break missingId;
            }
            id = R.id.sv_right_tools;
            ScrollView svRightTools = ViewBindings.findChildViewById(rootView, id);
            if (svRightTools == null) {
                break missingId;
            }
            id = R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }
            id = R.id.tv_call_timer;
            TextView tvCallTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvCallTimer == null) {
                break missingId;
            }
            id = R.id.tv_calling_mic_label;
            TextView tvCallingMicLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvCallingMicLabel == null) {
                break missingId;
            }
            id = R.id.tv_doorbell_close;
            MenuItem tvDoorbellClose = ViewBindings.findChildViewById(rootView, id);
            if (tvDoorbellClose == null) {
                break missingId;
            }
            id = R.id.tv_doorbell_mic;
            TextView tvDoorbellMic = ViewBindings.findChildViewById(rootView, id);
            if (tvDoorbellMic == null) {
                break missingId;
            }
            id = R.id.tv_doorbell_speaker;
            TextView tvDoorbellSpeaker = ViewBindings.findChildViewById(rootView, id);
            if (tvDoorbellSpeaker == null) {
                break missingId;
            }
            id = R.id.tv_hangup_close;
            MenuItem tvHangupClose = ViewBindings.findChildViewById(rootView, id);
            if (tvHangupClose == null) {
                break missingId;
            }
            id = R.id.tv_hangup_device_name;
            TextView tvHangupDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvHangupDeviceName == null) {
                break missingId;
            }
            id = R.id.tv_hangup_status;
            TextView tvHangupStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvHangupStatus == null) {
                break missingId;
            }
            id = R.id.tv_right_tools_toggle;
            TextView tvRightToolsToggle = ViewBindings.findChildViewById(rootView, id);
            if (tvRightToolsToggle == null) {
                break missingId;
            }
            id = R.id.tv_screen_cam_gesture;
            LinearLayout tvScreenCamGesture = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenCamGesture == null) {
                break missingId;
            }
            id = R.id.tv_screen_cam_opera_clarity;
            LinearLayout tvScreenCamOperaClarity = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenCamOperaClarity == null) {
                break missingId;
            }
            id = R.id.tv_screen_cam_optimization;
            LinearLayout tvScreenCamOptimization = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenCamOptimization == null) {
                break missingId;
            }
            id = R.id.tv_screen_cam_track;
            LinearLayout tvScreenCamTrack = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenCamTrack == null) {
                break missingId;
            }
            id = R.id.tv_screen_cam_voice_change;
            LinearLayout tvScreenCamVoiceChange = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenCamVoiceChange == null) {
                break missingId;
            }
            id = R.id.tv_single_talk;
            TextView tvSingleTalk = ViewBindings.findChildViewById(rootView, id);
            if (tvSingleTalk == null) {
                break missingId;
            }
            id = R.id.tv_stream_state;
            TextView tvStreamState = ViewBindings.findChildViewById(rootView, id);
            if (tvStreamState == null) {
                break missingId;
            }
            id = R.id.v_quick_reply_dim;
            // Last lookup; if it succeeds, every local is non-null and the constructor call below
            // is reached.
            View vQuickReplyDim = ViewBindings.findChildViewById(rootView, id);
            if (vQuickReplyDim == null) {
                break missingId;
            }

            // Passes rlRootLayout twice: first as rootView and again as its own field. The
            // remaining arguments follow the constructor's parameters one to one.
            return new ActivityDoorbellDirectCameraNewBinding(rlRootLayout, cameraVideoView, flAccept, flHangupWrap,
                    flMic, flQuickReplyPanel, flSingleTalk, flSpeaker, ipcNewCallBlur, ivCallingMic, ivDeviceIcon,
                    ivGestureEffect, ivHangupDeviceIcon, ivQuickReplyClose, ivRightToolsToggle, ivScreenCamClarityIcon,
                    ivScreenCamTrack, ivScreenCamVoiceChange, ivSingleTalkIcon, llCallingTools, llMicToggle, llOpera,
                    llQuickReply, llQuickReplyEmpty, llRemoteUnlock, llRightTools, llRightToolsToggle, llSingleTalkButton,
                    llStreamState, pbAcceptLoading, pbStreamState, rlBottomControl, rlCameraView, rlDevice, rlHangupDevice,
                    rlHangupOverlay, rlRootLayout, rvQuickReply, screenIpcCallTip, screenIpcPtz, sivGestureClose,
                    speakerAccept, svRightTools, toolbarTitle, tvCallTimer, tvCallingMicLabel, tvDoorbellClose,
                    tvDoorbellMic, tvDoorbellSpeaker, tvHangupClose, tvHangupDeviceName, tvHangupStatus, tvRightToolsToggle,
                    tvScreenCamGesture, tvScreenCamOperaClarity, tvScreenCamOptimization, tvScreenCamTrack,
                    tvScreenCamVoiceChange, tvSingleTalk, tvStreamState, vQuickReplyDim);
        }
        // Reached only through a break. getResourceName returns the full package:type/entry form,
        // so a missing fl_mic produces a message ending in ":id/fl_mic".
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing is returned on this path, so callers never receive a binding with a null field;
        // they get this exception instead.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
