/*
 * Plain holder of a fetched model, filled through setters and read through getters with no checks,
 * so any field may be null.
 */
package com.calverex.smart.model.manager.api.bean;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * A fetched model: its bytes (or its files by name), key and version.
 */
public class ModelResponseBean {

    private ByteBuffer model;
    /**
     * Files keyed by name; a response may carry these instead of a single model buffer.
     */
    private Map<String, ByteBuffer> fileList;
    private String agentKey;
    private String version;

    public ByteBuffer getModel() {
        return model;
    }

    public void setModel(ByteBuffer model) {
        this.model = model;
    }

    public Map<String, ByteBuffer> getFileList() {
        return fileList;
    }

    public void setFileList(Map<String, ByteBuffer> fileList) {
        this.fileList = fileList;
    }

    public String getAgentKey() {
        return agentKey;
    }

    public void setAgentKey(String agentKey) {
        this.agentKey = agentKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints only the version and the file count, never the bytes; a null fileList counts as
        // 0, and two files give files=2.
        return "ModelResponseBean{version=" + version + ", files=" + (fileList == null ? 0 : fileList.size()) + '}';
    }
}
