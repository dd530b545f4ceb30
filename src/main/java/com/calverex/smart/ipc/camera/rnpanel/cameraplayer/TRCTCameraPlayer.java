/*
 * Bridges React Native camera view props and host lifecycle to native ThingCameraView instances
 * for one device. createViewInstance builds a single or multi-camera view depending on the
 * device's video segmentation config and registers attach tracking. It then initialises the view
 * with the device id taken from the current Activity or the React context extras; setDevId later
 * records an id for each view and initialises it again. Views are keyed by identity hash in two
 * maps, one for device ids and one for dp helpers, while the cameraViews stack decides which view
 * the resume, pause and orientation events act on. setAction and onHostResume bind views to camera
 * streams through RNCameraLinker, and onHostDestroy releases every dp helper created so far.
 */
package com.calverex.smart.ipc.camera.rnpanel.cameraplayer;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoSplitInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderDirectionCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.middleware.widget.ThingMultiCameraView;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.ipc.camera.rnpanel.api.ICameraPlayer;
import com.calverex.smart.ipc.camera.rnpanel.multicamera.RNCameraLinker;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;
import com.calverex.smart.panel.base.event.PanelOrientationEventModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class TRCTCameraPlayer implements ICameraPlayer<ThingCameraView> {

    private static final String TAG = "TRCTCameraPlayer";
    private ReactContext mReactContext;
    /**
     * This key is read by getExtraDevid, from both the Activity intent and the React context
     * extras.
     */
    public static final String EXTRA_DEVID = "devId";
    /**
     * Detach removes the detaching view, so the stack holds the attached views in order of
     * attaching.
     */
    private final Stack<ThingCameraView> cameraViews = new Stack<>();

    /**
     * Turns the render layer's zoom callback into a "zoomFree" device event for JS, and only while
     * a React context exists. The first value carries the status: -1 maps to zoomStatus 0, -2 maps
     * to 1, and any other value maps to 2. For example, v=1.5 and v1=1.5 give zoomStatus 2,
     * scaleStatus 1.5 and currentVideoScale 1.5.
     */
    private final OnRenderZoomListener onRenderZoomListener = new OnRenderZoomListener() {
        @Override
        public void onZoomFree(float v, float v1) {
            if (mReactContext != null) {

                int zoomStatus;
                if (v == -1) {
                    //未缩放
                    zoomStatus = 0;
                } else if (v == -2) {
                    //正在执行缩放处理
                    zoomStatus = 1;
                } else {
                    //已缩放
                    zoomStatus = 2;
                }
                //event中包含ZoomStatus的信息 包含每次进入缩放和离开缩放完成
                WritableMap event = Arguments.createMap();
                event.putInt("zoomStatus", zoomStatus);
                event.putDouble("scaleStatus", v);
                event.putDouble("currentVideoScale", v1);
                // This is a global device event, not tied to a view id, so JS receives it from any
                // view that uses this listener.
                getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("zoomFree", event);
            }
        }
    };

    /**
     * Holds the device id of each view, keyed by System.identityHashCode so lookups do not depend
     * on any equals or hashCode overrides. setDevId fills it and getDevIdOfView reads it.
     */
    private final Map<Integer, String> code2DevIdMap = new HashMap<>();

    public TRCTCameraPlayer(ReactContext reactContext) {
        mReactContext = reactContext;
        L.i(TAG, "TRCTCameraPlayer reactContext " + reactContext);
        if (reactContext != null) {
            // Registering here is what lets the host call onHostResume, onHostPause and
            // onHostDestroy; with a null context nothing is registered.
            reactContext.addLifecycleEventListener(this);
        }
    }

    private ThingCameraView getTopCameraView() {
        // Returns the most recently attached view that is still attached, or null when there is
        // none.
        return cameraViews.isEmpty() ? null : cameraViews.peek();
    }

    @Override
    public void setAction(final ThingCameraView view, int action) {
        // A view that was never given an id yields an empty string, which is still passed on to
        // the linker.
        String devId = getDevIdOfView(view);
        // Action codes work as follows. Action 1 binds after a post, and only if the top Activity
        // is the RN panel. Actions 0 and 5 bind at once. Action 2 binds and then sends a "preview"
        // topChange event to JS. Action 3 posts like action 1 and also registers a null P2P
        // listener for the device. Any other value does nothing.
        if (action == 1) {
            try {
                //如果直接回调出来的时候就进行，可能出现Panel Activity还没有完全启动完成导致的相机流注册失败问题
                //所以需要使用View的post，等待视图完全初始化完毕后调用，这样就能保证PanelActivity已经启动完成
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        L.i(TAG, "top: " + ActivityUtils.getTopActivity());
                        if (ActivityUtils.getTopActivity() instanceof ThingRCTSmartPanelActivity) {
                            bindView2Camera(devId, view);
                        }
                    }
                });
            } catch (Throwable e) {
                L.e(TAG, e.toString());
            }

        } else if (action == 0) {
            bindView2Camera(devId, view);
        } else if (action == 2) {
            bindView2Camera(devId, view);
            //send event to rn
            WritableMap event = Arguments.createMap();
            event.putString("key", "preview");
            // This reads mReactContext directly, so this path expects the player to have been
            // built with a non-null context.
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", event);
        } else if (action == 3) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtils.getTopActivity() instanceof ThingRCTSmartPanelActivity) {
                        bindView2Camera(devId, view);
                        // Only action 3 registers the P2P listener, and it does so after binding.
                        RNCameraLinker.getInstance().registerOnP2PCameraListener(devId, null);
                    } else {
                        L.i(TAG, "setAction ignore, current activity is not ThingRCTSmartPanelActivity");
                    }
                }
            });

        } else if (action == 5) {
            bindView2Camera(devId, view);
        }
    }

    @Override
    public void setScaleMode(ThingCameraView view, int scaleMode) {
        if (view != null) {
            view.setMonitorScaleMode(scaleMode);
        }
    }

    @Override
    public void setScaleMultiple(ThingCameraView view, float mul) {
        if (view != null) {
            view.setMonitorScaleMultiple(mul);
        }
    }

    @Override
    public void setRotateZ(ThingCameraView view, float anagle) {
        if (view != null) {
            view.setRotateAngle(anagle);
        }
    }

    @Override
    public void setSetAvailableRockerDirections(ThingCameraView view, ReadableMap param) {
        // A null view or map is ignored. The indicator and direction flags are read only when the
        // rocker is enabled. A missing or mistyped key throws and is logged, which leaves in place
        // any settings applied before that key.
        if (view != null && param != null) {
            try {
                boolean enabled = param.getBoolean("rockerEnabled");
                view.setRockerEnabled(enabled);
                if (enabled) {
                    boolean showIndicator = param.getBoolean("showIndicator");
                    view.setRockerArrowIndicatorVisibility(showIndicator);
                    boolean left = param.getBoolean("left");
                    boolean right = param.getBoolean("right");
                    boolean up = param.getBoolean("up");
                    boolean down = param.getBoolean("down");
                    view.setAvailableRockerDirection(left, right, up, down);
                }
            } catch (Exception e) {
                L.d(TAG, "params parse error");
            }
        }
    }

    @Override
    public void setMaxScaleMultiple(ThingCameraView view, float mul) {
        if (view != null) {
            view.setMaxScaleFactor(mul);
        }
    }

    @Override
    public void setTrackingStatus(ThingCameraView view, boolean status) {
        if (view != null) {
            view.setTrackingStatus(status);
        }
    }

    @Override
    public void setScalable(ThingCameraView view, boolean scalable) {
        if (view != null) {
            view.setScalable(scalable);
        }
    }

    @Override
    public void setPTZControllable(ThingCameraView view, boolean controllable) {
        if (view != null) {
            view.setPTZControllable(controllable);
        }
    }

    @Override
    public void onChange(View view, WritableMap event) {
        // Forwards a native change event to the JS component whose React tag is the view's id.
        if (getReactApplicationContext() != null && view != null) {
            getReactApplicationContext().getJSModule(RCTEventEmitter.class)
                    .receiveEvent(view.getId(), "topChange", event);
        }
    }

    @Override
    public void setEnableBinocularCameraLinkage(ThingCameraView view, boolean enableBinocularCameraLinkage) {
        L.i(TAG, "setEnableBinocularCameraLinkage enableBinocularCameraLinkage=" + enableBinocularCameraLinkage);
        // Multi-camera settings like this one apply only to ThingMultiCameraView; plain camera
        // views ignore them.
        if (view instanceof ThingMultiCameraView) {
            ThingMultiCameraView multiCameraView = (ThingMultiCameraView) view;
            multiCameraView.setEnableBinocularCameraLinkage(enableBinocularCameraLinkage);
        }
    }

    @Override
    public void setShowBinocularCameraTips(ThingCameraView view, boolean showBinocularCameraTips) {
        L.i(TAG, "setShowBinocularCameraTips showBinocularCameraTips=" + showBinocularCameraTips);
        if (view instanceof ThingMultiCameraView) {
            ThingMultiCameraView multiCameraView = (ThingMultiCameraView) view;
            multiCameraView.setShowBinocularCameraTips(showBinocularCameraTips);
        }
    }

    @Override
    public void setCoverImage(ThingCameraView view, ReadableMap data) {
        L.d(TAG, "setCoverImage =" + data);
        if (view != null && data != null) {
            // Both "url" and "secretK" must parse before the view is touched; if either fails, the
            // cover stays as it was.
            try {
                String coverImageUrl = data.getString("url");
                String secretK = data.getString("secretK");
                view.setCoverImage(coverImageUrl, secretK);
            } catch (Exception e) {
                L.e(TAG, "setCoverImage params parse error");
            }
        }
    }

    @Override
    public void setShowCover(ThingCameraView view, boolean bol) {
        if (view != null) {
            view.isShowCover(bol);
        }
    }

    @Override
    public void expandVertical(ThingCameraView view, boolean toolbarFolding) {
        L.i(TAG, "expandVertical toolbarFolding=" + toolbarFolding);
        if (view instanceof ThingMultiCameraView) {
            ThingMultiCameraView multiCameraView = (ThingMultiCameraView) view;
            multiCameraView.changeExpandVertical(toolbarFolding);
        }
    }

    @Override
    public void setSmallWindowHide(ThingCameraView view, boolean hideSmallWindow) {
        L.i(TAG, "setSmallWindowHide " + hideSmallWindow);
        if (view instanceof ThingMultiCameraView) {
            ThingMultiCameraView multiCameraView = (ThingMultiCameraView) view;
            multiCameraView.setSmallWindowHide(hideSmallWindow);
        }
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    /**
     * Helper of the most recently initialised view. initCameraView copies it into a local before
     * building the PTZ callbacks, so each view's callbacks keep the helper that was current at its
     * init.
     */
    private IThingIPCDpHelper dpHelper;

    /**
     * Every helper ever created is kept here until onHostDestroy releases them together.
     */
    private final List<IThingIPCDpHelper> dpHelpers = new ArrayList<>();

    /** The helper of each initialised view, keyed like code2DevIdMap by the view's identity hash. */
    private final Map<Integer, IThingIPCDpHelper> code2DpHelperMap = new HashMap<>();

    private void initCameraView(ThingCameraView view, String devId) {
        // Registering on the event bus is how onEvent below receives PanelOrientationEventModel
        // posts.
        ThingSdk.getEventBus().register(this);
        DeviceBean mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);

        // Without a device bean for this id, no helper is created and the view gets no video view,
        // callback or zoom listener.
        if (mDeviceBean != null) {
            dpHelper = ThingIPCSdk.createIPCDpHelper(devId);
            dpHelpers.add(dpHelper);
            // Keyed by the view's identity so the drag callback built in createViewInstance can
            // find this view's helper.
            code2DpHelperMap.put(System.identityHashCode(view), dpHelper);
            // The view callback gets the same helper, so its PTZ methods act on this device.
            view.setViewCallback(new TRCTCreateVideoViewCallback(devId, mReactContext, dpHelper));
            view.createVideoView(devId);
            view.setZoomListener(onRenderZoomListener);
        }

        L.i(TAG, "initCameraView devId " + devId + " deviceBean=" + mDeviceBean);

        // PTZ is enabled only when the device reports the "ptz_control" dp. Direction gestures
        // start movement and cancel stops it. Each callback uses the helper captured for this
        // view.
        final IThingIPCDpHelper helper = dpHelper;
        if (helper != null && helper.querySupportByDPCode("ptz_control")) {
            L.i(TAG, "initCameraView  supportPTZ");
            view.supportPTZ();
            view.supportRenderDirection(new OnRenderDirectionCallback() {
                public void onLeft() {
                    if (helper != null) {
                        DpHelperExtendKt.startPtz(helper, PTZDirection.LEFT);
                    }
                }

                public void onRight() {
                    if (helper != null) {
                        DpHelperExtendKt.startPtz(helper, PTZDirection.RIGHT);
                    }
                }

                public void onUp() {
                    if (helper != null) {
                        DpHelperExtendKt.startPtz(helper, PTZDirection.UP);
                    }
                }

                public void onDown() {
                    if (helper != null) {
                        DpHelperExtendKt.startPtz(helper, PTZDirection.DOWN);
                    }
                }

                public void onCancel() {
                    if (helper != null) {
                        DpHelperExtendKt.stopPtz(helper);
                    }
                }
            });
        }
    }

    private String getExtraDevid() {
        // The Activity intent takes priority: its "devId" extra is used when present, then the
        // React context's extra bundle, and otherwise an empty string.
        Activity activity = getReactApplicationContext().getCurrentActivity();
        Bundle extra = getReactApplicationContext().getExtra();
        String deviceId = "";
        if (activity != null && activity.getIntent().getStringExtra(EXTRA_DEVID) != null) {
            deviceId = activity.getIntent().getStringExtra(EXTRA_DEVID);
        } else {
            if (extra != null && extra.containsKey(EXTRA_DEVID)) {
                deviceId = extra.getString(EXTRA_DEVID);
            }
        }
        L.i(TAG, "getExtraDevid  deviceId:" + deviceId + " activity:" + activity + " bundle:" + extra);
        return deviceId;
    }

    public void initCameraBindView(ThemedReactContext context, ThingCameraView view) {
        L.i(TAG, "initCameraBindView");
        String deviceId = getExtraDevid();

        // An empty id means no device is known yet, so initialisation waits for setDevId.
        if (!TextUtils.isEmpty(deviceId)) {
            initCameraView(view, deviceId);
        }
    }

    /**
     * 在onHostResume回调时，从cameraViews中获取对应的ThingCameraView，并重新进行绑定流操作。
     */
    @Override
    public void onHostResume() {
        // Only the top view is rebound and resumed; other attached views are not touched.
        ThingCameraView topView = getTopCameraView();
        L.i(TAG, "onHostResume topCameraView:" + topView);
        if (topView != null) {
            String devId = getDevIdOfView(topView);
            L.i(TAG, "onHostResume devId" + devId);
            bindView2Camera(devId, topView);
            topView.onResume();
        }
    }

    private void bindView2Camera(String devId, ThingCameraView topView) {
        // A multi-camera view binds each of its created sub-views to the same device id, while a
        // single view binds its one created view.
        if (topView instanceof ThingMultiCameraView) {
            ThingMultiCameraView multiCameraView = (ThingMultiCameraView) topView;
            List createdViews = multiCameraView.createdViews();
            for (View view : (List<View>) createdViews) {
                RNCameraLinker.getInstance().bindView2Camera(devId, view);
            }
        } else {
            RNCameraLinker.getInstance().bindView2Camera(devId, topView.createdView());
        }
    }

    @Override
    public void onHostPause() {
        ThingCameraView topView = getTopCameraView();
        if (topView != null) {
            topView.onPause();
        }
    }

    @Override
    public void onHostDestroy() {
        // Each helper in the list is destroyed and the list is cleared, after which the event bus
        // registration is dropped.
        for (IThingIPCDpHelper helper : dpHelpers) {
            helper.onDestroy();
        }
        dpHelpers.clear();
        L.d(TAG, "onHostDestroy");
        ThingSdk.getEventBus().unregister(this);

    }

    @Override
    public void setDevId(final ThingCameraView view, final String devId) {
        // The id is recorded at once so setAction and onHostResume can find it, but initialisation
        // is deferred with post to the view's UI thread.
        code2DevIdMap.put(System.identityHashCode(view), devId);
        L.i(TAG, "setDevId  devId:" + devId);
        view.post(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "setDevId  view.post view:" + view);
                initCameraView(view, devId);
            }
        });
    }

    private String getDevIdOfView(ThingCameraView cameraView) {
        // Looks up the view by identity hash; a view with no recorded id gives an empty string,
        // never null.
        int hashCode = System.identityHashCode(cameraView);
        if (code2DevIdMap.containsKey(hashCode)) {
            return code2DevIdMap.get(hashCode);
        } else {
            return "";
        }
    }

    @Override
    public ThingCameraView createViewInstance(ThemedReactContext reactContext) {
        L.i(TAG, "createViewInstance reactContext " + reactContext);
        String devidExtra = getExtraDevid();
        // The current Activity is preferred as the view's context, with the themed React context
        // as the fallback.
        ContextWrapper context = reactContext;
        if (reactContext != null && reactContext.hasCurrentActivity()) {
            context = reactContext.getCurrentActivity();
        }

        L.i(TAG, "createViewInstance context " + context);
        ThingCameraView cameraView = new ThingCameraView(context);

        IThingIPCCore instance = ThingIPCSdk.getCameraInstance();
        if (instance != null) {
            // The camera config is looked up by the id from the extras. With no SDK instance, no
            // config, or no segmentation support, a plain ThingCameraView is kept.
            ICameraConfigInfo cameraConfigInfo = instance.getCameraConfig(devidExtra);
            if (cameraConfigInfo != null) {
                //Check if support multi-camera
                boolean supportSplitting = cameraConfigInfo.isSupportVideoSegmentation();
                if (supportSplitting) {
                    L.i(TAG, "createViewInstance isSupportVideoSegmentation true");
                    ThingVideoSplitInfo videoSegmentationModel = cameraConfigInfo.getCameraVideoSegmentationModel();
                    // The multi-camera view is built on the React context, not on the Activity
                    // picked above.
                    ThingMultiCameraView multiCameraView = new ThingMultiCameraView(reactContext);
                    cameraView = multiCameraView;
                    multiCameraView.setDragLocationCallback((x, y) -> {
                        // Drag fractions are scaled by 100 and truncated. For example, x=0.256 and
                        // y=0.5 give "25,50". The helper of this view is read when the drag happens.
                        String dpValue = (int) (x * 100) + "," + (int) (y * 100);
                        L.d(TAG, "createViewInstance publish dp ipc_multi_locate_coor  value=" + dpValue);
                        // If the user drags before the view has been initialised, no helper is
                        // found and nothing is published.
                        IThingIPCDpHelper helper = code2DpHelperMap.get(System.identityHashCode(multiCameraView));
                        if (helper == null) {
                            return;
                        }
                        helper.publishDps("ipc_multi_locate_coor", dpValue, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                L.e(TAG, "createViewInstance publish dp ipc_multi_locate_coor error" + code);
                            }

                            @Override
                            public void onSuccess() {
                                L.i(TAG, "createViewInstance publish dp ipc_multi_locate_coor success");
                            }
                        });
                    });
                    multiCameraView.setThingVideoSplitInfo(videoSegmentationModel);
                    DisplayMetrics dm = reactContext.getResources().getDisplayMetrics();

                    // The full screen width in pixels is used as the view width.
                    multiCameraView.setCameraViewWidth(dm.widthPixels);
                }
            }
        }


        // Attach tracking is added before initialisation, so the stack picks up this view as soon
        // as it reaches a window.
        addOnAttachStateChangeListener(cameraView);

        // This initialises right away only when the extras already name a device.
        initCameraBindView(reactContext, cameraView);

        return cameraView;
    }

    private void addOnAttachStateChangeListener(ThingCameraView cameraView) {
        cameraView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                L.i(TAG, "attach " + v);
                if (v instanceof ThingCameraView) {
                    // Pushing on attach makes this view the target of resume, pause and
                    // orientation events until it detaches.
                    cameraViews.push((ThingCameraView) v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                L.i(TAG, "detached " + v);
                if (v instanceof ThingCameraView) {
                    cameraViews.remove(v);
                }
                // The listener removes itself on the first detach, so a view that is attached
                // again is not pushed onto the stack a second time.
                cameraView.removeOnAttachStateChangeListener(this);
            }
        });
    }

    public void onEvent(PanelOrientationEventModel model) {
        L.i(TAG, "setScreenOrientation onEvent");
        if (getReactApplicationContext() != null && getReactApplicationContext().getCurrentActivity() != null) {
            // The view update runs on the current Activity's UI thread; when there is no context
            // or no Activity, the event is dropped.
            getReactApplicationContext().getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ThingCameraView topView = getTopCameraView(); //根据下面的条件判断可知，只有多摄情况下适配横竖屏切换
                    if (topView instanceof ThingMultiCameraView) {//如果CameraView存在，并且是多摄
                        ThingMultiCameraView multiCameraView = (ThingMultiCameraView) topView;
                        multiCameraView.setScreenOrientation(model.orientation);
                    }
                }
            });
        }
    }
}
