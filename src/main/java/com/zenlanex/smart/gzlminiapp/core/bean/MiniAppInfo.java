/*
 * Plain mutable holder for one mini-app's cloud description, read and written only through getters
 * and setters with no checks. Two nested types hang off it: PagesDeclare carries a map of
 * page-path redirects, and InfoVO carries a single random-number string. One InfoVO is kept for
 * the mini-app's check and one for its function package. Every reference field is null,
 * versionType is 0 and subPackage is false until a setter runs, so readers must allow for unset
 * nested objects.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import java.util.Map;

/**
 * What the cloud says of one mini-app: id, name, icon, the version and where its package is.
 */
public class MiniAppInfo {

    private String miniProgramId;
    private String miniProgramName;
    private String icon;
    private String versionCode;
    /**
     * Kept as an int, unlike versionCode, which is a string; it reads 0 until set.
     */
    private int versionType;
    private String codeDownloadUrl;
    private String frameworkVersion;
    private boolean subPackage;
    /**
     * Null until set, so getPagesDeclare().getPagesRedirect() needs a null check at both steps.
     */
    private PagesDeclare pagesDeclare;

    /** Pages the mini-app declares besides its config: redirects from old page paths. */
    public static class PagesDeclare {
        /**
         * The map reference is stored exactly as given and is not copied.
         */
        private Map<String, String> pagesRedirect;

        public Map<String, String> getPagesRedirect() {
            return pagesRedirect;
        }

        public void setPagesRedirect(Map<String, String> pagesRedirect) {
            this.pagesRedirect = pagesRedirect;
        }
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public String getMiniProgramName() {
        return miniProgramName;
    }

    public void setMiniProgramName(String miniProgramName) {
        this.miniProgramName = miniProgramName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public String getCodeDownloadUrl() {
        return codeDownloadUrl;
    }

    public void setCodeDownloadUrl(String codeDownloadUrl) {
        this.codeDownloadUrl = codeDownloadUrl;
    }

    public String getFrameworkVersion() {
        return frameworkVersion;
    }

    public void setFrameworkVersion(String frameworkVersion) {
        this.frameworkVersion = frameworkVersion;
    }

    public boolean isSubPackage() {
        return subPackage;
    }

    public void setSubPackage(boolean subPackage) {
        this.subPackage = subPackage;
    }

    public PagesDeclare getPagesDeclare() {
        return pagesDeclare;
    }

    public void setPagesDeclare(PagesDeclare pagesDeclare) {
        this.pagesDeclare = pagesDeclare;
    }

    /** The check the cloud made of a package: the random number of its unpacked copy. */
    public static class InfoVO {
        private String randomNumber;

        public String getRandomNumber() {
            return randomNumber;
        }

        public void setRandomNumber(String randomNumber) {
            this.randomNumber = randomNumber;
        }
    }

    /**
     * Both start as null, so a caller must check that the InfoVO it reads was set before calling
     * getRandomNumber().
     */
    private InfoVO checkInfoVO;
    private InfoVO functionalInfoVO;

    public InfoVO getCheckInfoVO() {
        return checkInfoVO;
    }

    public void setCheckInfoVO(InfoVO checkInfoVO) {
        this.checkInfoVO = checkInfoVO;
    }

    /** The same, for a function app's package. */
    public InfoVO getFunctionalInfoVO() {
        return functionalInfoVO;
    }

    public void setFunctionalInfoVO(InfoVO functionalInfoVO) {
        this.functionalInfoVO = functionalInfoVO;
    }
}
