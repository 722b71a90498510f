/*
 * Groups custom attribute identifiers into arrays, one per view style, together with index
 * constants that give each attribute's position in its array. A view passes such an array when
 * reading its layout attributes and then reads each value back by the matching index. Each array
 * here lists the same numbers as R$attr in ascending order, and each index constant equals the
 * position of its attribute in that array.
 */
package com.velvavan.tec;

public final class R$styleable {

    /**
     * LoadingView_color1 is 0, and R$attr.color1 (2130968811) is LoadingView[0]. The index
     * constants are positions, not resource identifiers, so passing 0 where a resource id is
     * expected looks up nothing.
     */
    public static final int LoadingView_color1 = 0;
    public static final int LoadingView_color2 = 1;
    public static final int LoadingView_duration = 2;
    public static final int LoadingView_gap = 3;
    public static final int LoadingView_ltrScale = 4;
    public static final int LoadingView_mixColor = 5;
    public static final int LoadingView_pauseDuration = 6;
    public static final int LoadingView_radius1 = 7;
    public static final int LoadingView_radius2 = 8;
    public static final int LoadingView_rtlScale = 9;
    public static final int LoadingView_scaleEndFraction = 10;
    public static final int LoadingView_scaleStartFraction = 11;
    /**
     * Unlike the int fields, the arrays are not compile-time constants and are read at run time.
     * If an array's order changes, each index constant must move with it; otherwise
     * LoadingView_gap (3) would read an attribute other than gap (2130969087).
     */
    public static final int LoadingView[] = {
            2130968811, 2130968812, 2130968964, 2130969087, 2130969292, 2130969361, 2130969460, 2130969551, 2130969552, 2130969581, 
            2130969583, 2130969585
    };
    /**
     * LocalItemView[4] is 2130969877, which is R$attr.tv_name, matching LocalItemView_tv_name = 4.
     */
    public static final int LocalItemView_iv_icon = 0;
    public static final int LocalItemView_iv_icon_color = 1;
    public static final int LocalItemView_tv_color = 2;
    public static final int LocalItemView_tv_desc = 3;
    public static final int LocalItemView_tv_name = 4;
    public static final int LocalItemView_tv_name_right = 5;
    public static final int LocalItemView[] = {
            2130969175, 2130969176, 2130969875, 2130969876, 2130969877, 2130969878
    };
    /**
     * MultiItemStyle jumps from left_text_color (index 4, 2130969265) to right_end_icon (index 5,
     * 2130969569). The gap in values does not matter; only the order within the array does.
     */
    public static final int MultiItemStyle_left_icon = 0;
    public static final int MultiItemStyle_left_icon_color = 1;
    public static final int MultiItemStyle_left_icon_visible = 2;
    public static final int MultiItemStyle_left_text = 3;
    public static final int MultiItemStyle_left_text_color = 4;
    public static final int MultiItemStyle_right_end_icon = 5;
    public static final int MultiItemStyle_right_end_icon_color = 6;
    public static final int MultiItemStyle_right_icon = 7;
    public static final int MultiItemStyle_right_icon_color = 8;
    public static final int MultiItemStyle_right_icon_visible = 9;
    public static final int MultiItemStyle_right_text = 10;
    public static final int MultiItemStyle_right_text_color = 11;
    public static final int MultiItemStyle[] = {
            2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 
            2130969574, 2130969575
    };
    /**
     * The five MultipleStatusView indices 0 to 4 match contentView, emptyView, errorView,
     * loadingView and noNetworkView in R$attr, from 2130968877 up to 2130969426.
     */
    public static final int MultipleStatusView_contentView = 0;
    public static final int MultipleStatusView_emptyView = 1;
    public static final int MultipleStatusView_errorView = 2;
    public static final int MultipleStatusView_loadingView = 3;
    public static final int MultipleStatusView_noNetworkView = 4;
    public static final int MultipleStatusView[] = {
            2130968877, 2130968975, 2130969000, 2130969287, 2130969426
    };
    /**
     * SlidingMenu has one attribute, so its only index is 0, pointing at R$attr.menu_margin_right
     * (2130969352).
     */
    public static final int SlidingMenu_menu_margin_right = 0;
    public static final int SlidingMenu[] = {
            2130969352
    };

    private R$styleable() {
    }
}
