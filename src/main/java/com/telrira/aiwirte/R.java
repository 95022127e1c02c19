package com.telrira.aiwirte;

public final class R {
  public static final class anim {
    public static final int loading_animation = 2130771998;

    public static final int push_bottom_in = 2130772002;

    public static final int push_bottom_out = 2130772003;

    public static final int in_activity = 2130772203;

    public static final int out_activity = 2130772204;
  }

  public static final class attr {
    public static final int baselineColor = 2130903118;

    public static final int civ_border_color = 2130903202;

    public static final int civ_border_overlay = 2130903203;

    public static final int civ_border_width = 2130903204;

    public static final int civ_fill_color = 2130903205;

    public static final int dotColor = 2130903319;

    public static final int dotSize = 2130903320;

    public static final int dotSpacing = 2130903321;

    public static final int fontColor = 2130903409;

    public static final int invalidateTime = 2130903466;

    public static final int lineSpace = 2130903569;

    public static final int maxValue = 2130903624;

    public static final int scrollType = 2130903748;

    public static final int space = 2130903780;

    public static final int speedType = 2130903782;

    public static final int waveColor = 2130903987;

    public static final int waveStokeWidth = 2130903992;
  }

  public static final class color {
    public static final int bg_btn_dialog = 2131034145;

    public static final int bg_create_btn = 2131034146;

    public static final int bg_create_btn_border = 2131034147;

    public static final int bg_main = 2131034148;

    public static final int bg_main_grey = 2131034149;

    public static final int black = 2131034150;

    public static final int black_3 = 2131034151;

    public static final int blue_0 = 2131034152;

    public static final int cyan_0 = 2131034166;

    public static final int grey_2 = 2131034213;

    public static final int grey_3 = 2131034214;

    public static final int grey_4 = 2131034215;

    public static final int grey_5 = 2131034216;

    public static final int grey_6 = 2131034217;

    public static final int grey_8 = 2131034218;

    public static final int grey_9 = 2131034219;

    public static final int grey_a = 2131034220;

    public static final int grey_a4 = 2131034221;

    public static final int grey_e6 = 2131034222;

    public static final int main_blue = 2131034225;

    public static final int main_color = 2131034226;

    public static final int main_green = 2131034227;

    public static final int main_purple = 2131034228;

    public static final int main_red = 2131034229;

    public static final int main_select_color = 2131034230;

    public static final int red = 2131034329;

    public static final int textColor = 2131034344;

    public static final int transparent = 2131034348;

    public static final int unselect_color = 2131034349;

    public static final int white = 2131034350;

    public static final int common_link_color = 2131034550;

    public static final int main_text_color = 2131034551;
  }

  public static final class dimen {
    public static final int default_title_hight = 2131099743;

    public static final int divider = 2131099793;

    public static final int divider_big = 2131099794;

    public static final int divider_small = 2131099795;

    public static final int dp_1 = 2131099796;

    public static final int dp_10 = 2131099797;

    public static final int dp_100 = 2131099798;

    public static final int dp_12 = 2131099799;

    public static final int dp_13 = 2131099800;

    public static final int dp_140 = 2131099801;

    public static final int dp_15 = 2131099802;

    public static final int dp_16 = 2131099803;

    public static final int dp_17 = 2131099804;

    public static final int dp_18 = 2131099805;

    public static final int dp_2 = 2131099806;

    public static final int dp_20 = 2131099807;

    public static final int dp_200 = 2131099808;

    public static final int dp_21 = 2131099809;

    public static final int dp_25 = 2131099810;

    public static final int dp_28 = 2131099811;

    public static final int dp_3 = 2131099812;

    public static final int dp_30 = 2131099813;

    public static final int dp_32 = 2131099814;

    public static final int dp_35 = 2131099815;

    public static final int dp_4 = 2131099816;

    public static final int dp_40 = 2131099817;

    public static final int dp_41 = 2131099818;

    public static final int dp_42 = 2131099819;

    public static final int dp_43 = 2131099820;

    public static final int dp_44 = 2131099821;

    public static final int dp_45 = 2131099822;

    public static final int dp_5 = 2131099823;

    public static final int dp_50 = 2131099824;

    public static final int dp_55 = 2131099825;

    public static final int dp_6 = 2131099826;

    public static final int dp_60 = 2131099827;

    public static final int dp_7 = 2131099828;

    public static final int dp_8 = 2131099829;

    public static final int dp_80 = 2131099830;

    public static final int font_big = 2131099834;

    public static final int font_middle = 2131099835;

    public static final int font_small = 2131099836;

    public static final int font_super_big = 2131099837;

    public static final int sp_10 = 2131100096;

    public static final int sp_11 = 2131100097;

    public static final int sp_12 = 2131100098;

    public static final int sp_13 = 2131100099;

    public static final int sp_14 = 2131100100;

    public static final int sp_15 = 2131100101;

    public static final int sp_16 = 2131100102;

    public static final int sp_17 = 2131100103;

    public static final int sp_18 = 2131100104;

    public static final int sp_19 = 2131100105;

    public static final int sp_20 = 2131100106;

    public static final int sp_22 = 2131100107;

    public static final int sp_24 = 2131100108;

    public static final int sp_9 = 2131100109;

    public static final int wenan_divider = 2131100134;

    public static final int wenan_divider_small = 2131100135;
  }

  public static final class drawable {
    public static final int actionsheet_bottom_normal = 2131165269;

    public static final int actionsheet_bottom_pressed = 2131165270;

    public static final int actionsheet_bottom_selector = 2131165271;

