/*
 * Robolectric tests that log in through CloudStandIn before each test and check what
 * CameraApplication.afterLogin leaves behind. The mini-app and model checks poll with await,
 * because the results arrive in the background: the kept tygarden01 package, and a
 * night-enhancement model in its LibInitialUtil slot whose bytes match the cached file. The
 * watermark check reads the files folder straight after the call. Two tests call
 * AiModelManagerService.fetchModelInfo directly and read the callback entries gathered in the
 * shared heard list. tearDown logs out, clears ActivityUtils' doorbell flags and clears the
 * AiModelStandIn property, so a model list written by one test does not reach the next.
 */
package com.calverex.smart.camera;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.chaos.middleware.LibInitialUtil;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.model.manager.AiModelManagerServiceImpl;
import com.calverex.smart.model.manager.api.AiModelManagerService;
import com.calverex.smart.model.manager.api.bean.ModelInfoCallback;
import com.calverex.smart.model.manager.api.bean.ModelResponseBean;
import com.calverex.smart.stub.AiModelStandIn;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * After login the camera part pre-downloads the mini-app the cloud recommends (its package is then
 * kept where the container's launch reads it), fetches the AI image-quality models, whose files
 * are downloaded into the model cache and handed to the native AI library's slots, and puts the
 * smart-quality watermark where the message video player looks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAfterLoginPreloadTest {

    /**
     * Filled by the recording callback as "progress N", "success V" or "error CODE" entries. A
     * copy-on-write list lets the test thread read it while another thread may still be adding.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
    }

    @After
    public void tearDown() {
        CameraApplication.INSTANCE().afterLogout();
        ActivityUtils.setInDoorbellActivity(false);
        ActivityUtils.setCurrentDoorbellMessageId(null);
        // Clears the path set by aFailedDownloadIsAnErrorAndKeepsNothing, and the reload below
        // makes later tests read the default model list again.
        System.clearProperty(AiModelStandIn.PROPERTY);
        AiModelStandIn.reload();
    }

    /** Lets the main looper and the background downloads run until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 250 times with a 20 ms sleep, about 5 s in all. Each round drains the main
        // looper so callbacks posted there run. If the condition never holds, the final assertTrue
        // fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static AiModelManagerService models() {
        // Looks the service up by its interface's class name, so every call returns whatever
        // MicroContext has registered under that key.
        return MicroContext.findServiceByInterface(AiModelManagerService.class.getName());
    }

    private ModelInfoCallback recording() {
        return new ModelInfoCallback() {
            @Override
            public void onProgress(String path, int progress) {
                heard.add("progress " + progress);
            }

            @Override
            public void onSuccess(ModelResponseBean model) {
                heard.add("success " + model.getVersion());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                heard.add("error " + errorCode);
            }
        };
    }

    @Test
    public void afterLoginTheRecommendedMiniAppIsDownloaded() throws Exception {
        CameraApplication.INSTANCE().afterLogin();
        // afterLogin returns before the package is kept, so the test waits for the local record to
        // appear.
        await(() -> GZLMiniAppPackage.getLocalMiniAppInfo("tygarden01") != null);

        MiniAppInfo kept = GZLMiniAppPackage.getLocalMiniAppInfo("tygarden01");
        assertEquals("1.0.2", kept.getVersionCode());
        // Checks that an entry file of the unpacked package lies under the directory the container
        // reads, not only that the metadata was recorded.
        assertTrue(new File(GZLMiniAppPackage.getMiniAppPackageDirPath(kept), "pages/index/index.js").isFile());
    }

    @Test
    public void afterLoginTheImageQualityModelsReachTheAiLibrary() throws Exception {
        int nightSlot = SmartImageQualityModelType.NIGHT_COLOR_ENHANCEMENT.getModelIndex();
        // Keeps the slot's current Model object, so the wait below sees a replacement by reference
        // whatever its contents.
        LibInitialUtil.Model before = LibInitialUtil.getModel(nightSlot);
        CameraApplication.INSTANCE().afterLogin();
        await(() -> LibInitialUtil.getModel(nightSlot) != before);

        LibInitialUtil.Model night = LibInitialUtil.getModel(nightSlot);
        assertEquals("2.1.0", night.version);
        assertEquals("ak-7103-210", night.agentKey);
        // duplicate gives its own position, so reading here does not move the library's buffer;
        // exactly night.size bytes are read.
        ByteBuffer buffer = night.buffer.duplicate();
        byte[] bytes = new byte[night.size];
        buffer.get(bytes);
        // The cache layout is code/version/code.thingAI under the model cache path.
        File kept = new File(models().getModelCachePath(), "night_color_enhancement/2.1.0/night_color_enhancement.thingAI");
        assertTrue(kept.isFile());
        // Compared as UTF-8 text: the slot must hold exactly the bytes of the downloaded file.
        assertEquals(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8), new String(bytes, StandardCharsets.UTF_8));
        // each stat record gets a trace id of its own
        String trace = CameraApplication.INSTANCE().getTrace_id();
        // Trace ids are 32 characters long, and two calls in a row must give different ids.
        assertEquals(32, trace.length());
        assertNotEquals(trace, CameraApplication.INSTANCE().getTrace_id());
    }

    @Test
    public void afterLoginTheWatermarkIsInTheFilesFolder() throws Exception {
        CameraApplication.INSTANCE().afterLogin();
        // There is no await here, so the test relies on afterLogin having copied the asset before
        // it returns.
        File watermark = new File(MicroContext.getApplication().getFilesDir(), "ipc_smart_quality_watermark.png");
        try (InputStream asset = MicroContext.getApplication().getAssets().open(watermark.getName())) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(watermark.toPath()));
        }
    }

    @Test
    public void anUnknownModelIsAnError() throws Exception {
        models().fetchModelInfo("no_such_model", recording());
        await(() -> !heard.isEmpty());
        // The whole list must be this one entry: no progress or success callback may come before
        // or after the error.
        assertEquals("[error " + AiModelStandIn.MODEL_NOT_EXISTS + "]", heard.toString());
    }

    @Test
    public void aFailedDownloadIsAnErrorAndKeepsNothing() throws Exception {
        File data = File.createTempFile("aimodels", ".json");
        // Writes a one-model list whose zipLink points at a file that does not exist next to the
        // temp file, so the download has to fail.
        Files.write(data.toPath(), ("{\"models\": [{\"code\": \"hand_landmarker\", \"id\": 7201, \"version\": \"0.0.1\","
                + " \"agentKey\": \"k\", \"zipLink\": \"file:" + data.getParent() + "/missing-model.zip\"}]}").getBytes(StandardCharsets.UTF_8));
        // Points AiModelStandIn at this list; the reload makes it read the file now rather than
        // keep the list it already has.
        System.setProperty(AiModelStandIn.PROPERTY, data.getAbsolutePath());
        AiModelStandIn.reload();

        models().fetchModelInfo("hand_landmarker", "6c1a9f00c0ffee06", recording());
        await(() -> !heard.isEmpty());
        assertEquals("[error " + AiModelManagerServiceImpl.ERROR_DOWNLOAD + "]", heard.toString());
        // A failed download must leave no version directory for the model in the cache.
        assertFalse(new File(models().getModelCachePath(), "hand_landmarker/0.0.1").exists());
    }
}
