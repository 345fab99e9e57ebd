package org.cyvirix.lib.sysoperation;

public final class R {

    public static final class anim {
        public static final int umeng_fb_slide_in_from_left = 2130968576;
        public static final int umeng_fb_slide_in_from_right = 2130968577;
        public static final int umeng_fb_slide_out_from_left = 2130968578;
        public static final int umeng_fb_slide_out_from_right = 2130968579;
    }

    public static final class attr {
        public static final int sysutil_dividerWidth = 2130771968;
    }

    public static final class color {
        public static final int black = 2131165187;
        public static final int button = 2131165185;
        public static final int facebook_Sponsored_color = 2131165197;
        public static final int new_home_bg_color = 2131165184;
        public static final int press_send = 2131165189;
        public static final int rate_bg_color = 2131165194;
        public static final int rate_split_color = 2131165196;
        public static final int rate_text_color = 2131165195;
        public static final int share_color = 2131165190;
        public static final int share_item_bg_color = 2131165193;
        public static final int top_bar_text = 2131165191;
        public static final int top_bar_text_press = 2131165192;
        public static final int transparent = 2131165186;
        public static final int umeng_fb_color_btn_normal = 2131165199;
        public static final int umeng_fb_color_btn_pressed = 2131165198;
        public static final int white = 2131165188;
    }

    public static final class drawable {
        public static final int back_new_version = 2130837507;
        public static final int back_new_version_new = 2130837508;
        public static final int back_new_version_press = 2130837509;
        public static final int back_new_version_press_new = 2130837510;
        public static final int btn_back_card_recommend = 2130837514;
        public static final int btn_back_new_version = 2130837515;
        public static final int btn_gift_color = 2130837523;
        public static final int fivestars = 2130837577;
        public static final int heart = 2130837580;
        public static final int heartbreak = 2130837581;
        public static final int kiss = 2130837608;
        public static final int like = 2130837609;
        public static final int share_item_color = 2130837648;
        public static final int sorry = 2130837654;
        public static final int textcolorbg = 2130837666;
        public static final int umeng_common_gradient_green = 2130837674;
        public static final int umeng_common_gradient_orange = 2130837675;
        public static final int umeng_common_gradient_red = 2130837676;
        public static final int umeng_fb_arrow_right = 2130837677;
        public static final int umeng_fb_back_normal = 2130837678;
        public static final int umeng_fb_back_selected = 2130837679;
        public static final int umeng_fb_back_selector = 2130837680;
        public static final int umeng_fb_bar_bg = 2130837681;
        public static final int umeng_fb_btn_bg_selector = 2130837682;
        public static final int umeng_fb_conversation_bg = 2130837683;
        public static final int umeng_fb_gradient_green = 2130837684;
        public static final int umeng_fb_gradient_orange = 2130837685;
        public static final int umeng_fb_gray_frame = 2130837686;
        public static final int umeng_fb_list_item = 2130837687;
        public static final int umeng_fb_list_item_pressed = 2130837688;
        public static final int umeng_fb_list_item_selector = 2130837689;
        public static final int umeng_fb_logo = 2130837690;
        public static final int umeng_fb_point_new = 2130837691;
        public static final int umeng_fb_point_normal = 2130837692;
        public static final int umeng_fb_reply_left_bg = 2130837693;
        public static final int umeng_fb_reply_right_bg = 2130837694;
        public static final int umeng_fb_see_list_normal = 2130837695;
        public static final int umeng_fb_see_list_pressed = 2130837696;
        public static final int umeng_fb_see_list_selector = 2130837697;
        public static final int umeng_fb_statusbar_icon = 2130837698;
        public static final int umeng_fb_submit_selector = 2130837699;
        public static final int umeng_fb_tick_normal = 2130837700;
        public static final int umeng_fb_tick_selected = 2130837701;
        public static final int umeng_fb_tick_selector = 2130837702;
        public static final int umeng_fb_top_banner = 2130837703;
        public static final int umeng_fb_user_bubble = 2130837704;
        public static final int umeng_fb_write_normal = 2130837705;
        public static final int umeng_fb_write_pressed = 2130837706;
        public static final int umeng_fb_write_selector = 2130837707;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130837708;
        public static final int umeng_update_btn_check_off_holo_light = 2130837709;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837710;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130837711;
        public static final int umeng_update_btn_check_on_holo_light = 2130837712;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837713;
        public static final int umeng_update_button_cancel_bg_focused = 2130837714;
        public static final int umeng_update_button_cancel_bg_normal = 2130837715;
        public static final int umeng_update_button_cancel_bg_selector = 2130837716;
        public static final int umeng_update_button_cancel_bg_tap = 2130837717;
        public static final int umeng_update_button_check_selector = 2130837718;
        public static final int umeng_update_button_close_bg_selector = 2130837719;
        public static final int umeng_update_button_ok_bg_focused = 2130837720;
        public static final int umeng_update_button_ok_bg_normal = 2130837721;
        public static final int umeng_update_button_ok_bg_selector = 2130837722;
        public static final int umeng_update_button_ok_bg_tap = 2130837723;
        public static final int umeng_update_close_bg_normal = 2130837724;
        public static final int umeng_update_close_bg_tap = 2130837725;
        public static final int umeng_update_dialog_bg = 2130837726;
        public static final int umeng_update_title_bg = 2130837727;
        public static final int umeng_update_wifi_disable = 2130837728;
        public static final int v_title_go = 2130837731;
        public static final int v_title_like = 2130837732;
    }

