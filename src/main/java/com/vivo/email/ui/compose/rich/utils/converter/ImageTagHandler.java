/*
 * Turns img tags met during HTML parsing into inline image spans in the editor text. getMatcher
 * returns the string img, which HtmlContext registers by tag name. On an img start tag the src is
 * reduced to a content id and matched against the attachments given at construction; each match
 * appends one object replacement character carrying an EmailImageSpan. Text inside the element is
 * dropped, and other tags routed here go to BaseTagHandler.
 */
package com.vivo.email.ui.compose.rich.utils.converter;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.compose.rich.data.EmailImageSpan;
import com.vivo.email.ui.compose.rich.utils.EmbeddedImageTool;

import java.util.List;

import org.xml.sax.Attributes;

public class ImageTagHandler extends BaseTagHandler {

    private int maxWidth;
    private List<Attachment> attachments;

    public ImageTagHandler(final HtmlContext htmlContext, final int htmlFlags, int maxWidth,List<Attachment> attachments) {
        super(htmlContext, htmlFlags);
        this.maxWidth = maxWidth;
        this.attachments = attachments;
    }

    @Override
    public Object getMatcher() {
        return "img";
    }

    @Override
    public void handleStartTag(SpannableStringBuilder text, String uri, String localName, String qName, Attributes attrs) {
        // HtmlContext also resolves handlers through ancestor tags, so tags nested under an img
        // can reach this handler; those fall through to the base behaviour.
        if (localName.equalsIgnoreCase("img")) {
            appendImage(text,attrs);
        }else{
            super.handleStartTag(text, uri, localName,qName, attrs);
        }
    }

    @Override
    public void handleEndTag(SpannableStringBuilder text, String uri, String localName, String qName) {
        if (!localName.equalsIgnoreCase("img")) {
            super.handleEndTag(text, uri, localName,qName);
        }
    }

    @Override
    public void handleText(SpannableStringBuilder text, char[] ch, int start, int length) {
    }

    /**
     * Returns without appending when src yields no content id. The list is scanned from the end,
     * so removing entry i leaves the unvisited lower indices in place. Every matching entry is
     * removed from the shared list even when no span could be built, so a later img with the same
     * cid adds nothing.
     */
    public void appendImage(Editable text,Attributes attributes) {
        String src = attributes.getValue("", "src");
        EmailLog.e("EmailRichEditor-ImageTagHandler","startImg: src = "+src);

        String cid = EmbeddedImageTool.getCidFromSrc(src);
        if(TextUtils.isEmpty(cid)){
            return;
        }

        EmailLog.e("EmailRichEditor-ImageTagHandler","startImg: cid = "+cid);

        if (attachments != null && attachments.size()> 0) {
            int length = attachments.size();

            for (int i = length -1 ; i >= 0; i--) {
                if (TextUtils.equals(attachments.get(i).contentId, cid)) {

                    EmailImageSpan span = EmbeddedImageTool.createImageSpan(context.getContext(), attachments.get(i).contentUri, attachments.get(i).filePath, attachments.get(i).contentId, attachments.get(i).timestamp, maxWidth);

                    if (span != null) {
                        span.setAltText(attachments.get(i).getName());
                        // The object replacement character gives the span one char to cover;
                        // exclusive flags keep text typed at either side outside the span.
                        SpannableStringBuilder ssb = new SpannableStringBuilder("\uFFFC");
                        ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text.append(ssb);
                    }else{
                        EmailLog.i("EmailRichEditor-ImageTagHandler","startImg span empty cid = "+cid + " path:"+attachments.get(i).filePath);
                    }
                    attachments.remove(i);
                }
            }
        }
    }
}
