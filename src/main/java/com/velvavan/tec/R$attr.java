/*
 * Int identifiers for custom attributes that layouts can set on views. The arrays in R$styleable
 * list these same values, and a view reads its settings by position in those arrays. For example,
 * color1 is 2130968811, the first element of R$styleable.LoadingView.
 */
package com.velvavan.tec;

public final class R$attr {

    public static final int color1 = 2130968811;
    public static final int color2 = 2130968812;
    public static final int duration = 2130968964;
    public static final int gap = 2130969087;
    public static final int iv_icon = 2130969175;
    public static final int iv_icon_color = 2130969176;
    public static final int ltrScale = 2130969292;
    public static final int mixColor = 2130969361;
    public static final int pauseDuration = 2130969460;
    public static final int radius1 = 2130969551;
    public static final int radius2 = 2130969552;
    public static final int rtlScale = 2130969581;
    public static final int scaleEndFraction = 2130969583;
    public static final int scaleStartFraction = 2130969585;
    public static final int tv_color = 2130969875;
    public static final int tv_desc = 2130969876;
    public static final int tv_name = 2130969877;
    public static final int tv_name_right = 2130969878;
    /**
     * Several names here reappear in other resource classes with different values. For example,
     * left_icon is 2130969261 here but 2131296644 in R$id, so the class prefix decides which
     * resource is meant.
     */
    public static final int left_icon = 2130969261;
    public static final int left_icon_color = 2130969262;
    public static final int left_icon_visible = 2130969263;
    public static final int left_text = 2130969264;
    public static final int left_text_color = 2130969265;
    public static final int right_end_icon = 2130969569;
    public static final int right_end_icon_color = 2130969570;
    public static final int right_icon = 2130969571;
    public static final int right_icon_color = 2130969572;
    public static final int right_icon_visible = 2130969573;
    public static final int right_text = 2130969574;
    public static final int right_text_color = 2130969575;
    /**
     * contentView, emptyView, errorView, loadingView and noNetworkView are exactly the five
     * elements of R$styleable.MultipleStatusView, in that order of value from 2130968877 to
     * 2130969426.
     */
    public static final int contentView = 2130968877;
    public static final int emptyView = 2130968975;
    public static final int errorView = 2130969000;
    public static final int loadingView = 2130969287;
    public static final int noNetworkView = 2130969426;
    public static final int menu_margin_right = 2130969352;

    private R$attr() {
    }
}
