/*
 * Downloads a list of encrypted files one after another and turns each into a local plaintext
 * file. Construction creates the cache directories and immediately schedules the job on
 * ThreadEnv.io(). The job calls onDownloadStart, then for each entry checks the cache, fetches
 * appFileUrl into an enc_ file, decrypts it with the task key, runs format processing and reports
 * onDownloadProgress. It finally calls onDownloadComplete with the whole list. cancelTask may run
 * on another thread: it sets a volatile flag read between files and cancels the in-flight OkHttp
 * call, whose failure is reported like any other.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.file;

import android.text.TextUtils;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.DownloadFileBeanV2;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.FileInfoBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.FileInfoBeanV2;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFileCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.downloadFileListBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.FileUtils;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.KmDecryptUtils;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.KmImageFormatUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * v2 下载任务类。<p>
 * 拥有独立的状态，在后台线程中串行下载。
 */
public class KmDownloadFile {

    private static final String TAG = "KmDownloadFile";

    /** 下载文件路径前缀 */
    private static final String MINIAPP_DOWNLOAD_SOLUTION = "thingfile://store/download_files/";

    private final String mTaskId;
    private final byte[] mKey;

    /** 本地缓存目录（明文 + 加密缓存子目录） */
    private final File mDownloadDir;

    /** 加密缓存子目录（{@link #mDownloadDir}/encrypt_v2） */
    private final String mEncryptCacheDir;

    /**
     * This is the request's own list object, so the filePath written by onFileSuccess and
     * onFileFail is visible in the caller's beans. An absent list becomes an empty one, and the
     * job then sends only start and complete.
     */
    private final List<FileInfoBeanV2> mFileList;
    /**
     * Only the sizes of these lists are used, in the completion log; successes hold local paths
     * and failures hold source URLs.
     */
    private final List<String> mSuccess = new ArrayList<>();
    private final List<String> mFail = new ArrayList<>();
    // v2 请求参数，供 notifyComplete 还原 deviceId/homeId/tckey 等字段
    private final DownloadFileBeanV2 mBeanV2;

    private final DownloadFile.IDownloadFileCallback mCallback;

    /** HTTP Referer 头 */
    private final String mReferer;

    /**
     * 目标格式。
     */
    private final Integer mTargetFormat;

    /**
     * Set from the cancelling thread and read by the worker before each file.
     */
    private volatile boolean isCancel;
    /**
     * Holds the call only while syncDownloadFile runs, so cancelTask can abort a transfer in
     * progress.
     */
    private volatile Call mCurrentDownloadCall;

    public KmDownloadFile(TUNIContext tuniContext, String taskId, DownloadFileBeanV2 bean,
                          byte[] key, DownloadFile.IDownloadFileCallback callback) {
        mTaskId    = taskId;
        mBeanV2    = bean;
        mKey       = key;
        mCallback  = callback;
        mFileList  = bean.fileList != null ? bean.fileList : new ArrayList<>();
        String cacheRoot = tuniContext.getExtraEnv().getCacheDir() + "download_files";
        mDownloadDir     = new File(cacheRoot);
        mDownloadDir.mkdirs();
        mEncryptCacheDir = cacheRoot + "/encrypt_v2";
        new File(mEncryptCacheDir).mkdirs();
        // Empty when the bundle has no referer entry, in which case no Referer header is sent.
        mReferer = tuniContext.getExtraBundle().getString("miniapp_inner_referer", "");
        mTargetFormat = bean.format;
        // The job starts inside the constructor, so callbacks can reach mCallback on the IO thread
        // before the constructor returns.
        startDownload();
    }

    /**
     * 取消当前 v2 下载任务。<p>
     * 仅当 taskId 与本任务匹配时才生效。
     */
    public void cancelTask(String taskId) {
        if (!taskId.equals(mTaskId)) return;
        L.i(TAG, "cancelTask, taskId=" + mTaskId);
        isCancel = true;
        // Copied to a local first because the worker clears the field in its finally block; a
        // second read could see null after the check.
        Call call = mCurrentDownloadCall;
        if (call != null) call.cancel();
        FileUtils.delCacheFiles(new File(mEncryptCacheDir));
    }

    // ──────────────────────────────────────────────────────────────────────────
    // 下载流程
    // ──────────────────────────────────────────────────────────────────────────

