package com.welsario.qqyx;

public final class R {
  public static final class anim {
    public static final int bn_dialog_enter_h = 0x7f070000;

    public static final int bn_dialog_enter_v = 0x7f070001;

    public static final int bn_dialog_exit_h = 0x7f070002;

    public static final int bn_dialog_exit_v = 0x7f070003;

    public static final int bn_tips_dialog_enter = 0x7f070004;

    public static final int bn_tips_dialog_exit = 0x7f070005;

    public static final int mintegral_reward_activity_open = 0x7f070006;

    public static final int mintegral_reward_activity_stay = 0x7f070007;

    public static final int tt_dislike_animation_dismiss = 0x7f070008;

    public static final int tt_dislike_animation_show = 0x7f070009;
  }

  public static final class array {
    public static final int yh_file_endings = 0x7f090000;
  }

  public static final class attr {
    public static final int drawerArrowStyleCHK = 0x7f010000;

    public static final int freezesAnimation = 0x7f010001;

    public static final int gifSource = 0x7f010002;

    public static final int isOpaque = 0x7f010003;

    public static final int loopCount = 0x7f010004;
  }

  public static final class color {
    public static final int account_color_button_blue_background = 0x7f080076;

    public static final int account_color_default_text = 0x7f080075;

    public static final int account_color_dialog_background = 0x7f080077;

    public static final int account_color_dialog_title = 0x7f080074;

    public static final int account_color_edit_background = 0x7f080079;

    public static final int account_color_edit_stroke = 0x7f080078;

    public static final int appdownloader_detail_download_blue = 0x7f080010;

    public static final int appdownloader_detail_download_blue_pressed = 0x7f080011;

    public static final int appdownloader_detail_download_divider = 0x7f080012;

    public static final int appdownloader_detail_download_gray = 0x7f080013;

    public static final int appdownloader_detail_download_white = 0x7f080014;

    public static final int appdownloader_detail_download_white_pressed = 0x7f080015;

    public static final int appdownloader_notification_material_background_color = 0x7f080016;

    public static final int appdownloader_notification_title_color = 0x7f080017;

    public static final int appdownloader_s1 = 0x7f080018;

    public static final int appdownloader_s13 = 0x7f080019;

    public static final int appdownloader_s18 = 0x7f08001a;

    public static final int appdownloader_s4 = 0x7f08001b;

    public static final int appdownloader_s8 = 0x7f08001c;

    public static final int bn_float_hint_orange = 0x7f08000e;

    public static final int bn_hint_red = 0x7f08000f;

    public static final int mintegral_feeds_blank = 0x7f08001d;

    public static final int mintegral_feeds_blue_normal = 0x7f08001e;

    public static final int mintegral_feeds_blue_pressed = 0x7f08001f;

    public static final int mintegral_feeds_gray = 0x7f080020;

    public static final int mintegral_feeds_playerview_bg = 0x7f080021;

    public static final int mintegral_feeds_white = 0x7f080022;

    public static final int mintegral_interstitial_black = 0x7f080023;

    public static final int mintegral_interstitial_white = 0x7f080024;

    public static final int mintegral_nativex_cta_txt_nor = 0x7f080025;

    public static final int mintegral_nativex_cta_txt_pre = 0x7f080026;

    public static final int mintegral_nativex_land_cta_bg_nor = 0x7f080027;

    public static final int mintegral_nativex_por_cta_bg_nor = 0x7f080028;

    public static final int mintegral_nativex_por_cta_bg_pre = 0x7f080029;

    public static final int mintegral_nativex_sound_bg = 0x7f08002a;

    public static final int mintegral_reward_black = 0x7f08002b;

    public static final int mintegral_reward_cta_bg = 0x7f08002c;

    public static final int mintegral_reward_desc_textcolor = 0x7f08002d;

    public static final int mintegral_reward_endcard_hor_bg = 0x7f08002e;

    public static final int mintegral_reward_endcard_land_bg = 0x7f08002f;

    public static final int mintegral_reward_endcard_line_bg = 0x7f080030;

    public static final int mintegral_reward_endcard_vast_bg = 0x7f080031;

    public static final int mintegral_reward_kiloo_background = 0x7f080032;

    public static final int mintegral_reward_minicard_bg = 0x7f080033;

    public static final int mintegral_reward_six_black_transparent = 0x7f080034;

    public static final int mintegral_reward_title_textcolor = 0x7f080035;

    public static final int mintegral_reward_white = 0x7f080036;

    public static final int mintegral_video_common_alertview_bg = 0x7f080037;

    public static final int mintegral_video_common_alertview_cancel_button_bg_default = 0x7f080038;

    public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 0x7f080039;

    public static final int mintegral_video_common_alertview_cancel_button_textcolor = 0x7f08003a;

    public static final int mintegral_video_common_alertview_confirm_button_bg_default = 0x7f08003b;

    public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 0x7f08003c;

    public static final int mintegral_video_common_alertview_confirm_button_textcolor = 0x7f08003d;

    public static final int mintegral_video_common_alertview_content_textcolor = 0x7f08003e;

    public static final int mintegral_video_common_alertview_title_textcolor = 0x7f08003f;

    public static final int sdk_account_edit_text_color = 0x7f080072;

    public static final int sdk_permission_text_color = 0x7f080073;

    public static final int tt_cancle_bg = 0x7f080040;

    public static final int tt_divider = 0x7f080041;

    public static final int tt_download_app_name = 0x7f080042;

    public static final int tt_download_bar_background = 0x7f080043;

    public static final int tt_download_bar_background_new = 0x7f080044;

    public static final int tt_download_text_background = 0x7f080045;

    public static final int tt_draw_btn_back = 0x7f080046;

    public static final int tt_full_screen_skip_bg = 0x7f080047;

    public static final int tt_header_font = 0x7f080048;

    public static final int tt_heise3 = 0x7f080049;

    public static final int tt_listview = 0x7f08004a;

    public static final int tt_listview_press = 0x7f08004b;

    public static final int tt_rating_comment = 0x7f08004c;

    public static final int tt_rating_comment_vertical = 0x7f08004d;

    public static final int tt_rating_star = 0x7f08004e;

    public static final int tt_skip_red = 0x7f08004f;

    public static final int tt_ssxinbaise4 = 0x7f080050;

    public static final int tt_ssxinbaise4_press = 0x7f080051;

    public static final int tt_ssxinheihui3 = 0x7f080052;

    public static final int tt_ssxinhongse1 = 0x7f080053;

    public static final int tt_ssxinmian1 = 0x7f080054;

    public static final int tt_ssxinmian11 = 0x7f080055;

    public static final int tt_ssxinmian15 = 0x7f080056;

    public static final int tt_ssxinmian6 = 0x7f080057;

    public static final int tt_ssxinmian7 = 0x7f080058;

    public static final int tt_ssxinmian8 = 0x7f080059;

    public static final int tt_ssxinxian11 = 0x7f08005a;

    public static final int tt_ssxinxian11_selected = 0x7f08005b;

    public static final int tt_ssxinxian3 = 0x7f08005c;

    public static final int tt_ssxinxian3_press = 0x7f08005d;

    public static final int tt_ssxinzi12 = 0x7f08005e;

    public static final int tt_ssxinzi15 = 0x7f08005f;

    public static final int tt_ssxinzi4 = 0x7f080060;

    public static final int tt_ssxinzi9 = 0x7f080061;

    public static final int tt_text_font = 0x7f080062;

    public static final int tt_titlebar_background_dark = 0x7f080063;

    public static final int tt_titlebar_background_ffffff = 0x7f080064;

    public static final int tt_titlebar_background_light = 0x7f080065;

    public static final int tt_trans_black = 0x7f080066;

    public static final int tt_trans_half_black = 0x7f080067;

    public static final int tt_transparent = 0x7f080068;

    public static final int tt_video_player_text = 0x7f080069;

    public static final int tt_video_player_text_withoutnight = 0x7f08006a;

    public static final int tt_video_playerbg_color = 0x7f08006b;

    public static final int tt_video_shadow_color = 0x7f08006c;

    public static final int tt_video_shaoow_color_fullscreen = 0x7f08006d;

    public static final int tt_video_time_color = 0x7f08006e;

    public static final int tt_video_traffic_tip_background_color = 0x7f08006f;

    public static final int tt_video_transparent = 0x7f080070;

    public static final int tt_white = 0x7f080071;

    public static final int wf_update_base_color = 0x7f08007a;

    public static final int yh_back_gray = 0x7f080006;

    public static final int yh_background_gray = 0x7f08000d;

    public static final int yh_black = 0x7f080004;

    public static final int yh_blue = 0x7f080001;

    public static final int yh_blue_44 = 0x7f080002;

    public static final int yh_blue_click = 0x7f080003;

    public static final int yh_btn_gray = 0x7f08000a;

    public static final int yh_btn_gray_click = 0x7f08000b;

    public static final int yh_gainsboro = 0x7f080007;

    public static final int yh_hint_gray_20 = 0x7f080009;

    public static final int yh_light_black = 0x7f08000c;

    public static final int yh_text_gray = 0x7f080008;

    public static final int yh_transparent = 0x7f080005;

    public static final int yh_white = 0x7f080000;
  }

  public static final class dimen {
    public static final int account_size_button_margin_left = 0x7f0b001a;

    public static final int account_size_button_margin_right = 0x7f0b0019;

    public static final int account_size_default_margin_bottom = 0x7f0b0011;

    public static final int account_size_default_margin_left = 0x7f0b0016;

    public static final int account_size_default_margin_right = 0x7f0b0017;

    public static final int account_size_default_margin_top = 0x7f0b0018;

    public static final int account_size_default_text_size = 0x7f0b0014;

    public static final int account_size_dialog_minheight = 0x7f0b000f;

    public static final int account_size_dialog_minwidth = 0x7f0b0010;

    public static final int account_size_dialog_title = 0x7f0b0013;

    public static final int account_size_margin_bottom = 0x7f0b0012;

    public static final int account_size_text_size_16sp = 0x7f0b0015;

    public static final int mintegral_video_common_alertview_bg_padding = 0x7f0b0000;

    public static final int mintegral_video_common_alertview_button_height = 0x7f0b0001;

    public static final int mintegral_video_common_alertview_button_margintop = 0x7f0b0002;

    public static final int mintegral_video_common_alertview_button_radius = 0x7f0b0003;

    public static final int mintegral_video_common_alertview_button_textsize = 0x7f0b0004;

    public static final int mintegral_video_common_alertview_button_width = 0x7f0b0005;

    public static final int mintegral_video_common_alertview_content_margintop = 0x7f0b0006;

    public static final int mintegral_video_common_alertview_content_size = 0x7f0b0007;

    public static final int mintegral_video_common_alertview_contentview_maxwidth = 0x7f0b0008;

