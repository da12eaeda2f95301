/*
 * Pairs a LanModel with a text string, both held in public mutable fields.
 */
package com.android.email.mail.translate;

public class LanWrapper {
    public LanModel model;
    public String text;

    public LanWrapper(LanModel model, String subject) {
        this.model = model;
        this.text = subject;
    }
}
