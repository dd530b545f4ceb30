package com.calverex.smart.ipc.camera.ui;

public final class R {

  public static final class drawable {
    private drawable() {}

    public static int camera_storage_switch_calender_arrow_right_white=0x7f08033b;

    public static int camera_storage_time_scale_bg=0x7f08033c;

    public static int camera_storage_tv_calender_selector=0x7f08033d;

    public static int camera_storage_tv_play_speed_background_selector=0x7f08033e;

    public static int camera_storage_tv_timer_scale_default_selector=0x7f08033f;

    public static int camera_storage_tv_timer_scale_selected_selector=0x7f080340;

    public static int camera_storage_tv_timer_scale_selector=0x7f080341;

    public static int camera_sty_progressbar=0x7f080342;

    public static int camera_success_tip=0x7f080343;

    public static int camera_switch_btn_bg_selector=0x7f080344;

    public static int camera_switch_track_off=0x7f080345;

    public static int camera_switch_track_on=0x7f080346;

    public static int camera_switch_track_selector=0x7f080347;

    public static int camera_switchbutton_bg=0x7f080348;

    public static int camera_tab_bg_white=0x7f080349;

    public static int camera_tab_item_bg=0x7f08034a;

    public static int camera_tab_item_select_bg=0x7f08034b;

    public static int camera_tab_setting=0x7f08034c;

    public static int camera_tab_speak_bg=0x7f08034d;

    public static int camera_talk=0x7f08034e;

    public static int camera_temperature=0x7f08034f;

    public static int camera_thing_list_selected=0x7f080350;

    public static int camera_timebar_bubble_bg=0x7f080351;

    public static int camera_timerange_load_more=0x7f080352;

    public static int camera_title_bar_bg=0x7f080353;

    public static int camera_toolbar_bg=0x7f080354;

    public static int camera_toolbar_left_arrow=0x7f080355;

    public static int camera_toolbar_right_arrow=0x7f080356;

    public static int camera_unlock=0x7f080357;

    public static int camera_unmute=0x7f080358;

    public static int camera_unmute_dark=0x7f080359;

    public static int camera_video_pause=0x7f08035a;

    public static int camera_video_play=0x7f08035b;

    public static int camera_video_player_progress_thumb=0x7f08035c;

    public static int camera_video_player_progressbar=0x7f08035d;

    public static int camera_video_player_stop=0x7f08035e;

    public static int camera_video_trial_activate_btn_bg=0x7f08035f;

    public static int camera_video_trial_banner_bg=0x7f080360;

    public static int camera_voice_type_bg=0x7f080361;

    public static int camera_waiting=0x7f080362;

    public static int camera_waiting_1=0x7f080363;

    public static int camera_waiting_2=0x7f080364;

    public static int camera_waiting_3=0x7f080365;

    public static int camera_white_checkbox_text_color=0x7f080366;

    public static int camera_wifi_background_bg=0x7f080367;

    public static int camera_wifi_current=0x7f080368;

    public static int camera_wifi_signal_1=0x7f080369;

    public static int camera_wifi_signal_2=0x7f08036a;

    public static int camera_wifi_signal_3=0x7f08036b;

    public static int checkbox_default=0x7f080373;

    public static int checkbox_selected=0x7f080375;

    public static int close=0x7f08037e;

    public static int cloud_disk_btn_buy_bg=0x7f08037f;

    public static int cloud_disk_btn_unused=0x7f080380;

    public static int cloud_disk_btn_used=0x7f080381;

    public static int cloud_disk_expired=0x7f080382;

    public static int cloud_disk_service_close=0x7f080383;

    public static int default_voice_icon=0x7f080477;

    public static int gesture_done=0x7f080541;

    public static int gesture_fist=0x7f080542;

    public static int gesture_five=0x7f080543;

    public static int gesture_great=0x7f080544;

    public static int gesture_heart=0x7f080545;

    public static int gesture_ok=0x7f080546;

    public static int gesture_vic=0x7f080547;

    public static int girl_icon=0x7f080548;

    public static int group_adapter_empty_view_image=0x7f08054b;

