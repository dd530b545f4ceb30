/*
 * Work runs on one IO thread in file order, while cancelTask may run on another thread, which is
 * why the cancel flag and the current call are volatile. Each file goes through an encrypted temp
 * file in the encrypt subdirectory, is decrypted into the download directory, has its format
 * checked and is then processed. Any failure logs, deletes the plain file and reports a null
 * filePath, and the loop goes on with the next file.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.file;

import android.text.TextUtils;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.FileInfoBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.UploadFileCb;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.downloadFileListBean;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.FileUtils;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.KmDecryptUtils;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils.KmImageFormatUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One V1 download task, started by its constructor on an IO thread: each file's appFileUrl is
 * fetched, decrypted with the key and kept in the mini-app's download_files store when its image
 * format is one of the allowed formats. Events: start, progress per file (filePath set on success),
 * complete with the request's file list.
 */
public class DownloadFile {

    private static final String TAG = "DownloadFile";
    private static final String MINIAPP_DOWNLOAD_SOLUTION = "thingfile://store/download_files/";

    /** Hears a task's events. */
    public interface IDownloadFileCallback {
        void onDownloadStart(UploadFileCb bean);

        void onDownloadProgress(FileInfoBean bean);

        void onDownloadComplete(downloadFileListBean bean);
    }

    private final String mTaskId;
    private final downloadFileListBean mRequest;
    private final List<FileInfoBean> mFiles;
    private final byte[] mKey;
    private final List<String> mAllowFormats;
    private final IDownloadFileCallback mCallback;
    private final File mDownloadDir;
    private final File mEncryptDir;
    private volatile boolean isCancel;
    private volatile Call mCurrentCall;

    public DownloadFile(TUNIContext tuniContext, String taskId, downloadFileListBean request, List<FileInfoBean> files,
                        byte[] key, List<String> allowFormats, IDownloadFileCallback callback) {
        mTaskId = taskId;
        mRequest = request;
        mFiles = files;
        mKey = key;
        mAllowFormats = allowFormats;
        mCallback = callback;
        // getCacheDir() is joined as a string with no separator added, so where this directory
        // lands depends on whether that path ends with one.
        mDownloadDir = new File(tuniContext.getExtraEnv().getCacheDir() + "download_files");
        mEncryptDir = new File(mDownloadDir, "encrypt");
        // mkdirs also creates mDownloadDir as the parent; its result is not checked, so a missing
        // directory shows up later as an IOException for each file.
        mEncryptDir.mkdirs();
        // All callbacks are invoked on the IO thread, not on the caller's thread.
        ThreadEnv.io().execute(this::run);
    }

    /**
     * Does nothing when the id names another task; taskId must not be null, or equals throws.
     */
    public void cancelTask(String taskId) {
        if (!taskId.equals(mTaskId)) {
            return;
        }
        isCancel = true;
        // Reads the volatile once, so a concurrent reset to null between the check and cancel
        // can't cause a null dereference.
        Call call = mCurrentCall;
        if (call != null) {
            call.cancel();
        }
        // The loop still emits complete; a file whose call was cancelled fails with an IOException
        // and reports a null path.
        FileUtils.delCacheFiles(mEncryptDir);
    }

    private void run() {
        UploadFileCb start = new UploadFileCb();
        start.taskId = mTaskId;
        mCallback.onDownloadStart(start);
        for (FileInfoBean file : mFiles) {
            // Checked only between files; the remaining files get no progress event and keep
            // whatever filePath they had.
            if (isCancel) {
                break;
            }
            file.filePath = download(file);
            mCallback.onDownloadProgress(file);
        }
        // The request carries back the same list object, so files skipped by a cancel appear in
        // complete too.
        mRequest.fileList = mFiles;
        mCallback.onDownloadComplete(mRequest);
    }

    /** The saved file's store path, or null. */
    private String download(FileInfoBean file) {
        if (TextUtils.isEmpty(file.appFileUrl)) {
            return null;
        }
        // The name is the fileId, or the current millis when it is empty, with every character
        // outside letters, digits, underscore and hyphen turned into an underscore, e.g. a/b.c
        // becomes a_b_c.
        String name = (TextUtils.isEmpty(file.fileId) ? String.valueOf(System.currentTimeMillis()) : file.fileId)
                .replaceAll("[^a-zA-Z0-9_\\-]", "_");
        File encrypted = new File(mEncryptDir, "enc_" + name);
        File plain = new File(mDownloadDir, name);
        try {
            // Kept in mCurrentCall so cancelTask can cancel it while execute or the body read is
            // blocking.
            Call call = mCurrentCall = ThingSmartNetWork.getOkHttpClient().newCall(new Request.Builder().url(file.appFileUrl).build());
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // Copies the ciphertext to disk in 8 KB chunks, so the whole file is never held in
                // memory.
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(encrypted)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
            } finally {
                // Cleared once the response is closed, so a later cancel does not touch a finished
                // call.
                mCurrentCall = null;
            }
            // decryptFile signals failure with null rather than throwing, so it becomes an
            // IOException and goes through the shared cleanup.
            if (KmDecryptUtils.decryptFile(mKey, encrypted, plain) == null) {
                throw new IOException("decrypt failed");
            }
            String format = KmImageFormatUtils.detectFormat(plain);
            // A null allow list rejects every file.
            if (format == null || mAllowFormats == null || !mAllowFormats.contains(format)) {
                throw new IOException("format " + format + " is not allowed");
            }
            File saved = KmImageFormatUtils.processFile(plain, mRequest.format);
            if (saved == null) {
                throw new IOException("can't keep " + plain);
            }
            // The result is the store prefix plus the processed file's name, not a filesystem
            // path.
            return MINIAPP_DOWNLOAD_SOLUTION + saved.getName();
        } catch (IOException e) {
            L.e(TAG, "download failed, fileId=" + file.fileId + ", " + e.getMessage());
            // Only the plain file is removed here; the encrypted temp is removed in finally on
            // every path, success included.
            FileUtils.delFile(plain);
            return null;
        } finally {
            FileUtils.delFile(encrypted);
        }
    }
}