    public static final int mintegral_video_common_alertview_contentview_minwidth = 0x7f0b0009;

    public static final int mintegral_video_common_alertview_title_size = 0x7f0b000a;

    public static final int tt_video_container_maxheight = 0x7f0b000b;

    public static final int tt_video_container_minheight = 0x7f0b000c;

    public static final int tt_video_cover_padding_horizon = 0x7f0b000d;

    public static final int tt_video_cover_padding_vertical = 0x7f0b000e;
  }

  public static final class drawable {
    public static final int account_button_blue_background = 0x7f050000;

    public static final int account_dialog_background = 0x7f050001;

    public static final int account_edit_background = 0x7f050002;

    public static final int account_tips_dialog_background = 0x7f050003;

    public static final int anythink_core_icon_close = 0x7f050004;

    public static final int anythink_core_loading = 0x7f050005;

    public static final int anythink_myoffer_bg_bottom_banner = 0x7f050006;

    public static final int anythink_myoffer_bg_btn_cta = 0x7f050007;

    public static final int anythink_myoffer_btn_close = 0x7f050008;

    public static final int anythink_myoffer_btn_close_pressed = 0x7f050009;

    public static final int anythink_myoffer_loading = 0x7f05000a;

    public static final int anythink_myoffer_video_close = 0x7f05000b;

    public static final int anythink_myoffer_video_mute = 0x7f05000c;

    public static final int anythink_myoffer_video_no_mute = 0x7f05000d;

    public static final int anythink_plugin_banner_ad_bg = 0x7f05000e;

    public static final int anythink_plugin_banner_cta_bg = 0x7f05000f;

    public static final int anythink_plugin_banner_icon_close = 0x7f050010;

    public static final int anythink_plugin_splash_ad_bg = 0x7f050011;

    public static final int anythink_plugin_splash_ad_logo = 0x7f050012;

    public static final int anythink_plugin_splash_btn = 0x7f050013;

    public static final int anythink_plugin_splash_btn_bg = 0x7f050014;

    public static final int anythink_plugin_splash_default_bg = 0x7f050015;

    public static final int anythink_plugin_splash_skip_bg = 0x7f050016;

    public static final int anythink_plugin_splash_star = 0x7f050017;

    public static final int anythink_plugin_splash_star_gray = 0x7f050018;

    public static final int appdownloader_action_bg = 0x7f050019;

    public static final int appdownloader_ad_detail_download_progress = 0x7f05001a;

    public static final int appdownloader_detail_download_progress_bar_horizontal = 0x7f05001b;

    public static final int appdownloader_detail_download_success_bg = 0x7f05001c;

    public static final int appdownloader_download_progress_bar_horizontal = 0x7f05001d;

    public static final int appdownloader_download_progress_bar_horizontal_night = 0x7f05001e;

    public static final int bn_black_text = 0x7f05001f;

    public static final int bn_black_white_90 = 0x7f050020;

    public static final int bn_blue_chestnut = 0x7f050021;

    public static final int bn_btn_close = 0x7f050022;

    public static final int bn_button_blue = 0x7f050023;

    public static final int bn_button_blue_default = 0x7f050024;

    public static final int bn_button_blue_press = 0x7f050025;

    public static final int bn_buy_alipay_icon = 0x7f050026;

    public static final int bn_buy_bg = 0x7f050027;

    public static final int bn_buy_layout = 0x7f050028;

    public static final int bn_buy_select = 0x7f050029;

    public static final int bn_buy_unselect = 0x7f05002a;

    public static final int bn_buy_wx_icon = 0x7f05002b;

    public static final int bn_check = 0x7f05002c;

    public static final int bn_check_login = 0x7f05002d;

    public static final int bn_check_un = 0x7f05002e;

    public static final int bn_customer_qq = 0x7f05002f;

    public static final int bn_customer_tel = 0x7f050030;

    public static final int bn_customer_wx = 0x7f050031;

    public static final int bn_down = 0x7f050032;

    public static final int bn_env_float_logo = 0x7f050033;

    public static final int bn_fast = 0x7f050034;

    public static final int bn_float_activity = 0x7f050035;

    public static final int bn_float_authentication = 0x7f050036;

    public static final int bn_float_bindingphone = 0x7f050037;

    public static final int bn_float_forget = 0x7f050038;

    public static final int bn_float_forum = 0x7f050039;

    public static final int bn_float_gift = 0x7f05003a;

    public static final int bn_float_hide = 0x7f05003b;

    public static final int bn_float_hide_b = 0x7f05003c;

    public static final int bn_float_hide_c = 0x7f05003d;

    public static final int bn_float_hide_gif_01 = 0x7f05003e;

    public static final int bn_float_hide_gif_02 = 0x7f05003f;

    public static final int bn_float_hide_gif_03 = 0x7f050040;

    public static final int bn_float_hide_gif_b_02 = 0x7f050041;

    public static final int bn_float_hide_gif_c_02 = 0x7f050042;

    public static final int bn_float_hide_prompt_01 = 0x7f050043;

    public static final int bn_float_hide_prompt_02 = 0x7f050044;

    public static final int bn_float_hide_prompt_bg = 0x7f050045;

    public static final int bn_float_lock = 0x7f050046;

    public static final int bn_float_logo_b = 0x7f050047;

    public static final int bn_float_logo_b_left = 0x7f050048;

    public static final int bn_float_logo_b_right = 0x7f050049;

    public static final int bn_float_logo_c = 0x7f05004a;

    public static final int bn_float_logo_left = 0x7f05004b;

    public static final int bn_float_logo_left_dot = 0x7f05004c;

    public static final int bn_float_logo_right = 0x7f05004d;

    public static final int bn_float_logo_right_dot = 0x7f05004e;

    public static final int bn_float_peoper = 0x7f05004f;

    public static final int bn_float_phone = 0x7f050050;

    public static final int bn_float_shield = 0x7f050051;

    public static final int bn_float_un_activity = 0x7f050052;

    public static final int bn_float_un_forum = 0x7f050053;

    public static final int bn_float_un_gift = 0x7f050054;

    public static final int bn_float_un_phone = 0x7f050055;

    public static final int bn_float_un_user2 = 0x7f050056;

    public static final int bn_float_user = 0x7f050057;

    public static final int bn_float_user2 = 0x7f050058;

    public static final int bn_gray_circular = 0x7f050059;

    public static final int bn_os_n_activity_icon = 0x7f05005a;

    public static final int bn_os_n_customer_service_icon = 0x7f05005b;

    public static final int bn_os_n_forum_icon = 0x7f05005c;

    public static final int bn_os_n_gift_icon = 0x7f05005d;

    public static final int bn_os_n_user_center_icon = 0x7f05005e;

    public static final int bn_os_s_activity_icon = 0x7f05005f;

    public static final int bn_os_s_customer_service_icon = 0x7f050060;

    public static final int bn_os_s_forum_icon = 0x7f050061;

    public static final int bn_os_s_gift_icon = 0x7f050062;

    public static final int bn_os_s_user_center_icon = 0x7f050063;

    public static final int bn_phone = 0x7f050064;

    public static final int bn_reddot = 0x7f050065;

    public static final int bn_textgray_white_90 = 0x7f050066;

    public static final int bn_timer_float_chestnut = 0x7f050067;

    public static final int bn_title_bar_logo = 0x7f050068;

    public static final int bn_user = 0x7f050069;

    public static final int bn_verify = 0x7f05006a;

    public static final int bn_white_back = 0x7f05006b;

    public static final int bn_white_exit = 0x7f05006c;

    public static final int bn_white_forward = 0x7f05006d;

    public static final int bn_white_update = 0x7f05006e;

    public static final int downloadback = 0x7f05006f;

    public static final int gdt_ic_back = 0x7f050070;

    public static final int gdt_ic_browse = 0x7f050071;

    public static final int gdt_ic_download = 0x7f050072;

    public static final int gdt_ic_enter_fullscreen = 0x7f050073;

    public static final int gdt_ic_exit_fullscreen = 0x7f050074;

    public static final int gdt_ic_express_back_to_port = 0x7f050075;

    public static final int gdt_ic_express_close = 0x7f050076;

    public static final int gdt_ic_express_enter_fullscreen = 0x7f050077;

    public static final int gdt_ic_express_pause = 0x7f050078;

    public static final int gdt_ic_express_play = 0x7f050079;

    public static final int gdt_ic_express_volume_off = 0x7f05007a;

    public static final int gdt_ic_express_volume_on = 0x7f05007b;

    public static final int gdt_ic_pause = 0x7f05007c;

    public static final int gdt_ic_play = 0x7f05007d;

    public static final int gdt_ic_progress_thumb_normal = 0x7f05007e;

    public static final int gdt_ic_replay = 0x7f05007f;

    public static final int gdt_ic_seekbar_background = 0x7f050080;

    public static final int gdt_ic_seekbar_progress = 0x7f050081;

    public static final int gdt_ic_volume_off = 0x7f050082;

    public static final int gdt_ic_volume_on = 0x7f050083;

    public static final int icon_play_press = 0x7f050084;

    public static final int icon_stop_press = 0x7f050085;

    public static final int mintegral_banner_close = 0x7f050086;

    public static final int mintegral_cm_backward = 0x7f050087;

    public static final int mintegral_cm_backward_disabled = 0x7f050088;

    public static final int mintegral_cm_backward_nor = 0x7f050089;

    public static final int mintegral_cm_backward_selected = 0x7f05008a;

    public static final int mintegral_cm_end_animation = 0x7f05008b;

    public static final int mintegral_cm_exits = 0x7f05008c;

    public static final int mintegral_cm_exits_nor = 0x7f05008d;

    public static final int mintegral_cm_exits_selected = 0x7f05008e;

    public static final int mintegral_cm_forward = 0x7f05008f;

    public static final int mintegral_cm_forward_disabled = 0x7f050090;

    public static final int mintegral_cm_forward_nor = 0x7f050091;

    public static final int mintegral_cm_forward_selected = 0x7f050092;

    public static final int mintegral_cm_head = 0x7f050093;

    public static final int mintegral_cm_highlight = 0x7f050094;

    public static final int mintegral_cm_progress = 0x7f050095;

    public static final int mintegral_cm_refresh = 0x7f050096;

    public static final int mintegral_cm_refresh_nor = 0x7f050097;

    public static final int mintegral_cm_refresh_selected = 0x7f050098;

    public static final int mintegral_cm_tail = 0x7f050099;

    public static final int mintegral_demo_star_nor = 0x7f05009a;

    public static final int mintegral_demo_star_sel = 0x7f05009b;

    public static final int mintegral_feeds_btn = 0x7f05009c;

    public static final int mintegral_feeds_close = 0x7f05009d;

    public static final int mintegral_feeds_cta_atv_btn = 0x7f05009e;

    public static final int mintegral_feeds_cta_normal = 0x7f05009f;