    public static int guide_double_press=0x7f08054c;

    public static int guide_left_right=0x7f08054d;

    public static int guide_long_press=0x7f08054e;

    public static int home_black=0x7f080557;

    public static int ic_clarity_check=0x7f080577;

    public static int ic_lock_closed_gradient=0x7f0805a1;

    public static int ic_lock_opened=0x7f0805a2;

    public static int ic_lock_white=0x7f0805a3;

    public static int ic_multi_lock_arrow_left_bright=0x7f0805bb;

    public static int ic_multi_lock_arrow_left_dim=0x7f0805bc;

    public static int ic_multi_lock_arrow_right_bright=0x7f0805bd;

    public static int ic_multi_lock_arrow_right_dim=0x7f0805be;

    public static int ic_one_click_privacy_shielding_arrow_right=0x7f0805c1;

    public static int ic_one_click_privacy_shielding_close=0x7f0805c2;

    public static int ic_one_click_privacy_shielding_open=0x7f0805c3;

    public static int ic_ptz_zoom_in=0x7f0805d0;

    public static int ic_ptz_zoom_out=0x7f0805d1;

    public static int ic_quick_reply_close=0x7f0805d2;

    public static int ic_quick_reply_send=0x7f0805d3;

    public static int ic_quick_reply_send_new=0x7f0805d4;

    public static int ic_right_tools_collapse=0x7f0805d6;

    public static int ic_right_tools_more=0x7f0805d7;

    public static int icon_camera_cloud_entrance_dark=0x7f0805f7;

    public static int icon_camera_cloud_entrance_white=0x7f0805f8;

    public static int icon_camera_delete=0x7f0805f9;

    public static int icon_camera_download=0x7f0805fa;

    public static int icon_camera_share=0x7f0805fb;

    public static int icon_free=0x7f080607;

    public static int icon_hot=0x7f08060c;

    public static int icon_new=0x7f080617;

    public static int ipc_msg_ai_tag_all=0x7f08064a;

    public static int ipc_msg_ai_tag_more=0x7f08064b;

    public static int ipc_msg_bird_ai_icon=0x7f08064c;

    public static int ipc_msg_mjepg_delete=0x7f08064d;

    public static int ipc_msg_mjepg_download=0x7f08064e;

    public static int ipc_msg_mjepg_icon=0x7f08064f;

    public static int ipc_msg_mjepg_share=0x7f080650;

    public static int ipc_multi_preview_guide_order=0x7f080651;

    public static int ipc_new_call_blur_select=0x7f080652;

    public static int ipc_new_call_blur_select_unable=0x7f080653;

    public static int ipc_new_call_blur_unselect=0x7f080654;

    public static int ipc_new_call_blur_unselect_unable=0x7f080655;

    public static int ipc_new_call_optimization_close=0x7f080656;

    public static int ipc_new_call_optimization_open=0x7f080657;

    public static int ipc_new_call_pose=0x7f080658;

    public static int ipc_new_call_pose_close=0x7f080659;

    public static int ipc_new_call_quickly_replay=0x7f08065b;

    public static int ipc_new_call_singletalk=0x7f08065c;

    public static int ipc_ptz_guide_gesture_lr=0x7f08065d;

    public static int ipc_ptz_guide_gesture_ud=0x7f08065e;

    public static int ipc_recommend_goods=0x7f08065f;

    public static int ipc_smart_image_quality_disable=0x7f080660;

    public static int ipc_smart_image_quality_enable=0x7f080661;

    public static int ipc_smart_image_quality_try_c=0x7f080662;

    public static int ipc_smart_image_quality_try_en=0x7f080663;

    public static int iv_default_icon=0x7f08066a;

    public static int list_pressed_holo_light=0x7f08066c;

    public static int local_album_err_tip=0x7f080674;

    public static int local_album_video_type_icon=0x7f080679;

    public static int login_clear=0x7f08067f;

    public static int login_password_off=0x7f080683;

    public static int login_password_on=0x7f080684;

    public static int login_toggle_drawable_selector=0x7f080689;

