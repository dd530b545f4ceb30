/*
 * Work runs on one IO thread: a blocking config call through SyncCall, then the files one by one,
 * each with its own blocking sign call, encryption to a temp file and a PUT. mSuccess and mFail
 * collect image paths and go, as the same list objects, into the complete event. cancelTask may
 * run on another thread; it sets a volatile flag checked between files, cancels the current PUT
 * and calls onDestroy on the business object. A config failure marks every file failed and skips
 * the start and progress events, but complete is still sent.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.file;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.Config;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.FileBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.StorageSign;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadCompleteEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFileBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFragProgressEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadProgressEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadStartEvent;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.BusinessException;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.FileUtils;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.KmEncryptUtils;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.SyncCall;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One V1 upload task, started by its constructor on an IO thread: the upload config of the device
 * (by key source), then per file a signed URL, the file encrypted with the key at the key's security
 * level, and a PUT to the object storage. Events: start (once the config is there), progress per
 * file, complete.
 */
public class UploadFile {

    private static final String TAG = "UploadFile";
    private static final String CONTENT_TYPE = "application/octet-stream";
    /**
     * Action code passed to each sign request.
     */
    private static final int ACTION_UPLOAD = 1;

    /** Hears a task's events. */
    public interface IUploadFileCallback {
        void onUploadCbStart(UploadStartEvent bean);

        void onUploadCbProgress(UploadProgressEvent bean);

        void onUploadCbComplete(UploadCompleteEvent bean);

        void onUploadFragCbProgress(UploadFragProgressEvent bean);
    }

    private final String mTaskId;
    private final UploadFileBean mRequest;
    private final List<FileBean> mFiles;
    private final byte[] mKey;
    private final int mSecurityLevel;
    private final IUploadFileCallback mCallback;
    /**
     * Shared by the config call and every sign call; cancelTask calls its onDestroy.
     */
    private final UploadFileBusiness mBusiness = new UploadFileBusiness();
    /**
     * Built by string concatenation, with no separator added after getCacheDir().
     */
    private final String mEncryptCache;
    private final List<String> mSuccess = new ArrayList<>();
    private final List<String> mFail = new ArrayList<>();
    private volatile boolean isCancel;
    private volatile Call mCurrentCall;
    /**
     * Written only on the IO thread; it stays null after a config failure.
     */
    private Config mConfig;

    public UploadFile(TUNIContext tuniContext, String taskId, UploadFileBean request, List<FileBean> files,
                      byte[] key, int securityLevel, IUploadFileCallback callback) {
        mTaskId = taskId;
        mRequest = request;
        mFiles = files;
        mKey = key;
        mSecurityLevel = securityLevel;
        mCallback = callback;
        mEncryptCache = tuniContext.getExtraEnv().getCacheDir() + "uploadFile/encrypt";
        ThreadEnv.io().execute(this::run);
    }

    /**
     * Does nothing for another task's id; taskId must not be null.
     */
    public void cancelTask(String taskId) {
        if (!taskId.equals(mTaskId)) {
            return;
        }
        isCancel = true;
        Call call = mCurrentCall;
        if (call != null) {
            call.cancel();
        }
        mBusiness.onDestroy();
        // Clears the encryption cache directory of this task's temps.
        FileUtils.delCacheFiles(new File(mEncryptCache));
    }

    private void run() {
        try {
            SyncCall<Config> configCall = new SyncCall<>();
            mBusiness.getConfigUnified(mRequest.deviceId, mRequest.type, mRequest.fileType, mRequest.keySource, configCall.listener());
            // Blocks until the listener fires; a failure surfaces as the BusinessException caught
            // below.
            mConfig = configCall.await();
            notifyStart();
            for (FileBean file : mFiles) {
                if (isCancel) {
                    break;
                }
                upload(file);
            }
        } catch (BusinessException e) {
            L.e(TAG, "getConfig failed, code=" + e.getErrorCode());
            // The config failed before any file ran, so every path goes to failed and none to
            // uploaded.
            for (FileBean file : mFiles) {
                mFail.add(file.imagePath);
            }
        }
        UploadCompleteEvent event = new UploadCompleteEvent();
        event.taskId = mTaskId;
        event.sid = mRequest.sid;
        // Falls back to an empty prefix when the config never arrived.
        event.prefix = mConfig != null ? mConfig.getPrefix() : "";
        event.extData = mRequest.extData;
        event.uploaded = mSuccess;
        event.failed = mFail;
        mCallback.onUploadCbComplete(event);
    }

