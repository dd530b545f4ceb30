/*
 * Input for preloading ads: a business code, a list of position codes, a background colour and a
 * map of user data.
 */
package com.calverex.smart.plugin.tunidladmobmanager.bean;

import java.util.List;
import java.util.Map;

/**
 * preload ad input params
 */
public class PreloadAdParamsBean {
    public String bizCode;
    public List<String> posCodes;
    public String backgroundColor;
    public Map<String, Object> userInfo;
}
