package com.eldanex.player;

public final class R {

	public static final class id {
		public static final int container = 0x7f0e0100;
		public static final int room_video_view = 0x7f0e0523;
		public static final int freeze_frame = 0x7f0e01f5;
		public static final int li_video_surface_view = 0x7f0e0357;
		public static final int video_view_item = 0x7f0e0356;
	}

	public static final class layout {
		public static final int li_room_video_view = 0x7f0300bf;
		public static final int li_activity_room = 0x7f03006f;
	}
}
