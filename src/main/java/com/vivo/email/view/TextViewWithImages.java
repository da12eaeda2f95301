package com.vivo.email.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.email.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextViewWithImages is a TextView-type class with the capability to display images.  It supports a custom tag like
 * [img src=name/] which displays the drawable resource with that name.
 */
@SuppressLint("AppCompatCustomView")

public class TextViewWithImages extends TextView {

    private static final Spannable.Factory factory = Spannable.Factory.getInstance();

    private static class CenterVerticalImageSpan extends ImageSpan {

        CenterVerticalImageSpan(Context context, int res) {
            super(context, res);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            // image to draw
            Drawable b = getDrawable();
            // font metrics of text to be replaced
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the drawable on the text: the text's midpoint (y + ascent + y + descent) / 2
            // minus half the drawable height.
            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static boolean applyImageSpans(Context context, Spannable spannable) {
        // Matches only names of letters, digits and underscore, for example "[img src=ic_star/]"
        // gives "ic_star".
        Pattern imgTag = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E");
        Matcher m = imgTag.matcher(spannable);
        boolean imageAdded = false;

        while (m.find()) {
            boolean safeToAdd = true;

            // don't add multiple images on the same tag
            for (ImageSpan span : spannable.getSpans(m.start(), m.end(), ImageSpan.class)) {
                // Image spans wholly inside this tag are removed and replaced; one that reaches
                // outside the tag blocks adding a new image.
                if (spannable.getSpanStart(span) >= m.start() && spannable.getSpanEnd(span) <= m.end()) {
                    spannable.removeSpan(span);
                } else {
                    safeToAdd = false;
                    break;
                }
            }

            CharSequence src = spannable.subSequence(m.start(1), m.end(1));
            String imageTag = src.toString();
            imageTag = imageTag.trim();
            // getIdentifier returns 0 when no drawable has that name.
            int img_id = context.getResources().getIdentifier(imageTag, "drawable", context.getPackageName());
            View v = new ImageView(context);
            v.setBackgroundResource(R.drawable.ic_drag_normal_notice);
            v.setBackgroundResource(R.drawable.eye_open_os_2);

            if (safeToAdd && img_id != 0) {
                spannable.setSpan(
                        new CenterVerticalImageSpan(context, img_id),
                        m.start(),
                        m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );

                imageAdded = true;
            }
        }

        return imageAdded;
    }

    private static Spannable createSpannable(Context context, CharSequence text) {
        Spannable Text = factory.newSpannable(text);
        applyImageSpans(context, Text);
        return Text;
    }

    /**
     * setText will parse the given text for image tags of the form [img src=name/] where
     * name is the name of a drawable resource
     *
     * @param text The text, potentially with image tags, to be displayed
     * @see TextView#setText(CharSequence)
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // generate a spannable out of the given text
        if (text != null) {
            text = createSpannable(getContext(), text);
        }

        // display the output
        super.setText(text, BufferType.SPANNABLE);
    }
}
