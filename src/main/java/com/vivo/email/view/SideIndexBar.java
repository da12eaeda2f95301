/*
 * Draws a vertical strip of index letters and turns finger movement along it into letter
 * selections. initAttributes reads style values and dimensions and builds the Paint; onSizeChanged
 * stores the sizes that onDraw uses to place entries and dispatchTouchEvent uses to map a touch
 * back to an index. The shared selectedIndex links the two: a touch sets it, onDraw colors that
 * entry, and a change to a valid index notifies the listener, may vibrate, fills the optional
 * dialog or image and swaps in selectedBackground.
 */
package com.vivo.email.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.email.R;
import com.android.mail.utils.LogUtils;
import com.vivo.email.util.OsProperties;

import java.lang.reflect.Method;

public class SideIndexBar extends View {
    private OnLetterChangedListener listener;
    private Paint paint;

    /**
     * Both color defaults are equal, so a selection only looks different when
     * sideIndexSelectedTextColor sets another value.
     */
    int textColor  = 0xff666666;

    int selectedTextColor = 0xff666666;

    float textSize  = 30.f;

    boolean bold;

    boolean centered;

    Drawable background;

    Drawable selectedBackground;

    private int width;
    private int height;
    private int clockSize;
    private int clockOffsetX;
    private int clockOffsetY;

    /**
     * Number of slots the height is divided into; setLetters does not change it, so spacing
     * follows a new letter set only after setmDefaultCount.
     */
    private int letterCount = 27;
    private Vibrator vibrator;

    private String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private int selectedIndex = -1;

    private TextView textDialog;
    private ImageView imageView;

    /**
     * Read once when the class loads; it is true only when the property read returns 1, and it
     * gates vibrate on each letter change.
     */
    private static final boolean supportVibrate = (OsProperties.getSystemInt("persist.vivo.support.lra", 0) == 1);

    public SideIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SideIndexBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // A null context skips attributes, dimensions and the vibrator, leaving the defaults; the
        // Paint is still built.
        if(context != null){
            if (attrs != null) {
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SideIndexBar, 0, 0);
                textSize = ta.getDimension(R.styleable.SideIndexBar_sideIndexTextSize, textSize);
                textColor = ta.getColor(R.styleable.SideIndexBar_sideIndexTextColor, textColor);
                selectedTextColor = ta.getColor(R.styleable.SideIndexBar_sideIndexSelectedTextColor, selectedTextColor);
                selectedBackground = ta.getDrawable(R.styleable.SideIndexBar_sideIndexSelectedBackground);
                bold = ta.getBoolean(R.styleable.SideIndexBar_sideIndexBold, bold);
                centered = ta.getBoolean(R.styleable.SideIndexBar_sideIndexCentered, centered);
                ta.recycle();
            }
            clockOffsetX = context.getResources().getDimensionPixelOffset(com.vivo.email.R.dimen.recent_contact_clock_offsetX);
            clockOffsetY = context.getResources().getDimensionPixelOffset(com.vivo.email.R.dimen.recent_contact_clock_offsetY);
            clockSize = context.getResources().getDimensionPixelOffset(com.vivo.email.R.dimen.recent_contact_clock_size);
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // bold and textSize must already hold their attribute values here, because the Paint takes
        // them now and is not updated later.
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        setClickable(true);