    public static final int actionsheet_middle_normal = 2131165272;

    public static final int actionsheet_middle_pressed = 2131165273;

    public static final int actionsheet_middle_selector = 2131165274;

    public static final int actionsheet_single_normal = 2131165275;

    public static final int actionsheet_single_pressed = 2131165276;

    public static final int actionsheet_single_selector = 2131165277;

    public static final int actionsheet_top_normal = 2131165278;

    public static final int actionsheet_top_pressed = 2131165279;

    public static final int actionsheet_top_selector = 2131165280;

    public static final int bg_blue_border = 2131165296;

    public static final int bg_blue_circle = 2131165297;

    public static final int bg_btn_agreement = 2131165298;

    public static final int bg_btn_default = 2131165299;

    public static final int bg_btn_dialog_grey = 2131165300;

    public static final int bg_btn_dont_click = 2131165301;

    public static final int bg_btn_grey = 2131165302;

    public static final int bg_btn_user = 2131165303;

    public static final int bg_create_gradient = 2131165306;

    public static final int bg_create_radio = 2131165307;

    public static final int bg_create_radio_fill = 2131165308;

    public static final int bg_create_radio_selector = 2131165309;

    public static final int bg_dialog_img_blue = 2131165310;

    public static final int bg_dialog_img_grey = 2131165311;

    public static final int bg_feedback_radio_fill = 2131165312;

    public static final int bg_feedback_radio_selector = 2131165313;

    public static final int bg_gradient = 2131165314;

    public static final int bg_search_key = 2131165315;

    public static final int bg_sms_selector = 2131165316;

    public static final int bg_user_bottom = 2131165317;

    public static final int bg_user_top = 2131165318;

    public static final int bg_vip_gold = 2131165319;

    public static final int bg_vip_tip = 2131165320;

    public static final int bg_white_circle = 2131165321;

    public static final int button_checked = 2131165330;

    public static final int button_unchecked = 2131165331;

    public static final int ck_selector = 2131165332;

    public static final int dialog_toast_bg = 2131165338;

    public static final int half_circle_left = 2131165339;

    public static final int half_circle_right = 2131165340;

    public static final int ic_aide = 2131165341;

    public static final int ic_aide_fill = 2131165342;

    public static final int ic_back = 2131165343;

    public static final int ic_back_black = 2131165344;

    public static final int ic_chat_copy = 2131165345;

    public static final int ic_chat_delete = 2131165346;

    public static final int ic_chat_like = 2131165347;

    public static final int ic_chat_quite = 2131165348;

    public static final int ic_chat_refresh = 2131165349;

    public static final int ic_chat_sound = 2131165350;

    public static final int ic_chat_speaking = 2131165351;

    public static final int ic_chat_white_copy = 2131165352;

    public static final int ic_chat_white_delete = 2131165353;

    public static final int ic_chat_white_like = 2131165354;

    public static final int ic_chat_white_quite = 2131165355;

    public static final int ic_chat_white_refresh = 2131165356;

    public static final int ic_chat_white_sound = 2131165357;

    public static final int ic_chat_white_speaking = 2131165358;

    public static final int ic_clear = 2131165359;

    public static final int ic_close_bottom_dialog = 2131165361;

    public static final int ic_close_msg = 2131165362;

    public static final int ic_create = 2131165363;

    public static final int ic_create_fill = 2131165364;

    public static final int ic_custom = 2131165365;

    public static final int ic_delete = 2131165366;

    public static final int ic_delete_big = 2131165367;

    public static final int ic_feedback = 2131165368;

    public static final int ic_history = 2131165369;

    public static final int ic_keyboard = 2131165370;

    public static final int ic_laba = 2131165372;

    public static final int ic_launcher_background = 2131165373;

    public static final int ic_mike = 2131165374;

    public static final int ic_my = 2131165379;

    public static final int ic_my_fill = 2131165380;

    public static final int ic_no_select = 2131165381;

    public static final int ic_photo_camera_white_24dp = 2131165382;

    public static final int ic_picture = 2131165383;

    public static final int ic_right_arrow = 2131165384;

    public static final int ic_right_arrow_black = 2131165385;

    public static final int ic_search = 2131165386;

    public static final int ic_select = 2131165387;

    public static final int ic_send = 2131165388;

    public static final int ic_setting = 2131165389;

    public static final int ic_share = 2131165390;

    public static final int ic_source = 2131165391;

    public static final int ic_source_fill = 2131165392;

    public static final int ic_star = 2131165393;

    public static final int ic_start_play = 2131165394;

    public static final int ic_stop_play = 2131165395;

    public static final int ic_triangle_down = 2131165396;

    public static final int ic_triangle_right = 2131165397;

    public static final int ic_upload = 2131165398;

    public static final int ic_voice = 2131165399;

    public static final int ic_white_more = 2131165400;

    public static final int icon_back_white = 2131165401;

    public static final int loading_animation_list = 2131165437;

    public static final int loading_bg = 2131165438;

    public static final int nav_aide_selector = 2131165459;

    public static final int nav_create_selector = 2131165460;

    public static final int nav_text_color_selector = 2131165461;

    public static final int progressbar_mini = 2131165475;

    public static final int rect_rounded_left_right_arc = 2131165476;

    public static final int rect_rounded_red = 2131165477;

    public static final int shape_btn_pay = 2131165478;

    public static final int shape_gradient_gold_vip_info = 2131165479;

    public static final int shape_gradient_maincolor = 2131165480;

    public static final int shape_main_selector_color = 2131165481;