    public static int man_icon=0x7f08068c;

    public static int message_preview_selected_border=0x7f08069e;

    public static int more_horiz_black=0x7f0806e0;

    public static int multi_icon_close=0x7f0806f3;

    public static int multi_icon_full_screen=0x7f0806f4;

    public static int multi_icon_tip=0x7f0806f5;

    public static int multi_list_circle_bg=0x7f0806f6;

    public static int multi_list_fun_bg=0x7f0806f7;

    public static int multi_list_routes_item_bg=0x7f0806f8;

    public static int multi_list_title_bg=0x7f0806f9;

    public static int multi_list_title_status_green=0x7f0806fa;

    public static int multi_list_title_status_red=0x7f0806fb;

    public static int multi_pic_no_devices=0x7f0806fc;

    public static int multi_room_item_icon_checked=0x7f0806fd;

    public static int multi_rooms_list_bg=0x7f0806fe;

    public static int multi_title_icon_down=0x7f0806ff;

    public static int new_center_video_player_progress_big_thumb=0x7f080731;

    public static int new_center_video_player_progress_thumb=0x7f080732;

    public static int new_center_video_player_progressbar=0x7f080733;

    public static int new_center_video_player_progressbar_dragging=0x7f080734;

    public static int new_message_ai_class_type=0x7f080736;

    public static int new_message_arrow_up=0x7f080737;

    public static int new_message_arrow_up_black=0x7f080738;

    public static int new_message_center_detail=0x7f080739;

    public static int new_message_center_detail_black=0x7f08073a;

    public static int new_message_center_edit_black=0x7f08073b;

    public static int new_message_center_paly_next=0x7f08073c;

    public static int new_message_center_playback_speed_bg=0x7f08073d;

    public static int new_message_center_prev=0x7f08073e;

    public static int new_message_center_select=0x7f08073f;

    public static int nmc_audio_bg=0x7f080740;

    public static int nmc_audio_player_bg=0x7f080741;

    public static int nmc_bird=0x7f080742;

    public static int nmc_circle_bg=0x7f080743;

    public static int nmc_date_next=0x7f080744;

    public static int nmc_date_next_black=0x7f080745;

    public static int nmc_date_prev=0x7f080746;

    public static int nmc_date_prev_black=0x7f080747;

    public static int nmc_delete_all_selected_bg=0x7f080748;

    public static int nmc_delete_all_selected_bg_white=0x7f080749;

    public static int nmc_details_button_bg_dark=0x7f08074a;

    public static int nmc_details_button_bg_light=0x7f08074b;

    public static int nmc_dialog_bottom_rounded_bg=0x7f08074c;

    public static int nmc_edit_icon=0x7f08074d;

    public static int nmc_edit_icon_bright=0x7f08074e;

    public static int nmc_fold_arrow_bg_black=0x7f08074f;

    public static int nmc_fold_arrow_bg_white=0x7f080750;

    public static int nmc_fullscreen=0x7f080751;

    public static int nmc_gradient=0x7f080752;

    public static int nmc_message_classify_select=0x7f080753;

    public static int nmc_message_empty=0x7f080754;

    public static int nmc_message_empty_white=0x7f080755;

    public static int nmc_message_select_black=0x7f080756;

    public static int nmc_message_select_dark=0x7f080757;

    public static int nmc_message_select_light=0x7f080758;

    public static int nmc_notification_card_bg=0x7f080759;

    public static int nmc_oval_shape_bg=0x7f08075a;

    public static int nmc_oval_shape_bg_black=0x7f08075b;

    public static int nmc_preview_gradient=0x7f08075c;

    public static int nmc_preview_image_selected_border=0x7f08075d;

    public static int nmc_rectangle_shape_bg=0x7f08075e;

    public static int nmc_rectangle_shape_bg_black=0x7f08075f;

    public static int nmc_recycler_item_card_bg=0x7f080760;

    public static int nmc_select_circle_dark=0x7f080761;

    public static int nmc_select_circle_light=0x7f080762;

    public static int nmc_similarity_green_border=0x7f080763;

    public static int nmc_time_hint_bg=0x7f080764;

