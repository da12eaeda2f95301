/*
 * Keeps the ordered list of inline images for a message being composed, and turns newly chosen
 * images into spannable text for an editor view. addEmbeddedImages works in two job steps. The
 * first checks each image against a size cap, builds its image span and records it in the shared
 * list. The second hands the finished text to the view. The view and context are held only weakly,
 * and release() drops them along with the list. The list is a CopyOnWriteArrayList, so readers
 * iterate a snapshot while the build step adds to it.
 */
package com.android.mail.compose.embedded;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.android.mail.compose.data.EmailImageSpan;
import com.android.mail.compose.utils.EmbeddedImageTool;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.main.attachment.AttachmentActionUtil;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmbeddedImagePresenter {
    /**
     * Shared by the build step and every accessor. getAttachments hands out this same object, so
     * changes made outside show up here.
     */
    private List<Attachment> attachments;
    private WeakReference<Context> contextRef;
    private WeakReference<IEmbeddedImageContract.IEmbeddedImageView> viewRef;
    /**
     * Last known embedded image width in pixels. 0 means none is known yet, which makes decoding
     * fall back to a default width.
     */
    private int imageWidth = 0;

    /**
     * Replaces the contents rather than the list object, so references already handed out by
     * getAttachments stay live. It needs the list, so it must run before release().
     */
    public void setAttachments(List<Attachment> attachments) {
        this.attachments.clear();
        this.attachments.addAll(attachments);
    }

    public EmbeddedImagePresenter(IEmbeddedImageContract.IEmbeddedImageView embeddedView, Context mContext) {
        this.viewRef = new WeakReference<>(embeddedView);
        this.contextRef = new WeakReference<>(mContext);
        this.attachments = new CopyOnWriteArrayList<>();
    }

    public List<Attachment> getAttachments() {
        return this.attachments;
    }

    /**
     * copyTotalSize is the amount already used and maxSize the cap, both compared with
     * Attachment.size. atPos is the index in the stored list for the new images; a value below 0
     * appends them. The attachments parameter shadows the field: inside the job, attachments means
     * the new images and EmbeddedImagePresenter.this.attachments means the stored list.
     */
    public void addEmbeddedImages(List<Attachment> attachments, long copyTotalSize, int maxSize, int atPos, String maxSizeExceedTips) {
        JobExecutor.execute(new Callable() {
            @Override
            public Object call() {
                return buildImageText();
            }

            public SpannableStringBuilder buildImageText() {
                SpannableStringBuilder spStr = new SpannableStringBuilder("");
                if (EmbeddedImagePresenter.this.viewRef != null) {
                    IEmbeddedImageContract.IEmbeddedImageView embeddedImageView = EmbeddedImagePresenter.this.viewRef.get();
                    if (embeddedImageView != null) {
                        long totalSize = copyTotalSize;
                        List<Attachment> list = attachments;
                        if (list != null && list.size() > 0) {
                            int viewImageWidth = embeddedImageView.getEmbeddedImageWidth();
                            // Takes the view's width when none is stored yet, or when the view
                            // reports a different non-zero width. A view reporting 0 never erases
                            // a known width, e.g. a stored 600 with a view width of 0 keeps 600.
                            if (EmbeddedImagePresenter.this.imageWidth == 0
                                    || viewImageWidth != 0 && viewImageWidth != EmbeddedImagePresenter.this.imageWidth) {
                                EmbeddedImagePresenter.this.imageWidth = viewImageWidth;
                            }
                            int inserted = 0;
                            for (int i = 0; i < attachments.size(); i++) {
                                Attachment attachment = attachments.get(i);
                                // Stops at the first image that would break the cap but keeps the
                                // images already built. Example: maxSize 10 MB, copyTotalSize 6
                                // MB, images of 3 MB then 2 MB. 3+6=9 passes and totalSize becomes
                                // 9, then 2+9=11 fails, so the view gets the tip and only the
                                // first image is inserted.
                                if (attachment.size > maxSize || attachment.size + totalSize > maxSize) {
                                    EmailLog.d("EmailRichEditor-EmbeddedImagePresenter",
                                            "exceedMaxSize attachment.size:" + attachment.size + " maxSize:" + maxSize
                                            + " copyTotalSize:" + totalSize);
                                    embeddedImageView.exceedMaxSize(maxSizeExceedTips);
                                    return spStr;
                                }
                                if (EmbeddedImagePresenter.this.contextRef != null) {
                                    Context context = EmbeddedImagePresenter.this.contextRef.get();
                                    if (context != null) {
                                        // A leading newline is added once, before the first image,
                                        // and only when appending at the end.
                                        if (i == 0 && atPos < 0) {
                                            spStr.append("\n");
                                        }
                                        AttachmentActionUtil.prepareEmbeddedAttachment(context, attachment, EmbeddedImagePresenter.this.attachments);
                                        EmailImageSpan span = EmbeddedImageTool.buildEmailImageSpan(context, attachment.contentUri, attachment.filePath,
                                                attachment.contentId, attachment.timestamp, EmbeddedImagePresenter.this.imageWidth);
                                        // A null span skips the image: it is neither recorded in
                                        // the list nor counted in totalSize.
                                        if (span != null) {
                                            // Object replacement character that carries the image span
                                            spStr.append("\ufffc");
                                            spStr.setSpan(span, spStr.length() - 1, spStr.length(), 33);
                                            // The bound is checked against the list as it grows,
                                            // so later images can fall back to appending at the
                                            // end. atPos plus the count already inserted keeps the
                                            // images in their given order.
                                            if (atPos >= 0 && atPos < EmbeddedImagePresenter.this.attachments.size()) {
                                                // Example: a stored list of 3, atPos 1 and two new
                                                // images; they land at indexes 1 and 2, ahead of the
                                                // old second entry.
                                                EmbeddedImagePresenter.this.attachments.add(atPos + inserted, attachment);
                                                inserted++;
                                            } else {
                                                // No valid insert position: append at the end on a new line
                                                EmbeddedImagePresenter.this.attachments.add(attachment);
                                                // Only the append path puts a newline after the
                                                // image; images inserted at a position follow each
                                                // other directly.
                                                spStr.append("\n");
                                            }
                                            // Counting only accepted images means the cap check
                                            // for the next image covers everything added so far in
                                            // this call.
                                            totalSize += (long) attachment.size;
                                        } else {
                                            EmailLog.e("EmailRichEditor-EmbeddedImagePresenter",
                                                    "addEmbeddedImage buildEmailImageSpan empty");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return spStr;
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) {
                insertImageText((SpannableStringBuilder) o);
            }

            public void insertImageText(SpannableStringBuilder spStr) {
                if (EmbeddedImagePresenter.this.viewRef != null) {
                    IEmbeddedImageContract.IEmbeddedImageView embeddedImageView = EmbeddedImagePresenter.this.viewRef.get();
                    // Nothing is inserted when the view is gone or no image was built, for example
                    // when the first image already broke the cap.
                    if (embeddedImageView != null && !TextUtils.isEmpty(spStr.toString())) {
                        embeddedImageView.insertImageEditable(spStr);
                    }
                }
            }
        });
    }

    /**
     * pos must be a valid index, since List.remove throws for an out-of-range one; an empty or
     * released list is left alone.
     */
    public void removeAttachmentAt(int pos) {
        if (this.attachments != null) {
            if (this.attachments.size() > 0) {
                this.attachments.remove(pos);
            }
        }
    }

    /**
     * Scans from the end and removes only the last entry whose contentId matches. TextUtils.equals
     * treats two nulls as equal, so a null cid removes an entry that has no content id.
     */
    public void removeAttachment(String cid) {
        if (this.attachments != null) {
            if (this.attachments.size() > 0) {
                for (int i = this.attachments.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(this.attachments.get(i).contentId, cid)) {
                        this.attachments.remove(i);
                        return;
                    }
                }
            }
        }
    }

    public void clearAttachments() {
        if (this.attachments != null) {
            if (this.attachments.size() > 0) {
                this.attachments.clear();
            }
        }
    }

    /**
     * Sums Attachment.size into a long over a snapshot of the list; returns 0 when the list is
     * empty or after release().
     */
    public long getTotalSize() {
        if (this.attachments != null) {
            if (this.attachments.size() > 0) {
                long totalSize = (long) 0;
                for (Attachment attachment : this.attachments) {
                    totalSize += (long) attachment.size;
                }
                return totalSize;
            }
        }
        return 0;
    }

    /**
     * Clears both weak references and the list, then nulls them. A later addEmbeddedImages finds
     * no view and builds empty text, and the guarded list methods do nothing.
     */
    public void release() {
        if (this.viewRef != null) {
            WeakReference<IEmbeddedImageContract.IEmbeddedImageView> weakReference = this.viewRef;
            if (weakReference != null) {
                weakReference.clear();
            }
            this.viewRef = null;
        }
        if (this.contextRef != null) {
            WeakReference<Context> weakReference2 = this.contextRef;
            if (weakReference2 != null) {
                weakReference2.clear();
            }
            this.contextRef = null;
        }
        if (this.attachments != null) {
            this.attachments.clear();
            this.attachments = null;
        }
    }
}
