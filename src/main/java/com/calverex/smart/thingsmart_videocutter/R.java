package com.calverex.smart.thingsmart_videocutter;

public final class R {
    private R() {
    }

    public static final class color {
        public static int clip_shadow_color = 0x7f0600c2;
        private color() {
        }
    }

    public static final class dimen {
        public static int clip_frame_bar_height = 0x7f070095;
        public static int clip_frame_bar_width = 0x7f070096;
        public static int clip_frame_bar_width_outer = 0x7f070097;
        public static int clip_frame_item_width = 0x7f070098;
        public static int clip_frame_margin_bottom = 0x7f070099;
        public static int clip_frame_progressbar_width = 0x7f07009a;
        public static int clip_recyclerview_padding_left = 0x7f07009b;
        public static int screen_cap_item_width = 0x7f0702a1;
        public static int video_clip_min_length = 0x7f0706a1;
        public static int video_clip_progressbar_width = 0x7f0706a2;
        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_next = 0x7f0800c3;
        public static int ic_clip_left = 0x7f080578;
        public static int ic_clip_right = 0x7f080579;
        public static int ic_video_play = 0x7f0805e5;
        private drawable() {
        }
    }

    public static final class id {
        public static int action_bar_layout = 0x7f0a0044;
        public static int clipContainer = 0x7f0a027a;
        public static int image = 0x7f0a0537;
        public static int iv_frame_left = 0x7f0a061a;
        public static int iv_frame_right = 0x7f0a061b;
        public static int iv_play_progress = 0x7f0a0685;
        public static int ll_frame_left = 0x7f0a077b;
        public static int ll_frame_right = 0x7f0a077c;
        public static int ll_play_progress = 0x7f0a07b0;
        public static int player_view_exo = 0x7f0a09cf;
        public static int recyclerview = 0x7f0a0a2e;
        public static int toast_msg_tv = 0x7f0a0cc9;
        public static int tv_next = 0x7f0a0e7a;
        private id() {
        }
    }

    public static final class layout {
        public static int activity_video_clip = 0x7f0d00c1;
        public static int item_layout = 0x7f0d02ee;
        public static int view_player_control = 0x7f0d053a;
        private layout() {
        }
    }

    public static final class string {
        public static int done = 0x7f130883;
        public static int get_audio_track_index_fail = 0x7f1309fe;
        public static int get_video_track_index_fail = 0x7f130a02;
        public static int merge_video_fail = 0x7f13133b;
        private string() {
        }
    }
}
