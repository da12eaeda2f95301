/*
 * Turns typed recipient text into chips and folds them into a compact view. createChips runs when
 * an autocomplete pick replaces text, when focus leaves and from shrink, and lays a RecipientChip
 * span over each comma-ended address that lacks one. shrink and expand move chips between the text
 * and two parallel lists, hiddenChips and hiddenRanges, which share an index. A non-null moreSpan
 * marks the shrunk state. Focus and size changes go on to the RecipientEditManager when one is
 * set.
 */
package com.vivo.ex.chips;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The To, Cc and Bcc field: each complete address (comma separated) is shown as a chip that
 * ChipCreator draws. Shrunk, the chips after the first fold into a "+N" span over their text; the
 * text itself, which callers read, always keeps every address.
 */
public class RecipientEditTextView extends MultiAutoCompleteTextView {
    private RecipientEditManager manager;
    private ChipCreator chipCreator;
    /**
     * Non-null only while shrunk; expand removes it.
     */
    private MoreImageSpan moreSpan;
    private final List<RecipientChip> hiddenChips = new ArrayList<>();
    /**
     * Start and end offsets of the chip at the same index in hiddenChips, read before that span
     * was removed.
     */
    private final List<int[]> hiddenRanges = new ArrayList<>();
    /**
     * The same tokenizer splits addresses both for autocompletion and for createChips.
     */
    private final Rfc822Tokenizer tokenizer = new Rfc822Tokenizer();

    public RecipientEditTextView(Context context) {
        this(context, null);
    }

    public RecipientEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(tokenizer);
    }

    public void setRecipientEditManager(RecipientEditManager manager) {
        this.manager = manager;
    }

    public Spannable getSpannable() {
        return getText();
    }

    private ChipCreator getChipCreator() {
        // Built on first use, so a field that never makes a chip never builds one.
        if (chipCreator == null) {
            chipCreator = new ChipCreator(getContext(), this);
        }
        return chipCreator;
    }

    /** Puts a chip on every complete address (one followed by a comma) that has none yet. */
    void createChips() {
        Editable text = getText();
        // Text after the last comma is the address still being typed, so it gets no chip, and with
        // no comma there is nothing to do. Until the view has a width no chips are made; a later
        // replaceText or loss of focus makes them.
        int end = text.toString().lastIndexOf(',');
        if (end < 0 || getWidth() <= 0) {
            return;
        }
        int start = 0;
        while (start < end) {
            int tokenEnd = tokenizer.findTokenEnd(text, start);
            String token = text.subSequence(start, tokenEnd).toString();
            Rfc822Token[] parsed = Rfc822Tokenizer.tokenize(token);
            // An address that already carries a chip is skipped, so repeated calls never chip it
            // twice.
            if (parsed.length > 0 && text.getSpans(start, tokenEnd, RecipientChip.class).length == 0) {
                RecipientEntry entry = RecipientEntry.fromNameAndAddress(parsed[0].getName(), parsed[0].getAddress());
                Bitmap bitmap = getChipCreator().createChipBitmap(entry, getPaint());
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                drawable.setBounds(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
                text.setSpan(new RecipientChip(drawable, entry, start), start, tokenEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = tokenEnd + 1;
            while (start < end && text.charAt(start) == ' ') {
                start++;
            }
        }
    }

    /** Shows every chip again. */
    public void expand() {
        Editable text = getText();
        if (moreSpan != null) {
            text.removeSpan(moreSpan);
            moreSpan = null;
        }
        for (int i = 0; i < hiddenChips.size(); i++) {
            int[] range = hiddenRanges.get(i);
            // A range that now runs past the text, which was cut short while shrunk, is dropped
            // rather than set.
            if (range[1] <= text.length()) {
                text.setSpan(hiddenChips.get(i), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        hiddenChips.clear();
        hiddenRanges.clear();
    }

    /** Keeps the first chip and folds the others into a "+N" span. */
    public void shrink() {
        // Restores any earlier fold first, so shrinking twice neither loses chips nor stacks "+N"
        // spans.
        expand();
        createChips();
        Editable text = getText();
        RecipientChip[] chips = text.getSpans(0, text.length(), RecipientChip.class);
        if (chips.length < 2) {
            return;
        }
        // getSpans gives no order by position, so the chips are sorted to keep the leftmost one.
        java.util.Arrays.sort(chips, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        for (int i = 1; i < chips.length; i++) {
            hiddenChips.add(chips[i]);
            hiddenRanges.add(new int[]{text.getSpanStart(chips[i]), text.getSpanEnd(chips[i])});
            text.removeSpan(chips[i]);
        }
        moreSpan = getChipCreator().createMoreSpan(chips.length - 1);
        // With three chips, "+2" covers the text from the second chip's start to the end.
        text.setSpan(moreSpan, hiddenRanges.get(0)[0], text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Lets go of the manager and the folded chips when the screen closes. */
    public void release() {
        manager = null;
        hiddenChips.clear();
        hiddenRanges.clear();
    }

    @Override
    protected void replaceText(CharSequence text) {
        super.replaceText(text);
        // Rfc822Tokenizer ends a picked suggestion with a comma, so the pick gets its chip here.
        createChips();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            // Leaving the field turns the finished addresses into chips.
            createChips();
        }
        if (manager != null) {
            manager.onFocusChanged(this, focused);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (manager != null) {
            manager.onSizeChanged(this, h, oldh);
        }
    }
}
