package com.xy.user_center;

public final class R {
    
    public static final class attr {
        /**  switch view 小球颜色
         */
        public static final int switch_ball_color = 0x7f010001;
        
        /**  switch view 背景颜色
         */
        public static final int switch_bg_color = 0x7f010000;
    }
    public static final class color {
        public static final int change_blue=0x7f050016;
        public static final int change_red=0x7f050017;
        public static final int xy_bg=0x7f050000;
        public static final int xy_black=0x7f050001;
        public static final int xy_blue=0x7f050002;
        public static final int xy_btn_cyan=0x7f050003;
        public static final int xy_dialog_sure_button_text=0x7f050004;
        public static final int xy_dialog_sure_gray=0x7f050005;
        public static final int xy_exit_background=0x7f050006;
        public static final int xy_exit_btn_gray=0x7f050007;
        public static final int xy_exit_text_gray=0x7f050008;
        public static final int xy_gray=0x7f050009;
        public static final int xy_line_color=0x7f05000a;
        public static final int xy_orange=0x7f05000b;
        public static final int xy_red=0x7f05000c;
        public static final int xy_red_check=0x7f05000d;
        public static final int xy_text_blue=0x7f05000e;
        public static final int xy_text_gray_black=0x7f05000f;
        public static final int xy_translucentGray=0x7f050010;
        public static final int xy_transparent=0x7f050011;
        public static final int xy_uc_text_gray_black=0x7f050012;
        public static final int xy_uc_transparent=0x7f050013;
        public static final int xy_uc_white=0x7f050014;
        public static final int xy_white=0x7f050015;
        public static final int xy_selector_arrow_back_text_color=0x7f050018;
        public static final int xy_selector_blue_text_color=0x7f050019;
        public static final int xy_selector_notice_text_color=0x7f05001a;
        public static final int xy_selector_text_color=0x7f05001b;
    }

    public static final class dimen {
        public static final int xy_login_suc_height=0x7f060000;
        public static final int xy_login_suc_width=0x7f060001;
        public static final int xy_root_height=0x7f060002;
        public static final int xy_root_width=0x7f060003;
    }

