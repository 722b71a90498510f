/*
 * Int identifiers naming views and other elements declared in layouts. They are used to find a
 * view inside an inflated layout or to check which view an event came from. Many names repeat
 * names from other resource classes with different values, so the class prefix must match the kind
 * of lookup. The constants are copied into callers at compile time and can serve as switch case
 * labels. The private constructor sits between two runs of fields; Java gives member order no
 * meaning here, so the later fields work the same as the earlier ones.
 */
package com.velvavan.tec;

public final class R$id {

    /**
     * navigation_dashboard is 2131296783, navigation_home 2131296785, navigation_me 2131296786
     * (declared near the end) and navigation_notifications 2131296787. Values follow name order,
     * not the order of declaration.
     */
    public static final int navigation_home = 2131296785;
    public static final int navigation_dashboard = 2131296783;
    /**
     * mobile_navigation here is 2131296723, a view id, while R$navigation.mobile_navigation is
     * 2131755008. Passing one where the other is expected looks up a different resource.
     */
    public static final int mobile_navigation = 2131296723;
    public static final int navigation_notifications = 2131296787;
    /**
     * card_view, card_view_call_phone, card_view_location and card_view_notify take 2131296401 to
     * 2131296404 in name order. That is why card_view_notify, declared second, has the highest
     * value.
     */
    public static final int card_view = 2131296401;
    public static final int card_view_notify = 2131296404;
    public static final int switch_personalize = 2131296969;
    public static final int tv_notify = 2131297072;
    public static final int card_view_location = 2131296403;
    public static final int ll_bottom2 = 2131296676;
    public static final int tv_location = 2131297064;
    public static final int card_view_call_phone = 2131296402;
    public static final int spn = 2131296942;
    public static final int tv_call_phone = 2131297047;
    /**
     * chat_send (2131296435), chat_send_iv (2131296436), chat_send_layout (2131296437),
     * chat_send_text (2131296438) and chat_send_text_only (2131296439) are five distinct views. A
     * click handler that compares ids must list each one it accepts.
     */
    public static final int chat_content = 2131296418;
    public static final int chat_share = 2131296440;
    public static final int chat_keyboard = 2131296430;
    public static final int chat_image = 2131296427;
    public static final int chat_content_layout = 2131296421;
    public static final int chat_content_et = 2131296420;
    public static final int chat_take_phote = 2131296441;
    public static final int chat_send = 2131296435;
    public static final int chat_image_emotion = 2131296428;
    public static final int chat_send_text_only = 2131296439;
    public static final int chat_main_layout = 2131296431;
    /**
     * et_contact_address, et_content, et_input, et_input_content and et_search_content run
     * consecutively from 2131296530 to 2131296534 in name order.
     */
    public static final int et_content = 2131296531;
    public static final int tv_num = 2131297073;
    public static final int sl_controller1 = 2131296926;
    public static final int textView1 = 2131296994;
    public static final int rv_location = 2131296888;
    public static final int tv_current_city = 2131297053;
    public static final int et_input = 2131296532;
    public static final int progress = 2131296827;
    public static final int tv_open = 2131297074;
    public static final int im_list_main = 2131296588;
    public static final int chat_head_show_hospital = 2131296423;
    public static final int tv_doctor_name = 2131297059;
    public static final int reload = 2131296859;
    public static final int chat_header_top = 2131296426;
    public static final int chat_header_loading = 2131296425;
    public static final int chat_header = 2131296424;
    public static final int about_us_layout = 2131296276;
    public static final int tv_device = 2131297058;
    public static final int start_btn = 2131296955;
    public static final int et_contact_address = 2131296530;
    public static final int GPSLocation_layout = 2131296266;
    public static final int tv_bottom = 2131297045;
    public static final int tv_status = 2131297085;
    public static final int swt = 2131296970;
    public static final int et_input_content = 2131296533;
    /**
     * tv_name here is 2131297070, while R$attr.tv_name is 2130969877, an attribute rather than a
     * view. A view lookup needs this field.
     */
    public static final int tv_name = 2131297070;
    public static final int tv_content = 2131297051;
    public static final int bt_consult = 2131296372;
    public static final int tv_right_name = 2131297081;
    public static final int et_search_content = 2131296534;
    public static final int tv_close = 2131297048;
    public static final int tv_commit = 2131297050;
    public static final int bt_download = 2131296374;
    public static final int web_view = 2131297117;
    public static final int bt_cancel = 2131296370;
    public static final int tv_tip = 2131297089;
    public static final int bt_group = 2131296375;
    /**
     * tv_1 to tv_5 are consecutive, from 2131297039 to 2131297043, even though they are declared
     * out of order: tv_3 and tv_1 here, and tv_2, tv_4 and tv_5 further down.
     */
    public static final int tv_3 = 2131297041;
    public static final int tv_1 = 2131297039;
    public static final int bt_dash_board = 2131296373;
    public static final int appbar = 2131296346;
    public static final int bt_address = 2131296369;
    public static final int tv_question = 2131297079;
    public static final int tv_third_share_information = 2131297087;
    public static final int chat_emotionbar = 2131296422;
    public static final int top_view = 2131297025;
    public static final int chat_audio = 2131296417;
    public static final int ll_bottom = 2131296674;
    public static final int ll_bottom1 = 2131296675;
    public static final int chat_retry_hint = 2131296433;
    public static final int chat_send_layout = 2131296437;
    public static final int toolbar = 2131297014;
    public static final int chat_retry_layout = 2131296434;
    public static final int loading_progress_title = 2131296684;
    public static final int chat_send_text = 2131296438;
    public static final int status_hint_content = 2131296961;
    public static final int tv_logout = 2131297066;
    public static final int tv_send_msg = 2131297084;
    public static final int tv_receive_msg = 2131297080;
    public static final int ChatBottom = 2131296264;
    public static final int art_emoji_icon_iv = 2131296348;
    public static final int ask_layout = 2131296350;
    public static final int bt_commit = 2131296371;
    public static final int btn_appraisal = 2131296381;
    public static final int btn_ask = 2131296382;
    public static final int btn_cancel = 2131296383;
    public static final int btn_clean = 2131296384;
    public static final int btn_close = 2131296385;
    public static final int btn_del = 2131296387;
    public static final int btn_left = 2131296388;
    public static final int btn_load = 2131296389;
    public static final int btn_open = 2131296390;
    public static final int btn_photo_album = 2131296391;
    public static final int btn_right = 2131296392;
    public static final int btn_setting = 2131296393;
    public static final int btn_switch = 2131296394;
    public static final int btn_take_picture = 2131296395;
    public static final int btn_title = 2131296396;
    public static final int channel = 2131296415;
    public static final int chat_action_send = 2131296416;
    public static final int chat_content_counter = 2131296419;
    public static final int chat_retry = 2131296432;
    public static final int chat_send_iv = 2131296436;
    public static final int checkbox = 2131296442;
    public static final int city_picker = 2131296446;
    public static final int container = 2131296456;
    public static final int content_view = 2131296459;
    public static final int content_view_image = 2131296460;
    public static final int content_view_progress_1 = 2131296461;
    public static final int content_view_text_rate = 2131296462;
    public static final int copy = 2131296468;
    public static final int custom = 2131296473;
    public static final int dialog_content = 2131296489;
    /**
     * dialog_positive_btn (2131296492), dialog_positive_btn2 (2131296493) and
     * dialog_positive_btn_2 (2131296494) differ only by an underscore, yet name three separate
     * views. dialog_negative_btn and dialog_negative_btn2 likewise name two views.
     */
    public static final int dialog_negative_btn = 2131296490;
    public static final int dialog_negative_btn2 = 2131296491;
    public static final int dialog_positive_btn = 2131296492;
    public static final int dialog_positive_btn2 = 2131296493;
    public static final int dialog_positive_btn_2 = 2131296494;
    public static final int dialog_title = 2131296495;
    public static final int doctor_hint = 2131296503;
    public static final int emoticon_delete = 2131296520;
    public static final int emotion_flipper = 2131296521;
    /**
     * Each retry id sits one below its view id: empty_retry_view 2131296522 and empty_view
     * 2131296523, error_retry_view 2131296528 and error_view 2131296529. These are view ids,
     * unlike R$attr.emptyView and R$attr.errorView.
     */
    public static final int empty_retry_view = 2131296522;
    public static final int empty_view = 2131296523;
    public static final int error_retry_view = 2131296528;
    public static final int error_view = 2131296529;
    public static final int frame_content = 2131296556;
    public static final int gridview = 2131296564;
    public static final int guideline_vertical = 2131296569;
    public static final int head_phone_number = 2131296570;
    public static final int head_weixin = 2131296571;
    public static final int header_face = 2131296572;
    public static final int header_name = 2131296573;
    public static final int header_permission_layout = 2131296574;
    public static final int iv = 2131296606;
    public static final int iv_check = 2131296611;
    public static final int iv_check_all = 2131296612;
    public static final int iv_clean = 2131296613;
    public static final int iv_doctor = 2131296614;
    public static final int iv_icon = 2131296615;
    public static final int iv_logo = 2131296616;
    public static final int iv_photo = 2131296617;
    public static final int iv_pic = 2131296618;
    public static final int iv_title = 2131296622;
    /**
     * layout_about_us_text1 to layout_about_us_text8 hold the consecutive values 2131296629 to
     * 2131296636. The similarly named R$string.about_us_text1 to about_us_text8 are strings with
     * unrelated values.
     */
    public static final int layout_about_us_icon = 2131296627;
    public static final int layout_about_us_logo = 2131296628;
    public static final int layout_about_us_text1 = 2131296629;
    public static final int layout_about_us_text2 = 2131296630;
    public static final int layout_about_us_text3 = 2131296631;
    public static final int layout_about_us_text4 = 2131296632;
    public static final int layout_about_us_text5 = 2131296633;
    public static final int layout_about_us_text6 = 2131296634;
    public static final int layout_about_us_text7 = 2131296635;
    public static final int layout_about_us_text8 = 2131296636;
    public static final int layout_about_us_version = 2131296637;
    public static final int layout_top_alert = 2131296641;
    public static final int left_icon = 2131296644;
    public static final int left_text = 2131296645;
    /**
     * livExit to livSettings (2131296652 to 2131296656) sort before liv_about_us to
     * liv_version_update (2131296657 to 2131296673). livFeedback (2131296653) and liv_feedback
     * (2131296664) are two different views.
     */
    public static final int livExit = 2131296652;
    public static final int livFeedback = 2131296653;
    public static final int livHistoryConsulting = 2131296654;
    public static final int livPermIdentity = 2131296655;
    public static final int livSettings = 2131296656;
    public static final int liv_about_us = 2131296657;
    public static final int liv_business_qualifications = 2131296658;
    public static final int liv_child_privacy_policy = 2131296659;
    public static final int liv_choice_location = 2131296660;
    public static final int liv_clear_cache = 2131296661;
    public static final int liv_config = 2131296662;
    public static final int liv_debug = 2131296663;
    public static final int liv_feedback = 2131296664;
    public static final int liv_information = 2131296665;
    public static final int liv_permission_manager = 2131296666;
    public static final int liv_privacy_policy = 2131296667;
    public static final int liv_recommend = 2131296668;
    public static final int liv_search_location = 2131296669;
    public static final int liv_user_account_safe = 2131296670;
    public static final int liv_user_agreement = 2131296671;
    public static final int liv_user_logout = 2131296672;
    public static final int liv_version_update = 2131296673;
    public static final int ll_content = 2131296677;
    public static final int loading_view = 2131296686;
    public static final int lv_left = 2131296689;
    public static final int lv_right = 2131296690;
    public static final int mbt_consult = 2131296717;
    /**
     * The multi_ ids run consecutively from multi_address 2131296754 to multi_user_info
     * 2131296771. multi_exit (2131296758) and multi_exiting (2131296759) are separate views, and
     * multiple_status_view follows at 2131296772.
     */
    public static final int multi_address = 2131296754;
    public static final int multi_birthday = 2131296755;
    public static final int multi_customer_service = 2131296756;
    public static final int multi_device_info = 2131296757;
    public static final int multi_exit = 2131296758;
    public static final int multi_exiting = 2131296759;
    public static final int multi_home_place = 2131296760;
    public static final int multi_location_info = 2131296761;
    public static final int multi_nick_name = 2131296762;
    public static final int multi_person_info = 2131296763;
    public static final int multi_photo = 2131296764;
    public static final int multi_profile = 2131296765;
    public static final int multi_qualifications = 2131296766;
    public static final int multi_question = 2131296767;
    public static final int multi_setting = 2131296768;
    public static final int multi_sex = 2131296769;
    public static final int multi_user_id_info = 2131296770;
    public static final int multi_user_info = 2131296771;
    public static final int multiple_status_view = 2131296772;
    /**
     * no_network_retry_view (2131296793) sits one below no_network_view (2131296794), the same
     * pattern as the empty and error pairs.
     */
    public static final int no_network_retry_view = 2131296793;
    public static final int no_network_view = 2131296794;
    /**
     * The four permission_dialog_ ids cover 2131296818 to 2131296821 in name order: message,
     * no_button, ok_button and title.
     */
    public static final int permission_dialog_message = 2131296818;
    public static final int permission_dialog_no_button = 2131296819;
    public static final int permission_dialog_ok_button = 2131296820;
    public static final int permission_dialog_title = 2131296821;
    public static final int progress_pb = 2131296832;
    public static final int r1 = 2131296849;
    public static final int r2 = 2131296850;
    public static final int rating_bar_star = 2131296852;
    public static final int recycle_view = 2131296855;
    public static final int recycler_view = 2131296858;
    /**
     * reload (2131296859), reload_ProgressBar (2131296860) and reload_textview (2131296861) are
     * three views, and the case of each name must match exactly.
     */
    public static final int reload_ProgressBar = 2131296860;
    public static final int reload_textview = 2131296861;
    public static final int resend = 2131296862;
    public static final int right_end_icon = 2131296866;
    public static final int right_icon = 2131296867;
    public static final int right_text = 2131296869;
    public static final int rl_calendar_auth = 2131296870;
    public static final int rl_call_phone = 2131296871;
    public static final int rl_device_auth = 2131296872;
    public static final int rl_location_auth = 2131296873;
    public static final int rl_notify = 2131296874;
    public static final int rl_photo_auth = 2131296875;
    public static final int rl_storage_auth = 2131296876;
    public static final int root = 2131296878;
    public static final int rv1 = 2131296886;
    public static final int rv2 = 2131296887;
    public static final int scroll_view = 2131296899;
    public static final int splash_logo = 2131296938;
    public static final int splash_logo_layout = 2131296939;
    public static final int swt_on_off = 2131296971;
    public static final int textView = 2131296993;
    /**
     * toolbar (2131297014) is followed by toolbar_back, toolbar_divider,
     * toolbar_loc_request_layout and toolbar_title at 2131297015 to 2131297018.
     * R$layout.toolbar_back_layout is a layout, not one of these view ids.
     */
    public static final int toolbar_back = 2131297015;
    public static final int toolbar_divider = 2131297016;
    public static final int toolbar_loc_request_layout = 2131297017;
    public static final int toolbar_title = 2131297018;
    public static final int top_alert_button = 2131297021;
    public static final int top_alert_title = 2131297022;
    /**
     * top_view (2131297025) and top_view_2 (2131297026) are separate views.
     */
    public static final int top_view_2 = 2131297026;
    public static final int tv_2 = 2131297040;
    public static final int tv_4 = 2131297042;
    public static final int tv_5 = 2131297043;
    public static final int tv_calendar = 2131297046;
    public static final int tv_collect_information = 2131297049;
    public static final int tv_count = 2131297052;
    public static final int tv_customer_service = 2131297056;
    public static final int tv_ignore = 2131297062;
    public static final int tv_input_layout = 2131297063;
    public static final int tv_login = 2131297065;
    public static final int tv_mode = 2131297068;
    public static final int tv_msg_count = 2131297069;
    public static final int tv_no_used = 2131297071;
    public static final int tv_phone = 2131297075;
    public static final int tv_photo = 2131297076;
    public static final int tv_profile = 2131297077;
    public static final int tv_sdk_desc = 2131297082;
    public static final int tv_storage = 2131297086;
    public static final int tv_time = 2131297088;
    public static final int tv_title_center = 2131297091;
    public static final int x5_web_view = 2131297129;
    public static final int x5_webview = 2131297130;
    public static final int x5_webview1 = 2131297131;

    /**
     * The private constructor blocks instances. The fields declared after it are ordinary static
     * constants, because none of them refers to another.
     */
    private R$id() {
    }

    /**
     * The bt_ run that bt_group (2131296375) ends above continues here with bt_home 2131296376,
     * bt_me 2131296377 and bt_start 2131296378.
     */
    public static final int navigation_me = 2131296786;
    public static final int agreement_textview = 2131296335;
    public static final int progressBar_title = 2131296829;
    /**
     * loading (2131296682), loading_progress_title (2131296684) and loading_view (2131296686) are
     * three distinct ids. A view found with one cannot be looked up with another.
     */
    public static final int loading = 2131296682;
    public static final int progressBar_retry = 2131296828;
    /**
     * chat_input_content (2131296429) falls inside the chat_ run, between chat_image_emotion
     * (2131296428) and chat_keyboard (2131296430).
     */
    public static final int chat_input_content = 2131296429;
    public static final int bt_home = 2131296376;
    /**
     * tv_title (2131297090) sits between tv_tip (2131297089) and tv_title_center (2131297091) in
     * value, not next to where it is declared.
     */
    public static final int tv_title = 2131297090;
    public static final int bt_start = 2131296378;
    public static final int bt_me = 2131296377;
}
