/*
 * Draws a circular contact avatar that shows a decoded photo when one is available and otherwise
 * defers to a subclass placeholder. setContact builds a ContactRequest, and setRequest first
 * checks the BitmapCache. On a miss it enqueues the request with a ContactResolver, whose batch
 * later calls onBitmapLoaded with a bitmap and a color index. The drawable holds one reference on
 * its current ReusableBitmap and releases it whenever the request or bitmap changes. The cache and
 * resolver must be set before setContact for lookups or loads to happen; without them only the
 * placeholder is drawn.
 */
package com.android.mail.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.android.bitmap.BitmapCache;
import com.android.bitmap.RequestKey;
import com.android.bitmap.ReusableBitmap;
import com.vivo.email.R;

/**
 * A drawable that will contain a ReusableBitmap and draw it with avatar styling.
 */
public abstract class AbstractAvatarDrawable extends Drawable implements
        ContactResolver.ContactDrawableInterface {
    /**
     * Avatar color modes, keyed by color index.
     */
    public enum AvatarsMode {
        /**
         * INVALID (-1) marks that no color index is known yet, which leads the letter tile to pick
         * its color from the email instead.
         */
        INVALID(-1),
        AVATAR_BLUE(0),
        AVATAR_PURPLE(1),
        AVATAR_RED(2),
        AVATAR_GREEN(3),
        AVATAR_YELLOW(4);

        private final int colorIndex;

        private AvatarsMode(int colorIndex) {
            this.colorIndex = colorIndex;
        }

        /**
         * Searches the constants in order; any value without a match, such as 7, maps to INVALID.
         */
        public static AvatarsMode fromValue(int value) {
            for (AvatarsMode dataMode : AvatarsMode.values()) {
                if (dataMode.colorIndex == value) {
                    return dataMode;
                }
            }
            return INVALID;
        }

        public int getValue() {
            return colorIndex;
        }
    }

    protected final Paint imagePaint;
    protected ContactRequest request;
    protected ReusableBitmap bitmap;
    protected final Resources resources;

    protected final Matrix matrix;

    private BitmapCache bitmapCache;
    private ContactResolver contactResolver;
    protected final float borderWidth;
    protected final Paint borderPaint;
    /**
     * Starts as INVALID and is replaced by the cache's color index in setRequest or by the
     * loader's index in onBitmapLoaded.
     */
    protected AvatarsMode avatarsMode = AvatarsMode.INVALID;

    public AbstractAvatarDrawable(Resources resources) {
        this.resources = resources;

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        imagePaint.setFilterBitmap(true);
        imagePaint.setDither(true);

        borderWidth = resources.getDimensionPixelSize(R.dimen.avatar_border_width);
        borderPaint = new Paint();
        borderPaint.setColor(0x00000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);
        matrix = new Matrix();
    }

    protected abstract void drawPlaceholder(Canvas canvas);

    /** Draw the border and the filled circle of the avatar photo itself. */
    protected static void drawAvatarCircle(Canvas canvas, Rect bounds, Paint border) {
        // The radius is half the width minus the paint's stroke width, so width 48 and stroke 2
        // give 22; the photo paint's stroke width is never set here, so its circle fills the
        // bounds.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(),
                (bounds.width() / 2) - border.getStrokeWidth(), border);
        drawFilledCircle(canvas, bounds, border);
    }

    /** Draw a filled circle without a border. */
    protected static void drawFilledCircle(Canvas canvas, Rect bounds, Paint border) {
        // Copies the given paint so that switching to a filled style does not alter the caller's
        // paint.
        final Paint paint = new Paint(border);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(),
                (bounds.width() / 2) - border.getStrokeWidth(), paint);
    }

    private void setBitmap(ReusableBitmap update) {
        // releaseReference() is called on the previous bitmap only when it is replaced by a different one, never
        // on the incoming one.
        if (bitmap != null && bitmap != update) {
            bitmap.releaseReference();
        }
        bitmap = update;
        invalidateSelf();
    }

    private void setRequest(ContactRequest update) {
        if (request != null && request.equals(update)) {
            // Don't do any work. The request is the same.
            return;
        }

        // Releases the old photo before switching, so a changed request never shows the previous
        // contact's image.
        if (bitmap != null) {
            bitmap.releaseReference();
            bitmap = null;
        }

        // Removes the old request from the resolver's pending set so a later batch does not answer
        // for a contact no longer shown; a result that arrives anyway is dropped in
        // onBitmapLoaded.
        if (contactResolver != null) {
            contactResolver.cancel(request, this);
        }

        request = update;
        if (request == null) {
            invalidateSelf();
            return;
        }

        ReusableBitmap candidate = null;
        if (bitmapCache != null) {
            candidate = bitmapCache.get(update, true);
            // The color index is read from the cache even when no bitmap is cached, so a letter
            // tile can use a color the loader stored earlier.
            avatarsMode=AvatarsMode.fromValue(bitmapCache.getColorIndex(request.getEmail()));
        }
        // A cache miss queues a resolver load and leaves bitmap null, so the placeholder draws
        // until onBitmapLoaded arrives.
        if (candidate == null) {
            requestLoad();
        } else {
            setBitmap(candidate);
        }
    }

    @Override
    public void onBitmapLoaded(RequestKey request, ReusableBitmap result,int colorIndex) {
        ContactRequest avatarRequest = (ContactRequest) request;
        // Removes the matching holder from the resolver's pending set, so the resolver's next run
        // after this batch does not queue it again.
        contactResolver.cancel(avatarRequest, this);
        // A result for an older request is never shown; it goes to releaseReference() instead, and avatarsMode is
        // left unchanged.
        if (avatarRequest.equals(this.request)) {
            setBitmap(result);
            avatarsMode = AvatarsMode.fromValue(colorIndex);
        } else {
            if(result != null){
                result.releaseReference();
            }
        }
    }

    public void setContact(String scene, String sender, boolean forceSync) {
        // A new request is built on each call, but setRequest compares it with equals, so repeated
        // calls with an equal request do nothing.
        setRequest(new ContactRequest(scene, sender, forceSync));
    }

    public void requestLoad() {
        // Does nothing without a current request or a resolver, so the resolver must be set before
        // a load can start.
        if (request != null && contactResolver != null) {
            contactResolver.enqueue(request, this);
        }
    }

    public void setBitmapCache(BitmapCache cache) {
        bitmapCache = cache;
    }

    public void setContactResolver(ContactResolver resolver) {
        contactResolver = resolver;
    }

    /*
     * Drawable operations
     */

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter apply only to the photo paint; the border paint and any
        // placeholder paint are unaffected.
        imagePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        imagePaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * Draw the avatar bitmap itself into the given bounds.
     *
     * @param bitmap given bitmap to render
     * @param bWidth width of the given bitmap
     * @param bHeight height of the given bitmap
     */
    protected void drawBitmap(final Bitmap bitmap, int bWidth, int bHeight, final Canvas canvas) {
        final Rect bounds = new Rect(getBounds());
        bounds.right = bounds.bottom;

        final Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix.reset();
        // Takes the larger scale ratio so the bitmap covers the bounds and the circle clips the
        // overflow: bounds of 48x48 with a 96x64 bitmap give max(0.5, 0.75) = 0.75, which is a
        // 72x48 image.
        final float scale = Math.max((float) bounds.width() / bWidth,
                (float) bounds.height() / bHeight);

        matrix.postScale(scale, scale);
        matrix.postTranslate(bounds.left, bounds.top);
        shader.setLocalMatrix(matrix);

        imagePaint.setShader(shader);
        drawAvatarCircle(canvas, bounds, imagePaint);
        // Halving the border width keeps the whole stroke inside the bounds, because a stroke is
        // centered on the circle's edge.
        final float padding = borderWidth / 2;
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), (bounds.width() / 2.0F) - padding,
                borderPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // An invisible or zero-size drawable draws nothing, not even the placeholder.
        if (!isVisible() || bounds.isEmpty()) {
            return;
        }

        // A ReusableBitmap whose bmp is null is treated like no bitmap, and the placeholder is
        // drawn.
        if (bitmap != null) {
            final Bitmap queriedBitmap = bitmap.bmp;
            if (queriedBitmap != null) {
                drawBitmap(queriedBitmap, bitmap.getLogicalWidth(), bitmap.getLogicalHeight(), canvas);
                return;
            }
        }

        drawPlaceholder(canvas);
    }
}
