/*
 * Id resource constants; the private constructor stops instantiation of this holder.
 */
package com.torviria.widget.edittext;

public final class R$id {
    public static final int error = 2131296914;
    public static final int info = 2131297104;
    public static final int torviria_vedittext_line_content = 2131297496;

    private R$id() {
    }
}
