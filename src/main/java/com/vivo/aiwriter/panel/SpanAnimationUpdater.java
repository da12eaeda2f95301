/*
 * Runs on each frame of a command tag's animation. It sets the tag's alpha from the animated value
 * and its scale to a fifth of that value. It then keeps the span over characters 0..1 of the input
 * box, either in place of the first existing command span or on a zero-width space inserted at the
 * start.
 */
package com.vivo.aiwriter.panel;

import android.animation.ValueAnimator;
import android.text.Spanned;

import com.vivo.aiwriter.ui.AICreationInputBox;

public class SpanAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BasePanel.CommandTagTarget panel;
    public final AICreationInputBox.CommandSpan span;

    public SpanAnimationUpdater(BasePanel.CommandTagTarget panel, AICreationInputBox.CommandSpan span) {
        this.panel = panel;
        this.span = span;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        span.tagView.setViewAlpha(alpha);
        // At alpha 0.5 the scale is 0.1, and at 1.0 it reaches 0.2, the resting scale that
        // TagAnimatorListener sets when the animation ends.
        span.tagView.setViewScale(0.2f * alpha);
        AICreationInputBox.CommandSpan[] spans = panel.owner.mUserInputBox.getEditableText().
                getSpans(0, panel.owner.mUserInputBox.length(), AICreationInputBox.CommandSpan.class);
        // Only the first command span found is removed, and the animated span takes its place over
        // the first character.
        if (spans.length > 0) {
            panel.owner.mUserInputBox.getEditableText().removeSpan(spans[0]);
            panel.owner.mUserInputBox.getEditableText().setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The zero-width anchor is inserted only when the text holds none. Otherwise the span
            // is re-set over index 0..1 of the existing text.
            if (panel.owner.mUserInputBox.getText().length() == 0 || !panel.owner.mUserInputBox.getText().toString().contains("\u200B")) {
                panel.owner.mUserInputBox.getEditableText().insert(0, "\u200B");
                panel.owner.mUserInputBox.getEditableText().setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                panel.owner.mUserInputBox.getEditableText().removeSpan(span);
                panel.owner.mUserInputBox.getEditableText().setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