    public static final int shape_maincolor_white = 2131165482;

    public static final int shape_payment_head = 2131165483;

    public static final int shape_stroke_c48554_r16 = 2131165484;

    public static final int shape_unlock_vip = 2131165485;

    public static final int shape_vip_discount_tag = 2131165486;

    public static final int shape_vip_payment = 2131165487;

    public static final int shape_vip_payment_selected = 2131165488;

    public static final int shape_white = 2131165489;

    public static final int text_color_create_selector = 2131165491;

    public static final int ic_logo_round = 2131165691;

    public static final int login_btn_bg = 2131165692;

    public static final int dialog_page_background = 2131165693;
  }

  public static final class id {
    public static final int ai_chat_root = 2131230799;

    public static final int bt_md5 = 2131230844;

    public static final int btn_agree = 2131230847;

    public static final int btn_cancel = 2131230848;

    public static final int btn_clean = 2131230849;

    public static final int btn_close = 2131230850;

    public static final int btn_commerce = 2131230851;

    public static final int btn_common = 2131230852;

    public static final int btn_composition = 2131230853;

    public static final int btn_copy = 2131230854;

    public static final int btn_copy_res = 2131230855;

    public static final int btn_edit_save = 2131230856;

    public static final int btn_elaborate = 2131230857;

    public static final int btn_err = 2131230858;

    public static final int btn_export = 2131230859;

    public static final int btn_get = 2131230860;

    public static final int btn_getsms = 2131230861;

    public static final int btn_hand = 2131230862;

    public static final int btn_login = 2131230863;

    public static final int btn_loseFat = 2131230864;

    public static final int btn_make = 2131230865;

    public static final int btn_msg_login = 2131230866;

    public static final int btn_newMedia = 2131230867;

    public static final int btn_ok = 2131230868;

    public static final int btn_omnipotent = 2131230869;

    public static final int btn_phone_login = 2131230870;

    public static final int btn_publicWrite = 2131230871;

    public static final int btn_pwd_change = 2131230872;

    public static final int btn_query = 2131230873;

    public static final int btn_quickly_login = 2131230874;

    public static final int btn_register = 2131230875;

    public static final int btn_reset = 2131230876;

    public static final int btn_right_now_use = 2131230877;

    public static final int btn_save = 2131230878;

    public static final int btn_submit = 2131230879;

    public static final int btn_unagree = 2131230880;

    public static final int but1 = 2131230881;

    public static final int but2 = 2131230882;

    public static final int but3 = 2131230883;

    public static final int but4 = 2131230884;

    public static final int button_save_phone = 2131230886;

    public static final int cancel = 2131230887;

    public static final int cd = 2131230890;

    public static final int cd_logo = 2131230891;

    public static final int cd_middle = 2131230892;

    public static final int check_agreement = 2131230898;

    public static final int cl_top = 2131230908;

    public static final int clear_commerce = 2131230909;

    public static final int clear_composition = 2131230910;

    public static final int clear_elaborate = 2131230911;

    public static final int clear_loseFat = 2131230912;

    public static final int clear_newMedia = 2131230913;

    public static final int clear_omnipotent = 2131230914;

    public static final int clear_publicWrite = 2131230915;

    public static final int content = 2131230923;

    public static final int content2 = 2131230924;

    public static final int create_main = 2131230930;

    public static final int cs_pay = 2131230931;

    public static final int cs_top = 2131230932;

    public static final int custom_option = 2131230936;

    public static final int cv_root = 2131230938;

    public static final int dialog_view = 2131230951;

    public static final int easy_progress_bar = 2131230970;

    public static final int easy_progress_dialog_message = 2131230971;

    public static final int et_commerce = 2131230979;

    public static final int et_composition = 2131230980;

    public static final int et_content = 2131230981;

    public static final int et_elaborate = 2131230982;

    public static final int et_input = 2131230983;

    public static final int et_loseFat = 2131230984;

    public static final int et_newMedia = 2131230985;

    public static final int et_omnipotent = 2131230986;

    public static final int et_option = 2131230987;

    public static final int et_password = 2131230988;

    public static final int et_password_confirm = 2131230989;

    public static final int et_password_new = 2131230990;

    public static final int et_phone = 2131230991;

    public static final int et_publicWrite = 2131230992;

    public static final int et_pwd = 2131230993;

    public static final int et_search = 2131230994;

    public static final int et_send_msg = 2131230995;

    public static final int et_sms = 2131230996;

    public static final int express = 2131231000;

    public static final int fast = 2131231002;

    public static final int fl_btm = 2131231009;

    public static final int fragment_container = 2131231013;

    public static final int genderlayout = 2131231016;

    public static final int headerLayout = 2131231026;

    public static final int header_preview = 2131231027;

    public static final int horizontal = 2131231033;

    public static final int imageView = 2131231040;

    public static final int iv = 2131231046;

    public static final int iv_ai_chat_copy = 2131231047;

    public static final int iv_ai_chat_delete = 2131231048;

    public static final int iv_ai_chat_like = 2131231049;

    public static final int iv_ai_chat_read = 2131231050;

    public static final int iv_avatar = 2131231051;

    public static final int iv_back = 2131231052;

    public static final int iv_clean = 2131231053;

    public static final int iv_clear = 2131231054;

    public static final int iv_close_msg = 2131231055;

    public static final int iv_content = 2131231056;

    public static final int iv_create_icon = 2131231057;

    public static final int iv_delete = 2131231058;

    public static final int iv_go = 2131231059;

