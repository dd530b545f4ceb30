/*
 * Checks PlaybackMonthDataCallback by building each one with a repository, a year, a month, a
 * cache key and a consumer that stores the delivered bean in the shared result field. Queries go
 * through the repository's camera and answer on the Robolectric main looper, so each test idles
 * that looper before it reads result. A later query overwrites result, while the repository's
 * month cache gains one entry per month across queries.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos;

import android.os.Looper;

import com.calverex.smart.camera.base.model.Panel;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackMonthDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera's month query answers through PlaybackMonthDataCallback: the days it has recordings
 * on are cached under the month and given as dates; a camera not connected leaves the cache as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackMonthDataCallbackTest {

    /**
     * Holds the last bean delivered by any callback made through callback(). It is null until the
     * first delivery, and every query in a test writes to it.
     */
    private PlayBackMonthDataBean result;

    private PlaybackMonthDataCallback callback(CamPlaybackTimePieceRepository repository, int year, int month, String key) {
        // The lambda captures this test instance, so every callback built here writes the same
        // field.
        return new PlaybackMonthDataCallback(repository, year, month, key, value -> result = value);
    }

    @Test
    public void monthDaysOfTheConnectedCamera() {
        new Panel();
        CamPlaybackTimePieceRepository repository = new CamPlaybackTimePieceRepository(Panel.DOORBELL);
        // Connecting takes simulated time: idling the main looper for one second runs the queued
        // work that falls due in that span before the first query.
        repository.getMThingSmartCamera().connect(Panel.DOORBELL, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        repository.getMThingSmartCamera().queryRecordDaysByMonth(2026, 12, callback(repository, 2026, 12, "202612"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(result);
        assertEquals(Arrays.asList("2026-12-03", "2026-12-15"), result.getPlayBackDates());
        // The cache keeps the raw day strings under the key, while getPlayBackDates gives the same
        // days joined to the year and month.
        assertEquals(Arrays.asList("03", "15"), result.getMonthDataCache().get("202612"));

        repository.getMThingSmartCamera().queryRecordDaysByMonth(2026, 11, callback(repository, 2026, 11, "202611"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("2026-11-28"), result.getPlayBackDates());
        // The second month adds its own key beside the first, so the cache now holds two entries.
        assertEquals(2, result.getMonthDataCache().size());
    }

    @Test
    public void cameraNotConnectedGivesTheCachedDays() {
        new Panel();
        CamPlaybackTimePieceRepository repository = new CamPlaybackTimePieceRepository(Panel.DOORBELL);
        // The cache is seeded with no connect call first, so the query answers from this entry
        // rather than from the camera.
        repository.getMBackCalendarDataCache().put("202612", Collections.singletonList("07"));

        repository.getMThingSmartCamera().queryRecordDaysByMonth(2026, 12, callback(repository, 2026, 12, "202612"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("2026-12-07"), result.getPlayBackDates());

        repository.getMThingSmartCamera().queryRecordDaysByMonth(2026, 10, callback(repository, 2026, 10, "202610"));
        shadowOf(Looper.getMainLooper()).idle();
        // A month with no cached entry gives an empty list, not null, and the camera is left with
        // no month key.
        assertEquals(Collections.emptyList(), result.getPlayBackDates());
        assertNull(repository.getMThingSmartCamera().getMonthKey());
    }

    @Test
    public void aDeviceThatIsNoCameraGivesTheCachedDays() {
        new Panel();
        CamPlaybackTimePieceRepository repository = new CamPlaybackTimePieceRepository(Panel.PLUG);
        repository.getMBackCalendarDataCache().put("202612", Collections.singletonList("07"));

        // onSuccess is called directly with a reply listing day 15, but for a PLUG repository the
        // cached day 07 comes back, so the reply's days are not used.
        callback(repository, 2026, 12, "202612").onSuccess(0, 0, "{\"DataDays\":[\"15\"]}");
        assertEquals(Collections.singletonList("2026-12-07"), result.getPlayBackDates());
    }
}
