/*
 * Draws a vertical wheel of text items, usually numbers, and lets the user drag, fling, tap or use
 * accessibility actions to pick one. During a drag, onTouchEvent moves scrollOffsetY directly. On
 * release it starts ScrollerProxy toward a row boundary and posts run to the main handler, which
 * reposts itself each frame and copies the scroller's Y into scrollOffsetY. updateSelectedItem
 * maps that offset back to a data index and reports changes through OnChangedListener. onDraw
 * renders drawnItemCount rows around selectedItemPosition shifted by the offset, optionally bent
 * onto a cylinder, and queues haptic and sound ticks on a background thread as new rows reach the
 * centre.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VSystemPropertiesUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.widget.timepicker.utils.ScrollerProxy;
import com.torviria.widget.timepicker.utils.VPickerHelper;
import com.vivo.springkit.utils.VivoUtils;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements Runnable so the view itself is posted to handler as the scroll frame step;
 * playScrollFeedback runs on the vibrate thread and reads hapticEnabled, ringerOn, touchPending
 * and the sound fields there.
 */
public class VScrollNumberPicker extends View implements Runnable {

    /**
     * Item text paint, also reused by onDraw for the curtain and indicator rectangles; each row
     * resets its colour and style, and the size scaled per row is restored only at the end of the
     * frame.
     */
    private Paint paint;

    /**
     * Paint for the unit suffix; onDraw resets its colour to unitTextColor on every row, so a
     * colour set directly on it lasts only until the next draw.
     */
    private Paint unitPaint;

    private float density;
    private final ScrollerProxy scroller;
    private Context context;
    private Vibrator vibrator;
    private Method vibratorProMethod;
    private boolean hapticEnabled;
    private boolean ringerOn;

    /**
     * Half of drawnItemCount rounded down; with 5 visible items drawnItemCount is 7 and this is 3,
     * so onDraw draws row offsets -3 through 3 around the centre.
     */
    private int halfDrawnItemCount/*半可见条目数*/;
    private int centerX;
    private int centerY;
    /**
     * Text anchor: for align modes 0 to 2 the X is centerX plus half the widest item, which is
     * where right-aligned text ends, and the Y is the baseline that puts the glyphs' vertical
     * middle on centerY.
     */
    private int drawnCenterX;
    private int drawnCenterY;
    /**
     * Desired content width: the chosen base width, widened to at least two digits, plus two unit
     * gaps and the unit width; onDraw and onTouchEvent also derive the horizontal touch band from
     * it.
     */
    private int maxTextWidth;
    private int unitTextWidth;
    private int textHeight;

    /**
     * Row height, the drawn height divided by visibleItemCount; every idle scroll offset is a
     * multiple of it, and updateSelectedItem skips work while it is zero.
     */
    private int itemHeight;/*条目高度*/
    private int halfItemHeight;/*半条目高度*/
    /**
     * Half the drawn height, used as the radius of the virtual cylinder in computeCurveY and
     * getCameraDepth.
     */
    private int radius;

    private List<String> data;
    private String currentText = "";
    /**
     * Index shown at the centre when scrollOffsetY is zero; all offsets are relative to it, so it
     * changes only when a position is set or the data is replaced, not while scrolling.
     */
    private int selectedItemPosition;/*选中位置*/
    /**
     * Index now at the centre, recomputed from scrollOffsetY by updateSelectedItem.
     */
    private int currentItemPosition;/*当前位置*/
    /**
     * Index reported as the previous value in the next change notification; updated after each
     * report and on touch-down.
     */
    private int lastSelectedIndex;
    private int itemTextSize;/*条目文字大小*/
    private int itemTextSizeMin;
    /**
     * Scale of itemTextSizeMin against itemTextSize; a size of 36 px gives a minimum of 23 px
     * after truncation.
     */
    private float minTextRatio = 0.65f;
    private int itemSpace;
    private int visibleItemCount;/*设置可见条目数量*/
    /**
     * visibleItemCount (forced odd) plus two, so one extra row is drawn above and below to cover
     * the edges while scrolling.
     */
    private int drawnItemCount;/*可见条目数量*/

    private int selectedItemTextColor;/*选中条目文字颜色*/
    private int itemTextColor;/*其余条目文字颜色*/
    private boolean globalTheme;


    /**
     * 自定义颜色，开启全局色且处于全局主题时不生效
     */
    private int customSelectedColor;
    /**
     * A custom colour of zero is treated as unset, and refreshItemColor falls back to the resource
     * default for it.
     */
    private int customUnitColor;
    private int customItemColor;
    /**
     * Custom colour when non-zero, otherwise the resource default; these apply whenever the global
     * theme colours are not in use.
     */
    private int defaultSelectedColor;
    private int defaultUnitColor;
    private int defaultItemColor;
    private int unitTextColor;
    private boolean useDefaultGlobalColor;/*是否使用全局色*/


    /**
     * Last seen configuration uiMode; only a change in it triggers a colour refresh and redraw in
     * onConfigurationChanged.
     */
    private int uiMode;
    private int unitTextSize;
    private int unitTextGap;
    /**
     * Pixels by which the unit text would run past the right edge; the text and the unit are both
     * shifted left by this amount. onDraw recomputes it for each row.
     */
    private int unitTextOverflow;

    /**
     * Text size that setDataArray applies when the first item is not numeric.
     */
    private int stringTextSize;
    private int itemTextSpace;
    private int indicatorColor;
    private int indicatorSize;
    private int curtainColor;
    /**
     * Alignment mode: 0, 1 and 2 right-align text at drawnCenterX and differ only in the rotation
     * pivot used by the curved projection; any other value centres the text on centerX.
     */
    private int itemAlign;

    /**
     * Index last set through setScrollItemPositionByIndex; computeFlingOffsetStep measures
     * fast-fling snapping on 60-item lists relative to it.
     */
    private int offsetIndex;

    /**
     * Only compared against zero: any non-zero value enables the tick feedback queued from onDraw.
     */
    private int vibrateNumber;/*  滑动震动模式   0 不震动 */
    private int boundaryIndex;/*边界位置索引*/

    /**
     * Snap target of the latest fling on the newer scroller; run aborts the animation once
     * scrollOffsetY equals it during a fast fling.
     */
    private int targetPosition;

    /**
     * Enables selecting a non-centre row by tapping it; setSlidePosition and the constructor only
     * allow it when romVersion is at least 15.
     */
    private boolean slidePosition;/*设置点击位置索引*/
    /**
     * When true, run reports selection changes on every frame of a scroll instead of only once the
     * scroller has finished.
     */
    private boolean scrollCallBack;
    private boolean indicatorEnabled;
    private boolean curtainEnabled;
    private boolean atmosphericEnabled;
    private boolean curvedEnabled;
    private boolean cyclic;
    private boolean changeTextSizeEnabled;
    /**
     * When true, the width is measured from the first item alone.
     */
    private boolean sameWidth;
    /**
     * Whether the unit is drawn once beside the centre row; setPickText sets it for non-empty text
     * and setWholeUnitText(true) clears it.
     */
    private boolean hasUnitText;
    /**
     * On a non-cyclic wheel, these show the first item (startEmpty) or last item (endEmpty) as a
     * dash placeholder, and updateSelectedItem reports that placeholder instead of the item text.
     */
    private boolean startEmpty;
    private boolean endEmpty;
    /**
     * When true, the unit is appended to every non-empty row that is not all dashes, instead of
     * being drawn once at the centre.
     */
    private boolean wholeUnitText;

    /**
     * Index of the item used as the width reference; -1, or any other out-of-range value, means
     * none.
     */
    private int maxWidthTextPosition;
    private String maxWidthText;
    protected String unitText = "";
    /**
     * Last placeholder drawn by onDraw, "--" or "----"; updateSelectedItem reports this text for
     * empty edge items.
     */
    private String emptyText = "--";

    /**
     * Text of the row last seen within half a row of the centre while drawing; the boundary
     * listener fires only when the row reaching the centre differs from it.
     */
    private String lastSelectedText = "";
    /**
     * Boundary texts matched against the centre row in onDraw; see updateBoundaryTexts for how
     * they are chosen.
     */
    private String firstBoundaryText;
    private String lastBoundaryText;

    /**
     * Offset limits: a non-cyclic wheel allows offsets from -(size-1-selected)*itemHeight up to
     * selected*itemHeight, and a cyclic wheel uses the whole int range.
     */
    private int minFlingY;/*滚动极限坐标Y值*/
    private int maxFlingY;/*滚动极限坐标Y值*/
    /**
     * Wheel displacement in pixels relative to selectedItemPosition; a negative value brings later
     * items to the centre, so -2*itemHeight centres selectedItemPosition+2.
     */
    private int scrollOffsetY;/*偏移位置*/
    private boolean touchPending; /*是否为等待触点事件*/
    /**
     * Set when a touch-down aborts a running scroll, so run does not report the interrupted
     * position as a selection before the finger lifts.
     */
    private boolean scrollerIdle; /*按下时打断了滚动*/

    /**
     * Duration of smoothScrollBy scrolls; smoothScrollBy raises it to 300 ms on romVersion 14 and
     * above, and it keeps that value afterwards.
     */
    private int scrollDuration = 200; /*平滑滚动时长*/
    private int lastScrollerY;/*上次滚动坐标*/
    /**
     * Delay between run frames in ms; each release or cancel recomputes it from the display
     * refresh rate, for example 1000/120 = 8 at 120 Hz.
     */
    private int frameInterval = 16;/*帧刷新时间间隔*/
    private VelocityTracker velocityTracker;

    /**
     * Velocities in pixels per second: a release faster than the minimum counts as a fling, and
     * the tracker caps speed at the maximum.
     */
    private int minFlingVelocity = 150;
    private int maxFlingVelocity = 6500;

    /**
     * Set by a fling release; computeFinalOffset applies the 60-item step correction only while it
     * is set, and run aborts at targetPosition only for a fast fling.
     */
    private boolean fastFling;

    private Rect drawnRect;
    private Rect upperIndicatorRect;
    private Rect lowerIndicatorRect;
    /**
     * Band one item high around centerY. In the two-colour mode the selected colour is drawn only
     * inside it and the item colour only outside it, so a row crossing its edge is drawn in both
     * colours.
     */
    private Rect curtainRect;

    /**
     * Camera and matrices reused across rows; rotateMatrix holds the current row's combined
     * transform after onDraw builds it.
     */
    private Camera camera;
    private Matrix rotateMatrix, translateMatrix;

    private OnIndexBoundaryListener boundaryListener;

    private int lastTouchY;
    private int downTouchY;
    private int downTouchX;
    /**
     * Largest vertical movement in pixels between down and up that still counts as a tap.
     */
    private int touchSlop = 1;
    /*当前是否为顺序滑动*/
    private boolean scrollingUp;
    /**
     * Main-thread handler that runs the frame step; created in a field initialiser, so the view
     * must be constructed on a thread with a Looper.
     */
    private final Handler handler = new Handler();
    private VScrollNumberPicker.OnChangedListener onChangedListener;

    /**
     * ASCII digit strings from the last numeric setDataArray call, kept in the same order as data
     * so localised digits can be mapped back by index for the listener.
     */
    private List<String> storedNumbers = new ArrayList<>();
    private NumberFormat numberFormat;
    private Locale locale;
    private boolean isNumberList;
    /**
     * True for programmatic scrolls and snap-backs; run then copies the scroller's Y directly
     * instead of applying stall compensation.
     */
    boolean isAnimating = false;
    private boolean useNewScroller;
    /**
     * Set in run when the newer scroller's Y stops changing between frames; the offset is then
     * nudged one pixel per frame in the scroll direction until the scroller moves by more than 2
     * px.
     */
    boolean overScrollCompensated = false;//是否发生补偿滑动

