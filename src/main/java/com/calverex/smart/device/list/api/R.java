package com.calverex.smart.device.list.api;

/**
 * 资源管理类，用于管理和访问应用中的各种资源。
 * Resource management class, used to manage and access various resources in the application.
 * 
 * 此类作为资源的中心点，包含了本模块资源的引用，使得资源的调用更加方便和集中。
 * This class serves as a central point for resources, containing references to this module's resources, making resource invocation more convenient and centralized.
 */
public final class R {
    private R() {}

    /**
     * bool 类用于管理应用中的布尔资源。
     * The bool class is used to manage boolean resources in the application.
     */
    public static final class bool {
        /**
         * 标识是否支持低功耗蓝牙的资源 ID。
         * The resource ID identifying whether Bluetooth Low Energy (BLE) is supported.
         */
        public static int is_need_ble_support = 2131034168;

        /**
         * 标识是否支持蓝牙 Mesh 的资源 ID。
         * The resource ID identifying whether Bluetooth Mesh is supported.
         */
        public static int is_need_blemesh_support = 2131034169;

        /**
         * 标识是否为应用的调试模式的资源 ID。
         * The resource ID identifying whether the app is in debug mode.
         */
        public static int is_app_debug = 2131034149;

        /**
         * 标识是否开启 DIY 家庭的资源 ID。
         * The resource ID identifying whether the DIY home is enabled.
         */
        public static int open_diyHome = 2131034210;

        private bool() {}
    }

    /**
     * drawable 类用于管理应用中的可绘制资源。
     * The drawable class is used to manage drawable resources in the application.
     */
    public static final class drawable {
        /**
         * 动画资源：十字形家庭切换动画。
         * Animation resource: Cross home switch animation.
         */
        public static int ics_home_switch_animation_cross = 2131232317;

        /**
         * 动画资源：加载中家庭切换动画。
         * Animation resource: Loading home switch animation.
         */
        public static int ics_home_switch_animation_loading = 2131232318;

        private drawable() {}
    }
}
