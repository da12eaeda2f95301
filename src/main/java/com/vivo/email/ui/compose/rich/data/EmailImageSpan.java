/*
 * Inline image span that draws its Drawable below the line top and carries editor metadata: uri,
 * timestamp, alt text and source text. Each draw records where the image landed, and
 * handleTouchEvent tests touch points against that spot, so hit tests only give results after at
 * least one draw. scaleTo uses the size from setSize to fit the drawable to a width while keeping
 * its aspect ratio.
 */
package com.vivo.email.ui.compose.rich.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.view.MotionEvent;

import com.android.email.EmailApplication;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.ui.compose.rich.view.RichEditor;

import java.lang.ref.WeakReference;

public class EmailImageSpan extends ImageSpan implements BaseStyle {
    private Uri uri;
    private long timestamp;
    private String altText;
    private int width;
    private int height;
    private int x;
    private int y;
    private Drawable drawable;
    /**
     * Weak cache of the drawable, refilled from getDrawable whenever it is empty or its target has
     * been collected.
     */
    private WeakReference<Drawable> cachedDrawableRef;
    private String source;
    private String sourceText;

    public EmailImageSpan(Drawable b, String source) {
        super(b, source);
        this.drawable = b;
        this.source = source;
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = this.cachedDrawableRef;
        Drawable d = null;
        if (wr != null) {
            d = wr.get();
        }

        if (d == null) {
            d = this.getDrawable();
            cachedDrawableRef = new WeakReference<Drawable>(d);
        }
        return d;
    }

    @Override
    public Duplicable duplicate() {
        return new EmailImageSpan(drawable, source);
    }


    /**
     * Move and cancel events never count as hits. Other actions compare the point with the last
     * drawn position, shifted by the editor's padding and view position, and return true only when
     * it falls strictly inside.
     */
    public boolean handleTouchEvent(int action, int x, int y, RichEditor richEditor) {
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
            return false;
        }
        Drawable root = getCachedDrawable();
        Rect bounds = root.getBounds();
        int offsetX = (int) (richEditor.getPaddingStart() + richEditor.getX());
        int offsetY = (int) (richEditor.getY() + richEditor.getPaddingTop());

        // Example: span x 0, bounds.left 4, width 200, offsetX 16 gives minX 20 and maxX 220. The
        // comparisons are strict, so x 20 misses and x 21 hits.
        int minX = this.x + bounds.left + offsetX;
        int maxX = minX + bounds.width();
        int minY = this.y + offsetY;
        int maxY = minY + bounds.height();

        if (RichEditor.DEBUG) {
            EmailLog.e("RichEditor_EmailImageSpan", "dispatchTouchEvent action:" + action
                    + " x:y= (" + x + ":" + y + ")");
            EmailLog.e("RichEditor_EmailImageSpan", "dispatchTouchEvent bounds:{ left:" + bounds.left
                    + " right:" + bounds.right + " top:" + bounds.top + " bottom:" + bounds.bottom + " }");
            EmailLog.e("RichEditor_EmailImageSpan", "dispatchTouchEvent span coordinate [ x:" + this.x
                    + " y " + this.y + " ]");
            EmailLog.e("RichEditor_EmailImageSpan", "dispatchTouchEvent view offset [ offsetX:" + offsetX
                    + " offsetY " + offsetY + " ]");
            EmailLog.e("RichEditor_EmailImageSpan", "span minX:" + minX + " maxX:" + maxX + " minY:" + minY
                    + " maxY:" + maxY);
        }

        if (x > minX && x < maxX && y > minY && y < maxY) {
            EmailLog.e("RichEditor_EmailImageSpan", "event in span ");
            return true;
        } else {
            return false;
        }
    }

    public String getSourceText() {
        return sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
        canvas.save();
        int transY;
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Integer division of the font bottom: bottom 9 and top 100 place the image at y 104,
        // ignoring the baseline argument.
        transY = fontMetricsInt.bottom / 2 + top;
        canvas.translate(x, transY);
        // Saved for handleTouchEvent, which has no other way to learn where the image was drawn.
        this.x = (int) x;
        this.y = transY;
        drawable.draw(canvas);
        canvas.restore();
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Needs width and height from setSize first. Example: size 400 x 300 and widthPic 200 give
     * wzoom 0.5, widthImage 200, hzoom 200 / 1.333 = 150, so the bounds are CURSOR_WIDTH, 0, 200 +
     * CURSOR_WIDTH, 150.
     */
    public void scaleTo(int widthPic) {
        float wzoom = widthPic * 1.0f / this.width * 1.0f;
        Drawable drawable = getCachedDrawable();
        int CURSOR_WIDTH = EmailApplication.getINSTANCE().getResources().getDimensionPixelOffset(R.dimen.rich_editor_cursor_width);
        if (drawable != null) {
            if (widthPic != width) {
                int widthImage = ((int) (width * wzoom));
                float hzoom = widthImage * 1.0f / (width * 1.0f / height * 1.0f);
                int heightImage = Math.round(hzoom);
                // The bounds start at CURSOR_WIDTH rather than 0, which leaves room for the editor
                // cursor to the left of the image.
                drawable.setBounds(CURSOR_WIDTH, 0, widthImage + CURSOR_WIDTH, heightImage);
            } else {
                drawable.setBounds(CURSOR_WIDTH, 0, width + CURSOR_WIDTH, height);
            }
        }
    }
}
