/*
 * An inline image span that records where it was last drawn, so touches can be tested against the
 * image. draw places the drawable and stores drawX and drawY. hitTest adds the editor's position
 * and padding to these and to the drawable's bounds. scaleTo sets those bounds from the original
 * size saved through setOriginalSize. The drawable is held weakly and reloaded through getDrawable
 * when cleared.
 */
package com.android.mail.compose.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.view.MotionEvent;

import com.android.email.EmailApplication;
import com.android.mail.compose.view.RichEditor;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;

import java.lang.ref.WeakReference;

public class EmailImageSpan extends ImageSpan {
    private String contentId;
    private Uri imageUri;
    private int originalWidth;
    private int originalHeight;
    /**
     * Stored through setTimestamp only; no getter reads it.
     */
    private long timestamp;
    // position of drawing
    private int drawX;
    private int drawY;
    /**
     * Weak cache of the drawable; resolveDrawable fills it again from getDrawable when it is empty
     * or has been cleared.
     */
    private WeakReference<Drawable> drawableRef;

    public EmailImageSpan(Drawable b, String source) {
        super(b, source);
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContentId() {
        return contentId;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setOriginalSize(int width, int height) {
        originalWidth = width;
        originalHeight = height;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = resolveDrawable();

        canvas.save();
        // Shifts the image down by half the font's bottom metric; with top 200 and a bottom metric
        // of 12, transY is 206.
        int transY = top + paint.getFontMetricsInt().bottom / 2;
        canvas.translate(x, transY);
        drawX = (int)x;
        drawY = transY;
        b.draw(canvas);
        canvas.restore();
    }

    private Drawable resolveDrawable() {
        Drawable d = drawableRef != null ? drawableRef.get() : null;
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<Drawable>(d);
        }
        return d;
    }

    /**
     * Test whether a touch point hits the current image
     * @param action current event action
     * @param x touch x coordinate
     * @param y touch y coordinate
     * @param view the current richEditor used to calculate the offset
     * @return If the point lies inside this ImageSpan
     */
    public boolean hitTest(int action, int x, int y, RichEditor view) {
        // If TouchMove or Cancel
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
            // Only down and up style events are tested; moves and cancels never count as hitting
            // the image.
            return false;
        }

        Drawable drawable = resolveDrawable();
        Rect bounds = drawable.getBounds();

        // Converts span coordinates into the coordinate space of the editor's parent by adding the
        // editor's position and its padding.
        int viewOffsetX = (int) (view.getPaddingStart() + view.getX());
        int viewOffsetY = (int) (view.getY() + view.getPaddingTop());

        // bounds.left already includes the cursor-width offset set by scaleTo; with drawX 10, left
        // 4 and offset 16, minX is 30 and a 300-pixel-wide image gives maxX 330.
        int minX = drawX + bounds.left + viewOffsetX;
        int maxX = minX + bounds.width();
        // bounds.top is not added here because scaleTo always sets it to 0.
        int minY = drawY + viewOffsetY;
        int maxY = minY + bounds.height();

        if (RichEditor.DEBUG) {
            EmailLog.debug("RichEditor_EmailImageSpan", "dispatchTouchEvent action:" + action + " x:y= (" + x + ":" + y + ")");
            EmailLog.debug("RichEditor_EmailImageSpan", "dispatchTouchEvent bounds:{ left:"
                    + bounds.left + " right:" + bounds.right + " top:" + bounds.top
                    + " bottom:" + bounds.bottom + " }");
            EmailLog.debug("RichEditor_EmailImageSpan", "dispatchTouchEvent span coordinate [ x:"
                    + drawX + " y " + drawY + " ]");
            EmailLog.debug("RichEditor_EmailImageSpan", "dispatchTouchEvent view offset [ offsetX:"
                    + viewOffsetX + " offsetY " + viewOffsetY + " ]");
            EmailLog.debug("RichEditor_EmailImageSpan",
                    "span minX:" + minX + " maxX:" + maxX + " minY:" + minY + " maxY:" + maxY);
        }
        // Strict comparisons, so a touch exactly on an edge counts as outside.
        if (x > minX && x < maxX && y > minY && y < maxY) {
            EmailLog.debug("RichEditor_EmailImageSpan", "event in span ");
            return true;
        }
        return false;
    }

    /**
     * Resize the image based on the width
     * @param width the width to be set to the image
     */
    public void scaleTo(int width) {
        // Needs setOriginalSize with a nonzero width first; for example, original 1000 x 500 and
        // width 400 give scale 0.4.
        float scale = width * 1.0f/originalWidth * 1.0f;

        Drawable drawable = resolveDrawable();
        int cursorLeftWidth = EmailApplication.getINSTANCE().getResources().getDimensionPixelOffset(R.dimen.rich_editor_cursor_width);

        if(drawable != null) {
            if (width != originalWidth) {
                int w = (int) (originalWidth * scale);
                // Keeps the aspect ratio: w 400 divided by the ratio 1000 / 500 = 2 gives height
                // 200.
                float h = w * 1.0f / ((originalWidth * 1.0f / originalHeight) * 1.0f);
                // The image is shifted right by the cursor width, so it starts after the cursor
                // rather than under it.
                drawable.setBounds(cursorLeftWidth, 0, w + cursorLeftWidth, Math.round(h));
            } else {
                drawable.setBounds(cursorLeftWidth, 0, originalWidth + cursorLeftWidth, originalHeight);
            }
        }
    }
}
