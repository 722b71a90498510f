/*
 * Static tables for chat emoticons and timestamp formats: emoticonList gives the text codes, and
 * the two int arrays give drawable ids whose combined order lines up with it position by position.
 */
package com.velvavan.tec.model.data.base;

import com.valradex.R;

import java.text.SimpleDateFormat;

public final class Emotion {
    public static final SimpleDateFormat FILE_NAME_TIME_FORMAT, TIME_FORMAT;

    static {
        // Uses the default locale and time zone, since none is passed; neither pattern includes a
        // year.
        TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss");
        // FILE_NAME_TIME_FORMAT uses '_' and '-' in place of spaces and colons, so its output has
        // none of them.
        FILE_NAME_TIME_FORMAT = new SimpleDateFormat("MM-dd_HH-mm-ss");
    }

    /**
     * Has 23 entries, matching 14 in emoticonIdList plus 9 in moreEmoticonIdList.
     */
    public static final String[] emoticonList = {":-)", ";-)", ":-(", ":'(", "B-)",
            ":-*", ":-P", ":O", "O:-)", "=-O",
            ":-[", ":-$", ":-!", ":-\\",
            ":-D", "o_O", ":-X", "<3", "x-(", ":-/", ":-I", ":-zZ", ":-E"};

    /**
     * Index i of emoticonList below 14 pairs with entry i of this array, e.g. ":-)" at 0 with the
     * happy icon.
     */
    public static final int[] emoticonIdList = {R.drawable.icon_hichat_happy, R.drawable.icon_hichat_winking,
            R.drawable.icon_hichat_sad, R.drawable.icon_hichat_crying, R.drawable.icon_hichat_cool,
            R.drawable.icon_hichat_kissing, R.drawable.icon_hichat_tongue, R.drawable.icon_hichat_yelling,
            R.drawable.icon_hichat_angel, R.drawable.icon_hichat_surprised, R.drawable.icon_hichat_embarrassed,
            R.drawable.icon_hichat_money, R.drawable.icon_hichat_wrong, R.drawable.icon_hichat_undecided};

    /**
     * Picks up at emoticonList index 14, so entry i here pairs with emoticonList[i + 14], e.g.
     * ":-D" with laughing and ":-E" at 22 with vomit.
     */
    public static final int[] moreEmoticonIdList = {R.drawable.icon_hichat_laughing, R.drawable.icon_hichat_confused,
            R.drawable.icon_hichat_lips_are_sealed, R.drawable.icon_hichat_heart, R.drawable.icon_hichat_mad,
            R.drawable.icon_hichat_smirk, R.drawable.icon_hichat_poker_face, R.drawable.icon_hichat_sleep,
            R.drawable.icon_hichat_vomit};
}
