/*
 * Draws a vertical scroll wheel of adapter strings on a canvas, optionally bent onto a cylinder,
 * faded and resized toward the edges. Touch drags move scrollOffsetY directly. On release a
 * ReboundOverScroller flings or snaps the offset to a whole item, and run(), posted on uiHandler,
 * steps the scroller every 16 ms and redraws; on the tick where scrolling has ended it turns the
 * offset into currentItemPosition and reports the change to the OnChangedListener. While idle, on
 * ROM version 4.5 or later, a child TextView overlays the centre text, and haptic ticks are handed
 * to a HandlerThread started on attach. setAdaptor must come before selection, layout, touch or
 * drawing, and onSizeChanged must set itemHeight before onDraw divides by it.
 */
package com.vivo.email.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.FtBuild;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.EmailOsProperties;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.TalkBackManager;
import com.vivo.springkit.scorller.ReboundOverScroller;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements Runnable so the view itself is the animation tick that onTouchEvent and scrollByItems
 * post to uiHandler and that run() reposts while the scroller moves.
 */
public class ScrollNumberPicker extends RelativeLayout implements Runnable {
    private static final String logTag = "ScrollNumberPicker";
    private Context context;

    /**
     * Padded content area set in onSizeChanged; every row, band and indicator is laid out relative
     * to it.
     */
    private Rect drawRect;

    private Rect topIndicatorRect;
    private Rect bottomIndicatorRect;
    /**
     * Selection band one item high, centred on centerY. onDraw clips against it to draw rows
     * inside and outside the band in different colours, and fills it when curtainShown is set.
     */
    private Rect curtainRect;

    private Camera camera;
    private boolean debug = false;

    private Matrix rotateMatrix;
    private Matrix depthMatrix;
    /**
     * Text baseline that puts the vertical middle of the glyphs on centerY; see updateDrawCenter.
     */
    private int drawnCenterY;

    /**
     * Rows drawn per frame: visibleItemCount plus one extra above and one below, so a partly
     * scrolled row at either edge is still painted.
     */
    private int drawnItemCount;

    private int centerX;
    private int centerY;

    private int drawnCenterX;
    private boolean hapticEnabled = false;

    private float density;

    private boolean changeTextSize;

    private boolean atmospheric;
    private boolean cyclic;
    private boolean curved;
    private boolean indicatorShown;
    private boolean curtainShown;
    private int indicatorSize;
    private int curtainColor;

    private int indicatorColor;

    /**
     * Text of the last row that sent a haptic tick. It is reset to the centre text on each touch
     * down, so the first tick only comes from a row whose text differs.
     */
    private String lastText = "";
    private Vibrator vibrator;

    /**
     * Reflected vibrator method, looked up on the first successful vibrate() call and reused
     * afterwards.
     */
    private Method vibrateMethod;
    private ScrollNumberAdapter scrollAdapter;

    /**
     * Text last pushed into the overlay TextView by changeScrollState; compared with the new
     * centre text to skip redundant updates.
     */
    private String selectText;

    /**
     * Font height (bottom minus top) of the paint, used by onMeasure to size the wheel.
     */
    private int textMaxHeight;
    private int textHeightCache;

    private String maxWidthText;
    private int maxWidthTextPosition;
    private boolean sameWidth;
    private int itemTextSize;
    private int itemTextSizeMin;
    private int visibleItemCount;
    /**
     * Item index shown at the centre when scrollOffsetY is 0; the scroll bounds and the index math
     * in onDraw and run() are relative to it.
     */
    private int selectedItemPosition;

    private int itemTextColor;
    private int selectedItemTextColor;

    /**
     * Pixel height of one row, the drawRect height divided by visibleItemCount; zero until the
     * first onSizeChanged.
     */
    private int itemHeight;

    private int itemSpace;
    private int itemAlign;

    /**
     * Largest offset allowed when not cyclic, reached when item 0 is centred; minScrollOffset is
     * the smallest, reached when the last item is centred. Cyclic wheels use the int extremes
     * instead.
     */
    private int maxScrollOffset;
    private int minScrollOffset;

    /**
     * Pixel offset of the content from its rest position. Positive moves rows down, so the centred
     * index is selectedItemPosition minus scrollOffsetY / itemHeight, modulo the count. Example
     * with itemHeight 100 and selectedItemPosition 3: offset -200 centres item 5.
     */
    private int scrollOffsetY;
    private int lastTouchY;


    private int downTouchY;

    /**
     * Set when a touch down stops a running scroll; while it is set, run() does not commit a
     * position. Cleared on touch up.
     */
    private boolean touchHeld;
    private VelocityTracker velocityTracker;

    private boolean moved;
    private ReboundOverScroller scroller;
    private int minSelectPosition = 1;
    /**
     * Minimum absolute release velocity for a fling, in pixels per second as computed on touch up;
     * slower releases only snap. maxVelocity caps the tracked velocity.
     */
    private int flingThreshold = 150;
    private int maxVelocity = 6000;
    /**
     * Index committed by run() when scrolling ends, or set directly by setSelectedItemPosition and
     * scrollByItems; changeScrollState reads it to refresh the overlay.
     */
    private int currentItemPosition;
    /**
     * Index whose text is passed as the old item to notifySelectChanged; run() clamps it below the
     * adapter count before use.
     */
    private int previousPosition;
    /**
     * First argument passed to the reflected vibrate method; onDraw sends no haptic tick while it
     * is 0.
     */
    private int vibrateNumber = 0;
    /**
     * True from the first move of a drag until run() commits a position; onDraw checks it before
     * sending haptic ticks.
     */
    private boolean scrollingFlag = false;
    private boolean flinging = false;
    private List<String> itemList = new ArrayList<>();
    private boolean numberFlag;
    private Locale locale;
    private HandlerThread vibrateThread;
    private Handler vibrateHandler;
    /**
     * Smallest text size as a fraction of itemTextSize, used by the changeTextSize effect; 36 px
     * gives 23.
     */
    private float textSizeRatio = 0.65f;
    /**
     * Decides whether the overlay TextView is added and used; read once when the object is built.
     */
    private final boolean romAtLeast45 = (FtBuild.getRomVersion() >= 4.5f);
    // 0: 静止, 1: 拖动, 2: 惯性滑动
    private int scrollState = 0;

    private boolean talkBackEnabled = false;
    private int stringTextSize;
    private int stringTextGap;
    private int textBottomMargin;
    private TextView selectTextView;
    private ContentObserver settingsObserver;
    private int halfItemHeight;
    private Paint paint;
    /**
     * Cylinder radius for the curved effect, half the drawRect height.
     */
    private int radius;
    /**
     * Rows drawn above and below the centre row; 7 drawn rows give 3.
     */
    private int halfDrawnItemCount;
    /**
     * Only supplies a typeface with the font weight applied, which the paint then copies.
     */
    private TextView measureTextView;
    private boolean pendingVibrate;
    private OnChangedListener onChangedListener;
    /**
     * Main-thread handler that runs the run() animation ticks.
     */
    private final Handler uiHandler = new Handler();
    private String pickerClassName;

