/*
 * Backs a compact card that stands in for a run of collapsed messages in a conversation page. It
 * shows how many messages the run holds and fires a listener when tapped. The child views are
 * looked up in onFinishInflate. bind must come before setCount, because setCount reads the bound
 * item's draft flag for the text colour. A tap swaps the count for a spinner and announces the
 * count to accessibility. It then posts the callback to the view's handler, so the listener runs
 * after the current click has been handled.
 */
package com.vivo.email.ui.conversation_page;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.email.R;
import com.vivo.email.app.ViewEx;

import java.text.NumberFormat;

/**
 * 超级折叠缩略卡片
 */
public class SuperCollapsedBlock extends FrameLayout  implements
        View.OnClickListener {

    /**
     * Shown while idle, hidden while the tapped block is loading; onClick and bind toggle it
     * against progressView.
     */
    private TextView countText;     // the message count
    private View progressView;     // the progress spinner
    /**
     * Last value passed to setCount; reused by onClick for the accessibility announcement's plural
     * form.
     */
    private int count;
    /**
     * Item this card currently represents; handed back to the listener on tap and read by setCount
     * for its draft flag.
     */
    private ConversationViewAdapter.SuperCollapsedBlockItem collapsedItem;
    private OnClickListener clickListener;

    public SuperCollapsedBlock(final Context c, final AttributeSet attrs) {
        super(c, attrs);
        setActivated(false);
        setOnClickListener(this);
    }

    /**
     * Resets the card to its idle look, so a recycled card that was left showing the spinner shows
     * the count again. Both bounds are inclusive, so start 2 and end 5 give a count of 4.
     */
    public void bind(final ConversationViewAdapter.SuperCollapsedBlockItem item) {
        collapsedItem = item;
        countText.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        setCount(item.getEnd() - item.getStart() + 1);
    }

    public void setOnBlockClickListener(final OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(final View v) {
        // Hides the count and shows the spinner at once, before the posted callback runs.
        countText.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);

        final Resources res = getResources();
        final String textMessage = res.getQuantityString(
                R.plurals.super_collapsed_block_accessibility_announcement, count, count);
        ViewEx.sendAccessibilityAnnouncement(this, textMessage);

        // getHandler returns null while the view is detached; then no callback is posted, though
        // the spinner stays visible.
        final Handler handler = getHandler();
        if (clickListener != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    clickListener.onBlockClicked(collapsedItem);
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both children must exist in the inflated layout; bind and setCount use them without null
        // checks.
        countText = (TextView) findViewById(R.id.super_collapsed_text);

        progressView = findViewById(R.id.super_collapsed_progress);
    }

    public void setCount(final int c) {
        count = c;

        // Formats with the default locale's grouping, so in an English locale 1234 is shown as
        // "1,234".
        final String countString = NumberFormat.getIntegerInstance().format(count);
        countText.setText(countString);
        final Resources res = getResources();
        // Draft-bearing runs show their count in the draft red colour; others use the light
        // conversation text colour.
        int color = res.getColor(collapsedItem.hasDraft() ?
                R.color.text_color_draft_red : R.color.conversation_view_text_color_light);
        countText.setTextColor(color);

        // The content description uses the plural resource, so screen readers hear a full phrase
        // rather than the bare number.
        final String text = res.getQuantityString(
                R.plurals.show_messages_read, count, count);
        setContentDescription(text);
    }

    public interface OnClickListener {
        void onBlockClicked(ConversationViewAdapter.SuperCollapsedBlockItem item);
    }
}
