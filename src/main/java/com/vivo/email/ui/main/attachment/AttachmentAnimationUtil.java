/*
 * Animates an attachment row from its old icon and progress bar to a newly loaded thumbnail, and
 * sets the flag that asks for that animation. updateMimeType sets the attachment's
 * showThumbnailAnimation flag when an attachment with the same id moves from state 2 or 4 to state
 * 3 with an image content type. animateThumbnailSwap plays the swap and clears that flag when the
 * animation ends. The listener interface passes a bitmap together with its attachment.
 */
package com.vivo.email.ui.main.attachment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.mail.providers.Attachment;
import com.vivo.email.utils.MimeTypes;

/**
 * Static helpers for attachment item animations.
 */
public class AttachmentAnimationUtil {
    /**
     * A cubic curve with control points (0.25, 0.1) and (0.25, 1). It is applied only to the two
     * scale animators; the fades keep the default interpolator.
     */
    public static final PathInterpolator defaultInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1F);

    /**
     * Null views are ignored, so optional views can be passed straight through.
     */
    public static void setVisibilitySafe(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public static void animateThumbnailSwap(
            final Bitmap thumbnail, final Attachment attachment,
            final ImageView oldThumbnailIcon, final ImageView newThumbnailIcon,
            final ProgressBar progressBar,
            final View newThumbnailBorderContent,
            final View newThumbnailBackgroundView,
            final View... viewsToBeMadeVisibleOnFinish) {

        // All five animators last 200 ms and start together below. The old icon and progress bar
        // fade out while the new icon scales from zero to full size and its border fades in.
        ObjectAnimator animatorHideOldThumbnailAlpha =
                ObjectAnimator.ofFloat(oldThumbnailIcon, "alpha", 1F, 0F);
        animatorHideOldThumbnailAlpha.setDuration(200);

        ObjectAnimator animatorOldThumbnailGone =
                ObjectAnimator.ofFloat(progressBar, "alpha", 1F, 0F);
        animatorOldThumbnailGone.setDuration(200);

        ObjectAnimator animatorShowNewThumbnailBorderAlpha =
                ObjectAnimator.ofFloat(newThumbnailBorderContent, "alpha", 0F, 1F);
        animatorShowNewThumbnailBorderAlpha.setDuration(200);

        ObjectAnimator animatorShowNewThumbnailScaleX =
                ObjectAnimator.ofFloat(newThumbnailIcon, "scaleX", 0F, 1F);
        animatorShowNewThumbnailScaleX.setInterpolator(defaultInterpolator);
        animatorShowNewThumbnailScaleX.setDuration(200);

        ObjectAnimator animatorShowNewThumbnailScaleY =
                ObjectAnimator.ofFloat(newThumbnailIcon, "scaleY", 0F, 1F);
        animatorShowNewThumbnailScaleY.setInterpolator(defaultInterpolator);
        animatorShowNewThumbnailScaleY.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        // with() ties every animator to the first one, so they all start at once and nothing is
        // sequenced.
        animatorSet.play(animatorHideOldThumbnailAlpha)
                .with(animatorOldThumbnailGone)
                .with(animatorShowNewThumbnailScaleX)
                .with(animatorShowNewThumbnailScaleY)
                .with(animatorShowNewThumbnailBorderAlpha);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The new bitmap is shown only when the set starts. The border alpha is forced to
                // 0 before the border becomes visible, so it does not appear fully opaque ahead of
                // its fade-in.
                newThumbnailIcon.setImageBitmap(thumbnail);
                setVisibilitySafe(newThumbnailIcon, View.VISIBLE);

                newThumbnailBorderContent.setAlpha(0F);
                setVisibilitySafe(newThumbnailBorderContent, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hidden views get alpha 1 back so they are opaque when shown again. The progress
                // bar leaves the layout as GONE, while the old icon keeps its space as INVISIBLE.
                setVisibilitySafe(oldThumbnailIcon, View.INVISIBLE);
                oldThumbnailIcon.setAlpha(1F);

                setVisibilitySafe(progressBar, View.GONE);
                progressBar.setAlpha(1F);

                // Clearing the flag that updateMimeType sets means another swap needs a new
                // qualifying state change.
                attachment.showThumbnailAnimation = false;

                setVisibilitySafe(newThumbnailBackgroundView, View.INVISIBLE);

                // With no extra views the varargs array is empty and the loop does nothing.
                for (View view : viewsToBeMadeVisibleOnFinish) {
                    setVisibilitySafe(view, View.VISIBLE);
                }
            }

            // Cancel has no cleanup of its own. Animator.cancel still calls onAnimationEnd
            // afterwards, so the end cleanup also runs for a canceled set.
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    public static void updateMimeType(Attachment oldAttachment, Attachment newAttachment) {
        // Only acts when both attachments exist and share an id.
        if (oldAttachment == null || newAttachment == null || oldAttachment.id != newAttachment.id) {
            return;
        }
        boolean oldAttachmentDownloading = oldAttachment.state == 2 ||
                oldAttachment.state == 4;
        boolean newAttachmentDownloaded = newAttachment.state == 3;
        // For old state 2 or 4 and new state 3, the flag is set true or false by whether the
        // normalized content type is an image. Any other combination leaves newAttachment's flag
        // as it was.
        if (oldAttachmentDownloading && newAttachmentDownloaded) {
            final String mimeType = MimeTypes.normalizeMimeType(newAttachment.getContentType());
            newAttachment.showThumbnailAnimation = MimeTypes.isImageMimeType(mimeType);
        }
    }


    /**
     * Callback that receives a bitmap together with the attachment it belongs to.
     */
    public interface AttachmentIconAnimationListener {
        void onIconAnimationReady(Bitmap bitmap, Attachment attachment);
    }
}