    /** 在后台线程串行下载所有文件，下载结束后统一回调 notifyComplete。 */
    private void startDownload() {
        ThreadEnv.io().execute(() -> {
            notifyStart();
            for (FileInfoBeanV2 fileInfo : mFileList) {
                // Cancellation is checked only between files. Files skipped after the break get no
                // progress callback, but they still appear, with their filePath untouched, in the
                // completion list.
                if (isCancel) break;
                downloadSingleFile(fileInfo);
            }
            notifyComplete();
        });
    }

    /** 下载单个文件：appFileUrl → 加密缓存 → 解密 → 格式处理 → 回调。 */
    private void downloadSingleFile(FileInfoBeanV2 fileInfo) {
        if (TextUtils.isEmpty(fileInfo.appFileUrl)) {
            L.w(TAG, "skip file, appFileUrl is empty, fileId=" + fileInfo.fileId);
            onFileFail(fileInfo);
            return;
        }

        String fileName       = buildFileName(fileInfo);
        // A hit needs fileName plus .png or .jpg in mDownloadDir, while a fresh download is
        // decrypted under the bare name, so only a file that already carries one of those suffixes
        // is reused.
        File   existFile      = findCachedFile(fileName);

        if (existFile != null) {
            L.i(TAG, "cache hit, skip download: " + fileInfo.fileId);
            onFileSuccess(fileInfo, MINIAPP_DOWNLOAD_SOLUTION + existFile.getName());
            return;
        }

        File cacheFile     = new File(mDownloadDir, fileName);
        // The enc_ prefix and the separate directory keep the ciphertext apart from the plaintext
        // name.
        File encryptedFile = new File(mEncryptCacheDir, "enc_" + fileName);

        try {
            syncDownloadFile(fileInfo.appFileUrl, encryptedFile);

            File decryptedFile = KmDecryptUtils.decryptFile(mKey, encryptedFile, cacheFile);
            // Missing output is turned into an exception so that the catch block deletes both
            // temporaries and reports failure.
            if (decryptedFile == null || !decryptedFile.exists()) {
                throw new IOException("decrypt failed, fileId=" + fileInfo.fileId);
            }

            // Ciphertext is removed as soon as the plaintext exists.
            FileUtils.delFile(encryptedFile);

            File finalFile = KmImageFormatUtils.processFile(decryptedFile, mTargetFormat);
            if (finalFile == null || !finalFile.exists()) {
                throw new IOException("processFile failed, fileId=" + fileInfo.fileId);
            }

            // The name comes from finalFile, which may differ from cacheFile after format
            // processing.
            onFileSuccess(fileInfo, MINIAPP_DOWNLOAD_SOLUTION + finalFile.getName());
        } catch (Exception e) {
            L.e(TAG, "downloadSingleFile failed, fileId=" + fileInfo.fileId + ", error=" + e.getMessage());
            // Any exception, including a cancelled call, lands here; both intermediate files are
            // removed before the failure callback.
            FileUtils.delFile(encryptedFile);
            FileUtils.delFile(cacheFile);
            onFileFail(fileInfo);
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // 文件 I/O 辅助方法
    // ──────────────────────────────────────────────────────────────────────────

    /** 检查缓存目录是否已有该文件（支持 .png/.jpg），有则跳过重复下载。 */
    private File findCachedFile(String fileName) {
        // The .png name is tried first, so it wins when both files exist.
        File cacheFile = new File(mDownloadDir, fileName + ".png");
        if (cacheFile.exists()) return cacheFile;
        cacheFile = new File(mDownloadDir, fileName + ".jpg");
        return cacheFile.exists() ? cacheFile : null;
    }

    // ──────────────────────────────────────────────────────────────────────────
    // 网络下载
    // ──────────────────────────────────────────────────────────────────────────

    /** 同步下载 URL 内容到 dest 文件，当前请求可通过 cancelTask 取消。 */
    private void syncDownloadFile(String url, File dest) throws IOException {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/octet-stream");

        if (!TextUtils.isEmpty(mReferer)) {
            builder.addHeader("Referer", mReferer);
        }

        // Each download gets its own client derived from the shared one, with 60-second timeouts;
        // newBuilder shares the original client's connection pool and dispatcher.
        OkHttpClient client = ThingSmartNetWork.getOkHttpClient().newBuilder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        Call call = client.newCall(builder.build());
        // Published before execute so that a cancel issued during the request or the body read
        // aborts it with an IOException.
        mCurrentDownloadCall = call;

        try {
            Response response = call.execute();
            // A non-2xx response is closed before throwing, since its body is never read on this
            // path.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + ": " + response.message());
            }
            writeResponseToFile(response, dest);
        } finally {
            mCurrentDownloadCall = null;
        }
    }

    /** 将 HTTP 响应流写入目标文件。 */
    private void writeResponseToFile(Response response, File file) throws IOException {
        try (InputStream is = response.body().byteStream();
             FileOutputStream fos = new FileOutputStream(file)) {
            // Streams in 8 KB blocks so the whole body is never held in memory.
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // 回调
    // ──────────────────────────────────────────────────────────────────────────

    /** 标记单个文件下载成功，写入 filePath 并触发 onDownloadProgress 回调。 */
    private void onFileSuccess(FileInfoBeanV2 fileInfo, String localPath) {
        mSuccess.add(localPath);
        fileInfo.filePath = localPath;
        L.i(TAG, "downloadSuccess, fileId=" + fileInfo.fileId + ", path=" + localPath);
        if (mCallback != null) mCallback.onDownloadProgress(toV1(fileInfo));
    }

    /** 标记单个文件下载失败，清空 filePath 并触发 onDownloadProgress 回调。 */
    private void onFileFail(FileInfoBeanV2 fileInfo) {
        mFail.add(fileInfo.appFileUrl != null ? fileInfo.appFileUrl : "");
        // filePath is cleared so the completion list marks this entry as not downloaded.
        fileInfo.filePath = null;
        L.w(TAG, "downloadFail, fileId=" + fileInfo.fileId);
        if (mCallback != null) mCallback.onDownloadProgress(toV1(fileInfo));
    }

    private void notifyStart() {
        UploadFileCb cb = new UploadFileCb();
        cb.taskId = mTaskId;
        L.i(TAG, "notify downloadStart, taskId=" + mTaskId + ", fileCount=" + mFileList.size());
        if (mCallback != null) mCallback.onDownloadStart(cb);
    }

    private void notifyComplete() {
        L.i(TAG, "notify downloadComplete, taskId=" + mTaskId
                + ", success=" + mSuccess.size() + ", fail=" + mFail.size());
        // Reports every entry in mFileList, not just the successes; filePath tells them apart.
        if (mCallback != null) mCallback.onDownloadComplete(toV1ListBean());
    }

    private static FileInfoBean toV1(FileInfoBeanV2 v2) {
        FileInfoBean v1 = new FileInfoBean();
        v1.recordId   = v2.recordId;
        v1.fileId     = v2.fileId;
        v1.appFileUrl = v2.appFileUrl;
        v1.devFileId  = v2.devFileId;
        v1.devFileUrl = v2.devFileUrl;
        v1.uid        = v2.uid;
        v1.bizType    = v2.bizType;
        v1.memo       = v2.memo;
        v1.gmtCreate  = v2.gmtCreate;
        v1.filePath   = v2.filePath;
        return v1;
    }

    /**
     * format is left unset here; the request's deviceId, homeId and tckey are copied over.
     */
    private downloadFileListBean toV1ListBean() {
        downloadFileListBean v1 = new downloadFileListBean();
        v1.deviceId = mBeanV2.deviceId;
        v1.homeId   = mBeanV2.homeId;
        v1.tckey    = mBeanV2.tckey;
        List<FileInfoBean> v1List = new ArrayList<>(mFileList.size());
        for (FileInfoBeanV2 v2 : mFileList) v1List.add(toV1(v2));
        v1.fileList = v1List;
        return v1;
    }

    // ──────────────────────────────────────────────────────────────────────────
    // 工具方法
    // ──────────────────────────────────────────────────────────────────────────

    /** 以 fileId（为空时取当前时间戳）生成文件名，非法字符替换为下划线。 */
    private String buildFileName(FileInfoBeanV2 fileInfo) {
        String idFile = fileInfo.fileId;
        if (TextUtils.isEmpty(idFile)) idFile = String.valueOf(System.currentTimeMillis());
        // Anything but letters, digits, underscore and hyphen becomes an underscore, e.g.
        // img/01.jpg gives img_01_jpg; with no fileId, the current time in milliseconds is used.
        return idFile.replaceAll("[^a-zA-Z0-9_\\-]", "_");
    }
}
