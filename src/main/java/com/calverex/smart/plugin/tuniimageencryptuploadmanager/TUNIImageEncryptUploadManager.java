/*
 * Bridges channel calls from the host app to encrypted file transfer with a device, plus local
 * image compression and cropping. Each initialize call fetches a key on the IO pool and stores it
 * in shared fields (mTcKey, mSkill, mGetKey). Upload and download calls then check that flag,
 * build a task object keyed by a random UUID in one of four concurrent tables, and return that
 * taskId at once. Each task reports progress through callbacks that this class republishes as
 * named events; completion removes the task from its table, and cancel calls look it up there.
 * Compression and cropping run on the IO pool and write their results under the cache directory.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager;

import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.bouncycastle.util.encoders.Base64;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.gif.crop.GifProcessorUtilsKt;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CancelUploadBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CompressImageBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CompressImageCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CompressVideoBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CropImageBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CropImageCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CropImageItemBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.DeviceSecretVO;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.DownloadFileBeanV2;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.FileBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.FileInfoBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.InitBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.InitBeanV2;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.InitProfileBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.Key;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.KmFileTask;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadCompleteEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFileBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFileBeanV2;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFileCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFragProgressEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadProgressEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadStartEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.downloadFileListBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.file.DownloadFile;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.file.KmDownloadFile;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.file.KmUploadFile;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.file.KmUploadFileBusiness;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.file.UploadFile;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.file.UploadFileBusiness;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance holds the key material and the task tables shared by every call, so the initialize
 * and V2 initialize methods overwrite the same key fields that all later uploads and downloads
 * read.
 */
public class TUNIImageEncryptUploadManager extends ThingBaseUniPlugin implements ITUNIImageEncryptUploadManagerSpec {
    private static final String TAG = "TUNIImageEncryptUploadManager";

    public TUNIImageEncryptUploadManager(TUNIContext uniContext) {
        super(uniContext);
    }

    /**
     * Maps a UUID taskId to its running UploadFile. Entries are added on the calling thread and
     * removed from task callbacks or by cancel, so a concurrent map is used.
     */
    private Map<String, UploadFile> mUploadTask = new ConcurrentHashMap<>();//存放任务数列表

    /**
     * Running V2 upload tasks, keyed the same way. An entry is removed when its completion
     * callback fires or when it is cancelled.
     */
    private Map<String, KmUploadFile> mKmUploadTask = new ConcurrentHashMap<>();//Km 存放任务数列表


    /**
     * Running download tasks from downloadFileFromDevice. The completion callback for the same
     * captured taskId removes the entry.
     */
    private Map<String, DownloadFile> mDownloadTask = new ConcurrentHashMap<>();
    /**
     * Running V2 download tasks. The cancel and completion paths remove entries just as they do
     * for mDownloadTask.
     */
    private Map<String, KmDownloadFile> mKmDownloadTask = new ConcurrentHashMap<>();

    //初始化回调
    private ITUNIChannelCallback<ThingPluginResult> initializeUploadFileSuccess;
    //初始化回调-失败回调
    private ITUNIChannelCallback<ThingPluginResult> initializeUploadFileFail;

    /**
     * Decoded key bytes. Every successful initialize variant overwrites them, and new upload and
     * download tasks receive the current value.
     */
    private byte[] mTcKey;
    /**
     * Base64 key text as received. Only the initKey and initKeyV3 paths set it, and invokeInitKey
     * returns it.
     */
    private String mUnDecodeKey;
    /**
     * Device capabilities. Only the getKey and initKeyV3 paths set this, so after an initKey-only
     * or V2-only initialize it keeps an earlier value or stays null.
     */
    private Key.Skill mSkill;
    /**
     * Created lazily by the first initializeUploadFileV2 and reused by later V2 calls.
     */
    protected KmUploadFileBusiness mKmBusiness = null;
    /**
     * Running counter that gives each uploaded file a local index string. Both upload variants
     * share it and nothing ever resets it.
     */
    private long uploadFileCount = 0;

    /**
     * Volatile because network callback threads write it and channel calls read it. It becomes
     * true after any successful initialize and nothing sets it back to false.
     */
    private volatile boolean mGetKey = false;
    protected UploadFileBusiness mUploadBusiness = new UploadFileBusiness();