    public static final class drawable {
        public static final int icon_qq=0x7f020001;
        public static final int xy_1_hour_time_bg=0x7f020002;
        public static final int xy_account=0x7f020003;
        public static final int xy_agreement_check=0x7f020004;
        public static final int xy_agreement_not_check=0x7f020005;
        public static final int xy_alipay_native_bg=0x7f020006;
        public static final int xy_alipay_native_icon=0x7f020007;
        public static final int xy_arrow_down=0x7f020008;
        public static final int xy_arrow_up=0x7f020009;
        public static final int xy_bg_radius_transluncent_gray=0x7f02000a;
        public static final int xy_btn_exit=0x7f02000b;
        public static final int xy_btn_exit_nor=0x7f02000c;
        public static final int xy_btn_exit_pre=0x7f02000d;
        public static final int xy_button_blue_border=0x7f02000e;
        public static final int xy_clear=0x7f02000f;
        public static final int xy_close=0x7f020010;
        public static final int xy_close_round=0x7f020011;
        public static final int xy_conner_phone=0x7f020012;
        public static final int xy_conner_user=0x7f020013;
        public static final int xy_contact=0x7f020014;
        public static final int xy_core_toast=0x7f020015;
        public static final int xy_exit_button_blue=0x7f020016;
        public static final int xy_exit_button_red=0x7f020017;
        public static final int xy_exit_hot_nor=0x7f020018;
        public static final int xy_exit_hot_pre=0x7f020019;
        public static final int xy_exit_welfare_nor=0x7f02001a;
        public static final int xy_exit_welfare_pre=0x7f02001b;
        public static final int xy_inherit_account_bg=0x7f02001c;
        public static final int xy_inherit_bind_tel=0x7f02001d;
        public static final int xy_inherit_enter_bg=0x7f02001e;
        public static final int xy_left=0x7f02001f;
        public static final int xy_left_arrow_normal=0x7f020020;
        public static final int xy_left_arrow_pressed=0x7f020021;
        public static final int xy_level_list_corner=0x7f020022;
        public static final int xy_native_pay_bg=0x7f020023;
        public static final int xy_native_pay_close=0x7f020024;
        public static final int xy_native_pay_line=0x7f020025;
        public static final int xy_native_pay_wechat=0x7f020026;
        public static final int xy_password=0x7f020027;
        public static final int xy_password_hide=0x7f020028;
        public static final int xy_password_show=0x7f020029;
        public static final int xy_pay_btn_shape_bg=0x7f02002a;
        public static final int xy_payinfo_shape_bg=0x7f02002b;
        public static final int xy_prevent_addication_bg=0x7f02002c;
        public static final int xy_progress_bar_bg=0x7f02002d;
        public static final int xy_real_name_close=0x7f02002e;
        public static final int xy_red_account=0x7f02002f;
        public static final int xy_right=0x7f020030;
        public static final int xy_screen_account_bg=0x7f020031;
        public static final int xy_selector_arrow_left=0x7f020032;
        public static final int xy_selector_checkbox_agreement=0x7f020033;
        public static final int xy_selector_color_btn=0x7f020034;
        public static final int xy_selector_color_bulletin_tab_left_top_corner=0x7f020035;
        public static final int xy_selector_color_bulletin_tab_only_one=0x7f020036;
        public static final int xy_selector_color_bulletin_tab_right_top_corner=0x7f020037;
        public static final int xy_selector_color_text=0x7f020038;
        public static final int xy_selector_img_checkbox_password=0x7f020039;
        public static final int xy_selector_img_exit_btn=0x7f02003a;
        public static final int xy_selector_img_exit_hot=0x7f02003b;
        public static final int xy_selector_img_exit_welfare=0x7f02003c;
        public static final int xy_selector_img_verification_code_bg=0x7f02003d;
        public static final int xy_selector_img_verification_code_draw_bg=0x7f02003e;
        public static final int xy_selector_sure_dialog_button=0x7f02003f;
        public static final int xy_selector_tab_item_bg=0x7f020040;
        public static final int xy_shape_bg=0x7f020041;
        public static final int xy_shape_bg_white=0x7f020042;
        public static final int xy_shape_button_unenable=0x7f020043;
        public static final int xy_shape_corner_down=0x7f020044;
        public static final int xy_shape_corner_up=0x7f020045;
        public static final int xy_shape_exit_bg=0x7f020046;
        public static final int xy_shape_notice_buttom_bg=0x7f020047;
        public static final int xy_shape_notice_button=0x7f020048;
        public static final int xy_shape_point=0x7f020049;
        public static final int xy_shape_pop_bg=0x7f02004a;
        public static final int xy_shape_red_dot=0x7f02004b;
        public static final int xy_shape_sure_dialog=0x7f02004c;
        public static final int xy_shape_text=0x7f02004d;
        public static final int xy_smile=0x7f02004e;
        public static final int xy_uc_float_button_hide_left=0x7f02004f;
        public static final int xy_uc_float_button_hide_left_red=0x7f020050;
        public static final int xy_uc_float_button_hide_right=0x7f020051;
        public static final int xy_uc_float_button_hide_right_red=0x7f020052;
        public static final int xy_uc_float_button_show=0x7f020053;
        public static final int xy_uc_float_button_show_left_red=0x7f020054;
        public static final int xy_uc_float_button_show_right_red=0x7f020055;
        public static final int xy_uc_level_list_float_button=0x7f020056;
        public static final int xy_uc_progress_bar_bg=0x7f020057;
        public static final int xy_uc_shape_corner_up=0x7f020058;
        public static final int xy_verification_code_bg=0x7f020059;
        public static final int xy_verification_code_bg_disabled=0x7f02005a;
        public static final int xy_verification_code_bg_pressed=0x7f02005b;
        public static final int xy_wechat_native_bg=0x7f02005c;
    }

