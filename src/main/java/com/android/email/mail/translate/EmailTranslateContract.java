/*
 * Pairs a translation presenter, which loads the translation config, asks for web translation and
 * language detection, and is released, with the view it answers with the config's API key, a
 * translation or error, or a detected language code.
 */
package com.android.email.mail.translate;

import com.android.email.mail.translate.data.WebTranslateTask;

public interface EmailTranslateContract {
    interface Presenter {
        void loadTranslateConfig(boolean show);

        void requestWebTranslate(WebTranslateTask task);

        void requestLanguageDetection(long emailId, String jsonTextsList, String subject);

        void release();

        void translateAlternativeLanguages(String json, String subject, WebTranslateTask task, String alternativeLanguages);
    }

    interface View {
        void showTranslateConfig(String apiKey, boolean show);

        void showTranslateSuccess(String response, String subject, int handlerId, int requestId, int start, int end, int resultCode, String language);

        /**
         * Takes the same handler, request and range values as a success, without the text.
         */
        void showTranslateError(int handlerId, int requestId, int start, int end, int resultCode);

        void showLanguageDetectResult(String langCode);
    }
}
