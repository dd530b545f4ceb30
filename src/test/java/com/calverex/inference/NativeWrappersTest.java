package com.calverex.inference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.calverex.smart.mediaplayer.api.ThingConvertInterface;
import com.calverex.smart.mediaplayer.callback.ThingConverLister;
import com.calverex.smart.mediaplayer.impl.ThingConvertImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera SDK's native wrappers over the stand-in native libraries (stubs/native): the
 * inference engine runs the sample dense model, and the converter cuts JPEG frames out of a video.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeWrappersTest {

    @Test
    public void tfliteEngineRunsTheSampleModel() {
        // Try-with-resources closes the engine even when an assertion fails.
        try (ThingInferenceEngine engine = ThingInferenceEngineFactory.createTfliteEngine(RuntimeEnvironment.getApplication())) {
            assertEquals("TFLite", engine.getEngineName());
            // A return of 0 means the model loaded; the failure case at the end gets a negative
            // number.
            assertEquals(0, engine.loadModel("stubs/data/inference/dense_model.json",
                    new ThingInferenceLoadOptions("t1", "dense", "1")));
            assertArrayEquals(new int[]{1, 4}, engine.getInputTensorInfo()[0].getShape());
            // Sixteen bytes hold the four float32 inputs. The buffer is direct and in native byte
            // order so the native side reads the floats as written.
            ByteBuffer in = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder());
            in.asFloatBuffer().put(new float[]{1, 3, 1, 2});
            ThingInferenceTensor[] out = engine.infer(new ThingInferenceTensor[]{
                    new ThingInferenceTensor(new int[]{1, 4}, ThingInferenceTensor.TYPE_FLOAT32, in)});
            float[] y = new float[2];
            // ByteBuffer defaults to big-endian, so the output is switched to native order before
            // the two floats are read.
            out[0].getData().order(ByteOrder.nativeOrder()).asFloatBuffer().get(y);
            // relu(1, 2, 2.5) then (1+2+0.5, -2+5)
            assertEquals(3.5f, y[0], 1e-5);
            assertEquals(3f, y[1], 1e-5);
            assertArrayEquals(new int[]{1, 2}, out[0].getShape());
            assertTrue(engine.loadModel("stubs/data/inference/missing.json", "{}") < 0);
        }
    }

    @Test
    public void converterWritesOneJpegASecond() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // createNewFile returns false when the file already exists; the check accepts either
        // result so a leftover file from an earlier run does not fail the test.
        assertTrue(video.createNewFile() || video.exists());
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        for (int s = 0; s < 2; s++) {
            Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(s == 0 ? Color.RED : Color.BLUE);
            // Frame times are in microseconds, so the red frame sits at 0 s and the blue frame at
            // 1 s.
            ShadowMediaMetadataRetriever.addFrame(source, s * 1_000_000L, frame);
        }
        String target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumb.jpeg").getAbsolutePath();
        List<String> paths = new ArrayList<>();
        ThingConvertInterface converter = new ThingConvertImpl();
        // Of the size arguments, only the first is checked below: the decoded first JPEG is 100 px
        // wide.
        int rc = converter.convertMp4ToJPEG(video.getAbsolutePath(), target, 100, 80, 10, 10, 1, 0, 2,
                new ThingConverLister() {
                    @Override
                    public void onComplete(boolean success, String[] filePaths, int totalCount) {
                        for (String p : filePaths) {
                            paths.add(p);
                        }
                    }

                    @Override
                    public void onComplete(boolean success) {
                    }

                    @Override
                    public void onError(int id, String message) {
                        // Any error reported by the converter fails the test from inside the
                        // callback.
                        throw new AssertionError(message);
                    }
                });
        assertEquals(0, rc);
        assertEquals(2, paths.size());
        // Output names come from the target's base name with an index, so the second frame is
        // written as thumb_2.jpeg.
        assertTrue(paths.get(1).endsWith("thumb_2.jpeg"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size into the options, without decoding the
        // pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), o);
        assertEquals(100, o.outWidth);
        converter.release();
        // a released converter no longer reaches the library
        assertEquals(-1, converter.convertMp4ToJPEG(video.getAbsolutePath(), target, 100, 80, 0, 0, 1, 0, 1, null));
    }
}
