/*
 * Exercises BatchImageCompressor on real JPEG files written into the Robolectric cache directory,
 * listening through its CompressCallback. compressImages takes input paths, an output folder, a
 * target width and height and a quality. It reports each file through onCompressSuccess or
 * onCompressFailure and ends with onAllCompleted, which carries both counts. Results arrive on the
 * main looper, so each test polls that looper until the final callback fires and only then calls
 * release. The second test checks that two inputs sharing a file name in different folders do not
 * overwrite each other's output.
 */
package com.calverex.smart.plugin.tuniutilsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.calverex.smart.plugin.tuniutilsmanager.utils.BatchImageCompressor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The utils plugin's batch compressor (its plugin class is not in the tree): a photo is scaled into
 * the target box and written to the output folder; a missing file is a failure, and the batch ends
 * with both counted.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchImageCompressorTest {

    @Test
    public void aBatchCompressesThePhotoAndCountsTheMissingFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "garden.jpg");
        // A 400x300 source is twice the 200x150 box passed below, so the photo is larger than the
        // box it is scaled into.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        File outDir = new File(dir, "compressed");
        outDir.mkdirs();

        List<String> done = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        // Holds the success and failure counts from onAllCompleted. A value of -1 marks that the
        // callback has not run yet, which the wait loop below tests.
        int[] counts = {-1, -1};
        BatchImageCompressor compressor = new BatchImageCompressor();
        // The second path names a file that is never written, giving the batch one failure
        // alongside the one success.
        compressor.compressImages(Arrays.asList(photo.getPath(), new File(dir, "none.jpg").getPath()),
                outDir.getPath(), 200, 150, 50, new BatchImageCompressor.CompressCallback() {
                    @Override
                    public void onCompressSuccess(String imagePath, String compressImagePath) {
                        done.add(compressImagePath);
                    }

                    @Override
                    public void onCompressFailure(String imagePath, Exception error) {
                        failed.add(imagePath);
                    }

                    @Override
                    public void onAllCompleted(int successCount, int failureCount) {
                        counts[0] = successCount;
                        counts[1] = failureCount;
                    }
                });
        // Polls up to 500 times at 10 ms each, about five seconds in all, and stops as soon as
        // onAllCompleted has replaced the -1.
        for (int i = 0; i < 500 && counts[0] < 0; i++) {
            // the workers post their results to the main looper
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Called once the batch has finished or the wait has run out, before any assertion can
        // fail and skip it.
        compressor.release();

        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);
        // The output keeps the input's file name inside outDir and is reported as an absolute
        // path.
        assertEquals(Arrays.asList(new File(outDir, "garden.jpg").getAbsolutePath()), done);
        assertTrue(new File(done.get(0)).length() > 0);
        // A failure is reported with the input path exactly as it was passed in, not made
        // absolute.
        assertEquals(Arrays.asList(new File(dir, "none.jpg").getPath()), failed);
    }

    @Test
    public void photosOfTheSameNameFromTwoFoldersBothKeepTheirOutput() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        List<String> inputs = new ArrayList<>();
        // Both folders get an identically named IMG_0001.jpg, so output named only after the file
        // name would collide.
        for (String folder : new String[]{"holiday", "birthday"}) {
            File photo = new File(new File(dir, folder), "IMG_0001.jpg");
            photo.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            inputs.add(photo.getPath());
        }
        // Unlike the first test, outDir is not created here with mkdirs.
        File outDir = new File(dir, "compressed");

        List<String> done = new ArrayList<>();
        int[] counts = {-1, -1};
        BatchImageCompressor compressor = new BatchImageCompressor();
        compressor.compressImages(inputs, outDir.getPath(), 200, 150, 50, new BatchImageCompressor.CompressCallback() {
            @Override
            public void onCompressSuccess(String imagePath, String compressImagePath) {
                done.add(compressImagePath);
            }

            @Override
            public void onCompressFailure(String imagePath, Exception error) {
            }

            @Override
            public void onAllCompleted(int successCount, int failureCount) {
                counts[0] = successCount;
                counts[1] = failureCount;
            }
        });
        for (int i = 0; i < 500 && counts[0] < 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        compressor.release();

        assertEquals(2, counts[0]);
        // A set of two distinct paths shows that the two outputs did not share one file.
        assertEquals(2, new HashSet<>(done).size());
        assertTrue(new File(done.get(0)).length() > 0);
        assertTrue(new File(done.get(1)).length() > 0);
    }
}
