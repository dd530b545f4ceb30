/*
 * Holds one message's fields behind getters and setters, with no checks or defaults beyond Java's
 * own. Because equals is not overridden, lists such as the message centre's delete selection match
 * these beans by identity, so two beans with the same id count as different entries.
 */
package com.calverex.smart.ipc.messagecenter.bean;

import java.util.Map;

/**
 * One camera message of the message centre: its text, time and attached media.
 */
public class CameraMessageBean {

    /**
     * The id is the value the message centre sends when it deletes chosen messages.
     */
    private String id;
    private long time;
    private String msgContent;
    private String msgTypeContent;
    private String msgCode;
    private String attachPics;
    /**
     * Videos and audios are arrays, while pictures are one string. The getters return the held
     * arrays themselves, so writes through them change the bean.
     */
    private String[] attachVideos;
    private String[] attachAudios;
    private String cloudVideoFiles;
    /**
     * This flag is set on its own; nothing here ties it to cloudVideoFiles being present.
     */
    private boolean hasCloudVideo;
    /**
     * The map is null until it is set.
     */
    private Map<String, Object> extendParams;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public String[] getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(String[] attachVideos) {
        this.attachVideos = attachVideos;
    }

    public String[] getAttachAudios() {
        return attachAudios;
    }

    public void setAttachAudios(String[] attachAudios) {
        this.attachAudios = attachAudios;
    }

    public String getCloudVideoFiles() {
        return cloudVideoFiles;
    }

    public void setCloudVideoFiles(String cloudVideoFiles) {
        this.cloudVideoFiles = cloudVideoFiles;
    }

    public boolean isHasCloudVideo() {
        return hasCloudVideo;
    }

    public void setHasCloudVideo(boolean hasCloudVideo) {
        this.hasCloudVideo = hasCloudVideo;
    }

    public Map<String, Object> getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(Map<String, Object> extendParams) {
        this.extendParams = extendParams;
    }
}