    private boolean canSelectOnTap = true; /* 按下时未打断滚动，抬起时可按点击处理 */
    /**
     * Values are row offsets from the centre, such as -1 or 2, that a tap inside the key rectangle
     * scrolls by; the map is cleared and refilled in each frame drawn while the scroller is idle.
     */
    private ConcurrentHashMap<RectF, Integer> itemRects = new ConcurrentHashMap<>();//存放wheel数字超出中间块范围内的显示位置映射关系
    /**
     * Sets ringerOn when the ringer mode setting changes; any mode other than normal sets it true,
     * and playScrollFeedback then skips the tick sound.
     */
    private ContentObserver ringerObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            ringerOn = Settings.Global.getInt(context.getContentResolver(), Settings.Global.MODE_RINGER, 0) != AudioManager.RINGER_MODE_NORMAL;
        }
    };

    /**
     * Tracks the system haptic feedback setting; a value of 0 disables the reflective vibration in
     * playScrollFeedback.
     */
    private ContentObserver hapticObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            hapticEnabled = Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
        }
    };

    /**
     * Background thread whose looper runs playScrollFeedback for message 0; created in
     * initFeedback and quit on detach.
     */
    private HandlerThread vibrateThread;
    private Handler vibrateHandler;
    /**
     * Width of the digit 0; the placeholder becomes four dashes instead of two when the widest
     * item is wider than two digits.
     */
    private int digitWidth;
    /**
     * Four digit widths times curtainRate (0.4 by default), used only to move the rotation pivot
     * for align modes 1 and 2; rightAlignWidth uses shadowRate (0.1) for mode 0. With a 20 px
     * digit these are 32 and 8.
     */
    private int leftAlignWidth;
    private int rightAlignWidth;
    /**
     * Set only when the width comes from scanning every item; with the same-width, position or
     * text overrides it keeps its previous value.
     */
    private int widestItemWidth = 0;

    private float shadowRate = 0.1f;
    private float romVersion;
    private float curtainRate = 0.4f;
    /**
     * Last value computed by computeFlingOffsetStep, kept for logging.
     */
    private int checkStep;

    /**
     * 是否支持马达音效
     */
    private static final boolean supportsLra = "1".equals(VSystemPropertiesUtils.getString(
            "persist.vivo.support.lra", "0"));
    private int soundId;
    private SoundPool soundPool;
    private int soundStreamId = 0;
    /**
     * Time of the last tick that reached the sound branch; playScrollFeedback chooses the
     * vibration effect and the sound volume from the gap since then.
     */
    private long lastVibrateTime = 0L;
    /**
     * Guards soundPool between the vibrate thread, which plays sounds, and onDetachedFromWindow,
     * which releases the pool.
     */
    private final Object soundLock = new Object();
    /**
     * True for strings made only of ASCII digits or only of hyphens, so a "--" placeholder counts
     * as numeric; false for null, signed values and localised digits.
     */
    private boolean isNumeric(String text) {
        if (text == null) {
            return false;
        }
        if (text.matches("[0-9]+") || (text.matches("[-]+")))
            return true;
        else
            return false;
    }


    /**
     * Static, so setDebug switches logging for every instance at once.
     */
    private static boolean debugEnabled = VLogUtils.DEBUG;
    private void logDebug(String msg){
        if (debugEnabled){
            VLogUtils.d("VScrollNumberPicker",msg);
        }
    }
    public VScrollNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads attributes over a default style chosen by romVersion. The paints must exist before
     * updateTextAlign and updateTextMeasure run, and data starts from a default string array, so
     * measuring has items before any setData call.
     */
    public VScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.romVersion = VPickerHelper.getRomVersion(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VScrollNumberPicker, defStyleAttr,
                this.romVersion >= 14.0f ? R.style.Vigour_Widget_VScrollNumberPicker_ROM14_0
                        : R.style.Vigour_Widget_VScrollNumberPicker_Light);
        array.getResourceId(R.styleable.VScrollNumberPicker_scroll_data, 0);
        // Default items used until setData or setDataArray replaces them.
        this.data = Arrays.asList(getResources().getStringArray(R.array.VScrollArrayDefault));
        this.itemTextSize = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_selectedItemSize, 36);
        // Minimum size for the shrinking text effect, for example 36 px gives 23 px.
        this.itemTextSizeMin = (int) (this.itemTextSize * this.minTextRatio);
        this.visibleItemCount = array.getInt(R.styleable.VScrollNumberPicker_scroll_visible_item_count, 5);
        this.selectedItemPosition = array.getInt(R.styleable.VScrollNumberPicker_scroll_selected_item_position, 0);
        this.sameWidth = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_same_width, false);
        this.maxWidthTextPosition = array.getInt(R.styleable.VScrollNumberPicker_scroll_maximum_width_text_position, -1);
        this.maxWidthText = array.getString(R.styleable.VScrollNumberPicker_scroll_maximum_width_text);
        this.selectedItemTextColor = array.getColor(R.styleable.VScrollNumberPicker_scroll_selected_item_text_color, -16776961);
        this.itemTextColor = array.getColor(R.styleable.VScrollNumberPicker_scroll_item_text_color, -7829368);
        this.unitTextColor = array.getColor(R.styleable.VScrollNumberPicker_scroll_unit_text_color, -12226561);
        this.unitTextSize = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_unit_text_size, 42);
        this.itemSpace = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_item_space,
                getResources().getDimensionPixelSize(R.dimen.scroll_item_space));
        this.cyclic = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_cyclic, true);
        this.indicatorEnabled = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_indicator, false);
        this.indicatorColor = array.getColor(R.styleable.VScrollNumberPicker_scroll_indicator_color, -1166541);
        this.indicatorSize = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_indicator_size,
                getResources().getDimensionPixelSize(R.dimen.scroll_indicator_size));
        this.curtainEnabled = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_curtain, false);
        this.curtainColor = array.getColor(R.styleable.VScrollNumberPicker_scroll_curtain_color, -1996488705);
        this.atmosphericEnabled = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_atmospheric, false);
        this.curvedEnabled = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_curved, true);
        this.changeTextSizeEnabled = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_textSize_changed, false);
        this.itemAlign = array.getInt(R.styleable.VScrollNumberPicker_vigour_scroll_item_align, 0);
        this.unitTextGap = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_unit_text_gap,
                getResources().getDimensionPixelSize(R.dimen.scroll_unit_text_gap));
        this.itemTextSpace = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_item_text_space,
                getResources().getDimensionPixelSize(R.dimen.scroll_item_text_space));
        this.stringTextSize = array.getDimensionPixelSize(R.styleable.VScrollNumberPicker_scroll_item_string_size, 18);
        this.useDefaultGlobalColor = array.getBoolean(R.styleable.VScrollNumberPicker_scroll_globaltheme_color, true);
        array.recycle();
        // Forces visibleItemCount odd before drawnItemCount is derived from it.
        updateDrawnItemCount();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        this.paint.setTextSize(this.itemTextSize);
        this.unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        this.unitPaint.setColor(this.unitTextColor);
        this.unitPaint.setTextSize(this.unitTextSize);
        // From romVersion 13, both paints use the weighted typeface from VTextWeightUtils.
        if (this.romVersion >= 13.0f) {
            Typeface typeface = VTextWeightUtils.getTypefaceByWeight(70);
            this.paint.setTypeface(typeface);
            this.unitPaint.setTypeface(typeface);
        }
        updateTextAlign();
        updateTextMeasure();
        // From romVersion 13.5 the proxy is built in mode 2, and onTouchEvent and smoothScrollBy
        // use its springBack, continueFling and isRebounding paths; older versions use mode 1 with
        // a decelerating interpolator and clamp the final Y by hand.
        this.useNewScroller = this.romVersion >= 13.5f;
        if (this.useNewScroller) {
            this.scroller = new ScrollerProxy(2, context);
        } else {
            this.scroller = new ScrollerProxy(1, context, new DecelerateInterpolator(3.0f));
        }
        this.drawnRect = new Rect();
        this.upperIndicatorRect = new Rect();
        this.lowerIndicatorRect = new Rect();
        this.curtainRect = new Rect();
        this.camera = new Camera();
        this.rotateMatrix = new Matrix();
        this.translateMatrix = new Matrix();
        // currentItemPosition is still 0 here, because only selectedItemPosition was read from
        // attributes.
        this.lastSelectedIndex = getCurrentItemPosition();
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Initial setting values; the observers that keep them current are registered only while
        // the view is attached.
        this.hapticEnabled = Settings.System.getInt(this.context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
        this.ringerOn = Settings.Global.getInt(this.context.getContentResolver(), Settings.Global.MODE_RINGER, 0) != AudioManager.RINGER_MODE_NORMAL;
        updateBoundaryTexts();
        setFocusable(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.globalTheme = VGlobalThemeUtils.isGlobalThemeActive(context);
        refreshItemColor();
        VLogUtils.d("VScrollNumberPicker", "vtimepicker_5.0.2.1 mRomVersion=" + this.romVersion);
        this.uiMode = context.getResources().getConfiguration().uiMode;
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.1");
        // Tap-to-select is on by default only from romVersion 15.
        this.slidePosition = this.romVersion >= 15.0f;
    }

    /**
     * Recreates the feedback thread, sound pool and handler that detaching releases, and registers
     * the settings observers; between attach and a later setting change, the values read earlier
     * stay in use.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initFeedback();
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED), false, hapticObserver);
        context.getContentResolver().registerContentObserver(Settings.Global.getUriFor(Settings.Global.MODE_RINGER), false, ringerObserver);

    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Colours are refreshed only on a uiMode change. The locale is checked on every change,
        // so numberFormat follows the current locale.
        if (this.uiMode != newConfig.uiMode) {
            this.uiMode = newConfig.uiMode;
            refreshItemColor();
            invalidate();
        }
        // Compares Locale references, so an equal but distinct Locale object also rebuilds
        // numberFormat.
        if (this.locale != newConfig.locale) {
            this.locale = newConfig.locale;
            numberFormat =
                    NumberFormat.getInstance(this.locale);
        }

    }

    /**
     * Undoes onAttachedToWindow. soundPool is released and nulled under soundLock, so a feedback
     * call already running on the vibrate thread sees either the live pool or null.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hapticObserver != null) context.getContentResolver().unregisterContentObserver(hapticObserver);
        if (ringerObserver != null) context.getContentResolver().unregisterContentObserver(ringerObserver);
        releaseVibrateThread();
        synchronized (soundLock) {
            if (soundPool != null) {
                soundPool.stop(soundStreamId);
                soundPool.release();
                soundPool = null;
            }
        }
    }


    /**
     * Quitting the thread ends its looper, and removing the handler's messages drops queued ticks;
     * initFeedback rebuilds both on the next attach or draw.
     */
    private void releaseVibrateThread() {
        if (vibrateThread != null) {
            vibrateThread.quit();
            vibrateThread = null;
        }
        if (vibrateHandler != null) {
            vibrateHandler.removeCallbacksAndMessages(null);
            vibrateHandler = null;
        }
    }

    /**
     * Recomputes the bounds: a cyclic wheel is unbounded, a non-cyclic one is limited to the data
     * range.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        updateScrollBounds();
        invalidate();
    }

    /**
     * firstBoundaryText is the item at boundaryIndex and lastBoundaryText the item before it,
     * wrapping to the last item when boundaryIndex is 0; for data "0".."59" and index 0 they are
     * "0" and "59". An out-of-range index leaves both unchanged.
     */
    private void updateBoundaryTexts() {
        if (this.data != null && this.boundaryIndex >= 0 && this.boundaryIndex < this.data.size()) {
            this.firstBoundaryText = this.data.get(this.boundaryIndex);
            List<String> list = this.data;
            int size = this.boundaryIndex;
            if (size - 1 < 0) {
                size = this.data.size();
            }
            this.lastBoundaryText = list.get(size - 1);
        }
    }

    public void setOnIndexBoundaryListener(OnIndexBoundaryListener listener) {
        this.boundaryListener = listener;
        updateBoundaryTexts();
    }

    /**
     * Modes 0 to 2 right-align, so text ends at drawnCenterX; any other mode centres it on that X.
     */
    private void updateTextAlign() {
        switch (this.itemAlign) {
            case 0:
                this.paint.setTextAlign(Paint.Align.RIGHT);
                break;
            case 1:
                this.paint.setTextAlign(Paint.Align.RIGHT);
                break;
            case 2:
                this.paint.setTextAlign(Paint.Align.RIGHT);
                break;
            default:
                this.paint.setTextAlign(Paint.Align.CENTER);
                break;
        }
    }

    /**
     * An even count is raised by one so a single row sits at the centre, for example 4 becomes 5,
     * giving drawnItemCount 7 and halfDrawnItemCount 3.
     */
    private void updateDrawnItemCount() {
        if (this.visibleItemCount % 2 == 0) {
            this.visibleItemCount++;
        }
        this.drawnItemCount = this.visibleItemCount + 2;
        this.halfDrawnItemCount = this.drawnItemCount / 2;
    }

    /**
     * Scrolling advances through run posted on handler rather than through this callback.
     */
    @Override
    public void computeScroll() {
    }


    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo node) {
        super.onInitializeAccessibilityNodeInfo(node);
        if (!isEnabled()) {
            return;
        }

        String selectedItemText = data.get(getCurrentItemPosition());
        String selectedContentDescription = selectedItemText + unitText;
        selectedContentDescription = selectedContentDescription.toString().replace("\u3007","0");
        CharSequence text = node.getText();

        if (TextUtils.isEmpty(text)) {
            node.setText(selectedContentDescription);
        } else {
            node.setText(text + " " + selectedContentDescription);
        }
        node.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", context.getText(R.string.torviria_timepicker_classname));
        node.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        node.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);

    }

    /**
     * Reports SeekBar's class name as the node's role.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return SeekBar.class.getName();
    }


    /**
     * Forward moves one item later and backward one item earlier; a request while the scroller is
     * running does nothing but is still reported as handled.
     */
    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (super.performAccessibilityAction(action, arguments)) {
            return true;
        }
        if (!isEnabled()) {
            return false;
        }
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                if (isScrollerFinished()) {
                    smoothScrollBy(true, 1);
                }
                return true;
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                if (isScrollerFinished()) {
                    smoothScrollBy(false, 1);
                }
                return true;
        }
        return false;
    }

    /**
     * 判断滚动是否已经完成
     *
     * @return 状态
     */

    public boolean isScrollerFinished() {
        return scroller.isFinished();
    }


    /**
     * Needs centerX and centerY from onSizeChanged, and runs again on alignment changes. For
     * example, centerX 100 and widest item 60 give drawnCenterX 130.
     */
    private void updateTextPosition() {
        switch (this.itemAlign) {
            case 0:
                this.drawnCenterX = this.centerX + this.widestItemWidth / 2;
                break;
            case 2:
                this.drawnCenterX = this.centerX + this.widestItemWidth / 2;
                break;
            case 1:
                this.drawnCenterX = this.centerX + this.widestItemWidth / 2;
                break;
            default:
                this.drawnCenterX = this.centerX;
                break;
        }
        // An ascent of -30 and a descent of 8 give an adjustment of +11, so the baseline sits 11
        // px below centerY.
        this.drawnCenterY = (int) (((float) this.centerY) - ((this.paint.ascent() + this.paint.descent()) / 2.0f));

    }

    /**
     * With 10 items, selected index 3 and itemHeight 100, the range is -600 to 300: offset -600
     * centres index 9 and offset 300 centres index 0.
     */
    private void updateScrollBounds() {
        this.minFlingY = this.selectedItemPosition * this.itemHeight;
        this.minFlingY = (this.cyclic ? Integer.MIN_VALUE : this.minFlingY - ((this.data.size() - 1) * this.itemHeight));
        this.maxFlingY = this.cyclic ? Integer.MAX_VALUE : this.selectedItemPosition * this.itemHeight;
    }


    /**
     * One bar sits on each edge of the centre row, each indicatorSize thick. For example, size 2
     * at centerY 150 with half height 30 spans 179 to 181 and 119 to 121.
     */
    private void updateIndicatorRects() {
        if (!this.indicatorEnabled) {
            return;
        }
        int offset = this.indicatorSize / 2;
        int upperIndicatorY = this.centerY + this.halfItemHeight;
        Rect rect = this.upperIndicatorRect;
        rect.set(this.drawnRect.left, upperIndicatorY - offset, this.drawnRect.right, offset + upperIndicatorY);

        int lowerIndicatorY = this.centerY - this.halfItemHeight;
        Rect rect2 = this.lowerIndicatorRect;
        Rect rect3 = this.drawnRect;
        int left = rect3.left;
        rect2.set(left, lowerIndicatorY - offset, rect3.right, lowerIndicatorY + offset);

    }

    /**
     * Updated whenever the curtain is enabled or the selected colour is not -1, since onDraw clips
     * to this rectangle in either case; it needs centerY and halfItemHeight from onSizeChanged.
     */
    private void updateCurtainRect() {
        if (!this.curtainEnabled && this.selectedItemTextColor == -1) {
            return;
        }
        Rect rect = this.curtainRect;
        Rect drawnRect2 = this.drawnRect;
        rect.set(drawnRect2.left, this.centerY - this.halfItemHeight, drawnRect2.right, this.centerY + this.halfItemHeight);
    }

    public boolean getStartEmptyStatus() {
        return this.startEmpty;
    }

    public boolean getEndEmptyStatus() {
        return this.endEmpty;
    }

    /**
     * Read only by non-cyclic wheels, and takes effect at the next draw, since no invalidate
     * happens here.
     */
    public void setStartEmptyStatus(boolean status) {
        this.startEmpty = status;
    }

    public void setEndEmptyStatus(boolean status) {
        this.endEmpty = status;
    }

    public void setSlidePosition(boolean slide) {
        this.slidePosition = slide && this.romVersion >= 15.0f;
    }

    /**
     * Vertical distance of a row at the given angle from the centre, radius*sin; radius 150 at 30
     * degrees gives 75.
     */
    private float computeCurveY(float degree) {
        return (float) (this.radius * Math.sin(Math.toRadians((double) degree)));
    }

    /**
     * Depth a row is pushed back along Z, radius*(1-cos): 0 at the centre and the full radius at
     * ±90 degrees; radius 150 at 60 degrees gives 75.
     */
    private float getCameraDepth(float degree) {
        return (float) (((double) this.radius) - (((double) this.radius) * Math.cos(Math.toRadians((double) degree))));
    }

    /**
     * The base width comes, in order, from the first item when sameWidth is set, the item at
     * maxWidthTextPosition, maxWidthText, or the widest of all items. With widest 60, digit 20,
     * gap 8 and unit 30 the result is max(60, 40) + 16 + 30 = 106.
     */
    private void updateTextMeasure() {
        this.textHeight = 0;
        this.maxTextWidth = 0;
        if (this.sameWidth) {
            this.maxTextWidth = (int) this.paint.measureText(String.valueOf(this.data.get(0)));
        } else if (isValidIndex(this.maxWidthTextPosition)) {
            this.maxTextWidth = (int) this.paint.measureText(String.valueOf(this.data.get(this.maxWidthTextPosition)));
        } else if (!TextUtils.isEmpty(this.maxWidthText)) {
            this.maxTextWidth = (int) this.paint.measureText(this.maxWidthText);
        } else {
            for (Object o : this.data) {
                String maxText = String.valueOf(o);
                int tempTextMaxWidth = (int) this.paint.measureText(maxText);
                this.maxTextWidth = Math.max(this.maxTextWidth, tempTextMaxWidth);
            }
            this.widestItemWidth = this.maxTextWidth;
        logDebug( this+ "   tempTextMaxWidth: " + this.widestItemWidth);
        }

        // These widths depend on the current typeface and size, so every setter that changes the
        // paint calls this method again.
        this.digitWidth = (int) this.paint.measureText(String.valueOf(0));
        this.leftAlignWidth = (int) (((float) (4 * this.digitWidth)) * this.curtainRate);
        this.rightAlignWidth = (int) (((float) (4 * this.digitWidth)) * this.shadowRate);

        this.unitTextWidth = (int) this.unitPaint.measureText(this.unitText);
        this.maxTextWidth = Math.max(this.maxTextWidth, this.digitWidth * 2) + (this.unitTextGap * 2) + this.unitTextWidth;

        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        this.textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * Returns the real centre item text, never the dash placeholder.
     */
    @Deprecated
    public String getSelectItemText() {
        logDebug( "object:" + this + "   getSelectItemText:" + this.data.get(getCurrentItemPosition()).toString());
        return this.data.get(getCurrentItemPosition()).toString();
    }

    @Deprecated
    public int getSelectPosition() {
        logDebug( "object: " + this + "   getSelectPosition:" + getCurrentItemPosition());
        return getCurrentItemPosition();
    }


    /**
     * Lazily takes the system locale and its NumberFormat; onConfigurationChanged may later
     * replace both.
     */
    private void getCurrentNumberFormat() {
        if (locale == null) {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        if (numberFormat == null) {
            numberFormat = NumberFormat.getInstance(locale);
        }
    }

    /**
     * If the first item is numeric, the list is copied into storedNumbers and, in the ar, bn, ne,
     * as and mr languages, the caller's own array is rewritten in place with localised digits. A
     * non-numeric list switches to the string text size and spacing. A null or empty array is
     * ignored.
     */
    public void setDataArray(String[] list, int max_ShowLines) {
        if (list != null && list.length >= 1) {
            logDebug( "object:" + this + "   setRange  isNum:" + isNumeric(list[0]) + "  list0:" + list[0] + "   isLocalNumChanged()" + isSpecialNumberLocale() + "  Locale.getDefault().getLanguage():" + Locale.getDefault().getLanguage() + " listSize:" + list.length);
            if (isNumeric(list[0])) {
                storedNumbers.clear();
                int length = list.length;
                for (int i = 0; i < length; i++) {
                    storedNumbers.add(list[i]);
                }
                isNumberList = true;
                // A parse failure stops conversion at that item, leaving the earlier items
                // localised and the rest unchanged.
                try {
                    if (isSpecialNumberLocale()) {
                        getCurrentNumberFormat();
                        // 转换为当前语言的数字显示
                        for (int i2 = 0; i2 < list.length; i2++) {
                            if (!list[i2].matches("[-]+")) {
                                list[i2] = numberFormat.format(Integer.parseInt(list[i2]));
                            }
                        }
                    }
                } catch (Exception e) {
                    logDebug( "setRange: change language exception: " + e);
                }
            } else {
                isNumberList = false;
                setItemTextSize(this.stringTextSize);
                setItemSpace(this.itemTextSpace);
            }
            // A list shorter than the visible rows is made non-cyclic; a longer one keeps the
            // current cyclic setting.
            if (list.length < max_ShowLines) {
                setCyclic(false);//可循环滚动
            }
            setData(Arrays.asList(list));
            setVisibleItemCount(max_ShowLines);
        }
    }

    /**
     * Builds items from start to end inclusive in either direction, padding 1 to 9 with a leading
     * zero; (12, 9) gives "12", "11", "10", "09", while 0 and negative values get no padding.
     */
    public void setNumberRange(int start, int end, int max_ShowLines) {
        int numLines = Math.abs(end - start) + 1;
        int bias = -1;
        if (start < end) {
            bias = 1;
        }
        String[] list = new String[numLines];
        for (int i = 0; i < numLines; i++) {
            int curNum = (i * bias) + start;
            if (curNum < 10 && curNum > 0) {
                list[i] = "0" + curNum;
            } else {
                list[i] = String.valueOf(curNum);
            }
        }
        logDebug( "object: " + this + "  setRange  start: " + start + "   end: " + end + "   maxLines:" + max_ShowLines);
        setDataArray(list, max_ShowLines);
    }

    /**
     * 仅有两项时切换到另一项
     */
    public void toggleItem() {
        // With exactly two items, index 0 moves forward one row and index 1 moves back one; this
        // does nothing while the scroller is running.
        if (this.data.size() == 2) {
            boolean increase = this.currentItemPosition == 0;
            if (isScrollerFinished()) {
                smoothScrollBy(increase, 1);
            }
        }
    }


    /*
     * 滚动到与给定文字相同的条目
     * @param numStr 条目文字，如:"11"
     * */
    public void setScrollItemPositionByRange(String numStr) {
        if (!isScrollerFinished()) return;
        // Without a match the loop ends at data.size(), which setSelectedItemPosition clamps to
        // the last item; the call does nothing while the scroller is running.
        int curPosition = 0;
        for (; curPosition < data.size(); curPosition++) {
            String curStr = data.get(curPosition);
            if (curStr.equals(numStr)) {
                break;
            }
        }
        logDebug( "object:" + this + "   name:" + numStr + "  position:" + curPosition);
        setScrollItemPositionByIndex(curPosition);
    }

    /*
     * 滚动到与给定数字相同的条目
     * @param numInt 条目对应的数字，如:4
     * */
    public void setScrollItemPositionByRange(int numInt) {
        // In the special-digit locales the number is formatted with localised digits, and the last
        // item is used when the text is absent. Otherwise each item up to the match is parsed with
        // Integer.valueOf, so a non-numeric one throws NumberFormatException; no match clamps to
        // the last item.
        logDebug( "object: " + this + "  setScrollItemPositionByRange:" + numInt);
        if (!isScrollerFinished()) {
            return;
        }
        int curPosition = 0;
        if (isSpecialNumberLocale()) {
            getCurrentNumberFormat();
            String format = numberFormat.format(numInt);
            if (!data.contains(format)) {
                format = data.get(data.size() - 1);
            }
            while (curPosition < data.size()) {
                String curStr = data.get(curPosition);
                if (format.equals(curStr)) {
                    break;
                }
                curPosition++;
            }
        } else {
            while (curPosition < data.size() && numInt != Integer.valueOf(data.get(curPosition)).intValue()) {
                curPosition++;
            }

        }
        setScrollItemPositionByIndex(curPosition);
    }

    /**
     * Jumps without animation and without notifying the listener. lastSelectedIndex is set to the
     * same index so the next report compares against it, and offsetIndex records it for fling
     * snapping.
     */
    @Deprecated
    public void setScrollItemPositionByIndex(int curPosition) {
        setSelectedItemPosition(curPosition);
        lastSelectedIndex = curPosition;
        offsetIndex = curPosition;

        logDebug( "object:" + this + "   setScrollItemPositionByIndex:" + curPosition);
    }

    /**
     * Remeasures and requests layout, because the unit width is part of maxTextWidth.
     */
    public void setPickText(String postfix) {
        this.unitText = postfix;
        this.unitTextWidth = (int) this.unitPaint.measureText(this.unitText);
        if (!(this.unitText == null || this.unitText.equals(""))) {
            this.hasUnitText = true;
        }
        updateTextMeasure();
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface tf) {
        if (this.paint != null) {
            this.paint.setTypeface(tf);
            updateTextMeasure();
            requestLayout();
            invalidate();
        }
    }

    public Paint getPaint() {
        return this.paint;
    }

    public Typeface getTypeface() {
        if (this.paint != null) {
            return this.paint.getTypeface();
        }
        return null;
    }

    public void setPaintFontVariationSettings(String fontVariationSettings) {
        if (this.paint != null) {
            this.paint.setFontVariationSettings(fontVariationSettings);
            updateTextMeasure();
            requestLayout();
        }
    }

    public void setUnitPaintFontVariationSettings(String fontVariationSettings) {
        if (this.unitPaint != null) {
            this.unitPaint.setFontVariationSettings(fontVariationSettings);
            invalidate();
        }
    }

    public void setSameWidth(boolean sameWidth) {
        this.sameWidth = sameWidth;
        updateTextMeasure();
        requestLayout();
        invalidate();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for a position outside the current data.
     */
    public void setMaximumWidthTextPosition(int position) {
        if (!isValidIndex(position)) {
            throw new ArrayIndexOutOfBoundsException("Maximum width text Position must in [0, " + this.data.size() + "), but current is " + position);
        }
        this.maxWidthTextPosition = position;
        updateTextMeasure();
        requestLayout();
        invalidate();
    }

    public int getMaximumWidthTextPosition() {
        return this.maxWidthTextPosition;
    }

    public void setMaximumWidthText(String text) {
        if (text == null) {
            throw new NullPointerException("Maximum width text can not be null!");
        }
        this.maxWidthText = text;
        updateTextMeasure();
        requestLayout();
        invalidate();
    }

    public String getMaximumWidthText() {
        return this.maxWidthText;
    }

    /**
     * Clamps into [0, size-1], so 15 with 10 items gives 9. The offset resets to zero, so the jump
     * happens at once; with an empty list the clamp gives 0 and data.get throws.
     */
    public void setSelectedItemPosition(int position) {
        this.selectedItemPosition = Math.max(Math.min(position, this.data.size() - 1), 0);
        this.currentItemPosition = this.selectedItemPosition;
        this.currentText = this.data.get(this.currentItemPosition);
        // The placeholder replaces the stored text so that onDraw does not queue a tick when the
        // empty edge row is drawn at the centre.
        if ((this.startEmpty || this.endEmpty) && !this.cyclic && (this.currentItemPosition == 0 || this.currentItemPosition == this.data.size() - 1)) {
            this.currentText = this.widestItemWidth > this.digitWidth * 2 ? "----" : "--";
        }
        this.scrollOffsetY = 0;
        updateScrollBounds();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return this.selectedItemPosition;
    }

    public int getBoundaryIndex() {
        return this.boundaryIndex;
    }

    /**
     * Static field, so this switches logging for all instances.
     */
    public void setDebug(boolean isDrawDataIndex) {
        debugEnabled = isDrawDataIndex;
    }

    @Deprecated
    public void setInitialOffset(int initialOffset) {
    }

    public void setBoundaryIndex(int boundaryIndex2) {
        this.boundaryIndex = boundaryIndex2;
        updateBoundaryTexts();
    }

    public void setItemAlign(int itemAlign2) {
        this.itemAlign = itemAlign2;
        updateTextAlign();
        updateTextPosition();
        invalidate();
    }

    public int getItemAlign() {
        return this.itemAlign;
    }

    public void setVibrateNumber(int vibrateNumber2) {
        this.vibrateNumber = vibrateNumber2;
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < this.data.size();
    }

    /**
     * Keeps the current centre index when it still fits and otherwise moves to the last item, for
     * example 12 becomes 4 for a 5-item list; an empty list yields index -1 and data.get throws.
     * The offset resets to zero, and bounds and boundary texts are rebuilt.
     */
    public void setData(List<String> data2) {
        if (data2 == null) {
            throw new NullPointerException("ScrollNumberPicker's data can not be null!");
        }
        this.data = data2;
        if (this.selectedItemPosition > data2.size() - 1 || this.currentItemPosition > data2.size() - 1) {
            this.selectedItemPosition = data2.size() - 1;
            this.currentItemPosition = this.selectedItemPosition;
        } else {
            this.selectedItemPosition = this.currentItemPosition;
        }
        this.currentText = this.data.get(this.currentItemPosition);
        if ((this.startEmpty || this.endEmpty) && !this.cyclic && (this.currentItemPosition == 0 || this.currentItemPosition == this.data.size() - 1)) {
            this.currentText = this.widestItemWidth > this.digitWidth * 2 ? "----" : "--";
        }
        this.scrollOffsetY = 0;
        updateTextMeasure();
        updateScrollBounds();
        requestLayout();
        updateBoundaryTexts();
        invalidate();
    }

    public List getData() {
        return this.data;
    }

    @Deprecated
    public void setChangeTextSize(boolean changeTextSize) {
        this.changeTextSizeEnabled = changeTextSize;
        invalidate();
    }

    @Deprecated
    public void setScrollItemBackground(int resId) {
    }

    @Deprecated
    public void setNumberText(String unitText2) {
    }

    @Deprecated
    public void setPickerTextSize(int pickerTextSize) {
        setItemTextSize(pickerTextSize);
        logDebug( "object:" + this + "   setPickerTextSize:" + pickerTextSize);
    }

    @Deprecated
    public void setScrollItemTextSize(float scrollItemTextSize) {
        setItemTextSize((int) scrollItemTextSize);
    }

    @Deprecated
    public void setSelectedItemTextSize(float selectedItemTextSize) {
        setItemTextSize((int) selectedItemTextSize);
    }

    /**
     * Replaced the next time updateTextMeasure runs, for example after any text size or data
     * change.
     */
    @Deprecated
    public void setItemWidth(int itemWidth) {
        this.maxTextWidth = itemWidth;
        invalidate();
    }

    /**
     * Replaced by the value computed in onSizeChanged at the next size change, and the scroll
     * bounds are not recomputed here.
     */
    @Deprecated
    public void setItemHeight(int itemHeight2) {
        logDebug( "object: " + this + "  setItemHeight: " + itemHeight2);
        this.itemHeight = itemHeight2;
        invalidate();
    }

    @Deprecated
    public void setWrapWheel(boolean wheelWrap) {
    }

    @Deprecated
    public void setLeftPadding(int leftPadding) {
    }

    @Deprecated
    public void setListItemTextRightPadding(int rightPadding) {
    }

    @Deprecated
    public void setScrollItemTextColor(int scrollItemTextColor) {
        setItemTextColor(scrollItemTextColor);
    }

    @Deprecated
    public void setPickerTextColor(int numberTextColor) {
        setSelectedItemTextColor(numberTextColor);
        this.unitPaint.setColor(numberTextColor);
        invalidate();
    }

    @Deprecated
    public void setPickerTextLeftPadding(int pickerTextLeftPadding) {
        setItemSpace(pickerTextLeftPadding);
    }

    public int getCurrentItemPosition() {
        return this.currentItemPosition;
    }

    public void setItemSpace(int itemSpace2) {
        this.itemSpace = itemSpace2;
        requestLayout();
        invalidate();
    }

    public void setCurtainRate(float rate) {
        this.curtainRate = rate;
    }

    public float getCurtainRate() {
        return this.curtainRate;
    }



    public void setItemTextSize(int textSize) {
        this.itemTextSize = textSize;
        this.itemTextSizeMin = (int) (((float) this.itemTextSize) * this.minTextRatio);
        this.paint.setTextSize((float) this.itemTextSize);
        updateTextMeasure();
        requestLayout();
        invalidate();
    }

    public void setCurtain(boolean curtain) {
        this.curtainEnabled = curtain;
        updateCurtainRect();
        invalidate();
    }

    public void setCurtainColor(int curtainColor2) {
        this.curtainColor = curtainColor2;
        invalidate();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmosphericEnabled = atmospheric;
        invalidate();
    }

    public void setCurved(boolean isCurved) {
        this.curvedEnabled = isCurved;
        requestLayout();
        invalidate();
    }

    /**
     * The count is forced odd by updateDrawnItemCount; the row height follows from it only in
     * onSizeChanged.
     */
    public void setVisibleItemCount(int visibleItemCount2) {
        this.visibleItemCount = visibleItemCount2;
        updateDrawnItemCount();
        requestLayout();
    }


    /**
     * Also sets the custom unit colour, so a different unit colour must be set with
     * setUnitTextColor afterwards.
     */
    public void setSelectedItemTextColor(int selectedItemTextColor2) {
        this.customSelectedColor = selectedItemTextColor2;
        this.customUnitColor = this.customSelectedColor;
        refreshItemColor();
        updateCurtainRect();
        invalidate();
        logDebug( "-->setSelectedItemTextColor(): mCusSelectedItemTextColor=" + Integer.toHexString(this.customSelectedColor));
    }

    public int getSelectedItemTextColor() {
        return this.selectedItemTextColor;
    }

    public void setUnitTextColor(int unitTextColor2) {
        this.customUnitColor = unitTextColor2;
        refreshItemColor();
        invalidate();
        logDebug( "-->setUnitTextColor(): mCusUnitTextColor=" + Integer.toHexString(this.customUnitColor));
    }


    /**
     * 获取计数单位文字颜色
     */
    public int getUnitTextColor() {
        return this.unitTextColor;
    }


    public void setItemTextColor(int itemTextColor2) {
        this.customItemColor = itemTextColor2;
        refreshItemColor();
        invalidate();
        logDebug( "-->setItemTextColor(): mCusItemTextColor=" + Integer.toHexString(this.customItemColor));
    }

    public int getItemTextColor() {
        return this.itemTextColor;
    }


    public void setIndicator(boolean indicator) {
        this.indicatorEnabled = indicator;
        updateIndicatorRects();
        invalidate();
    }

    public void setIndicatorSize(int indicatorSize2) {
        this.indicatorSize = indicatorSize2;
        updateIndicatorRects();
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor2) {
        this.indicatorColor = indicatorColor2;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
    }

    public void setOnSelectChangedListener(VScrollNumberPicker.OnChangedListener listener) {
        this.onChangedListener = listener;
    }

    /**
     * Only redraws: maxTextWidth keeps the old gap until updateTextMeasure runs again.
     */
    public void setUnitTextGap(int gap) {
        this.unitTextGap = gap;
        invalidate();
    }

    public int getUnitTextGap() {
        return this.unitTextGap;
    }

    public void setUnitTextSize(int size) {
        this.unitTextSize = size;
        this.unitPaint.setTextSize((float) this.unitTextSize);
        invalidate();
    }

    public int getUnitTextSize() {
        return this.unitTextSize;
    }

    public String getmUnitText() {
        return this.unitText;
    }

    public int getItemTextSize() {
        return this.itemTextSize;
    }

    public Paint getUnitPaint() {
        return this.unitPaint;
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public int getIndicatorSize() {
        return this.indicatorSize;
    }

    public int getItemSpace() {
        return this.itemSpace;
    }

    public int getVisibleItemCount() {
        return this.visibleItemCount;
    }

    public int getCurtainColor() {
        return this.curtainColor;
    }

    public void setScrollCallBack(boolean scrollCallBack2) {
        this.scrollCallBack = scrollCallBack2;
    }

    /**
     * The two unit modes exclude each other: per-row suffixes turn off the single centred unit,
     * and turning them off turns it back on.
     */
    public void setWholeUnitText(boolean wholeUnitText2) {
        this.wholeUnitText = wholeUnitText2;
        this.hasUnitText = !wholeUnitText2;
        invalidate();
    }

    public void setStringTextSize(int StringTextSize) {
        this.stringTextSize = StringTextSize;
        setItemTextSize(StringTextSize);
    }


    /**
     * Reports only when the two texts differ or either is null, and only when both are non-null
     * after mapping. In special-digit locales, numeric items are mapped back to their ASCII
     * strings by index; the listener gets (previous, current), and the new item is announced for
     * accessibility.
     */
    protected void notifySelectChanged(int newPosition, String curStr, String selectItem) {
        if (curStr == null || selectItem == null || !curStr.equals(selectItem)) {
            if (this.onChangedListener != null) {
                String curNum = curStr;
                String preNum = selectItem;
                try {
                    if (this.isNumberList && isSpecialNumberLocale()) {
                        // indexOf returns -1 for a text not in data, such as the "--" filler.
                        // Such a text is passed on as it is, while the other is still mapped.
                        int curIndex = this.data.indexOf(curStr);
                        if (curIndex >= 0) {
                            curNum = this.storedNumbers.get(curIndex);
                        }
                        int preIndex = this.data.indexOf(selectItem);
                        if (preIndex >= 0) {
                            preNum = this.storedNumbers.get(preIndex);
                        }
                    }
                } catch (Exception e) {
                    if (curNum != null) {
                        logDebug( "onSelectChanged, curStr:" + curNum + " mStorageNumberListSize:" + this.storedNumbers.size() + " mSelectListSize:" + this.data.size());
                    }
                }
                if (curNum != null && preNum != null) {
                    logDebug( "onSelectChanged, isNumFlag:" + this.isNumberList + " isLocalNumChanged:" + isSpecialNumberLocale() + " curStr:" + curNum + "  selectItem:" + preNum + "   mItemTextSize:" + this.itemTextSize + "  mItemSpace:" + this.itemSpace + "  mItemHeight:" + this.itemHeight + "  stringTextSize:" + this.stringTextSize + "  mItemTextSizeMin:" + this.itemTextSizeMin + "  mTextMaxHeight:" + this.textHeight + "  stringTextGap:" + this.itemTextSpace);
                    // Announces the real item text and unit, even when the placeholder is what the
                    // listener receives.
                    announceForAccessibility(this.data.get(this.currentItemPosition) + this.unitText);
                    this.onChangedListener.onChanged(preNum, curNum);
                }
            }
        }
    }

    /**
     * Reads Locale.getDefault on every call, so it follows the process default rather than the
     * locale cached in onConfigurationChanged.
     */
    private boolean isSpecialNumberLocale() {
        if ("ar".equals(Locale.getDefault().getLanguage())) {
            return true;
        }
        if ("bn".equals(Locale.getDefault().getLanguage())) {
            return true;
        }
        if ("ne".equals(Locale.getDefault().getLanguage())) {
            return true;
        }
        if ("as".equals(Locale.getDefault().getLanguage())) {
            return true;
        }
        return "mr".equals(Locale.getDefault().getLanguage());
    }

    /**
     * Each frame draws every row in one pass, and also triggers the boundary callbacks and
     * feedback ticks when a row reaches the centre, so these fire during drawing rather than in
     * run.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Tap regions are cleared and refilled within the same frame when the scroller is idle;
        // during a scroll the previous regions are kept.
        if (this.scroller.isFinished()) {
            this.itemRects.clear();
        }
        // Integer division truncates toward zero: offset -250 with itemHeight 100 gives 2 - 3 =
        // -1, so with selectedItemPosition 5 rows 4 to 10 are drawn, and row 7 sits at offset slot
        // 0.
        int drawnDataStartPos = -this.scrollOffsetY / this.itemHeight - this.halfDrawnItemCount;/*第一个绘制数据位置*/
        int unitGap;
        if (this.hasUnitText) {
            unitGap = this.unitTextGap;
        } else {
            unitGap = 0;
        }
        int drawnDataPos = this.selectedItemPosition + drawnDataStartPos;
        int drawnOffsetPos = -this.halfDrawnItemCount;
        while (drawnDataPos < this.selectedItemPosition + drawnDataStartPos + this.drawnItemCount) {
            String itemText;
            if (this.cyclic) {
                // Wraps negative and overflowing indices, so -1 with 60 items becomes 59.
                int index = drawnDataPos % this.data.size();
                if (index < 0) {
                    index += this.data.size();
                }
                itemText = String.valueOf(this.data.get(index));
            } else {
                if (isValidIndex(drawnDataPos)) {
                    itemText = String.valueOf(this.data.get(drawnDataPos));
                } else {
                    // Rows beyond either end of a non-cyclic list are drawn as empty text.
                    itemText = "";
                }
                // Chooses four dashes when the widest item is wider than two digits, and remembers
                // the choice in emptyText for updateSelectedItem.
                if (this.startEmpty && drawnDataPos == 0 || this.endEmpty && drawnDataPos == this.data.size() - 1) {
                    if (this.widestItemWidth > this.digitWidth * 2) {
                        itemText = "----";
                    } else {
                        itemText = "--";
                    }
                    this.emptyText = itemText;
                }
            }
            this.paint.setColor(this.itemTextColor);
            this.paint.setStyle(Paint.Style.FILL);
            this.unitPaint.setColor(this.unitTextColor);
            logDebug( "data:" + itemText + "  drawnDataStartPos:" + drawnDataStartPos + "  mScrollOffsetY:" + this.scrollOffsetY + "   mItemHeight:" + this.itemHeight
                    + "  mHalfDrawnItemCount:" + this.halfDrawnItemCount + "  drawnDataPos+" + drawnDataPos + "   mSelectedItemPosition:" + this.selectedItemPosition
                    + "   drawnOffsetPos:" + drawnOffsetPos + "   mDrawnItemCount:" + this.drawnItemCount);
            // Linear row Y is whole-row slots plus the sub-row remainder: with the example above,
            // the slot-0 row sits at drawnCenterY - 50.
            int drawnItemCenterY = drawnOffsetPos * this.itemHeight + this.drawnCenterY + this.scrollOffsetY % this.itemHeight;
            float distanceToCenter;
            if (this.curvedEnabled) {
                // Maps distance from the centre to an angle: 0 at drawnCenterY and ±90 at the top
                // edge's distance, positive above the centre. With drawnCenterY 150 and top 0, a
                // row at Y 100 gives +30 degrees and, with radius 150, is drawn at 150 - 75 = 75.
                int ratioBase = this.drawnCenterY - Math.abs(this.drawnCenterY - drawnItemCenterY);
                int top = this.drawnRect.top;
                float degree = 90.0f;
                float rawDegree = -(1.0f - (ratioBase - top) * 1.0f / (this.drawnCenterY - top)) * 90.0f
                        * (drawnItemCenterY > this.drawnCenterY ? 1 : drawnItemCenterY < this.drawnCenterY ? -1 : 0);
                // Clamps the angle into [-90, 90].
                if (rawDegree < -90.0f) {
                    degree = -90.0f;
                } else if (!(rawDegree > 90.0f)) {
                    degree = rawDegree;
                }
                distanceToCenter = computeCurveY(degree);
                int rotateCenterX = this.centerX;
                // Rotation pivot X per alignment mode, moved left from the text anchor by half the
                // widest item, adjusted by the alignment widths and the unit gap.
                switch (this.itemAlign) {
                    case 0:
                        rotateCenterX = this.drawnCenterX - (this.widestItemWidth + this.rightAlignWidth) / 2 - unitGap;
                        break;
                    case 1:
                        rotateCenterX = this.drawnCenterX - (this.widestItemWidth + this.leftAlignWidth) / 2 - unitGap;
                        break;
                    case 2:
                        rotateCenterX = this.drawnCenterX - (this.widestItemWidth - this.leftAlignWidth) / 2 - unitGap;
                        break;
                    default:
                        break;
                }
                float rotateCenterY = this.centerY - distanceToCenter;
                // The matrix is a rotation about X, followed by a Z push-back of getCameraDepth,
                // each pivoted at the row's projected point, so the row tilts and recedes about
                // its own position.
                this.camera.save();
                this.camera.rotateX(degree);
                this.camera.getMatrix(this.rotateMatrix);
                this.camera.restore();
                this.rotateMatrix.preTranslate(-rotateCenterX, -rotateCenterY);
                this.rotateMatrix.postTranslate(rotateCenterX, rotateCenterY);
                this.camera.save();
                this.camera.translate(0.0f, 0.0f, getCameraDepth(degree));
                this.camera.getMatrix(this.translateMatrix);
                this.camera.restore();
                this.translateMatrix.preTranslate(-rotateCenterX, -rotateCenterY);
                this.translateMatrix.postTranslate(rotateCenterX, rotateCenterY);
                this.rotateMatrix.postConcat(this.translateMatrix);
            } else {
                distanceToCenter = 0.0f;
            }
            if (this.atmosphericEnabled) {
                // Fades rows by distance: 255 at the centre, falling to 0 at drawnCenterY away; 75
                // px away from a centre at 150 gives 127. The setColor at the top of each row
                // restores full opacity before this runs.
                int alpha = (int) ((this.drawnCenterY - Math.abs(this.drawnCenterY - drawnItemCenterY)) * 1.0f / this.drawnCenterY * 255.0f);
                if (alpha < 0) {
                    alpha = 0;
                }
                this.paint.setAlpha(alpha);
            }
            int itemCenterY = (int) (this.curvedEnabled ? this.drawnCenterY - distanceToCenter : drawnItemCenterY);
            logDebug( "data: " + itemText + "   =====drawnCenterY: " + itemCenterY + "   mDrawnCenterY: " + this.drawnCenterY + "  distanceToCenter: " + distanceToCenter
                    + "   mDrawnItemCenterY: " + drawnItemCenterY);
            // A row within half an item of the centre is the one under the selection band.
            if (Math.abs(itemCenterY - this.drawnCenterY) < this.itemHeight / 2) {
                // The boundary listener fires only while the scroller runs or a finger is down,
                // and only once per arrival, since lastSelectedText must differ.
                if (this.boundaryListener != null && (!this.scroller.isFinished() || this.velocityTracker != null)) {
                    if (this.scrollingUp && itemText.equals(this.firstBoundaryText)) {
                        if (!this.lastSelectedText.equals(this.firstBoundaryText)) {
                            this.boundaryListener.onIndexBoundary(this.scrollingUp);
                        }
                    } else if (!this.scrollingUp && itemText.equals(this.lastBoundaryText) && !this.lastSelectedText.equals(this.lastBoundaryText)) {
                        this.boundaryListener.onIndexBoundary(this.scrollingUp);
                    }
                }
                this.lastSelectedText = itemText;
                // A tick is queued each time a new non-empty text reaches the centre; currentText
                // remembers the ticked text, so the same row does not tick twice.
                if (!itemText.equals(this.currentText) && !TextUtils.isEmpty(itemText) && this.vibrateNumber != 0) {
                    this.currentText = itemText;
                    // Rebuilds the feedback thread and handler if a detach released them.
                    if (this.vibrateHandler == null || this.vibrateThread == null) {
                        initFeedback();
                    }
                    this.vibrateHandler.sendEmptyMessage(0);
                }
            }
            if (this.hasUnitText) {
                // 单位文字超出右边界时整体左移
                int space = getWidth() - (this.drawnCenterX - unitGap + (this.itemAlign == 3 ? this.widestItemWidth / 2 : 0));
                if (space < this.unitTextGap + this.unitTextWidth) {
                    this.unitTextOverflow = this.unitTextGap + this.unitTextWidth - space;
                } else {
                    this.unitTextOverflow = 0;
                }
            }
            String drawText = itemText
                    + (this.wholeUnitText && !TextUtils.isEmpty(itemText) && !itemText.matches("[-]+") ? this.unitText : "");
            // When the selected colour is not -1, each row is drawn twice: in the item colour
            // clipped outside curtainRect, then in the selected colour clipped inside it. The clip
            // follows the row matrix, so curtainRect is transformed along with the text.
            if (this.selectedItemTextColor != -1) {
                canvas.save();
                if (this.curvedEnabled) {
                    canvas.concat(this.rotateMatrix);
                }
                canvas.clipRect(this.curtainRect, Region.Op.DIFFERENCE);
                if (this.changeTextSizeEnabled) {
                    float textSize;
                    if (itemCenterY <= this.drawnCenterY) {
                        // Size grows linearly from the minimum at Y 0 to itemTextSize at
                        // drawnCenterY and shrinks back below; with sizes 23 and 36, a row at 75
                        // of 150 gets 29.5, truncated to 29.
                        textSize = this.itemTextSizeMin + (this.itemTextSize - this.itemTextSizeMin) * ((float) Math.abs(Math.max(itemCenterY, 0)) / this.drawnCenterY);
                    } else {
                        textSize = this.itemTextSize - (this.itemTextSize - this.itemTextSizeMin) * ((float) (itemCenterY - this.drawnCenterY) / this.drawnCenterY);
                    }
                    this.paint.setTextSize((int) textSize);
                    logDebug( "dataA:" + itemText + "  mDrawnCenterX:" + this.drawnCenterX + "  drawnCenterY: " + itemCenterY + "   textSize:" + textSize
                            + "  mHalfItemHeight:" + this.halfItemHeight + "  mItemTextSizeMin: " + this.itemTextSizeMin + "  mItemTextSize:" + this.itemTextSize);
                }
                float textX = this.drawnCenterX - unitGap - this.unitTextOverflow;
                float textY = itemCenterY;
                canvas.drawText(drawText, textX, textY, this.paint);
                // Every row except the two outermost gets a tap region as wide as the touch band
                // in onTouchEvent. The centre row maps to 0, which scrolls nothing.
                if (this.scroller.isFinished() && Math.abs(drawnOffsetPos) != Math.abs(this.halfDrawnItemCount)) {
                    // 记录非选中条目的可点击区域
                    Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
                    float rectTop = fontMetrics.top + textY;
                    float rectBottom = fontMetrics.bottom + textY;
                    int halfTouchWidth = this.maxTextWidth / 2 + (getWidth() - this.maxTextWidth) / 4;
                    int rectLeft = this.centerX - halfTouchWidth;
                    int rectRight = this.centerX + halfTouchWidth;
                    if (this.curvedEnabled) {
                        float[] topPoint = new float[]{rectLeft, rectTop};
                        this.rotateMatrix.mapPoints(topPoint);
                        float[] bottomPoint = new float[]{rectRight, rectBottom};
                        this.rotateMatrix.mapPoints(bottomPoint);
                        // In curved mode the corners are mapped through the row matrix, and the
                        // outermost tappable rows extend to the top edge (Y 0) and the bottom edge
                        // (getHeight()).
                        if (drawnOffsetPos == -(this.halfDrawnItemCount - 1)) {
                            this.itemRects.put(new RectF(rectLeft, 0.0f, rectRight, bottomPoint[1]), drawnOffsetPos);
                        } else if (drawnOffsetPos == this.halfDrawnItemCount - 1) {
                            this.itemRects.put(new RectF(rectLeft, topPoint[1], rectRight, getHeight()), drawnOffsetPos);
                        } else {
                            this.itemRects.put(new RectF(rectLeft, topPoint[1], rectRight, bottomPoint[1]), drawnOffsetPos);
                        }
                    } else {
                        this.itemRects.put(new RectF(rectLeft, rectTop, rectRight, rectBottom), drawnOffsetPos);
                    }
                }
                canvas.restore();
                // The colour set here stays on paint only until the next row resets it.
                this.paint.setColor(this.selectedItemTextColor);
                canvas.save();
                if (this.curvedEnabled) {
                    canvas.concat(this.rotateMatrix);
                }
                canvas.clipRect(this.curtainRect);
                logDebug( "dataB:" + itemText + "  mDrawnCenterX: " + this.drawnCenterX + "  drawnCenterY: " + itemCenterY);
                canvas.drawText(drawText, textX, textY, this.paint);
                canvas.restore();
            } else {
                // Single-colour mode clips to drawnRect before applying the matrix, so this clip
                // is not transformed.
                canvas.save();
                canvas.clipRect(this.drawnRect);
                if (this.curvedEnabled) {
                    canvas.concat(this.rotateMatrix);
                }
                canvas.drawText(drawText, this.drawnCenterX - unitGap - this.unitTextOverflow, itemCenterY, this.paint);
                canvas.restore();
            }
            drawnDataPos++;
            drawnOffsetPos++;
        }
        // The unit is drawn once, unrotated, at the right edge of the widest item on the centre
        // baseline.
        if (this.hasUnitText) {
            canvas.drawText(this.unitText, this.centerX + this.widestItemWidth / 2 - this.unitTextOverflow, this.drawnCenterY, this.unitPaint);
        }
        if (this.curtainEnabled) {
            this.paint.setColor(this.curtainColor);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(this.curtainRect, this.paint);
        }
        if (this.indicatorEnabled) {
            this.paint.setColor(this.indicatorColor);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(this.upperIndicatorRect, this.paint);
            canvas.drawRect(this.lowerIndicatorRect, this.paint);
        }
        // Restores the base size after any per-row scaling, so measurement outside onDraw sees
        // itemTextSize.
        this.paint.setTextSize(this.itemTextSize);
    }

    /**
     * Desired height is visibleItemCount text heights plus the gaps between them, divided by 1.3
     * when curved: text height 50, 5 items and spacing 10 give 290, or 223 when curved. Desired
     * width is maxTextWidth plus padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int textMaxWidth2 = this.maxTextWidth;
        int textHeight = this.textHeight;
        int visibleItemCount = this.visibleItemCount;
        int textMaxHeight = (textHeight * visibleItemCount) + (this.itemSpace * (visibleItemCount - 1));
        if (this.curvedEnabled) {
            textMaxHeight = (int) (((float) textMaxHeight) / 1.3f);
        }
        logDebug( "Wheel's content size is (" + textMaxWidth2 + ":" + textMaxHeight + ")");
        int width = (getPaddingLeft() + getPaddingRight()) + textMaxWidth2;
        int height = (getPaddingTop() + getPaddingBottom()) + textMaxHeight;
        logDebug( "Wheel's size is (" + width + ":" + height + ")");
        setMeasuredDimension(measureSize(modeWidth, sizeWidth, width), measureSize(modeHeight, sizeHeight, height));
    }

    /**
     * EXACTLY keeps the given size, AT_MOST takes the smaller of desired and given, and any other
     * mode uses the desired size.
     */
    private int measureSize(int mode, int size, int desiredSize) {
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(desiredSize, size);
            } else {
                size = desiredSize;
            }
        }
        return size;
    }

    /**
     * Derives every size-dependent value in dependency order: centre, text anchor, radius and row
     * height, and then the bounds, indicators and curtain that use them. A 300 px drawn height
     * with 5 visible items gives itemHeight 60 and radius 150.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        Rect curtainTmp = this.drawnRect;
        curtainTmp.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        logDebug( "Wheel's drawn rect size is (" + this.drawnRect.width() + ":" + this.drawnRect.height() + ") and location is (" + this.drawnRect.left + ":" + this.drawnRect.top + ")");
        this.centerX = this.drawnRect.centerX();
        this.centerY = this.drawnRect.centerY();
        updateTextPosition();
        this.radius = this.drawnRect.height() / 2;
        this.itemHeight = this.drawnRect.height() / this.visibleItemCount;
        // Row height is floored at the density value truncated to an int, for example 3 px at
        // density 3.
        if (((float) this.itemHeight) <= this.density) {
            this.itemHeight = (int) this.density;
        }
        this.halfItemHeight = this.itemHeight / 2;
        updateScrollBounds();
        updateIndicatorRects();
        updateCurtainRect();
    }

    /**
     * Each of the three colours comes from the theme resource when useDefaultGlobalColor and the
     * active global theme are both true, and otherwise from the custom value or the resource
     * default.
     */
    private void refreshItemColor() {
        this.defaultSelectedColor = this.customSelectedColor == 0 ? this.context.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_rom13_5) : this.customSelectedColor;
        this.defaultItemColor = this.customItemColor == 0 ? this.context.getResources().getColor(R.color.torviria_vtimepicker_item_text_color_rom13_5) : this.customItemColor;
        this.defaultUnitColor = this.customUnitColor == 0 ? this.context.getResources().getColor(R.color.torviria_vtimepicker_selected_item_text_color_rom13_5) : this.customUnitColor;
        if (!this.useDefaultGlobalColor || !this.globalTheme) {
            this.selectedItemTextColor = this.defaultSelectedColor;
        } else {
            this.selectedItemTextColor = VResUtils.getColorRes(this.context, VGlobalThemeUtils.getIdentifierWithCache(this.context, "selected_item_color_light", "color", "vivo"));
        }
        if (!this.useDefaultGlobalColor || !this.globalTheme) {
            this.itemTextColor = this.defaultItemColor;
        } else {
            this.itemTextColor = VResUtils.getColorRes(this.context, VGlobalThemeUtils.getIdentifierWithCache(this.context, "scroll_item_color_light", "color", "vivo"));
        }
        if (!this.useDefaultGlobalColor || !this.globalTheme) {
            this.unitTextColor = this.defaultUnitColor;
        } else {
            this.unitTextColor = VResUtils.getColorRes(this.context, VGlobalThemeUtils.getIdentifierWithCache(this.context, "picker_text_color_light", "color", "vivo"));
        }
        logDebug( "-->refreshItemColor(): mIsDefaultGlobalColor=" + this.useDefaultGlobalColor + " mIsGlobalTheme=" + this.globalTheme + " mSelectedItemTextColor=" + Integer.toHexString(this.selectedItemTextColor) + " mItemTextColor=" + Integer.toHexString(this.itemTextColor) + " mUnitTextColor=" + Integer.toHexString(this.unitTextColor));
    }

    /**
     * Actions 0, 2, 1 and 3 are down, move, up and cancel; every handled event returns true, and
     * only a down outside the touch band returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 0:/*按下*/
                // With width 300 and maxTextWidth 100 the half-width is 50 + 50 = 100, so only
                // downs within centerX ± 100 start a gesture.
                int halfTouchWidth = this.maxTextWidth / 2 + (getWidth() - this.maxTextWidth) / 4;
                if (event.getX() < ((float) (this.centerX - halfTouchWidth)) || event.getX() > ((float) (this.centerX + halfTouchWidth))) {
                    return false;
                }
                canSelectOnTap = true;
                fastFling = false;
                scrollingUp = false;
                this.lastSelectedIndex = getCurrentItemPosition();
                this.currentText = this.data.get(this.lastSelectedIndex);
                if ((this.startEmpty || this.endEmpty) && !this.cyclic && (this.currentItemPosition == 0 || this.currentItemPosition == this.data.size() - 1)) {
                    this.currentText = this.widestItemWidth > this.digitWidth * 2 ? "----" : "--";
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                } else {
                    this.velocityTracker.clear();
                }
                this.velocityTracker.addMovement(event);
                // A down during a running scroll stops it where it is, and the gesture cannot then
                // count as a tap.
                if (!this.scroller.isFinished() && !this.touchPending) {
                    this.scroller.abortAnimation();
                    this.scrollerIdle = true;
                    canSelectOnTap = false;
                }
                // 记录滑动起始点
                this.lastTouchY = (int) event.getY();
                this.downTouchY = (int) event.getY();
                this.downTouchX = (int) event.getX();
                break;
            case 2:/*移动*/
                this.velocityTracker.addMovement(event);
                // Moves under 1 px are skipped without updating lastTouchY, so a slow drag builds
                // up until it passes 1 px.
                float moveOffset = event.getY() - ((float) this.lastTouchY);
                this.scrollingUp = !(event.getY() > ((float) this.lastTouchY));
                if (!(Math.abs(moveOffset) < 1.0f)) {
                    // No bounds apply while dragging; a non-cyclic wheel can be pulled past its
                    // ends and is brought back on release.
                    this.scrollOffsetY = (int) (((float) this.scrollOffsetY) + moveOffset);
                    this.lastTouchY = (int) event.getY();
                    invalidate();
                    break;
                }
                break;
            case 1:/*抬起*/

                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                this.touchPending = false;
                this.scrollingUp = !(event.getY() > ((float) this.downTouchY));
                this.velocityTracker.addMovement(event);
                this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                this.scrollerIdle = false;
                // Velocity is in pixels per second, capped at maxFlingVelocity; its magnitude
                // decides between fling and snap.
                int initialVelocity = (int) this.velocityTracker.getYVelocity();
                // Frame interval from the display refresh rate helper, for example 16 ms at 60 Hz.
                this.frameInterval = 1000 / VivoUtils.getRefreshRate(this.context);
                if (Math.abs(initialVelocity) > this.minFlingVelocity) {
                    this.fastFling = true;
                    if (this.useNewScroller) {
                        this.scroller.setVelocity(90.0f, 38.0f);//更新滚动曲线
                        // Adds the value from getFlingDuration to the current offset as the
                        // projected resting position, then rounds it to a row boundary.
                        int tempPosition = this.scrollOffsetY + this.scroller.getFlingDuration(initialVelocity);

                        final int selectItemPosition = tempPosition / itemHeight;/*显示数字位置*/
                        final int finalItemOffset = tempPosition % itemHeight;/*滚动位移*/
                        // With itemHeight 100, a projected -1270 has remainder -70; for a negative
                        // offset this adds -30, so the target becomes -1300.
                        int finalPosition = tempPosition + computeFinalOffset(finalItemOffset, selectItemPosition,initialVelocity);

                        this.targetPosition = finalPosition;
                        this.lastScrollerY = 0;
                        this.isAnimating = false;
                        this.scrollingUp = this.scrollOffsetY > finalPosition;
                        VLogUtils.d("mScrollOffsetY=" + this.scrollOffsetY + ",finalPosition=" + finalPosition + ",mMinFlingY=" + this.minFlingY + ",mMaxFlingY=" + this.maxFlingY + ",mItemHeight=" + this.itemHeight);
                        this.scroller.springBack(this.scrollOffsetY, finalPosition, initialVelocity, this.minFlingY, this.maxFlingY, this.itemHeight);
                    } else {
                        // The older scroller flings within the bounds, then its final Y is moved
                        // onto a row boundary by the same rounding.
                        this.scroller.fling(0, this.scrollOffsetY, 0, initialVelocity, 0, 0, this.minFlingY, this.maxFlingY);
                        this.scroller.setFinalY(this.scroller.getFinalY() + computeFinalOffset(this.scroller.getFinalY() % this.itemHeight, this.scroller.getFinalY() / this.itemHeight,initialVelocity));
                    }
                } else {
                    /*如果触点移动较小且支持点击，则进行点击事件触发*/
                    if (((int) Math.abs(event.getY() - ((float) this.downTouchY)) <= this.touchSlop && this.canSelectOnTap) && this.slidePosition) {
                        // A release within touchSlop of the down, with no interrupted scroll and
                        // tap selection on, scrolls by the tapped row's offset, where positive
                        // means later items. The event returns before the snap and frame-loop
                        // steps even when no region matches.
                        for (Map.Entry<RectF, Integer> entry : this.itemRects.entrySet()) {
                            if (entry.getKey().contains(event.getX(), event.getY())) {
                                int value = entry.getValue();
                                smoothScrollBy(value >= 0, Math.abs(value));
                                return true;
                            }
                        }
                        return true;
                    }
                    // A slow release snaps to the nearest row boundary from the current offset.
                    final int finalItemOffset = this.scrollOffsetY % this.itemHeight;/*滚动位移*/
                    if (this.useNewScroller) {
                        // The snap is skipped while the scroller is rebounding. A non-cyclic wheel
                        // left outside its bounds is handed to continueFling to bring it back.
                        if (!this.scroller.isRebounding()) {
                            this.isAnimating = true;
                            if (computeFinalOffset(finalItemOffset, 0, 0) != 0) {
                                this.scroller.startScroll(0, this.scrollOffsetY, 0, computeFinalOffset( finalItemOffset, 0, 0));
                            }
                        }

                        if (!this.cyclic && (this.scrollOffsetY > this.maxFlingY || this.scrollOffsetY < this.minFlingY)) {
                            this.scroller.continueFling(this.scrollOffsetY, this.minFlingY, this.maxFlingY);
                        }
                    } else {
                        this.scroller.startScroll(0, this.scrollOffsetY, 0, computeFinalOffset(finalItemOffset, 0, 0));
                    }
                }

                /*限制在滚动范围内*/
                if (!this.useNewScroller && !this.cyclic) {
                    // The older scroller's final Y is clamped into the bounds by hand.
                    if (this.scroller.getFinalY() > this.maxFlingY) {
                        this.scroller.setFinalY(this.maxFlingY);
                    } else if (this.scroller.getFinalY() < this.minFlingY) {
                        this.scroller.setFinalY(this.minFlingY);
                    }
                }
                // Starts the frame loop; run keeps reposting itself while the scroller is active.
                this.handler.post(this);
                if (velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            // A cancel snaps like a slow release, with no fling or tap handling.
            case 3:/*取消*/
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                this.touchPending = false;
                this.scrollingUp = !(event.getY() > ((float) this.downTouchY));
                this.scrollerIdle = false;
                this.frameInterval = 1000 / VivoUtils.getRefreshRate(this.context);
                if (this.useNewScroller) {
                    if (!this.scroller.isRebounding()) {
                        this.isAnimating = true;
                        this.scroller.startScroll(0, this.scrollOffsetY, 0, computeFinalOffset(this.scrollOffsetY % this.itemHeight, 0, 0));
                    }
                    if (!this.cyclic && (this.scrollOffsetY > this.maxFlingY || this.scrollOffsetY < this.minFlingY)) {
                        this.scroller.continueFling(this.scrollOffsetY, this.minFlingY, this.maxFlingY);
                    }
                } else {
                    this.scroller.startScroll(0, this.scrollOffsetY, 0, computeFinalOffset(this.scrollOffsetY % this.itemHeight, 0, 0));
                }
                if (!this.useNewScroller && !this.cyclic) {
                    if (this.scroller.getFinalY() > this.maxFlingY) {
                        this.scroller.setFinalY(this.maxFlingY);
                    } else if (this.scroller.getFinalY() < this.minFlingY) {
                        this.scroller.setFinalY(this.minFlingY);
                    }
                }
                this.handler.post(this);
                if (velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
        }
        return true;
    }

    /**
     * Returns the distance that moves a position with this in-row remainder onto a row boundary.
     * More than half a row goes to the far boundary, with the sign taken from scrollOffsetY;
     * otherwise it goes back. With itemHeight 100 at -1230 (remainder -30) it returns 30. Fast
     * flings over 2000 px/s on 60-item lists add flingStep whole rows.
     */
    private int computeFinalOffset(int finalItemOffset, int selectItemPosition, int initialVelocity) {
        int flingStep;
        if (Math.abs(finalItemOffset) > this.halfItemHeight) {
            if (this.scrollOffsetY < 0) {
                if (data.size() == 60 && fastFling) {
                    if (Math.abs(initialVelocity) > 2000) {
                        flingStep = computeFlingOffsetStep(selectItemPosition, -1);
                        logDebug( "@@@ flingStep:" + selectItemPosition + "   checkStep:" + this.checkStep + "  offsetStep:" + flingStep);
                        return (-this.itemHeight - finalItemOffset) + (flingStep * this.itemHeight);
                    }
                }
                return -this.itemHeight - finalItemOffset;
            } else if (data.size() == 60 && fastFling) {
                if (Math.abs(initialVelocity) > 2000) {
                    flingStep = computeFlingOffsetStep(selectItemPosition, 1);
                    logDebug( "*** flingStep:" + selectItemPosition + "   checkStep:" + this.checkStep + "  offsetStep:" + flingStep);
                    return (this.itemHeight - finalItemOffset) + (flingStep * this.itemHeight);
                }
            }
            return this.itemHeight - finalItemOffset;
        }

        if (data.size() == 60 && fastFling) {
            if (Math.abs(initialVelocity) > 2000) {
                flingStep = computeFlingOffsetStep(selectItemPosition,0);
                logDebug( "### flingStep:" + selectItemPosition + "   checkStep:" + this.checkStep + "  offsetStep:" + flingStep);
                return (-finalItemOffset) + (flingStep * this.itemHeight);
            }
        }
        return -finalItemOffset;
    }


    /**
     * checkStep is |((row + stepType) % 10 - (offsetIndex + 10)) % 10|, using Java's signed
     * remainder; values 3 to 7 return -2 to 2, 8 and 9 return -2 and -1, and 0 to 2 return
     * themselves. Row -12, stepType -1 and offsetIndex 0 give -13 % 10 = -3, -3 - 10 = -13,
     * checkStep 3, result -2.
     */
    private int computeFlingOffsetStep(int flingStep, int stepType) {

        this.checkStep = Math.abs(((flingStep + stepType) % 10 - (this.offsetIndex + 10)) % 10);
        if (this.checkStep < 8 && this.checkStep > 2) {
            if (this.checkStep < 3 || this.checkStep > 7) {
                return 0;
            }

            return this.checkStep - 5;
        } else if (this.checkStep >= 8) {
            return this.checkStep - 10;
        } else {
            return this.checkStep;
        }
    }


    /**
     * Runs on the vibrate thread. When haptics are on and the system property marks support,
     * vibration goes through a reflective vibratorPro call whose effect depends on the gap since
     * the last tick (under 60 ms, under 100 ms, or longer); failures are only logged.
     */
    private void playScrollFeedback() {
        long curShockTime = System.currentTimeMillis() - this.lastVibrateTime;//距上次反馈的时间
        if (this.vibrator == null) {
            this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (this.vibrator != null && this.hapticEnabled && supportsLra) {
            try {
                if (this.vibratorProMethod == null) {
                    this.vibratorProMethod = this.vibrator.getClass().getDeclaredMethod("vibratorPro", new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE});
                }
                if (curShockTime < 60) {
                    this.vibratorProMethod.invoke(this.vibrator, new Object[]{108, -1, -1});
                } else if (curShockTime < 100) {
                    this.vibratorProMethod.invoke(this.vibrator, new Object[]{109, -1, -1});
                } else {
                    this.vibratorProMethod.invoke(this.vibrator, new Object[]{110, -1, -1});
                }
            } catch (Exception e) {
                VLogUtils.e(e.getMessage());
            }
        }
        // Sound plays only in normal ringer mode and at least 15 ms after the last tick (0 ms
        // while touchPending), at full volume for gaps up to 60 ms and 0.8 otherwise; only this
        // branch updates lastVibrateTime.
        if (!this.ringerOn && curShockTime >= (!this.touchPending ? 15 : 0)) {
            synchronized (this.soundLock) {
                if (this.soundPool != null) {
                    if (curShockTime <= 60) {
                        this.soundStreamId = this.soundPool.play(this.soundId, 1.0f, 1.0f, 1, 0, 1.0f);
                    } else {
                        this.soundStreamId = this.soundPool.play(this.soundId, 0.8f, 0.8f, 1, 0, 1.0f);
                    }
                }

            }
            this.lastVibrateTime = System.currentTimeMillis();
        }
    }

    /**
     * The pool is created once per attach with up to 10 streams, but the system scroll sound is
     * loaded on every call, and soundId refers to the latest load.
     */
    private void initSoundPool() {
        if (this.soundPool == null) {
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            this.soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(attributes).build();

        }
        this.soundId = this.soundPool.load("/system/media/audio/ui/scroll.ogg", 1);

    }

    /**
     * Calling it again reuses the existing thread and handler; onDraw calls it whenever either is
     * null before sending message 0.
     */
    private void initFeedback() {
        if (this.vibrateThread == null) {
            this.vibrateThread = new HandlerThread("vibrate");
            this.vibrateThread.start();
        }
        initSoundPool();

        if (this.vibrateHandler == null) {
            this.vibrateHandler = new Handler(this.vibrateThread.getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        VScrollNumberPicker.this.playScrollFeedback();
                    }
                }
            };
        }
    }


    /**
     * Frame step: when the scroller has already stopped and no touch interrupted it, the final
     * selection is reported, one frame after the last movement. While computeScrollOffset reports
     * motion, the offset is updated, the view is redrawn and run is posted again after
     * frameInterval.
     */
    @Override
    public void run() {
        List<String> list = this.data;
        if (list != null && list.size() != 0) {
            if (this.scroller.isFinished() && !this.scrollerIdle) {
                updateSelectedItem();
            }
            if (this.scroller.computeScrollOffset()) {
                // The first frame (lastScrollerY 0), animations and rebounds copy the scroller's Y
                // directly and clear any stall compensation, so the offset never jumps.
                if (this.lastScrollerY == 0 || this.isAnimating || this.scroller.isRebounding()) {
                    this.scrollOffsetY = this.scroller.getCurrY();
                    this.lastScrollerY = this.scroller.getCurrY();
                    this.overScrollCompensated = false;//防止出现Y坐标突变
                } else {
                    // Detects a stall: the newer scroller reports the same non-zero Y on two
                    // frames running.
                    if ((this.lastScrollerY - this.scroller.getCurrY()) == 0 && this.scroller.getCurrY() != 0 && this.useNewScroller) {
                        this.overScrollCompensated = true;
                    }
                    if (this.overScrollCompensated) {
                        if (this.scrollingUp) {
                            this.scrollOffsetY--;
                        } else {
                            this.scrollOffsetY++;
                        }
                        if (Math.abs(this.lastScrollerY - this.scroller.getCurrY()) > 2) {
                            this.scrollOffsetY = this.scroller.getCurrY();
                        }
                    } else {
                        this.scrollOffsetY = this.scroller.getCurrY();
                    }
                    this.lastScrollerY = this.scroller.getCurrY();
                }
                VLogUtils.d("mScrollOffsetY = " + this.scrollOffsetY + ",mScroller.getCurrY()=" + this.scroller.getCurrY() + ",mTargetPosition=" + this.targetPosition + ",mScroller.isOverScrolled()=" + this.scroller.isRebounding());
                // A fast fling stops exactly at its snapped target instead of waiting for the
                // scroller to settle.
                if (this.useNewScroller && this.scrollOffsetY == this.targetPosition && this.fastFling) {
                    this.scroller.abortAnimation();
                }
                // With scrollCallBack set, every frame reports the row now at the centre.
                if (this.scrollCallBack) {
                    updateSelectedItem();
                }

                postInvalidate();
                // Reposts itself every frame interval until computeScrollOffset() reports the scroller is done.
                this.handler.postDelayed(this, (long) this.frameInterval);
            }
        }
    }

    /**
     * Turns the offset into the centred index and reports a change. Offset -250 with itemHeight
     * 100 and selected index 5 gives 2 + 5 = 7; offset 250 from selected index 1 gives -2 + 1 =
     * -1, wrapped to 59 in a 60-item list.
     */
    private void updateSelectedItem() {
        if (this.itemHeight == 0) {
            return;
        }
        // Division truncates toward zero, so a partial row counts toward the row it started from
        // until the offset passes a whole row.
        int scrollIndex = (-this.scrollOffsetY / this.itemHeight + this.selectedItemPosition) % this.data.size();
        if (scrollIndex < 0) {
            scrollIndex += this.data.size();
        }
        logDebug( scrollIndex + " :" + this.data.get(scrollIndex) + " : " + this.scrollOffsetY);
        this.currentItemPosition = scrollIndex;
        if (this.lastSelectedIndex >= this.data.size()) {
            this.lastSelectedIndex = this.data.size() - 1;
        }
        // lastSelectedIndex was clamped above, since it can be past the end after the data shrank.
        String currentText2 = this.data.get(this.currentItemPosition);
        String selectedText = this.data.get(this.lastSelectedIndex);
        if ((this.startEmpty && this.currentItemPosition == 0) || (this.endEmpty && this.currentItemPosition == this.data.size() - 1)) {
            currentText2 = this.emptyText;
        }
        if ((this.startEmpty && this.lastSelectedIndex == 0) || (this.endEmpty && this.lastSelectedIndex == this.data.size() - 1)) {
            selectedText = this.emptyText;
        }
        notifySelectChanged(this.currentItemPosition, currentText2, selectedText);
        this.lastSelectedIndex = scrollIndex;
    }


    /**
     * 滚动几个数字位置
     *
     * @param increase:  数字滚动方向，true：向后滚动，false：向前滚动
     * @param scrollItem 需要滚动的数字个数
     */
    public void smoothScrollBy(boolean increase, int scrollItem) {
        // On a short non-cyclic list, with no more items than visible rows, a step past either end
        // returns and a larger step is clamped: at index 3 of 5, increasing by 4 becomes 1.
        int itemMaxCount = this.data.size();
        if (!this.cyclic && itemMaxCount <= this.visibleItemCount) {
            if (this.currentItemPosition == 0 && !increase || this.currentItemPosition == this.data.size() - 1 && increase) {
                return;
            }
            scrollItem = Math.min(scrollItem, Math.max(increase ? (itemMaxCount - 1) - this.currentItemPosition : this.currentItemPosition, 0));
        }
        // Moving forward makes the offset more negative by one itemHeight per item.
        if (scrollItem > 0 && this.itemHeight != 0) {
            this.isAnimating = true;
            this.fastFling = false;
            int scrollOffset = scrollItem * (increase ? -this.itemHeight : this.itemHeight);

            // From romVersion 14, every later programmatic scroll takes 300 ms.
            if (this.romVersion >= 14.0f) {
                this.scrollDuration = 300;
            }
            // Longer non-cyclic lists reject a target outside the data; offset 0 at selected index
            // 9 of 10, increasing by 1, gives index 10 and returns.
            int itemIndex = (-(this.scrollOffsetY + scrollOffset)) / this.itemHeight + this.selectedItemPosition;
            if (!this.cyclic && (itemIndex < 0 || itemIndex >= this.data.size())) {
                return;
            }
            // The final Y is set explicitly to land exactly on the target row boundary.
            this.scroller.startScrollWithDuration(0, this.scrollOffsetY, 0, scrollOffset, this.scrollDuration);
            this.scroller.setFinalY(this.scrollOffsetY + scrollOffset);
            if (this.useNewScroller && (this.scrollOffsetY > this.maxFlingY || this.scrollOffsetY < this.minFlingY)) {
                this.scroller.continueFling(this.scrollOffsetY, this.minFlingY, this.maxFlingY);
            }
            this.handler.post(this);
        }
    }

    /**
     * Called from onDraw when, during a scroll or drag, the item at boundaryIndex reaches the
     * centre while moving up, or the item before it reaches the centre while moving down.
     */
    public interface OnIndexBoundaryListener {
        void onIndexBoundary(boolean scrollingUp);
    }


    public interface OnWheelChangeListener {
    }

    public interface OnItemSelectedListener {
    }

    /**
     * @deprecated
     */
    @Deprecated
    public interface OnChangedListener {
        /**
         * Receives the previous and new text: ASCII digits for numeric lists in special-digit
         * locales, and the dash placeholder for empty edge items.
         */
        void onChanged(String oldValue, String newValue);

    }

}
