package com.android.email.mail.translate;

public interface EmailTranslateContract$View {
    void showTranslateConfig(String apiKey, boolean show);

    /**
     * language is from + "2" + to. The presenter reports resultCode 0 on this path.
     */
    void showTranslateSuccess(String response, String subject, int handlerId, int requestId, int start, int end, int resultCode, String language);

    void showTranslateError(int handlerId, int requestId, int start, int end, int resultCode);

    void showLanguageDetectResult(String langCode);
}
