package com.calverex.smart.plugin.tunifontmanager.bean;

import java.util.Map;

/** The app's icon font: each icon name with its glyph. */
public class IconfontInfoBean {
    public Map<String, String> nameMap;
}
