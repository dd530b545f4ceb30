/*
 * Base of a chain of launch checks linked through next; each subclass decides in onCheck whether
 * to answer now or defer. Because setNext returns the check it was given, a.setNext(b).setNext(c)
 * builds the chain in order. A subclass passes a launch on through toNextCheck, and the last link,
 * which has no next, reports success. CheckBuilder is the shared, mutable bag of launch facts
 * handed unchanged down the chain, so any check can read what earlier ones set.
 */
package com.zenlanex.smart.gzlminiapp.core.check;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;

/**
 * One check of the entrance chain a mini-app launch passes; a check that has nothing to do
 * hands the launch to the next one.
 */
public abstract class BaseEntranceCheck {

    private BaseEntranceCheck next;

    public BaseEntranceCheck setNext(BaseEntranceCheck next) {
        this.next = next;
        // Returning next instead of this lets chained setNext calls append new links instead of
        // overwriting the first check's next.
        return next;
    }

    public abstract CheckAction onCheck(CheckBuilder builder, IGZLResultCallback<GZLCheckResult<Object>> callback);

    /** Passes the launch on; at the end of the chain the launch has passed every check. */
    protected CheckAction toNextCheck(CheckBuilder builder, IGZLResultCallback<GZLCheckResult<Object>> callback) {
        if (next != null) {
            return next.onCheck(builder, callback);
        }
        // With no callback the end of the chain is silent, but TO_NEXT is still returned.
        if (callback != null) {
            callback.callback(new GZLCheckResult<>(true, null));
        }
        return CheckAction.TO_NEXT;
    }

    /** What a check knows of the launch. */
    public static class CheckBuilder {
        public MiniApp miniApp;
        public String miniAppId;
        public String extraId;
        public String productId;
        public long timestamp;
        public String experienceCode;
        public MiniAppInfo previewMiniAppInfo;
        public String specificMiniAppVersion;

        public static CheckBuilder newBuilder(MiniApp miniApp) {
            CheckBuilder builder = new CheckBuilder();
            builder.miniApp = miniApp;
            // A null mini-app leaves the id and extra id null instead of failing, and the setters
            // below can fill in extraId afterwards.
            builder.miniAppId = miniApp == null ? null : miniApp.getMiniAppId();
            builder.extraId = miniApp == null ? null : miniApp.getExtraId();
            return builder;
        }

        public CheckBuilder setExtraId(String extraId) {
            this.extraId = extraId;
            return this;
        }

        public CheckBuilder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public CheckBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public CheckBuilder setExperienceCode(String experienceCode) {
            this.experienceCode = experienceCode;
            return this;
        }

        public CheckBuilder setPreviewMiniAppInfo(MiniAppInfo previewMiniAppInfo) {
            this.previewMiniAppInfo = previewMiniAppInfo;
            return this;
        }

        public CheckBuilder setSpecificMiniAppVersion(String specificMiniAppVersion) {
            this.specificMiniAppVersion = specificMiniAppVersion;
            return this;
        }
    }
}
