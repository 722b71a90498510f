/*
 * Int identifier for the launcher icon held among the mipmap resources.
 */
package com.velvavan.tec;

public final class R$mipmap {

    public static final int ic_launcher = 2131689472;

    private R$mipmap() {
    }
}
