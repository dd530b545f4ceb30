/*
 * Builds a repository for the panel fixture's hall camera and checks three things: it reads the
 * cached device bean, it tracks whether its lifecycle owner is resumed, and it passes status, info
 * and removal callbacks to the listener it is given. A second case uses an id outside the home and
 * expects construction to finish the registered camera activity and leave no bean.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.calverex.smart.camera.base.model.Panel;
import com.calverex.smart.camera.panelimpl.binocular.data.listener.DefaultOnDeviceChangedListener;
import com.calverex.smart.camera.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The camera repository keeps the device's bean, follows its owner's lifecycle and passes the
 * device's changes to its listener; a device not in the user's homes closes the camera screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CamBaseMQTTRepositoryTest {

    /**
     * Minimal lifecycle owner with no activity behind it; the test sets its state directly through
     * the registry.
     */
    private static final class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void followsTheOwnerAndPassesDeviceChangesOn() {
        // Only the fixture's setup is needed: it logs in and loads the home whose devices the
        // repository reads.
        new Panel();
        CamBaseMQTTRepository repository = new CamBaseMQTTRepository(Panel.CAMERA);
        assertEquals("Hall camera", repository.obtainDeviceBean().getName());
        List<String> heard = new ArrayList<>();
        repository.setMDeviceChangedListener(new DefaultOnDeviceChangedListener() {
            @Override
            public void onDeviceStatusChanged(boolean online) {
                heard.add("status " + online);
            }

            @Override
            public void onDeviceRemoved() {
                heard.add("removed");
            }

            @Override
            public void onDeviceInfoUpdate() {
                // Reads the bean inside the callback to show it is still available when the info
                // update is passed on.
                heard.add("info " + repository.obtainDeviceBean().getName());
            }
        });

        Owner owner = new Owner();
        owner.registry.addObserver(repository);
        // The observer is added while the registry is INITIALIZED, so isFront starts false.
        assertFalse(repository.isFront());
        // Moving straight to RESUMED dispatches create, start and resume in order, after which
        // isFront is true.
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        assertTrue(repository.isFront());
        // ON_PAUSE drops the state to STARTED, which isFront treats as not in front.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        assertFalse(repository.isFront());

        // Each repository callback is forwarded once, in call order, to the listener set above.
        repository.onDeviceStatusChanged(false);
        repository.onDeviceInfoUpdate();
        repository.onDeviceRemoved();
        assertEquals(Arrays.asList("status false", "info Hall camera", "removed"), heard);
        // Ends the owner's lifecycle so the repository observer receives its destroy event.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Test
    public void unknownDeviceClosesTheCameraScreens() {
        new Panel();
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.addCameraActivity(camera);
        try {
            // This id is in none of the user's homes, so construction alone finishes the camera
            // activity.
            CamBaseMQTTRepository repository = new CamBaseMQTTRepository("6c1a9f00c0ffee99");
            assertTrue(camera.isFinishing());
            assertNull(repository.obtainDeviceBean());
        } finally {
            // Removed in finally so the finished activity doesn't stay registered for later tests.
            ActivityUtils.removeCameraActivity(camera);
        }
    }
}
