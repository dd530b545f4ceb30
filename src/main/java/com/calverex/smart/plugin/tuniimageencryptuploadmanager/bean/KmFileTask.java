/*
 * Tracks one file through an encrypted upload. resolveRealPath turns the incoming path into a
 * readable local path and fills fileSize. needsSplit and splitIntoChunks then decide on and write
 * fragment files. Upload workers report each fragment back through onFragSuccess or onFragFail.
 * resolveRealPath must run before needsSplit, which reads fileSize, and splitIntoChunks must run
 * before results are reported, or those calls only bump the counters.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 单个上传文件的运行时状态（原始文件或原始文件的单个分片）。<p>
 * 调用 splitIntoChunks() 后，fragments 被填充。
 */
public class KmFileTask {

    private static final String TAG = "KmFileTask";

    /** 上传文件索引 */
    public String uploadFileIndex;
    /** JS 传入的原始路径（file:// / content:// / /storage/...） */
    public String imagePath;
    /** 实际可读的本地文件路径 */
    public String realPath;
    /** 被加密后存放的临时文件路径 */
    public String encryptPath;

    // ---- 上传结果 ----
    public Long picId;
    public String cloudUrl;
    /**
     * 上传成功后的文件名
     */
    public String cloudFileName;
    public String code;
    public String error;

    /**
     * Byte length set by resolveRealPath; it stays 0 before that call, and File.length also gives
     * 0 when the path does not exist.
     */
    public long fileSize;

    /** 分片列表，由 splitIntoChunks() 填充 */
    private List<KmFragInfo> fragments;

    /** 成功分片计数，多线程安全 */
    private int fragSuccessCount;

    /** 失败分片计数，多线程安全 */
    private int fragFailCount;

    public KmFileTask(String imagePath, String uploadFileIndex) {
        this.imagePath = imagePath;
        this.uploadFileIndex = uploadFileIndex;
    }

