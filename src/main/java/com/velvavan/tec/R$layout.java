/*
 * Int identifiers for layout resources, handed to an activity's content setter or to a layout
 * inflater to build a view tree. The ids of views inside those layouts come from R$id, not from
 * here. Each is a compile-time constant that callers copy at compile time, so a changed value
 * needs the callers recompiled.
 */
package com.velvavan.tec;

public final class R$layout {

    /**
     * The activity_ layouts run without gaps in name order, from activity_about_us 2131492892
     * through activity_agreement 2131492893 and activity_chat_2 2131492894 to
     * activity_virtual_position 2131492917. activity_consult is 2131492900 even though it is
     * declared first.
     */
    public static final int activity_consult = 2131492900;
    public static final int activity_main = 2131492905;
    public static final int fragment_consult = 2131492948;
    public static final int activity_online_debug = 2131492906;
    public static final int activity_chat_h5 = 2131492897;
    public static final int activity_chat_2 = 2131492894;
    public static final int fragment_dashboard = 2131492949;
    public static final int fragment_me = 2131492952;
    public static final int fragment_home_h5 = 2131492951;
    public static final int fragment_third_share_information = 2131492954;
    public static final int fragment_personal_collect_information = 2131492953;
    public static final int loading_progressbar2 = 2131492993;
    public static final int fragment_home = 2131492950;
    /**
     * multi_empty_layout_view, multi_error_layout_view, multi_linear_layout_item,
     * multi_loading_layout_view and multi_no_network_layout_view hold 2131493042 to 2131493046.
     * These are layouts and differ from the R$id values such as empty_view that views inside them
     * may carry.
     */
    public static final int multi_empty_layout_view = 2131493042;
    public static final int multi_error_layout_view = 2131493043;
    public static final int multi_linear_layout_item = 2131493044;
    public static final int multi_loading_layout_view = 2131493045;
    public static final int multi_no_network_layout_view = 2131493046;
    public static final int reload_layout = 2131493093;
    public static final int activity_local_debug = 2131492903;
    public static final int activity_report_information = 2131492912;
    /**
     * layout_report_information (2131492990) and activity_report_information (2131492912) are two
     * separate layouts.
     */
    public static final int layout_report_information = 2131492990;
    public static final int layout_personal_information_detail_item = 2131492988;
    public static final int layout_web_channel_item = 2131492992;
    public static final int activity_personal_information_detail = 2131492911;
    public static final int activity_swt_test = 2131492915;
    public static final int layout_chat_list_item = 2131492973;
    public static final int activity_chat_debug = 2131492896;
    public static final int layout_chat_receive_msg_item = 2131492974;
    public static final int layout_chat_close_item = 2131492971;
    public static final int layout_chat_send_msg_item = 2131492975;
    public static final int layout_chat_header = 2131492972;
    public static final int layout_chat_bottom_action_send = 2131492970;
    /**
     * toolbar_back_layout (2131493098) is a layout, while R$id.toolbar_back (2131297015) names a
     * view.
     */
    public static final int toolbar_back_layout = 2131493098;
    public static final int hichat_emotion_list = 2131492963;
    public static final int hichat_bottom_action_audio = 2131492957;
    public static final int hichat_bottom_action_more = 2131492958;
    public static final int hichat_bottom_action_send = 2131492959;
    public static final int hichat_long_click_dialog = 2131492964;
    public static final int hichat_emotion_item = 2131492962;
    public static final int hichat_zone = 2131492965;
    public static final int hichat_emotion_flipper1 = 2131492961;
    public static final int hichat_emotion_flipper = 2131492960;
    public static final int item_layout_view = 2131492968;
    public static final int permission_dialog = 2131493053;
    public static final int activity_permission_manager = 2131492908;
    public static final int layout_menu = 2131492983;
    public static final int bottomsheet_layout_picture = 2131492920;
    public static final int activity_person_information = 2131492910;
    public static final int layout_main_title = 2131492982;
    public static final int activity_content = 2131492901;
    public static final int activity_x5_browser = 2131492918;
    public static final int fragment_x5_browser = 2131492956;
    public static final int activity_splash = 2131492914;
    public static final int layout_debug_search_location_item = 2131492979;
    public static final int layout_choose_city = 2131492976;
    public static final int activity_about_us = 2131492892;
    public static final int activity_virtual_position = 2131492917;
    public static final int activity_agreement = 2131492893;
    public static final int activity_chat_3 = 2131492895;
    public static final int activity_choice_location = 2131492898;
    public static final int activity_city = 2131492899;
    public static final int activity_feedback = 2131492902;
    public static final int activity_logout = 2131492904;
    public static final int activity_online_debug_h5 = 2131492907;
    public static final int activity_person = 2131492909;
    public static final int activity_settings = 2131492913;
    public static final int activity_test = 2131492916;
    /**
     * chat_head_show_hospital_layout (2131492922) is a layout, while R$id.chat_head_show_hospital
     * (2131296423) is a view id.
     */
    public static final int chat_head_show_hospital_layout = 2131492922;
    /**
     * dialog_layou_home (2131492939) sorts just ahead of the dialog_layout_ group, which runs from
     * dialog_layout_appraisal 2131492940 to dialog_layout_welcome 2131492946. No
     * dialog_layout_home is declared, so the name must be written as it stands.
     */
    public static final int dialog_layou_home = 2131492939;
    public static final int dialog_layout_appraisal = 2131492940;
    public static final int dialog_layout_check_version_update = 2131492941;
    public static final int dialog_layout_edit_text = 2131492942;
    public static final int dialog_layout_loading = 2131492943;
    public static final int dialog_layout_permission = 2131492944;
    public static final int dialog_layout_permission_2 = 2131492945;
    public static final int dialog_layout_welcome = 2131492946;
    public static final int fragment_user_account_safe = 2131492955;
    public static final int item_layout_back = 2131492967;
    public static final int layout_bottom_tab_bar = 2131492969;
    public static final int layout_city_item_left = 2131492977;
    public static final int layout_city_item_right = 2131492978;
    public static final int layout_dialog_authority = 2131492980;
    public static final int layout_download_apk_progress = 2131492981;
    public static final int layout_notification_custom = 2131492984;
    public static final int layout_notification_download_apk = 2131492985;
    public static final int layout_online_debug_item = 2131492986;
    public static final int layout_online_debug_response_item = 2131492987;
    public static final int layout_popup_window = 2131492989;
    /**
     * layout_top_alert here is 2131492991, while R$id.layout_top_alert (2131296641) names a view.
     * Passing the wrong one to an inflater or to a view lookup finds nothing or the wrong
     * resource.
     */
    public static final int layout_top_alert = 2131492991;

    private R$layout() {
    }
}