    public static final int iv_history = 2131231060;

    public static final int iv_icon = 2131231061;

    public static final int iv_keyboard = 2131231062;

    public static final int iv_left = 2131231063;

    public static final int iv_loading = 2131231064;

    public static final int iv_logo = 2131231065;

    public static final int iv_mine_chat_copy = 2131231066;

    public static final int iv_mine_chat_delete = 2131231067;

    public static final int iv_mine_chat_read = 2131231068;

    public static final int iv_mine_chat_refresh = 2131231069;

    public static final int iv_more = 2131231070;

    public static final int iv_no_data = 2131231071;

    public static final int iv_player = 2131231072;

    public static final int iv_quanyi = 2131231073;

    public static final int iv_result = 2131231074;

    public static final int iv_search = 2131231075;

    public static final int iv_select = 2131231076;

    public static final int iv_selectImg = 2131231077;

    public static final int iv_selectedImg = 2131231078;

    public static final int iv_send = 2131231079;

    public static final int iv_unSelectImg = 2131231081;

    public static final int iv_used = 2131231082;

    public static final int iv_voice = 2131231083;

    public static final int lLayout_content = 2131231086;

    public static final int layout = 2131231088;

    public static final int layout_nodate = 2131231090;

    public static final int line_logout = 2131231096;

    public static final int ll_1 = 2131231100;

    public static final int ll_alipay = 2131231101;

    public static final int ll_back = 2131231102;

    public static final int ll_bg = 2131231103;

    public static final int ll_bottom = 2131231104;

    public static final int ll_delete_account = 2131231105;

    public static final int ll_et_commerce = 2131231106;

    public static final int ll_et_commerce2 = 2131231107;

    public static final int ll_et_composition = 2131231108;

    public static final int ll_et_elaborate = 2131231109;

    public static final int ll_et_newMedia = 2131231110;

    public static final int ll_icp = 2131231111;

    public static final int ll_key_his = 2131231112;

    public static final int ll_layout = 2131231113;

    public static final int ll_loading = 2131231114;

    public static final int ll_loading_data = 2131231115;

    public static final int ll_login = 2131231116;

    public static final int ll_no_data = 2131231117;

    public static final int ll_no_data_show = 2131231118;

    public static final int ll_normal_msg_layout = 2131231119;

    public static final int ll_pay = 2131231120;

    public static final int ll_price = 2131231121;

    public static final int ll_read = 2131231122;

    public static final int ll_regenerate = 2131231123;

    public static final int ll_result = 2131231124;

    public static final int ll_search = 2131231125;

    public static final int ll_selectImg = 2131231126;

    public static final int ll_set_password = 2131231127;

    public static final int ll_slogan = 2131231128;

    public static final int ll_title = 2131231130;

    public static final int ll_toolbar = 2131231131;

    public static final int ll_top = 2131231132;

    public static final int ll_top_right = 2131231133;

    public static final int ll_top_tusentu = 2131231134;

    public static final int ll_top_txt2pic = 2131231135;

    public static final int ll_updatePwd = 2131231136;

    public static final int ll_user_info = 2131231137;

    public static final int ll_vip_status = 2131231138;

    public static final int ll_wechat = 2131231139;

    public static final int ll_write_ok = 2131231140;

    public static final int loadingDotsView = 2131231142;

    public static final int lyt_splash = 2131231143;

    public static final int mProgressBar = 2131231144;

    public static final int mRecyclerView = 2131231145;

    public static final int mSplashContainer = 2131231146;

    public static final int mWebView = 2131231147;

    public static final int main = 2131231148;

    public static final int msg_content_mine_layout = 2131231180;

    public static final int nickname = 2131231211;

    public static final int nicknameLayout = 2131231212;

    public static final int no = 2131231213;

    public static final int normal = 2131231216;

    public static final int omnipotent_title = 2131231221;

    public static final int pay_web = 2131231234;

    public static final int pb_loading = 2131231235;

    public static final int picture_input = 2131231238;

    public static final int playerstandard = 2131231240;

    public static final int progressBar = 2131231248;

    public static final int progress_footer = 2131231250;

    public static final int rb = 2131231254;

    public static final int rb1 = 2131231255;

    public static final int rb2 = 2131231256;

    public static final int rb3 = 2131231257;

    public static final int rb4 = 2131231258;

    public static final int rb_man = 2131231259;

    public static final int rb_women = 2131231260;

    public static final int recycler_view = 2131231262;

    public static final int recyclerview_payment = 2131231263;

    public static final int refresh_layout = 2131231264;

    public static final int replay = 2131231265;

    public static final int rg_gender = 2131231267;

    public static final int rg_id = 2131231268;

    public static final int rg_type = 2131231269;

    public static final int rl_back = 2131231274;

    public static final int rl_bottom = 2131231275;

    public static final int rl_container = 2131231276;

    public static final int rl_logout = 2131231277;

    public static final int rl_msg_ai = 2131231278;

    public static final int rl_msg_mine = 2131231279;

    public static final int rl_music_item = 2131231280;

    public static final int rl_res = 2131231281;

    public static final int rl_result = 2131231282;

    public static final int rl_select_image = 2131231283;

    public static final int rl_text_input = 2131231284;

    public static final int rl_tip_select_video = 2131231285;

    public static final int rl_top = 2131231286;

    public static final int rl_top_bar = 2131231287;

    public static final int rl_top_msg = 2131231288;

    public static final int rl_top_title_root = 2131231289;

    public static final int rl_user = 2131231290;

    public static final int rl_video = 2131231291;

