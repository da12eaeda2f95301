package com.vivo.email.ui.compose.rich.utils.converter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.compose.rich.utils.converter.span.HObject;
import com.vivo.email.ui.compose.rich.view.RichEditor;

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

/**
 * Converts email HTML into editable spanned text.
 */
public class EmailHtmlToSpanConverter {
    /**
     * Holder class: the schema is created when HtmlParser is first used and is then shared by all
     * converters.
     */
    private static class HtmlParser {

        /** Shared TagSoup HTML schema. */
        private static final HTMLSchema schema = new HTMLSchema();
    }
    /** Content handler collecting the parsed text. */
    private HtmlContext htmlContext;
    /** The TagSoup HTML parser. */
    private XMLReader xmlReader;
    /** The Android context. */
    private Context context;
    /**
     * <code>int</code> specifying the conversion options to follow.
     * This will control how we handle specific aspects of the HTML,
     * like how we interpret colors.
     */
    private int flags;

    /** The image handler. */
    private ImageTagHandler imageHandler;

    private int embeddedImageWidth;

    private List<Attachment> attachments;

    /**
     * Initialize
     * @param context The current context.
     * @param richEditor The editor which is initializing.
     * @param inlineAttachments the embedded image attachments of the draft.
     */
    public EmailHtmlToSpanConverter(Context context, RichEditor richEditor, List<Attachment> inlineAttachments) {
        this.context = context;

        // Initialize the flags
        flags = 63;

        // Width and attachments are stored before initHandlers, because the image handler is built
        // from them.
        this.embeddedImageWidth = richEditor.getEmbeddedImageWidth();
        richEditor.addDraftEmbeddedImage(inlineAttachments);
        attachments = inlineAttachments;
        initHandlers();
        initParser();
    }

    /**
     * Initialize the tag handlers.
     */
    private void initHandlers() {
        htmlContext = new HtmlContext(context);

        imageHandler = new ImageTagHandler(htmlContext, flags, embeddedImageWidth, attachments);

        htmlContext.setDefaultHandler(new BaseTagHandler(htmlContext, flags));
        htmlContext.registerHandler(new ListTagHandler(htmlContext, flags));
        htmlContext.registerHandler(imageHandler);
    }

    /**
     * Initialize the HTML parser.
     */
    private void initParser() {
        // Create parser and configure it.
        xmlReader = new Parser();
        try {
            // A schema the parser does not accept is rethrown unchecked, so construction fails.
            xmlReader.setProperty(Parser.schemaProperty, HtmlParser.schema);
        } catch (SAXNotRecognizedException e) {
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public Editable convert(CharSequence sequence) {
        // Empty input skips parsing and returns the context's current text.
        if (TextUtils.isEmpty(sequence)) {
            return htmlContext.getText();
        }
        // Parse and execute the HTML
        xmlReader.setContentHandler(htmlContext);
        try {
            xmlReader.parse(new InputSource(new StringReader(sequence.toString())));
        } catch (IOException e) {
            EmailLog.i("EmailRichEditor-EmailHtmlToSpanConverter", "convert failed by IO problems: " + e);
        } catch (SAXException e) {
            EmailLog.i("EmailRichEditor-EmailHtmlToSpanConverter", "convert failed by parse problems: " + e);
        }catch (RuntimeException e){
            EmailLog.i("EmailRichEditor-EmailHtmlToSpanConverter", "convert failed by weird problems: " + e);
        }
        return htmlContext.getText();
    }

    /**
     * Parse the html doc and convert the spans.
     * <p>
     * see also {@link StyleChecker}.
     *
     * @param html the html string to be parsed.
     * @return the spannable string.
     */
    public Editable convertAndCheck(String html) {
        Editable editable = convert(html);

        if (editable != null) {
            StyleChecker checker = new StyleChecker(context);
            checker.convertDocSpans(editable);

            // After the check, HObject spans over the whole text are removed.
            checker.removeSpansOfType(editable, 0, editable.length(), HObject.class);
        }
        return editable;
    }
}
