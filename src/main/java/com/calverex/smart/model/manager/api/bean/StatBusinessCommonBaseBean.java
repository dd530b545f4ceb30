/*
 * Plain data holder for a statistics record: string identifiers, an optional confidence score, an
 * error code and message, a nested record of four processing timestamps and a free-form extra map.
 * Every member is a getter or setter without validation, so each field reads as null until it is
 * set. The snake_case field names match the getter and setter names one to one.
 */
package com.calverex.smart.model.manager.api.bean;

import java.util.Map;

public class StatBusinessCommonBaseBean {
    private String trace_id;
    private String business_type;
    private String scene_type;
    private String feat_type;
    private String device_id;
    /**
     * Boxed Float, so a missing score (null) can be told apart from a score of zero.
     */
    private Float confidence_score;
    /**
     * Nested holder that stays null until set, so code reading the timestamps must check it first.
     */
    private ProcessInfoBean process_info;
    /**
     * Boxed, so a missing error code can be told apart from code 0.
     */
    private Integer error_code;
    private String error_msg;
    /**
     * Values are typed Object, so readers must cast each entry themselves; the setter stores the
     * given map reference without copying it.
     */
    private Map<String, Object> biz_extra_info;

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getScene_type() {
        return scene_type;
    }

    public void setScene_type(String scene_type) {
        this.scene_type = scene_type;
    }

    public String getFeat_type() {
        return feat_type;
    }

    public void setFeat_type(String feat_type) {
        this.feat_type = feat_type;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public Float getConfidence_score() {
        return confidence_score;
    }

    public void setConfidence_score(Float confidence_score) {
        this.confidence_score = confidence_score;
    }

    public ProcessInfoBean getProcess_info() {
        return process_info;
    }

    public void setProcess_info(ProcessInfoBean process_info) {
        this.process_info = process_info;
    }

    public Integer getError_code() {
        return error_code;
    }

    public void setError_code(Integer error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public Map<String, Object> getBiz_extra_info() {
        // Returns the stored map itself, so changes made through it also change this bean.
        return biz_extra_info;
    }

    public void setBiz_extra_info(Map<String, Object> biz_extra_info) {
        this.biz_extra_info = biz_extra_info;
    }

    /**
     * Static nested class, so it can be created without an enclosing StatBusinessCommonBaseBean
     * instance.
     */
    public static class ProcessInfoBean {

        /**
         * All four timestamps are Integer, so each is null until set and holds only values within
         * the 32-bit int range.
         */
        private Integer before_process_start_ts;
        private Integer before_process_end_ts;
        private Integer after_process_start_ts;
        private Integer after_process_end_ts;

        public Integer getBefore_process_start_ts() {
            return before_process_start_ts;
        }

        public void setBefore_process_start_ts(Integer before_process_start_ts) {
            this.before_process_start_ts = before_process_start_ts;
        }

        public Integer getBefore_process_end_ts() {
            return before_process_end_ts;
        }

        public void setBefore_process_end_ts(Integer before_process_end_ts) {
            this.before_process_end_ts = before_process_end_ts;
        }

        public Integer getAfter_process_start_ts() {
            return after_process_start_ts;
        }

        public void setAfter_process_start_ts(Integer after_process_start_ts) {
            this.after_process_start_ts = after_process_start_ts;
        }

        public Integer getAfter_process_end_ts() {
            return after_process_end_ts;
        }

        public void setAfter_process_end_ts(Integer after_process_end_ts) {
            this.after_process_end_ts = after_process_end_ts;
        }
    }
}
