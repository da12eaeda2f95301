/*
 * Implements the rich-text editor for a message body, taking over pasting and received clip
 * content so that images and HTML are handled by the app instead of the default text paste. A
 * paste or received clip goes through doHandleClipData, which sends image clips to
 * handlePasteEventImage and HTML clips to handlePasteEventHtmlText; both post their work to
 * MainDispatcher. Image URIs that are not HTTP go to the IPasteImageCallBack set by the host. HTML
 * paste first replaces the selected text, then sends the non-HTTP image sources found in the HTML
 * to that callback. Focus and configuration changes are forwarded to the RecipientEditManager, if
 * one has been set.
 */
package com.android.mail.compose;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import com.android.email.DebugUtils;
import com.android.mail.compose.view.RichEditor;
import com.android.mail.utils.EmailLog;
import com.vivo.clipboard.remote.sdk.IVSupClipDataCallback;
import com.vivo.clipboard.remote.sdk.VivoRemoteClipboardManager;
import com.vivo.email.R;
import com.vivo.email.app.OsProperties;
import com.vivo.email.drag.ClipDataUtil;
import com.vivo.email.ui.compose.drag.EditTextLongClickDrag;
import com.vivo.ex.chips.RecipientEditManager;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BodyView extends RichEditor implements IVSupClipDataCallback {
    private static final String TAG = "BodyView";

    private VivoRemoteClipboardManager mClipboardManager;

    /**
     * Optional hook that runs before the default selection handling; stays null until
     * setSelectionChangedListener is called.
     */
    private SelectionChangedListener mSelectionListener;
    public interface SelectionChangedListener {
        /**
         * Returning true consumes the change, so TextView's own onSelectionChanged is skipped.
         */
        boolean onSelectionChanged2(int selStart, int selEnd);
    }

    public BodyView(final Context context) {
        this(context, null);
    }

    public BodyView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Long-press is handed to EditTextLongClickDrag, which receives this view.
        setOnLongClickListener(new EditTextLongClickDrag(this));
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The listener may consume the selection change.
        if (mSelectionListener != null && mSelectionListener.onSelectionChanged2(selStart, selEnd)) {
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    public void setSelectionChangedListener(SelectionChangedListener listener) {
        mSelectionListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (null != mRecipientEditManager) {
            // Tells the recipient manager whether this body editor now has focus.
            mRecipientEditManager.updateFocus(this, gainFocus);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != mRecipientEditManager) {
            // Sends the current focus state again, since the super call handled the configuration
            // change.
            mRecipientEditManager.updateFocus(this, isFocused());
        }
    }

    @Override
    public void onClipDataFailed(int errorCode, String message) {
        EmailLog.e(TAG, "onClipDataFailed error code " + errorCode + ",message " + message);
    }

    @Override
    public void onClipDataSuccess(ClipData clip) {
        EmailLog.d(TAG, "onClipDataSuccess");
        // Results from the remote clipboard that are neither image nor HTML still go through the
        // HTML handler when they have items, so it inserts their plain text; a null clip is only
        // logged.
        if (!doHandleClipData(clip) && clip != null && clip.getItemCount() > 0) {
            handlePasteEventHtmlText(clip);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        try {
            // Only paste is taken over, and only on a ROM for which isRom13_5Supported is true;
            // every other menu item goes straight to the default handling.
            if (id == android.R.id.paste) {
                if (OsProperties.isRom13_5Supported()) {
                    if (mClipboardManager == null) {
                        // The manager is created lazily once and then reused for later pastes.
                        mClipboardManager = new VivoRemoteClipboardManager(getContext());
                    }
                    // A null clip is delivered later through onClipDataSuccess
                    ClipData clipData = mClipboardManager.getPrimaryClip(this);
                    // Returning true here skips the default paste; an unsupported clip type makes
                    // doHandleClipData return false, so the default paste runs instead.
                    if (clipData == null || doHandleClipData(clipData)) {
                        EmailLog.d(TAG, "email app handled clip data.");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            EmailLog.e(TAG, "onTextContextMenuItem paste error: " + e.getMessage());
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Handles the clip asynchronously on the main dispatcher and always returns the same clip
     * unchanged, even when it was handled.
     */
    public ClipData onVivoReceiveContent(final ClipData clip) {
        if (clip != null) {
            MainDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    doHandleClipData(clip);
                }
            });
        }
        return clip;
    }

    /**
     * Returns true only when the clip was routed to a handler. Image is checked before HTML, so a
     * clip offering both image and HTML types is handled as an image.
     */
    private boolean doHandleClipData(ClipData clip) {
        if (clip == null) {
            EmailLog.e(TAG, "doHandleClipData clip data is null");
            return false;
        }
        if (ClipDataUtil.clipHasMimeType(clip, "image/*")) {
            handlePasteEventImage(clip);
        } else if (ClipDataUtil.clipHasMimeType(clip, ClipDescription.MIMETYPE_TEXT_HTML)) {
            handlePasteEventHtmlText(clip);
        }else{
            EmailLog.d(TAG, "doHandleClipData clip type not support.");
            return false;
        }
        return true;
    }

    private void handlePasteEventImage(final ClipData clipData) {
        MainDispatcher.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Uri> imageUriList = new ArrayList<>();
                boolean isHttpImage = false;
                int itemCount = clipData.getItemCount();
                EmailLog.d(TAG, "handlePasteEventImage itemCount " + itemCount);
                if (itemCount > 0) {
                    for (int i = 0; i < itemCount; i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        final Uri imageUri = item.getUri();
                        // A null URI, a URI with no scheme, or an http or https scheme is skipped
                        // and triggers the toast; for example, content and https items give a
                        // one-element list plus one toast.
                        if (imageUri == null || imageUri.getScheme() == null || imageUri.getScheme().startsWith("http")) {
                            isHttpImage = true;
                        } else {
                            imageUriList.add(imageUri);
                        }
                    }
                    if (isHttpImage) {
                        EmailLog.d(TAG, "handlePasteEventImage image url startsWith http");
                        // Only one toast is shown however many items were skipped.
                        Toast.makeText(getContext(), getResources().getString(R.string.pasted_image_not), Toast.LENGTH_SHORT).show();
                    }
                    if (mPasteImageCallback != null) {
                        EmailLog.d(TAG, "handlePasteEventImage imageUriList size " + imageUriList.size());
                        // The clip label decides the embedded-picture flag; images always go with
                        // isOriginal true, unlike the HTML path, which passes false.
                        if (TextUtils.equals("copyEmbeddedImageToClipboard", clipData.getDescription().getLabel())) {
                            mPasteImageCallback.pasteImageFromClipboard(imageUriList, true, true);
                        } else {
                            mPasteImageCallback.pasteImageFromClipboard(imageUriList, true, false);
                        }
                    }
                }
            }
        });
    }

    private void handlePasteEventHtmlText(final ClipData clipData) {
        MainDispatcher.post(new Runnable() {
            @Override
            public void run() {
                // Only the first clip item is read; any other items are ignored.
                String htmlTextContent = clipData.getItemAt(0).getHtmlText();
                CharSequence clipTextContent = clipData.getItemAt(0).getText();
                if (TextUtils.isEmpty(htmlTextContent) && TextUtils.isEmpty(clipTextContent)) {
                    EmailLog.e(TAG, "handlePasteEventHtmlText htmlText clipTextContent is null");
                    return;
                }

                if (DebugUtils.DEBUG) {
                    EmailLog.d(TAG, "handlePasteEventHtmlText start htmlText >> " + htmlTextContent);
                }

                // Without focus the pasted content replaces the whole body
                Editable bodyText = BodyView.this.getText();
                int start = 0;
                int end = bodyText.length();
                if (BodyView.this.isFocused()) {
                    int selectionStart = BodyView.this.getSelectionStart();
                    int selectionEnd = BodyView.this.getSelectionEnd();
                    // Bounds are ordered because the selection can run backwards, and clamped at 0
                    // in case a selection end is negative; for example, a selection from 8 to 3
                    // gives start 3 and end 8.
                    start = Math.max(0, Math.min(selectionStart, selectionEnd));
                    end = Math.max(0, Math.max(selectionStart, selectionEnd));
                }

                // Plain text is preferred; the text taken from the parsed HTML body is used only
                // when the plain text is empty.
                CharSequence content = TextUtils.isEmpty(clipTextContent) ? parseHtmlTextContent(htmlTextContent) : clipTextContent;
                Selection.setSelection(bodyText, end);
                bodyText.replace(start, end, content);

                // Image sources are taken from the HTML whichever text was inserted, and the
                // callback is called even when the resulting list is empty.
                ArrayList<String> imageUrls = parseHtmlUri(htmlTextContent);
                ArrayList<Uri> imageUriList = transferHtmlClipDataUri(imageUrls);
                if (mPasteImageCallback != null) {
                    EmailLog.d(TAG, "handlePasteEventHtmlText imageUriList size " + imageUriList.size());
                    mPasteImageCallback.pasteImageFromClipboard(imageUriList, false, false);
                }
            }
        });
    }

    /**
     * Collects the non-empty src value of every img element that has a src attribute, in document
     * order; empty or null input gives an empty list.
     */
    private ArrayList<String> parseHtmlUri(String htmlTags) {
        ArrayList<String> imageUrls = new ArrayList<>();
        if (TextUtils.isEmpty(htmlTags)) {
            return imageUrls;
        }

        Document document = Jsoup.a(htmlTags);
        Elements imgElements = document.select("img[src]");
        for (Element element : imgElements) {
            String imageUrl = element.c("src");
            if (!TextUtils.isEmpty(imageUrl)) {
                imageUrls.add(imageUrl);
            }
        }
        EmailLog.d(TAG, "parseHtmlUri size = " + imageUrls.size());
        return imageUrls;
    }

    /**
     * Parses the HTML with Jsoup and returns the text that F gives for the element returned by the
     * document's c call.
     */
    private String parseHtmlTextContent(String htmlTags) {
        EmailLog.d(TAG, "parseHtmlTextContent");
        Document document = Jsoup.a(htmlTags);
        Element body = document.c();
        return body.F();
    }

    /**
     * Keeps only URLs with a scheme that does not start with http; plain relative paths have no
     * scheme and are dropped too. It shows one toast if any URL was dropped.
     */
    private ArrayList<Uri> transferHtmlClipDataUri(ArrayList<String> imageUrls) {
        if (imageUrls == null) {
            return null;
        }

        ArrayList<Uri> imageUriList = new ArrayList<>();
        boolean isHttpImage = false;
        for (int i = 0; i < imageUrls.size(); i++) {
            Uri imageUri = Uri.parse(imageUrls.get(i));
            if (imageUri.getScheme() == null || imageUri.getScheme().startsWith("http")) {
                isHttpImage = true;
            } else {
                imageUriList.add(imageUri);
            }
        }
        if (isHttpImage) {
            EmailLog.d(TAG, "transferHtmlClipDataUri image url startsWith http");
            Toast.makeText(getContext(), getResources().getString(R.string.pasted_image_not), Toast.LENGTH_SHORT).show();
        }
        // Logs the number of input URLs, not the number kept.
        EmailLog.d(TAG, "transferHtmlClipDataUri size = " + imageUrls.size());
        return imageUriList;
    }

    public interface IPasteImageCallBack{
        /**
         * isOriginal is true for image clips and false for images found in HTML; isEmbeddedPicture
         * is true only for clips labelled copyEmbeddedImageToClipboard.
         */
        void pasteImageFromClipboard(List<Uri> uriList, boolean isOriginal, boolean isEmbeddedPicture);
    }

    private RecipientEditManager mRecipientEditManager;
    public void setRecipientEditManager(RecipientEditManager xRecipientEditManager) {
        mRecipientEditManager = xRecipientEditManager;
    }

    private IPasteImageCallBack mPasteImageCallback;
    public void setPasteImageCallback(IPasteImageCallBack callback) {
        mPasteImageCallback = callback;
    }

}
