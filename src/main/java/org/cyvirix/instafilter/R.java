package org.cyvirix.instafilter;

public final class R
{
   public static final class array
   {
      public static final int entries_list_preference = 2131427328;
      public static final int entriesvalue_list_preference = 2131427329;
   }

   public static final class attr
   {
      public static final int fiterDividerWidth = 2130772002;
      public static final int fiterMaxFontSize = 2130772001;
      public static final int res_fiterDividerWidth = 2130771969;
      public static final int sysutil_dividerWidth = 2130771968;
   }

   public static final class color
   {
      public static final int bg_bg_color = 2131165273;
      public static final int bg_bg_sel_color = 2131165274;
      public static final int bg_brown1 = 2131165200;
      public static final int bg_brown2 = 2131165253;
      public static final int bg_brown3 = 2131165254;
      public static final int bg_brown4 = 2131165255;
      public static final int bg_brown5 = 2131165256;
      public static final int bg_brown6 = 2131165257;
      public static final int bg_fresh1 = 2131165201;
      public static final int bg_fresh2 = 2131165248;
      public static final int bg_fresh3 = 2131165249;
      public static final int bg_fresh4 = 2131165250;
      public static final int bg_fresh5 = 2131165251;
      public static final int bg_fresh6 = 2131165252;
      public static final int bg_purple1 = 2131165258;
      public static final int bg_purple2 = 2131165259;
      public static final int bg_purple3 = 2131165260;
      public static final int bg_purple4 = 2131165261;
      public static final int bg_purple5 = 2131165262;
      public static final int bg_purple6 = 2131165263;
      public static final int black = 2131165187;
      public static final int bottom_bar = 2131165278;
      public static final int color_text = 2131165275;
      public static final int contact_nopressed = 2131165269;
      public static final int contact_pressed = 2131165268;
      public static final int crop_title_text = 2131165280;
      public static final int followme_nopressed = 2131165267;
      public static final int followme_pressed = 2131165266;
      public static final int grey = 2131165245;
      public static final int main_bg = 2131165276;
      public static final int main_text = 2131165277;
      public static final int setting_nopressed = 2131165271;
      public static final int setting_pressed = 2131165270;
      public static final int share_bg = 2131165272;
      public static final int size_nopressed = 2131165265;
      public static final int size_pressed = 2131165264;
      public static final int top_bar_filter = 2131165279;
      public static final int top_gray = 2131165247;
      public static final int transparent = 2131165186;
      public static final int white = 2131165188;
   }

   public static final class dimen
   {
      public static final int activity_horizontal_margin = 2131361805;
      public static final int activity_vertical_margin = 2131361806;
   }

   public static final class drawable
   {
      public static final int back_normal = 2130837744;
      public static final int back_pressed = 2130837745;
      public static final int blackimg = 2130837742;
      public static final int download = 2130837553;
      public static final int img_item_select = 2130837599;
      public static final int imgnew = 2130837605;
      public static final int res_tranparent = 2130837623;
   }

   public static final class id
   {
      public static final int frm_container = 2131493091;
      public static final int imageBackGround = 2131493094;
      public static final int imageDownload = 2131493097;
      public static final int imageNew = 2131493096;
      public static final int imgItemSelect = 2131493098;
      public static final int item_icon = 2131493092;
      public static final int item_image = 2131493089;
      public static final int item_layout = 2131493093;
      public static final int item_text = 2131493090;
      public static final int progressBar = 2131493095;
      public static final int textView1 = 2131492921;
      public static final int FrameLayout1 = 2131492896;
   }

   public static final class layout
   {
      public static final int res_view_image_item = 2130903087;
      public static final int res_view_widget_selectitem = 2130903088;
   }

   public static final class string
   {
      public static final int alert_dialog_cancel = 2131034115;
      public static final int alert_dialog_ok = 2131034114;
      public static final int dlg_processing = 2131034113;
      public static final int lens_blur_fragment_shader = 2131034204;
      public static final int lens_blur_vertex_shader = 2131034203;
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
   }

   public static final class style
   {
      public static final int AppBaseTheme = 2131099648;
      public static final int AppTheme = 2131099649;
      public static final int bottom_tabs_divider = 2131099661;
      public static final int bottom_tabs_image = 2131099660;
      public static final int bottom_tabs_ld = 2131099658;
      public static final int bottom_tabs_ll = 2131099657;
      public static final int dialog = 2131099650;
      public static final int top_tabs_ll = 2131099659;
   }

   public static final class styleable
   {
      public static final int[] HorizontalListView = { 16842976, 16843049, 16843685, 2130771969, 2130772002, 2130772004 };
      public static final int HorizontalListView_res_fiterDividerWidth = 3;
      public static final int HorizontalListView_android_divider = 1;
      public static final int HorizontalListView_android_requiresFadingEdge = 2;
      public static final int HorizontalListView_fiterDividerWidth = 4;
      public static final int HorizontalListView_android_fadingEdgeLength = 0;
      public static final int[] SYSUtil_HorizontalListView = { 16842976, 16843049, 16843685, 2130771968 };
      public static final int SYSUtil_HorizontalListView_android_divider = 1;
      public static final int SYSUtil_HorizontalListView_android_requiresFadingEdge = 2;
      public static final int SYSUtil_HorizontalListView_sysutil_dividerWidth = 3;
      public static final int SYSUtil_HorizontalListView_android_fadingEdgeLength = 0;
      public static final int[] FontFitTextView = { 2130772001, 2130772003 };
      public static final int FontFitTextView_fiterMaxFontSize = 0;
   }
}