    public static final int mintegral_feeds_cta_pressed = 0x7f0500a0;

    public static final int mintegral_feeds_play = 0x7f0500a1;

    public static final int mintegral_feeds_play_progress = 0x7f0500a2;

    public static final int mintegral_feeds_sound_close = 0x7f0500a3;

    public static final int mintegral_feeds_sound_open = 0x7f0500a4;

    public static final int mintegral_interstitial_close = 0x7f0500a5;

    public static final int mintegral_interstitial_over = 0x7f0500a6;

    public static final int mintegral_native_bg_loading_camera = 0x7f0500a7;

    public static final int mintegral_nativex_close = 0x7f0500a8;

    public static final int mintegral_nativex_cta_land_nor = 0x7f0500a9;

    public static final int mintegral_nativex_cta_land_pre = 0x7f0500aa;

    public static final int mintegral_nativex_cta_por_nor = 0x7f0500ab;

    public static final int mintegral_nativex_cta_por_pre = 0x7f0500ac;

    public static final int mintegral_nativex_full_land_close = 0x7f0500ad;

    public static final int mintegral_nativex_full_protial_close = 0x7f0500ae;

    public static final int mintegral_nativex_fullview_background = 0x7f0500af;

    public static final int mintegral_nativex_pause = 0x7f0500b0;

    public static final int mintegral_nativex_play = 0x7f0500b1;

    public static final int mintegral_nativex_play_bg = 0x7f0500b2;

    public static final int mintegral_nativex_play_progress = 0x7f0500b3;

    public static final int mintegral_nativex_sound1 = 0x7f0500b4;

    public static final int mintegral_nativex_sound2 = 0x7f0500b5;

    public static final int mintegral_nativex_sound3 = 0x7f0500b6;

    public static final int mintegral_nativex_sound4 = 0x7f0500b7;

    public static final int mintegral_nativex_sound5 = 0x7f0500b8;

    public static final int mintegral_nativex_sound6 = 0x7f0500b9;

    public static final int mintegral_nativex_sound7 = 0x7f0500ba;

    public static final int mintegral_nativex_sound8 = 0x7f0500bb;

    public static final int mintegral_nativex_sound_animation = 0x7f0500bc;

    public static final int mintegral_nativex_sound_bg = 0x7f0500bd;

    public static final int mintegral_nativex_sound_close = 0x7f0500be;

    public static final int mintegral_nativex_sound_open = 0x7f0500bf;

    public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 0x7f0500c0;

    public static final int mintegral_reward_close = 0x7f0500c1;

    public static final int mintegral_reward_end_close_shape_oval = 0x7f0500c2;

    public static final int mintegral_reward_end_land_shape = 0x7f0500c3;

    public static final int mintegral_reward_end_pager_logo = 0x7f0500c4;

    public static final int mintegral_reward_end_shape_oval = 0x7f0500c5;

    public static final int mintegral_reward_shape_end_pager = 0x7f0500c6;

    public static final int mintegral_reward_shape_progress = 0x7f0500c7;

    public static final int mintegral_reward_sound_close = 0x7f0500c8;

    public static final int mintegral_reward_sound_open = 0x7f0500c9;

    public static final int mintegral_reward_vast_end_close = 0x7f0500ca;

    public static final int mintegral_reward_vast_end_ok = 0x7f0500cb;

    public static final int mintegral_video_common_alertview_bg = 0x7f0500cc;

    public static final int mintegral_video_common_alertview_cancel_bg = 0x7f0500cd;

    public static final int mintegral_video_common_alertview_cancel_bg_nor = 0x7f0500ce;

    public static final int mintegral_video_common_alertview_cancel_bg_pressed = 0x7f0500cf;

    public static final int mintegral_video_common_alertview_confirm_bg = 0x7f0500d0;

    public static final int mintegral_video_common_alertview_confirm_bg_nor = 0x7f0500d1;

    public static final int mintegral_video_common_alertview_confirm_bg_pressed = 0x7f0500d2;

    public static final int mintegral_video_common_full_star = 0x7f0500d3;

    public static final int mintegral_video_common_full_while_star = 0x7f0500d4;

    public static final int mintegral_video_common_half_star = 0x7f0500d5;

    public static final int myseekbar_thumb = 0x7f0500d6;

    public static final int progress_horizontal = 0x7f0500d7;

    public static final int security_progress = 0x7f0500d8;

    public static final int security_progress_bg = 0x7f0500d9;

    public static final int seekbar_thumb_normal = 0x7f0500da;

    public static final int seekbar_thumb_pressed = 0x7f0500db;

    public static final int tt_ad_backup_bk = 0x7f0500dc;

    public static final int tt_ad_backup_bk2 = 0x7f0500dd;

    public static final int tt_ad_cover_btn_begin_bg = 0x7f0500de;

    public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f0500df;

    public static final int tt_ad_download_progress_bar_horizontal = 0x7f0500e0;

    public static final int tt_ad_logo = 0x7f0500e1;

    public static final int tt_ad_logo_background = 0x7f0500e2;

    public static final int tt_ad_logo_reward_full = 0x7f0500e3;

    public static final int tt_ad_logo_small = 0x7f0500e4;

    public static final int tt_ad_skip_btn_bg = 0x7f0500e5;

    public static final int tt_back_video = 0x7f0500e6;

    public static final int tt_backup_btn_1 = 0x7f0500e7;

    public static final int tt_backup_btn_2 = 0x7f0500e8;

    public static final int tt_browser_download_selector = 0x7f0500e9;

    public static final int tt_browser_progress_style = 0x7f0500ea;

    public static final int tt_circle_solid_mian = 0x7f0500eb;

    public static final int tt_close_move_detail = 0x7f0500ec;

    public static final int tt_close_move_details_normal = 0x7f0500ed;

    public static final int tt_close_move_details_pressed = 0x7f0500ee;

    public static final int tt_custom_dialog_bg = 0x7f0500ef;

    public static final int tt_detail_video_btn_bg = 0x7f0500f0;

    public static final int tt_dislike_bottom_seletor = 0x7f0500f1;

    public static final int tt_dislike_cancle_bg_selector = 0x7f0500f2;

    public static final int tt_dislike_icon = 0x7f0500f3;

    public static final int tt_dislike_icon2 = 0x7f0500f4;

    public static final int tt_dislike_middle_seletor = 0x7f0500f5;

    public static final int tt_dislike_top_bg = 0x7f0500f6;

    public static final int tt_dislike_top_seletor = 0x7f0500f7;

    public static final int tt_download_corner_bg = 0x7f0500f8;

    public static final int tt_draw_back_bg = 0x7f0500f9;

    public static final int tt_enlarge_video = 0x7f0500fa;

    public static final int tt_forward_video = 0x7f0500fb;

    public static final int tt_install_bk = 0x7f0500fc;

    public static final int tt_install_btn_bk = 0x7f0500fd;

    public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f0500fe;

    public static final int tt_leftbackicon_selector = 0x7f0500ff;

    public static final int tt_leftbackicon_selector_for_dark = 0x7f050100;

    public static final int tt_lefterbackicon_titlebar = 0x7f050101;

    public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f050102;

    public static final int tt_lefterbackicon_titlebar_press = 0x7f050103;

    public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f050104;

    public static final int tt_mute = 0x7f050105;

    public static final int tt_mute_btn_bg = 0x7f050106;

    public static final int tt_new_pause_video = 0x7f050107;

    public static final int tt_new_pause_video_press = 0x7f050108;

    public static final int tt_new_play_video = 0x7f050109;

    public static final int tt_normalscreen_loading = 0x7f05010a;

    public static final int tt_play_movebar_textpage = 0x7f05010b;

    public static final int tt_playable_btn_bk = 0x7f05010c;

    public static final int tt_playable_l_logo = 0x7f05010d;

    public static final int tt_playable_progress_style = 0x7f05010e;

    public static final int tt_refreshing_video_textpage = 0x7f05010f;

    public static final int tt_refreshing_video_textpage_normal = 0x7f050110;

    public static final int tt_refreshing_video_textpage_pressed = 0x7f050111;

    public static final int tt_reward_countdown_bg = 0x7f050112;

    public static final int tt_reward_dislike_icon = 0x7f050113;

    public static final int tt_reward_full_new_bar_bg = 0x7f050114;

    public static final int tt_reward_full_new_bar_btn_bg = 0x7f050115;

    public static final int tt_reward_full_video_backup_btn_bg = 0x7f050116;

    public static final int tt_reward_video_download_btn_bg = 0x7f050117;

    public static final int tt_seek_progress = 0x7f050118;

    public static final int tt_seek_thumb = 0x7f050119;

    public static final int tt_seek_thumb_fullscreen = 0x7f05011a;

    public static final int tt_seek_thumb_fullscreen_press = 0x7f05011b;

    public static final int tt_seek_thumb_fullscreen_selector = 0x7f05011c;

    public static final int tt_seek_thumb_normal = 0x7f05011d;

    public static final int tt_seek_thumb_press = 0x7f05011e;

    public static final int tt_shadow_btn_back = 0x7f05011f;

    public static final int tt_shadow_btn_back_withoutnight = 0x7f050120;

    public static final int tt_shadow_fullscreen_top = 0x7f050121;

    public static final int tt_shadow_lefterback_titlebar = 0x7f050122;

    public static final int tt_shadow_lefterback_titlebar_press = 0x7f050123;

    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f050124;

    public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f050125;

    public static final int tt_shrink_fullscreen = 0x7f050126;

    public static final int tt_shrink_video = 0x7f050127;

    public static final int tt_skip_text_bg = 0x7f050128;

    public static final int tt_splash_mute = 0x7f050129;

    public static final int tt_splash_unmute = 0x7f05012a;

    public static final int tt_star_empty_bg = 0x7f05012b;

    public static final int tt_star_full_bg = 0x7f05012c;

    public static final int tt_stop_movebar_textpage = 0x7f05012d;

    public static final int tt_titlebar_close_drawable = 0x7f05012e;

    public static final int tt_titlebar_close_for_dark = 0x7f05012f;

    public static final int tt_titlebar_close_press = 0x7f050130;

    public static final int tt_titlebar_close_press_for_dark = 0x7f050131;

    public static final int tt_titlebar_close_seletor = 0x7f050132;

    public static final int tt_titlebar_close_seletor_for_dark = 0x7f050133;

    public static final int tt_unmute = 0x7f050134;

    public static final int tt_video_black_desc_gradient = 0x7f050135;

    public static final int tt_video_close_drawable = 0x7f050136;

    public static final int tt_video_loading_progress_bar = 0x7f050137;

    public static final int tt_video_progress_drawable = 0x7f050138;

    public static final int tt_video_traffic_continue_play_bg = 0x7f050139;

    public static final int tt_white_lefterbackicon_titlebar = 0x7f05013a;

