package cn.jj.appupgrade;

public final class R {
	private R() {
	}

	public static final class dimen {
		private dimen() {

		}

		public final static int ausdk_dialog_btn_height = 0x7f020000;

		public final static int ausdk_dialog_hor_padding = 0x7f020001;

		public final static int ausdk_dialog_progress_height = 0x7f020002;

		public final static int ausdk_dialog_tip_height = 0x7f020003;

		public final static int ausdk_dialog_tip_width = 0x7f020004;

		public final static int ausdk_dialog_title_height = 0x7f020005;

		public final static int ausdk_txt_size_button = 0x7f020006;

		public final static int ausdk_txt_size_sub_tip = 0x7f020007;

		public final static int ausdk_txt_size_text_btn = 0x7f020008;

		public final static int ausdk_txt_size_tip = 0x7f020009;

		public final static int ausdk_txt_size_title = 0x7f02000a;

	}

	public static final class layout {
		private layout() {

		}

		public final static int ausdk_dialog_common_tip = 0x7f050000;

		public final static int ausdk_dialog_progress = 0x7f050001;
	}

	public static final class color {
		private color() {
		}

		public final static int ausdk_clr_bg_progress = 0x7f010000;

		public final static int ausdk_clr_bg_progress_hit = 0x7f010001;

		public final static int ausdk_clr_splitline_dialog = 0x7f010002;

		public final static int ausdk_clr_txt_btn_bg = 0x7f010003;

		public final static int ausdk_clr_txt_sub_tip_content = 0x7f010004;

		public final static int ausdk_clr_txt_tip_content = 0x7f010005;

		public final static int ausdk_clr_txt_title_dialog = 0x7f010006;

	}

	public static final class drawable {
		private drawable() {

		}

		public final static int ausdk_background_dialog = 0x7f030002;

		public final static int ausdk_btn_background = 0x7f030003;

		public final static int ausdk_btn_normal = 0x7f030004;

		public final static int ausdk_btn_press = 0x7f030005;

		public final static int ausdk_progress_bg = 0x7f030006;
	}

	public static final class id {

		private id() {

		}

		public final static int ausdk_comtip_dlg_btn_ll = 0x7f040001;

		public final static int ausdk_comtip_dlg_exit_tv = 0x7f040002;

		public final static int ausdk_comtip_dlg_split = 0x7f040003;

		public final static int ausdk_comtip_dlg_sub_tip_tv = 0x7f040004;

		public final static int ausdk_comtip_dlg_title = 0x7f040005;

		public final static int ausdk_comtip_dlg_upgrade_btn = 0x7f040006;

		public final static int ausdk_dlg_progress_dlg_rl = 0x7f040007;

		public final static int ausdk_dlg_progress_pb = 0x7f040008;

		public final static int ausdk_dlg_progress_percent_tv = 0x7f040009;

		public final static int ausdk_dlg_progress_speed_tv = 0x7f04000a;

		public final static int ausdk_dlg_progress_title = 0x7f04000b;

		public final static int jjgmsdk_notice_content_tip = 0x7f04000c;

	}

	public static final class string {

		private string() {

		}

		public final static int ausdk_apk_check_failed_tip = 0x7f070006;

		public final static int ausdk_common_version_tip = 0x7f070007;

		public final static int ausdk_download_failed_tip = 0x7f070008;

		public final static int ausdk_download_progress_tip = 0x7f070009;

		public final static int ausdk_download_running = 0x7f07000a;

		public final static int ausdk_enter_game = 0x7f07000b;

		public final static int ausdk_exit = 0x7f07000c;

		public final static int ausdk_file_size_tip = 0x7f07000d;

		public final static int ausdk_mobile_network_tip = 0x7f07000e;

		public final static int ausdk_retry_now = 0x7f07000f;

		public final static int ausdk_title_new_version = 0x7f070010;

		public final static int ausdk_title_tip = 0x7f070011;

		public final static int ausdk_upgrade_now = 0x7f070012;

	}

	public static final class style {
		private style() {

		}

		public final static int AUSDKTheme_Dialog = 0x7f080000;

		public final static int AUSDKTheme_ProgressBar = 0x7f080001;
	}

	public static final class xml {

		private xml() {

		}

		public final static int provider_file_paths = 0x7f090001;
	}
}