    public static final class id {
        public static final int bt_alipay_pay=0x7f09002e;
        public static final int bt_wechat_pay=0x7f09002f;
        public static final int contact=0x7f090030;
        public static final int drakhorse_content=0x7f09006a;
        public static final int drakhorse_img_bulletin_close=0x7f090022;
        public static final int drakhorse_img_close=0x7f09006e;
        public static final int drakhorse_login_root=0x7f090026;
        public static final int drakhorse_sure_root=0x7f090069;
        public static final int drakhorse_tv_back=0x7f090020;
        public static final int drakhorse_tv_cancle=0x7f09006c;
        public static final int drakhorse_tv_item=0x7f09006d;
        public static final int drakhorse_tv_sure=0x7f09006b;
        public static final int ll_account_screen=0x7f09000c;
        public static final int ll_dialog_root=0x7f09003e;
        public static final int ll_prevent_root=0x7f090038;
        public static final int qq_icon=0x7f090074;
        public static final int rl_native_pay_root=0x7f090027;
        public static final int rl_prevent_root=0x7f090037;
        public static final int title=0x7f090016;
        public static final int tv_auth_account=0x7f09003f;
        public static final int tv_inherit_account=0x7f090063;
        public static final int tv_inherit_password=0x7f090064;
        public static final int tv_my_vip=0x7f090075;
        public static final int tv_notice_load_error=0x7f090033;
        public static final int tv_permission_msg=0x7f090034;
        public static final int tv_text=0x7f090067;
        public static final int tv_title=0x7f090028;
        public static final int tv_trip=0x7f090076;
        public static final int tv_vip_close=0x7f090073;
        public static final int tv_vip_msg=0x7f090072;
        public static final int xy_bt_submit_verify_code=0x7f090049;
        public static final int xy_bt_to_addiction=0x7f090007;
        public static final int xy_btn_confirm=0x7f09004d;
        public static final int xy_btn_continue_game=0x7f09001b;
        public static final int xy_btn_enter_game=0x7f09000f;
        public static final int xy_btn_exit_game=0x7f09001c;
        public static final int xy_btn_exit_hot=0x7f09001f;
        public static final int xy_btn_exit_welfare=0x7f09001e;
        public static final int xy_btn_iknow=0x7f09003d;
        public static final int xy_btn_jump_url=0x7f090071;
        public static final int xy_btn_pay_cancel=0x7f09004b;
        public static final int xy_btn_pay_continue=0x7f09004c;
        public static final int xy_btn_verify_code=0x7f09005e;
        public static final int xy_chk_agreement=0x7f090052;
        public static final int xy_chk_show_pwd=0x7f090059;
        public static final int xy_et_input_verify_code=0x7f090045;
        public static final int xy_etx_account=0x7f09004f;
        public static final int xy_etx_pwd=0x7f090058;
        public static final int xy_etx_tel=0x7f09005b;
        public static final int xy_etx_verify_code=0x7f09005d;
        public static final int xy_flyt_container=0x7f09001a;
        public static final int xy_imgBtn_float_window=0x7f09006f;
        public static final int xy_img_close=0x7f090014;
        public static final int xy_img_native_close=0x7f090029;
        public static final int xy_img_verify_code=0x7f090046;
        public static final int xy_iv_clear_account=0x7f090050;
        public static final int xy_iv_clear_password=0x7f09005a;
        public static final int xy_iv_clear_tel=0x7f09005c;
        public static final int xy_iv_close=0x7f090019;
        public static final int xy_iv_corner=0x7f090017;
        public static final int xy_iv_exit=0x7f09001d;
        public static final int xy_iv_show_account=0x7f090051;
        public static final int xy_ll_inherit_account=0x7f090062;
        public static final int xy_ll_verify_code=0x7f090044;
        public static final int xy_llyt_account=0x7f09004e;
        public static final int xy_llyt_password=0x7f090056;
        public static final int xy_lv_account=0x7f090068;
        public static final int xy_native_product_pay=0x7f09002a;
        public static final int xy_rl_alipay=0x7f09002c;
        public static final int xy_rl_wechat=0x7f09002d;
        public static final int xy_rlyt_root=0x7f090015;
        public static final int xy_stl_tab=0x7f090023;
        public static final int xy_tv_agreement=0x7f090053;
        public static final int xy_tv_back_to_login=0x7f09000a;
        public static final int xy_tv_cancel=0x7f090035;
        public static final int xy_tv_change_account=0x7f090040;
        public static final int xy_tv_content=0x7f090009;
        public static final int xy_tv_forget_account=0x7f090021;
        public static final int xy_tv_forget_pwd=0x7f090054;
        public static final int xy_tv_inherit_bind_tel=0x7f090066;
        public static final int xy_tv_inherit_enter_game=0x7f090065;
        public static final int xy_tv_load_fail=0x7f090047;
        public static final int xy_tv_login=0x7f090012;
        public static final int xy_tv_message=0x7f09004a;
        public static final int xy_tv_only_one=0x7f090024;
        public static final int xy_tv_pay_price=0x7f09002b;
        public static final int xy_tv_phone_login=0x7f090055;
        public static final int xy_tv_prevent_content=0x7f090039;
        public static final int xy_tv_prevent_sure=0x7f09003b;
        public static final int xy_tv_prevent_time=0x7f09003a;
        public static final int xy_tv_quick_register=0x7f090010;
        public static final int xy_tv_regist_type=0x7f090057;
        public static final int xy_tv_role_level=0x7f090061;
        public static final int xy_tv_role_name=0x7f090060;
        public static final int xy_tv_screen_account=0x7f09000d;
        public static final int xy_tv_screen_hint=0x7f090011;
        public static final int xy_tv_screen_password=0x7f09000e;
        public static final int xy_tv_sdk_version=0x7f090018;
        public static final int xy_tv_server_name=0x7f09005f;
        public static final int xy_tv_setting=0x7f090036;
        public static final int xy_tv_sms_login_tips=0x7f090042;
        public static final int xy_tv_time=0x7f090006;
        public static final int xy_tv_tips=0x7f090041;
        public static final int xy_tv_title=0x7f090008;
        public static final int xy_tv_verify_code_hint=0x7f090043;
        public static final int xy_tv_verify_code_refresh=0x7f090048;
        public static final int xy_tv_xy=0x7f09000b;
        public static final int xy_viewpager_game_bulletin=0x7f090025;
        public static final int xy_web_addication=0x7f090013;
        public static final int xy_web_view_protocol=0x7f09003c;
        public static final int xy_webview_operate_notice=0x7f090032;
        public static final int xy_webview_root=0x7f090031;
        public static final int xy_wv_notice=0x7f090070;
    }