    /**
     * Key fetch for the first upload API. The callbacks are stored in fields rather than captured,
     * so if initialize is called twice the result of the earlier request goes to the newest
     * callbacks.
     */
    @Override
    public void initializeUploadFile(InitBean initBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> errorResult) {
        initializeUploadFileSuccess = success;
        initializeUploadFileFail = errorResult;
        String deiceId = initBean.deviceId;
        String type = initBean.type;
        Object extData = initBean.extData;
        Integer keySource = initBean.keySource;
        // The network call runs on the IO pool, so this method returns at once and reports only
        // through the stored callbacks.
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                // An empty type selects the plain getKey request, which uses only the deviceId.
                // Otherwise keySource chooses between initKeyV3 and initKey, and both of those
                // also send extData.
                if (TextUtils.isEmpty(type)) {
                    //第一步，初始化接口,获取key
                    mUploadBusiness.getKey(deiceId, new Business.ResultListener<Key>() {
                        @Override
                        public void onFailure(BusinessResponse businessResponse, Key key, String s) {
                            L.i(TAG, "upload,getKey fail=" + businessResponse.getErrorMsg() + businessResponse.getErrorCode());
                            TUNIResultUtil.error(initializeUploadFileFail, TUNIPluginError.INTERNAL_ERROR, businessResponse.getErrorMsg());
                        }

                        @Override
                        public void onSuccess(BusinessResponse businessResponse, Key key, String s) {
                            L.i(TAG, "upload,getKey success");
                            // The key arrives as Base64 and is decoded before use. mGetKey is set
                            // before the success callback, so an upload issued from inside that
                            // callback passes the readiness check.
                            String tcKey = key.getTckey();
                            mSkill = key.getSkill();
                            mTcKey = Base64.decode(tcKey);
                            mGetKey = true;
                            invokeGetKey();
                        }
                    });
                } else {
                    // The profile variant maps its server skill into Key.Skill. Uploads can then
                    // read securityLevel, and downloads can read allowFormats, from one type.
                    if (UploadFileBusiness.isHomeKeySource(keySource)) {
                        mUploadBusiness.initKeyV3(deiceId, extData, new Business.ResultListener<InitProfileBean>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, InitProfileBean initProfileBean, String s) {
                                L.i(TAG, "upload,initKeyV3 fail=" + businessResponse.getErrorMsg() + businessResponse.getErrorCode());
                                TUNIResultUtil.error(initializeUploadFileFail, TUNIPluginError.INTERNAL_ERROR, businessResponse.getErrorMsg());
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, InitProfileBean initProfileBean, String s) {
                                L.i(TAG, "upload,initKeyV3 success");
                                mUnDecodeKey = initProfileBean.getTckey();
                                mSkill = mapInitProfileSkill(initProfileBean.getSkill());
                                mTcKey = Base64.decode(mUnDecodeKey);
                                mGetKey = true;
                                // The callback receives the raw profile values, while mSkill holds
                                // the mapped copy.
                                invokeInitKeyV3(initProfileBean);
                            }
                        });
                    } else {
                        mUploadBusiness.initKey(deiceId, extData, new Business.ResultListener<Key>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, Key key, String s) {
                                L.i(TAG, "upload,initKey fail=" + businessResponse.getErrorMsg() + businessResponse.getErrorCode());
                                TUNIResultUtil.error(initializeUploadFileFail, TUNIPluginError.INTERNAL_ERROR, businessResponse.getErrorMsg());
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, Key key, String s) {
                                L.i(TAG, "upload,initKey success");
                                // This path leaves mSkill untouched. A later
                                // downloadFileFromDevice without its own key then depends on a
                                // skill stored by an earlier call.
                                mUnDecodeKey = key.getTckey();
                                mTcKey = Base64.decode(mUnDecodeKey);
                                mGetKey = true;
                                invokeInitKey();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds the getKey success payload. Unlike the other two variants, it holds the decoded key
     * bytes rather than the Base64 text, plus the stored Key.Skill object when one exists.
     */
    private void invokeGetKey() {
        //需要回调一些参数，供上传参考
        HashMap<String, Object> data = new HashMap<>();
        data.put("tckey", mTcKey);
        // The skill entry is added only when the server returned one; otherwise the payload has
        // just tckey.
        if (mSkill != null) {
            HashMap<String, Object> skill = new HashMap<>();
            skill.put("sdkVer", mSkill.getSdkVer());
            skill.put("resolution", mSkill.getResolution());
            skill.put("maxFs", mSkill.getMaxFs());
            skill.put("maxFc", mSkill.getMaxFc());
            skill.put("checksumAlg", mSkill.getChecksumAlg());
            skill.put("allowFormats", mSkill.getAllowFormats());
            data.put("skill", mSkill);
        }
        // Success is always code 0 with message "success", serialized to a JSON string before it
        // is passed to the stored callback.
        ThingPluginResult result = new ThingPluginResult();
        result.data = data;
        result.errorCode = 0;
        result.errorMsg = "success";
        if (null != initializeUploadFileSuccess) {
            initializeUploadFileSuccess.invoke(JSON.toJSONString(result));
        }
    }

    /**
     * The initKey payload carries only the undecoded key string, because this path returns no
     * skill.
     */
    private void invokeInitKey() {
        //需要回调一些参数，供上传参考
        HashMap<String, Object> data = new HashMap<>();
        data.put("tckey", mUnDecodeKey);
        ThingPluginResult result = new ThingPluginResult();
        result.data = data;
        result.errorCode = 0;
        result.errorMsg = "success";
        if (null != initializeUploadFileSuccess) {
            initializeUploadFileSuccess.invoke(JSON.toJSONString(result));
        }
    }

    /**
     * Returns the profile's own key text and its unmapped skill, so the caller sees the server's
     * field types rather than Key.Skill.
     */
    private void invokeInitKeyV3(InitProfileBean initProfileBean) {
        //需要回调一些参数，供上传参考
        HashMap<String, Object> data = new HashMap<>();
        data.put("tckey", initProfileBean.getTckey());
        if (initProfileBean.getSkill() != null) {
            data.put("skill", initProfileBean.getSkill());
        }
        ThingPluginResult result = new ThingPluginResult();
        result.data = data;
        result.errorCode = 0;
        result.errorMsg = "success";
        if (null != initializeUploadFileSuccess) {
            initializeUploadFileSuccess.invoke(JSON.toJSONString(result));
        }
    }

    /**
     * 将 InitProfileBean.Skill 转换为 Key.Skill（保持与原 Key 结构兼容）
     */
    private Key.Skill mapInitProfileSkill(InitProfileBean.Skill skill) {
        if (skill == null) {
            return null;
        }
        Key.Skill key = new Key.Skill();
        key.setSdkVer(skill.getSdkVer());
        key.setResolution(skill.getResolution());
        key.setChecksumAlg(skill.getChecksumAlg());
        key.setMaxFc(skill.getMaxFc());
        key.setAllowFormats(skill.getAllowFormats());
        key.setSecurityLevel(skill.getSecurityLevel());
        Object maxFs = skill.getMaxFs();
        if (maxFs != null) {
            key.setMaxFs(String.valueOf(maxFs));
        }
        return key;
    }

    /**
     * V2版本
     */
    @Override
    public void initializeUploadFileV2(InitBeanV2 request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> errorResult) {
        initializeUploadFileSuccess = success;
        initializeUploadFileFail = errorResult;
        String deviceId = request.deviceId;
        if (mKmBusiness == null) {
            mKmBusiness = new KmUploadFileBusiness();
        }
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                mKmBusiness.getDeviceSecret(deviceId, new Business.ResultListener<DeviceSecretVO>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, DeviceSecretVO deviceSecretVO, String s) {
                        L.i(TAG, "V2 getDeviceSecret fail=" + businessResponse.getErrorMsg() + businessResponse.getErrorCode());
                        TUNIResultUtil.error(initializeUploadFileFail, TUNIPluginError.INTERNAL_ERROR, businessResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, DeviceSecretVO deviceSecretVO, String s) {
                        L.i(TAG, "V2 getDeviceSecret success");
                        // The secret is Base64 text. It is decoded into mTcKey, and the same text
                        // is returned unchanged under secretValue.
                        String secretValue = deviceSecretVO.getSecretValue();
                        mTcKey = Base64.decode(secretValue);
                        mGetKey = true;

                        //需要回调一些参数，供上传参考
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("secretValue", secretValue);
                        ThingPluginResult result = new ThingPluginResult();
                        result.data = data;
                        result.errorCode = 0;
                        result.errorMsg = "success";
                        if (null != initializeUploadFileSuccess) {
                            initializeUploadFileSuccess.invoke(JSON.toJSONString(result));
                        }
                    }
                });
            }
        });
    }

    /**
     * V2版本
     */
    @Override
    public void uploadFileToDeviceV2(UploadFileBeanV2 request, ITUNIChannelCallback<ThingPluginResult<UploadFileCb>> success, ITUNIChannelCallback<ThingPluginResult> errorResult) {
        //客户端需要等待Key返回
        L.i(TAG, "uploadFileToDeviceV2");
        // Any successful initialize variant sets mGetKey, so this check only proves that some key
        // has been stored.
        if (!mGetKey) {
            L.w(TAG, "uploadFileToDeviceV2, not call initializeUploadFileV2");
            TUNIResultUtil.error(errorResult, TUNIPluginError.INTERNAL_ERROR, "not call initializeUploadFileV2");
            return;
        }

        //字段校验
        if (request.deviceId.isEmpty() || request.fileList == null || request.fileList.isEmpty()) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        // 对于v2接口，只处理KmUploadFile
        List<KmFileTask> fileList = new ArrayList<>();
        // Each file takes the next counter value as its local id. With the counter at 5, a
        // three-file request produces "6", "7" and "8".
        for (int i = 0; i < request.fileList.size(); i++) {
            //本地上传唯一Id
            uploadFileCount += 1;
            fileList.add(new KmFileTask(request.fileList.get(i), "" + uploadFileCount));
        }

        // A random UUID is the key in mKmUploadTask and is also the id the caller later uses to
        // cancel.
        String taskId = UUID.randomUUID().toString();
        // The task receives the current key and a callback that forwards its four event kinds to
        // the event methods below.
        KmUploadFile kmUploadFile = new KmUploadFile(getUniContext(), taskId, request.deviceId, request.sid, request.fileType
                , request.extData, fileList, mTcKey, new UploadFile.IUploadFileCallback() {
            @Override
            public void onUploadCbStart(UploadStartEvent bean) {
                onUploadFileToDeviceStart(bean);
            }

            @Override
            public void onUploadCbProgress(UploadProgressEvent bean) {
                L.d(TAG, "onUploadCbProgress " + bean);
                onUploadFileToDeviceProgress(bean);
            }

            @Override
            public void onUploadCbComplete(UploadCompleteEvent bean) {
                // Removing the task on completion keeps the table to running tasks only, so
                // cancelling a finished taskId reports INCORRECT_PARAM.
                mKmUploadTask.remove(bean.taskId);
                onUploadFileToDeviceComplete(bean);
            }

            @Override
            public void onUploadFragCbProgress(UploadFragProgressEvent bean) {
                onUploadFileFragToDeviceProgress(bean);
            }
        });
        mKmUploadTask.put(taskId, kmUploadFile);

        // The caller gets only the taskId now. Start, progress and completion arrive later as
        // events carrying that id.
        UploadFileCb cb = new UploadFileCb();
        cb.taskId = taskId;
        TUNIResultUtil.success(success, cb);
        return;
    }

    @Override
    public void uploadFileToDevice(UploadFileBean request, ITUNIChannelCallback<ThingPluginResult<UploadFileCb>> success, ITUNIChannelCallback<ThingPluginResult> errorResult) {
        //客户端需要等待Key返回
        L.i(TAG, "uploadFileToDevice");
        if (!mGetKey) {
            L.w(TAG, "uploadFileToDevice, not call initializeUploadFile");
            TUNIResultUtil.error(errorResult, TUNIPluginError.INTERNAL_ERROR, "not call initializeUploadFile");
            return;
        }

        // Unlike the V2 check, this validation also rejects a null success callback, since the
        // taskId can be returned only through it.
        if (request.deviceId.isEmpty()) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        if (request.fileList == null || request.fileList.size() <= 0) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        if (success == null) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        // 先处理list
        List<FileBean> fileBeans = new ArrayList<>();
        // Each path becomes a FileBean with the request's businessType. Its picType is looked up
        // by path in fileTypeList, so a path missing from that map gets null and repeated paths
        // share one type.
        for (int i = 0; i < request.fileList.size(); i++) {
            FileBean fileBean = new FileBean();
            fileBean.businessType = request.businessType;
            fileBean.imagePath = request.fileList.get(i);
            if (request.fileTypeList != null) {
                Integer picType = request.fileTypeList.get(fileBean.imagePath);
                fileBean.picType = picType;
            }
            uploadFileCount += 1;
            fileBean.uploadFileIndex = "" + uploadFileCount;
            fileBeans.add(fileBean);
        }

        String taskId = UUID.randomUUID().toString();
        UploadFile uploadFile = new UploadFile(getUniContext(), taskId, request, fileBeans,
                mTcKey, mSkill != null ? mSkill.getSecurityLevel() : 0, new UploadFile.IUploadFileCallback() {
            @Override
            public void onUploadCbStart(UploadStartEvent bean) {

                onUploadFileToDeviceStart(bean);
            }

            @Override
            public void onUploadCbProgress(UploadProgressEvent bean) {
                onUploadFileToDeviceProgress(bean);
            }

            @Override
            public void onUploadCbComplete(UploadCompleteEvent bean) {
                //如果任务不存在就不移除
                if (mUploadTask.containsKey(bean.taskId)) {
                    mUploadTask.remove(bean.taskId);
                }
                onUploadFileToDeviceComplete(bean);
            }

            @Override
            public void onUploadFragCbProgress(UploadFragProgressEvent bean) {
                onUploadFileFragToDeviceProgress(bean);
            }
        });
        mUploadTask.put(taskId, uploadFile);

        UploadFileCb cb = new UploadFileCb();
        cb.taskId = taskId;
        TUNIResultUtil.success(success, cb);
    }

    /**
     * The first-API table is searched before the V2 table. remove hands back the task so it can be
     * cancelled, and an unknown or already finished id yields INCORRECT_PARAM.
     */
    @Override
    public void cancelUploadFileToDevice(CancelUploadBean request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> errorResult) {
        //先从任务列表找到taskId，取到停止
        if (mUploadTask.containsKey(request.taskId)) {
            mUploadTask.remove(request.taskId).cancelTask(request.taskId);
            TUNIResultUtil.success(success);
        } else if (mKmUploadTask.containsKey(request.taskId)) {
            mKmUploadTask.remove(request.taskId).cancelTask(request.taskId);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
        }
    }

    /**
     * Touches no files and runs on the calling thread. It echoes the input list as the result, and
     * a null list becomes an empty one.
     */
    @Override
    public void compressVideo(CompressVideoBean compressBean, ITUNIChannelCallback<ThingPluginResult<CompressImageCb>> success, ITUNIChannelCallback<ThingPluginResult> errorResult) {
        List<String> outFilePaths = compressBean.fileList;
        if (outFilePaths == null) {
            outFilePaths = new ArrayList<>();
        }
        CompressImageCb cb = new CompressImageCb();
        cb.fileList = outFilePaths;
        TUNIResultUtil.success(success, cb);
    }

    @Override
    public void compressImage(CompressImageBean compressBean, ITUNIChannelCallback<ThingPluginResult<CompressImageCb>> success, ITUNIChannelCallback<ThingPluginResult> errorResult) {
        // Empty input and a missing success callback are rejected before any background work
        // starts.
        if (compressBean.fileList == null || compressBean.fileList.size() <= 0) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        if (success == null) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                // The folder name is appended directly to the string from getCacheDir with no
                // separator added. mkdirs simply returns false when the folder already exists.
                String baseDir = context.getExtraEnv().getCacheDir();
                String outBaseDir = baseDir + "compress_image";
                File cacheBaseDir = new File(outBaseDir);
                cacheBaseDir.mkdirs();

                CompressImageCb cb = new CompressImageCb();
                cb.fileList = new ArrayList<>(compressBean.fileList.size());
                for (int i = 0; i < compressBean.fileList.size(); i++) {
                    String srcImage = compressBean.fileList.get(i);
                    // Empty entries are skipped, so the result list can be shorter than the input
                    // and positions may not line up.
                    if (TextUtils.isEmpty(srcImage)) {
                        continue;
                    }
                    // Output is named from the source's base name only. Both a/x.jpg and b/x.png
                    // map to compress_image/x.jpg, so the later file overwrites the earlier one.
                    String fileName = getFileName(srcImage);
                    String outPath = outBaseDir + "/" + fileName;
                    // A format of 1 writes PNG; null or any other value writes JPEG.
                    if (compressBean.format != null && 1 == compressBean.format) {
                        outPath += ".png";
                    } else {
                        outPath += ".jpg";
                    }
                    // No return value of compressImage is used here; outPath is added as soon as
                    // the call returns.
                    ImageUtil.compressImage(srcImage, outPath, compressBean);
                    cb.fileList.add(outPath);
                }

                // Success is reported from the IO thread once every entry has been processed.
                TUNIResultUtil.success(success, cb);
            }
        });
    }

    @Override
    public void cropImages(CropImageBean cropBean, ITUNIChannelCallback<ThingPluginResult<CropImageCb>> success, ITUNIChannelCallback<ThingPluginResult> errorResult) {
        // Requires at least one crop item and a success callback before any work is queued.
        if (cropBean.cropFileList == null || cropBean.cropFileList.isEmpty()) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        if (success == null) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        // Uses the same cache-folder naming as compressImage, with its own folder name and the
        // same overwrite risk for files with the same base name.
        ThreadEnv.io().execute(() -> {
            String baseDir = context.getExtraEnv().getCacheDir();
            String outBaseDir = baseDir + "crop_image";
            File cacheBaseDir = new File(outBaseDir);
            cacheBaseDir.mkdirs();

            CropImageCb cb = new CropImageCb();
            cb.fileList = new ArrayList<>(cropBean.cropFileList.size());
            for (int i = 0; i < cropBean.cropFileList.size(); i++) {
                CropImageItemBean cropItem = cropBean.cropFileList.get(i);
                if (TextUtils.isEmpty(cropItem.filePath)) {
                    continue;
                }
                String fileName = getFileName(cropItem.filePath);
                String outPath = outBaseDir + "/" + fileName;
                // GIFs are detected by a case-insensitive .gif suffix and always stay GIF,
                // whatever format was requested.
                boolean isGif = cropItem.filePath.toLowerCase().endsWith(".gif");
                if (isGif) {
                    outPath += ".gif";
                } else {
                    // A null format is written back into the request item as 0, which selects
                    // JPEG; only a format of 1 selects PNG.
                    if (cropItem.format == null) {
                        cropItem.format = 0;
                    }
                    if (cropItem.format == 1) {
                        outPath += ".png";
                    } else {
                        outPath += ".jpg";
                    }
                }
                //裁剪区域
                Rect region = new Rect();
                region.left = cropItem.topLeftX;
                region.top = cropItem.topLeftY;
                region.right = cropItem.bottomRightX;
                region.bottom = cropItem.bottomRightY;

                // A missing output size defaults to the region size, so the crop is written
                // without scaling. The defaults are stored back into the item before the crop call
                // reads them.
                if (cropItem.outputImageWidth == null) {
                    cropItem.outputImageWidth = region.width();
                }
                if (cropItem.outputImageHeight == null) {
                    cropItem.outputImageHeight = region.height();
                }
                if (cropItem.rotate == null) {
                    cropItem.rotate = 0;
                }

                // GIFs go through the blocking GIF processor and every other file goes through
                // ImageUtil. Both return whether the output was written.
                boolean cropResult = false;
                if (isGif) {
                    cropResult = cropGif(cropItem.filePath, outPath, region, cropItem.rotate, cropItem.outputImageWidth, cropItem.outputImageHeight);
                } else {
                    cropResult = ImageUtil.cropImage(cropItem.filePath, outPath, region,
                            cropItem.format, cropItem.rotate, cropItem.outputImageWidth, cropItem.outputImageHeight);
                }
                L.i(TAG, "crop ret=" + cropResult + " crop rect=" + region + ",dstPath=" + outPath
                        + ",srcPath=" + cropItem.filePath);
                // The first failed item ends the whole job with INCORRECT_PARAM and no success.
                // Files already written for earlier items remain in the cache folder.
                if (!cropResult) {
                    TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
                    return;
                }
                cb.fileList.add(outPath);
            }

            TUNIResultUtil.success(success, cb);
        });
    }

    /**
     * 使用 Glide 的 GIF 处理功能裁剪 GIF
     */
    private boolean cropGif(String srcPath, String dstPath, Rect region, int rotate, int targetWidth, int targetHeight) {
        try {
            // 使用 Glide 处理 GIF
            return GifProcessorUtilsKt.processGifBlocking(
                    srcPath,
                    dstPath,
                    region,
                    (float) rotate,
                    targetWidth,
                    targetHeight
            ).isSuccess();
        } catch (Exception e) {
            L.e(TAG, "cropGif with Glide error", e);
            return false;
        }
    }

    /**
     * 获取原始文件名，不包含后缀名和全路径
     *
     * @param fullPath 示例(/sdcard/DCIM/492673/ddd.jpg /sdcard/xyz.JPG ddd.jpg)
     * @return 只获取文件名(ddd xyz ddd)
     */
    private String getFileName(String fullPath) {
        String fileName;
        int lastSlashIndex = fullPath.lastIndexOf('/');
        if (lastSlashIndex != -1) {
            fileName = fullPath.substring(lastSlashIndex + 1);
        } else {
            fileName = fullPath;
        }

        int lastDotIndex = fileName.lastIndexOf('.');
        if (lastDotIndex != -1) {
            return fileName.substring(0, lastDotIndex);
        } else {
            return fileName;
        }
    }

    /**
     * Event names are the class name plus the method name, and the bean is the payload. Any task
     * callback thread can call these methods.
     */
    @Override
    public void onUploadFileToDeviceStart(UploadStartEvent bean) {
        TUNIEventBus.sendEvent(getUniContext(), "TUNIImageEncryptUploadManager.onUploadFileToDeviceStart",
                bean);
    }

    /**
     * Forwards whole-task progress for both upload variants.
     */
    @Override
    public void onUploadFileToDeviceProgress(UploadProgressEvent bean) {
        TUNIEventBus.sendEvent(getUniContext(), "TUNIImageEncryptUploadManager.onUploadFileToDeviceProgress",
                bean);
    }

    @Override
    public void onUploadFileToDeviceComplete(UploadCompleteEvent bean) {
        TUNIEventBus.sendEvent(getUniContext(), "TUNIImageEncryptUploadManager.onUploadFileToDeviceComplete",
                bean);
    }

    /**
     * Forwards fragment-level progress, which is separate from the whole-task progress above.
     */
    @Override
    public void onUploadFileFragToDeviceProgress(UploadFragProgressEvent bean) {
        TUNIEventBus.sendEvent(getUniContext(), "TUNIImageEncryptUploadManager.onUploadFileFragToDeviceProgress",
                bean);
    }

    /**
     * Either the request carries its own Base64 key or some initialize call must already have
     * succeeded; only then can the task be built.
     */
    @Override
    public void downloadFileFromDevice(downloadFileListBean request, ITUNIChannelCallback<ThingPluginResult<UploadFileCb>> success, ITUNIChannelCallback<ThingPluginResult> errorResult) {
        L.i(TAG, "downloadFileFromDevice");
        if ((request.tckey == null || request.tckey.isEmpty()) && !mGetKey) {
            //客户端需要等待Key返回
            L.w(TAG, "downloadFileFromDevice, not call initializeUploadFile");
            TUNIResultUtil.error(errorResult, TUNIPluginError.INTERNAL_ERROR, "not call initializeUploadFile");
            return;
        }

        if (request.deviceId == null || request.deviceId.isEmpty()) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        // Unlike the V2 download, this variant also requires a homeId.
        if (request.homeId == null || request.homeId.isEmpty()) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        if (request.fileList == null || request.fileList.size() <= 0) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        if (success == null) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        // A key supplied in the request is decoded and limits allowed formats to "jpg". Otherwise
        // the stored key and the allowFormats from mSkill are used, and a null mSkill ends with
        // INTERNAL_ERROR.
        byte[] tckey;
        ArrayList<String> allowFormat = new ArrayList<>();
        try {
            //如果请求指定key,就使用此key，否则就用自己的Key
            if (request.tckey != null && !request.tckey.isEmpty()) {
                tckey = Base64.decode(request.tckey);
                allowFormat.add("jpg");
            } else {
                if (mSkill == null) {
                    TUNIResultUtil.error(errorResult, TUNIPluginError.INTERNAL_ERROR);
                    return;
                }
                tckey = mTcKey;
                allowFormat = mSkill.getAllowFormats();
            }
        } catch (Exception e) {
            // A decode failure is logged and rethrown as a RuntimeException, so it reaches the
            // caller of this method instead of errorResult.
            L.i(TAG, "downloadFileFromDevice, tckey decode error");
            throw new RuntimeException(e);
        }

        String taskId = UUID.randomUUID().toString();
        // The task is built with the chosen key and formats, and its three callbacks are forwarded
        // to the download event methods.
        DownloadFile file = new DownloadFile(getUniContext(), taskId, request,
                request.fileList, tckey, allowFormat, new DownloadFile.IDownloadFileCallback() {
            @Override
            public void onDownloadStart(UploadFileCb bean) {
                onDownloadFileFromDeviceStart(bean);
            }

            @Override
            public void onDownloadProgress(FileInfoBean bean) {
                onDownloadFileFromDeviceProgress(bean);
            }

            @Override
            public void onDownloadComplete(downloadFileListBean bean) {
                // Removal uses the taskId captured when the task was created, not any id carried
                // in the completion bean.
                if (mDownloadTask.containsKey(taskId)) {
                    mDownloadTask.remove(taskId);
                }
                onDownloadFileFromDeviceComplete(bean);
            }
        });
        mDownloadTask.put(taskId, file);

        UploadFileCb cb = new UploadFileCb();
        cb.taskId = taskId;
        TUNIResultUtil.success(success, cb);
    }

    /**
     * Unlike the first download API, this needs no homeId and no stored skill. A key decode
     * failure here is reported through errorResult.
     */
    @Override
    public void downloadFileFromDeviceV2(DownloadFileBeanV2 request, ITUNIChannelCallback<ThingPluginResult<UploadFileCb>> success,
            ITUNIChannelCallback<ThingPluginResult> errorResult) {
        L.i(TAG, "downloadFileFromDeviceV2");
        // 前置条件校验：tckey为空且mGetKey为false时拒绝
        if ((request.tckey == null || request.tckey.isEmpty()) && !mGetKey) {
            L.w(TAG, "downloadFileFromDeviceV2, key not initialized");
            TUNIResultUtil.error(errorResult, TUNIPluginError.INTERNAL_ERROR, "not call initializeUploadFileV2");
            return;
        }

        if (request.deviceId == null || request.deviceId.isEmpty()) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        if (request.fileList == null || request.fileList.isEmpty()) {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        // 解码请求自带的tckey，为空则使用初始化获取的mTcKey
        byte[] decodedTckey;
        try {
            if (request.tckey != null && !request.tckey.isEmpty()) {
                decodedTckey = Base64.decode(request.tckey);
            } else {
                decodedTckey = mTcKey;
            }
        } catch (Exception e) {
            L.e(TAG, "downloadFileFromDeviceV2, tckey decode error");
            TUNIResultUtil.error(errorResult, TUNIPluginError.INTERNAL_ERROR, "tckey decode error");
            return;
        }

        // 创建KmDownloadFile并存入任务表
        String taskId = UUID.randomUUID().toString();
        // The whole request, file list included, goes to KmDownloadFile together with the chosen
        // key.
        KmDownloadFile kmDownloadFile = new KmDownloadFile(getUniContext(), taskId, request,
                decodedTckey, new DownloadFile.IDownloadFileCallback() {
            @Override
            public void onDownloadStart(UploadFileCb bean) {
                onDownloadFileFromDeviceStart(bean);
            }

            @Override
            public void onDownloadProgress(FileInfoBean bean) {
                onDownloadFileFromDeviceProgress(bean);
            }

            @Override
            public void onDownloadComplete(downloadFileListBean bean) {
                // The finished task is dropped from the V2 table before its completion event is
                // sent.
                mKmDownloadTask.remove(taskId);
                onDownloadFileFromDeviceComplete(bean);
            }
        });
        mKmDownloadTask.put(taskId, kmDownloadFile);

        // 同步返回taskId给前端
        UploadFileCb cb = new UploadFileCb();
        cb.taskId = taskId;
        TUNIResultUtil.success(success, cb);
    }

    /**
     * The first download table is searched before the V2 table; an id found in neither yields
     * INCORRECT_PARAM.
     */
    @Override
    public void cancelDownloadFileFromDevice(CancelUploadBean request, ITUNIChannelCallback<ThingPluginResult> success,
            ITUNIChannelCallback<ThingPluginResult> errorResult) {
        if (mDownloadTask.containsKey(request.taskId)) {
            mDownloadTask.remove(request.taskId).cancelTask(request.taskId);
            TUNIResultUtil.success(success);
        } else if (mKmDownloadTask.containsKey(request.taskId)) {
            mKmDownloadTask.remove(request.taskId).cancelTask(request.taskId);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(errorResult, TUNIPluginError.INCORRECT_PARAM);
        }
    }

    /**
     * Both download variants share these three event methods, so a listener tells tasks apart only
     * by the data in each bean.
     */
    @Override
    public void onDownloadFileFromDeviceStart(UploadFileCb bean) {
        TUNIEventBus.sendEvent(getUniContext(), "TUNIImageEncryptUploadManager.onDownloadFileFromDeviceStart",
                bean);
    }

    @Override
    public void onDownloadFileFromDeviceProgress(FileInfoBean bean) {
        TUNIEventBus.sendEvent(getUniContext(), "TUNIImageEncryptUploadManager.onDownloadFileFromDeviceProgress",
                bean);
    }

    @Override
    public void onDownloadFileFromDeviceComplete(downloadFileListBean bean) {
        TUNIEventBus.sendEvent(getUniContext(), "TUNIImageEncryptUploadManager.onDownloadFileFromDeviceComplete",
                bean);
    }
}
