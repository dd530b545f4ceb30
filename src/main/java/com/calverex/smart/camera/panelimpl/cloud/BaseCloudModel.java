/*
 * Builds the cloud-video camera for one device, resolves the identifiers used to fetch its cloud
 * video, and relays decoded video frames to the UI handler. The constructor looks up the device
 * bean once, derives the SDK provider from the bean's skills, and creates the camera either by
 * reflection or through the factory. getUUID and getDevIdForCloudUrl read that bean and use the
 * parent device's data for NVR/DVR sub-devices. Among the player callbacks, only the two YUV frame
 * overloads do any work.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.camera.camerasdk.bean.ThingAudioFrameInfo;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.panelimpl.base.util.MessageUtil;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;

public abstract class BaseCloudModel extends BaseModel implements OnP2PCameraListener {

    protected String mDevId;
    protected IThingCloudCamera mCloudCamera;
    protected DeviceBean mDeviceBean;
    protected int sdkProvider;
    protected boolean isFont;
    private static final String EAPIL_CLOUD_PLAYER = "com.calverex.smart.ipc.fisheye.sdk.EapilCloudPlayer";
    private static final String EAPIL_UINAME = "singleHalfFisheyeCamera";

    public BaseCloudModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        this.mDevId = devId;
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId);
        if (mDeviceBean != null) {
            sdkProvider = CameraConstant.getsdkProvider(mDeviceBean.getSkills());
            // Only provider 2 with a uiName exactly equal to EAPIL_UINAME is switched to provider
            // 4 and tries the reflective player; every other bean gets the factory camera.
            if (sdkProvider == 2) {
                if (!TextUtils.isEmpty(mDeviceBean.getUiName()) && (EAPIL_UINAME.equals(mDeviceBean.getUiName()))) {
                    sdkProvider = 4;
                    try {
                        // Loads the player class by name and calls its public no-arg constructor.
                        // If the class is absent, the constructor is missing, or the instance is
                        // not an IThingCloudCamera, the catch falls back to the factory camera,
                        // while sdkProvider stays 4.
                        Class eapilCloudClass = Class.forName(EAPIL_CLOUD_PLAYER);
                        Constructor constructor = eapilCloudClass.getConstructor();
                        mCloudCamera = (IThingCloudCamera) constructor.newInstance();
                    } catch (Exception e) {
                        mCloudCamera = createCloudCamera();
                    }
                } else {
                    mCloudCamera = createCloudCamera();
                }
            } else {
                mCloudCamera = createCloudCamera();
            }

        } else {
            // No bean was found, so a camera is still built from the raw id. With a null id,
            // mCloudCamera stays null and sdkProvider keeps its default of 0.
            if (this.mDevId != null) {
                mCloudCamera = UICameraFactory.createCloudCamera(this.mDevId);
            }
        }
    }

    private IThingCloudCamera createCloudCamera() {
        return UICameraFactory.createCloudCamera(mDeviceBean.getDevId());
    }

    public IThingCloudCamera getCloudCamera() {
        return mCloudCamera;
    }

    /**
     * 获取设备id
     */
    public String getDevId() {
        // Prefers the bean's id and falls back to the constructor id, which is all that remains
        // after onDestroy clears the bean.
        String devId = mDevId;
        if (mDeviceBean != null) {
            devId = mDeviceBean.getDevId();
        }
        return devId;
    }

    /**
     * 1、nvr的子设备，则使用nvr的uuid
     * 2、非nvr子设备，则使用该设备的uuid
     */
    public String getUUID() {

        String uuid = null;
        if (mDeviceBean != null) {
            // For a sub-device, the parent's bean is looked up by parent id to read its uuid. With
            // no bean at all, the result is null.
            if (isNvrSubDevice(mDeviceBean)) {
                String nvrDevId = mDeviceBean.getParentDevId();
                uuid = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(nvrDevId).getUuid();
            } else {
                uuid = mDeviceBean.getUuid();
            }
        }
        return uuid;
    }

    /**
     * 云视频拉流使用的设备id
     * <p>
     * 1、nvr 的子设备，需要使用nvr的devid进去拉流
     * 2、非nvr子设备，则用该设备的devid进行拉流
     */
    public String getDevIdForCloudUrl() {
        // Example: a sub-device bean with parent id P returns P, a normal device returns its own
        // id, and with no bean the result is mDevId.
        String devId = mDevId;
        if (mDeviceBean != null) {
            devId = mDeviceBean.getDevId();
            if (isNvrSubDevice(mDeviceBean)) {
                devId = mDeviceBean.getParentDevId();
            }
        }
        return devId;
    }

    private boolean isNvrSubDevice(DeviceBean deviceBean) {
        return CameraConstant.isNvrDVRSubDevice(deviceBean);
    }

    @Override
    public void onDestroy() {
        // Only the bean is released. Afterwards getUUID returns null and the id getters return
        // mDevId, while mCloudCamera is kept.
        mDeviceBean = null;
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int fps, int avIndex, long pts, long timestamp, long videoType, Object camera) {
        // Forwards only the pts, wrapped in message 2080 with arg 0; the pixel buffers and all
        // other arguments are dropped.
        mHandler.sendMessage(MessageUtil.getMessage(2080, 0, pts));
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo videoFrameInfo, Object camera) {
        // A null frame info is ignored. Otherwise its fields are unpacked into the positional
        // overload above, whose pts parameter receives the frame's timestamp.
        if (videoFrameInfo != null) {
            onReceiveFrameYUVData(sessionId, y, u, v, videoFrameInfo.getWidth(), videoFrameInfo.getHeight(), videoFrameInfo.getFrameRate(), videoFrameInfo.getIsKeyFrame(), videoFrameInfo.getTimeStamp(), videoFrameInfo.getProgress(), videoFrameInfo.getDuration(), camera);
        }
    }


    @Override
    public void receiveFrameDataForMediaCodec(int sessionId, byte[] frameInfo, int videoResolution, int frameType, byte[] buffer, boolean isContainKeyFrame, int length) {

    }

    @Override
    public void onReceiveAudioBufferData(int sessionId, int isPCMAudio, int buffer, long seconds, long depv, long microseconds) {

    }

    @Override
    public void onReceiveAudioBufferData(ThingAudioFrameInfo thingAudioFrameInfo) {

    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {

    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int retValue) {

    }
}