    private void upload(FileBean file) {
        // e.g. prefix p1 and index 3 give p1_3; the same name is used for the sign request and the
        // progress event.
        String fileName = mConfig.getPrefix() + "_" + file.uploadFileIndex;
        String path = file.imagePath.startsWith("file://") ? file.imagePath.substring("file://".length()) : file.imagePath;
        File input = new File(path);
        File encrypted = null;
        String cloudUrl = null;
        String code = "0";
        String error = "success";
        try {
            // A missing file is reported as failed with an empty error code, and no sign request
            // is made.
            if (!input.isFile()) {
                throw new BusinessException("", "file not exist: " + path);
            }
            SyncCall<StorageSign> signCall = new SyncCall<>();
            mBusiness.getUrlSignUnified(mRequest.deviceId, ACTION_UPLOAD, JSON.toJSONString(mConfig.getCredentials()),
                    fileName, mRequest.keySource, signCall.listener());
            StorageSign sign = signCall.await();
            // A nonzero task level wins; 0 falls back to the config's level, e.g. 0 with a config
            // level of 2 gives 2.
            int level = mSecurityLevel != 0 ? mSecurityLevel : mConfig.getLevel();
            encrypted = KmEncryptUtils.encryptFile(mKey, input, mEncryptCache + File.separator + "encrypt-" + input.getName(), level);
            // encryptFile signals failure with null, so it is turned into a BusinessException
            // here.
            if (encrypted == null) {
                throw new BusinessException("", "encrypt failed");
            }
            put(encrypted, sign.getUrl());
            // Set only after put returns, so failed files report a null cloudUrl.
            cloudUrl = sign.getUrl();
            mSuccess.add(file.imagePath);
        } catch (BusinessException e) {
            code = e.getErrorCode();
            error = e.getMessage();
            mFail.add(file.imagePath);
        } finally {
            // Runs after every file, success or failure, so temps don't pile up.
            FileUtils.delFile(encrypted);
        }
        // Progress is sent for every file reached, failed ones too; code 0 and error success
        // appear only on success.
        UploadProgressEvent event = new UploadProgressEvent();
        event.taskId = mTaskId;
        event.sid = mRequest.sid;
        event.filePath = file.imagePath;
        event.name = fileName;
        event.prefix = mConfig.getPrefix();
        event.cloudUrl = cloudUrl;
        // length() is 0 for a missing file, so the event still reports a size.
        event.fileSize = input.length();
        event.extData = mRequest.extData;
        event.code = code;
        event.error = error;
        if (mConfig.getCredentials() != null) {
            event.path = mConfig.getCredentials().getPath();
        }
        mCallback.onUploadCbProgress(event);
    }

    private void put(File file, String url) throws BusinessException {
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.parse(CONTENT_TYPE), file))
                .build();
        // Stored so cancelTask can cancel the blocking PUT; a cancel surfaces as an IOException
        // and the file is counted as failed.
        Call call = mCurrentCall = ThingSmartNetWork.getOkHttpClient().newCall(request);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                // For a non-2xx reply, the HTTP status becomes the error code and the reason
                // phrase becomes the message.
                throw new BusinessException("" + response.code(), response.message());
            }
        } catch (IOException e) {
            // Network errors, including a cancel, get an empty code.
            throw new BusinessException("", e.getMessage());
        } finally {
            mCurrentCall = null;
        }
    }

    private void notifyStart() {
        UploadStartEvent event = new UploadStartEvent();
        event.taskId = mTaskId;
        event.sid = mRequest.sid;
        event.prefix = mConfig.getPrefix();
        // Counts all requested files, even those a cancel later skips.
        event.fileCount = mFiles.size();
        event.extData = mRequest.extData;
        Map<String, Object> configInfo = new HashMap<>();
        if (mConfig.getCredentials() != null) {
            configInfo.put("bucket", mConfig.getCredentials().getBucket());
        }
        event.configInfo = configInfo;
        mCallback.onUploadCbStart(event);
    }
}
