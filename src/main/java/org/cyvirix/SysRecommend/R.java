package org.cyvirix.SysRecommend;

public final class R
{
   public static final class attr
   {
      public static final int res_fiterDividerWidth = 2130771969;
      public static final int sysutil_dividerWidth = 2130771968;
   }

   public static final class color
   {
      public static final int bg_brown1 = 2131165200;
      public static final int bg_fresh1 = 2131165201;
      public static final int black = 2131165187;
      public static final int bottom_purple = 2131165202;
      public static final int rec_bottom_bg = 2131165203;
      public static final int rec_download = 2131165204;
      public static final int rec_download_press = 2131165205;
      public static final int transparent = 2131165186;
      public static final int white = 2131165188;
   }

   public static final class drawable
   {
      public static final int app_rc_close = 2130837504;
      public static final int app_rc_ok_lidow = 2130837506;
      public static final int blackimg = 2130837742;
      public static final int btn_cancel_recommend = 2130837516;
      public static final int btn_cancel_recommend_nopress = 2130837517;
      public static final int btn_cancel_recommend_press = 2130837518;
      public static final int btn_download = 2130837519;
      public static final int download = 2130837553;
      public static final int icon = 2130837595;
      public static final int img_item_select = 2130837599;
      public static final int imgnew = 2130837605;
      public static final int loading = 2130837611;
      public static final int main = 2130837612;
      public static final int rec_download = 2130837618;
      public static final int recommend_close = 2130837620;
      public static final int recommend_corner_bg = 2130837621;
      public static final int recommend_skip_bg = 2130837622;
      public static final int res_tranparent = 2130837623;
      public static final int shadow = 2130837640;
   }

   public static final class id
   {
      public static final int appName = 2131493139;
      public static final int btnCancel = 2131493168;
      public static final int btnOk = 2131493170;
      public static final int btn_close = 2131492966;
      public static final int imageClose = 2131493165;
      public static final int image_main = 2131493142;
      public static final int img_ad = 2131493163;
      public static final int img_icon = 2131493136;
      public static final int img_rec_start_page = 2131493156;
      public static final int layout_ad = 2131493159;
      public static final int layout_base = 2131493158;
      public static final int layout_imgad = 2131493162;
      public static final int ly_cancel = 2131493167;
      public static final int ly_download = 2131493169;
      public static final int my_top = 2131493135;
      public static final int ly_main = 2131493141;
      public static final int recView_root = 2131493171;
      public static final int recommendAppView = 2131492963;
      public static final int rl_rec_content = 2131492965;
      public static final int rl_reposition = 2131492964;
      public static final int rl_skip = 2131493157;
      public static final int root_rec_startpage = 2131493155;
      public static final int tx_loading = 2131493164;
      public static final int txt_Desc = 2131493140;
      public static final int tx_ok_text = 2131493161;
      public static final int layout_download = 2131493160;
      public static final int FrameLayout1 = 2131492896;
      public static final int frm_container = 2131493091;
      public static final int imageBackGround = 2131493094;
      public static final int imageDownload = 2131493097;
      public static final int imageNew = 2131493096;
      public static final int imgItemSelect = 2131493098;
      public static final int item_icon = 2131493092;
      public static final int item_image = 2131493089;
      public static final int item_layout = 2131493093;
      public static final int item_text = 2131493090;
      public static final int ly_recommend = 2131492971;
      public static final int my_bottom = 2131493166;
      public static final int progressBar = 2131493095;
      public static final int textView1 = 2131492921;
   }

   public static final class layout
   {
      public static final int activity_recommend_app = 2130903060;
      public static final int activity_recommend_app_dynamic = 2130903061;
      public static final int activity_recommend_app_dynamic2 = 2130903062;
      public static final int view_rec_start_page = 2130903107;
      public static final int view_recommend_app = 2130903108;
      public static final int view_recommend_app_dynamic = 2130903109;
      public static final int view_recommend_app_dynamic2 = 2130903110;
      public static final int res_view_image_item = 2130903087;
      public static final int res_view_widget_selectitem = 2130903088;
   }

   public static final class string
   {
      public static final int alert_dialog_cancel = 2131034115;
      public static final int alert_dialog_ok = 2131034114;
      public static final int dlg_processing = 2131034113;
      public static final int menu_settings = 2131034112;
      public static final int tag_app_from = 2131034117;
      public static final int tag_made_with = 2131034116;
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
      public static final int rec_accept = 2131034193;
      public static final int rec_desc = 2131034194;
      public static final int rec_loading = 2131034195;
      public static final int rec_startpage_skip = 2131034196;
   }

   public static final class style
   {
      public static final int AppBaseTheme = 2131099648;
      public static final int AppTheme = 2131099649;
   }

   public static final class styleable
   {
      public static final int[] HorizontalListView = { 16842976, 16843049, 16843685, 2130771969, 2130772002, 2130772004 };
      public static final int HorizontalListView_res_fiterDividerWidth = 3;
      public static final int HorizontalListView_android_divider = 1;
      public static final int HorizontalListView_android_requiresFadingEdge = 2;
      public static final int HorizontalListView_android_fadingEdgeLength = 0;
      public static final int[] SYSUtil_HorizontalListView = { 16842976, 16843049, 16843685, 2130771968 };
      public static final int SYSUtil_HorizontalListView_android_divider = 1;
      public static final int SYSUtil_HorizontalListView_android_requiresFadingEdge = 2;
      public static final int SYSUtil_HorizontalListView_sysutil_dividerWidth = 3;
      public static final int SYSUtil_HorizontalListView_android_fadingEdgeLength = 0;
   }
}
