/*
 * Exercises the AI stream plugin through a MiniAppScript that is logged in with loginSample and
 * listens for plugin events. Every request is a fastjson string whose @type names a bean class in
 * the plugin's bean package, built by appending fields to BEAN. The session helper keeps the order
 * the plugin needs: connect, then queryAgentToken, then createSession with that token and its
 * bizConfig, and it returns the session id. The tests then send text or audio on that id, read the
 * pushed events through event, and store and list chat records.
 */
package com.calverex.smart.plugin.tuniaistreammanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.MiniAppScript;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



/**
 * A mini-app talks to the garden agent over the AI stream (the stream service's stand-in answers
 * from stubs/data/aistream.json) and keeps its chat history in the plugin's SQLite table.
 */
@RunWith(RobolectricTestRunner.class)
public class AIStreamManagerTest {

    private static final String MANAGER = "TUNIAIStreamManager";
    private static final String BEAN = "{\"@type\":\"com.calverex.smart.plugin.tuniaistreammanager.bean.";

    private MiniAppScript mini;

    @Before
    public void setUp() {
        // open comes after loginSample, and listenEvents after open, so session() can read the
        // onConnectStateChanged event that connect raises.
        mini = new MiniAppScript();
        // the start's part: the SDK is set up and the user logged in
        mini.loginSample().open().listenEvents();
    }

    @After
    public void tearDown() {
        mini.close();
    }

    /**
     * Fails with the whole answer as its message unless status is success, then unwraps
     * result.data. Each step of session() goes through it, so a broken step stops the test at that
     * step.
     */
    private JSONObject data(JSONObject answer) {
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        return answer.getJSONObject("result").getJSONObject("data");
    }

    private JSONObject call(String method, String params) {
        return mini.call(MANAGER, method, params);
    }

    private JSONObject event(String name) {
        return mini.event(MANAGER, name);
    }

    private String session() {
        String connectionId = data(call("connect", BEAN + "ConnectParams\",\"clientType\":3}")).getString("connectionId");
        // The connection event must carry the same id that the connect answer returned.
        assertEquals(connectionId, event("onConnectStateChanged").getString("connectionId"));

        JSONObject token = data(call("queryAgentToken", BEAN + "CreateAgentTokenParams\",\"solutionCode\":\"garden-helper\","
                + "\"api\":\"m.life.ai.agent.token\",\"apiVersion\":\"1.0\",\"ownerId\":\"41001\"}"));
        assertEquals(1001, token.getJSONObject("bizConfig").getIntValue("bizCode"));
        // extParams is a JSON string, so the app id is checked as a substring, quotes included.
        assertTrue(token.getString("extParams").contains("\"miniProgramId\":\"" + MiniAppScript.APP_ID + "\""));

        // The token's bizConfig is passed back unchanged, as a JSON object, next to the
        // agentToken.
        JSONObject session = data(call("createSession", BEAN + "CreateSessionParams\",\"agentToken\":\""
                + token.getString("agentToken") + "\",\"bizConfig\":" + token.getJSONObject("bizConfig").toJSONString() + "}"));
        // These channel names are the dataChannel values the tests send on: text for sendTextData
        // and audio for recording.
        assertEquals("[\"text\",\"image\",\"audio\"]", session.getJSONArray("sendDataChannels").toJSONString());
        return session.getString("sessionId");
    }

    @Test
    public void textToTheAgentIsAnsweredOnTheSessionAndKeptInTheHistory() {
        String sessionId = session();
        data(call("sendTextData", BEAN + "SendTextDataParams\",\"sessionId\":\"" + sessionId
                + "\",\"dataChannel\":\"text\",\"text\":\"How often should I water the fern?\"}"));
        JSONObject reply = event("onTextReceived");
        assertEquals("Water the fern when the top of the soil is dry.", reply.getString("text"));
        // The reply names its session in sessionIdList, and the first entry must be the session
        // the text went to.
        assertEquals(sessionId, reply.getJSONArray("sessionIdList").getString(0));

        // The reply text is encoded with JSON.toJSONString, so its quotes and punctuation form a
        // valid JSON string value inside the hand-built request.
        long id = data(call("insertRecord", BEAN + "RecordBody\",\"bizCode\":1001,\"solutionCode\":\"garden-helper\","
                + "\"type\":\"chat\",\"data\":" + JSON.toJSONString(reply.getString("text")) + "}")).getLongValue("id");
        JSONObject list = data(call("queryRecordList", BEAN + "RecordListParams\",\"type\":[\"chat\"],\"offset\":0,\"limit\":10}"));
        // A single chat record after one insert shows that the table held no chat records before
        // it.
        assertEquals(1, list.getJSONArray("records").size());
        assertEquals(id, list.getJSONArray("records").getJSONObject(0).getLongValue("id"));
        assertEquals(reply.getString("text"), list.getJSONArray("records").getJSONObject(0).getString("data"));

        data(call("closeSession", BEAN + "CloseSessionParams\",\"sessionId\":\"" + sessionId + "\"}"));
        // After closeSession the same id must refuse text, so this answer is read raw rather than
        // through data(), which would fail the test.
        JSONObject answer = call("sendTextData", BEAN + "SendTextDataParams\",\"sessionId\":\"" + sessionId
                + "\",\"dataChannel\":\"text\",\"text\":\"light?\"}");
        assertEquals("fail", answer.getString("status"));
    }

    @Test
    public void recordingStreamsUntilStoppedAndAnUnknownTokenOpensNoSession() {
        String sessionId = session();
        // With saveFile set, the stop call is expected to answer with the saved file's path and
        // its sample rate.
        data(call("startRecordAndSendAudioData", BEAN + "SendAudioParams\",\"sessionId\":\"" + sessionId
                + "\",\"dataChannel\":\"audio\",\"saveFile\":true}"));
        JSONObject saved = data(call("stopRecordAndSendAudioData", BEAN + "SendAudioParams\",\"sessionId\":\""
                + sessionId + "\",\"dataChannel\":\"audio\"}"));
        assertTrue(saved.getString("path").endsWith(".pcm"));
        // A .pcm file holds raw samples without a header, so this field is how a reader learns the
        // rate.
        assertEquals(16000, saved.getIntValue("sampleRate"));

        // queryAgentToken never returned agt-forged, so createSession must refuse it even though
        // bizCode 1001 matches the real token's.
        JSONObject answer = call("createSession", BEAN + "CreateSessionParams\",\"agentToken\":\"agt-forged\","
                + "\"bizConfig\":{\"bizCode\":1001}}");
        assertEquals("fail", answer.getString("status"));
    }
}
