/*
 * View callbacks the presenter uses to read the image width, set or insert rich text, and report
 * an oversized attachment.
 */
package com.vivo.email.ui.compose.rich.embedded;

import android.text.SpannableStringBuilder;

public interface IEmbeddedImageContract {

  interface IEmbeddedImageView {

    int getEmbeddedImageWidth();

    void setRichText(SpannableStringBuilder spannableStringBuilder);

    void insertImageEditable(SpannableStringBuilder spannableStringBuilder, boolean isReplaceSelection);

    void exceedMaxSize(String maxMessage);
  }
}