    public static final int tt_white_lefterbackicon_titlebar_press = 0x7f05013b;

    public static final int wf_account_back = 0x7f05013c;

    public static final int wf_account_button_blue_background = 0x7f05013d;

    public static final int wf_bg_grey_border_corner_gm = 0x7f05013e;

    public static final int wf_bt_install = 0x7f05013f;

    public static final int wf_close_icon = 0x7f050140;

    public static final int wf_orange_btn_bg = 0x7f050141;

    public static final int wf_sdk_dailog_bg_shape = 0x7f050142;

    public static final int wf_sdk_permission_dialog_background = 0x7f050143;

    public static final int wf_sdk_permission_dialog_bt = 0x7f050144;

    public static final int wf_update_app_dialog_bg = 0x7f050145;

    public static final int yh_activity_container = 0x7f050146;

    public static final int yh_back = 0x7f050147;

    public static final int yh_blue_button = 0x7f050148;

    public static final int yh_blue_button_click = 0x7f050149;

    public static final int yh_blue_selete = 0x7f05014a;

    public static final int yh_blue_selete_90 = 0x7f05014b;

    public static final int yh_blue_stroke_selete = 0x7f05014c;

    public static final int yh_blue_white_90 = 0x7f05014d;

    public static final int yh_close = 0x7f05014e;

    public static final int yh_cursor_color = 0x7f05014f;

    public static final int yh_dialog_90 = 0x7f050150;

    public static final int yh_edit_clear = 0x7f050151;

    public static final int yh_gray_background = 0x7f050152;

    public static final int yh_gray_selete = 0x7f050153;

    public static final int yh_load_anim_rotate = 0x7f050154;

    public static final int yh_loading_background = 0x7f050155;

    public static final int yh_progress_dl = 0x7f050156;

    public static final int yh_progressbar = 0x7f050157;

    public static final int yh_refresh = 0x7f050158;

    public static final int yh_right = 0x7f050159;

    public static final int yh_round_blue_button = 0x7f05015a;

    public static final int yh_round_blue_button_click = 0x7f05015b;

    public static final int yh_round_gray_button = 0x7f05015c;

    public static final int yh_round_gray_button_click = 0x7f05015d;

    public static final int yh_textview_selete = 0x7f05015e;

    public static final int yh_up = 0x7f05015f;

    public static final int yh_web_loading_error = 0x7f050160;
  }

  public static final class id {
    public static final int anythink_gdpr_btn_area = 0x7f0c0000;

    public static final int anythink_myoffer_banner_view_id = 0x7f0c0001;

    public static final int anythink_myoffer_bg_blur_id = 0x7f0c0002;

    public static final int anythink_myoffer_btn_banner_cta = 0x7f0c0003;

    public static final int anythink_myoffer_btn_close_id = 0x7f0c0004;

    public static final int anythink_myoffer_btn_mute_id = 0x7f0c0005;

    public static final int anythink_myoffer_count_down_view_id = 0x7f0c0006;

    public static final int anythink_myoffer_end_card_id = 0x7f0c0007;

    public static final int anythink_myoffer_iv_banner_icon = 0x7f0c0008;

    public static final int anythink_myoffer_iv_logo = 0x7f0c0009;

    public static final int anythink_myoffer_loading_id = 0x7f0c000a;

    public static final int anythink_myoffer_main_image_id = 0x7f0c000b;

    public static final int anythink_myoffer_player_view_id = 0x7f0c000c;

    public static final int anythink_myoffer_rl_root = 0x7f0c000d;

    public static final int anythink_myoffer_tv_banner_desc = 0x7f0c000e;

    public static final int anythink_myoffer_tv_banner_title = 0x7f0c000f;

    public static final int anythink_plugin_320_banner_adchoice_icon = 0x7f0c0010;

    public static final int anythink_plugin_320_banner_adfrom_view = 0x7f0c0011;

    public static final int anythink_plugin_320_banner_cta = 0x7f0c0012;

    public static final int anythink_plugin_320_banner_desc = 0x7f0c0013;

    public static final int anythink_plugin_320_banner_icon = 0x7f0c0014;

    public static final int anythink_plugin_320_banner_title = 0x7f0c0015;

    public static final int anythink_plugin_640_banner_adchoice_icon = 0x7f0c0016;

    public static final int anythink_plugin_640_banner_adfrom_view = 0x7f0c0017;

    public static final int anythink_plugin_640_banner_cta = 0x7f0c0018;

    public static final int anythink_plugin_640_banner_desc = 0x7f0c0019;

    public static final int anythink_plugin_640_banner_from = 0x7f0c001a;

    public static final int anythink_plugin_640_banner_title = 0x7f0c001b;

    public static final int anythink_plugin_640_image_area = 0x7f0c001c;

    public static final int anythink_plugin_auto_banner_adchoice_icon = 0x7f0c001d;

    public static final int anythink_plugin_auto_banner_adfrom_view = 0x7f0c001e;

    public static final int anythink_plugin_auto_banner_cta = 0x7f0c001f;

    public static final int anythink_plugin_auto_banner_desc = 0x7f0c0020;

    public static final int anythink_plugin_auto_banner_icon = 0x7f0c0021;

    public static final int anythink_plugin_auto_banner_title = 0x7f0c0022;

    public static final int anythink_plugin_rating_view = 0x7f0c0023;

    public static final int anythink_plugin_splash_ad_content_image_area = 0x7f0c0024;

    public static final int anythink_plugin_splash_ad_express_area = 0x7f0c0025;

    public static final int anythink_plugin_splash_ad_from = 0x7f0c0026;

    public static final int anythink_plugin_splash_ad_install_btn = 0x7f0c0027;

    public static final int anythink_plugin_splash_ad_logo = 0x7f0c0028;

    public static final int anythink_plugin_splash_ad_title = 0x7f0c0029;

    public static final int anythink_plugin_splash_bg = 0x7f0c002a;

    public static final int anythink_plugin_splash_desc = 0x7f0c002b;

    public static final int anythink_plugin_splash_native = 0x7f0c002c;

    public static final int anythink_plugin_splash_right_area = 0x7f0c002d;

    public static final int anythink_plugin_splash_self_ad_logo = 0x7f0c002e;

    public static final int anythink_plugin_splash_skip = 0x7f0c002f;

    public static final int anythink_policy_agree_view = 0x7f0c0030;

    public static final int anythink_policy_content_view = 0x7f0c0031;

    public static final int anythink_policy_loading_view = 0x7f0c0032;

    public static final int anythink_policy_reject_view = 0x7f0c0033;

    public static final int anythink_policy_webview_area = 0x7f0c0034;

    public static final int anythink_tips = 0x7f0c0035;

    public static final int anythink_tips_area = 0x7f0c0036;

    public static final int appdownloader_action = 0x7f0c0037;

    public static final int appdownloader_desc = 0x7f0c0038;

    public static final int appdownloader_download_progress = 0x7f0c0039;

    public static final int appdownloader_download_size = 0x7f0c003a;

    public static final int appdownloader_download_status = 0x7f0c003b;

    public static final int appdownloader_download_success = 0x7f0c003c;

    public static final int appdownloader_download_success_size = 0x7f0c003d;

    public static final int appdownloader_download_success_status = 0x7f0c003e;

    public static final int appdownloader_download_text = 0x7f0c003f;

    public static final int appdownloader_icon = 0x7f0c0040;

    public static final int appdownloader_root = 0x7f0c0041;

    public static final int bn_btn_code = 0x7f0c0173;

    public static final int bn_btn_contact = 0x7f0c01af;

    public static final int bn_btn_dismiss = 0x7f0c0149;

    public static final int bn_btn_login = 0x7f0c0190;

    public static final int bn_btn_next = 0x7f0c0196;

    public static final int bn_btn_ok = 0x7f0c014b;

    public static final int bn_btn_verify = 0x7f0c018d;

    public static final int bn_buy_head_view = 0x7f0c014c;

    public static final int bn_buy_info_view = 0x7f0c014e;

    public static final int bn_cb = 0x7f0c01ab;

    public static final int bn_edt_code = 0x7f0c0176;

    public static final int bn_edt_name = 0x7f0c0187;

    public static final int bn_edt_new_password = 0x7f0c017d;

    public static final int bn_edt_password = 0x7f0c017a;

    public static final int bn_edt_phone = 0x7f0c0172;

    public static final int bn_edt_suer_password = 0x7f0c0180;

    public static final int bn_edt_username = 0x7f0c01a5;

    public static final int bn_edt_verify = 0x7f0c018e;

    public static final int bn_fl_user_content = 0x7f0c0182;

    public static final int bn_iv = 0x7f0c01b1;

    public static final int bn_iv_advertisement = 0x7f0c0142;

    public static final int bn_iv_ali_buyment_select = 0x7f0c0155;

    public static final int bn_iv_ali_icon = 0x7f0c0153;

    public static final int bn_iv_clear = 0x7f0c0171;

    public static final int bn_iv_close = 0x7f0c014d;

    public static final int bn_iv_code = 0x7f0c0175;

    public static final int bn_iv_code_clear = 0x7f0c0189;

    public static final int bn_iv_content = 0x7f0c01b0;

    public static final int bn_iv_fast = 0x7f0c019a;

    public static final int bn_iv_gif = 0x7f0c0147;

    public static final int bn_iv_header = 0x7f0c015c;

    public static final int bn_iv_header_authentication = 0x7f0c016c;

    public static final int bn_iv_header_forget = 0x7f0c0162;

    public static final int bn_iv_header_phone = 0x7f0c0167;

    public static final int bn_iv_name = 0x7f0c0185;

    public static final int bn_iv_name_clear = 0x7f0c0186;

    public static final int bn_iv_new_password = 0x7f0c017b;

    public static final int bn_iv_npw_clear = 0x7f0c017c;

    public static final int bn_iv_password = 0x7f0c0178;

    public static final int bn_iv_phone = 0x7f0c0170;

    public static final int bn_iv_pull = 0x7f0c01a4;

    public static final int bn_iv_pw_clear = 0x7f0c0179;

    public static final int bn_iv_right_authentication = 0x7f0c016d;

    public static final int bn_iv_right_forget = 0x7f0c0163;

    public static final int bn_iv_right_phone = 0x7f0c0168;

    public static final int bn_iv_un_clear = 0x7f0c018b;

    public static final int bn_iv_upw_clear = 0x7f0c017f;

    public static final int bn_iv_user = 0x7f0c019c;

    public static final int bn_iv_user_password = 0x7f0c017e;

    public static final int bn_iv_wx_buyment_select = 0x7f0c0159;

    public static final int bn_iv_wx_icon = 0x7f0c0157;

    public static final int bn_ll_content = 0x7f0c0146;

    public static final int bn_ll_fast = 0x7f0c0192;

    public static final int bn_ll_phone = 0x7f0c0193;

    public static final int bn_ll_time = 0x7f0c019e;