    public static final class layout {
        public static final int layout_progress_dialog=0x7f030001;
        public static final int xy_1_hour_time=0x7f030002;
        public static final int xy_account_duplication_dialog=0x7f030003;
        public static final int xy_activity_account_screen=0x7f030004;
        public static final int xy_activity_addication=0x7f030005;
        public static final int xy_activity_bind_tel=0x7f030006;
        public static final int xy_activity_container=0x7f030007;
        public static final int xy_activity_exit=0x7f030008;
        public static final int xy_activity_exit_push=0x7f030009;
        public static final int xy_activity_forget_password=0x7f03000a;
        public static final int xy_activity_game_bulletin=0x7f03000b;
        public static final int xy_activity_login=0x7f03000c;
        public static final int xy_activity_login_root=0x7f03000d;
        public static final int xy_activity_native_pay=0x7f03000e;
        public static final int xy_activity_one_key_register=0x7f03000f;
        public static final int xy_activity_operate_notice=0x7f030010;
        public static final int xy_activity_permission=0x7f030011;
        public static final int xy_activity_prevent=0x7f030012;
        public static final int xy_activity_protocol=0x7f030013;
        public static final int xy_activity_register=0x7f030014;
        public static final int xy_activity_register_trip=0x7f030015;
        public static final int xy_activity_second_login=0x7f030016;
        public static final int xy_activity_set_password=0x7f030017;
        public static final int xy_activity_sms_container=0x7f030018;
        public static final int xy_activity_sms_login=0x7f030019;
        public static final int xy_activity_sms_register=0x7f03001a;
        public static final int xy_activity_verify_code=0x7f03001b;
        public static final int xy_core_toast=0x7f03001c;
        public static final int xy_dialog_pay_quit=0x7f03001d;
        public static final int xy_dialog_pay_realname=0x7f03001e;
        public static final int xy_include_btn_confirm=0x7f03001f;
        public static final int xy_include_layout_account=0x7f030020;
        public static final int xy_include_layout_enter_game_login=0x7f030021;
        public static final int xy_include_layout_enter_game_register=0x7f030022;
        public static final int xy_include_layout_password=0x7f030023;
        public static final int xy_include_layout_sms=0x7f030024;
        public static final int xy_inherit_account_activity=0x7f030025;
        public static final int xy_item_account=0x7f030026;
        public static final int xy_item_tv_tab=0x7f030027;
        public static final int xy_login_success_view=0x7f030028;
        public static final int xy_lv_account=0x7f030029;
        public static final int xy_sure_dialog=0x7f03002a;
        public static final int xy_toast_second_login=0x7f03002b;
        public static final int xy_tv_lv_account=0x7f03002c;
        public static final int xy_uc_server_float_window=0x7f03002d;
        public static final int xy_viewpager_wv_btn=0x7f03002e;
        public static final int xy_vip_service=0x7f03002f;
        public static final int xy_windows_trip=0x7f030030;
    }