        background = this.getBackground();
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h - getPaddingTop() - getPaddingBottom();
        width = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float widthCenter = width;
        int letterLength = letters.length() / 2;
        // Slot height is height / letterCount plus the top padding, using integer division; for
        // example height 540 with letterCount 27 and no padding gives 20.
        int height_y = height / letterCount + getPaddingTop();
        float centerY = (float) (height / 2);
        if (letterCount % 2 != 0) {
            centerY = (float) (height / 2);
        }
        int i = 0;
        int length = letters.length();
        while (i < length) {
            String text = letters.substring(i, i + 1);
            float widthCaption = paint.measureText(text);
            float left;
            paint.setColor(i == selectedIndex ? selectedTextColor : textColor);
            if (centered) {
                left = (widthCenter - widthCaption) / 2.0f;
            } else {
                left = getPaddingLeft() + ((textSize - widthCaption) / 2.0f);
            }
            float y = 0.0f;
            // Entries before the middle index go above centerY and the rest go at or below it.
            // With 27 letters, height 540 and no padding, index 0 sits at 10, index 13 at 270 and
            // index 26 at 530. An even letterCount adds half a slot, so 26 letters with height 520
            // put index 0 at 10.
            if (letterLength > i) {
                if (letterCount % 2 != 0) {
                    y = centerY - ((float) (letterLength - i)) * height_y;
                } else {
                    y = (centerY - ((float) (letterLength - i)) * height_y) + (0.5f * height_y);
                }
            } else if (letterCount % 2 != 0) {
                y = centerY + (((float) (i - letterLength)) * height_y);
            } else {
                y = (centerY + (((float) (i - letterLength)) * height_y)) + (0.5f * height_y);
            }
            // A "~" entry is drawn as the clock drawable, scaled into a clockSize square and
            // shifted left by clockOffsetX and up by clockOffsetY from where its text would go.
            if (!text.equals("~")) {
                canvas.drawText(text, left, y, paint);
            } else {
                int x = ((int) left) - clockOffsetX;
                int top = ((int) y) - clockOffsetY;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.vivo.email.R.drawable.clock);
                Bitmap bitmap2 = bitmap;
                canvas.drawBitmap(bitmap2, null, new Rect(x, top, x + clockSize, top + clockSize), paint);
            }
            i++;
        }
        super.onDraw(canvas);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch Y is shifted up by 30 pixels before mapping; a point above the top padding or
        // below the padded height clears the selection.
        float positionY = event.getY() - 30.0f;
        int lastSelectedIndex = selectedIndex;

        if ((positionY < ((float) getPaddingTop())) || (positionY > ((float) (height + getPaddingTop())))) {
            selectedIndex = -1;
        } else {
            int i = (int) (((positionY - getPaddingTop()) / ((float) height)) * ((float) letters.length()));
            selectedIndex = i;
            int length = letters.length();
            int height_y = height / letterCount + getPaddingTop();
            int letterLength = 0;
            float centerY = 0.0f;
            if (length % 2 == 0) {
                letterLength = (length / 2) + 1;
                centerY = (float) (height / 2);
            } else {
                letterLength = (length / 2) + 1;
                centerY = (float) (height / 2);
            }
            // The index counts slots from letterLength, which is length / 2 + 1 for either parity.
            // With 27 letters, height 540 and no padding, a touch at y 130 becomes 100 and gives
            // (int)(14 - 8.5) = 5; a touch at y 330 gives (int)(14 + 1.5) = 15.
            if (positionY < centerY) {
                selectedIndex = (int) (((float) letterLength) - ((centerY - positionY) / height_y));
            } else {
                selectedIndex = (int) (((float) letterLength) + ((positionY - centerY) / height_y));
            }
            // Results past the last letter or below zero become -1, which keeps the substring
            // calls below within bounds.
            if (selectedIndex >= length || selectedIndex < 0) {
                selectedIndex = -1;
            }
        }

        int action = event.getAction();
        // Lifting or cancelling always ends the selection, hides the dialog and image, and
        // restores the original background.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selectedIndex = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            if (imageView != null) {
                imageView.setVisibility(View.INVISIBLE);
            }
            setBackground(background);
        }
        // Notifications fire only when the index changes to a valid one, so moving within one slot
        // or ending a touch sends nothing; vibration runs only when a listener is set.
        if (lastSelectedIndex != selectedIndex) {
            if (selectedIndex != -1 ) {
                if (listener != null) {
                    listener.onLetterChanged(letters.substring(selectedIndex, selectedIndex + 1), selectedIndex);
                    LogUtils.log("sideIndexBar", "isSupportVibrate:" + supportVibrate);
                    if (supportVibrate) {
                        vibrate();
                    }
                }
                if (textDialog != null) {
                    String tempSelectString = letters.substring(selectedIndex, selectedIndex + 1);
                    // A "~" entry shows the image instead of the dialog, but only if an image view
                    // was supplied; otherwise the "~" text itself goes into the dialog.
                    if (tempSelectString.equals("~") && imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                        textDialog.setVisibility(View.INVISIBLE);
                    } else {
                        textDialog.setText(tempSelectString);
                        textDialog.setVisibility(View.VISIBLE);
                        if (imageView != null) {
                            imageView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                setBackground(selectedBackground);
            }
        }
        invalidate();
        return super.dispatchTouchEvent(event);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter, int position);
    }

    public int getmDefaultCount() {
        return letterCount;
    }

    public void setmDefaultCount(int defaultCount) {
        this.letterCount = defaultCount;
    }

    public void setmImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Calls the vibrator's declared vibratorPro method by reflection; if the method is absent or
     * the call fails, the exception is printed and nothing else happens.
     */
    private void vibrate() {
        if (vibrator == null) {
            return;
        }
        Class vibratorClazz = vibrator.getClass();
        Method vibratorPro = null;
        try {
            vibratorPro = vibratorClazz.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
            Method method = vibratorPro;
            if (method != null) {
                ((Long) vibratorPro.invoke(vibrator, 112, -1, -1)).longValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
