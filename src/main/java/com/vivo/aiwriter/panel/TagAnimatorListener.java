/*
 * Frames a command tag's animation. On start it marks the tag as animating and either readies the
 * existing tag for the fade-in or anchors the span at index 0 over a new zero-width space, then
 * shows the command's tip as the hint. On end it clears the flag, fixes alpha 1 and scale 0.2, and
 * copies the label and icon into the fake tag views.
 */
package com.vivo.aiwriter.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.text.Spanned;

import com.vivo.aiwriter.ui.AICommandTagView;
import com.vivo.aiwriter.ui.AICreationInputBox;

public class TagAnimatorListener extends AnimatorListenerAdapter {
    public final AICreationInputBox.CommandSpan span;
    public final AICreationInputBox.CommandSpan[] spans;
    public final BasePanel.CommandTagTarget panel;

    public TagAnimatorListener(BasePanel.CommandTagTarget panel, AICreationInputBox.CommandSpan span, AICreationInputBox.CommandSpan[] spans) {
        this.panel = panel;
        this.span = span;
        this.spans = spans;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        span.tagView.setIsAnimating(true);
        // The spans array is fixed at construction. A non-empty array means a tag is already
        // present, so it restarts from alpha 0 and scale 0, and its text and icon are set again
        // from their current values.
        if (spans.length > 0) {
            span.tagView.setViewAlpha(0.0f);
            span.tagView.setViewScale(0.0f);
            AICommandTagView tagView = span.tagView;
            String content = String.valueOf(tagView.tagContent.getText());
            Drawable icon = span.tagView.tagIcon.getDrawable();
            tagView.tagContent.setText(content);
            tagView.tagIcon.setImageDrawable(icon);
        } else {
            panel.owner.mUserInputBox.getEditableText().insert(0, "\u200B");
            panel.owner.mUserInputBox.getEditableText().setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        panel.owner.mUserInputBox.setHint(panel.config.getTip());
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        span.tagView.setIsAnimating(false);
        span.tagView.setViewAlpha(1.0f);
        span.tagView.setViewScale(0.2f);
        AICommandTagView tagView = span.tagView;
        String content = String.valueOf(tagView.tagContent.getText());
        Drawable icon = span.tagView.tagIcon.getDrawable();
        tagView.fakeTagContent.setText(content);
        tagView.fakeTagIcon.setImageDrawable(icon);
    }
}
