/*
 * Stand-in for the P2P file-transfer SDK's transfers (the SDK is native): each transfer works on
 * the device that its session (the P2P stand-in's handle) reaches, with the album files of the
 * P2P data file (P2PFileStandIn). Downloads write the files into the folder, streams hand them
 * out in packets of the device's packetBytes, uploads add a local file to the album. Events come
 * on the main thread, one a step; cancel drops the steps still to come.
 */
package com.calverex.smart.p2pfiletrans;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.p2p.P2PFileStandIn;
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface;
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class ThingP2pFileTransManager {

    public static final int ERR_NOT_BUILT = -1;
    public static final int ERR_BAD_PARAM = -2;
    public static final int ERR_BUSY = -4;

    private ThingP2pFileTransManager() {
    }

    public static ThingP2pFileTransInterface getP2pFileTransfer() {
        return new Transfer();
    }

    private static final class Transfer implements ThingP2pFileTransInterface {
        private final List<Runnable> pending = new ArrayList<>();
        private ThingP2pFileTransListener listener;
        private int sessionId = -1;
        private boolean created;
        private String streamAlbum;

        private Handler handler() {
            return P2PFileStandIn.get().handler();
        }

        /** Runs the steps one after another on the main thread. */
        private void schedule(List<Runnable> steps) {
            for (Runnable step : steps) {
                Runnable once = new Runnable() {
                    @Override
                    public void run() {
                        pending.remove(this);
                        step.run();
                    }
                };
                pending.add(once);
                handler().post(once);
            }
        }

        private String device() {
            return created ? P2PFileStandIn.get().deviceOf(sessionId) : null;
        }

        private JSONObject find(JSONArray album, String name) {
            for (int i = 0; i < album.size(); i++) {
                if (name.equals(album.getJSONObject(i).getString("filename"))) {
                    return album.getJSONObject(i);
                }
            }
            return null;
        }

        /** The named files of the album, or null when a name is missing from it. */
        private List<JSONObject> files(String devId, String albumName, String jsonfiles) {
            JSONArray album = P2PFileStandIn.get().album(devId, albumName);
            JSONArray names;
            try {
                JSONObject request = JSON.parseObject(jsonfiles);
                names = request == null ? null : request.getJSONArray("files");
            } catch (RuntimeException e) {
                return null;
            }
            if (album == null || names == null) {
                return null;
            }
            List<JSONObject> files = new ArrayList<>();
            for (int i = 0; i < names.size(); i++) {
                JSONObject file = find(album, names.getString(i));
                if (file == null) {
                    return null;
                }
                files.add(file);
            }
            return files;
        }

        private static byte[] bytes(JSONObject file) {
            String hex = file.getString("hex");
            byte[] data = new byte[hex == null ? 0 : hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            return data;
        }

        @Override
        public int createP2pFileTransfer(String devId, ThingP2pFileTransListener listener) {
            if (!ThingP2pFileTransSDKManager.isBuilt()) {
                return ERR_NOT_BUILT;
            }
            this.listener = listener;
            this.created = true;
            return 0;
        }

        @Override
        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        public int queryAlbumFile(String albumName) {
            String devId = device();
            if (devId == null) {
                return P2PFileStandIn.ERR_NOT_CONNECTED;
            }
            JSONArray album = P2PFileStandIn.get().album(devId, albumName);
            List<Runnable> steps = new ArrayList<>();
            steps.add(() -> {
                if (album == null) {
                    listener.onP2pResponse(0x0c, P2PFileStandIn.ERR_NO_ALBUM, "no album " + albumName);
                    return;
                }
                JSONArray items = new JSONArray();
                for (int i = 0; i < album.size(); i++) {
                    JSONObject item = new JSONObject(true);
                    item.putAll(album.getJSONObject(i));
                    item.remove("hex");
                    items.add(item);
                }
                JSONObject answer = new JSONObject(true);
                answer.put("items", items);
                listener.onP2pResponse(0x0c, 0, answer.toJSONString());
            });
            schedule(steps);
            return 0;
        }

        @Override
        public int startDownloadFiles(String albumName, String folder, String jsonfiles) {
            String devId = device();
            if (devId == null) {
                return P2PFileStandIn.ERR_NOT_CONNECTED;
            }
            if (!pending.isEmpty()) {
                return ERR_BUSY;
            }
            List<JSONObject> files = files(devId, albumName, jsonfiles);
            if (files == null || folder == null) {
                return ERR_BAD_PARAM;
            }
            List<Runnable> steps = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                JSONObject file = files.get(i);
                int index = i;
                int total = (i + 1) * 100 / files.size();
                String name = file.getString("filename");
                steps.add(() -> listener.onFileProgress(0, 50, name));
                steps.add(() -> {
                    int err = 0;
                    try {
                        Files.write(new File(folder, name).toPath(), bytes(file));
                    } catch (IOException e) {
                        err = ERR_BAD_PARAM;
                    }
                    listener.onFileProgress(0, 100, name);
                    listener.onProgress(0, total);
                    listener.onFileFinished(0, name, index, err);
                });
            }
            steps.add(() -> listener.onFileFinished(0, "", -1, 0));
            schedule(steps);
            return 0;
        }

        private List<Runnable> streamSteps(String devId, List<JSONObject> files, int totalFiles) {
            int packetBytes = P2PFileStandIn.get().packetBytes(devId);
            List<Runnable> steps = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                byte[] data = bytes(files.get(i));
                String name = files.get(i).getString("filename");
                int fileIndex = i;
                for (int off = 0; off == 0 || off < data.length; off += packetBytes) {
                    int length = Math.min(packetBytes, data.length - off);
                    int type = (off == 0 ? 1 : 0) | (off + length >= data.length ? 2 : 0);
                    ByteBuffer pack = ByteBuffer.wrap(data, off, length).slice();
                    steps.add(() -> listener.onStreamRecved(0, sessionId, totalFiles, name, fileIndex, data.length, pack, length, type));
                }
            }
            return steps;
        }

        @Override
        public int startGetFileStream(String albumName, String jsonfiles) {
            String devId = device();
            if (devId == null) {
                return P2PFileStandIn.ERR_NOT_CONNECTED;
            }
            List<JSONObject> files = files(devId, albumName, jsonfiles);
            if (files == null) {
                return ERR_BAD_PARAM;
            }
            streamAlbum = albumName;
            schedule(streamSteps(devId, files, files.size()));
            return 0;
        }

        @Override
        public int appendDownloadFile(String albumName, String jsonfiles) {
            String devId = device();
            if (devId == null) {
                return P2PFileStandIn.ERR_NOT_CONNECTED;
            }
            List<JSONObject> files = files(devId, albumName, jsonfiles);
            if (files == null || streamAlbum == null) {
                return ERR_BAD_PARAM;
            }
            schedule(streamSteps(devId, files, files.size()));
            return 0;
        }

        @Override
        public int startUploadFiles(String albumName, String folder, String filename, String extraData) {
            String devId = device();
            if (devId == null) {
                return P2PFileStandIn.ERR_NOT_CONNECTED;
            }
            File file = folder == null || filename == null ? null : new File(folder, filename);
            if (file == null || !file.isFile() || albumName == null) {
                return ERR_BAD_PARAM;
            }
            List<Runnable> steps = new ArrayList<>();
            steps.add(() -> listener.onFileProgress(2, 50, filename));
            steps.add(() -> {
                int err = 0;
                try {
                    byte[] data = Files.readAllBytes(file.toPath());
                    StringBuilder hex = new StringBuilder();
                    for (byte b : data) {
                        hex.append(String.format("%02X", b & 0xFF));
                    }
                    JSONArray album = P2PFileStandIn.get().albumForUpload(devId, albumName);
                    JSONObject item = new JSONObject(true);
                    item.put("idx", album.size());
                    item.put("filename", filename);
                    item.put("hex", hex.toString());
                    if (extraData != null) {
                        item.put("extData", extraData);
                    }
                    album.add(item);
                } catch (IOException e) {
                    err = ERR_BAD_PARAM;
                }
                listener.onFileProgress(2, 100, filename);
                listener.onFileFinished(2, filename, 0, err);
            });
            schedule(steps);
            return 0;
        }

        @Override
        public int deleteAlbumFile(String albumName, String jsonfiles) {
            String devId = device();
            if (devId == null) {
                return P2PFileStandIn.ERR_NOT_CONNECTED;
            }
            List<JSONObject> files = files(devId, albumName, jsonfiles);
            if (files == null) {
                return ERR_BAD_PARAM;
            }
            P2PFileStandIn.get().album(devId, albumName).removeAll(files);
            return 0;
        }

        @Override
        public int cancelUpDownloadFile() {
            if (device() == null) {
                return P2PFileStandIn.ERR_NOT_CONNECTED;
            }
            for (Runnable step : new ArrayList<>(pending)) {
                handler().removeCallbacks(step);
            }
            pending.clear();
            return 0;
        }

        @Override
        public int destroyP2pFileTransfer() {
            for (Runnable step : new ArrayList<>(pending)) {
                handler().removeCallbacks(step);
            }
            pending.clear();
            created = false;
            listener = null;
            return 0;
        }
    }
}