    public static final int bn_ll_user = 0x7f0c0194;

    public static final int bn_ll_verify = 0x7f0c018c;

    public static final int bn_rl_authentication = 0x7f0c016b;

    public static final int bn_rl_buy_alipay = 0x7f0c0152;

    public static final int bn_rl_buy_wx = 0x7f0c0156;

    public static final int bn_rl_code = 0x7f0c0174;

    public static final int bn_rl_content = 0x7f0c0139;

    public static final int bn_rl_fast = 0x7f0c0199;

    public static final int bn_rl_forget = 0x7f0c0161;

    public static final int bn_rl_hint = 0x7f0c0197;

    public static final int bn_rl_name = 0x7f0c0184;

    public static final int bn_rl_password = 0x7f0c018f;

    public static final int bn_rl_phone = 0x7f0c0166;

    public static final int bn_rl_user = 0x7f0c019b;

    public static final int bn_rl_username = 0x7f0c015b;

    public static final int bn_rv_content = 0x7f0c015a;

    public static final int bn_rv_history = 0x7f0c01a8;

    public static final int bn_tl_title = 0x7f0c01a9;

    public static final int bn_tv = 0x7f0c01b2;

    public static final int bn_tv_86 = 0x7f0c0195;

    public static final int bn_tv_agreement = 0x7f0c01ac;

    public static final int bn_tv_ali_text = 0x7f0c0154;

    public static final int bn_tv_amount_unit = 0x7f0c0150;

    public static final int bn_tv_cdata = 0x7f0c01b3;

    public static final int bn_tv_contact = 0x7f0c01ae;

    public static final int bn_tv_crole = 0x7f0c01b4;

    public static final int bn_tv_forget = 0x7f0c01ad;

    public static final int bn_tv_hint_chose = 0x7f0c0191;

    public static final int bn_tv_hint_code = 0x7f0c0188;

    public static final int bn_tv_hint_name = 0x7f0c0183;

    public static final int bn_tv_hint_one = 0x7f0c019d;

    public static final int bn_tv_hint_two = 0x7f0c01a3;

    public static final int bn_tv_login_hint = 0x7f0c0198;

    public static final int bn_tv_login_out = 0x7f0c015f;

    public static final int bn_tv_other = 0x7f0c01a7;

    public static final int bn_tv_password = 0x7f0c01a2;

    public static final int bn_tv_phone = 0x7f0c019f;

    public static final int bn_tv_product_amount = 0x7f0c0151;

    public static final int bn_tv_product_name = 0x7f0c014f;

    public static final int bn_tv_right_authentication = 0x7f0c016e;

    public static final int bn_tv_right_forget = 0x7f0c0164;

    public static final int bn_tv_right_phone = 0x7f0c0169;

    public static final int bn_tv_time = 0x7f0c01a0;

    public static final int bn_tv_title = 0x7f0c018a;

    public static final int bn_tv_username = 0x7f0c015e;

    public static final int bn_tv_username_hint = 0x7f0c015d;

    public static final int bn_tv_version = 0x7f0c016f;

    public static final int bn_tv_wx_text = 0x7f0c0158;

    public static final int bn_v1 = 0x7f0c0160;

    public static final int bn_v2 = 0x7f0c0165;

    public static final int bn_v3 = 0x7f0c016a;

    public static final int bn_v_line = 0x7f0c01a6;

    public static final int bn_verify_view = 0x7f0c01a1;

    public static final int bn_vp_content = 0x7f0c01aa;

    public static final int bt_install = 0x7f0c01cd;

    public static final int bt_permission_des = 0x7f0c01c4;

    public static final int bt_terms_cancel = 0x7f0c01ba;

    public static final int bt_terms_confirm = 0x7f0c01bb;

    public static final int bt_tips_cancel = 0x7f0c01be;

    public static final int bt_tips_confirm = 0x7f0c01c0;

    public static final int btn_downLoad_one = 0x7f0c01c8;

    public static final int exitGame = 0x7f0c01c6;

    public static final int iv_operation_close = 0x7f0c01cf;

    public static final int layout_back = 0x7f0c01c3;

    public static final int linescroll = 0x7f0c0042;

    public static final int ll_bottom = 0x7f0c013c;

    public static final int mintegral_fb_mediaview_layout = 0x7f0c0043;

    public static final int mintegral_feeds_fl = 0x7f0c0044;

    public static final int mintegral_feeds_iv_icon = 0x7f0c0045;

    public static final int mintegral_feeds_iv_play = 0x7f0c0046;

    public static final int mintegral_feeds_iv_playend_pic = 0x7f0c0047;

    public static final int mintegral_feeds_iv_sound = 0x7f0c0048;

    public static final int mintegral_feeds_ll_loading = 0x7f0c0049;

    public static final int mintegral_feeds_ll_main = 0x7f0c004a;

    public static final int mintegral_feeds_ll_pro_dur = 0x7f0c004b;

    public static final int mintegral_feeds_ll_sur_container = 0x7f0c004c;

    public static final int mintegral_feeds_probar = 0x7f0c004d;

    public static final int mintegral_feeds_progress = 0x7f0c004e;

    public static final int mintegral_feeds_rl_main = 0x7f0c004f;

    public static final int mintegral_feeds_rl_playend = 0x7f0c0050;

    public static final int mintegral_feeds_rl_playroot = 0x7f0c0051;

    public static final int mintegral_feeds_rl_root = 0x7f0c0052;

    public static final int mintegral_feeds_sv_level = 0x7f0c0053;

    public static final int mintegral_feeds_tv_alldur = 0x7f0c0054;

    public static final int mintegral_feeds_tv_appName = 0x7f0c0055;

    public static final int mintegral_feeds_tv_cta = 0x7f0c0056;

    public static final int mintegral_feeds_tv_cur_pos = 0x7f0c0057;

    public static final int mintegral_feeds_tv_desc = 0x7f0c0058;

    public static final int mintegral_feeds_vfpv = 0x7f0c0059;

    public static final int mintegral_full_animation_content = 0x7f0c005a;

    public static final int mintegral_full_animation_player = 0x7f0c005b;

    public static final int mintegral_full_iv_close = 0x7f0c005c;

    public static final int mintegral_full_pb_loading = 0x7f0c005d;

    public static final int mintegral_full_player_parent = 0x7f0c005e;

    public static final int mintegral_full_rl_close = 0x7f0c005f;

    public static final int mintegral_full_rl_playcontainer = 0x7f0c0060;

    public static final int mintegral_full_tv_display_content = 0x7f0c0061;

    public static final int mintegral_full_tv_display_description = 0x7f0c0062;

    public static final int mintegral_full_tv_display_icon = 0x7f0c0063;

    public static final int mintegral_full_tv_display_title = 0x7f0c0064;

    public static final int mintegral_full_tv_feeds_star = 0x7f0c0065;

    public static final int mintegral_full_tv_install = 0x7f0c0066;

    public static final int mintegral_interstitial_iv_close = 0x7f0c0067;

    public static final int mintegral_interstitial_pb = 0x7f0c0068;

    public static final int mintegral_interstitial_wv = 0x7f0c0069;

    public static final int mintegral_iv_adbanner = 0x7f0c006a;

    public static final int mintegral_iv_appicon = 0x7f0c006b;

    public static final int mintegral_iv_close = 0x7f0c006c;

    public static final int mintegral_iv_hottag = 0x7f0c006d;

    public static final int mintegral_iv_icon = 0x7f0c006e;

    public static final int mintegral_iv_iconbg = 0x7f0c006f;

    public static final int mintegral_iv_pause = 0x7f0c0070;

    public static final int mintegral_iv_play = 0x7f0c0071;

    public static final int mintegral_iv_playend_pic = 0x7f0c0072;

    public static final int mintegral_iv_sound = 0x7f0c0073;

    public static final int mintegral_iv_sound_animation = 0x7f0c0074;

    public static final int mintegral_iv_vastclose = 0x7f0c0075;

    public static final int mintegral_iv_vastok = 0x7f0c0076;

    public static final int mintegral_jscommon_checkBox = 0x7f0c0077;

    public static final int mintegral_jscommon_okbutton = 0x7f0c0078;

    public static final int mintegral_jscommon_webcontent = 0x7f0c0079;

    public static final int mintegral_ll_bottomlayout = 0x7f0c007a;

    public static final int mintegral_ll_loading = 0x7f0c007b;

    public static final int mintegral_ll_playerview_container = 0x7f0c007c;

    public static final int mintegral_my_big_img = 0x7f0c007d;

    public static final int mintegral_native_pb = 0x7f0c007e;

    public static final int mintegral_native_rl_root = 0x7f0c007f;

    public static final int mintegral_nativex_webview_layout = 0x7f0c0080;

    public static final int mintegral_nativex_webview_layout_webview = 0x7f0c0081;

    public static final int mintegral_playercommon_ll_loading = 0x7f0c0082;

    public static final int mintegral_playercommon_ll_sur_container = 0x7f0c0083;

    public static final int mintegral_playercommon_rl_root = 0x7f0c0084;

    public static final int mintegral_progress = 0x7f0c0085;

    public static final int mintegral_rl_bodycontainer = 0x7f0c0086;

    public static final int mintegral_rl_bottomcontainer = 0x7f0c0087;

    public static final int mintegral_rl_close = 0x7f0c0088;

    public static final int mintegral_rl_content = 0x7f0c0089;

    public static final int mintegral_rl_mediaview_root = 0x7f0c008a;

    public static final int mintegral_rl_playing_close = 0x7f0c008b;

    public static final int mintegral_rl_top = 0x7f0c008c;

    public static final int mintegral_rl_topcontainer = 0x7f0c008d;

    public static final int mintegral_sound_switch = 0x7f0c008e;

    public static final int mintegral_sv_starlevel = 0x7f0c008f;

    public static final int mintegral_textureview = 0x7f0c0090;

    public static final int mintegral_tv_adtag = 0x7f0c0091;

    public static final int mintegral_tv_appdesc = 0x7f0c0092;

    public static final int mintegral_tv_apptitle = 0x7f0c0093;

    public static final int mintegral_tv_cta = 0x7f0c0094;

    public static final int mintegral_tv_desc = 0x7f0c0095;

    public static final int mintegral_tv_install = 0x7f0c0096;

    public static final int mintegral_tv_sound = 0x7f0c0097;

    public static final int mintegral_tv_vasttag = 0x7f0c0098;

    public static final int mintegral_tv_vasttitle = 0x7f0c0099;

    public static final int mintegral_vfpv = 0x7f0c009a;

    public static final int mintegral_video_common_alertview_cancel_button = 0x7f0c009b;

    public static final int mintegral_video_common_alertview_confirm_button = 0x7f0c009c;

    public static final int mintegral_video_common_alertview_contentview = 0x7f0c009d;

