/*
 * Int identifiers for dimension resources. A name such as dp_16 labels a resource, and the size
 * itself comes from resolving it at run time.
 */
package com.velvavan.tec;

public final class R$dimen {

    /**
     * Values follow the text order of the names, not the number in them. dp_1 is 2131165332, dp_10
     * is 2131165333 and dp_120 is 2131165334, while dp_2 only comes at 2131165340, so no
     * identifier can be computed from a neighbouring one.
     */
    public static final int activity_horizontal_margin = 2131165265;
    public static final int activity_vertical_margin = 2131165266;
    public static final int dp_05 = 2131165331;
    public static final int dp_1 = 2131165332;
    public static final int dp_2 = 2131165340;
    public static final int dp_4 = 2131165350;
    public static final int dp_8 = 2131165360;
    public static final int dp_10 = 2131165333;
    public static final int dp_14 = 2131165335;
    public static final int dp_15 = 2131165336;
    public static final int dp_16 = 2131165337;
    public static final int dp_19 = 2131165339;
    public static final int dp_20 = 2131165341;
    public static final int dp_24 = 2131165343;
    public static final int dp_26 = 2131165344;
    public static final int dp_30 = 2131165345;
    public static final int dp_32 = 2131165346;
    public static final int dp_35 = 2131165347;
    public static final int dp_36 = 2131165348;
    public static final int dp_38 = 2131165349;
    public static final int dp_42 = 2131165352;
    public static final int dp_48 = 2131165353;
    public static final int dp_50 = 2131165354;
    public static final int dp_53 = 2131165355;
    public static final int dp_56 = 2131165356;
    public static final int dp_64 = 2131165357;
    public static final int dp_65 = 2131165358;
    public static final int dp_72 = 2131165359;
    public static final int dp_80 = 2131165361;
    public static final int dp_90 = 2131165362;
    public static final int dp_120 = 2131165334;
    public static final int dp_160 = 2131165338;
    public static final int dp_200 = 2131165342;
    /**
     * The sp_ fields run from 2131165850 to 2131165855 in the same text order. Like the dp_ fields
     * they hold an identifier, so using sp_12 directly as a text size would set a size of about
     * two billion instead of the resource's size.
     */
    public static final int sp_12 = 2131165850;
    public static final int sp_14 = 2131165851;
    public static final int sp_16 = 2131165852;
    public static final int sp_18 = 2131165853;
    public static final int sp_21 = 2131165854;
    public static final int sp_48 = 2131165855;

    private R$dimen() {
    }
}
