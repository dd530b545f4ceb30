/*
 * Drives AiProtectPresenter.fetchData for one group id and checks the messages and count it
 * delivers through its callback. Each test starts with the cloud and device data reloaded, the
 * user logged in and home 41002 current. load() copies the callback's output into the loaded,
 * failures and total fields, then idles the main looper until an answer arrives or about two
 * seconds pass. JUnit creates a new instance for each test, so those fields start empty every
 * time. The tests then read the media URLs, the video file JSON, the storage keys and the media
 * types of the delivered messages.
 */
package com.calverex.smart.ipc.messagecenter;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter.AiProtectPresenter;
import com.calverex.smart.ipc.messagecenter.utils.TypeParseUtil;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI Protect event list of a group in the current home, from the cloud, with the devices'
 * storage keys joined to the media URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class AiProtectListTest {

    private static final String HALL_CAMERA = "6c1a9f00c0ffee05";
    private static final String DOORBELL = "6c1a9f00c0ffee06";

    /**
     * Filled only by onDataLoaded through addAll, so it stays empty when the load fails.
     */
    private final List<CameraMessageBean> loaded = new ArrayList<>();
    private final List<Exception> failures = new ArrayList<>();
    /**
     * -1 means no answer yet; the wait loop in load stops once onDataLoaded sets a real count, and
     * 0 counts as an answer, which is what ends the wait for the unknown group.
     */
    private int total = -1;

    @Before
    public void setUp() {
        // Both stores are reloaded so that state left by earlier tests does not carry over.
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        AbsBizBundleFamilyService family = MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        // The presenter lists the current home's devices, so the home is switched before any load.
        family.shiftCurrentFamily(41002L, "Cottage");
    }

    private AiProtectPresenter load(String groupId) throws InterruptedException {
        AiProtectPresenter presenter = new AiProtectPresenter(groupId, "Europe/Berlin");
        presenter.fetchData(new AiProtectPresenter.Callback() {
            @Override
            public void onDataLoaded(List<CameraMessageBean> messages, int totalCount) {
                loaded.addAll(messages);
                total = totalCount;
            }

            @Override
            public void onDataLoadFailed(Exception e) {
                failures.add(e);
            }
        });
        // the requests run on an IO thread and answer on the main thread
        for (int i = 0; i < 200 && total < 0 && failures.isEmpty(); i++) {
            // At most 200 rounds of 10 ms, about two seconds, ending early on the first success or
            // failure; idling the looper runs the callback that was posted to the main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returned even if no answer came, so the tests can still compare the presenter's own list
        // and keys.
        return presenter;
    }

    @Test
    public void theGroupsEventsOfTheHomesDevicesComeNewestFirstWithTheirKeys() throws Exception {
        AiProtectPresenter presenter = load("grp-parcel");

        assertTrue(failures.isEmpty());
        assertEquals(3, total);
        assertEquals(3, loaded.size());
        // The presenter keeps the same messages it handed to the callback.
        assertEquals(presenter.getMessages(), loaded);

        CameraMessageBean hall = loaded.get(0);
        // A message id is the device id, an underscore and the event time in seconds; the
        // text-only event further down gets 0 as its time.
        assertEquals(HALL_CAMERA + "_1765875600", hall.getId());
        // getAiProtectDevId recovers the device id from the message.
        assertEquals(HALL_CAMERA, AiProtectPresenter.getAiProtectDevId(hall));
        assertEquals("Someone picked up the parcel", hall.getMsgContent());
        // the hall camera has no storage secret: its picture has no key; the video's own @key is kept
        assertEquals("https://media.cloud.example/p/1765875600_b7.jpg", hall.getAttachPics());
        // getCloudVideoFiles is a JSON string whose fileInfo array describes the clip: URL, key,
        // storage provider, end time and audio channel count.
        JSONObject hallVideo = JSON.parseObject(hall.getCloudVideoFiles()).getJSONArray("fileInfo").getJSONObject(0);
        assertEquals("https://media.s3.amazonaws.example/v/1765875600_b7.mp4", hallVideo.getString("fileUrl"));
        assertEquals("f00dfeedcafe1234", hallVideo.getString("key"));
        assertEquals("s3", hallVideo.getString("cloudProvider"));
        assertEquals(1765875660L, hallVideo.getLongValue("endTime"));
        assertEquals(2, hallVideo.getIntValue("aChannels"));
        // A message with a cloud video file is classed as video.
        assertEquals(TypeParseUtil.TYPE_VIDEO, TypeParseUtil.INSTANCE.makeMediaType(hall));

        CameraMessageBean bell = loaded.get(1);
        // The doorbell has a storage secret, so its key is appended after '@' to the picture URL
        // and is also set as the video's key.
        assertEquals("https://media.cloud.example/p/1765872000_a1.jpg@c5e8a1d47b20f963", bell.getAttachPics());
        JSONObject bellVideo = JSON.parseObject(bell.getCloudVideoFiles()).getJSONArray("fileInfo").getJSONObject(0);
        assertEquals("c5e8a1d47b20f963", bellVideo.getString("key"));
        assertEquals("oss", bellVideo.getString("cloudProvider"));
        assertEquals(1, bellVideo.getIntValue("aChannels"));
        assertEquals("c5e8a1d47b20f963", presenter.getEncryptionKey(DOORBELL));
        // A device without a storage secret has no key.
        assertNull(presenter.getEncryptionKey(HALL_CAMERA));

        CameraMessageBean text = loaded.get(2);
        assertEquals(HALL_CAMERA + "_0", text.getId());
        // With neither a picture nor a video, the message is classed as TYPE_NA.
        assertEquals(TypeParseUtil.TYPE_NA, TypeParseUtil.INSTANCE.makeMediaType(text));
        assertNotNull(presenter.getFlipModeForDevId(HALL_CAMERA));
    }

    @Test
    public void aPictureOnlyGroupGivesPictureMessages() throws Exception {
        load("grp-visitor");

        assertEquals(1, loaded.size());
        // A message with a picture and no video is classed as TYPE_PIC.
        assertEquals(TypeParseUtil.TYPE_PIC, TypeParseUtil.INSTANCE.makeMediaType(loaded.get(0)));
    }

    @Test
    public void withoutAGroupTheLoadFails() throws Exception {
        // An empty group id ends in exactly one onDataLoadFailed and no messages.
        load("");

        assertEquals(1, failures.size());
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void anUnknownGroupGivesAnEmptyList() throws Exception {
        load("grp-none");

        assertTrue(failures.isEmpty());
        // An unknown group counts as a successful load with a count of 0, not as a failure.
        assertEquals(0, total);
    }
}
