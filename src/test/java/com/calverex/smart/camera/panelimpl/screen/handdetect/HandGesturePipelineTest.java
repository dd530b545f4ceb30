/*
 * Feeds synthetic YUV frames through the shared HandLandmarkDetector and checks the landmarks,
 * gesture, source and hand count that reach a registered listener. It also checks the sticker JSON
 * that StickerAssetHelper builds from gesture folders under the effects root. A frame with a tall
 * bright rectangle on a dark field should be read as one right hand with an open palm, and an
 * all-dark frame as no hand. The detector is obtained through getInstance, so each test has to
 * init it and tearDown has to destroy it.
 */
package com.calverex.smart.camera.panelimpl.screen.handdetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.api.MicroContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A camera frame goes through HandLandmarkDetector to the hand-landmark service (the stand-in for
 * the native model) and comes back as landmarks with a gesture: a tall bright hand region is an
 * open palm; a dark frame has no hand.
 */
@RunWith(RobolectricTestRunner.class)
public class HandGesturePipelineTest {

    /**
     * Builds the Y plane as w*h bytes: 220 inside the half-open rectangle [left,right) by
     * [top,bottom) and 30 everywhere else. U and V are each a quarter of w*h and all set to 128.
     * For example, frame(64, 96, 20, 16, 44, 80) gives a bright block 24 columns wide and 64 rows
     * tall. Passing left == right gives an all-dark frame.
     */
    private static ByteBuffer[] frame(int w, int h, int left, int top, int right, int bottom) {
        ByteBuffer y = ByteBuffer.allocateDirect(w * h);
        for (int r = 0; r < h; r++) {
            for (int c = 0; c < w; c++) {
                boolean hand = c >= left && c < right && r >= top && r < bottom;
                y.put((byte) (hand ? 220 : 30));
            }
        }
        // A quarter-size chroma plane matches 4:2:0 sampling; 64x96 gives 1536 bytes per plane.
        ByteBuffer u = ByteBuffer.allocateDirect(w * h / 4);
        ByteBuffer v = ByteBuffer.allocateDirect(w * h / 4);
        for (int i = 0; i < w * h / 4; i++) {
            u.put((byte) 128);
            v.put((byte) 128);
        }
        return new ByteBuffer[]{y, u, v};
    }

    @After
    public void tearDown() {
        // getInstance hands every test the same detector, so it is destroyed after each one before
        // the next test calls init.
        HandLandmarkDetector.getInstance().destroy();
    }

    @Test
    public void openPalmFrameGivesLandmarksAndGesture_darkFrameGivesNoHand() {
        // The application is registered first, before any detector call in this test.
        MicroContext.setApplication(RuntimeEnvironment.getApplication());
        HandLandmarkDetector detector = HandLandmarkDetector.getInstance();
        // init has to report success, or no frame below would be processed.
        assertTrue(detector.init(ByteBuffer.allocateDirect(1024), 1, 0));
        List<HandLandmarkResult> results = new ArrayList<>();
        // The listener only collects results. Any error callback throws, so a detector error fails
        // the test instead of being skipped.
        detector.addListener(new IHandLandmarkResultListener() {
            @Override
            public void onHandLandmarkResult(HandLandmarkResult result) {
                results.add(result);
            }

            @Override
            public void onHandLandmarkError(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });

        // Bright region: columns 20 to 43 and rows 16 to 79. It is 64 tall by 24 wide, the tall
        // shape the class comment calls an open palm.
        ByteBuffer[] palm = frame(64, 96, 20, 16, 44, 80);
        detector.detectLiveStream(HandLandmarkResult.Source.LOCAL, palm[0], palm[1], palm[2], 64, 96, 1000);
        // The size is checked right after the call, so the result has to be delivered before
        // detectLiveStream returns.
        assertEquals(1, results.size());
        HandLandmarkResult hand = results.get(0);
        assertEquals(HandLandmarkResult.Source.LOCAL, hand.getSource());
        assertEquals(1, hand.getHandCount());
        assertEquals("Right", hand.getHandedness()[0]);
        // the wrist sits at the bottom middle of the bright region
        assertEquals(32f / 64f, hand.getLandmarks()[0], 0.01f);
        assertEquals(80f / 96f, hand.getLandmarks()[1], 0.02f);
        assertEquals(GestureType.OPEN_PALM, hand.getGestures()[0].getGestureType());

        // An empty rectangle leaves every Y byte at 30. The timestamp is 40 later than the first
        // frame, and the source is switched so the result can be told apart.
        ByteBuffer[] dark = frame(64, 96, 0, 0, 0, 0);
        detector.detectLiveStream(HandLandmarkResult.Source.REMOTE, dark[0], dark[1], dark[2], 64, 96, 1040);
        assertEquals(2, results.size());
        assertEquals(HandLandmarkResult.Source.REMOTE, results.get(1).getSource());
        assertEquals(0, results.get(1).getHandCount());
        // After both frames have come back, the status dump must not show one frame still pending.
        assertFalse(detector.dumpStatus().contains("pendingFrames=1"));
    }

    @Test
    public void stickerInfoCountsTheGestureImagesOnDisk() throws Exception {
        // Two files should count: "1.png" and "2.PNG", which shows the extension match ignores
        // case. The "._1.png" entry and "notes.txt" should be skipped.
        File root = StickerAssetHelper.getEffectsRootDir(RuntimeEnvironment.getApplication());
        File palm = new File(root, "open_palm");
        assertTrue(palm.mkdirs() || palm.isDirectory());
        for (String name : new String[]{"1.png", "2.PNG", "._1.png", "notes.txt"}) {
            assertTrue(new File(palm, name).createNewFile());
        }
        JSONObject info = new JSONObject(StickerAssetHelper.buildStickerInfoJson(RuntimeEnvironment.getApplication()));
        assertEquals(root.getAbsolutePath(), info.getString("path"));
        JSONArray stickers = info.getJSONArray("stickerInfo");
        // Seven entries are expected in a fixed order, with open_palm at index 2. The entry at
        // index 4 has no folder here, so its count is 0.
        assertEquals(7, stickers.length());
        JSONObject open = stickers.getJSONObject(2);
        assertEquals("open_palm", open.getString("gestureName"));
        assertEquals(GestureType.OPEN_PALM.getCode(), open.getInt("type"));
        assertEquals(2, open.getInt("count"));
        assertEquals(0, stickers.getJSONObject(4).getInt("count"));
    }
}
