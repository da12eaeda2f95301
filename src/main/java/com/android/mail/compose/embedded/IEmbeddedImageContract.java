/*
 * Callbacks an editor view gives the presenter: a cap warning, the current image width and
 * insertion of the built image text.
 */
package com.android.mail.compose.embedded;

import android.text.SpannableStringBuilder;

public interface IEmbeddedImageContract {

    public interface IEmbeddedImageView {
        void exceedMaxSize(String str);

        int getEmbeddedImageWidth();

        void insertImageEditable(SpannableStringBuilder spannableStringBuilder);
    }
}
