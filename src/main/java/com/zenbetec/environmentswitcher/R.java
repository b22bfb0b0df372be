package com.zenbetec.environmentswitcher;

public final class R {
	private R() {}

	public static final class layout {
		public static final int environment_switcher_activity            = 0x7f0c004e;
		public static final int environment_switcher_item_environment    = 0x7f0c004f;
		public static final int environment_switcher_item_module         = 0x7f0c0050;

		private layout() {}
	}

	public static final class string {
		public static final int environment_switcher_app_name = 0x7f100035;
		public static final int switch_environment            = 0x7f10009d;

		private string() {}
	}

	public static final class color {
		public static final int environment_switcher_gray = 0x7f060056;

		private color() {}
	}

	public static final class id {
		public static final int bt_back   = 0x7f09005a;
		public static final int iv_mark   = 0x7f09010f;
		public static final int list_view = 0x7f09012f;
		public static final int tv_name   = 0x7f09029e;
		public static final int tv_url    = 0x7f0902a7;

		private id() {}
	}

	public static final class drawable {
		public static final int environment_switcher_bg_selector   = 0x7f08007e;
		public static final int environment_switcher_divider       = 0x7f08007f;
		public static final int environment_switcher_ic_arrow      = 0x7f080080;
		public static final int environment_switcher_ic_bookmark   = 0x7f080081;

		private drawable() {}
	}
}
