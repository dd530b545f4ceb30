/*
 * Each test builds its own ApiInvoker and ends by quitting its API thread with quitSafely, so no
 * looper thread outlives the test. The first test checks that an exception thrown inside the
 * action reaches the caller with the same type and message. The second checks that an action still
 * blocked when the wait runs out surfaces as a TimeoutException.
 */
package com.calverex.android.universal.apimanager2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;

/**
 * The API thread's invoker: a blocking call runs its action on the API thread and hands its
 * outcome back to the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiInvokerTest {

    @Test
    public void anActionThatFailsHandsItsErrorBackToTheCaller() {
        ApiInvoker invoker = new ApiInvoker();
        IllegalStateException thrown = assertThrows(IllegalStateException.class, () -> invoker.invokeBlocking(() -> {
            throw new IllegalStateException("no such device");
        }));
        assertEquals("no such device", thrown.getMessage());
        invoker.getApiThread().quitSafely();
    }

    @Test
    public void anActionThatOutlastsTheWaitIsReportedAsTimedOut() throws Exception {
        ApiInvoker invoker = new ApiInvoker();
        CountDownLatch release = new CountDownLatch(1);
        assertThrows(TimeoutException.class, () -> invoker.invokeBlocking(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return "late";
        }));
        // After the timeout, the action is still parked on the latch; releasing it lets the action
        // return, so quitSafely can let the API thread finish.
        release.countDown();
        invoker.getApiThread().quitSafely();
    }
}
