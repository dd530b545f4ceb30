/*
 * Checks when StorageModel shows the "more" menu for SD-card playback and for cloud storage. Every
 * model starts with all permissions granted, and then one input is switched off at a time. A
 * camera id offers playback only, a doorbell id offers cloud only, and an id that is neither gets
 * no menu at all.
 */
package com.calverex.smart.camera.panelimpl.storage;

import com.calverex.smart.camera.base.model.Panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The "more" menus of SD-card playback and cloud storage: shown for a device with an SD card or
 * cloud storage and the permissions that the panel gives.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageModelTest {

    /**
     * Grants both SD-card and both cloud permissions, marks an SD card as present and sets the
     * playback menu status to (false, true, false). The middle flag being true is what lets the
     * playback menu show; setting all three to false hides it.
     */
    private static StorageModel allowed(String devId) {
        StorageModel model = new StorageModel(devId);
        model.setHasSdcardWatchPermission(true);
        model.setHasSdcardControlPermission(true);
        model.setHasNoSdcard(false);
        model.setPlaybackRightMenuItemStatus(false, true, false);
        model.setHasCloudWatchPermission(true);
        model.setHasCloudControlPermission(true);
        return model;
    }

    @Test
    public void menusFollowTheDeviceAndThePermissions() {
        // A Panel is constructed before any model is built from its CAMERA and DOORBELL constants.
        new Panel();
        StorageModel camera = allowed(Panel.CAMERA);
        assertTrue(camera.isShowMoreForPlayback());
        assertFalse(camera.isShowMoreForCloud());
        camera.setPlaybackRightMenuItemStatus(false, false, false);
        assertFalse(camera.isShowMoreForPlayback());
        camera.onDestroy();

        // The same full grant on a doorbell id gives the opposite result to the camera. Cloud
        // control permission alone then decides the cloud menu.
        StorageModel bell = allowed(Panel.DOORBELL);
        assertTrue(bell.isShowMoreForCloud());
        assertFalse(bell.isShowMoreForPlayback());
        bell.setHasCloudControlPermission(false);
        assertFalse(bell.isShowMoreForCloud());
        bell.onDestroy();
    }

    @Test
    public void unknownDeviceHasNeitherMenu() {
        new Panel();
        // An id that is neither a camera nor a doorbell reports no SD-card support, so neither
        // menu shows even with every permission granted.
        StorageModel model = allowed("6c1a9f00c0ffee99");
        assertFalse(model.isSupportSdcardStorage("6c1a9f00c0ffee99"));
        assertFalse(model.isShowMoreForPlayback());
        assertFalse(model.isShowMoreForCloud());
        model.onDestroy();
    }
}
