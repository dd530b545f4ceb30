/*
 * Serializable data holder for a doorbell-panel recommendation. A Recommend carries display,
 * closing and trigger settings plus a list of Material entries, each of which may hold Button
 * entries; TargetMiniAppInfo holds a link, an app id and a page path. The classes only hold values
 * and do no checking, and every boxed Integer and reference may be null. The nested types
 * implement Serializable as well, because serializing the outer bean writes them as part of its
 * fields.
 */
package com.calverex.smart.camera.panelimpl.doorbell.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendMiniAppBean implements Serializable {


    /**
     * Both fields start as null and stay so until set; the getters return them without any null
     * check.
     */
    private             Recommend           recommend;
    private             TargetMiniAppInfo   targetMiniAppInfo;


    public Recommend getRecommend() {
        return recommend;
    }

    public void setRecommend(Recommend recommend) {
        this.recommend = recommend;
    }

    public TargetMiniAppInfo getTargetMiniAppInfo() {
        return targetMiniAppInfo;
    }

    public void setTargetMiniAppInfo(TargetMiniAppInfo targetMiniAppInfo) {
        this.targetMiniAppInfo = targetMiniAppInfo;
    }

    @Override
    public String toString() {
        // Builds one line by concatenation. Nested objects contribute their own toString, so the
        // whole tree prints, and missing parts print as null.
        return "RecommendMiniAppBean{" +
                "recommend=" + recommend +
                ", targetMiniAppInfo=" + targetMiniAppInfo +
                '}';
    }

    /**
     * Settings for one recommendation. Enumerated values are raw Integer codes rather than Java
     * enums, so any code in the data passes through unchanged, and checking it is left to whoever
     * reads the bean.
     */
    public static class Recommend implements Serializable {
        /**
         * Separate from the accessUrl fields on Material and Button; nothing here links them.
         */
        private String           accessUrl;
        private String           recommendCode;
        private String           recommendName;
        /**
         * contentForm, contentType, displayEffect and effectiveType are plain codes whose values
         * this class does not define.
         */
        private Integer          contentForm;
        private Integer          contentType;
        private Integer          displayEffect;
        private Integer          effectiveType;
        /**
         * Each Material holds its own Button list, which makes a three-level tree under one
         * Recommend.
         */
        private List<Material>   materialList;
        private Integer          closeStrategy; //关闭时机，枚举值（0、1）0：自动关闭 1：允许用户关闭
        /**
         * Boxed, so null (not set) differs from 0. Unboxing a null, as in int s =
         * getCountdownSec(), throws NullPointerException.
         */
        private Integer          countdownSec; //倒计时关闭的自动关闭时间，单位是秒
        private Integer          countdownAction; //自动关闭时的动作，枚举值（1、2）1：交互 2：播放提示音
        private Integer          backgroundType; //背景类型，枚举值（1、2）1：纯色 2：图片
        /**
         * No unit is recorded for height and width in this class.
         */
        private Integer          height;
        private Integer          width;
        /**
         * A list lets one recommendation carry several codes, for example [1, 3]; order and
         * duplicates are kept as given.
         */
        private List<Integer>    triggerRule; //触发规则，枚举值（1/2/3）1：人检 2：门铃 3：火焰
        private List<Integer>    triggerScene; //触发场景，枚举值（1、2）1：检测到人形 2：门铃按下

        public String getAccessUrl() {
            return accessUrl;
        }

        public void setAccessUrl(String accessUrl) {
            this.accessUrl = accessUrl;
        }

        public String getRecommendCode() {
            return recommendCode;
        }

        public void setRecommendCode(String recommendCode) {
            this.recommendCode = recommendCode;
        }

        public Integer getContentForm() {
            return contentForm;
        }

        public void setContentForm(Integer contentForm) {
            this.contentForm = contentForm;
        }

        public Integer getContentType() {
            return contentType;
        }

        public void setContentType(Integer contentType) {
            this.contentType = contentType;
        }

        public Integer getDisplayEffect() {
            return displayEffect;
        }

        public void setDisplayEffect(Integer displayEffect) {
            this.displayEffect = displayEffect;
        }

        /**
         * Returns the stored list itself, not a copy, so edits made through it change this bean.
         */
        public List<Material> getMaterialList() {
            return materialList;
        }

        /**
         * Keeps the caller's list as given, with no copy and no null check.
         */
        public void setMaterialList(List<Material> materialList) {
            this.materialList = materialList;
        }

        public Integer getCloseStrategy() {
            return closeStrategy;
        }

        public void setCloseStrategy(Integer closeStrategy) {
            this.closeStrategy = closeStrategy;
        }

        public Integer getCountdownSec() {
            return countdownSec;
        }

        public void setCountdownSec(Integer countdownSec) {
            this.countdownSec = countdownSec;
        }

        public Integer getCountdownAction() {
            return countdownAction;
        }

        public void setCountdownAction(Integer countdownAction) {
            this.countdownAction = countdownAction;
        }

        public String getRecommendName() {
            return recommendName;
        }

        public void setRecommendName(String recommendName) {
            this.recommendName = recommendName;
        }

        public Integer getEffectiveType() {
            return effectiveType;
        }

        public void setEffectiveType(Integer effectiveType) {
            this.effectiveType = effectiveType;
        }

        public Integer getBackgroundType() {
            return backgroundType;
        }

        public void setBackgroundType(Integer backgroundType) {
            this.backgroundType = backgroundType;
        }

        public Integer getHeight() {
            return height;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public Integer getWidth() {
            return width;
        }

        public void setWidth(Integer width) {
            this.width = width;
        }

        public List<Integer> getTriggerRule() {
            return triggerRule;
        }

        public void setTriggerRule(List<Integer> triggerRule) {
            this.triggerRule = triggerRule;
        }

        public List<Integer> getTriggerScene() {
            return triggerScene;
        }

        public void setTriggerScene(List<Integer> triggerScene) {
            this.triggerScene = triggerScene;
        }

        @Override
        public String toString() {
            return "Recommend{" +
                    "accessUrl='" + accessUrl + '\'' +
                    ", recommendCode='" + recommendCode + '\'' +
                    ", recommendName='" + recommendName + '\'' +
                    ", contentForm=" + contentForm +
                    ", contentType=" + contentType +
                    ", displayEffect=" + displayEffect +
                    ", effectiveType=" + effectiveType +
                    ", materialList=" + materialList +
                    ", closeStrategy=" + closeStrategy +
                    ", countdownSec=" + countdownSec +
                    ", countdownAction=" + countdownAction +
                    ", backgroundType=" + backgroundType +
                    ", height=" + height +
                    ", width=" + width +
                    ", triggerRule=" + triggerRule +
                    ", triggerScene=" + triggerScene +
                    '}';
        }
    }

    /**
     * One content item: background, title, title color and description, an optional button list,
     * and access fields with the same names as those on Button.
     */
    public static class Material implements Serializable {

        private String    backgroundUrl;
        private String    title;
        /**
         * Kept as text; nothing in this class parses or checks the color format.
         */
        private String    titleColor;
        private String    desc;
        private List<Button> buttonList;
        /**
         * A raw code like the one on Button; its values are not defined here.
         */
        private Integer   accessType;
        private String    categoryCode;
        private String    accessUrl;
        private String    miniAppId;
        private String    commodityCode;
        private String    absolutePath;
        /**
         * Primitive and initialised to true, so a Material created with new starts with the flag
         * set, and the flag can never be null.
         */
        private boolean   isAtopNotification = true; // atop通知是否已经消费

        /**
         * Bean-style boolean accessors for a property named atopNotification.
         */
        public boolean isAtopNotification() {
            return isAtopNotification;
        }

        public void setAtopNotification(boolean atopNotification) {
            isAtopNotification = atopNotification;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * May be null or empty; callers must handle both cases.
         */
        public List<Button> getButtonList() {
            return buttonList;
        }

        public void setButtonList(List<Button> buttonList) {
            this.buttonList = buttonList;
        }

        public Integer getAccessType() {
            return accessType;
        }

        public void setAccessType(Integer accessType) {
            this.accessType = accessType;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public String getAccessUrl() {
            return accessUrl;
        }

        public void setAccessUrl(String accessUrl) {
            this.accessUrl = accessUrl;
        }

        public String getMiniAppId() {
            return miniAppId;
        }

        public void setMiniAppId(String miniAppId) {
            this.miniAppId = miniAppId;
        }

        public String getCommodityCode() {
            return commodityCode;
        }

        public void setCommodityCode(String commodityCode) {
            this.commodityCode = commodityCode;
        }

        public String getAbsolutePath() {
            return absolutePath;
        }

        public void setAbsolutePath(String absolutePath) {
            this.absolutePath = absolutePath;
        }

        @Override
        public String toString() {
            return "Material{" +
                    "backgroundUrl='" + backgroundUrl + '\'' +
                    ", title='" + title + '\'' +
                    ", titleColor='" + titleColor + '\'' +
                    ", desc='" + desc + '\'' +
                    ", buttonList=" + buttonList +
                    ", accessType=" + accessType +
                    ", categoryCode='" + categoryCode + '\'' +
                    ", accessUrl='" + accessUrl + '\'' +
                    ", miniAppId='" + miniAppId + '\'' +
                    ", commodityCode='" + commodityCode + '\'' +
                    '}';
        }
    }

    /**
     * One button inside a Material, with its own label, colors, action code and access fields.
     */
    public static class Button implements Serializable {

        /**
         * Stored only; nothing in this class orders a button list by sort.
         */
        private Integer sort;
        private String  label;
        private String  fontColor;
        private String  bgColor;
        /**
         * Boxed codes; null means the value was absent.
         */
        private Integer action;
        private Integer accessType;
        private String  categoryCode;
        /**
         * Independent of the enclosing Material's accessUrl; both may be set at once.
         */
        private String  accessUrl;
        private String  miniAppId;
        private String  commodityCode;

        public Integer getSort() {
            return sort;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public Integer getAction() {
            return action;
        }

        public void setAction(Integer action) {
            this.action = action;
        }

        public Integer getAccessType() {
            return accessType;
        }

        public void setAccessType(Integer accessType) {
            this.accessType = accessType;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public String getAccessUrl() {
            return accessUrl;
        }

        public void setAccessUrl(String accessUrl) {
            this.accessUrl = accessUrl;
        }

        public String getMiniAppId() {
            return miniAppId;
        }

        public void setMiniAppId(String miniAppId) {
            this.miniAppId = miniAppId;
        }

        public String getCommodityCode() {
            return commodityCode;
        }

        public void setCommodityCode(String commodityCode) {
            this.commodityCode = commodityCode;
        }

        @Override
        public String toString() {
            return "Button{" +
                    "sort=" + sort +
                    ", label='" + label + '\'' +
                    ", fontColor='" + fontColor + '\'' +
                    ", bgColor='" + bgColor + '\'' +
                    ", action=" + action +
                    ", accessType=" + accessType +
                    ", categoryCode='" + categoryCode + '\'' +
                    ", accessUrl='" + accessUrl + '\'' +
                    ", miniAppId='" + miniAppId + '\'' +
                    ", commodityCode='" + commodityCode + '\'' +
                    '}';
        }
    }

    /**
     * Target reference: a full link and, separately, an app id plus a page path. Nothing here
     * keeps fullLink consistent with the other two fields.
     */
    public static class TargetMiniAppInfo implements Serializable {
        private String fullLink;
        private String appId;
        private String pagePath;

        public String getFullLink() {
            return fullLink;
        }

        public void setFullLink(String fullLink) {
            this.fullLink = fullLink;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPagePath() {
            return pagePath;
        }

        /**
         * Stores the path as given, with no format check and no prefix added.
         */
        public void setPagePath(String pagePath) {
            this.pagePath = pagePath;
        }

        @Override
        public String toString() {
            return "TargetMiniAppInfo{" +
                    "fullLink='" + fullLink + '\'' +
                    ", appId='" + appId + '\'' +
                    ", pagePath='" + pagePath + '\'' +
                    '}';
        }
    }
}