    public static final class layout {
        public static final int activity_card_recommend = 2130903041;
        public static final int activity_recommend = 2130903059;
        public static final int ad_inmobi_unit_card = 2130903064;
        public static final int ad_unit_card = 2130903065;
        public static final int dialog_rate = 2130903078;
        public static final int umeng_common_download_notification = 2130903092;
        public static final int umeng_fb_activity_contact = 2130903093;
        public static final int umeng_fb_activity_conversation = 2130903094;
        public static final int umeng_fb_list_header = 2130903095;
        public static final int umeng_fb_list_item = 2130903096;
        public static final int umeng_fb_new_reply_alert_dialog = 2130903097;
        public static final int umeng_update_dialog = 2130903098;
        public static final int view_card_recommend_item = 2130903099;
        public static final int view_recommend_item = 2130903111;
    }

    public static final class id {
        public static final int FrameLayout1_share = 2131492882;
        public static final int adUnit = 2131492970;
        public static final int appName = 2131493139;
        public static final int backImg = 2131492885;
        public static final int buttonsLayout = 2131493057;
        public static final int buttonsSplit = 2131493064;
        public static final int fl_main = 2131493172;
        public static final int imageIcon = 2131493053;
        public static final int imageLayout = 2131493052;
        public static final int image_main = 2131493142;
        public static final int img_icon = 2131493136;
        public static final int install_btn = 2131493137;
        public static final int leftbutton = 2131493058;
        public static final int leftbuttonImage = 2131493060;
        public static final int leftbuttonText = 2131493059;
        public static final int ly_main = 2131493141;
        public static final int ly_recommend = 2131492971;
        public static final int my_top = 2131493135;
        public static final int nativeAdBody = 2131492975;
        public static final int nativeAdCallToAction = 2131492978;
        public static final int nativeAdIcon = 2131492972;
        public static final int nativeAdImage = 2131492976;
        public static final int nativeAdSocialContext = 2131492977;
        public static final int nativeAdStarRating = 2131492974;
        public static final int nativeAdTitle = 2131492973;
        public static final int rateContent = 2131493051;
        public static final int recommendListView = 2131492887;
        public static final int rightbutton = 2131493061;
        public static final int rightbuttonImage = 2131493063;
        public static final int rightbuttonText = 2131493062;
        public static final int splitLayout = 2131493056;
        public static final int tips = 2131493055;
        public static final int tipsLayout = 2131493054;
        public static final int top_home = 2131492883;
        public static final int top_rec = 2131492962;
        public static final int top_relative_temp = 2131492881;
        public static final int top_title_id = 2131492886;
        public static final int txtBack_id = 2131492884;
        public static final int txt_Desc = 2131493140;
        public static final int txt_install = 2131493138;
        public static final int umeng_common_icon_view = 2131493105;
        public static final int umeng_common_notification = 2131493109;
        public static final int umeng_common_notification_controller = 2131493106;
        public static final int umeng_common_progress_bar = 2131493112;
        public static final int umeng_common_progress_text = 2131493111;
        public static final int umeng_common_rich_notification_cancel = 2131493108;
        public static final int umeng_common_rich_notification_continue = 2131493107;
        public static final int umeng_common_title = 2131493110;
        public static final int umeng_fb_back = 2131493114;
        public static final int umeng_fb_contact_header = 2131493113;
        public static final int umeng_fb_contact_info = 2131493116;
        public static final int umeng_fb_contact_update_at = 2131493117;
        public static final int umeng_fb_conversation_contact_entry = 2131493119;
        public static final int umeng_fb_conversation_header = 2131493118;
        public static final int umeng_fb_conversation_list_wrapper = 2131493120;
        public static final int umeng_fb_conversation_umeng_logo = 2131493125;
        public static final int umeng_fb_list_reply_header = 2131493126;
        public static final int umeng_fb_reply_content = 2131493124;
        public static final int umeng_fb_reply_content_wrapper = 2131493122;
        public static final int umeng_fb_reply_date = 2131493127;
        public static final int umeng_fb_reply_list = 2131493121;
        public static final int umeng_fb_save = 2131493115;
        public static final int umeng_fb_send = 2131493123;
        public static final int umeng_update_content = 2131493130;
        public static final int umeng_update_id_cancel = 2131493133;
        public static final int umeng_update_id_check = 2131493131;
        public static final int umeng_update_id_close = 2131493129;
        public static final int umeng_update_id_ignore = 2131493134;
        public static final int umeng_update_id_ok = 2131493132;
        public static final int umeng_update_wifi_indicator = 2131493128;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131034187;
        public static final int UMBreak_Network = 2131034179;
        public static final int UMDialog_InstallAPK = 2131034191;
        public static final int UMGprsCondition = 2131034185;
        public static final int UMIgnore = 2131034189;
        public static final int UMNewVersion = 2131034181;
        public static final int UMNotNow = 2131034188;
        public static final int UMTargetSize = 2131034184;
        public static final int UMToast_IsUpdating = 2131034190;
        public static final int UMUpdateCheck = 2131034192;
        public static final int UMUpdateContent = 2131034182;
        public static final int UMUpdateNow = 2131034186;
        public static final int UMUpdateSize = 2131034183;
        public static final int UMUpdateTitle = 2131034180;
        public static final int alert_dialog_cancel = 2131034115;
        public static final int alert_dialog_ok = 2131034114;
        public static final int dlg_processing = 2131034113;
        public static final int facebook_Sponsored = 2131034149;
        public static final int icon_desc = 2131034147;
        public static final int image_desc = 2131034148;
        public static final int menu_settings = 2131034112;
        public static final int rate_5stars = 2131034131;
        public static final int rate_5stars_2 = 2131034132;
        public static final int rate_5stars_left = 2131034136;
        public static final int rate_5stars_right = 2131034137;
        public static final int rate_like = 2131034130;
        public static final int rate_like_no = 2131034277;
        public static final int rate_like_yes = 2131034276;
        public static final int rate_suggest = 2131034133;
        public static final int rate_suggest_left = 2131034134;
        public static final int rate_suggest_right = 2131034135;
        public static final int recommend_back = 2131034138;
        public static final int recommend_blendpic = 2131034143;
        public static final int recommend_instabox = 2131034145;
        public static final int recommend_install = 2131034141;
        public static final int recommend_instasquare = 2131034146;
        public static final int recommend_lidow = 2131034142;
        public static final int recommend_open = 2131034140;
        public static final int recommend_photomirror = 2131034144;
        public static final int recommend_title = 2131034139;
        public static final int tag_app_from = 2131034117;
        public static final int tag_made_with = 2131034116;
        public static final int umeng_common_action_cancel = 2131034154;
        public static final int umeng_common_action_continue = 2131034153;
        public static final int umeng_common_action_info_exist = 2131034150;
        public static final int umeng_common_action_pause = 2131034152;
        public static final int umeng_common_download_failed = 2131034160;
        public static final int umeng_common_download_finish = 2131034161;
        public static final int umeng_common_download_notification_prefix = 2131034155;
        public static final int umeng_common_icon = 2131034164;
        public static final int umeng_common_info_interrupt = 2131034151;
        public static final int umeng_common_network_break_alert = 2131034159;
        public static final int umeng_common_patch_finish = 2131034162;
        public static final int umeng_common_pause_notification_prefix = 2131034156;
        public static final int umeng_common_silent_download_finish = 2131034163;
        public static final int umeng_common_start_download_notification = 2131034157;
        public static final int umeng_common_start_patch_notification = 2131034158;
        public static final int umeng_fb_back = 2131034167;
        public static final int umeng_fb_contact_info = 2131034170;
        public static final int umeng_fb_contact_info_hint = 2131034165;
        public static final int umeng_fb_contact_title = 2131034169;
        public static final int umeng_fb_contact_update_at = 2131034166;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131034178;
        public static final int umeng_fb_notification_content_formatter_single_msg = 2131034177;
        public static final int umeng_fb_notification_ticker_text = 2131034176;
        public static final int umeng_fb_powered_by = 2131034175;
        public static final int umeng_fb_reply_content_default = 2131034173;
        public static final int umeng_fb_reply_content_hint = 2131034171;
        public static final int umeng_fb_reply_date_default = 2131034174;
        public static final int umeng_fb_send = 2131034172;
        public static final int umeng_fb_title = 2131034168;
        public static final int warning_failed_connectnet = 2131034127;
        public static final int warning_failed_download = 2131034128;
        public static final int warning_failed_save = 2131034126;
        public static final int warning_failed_wallpaper = 2131034125;
        public static final int warning_no_camera = 2131034119;
        public static final int warning_no_gallery = 2131034118;
        public static final int warning_no_image = 2131034121;
        public static final int warning_no_installed = 2131034124;
        public static final int warning_no_memory = 2131034122;
        public static final int warning_no_sd = 2131034120;
        public static final int warning_no_sdmemory = 2131034123;
        public static final int warning_weichat_no_installed = 2131034129;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        public static final int dialog = 2131099650;
    }

    public static final class styleable {
        public static final int[] SYSUtil_HorizontalListView = {16842976, 16843049, 16843685, 2130771968};
        public static final int SYSUtil_HorizontalListView_android_divider = 1;
        public static final int SYSUtil_HorizontalListView_android_fadingEdgeLength = 0;
        public static final int SYSUtil_HorizontalListView_android_requiresFadingEdge = 2;
        public static final int SYSUtil_HorizontalListView_sysutil_dividerWidth = 3;
    }
}