    public static final int mintegral_video_common_alertview_titleview = 0x7f0c009e;

    public static final int mintegral_video_templete_container = 0x7f0c009f;

    public static final int mintegral_video_templete_progressbar = 0x7f0c00a0;

    public static final int mintegral_video_templete_videoview = 0x7f0c00a1;

    public static final int mintegral_video_templete_webview_parent = 0x7f0c00a2;

    public static final int mintegral_view_bottomline = 0x7f0c00a3;

    public static final int mintegral_view_cover = 0x7f0c00a4;

    public static final int mintegral_view_shadow = 0x7f0c00a5;

    public static final int mintegral_viewgroup_ctaroot = 0x7f0c00a6;

    public static final int mintegral_windwv_close = 0x7f0c00a7;

    public static final int mintegral_windwv_content_rl = 0x7f0c00a8;

    public static final int pb = 0x7f0c01c1;

    public static final int progressBar = 0x7f0c00a9;

    public static final int progressBar1 = 0x7f0c00aa;

    public static final int slShowBindAccount = 0x7f0c01cb;

    public static final int textView = 0x7f0c00ab;

    public static final int toSetting = 0x7f0c01c5;

    public static final int tt_ad_logo = 0x7f0c00ac;

    public static final int tt_backup_draw_bg = 0x7f0c00ad;

    public static final int tt_battery_time_layout = 0x7f0c00ae;

    public static final int tt_browser_download_btn = 0x7f0c00af;

    public static final int tt_browser_download_btn_stub = 0x7f0c00b0;

    public static final int tt_browser_progress = 0x7f0c00b1;

    public static final int tt_browser_titlebar_dark_view_stub = 0x7f0c00b2;

    public static final int tt_browser_titlebar_view_stub = 0x7f0c00b3;

    public static final int tt_browser_webview = 0x7f0c00b4;

    public static final int tt_browser_webview_loading = 0x7f0c00b5;

    public static final int tt_bu_close = 0x7f0c00b6;

    public static final int tt_bu_desc = 0x7f0c00b7;

    public static final int tt_bu_download = 0x7f0c00b8;

    public static final int tt_bu_icon = 0x7f0c00b9;

    public static final int tt_bu_img = 0x7f0c00ba;

    public static final int tt_bu_img_1 = 0x7f0c00bb;

    public static final int tt_bu_img_2 = 0x7f0c00bc;

    public static final int tt_bu_img_3 = 0x7f0c00bd;

    public static final int tt_bu_img_container = 0x7f0c00be;

    public static final int tt_bu_img_content = 0x7f0c00bf;

    public static final int tt_bu_name = 0x7f0c00c0;

    public static final int tt_bu_score = 0x7f0c00c1;

    public static final int tt_bu_score_bar = 0x7f0c00c2;

    public static final int tt_bu_title = 0x7f0c00c3;

    public static final int tt_bu_video_container = 0x7f0c00c4;

    public static final int tt_bu_video_container_inner = 0x7f0c00c5;

    public static final int tt_bu_video_icon = 0x7f0c00c6;

    public static final int tt_bu_video_name1 = 0x7f0c00c7;

    public static final int tt_bu_video_name2 = 0x7f0c00c8;

    public static final int tt_bu_video_score = 0x7f0c00c9;

    public static final int tt_bu_video_score_bar = 0x7f0c00ca;

    public static final int tt_click_lower_non_content_layout = 0x7f0c00cb;

    public static final int tt_click_upper_non_content_layout = 0x7f0c00cc;

    public static final int tt_column_line = 0x7f0c00cd;

    public static final int tt_comment_backup = 0x7f0c00ce;

    public static final int tt_comment_vertical = 0x7f0c00cf;

    public static final int tt_dislike_header_back = 0x7f0c00d0;

    public static final int tt_dislike_header_tv = 0x7f0c00d1;

    public static final int tt_dislike_line1 = 0x7f0c00d2;

    public static final int tt_dislike_title_content = 0x7f0c00d3;

    public static final int tt_filer_words_lv = 0x7f0c00d4;

    public static final int tt_filer_words_lv_second = 0x7f0c00d5;

    public static final int tt_image = 0x7f0c00d6;

    public static final int tt_insert_ad_img = 0x7f0c00d7;

    public static final int tt_insert_ad_logo = 0x7f0c00d8;

    public static final int tt_insert_ad_text = 0x7f0c00d9;

    public static final int tt_insert_dislike_icon_img = 0x7f0c00da;

    public static final int tt_insert_express_ad_fl = 0x7f0c00db;

    public static final int tt_install_btn_no = 0x7f0c00dc;

    public static final int tt_install_btn_yes = 0x7f0c00dd;

    public static final int tt_install_content = 0x7f0c00de;

    public static final int tt_install_title = 0x7f0c00df;

    public static final int tt_item_arrow = 0x7f0c00e0;

    public static final int tt_item_tv = 0x7f0c00e1;

    public static final int tt_message = 0x7f0c00e2;

    public static final int tt_native_video_container = 0x7f0c00e3;

    public static final int tt_native_video_frame = 0x7f0c00e4;

    public static final int tt_native_video_img_cover = 0x7f0c00e5;

    public static final int tt_native_video_img_cover_viewStub = 0x7f0c00e6;

    public static final int tt_native_video_img_id = 0x7f0c00e7;

    public static final int tt_native_video_layout = 0x7f0c00e8;

    public static final int tt_native_video_play = 0x7f0c00e9;

    public static final int tt_native_video_titlebar = 0x7f0c00ea;

    public static final int tt_negtive = 0x7f0c00eb;

    public static final int tt_playable_ad_close = 0x7f0c00ec;

    public static final int tt_playable_ad_close_layout = 0x7f0c00ed;

    public static final int tt_playable_loading = 0x7f0c00ee;

    public static final int tt_playable_pb_view = 0x7f0c00ef;

    public static final int tt_playable_play = 0x7f0c00f0;

    public static final int tt_playable_progress_tip = 0x7f0c00f1;

    public static final int tt_positive = 0x7f0c00f2;

    public static final int tt_rb_score = 0x7f0c00f3;

    public static final int tt_rb_score_backup = 0x7f0c00f4;

    public static final int tt_reward_ad_appname = 0x7f0c00f5;

    public static final int tt_reward_ad_appname_backup = 0x7f0c00f6;

    public static final int tt_reward_ad_download = 0x7f0c00f7;

    public static final int tt_reward_ad_download_backup = 0x7f0c00f8;

    public static final int tt_reward_ad_download_layout = 0x7f0c00f9;

    public static final int tt_reward_ad_icon = 0x7f0c00fa;

    public static final int tt_reward_ad_icon_backup = 0x7f0c00fb;

    public static final int tt_reward_browser_webview = 0x7f0c00fc;

    public static final int tt_reward_full_endcard_backup = 0x7f0c00fd;

    public static final int tt_reward_playable_loading = 0x7f0c00fe;

    public static final int tt_reward_root = 0x7f0c00ff;

    public static final int tt_rl_download = 0x7f0c0100;

    public static final int tt_root_view = 0x7f0c0101;

    public static final int tt_splash_ad_gif = 0x7f0c0102;

    public static final int tt_splash_express_container = 0x7f0c0103;

    public static final int tt_splash_skip_btn = 0x7f0c0104;

    public static final int tt_splash_video_ad_mute = 0x7f0c0105;

    public static final int tt_splash_video_container = 0x7f0c0106;

    public static final int tt_title = 0x7f0c0107;

    public static final int tt_titlebar_back = 0x7f0c0108;

    public static final int tt_titlebar_close = 0x7f0c0109;

    public static final int tt_titlebar_title = 0x7f0c010a;

    public static final int tt_top_countdown = 0x7f0c010b;

    public static final int tt_top_dislike = 0x7f0c010c;

    public static final int tt_top_layout_proxy = 0x7f0c010d;

    public static final int tt_top_mute = 0x7f0c010e;

    public static final int tt_top_skip = 0x7f0c010f;

    public static final int tt_video_ad_bottom_layout = 0x7f0c0110;

    public static final int tt_video_ad_button = 0x7f0c0111;

    public static final int tt_video_ad_button_draw = 0x7f0c0112;

    public static final int tt_video_ad_close = 0x7f0c0113;

    public static final int tt_video_ad_close_layout = 0x7f0c0114;

    public static final int tt_video_ad_cover = 0x7f0c0115;

    public static final int tt_video_ad_cover_center_layout = 0x7f0c0116;

    public static final int tt_video_ad_cover_center_layout_draw = 0x7f0c0117;

    public static final int tt_video_ad_covers = 0x7f0c0118;

    public static final int tt_video_ad_finish_cover_image = 0x7f0c0119;

    public static final int tt_video_ad_full_screen = 0x7f0c011a;

    public static final int tt_video_ad_logo_image = 0x7f0c011b;

    public static final int tt_video_ad_name = 0x7f0c011c;

    public static final int tt_video_ad_replay = 0x7f0c011d;

    public static final int tt_video_back = 0x7f0c011e;

    public static final int tt_video_btn_ad_image_tv = 0x7f0c011f;

    public static final int tt_video_close = 0x7f0c0120;

    public static final int tt_video_current_time = 0x7f0c0121;

    public static final int tt_video_draw_layout_viewStub = 0x7f0c0122;

    public static final int tt_video_fullscreen_back = 0x7f0c0123;

    public static final int tt_video_loading_cover_image = 0x7f0c0124;

    public static final int tt_video_loading_progress = 0x7f0c0125;

    public static final int tt_video_loading_retry = 0x7f0c0126;

    public static final int tt_video_loading_retry_layout = 0x7f0c0127;

    public static final int tt_video_play = 0x7f0c0128;

    public static final int tt_video_progress = 0x7f0c0129;

    public static final int tt_video_retry = 0x7f0c012a;

    public static final int tt_video_retry_des = 0x7f0c012b;

    public static final int tt_video_reward_bar = 0x7f0c012c;

    public static final int tt_video_reward_container = 0x7f0c012d;

    public static final int tt_video_seekbar = 0x7f0c012e;

    public static final int tt_video_time_left_time = 0x7f0c012f;

    public static final int tt_video_time_play = 0x7f0c0130;

    public static final int tt_video_title = 0x7f0c0131;

    public static final int tt_video_top_layout = 0x7f0c0132;

    public static final int tt_video_top_title = 0x7f0c0133;

    public static final int tt_video_traffic_continue_play_btn = 0x7f0c0134;

    public static final int tt_video_traffic_continue_play_tv = 0x7f0c0135;

    public static final int tt_video_traffic_tip_layout = 0x7f0c0136;

    public static final int tt_video_traffic_tip_layout_viewStub = 0x7f0c0137;

    public static final int tt_video_traffic_tip_tv = 0x7f0c0138;

    public static final int tv = 0x7f0c01c2;

