/*
 * Drives CameraCloudModelV2 on a Panel's page and handler, then reads the messages it sends back
 * from panel.messages after panel.idle() has let the queued work run. Every request appends to
 * that one list, so later assertions index past the messages of earlier requests. arg1 is 0 on the
 * success path and 1 for the unknown device.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import android.os.Message;

import com.calverex.smart.camera.base.model.Panel;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The cloud storage page's day (nothing in the tree makes the model; the test stands in for the
 * page): the day's pieces with their AI detections, then its motion ranges and the AI tags found
 * in them; a device not in the user's homes gets errors.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudModelV2Test {

    /**
     * Start of the requested day. DAY + 86399 ends each range one second before 86400 seconds have
     * passed.
     */
    private static final long DAY = 1797811200L;

    /**
     * Checks only what and arg1; payloads in obj are checked separately where a test needs them.
     */
    private static void assertMessage(Message msg, int what, int arg1) {
        assertEquals(what, msg.what);
        assertEquals(arg1, msg.arg1);
    }

    @Test
    public void dayPiecesThenMotionRangesWithTheirAITags() {
        Panel panel = new Panel();
        CameraCloudModelV2 model = new CameraCloudModelV2(panel.page, Panel.CAMERA, panel.handler);

        model.getTimeLineInfo(DAY, DAY + 86399);
        panel.idle();
        assertMessage(panel.messages.get(0), 2074, 0);
        assertEquals(DAY, ((TimePieceBean) panel.messages.get(0).obj).getStartTime());
        assertMessage(panel.messages.get(1), 2075, 0);
        assertEquals(CloudVideoPlayStatus.PlayStatus.PREVIEW_LOAD_STREAM, model.getPlayState());
        // the car detection ends before it starts and is dropped
        assertEquals(2, model.mAITimePieceList.size());

        model.getMotionDetectByRange(DAY, DAY + 86399);
        panel.idle();
        assertMessage(panel.messages.get(2), 2073, 0);
        assertMessage(panel.messages.get(3), 2212, 0);
        assertEquals(Arrays.asList("person", "pet"), model.getAIDetectConfigBean().getHasEventAIItemList());
        // Three motion ranges come back and are gathered into two groups.
        assertEquals(3, model.mTimeRangeResultList.size());
        assertEquals(2, model.mTimeRangeGroupList.size());
        assertTrue(model.getMotionSwitch());

        // Playing from the background once the day is loaded sends one more message, with the same
        // what as the second timeline message.
        model.tryPlayCloudDataFromBackground();
        panel.idle();
        assertMessage(panel.messages.get(4), 2075, 0);
        model.onDestroy();
    }

    @Test
    public void deviceNotInTheUsersHomesGetsErrors() {
        Panel panel = new Panel();
        CameraCloudModelV2 model = new CameraCloudModelV2(panel.page, "6c1a9f00c0ffee99", panel.handler);

        model.getTimeLineInfo(DAY, DAY + 86399);
        model.getMotionDetectByRange(DAY, DAY + 86399);
        panel.idle();
        assertMessage(panel.messages.get(0), 2074, 1);
        // The error arrives as an Integer in obj.
        assertEquals(-1301, panel.messages.get(0).obj);
        assertMessage(panel.messages.get(1), 2073, 1);
        assertEquals(CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY_ERROR, model.getPlayState());

        model.tryPlayCloudDataFromBackground();
        model.getBannerInfo("6c1a9f00c0ffee99");
        panel.idle();
        // tryPlayCloudDataFromBackground and getBannerInfo together add one message, so the count
        // is three. That third message has arg1 1.
        assertEquals(3, panel.messages.size());
        assertMessage(panel.messages.get(2), 2223, 1);
    }
}
