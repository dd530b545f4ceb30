/*
 * Holds a tckey and a skill description that may arrive in several shapes. The skill field accepts
 * any object. On first read, getSkill converts a JSON string, or any other object, into a Skill
 * with fastjson and caches the result back into the field, so later reads return the same
 * instance. toString calls getSkill, so printing the bean can itself trigger that conversion.
 * Skill nests ScreenConfigs, which holds optional front and back ScreenConfig entries.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.ArrayList;

public class InitProfileBean {

    private String tckey;
    /**
     * Holds a Skill, a JSON String, or any other object fastjson can serialize; getSkill
     * normalizes it on read.
     */
    private Object skill;

    public String getTckey() {
        return tckey;
    }

    public void setTckey(String tckey) {
        this.tckey = tckey;
    }

    /**
     * Returns null when skill is null or when parsing throws JSONException. On failure the raw
     * value stays in the field, so every later call tries to parse it again.
     */
    public Skill getSkill() {
        if (skill == null) {
            return null;
        }

        if (skill instanceof Skill) {
            return (Skill) skill;
        }

        Skill skillOrigin = null;

        try {
            if (skill instanceof String) {
                skillOrigin = JSON.parseObject((String) skill, Skill.class);
            } else {
                // Any non-string object is first serialized to JSON text and then parsed, so its
                // properties reach Skill by name.
                skillOrigin = JSON.parseObject(JSON.toJSONString(skill), Skill.class);
            }

            // Caching replaces the raw value, so a given string is parsed only once.
            skill = skillOrigin;

            return skillOrigin;

        } catch (JSONException e) {
            //Ignore
        }

        return null;
    }

    public void setSkill(Object skill) {
        this.skill = skill;
    }

    @Override
    public String toString() {
        return "InitProfileBean{" +
                "tckey='" + tckey + '\'' +
                ", skill=" + getSkill() +
                '}';
    }

    /**
     * Counterpart of Key.Skill with maxFs typed as Object, so it keeps whatever JSON type arrives,
     * and with added screenConfigs.
     */
    public static class Skill {
        private String sdkVer;
        private String resolution;
        private Object maxFs;
        /**
         * Primitive fields such as maxFc and securityLevel read 0 when the JSON omits them.
         */
        private int maxFc;
        private String checksumAlg;
        private ArrayList<String> allowFormats;
        private int securityLevel;

        private ScreenConfigs screenConfigs;

        public String getSdkVer() {
            return sdkVer;
        }

        public void setSdkVer(String sdkVer) {
            this.sdkVer = sdkVer;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public Object getMaxFs() {
            return maxFs;
        }

        public void setMaxFs(Object maxFs) {
            this.maxFs = maxFs;
        }

        public int getMaxFc() {
            return maxFc;
        }

        public void setMaxFc(int maxFc) {
            this.maxFc = maxFc;
        }

        public String getChecksumAlg() {
            return checksumAlg;
        }

        public void setChecksumAlg(String checksumAlg) {
            this.checksumAlg = checksumAlg;
        }

        public ArrayList<String> getAllowFormats() {
            return allowFormats;
        }

        public void setAllowFormats(ArrayList<String> allowFormats) {
            this.allowFormats = allowFormats;
        }

        public int getSecurityLevel() {
            return securityLevel;
        }

        public void setSecurityLevel(int securityLevel) {
            this.securityLevel = securityLevel;
        }

        public ScreenConfigs getScreenConfigs() {
            return screenConfigs;
        }

        public void setScreenConfigs(ScreenConfigs screenConfigs) {
            this.screenConfigs = screenConfigs;
        }
    }

    /**
     * Front and back screen settings; either one is null when the JSON omits it.
     */
    public static class ScreenConfigs{
        private ScreenConfig front;
        private ScreenConfig back;

        public ScreenConfig getFront() {
            return front;
        }

        public void setFront(ScreenConfig front) {
            this.front = front;
        }

        public ScreenConfig getBack() {
            return back;
        }

        public void setBack(ScreenConfig back) {
            this.back = back;
        }
    }

    public static class ScreenConfig{
        private String shape;
        private String resolution;
        /**
         * Primitive, so a missing rotation reads as 0 and cannot be told apart from an explicit 0.
         */
        private int rotation;

        public String getShape() {
            return shape;
        }

        public void setShape(String shape) {
            this.shape = shape;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public int getRotation() {
            return rotation;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }
    }
}
