/*
 * Encrypts a batch of local files and uploads each one to cloud storage on an I/O thread,
 * reporting through UploadFile.IUploadFileCallback. Building the object starts the work at once:
 * it fetches the upload config and sends a start event. Then, for each task, it requests a signed
 * URL, encrypts the file with the held key into a cache folder, PUTs it and emits one progress
 * event. Per-file outcomes are gathered into success and fail lists that go out in one completion
 * event. cancelTask, called from another thread, stops the loop through a volatile flag and aborts
 * the HTTP call in flight.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.file;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.KmConfig;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.KmFileTask;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.StorageSign;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadCompleteEvent;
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
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 加密上传执行器。
 */
public class KmUploadFile {
    private static final String TAG = "KmUploadFile";
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
    private static final String LEVEL_TRACE_TAG = "LEVEL_TRACE";
    private final Context mAppContext;
    private final KmUploadFileBusiness mBusiness;
    private final UploadFile.IUploadFileCallback mCallback;
    /**
     * Image paths of files whose PUT succeeded, in upload order.
     */
    private final List<String> mSuccess = new ArrayList<>(9);
    /**
     * Image paths that failed, either one file at a time or all at once when the config request
     * fails.
     */
    private final List<String> mFail = new ArrayList<>(9);
    private final String mTaskId;
    private final String mDevId;
    private final String mSid;
    private final String mFileType;
    private final Object mExtData;
    private final List<KmFileTask> mFileTasks;
    private final byte[] mKey;
    /**
     * Cache folder holding the encrypted copies; cancelTask deletes its contents.
     */
    private final String mFileEncryptCache;

    /**
     * HTTP call now executing, set only while syncPutFileToCloud runs, so that cancelTask can
     * abort it from another thread.
     */
    private volatile Call mCurrentUploadCall;
    /**
     * Written by cancelTask and read on the upload thread, hence volatile; checked before each
     * file.
     */
    private volatile boolean isCancel;
    /**
     * Set on the upload thread by syncGetConfig and left null if that request fails, which is why
     * encryptFile and notifyComplete check for null.
     */
    private KmConfig mConfig;

    public KmUploadFile(TUNIContext tuniContext,
                        String taskId, String devId, String sid,
                        String fileType, Object extData,
                        List<KmFileTask> fileTasks,
                        byte[] key,
                        UploadFile.IUploadFileCallback callback) {
        this.mAppContext = tuniContext.getContext().getApplicationContext();
        this.mTaskId = taskId;
        this.mDevId = devId;
        this.mSid = sid;
        this.mFileType = fileType;
        this.mExtData = extData;
        this.mKey = key;
        this.mCallback = callback;
        this.mBusiness = new KmUploadFileBusiness();
        this.mFileEncryptCache = tuniContext.getExtraEnv().getCacheDir() + "kmUploadFile/encrypt";
        this.mFileTasks = fileTasks;

        // Upload begins as soon as the object exists, so callbacks may arrive before the caller
        // holds the reference.
        startUpload();
    }

    public void cancelTask(String taskId) {
        // Any other task id is ignored; a null taskId throws NullPointerException here.
        if (taskId.equals(mTaskId)) {
            L.i(TAG, "cancelTask");
            isCancel = true;
            // Reads the volatile field once into a local, so the null check and cancel act on the
            // same call even if the upload thread clears it meanwhile.
            Call currentCall = mCurrentUploadCall;
            if (currentCall != null) {
                // OkHttp makes the blocked execute() throw IOException, which syncPutFileToCloud
                // turns into a BusinessException, so the current file lands in the fail list.
                currentCall.cancel();
            }
            if (mBusiness != null) {
                mBusiness.onDestroy();
            }
            FileUtils.delCacheFiles(new File(mFileEncryptCache));
        }
    }

    private void startUpload() {
        ThreadEnv.io().execute(() -> {
            try {
                // If this throws, no file is attempted.
                mConfig = syncGetConfig();
                L.d(TAG, "getConfig success, config=" + mConfig);
                notifyStart();
                // Files are handled one at a time; tasks left over after a cancel appear in
                // neither list.
                for (KmFileTask task : mFileTasks) {
                    if (isCancel) {
                        break;
                    }
                    // Fills task.realPath, which uploadSingleFile opens.
                    task.resolveRealPath(mAppContext.getContentResolver());
                    uploadSingleFile(task);
                }
            } catch (BusinessException e) {
                L.e(TAG, "getConfig failed, code=" + e.getErrorCode());
                // With no config, every task counts as failed, and notifyComplete sends an empty
                // prefix because mConfig is still null.
                for (KmFileTask task : mFileTasks) {
                    mFail.add(task.imagePath);
                }
            }
            // Reached after a normal finish, a cancel or a config failure, so each of these ends
            // with one completion event.
            notifyComplete();
        });
    }

