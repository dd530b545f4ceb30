/*
 * A plain holder of the container values given to plugins. Setters store what they get without
 * checks, so a directory that lacks its trailing separator is kept as is.
 */
package com.calverex.android.universal.base;

/**
 * What a plugin knows of the container it serves: its id, version and channel, and its sandbox
 * directories (each ending with a separator).
 */
public class TUNIExtraEnv {

    private String envId;
    private String envVersion;
    private String channelId;
    private String commonDir;
    private String tempDir;
    private String userDataDir;
    private String cacheDir;
    private String assetsDir;
    private String statSignalKey;
    /**
     * Left unset, this reads 0, while every String field reads null.
     */
    private int miniAppType;
    private String productId;

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getEnvVersion() {
        return envVersion;
    }

    public void setEnvVersion(String envVersion) {
        this.envVersion = envVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCommonDir() {
        return commonDir;
    }

    public void setCommonDir(String commonDir) {
        this.commonDir = commonDir;
    }

    public String getTempDir() {
        return tempDir;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public String getUserDataDir() {
        return userDataDir;
    }

    public void setUserDataDir(String userDataDir) {
        this.userDataDir = userDataDir;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getAssetsDir() {
        return assetsDir;
    }

    public void setAssetsDir(String assetsDir) {
        this.assetsDir = assetsDir;
    }

    public String getStatSignalKey() {
        return statSignalKey;
    }

    public void setStatSignalKey(String statSignalKey) {
        this.statSignalKey = statSignalKey;
    }

    public int getMiniAppType() {
        return miniAppType;
    }

    public void setMiniAppType(int miniAppType) {
        this.miniAppType = miniAppType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