    public static int playback_bottom_sheet_bg=0x7f080802;

    public static int playback_quick_view_landscape_bg=0x7f080803;

    public static int playback_quick_view_portait_bg=0x7f080804;

    public static int progress_lock_ring=0x7f08080f;

    public static int robot_icon=0x7f08083a;

    public static int scan_light=0x7f080849;

    public static int screen_cam_accept_loading=0x7f08089b;

    public static int screen_cam_control_blur_select=0x7f08089c;

    public static int screen_cam_control_icon_mic=0x7f08089d;

    public static int screen_cam_control_icon_mic_no=0x7f08089e;

    public static int screen_cam_control_icon_speaker=0x7f08089f;

    public static int screen_cam_control_icon_speaker_no=0x7f0808a0;

    public static int screen_cam_control_mic_selector=0x7f0808a1;

    public static int screen_cam_control_optimization_selector=0x7f0808a2;

    public static int screen_cam_control_speaker_selector=0x7f0808a3;

    public static int screen_cam_icon_ptz_new=0x7f0808a4;

    public static int screen_cam_ptz_base=0x7f0808a5;

    public static int screen_cam_ptz_base_white=0x7f0808a6;

    public static int screen_cam_ptz_down=0x7f0808a7;

    public static int screen_cam_ptz_left=0x7f0808a8;

    public static int screen_cam_ptz_right=0x7f0808a9;

    public static int screen_cam_ptz_up=0x7f0808aa;

    public static int screen_cam_quickly_answer=0x7f0808ab;

    public static int screen_cam_quickly_answer_selector=0x7f0808ac;

    public static int screen_camera_auto=0x7f0808ad;

    public static int screen_camera_auto_cn=0x7f0808ae;

    public static int screen_camera_ds=0x7f0808af;

    public static int screen_camera_ds_cn=0x7f0808b0;

    public static int screen_camera_ffhd=0x7f0808b1;

    public static int screen_camera_ffhd_cn=0x7f0808b2;

    public static int screen_camera_fhd=0x7f0808b3;

    public static int screen_camera_fhd_cn=0x7f0808b4;

    public static int screen_camera_hd=0x7f0808b5;

    public static int screen_camera_hd_cn=0x7f0808b6;

    public static int screen_camera_panel_bg=0x7f0808b7;

    public static int screen_camera_sd=0x7f0808b8;

    public static int screen_camera_sd_cn=0x7f0808b9;

    public static int screen_camera_track=0x7f0808ba;

    public static int screen_camera_track_off=0x7f0808bb;

    public static int setting_ap_device_bg=0x7f0808c3;

    public static int suv_unlock_bg=0x7f080907;

    public static int suv_unlock_thumb_bg=0x7f080908;

    public static int thing_camera_processbar=0x7f08093e;

    public static int thing_group_selected=0x7f080971;

    public static int thing_group_un_select=0x7f080972;

    public static int thing_hb_back_icon=0x7f080974;

    public static int thing_hb_error=0x7f080976;

    public static int thing_hb_loading=0x7f080977;

    public static int thing_hb_next_icon=0x7f080978;

    public static int thing_hb_next_icon_dis=0x7f080979;

    public static int thing_hb_refresh_icon=0x7f08097a;

    public static int thing_hb_stop_icon=0x7f08097b;

    public static int thing_scrollbar_thumb=0x7f080987;

    public static int thing_toast_bg=0x7f08098a;

    public static int thing_toast_right=0x7f08098b;

    public static int thingsmart_back=0x7f0809b0;

    public static int thingsmart_back_white=0x7f0809b1;

    public static int thingsmart_selected=0x7f0809b2;

    public static int toolbar_menu_refresh=0x7f0809b7;

    public static int uncle_icon=0x7f080a37;

    public static int voice_avatar_boy=0x7f080a56;

    public static int voice_avatar_girl=0x7f080a57;

    public static int voice_avatar_none=0x7f080a58;

    public static int voice_avatar_none_dialog=0x7f080a59;

    public static int voice_avatar_robot=0x7f080a5a;

