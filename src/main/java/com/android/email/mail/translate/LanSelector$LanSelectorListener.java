package com.android.email.mail.translate;

public interface LanSelector$LanSelectorListener {
    void onLanguageSelected(String languageCode, String lanName);
}
