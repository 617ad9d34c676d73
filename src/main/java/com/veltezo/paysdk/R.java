package com.veltezo.paysdk;

public final class R {
    
    
    public static final class anim {
        
        
        public static final int sdk_tran_next_in = 2131034132;
        
        
        public static final int sdk_tran_next_out = 2131034133;
        
        
        public static final int sdk_tran_pre_in = 2131034134;
        
        
        public static final int sdk_tran_pre_out = 2131034135;
        
        
        public static final int sdk_dialog_enter_anim = 2131034130;
        
        
        public static final int sdk_dialog_exit_anim = 2131034131;
    }
    
    
    public static final class color {
        
        
        public static final int sdk_white = 2131558500;
        
        
        public static final int sdk_orange_7 = 2131558493;
        
        
        public static final int sdk_orange_6 = 2131558492;
        
        
        public static final int sdk_gray_7 = 2131558485;
        
        
        public static final int sdk_gray = 2131558481;
        
        
        public static final int sdk_red = 2131558497;
        
        
        public static final int sdk_gray_white = 2131558486;
        
        
        public static final int sdk_gray_1 = 2131558482;
        
        
        public static final int sdk_gray_2 = 2131558484;
        
        
        public static final int sdk_dark_black = 2131558476;
        
        
        public static final int sdk_dark_gray = 2131558477;
        
        
        public static final int sdk_green_light_2 = 2131558488;
        
        
        public static final int sdk_black = 2131558474;
        
        
        public static final int sdk_gray_17 = 2131558483;
        
        
        public static final int sdk_green_dark = 2131558487;
        
        
        public static final int sdk_dark_white = 2131558478;
        
        
        public static final int sdk_orange_9 = 2131558495;
        
        
        public static final int sdk_orange_8 = 2131558494;
        
        
        public static final int sdk_transparent = 2131558499;
        
        
        public static final int sdk_blue_button = 2131558475;
        
        
        public static final int sdk_default_background = 2131558479;
        
        
        public static final int sdk_header_background = 2131558489;
        
        
        public static final int sdk_header_title = 2131558491;
        
        
        public static final int sdk_header_divider = 2131558490;
        
        
        public static final int sdk_start_area_color = 2131558498;
        
        
        public static final int sdk_divider = 2131558480;
        
        
        public static final int sdk_pay_view_gray = 2131558496;
    }
    
    
    public static final class dimen {
        
        
        public static final int sdk_activity_vertical_margin = 2131361897;
        
        
        public static final int sdk_margin_dp2 = 2131361910;
        
        
        public static final int sdk_margin_dp5 = 2131361918;
        
        
        public static final int sdk_margin_dp8 = 2131361921;
        
        
        public static final int sdk_margin_dp10 = 2131361907;
        
        
        public static final int sdk_margin_dp15 = 2131361909;
        
        
        public static final int sdk_margin_dp20 = 2131361911;
        
        
        public static final int sdk_w_dp45 = 2131361939;
        
        
        public static final int sdk_w_dp50 = 2131361940;
        
        
        public static final int sdk_h_dp30 = 2131361902;
        
        
        public static final int sdk_h_dp40 = 2131361903;
        
        
        public static final int sdk_h_dp45 = 2131361904;
        
        
        public static final int sdk_ts_very_large = 2131361936;
        
        
        public static final int sdk_ts_large = 2131361929;
        
        
        public static final int sdk_ts_normal = 2131361931;
        
        
        public static final int sdk_activity_horizontal_margin = 2131361817;
        
        
        public static final int sdk_ts_small = 2131361932;
        
        
        public static final int sdk_ts_very_huger = 2131361935;
        
        
        public static final int sdk_ts_very_huge = 2131361934;
        
        
        public static final int sdk_ts_huger = 2131361928;
        
        
        public static final int sdk_ts_big = 2131361922;
        
        
        public static final int sdk_h_divider = 2131361899;
        
        
        public static final int sdk_margin_dp22 = 2131361912;
        
        
        public static final int sdk_margin_dp25 = 2131361913;
        
        
        public static final int sdk_margin_dp30 = 2131361914;
        
        
        public static final int sdk_margin_dp35 = 2131361915;
        
        
        public static final int sdk_margin_dp40 = 2131361916;
        
        
        public static final int sdk_margin_dp70 = 2131361920;
        
        
        public static final int sdk_h_header = 2131361905;
        
        
        public static final int sdk_ts_header_title = 2131361926;
        
        
        public static final int sdk_ts_header_back = 2131361924;
        
        
        public static final int sdk_w_dp30 = 2131361938;
        
        
        public static final int sdk_margin_dp12 = 2131361908;
        
        
        public static final int sdk_h_sms_code = 2131361906;
        
        
        public static final int sdk_divider = 2131361898;
        
        
        public static final int sdk_h_dp100 = 2131361900;
        
        
        public static final int sdk_h_dp15 = 2131361901;
        
        
        public static final int sdk_ts_larger = 2131361930;
        
        
        public static final int sdk_ts_header_subtitle = 2131361925;
        
        
        public static final int sdk_ts_bigger = 2131361923;
        
        
        public static final int sdk_ts_huge = 2131361927;
        
        
        public static final int sdk_w_dp90 = 2131361941;
        
        
        public static final int sdk_margin_dp45 = 2131361917;
        
        
        public static final int sdk_margin_dp50 = 2131361919;
        
        
        public static final int sdk_ts_smaller = 2131361933;
        
        
        public static final int sdk_w_dp180 = 2131361937;
    }
    
    
    public static final class drawable {
        
        
        public static final int sdk_head_click_status_change = 2130838352;
        
        
        public static final int sdk_bg_corner_5dp_white = 2130838334;
        
        
        public static final int sdk_circle_gray = 2130838343;
        
        
        public static final int sdk_bg_corner_orange_7_10dp = 2130838335;
        
        
        public static final int sdk_bg_box_checked = 2130838325;
        
        
        public static final int sdk_dialog_btn_left_shape = 2130838348;
        
        
        public static final int sdk_icon_loading = 2130838358;
        
        
        public static final int sdk_bg_pay_price = 2130838338;
        
        
        public static final int sdk_dialog_btn_left_default_shape = 2130838346;
        
        
        public static final int sdk_dialog_btn_left_pressed_shape = 2130838347;
        
        
        public static final int sdk_button_bg_white_line_corner_2dp = 2130838340;
        
        
        public static final int sdk_payment_icon_first_pay = 2130838363;
        
        
        public static final int sdk_bg_btn_network_reload_pressed = 2130838328;
        
        
        public static final int sdk_dialog_bg_shape = 2130838345;
        
        
        public static final int sdk_alipay_secure_icon = 2130838324;
        
        
        public static final int sdk_dialog_btn_right_pressed_shape = 2130838351;
        
        
        public static final int sdk_dialog_btn_right_default_shape = 2130838350;
        
        
        public static final int sdk_bg_btn_network_reload = 2130838326;
        
        
        public static final int sdk_success_fail = 2130838368;
        
        
        public static final int sdk_bg_corner_10dp_white = 2130838331;
        
        
        public static final int sdk_light_button_pressed = 2130838360;
        
        
        public static final int sdk_ic_check_box_open = 2130838354;
        
        
        public static final int sdk_bg_btn_network_reload_normal = 2130838327;
        
        
        public static final int sdk_ticket_coupon_detail = 2130838370;
        
        
        public static final int sdk_ticket_coupon_detail_pressed = 2130838372;
        
        
        public static final int sdk_bg_green_white_line_corner_2dp_unpressed = 2130838337;
        
        
        public static final int sdk_button_cancel_gray_corner_3dp = 2130838341;
        
        
        public static final int sdk_light_button_default = 2130838359;
        
        
        public static final int sdk_payment_icon_wechat = 2130838366;
        
        
        public static final int sdk_dialog_btn_right_common_shape = 2130838349;
        
        
        public static final int sdk_ic_check_box_close = 2130838353;
        
        
        public static final int sdk_bg_corner_0dp_white_stroke = 2130838330;
        
        
        public static final int sdk_payment_icon_tuniubao_can_not_use = 2130838365;
        
        
        public static final int sdk_bg_corner_3dp_gray_unpressed = 2130838333;
        
        
        public static final int sdk_bg_green_white_line_corner_2dp_pressed = 2130838336;
        
        
        public static final int sdk_circle_orange = 2130838344;
        
        
        public static final int sdk_ticket_coupon_detail_normal = 2130838371;
        
        
        public static final int sdk_calendar_left_arrow_enable = 2130838342;
        
        
        public static final int sdk_payment_icon_tuniubao = 2130838364;
        
        
        public static final int sdk_bg_corner_3dp_gray_pressed = 2130838332;
        
        
        public static final int sdk_bg_corner_0dp_gray_stroke = 2130838329;
        
        
        public static final int sdk_ic_delete = 2130838357;
        
        
        public static final int sdk_button_bg_orange_7 = 2130838339;
        
        
        public static final int sdk_payment_icon_bank = 2130838362;
        
        
        public static final int sdk_ic_close = 2130838356;
        
        
        public static final int sdk_list_network_error = 2130838361;
        
        
        public static final int sdk_ic_choose = 2130838355;
        
        
        public static final int sdk_wheel_val = 2130838375;
        
        
        public static final int sdk_right_arrow_gray = 2130838367;
        
        
        public static final int sdk_union_pay_icon = 2130838373;
        
        
        public static final int sdk_wheel_bg = 2130838374;
        
        
        public static final int sdk_success_hook = 2130838369;
    }
    
    
    public static final class id {
        
        
        public static final int sdk_dialog_text_view = 2131623963;
        
        
        public static final int sdk_rl_change_price = 2131624036;
        
        
        public static final int sdk_img_icon = 2131624008;
        
        
        public static final int sdk_btn_ok = 2131623961;
        
        
        public static final int sdk_gif_loading = 2131624000;
        
        
        public static final int skd_tv_grade_pay = 2131624255;
        
        
        public static final int sdk_ll_grade_pay = 2131624023;
        
        
        public static final int sdk_text_content = 2131624038;
        
        
        public static final int sdk_my_alert_dialog_cancel_ok_divider = 2131624032;
        
        
        public static final int sdk_edt_money = 2131623993;
        
        
        public static final int sdk_keyboard_sms = 2131624014;
        
        
        public static final int sdk_txt_5 = 2131624086;
        
        
        public static final int sdk_tv_paying_hint = 2131624070;
        
        
        public static final int sdk_iv_show_des = 2131624013;
        
        
        public static final int sdk_tv_alert_confirm = 2131624041;
        
        
        public static final int sdk_digit_keypad_3 = 2131623967;
        
        
        public static final int sdk_bt_pay_state_again = 2131623957;
        
        
        public static final int sdk_tv_pay_type_name = 2131624069;
        
        
        public static final int sdk_digit_keypad_9 = 2131623973;
        
        
        public static final int sdk_ll_first_pay = 2131624021;
        
        
        public static final int sdk_tv_order_pay_price = 2131624060;
        
        
        public static final int sdk_tv_pay_state_remain_amount = 2131624065;
        
        
        public static final int sdk_position = 2131624035;
        
        
        public static final int sdk_ll_bank_add = 2131624018;
        
        
        public static final int sdk_id_tab_02 = 2131624005;
        
        
        public static final int sdk_id_tab_03 = 2131624006;
        
        
        public static final int sdk_id_tab_01 = 2131624004;
        
        
        public static final int sdk_id_tab_04 = 2131624007;
        
        
        public static final int sdk_tv_alert_cancel = 2131624040;
        
        
        public static final int sdk_ed_ccv2 = 2131623979;
        
        
        public static final int sdk_layout_order_pay_header = 2131624016;
        
        
        public static final int sdk_tv_change = 2131624049;
        
        
        public static final int sdk_lv_pay_type = 2131624030;
        
        
        public static final int sdk_btn_next_real_name = 2131623960;
        
        
        public static final int sdk_edit_graded_money = 2131623985;
        
        
        public static final int sdk_ed_validity = 2131623984;
        
        
        public static final int sdk_id_city = 2131624002;
        
        
        public static final int sdk_tv_stages_info = 2131624076;
        
        
        public static final int sdk_ll_vertical = 2131624028;
        
        
        public static final int sdk_tv_cancel = 2131624047;
        
        
        public static final int sdk_tv_bank_des = 2131624045;
        
        
        public static final int sdk_ll_empty = 2131624020;
        
        
        public static final int sdk_verify_close = 2131624088;
        
        
        public static final int sdk_list_content = 2131624017;
        
        
        public static final int sdk_txt_4 = 2131624085;
        
        
        public static final int sdk_digit_keypad_4 = 2131623968;
        
        
        public static final int sdk_view_pager = 2131624089;
        
        
        public static final int sdk_iv_right_function = 2131624012;
        
        
        public static final int sdk_tv_yuan = 2131624080;
        
        
        public static final int sdk_tv_no = 2131624057;
        
        
        public static final int sdk_tv_ok = 2131624058;
        
        
        public static final int sdk_id_area = 2131624001;
        
        
        public static final int sdk_bt_to_my_order = 2131623959;
        
        
        public static final int sdk_ll_pay_type = 2131624025;
        
        
        public static final int sdk_tv_name = 2131624056;
        
        
        public static final int sdk_my_alert_dialog_ok_layout = 2131624033;
        
        
        public static final int sdk_tv_loading = 2131624055;
        
        
        public static final int sdk_pb = 2131624034;
        
        
        public static final int sdk_tv_bank_save = 2131624046;
        
        
        public static final int sdk_iv_pay_type = 2131624011;
        
        
        public static final int sdk_ed_owner_id = 2131623981;
        
        
        public static final int sdk_tv_cancel_grade = 2131624048;
        
        
        public static final int sdk_ll_sms = 2131624027;
        
        
        public static final int sdk_digit_keypad_6 = 2131623970;
        
        
        public static final int sdk_tv_sms_phone = 2131624074;
        
        
        public static final int sdk_tv_right_function = 2131624072;
        
        
        public static final int sdk_txt_1 = 2131624082;
        
        
        public static final int sdk_tv_item_content = 2131624054;
        
        
        public static final int sdk_tv_header_title = 2131624053;
        
        
        public static final int sdk_digit_keypad_0 = 2131623964;
        
        
        public static final int sdk_digit_keypad_1 = 2131623965;
        
        
        public static final int sdk_digit_keypad_2 = 2131623966;
        
        
        public static final int sdk_layout_order_pay_content = 2131624015;
        
        
        public static final int sdk_txt_2 = 2131624083;
        
        
        public static final int sdk_bt_reload = 2131623958;
        
        
        public static final int sdk_ed_bank = 2131623977;
        
        
        public static final int textView = 2131624256;
        
        
        public static final int sdk_txt_0 = 2131624081;
        
        
        public static final int sdk_ed_phone = 2131623982;
        
        
        public static final int sdk_ed_type = 2131623983;
        
        
        public static final int sdk_digit_keypad_del = 2131623974;
        
        
        public static final int sdk_tv_bank_credit = 2131624044;
        
        
        public static final int sdk_digit_keypad_5 = 2131623969;
        
        
        public static final int sdk_digit_keypad_verify = 2131623976;
        
        
        public static final int sdk_ed_name = 2131623980;
        
        
        public static final int sdk_cb_check_box = 2131623962;
        
        
        public static final int sdk_digit_keypad_ok = 2131623975;
        
        
        public static final int sdk_id_province = 2131624003;
        
        
        public static final int sdk_tv_sms_error = 2131624073;
        
        
        public static final int sdk_edt_grade_price = 2131623989;
        
        
        public static final int sdk_edt_bank = 2131623986;
        
        
        public static final int sdk_edt_category = 2131623987;
        
        
        public static final int sdk_edt_edu = 2131623988;
        
        
        public static final int sdk_edt_id = 2131623990;
        
        
        public static final int sdk_edt_live = 2131623991;
        
        
        public static final int sdk_edt_live_detail = 2131623992;
        
        
        public static final int sdk_edt_name = 2131623994;
        
        
        public static final int sdk_edt_phone = 2131623995;
        
        
        public static final int sdk_edt_school = 2131623996;
        
        
        public static final int sdk_edt_workplace = 2131623997;
        
        
        public static final int sdk_edt_workplace_detail = 2131623998;
        
        
        public static final int sdk_edt_workplace_phone = 2131623999;
        
        
        public static final int sdk_txt_3 = 2131624084;
        
        
        public static final int sdk_ll_ccv2 = 2131624019;
        
        
        public static final int sdk_digit_keypad_8 = 2131623972;
        
        
        public static final int sdk_webView = 2131624090;
        
        
        public static final int sdk_bt_open_first_pay = 2131623956;
        
        
        public static final int sdk_ll_root = 2131624026;
        
        
        public static final int sdk_ed_bank_no = 2131623978;
        
        
        public static final int sdk_tv_pay_amount = 2131624061;
        
        
        public static final int sdk_tv_pay_state_explain = 2131624063;
        
        
        public static final int sdk_iv_hook = 2131624010;
        
        
        public static final int sdk_tv_back = 2131624043;
        
        
        public static final int sdk_my_alert_dialog_cancel_layout = 2131624031;
        
        
        public static final int sdk_tv_error = 2131624051;
        
        
        public static final int sdk_ll_first_pay_info_desc = 2131624022;
        
        
        public static final int sdk_iv_first_pay_info_desc = 2131624009;
        
        
        public static final int sdk_tv_pay_state_total_price = 2131624066;
        
        
        public static final int sdk_digit_keypad_7 = 2131623971;
        
        
        public static final int sdk_lv_bank = 2131624029;
        
        
        public static final int sdk_tv_warn = 2131624079;
        
        
        public static final int sdk_tv_pay_state_have_payed = 2131624064;
        
        
        public static final int sdk_tv_pay_type_desc = 2131624067;
        
        
        public static final int sdk_tv_pay_type_label = 2131624068;
        
        
        public static final int sdk_txt_graded = 2131624087;
        
        
        public static final int sdk_tv_sms_title = 2131624075;
        
        
        public static final int sdk_ll_pay_state_ok = 2131624024;
        
        
        public static final int sdk_tv_pay_discount = 2131624062;
        
        
        public static final int sdk_tv_title = 2131624077;
        
        
        public static final int sdk_tv_order_need_pay_label = 2131624059;
        
        
        public static final int sdk_tv_title_text = 2131624078;
        
        
        public static final int sdk_tv_agree = 2131624039;
        
        
        public static final int sdk_tv_alert_content = 2131624042;
        
        
        public static final int sdk_rl_need_pay_price = 2131624037;
        
        
        public static final int sdk_tv_right_arrow = 2131624071;
        
        
        public static final int sdk_tv_content = 2131624050;
        
        
        public static final int sdk_tv_grade_single_point = 2131624052;
    }
    
    
    public static final class string {
        
        
        public static final int sdk_pay_statue_ok = 2131230896;
        
        
        public static final int sdk_bank_type = 2131230845;
        
        
        public static final int sdk_order_graded_pay_prompt_less = 2131230876;
        
        
        public static final int sdk_bank_credit_no = 2131230830;
        
        
        public static final int sdk_hint = 2131230863;
        
        
        public static final int sdk_paying_warn = 2131230901;
        
        
        public static final int sdk_chinese_yuan_format = 2131230851;
        
        
        public static final int sdk_six = 2131230933;
        
        
        public static final int sdk_first_payment_choose_error = 2131230855;
        
        
        public static final int sdk_bank_ccv2 = 2131230826;
        
        
        public static final int sdk_pay_doing = 2131230886;
        
        
        public static final int sdk_shou_fu_workplace = 2131230929;
        
        
        public static final int sdk_chinese_yuan = 2131230850;
        
        
        public static final int sdk_bank_id_hint = 2131230834;
        
        
        public static final int sdk_shou_fu_phone_hint = 2131230921;
        
        
        public static final int sdk_bank_add = 2131230822;
        
        
        public static final int sdk_order_graded_pay_single_point = 2131230879;
        
        
        public static final int sdk_order_graded_pay_this_time = 2131230880;
        
        
        public static final int sdk_pay_transfer_now = 2131230898;
        
        
        public static final int sdk_shou_fu_category = 2131230908;
        
        
        public static final int sdk_cancel = 2131230849;
        
        
        public static final int sdk_format_invalid = 2131230860;
        
        
        public static final int sdk_bank_credit = 2131230829;
        
        
        public static final int sdk_img_desc = 2131230864;
        
        
        public static final int sdk_order_pay = 2131230881;
        
        
        public static final int sdk_network_busy = 2131230868;
        
        
        public static final int sdk_paying = 2131230899;
        
        
        public static final int sdk_sms_title_pay = 2131230936;
        
        
        public static final int sdk_shou_fu_phone_educational = 2131230920;
        
        
        public static final int sdk_shou_fu_bank_hint = 2131230907;
        
        
        public static final int sdk_order_graded_pay = 2131230875;
        
        
        public static final int sdk_loading = 2131230867;
        
        
        public static final int sdk_order_pay_webchat_not_support = 2131230884;
        
        
        public static final int sdk_sms_sending = 2131230935;
        
        
        public static final int sdk_seven = 2131230905;
        
        
        public static final int sdk_order_graded_pay_prompt_more = 2131230877;
        
        
        public static final int sdk_shou_fu_live = 2131230912;
        
        
        public static final int sdk_pay_left = 2131230887;
        
        
        public static final int sdk_tuniubao_protocol = 2131230945;
        
        
        public static final int sdk_three = 2131230940;
        
        
        public static final int sdk_pay_state_paying = 2131230894;
        
        
        public static final int sdk_bank_add_title = 2131230825;
        
        
        public static final int sdk_first_payment_confirm = 2131230856;
        
        
        public static final int sdk_four = 2131230861;
        
        
        public static final int sdk_five = 2131230859;
        
        
        public static final int sdk_two = 2131230946;
        
        
        public static final int sdk_bank_ccv2_hint = 2131230827;
        
        
        public static final int sdk_install_union_pay = 2131230865;
        
        
        public static final int sdk_first_payment_paid_money = 2131230858;
        
        
        public static final int sdk_order_graded_pay_prompt_zero = 2131230878;
        
        
        public static final int sdk_one = 2131230873;
        
        
        public static final int sdk_bank_change = 2131230828;
        
        
        public static final int sdk_sms_again = 2131230934;
        
        
        public static final int sdk_pay_state_have_payed = 2131230892;
        
        
        public static final int sdk_shou_fu_title_work = 2131230928;
        
        
        public static final int sdk_pay_other_type = 2131230889;
        
        
        public static final int sdk_shou_fu_id_hint = 2131230911;
        
        
        public static final int sdk_shou_fu_title_social = 2131230927;
        
        
        public static final int sdk_bank_single_Pay_amoun = 2131230842;
        
        
        public static final int sdk_pay_transfer_des = 2131230897;
        
        
        public static final int sdk_first_payment_cancel = 2131230854;
        
        
        public static final int sdk_shou_fu_workplace_phone_hint = 2131230932;
        
        
        public static final int sdk_bank_owner_id_hint = 2131230838;
        
        
        public static final int sdk_nine = 2131230871;
        
        
        public static final int sdk_shou_fu_workplace_detail = 2131230930;
        
        
        public static final int sdk_bank_validity = 2131230847;
        
        
        public static final int sdk_bank_validity_hint = 2131230848;
        
        
        public static final int sdk_shou_fu_phone = 2131230919;
        
        
        public static final int sdk_okay = 2131230872;
        
        
        public static final int sdk_install_union_pay_fail = 2131230866;
        
        
        public static final int sdk_bank_save = 2131230841;
        
        
        public static final int sdk_please_input = 2131230902;
        
        
        public static final int sdk_zero = 2131230947;
        
        
        public static final int sdk_eight = 2131230852;
        
        
        public static final int sdk_order_pay_price_1 = 2131230882;
        
        
        public static final int sdk_service_unavailable = 2131230904;
        
        
        public static final int sdk_shou_fu_title = 2131230924;
        
        
        public static final int sdk_shou_fu_workplace_phone = 2131230931;
        
        
        public static final int sdk_shou_fu_name = 2131230916;
        
        
        public static final int sdk_shou_fu_name_hint = 2131230917;
        
        
        public static final int sdk_bank_owner_id = 2131230837;
        
        
        public static final int sdk_tuniubao_get_sms_counting_down_text = 2131230943;
        
        
        public static final int sdk_tuniubao_pay_error = 2131230944;
        
        
        public static final int sdk_pay_not_finish = 2131230888;
        
        
        public static final int sdk_shou_fu_money = 2131230915;
        
        
        public static final int sdk_bank_owner = 2131230835;
        
        
        public static final int sdk_agree = 2131230820;
        
        
        public static final int sdk_open_first_pay = 2131230874;
        
        
        public static final int sdk_pay_again = 2131230885;
        
        
        public static final int sdk_pay_state_total_price = 2131230895;
        
        
        public static final int sdk_reload = 2131230903;
        
        
        public static final int sdk_bank_owner_hint = 2131230836;
        
        
        public static final int sdk_order_pay_webchat_not_install = 2131230883;
        
        
        public static final int sdk_first_payment_info = 2131230857;
        
        
        public static final int sdk_bank_single_day_amoun = 2131230843;
        
        
        public static final int sdk_pay_result_known = 2131230891;
        
        
        public static final int sdk_network_info_failed = 2131230870;
        
        
        public static final int sdk_shou_fu_live_detail_hint = 2131230914;
        
        
        public static final int sdk_network_error = 2131230869;
        
        
        public static final int sdk_sms_tuniubao_title = 2131230939;
        
        
        public static final int sdk_bank_type_hint = 2131230846;
        
        
        public static final int sdk_bank_hint = 2131230832;
        
        
        public static final int sdk_get_order_pay_types_error = 2131230862;
        
        
        public static final int sdk_pay_result = 2131230890;
        
        
        public static final int sdk_bank_add_bank_code_error = 2131230823;
        
        
        public static final int sdk_bank_owner_phone = 2131230839;
        
        
        public static final int sdk_bank_owner_phone_hint = 2131230840;
        
        
        public static final int sdk_sms_to = 2131230938;
        
        
        public static final int sdk_shou_fu_title_personal = 2131230925;
        
        
        public static final int sdk_shou_fu_title_real = 2131230926;
        
        
        public static final int sdk_shou_fu_next = 2131230918;
        
        
        public static final int sdk_bank_add_error = 2131230824;
        
        
        public static final int sdk_first_payment = 2131230853;
        
        
        public static final int sdk_pay_state_need_pay = 2131230893;
        
        
        public static final int sdk_veltezo_bao_protocol = 2131230941;
        
        
        public static final int sdk_veltezo_pay = 2131230942;
        
        
        public static final int sdk_shou_fu_live_detail = 2131230913;
        
        
        public static final int sdk_shou_fu_choose_hint = 2131230909;
        
        
        public static final int sdk_bank_credit_title = 2131230831;
        
        
        public static final int sdk_bank_title = 2131230844;
        
        
        public static final int sdk_bank = 2131230821;
        
        
        public static final int sdk_bank_id = 2131230833;
        
        
        public static final int sdk_sms_title_use = 2131230937;
        
        
        public static final int sdk_shou_fu_bank = 2131230906;
        
        
        public static final int sdk_shou_fu_school_hint = 2131230923;
        
        
        public static final int sdk_shou_fu_id = 2131230910;
        
        
        public static final int sdk_shou_fu_school = 2131230922;
        
        
        public static final int sdk_paying_prompt = 2131230900;
    }
    
    
    public static final class raw {
        
        
        public static final int sdk_loading_gray = 2131165187;
    }
    
    
    public static final class layout {
        
        
        public static final int sdk_dialog_pay_help_detail = 2130968644;
        
        
        public static final int sdk_dialog_bank_type = 2130968643;
        
        
        public static final int sdk_dialog_bank_list = 2130968642;
        
        
        public static final int sdk_activity_open_shou_fu = 2130968635;
        
        
        public static final int sdk_activity_tuniubao_pay_protocol = 2130968638;
        
        
        public static final int sdk_activity_bank_add = 2130968632;
        
        
        public static final int sdk_view_wheel = 2130968660;
        
        
        public static final int sdk_dialog_alert_msg_transfer = 2130968641;
        
        
        public static final int sdk_list_item_add_bank = 2130968648;
        
        
        public static final int sdk_activity_order_pay_state = 2130968636;
        
        
        public static final int sdk_view_identifying_code = 2130968654;
        
        
        public static final int sdk_view_first_pay = 2130968652;
        
        
        public static final int sdk_firstpayment_alert_dialog = 2130968646;
        
        
        public static final int sdk_activity_payment = 2130968637;
        
        
        public static final int sdk_activity_credit_pay = 2130968634;
        
        
        public static final int sdk_activity_bank_list = 2130968633;
        
        
        public static final int sdk_view_virtual_keyboard = 2130968659;
        
        
        public static final int sdk_view_shou_fu_real_name = 2130968657;
        
        
        public static final int sdk_dialog_pay_help_item = 2130968645;
        
        
        public static final int sdk_view_shou_fu_personal_info = 2130968656;
        
        
        public static final int sdk_view_grade_pay = 2130968653;
        
        
        public static final int sdk_dialog_alert_msg = 2130968640;
        
        
        public static final int sdk_list_item_bank = 2130968649;
        
        
        public static final int sdk_loading_dialog = 2130968651;
        
        
        public static final int sdk_view_shou_fu_work_info = 2130968658;
        
        
        public static final int sdk_header_with_back_and_function = 2130968647;
        
        
        public static final int sdk_view_network_error = 2130968655;
        
        
        public static final int sdk_activity_web_view = 2130968639;
        
        
        public static final int sdk_list_item_order_pay_type = 2130968650;
    }
    
    
    public static final class style {
        
        
        public static final int SdkDialogLoading = 2131427522;
        
        
        public static final int SdkDialogAnim = 2131427521;
        
        
        public static final int SdkDialogTransparent = 2131427523;
    }
}