    public static final class anim {
        public static final int xy_slide_from_left=0x7f040000;
        public static final int xy_slide_from_right=0x7f040001;
        public static final int xy_slide_to_left=0x7f040002;
        public static final int xy_slide_to_right=0x7f040003;
        public static final int xy_slide_top_in=0x7f040004;
        public static final int xy_slide_top_out=0x7f040005;
    }

    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int xy_account_dup_back=0x7f070001;
        public static final int xy_account_dup_content=0x7f070002;
        public static final int xy_account_dup_sure=0x7f070003;
        public static final int xy_account_dup_title=0x7f070004;
        public static final int xy_account_screen_left=0x7f070005;
        public static final int xy_btn_cancel=0x7f070006;
        public static final int xy_btn_exit_game=0x7f070007;
        public static final int xy_btn_ok=0x7f070008;
        public static final int xy_confirm_exit=0x7f070009;
        public static final int xy_dialog_pay_quit_btn_close=0x7f07000a;
        public static final int xy_dialog_pay_quit_btn_continue=0x7f07000b;
        public static final int xy_dialog_pay_quit_text_detail=0x7f07000c;
        public static final int xy_dialog_pay_quit_text_title=0x7f07000d;
        public static final int xy_dialog_pay_realname_btn_close=0x7f07000e;
        public static final int xy_dialog_pay_realname_btn_continue=0x7f07000f;
        public static final int xy_dialog_pay_realname_text_detail=0x7f070010;
        public static final int xy_please_input_bind_phone=0x7f070011;
        public static final int xy_please_input_phone=0x7f070012;
        public static final int xy_protocol=0x7f070013;
    }

    public static final class style {
        public static final int Dialog_Fullscreen=0x7f080000;
        public static final int anim_view=0x7f080001;
        public static final int def_switch_view=0x7f080002;
        public static final int h_Line=0x7f080003;
        public static final int simple_dialog=0x7f080004;
        public static final int sure_dialog=0x7f080005;
        public static final int v_Line=0x7f080006;
        public static final int xy_anim_exit_activity=0x7f080007;
        public static final int xy_anim_exit_style=0x7f080008;
        public static final int xy_anim_in_activity=0x7f080009;
        public static final int xy_anim_in_style=0x7f08000a;
        public static final int xy_button=0x7f08000b;
        public static final int xy_checkbox_password=0x7f08000c;
        public static final int xy_common_text=0x7f08000d;
        public static final int xy_dialog_choose_btn=0x7f08000e;
        public static final int xy_dialog_pay_quit_btn=0x7f08000f;
        public static final int xy_edit_text=0x7f080010;
        public static final int xy_root=0x7f080011;
        public static final int xy_text_rlyt=0x7f080012;
        public static final int xy_textview=0x7f080013;
        public static final int xy_toast_view=0x7f080014;
    }

    
    public static final class styleable {
            
        /**  switch_ball_color switch view 的小球颜色
        
	  <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
	  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
	  "<code>#<i>aarrggbb</i></code>".
         */
        public static final int SwitchView_switch_ball_color = 1;
        
        /**  switch_bg_color switch view 的背景颜色

	  <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
	  "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
	  "<code>#<i>aarrggbb</i></code>".
         */
        public static final int SwitchView_switch_bg_color = 0;
        
        /** Attributes that can be used with a SwitchView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SwitchView_switch_bg_color com.xy.user_center:switch_bg_color}</code></td><td> switch_bg_color switch view 的背景颜色
        
	  &lt;p&gt;Must be a color value, in the form of "&lt;code&gt;#&lt;i&gt;rgb&lt;/i&gt;&lt;/code&gt;",
	  "&lt;code&gt;#&lt;i&gt;argb&lt;/i&gt;&lt;/code&gt;", "&lt;code&gt;#&lt;i&gt;rrggbb&lt;/i&gt;&lt;/code&gt;", or
	  "&lt;code&gt;#&lt;i&gt;aarrggbb&lt;/i&gt;&lt;/code&gt;".</td></tr>
           <tr><td><code>{@link #SwitchView_switch_ball_color com.xy.user_center:switch_ball_color}</code></td><td> switch_ball_color switch view 的小球颜色
        
	  &lt;p&gt;Must be a color value, in the form of "&lt;code&gt;#&lt;i&gt;rgb&lt;/i&gt;&lt;/code&gt;",
	  "&lt;code&gt;#&lt;i&gt;argb&lt;/i&gt;&lt;/code&gt;", "&lt;code&gt;#&lt;i&gt;rrggbb&lt;/i&gt;&lt;/code&gt;", or
	  "&lt;code&gt;#&lt;i&gt;aarrggbb&lt;/i&gt;&lt;/code&gt;".</td></tr>
           </table>
           @see #SwitchView_switch_ball_color
           @see #SwitchView_switch_bg_color
         */
        public static final int[] SwitchView = {
            0x7f010000, 0x7f010001
        };
    }
}
