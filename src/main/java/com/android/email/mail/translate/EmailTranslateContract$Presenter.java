package com.android.email.mail.translate;

import com.android.email.mail.translate.data.WebTranslateTask;

/**
 * Contract between the translation screen and its presenter. Implementations answer each request
 * through the matching View callback.
 */
public interface EmailTranslateContract$Presenter {
    void loadTranslateConfig(boolean show);

    void requestWebTranslate(WebTranslateTask task);

    void requestLanguageDetection(long emailId, String jsonTextsList, String subject);

    void release();

    /**
     * Checks whether a finished translation really changed the text, and retries with
     * alternativeLanguages as the source if it did not.
     */
    void translateAlternativeLanguages(String json, String subject, WebTranslateTask task, String alternativeLanguages);
}
