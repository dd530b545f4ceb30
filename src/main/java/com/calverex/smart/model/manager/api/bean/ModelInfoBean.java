/*
 * Plain holder for model metadata with a setter and a getter per field and no other logic, so any
 * field that was never set reads back as null.
 */
package com.calverex.smart.model.manager.api.bean;

public class ModelInfoBean {

    private String agentKey;
    /**
     * Boxed, so a missing value stays null instead of defaulting to 0, and callers must null-check
     * it before unboxing.
     */
    private Integer encrypt;
    /**
     * Boxed Long, so getId returns null until setId has been called.
     */
    private Long id;
    private String intro;
    private String modelType ;
    private String version;
    private String zipLink;

    public void setAgentKey(String agentKey) {
        this.agentKey = agentKey;
    }

    public void setEncrypt(Integer encrypt) {
        this.encrypt = encrypt;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setZipLink(String zipLink) {
        this.zipLink = zipLink;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public Long getId() {
        return id;
    }

    public String getAgentKey() {
        return agentKey;
    }

    public String getIntro() {
        return intro;
    }

    public String getVersion() {
        return version;
    }

    public String getZipLink() {
        return zipLink;
    }

    public Integer getEncrypt() {
        return encrypt;
    }

    public String getModelType() {
        return modelType;
    }
}
