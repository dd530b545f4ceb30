/*
 * Contract for a plugin that compresses and crops images, compresses videos, and moves files
 * between the app and a device. Each request method takes a parameter bean plus two callbacks: one
 * receives a ThingPluginResult carrying the typed payload, and the other receives an untyped
 * ThingPluginResult for failure or cancellation. The methods that take a single event or bean and
 * return nothing report transfer start, fragment progress, overall progress and completion.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CancelUploadBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CompressImageBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CompressImageCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CompressVideoBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CropImageBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CropImageCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.DownloadFileBeanV2;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.FileInfoBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.InitBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.InitBeanV2;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadCompleteEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFileBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFileBeanV2;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFileCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFragProgressEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadProgressEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadStartEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.downloadFileListBean;

public interface ITUNIImageEncryptUploadManagerSpec {

    // 压缩图片
    void compressImage(CompressImageBean params, ITUNIChannelCallback<ThingPluginResult<CompressImageCb>> success,ITUNIChannelCallback<ThingPluginResult> error);

    // 裁剪图片
    void cropImages(CropImageBean params, ITUNIChannelCallback<ThingPluginResult<CropImageCb>> success, ITUNIChannelCallback<ThingPluginResult> error);

    // 压缩视频
    void compressVideo(CompressVideoBean params, ITUNIChannelCallback<ThingPluginResult<CompressImageCb>> success, ITUNIChannelCallback<ThingPluginResult> error);

    // 初始化数据
    void initializeUploadFile(InitBean data, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Variant of initializeUploadFile whose InitBeanV2 carries only a device id.
     */
    void initializeUploadFileV2(InitBeanV2 data, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    // 上传下载文件到设备
    void uploadFileToDevice(UploadFileBean params, ITUNIChannelCallback<ThingPluginResult<UploadFileCb>> onSuccess,ITUNIChannelCallback<ThingPluginResult> onCancel);

    /**
     * Variant taking UploadFileBeanV2; its second callback is named error rather than onCancel,
     * though both receive a ThingPluginResult.
     */
    void uploadFileToDeviceV2(UploadFileBeanV2 params, ITUNIChannelCallback<ThingPluginResult<UploadFileCb>> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Takes a DownloadFileBeanV2 listing several files and reports through UploadFileCb, the
     * result type that uploads also use.
     */
    void downloadFileFromDeviceV2(DownloadFileBeanV2 params, ITUNIChannelCallback<ThingPluginResult<UploadFileCb>> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Its parameter type is also the payload of onDownloadFileFromDeviceComplete.
     */
    void downloadFileFromDevice(downloadFileListBean params, ITUNIChannelCallback<ThingPluginResult<UploadFileCb>> onSuccess, ITUNIChannelCallback<ThingPluginResult> onCancel);

    /**
     * Cancels the upload identified by the given CancelUploadBean.
     */
    void cancelUploadFileToDevice(CancelUploadBean cancelUpload, ITUNIChannelCallback<ThingPluginResult> onSuccess,  ITUNIChannelCallback<ThingPluginResult> onCancel);

    /**
     * Reuses CancelUploadBean to identify the download to cancel.
     */
    void cancelDownloadFileFromDevice(CancelUploadBean cancelUpload, ITUNIChannelCallback<ThingPluginResult> onSuccess, ITUNIChannelCallback<ThingPluginResult> onCancel);

    // 上传某片校验进度触发
    void onUploadFileFragToDeviceProgress(UploadFragProgressEvent event);

    // 上传最终进度触发
    void onUploadFileToDeviceProgress(UploadProgressEvent event);

    /**
     * Receives an UploadCompleteEvent when an upload ends.
     */
    void onUploadFileToDeviceComplete(UploadCompleteEvent event);

    /**
     * Receives an UploadStartEvent when an upload begins.
     */
    void onUploadFileToDeviceStart(UploadStartEvent event);

    //每一个文件下载结束，回调文件信息
    void onDownloadFileFromDeviceComplete(downloadFileListBean data);

    // 下载进度信息
    void onDownloadFileFromDeviceProgress(FileInfoBean data);

    // download接口调用，开始回调时间
    void onDownloadFileFromDeviceStart(UploadFileCb data);

}
