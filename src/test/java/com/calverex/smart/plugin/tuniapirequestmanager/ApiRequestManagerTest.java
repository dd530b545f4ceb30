/*
 * Sends cloud requests from the mini-app's script through TUNIAPIRequestManager and checks the
 * JSON that comes back. Two kinds of request are covered: apiRequestByAtop, named by api and
 * version with postData, and apiRequestByHighwayRestful, named by a path, an HTTP method and a
 * query or a body. A success puts the cloud's reply under result.data. A failure carries the
 * plugin's own errorCode and, where the cloud refused the call, the cloud's code under innerError.
 */
package com.calverex.smart.plugin.tuniapirequestmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.MiniAppScript;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mini-app's cloud requests, from its script through the container to the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestManagerTest {

    /**
     * Both prefixes end with a comma and leave the object open, and each call appends the
     * remaining fields and the closing brace.
     */
    private static final String ATOP = "{\"@type\":\"com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopParams\",";
    private static final String HIGHWAY = "{\"@type\":\"com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayReq\",";

    private MiniAppScript mini;

    @Before
    public void setUp() {
        mini = new MiniAppScript().open();
    }

    @After
    public void tearDown() {
        mini.close();
    }

    @Test
    public void atopRequestAnswersWithTheCloudsData() {
        JSONObject answer = mini.call("TUNIAPIRequestManager", "apiRequestByAtop",
                ATOP + "\"api\":\"thing.m.miniapp.info.get\",\"version\":\"1.0\",\"postData\":{\"miniAppId\":\"tygarden01\"}}");
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        JSONObject data = answer.getJSONObject("result").getJSONObject("data");
        // The answer holds the reply as an object under thing_json_ and in string form under data,
        // so the version is matched inside the string with its quotes.
        assertEquals("Garden Notes", data.getJSONObject("thing_json_").getString("miniProgramName"));
        assertTrue(data.getString("data").contains("\"versionCode\":\"1.0.2\""));
    }

    @Test
    public void atopErrorsCarryTheCloudsCode() {
        JSONObject answer = mini.call("TUNIAPIRequestManager", "apiRequestByAtop",
                ATOP + "\"api\":\"thing.m.no.such.api\",\"version\":\"1.0\",\"postData\":{}}");
        assertEquals("fail", answer.getString("status"));
        JSONObject result = answer.getJSONObject("result");
        assertEquals(TUNIPluginError.ATOP_REQUEST_ERROR.getCode(), result.getIntValue("errorCode"));
        // The plugin's code is always ATOP_REQUEST_ERROR here, while the cloud's own code arrives
        // unchanged in innerError.
        assertEquals("API_NOT_FOUND", result.getJSONObject("innerError").getString("errorCode"));

        // Leaving out version and postData gives INCORRECT_PARAM instead of an error from the
        // cloud.
        answer = mini.call("TUNIAPIRequestManager", "apiRequestByAtop", ATOP + "\"api\":\"thing.m.miniapp.info.get\"}");
        assertEquals(TUNIPluginError.INCORRECT_PARAM.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));
    }

    @Test
    public void highwayRequestsReachTheCloudsPaths() {
        JSONObject answer = mini.call("TUNIAPIRequestManager", "apiRequestByHighwayRestful",
                HIGHWAY + "\"api\":\"/v1.0/m/garden/tips\",\"method\":\"GET\",\"query\":{\"season\":\"spring\"}}");
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        JSONObject data = answer.getJSONObject("result").getJSONObject("data");
        // The data echoes the requested path under api and puts the cloud's payload under result.
        assertEquals("/v1.0/m/garden/tips", data.getString("api"));
        assertEquals("Water in the morning", data.getJSONObject("result").getJSONArray("tips").getString(0));

        answer = mini.call("TUNIAPIRequestManager", "apiRequestByHighwayRestful",
                HIGHWAY + "\"api\":\"/v1.0/m/garden/notes\",\"method\":\"POST\",\"body\":{\"text\":\"Repot the fern\"}}");
        data = answer.getJSONObject("result").getJSONObject("data");
        // The reply echoes the posted body, which shows that the body reached the cloud as a JSON
        // object.
        assertEquals("Repot the fern", data.getJSONObject("result").getJSONObject("body").getString("text"));

        answer = mini.call("TUNIAPIRequestManager", "apiRequestByHighwayRestful",
                HIGHWAY + "\"api\":\"/v1.0/m/garden/tips\",\"method\":\"GET\"}");
        assertEquals("fail", answer.getString("status"));
        assertEquals("PARAM_ILLEGAL", answer.getJSONObject("result").getJSONObject("innerError").getString("errorCode"));
    }
}
