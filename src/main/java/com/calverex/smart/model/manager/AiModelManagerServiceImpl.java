/*
 * Every public entry that yields a model goes through fetch, which runs on the io pool. It asks
 * the cloud for the info, keeps it in infos, fills the version folder under a per-code lock
 * through download, reads the folder into a ModelResponseBean kept in loaded, and posts the answer
 * through a Fetch adapter. ModelInfoFetch hands on the bean, and PathFetch hands on the folder
 * path. cancelDownloadModel only marks a code in cancelled; download checks that set between
 * chunks, and fetch turns the resulting IOException into ERROR_CANCELLED. The info-only calls
 * share request but touch no files.
 */
package com.calverex.smart.model.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.model.manager.api.AiModelManagerService;
import com.calverex.smart.model.manager.api.bean.ModelCallback;
import com.calverex.smart.model.manager.api.bean.ModelInfoBean;
import com.calverex.smart.model.manager.api.bean.ModelInfoCallback;
import com.calverex.smart.model.manager.api.bean.ModelItemBean;
import com.calverex.smart.model.manager.api.bean.ModelResponseBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The AI model manager: a model's info comes from the cloud ("thing.m.ai.model.info.get" by code,
 * and device when given), its package (zipLink, a zip of the model's files) is downloaded into
 * getModelCachePath()/code/version with its progress reported, and unpacked there; a later fetch
 * of the same version uses the kept folder. The answer holds the model's files by name and, for a
 * package of one file, that file as the model. Callbacks are heard on the main thread.
 */
public class AiModelManagerServiceImpl extends AiModelManagerService {

    private static final String TAG = "AiModelManager";
    static final String API_INFO = "thing.m.ai.model.info.get";
    static final String API_LIST = "thing.m.ai.model.list";
    /**
     * The error code of a fetch whose download, unpacking or reading threw, unless the code had
     * been cancelled.
     */
    public static final String ERROR_DOWNLOAD = "MODEL_DOWNLOAD_FAILED";
    /**
     * The error code when the code was in cancelled as the IOException came; fetch removes the
     * mark as it reports it.
     */
    public static final String ERROR_CANCELLED = "MODEL_DOWNLOAD_CANCELLED";

    /** The info fetched last, by code. */
    private final Map<String, ModelInfoBean> infos = new ConcurrentHashMap<>();
    /** The models read into memory, by code; releaseModel drops one. */
    private final Map<String, ModelResponseBean> loaded = new ConcurrentHashMap<>();
    /**
     * Codes whose running download should stop. fetch clears a code when it starts, so a cancel
     * made before the fetch begins has no effect.
     */
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    /** One fetch of a code at a time fills its folder. */
    private final Map<String, Object> locks = new ConcurrentHashMap<>();

    /** What one fetch hears: download progress, then the model's folder and files, or an error. */
    private interface Fetch {
        /**
         * Gives the percent of package bytes so far, with the zip's path. A final 100 comes once,
         * with the folder's path, just before onDone.
         */
        void onProgress(String path, int progress);

        void onDone(File dir, ModelResponseBean model);

        void onError(String errorCode, String errorMessage);
    }

    @Override
    public void fetchModelInfo(@NonNull String code, ModelInfoCallback resultCallback) {
        // This device-less form passes a null deviceId to fetch.
        fetch(code, null, new ModelInfoFetch(resultCallback));
    }

    @Override
    public void fetchModelInfo(@NonNull String code, @NonNull String deviceId, ModelInfoCallback resultCallback) {
        fetch(code, deviceId, new ModelInfoFetch(resultCallback));
    }

    @Override
    public String generateTraceId() {
        // The result is 32 lowercase hex characters: a random UUID's string with its four hyphens
        // removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    public void releaseModel(@NonNull String modelId) {
        // Drops only the in-memory copy; the folder stays, so the next fetch of this code reads it
        // again without downloading.
        loaded.remove(modelId);
    }

    @Override
    public void clearCache() {
        // Empties both maps before the folder goes, so no later fetch reuses a bean or info whose
        // files are gone.
        loaded.clear();
        infos.clear();
        delete(new File(getModelCachePath()));
    }

    @Override
    public String getModelCachePath() {
        // The folder lies under the app's cache directory, which the system may also clear; each
        // model then sits in ai_model/code/version.
        return new File(MicroContext.getApplication().getCacheDir(), "ai_model").getAbsolutePath();
    }

    @Override
    public void queryModel(@NonNull String modelId, @Nullable ModelCallback callback) {
        fetch(modelId, null, new PathFetch(callback));
    }

    @Override
    public void queryModel(@NonNull String code, String deviceId, ModelCallback resultCallback) {
        fetch(code, deviceId, new PathFetch(resultCallback));
    }

    @Override
    public void queryModel(@NonNull String code, @NonNull String deviceId, boolean checkLicense, @Nullable ModelCallback resultCallback) {
        fetch(code, deviceId, new PathFetch(resultCallback));
    }

    @Override
    public void startDownloadModelProgress(@NonNull String modelId, ModelCallback callback) {
        // Takes the same path as queryModel: progress and the folder path come to the callback.
        fetch(modelId, null, new PathFetch(callback));
    }

    @Override
    public void startDownloadModelProgress(@NonNull String code, String deviceId, ModelCallback resultCallback) {
        fetch(code, deviceId, new PathFetch(resultCallback));
    }

    @Override
    public void startDownloadModel(@NonNull String fileId, IThingResultCallback<String> resultCallback) {
        startDownloadModel(fileId, null, resultCallback);
    }

    @Override
    public void startDownloadModel(@NonNull String fileId, String deviceId, IThingResultCallback<String> resultCallback) {
        // Adapts the path form to an IThingResultCallback: progress is dropped, and success gives
        // the folder path.
        fetch(fileId, deviceId, new PathFetch(new ModelCallback() {
            @Override
            public void onProgress(String path, int progress) {
            }

            @Override
            public void onSuccess(String path) {
                resultCallback.onSuccess(path);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultCallback.onError(errorCode, errorMessage);
            }
        }));
    }

    @Override
    public void cancelDownloadModel(String fileId) {
        // Only marks the code; download sees the mark at its next chunk. A fetch that is already
        // past download, or that finds the version kept, ends normally. In that case the mark
        // waits until the next fetch of the code clears it.
        cancelled.add(fileId);
    }

    @Override
    public void queryModelInfo(@NonNull String modelId, String modelType, IThingResultCallback<ModelItemBean> resultCallback) {
        // Asks the cloud for the info by code alone and caches it in infos, as fetch does, but
        // downloads nothing.
        ThreadEnv.io().execute(() -> {
            JSONObject query = new JSONObject();
            query.put("code", modelId);
            Business.BusinessResult<JSONObject> result = request(API_INFO, query);
            ThreadEnv.ui().execute(() -> {
                if (result.getBizResponse().isSuccess()) {
                    infos.put(modelId, result.getBizResult().toJavaObject(ModelInfoBean.class));
                    // The same response is read twice: once as the ModelInfoBean for the cache,
                    // and once as the ModelItemBean handed back.
                    resultCallback.onSuccess(result.getBizResult().toJavaObject(ModelItemBean.class));
                } else {
                    resultCallback.onError(result.getBizResponse().getErrorCode(), result.getBizResponse().getErrorMsg());
                }
            });
        });
    }

    @Override
    public ModelItemBean queryModelInfoCache(@NonNull String modelId, String modelType) {
        ModelInfoBean info = infos.get(modelId);
        // Answers only from infos, so it returns null until a fetch or queryModelInfo has
        // succeeded for modelId in this instance. The JSON round trip turns the cached
        // ModelInfoBean into a ModelItemBean by matching field names.
        return info == null ? null : JSON.parseObject(JSON.toJSONString(info), ModelItemBean.class);
    }

    @Override
    public void fetchModelEncryptKey(long id, IThingResultCallback<String> resultCallback) {
        ThreadEnv.io().execute(() -> {
            JSONObject query = new JSONObject();
            // Asks by numeric id instead of code, on the same info API, and hands back only the
            // agentKey field.
            query.put("id", id);
            Business.BusinessResult<JSONObject> result = request(API_INFO, query);
            ThreadEnv.ui().execute(() -> {
                if (result.getBizResponse().isSuccess()) {
                    resultCallback.onSuccess(result.getBizResult().getString("agentKey"));
                } else {
                    resultCallback.onError(result.getBizResponse().getErrorCode(), result.getBizResponse().getErrorMsg());
                }
            });
        });
    }

    @Override
    public void fetchModelList(@NonNull String classification, IThingResultCallback<ArrayList<ModelItemBean>> resultCallback) {
        fetchModelList(classification, null, resultCallback);
    }

    @Override
    public void fetchModelList(@NonNull String classification, String devId, IThingResultCallback<ArrayList<ModelItemBean>> resultCallback) {
        ThreadEnv.io().execute(() -> {
            JSONObject query = new JSONObject();
            query.put("classification", classification);
            // devId may be null when the form without a device was called.
            query.put("devId", devId);
            Business.BusinessResult<JSONObject> result = request(API_LIST, query);
            ThreadEnv.ui().execute(() -> {
                if (result.getBizResponse().isSuccess()) {
                    resultCallback.onSuccess(new ArrayList<>(result.getBizResult().getJSONArray("list").toJavaList(ModelItemBean.class)));
                } else {
                    resultCallback.onError(result.getBizResponse().getErrorCode(), result.getBizResponse().getErrorMsg());
                }
            });
        });
    }

    private static Business.BusinessResult<JSONObject> request(String api, JSONObject query) {
        // Every query field becomes post data of the given API, at version 1.0.
        ApiParams params = new ApiParams(api, "1.0");
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            params.putPostData(entry.getKey(), entry.getValue());
        }
        // syncRequest blocks until the answer comes, so every caller here runs it inside
        // ThreadEnv.io().
        return new Business().syncRequest(params, JSONObject.class);
    }

    /**
     * The core of every form: the model's info, then its kept folder (downloaded and unpacked
     * first when this version isn't kept yet), then its files.
     */
    private void fetch(String code, String deviceId, Fetch fetch) {
        // Clears any earlier cancel of this code so it can't stop the new download; a cancel made
        // after this line still counts.
        cancelled.remove(code);
        ThreadEnv.io().execute(() -> {
            JSONObject query = new JSONObject();
            query.put("code", code);
            query.put("devId", deviceId);
            Business.BusinessResult<JSONObject> result = request(API_INFO, query);
            // A failed info call ends the fetch before any file work, with the cloud's own error
            // code and message.
            if (!result.getBizResponse().isSuccess()) {
                L.e(TAG, code + ": " + result.getBizResponse().getErrorMsg());
                ThreadEnv.ui().execute(() -> fetch.onError(result.getBizResponse().getErrorCode(), result.getBizResponse().getErrorMsg()));
                return;
            }
            ModelInfoBean info = result.getBizResult().toJavaObject(ModelInfoBean.class);
            // infos is updated even when the download later fails.
            infos.put(code, info);
            // For code abc and version 1.2 this is getModelCachePath()/abc/1.2. A new version gets
            // a new folder beside the old ones, which stay until clearCache.
            File dir = new File(getModelCachePath(), code + File.separator + info.getVersion());
            try {
                ModelResponseBean model;
                // computeIfAbsent makes one lock object per code. A second fetch of the same code
                // waits here, then finds the folder the first one made and skips the download.
                // Fetches of different codes run side by side.
                synchronized (locks.computeIfAbsent(code, key -> new Object())) {
                    // The folder appears only after a complete unpack, because download renames it
                    // into place at the end, so its presence means the version is whole.
                    if (!dir.isDirectory()) {
                        download(code, info.getZipLink(), dir, fetch);
                    }
                    model = loaded.get(code);
                    // Reuses the bean in loaded only when its version matches the info just
                    // fetched; otherwise the folder is read again and the new bean replaces the
                    // old one.
                    if (model == null || !info.getVersion().equals(model.getVersion())) {
                        model = read(dir, info);
                        loaded.put(code, model);
                    }
                }
                // A copy for the lambda to capture, since model is reassigned above.
                ModelResponseBean answer = model;
                ThreadEnv.ui().execute(() -> {
                    // download holds back its own reports below 100, so this is the single 100,
                    // sent even when nothing was downloaded.
                    fetch.onProgress(dir.getAbsolutePath(), 100);
                    fetch.onDone(dir, answer);
                });
            } catch (IOException e) {
                L.e(TAG, code + " download: " + e);
                // remove both tests and clears the mark, so a cancelled download reports
                // ERROR_CANCELLED once. Any other IOException, including a failed unpack, rename
                // or read, reports ERROR_DOWNLOAD.
                String errorCode = cancelled.remove(code) ? ERROR_CANCELLED : ERROR_DOWNLOAD;
                ThreadEnv.ui().execute(() -> fetch.onError(errorCode, String.valueOf(e.getMessage())));
            }
        });
    }

    /** Downloads the package, reporting each new percent, and unpacks it into dir. */
    private void download(String code, String link, File dir, Fetch fetch) throws IOException {
        // The zip sits beside the version folder, named version.zip, and is deleted once unpacking
        // ends, whether or not the unpack worked.
        File zip = new File(dir.getParentFile(), dir.getName() + ".zip");
        dir.getParentFile().mkdirs();
        URLConnection connection = new URL(link).openConnection();
        // The length is -1 when the server sends none; progress then stays at 0 until the final
        // 100.
        long length = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int reported = -1;
            int n;
            while ((n = in.read(buffer)) > 0) {
                // Checked before each chunk is written, so a cancel stops the transfer within one
                // 8 KB read. The partial zip stays until a later download of the version
                // overwrites it or clearCache removes it.
                if (cancelled.contains(code)) {
                    throw new IOException("download of " + code + " cancelled");
                }
                out.write(buffer, 0, n);
                done += n;
                // Worked example: with a length of 40000, the first 8192 bytes give 8192*100/40000
                // = 20 percent. Multiplying before dividing keeps the integer result from dropping
                // to 0 early.
                int percent = length > 0 ? (int) (done * 100 / length) : 0;
                // Only changes are posted, and 100 is held back for fetch to send after unpacking.
                // reported starts at -1, so the first percent is posted even when it is 0.
                if (percent != reported && percent < 100) {
                    reported = percent;
                    ThreadEnv.ui().execute(() -> fetch.onProgress(zip.getAbsolutePath(), percent));
                }
            }
        }
        // Entries go into version.part, and the folder takes its final name only after the last
        // entry. An unpack that fails midway therefore leaves no version folder for fetch to
        // trust, and the delete clears a part left by an earlier failed try.
        File unpacking = new File(dir.getParentFile(), dir.getName() + ".part");
        delete(unpacking);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(unpacking, entry.getName());
                // An entry whose canonical path falls outside the part folder, such as one named
                // ../x, ends the fetch with an IOException instead of being written. The added
                // separator also rejects a sibling path such as 1.2.partx.
                if (!file.getCanonicalPath().startsWith(unpacking.getCanonicalPath() + File.separator)) {
                    throw new IOException("entry " + entry.getName() + " of " + code + " lies outside its folder");
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                // Files.copy reads only up to the end of the current entry. It throws if the
                // target already exists, so a package that names one file twice fails as
                // ERROR_DOWNLOAD.
                Files.copy(in, file.toPath());
            }
        } finally {
            zip.delete();
        }
        // A failed rename leaves the part folder behind and reports ERROR_DOWNLOAD.
        if (!unpacking.renameTo(dir)) {
            throw new IOException("package of " + code + " can't be kept in " + dir);
        }
    }

    /** The model's files by path in its folder; a package of one file is that model. */
    private static ModelResponseBean read(File dir, ModelInfoBean info) throws IOException {
        // Keys are paths relative to the folder with / between levels, such as sub/a.bin.
        // LinkedHashMap keeps whatever order listFiles gave, and the platform does not fix that
        // order.
        Map<String, ByteBuffer> files = new LinkedHashMap<>();
        readInto(dir, "", files);
        ModelResponseBean model = new ModelResponseBean();
        model.setFileList(files);
        // The model is set only when exactly one file was found; with zero or several files,
        // callers pick from the file list.
        if (files.size() == 1) {
            model.setModel(files.values().iterator().next());
        }
        model.setAgentKey(info.getAgentKey());
        model.setVersion(info.getVersion());
        return model;
    }

    private static void readInto(File dir, String prefix, Map<String, ByteBuffer> files) throws IOException {
        File[] children = dir.listFiles();
        // listFiles gives null when dir isn't a readable directory, and then nothing is added.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                readInto(child, prefix + child.getName() + "/", files);
            } else {
                byte[] bytes = Files.readAllBytes(child.toPath());
                // Each file is copied into a direct buffer off the Java heap and rewound so
                // readers start at byte 0. All of a model's files stay in memory while its bean is
                // in loaded.
                ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
                buffer.put(bytes);
                buffer.rewind();
                files.put(prefix + child.getName(), buffer);
            }
        }
    }

    private static void delete(File file) {
        // Deletes depth-first, children before their folder, because File.delete removes only
        // empty folders. A missing path or a plain file has no children and is simply deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Hands the whole bean to the newer callback. It needs a non-null callback, which PathFetch
     * does not.
     */
    private static final class ModelInfoFetch implements Fetch {
        private final ModelInfoCallback callback;

        ModelInfoFetch(ModelInfoCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onProgress(String path, int progress) {
            callback.onProgress(path, progress);
        }

        @Override
        public void onDone(File dir, ModelResponseBean model) {
            callback.onSuccess(model);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            callback.onError(errorCode, errorMessage);
        }
    }

    /** The older forms: they hear the model's folder. */
    private static final class PathFetch implements Fetch {
        private final ModelCallback callback;

        PathFetch(ModelCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onProgress(String path, int progress) {
            if (callback != null) {
                callback.onProgress(path, progress);
            }
        }

        @Override
        public void onDone(File dir, ModelResponseBean model) {
            if (callback != null) {
                // Gives the folder path, not the bean, though the files were still read into
                // loaded.
                callback.onSuccess(dir.getAbsolutePath());
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            if (callback != null) {
                callback.onError(errorCode, errorMessage);
            }
        }
    }
}
