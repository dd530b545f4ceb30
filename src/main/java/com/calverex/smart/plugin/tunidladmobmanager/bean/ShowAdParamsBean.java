/*
 * Input for showing one ad, chosen by business and position codes, with a source, a countdown and
 * user data.
 */
package com.calverex.smart.plugin.tunidladmobmanager.bean;

import java.util.Map;

public class ShowAdParamsBean {

    public String bizCode;

    public String posCode;

    public String source;

    /**
     * skip countdown seconds
     */
    public Integer countdownSeconds;

    /**
     * 广告需要展示的用户数据
     */
    public Map<String, Object> userInfo;


}
