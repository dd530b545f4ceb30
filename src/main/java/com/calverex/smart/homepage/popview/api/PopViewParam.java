/*
 * Holds the settings for one pop-up view: the IPopView to show, its priority, a uid tag, whether
 * it should be prepared for display when queued, and whether it may show alone instead of queuing
 * among views of equal priority. Instances are made only through Builder, whose defaults fill any
 * field not set, and every field can still be changed through setters afterwards. The priority
 * constants grow by a factor of sixteen at each step from OTHER_PRIORITY up to SYYSTEM_PRIORITY,
 * so a larger value ranks higher. The showing flag is not set by the builder and starts false.
 */
package com.calverex.smart.homepage.popview.api;

import com.calverex.smart.home.IPopView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * popView 弹框属性
 */
@Deprecated
public class PopViewParam {

    /**
     * 未知类别
     */
    public static final int OTHER_PRIORITY = 0x00000010;

    /**
     * 广告类别
     */
    public static final int AD_PRIORITY = 0x00000100;

    /**
     * 业务类别
     */
    public static final int BUSSNISS_PRIORITY = 0x00001000;

    /**
     * 应用启动欢迎页
     */
    public static final int GUIDE_PRIORITY = 0x00010000;

    /**
     * 紧急类别
     */
    public static final int ALERT_PRIORITY = 0x00100000;

    /**
     * app系统级别弹框 升级等
     */
    public static final int APP_PRIORITY = 0x01000000;

    /**
     * 系统级别弹框 异地登录等
     */
    public static final int SYYSTEM_PRIORITY = 0x10000000;


    /**
     * Source retention means the compiler discards this annotation, so it has no effect at run
     * time; it also declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PopViewLevel {
    }

    private IPopView popView;

    /**
     * 设置弹框优先级,数值越高,优先级越高
     */
    private int priority;

    /**
     * 是否已经在显示
     */
    private boolean isShowing;

    /**
     * 是否需要准备展示,如果为false,则在加入队列的时候就不准备展示<br/>
     */
    private boolean prepareShow;

    /**
     * popView 标记,用于beforeShow()中精确过滤一些弹框
     */
    private String uid;

    /**
     * 优先级相同的情况下,是否允许唯一显示,即不排队
     */
    private boolean isCrowdOutOtherView;

    /**
     * 构建者
     */
    private PopViewParam(Builder builder) {
        // Copies the builder's values; isShowing is not among them, so it starts false until
        // setShowing(true) is called.
        popView = builder.popView;
        priority = builder.priority;
        prepareShow = builder.prepareShow;
        uid = builder.uid;
        isCrowdOutOtherView = builder.isCrowdOutOtherView;
    }

    public IPopView getPopView() {
        return popView;
    }

    public void setPopView(IPopView iPopView) {
        this.popView = iPopView;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public boolean isPrepareShow() {
        return prepareShow;
    }

    public void setPrepareShow(boolean prepareShow) {
        this.prepareShow = prepareShow;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setCrowdOutOtherView(boolean isCrowdOutOtherView) {
        this.isCrowdOutOtherView = isCrowdOutOtherView;
    }

    public boolean isCrowdOutOtherView() {
        return isCrowdOutOtherView;
    }

    /**
     * PopView 弹框属性构造类
     */
    public static class Builder {

        /**
         * Stays null if dialog() is never called; build() does not check it.
         */
        private IPopView popView;

        /**
         * Defaults to 0, which is below even OTHER_PRIORITY.
         */
        private int priority;

        private boolean prepareShow = true;

        /**
         * Evaluated when the Builder is created, not at build(); two builders created in the same
         * millisecond get the same uid unless uid() overrides it.
         */
        private String uid = String.valueOf(System.currentTimeMillis());

        private boolean isCrowdOutOtherView = false;

        public Builder dialog(IPopView iPopView) {
            popView = iPopView;
            return this;
        }

        /**
         * 设置弹框优先级,数值越高,优先级越高
         */
        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * 是否需要准备展示,如果为false,则在加入队列的时候就不准备展示<br/>
         */
        public Builder prepareShow(boolean prepareShow) {
            this.prepareShow = prepareShow;
            return this;
        }


        public Builder crowdOutOtherView(boolean isCrowdOutOtherView) {
            this.isCrowdOutOtherView = isCrowdOutOtherView;
            return this;
        }


        /**
         * popView 标记,用于beforeShow()中精确过滤一些弹框
         */
        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }


        /**
         * Each call returns a new instance from the builder's current values, so one builder can
         * produce several params.
         */
        public PopViewParam build() {
            return new PopViewParam(this);
        }

    }

}
