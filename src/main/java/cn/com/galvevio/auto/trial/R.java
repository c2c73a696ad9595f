package cn.com.galvevio.auto.trial;

public final class R {
	public static final class anim {
		/** activity 透明度
		 */
		public static final int activity_alpha_action_in=0x7f040000;
		/** activity动画
		 * translate : 平移
		 */
		public static final int activity_translate_left_in=0x7f040001;
		public static final int activity_translate_left_out=0x7f040002;
		public static final int activity_translate_right_in=0x7f040003;
		public static final int activity_translate_right_out=0x7f040004;
		/** 头像等部件的放大缩小动画
		 */
		public static final int avatar_scale_in=0x7f040005;
		public static final int avatar_scale_out=0x7f040006;
		public static final int com_fade_in_short=0x7f040007;
		public static final int com_fade_out_short=0x7f040008;
		public static final int com_imgbrowser_bottom_enter=0x7f040009;
		public static final int com_imgbrowser_bottom_exit=0x7f04000a;
		public static final int com_imgbrowser_top_enter=0x7f04000b;
		public static final int com_imgbrowser_top_exit=0x7f04000c;
		public static final int com_part_to_home_fade_in=0x7f04000d;
		public static final int com_part_to_home_fade_out=0x7f04000e;
		public static final int com_popup_enter=0x7f04000f;
		public static final int com_popup_exit=0x7f040010;
		public static final int com_push_bottom_out=0x7f040011;
		public static final int com_push_down_in=0x7f040012;
		public static final int com_push_down_out=0x7f040013;
		public static final int com_push_left_in=0x7f040014;
		public static final int com_push_left_out=0x7f040015;
		public static final int com_push_right_in=0x7f040016;
		public static final int com_push_right_out=0x7f040017;
		public static final int com_push_up_in=0x7f040018;
		public static final int com_push_up_out=0x7f040019;
		public static final int com_slide_down_out=0x7f04001a;
		public static final int com_slide_up_in=0x7f04001b;
		public static final int pb_default=0x7f04001c;
		public static final int popup_hidden_anim=0x7f04001d;
		public static final int popup_show_anim=0x7f04001e;
		/** View动画
		 * translate : 平移
		 */
		public static final int translate_down=0x7f04001f;
		public static final int translate_down_current=0x7f040020;
		public static final int translate_up=0x7f040021;
		public static final int translate_up_current=0x7f040022;
		public static final int umeng_socialize_fade_in=0x7f040023;
		public static final int umeng_socialize_fade_out=0x7f040024;
		public static final int umeng_socialize_shareboard_animation_in=0x7f040025;
		public static final int umeng_socialize_shareboard_animation_out=0x7f040026;
		public static final int umeng_socialize_slide_in_from_bottom=0x7f040027;
		public static final int umeng_socialize_slide_out_from_bottom=0x7f040028;
		public static final int view_grow_from_b_l_to_t_r=0x7f040029;
		public static final int view_grow_from_b_r_to_t_l=0x7f04002a;
		public static final int view_grow_from_bottom=0x7f04002b;
		public static final int view_grow_from_t_l_to_b_r=0x7f04002c;
		public static final int view_grow_from_t_r_to_b_l=0x7f04002d;
		public static final int view_grow_from_top=0x7f04002e;
		public static final int view_part_to_home_fade_in=0x7f04002f;
		public static final int view_part_to_home_fade_out=0x7f040030;
		public static final int view_pop_disappear=0x7f040031;
		public static final int view_pump_bottom=0x7f040032;
		public static final int view_pump_top=0x7f040033;
		public static final int view_shrink_from_b_l_to_t_r=0x7f040034;
		public static final int view_shrink_from_b_r_to_t_l=0x7f040035;
		public static final int view_shrink_from_bottom=0x7f040036;
		public static final int view_shrink_from_t_l_to_b_r=0x7f040037;
		public static final int view_shrink_from_t_r_to_b_l=0x7f040038;
		public static final int view_shrink_from_top=0x7f040039;
		public static final int view_slide_in_from_bottom=0x7f04003a;
		public static final int view_slide_in_from_top=0x7f04003b;
		public static final int view_slide_out_to_bottom=0x7f04003c;
		public static final int view_slide_out_to_top=0x7f04003d;
	}
	public static final class array {
		public static final int auto_filter_cheshen=0x7f090019;
		public static final int auto_filter_cheshen_id=0x7f09001a;
		public static final int auto_filter_level=0x7f090017;
		public static final int auto_filter_level_main=0x7f090018;
		public static final int auto_filter_price=0x7f090015;
		public static final int auto_filter_price_id=0x7f090016;
		/**
		 * 品牌列表 首字母
		 */
		public static final int brand_letters=0x7f090005;
		public static final int filter_capacity=0x7f09000d;
		public static final int filter_choose=0x7f090012;
		public static final int filter_country=0x7f090009;
		public static final int filter_drive=0x7f09000f;
		public static final int filter_gearbox=0x7f09000b;
		public static final int filter_level=0x7f090007;
		public static final int filter_level_img=0x7f090008;
		public static final int filter_oil=0x7f09000e;
		public static final int filter_price=0x7f090013;
		public static final int filter_price_id=0x7f090014;
		public static final int filter_property=0x7f09000a;
		public static final int filter_seat=0x7f090010;
		public static final int filter_seat_id=0x7f090011;
		public static final int filter_structure=0x7f09000c;
		public static final int loan_down_payment=0x7f09001b;
		public static final int loan_down_payment_id=0x7f09001c;
		public static final int loan_monthly_supply=0x7f09001d;
		public static final int loan_monthly_supply_id=0x7f09001e;
		public static final int log_white_list=0x7f090002;
		public static final int province_letters=0x7f090006;
		public static final int search_letters=0x7f090003;
		public static final int search_letters_item=0x7f090004;
		public static final int new_car_loan_pie_chart_color = 0x7f09001f;
		public static final int new_car_loan_pie_chart_percent = 0x7f090020;
		public static final int new_car_loan_pie_chart_title = 0x7f090021;
		public static final int new_car_loan_pie_chart_hint = 0x7f090022;
		public static final int mortgage_loan_pie_chart_color = 0x7f090023;
		public static final int mortgage_loan_pie_chart_percent = 0x7f090024;
		public static final int mortgage_loan_pie_chart_title = 0x7f090025;
		public static final int mortgage_loan_pie_chart_hint = 0x7f090026;
		// 表情code的数组
		public static final int rc_emoji_code=0x7f090001;
		