    public static int voice_avatar_uncle=0x7f080a5b;

    public static int women_icon=0x7f080a74;
  }

  public static final class id {

    public static int action_bar_layout=0x7f0a0044;

    public static int action_choice=0x7f0a004d;

    public static int action_dev_info=0x7f0a0056;

    public static int action_dev_network_check=0x7f0a0057;

    public static int action_dev_position=0x7f0a0058;

    public static int action_group_position=0x7f0a0067;

    public static int action_qrcode=0x7f0a007b;

    public static int action_save=0x7f0a0089;

    public static int action_set=0x7f0a008a;

    public static int action_setting=0x7f0a008b;

    public static int action_share=0x7f0a008c;

    public static int action_state=0x7f0a0093;

    public static int add=0x7f0a00ae;

    public static int add_device_Txt=0x7f0a00b0;

    public static int ai_all_tags_rv=0x7f0a00b8;

    public static int ai_select_cancel=0x7f0a00b9;

    public static int ai_select_confirm=0x7f0a00ba;

    public static int ai_tags_ll=0x7f0a00bb;

    public static int ai_tags_rv=0x7f0a00bc;

    public static int album_back=0x7f0a00c7;

    public static int album_delete=0x7f0a00ca;

    public static int album_download=0x7f0a00cb;

    public static int album_error_tip_ig=0x7f0a00cd;

    public static int album_list=0x7f0a00ce;

    public static int album_opera=0x7f0a00d1;

    public static int album_share=0x7f0a00d2;

    public static int album_subtitle=0x7f0a00d3;

    public static int album_title=0x7f0a00d4;

    public static int album_viewpager2=0x7f0a00d5;

    public static int area=0x7f0a00e9;

    public static int arrow_up_iv=0x7f0a00f1;

    public static int audio_bottom_bar=0x7f0a00f4;

    public static int audio_control_container=0x7f0a00f5;

    public static int audio_iv_media_controller=0x7f0a00f6;

    public static int audio_iv_media_controller_placeholder=0x7f0a00f7;

    public static int audio_iv_next=0x7f0a00f8;

    public static int audio_iv_prev=0x7f0a00f9;

    public static int audio_iv_share=0x7f0a00fa;

    public static int audio_player_container=0x7f0a00fb;

    public static int audio_player_controller=0x7f0a00fc;

    public static int audio_spectrum_view=0x7f0a00fd;

    public static int bevel=0x7f0a0116;

    public static int bind_door_lock=0x7f0a0119;

    public static int bird_recognition_fab=0x7f0a011a;

    public static int bottom=0x7f0a0121;

    public static int bottom_bar=0x7f0a0123;

    public static int bottom_container=0x7f0a0125;

    public static int bottom_rl=0x7f0a0129;

    public static int btn_add_ipc_gateway=0x7f0a0158;

    public static int btn_cancel=0x7f0a015c;

    public static int btn_cancel_low_power_tip=0x7f0a015d;

    public static int btn_cancel_pir=0x7f0a015e;

    public static int btn_confirm=0x7f0a0164;

    public static int btn_confirm_chime_runtime=0x7f0a0165;

    public static int btn_confirm_low_power_tip=0x7f0a0166;

    public static int btn_confirm_low_power_tip_ll=0x7f0a0167;

    public static int btn_do_match_ring=0x7f0a016d;

    public static int btn_left=0x7f0a0172;

    public static int btn_notification_accept=0x7f0a0179;

    public static int btn_notification_reject=0x7f0a017a;

    public static int btn_open_now=0x7f0a017b;

    public static int btn_purchase=0x7f0a017e;

    public static int btn_retry=0x7f0a0180;

    public static int btn_right=0x7f0a0181;

    public static int btn_video_trial_activate=0x7f0a018c;

    public static int btn_view_storage=0x7f0a018d;

    public static int butt=0x7f0a018e;

    public static int calendar_background_overlay=0x7f0a0194;

    public static int calendar_header=0x7f0a0195;

    public static int calendar_view=0x7f0a0196;

    public static int camera_ap_action=0x7f0a0197;

