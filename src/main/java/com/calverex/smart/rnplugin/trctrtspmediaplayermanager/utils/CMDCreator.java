package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * LAN stream commands: {"cmd": name, "data": {…}}.
 */
public final class CMDCreator {

    private CMDCreator() {
    }

    public static JSONObject getCMD(String cmd, JSONObject data) {
        JSONObject command = new JSONObject();
        command.put("cmd", cmd);
        command.put("data", data);
        return command;
    }

    /** The RTSP server's user ("rtsp") and password. */
    public static JSONObject CMDNamePWD(String pwd) {
        JSONObject data = new JSONObject();
        data.put("name", "rtsp");
        data.put("pwd", pwd);
        return data;
    }

    /** A stream of the RTSP server, by its path. */
    public static JSONObject CMDUrl(String url) {
        JSONObject data = new JSONObject();
        data.put("url", url);
        return data;
    }
}