    public static final int rl_vip = 2131231292;

    public static final int rl_voice_input = 2131231293;

    public static final int rl_writing = 2131231294;

    public static final int rl_yh = 2131231295;

    public static final int rl_ys = 2131231296;

    public static final int root_content = 2131231297;

    public static final int roundiv_thumb = 2131231299;

    public static final int rv = 2131231302;

    public static final int rv_history = 2131231303;

    public static final int rv_images = 2131231304;

    public static final int rv_keys = 2131231305;

    public static final int rv_option = 2131231306;

    public static final int rv_option_one = 2131231307;

    public static final int rv_option_two = 2131231308;

    public static final int rv_search = 2131231309;

    public static final int rv_source = 2131231310;

    public static final int sLayout_content = 2131231311;

    public static final int scroll_content = 2131231321;

    public static final int seek_tusentu = 2131231333;

    public static final int selectVideo = 2131231334;

    public static final int single_choice_view_size = 2131231343;

    public static final int single_choice_view_style = 2131231344;

    public static final int slow = 2131231347;

    public static final int source_main = 2131231352;

    public static final int sub_et_commerce = 2131231373;

    public static final int sub_et_commerce2 = 2131231374;

    public static final int sub_et_composition = 2131231375;

    public static final int sub_et_elaborate = 2131231376;

    public static final int sub_et_loseFat = 2131231377;

    public static final int sub_et_loseFat2 = 2131231378;

    public static final int sub_et_loseFat3 = 2131231379;

    public static final int sub_et_loseFat4 = 2131231380;

    public static final int sub_et_newMedia = 2131231381;

    public static final int sub_et_publicWrite = 2131231382;

    public static final int sub_et_publicWrite2 = 2131231383;

    public static final int sub_et_publicWrite3 = 2131231384;

    public static final int subtitle2_commerce = 2131231387;

    public static final int subtitle2_loseFat = 2131231388;

    public static final int subtitle2_publicWrite = 2131231389;

    public static final int subtitle3_loseFat = 2131231390;

    public static final int subtitle3_publicWrite = 2131231391;

    public static final int subtitle4_loseFat = 2131231392;

    public static final int subtitle_commerce = 2131231393;

    public static final int subtitle_composition = 2131231394;

    public static final int subtitle_elaborate = 2131231395;

    public static final int subtitle_loseFat = 2131231396;

    public static final int subtitle_newMedia = 2131231397;

    public static final int subtitle_publicWrite = 2131231398;

    public static final int tabLayout = 2131231400;

    public static final int text_commerce = 2131231426;

    public static final int text_composition = 2131231427;

    public static final int text_elaborate = 2131231428;

    public static final int text_loseFat = 2131231432;

    public static final int text_network = 2131231433;

    public static final int text_newMedia = 2131231434;

    public static final int text_omnipotent = 2131231435;

    public static final int text_option = 2131231436;

    public static final int text_publicWrite = 2131231437;

    public static final int text_result = 2131231438;

    public static final int title = 2131231447;

    public static final int title_commerce = 2131231449;

    public static final int title_composition = 2131231450;

    public static final int title_elaborate = 2131231451;

    public static final int title_loseFat = 2131231452;

    public static final int title_newMedia = 2131231453;

    public static final int title_option = 2131231454;

    public static final int title_publicWrite = 2131231455;

    public static final int tv_ = 2131231472;

    public static final int tv_ad_content = 2131231473;

    public static final int tv_agreement = 2131231474;

    public static final int tv_base_title = 2131231475;

    public static final int tv_clear = 2131231477;

    public static final int tv_close = 2131231478;

    public static final int tv_confirm = 2131231479;

    public static final int tv_content = 2131231480;

    public static final int tv_copy1 = 2131231481;

    public static final int tv_copy2 = 2131231482;

    public static final int tv_counts = 2131231483;

    public static final int tv_create_refer = 2131231484;

    public static final int tv_create_title = 2131231485;

    public static final int tv_custom = 2131231487;

    public static final int tv_delete = 2131231488;

    public static final int tv_desc = 2131231489;

    public static final int tv_discount = 2131231490;

    public static final int tv_duration = 2131231491;

    public static final int tv_edit_gender = 2131231492;

    public static final int tv_end = 2131231493;

    public static final int tv_et_search = 2131231494;

    public static final int tv_example = 2131231495;

    public static final int tv_feedback = 2131231496;

    public static final int tv_forgot_password = 2131231497;

    public static final int tv_hint = 2131231498;

    public static final int tv_hint_title = 2131231499;

    public static final int tv_intro = 2131231500;

    public static final int tv_item = 2131231501;

    public static final int tv_key = 2131231502;

    public static final int tv_loading = 2131231503;

    public static final int tv_loading_tx = 2131231504;

    public static final int tv_msg_content_ai = 2131231505;

    public static final int tv_msg_content_mine = 2131231506;

    public static final int tv_name = 2131231507;

    public static final int tv_new_md5 = 2131231508;

    public static final int tv_nick = 2131231509;

    public static final int tv_old_md5 = 2131231510;

    public static final int tv_path = 2131231511;

    public static final int tv_pay_title = 2131231512;

    public static final int tv_pay_value = 2131231513;

    public static final int tv_phone = 2131231514;

    public static final int tv_privacy_agreement = 2131231515;

    public static final int tv_record_time = 2131231516;

    public static final int tv_refer = 2131231517;

    public static final int tv_register = 2131231518;

    public static final int tv_result = 2131231519;

    public static final int tv_right = 2131231520;

