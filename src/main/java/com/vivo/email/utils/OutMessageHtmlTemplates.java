/*
 * Builds an outgoing message's HTML by filling a raw template with the from line, subject and
 * body; the template is read once, by the first constructor call, into static fields.
 */
package com.vivo.email.utils;

import android.content.Context;

import com.android.mail.ui.AbstractHtmlTemplates;
import com.vivo.email.R;

public class OutMessageHtmlTemplates extends AbstractHtmlTemplates {

  private static boolean initialized;
  private static String template;

  public OutMessageHtmlTemplates(Context context) {
    super(context);
    if (!initialized) {
      initialized = true;
      template = readTemplate(R.raw.template_out_message);
    }
  }

  public String buildMessage(String fromLine, String subject, String htmlBody) {
    reset();
    if (htmlBody ==null) htmlBody = "";
    append(template, fromLine, subject, htmlBody);
    return emit();
  }



}
