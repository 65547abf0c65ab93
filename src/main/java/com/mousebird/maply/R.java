package com.mousebird.maply;

public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f0a0018;
		public static final int activity_vertical_margin=0x7f0a0057;
	}
	public static final class drawable {
		public static final int maply_ic_launcher=0x7f0200b3;
	}
	public static final class id {
		public static final int action_settings=0x7f10016b;
	}
	public static final class menu {
		public static final int main=0x7f110003;
	}
	public static final class string {
		public static final int action_settings=0x7f090057;
		public static final int app_name=0x7f090058;
		public static final int hello_world=0x7f090072;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f0b000c;
		public static final int AppTheme=0x7f0b00ac;
	}
}
