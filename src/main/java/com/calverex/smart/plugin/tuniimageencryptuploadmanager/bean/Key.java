/*
 * Carries a tckey with a typed Skill and no conversion step, unlike InitProfileBean, whose
 * getSkill parses raw input. Here maxFs is a String and there are no screen configs. Both classes
 * print their contents through toString.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.ArrayList;

public class Key {
    private String tckey;
    /**
     * Set directly with no parsing; a null skill prints as "null" in toString.
     */
    private Skill skill;

    public String getTckey() {
        return tckey;
    }

    public void setTckey(String tckey) {
        this.tckey = tckey;
    }

    public Skill getSkill() {
        return skill;
    }

    public void setSkill(Skill skill) {
        this.skill = skill;
    }

    @Override
    public String toString() {
        return "Key{" +
                "tckey='" + tckey + '\'' +
                ", skill=" + skill +
                '}';
    }

    /**
     * Getter and setter holder whose property names match InitProfileBean.Skill, apart from the
     * type of maxFs and the missing screenConfigs.
     */
    public static class Skill {
        private String sdkVer;
        private String resolution;
        /**
         * A String here, whereas InitProfileBean.Skill keeps maxFs as Object, so copying between
         * the two needs a conversion.
         */
        private String maxFs;
        /**
         * Defaults to 0 when unset.
         */
        private int maxFc;
        private String checksumAlg;
        private ArrayList<String> allowFormats;
        private int securityLevel;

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

        public String getMaxFs() {
            return maxFs;
        }

        public void setMaxFs(String maxFs) {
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

        /**
         * maxFc is printed inside single quotes like the string fields even though it is an int.
         * allowFormats prints through ArrayList's own toString, for example [jpg, png].
         */
        @Override
        public String toString() {
            return "Skill{" +
                    "sdkVer='" + sdkVer + '\'' +
                    ", resolution='" + resolution + '\'' +
                    ", maxFs='" + maxFs + '\'' +
                    ", maxFc='" + maxFc + '\'' +
                    ", checksumAlg='" + checksumAlg + '\'' +
                    ", allowFormats=" + allowFormats +
                    ", securityLevel=" + securityLevel +
                    '}';
        }
    }
}
