/*
 * An ImageSpan aligned to the text bottom that carries one RecipientEntry and draws it as a chip.
 * It copies the entry's values at construction, keeps a selected flag and an optional custom name,
 * and records where the chip was painted on each draw. getSize and draw read the drawable through
 * a weak cache. getSize also rewrites the line's font metrics so the line is exactly as tall as
 * the chip.
 */
package com.vivo.ex.chips;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * RecipientChip defines an ImageSpan that contains information relevant to a
 * particular recipient.
 */

public class RecipientChip extends ImageSpan {
    private RecipientEntry entry;

    private CharSequence customName;
    /**
     * Weak, so the cached drawable can be collected; getCachedDrawable then fetches it again.
     */
    private WeakReference<Drawable> drawableRef;
    private boolean selected = false;
    /**
     * Kept from the last getSize call whose chip was at least as tall as the text, and reused when
     * a later call's chip is shorter.
     */
    private int savedDescent = 0;
    private int savedPadding = 0;
    /**
     * Set by draw to the chip's x position, line top and bottom, and drawable width; zero until
     * the first draw.
     */
    float left;
    float top;
    float bottom;
    float drawableWidth;
    private final long dataId;
    private final CharSequence address;
    private final CharSequence name;
    private final long contactId;

    /**
     * The entry must have a non-null destination, since it is trimmed here; the contact id is
     * always -2 because getSentinelId returns that constant.
     */
    RecipientChip(Drawable drawable, RecipientEntry entry, int position) {
        super(drawable, ALIGN_BOTTOM);
        this.name = entry.getDisplayName();
        this.address = entry.getDestination().trim();
        contactId = entry.getSentinelId();
        this.dataId = entry.getDataId();
        this.entry = entry;
    }

    private Drawable getCachedDrawable() {
        Drawable d = null;
        if (drawableRef != null) {
            d = drawableRef.get();
        }

        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    public long getContactId() {
        return contactId;
    }

    public RecipientEntry getEntry() {
        return entry;
    }

    /**
     * Falls back to the destination, not the display name, when no non-empty custom name is set.
     */
    public CharSequence getDisplayName() {
        if (!TextUtils.isEmpty(customName)) {
            return customName;
        }
        return entry.getDestination();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        this.left = x;
        this.top = top;
        this.bottom = bottom;
        this.drawableWidth = getCachedDrawable().getIntrinsicWidth();
    }

    public CharSequence getAddress() {
        return address;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Null or empty names are stored as given, which makes getDisplayName fall back to the
     * destination.
     */
    public void setCustomName(String ename) {
        if (!TextUtils.isEmpty(ename)) {
            ename = ename.trim();
        }
        customName = ename;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect bounds = d.getBounds();

        if (fm != null) {
            int pt = bounds.bottom;
            // pb is the chip's height beyond the text height. For example, bottom 60 with ascent
            // -40 and descent 10 gives pb 10, descent 5 + 10 = 15 and ascent -45, so the line
            // spans exactly 60.
            int pb = pt - (fm.descent - fm.ascent);
            if (pb >= 0) {
                // Chip full height or more than fm - can do direct assignment
                savedDescent = fm.descent;
                savedPadding = pb;
            }
            int descent = savedPadding / 2 + savedDescent;
            fm.top = fm.ascent = -pt + descent;
            fm.bottom = fm.descent = descent;
        }

        return bounds.right;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