    private void uploadSingleFile(KmFileTask task) {
        try {
            // Returning here reports nothing for this file, unlike a failure.
            if (isCancel) {
                return;
            }
            File inputFile = new File(task.realPath);
            if (!inputFile.exists() || !inputFile.isFile()) {
                throw new BusinessException("", "file not exist: " + task.realPath);
            }

            // 1. getUrlSign
            String credentialsJson = JSON.toJSONString(mConfig.getCredentials());
            // The cloud name is the config prefix plus the task index: prefix "p9" and index 3
            // give "p9_3". It is stored on the task for the progress event.
            String fileName = mConfig.getPrefix() + "_" + task.uploadFileIndex;
            task.cloudFileName = fileName;

            StorageSign sign = syncGetUrlSign(credentialsJson, fileName);
            L.d(TAG, "getUrlSign success, fileName=" + fileName);

            // 2. 加密
            File encryptedFile = encryptFile(inputFile);
            // KmEncryptUtils signals failure with null, which is mapped onto the same failure path
            // as network errors.
            if (encryptedFile == null) {
                throw new BusinessException("", "encrypt failed");
            }

            // 3. PUT 上传
            syncPutFileToCloud(encryptedFile, sign);

            // Set only after the PUT succeeds, so after a failed upload encryptPath stays unset
            // and onFileComplete does not delete the encrypted copy.
            task.encryptPath = encryptedFile.getAbsolutePath();
            task.cloudUrl = sign.getUrl();

            // Carries code "0" and message "success" into the progress event's code and error
            // fields.
            BusinessResponse response = BusinessResponse.failure("0", "success");
            onFileComplete(task, true, response);

        } catch (BusinessException e) {
            L.e(TAG, "uploadSingleFile failed, file=" + task.imagePath + ", error=" + e.getMessage());
            onFileComplete(task, false, e.toResponse());
        }
    }

    // ==================== 同步网络请求 ====================

    private KmConfig syncGetConfig() throws BusinessException {
        // Turns the listener-based request into a blocking one: the SyncCall's listener takes the
        // result, and await() returns it or throws its BusinessException. This blocks the I/O
        // thread set up in startUpload.
        SyncCall<KmConfig> call = new SyncCall<>();
        mBusiness.getConfig(mSid, mDevId, mFileType, call.listener());
        return call.await();
    }

    private StorageSign syncGetUrlSign(String credentialsJson, String fileName) throws BusinessException {
        SyncCall<StorageSign> call = new SyncCall<>();
        // The content type sent here matches the Content-Type header of the later PUT.
        mBusiness.getUrlSign(credentialsJson, fileName, DEFAULT_CONTENT_TYPE, call.listener());
        return call.await();
    }

    // ==================== 加密 ====================

    private File encryptFile(File inputFile) {
        String encryptFileName = "encrypt-" + inputFile.getName();
        // An input named photo.jpg becomes <cache>/encrypt-photo.jpg.
        String encryptFilePath = mFileEncryptCache + File.separator + encryptFileName;
        // Level 0 is used when there is no config; the value goes to the encryptor and the log.
        int configLevel = mConfig != null ? mConfig.getLevel() : 0;

        L.i(LEVEL_TRACE_TAG, "[KmUploadFile] encrypt start, taskId=" + mTaskId
                + ", file=" + inputFile.getName()
                + ", configLevel=" + configLevel);

        File encryptedFile = KmEncryptUtils.encryptFile(mKey, inputFile, encryptFilePath, configLevel);

        if (encryptedFile != null) {
            // Reads back the level written into the encrypted header, so the log shows the level
            // actually used next to the configured one.
            int encryptLevel = KmEncryptUtils.readHeaderSecurityLevel(encryptedFile);
            L.i(LEVEL_TRACE_TAG, "[KmUploadFile] encrypt done, taskId=" + mTaskId
                    + ", file=" + inputFile.getName()
                    + ", headerSecurityLevel=" + encryptLevel
                    + ", encryptSize=" + encryptedFile.length());
        }
        return encryptedFile;
    }

    // ==================== 上传 ====================

