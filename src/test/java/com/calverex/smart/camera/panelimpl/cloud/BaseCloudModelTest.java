/*
 * Builds anonymous subclasses of BaseCloudModel from a Panel's page and handler. It checks the
 * UUID, device id and cloud URL id the model derives from the id it is given, and checks that
 * frame info reaching onReceiveFrameYUVData is passed on to the panel.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import com.calverex.smart.camera.base.model.Panel;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.ipccamerasdk.cloud.CloudCameraStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A cloud playback model gets the device's cloud camera and passes each frame's timestamp on.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCloudModelTest {

    @Test
    public void framesOfTheCloudCameraPostTheirTimestamps() {
        Panel panel = new Panel();
        // The empty braces make an anonymous subclass, which is how the test gets an instance of
        // the model type.
        BaseCloudModel model = new BaseCloudModel(panel.page, Panel.CAMERA, panel.handler) {
        };
        assertTrue(model.getCloudCamera() instanceof CloudCameraStandIn);
        assertEquals("a1b2c3d4e5f60005", model.getUUID());
        assertEquals(Panel.CAMERA, model.getDevIdForCloudUrl());
        model.onReceiveFrameYUVData(1, null, null, null,
                new ThingVideoFrameInfo(1280, 720, 1700000040L, 15, 1, 40, 60), null);
        // The call with null frame info posts nothing, so panel.posted() ends up with one entry,
        // from the first frame.
        model.onReceiveFrameYUVData(1, null, null, null, null, null);
        assertEquals(Collections.singletonList("2080/0/1700000040"), panel.posted());
    }

    @Test
    public void unknownDeviceKeepsItsIdAndHasNoUuid() {
        Panel panel = new Panel();
        BaseCloudModel model = new BaseCloudModel(panel.page, "6c1a9f00c0ffee99", panel.handler) {
        };
        // An id outside the known devices has no UUID, yet it is kept as both the device id and
        // the cloud URL id, and a cloud camera is still made.
        assertNull(model.getUUID());
        assertEquals("6c1a9f00c0ffee99", model.getDevId());
        assertEquals("6c1a9f00c0ffee99", model.getDevIdForCloudUrl());
        assertTrue(model.getCloudCamera() instanceof CloudCameraStandIn);
    }
}