    public static final int tv_search = 2131231521;

    public static final int tv_selectImg = 2131231522;

    public static final int tv_setting = 2131231523;

    public static final int tv_share = 2131231524;

    public static final int tv_size = 2131231525;

    public static final int tv_time = 2131231527;

    public static final int tv_time_limit_value = 2131231528;

    public static final int tv_tips = 2131231529;

    public static final int tv_title = 2131231530;

    public static final int tv_tusentu = 2131231531;

    public static final int tv_txt = 2131231532;

    public static final int tv_user_agreement = 2131231533;

    public static final int tv_user_name = 2131231534;

    public static final int tv_value_desc1 = 2131231535;

    public static final int tv_value_desc2 = 2131231536;

    public static final int tv_vip_hint = 2131231537;

    public static final int tv_vip_open = 2131231538;

    public static final int tv_vip_renew = 2131231539;

    public static final int tv_vip_time = 2131231540;

    public static final int tv_vip_tip = 2131231541;

    public static final int tv_voice = 2131231542;

    public static final int tv_wenancontent = 2131231544;

    public static final int txt_cancel = 2131231545;

    public static final int txt_title = 2131231546;

    public static final int vertical = 2131231556;

    public static final int view_pager = 2131231558;

    public static final int voice_input = 2131231564;

    public static final int wave_view = 2131231567;

    public static final int yes = 2131231572;

    public static final int ll_algorithm = 2131231772;
  }

  public static final class layout {
    public static final int act_ai_chat_history = 2131427356;

    public static final int act_ai_commerce = 2131427357;

    public static final int act_ai_composition = 2131427358;

    public static final int act_ai_elaborate_on = 2131427359;

    public static final int act_ai_lose_fat = 2131427360;

    public static final int act_ai_new_media = 2131427361;

    public static final int act_ai_omnipotent = 2131427362;

    public static final int act_ai_public_write = 2131427363;

    public static final int act_algorithm = 2131427364;

    public static final int act_create_history = 2131427365;

    public static final int act_create_res = 2131427366;

    public static final int act_feed_back = 2131427367;

    public static final int act_forgot_pwd = 2131427368;

    public static final int act_history_detail = 2131427369;

    public static final int act_image_result = 2131427370;

    public static final int act_login_main = 2131427371;

    public static final int act_main = 2131427372;

    public static final int act_msg_login = 2131427373;

    public static final int act_pay_web = 2131427374;

    public static final int act_pwd_change = 2131427375;

    public static final int act_pwd_login = 2131427376;

    public static final int act_register = 2131427377;

    public static final int act_report = 2131427378;

    public static final int act_revise_info = 2131427379;

    public static final int act_search_ai_chat = 2131427380;

    public static final int act_search_func = 2131427381;

    public static final int act_setting = 2131427382;

    public static final int act_video_parse = 2131427383;

    public static final int act_vip_payment = 2131427384;

    public static final int act_web_progress = 2131427385;

    public static final int act_welcome = 2131427386;

    public static final int activity_ai_pic2pic = 2131427387;

    public static final int activity_ai_txt2pic = 2131427388;

    public static final int activity_chat = 2131427389;

    public static final int activity_md5 = 2131427390;

    public static final int activity_native_image = 2131427391;

    public static final int activity_native_music = 2131427392;

    public static final int activity_native_video = 2131427393;

    public static final int activity_urlparse_gettext = 2131427395;

    public static final int activity_wenlingjitang = 2131427396;

    public static final int custom_dialog_privacy_protocol = 2131427401;

    public static final int custom_dialog_quikly_login = 2131427402;

    public static final int dialog_agreement = 2131427418;

    public static final int dialog_contact = 2131427419;

    public static final int dialog_custom = 2131427420;

    public static final int dialog_custom2 = 2131427421;

    public static final int dialog_custom3 = 2131427422;

    public static final int dialog_custom4 = 2131427423;

    public static final int dialog_img_ocr = 2131427424;

    public static final int easy_audio_progress_dialog = 2131427426;

    public static final int easy_audio_progress_dialog_4_aiwrite = 2131427427;

    public static final int frag_aide = 2131427428;

    public static final int frag_aide_item = 2131427429;

    public static final int frag_create = 2131427430;

    public static final int frag_create_item = 2131427431;

    public static final int frag_my = 2131427432;

    public static final int frag_source = 2131427433;

    public static final int fragment_copywrite_result = 2131427434;

    public static final int fragment_images_result = 2131427435;

    public static final int fragment_video_result = 2131427436;

    public static final int fragment_wenan_list = 2131427437;

    public static final int item_aide = 2131427438;

    public static final int item_audio = 2131427439;

    public static final int item_chat_msg = 2131427440;

    public static final int item_create = 2131427441;

    public static final int item_create_history = 2131427442;

    public static final int item_image = 2131427443;

    public static final int item_image_result = 2131427444;

    public static final int item_key = 2131427445;

    public static final int item_loading = 2131427446;

    public static final int item_loading_end = 2131427447;

    public static final int item_meterial = 2131427448;

    public static final int item_option = 2131427449;

    public static final int item_radio = 2131427450;

    public static final int item_video = 2131427451;

    public static final int item_vip_spec = 2131427452;

    public static final int item_wenan = 2131427453;

    public static final int layout_item_gridview = 2131427459;

    public static final int layout_loading_data = 2131427460;

    public static final int layout_no_search_data = 2131427461;

    public static final int layout_vip_pay_footer = 2131427468;

    public static final int layout_vip_pay_header = 2131427469;

