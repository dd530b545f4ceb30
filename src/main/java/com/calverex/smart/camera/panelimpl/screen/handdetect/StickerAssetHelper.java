/*
 * Prepares a local folder of gesture sticker PNGs under the app's files directory and describes it
 * as JSON. It downloads a tar.gz into a cache-side temp directory, extracts it, finds the
 * directory that holds every gesture folder, and copies only valid PNGs into place. It then writes
 * a ready marker and re-checks the result. The effects root is shared by preparation, the
 * readiness check and the JSON builder, so JSON counts read zero for any folder not yet prepared.
 * A failed preparation deletes the whole effects root, so a half-synced set is never left behind.
 */
package com.calverex.smart.camera.panelimpl.screen.handdetect;

import android.content.Context;
import android.util.Log;

import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.base.utils.ThingTarUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.thingpackconfig.PackConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StickerAssetHelper {

    private static final String TAG = "StickerAssetHelper";
    private static final String FILES_DIR_NAME = "gesture_effects";
    /**
     * Lives under the cache directory, so the downloaded archive can survive between runs and be
     * reused, while extraction output is removed after every attempt.
     */
    private static final String TEMP_DIR_NAME = "gesture_effects_tmp";
    private static final String ARCHIVE_FILE_NAME = "gesture_images.tar.gz";
    /**
     * Written only after a full sync, so an effects root left by some other means fails the
     * readiness check and is rebuilt.
     */
    private static final String REMOTE_READY_MARKER = ".remote_gesture_effects_ready";
    private static final String GESTURE_IMAGES_PATH = "/ipc_gesture_images/gesture_images.tar.gz";

    /**
     * Every folder listed here must be present with at least one PNG. Adding a name makes existing
     * prepared roots fail the check until the archive provides that folder.
     */
    private static final String[] ALL_FOLDERS = {
            "ok", "thumbs_up", "finger_heart", "peace", "fist", "open_palm", "thumbs_down"
    };

    /**
     * Pairs a numeric gesture type with its folder name, in type order rather than the order of
     * the folder list. The first element must be an Integer for the cast in the JSON builder to
     * succeed.
     */
    private static final Object[][] CPP_GESTURE_DEFS = {
            {0, "finger_heart"},
            {1, "thumbs_up"},
            {2, "open_palm"},
            {3, "ok"},
            {4, "fist"},
            {5, "peace"},
            {6, "thumbs_down"},
    };

    private StickerAssetHelper() {
    }

    /**
     * All checks only inspect the top level of each gesture folder. A single "._" file or
     * ".DS_Store" name makes the whole set count as not ready.
     */
    private static boolean isAllCopied(File effectsRoot) {
        if (!effectsRoot.exists()) {
            return false;
        }
        if (!new File(effectsRoot, REMOTE_READY_MARKER).exists()) {
            return false;
        }
        for (String folder : ALL_FOLDERS) {
            File folderFile = new File(effectsRoot, folder);
            if (!folderFile.exists() || !folderFile.isDirectory()) {
                return false;
            }
            if (containsInvalidMetadataFiles(folderFile)) {
                return false;
            }
            if (countValidPngFiles(folderFile) <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the download and file copying on the calling thread, including a blocking network call.
     * It returns the same path whether or not preparation succeeded, so callers cannot tell
     * failure from the return value.
     */
    public static String copyAssetsToFiles(Context context) {
        File effectsRoot = new File(context.getFilesDir(), FILES_DIR_NAME);
        if (isAllCopied(effectsRoot)) {
            L.i(TAG, "All effects already prepared, skip");
            return effectsRoot.getAbsolutePath();
        }

        File tempRoot = new File(context.getCacheDir(), TEMP_DIR_NAME);
        File archiveFile = new File(tempRoot, ARCHIVE_FILE_NAME);
        File extractRoot = new File(tempRoot, "extract");
        try {
            if (!tempRoot.exists() && !tempRoot.mkdirs()) {
                throw new IOException("Failed to create temp dir: " + tempRoot.getAbsolutePath());
            }

            // A non-empty archive from an earlier attempt is reused without being downloaded
            // again.
            downloadArchiveIfNeeded(archiveFile);
            // Clears leftovers from an earlier extraction so stale files cannot satisfy the folder
            // search.
            deleteRecursively(extractRoot);
            if (!extractRoot.mkdirs()) {
                throw new IOException("Failed to create extract dir: " + extractRoot.getAbsolutePath());
            }

            if (!ThingTarUtils.unTargzFile(archiveFile.getAbsolutePath(), extractRoot.getAbsolutePath())) {
                throw new IOException("Failed to extract archive: " + archiveFile.getAbsolutePath());
            }

            File sourceRoot = findGestureSourceRoot(extractRoot);
            if (sourceRoot == null) {
                throw new IOException("Gesture folders not found after extraction");
            }

            syncGestureFolders(sourceRoot, effectsRoot);
            // The marker is written before the final check because that check requires it. A
            // folder with no valid PNG still fails here and triggers the cleanup below.
            markRemotePrepared(effectsRoot);
            if (!isAllCopied(effectsRoot)) {
                throw new IOException("Gesture effect folders incomplete after sync");
            }
            L.i(TAG, "Prepared gesture effects from downloaded archive");
        } catch (Exception e) {
            // Removes the marker and every gesture folder, so the next call starts from scratch
            // instead of trusting a partial set.
            clearPreparedRoot(effectsRoot);
            L.e(TAG, "Failed to prepare downloaded gesture effects", e);
        } finally {
            deleteRecursively(extractRoot);
        }
        return effectsRoot.getAbsolutePath();
    }

    public static File getEffectsRootDir(Context context) {
        return new File(context.getFilesDir(), FILES_DIR_NAME);
    }

    private static void downloadArchiveIfNeeded(File archiveFile) throws IOException {
        // Any non-zero length is trusted. This is safe only because downloads land in a temp file
        // and are renamed afterwards.
        if (archiveFile.exists() && archiveFile.length() > 0) {
            L.i(TAG, "Gesture archive already downloaded: " + archiveFile.getAbsolutePath());
            return;
        }

        File archiveParent = archiveFile.getParentFile();
        if (archiveParent != null && !archiveParent.exists() && !archiveParent.mkdirs()) {
            throw new IOException("Failed to create archive parent dir: " + archiveParent.getAbsolutePath());
        }

        String url = buildGestureImagesUrl();
        // With no configured domain, the method returns without leaving an archive in place for
        // the extraction step.
        if (url == null) {
            return;
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Connection", "close")
                .build();
        // Derives a client from the shared one, keeping its configuration but allowing 60 seconds
        // each for connect, read and write.
        OkHttpClient client = ThingSmartNetWork.getOkHttpClient()
                .newBuilder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        Call call = client.newCall(request);
        // Streaming into a separate .tmp file keeps a truncated download from ever appearing under
        // the archive name that the length check accepts.
        File tempFile = new File(archiveFile.getAbsolutePath() + ".tmp");
        deleteRecursively(tempFile);

        try (Response response = call.execute()) {
            ResponseBody responseBody = response.body();
            if (responseBody == null || !response.isSuccessful()) {
                throw new IOException("Download failed, code=" + (response != null ? response.code() : -1));
            }
            try (InputStream inputStream = response.body().byteStream();
                 OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(tempFile))) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            }

            // The rename is the commit point: the archive exists only once the body has been fully
            // written and the stream closed.
            if (!tempFile.renameTo(archiveFile)) {
                throw new IOException("Rename archive temp file failed");
            }
            L.i(TAG, "Downloaded gesture archive: " + archiveFile.getAbsolutePath() + ", url=" + url);
        } finally {
            // A temp file that was never renamed is removed on any failure path, so the next
            // attempt starts with an empty temp file.
            if (tempFile.exists() && !archiveFile.exists()) {
                deleteRecursively(tempFile);
            }
        }
    }

    private static String buildGestureImagesUrl() {
        // Falls back to a packaged default, but a non-blank images URL from the logged-in user's
        // domain takes priority and is trimmed.
        String domain = PackConfig.getString("thingImagesUrl", null);
        if (ThingHomeSdk.getUserInstance().getUser() != null
                && ThingHomeSdk.getUserInstance().getUser().getDomain() != null
                && ThingHomeSdk.getUserInstance().getUser().getDomain().getThingImagesUrl() != null
                && !ThingHomeSdk.getUserInstance().getUser().getDomain().getThingImagesUrl().trim().isEmpty()) {
            domain = ThingHomeSdk.getUserInstance().getUser().getDomain().getThingImagesUrl().trim();
        }

        if (domain == null) {
            return null;
        }
        // Only one trailing slash is stripped, so the path constant, which begins with a slash, is
        // not doubled. A value ending in two slashes keeps one.
        if (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        if (domain.startsWith("http://") || domain.startsWith("https://")) {
            return domain + GESTURE_IMAGES_PATH;
        }
        return "https://" + domain + GESTURE_IMAGES_PATH;
    }

    /**
     * Accepts gesture folders either directly under the extraction root or one directory level
     * down. If several children qualify, the first one returned by listFiles wins, and that order
     * is not specified.
     */
    private static File findGestureSourceRoot(File extractRoot) {
        if (containsAllFolders(extractRoot)) {
            return extractRoot;
        }
        File[] children = extractRoot.listFiles();
        if (children == null) {
            return null;
        }
        for (File child : children) {
            if (child.isDirectory() && containsAllFolders(child)) {
                return child;
            }
        }
        return null;
    }

    private static boolean containsAllFolders(File root) {
        for (String folder : ALL_FOLDERS) {
            File folderFile = new File(root, folder);
            if (!folderFile.exists() || !folderFile.isDirectory()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each destination folder is deleted before copying so images from an earlier archive do not
     * linger. Anything else in the effects root, including the marker, is left alone.
     */
    private static void syncGestureFolders(File sourceRoot, File effectsRoot) throws IOException {
        if (!effectsRoot.exists() && !effectsRoot.mkdirs()) {
            throw new IOException("Failed to create dest root: " + effectsRoot.getAbsolutePath());
        }

        for (String folder : ALL_FOLDERS) {
            File sourceFolder = new File(sourceRoot, folder);
            if (!sourceFolder.exists() || !sourceFolder.isDirectory()) {
                throw new IOException("Missing gesture folder: " + folder);
            }
            File destFolder = new File(effectsRoot, folder);
            deleteRecursively(destFolder);
            copyDirectory(sourceFolder, destFolder);
        }
    }

    /**
     * Recurses into subdirectories but copies only files that pass the PNG name filter.
     * Subdirectories are recreated even when they end up empty.
     */
    private static void copyDirectory(File srcDir, File destDir) throws IOException {
        if (!destDir.exists() && !destDir.mkdirs()) {
            throw new IOException("Failed to create dir: " + destDir.getAbsolutePath());
        }
        File[] children = srcDir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                copyDirectory(child, new File(destDir, child.getName()));
                continue;
            }
            if (!isValidGesturePngFileName(child.getName())) {
                continue;
            }

            File destFile = new File(destDir, child.getName());
            try (InputStream inputStream = new FileInputStream(child);
                 OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(destFile))) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            }
        }
    }

    private static void markRemotePrepared(File effectsRoot) throws IOException {
        File marker = new File(effectsRoot, REMOTE_READY_MARKER);
        if (!marker.exists() && !marker.createNewFile()) {
            throw new IOException("Failed to create remote marker: " + marker.getAbsolutePath());
        }
    }

    private static void clearPreparedRoot(File effectsRoot) {
        deleteRecursively(effectsRoot);
    }

    /**
     * Matches the extension case-insensitively but the prefix on the original name. For example,
     * "Heart.PNG" passes, while "._heart.png" and ".heart.png" are both rejected by the dot check.
     */
    private static boolean isValidGesturePngFileName(String name) {
        if (name == null) {
            return false;
        }
        String lowerName = name.toLowerCase(Locale.US);
        return lowerName.endsWith(".png")
                && !name.startsWith("._")
                && !name.startsWith(".");
    }

    /**
     * Detects metadata names that would mark a prepared folder invalid. Copying already filters
     * these out, so normally only files placed by other means trip this check.
     */
    private static boolean containsInvalidMetadataFiles(File dir) {
        String[] files = dir.list();
        if (files == null) {
            return false;
        }
        for (String name : files) {
            if (name.startsWith("._") || ".DS_Store".equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 for an unreadable or missing directory, which the readiness check treats the same
     * as an empty folder.
     */
    private static int countValidPngFiles(File dir) {
        String[] files = dir.list();
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (String name : files) {
            if (isValidGesturePngFileName(name)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Failures are
     * only logged, so callers continue even when something remains on disk.
     */
    private static void deleteRecursively(File target) {
        if (target == null || !target.exists()) {
            return;
        }
        if (target.isDirectory()) {
            File[] children = target.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        if (!target.delete()) {
            L.i(TAG, "Failed to delete temp path: " + target.getAbsolutePath());
        }
    }

    /**
     * Builds the JSON from whatever is on disk without checking readiness. Counting covers only
     * top-level PNGs.
     */
    public static String buildStickerInfoJson(Context context) {
        String path = new File(context.getFilesDir(), FILES_DIR_NAME).getAbsolutePath();

        try {
            JSONObject root = new JSONObject();
            root.put("path", path);

            JSONArray stickerInfo = new JSONArray();
            for (Object[] def : CPP_GESTURE_DEFS) {
                int type = (int) def[0];
                String name = (String) def[1];

                File folder = new File(path, name);
                // A folder that exists and holds three valid PNGs yields, for type 1, an entry
                // with type 1, gestureName "thumbs_up" and count 3. A missing folder yields count
                // 0.
                int count = folder.exists() ? countValidPngFiles(folder) : 0;

                JSONObject entry = new JSONObject();
                entry.put("type", type);
                entry.put("gestureName", name);
                entry.put("count", count);
                stickerInfo.put(entry);
            }
            root.put("stickerInfo", stickerInfo);

            String json = root.toString();
            Log.i(TAG, "stickerInfo JSON: " + json);
            return json;
        } catch (Exception e) {
            Log.e(TAG, "Failed to build stickerInfo JSON", e);
            // Any JSON or filesystem error yields an empty object instead of an exception, so
            // callers must handle the absence of the "path" and "stickerInfo" keys.
            return "{}";
        }
    }
}