    /**
     * 将 {@link #imagePath} 解析为可读的 {@link #realPath}。
     *
     * @param resolver 用于查询 {@code content://} URI 的 ContentResolver
     */
    public void resolveRealPath(ContentResolver resolver) {
        if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("file://")) {
            realPath = imagePath.replace("file://", "");
        } else if (!TextUtils.isEmpty(imagePath)) {
            realPath = queryImagePath(resolver, Uri.parse(imagePath));
        }
        // Falls back to the raw input path when the lookup yields nothing, so a plain /storage/...
        // path still ends up in realPath.
        if (!TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(realPath)) {
            realPath = imagePath;
        }
        fileSize = new File(realPath == null ? imagePath : realPath).length();
    }

    /**
     * 通过 ContentResolver 查询 {@code content://} URI 对应的实际文件路径。
     */
    private String queryImagePath(ContentResolver resolver, Uri uri) {
        // Returns null when the query gives no cursor, the cursor has no row or no _data column.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        String path = null;
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 判断当前文件是否需要分片上传。
     */
    public boolean needsSplit(int maxChunkSize) {
        // The fragment count is the size divided by maxChunkSize, rounded up. 5000 bytes with 2048
        // gives ceil(2.44) = 3, so the result is true; a file of at most maxChunkSize bytes gives
        // 1 or 0 and needs no split.
        int count = (int) Math.ceil((double) fileSize / maxChunkSize);
        return count > 1;
    }

    /**
     * 将文件按 {@code maxChunkSize} 字节切分为多个分片，存储到 {@code fragDirPath} 下。
     * <p>
     * 切分后 {@link #fragments} 被填充。
     *
     * @param maxChunkSize 单分片最大字节数
     * @param fragDirPath  分片存放目录
     */
    public void splitIntoChunks(int maxChunkSize, String fragDirPath) {
        File jsFile = new File(realPath == null ? imagePath : realPath);
        // The count is taken from the file on disk, not from fileSize, with the same rounding as
        // needsSplit.
        int fragCount = (int) Math.ceil((double) jsFile.length() / maxChunkSize);
        fragments = new ArrayList<>(fragCount);

        try (FileInputStream is = new FileInputStream(jsFile)) {
            byte[] buffer = new byte[1024];
            String baseName = jsFile.getName();
            // The extension is dropped for the directory and the part names: photo.jpg gives
            // fragDirPath/photo/photo-part-0, photo-part-1 and so on.
            int dotIndex = baseName.lastIndexOf('.');
            if (dotIndex != -1) {
                baseName = baseName.substring(0, dotIndex);
            }

            File fragDir = new File(fragDirPath + "/" + baseName);
            fragDir.mkdirs();

            for (int i = 0; i < fragCount; i++) {
                File fragFile = new File(fragDir.toString(), baseName + "-part-" + i);
                try (FileOutputStream fos = new FileOutputStream(fragFile)) {
                    int len;
                    long totalRead = 0;
                    // Each chunk is filled with 1024-byte reads until at least maxChunkSize bytes
                    // are written or the input ends. The input stream stays open across chunks, so
                    // the next chunk continues where this one stopped.
                    while (totalRead < maxChunkSize && (len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        totalRead += len;
                    }
                    // This is the stream position after the chunk, i.e. its end offset. With
                    // 2048-byte chunks of a 5000-byte file, the three fragments get offsets 2048,
                    // 4096 and 5000 and sizes 2048, 2048 and 904.
                    long offset = is.getChannel().position();

                    KmFragInfo fragInfo = new KmFragInfo();
                    fragInfo.realPath = fragFile.getAbsolutePath();
                    fragInfo.fragmentSize = totalRead;
                    fragInfo.fragmentOffset = offset;
                    fragInfo.fragmentIndex = i;
                    fragInfo.uploadFileIndex = this.uploadFileIndex + "-frag-" + i;
                    fragments.add(fragInfo);
                }
            }
        } catch (IOException e) {
            // Fragments added before the error are discarded, so an I/O failure leaves the list
            // empty.
            fragments.clear();
            L.e(TAG, "splitIntoChunks error", e);
        }
    }

    // ---- 分片状态管理 ----

    public boolean isSplit() {
        return fragments != null && !fragments.isEmpty();
    }

    /**
     * Returns the live list, not a copy, and null before splitIntoChunks has run.
     */
    public List<KmFragInfo> getFragments() {
        return fragments;
    }

    public int getFragmentCount() {
        return fragments != null ? fragments.size() : 0;
    }

    /**
     * 标记分片成功。
     * @param fragIndex   分片序号
     * @param fragCloudUrl 分片上传成功后的云端 url
     * @param fragPicId   分片上传成功后的 id
     */
    public synchronized void onFragSuccess(int fragIndex, String fragCloudUrl, Long fragPicId) {
        // Counted per call, not per distinct index, and even when the index is out of range, so
        // the done checks hold only if each fragment is reported exactly once.
        fragSuccessCount++;
        if (fragments != null && fragIndex >= 0 && fragIndex < fragments.size()) {
            KmFragInfo frag = fragments.get(fragIndex);
            frag.code = "0";
            frag.error = "success";
            frag.cloudUrl = fragCloudUrl;
        }
    }

    /**
     * 标记分片失败。
     */
    public synchronized void onFragFail(int fragIndex, String code, String error) {
        fragFailCount++;
        if (fragments != null && fragIndex >= 0 && fragIndex < fragments.size()) {
            KmFragInfo frag = fragments.get(fragIndex);
            frag.code = code;
            frag.error = error;
        }
    }

    /**
     * 全部分片上传完毕（无论成功还是失败）。
     */
    public synchronized boolean isAllFragsDone() {
        // After a split that failed and left the list empty, both counters are 0, so this method
        // and isAllFragsSuccess return true.
        return fragments != null && (fragSuccessCount + fragFailCount) == fragments.size();
    }

    /**
     * 全部分片上传都成功。
     */
    public synchronized boolean isAllFragsSuccess() {
        return fragments != null && fragSuccessCount == fragments.size();
    }

    /**
     * 将内部 {@link #fragments} 转换为 {@link FragInfoBean} 列表。
     */
    public List<FragInfoBean> toFragInfoBeans() {
        // Returns null, not an empty list, when splitIntoChunks never ran; cloudFileName becomes
        // fragName but is not set by onFragSuccess.
        if (fragments == null) return null;
        List<FragInfoBean> result = new ArrayList<>(fragments.size());
        for (KmFragInfo f : fragments) {
            FragInfoBean bean = new FragInfoBean();
            bean.fragCloudUrl = f.cloudUrl;
            bean.fragName = f.cloudFileName;
            bean.fragPath = f.realPath;
            bean.code = f.code;
            bean.error = f.error;
            result.add(bean);
        }
        return result;
    }
}
