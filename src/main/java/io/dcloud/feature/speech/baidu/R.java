package io.dcloud.feature.speech.baidu;

public final class R {
private R() {}

public static final class drawable {
    public static int browser_voice_dialog_content_bg = 2131230964;
    public static int voice_dialog_voice_icon = 2131233372;
    public static int default_ptr_rotate = 2131231862;

    private drawable() {}
}

public static final class id {
    public static int voiceDialogRootView = 2131365900;
    public static int voiceToTextAnimationIV = 2131365902;
    public static int voiceToTextAnimationLayout = 2131365903;
    public static int voiceDialogTitle = 2131365901;
    public static int voiceDialogContent = 2131365899;

    private id() {}
}

public static final class layout {
    public static int speech_dialog = 2131559520;

    private layout() {}
}

public static final class string {
    public static int dcloud_feature_speech_baidu_msg_asset_check_done = 2131953353;
    public static int dcloud_feature_speech_baidu_msg_asset_file_loss = 2131953354;
    public static int dcloud_feature_speech_baidu_msg_asset_file_loss_fix = 2131953355;
    public static int dcloud_feature_speech_baidu_msg_res_check_done = 2131953364;
    public static int dcloud_feature_speech_baidu_msg_res_file_loss = 2131953365;
    public static int dcloud_feature_speech_baidu_msg_res_file_loss_fix = 2131953366;
    public static int dcloud_feature_speech_baidu_msg_file_path_check_done = 2131953356;
    public static int dcloud_feature_speech_baidu_msg_file_path_not_exist = 2131953357;
    public static int dcloud_feature_speech_baidu_msg_file_path_not_exist_fix = 2131953358;
    public static int dcloud_feature_speech_baidu_msg_listening_now = 2131953359;
    public static int dcloud_feature_speech_baidu_msg_param_error_format = 2131953361;
    public static int dcloud_feature_speech_baidu_msg_param_error_format_fix = 2131953362;
    public static int dcloud_feature_speech_baidu_msg_param_error_format_fix_two = 2131953363;
    public static int dcloud_feature_speech_baidu_error_appkey_message_format = 2131953344;
    public static int dcloud_feature_speech_baidu_error_appkey_not_match = 2131953345;
    public static int dcloud_feature_speech_baidu_error_no_audio_voice_assistant_get = 2131953346;
    public static int dcloud_feature_speech_baidu_error_no_network = 2131953347;
    public static int dcloud_feature_speech_baidu_fixmessage_check_appid_appkey_again = 2131953352;
    public static int dcloud_feature_speech_baidu_exception_distinguish = 2131953348;
    public static int dcloud_feature_speech_baidu_exception_distinguish_engine_idle = 2131953349;
    public static int dcloud_feature_speech_baidu_exception_not_call_release = 2131953351;
    public static int dcloud_feature_speech_baidu_exception_long_voice_distinguish_done = 2131953350;
    public static int dcloud_feature_speech_baidu_sb_text_check_again = 2131953367;
    public static int dcloud_feature_speech_baidu_sb_text_error = 2131953368;
    public static int dcloud_feature_speech_baidu_sb_text_fix_method = 2131953369;
    public static int dcloud_feature_speech_baidu_sb_text_no_error_report = 2131953370;
    public static int dcloud_feature_speech_baidu_sb_text_success_no_error = 2131953371;
    public static int dcloud_feature_speech_baidu_text_check_android_so = 2131953378;
    public static int dcloud_feature_speech_baidu_text_check_android_permission = 2131953377;
    public static int dcloud_feature_speech_baidu_text_copy_permission_from_manifest = 2131953381;
    public static int dcloud_feature_speech_baidu_text_loss_permission = 2131953387;
    public static int dcloud_feature_speech_baidu_text_recognition = 2131953388;
    public static int dcloud_feature_speech_baidu_text_check_appid_appkey = 2131953379;
    public static int dcloud_feature_speech_baidu_text_appid_empty = 2131953373;
    public static int dcloud_feature_speech_baidu_text_appid_fill = 2131953374;
    public static int dcloud_feature_speech_baidu_text_appkey_empty = 2131953375;
    public static int dcloud_feature_speech_baidu_text_appkey_fill = 2131953376;
    public static int dcloud_feature_speech_baidu_text_secretkey_empty = 2131953389;
    public static int dcloud_feature_speech_baidu_text_secretkey_fill = 2131953390;
    public static int dcloud_feature_speech_baidu_text_check_package_name = 2131953380;
    public static int dcloud_feature_speech_baidu_text_jni_error_msg_one = 2131953383;
    public static int dcloud_feature_speech_baidu_text_jni_fix_message = 2131953386;
    public static int dcloud_feature_speech_baidu_text_jni_error_msg_two = 2131953385;
    public static int dcloud_feature_speech_baidu_text_jni_error_msg_three = 2131953384;
    public static int dcloud_feature_speech_baidu_text_vertify_offline_bsg = 2131953391;
    public static int dcloud_feature_speech_baidu_text_vertify_out_audio = 2131953392;
    public static int dcloud_feature_speech_baidu_sdk_fix_message_step = 2131953372;
    public static int dcloud_feature_speech_baidu_text_jni_dir = 2131953382;

    private string() {}
}
}
