package com.mivanor.androidframeworklibrary;

public final class R {
	public static final class anim {
		public static final int slide_in_from_bottom=0x7f04000a;
		public static final int slide_in_from_top=0x7f04000b;
		public static final int slide_out_to_bottom=0x7f04000c;
		public static final int slide_out_to_top=0x7f04000d;
	}
	public static final class attr {
		public static final int animationVelocity=0x7f01002c;
		public static final int insetBottom=0x7f010032;
		public static final int insetLeft=0x7f01002f;
		public static final int insetRight=0x7f010030;
		public static final int insetTop=0x7f010031;
		public static final int iscanscroll=0x7f010033;
		public static final int matProg_barColor=0x7f01003e;
		public static final int matProg_barSpinCycleTime=0x7f010042;
		public static final int matProg_barWidth=0x7f010045;
		public static final int matProg_circleRadius=0x7f010043;
		public static final int matProg_fillRadius=0x7f010044;
		public static final int matProg_linearProgress=0x7f010046;
		public static final int matProg_progressIndeterminate=0x7f01003d;
		public static final int matProg_rimColor=0x7f01003f;
		public static final int matProg_rimWidth=0x7f010040;
		public static final int matProg_spinSpeed=0x7f010041;
		public static final int measureFactor=0x7f01002e;
		public static final int radius=0x7f01002d;
		public static final int thumbColor=0x7f01002a;
		public static final int thumb_marginLeft=0x7f010024;
		public static final int thumb_marginRight=0x7f010025;
		public static final int thumb_marginTop=0x7f010022;
		public static final int thumb_marginBottom=0x7f010023;
		public static final int thumb_width=0x7f010026;
		public static final int thumb_height=0x7f010027;
		public static final int thumbPressedColor=0x7f01002b;
		public static final int onColor=0x7f010028;
		public static final int onDrawable=0x7f01001e;
		public static final int offColor=0x7f010029;
		public static final int offDrawable=0x7f01001f;
		public static final int thumbDrawable=0x7f010020;
		public static final int thumb_margin=0x7f010021;
		public static final int ptrRefreshableViewBackground=0x7f01000b;
		public static final int ptrHeaderBackground=0x7f01000c;
		public static final int ptrHeaderTextColor=0x7f01000d;
		public static final int ptrHeaderSubTextColor=0x7f01000e;
		public static final int ptrMode=0x7f01000f;
		public static final int ptrShowIndicator=0x7f010010;
		public static final int ptrDrawable=0x7f010011;
		public static final int ptrDrawableStart=0x7f010012;
		public static final int ptrDrawableEnd=0x7f010013;
		public static final int ptrOverScroll=0x7f010014;
		public static final int ptrHeaderTextAppearance=0x7f010015;
		public static final int ptrSubHeaderTextAppearance=0x7f010016;
		public static final int ptrAnimationStyle=0x7f010017;
		public static final int ptrScrollingWhileRefreshingEnabled=0x7f010018;
		public static final int ptrListViewExtrasEnabled=0x7f010019;
		public static final int ptrRotateDrawableWhilePulling=0x7f01001a;
		public static final int ptrAdapterViewBackground=0x7f01001b;
		public static final int ptrDrawableTop=0x7f01001c;
		public static final int ptrDrawableBottom=0x7f01001d;
		public static final int ptr_header=0x7f010034;
		public static final int ptr_content=0x7f010035;
		public static final int ptr_resistance=0x7f010036;
		public static final int ptr_ratio_of_header_height_to_refresh=0x7f010037;
		public static final int ptr_duration_to_close=0x7f010038;
		public static final int ptr_duration_to_close_header=0x7f010039;
		public static final int ptr_pull_to_fresh=0x7f01003a;
		public static final int ptr_keep_header_when_refresh=0x7f01003b;
		public static final int ptr_rotate_ani_time=0x7f01003c;
	}
	public static final class dimen {
		public static final int indicator_right_padding=0x7f060003;
		public static final int indicator_internal_padding=0x7f060005;
		public static final int indicator_corner_radius=0x7f060004;
		public static final int header_footer_left_right_padding=0x7f060006;
		public static final int header_footer_top_bottom_padding=0x7f060007;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f020049;
		public static final int common_listview_headview_red_arrow=0x7f02002c;
		public static final int custom_progressbar=0x7f02002d;
		public static final int refresh_progressbar=0x7f020098;
		public static final int refresh_01=0x7f02008f;
		public static final int refresh_02=0x7f020090;
		public static final int refresh_03=0x7f020091;
		public static final int refresh_04=0x7f020092;
		public static final int refresh_05=0x7f020093;
		public static final int refresh_06=0x7f020094;
		public static final int refresh_07=0x7f020095;
		public static final int refresh_08=0x7f020096;
		public static final int refresh_09=0x7f020097;
		public static final int footerloading=0x7f020047;
		public static final int point_red_falv=0x7f020080;
		public static final int point_whit_falv=0x7f020081;
		public static final int p2=0x7f020076;
		public static final int default_ptr_flip=0x7f02002f;
		public static final int default_ptr_rotate=0x7f020030;
		public static final int ptr_rotate_arrow=0x7f020083;
		public static final int indicator_arrow=0x7f02004f;
		public static final int indicator_bg_bottom=0x7f020050;
		public static final int indicator_bg_top=0x7f020051;
	}
	public static final class id {
		public static final int pager=0x7f0800ae;
		public static final int gridview=0x7f080000;
		public static final int webview=0x7f080001;
		public static final int scrollview=0x7f080002;
		public static final int both=0x7f080003;
		public static final int disabled=0x7f080004;
		public static final int manualOnly=0x7f080005;
		public static final int pullDownFromTop=0x7f080006;
		public static final int pullFromEnd=0x7f080007;
		public static final int pullFromStart=0x7f080008;
		public static final int pullUpFromBottom=0x7f080009;
		public static final int flip=0x7f08000a;
		public static final int rotate=0x7f08000b;
		public static final int image=0x7f0800a8;
		public static final int pb_progress=0x7f0800ed;
		public static final int tv_refresh_state=0x7f0800ee;
		public static final int tv_last_update_time=0x7f0800ef;
		public static final int progressBar=0x7f0800f0;
		public static final int txt_invalidatenet=0x7f0800f1;
		public static final int loadmore_pro=0x7f0800e9;
		public static final int loadmore_tv=0x7f0800ea;
		public static final int listview_header=0x7f0800eb;
		public static final int iv_listview_header_arrow=0x7f0800ec;
		public static final int indicator=0x7f0800d8;
		public static final int ptr_classic_header_rotate_view_header_title=0x7f080136;
		public static final int ptr_classic_header_rotate_view_header_text=0x7f080135;
		public static final int ptr_classic_header_rotate_view_header_last_update=0x7f080137;
		public static final int ptr_classic_header_rotate_view=0x7f080138;
		public static final int ptr_classic_header_rotate_view_progressbar=0x7f080139;
		public static final int loading=0x7f0800d7;
		public static final int ptr_refreshing_frame=0x7f08013a;
		public static final int ptr_cartoon_header_rotate_view_header_title=0x7f08013c;
		public static final int ptr_cartoon_header_rotate_view_header_last_update=0x7f08013d;
		public static final int ptr_refreshing_txt=0x7f08013b;
		public static final int ptr_refreshing_progressbar=0x7f08013e;
		public static final int fl_inner=0x7f08013f;
		public static final int pull_to_refresh_image=0x7f080140;
		public static final int pull_to_refresh_progress=0x7f080141;
		public static final int pull_to_refresh_text=0x7f080142;
		public static final int pull_to_refresh_sub_text=0x7f080143;
	}
	public static final class layout {
		public static final int image_detail_fragment=0x7f030034;
		public static final int image_detail_pager=0x7f030035;
		public static final int listview_footer=0x7f030048;
		public static final int listview_header=0x7f030049;
		public static final int loading_footer=0x7f03004a;
		public static final int ptr_classic_default_header=0x7f03005b;
		public static final int ptr_frame_cartoon_header=0x7f03005c;
		public static final int pull_to_refresh_header_horizontal=0x7f03005d;
		public static final int pull_to_refresh_header_vertical=0x7f03005e;
	}
	public static final class string {
		public static final int app_name=0x7f090006;
		public static final int hello_world=0x7f090007;
		public static final int action_settings=0x7f090008;
		public static final int viewpager_indicator=0x7f090009;
		public static final int cube_ptr_pull_down=0x7f09000a;
		public static final int cube_ptr_pull_down_to_refresh=0x7f09000b;
		public static final int cube_ptr_release_to_refresh=0x7f09000c;
		public static final int cube_ptr_refreshing=0x7f09000d;
		public static final int cube_ptr_refresh_complete=0x7f09000e;
		public static final int cube_ptr_refresh_incomplete=0x7f09000f;
		public static final int cube_ptr_last_update=0x7f090010;
		public static final int cube_ptr_seconds_ago=0x7f090011;
		public static final int cube_ptr_minutes_ago=0x7f090012;
		public static final int cube_ptr_hours_ago=0x7f090013;
		public static final int pull_to_refresh_pull_label=0x7f090000;
		public static final int pull_to_refresh_release_label=0x7f090001;
		public static final int pull_to_refresh_refreshing_label=0x7f090002;
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f090003;
		public static final int pull_to_refresh_from_bottom_release_label=0x7f090004;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f090005;
	}
	public static final class styleable {
		public static final int[] ProgressWheel={
			0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040,
			0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
			0x7f010045, 0x7f010046
		};
		public static final int ProgressWheel_matProg_progressIndeterminate=0;
		public static final int ProgressWheel_matProg_barColor=1;
		public static final int ProgressWheel_matProg_rimColor=2;
		public static final int ProgressWheel_matProg_rimWidth=3;
		public static final int ProgressWheel_matProg_spinSpeed=4;
		public static final int ProgressWheel_matProg_barSpinCycleTime=5;
		public static final int ProgressWheel_matProg_circleRadius=6;
		public static final int ProgressWheel_matProg_fillRadius=7;
		public static final int ProgressWheel_matProg_barWidth=8;
		public static final int ProgressWheel_matProg_linearProgress=9;
		public static final int SwitchButton_animationVelocity=14;
		public static final int SwitchButton_insetBottom=20;
		public static final int SwitchButton_insetLeft=17;
		public static final int SwitchButton_insetRight=18;
		public static final int SwitchButton_insetTop=19;
		public static final int SwitchButton_measureFactor=16;
		public static final int SwitchButton_offColor=11;
		public static final int SwitchButton_offDrawable=1;
		public static final int SwitchButton_onColor=10;
		public static final int SwitchButton_onDrawable=0;
		public static final int SwitchButton_radius=15;
		public static final int SwitchButton_thumbColor=12;
		public static final int SwitchButton_thumbDrawable=2;
		public static final int SwitchButton_thumbPressedColor=13;
		public static final int SwitchButton_thumb_height=9;
		public static final int SwitchButton_thumb_margin=3;
		public static final int SwitchButton_thumb_marginBottom=5;
		public static final int SwitchButton_thumb_marginLeft=6;
		public static final int SwitchButton_thumb_marginRight=7;
		public static final int SwitchButton_thumb_marginTop=4;
		public static final int SwitchButton_thumb_width=8;
		public static final int[] PullToRefresh={
			0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
			0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
			0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
			0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
			0x7f01001b, 0x7f01001c, 0x7f01001d
		};
		public static final int PtrClassicHeader_ptr_rotate_ani_time=0;
		public static final int[] SwitchButton={
			0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
			0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
			0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
			0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
			0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
			0x7f010032, 0x7f010053, 0x7f010054, 0x7f010084,
			0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088,
			0x7f010089, 0x7f01008a, 0x7f01008b
		};
		public static final int[] scrollviewpager={
			0x7f010033
		};
		public static final int scrollviewpager_iscanscroll=0;
		public static final int[] PtrFrameLayout={
			0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
			0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b
		};
		public static final int PtrFrameLayout_ptr_resistance=2;
		public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh=3;
		public static final int PtrFrameLayout_ptr_duration_to_close=4;
		public static final int PtrFrameLayout_ptr_duration_to_close_header=5;
		public static final int PtrFrameLayout_ptr_pull_to_fresh=6;
		public static final int PtrFrameLayout_ptr_keep_header_when_refresh=7;
		public static final int PtrFrameLayout_ptr_header=0;
		public static final int PtrFrameLayout_ptr_content=1;
		public static final int[] PtrClassicHeader={
			0x7f01003c
		};
		public static final int PullToRefresh_ptrAnimationStyle=12;
		public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
		public static final int PullToRefresh_ptrAdapterViewBackground=16;
		public static final int PullToRefresh_ptrDrawableStart=7;
		public static final int PullToRefresh_ptrDrawableEnd=8;
		public static final int PullToRefresh_ptrOverScroll=9;
		public static final int PullToRefresh_ptrHeaderTextAppearance=10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
		public static final int PullToRefresh_ptrHeaderBackground=1;
		public static final int PullToRefresh_ptrHeaderTextColor=2;
		public static final int PullToRefresh_ptrHeaderSubTextColor=3;
		public static final int PullToRefresh_ptrMode=4;
		public static final int PullToRefresh_ptrShowIndicator=5;
		public static final int PullToRefresh_ptrDrawable=6;
		public static final int PullToRefresh_ptrRefreshableViewBackground=0;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
		public static final int PullToRefresh_ptrDrawableTop=17;
		public static final int PullToRefresh_ptrDrawableBottom=18;
	}
}
