/*
 * Receives a language the user selected, as its code and name.
 */
package com.android.email.mail.translate;

public interface LanSelectorListener {
    void onLanguageSelected(String languageCode, String lanName);
}
