/*
 * Int identifiers for style and theme resources, applied to activities, dialogs or views. An
 * underscore in a name such as AppTheme_SearchView stands for the dot of a nested style name in
 * the resource files.
 */
package com.velvavan.tec;

public final class R$style {

    /**
     * AppTheme is 2132017159, and its three AppTheme_ variants take the next values, 2132017160 to
     * 2132017162.
     */
    public static final int AppTheme = 2132017159;
    public static final int AppTheme_AutoCompleteTextView = 2132017160;
    public static final int AppTheme_NoActionBarWithBackGround = 2132017161;
    public static final int AppTheme_SearchView = 2132017162;
    public static final int Base_AppTheme = 2132017168;
    public static final int CustomBottomSheet = 2132017431;
    public static final int CustomBottomSheetDialog = 2132017432;
    public static final int CustomDialogTheme = 2132017433;
    public static final int CustomShapeAppearanceBottomSheetDialog = 2132017434;
    public static final int Dialog = 2132017435;
    public static final int DialogOutAndInStyle = 2132017436;
    public static final int MaterialAlertDialogTheme = 2132017456;
    public static final int MyDialog = 2132017457;
    public static final int SwitchStyle = 2132017584;
    public static final int ThemeOverlay_Catalog_MaterialAlertDialog_FullWidthButtons = 2132017810;
    public static final int Theme_chat_dialog = 2132017909;
    public static final int Theme_pop_dialog = 2132017910;
    public static final int Widget_Catalog_Button_TextButton_Dialog_FullWidth = 2132017984;
    /**
     * selectableTextView (2132018272) is a style identifier, not a view id, despite its lower-case
     * start.
     */
    public static final int selectableTextView = 2132018272;

    private R$style() {
    }
}
