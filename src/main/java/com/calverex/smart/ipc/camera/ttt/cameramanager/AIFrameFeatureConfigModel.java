/*
 * Plain data holder for the smart image quality settings: a Scope of four boolean flags, a Feature
 * of three integer statuses, an export flag, and device and trace ids. It does no serialization
 * beyond toString. AIFrameFeatureCacheModel.toFrameJson reads it, overwrites its two ids from the
 * outer model, and may reset lightModelStatus. Both nested classes start at false or 0 until a
 * setter changes them.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

public class AIFrameFeatureConfigModel {
    private String business_type = "IPC";
    private String feat_type = "smart_image_quality";
    private String scene_type = "smart_image_quality";
    /**
     * When null, toFrameJson leaves the "scope" key out entirely rather than writing four false
     * flags.
     */
    private Scope scope;
    /**
     * When null, the "feature" key is left out of the JSON in the same way.
     */
    private Feature feature;
    private boolean exportEnabled;
    /**
     * Any value set here is replaced by the outer model's devId and trace_id whenever
     * AIFrameFeatureCacheModel.toJson runs.
     */
    private String devid_id;
    private String trace_id;

    public String getTarce_id() {
        return trace_id;
    }

    public void setTarce_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getDevid_id() {
        return devid_id;
    }

    public void setDevid_id(String devid_id) {
        this.devid_id = devid_id;
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    public boolean isExportEnabled() {
        return exportEnabled;
    }

    public void setExportEnabled(boolean exportEnabled) {
        this.exportEnabled = exportEnabled;
    }

    /**
     * The flags' names match the JSON keys written by toFrameJson and the keys of
     * SmartImageQualityScene.
     */
    public static class Scope{
        private boolean inPreview;
        private boolean inMessage;
        private boolean inPlayback;
        private boolean inCloudData;
        @Override
        public String toString() {
            return "Scope{" +
                    "inPreview=" + inPreview +
                    ", inMessage=" + inMessage +
                    ", inPlayback=" + inPlayback +
                    ", inCloudData=" + inCloudData +
                    '}';
        }

        public boolean isInPreview() {
            return inPreview;
        }

        public void setInPreview(boolean inPreview) {
            this.inPreview = inPreview;
        }

        public boolean isInMessage() {
            return inMessage;
        }

        public void setInMessage(boolean inMessage) {
            this.inMessage = inMessage;
        }

        public boolean isInPlayback() {
            return inPlayback;
        }

        public void setInPlayback(boolean inPlayback) {
            this.inPlayback = inPlayback;
        }

        public boolean isInCloudData() {
            return inCloudData;
        }

        public void setInCloudData(boolean inCloudData) {
            this.inCloudData = inCloudData;
        }
    }

    /**
     * All statuses default to 0. toFrameJson treats srModelStatus and lightModelStatus both equal
     * to 1 as a clash and sets the light status to 0.
     */
    public static class Feature{
        private int srModelStatus;
        private int lightModelStatus;
        private int filterStatus;

        public int getSrModelStatus() {
            return srModelStatus;
        }

        public void setSrModelStatus(int srModelStatus) {
            this.srModelStatus = srModelStatus;
        }

        public int getLightModelStatus() {
            return lightModelStatus;
        }

        public void setLightModelStatus(int lightModelStatus) {
            this.lightModelStatus = lightModelStatus;
        }

        public int getFilterStatus() {
            return filterStatus;
        }

        public void setFilterStatus(int filterStatus) {
            this.filterStatus = filterStatus;
        }

        @Override
        public String toString() {
            return "Feature{" +
                    "srModelStatus=" + srModelStatus +
                    ", lightModelStatus=" + lightModelStatus +
                    ", filterStatus=" + filterStatus +
                    '}';
        }
    }

    /**
     * Nested objects are printed through their own toString, and a null one prints as "null". The
     * trace id is labelled tarce_id here.
     */
    @Override
    public String toString() {
        return "AIFrameFeatureConfigModel{" +
                "scope=" + scope +
                ", feature=" + feature +
                ", exportEnabled=" + exportEnabled +
                ", devid_id='" + devid_id + '\'' +
                ", tarce_id='" + trace_id + '\'' +
                '}';
    }
}
