/*
 * Int identifier for the bottom navigation menu resource, inflated into a menu at run time.
 */
package com.velvavan.tec;

public final class R$menu {

    public static final int bottom_nav_menu = 2131623936;

    private R$menu() {
    }
}
