/*
 * Int identifiers naming three Android animation resources, resolved through the resource system
 * rather than used as numbers.
 */
package com.velvavan.tec;

public final class R$anim {

    public static final int slide_top_enter = 2130772025;
    public static final int slide_top_exit = 2130772026;
    public static final int hichat_progress_animation = 2130771997;

    private R$anim() {
    }
}