    public static final int tvShowBindAccount = 0x7f0c01cc;

    public static final int tv_common_content = 0x7f0c01c7;

    public static final int tv_download_two = 0x7f0c01c9;

    public static final int tv_showtitle = 0x7f0c01ca;

    public static final int tv_terms_content = 0x7f0c01b9;

    public static final int tv_terms_tips = 0x7f0c01b8;

    public static final int tv_tips_content = 0x7f0c01bd;

    public static final int tv_tips_title = 0x7f0c01bc;

    public static final int v_tips_line = 0x7f0c01bf;

    public static final int web_operation = 0x7f0c01ce;

    public static final int yh_btn_close = 0x7f0c0148;

    public static final int yh_btn_left = 0x7f0c0144;

    public static final int yh_btn_right = 0x7f0c0145;

    public static final int yh_btn_stop = 0x7f0c01d8;

    public static final int yh_btn_sure = 0x7f0c0177;

    public static final int yh_btn_update = 0x7f0c01d5;

    public static final int yh_fl_bottom = 0x7f0c01d1;

    public static final int yh_fl_content = 0x7f0c0141;

    public static final int yh_fl_web = 0x7f0c01d3;

    public static final int yh_iv_back = 0x7f0c0181;

    public static final int yh_iv_close = 0x7f0c013b;

    public static final int yh_iv_empty = 0x7f0c01d0;

    public static final int yh_iv_empty_pic = 0x7f0c01db;

    public static final int yh_iv_exit = 0x7f0c01b7;

    public static final int yh_iv_forward = 0x7f0c01b5;

    public static final int yh_iv_update = 0x7f0c01b6;

    public static final int yh_ll = 0x7f0c01d9;

    public static final int yh_pb_content = 0x7f0c01d6;

    public static final int yh_pb_empty_load = 0x7f0c01dc;

    public static final int yh_rl_tilte = 0x7f0c01d2;

    public static final int yh_rl_title = 0x7f0c014a;

    public static final int yh_tv = 0x7f0c01d4;

    public static final int yh_tv_child = 0x7f0c0140;

    public static final int yh_tv_content = 0x7f0c013d;

    public static final int yh_tv_empty_hide = 0x7f0c01da;

    public static final int yh_tv_empty_reload = 0x7f0c01dd;

    public static final int yh_tv_hide = 0x7f0c013f;

    public static final int yh_tv_hint = 0x7f0c0143;

    public static final int yh_tv_progress = 0x7f0c01d7;

    public static final int yh_tv_service = 0x7f0c013e;

    public static final int yh_tv_title = 0x7f0c013a;
  }

  public static final class integer {
    public static final int tt_video_progress_max = 0x7f0d0000;
  }

  public static final class layout {
    public static final int anythink_myoffer_activity_ad = 0x7f060000;

    public static final int anythink_myoffer_bottom_banner = 0x7f060001;

    public static final int anythink_plugin_banner_320x50 = 0x7f060002;

    public static final int anythink_plugin_banner_640x150 = 0x7f060003;

    public static final int anythink_plugin_banner_auto = 0x7f060004;

    public static final int anythink_plugin_splash_ad_layout = 0x7f060005;

    public static final int anythink_plugin_splash_view_layout = 0x7f060006;

    public static final int anythink_privace_policy_layout = 0x7f060007;

    public static final int appdownloader_notification_layout = 0x7f060008;

    public static final int bn_dialog_fragment_agreement = 0x7f060009;

    public static final int bn_dialog_fragment_exitgame = 0x7f06000a;

    public static final int bn_dialog_fragment_floatdetails = 0x7f06000b;

    public static final int bn_dialog_fragment_floathide = 0x7f06000c;

    public static final int bn_dialog_fragment_logini = 0x7f06000d;

    public static final int bn_dialog_fragment_verifiname = 0x7f06000e;

    public static final int bn_dialog_pay = 0x7f06000f;

    public static final int bn_float_cusser = 0x7f060010;

    public static final int bn_float_userdefault = 0x7f060011;

    public static final int bn_fragment_float_binding = 0x7f060012;

    public static final int bn_fragment_float_forget = 0x7f060013;

    public static final int bn_fragment_float_user = 0x7f060014;

    public static final int bn_fragment_float_verifiname = 0x7f060015;

    public static final int bn_fragment_forgot_password = 0x7f060016;

    public static final int bn_fragment_main_login = 0x7f060017;

    public static final int bn_fragment_phone_login = 0x7f060018;

    public static final int bn_fragment_phone_verify = 0x7f060019;

    public static final int bn_fragment_register_finish = 0x7f06001a;

    public static final int bn_fragment_user_login = 0x7f06001b;

    public static final int bn_fragment_username_child = 0x7f06001c;

    public static final int bn_fragment_username_login = 0x7f06001d;

    public static final int bn_item_float_cusser = 0x7f06001e;

    public static final int bn_popwin_float_hint = 0x7f06001f;

    public static final int bn_vh_textimg = 0x7f060020;

    public static final int bn_vh_user_login = 0x7f060021;

    public static final int bn_view_webbottom = 0x7f060022;

    public static final int dialog_account_terms = 0x7f060023;

    public static final int dialog_account_tips_dialog = 0x7f060024;

    public static final int dialog_download = 0x7f060025;

    public static final int layout_account_back = 0x7f060026;

    public static final int loading_alert = 0x7f060027;

    public static final int mintegral_feeds_activity = 0x7f060028;

    public static final int mintegral_feeds_ad_view = 0x7f060029;

    public static final int mintegral_feeds_player_view = 0x7f06002a;

    public static final int mintegral_interstitial_activity = 0x7f06002b;

    public static final int mintegral_jscommon_authoritylayout = 0x7f06002c;

    public static final int mintegral_nativex_fullbasescreen = 0x7f06002d;

    public static final int mintegral_nativex_fullscreen_top = 0x7f06002e;

    public static final int mintegral_nativex_mtgmediaview = 0x7f06002f;

    public static final int mintegral_nativex_playerview = 0x7f060030;

    public static final int mintegral_playercommon_player_view = 0x7f060031;

    public static final int mintegral_reward_activity_video_templete = 0x7f060032;

    public static final int mintegral_reward_activity_video_templete_transparent = 0x7f060033;

    public static final int mintegral_reward_clickable_cta = 0x7f060034;

    public static final int mintegral_reward_endcard_h5 = 0x7f060035;

    public static final int mintegral_reward_endcard_native_hor = 0x7f060036;

    public static final int mintegral_reward_endcard_native_land = 0x7f060037;

    public static final int mintegral_reward_endcard_vast = 0x7f060038;

    public static final int mintegral_reward_videoview_item = 0x7f060039;

    public static final int mintegral_video_common_alertview = 0x7f06003a;

    public static final int tt_activity_full_video = 0x7f06003b;

    public static final int tt_activity_full_video_new_bar_3_style = 0x7f06003c;

    public static final int tt_activity_full_video_newstyle = 0x7f06003d;

    public static final int tt_activity_reward_and_full_video_bar = 0x7f06003e;

    public static final int tt_activity_reward_and_full_video_new_bar = 0x7f06003f;

    public static final int tt_activity_reward_video_newstyle = 0x7f060040;

    public static final int tt_activity_rewardvideo = 0x7f060041;

    public static final int tt_activity_rewardvideo_new_bar_3_style = 0x7f060042;

    public static final int tt_activity_ttlandingpage = 0x7f060043;

    public static final int tt_activity_ttlandingpage_playable = 0x7f060044;

    public static final int tt_activity_videolandingpage = 0x7f060045;

    public static final int tt_backup_ad = 0x7f060046;

    public static final int tt_backup_ad1 = 0x7f060047;

    public static final int tt_backup_ad2 = 0x7f060048;

    public static final int tt_backup_banner_layout1 = 0x7f060049;

    public static final int tt_backup_banner_layout2 = 0x7f06004a;

    public static final int tt_backup_banner_layout3 = 0x7f06004b;

    public static final int tt_backup_draw = 0x7f06004c;

    public static final int tt_backup_feed_horizontal = 0x7f06004d;

    public static final int tt_backup_feed_img_group = 0x7f06004e;

    public static final int tt_backup_feed_img_small = 0x7f06004f;

    public static final int tt_backup_feed_vertical = 0x7f060050;

    public static final int tt_backup_feed_video = 0x7f060051;

    public static final int tt_backup_full_reward = 0x7f060052;

    public static final int tt_backup_insert_layout1 = 0x7f060053;

    public static final int tt_backup_insert_layout2 = 0x7f060054;

    public static final int tt_backup_insert_layout3 = 0x7f060055;

    public static final int tt_browser_download_layout = 0x7f060056;

    public static final int tt_browser_titlebar = 0x7f060057;

    public static final int tt_browser_titlebar_for_dark = 0x7f060058;

    public static final int tt_custom_dailog_layout = 0x7f060059;

    public static final int tt_dialog_listview_item = 0x7f06005a;

    public static final int tt_dislike_dialog_layout = 0x7f06005b;

    public static final int tt_insert_ad_layout = 0x7f06005c;

    public static final int tt_install_dialog_layout = 0x7f06005d;

    public static final int tt_native_video_ad_view = 0x7f06005e;

    public static final int tt_native_video_img_cover_layout = 0x7f06005f;

    public static final int tt_playable_loading_layout = 0x7f060060;

    public static final int tt_splash_view = 0x7f060061;

    public static final int tt_top_full_1 = 0x7f060062;

    public static final int tt_top_reward_1 = 0x7f060063;

    public static final int tt_top_reward_dislike_2 = 0x7f060064;

    public static final int tt_video_ad_cover_layout = 0x7f060065;

    public static final int tt_video_detail_layout = 0x7f060066;

    public static final int tt_video_draw_btn_layout = 0x7f060067;

    public static final int tt_video_play_layout_for_live = 0x7f060068;

    public static final int tt_video_traffic_tip = 0x7f060069;

    public static final int tt_video_traffic_tips_layout = 0x7f06006a;

    public static final int wf_dialog_permission_des = 0x7f06006b;

    public static final int wf_dialog_update_app_check = 0x7f06006c;

    public static final int wf_dialog_yx_update = 0x7f06006d;

    public static final int wf_operations_dialog = 0x7f06006e;

    public static final int yh_barwebview = 0x7f06006f;

    public static final int yh_dialog_fragment_board = 0x7f060070;

    public static final int yh_dialog_fragment_loginerror = 0x7f060071;

    public static final int yh_dialog_fragment_tips = 0x7f060072;

    public static final int yh_dialog_fragment_update = 0x7f060073;

    public static final int yh_dialog_fragment_update_download = 0x7f060074;

    public static final int yh_dialog_fragment_webfullscreen = 0x7f060075;

    public static final int yh_dialog_hint = 0x7f060076;

    public static final int yh_dialog_loading = 0x7f060077;

