/*
 * Draws a contact avatar as the decoded photo or, when there is no photo, as a colored circle
 * holding the first letter of the contact's name, falling back to a default avatar image when the
 * name is empty. The color comes from the color index the resolver supplied or, when that is
 * INVALID, from a hash bucket of the email. Letter color, size and weight can be overridden
 * through setters before drawing. bindToView puts this drawable on an ImageView only when it has a
 * photo or a letter to show.
 */
package com.android.mail.bitmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;

import com.android.email.EmailApplication;
import com.android.email.ResourceHelper;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.EmailOsProperties;
import com.vivo.email.R;
import com.vivo.email.lang.Name;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.libs.DispositionKt;
import com.vivo.email.os.Android;
import com.vivo.email.secure.Digests;
import com.vivo.email.util.ViewProperties;

import java.lang.reflect.Method;

/**
 * A drawable that can render a contact bitmap or a letter tile.
 */
public class ContactDrawable extends AbstractAvatarDrawable {

    /**
     * Shared by all instances and rebuilt by each constructor call.
     */
    private static Bitmap defaultBitmap;
    private int defaultTextSize;
    private int mTextSize = 0;
    /**
     * The text paint and letter buffer are static and shared; drawLetter sets their color, size
     * and typeface on each draw, so settings from an earlier instance do not carry over.
     */
    private static final Paint textPaint = new Paint();
    private static final char[] letterBuffer = new char[1];
    private TextView textView;

    /**
     * A value of -1 means no letter color override and 0 means the default weight; mTextSize of 0
     * likewise means defaultTextSize.
     */
    private int textColor = -1;
    private int textWeight = 0;

