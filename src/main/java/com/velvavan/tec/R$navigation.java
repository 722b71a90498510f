/*
 * Int identifier for the navigation graph resource, distinct from R$id.mobile_navigation
 * (2131296723).
 */
package com.velvavan.tec;

public final class R$navigation {

    public static final int mobile_navigation = 2131755008;

    private R$navigation() {
    }
}
