/*
 * Runs picture transfers end to end for one camera. roundTrip initialises a transfer, uploads a
 * generated picture, reads the start, progress and complete events, and fetches the stored object
 * over HTTP to check that it is encrypted. It then downloads the object and compares the written
 * file with the picture. The V1 and V2 tests run roundTrip with their own method names, bean names
 * and expected level, and the other tests check refusals. setUp logs in and listens for events,
 * which the event reads need.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.MiniAppScript;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.stub.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A mini-app encrypts a picture for the Hall camera, uploads it to the object storage with the key
 * that the cloud keeps for the device, and downloads and decrypts it again.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptUploadManagerTest {

    private static final String MANAGER = "TUNIImageEncryptUploadManager";
    private static final String BEAN = "{\"@type\":\"com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.";
    private static final String CAMERA = "6c1a9f00c0ffee05";

    private MiniAppScript mini;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        mini = new MiniAppScript();
        mini.loginSample().open().listenEvents();
    }

    @After
    public void tearDown() {
        mini.close();
    }

    private File picture(String name) throws Exception {
        // The 3000 bytes come from a Random seeded with 7, so each run writes the same picture,
        // with the first 8 bytes replaced by the PNG signature.
        byte[] bytes = new byte[3000];
        new Random(7).nextBytes(bytes);
        System.arraycopy(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, bytes, 0, 8);
        // The file is written to the app's cache dir under the given name. roundTrip puts the
        // level in that name, so the two versions write different files.
        File file = new File(mini.app.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private JSONObject call(String method, String params) {
        return mini.call(MANAGER, method, params);
    }

    private JSONObject event(String name) {
        return mini.event(MANAGER, name);
    }

    private JSONObject roundTrip(String init, String initBean, String upload, String uploadBean,
                                 String download, String downloadBean, int level) throws Exception {
        // Init must succeed before the upload. Without it the upload has no key, as
        // transfersNeedAKeyThatTheCloudKeepsForTheDevice shows.
        JSONObject answer = call(init, BEAN + initBean + "\",\"deviceId\":\"" + CAMERA + "\"}");
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));

        File picture = picture("garden-" + level + ".png");
        answer = call(upload, BEAN + uploadBean + "\",\"deviceId\":\"" + CAMERA + "\",\"sid\":\"s" + level
                + "\",\"fileType\":\"IMAGE\",\"fileList\":[\"" + picture.getAbsolutePath() + "\"]}");
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        // The upload answers at once with a task id, and the complete event read below must carry
        // the same id.
        String taskId = answer.getJSONObject("result").getJSONObject("data").getString("taskId");

        // Events are read in the order start, progress, complete. The start event's configInfo
        // names the storage bucket.
        assertEquals("jopark-media", event("onUploadFileToDeviceStart").getJSONObject("configInfo").getString("bucket"));
        JSONObject progress = event("onUploadFileToDeviceProgress");
        assertEquals(progress.toJSONString(), "0", progress.getString("code"));
        JSONObject complete = event("onUploadFileToDeviceComplete");
        assertEquals(taskId, complete.getString("taskId"));
        assertEquals(picture.getAbsolutePath(), complete.getJSONArray("uploaded").getString(0));

        // the storage holds the picture encrypted: a 64-byte header with the level, then cipher text
        String url = progress.getString("cloudUrl");
        byte[] stored;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            stored = response.body().bytes();
        }
        byte[] plain = Files.readAllBytes(picture.toPath());
        // Byte 24 of the 64-byte header holds the level, 4 for V2 and 3 for V1. The byte is
        // widened to compare with the int.
        assertEquals(level, stored[24]);
        // The bytes after the header, cut to the picture's length, must differ from the plain
        // picture.
        assertFalse(Arrays.equals(plain, Arrays.copyOfRange(stored, 64, 64 + plain.length)));

        // Download takes the stored url as appFileUrl plus a fileId, and the fileId names the
        // result file: pic-4 becomes pic-4.png.
        answer = call(download, BEAN + downloadBean + "\",\"deviceId\":\"" + CAMERA + "\",\"homeId\":\"41002\","
                + "\"fileList\":[{\"fileId\":\"pic-" + level + "\",\"appFileUrl\":\"" + url + "\"}]}");
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        JSONObject downloaded = event("onDownloadFileFromDeviceProgress");
        assertEquals("thingfile://store/download_files/pic-" + level + ".png", downloaded.getString("filePath"));
        // The file that the download writes under the plugin's cache dir must hold exactly the
        // original picture bytes.
        File file = new File(mini.miniApp.getPluginUniContext().getExtraEnv().getCacheDir() + "download_files", "pic-" + level + ".png");
        assertArrayEquals(plain, Files.readAllBytes(file.toPath()));
        // The complete event is returned so each version can make its own checks.
        return event("onDownloadFileFromDeviceComplete");
    }

    @Test
    public void v2PictureGoesUpEncryptedWithTheDeviceSecretAndComesBack() throws Exception {
        // the V2 key is the device secret; the upload config asks for AES-GCM (level 4)
        JSONObject complete = roundTrip("initializeUploadFileV2", "InitBeanV2", "uploadFileToDeviceV2", "UploadFileBeanV2",
                "downloadFileFromDeviceV2", "DownloadFileBeanV2", 4);
        // The V2 complete event names the device.
        assertEquals(CAMERA, complete.getString("deviceId"));
    }

    @Test
    public void v1PictureGoesUpWithTheKeysSecurityLevel() throws Exception {
        // the V1 key comes with the skill: AES-CBC (level 3), pictures as jpg or png
        JSONObject complete = roundTrip("initializeUploadFile", "InitBean", "uploadFileToDevice", "UploadFileBean",
                "downloadFileFromDevice", "downloadFileListBean", 3);
        // The V1 complete event lists the one downloaded file.
        assertEquals(1, complete.getJSONArray("fileList").size());
    }

    @Test
    public void anUploadWithNoFileListIsRefusedAsAnIncorrectParameter() {
        JSONObject answer = call("initializeUploadFile", BEAN + "InitBean\",\"deviceId\":\"" + CAMERA + "\"}");
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));

        // Even after a successful init, the upload fails with INCORRECT_PARAM because fileList is
        // absent.
        answer = call("uploadFileToDevice", BEAN + "UploadFileBean\",\"deviceId\":\"" + CAMERA + "\",\"fileType\":\"IMAGE\"}");
        assertEquals(answer.toJSONString(), "fail", answer.getString("status"));
        assertEquals(TUNIPluginError.INCORRECT_PARAM.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));
    }

    @Test
    public void transfersNeedAKeyThatTheCloudKeepsForTheDevice() {
        // No init ran in this test before this upload, and it fails with INTERNAL_ERROR.
        JSONObject answer = call("uploadFileToDeviceV2", BEAN + "UploadFileBeanV2\",\"deviceId\":\"" + CAMERA
                + "\",\"fileList\":[\"/x.png\"]}");
        assertEquals("fail", answer.getString("status"));
        assertEquals(TUNIPluginError.INTERNAL_ERROR.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));

        // the ceiling light keeps no files
        answer = call("initializeUploadFileV2", BEAN + "InitBeanV2\",\"deviceId\":\"6c1a9f00c0ffee01\"}");
        // Init for a device that keeps no files fails, with an errorMsg in the result.
        assertEquals("fail", answer.getString("status"));
        assertNotNull(answer.getJSONObject("result").getString("errorMsg"));

        answer = call("cancelUploadFileToDevice", BEAN + "CancelUploadBean\",\"taskId\":\"nope\"}");
        // Cancelling an unknown task id is refused with INCORRECT_PARAM.
        assertEquals(TUNIPluginError.INCORRECT_PARAM.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));
        assertTrue(answer.getString("status").equals("fail"));
    }
}
