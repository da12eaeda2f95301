/*
 * Holds the id of the launcher mipmap, which is read through Resources.getDrawable.
 */
package com.android.email;

public final class R$mipmap {
    public static final int ic_launcher_mail = 2131623936;

    private R$mipmap() {
    }
}
