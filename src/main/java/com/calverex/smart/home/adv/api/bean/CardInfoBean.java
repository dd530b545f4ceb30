/*
 * Carries the data for one card as a mutable, serializable bean: an entrance type chosen from the
 * constants below, identifiers, a link and UI info, and a set of optional per-card payloads such
 * as data points, room panel, scene, mall product and empty-state info. Callers fill it through
 * setters and read it through getters, and no method here checks fields or links them to one
 * another. Only code, pid, i18nTime, uiinfo and link get values in the constructor, so every other
 * reference field reads null until it is set.
 */
package com.calverex.smart.home.adv.api.bean;

import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean;
import com.calverex.smart.sdk.bean.UiInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Has no equals or hashCode, so two cards with the same field values still compare by identity.
 */
public class CardInfoBean implements Serializable {

    /* 直接进入小程序 */
    public static final int CARD_ENTRANCE_TYPE_MINI_APP = 0;
    /* 直接进入RN页面 */
    public static final int CARD_ENTRANCE_TYPE_RN = 1;
    /* 直接进入app内页面*/
    public static final int CARD_ENTRANCE_TYPE_APP = 2;
    /**
     * The four entrance constants run from 0 to 3. The constructor never assigns entranceType,
     * which is a plain int, so a new card reads 0 and matches CARD_ENTRANCE_TYPE_MINI_APP until
     * setEntranceType is called.
     */
    public static final int CARD_ENTRANCE_TYPE_H5 = 3;
    /**
     * 入口形式 0 小程序 1 RN 2 APP 3 H5
     */
    private int entranceType;
    private String code;
    private String pid;
    private long i18nTime;
    private UiInfo uiinfo;
    private String link;

    private List<DeviceDpDataCardBean> dataPointList;

    /**
     * Kept as a raw string, like miniprogramDetail, dollDeviceInfo and taskInfo; all four are
     * stored and returned without parsing.
     */
    private String ipcDeviceInfo;

    private RoomSpacePanel roomSpacePanel;
    // 小程序详情
    private String miniprogramDetail;
    private String dollDeviceInfo;
    private String taskInfo;
    //智联音频配件
    private AiThirdBudsDataBean aiHeadSetInfo;
    //场景卡片
    private SceneInfo sceneInfo;
    //商城推荐卡片
    private PitProdCardInfo mallInfo;
    private EmptyCardInfo emptyInfo;
    /**
     * Unlike code, pid and link, desc gets no empty default, so getDesc returns null on a fresh
     * card.
     */
    private String desc ;
    public RoomSpacePanel getRoomSpacePanel() {
        return roomSpacePanel;
    }

    public void setRoomSpacePanel(RoomSpacePanel roomSpacePanel) {
        this.roomSpacePanel = roomSpacePanel;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    /**
     * Starts code, pid and link as empty strings so their getters return non-null text on a new
     * card. The setters accept null afterwards, so this holds only until one of them is called.
     */
    public CardInfoBean() {
        this.code = "";
        this.pid = "";
        this.i18nTime = 0;
        this.uiinfo = null;
        this.link = "";
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }


    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public UiInfo getUiinfo() {
        return uiinfo;
    }

    public void setUiinfo(UiInfo uiinfo) {
        this.uiinfo = uiinfo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDataPointList(List<DeviceDpDataCardBean> dataPointList) {
        this.dataPointList = dataPointList;
    }

    public List<DeviceDpDataCardBean> getDataPointList() {
        return dataPointList;
    }

    public String getIpcDeviceInfo() {
        return ipcDeviceInfo;
    }

    public void setIpcDeviceInfo(String ipcDeviceInfo) {
        this.ipcDeviceInfo = ipcDeviceInfo;
    }

    public void setMiniprogramDetail(String miniprogramDetail) {
        this.miniprogramDetail = miniprogramDetail;
    }

    public String getMiniprogramDetail() {
        return miniprogramDetail;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public String getDollDeviceInfo() {
        return dollDeviceInfo;
    }

    public void setDollDeviceInfo(String dollDeviceInfo) {
        this.dollDeviceInfo = dollDeviceInfo;
    }

    public AiThirdBudsDataBean getAiHeadSetInfo() {
        return aiHeadSetInfo;
    }

    public void setAiHeadSetInfo(AiThirdBudsDataBean aiHeadSetInfo) {
        this.aiHeadSetInfo = aiHeadSetInfo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public SceneInfo getSceneInfo() {
        return sceneInfo;
    }

    public void setSceneInfo(SceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public PitProdCardInfo getMallInfo() {
        return mallInfo;
    }

    public void setMallInfo(PitProdCardInfo mallInfo) {
        this.mallInfo = mallInfo;
    }

    public EmptyCardInfo getEmptyInfo() {
        return emptyInfo;
    }

    public void setEmptyInfo(EmptyCardInfo emptyInfo) {
        this.emptyInfo = emptyInfo;
    }

    @Override
    public String toString() {
        // Lists every field, but desc is printed right after ipcDeviceInfo rather than in
        // declaration order. Nested beans and the data point list print through their own
        // toString, and null fields print as null.
        return "CardInfoBean{" +
                "entranceType=" + entranceType +
                ", code='" + code + '\'' +
                ", pid='" + pid + '\'' +
                ", i18nTime=" + i18nTime +
                ", uiinfo=" + uiinfo +
                ", link='" + link + '\'' +
                ", dataPointList=" + dataPointList +
                ", ipcDeviceInfo='" + ipcDeviceInfo + '\'' +
                ", desc='" + desc + '\'' +
                ", roomSpacePanel=" + roomSpacePanel +
                ", miniprogramDetail='" + miniprogramDetail + '\'' +
                ", dollDeviceInfo='" + dollDeviceInfo + '\'' +
                ", taskInfo='" + taskInfo + '\'' +
                ", aiHeadSetInfo=" + aiHeadSetInfo +
                ", sceneInfo=" + sceneInfo +
                ", mallInfo=" + mallInfo +
                ", emptyInfo=" + emptyInfo +
                '}';
    }
}
