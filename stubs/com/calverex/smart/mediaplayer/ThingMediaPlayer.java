/*
 * Stands in for the native RTSP media player (FFmpeg-based libThingMediaPlayer), which these
 * machines don't have. setDataSource parses an rtsp://user:password@host:port/path URL and asks
 * the LAN stand-in (stubs/data/lan.json) for the stream: 0 when served, -1 for a URL that is not
 * RTSP, else the server's error (-2 no server, -3 unauthorized, -4 stream not started).
 * asyncPrepare then decodes: a YUV 4:2:0 frame of the stream's size every 1/fps s, on the player's
 * thread, with the stream's timestamp and rotation, the luma a ramp that moves with the frame
 * number. When the device stops the stream, running info type 6 error 1 (receive timeout) is sent
 * and frames end. snatShot writes the current frame's luma as a grey PNG and reports type 7.
 * Recording counts the frames written between start and stop into a raw YUV file.
 */
package com.calverex.smart.mediaplayer;

import android.graphics.Bitmap;

import com.calverex.smart.mediaplayer.bean.ThingRunningInfo;
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;
import com.calverex.smart.mediaplayer.callback.MediaPlayerListener;
import com.calverex.smart.stub.LanStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThingMediaPlayer {

    private final List<MediaPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> properties = new HashMap<>();
    private ScheduledExecutorService decoder;
    private ScheduledFuture<?> decoding;
    private String host;
    private String path;
    private LanStandIn.Stream stream;
    private long frameNumber;
    private byte[] lastLuma;
    private OutputStream recording;

    public void createMediaPlayer() {
        decoder = Executors.newSingleThreadScheduledExecutor();
    }

    public void regesiterMediaPlayerListener(MediaPlayerListener listener) {
        listeners.add(listener);
    }

    public void unRegesiterMediaPlayerListener(MediaPlayerListener listener) {
        listeners.remove(listener);
    }

    public synchronized void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public synchronized int setDataSource(String url) {
        stopDecoding();
        stream = null;
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            return -1;
        }
        if (!"rtsp".equals(uri.getScheme()) || uri.getHost() == null || uri.getUserInfo() == null) {
            return -1;
        }
        String[] user = uri.getUserInfo().split(":", 2);
        String streamPath = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        try {
            stream = LanStandIn.get().open(uri.getHost(), uri.getPort(), user[0], user.length > 1 ? user[1] : "", streamPath);
        } catch (LanStandIn.LanException e) {
            return Integer.parseInt(e.code);
        }
        host = uri.getHost();
        path = streamPath;
        frameNumber = 0;
        return 0;
    }

    public synchronized void asyncPrepare() {
        if (stream == null || decoder == null || decoding != null) {
            return;
        }
        long period = 1000L / stream.fps;
        decoding = decoder.scheduleAtFixedRate(this::decodeFrame, period, period, TimeUnit.MILLISECONDS);
    }

    private void decodeFrame() {
        ThingVideoFrameInfo info;
        ByteBuffer y;
        ByteBuffer u;
        ByteBuffer v;
        synchronized (this) {
            if (stream == null) {
                return;
            }
            if (!LanStandIn.get().isStreaming(host, path)) {
                stopDecoding();
                stream = null;
                report(6, 1);
                return;
            }
            int w = stream.width;
            int h = stream.height;
            byte[] luma = new byte[w * h];
            for (int i = 0; i < luma.length; i++) {
                luma[i] = (byte) ((i % w + frameNumber) & 0xff);
            }
            byte[] chroma = new byte[(w / 2) * (h / 2)];
            java.util.Arrays.fill(chroma, (byte) 128);
            lastLuma = luma;
            writeRecording(luma, chroma);
            info = new ThingVideoFrameInfo(w, h, stream.angle, frameNumber * 1000L / stream.fps);
            frameNumber++;
            y = ByteBuffer.wrap(luma);
            u = ByteBuffer.wrap(chroma);
            v = ByteBuffer.wrap(chroma.clone());
        }
        for (MediaPlayerListener listener : listeners) {
            listener.onReceiveVideoFrame(y, u, v, info);
        }
    }

    private void report(int type, int error) {
        ThingRunningInfo info = new ThingRunningInfo(type, error);
        for (MediaPlayerListener listener : listeners) {
            listener.onReceiveRunningInfo(info);
        }
    }

    /** Writes the current frame as a grey PNG; the result comes as running info type 7. */
    public int snatShot(String file) {
        final byte[] luma;
        final int w;
        final int h;
        synchronized (this) {
            if (stream == null || lastLuma == null || decoder == null) {
                return -1;
            }
            luma = lastLuma;
            w = stream.width;
            h = stream.height;
        }
        decoder.execute(() -> {
            int[] pixels = new int[w * h];
            for (int i = 0; i < pixels.length; i++) {
                int g = luma[i] & 0xff;
                pixels[i] = 0xff000000 | g << 16 | g << 8 | g;
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            boolean written;
            try (OutputStream out = new FileOutputStream(file)) {
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                written = false;
            }
            report(7, written ? 0 : 1);
        });
        return 0;
    }

    public synchronized int startRecord(String dir, String videoName, String thumbnailName, int a, int b) {
        if (stream == null || recording != null) {
            return -1;
        }
        try {
            recording = new FileOutputStream(new File(dir, videoName));
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    private void writeRecording(byte[] luma, byte[] chroma) {
        if (recording == null) {
            return;
        }
        try {
            recording.write(luma);
            recording.write(chroma);
            recording.write(chroma);
        } catch (IOException e) {
            recording = null;
        }
    }

    public synchronized int stopRecord() {
        if (recording == null) {
            return -1;
        }
        try {
            recording.close();
        } catch (IOException e) {
            return -1;
        } finally {
            recording = null;
        }
        return 0;
    }

    private synchronized void stopDecoding() {
        if (decoding != null) {
            decoding.cancel(false);
            decoding = null;
        }
    }

    public synchronized void close() {
        stopDecoding();
        stream = null;
        lastLuma = null;
        stopRecord();
    }

    public synchronized void destroyMediaPlayer() {
        close();
        listeners.clear();
        if (decoder != null) {
            decoder.shutdownNow();
            decoder = null;
        }
    }
}
