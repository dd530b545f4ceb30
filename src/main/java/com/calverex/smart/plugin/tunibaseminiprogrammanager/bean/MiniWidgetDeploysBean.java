package com.calverex.smart.plugin.tunibaseminiprogrammanager.bean;

/**
 * A widget dialog to open: the widget mini-app and page, device or group, style, version and
 * version type, caching, position, closing on outside touch, and the dialog's id.
 */
public class MiniWidgetDeploysBean {

    public String appId;
    public String pagePath;
    public String deviceId;
    public String groupId;
    public String style;
    public String version;
    public Integer versionType;
    public boolean autoCache;
    public String position;
    public boolean autoDismiss;
    public String dialogId;
}
