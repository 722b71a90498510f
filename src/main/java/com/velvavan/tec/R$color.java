/*
 * Int identifiers for the app's colour resources. Each field names a colour rather than holding
 * one, so code must resolve it through the resource system's colour lookup before drawing with it.
 */
package com.velvavan.tec;

public final class R$color {

    /**
     * The int is not an ARGB value. Passing colorPrimary (2131099702) straight to an API that
     * expects a colour would paint with those raw bits instead of the resource's colour.
     */
    public static final int colorPrimary = 2131099702;
    public static final int colorPrimaryDark = 2131099703;
    public static final int colorAccent = 2131099701;
    public static final int splash_bg_color = 2131100313;
    public static final int textColorPrimary = 2131100320;
    public static final int textColorThird = 2131100322;
    public static final int text_appraise_color = 2131100323;
    public static final int background = 2131099677;
    /**
     * ic_launcher_background here (2131099754) is a different resource from
     * R$drawable.ic_launcher_background (2131230882); the two share only a name.
     */
    public static final int ic_launcher_background = 2131099754;
    public static final int textColorSecondary = 2131100321;
    public static final int progressBackgroundColor = 2131100254;
    public static final int window_background = 2131100357;
    public static final int divider_line = 2131099746;
    public static final int gray = 2131099751;
    public static final int white = 2131100356;
    public static final int text_light = 2131100324;
    public static final int transparent = 2131100327;
    public static final int black = 2131099682;
    public static final int button_negative_text_color = 2131099695;
    public static final int button_positive_text_color = 2131099696;
    public static final int button_background_tint_color = 2131099692;
    public static final int logout_title_color = 2131099755;
    public static final int main_title_color = 2131100083;
    public static final int bottom_tab_text_color = 2131099683;
    public static final int bottom_text_color_normal = 2131099684;
    public static final int bottom_text_color_selected = 2131099685;
    public static final int shape_chat_send_msg_color = 2131100312;

    private R$color() {
    }
}
