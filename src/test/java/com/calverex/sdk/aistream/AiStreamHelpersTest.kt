/*
 * Tests the AI stream helpers: RecordParams built with defaults and clamping, EventStartOptions
 * turned into stream attributes, and EventStateManager moving one event through its states as
 * server events with different codes arrive. EventStateManager is used through static calls, so
 * its state is shared between tests and cleared after each one.
 */
package com.calverex.sdk.aistream

import com.alibaba.fastjson.JSON
import com.calverex.sdk.aistream.bean.RecordParams
import com.calverex.sdk.aistream.helper.EventStartOptions
import com.calverex.sdk.aistream.helper.EventStateManager
import com.calverex.sdk.aistream.helper.EventStateType
import com.calverex.smart.android.aistream.data.StreamEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The AI stream's helpers as the mini-app API plugin uses them: the recorder settings, the
 * event-start options with the page's user data, and the per-session event states that the
 * server's events drive.
 */
@RunWith(RobolectricTestRunner::class)
class AiStreamHelpersTest {

    @After
    fun tearDown() {
        // Without this, the session and event ids from one test would still be present in the
        // next.
        EventStateManager.clearAll()
    }

    @Test
    fun recordParamsFromTheBuilderKeepDefaultsAndClampTheAncLevel() {
        // An ancLevel of 9 is clamped to 3, and any field not set keeps its default, for example a
        // vadInterval of 700.
        val params = RecordParams.Builder().sampleRate(8000).ancLevel(9).build()
        assertEquals(8000, params.sampleRate)
        assertEquals(3, params.ancLevel)
        assertEquals(700, params.vadInterval)
        assertEquals(RecordParams.SYSTEM_MODE_DEFAULT, params.systemMode)
    }

    @Test
    fun eventStartOptionsCarryUserDataBesideTheWorkflow() {
        // as TUNIAIStreamManager.sendEventStart fills the builder from the page's userData JSON
        val userData = JSON.parseObject("""{"room":"kitchen","volume":3}""")
        val builder = EventStartOptions.Builder("s-1").enableVad().enableLlm(false)
        // Each key of the page's JSON is copied into the builder as custom user data, keeping the
        // value's type.
        userData.forEach { (k, v) -> builder.putCustomUserData(k, v) }
        val attributes = builder.build().buildAttributes()

        // All options go into one attribute of type 1003. Its payload is a JSON object that holds
        // the workflow keys and the user's keys side by side, with enableVad stored as the string
        // "true".
        assertEquals(1, attributes.size)
        assertEquals(1003, attributes[0].attributeType)
        val config = JSON.parseObject(attributes[0].payloadValue)
        assertEquals("asr-tts", config.getString("sys.workflow"))
        assertEquals("true", config.getString("asr.enableVad"))
        assertEquals("kitchen", config.getString("room"))
        assertEquals(3, config.getIntValue("volume"))
    }

    @Test
    fun serverEventsMoveTheSessionsEventStates() {
        // The client registers e-1 for session s-1 before any server event arrives.
        EventStateManager.markClientStart("s-1", "e-1")
        // Code 0 marks e-1 as SERVER_START and makes it the session's active server event.
        EventStateManager.onServerEventReceived(StreamEvent.Builder("s-1", "e-1", 0).build())
        assertEquals("e-1", EventStateManager.getActiveServerEventId("s-1"))
        assertEquals(EventStateType.SERVER_START, EventStateManager.getActiveServerEventState("s-1"))

        // Code 5 moves e-1 to SERVER_VAD, which is not terminal.
        EventStateManager.onServerEventReceived(StreamEvent.Builder("s-1", "e-1", 5).build())
        assertEquals(EventStateType.SERVER_VAD, EventStateManager.getEventState("s-1", "e-1"))
        assertFalse(EventStateManager.isTerminal("s-1", "e-1"))
        // code 3 changes nothing
        EventStateManager.onServerEventReceived(StreamEvent.Builder("s-1", "e-1", 3).build())
        assertEquals(EventStateType.SERVER_VAD, EventStateManager.getEventState("s-1", "e-1"))

        // Code 2 ends e-1, and the session's ids and active event are then null rather than empty.
        EventStateManager.onServerEventReceived(StreamEvent.Builder("s-1", "e-1", 2).build())
        assertTrue(EventStateManager.isTerminal("s-1", "e-1"))
        assertNull(EventStateManager.getEventIds("s-1"))
        assertNull(EventStateManager.getActiveServerEventId("s-1"))
    }
}