    @SuppressLint("UseCompatLoadingForDrawables")
    public ContactDrawable(Resources resources) {
        super(resources);
        // defaultTextSize is a per-instance field that starts at 0, so this block runs for every
        // new instance.
        if (defaultTextSize == 0) {
            defaultTextSize = resources.getDimensionPixelSize(R.dimen.common_14dp);
            // Renders the default avatar drawable at its intrinsic size into a bitmap, so it can
            // go through drawBitmap's circular shader like a photo.
            final Drawable d = resources.getDrawable(R.drawable.avatar_default_new, null);
            defaultBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888);

            final Canvas c = new Canvas(defaultBitmap);
            d.setBounds(0, 0, c.getWidth(), c.getHeight());
            d.draw(c);

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
            textPaint.setFilterBitmap(true);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(0);
            textView=new TextView(EmailApplication.getINSTANCE());
            textView.setTextSize(defaultTextSize);
        }
    }

    private void drawLetter(Canvas canvas) {
        if (request == null) {
            return;
        }

        final Rect bounds = new Rect(getBounds());
        // Shrinks the width to the height, so the circle and letter sit in the left-hand square;
        // for example, 60x40 bounds lose 20 from the right.
        final int dif = bounds.width() - bounds.height();
        bounds.right -= dif;

        String tile=Name.of(request.getName()).getTrimmed();
        // A name that is empty after trimming shows the default avatar instead of a letter.
        if (StringCompat.isNullOrEmpty(tile)) {
            drawBitmap(defaultBitmap, defaultBitmap.getWidth(), defaultBitmap.getHeight(), canvas);
        } else {
            ViewProperties.setCanvasNightMode(Color.TRANSPARENT, canvas);
            int textColor = -1;
            int colorValue = avatarsMode.getValue();
            // INVALID arrives when no color index was cached or the loader returned -1; the
            // email's hash bucket then picks the color.
            if (colorValue == AbstractAvatarDrawable.AvatarsMode.INVALID.getValue()) {
                colorValue = Digests.bucketIndex(request.getEmail().getBytes());
            }
            // get appropriate color based on avatarsMode or a hash of the email
            if (EmailOsProperties.isNightModeUsed()) {
                // In night mode the circle uses the letter color at alpha 45 of 255 instead of the
                // day background color.
                textColor = ColorUtils.setAlphaComponent(
                        ResourceHelper.getInstance(EmailApplication.INSTANCE).getAvatarHeaderTvColor(colorValue), 45);
                textPaint.setColor(textColor); // draw circle background
            } else {
                textPaint.setColor(ResourceHelper.getInstance(EmailApplication.INSTANCE).getAvatarBgShapeColor(colorValue));
            }
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2.0F, textPaint);
            ViewProperties.setCanvasNightMode(Color.TRANSPARENT, canvas);
            // The override applies to the letter only; the circle color still comes from
            // colorValue.
            textColor = this.textColor != -1 ? this.textColor
                    : ResourceHelper.getInstance(EmailApplication.INSTANCE).getAvatarHeaderTvColor(colorValue);
            textPaint.setColor(textColor); // set the color of the letter
            letterBuffer[0] = Character.toUpperCase(tile.charAt(0));
            textPaint.setTextSize(mTextSize==0? defaultTextSize :mTextSize);
            // The textView mirrors the size and weight so that its typeface, with the weight
            // applied, can be copied onto the paint.
            if(textView!=null) {
                textView.setTextSize(mTextSize==0?defaultTextSize:mTextSize);
                Rom13FontWeightManager.getInstance().applyFontWeight(textView,textWeight != 0 ? textWeight : resources.getInteger(R.integer.os_2_0_text_weight_80));
                textPaint.setTypeface(textView.getTypeface());
            }
            // Refresh the paint through reflection before reading its font metrics.
            try {
                if (Android.supportsPaintUpdate) {
                    Method method = Paint.class.getDeclaredMethod("updatePaint");
                    method.setAccessible(true);
                    method.invoke(textPaint);
                }
            } catch (Exception e) {
                // Reflection may fail on some platform versions.
            }

            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centers the text vertically by taking the box midpoint, subtracting half of
            // fontMetrics top plus bottom, and moving up half a dp; bounds 0..40 with top -30,
            // bottom 8 and a 2 px dp give (40 - 8 + 30 - 2) / 2 = 30.
            int baseline = ((bounds.bottom + bounds.top) - fontMetrics.bottom - fontMetrics.top - (int) DispositionKt.dpToPx(1f)) / 2;
            // Draws only the uppercased first character, centered horizontally by the paint's
            // CENTER alignment.
            canvas.drawText(letterBuffer, 0, 1, bounds.centerX(), baseline, textPaint);
        }
    }

    @Override
    protected void drawPlaceholder(Canvas canvas) {
        drawLetter(canvas);
    }

    public void bindToView(Context context, ImageView quickContactBadge) {
        // Reads request, so bind or setContact must run first.
        final String tile=Name.of(request.getName()).getTrimmed();
        // With neither a photo nor a letter, the view gets the plain default avatar drawable
        // instead of this one.
        if((bitmap!=null && bitmap.bmp!=null)||!StringCompat.isNullOrEmpty(tile)){
            quickContactBadge.setImageDrawable(this);
        }else{
            Drawable d = AppCompatResources.getDrawable(context,
                                        R.drawable.avatar_default_new);
            quickContactBadge.setImageDrawable(d);
        }
    }

    // The names the screens call: bind sets the sender, the attach/apply names put the drawable
    // on the view (bindToView), load asks the resolver again.

    public void bind(String name, String email, boolean forceSync) {
        setContact(name, email, forceSync);
    }

    public void bindContact(String name, String email, boolean forceSync) {
        setContact(name, email, forceSync);
    }

    public void attachTo(Context context, ImageView view) {
        bindToView(context, view);
    }

    public void attachView(Context context, ImageView view) {
        bindToView(context, view);
    }

    public void attachToView(Context context, ImageView view) {
        bindToView(context, view);
    }

    public void applyTo(Context context, ImageView view) {
        bindToView(context, view);
    }

    public void applyToView(Context context, ImageView view) {
        bindToView(context, view);
    }

    public void showIn(Context context, ImageView view) {
        bindToView(context, view);
    }

    public void loadInto(Context context, ImageView view) {
        bindToView(context, view);
    }

    /**
     * load, loadAvatar and refresh all call requestLoad, which queues the current request again
     * even when a photo is already shown.
     */
    public void load() {
        requestLoad();
    }

    public void loadAvatar() {
        requestLoad();
    }

    public void refresh() {
        requestLoad();
    }

    /** The letter weight (an os_2_0_text_weight_* value); 0 keeps the default. */
    public void setTextWeight(int weight) {
        textWeight = weight;
    }

    public void setSize(int size) {
        // Both size setters change only the letter's text size, not the drawable's bounds.
        setTextSize(size);
    }

    public void setAvatarSize(int size) {
        setTextSize(size);
    }

    public void setColorOverride(int colorOverride) {
        // Passing -1 restores the letter color derived from the color index.
        textColor = colorOverride;
    }

    public void setTextSize(int size){
        mTextSize=size;
    }
}
