/*
 * Callback receiving a chosen language option's position and an action code.
 */
package com.android.email.mail.translate;

public interface LanOptionSelectListener {
    void onLanOptionSelected(int position, int action);
}
