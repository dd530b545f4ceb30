package com.calverex.smart.ipc.camera.ui;

/**
 * Resource identifiers for attributes and booleans.
 */
public final class R {
    public final static class attr {
        private attr() {}

        public static int scanFrameCornerSize=0x7f040618;
        public static int scanFrameCornerStrokeWidth=0x7f040619;
        public static int scanFrameDrawable=0x7f04061a;
        public static int scanFrameGravity=0x7f04061b;
        public static int scanFrameHeight=0x7f04061c;
        public static int scanFrameLineStrokeWidth=0x7f04061d;
        public static int scanFramePaddingBottom=0x7f04061e;
        public static int scanFramePaddingLeft=0x7f04061f;
        public static int scanFramePaddingRight=0x7f040620;
        public static int scanFramePaddingTop=0x7f040621;
        public static int scanFrameRatio=0x7f040622;
        public static int scanFrameWidth=0x7f040623;
        public static int scanLabelText=0x7f040624;
        public static int scanLabelTextColor=0x7f040625;
        public static int scanLabelTextLocation=0x7f040626;
        public static int scanLabelTextPadding=0x7f040627;
        public static int scanLabelTextSize=0x7f040628;
        public static int scanLabelTextWidth=0x7f040629;
        public static int scanLaserAnimationInterval=0x7f04062a;
        public static int scanLaserColor=0x7f04062b;
        public static int scanLaserDrawable=0x7f04062c;
        public static int scanLaserDrawableRatio=0x7f04062d;
        public static int scanLaserGridColumn=0x7f04062e;
        public static int scanLaserGridHeight=0x7f04062f;
        public static int scanLaserLineGradientHeight=0x7f040630;
        public static int scanLaserLineHeight=0x7f040631;
        public static int scanLaserMovementSpeed=0x7f040632;
        public static int scanLaserStyle=0x7f040633;
        public static int scanMaskColor=0x7f040634;
        public static int scanViewfinderStyle=0x7f040635;
        public static int screen_cam_ptz_base_bg=0x7f040638;
        public static int screen_camera_panel_bg=0x7f040639;
        public static int screen_camera_unsel_text_color=0x7f04063a;
        public static int screen_camera_video_bg=0x7f04063b;
        public static int secondary_button_bg_color=0x7f04064a;
        public static int secondary_button_font_color=0x7f04064b;
        public static int smallRulerHeight=0x7f04068a;
        public static int smallTickHeight=0x7f04068b;
        public static int statusColor=0x7f0406b4;
        public static int status_bg_color=0x7f0406b5;
        public static int status_bg_color_75=0x7f0406b6;
        public static int status_bg_color_90=0x7f0406b7;
        public static int status_font_color=0x7f0406b8;
        public static int status_system_bg_color=0x7f0406ba;
        public static int storage_toolbar_iv_more_icon=0x7f0406bc;
        public static int suv_bg=0x7f0406ce;
        public static int suv_shadowColor=0x7f0406cf;
        public static int suv_thumbBg=0x7f0406d0;
        public static int suv_thumbLock=0x7f0406d1;
        public static int suv_thumbUnlock=0x7f0406d2;
        public static int suv_tipText=0x7f0406d3;
        public static int suv_tipTextColor=0x7f0406d4;
        public static int thingThumbIcon=0x7f04072e;
        public static int thingViewColor1=0x7f04072f;
        public static int thingViewColor2=0x7f040730;
        public static int thingViewProgress=0x7f040731;
        public static int timeScaleColor=0x7f0407ce;
        public static int topDrawable=0x7f0407ea;
        public static int topDrawable1=0x7f0407eb;
        public static int topDrawable2=0x7f0407ec;
        public static int topDrawable3=0x7f0407ed;
        public static int topDrawableHeight=0x7f0407ee;
        public static int topDrawableWidth=0x7f0407ef;
        public static int topTextMargin=0x7f0407f0;
        public static int twitter_consumer_key=0x7f040809;
        public static int twitter_consumer_secret=0x7f04080a;
        public static int user_default_portrait=0x7f040816;
        public static int vc_autoMirrored=0x7f040819;
        public static int vc_autoStartAnimation=0x7f04081a;
        public static int vc_backgroundTint=0x7f04081b;
        public static int vc_backgroundTintMode=0x7f04081c;
        public static int vc_endDrawable=0x7f04081d;
        public static int vc_fillAlpha=0x7f04081e;
        public static int vc_fillColor=0x7f04081f;
        public static int vc_foregroundTint=0x7f040820;
        public static int vc_foregroundTintMode=0x7f040821;
        public static int vc_pathData=0x7f040822;
        public static int vc_startDrawable=0x7f040823;
        public static int vc_strokeAlpha=0x7f040824;
        public static int vc_strokeColor=0x7f040825;
        public static int vc_strokeLineCap=0x7f040826;
        public static int vc_strokeLineJoin=0x7f040827;
        public static int vc_strokeMiterLimit=0x7f040828;
        public static int vc_strokeWidth=0x7f040829;
        public static int vc_tint=0x7f04082a;
        public static int vc_tintMode=0x7f04082b;
        public static int vc_translateX=0x7f04082c;
        public static int vc_translateY=0x7f04082d;
        public static int vc_trimPathEnd=0x7f04082e;
        public static int vc_trimPathOffset=0x7f04082f;
        public static int vc_trimPathStart=0x7f040830;
        public static int vc_valueType=0x7f040831;
        public static int vc_viewportHeight=0x7f040832;
        public static int vc_viewportWidth=0x7f040833;
        public static int wechat_app_key=0x7f04084d;
        public static int weekTextColor=0x7f04084e;
        public static int weibo_app_key=0x7f04084f;
        public static int wifi_switch_tip=0x7f040864;
    }

    public final static class bool {
        private bool() {}

        public static int ai_text_search=0x7f050005;
        public static int ipc_cover_image=0x7f05001a;
        public static int is_camera_support=0x7f050027;
        public static int is_recommend_service_support=0x7f050043;
        public static int message_vas=0x7f05005b;
        public static int needsLowPowerPreconnect=0x7f05005e;
        public static int video_message_media_player=0x7f050071;
        public static int video_message_media_player_cloud=0x7f050072;
    }

}
