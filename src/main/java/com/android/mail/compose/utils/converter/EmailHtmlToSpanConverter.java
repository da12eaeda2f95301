package com.android.mail.compose.utils.converter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import com.android.mail.compose.utils.converter.span.HObject;
import com.android.mail.compose.view.RichEditor;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class EmailHtmlToSpanConverter {
    private static final String TAG = "EmailRichEditor-EmailHtmlToSpanConverter";

    private final Context context;

    private final int embeddedImageWidth;

    /**
     * Draft attachments
     */
    private final List<Attachment> attachments;

    private final int tagFlags;

    private XMLReader reader;

    private HtmlContext htmlContext;

    private ImageTagHandler imageHandler;

    public EmailHtmlToSpanConverter(Context context, RichEditor editor,
            List<Attachment> attachments) {
        this.context = context;
        // 63 sets all six block flag bits, from 1 to 32, so every block kind uses single newlines.
        this.tagFlags = 63;
        this.embeddedImageWidth = editor.getEmbeddedImageWidth();
        // register the draft's embedded images with the editor
        editor.addDraftEmbeddedImage(attachments);
        this.attachments = attachments;
        initHandlers();
        initParser();
    }

    /**
     * Initialize and configure the the HTML parser.
     */
    private void initParser() {
        reader = new Parser();
        // Use the TagSoup parser.
        try {
            // TagSoup accepts malformed HTML; a parser that rejects its schema property is
            // unusable, so the failure is rethrown unchecked.
            reader.setProperty(Parser.schemaProperty,
                    HtmlParser.schema);
        } catch (SAXNotRecognizedException ex) {
            throw new RuntimeException(ex);
        } catch (SAXNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Initialize the tag handlers and add them to the parser.
     */
    private void initHandlers() {
        htmlContext = new HtmlContext(context);
        BaseTagHandler baseHandler = new BaseTagHandler(htmlContext, tagFlags);
        ListTagHandler listHandler = new ListTagHandler(htmlContext, tagFlags);
        imageHandler = new ImageTagHandler(htmlContext, tagFlags, embeddedImageWidth, attachments);

        htmlContext.setDefaultHandler(baseHandler);
        htmlContext.addHandler(listHandler);
        htmlContext.addHandler(imageHandler);
    }

    public Editable convert(CharSequence source) {
        // Empty input skips parsing and returns whatever result the context holds.
        if( TextUtils.isEmpty(source) ) {
            return htmlContext.getText();
        }
        reader.setContentHandler(htmlContext);
        // Parse failures are only logged; the partial result built so far is still returned.
        try {
            reader.parse(new InputSource(new StringReader(source.toString())));
        } catch (IOException e) {
            EmailLog.e(TAG, "convert failed by IO problems: " + e);
        } catch (SAXException e) {
            EmailLog.e(TAG, "convert failed by parse problems: " + e);
        } catch (RuntimeException e) {
            EmailLog.e(TAG, "convert failed by weird problems: " + e);
        }
        return htmlContext.getText();
    }

    /**
     * Convert HTML to Spanned and make checks to ensure that support font styles are in place,
     * and unsupported ones are removed from the final spanned text.
     * @see StyleChecker#removeSpansOfType(Editable, int, int, Class)
     * @param source the HTML to convert
     * @return - Editable post checking the styles of the Editable text
     */
    public Editable convertWithStyleCheck(String source) {
        Editable converted = convert(source);
        // check the contents after all parsers have been handled.
        if (converted != null) {
            StyleChecker styleChecker = new StyleChecker(context);
            styleChecker.convertDocSpans(converted);
            // The H marker classes only track parsing state, so any left unclosed are stripped
            // before the text is used.
            styleChecker.removeSpansOfType(converted, 0, converted.length(), HObject.class);
        }
        return converted;
    }

    private static class HtmlParser {
        /**
         * Shared schema built once when HtmlParser is first used and reused by every converter.
         */
        private static final HTMLSchema schema = new HTMLSchema();
    }
}
