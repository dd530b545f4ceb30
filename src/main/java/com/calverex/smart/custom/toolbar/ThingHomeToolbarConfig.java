/*
 * Holds the toolbar menu settings, which can't be changed once built and are created only through
 * the nested Builder because the constructor is private. The Builder gathers values and build
 * copies them into a new config, so later Builder calls leave configs already built unchanged.
 */
package com.calverex.smart.custom.toolbar;

public class ThingHomeToolbarConfig {

    private ThingHomeToolbar.OnMenuClickCallback mOnMenuClickListener;

    private boolean showFamilyManageOnly;

    private int menuLayoutId;

    public boolean showFamilyManageOnly() {
        return showFamilyManageOnly;
    }

    public ThingHomeToolbar.OnMenuClickCallback getMenuClickCallback() {
        return mOnMenuClickListener;
    }

    public int getMenuLayoutId() {
        return menuLayoutId;
    }

    private ThingHomeToolbarConfig() {

    }

    public static class Builder {

        private ThingHomeToolbar.OnMenuClickCallback mOnMenuClickListener;

        private boolean showFamilyManageOnly;

        private int mMenuLayoutId;

        /**
         * Once set, the flag can't be cleared; a Builder that never calls this builds a config
         * with false.
         */
        public Builder showFamilyOnly() {
            this.showFamilyManageOnly = true;

            return this;
        }

        public Builder menuLayoutId(int menuLayoutId) {
            this.mMenuLayoutId =  menuLayoutId;
            return this;
        }

        public Builder onMenuClickCallback(ThingHomeToolbar.OnMenuClickCallback onMenuClickListener) {
            this.mOnMenuClickListener = onMenuClickListener;

            return this;
        }

        /**
         * Values never set keep their defaults: a null callback, a false flag and a layout id of
         * 0. Each call returns a new object, so one Builder can produce several configs.
         */
        public ThingHomeToolbarConfig build() {
            ThingHomeToolbarConfig config = new ThingHomeToolbarConfig();

            config.mOnMenuClickListener = mOnMenuClickListener;

            config.showFamilyManageOnly = showFamilyManageOnly;

            config.menuLayoutId = mMenuLayoutId;

            return config;
        }
    }
}