    private void syncPutFileToCloud(File file, StorageSign sign) throws BusinessException {
        RequestBody fileBody = RequestBody.create(MediaType.parse(DEFAULT_CONTENT_TYPE), file);
        Request putRequest = new Request.Builder()
                .url(sign.getUrl())
                .put(fileBody)
                .addHeader("Content-Type", DEFAULT_CONTENT_TYPE)
                .build();

        // newBuilder shares the base client's pool and settings while setting all three timeouts
        // to 60 seconds.
        OkHttpClient httpClient = ThingSmartNetWork.getOkHttpClient().newBuilder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        // Published before execute() so that cancelTask can reach the call while the request
        // blocks.
        Call call = mCurrentUploadCall = httpClient.newCall(putRequest);
        try {
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes a failure with the HTTP code as its error code; for
                    // example, 403 gives code "403".
                    throw new BusinessException("" + response.code(), response.message());
                }
            } finally {
                // Closing releases the connection whether or not the status was successful.
                response.close();
            }
        } catch (IOException e) {
            // Network errors and cancellation carry an empty code and the exception message.
            throw new BusinessException("", e.getMessage());
        } finally {
            // Cleared on every exit so that a later cancel does not touch a finished call.
            mCurrentUploadCall = null;
        }
    }

    // ==================== 事件通知 ====================

    private void notifyStart() {
        // Sent once before any file, with the total file count and the bucket from the credentials
        // when present.
        UploadStartEvent event = new UploadStartEvent();
        event.taskId = mTaskId;
        event.sid = mSid;
        event.prefix = mConfig.getPrefix();
        event.fileCount = mFileTasks.size();
        event.extData = mExtData;
        Map<String, Object> configInfo = new HashMap<>();
        if (mConfig.getCredentials() != null) {
            configInfo.put("bucket", mConfig.getCredentials().getBucket());
        }
        event.configInfo = configInfo;

        if (mCallback != null) {
            L.i(TAG, "notify uploadStart, prefix=" + event.prefix + ", taskId=" + mTaskId);
            mCallback.onUploadCbStart(event);
        }
    }

    private void notifyInitialProgress() {
        // Reports the first task with code "0" and an empty name before any result exists; does
        // nothing when there is no callback or no task.
        if (mCallback == null || mFileTasks.isEmpty()) {
            return;
        }
        KmFileTask firstTask = mFileTasks.get(0);
        UploadProgressEvent event = new UploadProgressEvent();
        event.taskId = mTaskId;
        event.sid = mSid;
        event.prefix = mConfig.getPrefix();
        event.filePath = firstTask.imagePath;
        event.name = "";
        event.code = "0";
        event.extData = mExtData;
        if (mConfig.getCredentials() != null) {
            event.path = mConfig.getCredentials().getPath();
        }
        mCallback.onUploadCbProgress(event);
    }

    private void onFileComplete(KmFileTask task, boolean success, BusinessResponse response) {
        // Only successful uploads delete their encrypted copy; failed ones stay in the cache
        // folder.
        if (success) {
            mSuccess.add(task.imagePath);
            if (task.encryptPath != null) {
                FileUtils.delFile(new File(task.encryptPath));
            }
        } else {
            mFail.add(task.imagePath);
        }

        UploadProgressEvent event = new UploadProgressEvent();
        event.taskId = mTaskId;
        event.filePath = task.imagePath;
        event.sid = mSid;
        // The cloud URL is exposed only on success.
        event.cloudUrl = success ? task.cloudUrl : null;
        event.prefix = mConfig.getPrefix();
        event.fileSize = task.fileSize;
        event.extData = mExtData;
        event.name = task.cloudFileName;
        event.picId = task.picId;
        if (mConfig.getCredentials() != null) {
            event.path = mConfig.getCredentials().getPath();
        }
        if (response != null) {
            event.code = response.getErrorCode();
            event.error = response.getErrorMsg();
        }

        if (mCallback != null) {
            mCallback.onUploadCbProgress(event);
        }
    }

    private void notifyComplete() {
        UploadCompleteEvent event = new UploadCompleteEvent();
        event.taskId = mTaskId;
        // Hands over the same list objects this instance keeps, not copies.
        event.uploaded = mSuccess;
        event.failed = mFail;
        event.sid = mSid;
        event.prefix = mConfig != null ? mConfig.getPrefix() : "";
        event.extData = mExtData;
        if (mCallback != null) {
            mCallback.onUploadCbComplete(event);
        }
    }
}
