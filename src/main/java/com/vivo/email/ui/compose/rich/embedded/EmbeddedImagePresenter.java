/*
 * Builds image spans for embedded picture attachments and keeps the list of attachments behind
 * them in step with the editor text. Each insertion method works out a display width from the
 * view, puts each span on a one-character placeholder, records the attachment and hands the
 * finished text to the view through IEmbeddedImageView. The async jobs and the plain methods share
 * and change the attachment list. saveSelectionImages must run before replaceSelectionImages, and
 * restoreOldBodyData pops the snapshots that saveOldBodyData pushes, newest first.
 */
package com.vivo.email.ui.compose.rich.embedded;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.compose.rich.data.EmailImageSpan;
import com.vivo.email.ui.compose.rich.embedded.IEmbeddedImageContract.IEmbeddedImageView;
import com.vivo.email.ui.compose.rich.utils.EmbeddedImageTool;
import com.vivo.email.ui.main.attachment.AttachmentActionUtil;
import com.vivo.email.util.OsProperties;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class EmbeddedImagePresenter {

  private static final String LOGTAG = "EmailRichEditor-EmbeddedImagePresenter";
  // Object replacement character that carries the image span
  private static final String PLACEHOLDER_IMAGE = "\uFFFC";
  /**
   * Newline placed before the first appended image and after each appended image, so such images
   * sit on their own lines.
   */
  private static final String PLACEHOLDER_SPACE = "\n";

  /**
   * Held weakly so the presenter doesn't keep the view or context reachable; release nulls both.
   */
  private WeakReference<IEmbeddedImageView> viewRef;
  private WeakReference<Context> contextRef;

  /**
   * A copy-on-write list, since the async jobs and the other methods both change it, and each
   * iteration walks a snapshot.
   */
  private List<Attachment> attachments;
  /**
   * Set by saveSelectionImages and read by replaceSelectionImages.
   */
  private List<Attachment> selectionAttachments;
  /**
   * Created on first save; each entry is a copy of the attachment list.
   */
  private Stack<List<Attachment>> savedBodyStack;
  /**
   * Cached span width; 0 means not yet measured, and it is recomputed whenever the view reports a
   * different non-zero width.
   */
  private int imageWidth = 0;

  public EmbeddedImagePresenter(IEmbeddedImageView view, Context context) {
    this.viewRef = new WeakReference<>(view);
    this.contextRef = new WeakReference<>(context);
    this.attachments = new CopyOnWriteArrayList<>();
  }

  /**
   * Builds a fragment with one image span per attachment in tempList and records each attachment,
   * starting from copyTotalSize as the size already used and stopping at the first attachment that
   * would push it past maxSize.
   */
  public void addEmbeddedImages(
      final List<Attachment> tempList,
      final long copyTotalSize,
      final int maxSize,
      final int position,
      final String maxMessage) {
    JobExecutor.executeAsync(new Callable<SpannableStringBuilder>() {
      @Override
      public SpannableStringBuilder call() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");

        if (viewRef != null) {
          IEmbeddedImageView imageView = viewRef.get();
          if (imageView == null) {
            return spannableStringBuilder;
          }
          long totalSize = copyTotalSize;
          if (tempList != null && tempList.size() > 0) {
            int tempWidth = imageView.getEmbeddedImageWidth();
            // Example on a tablet: a view width of 1200 with a cap of 800 gives 800, while a
            // reported width of 0 only replaces a width not yet cached.
            if (imageWidth == 0 || (tempWidth != 0 && tempWidth != imageWidth)) {
              if (OsProperties.isTabletDevice()) {
                int maxWidth = EmbeddedImageTool.getMaxEmbeddedImageWidth();
                imageWidth = (tempWidth > maxWidth) ? maxWidth : tempWidth;
              } else {
                imageWidth = tempWidth;
              }
            }

            int inserted = 0;
            for (int i = 0; i < tempList.size(); i++) {
              Attachment attachment = tempList.get(i);
              // Example: maxSize 100, copyTotalSize 60, sizes 30 then 20; the first brings the
              // total to 90, the second would reach 110, so exceedMaxSize fires and only the first
              // image is kept.
              if (attachment.size > maxSize || ((attachment.size + totalSize) > maxSize)) {
                EmailLog.e(LOGTAG, "exceedMaxSize attachment.size:" +
                        attachment.size + " maxSize:" + maxSize + " copyTotalSize:" + totalSize);
                imageView.exceedMaxSize(maxMessage);
                // Returns the same builder, so images built earlier in this call still reach the
                // view and stay in attachments.
                return spannableStringBuilder;
              }

              if (contextRef != null) {
                Context context = contextRef.get();
                if (context == null) {
                  // An image whose context is gone is skipped with no span and no size counted.
                  continue;
                }
                // Only an appended insert gets a leading newline, so its first image starts on a
                // fresh line.
                if (i == 0 && position < 0) {
                  spannableStringBuilder.append(PLACEHOLDER_SPACE);
                }
                AttachmentActionUtil
                        .ensureUniqueCacheName(context, attachment, attachments);

                EmailImageSpan emailImageSpan = EmbeddedImageTool.createImageSpan(context,
                        attachment.contentUri,
                        attachment.filePath,
                        attachment.contentId,
                        attachment.timestamp,
                        imageWidth
                );
                if (emailImageSpan != null) {
                  emailImageSpan.setAltText(attachment.getName());
                  // The placeholder character carries the span, which covers just that one
                  // character.
                  spannableStringBuilder.append(PLACEHOLDER_IMAGE);
                  spannableStringBuilder
                          .setSpan(emailImageSpan, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 33);

                  // A valid position inserts the attachments in order at position plus the count
                  // already inserted, with no trailing newline; any other position, negative or past
                  // the end, appends to the list and follows each image with a newline.
                  if (position >= 0 && position < attachments.size()) {
                    attachments.add(position + inserted, attachment);
                    inserted++;
                  } else {
                    attachments.add(attachment);
                    spannableStringBuilder.append(PLACEHOLDER_SPACE);
                  }

                  // Only attachments that produced a span count toward the running size.
                  totalSize += attachment.size;
                } else {
                  EmailLog.i(LOGTAG, "addEmbeddedImage buildEmailImageSpan empty");
                }
              }
            }
          }
        }
        return spannableStringBuilder;
      }
    }, new Consumer<SpannableStringBuilder>() {
      @Override
      public void accept(SpannableStringBuilder spannableStringBuilder) {
        if (viewRef != null) {
          IEmbeddedImageView imageView = viewRef.get();
          if (imageView == null) {
            return;
          }
          if (!TextUtils.isEmpty(spannableStringBuilder.toString())) {
            imageView.insertImageEditable(spannableStringBuilder, false);
          }
        }
      }
    });
  }

  public void clearAttachments() {
    if (attachments != null && attachments.size() > 0) {
      attachments.clear();
    }
  }

  /**
   * Throws IndexOutOfBoundsException for an index outside a non-empty list; does nothing on an
   * empty one.
   */
  public void removeAttachment(int index) {
    if (attachments != null && attachments.size() > 0) {
      attachments.remove(index);
    }
  }

  /**
   * Scans from the end and removes only the last match; a null contentId matches attachments whose
   * contentId is null.
   */
  public void removeAttachmentByContentId(String contentId) {
    if (attachments != null && attachments.size() > 0) {
      for (int i = attachments.size() - 1; i >= 0; i--) {
        if (TextUtils.equals(attachments.get(i).contentId, contentId)) {
          attachments.remove(i);
          return;
        }
      }
    }
  }

  /**
   * Attaches spans to placeholder characters already in ssb instead of building new text:
   * tempList[i] gets a span from index[i] to index[i]+1, so index needs at least tempList.size()
   * entries. Example: index {5, 12} covers characters 5 and 12. The view's rich text is then set
   * to ssb.
   */
  public void applyImageSpans(final List<Attachment> tempList,
      final int[] index, final SpannableStringBuilder ssb) {
    JobExecutor.executeAsync(new Callable<SpannableStringBuilder>() {
      @Override
      public SpannableStringBuilder call() {
        if (viewRef != null) {
          IEmbeddedImageView imageView = viewRef.get();
          int tempWidth = imageView.getEmbeddedImageWidth();
          if (imageWidth == 0 || (tempWidth != 0 && tempWidth != imageWidth)) {
            // Unlike the other paths, the width cap applies here on every device.
            int maxWidth = EmbeddedImageTool.getMaxEmbeddedImageWidth();
            imageWidth = (tempWidth > maxWidth) ? maxWidth : tempWidth;
          }

          for (int i = 0; i < tempList.size(); i++) {
            Attachment attachment = tempList.get(i);

            if (contextRef != null) {
              EmailImageSpan emailImageSpan = EmbeddedImageTool.createImageSpan(contextRef.get(),
                      attachment.contentUri,
                      attachment.filePath,
                      attachment.contentId,
                      attachment.timestamp,
                      imageWidth
              );
              if (emailImageSpan != null) {
                ssb.setSpan(emailImageSpan, index[i], index[i] + 1, 33);
              }

              // The attachment is recorded even when no span could be made.
              attachments.add(attachment);
            }
          }
        }

        return ssb;
      }
    }, new Consumer<SpannableStringBuilder>() {
      @Override
      public void accept(SpannableStringBuilder spannableStringBuilder) {
        if (viewRef != null) {
          IEmbeddedImageView imageView = viewRef.get();
          if (imageView == null) {
            return;
          }

          if (!TextUtils.isEmpty(spannableStringBuilder.toString())) {
            imageView.setRichText(spannableStringBuilder);
          }
        }
      }
    });
  }

  /**
   * Replaces the contents in place, so a list obtained from getAttachments sees the change.
   */
  public void setAttachments(List<Attachment> attachmentList) {
    attachments.clear();
    attachments.addAll(attachmentList);
  }

  /**
   * Sum of all attachment sizes; 0 when the list is empty.
   */
  public long getTotalSize() {
    long totalSize = 0L;
    if (attachments != null && attachments.size() > 0) {
      for (Attachment attachment : attachments) {
        totalSize = totalSize + attachment.size;
      }
    }
    return totalSize;
  }

  /**
   * Returns the live list, not a copy, so changes by callers change the presenter's state.
   */
  public List<Attachment> getAttachments() {
    return attachments;
  }

  /**
   * Clears both references and drops the list; jobs that run after this find viewRef null and skip
   * their work.
   */
  public void release() {
    if (viewRef != null) {
      viewRef.clear();
      viewRef = null;
    }

    if (contextRef != null) {
      contextRef.clear();
      contextRef = null;
    }

    if (attachments != null) {
      attachments.clear();
      attachments = null;
    }
  }

  /**
   * Drops the selection and every saved snapshot.
   */
  public void clearSavedState() {
    selectionAttachments = null;
    if (savedBodyStack != null) {
      savedBodyStack.clear();
      savedBodyStack = null;
    }
  }

  /**
   * Re-inserts the images saved by saveSelectionImages: a leading newline, then each image
   * followed by a newline, with each attachment appended to the list. No size limit applies, and
   * the view gets the fragment with the replace-selection flag set.
   */
  public void replaceSelectionImages() {
    if (selectionAttachments == null || selectionAttachments.isEmpty()) {
      EmailLog.e(LOGTAG, "replaceSelectionImages empty");
      return;
    }

    // Copied so a later saveSelectionImages doesn't change the list this job walks.
    final List<Attachment> tempList = new ArrayList<>(selectionAttachments);
    JobExecutor.executeAsync(new Callable<SpannableStringBuilder>() {
      @Override
      public SpannableStringBuilder call() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");

        if (viewRef != null) {
          IEmbeddedImageView imageView = viewRef.get();
          if (imageView == null) {
            return spannableStringBuilder;
          }
          if (tempList != null && tempList.size() > 0) {
            int tempWidth = imageView.getEmbeddedImageWidth();
            if (imageWidth == 0 || (tempWidth != 0 && tempWidth != imageWidth)) {
              // The tablet width cap is not applied on this path.
              imageWidth = tempWidth;
            }

            for (int i = 0; i < tempList.size(); i++) {
              Attachment attachment = tempList.get(i);

              if (contextRef != null) {
                Context context = contextRef.get();
                if (context == null) {
                  continue;
                }
                if (i == 0) {
                  spannableStringBuilder.append(PLACEHOLDER_SPACE);
                }
                AttachmentActionUtil
                        .ensureUniqueCacheName(context, attachment, attachments);

                EmailImageSpan emailImageSpan = EmbeddedImageTool.createImageSpan(context,
                        attachment.contentUri,
                        attachment.filePath,
                        attachment.contentId,
                        attachment.timestamp,
                        imageWidth
                );
                if (emailImageSpan != null) {
                  emailImageSpan.setAltText(attachment.getName());
                  spannableStringBuilder.append(PLACEHOLDER_IMAGE);
                  spannableStringBuilder
                          .setSpan(emailImageSpan, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 33);

                  attachments.add(attachment);

                  spannableStringBuilder.append(PLACEHOLDER_SPACE);
                } else {
                  EmailLog.i(LOGTAG, "addEmbeddedImage buildEmailImageSpan empty");
                }
              }
            }
          }
        }
        return spannableStringBuilder;
      }
    }, new Consumer<SpannableStringBuilder>() {
      @Override
      public void accept(SpannableStringBuilder spannableStringBuilder) {
        if (viewRef != null) {
          IEmbeddedImageView imageView = viewRef.get();
          if (imageView == null) {
            return;
          }
          if (!TextUtils.isEmpty(spannableStringBuilder.toString())) {
            imageView.insertImageEditable(spannableStringBuilder, true);
          }
        }
      }
    });
  }

  /**
   * Replaces the live list with the newest snapshot; does nothing when none was saved.
   */
  public void restoreOldBodyData() {
    if (savedBodyStack != null && !savedBodyStack.isEmpty()) {
      attachments.clear();
      attachments.addAll(savedBodyStack.pop());
    }
  }

  public void saveOldBodyData() {
    if (savedBodyStack == null) {
      savedBodyStack = new Stack<>();
    }
    // Save a snapshot, since the live list is cleared on restore
    savedBodyStack.push(attachments == null ? null : new ArrayList<>(attachments));
    EmailLog.e(LOGTAG, "saveOldBodyData size:" + savedBodyStack.size());
  }

  /**
   * Collects, in span order, each attachment whose timestamp equals a selected span's; several
   * attachments sharing a timestamp all match, and a span listed twice adds its attachment twice.
   */
  public void saveSelectionImages(EmailImageSpan[] emailSpans) {
    selectionAttachments = new ArrayList<>();
    for (int i = 0; i < emailSpans.length; i++) {
      for (int j = 0; j < attachments.size(); j++) {
        if (emailSpans[i].getTimestamp() == attachments.get(j).timestamp) {
          selectionAttachments.add(attachments.get(j));
        }
      }
    }
    EmailLog.e(LOGTAG, "saveSelectionImages size:" + selectionAttachments.size() + " emailImageSpans:" + emailSpans.length);
  }
}
