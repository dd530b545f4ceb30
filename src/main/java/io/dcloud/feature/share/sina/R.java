package io.dcloud.feature.share.sina;

public final class R {
private R() {}

public static final class drawable {
    public static int weibosdk_empty_failed = 2131233394;
    public static int weibosdk_common_shadow_top = 2131233393;
    public static int retry_btn_default = 2131232820;
    public static int retry_btn_press = 2131232821;
    public static int retry_btn_selector = 2131232822;

    private drawable() {}
}

public static final class string {
    public static int dcloud_feature_share_sina_plugin_name = 2131953334;
    public static int dcloud_feature_share_sina_plugin_des = 2131953333;
    public static int dcloud_feature_share_sina_error_web_image_morethan_128KB = 2131953331;
    public static int dcloud_feature_share_sina_error_web_image_multi = 2131953332;
    public static int dcloud_feature_share_sina_web_title = 2131953336;
    public static int dcloud_feature_share_sina_type_param_error = 2131953335;
    public static int dcloud_feature_share_sina_x86_not_support = 2131953337;

    private string() {}
}
}