		// 表情图标的数组
		public static final int rc_emoji_res=0x7f090000;
	}
	public static final class attr {
		public static final int RCActiveColor=0x7f010006;
		public static final int RCActiveType=0x7f01000d;
		public static final int RCCentered=0x7f01000a;
		public static final int RCCornerRadius=0x7f010001;
		public static final int RCDefDrawable=0x7f010003;
		public static final int RCFadeOut=0x7f01000b;
		public static final int RCInactiveColor=0x7f010007;
		public static final int RCInactiveType=0x7f01000c;
		public static final int RCMinShortSideSize=0x7f010000;
		public static final int RCRadius=0x7f010008;
		public static final int RCShape=0x7f010002;
		public static final int RCSideBuffer=0x7f010005;
		public static final int RCSnap=0x7f01000e;
		public static final int RCSpacing=0x7f010009;
		public static final int RCStyle=0x7f010004;
		public static final int aboutChart=0x7f01003c;
		public static final int aboutTextColor=0x7f01003d;
		public static final int aboutTextSize=0x7f01003e;
		public static final int backgroundDrawable=0x7f010071;
		public static final int barColor=0x7f010041;
		public static final int cells=0x7f010076;
		public static final int centerColor=0x7f01003b;
		public static final int centered=0x7f010021;
		public static final int chartColor=0x7f01003a;
		public static final int com_facebook_auxiliary_view_position=0x7f010019;
		public static final int com_facebook_confirm_logout=0x7f01000f;
		public static final int com_facebook_foreground_color=0x7f010015;
		public static final int com_facebook_horizontal_alignment=0x7f01001a;
		public static final int com_facebook_is_cropped=0x7f010014;
		public static final int com_facebook_login_text=0x7f010010;
		public static final int com_facebook_logout_text=0x7f010011;
		public static final int com_facebook_object_id=0x7f010016;
		public static final int com_facebook_object_type=0x7f010017;
		public static final int com_facebook_preset_size=0x7f010013;
		public static final int com_facebook_style=0x7f010018;
		public static final int com_facebook_tooltip_mode=0x7f010012;
		public static final int drawSelectorOnTop=0x7f01004d;
		public static final int equalPartition=0x7f010040;
		public static final int fadeDelay=0x7f010043;
		public static final int fadeDuration=0x7f010044;
		public static final int fillColor=0x7f010025;
		public static final int gravity=0x7f010031;
		public static final int hasStickyHeaders=0x7f010037;
		public static final int highlightColor=0x7f010042;
		public static final int imageResource=0x7f010047;
		public static final int imageViewHeight=0x7f01004c;
		public static final int imageViewWidth=0x7f01004b;
		public static final int isDrawingListUnderStickyHeader=0x7f010038;
		public static final int isIndicator=0x7f010070;
		public static final int lineColorEdge=0x7f010078;
		public static final int lineColorSelected=0x7f010077;
		public static final int margin_left=0x7f01006e;
		public static final int max=0x7f010073;
		public static final int min=0x7f010074;
		public static final int numColumns=0x7f01004e;
		public static final int orientation1=0x7f010032;
		public static final int pageColor=0x7f010026;
		public static final int pb_colorComplete=0x7f010056;
		public static final int pb_colorError=0x7f010057;
		public static final int pb_colorNormal=0x7f010059;
		public static final int pb_colorPressed=0x7f010058;
		public static final int pb_colorProgress=0x7f010055;
		public static final int pb_cornerRadius=0x7f01005a;
		public static final int pb_textComplete=0x7f010053;
		public static final int pb_textError=0x7f010054;
		public static final int pb_textProgress=0x7f010052;
		public static final int pinned_item1=0x7f010034;
		public static final int pinned_item_array1=0x7f010035;
		public static final int pinned_view1=0x7f010033;
		public static final int porterduffMode=0x7f010046;
		public static final int progressDrawable=0x7f010072;
		public static final int ptrAdapterViewBackground=0x7f01006b;
		public static final int ptrAnimationStyle=0x7f010067;
		public static final int ptrDrawable=0x7f010061;
		public static final int ptrDrawableBottom=0x7f01006d;
		public static final int ptrDrawableEnd=0x7f010063;
		public static final int ptrDrawableStart=0x7f010062;
		public static final int ptrDrawableTop=0x7f01006c;
		public static final int ptrHeaderBackground=0x7f01005c;
		public static final int ptrHeaderSubTextColor=0x7f01005e;
		public static final int ptrHeaderTextAppearance=0x7f010065;
		public static final int ptrHeaderTextColor=0x7f01005d;
		public static final int ptrListViewExtrasEnabled=0x7f010069;
		public static final int ptrMode=0x7f01005f;
		public static final int ptrOverScroll=0x7f010064;
		public static final int ptrRefreshableViewBackground=0x7f01005b;
		public static final int ptrRotateDrawableWhilePulling=0x7f01006a;
		public static final int ptrScrollingWhileRefreshingEnabled=0x7f010068;
		public static final int ptrShowIndicator=0x7f010060;
		public static final int ptrSubHeaderTextAppearance=0x7f010066;
		public static final int radius=0x7f010027;
		public static final int reserve=0x7f010075;
		public static final int roundRectRadius=0x7f010045;
		public static final int seekBarResId=0x7f010079;
		public static final int selectedColor=0x7f010022;
		public static final int size=0x7f01006f;
		public static final int slipCursorDrawable=0x7f010051;
		public static final int slipOffBackground=0x7f010050;
		public static final int slipOnBackground=0x7f01004f;
		public static final int snap=0x7f010028;
		public static final int sriv_border_color=0x7f01002f;
		public static final int sriv_border_width=0x7f01002e;
		public static final int sriv_left_bottom_corner_radius=0x7f01002c;
		public static final int sriv_left_top_corner_radius=0x7f01002a;
		public static final int sriv_oval=0x7f010030;
		public static final int sriv_right_bottom_corner_radius=0x7f01002d;
		public static final int sriv_right_top_corner_radius=0x7f01002b;
		public static final int stickyListHeadersListViewStyle=0x7f010036;
		public static final int strokeColor=0x7f010029;
		public static final int strokeWidth=0x7f010023;
		public static final int text=0x7f010048;
		public static final int textColor=0x7f010039;
		public static final int textLeft=0x7f010049;
		public static final int textRight=0x7f01004a;
		public static final int textSize=0x7f01003f;
		public static final int unselectedColor=0x7f010024;
		public static final int vpiCirclePageIndicatorStyle=0x7f01001b;
		public static final int vpiIconPageIndicatorStyle=0x7f01001c;
		public static final int vpiLinePageIndicatorStyle=0x7f01001d;
		public static final int vpiTabPageIndicatorStyle=0x7f01001f;
		public static final int vpiTitlePageIndicatorStyle=0x7f01001e;
		public static final int vpiUnderlinePageIndicatorStyle=0x7f010020;
	}
	public static final class bool {
		public static final int gallery_sound_effects_enabled=0x7f070005;
		public static final int rc_is_show_warning_notification=0x7f070000;
		public static final int rc_play_audio_continuous=0x7f070001;
		public static final int rc_read_receipt=0x7f070002;
		public static final int rc_stop_custom_service_when_quit=0x7f070004;
		public static final int rc_typing_status=0x7f070003;
	}
}
