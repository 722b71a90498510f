/*
 * Int identifiers for drawable resources, passed to image and background setters or resolved into
 * drawables through the resources. Each field is a compile-time constant copied into its callers,
 * so a new value only reaches classes recompiled against it. Declaration order does not match
 * numeric order, and two names that look alike do not necessarily have adjacent values, so each
 * drawable must be referenced by its own field.
 */
package com.velvavan.tec;

public final class R$drawable {

    /**
     * ic_launcher_background shares its name with R$color.ic_launcher_background but holds a
     * different value (2131230882 against 2131099754). Which class is named decides whether a
     * drawable or a colour is looked up.
     */
    public static final int ic_launcher_background = 2131230882;
    /**
     * bottom_consult_selector, bottom_dashboard_selector and bottom_home_selector hold 2131230836,
     * 2131230837 and 2131230838. bottom_me_selector, declared far below, completes the run at
     * 2131230839, because the value follows the name and not the line.
     */
    public static final int bottom_consult_selector = 2131230836;
    public static final int bottom_dashboard_selector = 2131230837;
    /**
     * Normal and selected icons sit one apart, e.g. icon_consult_normal 2131230914 and
     * icon_consult_selected 2131230915. Code should still name each field rather than add one to
     * the other.
     */
    public static final int icon_consult_normal = 2131230914;
    public static final int icon_consult_selected = 2131230915;
    public static final int icon_dashboard_normal = 2131230916;
    public static final int icon_dashboard_selected = 2131230917;
    public static final int ic_close_cancel = 2131230875;
    public static final int ic_home_black = 2131230880;
    public static final int ic_launcher_foreground = 2131230883;
    public static final int bottom_home_selector = 2131230838;
    public static final int ic_dashboard_black = 2131230877;
    public static final int ic_tune_black = 2131230897;
    public static final int icon_unknown = 2131231004;
    public static final int icon_collect_star_black = 2131230912;
    public static final int icon_collect_star_red = 2131230913;
    public static final int icon_arrow_right = 2131230901;
    public static final int hichat_emoticon_field_delete_nor = 2131230862;
    public static final int icon_wenti = 2131231007;
    public static final int ic_exit_black = 2131230878;
    public static final int icon_exit = 2131230921;
    public static final int icon_menu_exit = 2131230988;
    public static final int ic_history_black = 2131230879;
    public static final int icon_menu_history = 2131230989;
    public static final int icon_person_info = 2131230994;
    public static final int icon_menu_message = 2131230990;
    public static final int icon_menu_personinfo = 2131230991;
    public static final int icon_phone = 2131230995;
    public static final int icon_logo = 2131230976;
    public static final int icon_hichat_btn_share_hidden = 2131230927;
    public static final int icon_address = 2131230900;
    public static final int icon_doctor = 2131230918;
    public static final int icon_msg = 2131230993;
    public static final int icon_doctor_2 = 2131230919;
    public static final int icon_hichat_bubble_edit_btn_copy_nor = 2131230928;
    public static final int icon_hichat_bubble_edit_btn_resend_nor = 2131230930;
    public static final int hichat_emoticon_field_delete_press = 2131230863;
    public static final int icon_hichat_status_sending = 2131230954;
    public static final int ic_clock_alert_black = 2131230873;
    public static final int icon_failure = 2131230922;
    public static final int icon_fenxiang = 2131230923;
    public static final int icon_chat_pic_placeholder = 2131230908;
    public static final int icon_back = 2131230904;
    public static final int shape_bg_edittext_normal = 2131231149;
    public static final int icon_cancle = 2131230906;
    public static final int icon_audio_inputting = 2131230903;
    public static final int icon_send = 2131230996;
    public static final int icon_kefu = 2131230967;
    public static final int icon_hospital_wx = 2131230966;
    public static final int ic_personal_black = 2131230894;
    public static final int hichat_bubble_edit_bg = 2131230860;
    public static final int hichat_emoticon_bg = 2131230861;
    public static final int hichat_emoticon_page_indicator_focus = 2131230864;
    public static final int hichat_emoticon_page_indicator_nor = 2131230865;
    public static final int icon_chat_imag = 2131230907;
    public static final int icon_hichat_emotion = 2131230936;
    public static final int ic_perm_identity_black = 2131230893;
    public static final int icon_hichat_btn_keyboard = 2131230925;
    public static final int icon_hichat_btn_share = 2131230926;
    public static final int hichat_btn_bg_speak_press = 2131230859;
    public static final int hichat_btn_bg_speak_nor = 2131230858;
    public static final int icon_hichat_tongue = 2131230957;
    public static final int icon_hichat_laughing = 2131230944;
    public static final int icon_hichat_heart = 2131230938;
    public static final int icon_hichat_crying = 2131230934;
    public static final int icon_hichat_cool = 2131230933;
    public static final int icon_hichat_angel = 2131230924;
    public static final int icon_hichat_wrong = 2131230961;
    public static final int icon_hichat_undecided = 2131230958;
    public static final int icon_hichat_surprised = 2131230956;
    public static final int icon_hichat_status_viewed = 2131230955;
    public static final int icon_hichat_status_failed = 2131230953;
    public static final int icon_hichat_smirk = 2131230952;
    public static final int icon_hichat_sleep = 2131230951;
    public static final int icon_hichat_share_take_photo = 2131230950;
    public static final int icon_hichat_sad = 2131230949;
    public static final int icon_hichat_poker_face = 2131230948;
    public static final int icon_hichat_mad = 2131230946;
    public static final int icon_hichat_lips_are_sealed = 2131230945;
    public static final int icon_hichat_kissing = 2131230943;
    public static final int icon_hichat_happy = 2131230937;
    public static final int icon_hichat_ic_logo_launcher = 2131230939;
    public static final int icon_hichat_vomit = 2131230959;
    public static final int icon_hichat_money = 2131230947;
    public static final int icon_hichat_yelling = 2131230962;
    public static final int icon_hichat_embarrassed = 2131230935;
    /**
     * icon_home_normal (2131230963) and icon_home_selected (2131230964) are distinct from
     * ic_home_black (2131230880). The ic_ and icon_ prefixes mark separate drawables even where
     * the rest of the name matches.
     */
    public static final int icon_home_normal = 2131230963;
    public static final int ic_consult_black = 2131230876;
    public static final int icon_home_selected = 2131230964;
    public static final int icon_hospital_call = 2131230965;
    public static final int icon_check_empty = 2131230909;
    public static final int icon_launcher = 2131230968;
    public static final int icon_loading_404 = 2131230969;
    public static final int icon_loading_disconnect = 2131230970;
    public static final int icon_loading_disprivacy = 2131230971;
    public static final int icon_loading_empty_chat = 2131230973;
    /**
     * icon_loading_empty is declared after icon_loading_empty_chat but has the smaller value,
     * 2131230972 against 2131230973, since "empty" sorts before "empty_chat".
     */
    public static final int icon_loading_empty = 2131230972;
    public static final int icon_loading_faile = 2131230974;
    public static final int icon_loading_wait = 2131230975;
    public static final int icon_main_bg = 2131230978;
    public static final int icon_main_account_item_bg = 2131230977;
    public static final int icon_main_bg2 = 2131230979;
    public static final int icon_main_left_bg = 2131230980;
    public static final int icon_main_logo = 2131230981;
    public static final int icon_main_message = 2131230982;
    public static final int icon_main_title_bg = 2131230983;
    public static final int icon_main_title_bg2 = 2131230984;
    public static final int icon_main_view_bg = 2131230985;
    public static final int icon_me_normal = 2131230986;
    public static final int icon_me_selected = 2131230987;
    public static final int ic_message_black = 2131230888;
    public static final int icon_setting = 2131230997;
    public static final int icon_title_bg = 2131231002;
    public static final int ic_settings_black = 2131230896;
    public static final int icon_tune_black = 2131231003;
    public static final int icon_update_app_top_bg = 2131231005;
    public static final int icon_user = 2131231006;
    public static final int icon_zizhi = 2131231008;
    public static final int selector_bg_edittext = 2131231141;
    /**
     * icon_shape_receive_msg (2131230998) and shape_chat_receive_msg (2131231158) are two separate
     * drawables despite their similar names. Swapping them changes which resource is drawn, and no
     * error is raised.
     */
    public static final int icon_shape_receive_msg = 2131230998;
    public static final int selector_hichat_btn_audio = 2131231142;
    public static final int selector_hichat_btn_resend = 2131231144;
    public static final int selector_hichat_btn_copy = 2131231143;
    public static final int selector_hichat_emoticon_delete = 2131231145;
    public static final int shape_bg_dialog_loading = 2131231148;
    public static final int shape_bg_search = 2131231154;
    public static final int shape_bg_content_view = 2131231147;
    public static final int shape_chat_receive_msg = 2131231158;
    public static final int shape_chat_send_msg = 2131231159;
    /**
     * ic_arrow_back_black 2131230866 and ic_arrow_back_white 2131230867 differ by one.
     * ic_arrow_right, declared near the end, still sorts into this arrow group at 2131230871.
     */
    public static final int ic_arrow_back_black = 2131230866;
    public static final int shape_bg_main_top_header = 2131231151;
    public static final int ic_arrow_back_white = 2131230867;
    public static final int ic_arrow_down_white = 2131230869;
    public static final int ic_arrow_forward = 2131230870;
    public static final int ic_search_black = 2131230895;
    public static final int shape_bg_show_location_request_click = 2131231155;
    public static final int ic_warning_black = 2131230898;
    public static final int ic_warning_info = 2131230899;
    public static final int shape_bg_show_top_alert = 2131231156;
    public static final int shape_bg_main_radius_view = 2131231150;
    public static final int shape_bg_main_view = 2131231152;
    public static final int shape_bg_permission_dialog_view = 2131231153;
    public static final int ic_circle_notifications = 2131230872;
    public static final int shape_update_app_info_bg = 2131231160;
    public static final int shape_white_bg = 2131231161;
    public static final int bottom_me_selector = 2131230839;
    public static final int button_negative_background = 2131230850;
    public static final int button_positive_background = 2131230851;
    public static final int dialog_background = 2131230857;
    public static final int ic_arrow_right = 2131230871;
    public static final int ic_lock = 2131230884;
    public static final int icon_attentaion = 2131230902;
    public static final int icon_btn_bg = 2131230905;
    public static final int icon_checked = 2131230910;
    public static final int icon_clean = 2131230911;
    public static final int icon_doctor_notification = 2131230920;
    public static final int icon_hichat_bubble_edit_btn_copy_press = 2131230929;
    public static final int icon_hichat_bubble_edit_btn_resend_press = 2131230931;
    public static final int icon_hichat_confused = 2131230932;
    public static final int icon_hichat_iew_multimedia_bg_img = 2131230940;
    public static final int icon_hichat_im_voice_play_button = 2131230941;
    public static final int icon_hichat_im_voice_stop_button = 2131230942;
    public static final int icon_hichat_winking = 2131230960;
    public static final int icon_menu_setting = 2131230992;
    /**
     * icon_shape_receive_msg_9, icon_shape_send_msg and icon_shape_send_msg_9 hold 2131230999,
     * 2131231000 and 2131231001. Each _9 name is its own drawable, distinct from the form without
     * the suffix.
     */
    public static final int icon_shape_receive_msg_9 = 2131230999;
    public static final int icon_shape_send_msg = 2131231000;
    public static final int icon_shape_send_msg_9 = 2131231001;
    public static final int selector_hichat_emotion_item = 2131231146;
    public static final int shape_black_bg = 2131231157;

    /**
     * The private constructor keeps the class from being instantiated; only its static fields are
     * used.
     */
    private R$drawable() {
    }
}