    public ScrollNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.scrollNumberPicker);
    }

    public ScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // This keeps hapticEnabled in line with the system setting. A missing setting counts as
        // enabled. The observer is registered on attach and unregistered on
        // detach.
        settingsObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                hapticEnabled = Settings.System.getInt(ScrollNumberPicker.this.context.getContentResolver(),
                        "haptic_feedback_enabled", 1) != 0;
            }
        };
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        pendingVibrate = false;
        // Each attribute falls back to the default shown when neither the XML nor the style given
        // by defStyleAttr sets it; pixel defaults such as 36 and 18 are returned as raw pixels.
        TypedArray array = context.obtainStyledAttributes(attrs,
                com.android.email.R.styleable.ScrollNumberPicker, defStyleAttr, 0);
        array.getResourceId(com.android.email.R.styleable.ScrollNumberPicker_wheel_data, 0);
        itemTextSize = array.getDimensionPixelSize(com.android.email.R.styleable.ScrollNumberPicker_wheel_item_text_size, 36);
        // Shrink limit for changeTextSize, truncated: 36 × 0.65 = 23.4 gives 23.
        itemTextSizeMin = (int) (itemTextSize * textSizeRatio);
        visibleItemCount = array.getInt(com.android.email.R.styleable.ScrollNumberPicker_wheel_visible_item_count, 5);
        selectedItemPosition = array.getInt(com.android.email.R.styleable.ScrollNumberPicker_wheel_selected_item_position, 0);
        sameWidth = array.getBoolean(com.android.email.R.styleable.ScrollNumberPicker_wheel_same_width, false);
        maxWidthTextPosition = array.getInt(com.android.email.R.styleable.ScrollNumberPicker_wheel_maximum_width_text_position, -1);
        maxWidthText = array.getString(com.android.email.R.styleable.ScrollNumberPicker_wheel_maximum_width_text);
        // The selected colour comes from a separate attribute when EmailOsProperties.isNewStyle()
        // is true.
        selectedItemTextColor = array.getColor(EmailOsProperties.isNewStyle() ? com.android.email.R.styleable.ScrollNumberPicker_wheel_selected_item_text_color_new : com.android.email.R.styleable.ScrollNumberPicker_wheel_selected_item_text_color, 0xFF0000FF);
        itemTextColor = array.getColor(com.android.email.R.styleable.ScrollNumberPicker_wheel_item_text_color, 0xFF888888);
        itemSpace = array.getDimensionPixelSize(com.android.email.R.styleable.ScrollNumberPicker_wheel_item_space, getResources().getDimensionPixelSize(R.dimen.scroll_item_space));
        cyclic = array.getBoolean(com.android.email.R.styleable.ScrollNumberPicker_wheel_cyclic, true);
        indicatorShown = array.getBoolean(com.android.email.R.styleable.ScrollNumberPicker_wheel_indicator, false);
        indicatorColor = array.getColor(com.android.email.R.styleable.ScrollNumberPicker_wheel_indicator_color, 0xFFEE3333);
        indicatorSize = array.getDimensionPixelSize(com.android.email.R.styleable.ScrollNumberPicker_wheel_indicator_size,
                getResources().getDimensionPixelSize(R.dimen.scroll_indicator_size));
        curtainShown = array.getBoolean(com.android.email.R.styleable.ScrollNumberPicker_wheel_curtain, false);
        curtainColor = array.getColor(com.android.email.R.styleable.ScrollNumberPicker_wheel_curtain_color, 0x88FFFFFF);
        atmospheric = array.getBoolean(com.android.email.R.styleable.ScrollNumberPicker_wheel_atmospheric, false);
        curved = array.getBoolean(com.android.email.R.styleable.ScrollNumberPicker_wheel_curved, true);
        changeTextSize = array.getBoolean(com.android.email.R.styleable.ScrollNumberPicker_wheel_change_text_size, false);
        itemAlign = array.getInt(com.android.email.R.styleable.ScrollNumberPicker_wheel_item_align, 0);
        stringTextGap = array.getDimensionPixelSize(com.android.email.R.styleable.ScrollNumberPicker_wheel_string_text_gap,
                getResources().getDimensionPixelSize(R.dimen.scroll_item_text_space));
        stringTextSize = array.getDimensionPixelSize(com.android.email.R.styleable.ScrollNumberPicker_wheel_string_text_size, 18);
        textBottomMargin = array.getDimensionPixelSize(com.android.email.R.styleable.ScrollNumberPicker_wheel_text_bottom_margin, 0);
        array.recycle();

        // The overlay shows the selected text in its own TextView so long text can scroll as a
        // marquee while idle; it is excluded from accessibility, leaving the wheel's own node as
        // the one announced.
        selectTextView = new TextView(context);
        selectTextView.setGravity(Gravity.CENTER);
        selectTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        selectTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        Rom13FontWeightManager.getInstance().setFontWeight(selectTextView,
                this.context.getResources().getInteger(R.integer.os_2_0_text_weight_70));
        // Only on ROM version 4.5 or later is the overlay added as a child, filling the view above
        // textBottomMargin; singleLine, MARQUEE and setSelected(true) together make long text
        // scroll. On older ROMs it is never attached and onDraw paints the centre row itself.
        if (romAtLeast45) {
            selectTextView.setVisibility(View.VISIBLE);
            selectTextView.setSelected(true);
            selectTextView.setTextColor(selectedItemTextColor);
            selectTextView.setSingleLine();
            selectTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.bottomMargin = textBottomMargin;
            addView(selectTextView, params);
        }
        // Must run before drawing: it forces an odd visible count, sets drawnItemCount and
        // halfDrawnItemCount, and throws for counts below 2.
        updateVisibleCount();

        // One Paint serves every row; onDraw changes its colour, alpha, style and size per row and
        // resets the size at the end.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setTextSize(itemTextSize);
        measureTextView = new TextView(context);
        measureTextView.setTextSize(itemTextSize);
        Rom13FontWeightManager.getInstance().setFontWeight(measureTextView,
                this.context.getResources().getInteger(R.integer.os_2_0_text_weight_70));
        // The paint copies the TextView's weighted typeface so canvas text matches the overlay;
        // updateTextMetrics then measures with that typeface, so these steps must stay in this
        // order.
        paint.setTypeface(measureTextView.getTypeface());
        updateTextAlign();
        updateTextMetrics();

        scroller = new ReboundOverScroller(context, new DecelerateInterpolator(3.0f));
        // A ViewGroup skips onDraw by default; this turns it back on so the wheel is painted.
        setWillNotDraw(false);

        drawRect = new Rect();
        topIndicatorRect = new Rect();
        bottomIndicatorRect = new Rect();
        curtainRect = new Rect();
        camera = new Camera();
        rotateMatrix = new Matrix();
        depthMatrix = new Matrix();

        // previousPosition starts equal to currentItemPosition, which is 0 here.
        previousPosition = getCurrentItemPosition();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Read here and again on each attach; a missing setting counts as on.
        hapticEnabled = Settings.System.getInt(this.context.getContentResolver(), "haptic_feedback_enabled", 1) != 0;
        talkBackEnabled = TalkBackManager.getInstance().isTalkbackEnabled(context);
        pickerClassName = getPickerClassName(context);
    }

    /**
     * The band covers one item height around centerY across drawRect. It is left as it was when
     * there is neither curtain nor selected colour, and it uses whatever centerY and
     * halfItemHeight hold, so before onSizeChanged it sits around 0.
     */
    private void updateCurtainRect() {
        if (!curtainShown && selectedItemTextColor == 0) {
            return;
        }
        curtainRect.set(drawRect.left, centerY - halfItemHeight, drawRect.right,
                centerY + halfItemHeight);
    }

    /**
     * Depth pushed away from the camera for a row at the given angle on a cylinder of the view's
     * radius: 0 at 0 degrees, the full radius at 90. With radius 250 and 36 degrees: 250 - 250 ×
     * cos 36° ≈ 48.
     */
    private float computeDepth(float degree) {
        return (float) (radius - radius * Math.cos(Math.toRadians(degree)));
    }

    /**
     * Returns the distance that snaps the wheel onto an item boundary, given the part of the
     * offset past the last boundary. Java % keeps the dividend's sign, so that part can be
     * negative. Up to half an item it is undone. Past half, the wheel moves on to the next
     * boundary, in the direction given by the sign of remainder. Example with itemHeight 100
     * and a negative offset: -230 gives -30, corrected by +30 to -200; -260 gives -60, corrected
     * by -40 to -300.
     */
    private int computeScrollCorrection(int remainder) {
        if (Math.abs(remainder) > halfItemHeight) {
            return (remainder < 0 ? -itemHeight : itemHeight) - remainder;
        }
        return -remainder;
    }

    /**
     * Picks the text anchor x to match the paint alignment set in updateTextAlign. For y, (ascent
     * + descent) / 2 is the offset from baseline to glyph middle; ascent -28 and descent 8 give
     * -10, so the baseline goes 10 px below centerY.
     */
    private void updateDrawCenter() {
        // 1: 左对齐, 2: 右对齐, 其他: 居中
        switch (itemAlign) {
            case 1:
                drawnCenterX = this.drawRect.left;
                break;
            case 2:
                drawnCenterX = this.drawRect.right;
                break;
            default:
                drawnCenterX = centerX;
                break;
        }
        drawnCenterY = (int) (centerY - ((paint.ascent() + paint.descent()) / 2));
    }

    /**
     * Bounds are relative to selectedItemPosition because scrollOffsetY is 0 when that item is
     * centred. Example: 10 items, selected 3, itemHeight 100 give min -600 (item 9 centred) and
     * max 300 (item 0 centred). Needs the adapter set and itemHeight computed.
     */
    private void updateScrollBounds() {
        int selectedItemOffset = selectedItemPosition * itemHeight;
        minScrollOffset = cyclic ?
                Integer.MIN_VALUE :
                -itemHeight * (scrollAdapter.getCount() - 1) + selectedItemOffset;
        maxScrollOffset = cyclic ?
                Integer.MAX_VALUE :
                selectedItemOffset;
    }

    /**
     * Each indicator is indicatorSize thick and centred on an edge of the selection band;
     * topIndicatorRect lies on the band's lower edge at centerY + halfItemHeight and
     * bottomIndicatorRect on its upper edge.
     */
    private void updateIndicatorRects() {
        if (!indicatorShown) {
            return;
        }

        int indicatorHalfSize = (indicatorSize / 2);
        int bottomY = centerY + halfItemHeight;
        int topY = centerY - halfItemHeight;
        topIndicatorRect.set(
                this.drawRect.left, bottomY - indicatorHalfSize,
                this.drawRect.right, bottomY + indicatorHalfSize);
        bottomIndicatorRect.set(
                this.drawRect.left, topY - indicatorHalfSize,
                this.drawRect.right, topY + indicatorHalfSize);
    }

    /**
     * Vertical projection of a row on the cylinder: radius × sin(degree). With radius 250 and -36
     * degrees it is about -147, placing the row 147 px below the centre.
     */
    private float computeSinOffset(float degree) {
        return (float) (radius * Math.sin(Math.toRadians(degree)));
    }

    /**
     * textMaxHeight feeds onMeasure, so the setters that change the paint's font call this and
     * then requestLayout.
     */
    private void updateTextMetrics() {
        textHeightCache = 0;
        textMaxHeight = 0;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textMaxHeight = (int) (fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * 从系统资源中获取时间控件类名，不存在时返回空字符串
     */
    private String getPickerClassName(Context context) {
        // Resolves a string resource by name from another package; getIdentifier returns 0 when it
        // does not exist.
        int id = context.getResources().getIdentifier("bbk_time_picker_classname", "string", "vivo");
        if (id > 0) return context.getString(id);
        return "";
    }

    /**
     * Requires vibrateThread to be started, which onAttachedToWindow does first; message 0 runs
     * vibrate() on that thread, off the UI thread.
     */
    private void initVibrateHandler() {
        vibrateHandler = new Handler(vibrateThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        vibrate();
                        break;
                }
            }
        };
    }

    /**
     * True when the default locale's language is one of the five codes listed; notifySelectChanged
     * reads it.
     */
    private boolean isLocalNumLanguage() {
        if ("ar".equals(Locale.getDefault().getLanguage()) || "bn".equals(Locale.getDefault().getLanguage())
                || "ne".equals(Locale.getDefault().getLanguage()) || "as".equals(Locale.getDefault().getLanguage()) || "mr".equals(Locale.getDefault().getLanguage())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Real adapter positions, 0 to count - 1.
     */
    private boolean isValidIndex(int index) {
        return (index >= 0) && (index < (scrollAdapter.getCount()));
    }

    /**
     * The two positions just outside the data, -1 and count, where onDraw can show a "--"
     * placeholder.
     */
    private boolean isBoundaryIndex(int index) {
        return (index == -1) || (index == (scrollAdapter.getCount()));
    }

    private void logError(String error) {
        EmailLog.e(logTag, error);
    }

    private void setSelectText(String text) {
        selectText = text;
        selectTextView.setText(text);
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST the smaller of parent and content, UNSPECIFIED the
     * content size. Example: AT_MOST 400 with content 215 gives 215.
     */
    private int measureSize(int mode, int sizeExpect, int sizeActual) {
        int realSize;
        if (mode == MeasureSpec.EXACTLY) {
            realSize = sizeExpect;
        } else {
            realSize = sizeActual;
            if (mode == MeasureSpec.AT_MOST) {
                realSize = Math.min(sizeActual, sizeExpect);
            }
        }
        return realSize;
    }

    /**
     * Scroll states are 0 idle, 1 dragging and 2 flinging. Leaving idle hides the overlay TextView
     * so the canvas draws the centre row during motion. Entering idle updates selectText; run()
     * notifies the listener. The overlay is shown again, with its marquee, only if the scroller has
     * stopped. Empty or unchanged text returns early and leaves the overlay as it was.
     */
    private void changeScrollState(int newState) {
        if (scrollState == newState) return;
        scrollState = newState;
        if (scrollState != 0) {
            selectTextView.setSelected(false);
            selectTextView.setVisibility(View.INVISIBLE);
            return;
        }

        flinging = false;

        //切换数据
        String currentText = scrollAdapter.getItemText(currentItemPosition);
        EmailLog.e(logTag, "scroll idle, desPos:" + currentItemPosition + "，old:" + selectText + "，new:" + currentText);
        if (TextUtils.isEmpty(currentText)) {
            return;
        }
        if (TextUtils.equals(currentText, selectText)) {
            //没发生变化，直接返回
            return;
        }
        setSelectText(currentText);

        // On touch down the state is reset to idle before scroller.finish() runs, so this check
        // keeps the overlay hidden while the finger grabs a moving wheel.
        if (!scroller.isFinished()) {
            return;
        }
        selectTextView.setVisibility(View.VISIBLE);
        selectTextView.setSelected(true);
    }

    /**
     * The paint alignment decides which point drawText treats as x, so updateDrawCenter must use
     * the matching edge or centre.
     */
    private void updateTextAlign() {
        // 1: 左对齐, 2: 右对齐, 其他: 居中
        switch (itemAlign) {
            case 1:
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case 2:
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
            default:
                paint.setTextAlign(Paint.Align.CENTER);
                break;
        }
    }

    /**
     * Even counts are raised by one so a single row sits exactly in the middle: 4 becomes 5,
     * drawing 7 rows with 3 on each side.
     */
    private void updateVisibleCount() {
        if (visibleItemCount < 2) {
            throw new ArithmeticException("Wheel's visible item count can not be less than 2!");
        }

        // set odd number and fix it if needed
        if (visibleItemCount % 2 == 0) {
            visibleItemCount += 1;
        }

        // calculate drawItemCount
        drawnItemCount = visibleItemCount + 2;
        halfDrawnItemCount = drawnItemCount / 2;
    }

    /**
     * Returns early without a vibrator service or with haptic feedback off. vibratorPro(int, long,
     * int) is looked up by reflection on the vibrator's runtime class, where getDeclaredMethod
     * finds only methods that class declares itself; the result is cached and called with
     * vibrateNumber, -1, -1. Any exception, including a missing method, is logged and swallowed,
     * and a failed lookup leaves the cache empty so it is tried again next call.
     */
    private void vibrate() {
        if (vibrator == null) return;
        //震动设置为关时, 不进行震动
        if (!hapticEnabled) {
            return;
        }

        try {
            if (vibrateMethod == null) {
                vibrateMethod = vibrator.getClass().getDeclaredMethod("vibratorPro", new
                        Class[]{int.class, long.class, int.class});
                vibrateMethod.invoke(vibrator, vibrateNumber, -1, -1);
            } else {
                vibrateMethod.invoke(vibrator, vibrateNumber, -1, -1);
            }
        } catch (Exception e) {
            EmailLog.i(logTag, "fail to vibrate, exception is ", e);
        }
    }


    /**
     * Reports a SeekBar class name, matching the scroll forward and backward actions added in
     * onInitializeAccessibilityNodeInfo.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return SeekBar.class.getName();
    }

    /**
     * The index committed by the last finished scroll, not the base index returned by
     * getSelectedItemPosition.
     */
    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public int getCurtainColor() {
        return curtainColor;
    }

    /**
     * Returns null; the wheel reads its items only through the adapter.
     */
    public List getData() {
        return null;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public int getIndicatorSize() {
        return indicatorSize;
    }

    public int getItemAlign() {
        return itemAlign;
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    public String getMaximumWidthText() {
        return maxWidthText;
    }

    public int getMaximumWidthTextPosition() {
        return maxWidthTextPosition;
    }

    @Deprecated
    public String getSelectItemText() {
        // Logs at error level on every call and reads the adapter text at currentItemPosition.
        logError("object:" + this + "   getSelectItemText:" + scrollAdapter.getItemText(getCurrentItemPosition()).toString());
        return scrollAdapter.getItemText(getCurrentItemPosition()).toString();
    }

    @Deprecated
    public int getSelectPosition() {
        logError("object:" + this + "   getSelectPosition:" + getCurrentItemPosition());
        return getCurrentItemPosition();
    }

    /**
     * Base index that scrollOffsetY 0 centres; it changes only through setSelectedItemPosition, so
     * after scrolling it can differ from getCurrentItemPosition.
     */
    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public int getSelectedItemTextColor() {
        return selectedItemTextColor;
    }

    public Typeface getTypeface() {
        if (this.paint != null) {
            return this.paint.getTypeface();
        }
        return null;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach refreshes the haptic flag, registers the observer for its changes, and
        // starts a fresh HandlerThread with a new handler; vibrateHandler stays null before the
        // first attach, which onDraw checks.
        hapticEnabled = Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled", 1) != 0;
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("haptic_feedback_enabled"), false, settingsObserver);

        vibrateThread = new HandlerThread("vibrate");
        vibrateThread.start();
        initVibrateHandler();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the observer and lets the thread stop once queued messages are handled;
        // vibrateHandler still points at that looper until the next attach replaces it.
        super.onDetachedFromWindow();
        if (settingsObserver != null) {
            context.getContentResolver().unregisterContentObserver(settingsObserver);
        }
        if (vibrateThread != null) {
            vibrateThread.quitSafely();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Index of the first drawn row relative to selectedItemPosition; Java division truncates
        // toward zero. Example: itemHeight 100, offset -230, 7 drawn rows: 230 / 100 = 2, minus 3
        // gives -1, so with selectedItemPosition 3 rows 2 to 8 are drawn in slots -3 to 3 and item
        // 5 sits in slot 0.
        int drawnDataStartPos = -scrollOffsetY / itemHeight - halfDrawnItemCount;
        //数据数量
        int count = scrollAdapter.getCount();
        // An empty adapter draws nothing, not even curtain or indicators.
        if (count == 0) {
            EmailLog.v(logTag, "onDraw() error mScrollNumberAdapter count!");
            return;
        }

        //循环外部声明变量
        int drawnDataPos;
        int drawnOffsetPos;
        String data;
        int top;
        // drawnOffsetPos is the slot relative to the centre row, from -halfDrawnItemCount up;
        // drawnDataPos is the adapter index for that slot before wrapping.
        for (drawnDataPos = selectedItemPosition + drawnDataStartPos, drawnOffsetPos = -halfDrawnItemCount;
             drawnDataPos < selectedItemPosition + drawnDataStartPos + drawnItemCount;
             drawnDataPos++, drawnOffsetPos++) {
            //获取数据文本
            if (cyclic) {
                //循环
                int actualIndex = drawnDataPos % count;
                // Java % keeps the sign of the dividend, so negatives are shifted up: -1 with 10
                // items gives -1, then 9.
                actualIndex = actualIndex < 0 ? (actualIndex + count) : actualIndex;
                data = String.valueOf(scrollAdapter.getItemText(actualIndex));
            } else {
                if (isValidIndex(drawnDataPos)) {
                    data = String.valueOf(scrollAdapter.getItemText(drawnDataPos));
                } else if (scrollAdapter.hasPlaceholderItems() && isBoundaryIndex(drawnDataPos)) {
                    data = "--";
                } else {
                    data = "";
                }

            }
            // Empty text leaves the slot blank; the row is skipped before any matrix or clip work.
            if (TextUtils.isEmpty(data)) {
                continue;
            }

            // setColor also replaces the alpha, so each row starts with itemTextColor's own alpha
            // before the atmospheric effect sets its own.
            paint.setColor(itemTextColor);
            paint.setStyle(Paint.Style.FILL);
            if (debug) {
                logError("data:" + data + "  drawnDataStartPos:" + drawnDataStartPos + "  mScrollOffsetY:" + scrollOffsetY + "   mItemHeight:" + itemHeight + "  mHalfDrawnItemCount:" + halfDrawnItemCount + "  drawnDataPos+" + drawnDataPos + "   mSelectedItemPosition:" + selectedItemPosition + "   drawnOffsetPos:" + drawnOffsetPos + "   mDrawnItemCount:" + drawnItemCount);
            }

            //当前条目的纵向位置
            int scrollY = drawnCenterY + (drawnOffsetPos) * itemHeight + (scrollOffsetY % itemHeight);
            //设置弯曲效果
            float baseline = 0.0f;
            // scrollY is the flat baseline of this slot: its distance from the centre plus the
            // part of the offset below one item. With drawnCenterY 260, itemHeight 100 and offset
            // -230, slot 1 lies at 260 + 100 - 30 = 330. The curve maps distance from the centre
            // onto an angle: ratio is 1 at the centre and 0 at the top edge of drawRect, and
            // degree runs from 0 to ±90, negative below the centre. With drawnCenterY 250, top 0
            // and scrollY 350, ratio is 0.6 and degree -36.
            if (curved) {
                float ratio = (drawnCenterY - Math.abs(drawnCenterY - scrollY) - drawRect.top) * 1.0f
                        / (drawnCenterY - drawRect.top);
                float degree = -90.0f * (1 - ratio) * (scrollY > drawnCenterY ? 1 : scrollY < drawnCenterY ? -1 : 0);
                // Rows farther from the centre than the top edge would pass 90 degrees, so the
                // angle is clamped to the half cylinder.
                if (degree < -90.0f) degree = -90.0f;
                if (degree > 90.0f) degree = 90.0f;

                baseline = computeSinOffset(degree);
                int translateX = centerX;
                switch (itemAlign) {
                    case 1:
                        translateX = this.drawRect.left;
                        break;
                    case 2:
                        translateX = this.drawRect.right;
                        break;
                }
                // The rotation and depth pivot on the row's projected line at translateX, the
                // aligned text anchor, so the camera turns each row around its own position rather
                // than the canvas origin; the depth matrix is applied after the rotation.
                float translateY = centerY - baseline;
                camera.save();
                camera.rotateX(degree);
                camera.getMatrix(rotateMatrix);
                camera.restore();
                rotateMatrix.preTranslate(-translateX, -translateY);
                rotateMatrix.postTranslate(translateX, translateY);
                camera.save();
                camera.translate(0.0f, 0.0f, computeDepth(degree));
                camera.getMatrix(depthMatrix);
                camera.restore();
                depthMatrix.preTranslate(-translateX, -translateY);
                depthMatrix.postTranslate(translateX, translateY);
                rotateMatrix.postConcat(depthMatrix);
            }

            //透明度效果
            if (atmospheric) {
                // Fades linearly with distance from the centre: 100 px off a centre at 250 gives
                // (250 - 100) / 250 × 255 = 153, and rows farther than drawnCenterY get 0.
                int alpha = (int) ((drawnCenterY - Math.abs(drawnCenterY - scrollY)) * 1.0f / drawnCenterY * 255);
                alpha = (alpha < 0 ? 0 : alpha);
                paint.setAlpha(alpha);
            }

            //整个数字所占高度的中心位置
            int mDrawnCenterY = (int) (curved ? (drawnCenterY - baseline) : scrollY);
            // mDrawnCenterY is the y passed to drawText: the projected baseline when curved, else
            // scrollY. A haptic tick is sent only while pendingVibrate and scrollingFlag are both
            // set, for a row whose text differs from lastText and whose y is within 30 px of the
            // centre, with a non-zero vibrateNumber; the work is posted to the vibrate thread so
            // drawing does not wait on it.
            if (pendingVibrate && scrollingFlag) {
                //同步震动
                if (!data.equals(lastText)) {
                    int offset = Math.abs(mDrawnCenterY - drawnCenterY);
                    if (offset < 30 && vibrateNumber != 0) {
                        lastText = data;
                        if (hapticEnabled) {
                            //切换到新线程
                            if (vibrateHandler != null) {
                                vibrateHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                }
            }

            // A non-zero selected colour switches to two passes: first the row is drawn in the
            // item colour with the band clipped out, then in the selected colour clipped to the
            // band, so a row half inside the band shows both colours. Clips are applied after the
            // row's matrix, so they are transformed with it.
            if (selectedItemTextColor != 0) {
                canvas.save();
                // 使用不规则截取的方式，截取出选中区域以外的内容
                if (curved) canvas.concat(rotateMatrix);
                canvas.clipRect(curtainRect, Region.Op.DIFFERENCE);

                if (changeTextSize) {
                    float textSize;
                    // Size grows linearly from the minimum at y 0 or above the top to full at the
                    // centre, and shrinks at the same rate below. With sizes 36 and 23 and a
                    // centre at 250: y 125 gives 23 + 13 × 0.5 = 29.5, drawn as 29; y 375 also
                    // gives 29.
                    if (mDrawnCenterY <= drawnCenterY) {
                        textSize = itemTextSizeMin + (itemTextSize - itemTextSizeMin)
                                * ((float) Math.abs(Math.max(mDrawnCenterY, 0))
                                / drawnCenterY);
                    } else {
                        textSize = itemTextSize
                                - (itemTextSize - itemTextSizeMin)
                                * ((float) (mDrawnCenterY - drawnCenterY)
                                / drawnCenterY);
                    }
                    paint.setTextSize((int) textSize);
                    if (debug) {
                        logError("dataA:" + data + "  mDrawnCenterX:" + drawnCenterX + "  drawnCenterY:" + mDrawnCenterY + "   textSize:" + textSize + "  mHalfItemHeight:" + halfItemHeight + "  mItemTextSizeMin:" + itemTextSizeMin + "  mItemTextSize:" + itemTextSize);

                    }
                }
                //非选中状态下数字的绘制
                canvas.drawText(data, this.drawnCenterX, mDrawnCenterY, paint);
                // While the overlay TextView is visible it covers the band, so only the outside
                // part is painted here; when the overlay is hidden, as during a drag or scroll, or
                // on older ROMs, the band part is drawn too.
                if (romAtLeast45 && selectTextView.getVisibility() == View.VISIBLE) {
                    //选中文字已由selectTextView显示，此处无需绘制
                } else {
                    paint.setColor(selectedItemTextColor);
                    canvas.restore();
                    canvas.save();
                    // 使用规则截取的方式，截取出选中区域的内容
                    if (curved) canvas.concat(rotateMatrix);
                    canvas.clipRect(curtainRect);
                    //选中状态下数字的绘制
                    canvas.drawText(data, this.drawnCenterX, mDrawnCenterY, paint);
                }
                canvas.restore();
            } else {
                //绘制分两部分，一个是剪切，另一个是绘制。
                //获取剪切区域
                canvas.save();
                // Without a selected colour the clip is the whole drawRect, set before the row
                // matrix, so rotated rows cannot spill into the padding.
                canvas.clipRect(this.drawRect);
                if (curved) {
                    canvas.concat(rotateMatrix);
                }
                //数字的绘制
                canvas.drawText(data, this.drawnCenterX, mDrawnCenterY, paint);
                canvas.restore();
            }

            if (debug) {
                // Debug aid that draws the flat centre line and item box of each slot.
                canvas.save();
                canvas.clipRect(this.drawRect);
                paint.setColor(0xFFEE3333);
                int lineCenterY = centerY + (drawnOffsetPos * itemHeight);
                if (debug) {
                    logError("lineCenterY:" + lineCenterY + "   ");
                }
                canvas.drawLine(this.drawRect.left, lineCenterY, this.drawRect.right, lineCenterY, paint);
                paint.setColor(0xFF3333EE);
                paint.setStyle(Paint.Style.STROKE);
                top = lineCenterY - halfItemHeight;
                canvas.drawRect(this.drawRect.left, top, this.drawRect.right, top + itemHeight, paint);
                canvas.restore();
            }
        }

        //绘制阴影
        if (curtainShown) {
            // Painted after the rows, so it lies over them.
            paint.setColor(curtainColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(curtainRect, paint);
        }

        //绘制上下分割线
        if (indicatorShown) {
            paint.setColor(indicatorColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(topIndicatorRect, paint);
            canvas.drawRect(bottomIndicatorRect, paint);
        }

        //边框
        if (debug) {
            paint.setColor(0x4433EE33);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, getPaddingLeft(), getHeight(), paint);
            canvas.drawRect(0, 0, getWidth(), getPaddingTop(), paint);
            canvas.drawRect(getWidth() - getPaddingRight(), 0, getWidth(), getHeight(), paint);
            canvas.drawRect(0, getHeight() - getPaddingBottom(), getWidth(), getHeight(), paint);
        }
        // Restores the base size that changeTextSize altered per row, so the next frame starts
        // from itemTextSize.
        paint.setTextSize(itemTextSize);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Scroll actions and the role description are only offered while enabled;
        // performAccessibilityAction refuses them when disabled too.
        if (isEnabled()) {
            info.getExtras().putCharSequence(
                    "AccessibilityNodeInfo.roleDescription",
                    getResources().getString(R.string.talkback_date_picker));
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // RelativeLayout positions the overlay TextView; the wheel rows are not views and need no
        // layout.
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int contentWidth = widthSize;
        int contentHeight = 0;

        // Height needed for the visible rows and the gaps between them; font height 48, 5 rows and
        // space 10 give 240 + 40 = 280. Width is taken from the spec as given, so the content
        // width is whatever the parent offers.
        contentHeight = textMaxHeight * visibleItemCount + itemSpace * (visibleItemCount - 1);

        // Curved rows are compressed toward the edges, so the height is divided by 1.3: 280
        // becomes 215.
        if (curved) {
            // adjust item height
            contentHeight = (int) (contentHeight / 1.3f);
        }

        if (debug) {
            EmailLog.d(logTag, "Wheel's content size is (" + contentWidth + ":" + contentHeight + ")");
        }

        // Calculate the actual size
        contentWidth += getPaddingLeft() + getPaddingRight();
        // Padding is added after the curved reduction, so it is never shrunk.
        contentHeight += getPaddingTop() + getPaddingBottom();
        if (debug) {
            EmailLog.d(logTag, "Wheel's size is (" + contentWidth + ":" + contentHeight + ")");
        }

        // Request a width
        int widthRequest = measureSize(widthMode, widthSize, contentWidth);
        // Request a height
        int heightRequest = measureSize(heightMode, heightSize, contentHeight);
        // Report our final dimensions
        setMeasuredDimension(widthRequest, heightRequest);
    }

    /**
     * Everything derived from the size is recomputed here in dependency order: centres first, then
     * the draw centre, radius and item height, then the bounds and bands that use them. Example: a
     * 500 px tall content area with 5 visible rows gives radius 250, itemHeight 100 and
     * halfItemHeight 50.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // set rect for draw
        drawRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (debug) {
            EmailLog.d(logTag, ("Wheel's drawn rect size is (" + drawRect.width() + ":" + drawRect.height() + ") and location is (" + drawRect.left + ":" + drawRect.top + ")"));
        }
        // determine the center of drawnRect
        centerX = drawRect.centerX();
        centerY = drawRect.centerY();
        // determine the center to draw text
        updateDrawCenter();
        this.radius = (drawRect.height() / 2);
        // determine the item's height
        this.itemHeight = (drawRect.height() / this.visibleItemCount);
        this.halfItemHeight = (this.itemHeight / 2);
        updateScrollBounds();
        updateIndicatorRects();
        updateCurtainRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remembers the centre text so haptic ticks compare against it, and keeps the
                // parent from taking the gesture until up or cancel.
                lastText = scrollAdapter.getItemText(currentItemPosition);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                } else {
                    this.velocityTracker.clear();
                }

                this.velocityTracker.addMovement(event);

                // Touching a moving wheel stops it where it is; touchHeld keeps run() from
                // committing that partial position while the finger is down.
                if (!scroller.isFinished()) {
                    changeScrollState(0);
                    scroller.finish();
                    touchHeld = true;
                }
                // lastTouchY follows the finger during moves; downTouchY keeps the start point.
                this.lastTouchY = (int) event.getY();
                this.downTouchY = lastTouchY;
                break;

            case MotionEvent.ACTION_MOVE:
                // scrollingFlag enables the haptic checks in onDraw until run() next commits a
                // position.
                scrollingFlag = true;
                moved = false;
                this.velocityTracker.addMovement(event);
                float distance = event.getY() - lastTouchY;
                // Moves under 1 px are ignored without updating lastTouchY, so they add up until
                // they reach a pixel. The float distance is added to the int offset and the sum
                // truncated.
                if (!(Math.abs(distance) < 1)) {
                    changeScrollState(1);
                    this.scrollOffsetY += distance;
                    this.lastTouchY = (int) event.getY();
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                if (!moved) {
                    this.velocityTracker.addMovement(event);
                    // Velocity is in pixels per second, capped at maxVelocity in either direction.
                    this.velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    touchHeld = false;
                    int velocity = (int) this.velocityTracker.getYVelocity();
                    // Above flingThreshold the wheel flings within the bounds and the fling's end
                    // is moved to the nearest item boundary by computeScrollCorrection; otherwise
                    // a short scroll snaps the current offset. Example with itemHeight 100: a slow
                    // release at -230 scrolls by +30 to -200.
                    if (Math.abs(velocity) > flingThreshold) {
                        flinging = true;
                        this.scroller.fling(0, scrollOffsetY, 0, velocity, 0, 0, minScrollOffset, maxScrollOffset);
                        this.scroller.setFinalY(scroller.getFinalY() + computeScrollCorrection(this.scroller.getFinalY() % itemHeight));
                    } else {
                        scroller.startScroll(0, scrollOffsetY, 0, computeScrollCorrection(this.scrollOffsetY % itemHeight));
                    }
                    // State 2 hides the overlay for the animation. Drags are not clamped, so the
                    // offset can lie past a bound: with max 300 a slow release at 450 aims at 400,
                    // and the non-cyclic clamp below moves the end to 300.
                    changeScrollState(2);
                    if (!cyclic) {
                        if (scroller.getFinalY() > maxScrollOffset) {
                            scroller.setFinalY(maxScrollOffset);
                        } else if (scroller.getFinalY() < minScrollOffset) {
                            scroller.setFinalY(minScrollOffset);
                        }
                    }
                    // Starts the tick loop; run() reposts itself every 16 ms until the scroller
                    // reports no more motion.
                    uiHandler.post(this);

                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Cancel releases the tracker but starts no settle scroll and leaves touchHeld as
                // it was.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
        }
        // Returns true for every event so the whole gesture comes to this view.
        return true;
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Standard actions are tried first; only when the superclass declines are the two scroll
        // actions mapped to one-item steps.
        if (super.performAccessibilityAction(action, arguments)) {
            return true;
        }
        if (!isEnabled()) {
            return false;
        }
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                // Forward moves to the next higher index, backward to the next lower one.
                scrollByItems(true, 1);
                return true;
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                scrollByItems(false, 1);
                return true;
            default:
                return super.performAccessibilityAction(action, arguments);
        }
    }

    /**
     * 滚动结束时计算选中位置并通知变化，滚动中继续刷新
     */
    @Override
    public void run() {
        if (this.scrollAdapter == null || scrollAdapter.getCount() == 0) {
            return;
        }
        //数据数量
        int count = scrollAdapter.getCount();
        if (count == 0) {
            EmailLog.v(logTag, "run() error mScrollNumberAdapter count!");
            return;
        }

        // The commit runs on a tick where the scroller has finished and no finger holds the wheel.
        // It maps the offset to an index with truncating division and the same wrap as onDraw:
        // itemHeight 100, offset -700, base 3 and 10 items give (7 + 3) % 10 = 0. An itemHeight of
        // 0 stops before dividing.
        if (this.scroller.isFinished() && !this.touchHeld) {
            scrollingFlag = false;
            int mInitPos = selectedItemPosition;
            if (itemHeight == 0) return;
            mInitPos = (-this.scrollOffsetY / itemHeight + mInitPos) % count;
            mInitPos = mInitPos < 0 ? mInitPos + count : mInitPos;

            if (debug) {
                logError(mInitPos + " :" + scrollAdapter.getItemText(mInitPos) + " : " + scrollOffsetY);
            }
            this.currentItemPosition = mInitPos;
            // The adapter may have shrunk since previousPosition was stored; clamping keeps
            // getItemText in range.
            if (previousPosition >= count) {
                previousPosition = count - 1;
            }
            // Notifies before changeScrollState(0) below refreshes the overlay text, then makes
            // this index the old one for the next change.
            notifySelectChanged(mInitPos, scrollAdapter.getItemText(mInitPos), scrollAdapter.getItemText(previousPosition));
            previousPosition = mInitPos;
        }

        // While the scroller still moves, the offset follows it and the tick is reposted 16 ms
        // later; once it reports no more motion the state goes idle, which updates and can show
        // the overlay.
        if (this.scroller.computeScrollOffset()) {
            this.scrollOffsetY = this.scroller.getCurrY();
            postInvalidate();
            this.uiHandler.postDelayed(this, 16);
        } else {
            changeScrollState(0);
        }
    }

    /**
     * Only stores the adapter; bounds, overlay text and drawing follow on the next
     * setSelectedItemPosition, setCyclic, size change or redraw.
     */
    public void setAdaptor(ScrollNumberAdapter scrollNumberAdapter) {
        this.scrollAdapter = scrollNumberAdapter;
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setChangeTextSize(boolean change) {
        this.changeTextSize = change;
        invalidate();
    }

    public void setCurtain(boolean curtainShown) {
        this.curtainShown = curtainShown;
        updateCurtainRect();
        invalidate();
    }

    public void setCurtainColor(int curtainColor) {
        this.curtainColor = curtainColor;
        invalidate();
    }

    public void setCurved(boolean curved) {
        // onMeasure shrinks the height for curved wheels, so a new measure is needed.
        this.curved = curved;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Recomputes the bounds from the current adapter without moving scrollOffsetY.
        updateScrollBounds();
        invalidate();
    }

    public void setData(List list) {
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setIndicator(boolean indicatorShown) {
        this.indicatorShown = indicatorShown;
        updateIndicatorRects();
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorSize(int indicatorSize) {
        this.indicatorSize = indicatorSize;
        updateIndicatorRects();
        invalidate();
    }

    @Deprecated
    public void setInitialOffset(int initialOffset) {
        logError("object:" + this + "   setInitialOffset:" + initialOffset);
    }

    public void setItemAlign(int align) {
        this.itemAlign = align;
        updateTextAlign();
        updateDrawCenter();
        invalidate();
    }

    @Deprecated
    public void setItemHeight(int height) {
        logError("object:" + this + "   setItemHeight:" + height);
        // Replaces itemHeight only; halfItemHeight, bounds and bands keep their values, and the
        // next onSizeChanged recomputes itemHeight from the view height.
        itemHeight = height;
        invalidate();
    }

    public void setItemSpace(int space) {
        this.itemSpace = space;
        requestLayout();
        invalidate();
    }

    public void setItemTextColor(int textColor) {
        this.itemTextColor = textColor;
        invalidate();
    }

    public void setItemTextSize(int textSize) {
        // Updates overlay size, shrink minimum, paint and metrics together, then remeasures
        // because the row height depends on the font.
        this.itemTextSize = textSize;
        selectTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        itemTextSizeMin = (int) (itemTextSize * textSizeRatio);
        paint.setTextSize(itemTextSize);
        updateTextMetrics();
        requestLayout();
        invalidate();
    }

    @Deprecated
    public void setItemWidth(int width) {
        this.textHeightCache = width;
        invalidate();
    }

    @Deprecated
    public void setLeftPadding(int padding) {
        logError("object:" + this + "   setLeftPadding:" + padding);
        setPadding(padding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Deprecated
    public void setListItemTextRightPadding(int padding) {
        logError("object:" + this + "   setListItemTextRightPadding:" + padding);
    }

    public void setMaximumWidthText(String text) {
        // Throws on null; otherwise stores the text and remeasures.
        if (text == null) {
            throw new NullPointerException("Maximum width text can not be null!");
        }
        this.maxWidthText = text;
        updateTextMetrics();
        requestLayout();
        invalidate();
    }

    public void setMaximumWidthTextPosition(int position) {
        // Needs the adapter; throws unless 0 <= position < count.
        if (!isValidIndex(position)) {
            throw new ArrayIndexOutOfBoundsException("Maximum width text Position must in [0, " + this.scrollAdapter.getCount() + "), but current is " + position);
        }
        this.maxWidthTextPosition = position;
        updateTextMetrics();
        requestLayout();
        invalidate();
    }

    @Deprecated
    public void setNumberText(String text) {
        logError("object:" + this + "   setNumberText:" + text);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
    }

    public void setOnSelectChangedListener(OnChangedListener onSelectChangeListener) {
        // Receives each committed change through notifySelectChanged.
        this.onChangedListener = onSelectChangeListener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener onWheelChangeListener) {
    }

    @Deprecated
    public void setPickText(String text) {
        logError("object:" + this + "   setPickText:" + text);
    }

    @Deprecated
    public void setPickerTextColor(int color) {
        setSelectedItemTextColor(color);
        logError("object:" + this + "   setSelectedItemTextColor:" + color);
    }

    @Deprecated
    public void setPickerTextLeftPadding(int pickerTextLeftPadding) {
        setItemSpace(pickerTextLeftPadding);
        logError("object:" + this + "   setPickerTextLeftPadding:" + pickerTextLeftPadding);
    }

    @Deprecated
    public void setPickerTextSize(int pickerTextSize) {
        setItemTextSize(pickerTextSize);
        logError("object:" + this + "   setPickerTextSize:" + pickerTextSize);
    }

    public void setSameWidth(boolean sameWidth) {
        this.sameWidth = sameWidth;
        updateTextMetrics();
        requestLayout();
        invalidate();
    }

    @Deprecated
    public void setScrollItemBackground(int color) {
    }

    @Deprecated
    public void setScrollItemPositionByIndex(int position) {
        setSelectedItemPosition(position);
        // Also makes the new index the old item of the next notification, so a later commit at the
        // same index reports nothing.
        previousPosition = position;
        logError("object:" + this + "   setScrollItemPositionByIndex:" + position);
    }

    /**
     * 通过position 设置当前数字
     */
    public void setScrollItemPositionByPosition(int position) {
        //滚动未结束时不处理
        if (!scroller.isFinished()) {
            // Requests while the scroller moves are dropped, as are indexes outside 0 to count -
            // 1; setSelectedItemPosition would clamp those instead.
            return;
        }
        if (position >= 0 && position < this.scrollAdapter.getCount()) {
            setScrollItemPositionByIndex(position);
        }
    }

    @Deprecated
    public void setScrollItemTextColor(int color) {
        setItemTextColor(color);
    }

    @Deprecated
    public void setScrollItemTextSize(float textSize) {
        setItemTextSize((int) textSize);
    }

    public void setSelectedItemPosition(int position) {
        // Clamps into 0 to count - 1; with an empty adapter min gives -1 and max gives 0.
        // Resetting the offset to 0 makes the new index the base for all offset math, so the
        // bounds are recomputed from it.
        currentItemPosition = selectedItemPosition = Math.max(Math.min(position, this.scrollAdapter.getCount() - 1), 0);
        scrollOffsetY = 0;
        updateScrollBounds();
        requestLayout();
        // Sets the overlay text directly, without changing selectText.
        selectTextView.setText(scrollAdapter.getItemText(selectedItemPosition));
        invalidate();
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        selectTextView.setTextColor(selectedItemTextColor);
        // The curtain band is skipped only when there is neither curtain nor selected colour, so
        // changing this colour can make it needed.
        updateCurtainRect();
        invalidate();
    }

    @Deprecated
    public void setSelectedItemTextSize(float textSize) {
        setItemTextSize((int) textSize);
    }

    public void setTypeface(Typeface typeface) {
        if (this.paint != null) {
            // Only the paint changes; the overlay TextView keeps its weighted typeface.
            this.paint.setTypeface(typeface);
            updateTextMetrics();
            requestLayout();
            invalidate();
        }
    }


    public void setVibrateNumber(int vibrateNumber) {
        this.vibrateNumber = vibrateNumber;
    }

    public void setVisibleItemCount(int count) {
        this.visibleItemCount = count;

        // May throw for counts below 2; itemHeight is recomputed only when onSizeChanged next
        // runs.
        updateVisibleCount();
        requestLayout();
    }

    @Deprecated
    public void setWrapWheel(boolean wrapWheel) {
    }

    /**
     * 选中项变化时回调监听器
     *
     * @param file0Item
     *            之前的选项
     */
    protected void notifySelectChanged(int nowPos, String file1Item, String file0Item) {
        // An empty new text is never reported, and neither are equal old and new texts, which
        // covers a scroll that ends on the same item.
        if (TextUtils.isEmpty(file1Item)) {
            return;
        }
        if (file1Item != null && file0Item != null) {
            if (file1Item.equals(file0Item)) {
                return;
            }
        }

        if (onChangedListener != null) {
            try {
                // Refreshes locale from the system configuration only when numberFlag is set and
                // the language matches isLocalNumLanguage; a failure is logged with the new text.
                if (numberFlag && isLocalNumLanguage()) {
                    locale = Resources.getSystem().getConfiguration().locale;
                }
            } catch (Exception e) {
                logError("onSelectChanged, curStr:" + file1Item);
            }
            logError("onSelectChanged, isNumFlag:" + numberFlag
                    + " isLocalNumChanged:" + isLocalNumLanguage()
                    + " curStr:" + file1Item
                    + "  selectItem:" + file0Item
                    + "   mItemTextSize:" + itemTextSize + "  mItemSpace:" + itemSpace + "  mItemHeight:" + itemHeight + "  stringTextSize:" + stringTextSize + "  mItemTextSizeMin:" + itemTextSizeMin + "  mTextMaxHeight:" + textMaxHeight + "  stringTextGap:" + stringTextGap);
            // The listener receives the old text before the new one.
            onChangedListener.onScrollChanged(this, file0Item, file1Item, nowPos);
        }
    }

    public void scrollByItems(boolean isUp, int it) {
        int count = this.scrollAdapter.getCount();
        // When all items fit in the visible rows, the step count is clamped at the ends and
        // currentItemPosition is advanced here. Example: 5 items, 5 rows, current 3, stepping up
        // by 4: min(4, 5 - 1 - 3) = 1, so current becomes 4. At index 0 going down, or count - 1
        // going up, nothing happens. Larger lists leave currentItemPosition to run().
        if (count <= visibleItemCount) {
            if ((currentItemPosition == 0 && !isUp)
                    || (currentItemPosition == count - 1 && isUp)) {
                return;
            }
            it = Math.min(it, Math.max(isUp ? (count - 1 - currentItemPosition) : currentItemPosition, 0));
            if (isUp) {
                currentItemPosition += it;
            } else {
                currentItemPosition -= it;
            }
        }

        if (it <= 0) {
            return;
        }

        // isUp moves toward higher indexes by lowering the offset; the scroll lasts 200 ms and its
        // end is set to exactly the current offset plus the distance.
        int distance = (isUp ? -itemHeight : itemHeight) * it;
        scroller.startScrollWithDuration(0, scrollOffsetY, 0, distance, 200);
        this.scroller.setFinalY(scrollOffsetY + distance);
        // If the wheel currently sits beyond a bound, a settle toward the bounds is started from
        // the current offset.
        if (scrollOffsetY > maxScrollOffset || scrollOffsetY < minScrollOffset) {
            scroller.startSettleY(scrollOffsetY, minScrollOffset, maxScrollOffset);
        }
        // Ticks run() so the move is drawn and committed.
        this.uiHandler.post(this);
    }

    public static abstract class ScrollNumberAdapter {
        /**
         * Linear search returning the first index whose text equals the argument, or -1;
         * TextUtils.equals treats two nulls as equal.
         */
        int findItemPosition(String itemText) {
            for (int i = 0; i < getCount(); i++) {
                if (TextUtils.equals(itemText, getItemText(i))) {
                    return i;
                }
            }
            return -1;
        }

        public abstract int getCount();

        public abstract String getItemText(int position);

        /** Whether the wheel shows "--" just past its ends; none by default. */
        public boolean hasPlaceholderItems() {
            return false;
        }

        /** Whether the wheel wraps around; adapters of endless values say so. */
        public boolean isCyclic() {
            return false;
        }

        /** Whether the items are dates; the date adapters say so. */
        public boolean isDateAdapter() {
            return false;
        }
    }


    @Deprecated
    public interface OnChangedListener {
        /**
         * Gets the old text first, the new text second, then the new index.
         */
        void onScrollChanged(ScrollNumberPicker scrollNumberPicker, String oldItem, String newItem, int position);
    }

    public interface OnItemSelectedListener {

    }

    public interface OnWheelChangeListener {

    }
}