    public static final int loading_dialog = 2131427470;

    public static final int toolbar_create = 2131427548;

    public static final int toolbar_default = 2131427549;

    public static final int view_actionsheet = 2131427551;
  }

  public static final class mipmap {
    public static final int aide_yxwd = 2131492864;

    public static final int bg_md5 = 2131492865;

    public static final int bg_tiqu = 2131492866;

    public static final int bg_tusentu = 2131492867;

    public static final int bg_user = 2131492868;

    public static final int bg_user_none = 2131492869;

    public static final int bg_vincent = 2131492870;

    public static final int bg_wasc = 2131492871;

    public static final int bg_watq = 2131492872;

    public static final int create_wnmb = 2131492873;

    public static final int home = 2131492874;

    public static final int home_fill = 2131492875;

    public static final int ic_empty_dracula = 2131492876;

    public static final int ic_empty_zhihu = 2131492877;

    public static final int ic_launcher = 2131492878;

    public static final int ic_launcher_black = 2131492879;

    public static final int ic_launcher_round = 2131492880;

    public static final int ic_launcher_round_black = 2131492881;

    public static final int ic_logo = 2131492882;

    public static final int ic_logo_black = 2131492883;

    public static final int icon_aide_new = 2131492884;

    public static final int icon_custom = 2131492885;

    public static final int icon_default_avatar = 2131492886;

    public static final int icon_feedback = 2131492887;

    public static final int icon_man = 2131492888;

    public static final int icon_no_data = 2131492889;

    public static final int icon_pay_ali = 2131492890;

    public static final int icon_setting = 2131492891;

    public static final int icon_share = 2131492892;

    public static final int icon_slogan = 2131492893;

    public static final int icon_slogan_text = 2131492894;

    public static final int icon_user_logo = 2131492895;

    public static final int icon_user_slogan = 2131492896;

    public static final int icon_vip_1 = 2131492897;

    public static final int icon_vip_2 = 2131492898;

    public static final int icon_vip_3 = 2131492899;

    public static final int icon_vip_4 = 2131492900;

    public static final int icon_vip_5 = 2131492901;

    public static final int icon_wechat_bg_white = 2131492902;

    public static final int icon_women = 2131492903;

    public static final int image_blank = 2131492904;

    public static final int iv_add_grey = 2131492905;

    public static final int jump0001 = 2131492906;

    public static final int jump0002 = 2131492907;

    public static final int jump0003 = 2131492908;

    public static final int jump0004 = 2131492909;

    public static final int jump0005 = 2131492910;

    public static final int jump0006 = 2131492911;

    public static final int jump0007 = 2131492912;

    public static final int jump0008 = 2131492913;

    public static final int jump0010 = 2131492914;

    public static final int jump0011 = 2131492915;

    public static final int jump0012 = 2131492916;

    public static final int loading_img = 2131492917;

    public static final int tools_cancel = 2131492918;

    public static final int tools_selected = 2131492919;

    public static final int tools_unselected = 2131492920;

    public static final int vip_img_quanyi = 2131492921;
  }

  public static final class string {
    public static final int agreement_limit = 2131623963;

    public static final int ai_writeing = 2131623964;

    public static final int aide_hint = 2131623965;

    public static final int app_name = 2131623966;

    public static final int app_slogan = 2131623967;

    public static final int audio_not_empty = 2131623969;

    public static final int audio_reco_empty = 2131623970;

    public static final int carame_select_image = 2131623974;

    public static final int change_password_ok = 2131623975;

    public static final int change_pwd_success = 2131623976;

    public static final int chucuole = 2131623981;

    public static final int clear_text = 2131623982;

    public static final int copy_success = 2131623984;

    public static final int create_hint = 2131623985;

    public static final int delete = 2131623986;

    public static final int delete_all_chat = 2131623987;

    public static final int dialog_one = 2131623988;

    public static final int dialog_tips = 2131623989;

    public static final int dialog_tips_cancel = 2131623990;

    public static final int dialog_tips_clear = 2131623991;

    public static final int dialog_tips_clear_history = 2131623992;

    public static final int dialog_tips_ok = 2131623993;

    public static final int double_password_limit = 2131623994;

    public static final int edit_gender = 2131623995;

    public static final int empty_tip = 2131623996;

    public static final int font_counts_over = 2131624001;

    public static final int font_counts_over_20 = 2131624002;

    public static final int gif_sticker_string = 2131624003;

    public static final int head_permission_desc_save = 2131624004;

    public static final int i_know = 2131624006;

    public static final int img_input = 2131624008;

    public static final int jubao = 2131624010;

    public static final int loading = 2131624011;

    public static final int login_method = 2131624012;

    public static final int login_ok = 2131624013;

    public static final int marquee_text = 2131624014;

    public static final int md5_after = 2131624035;

    public static final int md5_before = 2131624036;

    public static final int md5_intro = 2131624037;

    public static final int message_not_empty = 2131624038;

    public static final int network_is_not_available = 2131624074;

    public static final int nickname_limit = 2131624075;

    public static final int no_more_content = 2131624076;

    public static final int password_again_limit = 2131624078;

    public static final int password_limit = 2131624079;

    public static final int permission_audio = 2131624085;

    public static final int permission_image = 2131624086;

    public static final int permission_info_avatar = 2131624087;

    public static final int permission_info_image_storage_denied = 2131624088;

    public static final int permission_tips = 2131624089;

    public static final int phone_login = 2131624090;

    public static final int please_input_phone_limit_pwd = 2131624091;