    public static int camera_ap_password_et=0x7f0a0198;

    public static int camera_bottom=0x7f0a0199;

    public static int camera_cloud_controller=0x7f0a019a;

    public static int camera_cloud_disk_capacity=0x7f0a019b;

    public static int camera_cloud_disk_opend=0x7f0a019c;

    public static int camera_cloud_disk_rv_devices=0x7f0a019d;

    public static int camera_cloud_disk_sb_device=0x7f0a019e;

    public static int camera_cloud_disk_storage_pv=0x7f0a019f;

    public static int camera_cloud_disk_tv_device_name=0x7f0a01a0;

    public static int camera_cloud_disk_txt_expired_data=0x7f0a01a1;

    public static int camera_cloud_disk_txt_expried_date=0x7f0a01a2;

    public static int camera_cloud_disk_txt_left_ch=0x7f0a01a3;

    public static int camera_cloud_disk_txt_order_check=0x7f0a01a4;

    public static int camera_cloud_disk_txt_renew=0x7f0a01a5;

    public static int camera_cloud_disk_txt_service_name=0x7f0a01a6;

    public static int camera_cloud_disk_txt_service_status=0x7f0a01a7;

    public static int camera_cloud_disk_unopend=0x7f0a01a8;

    public static int camera_cloud_entrance=0x7f0a01a9;

    public static int camera_cloud_more_motion=0x7f0a01aa;

    public static int camera_cloud_opera=0x7f0a01ab;

    public static int camera_cloud_over_warning=0x7f0a01ac;

    public static int camera_cloud_storage_content=0x7f0a01ad;

    public static int camera_cloud_storage_empty=0x7f0a01ae;

    public static int camera_cloud_storage_null=0x7f0a01af;

    public static int camera_decode_tv=0x7f0a01b0;

    public static int camera_divide=0x7f0a01b1;

    public static int camera_full_channel=0x7f0a01b2;

    public static int camera_full_clarity=0x7f0a01b3;

    public static int camera_full_mute=0x7f0a01b4;

    public static int camera_full_mute_rl=0x7f0a01b5;

    public static int camera_full_ptz=0x7f0a01b6;

    public static int camera_full_ptz_layout=0x7f0a01b7;

    public static int camera_full_record_btn=0x7f0a01b8;

    public static int camera_full_screen_ol=0x7f0a01b9;

    public static int camera_full_screen_too_bar=0x7f0a01ba;

    public static int camera_full_snapshot_btn=0x7f0a01bb;

    public static int camera_full_talk_btn=0x7f0a01bc;

    public static int camera_full_talk_rl=0x7f0a01bd;

    public static int camera_full_talking_btn=0x7f0a01be;

    public static int camera_image_rl=0x7f0a01bf;

    public static int camera_image_view=0x7f0a01c0;

    public static int camera_img_show_password=0x7f0a01c1;

    public static int camera_iv_fullscreen=0x7f0a01c2;

    public static int camera_iv_mute=0x7f0a01c3;

    public static int camera_iv_overlay=0x7f0a01c4;

    public static int camera_iv_photo=0x7f0a01c5;

    public static int camera_iv_record=0x7f0a01c6;

    public static int camera_iv_setting=0x7f0a01c7;

    public static int camera_iv_snapshot=0x7f0a01c8;

    public static int camera_iv_speaker=0x7f0a01c9;

    public static int camera_ll_speaking=0x7f0a01ca;

    public static int camera_loading_img=0x7f0a01cb;

    public static int camera_local_photo_status_tv=0x7f0a01cc;

    public static int camera_local_retry_tv=0x7f0a01cd;

    public static int camera_lock_item_ig=0x7f0a01ce;

    public static int camera_lock_item_tv=0x7f0a01cf;

    public static int camera_low_electric_layout=0x7f0a01d0;

    public static int camera_message_ai_tags=0x7f0a01d1;

    public static int camera_message_delete_confirm=0x7f0a01d2;

    public static int camera_message_video_bg=0x7f0a01d3;

    public static int camera_more_motion_rv=0x7f0a01d4;
  }
}
