/*
 * Mutable holder for one device's properties, with only public fields and no logic, so callers set
 * and read fields directly. The Long, Integer, String, Object, Map and List fields start as null
 * until they are assigned. The primitive boolean online and share flags start as false, so an
 * unset flag cannot be told apart from an explicit false.
 */
package com.calverex.smart.plugin.tunigroupcontrolmanager.bean;

import java.util.List;
import java.util.Map;

public class DeviceInfo {

    public Long activeTime;

    public String verSw;

    public Long attribute;

    public String groupId;

    public String name;

    public boolean isLocalOnline;

    public String category;

    public boolean isCloudOnline;

    public Object standSchemaModel;

    public String secCategory;

    public String pcc;

    public String parentId;

    public Object dpsTime;

    public Map<String, Object> dps;

    public boolean isShare;

    public Long bizAttribute;

    public String sigmeshId;

    public Map<String, String> dpName;

    public boolean isOnline;

    public String nodeId;

    public String devId;

    public Integer capability;

    public Long devAttribute;

    public Map<String, Object> panelConfig;

    public Map<String, Object> meta;

    public Integer ability;

    public String uuid;

    public String icon;

    public Map<String, Object> dpCodes;

    public List<Object> schema;

    public String meshId;

    public Map<String, Object> originJson;

    public String bv;

    public String productId;
}
