package com.jalrorio.privacylib;

public final class R {
	private R() {}
	
	public static final class color {
		public static int color_privacy_red = 2130968615;
		public static int dialog_pricacy_9c9c9c = 2130968616;
		public static int dialog_privacy_888888 = 2130968617;
		public static int dialog_privacy_ffffff = 2130968618;
		 private color() {}
	}
	 
	public static final class drawable {
		public static int bg_red_corner_10 = 2131099735;
		public static int bg_white_corner_10 = 2131099738;
		public static int ic_privacy_back = 2131099750;
		public static int webpage_load_progressbar_bg = 2131100173;
		 private drawable() {}
	}
	public static final class id {
		public static int activity_link_previous = 2131165242;
		public static int ic_back = 2131165289;
		public static int layout_bg = 2131165963;
		public static int progress_bar = 2131165989;
		public static int tv_cancel = 2131166094;
		public static int tv_content = 2131166095;
		public static int tv_ok = 2131166098;
		public static int tv_title = 2131166102;
		public static int web_view = 2131166112;
		 private id() {}
	}
	public static final class layout {
		public static int activity_privacy_web_view = 2131361820;
		public static int dialog_privacy = 2131361823;

		 private layout() {}
	}
	public static final class string {
		public static int dialog_privacy_agree = 2131558430;
		public static int dialog_privacy_hello = 2131558431;
		public static int dialog_privacy_listener_null = 2131558432;
		public static int dialog_privacy_not_agree = 2131558433;
		public static int dialog_privacy_title = 2131558434;
		public static int privacy_dialog_content_0 = 2131558483;
		public static int privacy_dialog_content_1 = 2131558484;
		public static int privacy_dialog_content_2 = 2131558485;
		public static int privacy_dialog_game_license_0 = 2131558486;
		public static int privacy_dialog_game_license_1 = 2131558487;
		public static int privacy_dialog_privacy_0 = 2131558488;
		public static int privacy_dialog_privacy_1 = 2131558489;

		private string() {}
	}
	public static final class style {
		public static int FULL_SCREEN = 2131624113;
		private style() {}
	}
}