    public static final int yh_web_emptyview = 0x7f060078;
  }

  public static final class mipmap {
    public static final int icon = 0x7f020000;
  }

  public static final class string {
    public static final int account_string_cancel = 0x7f030078;

    public static final int account_string_determine = 0x7f030077;

    public static final int account_string_loading = 0x7f030060;

    public static final int account_string_network_anomaly = 0x7f030079;

    public static final int account_string_terms_content = 0x7f030072;

    public static final int account_string_terms_tips = 0x7f030071;

    public static final int account_string_terms_title = 0x7f030070;

    public static final int account_string_tips_title = 0x7f030076;

    public static final int account_terms_tips_update = 0x7f03006f;

    public static final int anythink_plugin_splash_skip_text = 0x7f030004;

    public static final int app_name = 0x7f030000;

    public static final int appdownloader_button_cancel_download = 0x7f030005;

    public static final int appdownloader_button_queue_for_wifi = 0x7f030006;

    public static final int appdownloader_button_start_now = 0x7f030007;

    public static final int appdownloader_download_percent = 0x7f030008;

    public static final int appdownloader_download_remaining = 0x7f030009;

    public static final int appdownloader_download_unknown_title = 0x7f03000a;

    public static final int appdownloader_duration_hours = 0x7f03000b;

    public static final int appdownloader_duration_minutes = 0x7f03000c;

    public static final int appdownloader_duration_seconds = 0x7f03000d;

    public static final int appdownloader_jump_unknown_source = 0x7f03000e;

    public static final int appdownloader_label_cancel = 0x7f03000f;

    public static final int appdownloader_label_ok = 0x7f030010;

    public static final int appdownloader_notification_download = 0x7f030011;

    public static final int appdownloader_notification_download_complete_open = 0x7f030012;

    public static final int appdownloader_notification_download_complete_with_install = 0x7f030013;

    public static final int appdownloader_notification_download_complete_without_install = 0x7f030014;

    public static final int appdownloader_notification_download_delete = 0x7f030015;

    public static final int appdownloader_notification_download_failed = 0x7f030016;

    public static final int appdownloader_notification_download_install = 0x7f030017;

    public static final int appdownloader_notification_download_open = 0x7f030018;

    public static final int appdownloader_notification_download_pause = 0x7f030019;

    public static final int appdownloader_notification_download_restart = 0x7f03001a;

    public static final int appdownloader_notification_download_resume = 0x7f03001b;

    public static final int appdownloader_notification_download_space_failed = 0x7f03001c;

    public static final int appdownloader_notification_download_waiting_net = 0x7f03001d;

    public static final int appdownloader_notification_download_waiting_wifi = 0x7f03001e;

    public static final int appdownloader_notification_downloading = 0x7f03001f;

    public static final int appdownloader_notification_need_wifi_for_size = 0x7f030020;

    public static final int appdownloader_notification_paused_in_background = 0x7f030021;

    public static final int appdownloader_notification_prepare = 0x7f030022;

    public static final int appdownloader_notification_request_btn_no = 0x7f030023;

    public static final int appdownloader_notification_request_btn_yes = 0x7f030024;

    public static final int appdownloader_notification_request_message = 0x7f030025;

    public static final int appdownloader_notification_request_title = 0x7f030026;

    public static final int appdownloader_tip = 0x7f030027;

    public static final int appdownloader_wifi_recommended_body = 0x7f030028;

    public static final int appdownloader_wifi_recommended_title = 0x7f030029;

    public static final int appdownloader_wifi_required_body = 0x7f03002a;

    public static final int appdownloader_wifi_required_title = 0x7f03002b;

    public static final int loading = 0x7f030001;

    public static final int mintegral_reward_appdesc = 0x7f03002c;

    public static final int mintegral_reward_apptitle = 0x7f03002d;

    public static final int mintegral_reward_clickable_cta_btntext = 0x7f03002e;

    public static final int mintegral_reward_endcard_ad = 0x7f03002f;

    public static final int mintegral_reward_endcard_vast_notice = 0x7f030030;

    public static final int mintegral_reward_install = 0x7f030031;

    public static final int privacy_url = 0x7f030002;

    public static final int sdk_abnormal_event = 0x7f030066;

    public static final int sdk_account_string_account_agree = 0x7f030073;

    public static final int sdk_account_string_account_disagree = 0x7f030074;

    public static final int sdk_account_string_tips_content = 0x7f030075;

    public static final int sdk_accounts_des = 0x7f030065;

    public static final int sdk_common_network_err = 0x7f030062;

    public static final int sdk_confirm_click = 0x7f03006c;

    public static final int sdk_entergame = 0x7f030069;

    public static final int sdk_install_app = 0x7f030064;

    public static final int sdk_net_tips_text = 0x7f03006e;

    public static final int sdk_share_type_err = 0x7f030061;

    public static final int sdk_tips_text = 0x7f03006d;

    public static final int sdk_to_setting = 0x7f030068;

    public static final int sdk_to_settingcontent = 0x7f030067;

    public static final int sdk_update_tips = 0x7f030063;

    public static final int sdk_writepermissiondes_1 = 0x7f03006a;

    public static final int sdk_writepermissiondes_2 = 0x7f03006b;

    public static final int service_url = 0x7f030003;

    public static final int string_anti_addiction_login_time_180_8 = 0x7f03005e;

    public static final int string_anti_addiction_login_time_22_8 = 0x7f03005c;

    public static final int string_anti_addiction_login_time_60 = 0x7f03005b;

    public static final int string_anti_addiction_login_time_90_8 = 0x7f03005d;

    public static final int string_anti_addiction_login_tips = 0x7f03005f;

    public static final int string_anti_addiction_pay_16 = 0x7f030059;

    public static final int string_anti_addiction_pay_18 = 0x7f03005a;

    public static final int string_anti_addiction_pay_8 = 0x7f030058;

    public static final int tt_00_00 = 0x7f030032;

    public static final int tt_ad = 0x7f030033;

    public static final int tt_ad_logo_txt = 0x7f030034;

    public static final int tt_app_name = 0x7f030035;

    public static final int tt_auto_play_cancel_text = 0x7f030036;

    public static final int tt_cancel = 0x7f030037;

    public static final int tt_comment_num = 0x7f030038;

    public static final int tt_comment_num_backup = 0x7f030039;

    public static final int tt_comment_score = 0x7f03003a;

    public static final int tt_confirm_download = 0x7f03003b;

    public static final int tt_confirm_download_have_app_name = 0x7f03003c;

    public static final int tt_dislike_header_tv_back = 0x7f03003d;

    public static final int tt_dislike_header_tv_title = 0x7f03003e;

    public static final int tt_full_screen_skip_tx = 0x7f03003f;

    public static final int tt_label_cancel = 0x7f030040;

    public static final int tt_label_ok = 0x7f030041;

    public static final int tt_no_network = 0x7f030042;

    public static final int tt_permission_denied = 0x7f030043;

    public static final int tt_playable_btn_play = 0x7f030044;

    public static final int tt_request_permission_descript_external_storage = 0x7f030045;

    public static final int tt_request_permission_descript_location = 0x7f030046;

    public static final int tt_request_permission_descript_read_phone_state = 0x7f030047;

    public static final int tt_reward_feedback = 0x7f030048;

    public static final int tt_reward_screen_skip_tx = 0x7f030049;

    public static final int tt_splash_skip_tv_text = 0x7f03004a;

    public static final int tt_tip = 0x7f03004b;

    public static final int tt_unlike = 0x7f03004c;

    public static final int tt_video_bytesize = 0x7f03004d;

    public static final int tt_video_bytesize_M = 0x7f03004e;

    public static final int tt_video_bytesize_MB = 0x7f03004f;

    public static final int tt_video_continue_play = 0x7f030050;

    public static final int tt_video_dial_phone = 0x7f030051;

    public static final int tt_video_download_apk = 0x7f030052;

    public static final int tt_video_mobile_go_detail = 0x7f030053;

    public static final int tt_video_retry_des_txt = 0x7f030054;

    public static final int tt_video_without_wifi_tips = 0x7f030055;

    public static final int tt_web_title_default = 0x7f030056;

    public static final int tt_will_play = 0x7f030057;
  }

  public static final class style {
    public static final int AppBaseTheme = 0x7f0a0006;

    public static final int AppTheme = 0x7f0a0007;

    public static final int MyDialog = 0x7f0a0008;

    public static final int SDK_Theme_Dialog_Custom = 0x7f0a0019;

    public static final int ShortGreyBorderButton_ck = 0x7f0a001c;

    public static final int Theme_Dialog_TTDownload = 0x7f0a0009;

    public static final int Theme_Dialog_TTDownloadOld = 0x7f0a000a;

    public static final int account_dialog_style = 0x7f0a001b;

    public static final int appdownloader_style_detail_download_progress_bar = 0x7f0a000b;

    public static final int appdownloader_style_notification_text = 0x7f0a000c;

    public static final int appdownloader_style_notification_title = 0x7f0a000d;

    public static final int appdownloader_style_progress_bar = 0x7f0a000e;

    public static final int bn_animate_dialog_horizontal = 0x7f0a0003;

    public static final int bn_animate_dialog_vertical = 0x7f0a0004;

    public static final int mintegral_reward_theme = 0x7f0a000f;

    public static final int mintegral_transparent_theme = 0x7f0a0010;

    public static final int sdk_account_button_style = 0x7f0a001a;

    public static final int tt_Widget_ProgressBar_Horizontal = 0x7f0a0011;

    public static final int tt_back_view = 0x7f0a0012;

    public static final int tt_custom_dialog = 0x7f0a0013;

    public static final int tt_dislikeDialog = 0x7f0a0014;

    public static final int tt_dislikeDialogAnimation = 0x7f0a0015;

    public static final int tt_ss_popup_toast_anim = 0x7f0a0016;

    public static final int tt_wg_insert_dialog = 0x7f0a0017;

    public static final int tt_widget_gifView = 0x7f0a0018;

    public static final int yh_base_dialog = 0x7f0a0000;

    public static final int yh_dim_dialog = 0x7f0a0001;

    public static final int yh_fullscreen_dialog = 0x7f0a0002;

    public static final int yh_tips_dialog_anim = 0x7f0a0005;
  }

  public static final class xml {
    public static final int anythink_bk_gdt_file_path = 0x7f040001;

    public static final int anythink_bk_mtg_file_path = 0x7f040002;

    public static final int anythink_bk_sigmob_file_path = 0x7f040003;

    public static final int anythink_bk_tt_file_path = 0x7f040004;

    public static final int anythink_file_paths = 0x7f040005;

    public static final int file_provider = 0x7f040006;

    public static final int gdt_file_path = 0x7f040007;

    public static final int network_security_config = 0x7f040000;

    public static final int yh_file_paths = 0x7f040008;
  }
}
