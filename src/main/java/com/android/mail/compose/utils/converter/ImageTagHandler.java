/*
 * Turns img elements whose src refers to a content ID into inline image spans built from matching
 * attachments, and passes other tags to BaseTagHandler. It is registered under the tag name img
 * through getFilter. For a matching element, the start tag appends an object replacement character
 * carrying the span, the end tag adds nothing, and any text is discarded.
 */
package com.android.mail.compose.utils.converter;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.android.mail.compose.data.EmailImageSpan;
import com.android.mail.compose.utils.EmbeddedImageTool;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;

import java.util.List;

import org.xml.sax.Attributes;

public class ImageTagHandler extends BaseTagHandler {
    private int imageWidth;
    /**
     * Attachments are consumed as images are placed: each matching one is removed from this list,
     * which is the same object passed to the constructor.
     */
    private List<Attachment> attachments;

    public ImageTagHandler(HtmlContext htmlContext, int flags, int imageWidth,
            List<Attachment> attachments) {
        super(htmlContext, flags);
        this.imageWidth = imageWidth;
        this.attachments = attachments;
    }

    @Override
    public void handleStartTag(SpannableStringBuilder text, String namespaceURI, String localName,
            String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("img")) {
            startListItem(text, attributes);
        } else {
            super.handleStartTag(text, namespaceURI, localName, qName, attributes);
        }
    }

    public void startListItem(Editable text, Attributes attributes) {
        // Looks up src with an empty namespace URI.
        String src = attributes.getValue("", "src");
        EmailLog.debug("EmailRichEditor-ImageTagHandler", "startImg: src = " + src);
        String cid = EmbeddedImageTool.parseCid(src);
        // Nothing is appended when src yields no content ID.
        if (!TextUtils.isEmpty(cid)) {
            EmailLog.debug("EmailRichEditor-ImageTagHandler", "startImg: cid = " + cid);
            if (attachments != null && attachments.size() > 0) {
                // Iterates from the last index so that remove(i) does not shift indices still to
                // be visited. Every attachment with this content ID is handled, so two matches
                // append two images.
                for (int i = attachments.size() - 1; i >= 0; i --) {
                    if (TextUtils.equals(attachments.get(i).contentId, cid)) {
                        EmailImageSpan span = EmbeddedImageTool.createImageSpan(context.getContext(),
                                attachments.get(i).contentUri, attachments.get(i).filePath,
                                attachments.get(i).contentId, attachments.get(i).mimeType,
                                imageWidth);
                        if (span != null) {
                            // object replacement character that carries the image span
                            SpannableStringBuilder ssb = new SpannableStringBuilder("\ufffc");
                            ssb.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            text.append(ssb);
                        } else {
                            EmailLog.e("EmailRichEditor-ImageTagHandler",
                                    "startImg span empty cid = " + cid + " path:"
                                            + attachments.get(i).filePath);
                        }
                        // The attachment is removed even when no span could be built, so a later
                        // img with the same cid finds nothing to retry.
                        attachments.remove(i);
                    }
                }
            }
        }
    }

    @Override
    public void handleEndTag(SpannableStringBuilder text, String namespaceURI, String localName,
            String qName) {
        // An img has no span to close, so its end tag adds nothing.
        if (!localName.equalsIgnoreCase("img")) {
            super.handleEndTag(text, namespaceURI, localName, qName);
        }
    }

    @Override
    public void handleText(SpannableStringBuilder text, char[] ch, int start, int length) {
    }

    @Override
    public Object getFilter() {
        return "img";
    }
}