    public static final int please_input_pwd = 2131624092;

    public static final int press_again_quit_ai_write = 2131624093;

    public static final int press_say = 2131624094;

    public static final int privacy_agreement = 2131624095;

    public static final int privacy_protocol = 2131624096;

    public static final int privacy_protocol_agree = 2131624097;

    public static final int privacy_protocol_content = 2131624098;

    public static final int privacy_protocol_content2 = 2131624099;

    public static final int privacy_protocol_content3 = 2131624100;

    public static final int privacy_protocol_title = 2131624101;

    public static final int privacy_protocol_unagree = 2131624102;

    public static final int processing = 2131624103;

    public static final int quickly_login = 2131624104;

    public static final int recharge_vip = 2131624105;

    public static final int reffer_cfg = 2131624106;

    public static final int register_ok = 2131624107;

    public static final int save_album_success = 2131624108;

    public static final int save_success = 2131624109;

    public static final int saving = 2131624110;

    public static final int select_audio = 2131624112;

    public static final int select_image = 2131624113;

    public static final int select_video = 2131624114;

    public static final int set_pwd_success = 2131624115;

    public static final int sex_man = 2131624120;

    public static final int sex_women = 2131624121;

    public static final int sms_error = 2131624122;

    public static final int sms_limit = 2131624123;

    public static final int sms_ok = 2131624124;

    public static final int sms_privacy_protocol_agree = 2131624125;

    public static final int sms_privacy_protocol_unagree = 2131624126;

    public static final int sms_protocol_content = 2131624127;

    public static final int songkai_cancel = 2131624128;

    public static final int songkai_fasong = 2131624129;

    public static final int split = 2131624130;

    public static final int sticker_btn_string = 2131624132;

    public static final int text_effect_string = 2131624133;

    public static final int text_load = 2131624134;

    public static final int text_start = 2131624135;

    public static final int tip_no_data = 2131624136;

    public static final int tip_no_data2 = 2131624137;

    public static final int tips = 2131624138;

    public static final int underline_delete = 2131624142;

    public static final int underline_delete_all = 2131624143;

    public static final int user_agreement = 2131624144;

    public static final int user_kefu = 2131624145;

    public static final int user_privacy_agreement = 2131624146;

    public static final int user_protocol = 2131624147;

    public static final int user_quit_login = 2131624148;

    public static final int user_set = 2131624149;

    public static final int user_share = 2131624150;

    public static final int user_unLogin = 2131624151;

    public static final int user_user_agreement = 2131624152;

    public static final int userinfo_header = 2131624153;

    public static final int userinfo_nickname = 2131624154;

    public static final int video_dealing = 2131624155;

    public static final int video_parse = 2131624156;

    public static final int video_permission_desc_save = 2131624157;

    public static final int video_result_detail = 2131624158;

    public static final int video_saving = 2131624159;

    public static final int voice_input = 2131624160;

    public static final int write_what_you_want_ask = 2131624161;

    public static final int writing = 2131624162;

    public static final int you_can_ask_me_anything_you_want = 2131624163;

    public static final int delete_account_info1 = 2131624363;

    public static final int delete_account_info2 = 2131624364;

    public static final int delete_account_info3 = 2131624365;

    public static final int hint_nick_name = 2131624366;
  }

  public static final class style {
    public static final int ActionSheetDialogStyle = 2131689472;

    public static final int AppTheme = 2131689482;

    public static final int AppTheme_Welcome = 2131689483;

    public static final int BottomDialog = 2131689704;

    public static final int BottomDialog_AnimationStyle = 2131689705;

    public static final int CenterDialog = 2131689709;

    public static final int DialogAnimation = 2131689710;

    public static final int ProgressBar_Mini = 2131689736;

    public static final int bottom_tab_title_active = 2131690212;

    public static final int dialog_default_style = 2131690213;

    public static final int easy_dialog_style = 2131690214;

    public static final int loading_dialog = 2131690218;
  }

  public static final class styleable {
    public static final int[] circleImageViewAttrs = { 2130903202, 2130903203, 2130903204, 2130903205 };

    public static final int CircleImageView_civ_border_color = 0;

    public static final int CircleImageView_civ_border_overlay = 1;

    public static final int CircleImageView_civ_border_width = 2;

    public static final int CircleImageView_civ_fill_color = 3;

    public static final int[] loadingDotsViewAttrs = { 2130903319, 2130903320, 2130903321 };

    public static final int LoadingDotsView_dotColor = 0;

    public static final int LoadingDotsView_dotSize = 1;

    public static final int LoadingDotsView_dotSpacing = 2;

    public static final int[] marqueeViewAttrs = { 2130903409, 2130903569, 2130903748, 2130903782 };

    public static final int MarqueeView_fontColor = 0;

    public static final int MarqueeView_lineSpace = 1;

    public static final int MarqueeView_scrollType = 2;

    public static final int MarqueeView_speedType = 3;

    public static final int[] waveViewAttrs = { 2130903118, 2130903466, 2130903624, 2130903780, 2130903987, 2130903992 };

    public static final int WaveView_baselineColor = 0;

    public static final int WaveView_invalidateTime = 1;

    public static final int WaveView_maxValue = 2;

    public static final int WaveView_space = 3;

    public static final int WaveView_waveColor = 4;

    public static final int WaveView_waveStokeWidth = 5;
  }

  public static final class xml {
    public static final int backup_rules = 2131820544;

    public static final int data_extraction_rules = 2131820545;

    public static final int file_paths = 2131820546;
  }
}
