/*
 * Int identifiers for string resources, which callers resolve into text through the resource
 * system. That system can return different text for the same identifier under different locales.
 * Each field is a compile-time constant copied into callers, so a change here only reaches
 * recompiled code, and the int itself is never the text.
 */
package com.velvavan.tec;

public final class R$string {

    public static final int app_name = 2131951686;
    public static final int action_settings = 2131951654;
    public static final int title_home = 2131951971;
    public static final int title_dashboard = 2131951970;
    public static final int title_notifications = 2131951973;
    /**
     * text_chat_welcome1 and text_chat_welcome2 are the adjacent identifiers 2131951965 and
     * 2131951966.
     */
    public static final int text_chat_welcome1 = 2131951965;
    public static final int text_chat_welcome2 = 2131951966;
    public static final int messages_header = 2131951784;
    public static final int reply_title = 2131951946;
    public static final int sync_title = 2131951958;
    public static final int sync_header = 2131951957;
    /**
     * The chat_ strings run in name order from chat_audio_start 2131951711 through chat_finish,
     * chat_hint_retry, chat_hint_text and chat_lose_sdcard to chat_swt_failed 2131951719.
     */
    public static final int chat_hint_retry = 2131951713;
    public static final int chat_hint_text = 2131951714;
    public static final int chat_lose_sdcard = 2131951715;
    public static final int chat_more_emoj = 2131951717;
    public static final int chat_more_take_photo = 2131951718;
    /**
     * attachment_summary_off is 2131951690, attachment_summary_on 2131951691 and attachment_title
     * 2131951692, the reverse of their declaration order.
     */
    public static final int attachment_title = 2131951692;
    public static final int attachment_summary_on = 2131951691;
    public static final int attachment_summary_off = 2131951690;
    public static final int app_name_oppo = 2131951687;
    public static final int app_name_other = 2131951688;
    public static final int title_me = 2131951972;
    public static final int signature_title = 2131951951;
    public static final int chat_maxlength_toast_text = 2131951716;
    public static final int section_format = 2131951950;
    public static final int yesterday = 2131951992;
    public static final int about_us = 2131951643;
    public static final int logout_text = 2131951743;
    public static final int menu_exit = 2131951776;
    public static final int meiasked_sdk_desc = 2131951775;
    public static final int chat_finish = 2131951712;
    public static final int start = 2131951952;
    public static final int stop = 2131951955;
    public static final int user_tip = 2131951988;
    public static final int confirm_user_tip = 2131951723;
    public static final int cancel_user_tip = 2131951707;
    public static final int load_fail = 2131951740;
    public static final int customer_service_phone = 2131951725;
    public static final int phone_number = 2131951866;
    public static final int agree = 2131951682;
    public static final int no_agree = 2131951844;
    public static final int chat_swt_failed = 2131951719;
    /**
     * about_us (2131951643), about_us_text (2131951644), about_us_text1 to about_us_text8
     * (2131951645 to 2131951652) and about_us_version (2131951653) form one run. about_us_text7
     * and about_us_text8 are declared further down but still hold 2131951651 and 2131951652.
     */
    public static final int about_us_text = 2131951644;
    public static final int about_us_text1 = 2131951645;
    public static final int about_us_text2 = 2131951646;
    public static final int about_us_text3 = 2131951647;
    public static final int about_us_version = 2131951653;
    public static final int about_us_text4 = 2131951648;
    public static final int about_us_text5 = 2131951649;
    public static final int about_us_text6 = 2131951650;
    public static final int business_qualifications = 2131951704;
    /**
     * user_agreemen (2131951985) sits between user_account_safe (2131951984) and user_logout
     * (2131951986). Its name has to be written exactly as declared.
     */
    public static final int user_agreemen = 2131951985;
    public static final int version_update = 2131951991;
    public static final int menu_settings = 2131951783;
    public static final int user_logout = 2131951986;
    public static final int menu_logout = 2131951778;
    public static final int user_account_safe = 2131951984;
    public static final int about_us_text7 = 2131951651;
    public static final int about_us_text8 = 2131951652;
    public static final int app_introduction = 2131951684;
    public static final int personality_recommend = 2131951865;
    public static final int app_introduction2 = 2131951685;
    /**
     * information_personal is 2131951736, information_third_share 2131951737 and
     * information_third_share_2 2131951738, though the last is declared first.
     */
    public static final int information_third_share_2 = 2131951738;
    public static final int information_personal = 2131951736;
    public static final int information_third_share = 2131951737;
    public static final int personal_collect_information = 2131951864;
    public static final int third_share_information = 2131951967;
    public static final int report_information = 2131951947;
    public static final int menu_perm_identity = 2131951781;
    public static final int menu_history_consulting = 2131951777;
    public static final int menu_message_tip = 2131951780;
    /**
     * Each *_desc_user_tip sits one below its *_user_tip because "desc" sorts before "user". For
     * example, location_desc_user_tip is 2131951741 and location_user_tip 2131951742, and
     * take_picture_desc_user_tip is 2131951961 and take_picture_user_tip 2131951962.
     */
    public static final int take_picture_user_tip = 2131951962;
    public static final int take_picture_desc_user_tip = 2131951961;
    public static final int location_user_tip = 2131951742;
    public static final int location_desc_user_tip = 2131951741;
    public static final int call_phone_user_tip = 2131951706;
    public static final int call_phone_desc_user_tip = 2131951705;
    public static final int take_phone_user_tip = 2131951960;
    public static final int take_phone_desc_user_tip = 2131951959;
    public static final int chat_audio_start = 2131951711;
    public static final int user_protocol_details = 2131951987;
    public static final int teenager_desc1 = 2131951963;
    public static final int teenager_desc2 = 2131951964;
    public static final int title_activity_main = 2131951968;
    public static final int title_activity_settings = 2131951969;
    public static final int start_experience = 2131951953;
    public static final int h5 = 2131951733;
    public static final int audio_time_format = 2131951693;
    public static final int child_privacy_policy = 2131951720;
    public static final int clear_cache = 2131951721;
    public static final int feedback = 2131951732;
    public static final int menu_me_feature = 2131951779;
    public static final int menu_permission_manager = 2131951782;
    /**
     * network_connect_timeout (2131951843), no_agree (2131951844) and no_network (2131951845) are
     * adjacent but unrelated strings; only the name picks the right one.
     */
    public static final int network_connect_timeout = 2131951843;
    public static final int no_network = 2131951845;
    public static final int privacy_policy = 2131951868;
    public static final int privacy_tip_msg = 2131951869;
    public static final int sdk_desc = 2131951948;

    private R$string() {
    }
}
