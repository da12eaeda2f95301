/*
 * Draws a vertical index strip into an offscreen bitmap and shows that bitmap as its image: header
 * bitmaps first, then one text label per row, then footer bitmaps, with a rounded-rectangle thumb
 * behind the active row and a second thumb behind the hovered row. onMeasure picks the size and
 * decides whether simple mode is on; rebuildAlphabet then folds runs of ordinary entries into "."
 * placeholder rows so the list fits in limitHeight. onLayout and onDraw both call updateSize,
 * which rebuilds the bitmap only when needUpdate is set, the size changed or a hover is pending.
 * Touch, hover and accessibility actions turn a Y coordinate or a step into a row, an
 * alphabetBackup index and OnSlideListener callbacks. alphabet holds the rows that are drawn,
 * alphabetBackup holds the full input list, and indexPositions links the two while simple mode is
 * on.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VThumbSelector extends ImageView {

    private static final String TAG = "vindexbar_5.0.2.1_VThumbSelector";
    /**
     * Draws the labels; it is also the paint passed when header and footer bitmaps are drawn.
     */
    private Paint textPaint;
    private Paint activePaint;
    /**
     * Fills the hover thumb, which drawHoverThumb paints over the normal thumb.
     */
    private Paint activeHoverPaint;
    /**
     * Row height in pixels, recomputed by updateTextMetrics and never smaller than textHeight;
     * every row offset and hit test divides or multiplies by it.
     */
    protected float itemHeight = 0;
    /**
     * Drawing width without horizontal padding, set by updateSize; labels and bitmaps are centred
     * within it.
     */
    private float contentWidth = 0;
    /**
     * With lastHeight, the view size seen by the previous updateSize call; a different size forces
     * a redraw.
     */
    private float lastWidth = 0;
    private float lastHeight = 0;
    /**
     * Whole-pixel text height, |leading + ascent| + descent of textPaint, used to centre each
     * label vertically in its row.
     */
    private float textHeight = 0;
    private float activeHeight = 0;
    private float activeWidth = 0;
    private float activeRadius = 0;
    /**
     * Rows drawn between the header and the footer; this is the full list, or the list with "."
     * placeholders while simple mode is on.
     */
    private List<VIndexBarContent> alphabet;


    private static final List<String> specialLetters = Arrays.asList("#","#","A","a","Z","z"); // 定义特殊字符集
    /**
     * Filled only by rebuildAlphabet in simple mode; each entry is the alphabetBackup index where
     * a drawn row starts, read by row in getSimpledModeIndexes and searched with indexOf when the
     * thumb is placed.
     */
    private List<Integer> indexPositions; // 记录每个分组的起始位置

    private List<VIndexBarContent> alphabetBackup; // 记录原始的alphabet
    private final List<VIndexBarContent> droppedContent = new ArrayList<>(); // entries whose shown flag was cleared by simple mode
    /**
     * One bitmap per row above the labels; footer holds the rows below them. Both lists count
     * toward getItemCount and getTotalCount.
     */
    private List<Bitmap> header;
    private List<Bitmap> footer;
    /**
     * Offscreen bitmap reused between frames and recreated only when its size changes or
     * bitmapDirty is set; bitmapCanvas draws into it.
     */
    private Bitmap drawBitmap;
    private Canvas bitmapCanvas;
    private boolean bitmapDirty;
    /**
     * Tells updateSize to redraw the bitmap; set by setters and state changes, cleared once a
     * bitmap is drawn.
     */
    private boolean needUpdate = true;
    /**
     * Set by hover events so that the next updateSize draws the hover thumb; updateSize clears it
     * after drawing.
     */
    private boolean hovering = false;
    private boolean simpledMode = false; // 简单模式，判断是否每个分组缩为一条
    private boolean autoSwitchMode = false; // 自动切换模式， 高度变化简单模式自动切换
    /**
     * Row of the thumb. Outside simple mode it is a drawn row index; in simple mode it holds an
     * alphabetBackup index taken from indexPositions. -1 means no row has been chosen yet.
     */
    private int activePosition = -1;
    /**
     * Index into alphabetBackup that accessibility reports and announces;
     * onInitializeAccessibilityNodeInfo clamps it into range.
     */
    private int accessibilityPosition = -1;
    /**
     * Row under the hover pointer, or -1 after ACTION_HOVER_EXIT.
     */
    private int hoverPosition = -1;
    /**
     * Gap in pixels above the first row, chosen by gravity in updateSize and never negative.
     */
    protected float topOffset = 0;
    private Context context = null;
    private boolean hapticEnabled = false;
    private Vibrator vibrator;
    private OnSlideListener slideListener = null;
    /**
     * Holds the measured height while simple mode is on and 0 otherwise; rebuildAlphabet only
     * folds rows when it is above 0.
     */
    private float limitHeight = 0; // 此参数是自动控制变化的
    protected boolean adaptiveEnabled = true;
    /**
     * True from the first ACTION_MOVE until ACTION_UP or ACTION_CANCEL; while true,
     * setActivePostion ignores outside calls.
     */
    protected boolean touching = false;
    protected float touchY = 0;
    protected int toastBgColor = 0;
    protected boolean toastBgColorSet = false;

    protected boolean autoNightMode = true;
    /**
     * Vertical placement of the rows in updateSize: 0 places them at the top, 2 at the bottom, and
     * any other value centres them.
     */
    private int gravity = 1;

    private boolean customHeightEnabled = false;
    /**
     * When customHeightEnabled is true, this value replaces the default row height outside simple
     * mode.
     */
    private float customHeight;
    /**
     * Height in pixels below which onMeasure turns simple mode on when autoSwitchMode is enabled.
     */
    private int autoSwitchHeight;

    /**
     * When false, getCurrentDensity uses the display's initial density instead of the current one.
     */
    private boolean followSystemScaling = true;

    protected boolean useGlobalTheme;
    private int orientation;
    private String roleDescription;
    protected float romVersion;
    private boolean followColor;
    private boolean followRadius;

    // 系统属性反射 start
    private static Method systemPropertyGetter = null;
    /**
     * Refreshed on each hover event; custom hover handling is skipped while it is true.
     */
    private boolean talkBackActive;

    /**
     * Looks up SystemProperties.get through reflection, keeps the Method in a static field for
     * later calls, and returns defaultValue when the class or method cannot be found or the call
     * throws.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            if (systemPropertyGetter == null) {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                systemPropertyGetter = clazz.getMethod("get", String.class, String.class);
            }
            return (String) systemPropertyGetter.invoke(null, key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }
    // 系统属性反射 end

    public VThumbSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads styled attributes with the default widget style as fallback, sets up the three paints
     * and the row metrics, and makes the view focusable so accessibility can scroll it.
     */
    public VThumbSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VReflectionUtils.setViewMode(this,0);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeHoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alphabet = new ArrayList<>();
        indexPositions = new ArrayList<>();  // 初始化 position 列表
        alphabetBackup = new ArrayList<>();
        header = new ArrayList<>();
        footer = new ArrayList<>();
        this.context = context;

        VLogUtils.d(TAG, "init");
        useGlobalTheme = VGlobalThemeUtils.isGlobalThemeActive(context);
        // Kept so that onConfigurationChanged can tell a rotation from other configuration
        // changes.
        orientation = getResources().getConfiguration().orientation;
        float dens = getCurrentDensity();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VThumbSelector, defStyleAttr, R.style.Vigour_Widget_VThumbSelector);
        // Defaults to 1000 dp, so with autoSwitchMode enabled any view shorter than that switches
        // to simple mode.
        autoSwitchHeight = (int) ta.getDimension(R.styleable.VThumbSelector_autoSwitchHeight, dens * 1000f);
        float thumbSelectorTextSize = ta.getDimension(R.styleable.VThumbSelector_thumbSelectorTextSize, dens * 12f);
        textPaint.setTextSize(thumbSelectorTextSize);
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        int torviria_vindexbar_text_color = VRomVersionUtils.isOldRomVersion(romVersion) ? R.color.torviria_vindexbar_text_color : R.color.torviria_vindexbar_text_color_rom15_0;
        textPaint.setColor(VResUtils.getColorRes(context, ta.getResourceId(R.styleable.VThumbSelector_thumbSelectorTextColor, torviria_vindexbar_text_color)));
        // From rom version 13 on, the label weight is adjusted: a variable-font weight of 50 at
        // the text size in dp, or otherwise the weight-60 typeface.
        if (romVersion >= 13.0f) {
            if (VTextWeightUtils.isRom14VariableFont(  )) {
                textPaint.setTypeface(VTextWeightUtils.getTypefaceForWeight(50, (int) (thumbSelectorTextSize / dens)));  // 13以上 适配字重
            } else {
                textPaint.setTypeface(VTextWeightUtils.getTypefaceByWeight(60));
            }
        }
        textPaint.setAntiAlias(true);

        // The thumb size and corner radius are truncated to whole pixels; the defaults are 16 dp
        // by 16 dp with a 3 dp radius.
        activeHeight = (int) ta.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveHeight, 16 * dens);
        activeWidth = (int) ta.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveWidth, 16 * dens);
        activeRadius = (int) ta.getDimension(R.styleable.VThumbSelector_thumbSelectorActiveRadius, 3 * dens);
        int torviria_vindexbar_hover_color = R.color.torviria_vindexbar_hover_color_rom14_0;
        int torviria_vindexbar_active_color = VRomVersionUtils.isOldRomVersion(romVersion) ? R.color.torviria_vindexbar_active_color_rom14_0 : VDeviceUtils.isTablet() ? R.color.torviria_vindexbar_active_color_pad_rom15_0 : R.color.torviria_vindexbar_active_color_rom15_0;
        activePaint.setColor(VResUtils.getColorRes(context, ta.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveColor, torviria_vindexbar_active_color)));
        // Reads the same attribute as the active colour, so a value set in XML colours both
        // thumbs; only the fallback colours differ.
        activeHoverPaint.setColor(VResUtils.getColorRes(context, ta.getResourceId(R.styleable.VThumbSelector_thumbSelectorActiveColor, torviria_vindexbar_hover_color)));

        followColor =  ta.getBoolean(R.styleable.VThumbSelector_thumbSelectorFollowColor, VThemeIconUtils.getFollowSystemColor());
        followRadius =  ta.getBoolean(R.styleable.VThumbSelector_thumbSelectorFollowRadius, VThemeIconUtils.getFollowSystemFillet());

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration on slide steps happens only when this system property reads "1".
        supportLra = "1".equals(getSystemProperty("persist.vivo.support.lra", "0"));
        // The attributes are recycled before updateTextMetrics runs, and every value needed from
        // them has been read by this point.
        ta.recycle();
        this.updateTextMetrics();
        setFocusableInTouchMode(true);
        setFocusable(true);
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.1");
    }

    /**
     * Static, so it is shared by all instances and rewritten by each constructor.
     */
    private static boolean supportLra = false;

    /**
     * Stops speech already in progress, announces the label of the given alphabetBackup index,
     * then notifies the listener and vibrates as a move step would. An error while announcing,
     * such as an index out of range, is only logged, and the listener is still called.
     */
    private void announceSlide(int accessibilityPosition) {
        try {
            AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            manager.interrupt();

            announceForAccessibility(VResUtils.getFormattedStringRes(context, R.string.torviria_vindex_selected, getAlphabetBackup().get(accessibilityPosition).getContent()));
        }catch (Exception e){
            VLogUtils.d(TAG, "accessibilityAction exception = " + e.getMessage());
        }
        if(slideListener != null){
            slideListener.onSlide(this, accessibilityPosition);
        }
        if (supportLra) {
            if (hapticEnabled) {
                this.vibrate();
            }
        }
    }

    /**
     * Recomputes textHeight and itemHeight from the paint and the screen rotation. Example at
     * density 3 with a 40 px text height: portrait gives 54 px rows, landscape gives 45 px, and
     * simple mode gives 48 px in either; the text height wins when it is larger.
     */
    private void updateTextMetrics() {
        float dens = getCurrentDensity();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        this.textHeight = (int) ((Math.abs(fm.leading + fm.ascent) + fm.descent));
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        //判断当前屏幕是否是横屏
        final float height = (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) ? simpledMode ? 16.0f * dens : 15.0f * dens : simpledMode ? 16.0f * dens : 18.0f * dens;
        this.itemHeight = Math.max(isCustomHeightEnabled() ? simpledMode ? 16.0f * dens : getCustomHeight() : height, textHeight);
    }

    /**
     * Rebuilds alphabet from alphabetBackup. Outside simple mode it copies the list. In simple
     * mode it keeps as many shown entries as fit in limitHeight and groups the other entries under
     * "." placeholder rows, while recording in indexPositions where each row starts.
     */
    private void rebuildAlphabet(boolean simpledMode) {
        // Entries dropped by the previous pass regain their flag first, because isShownContent
        // falls back to the current flag and would otherwise keep them hidden for good.
        for (VIndexBarContent d : droppedContent) {
            d.setSpecial(true);
        }
        droppedContent.clear();
        int totalCount = alphabetBackup.size();

        for (int i = 0; i < totalCount; i++) {
            VIndexBarContent d = alphabetBackup.get(i);
            d.setSpecial(isShownContent(i, totalCount, d));
        }

        List<VIndexBarContent> tmp = new ArrayList<>(alphabetBackup);

        alphabet.clear();
        indexPositions.clear();

        if (simpledMode && limitHeight > 0) {
            // Number of rows that fit; for example 480 px at 48 px per row gives 10.
            int limitedCount = (int)(limitHeight/itemHeight);
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "limitedCount=" + limitedCount);
            }

            setVisibility(limitedCount > 3 ? VISIBLE : INVISIBLE);

            // Header and footer rows count as shown rows first, so shown entries are kept in list
            // order only while the total stays under limitedCount; later ones are cleared and
            // remembered in droppedContent.
            int specialNumber = 0;

            specialNumber += header.size() + footer.size();

            // 一遍遍历性算法
            for (VIndexBarContent d: tmp) {
                if (d.isSpecial()) {
                    if (specialNumber >= limitedCount) {
                        d.setSpecial(false);
                        droppedContent.add(d);
                    } else {
                        specialNumber ++;
                    }
                }
            }

            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "specialNumber=" + specialNumber);
            }

            // Replaces the visibility set above: the strip stays visible only while the kept shown
            // rows leave room for at least one more row.
            setVisibility(specialNumber < limitedCount ? VISIBLE : INVISIBLE);

            // specialNumber already includes the header and footer rows, so adding them back
            // leaves the number of backup entries that are not shown on their own.
            int nonDirectoryNumber = tmp.size() - specialNumber;
            nonDirectoryNumber += (header.size() + footer.size());
            int itemNumber = 2;
            // Worked example: limitedCount 10, specialNumber 2 and 24 other entries give
            // groupNumber (10-2-1)/2 = 3 and combineNumber (24-3)/4 = 5. The check below gives (2
            // + ((24-5)/6 + 1)*2 - 1) * 48 = 432, which is not above 480, so 5 stays.
            int groupNumber = (limitedCount - specialNumber - 1) / 2;
            int combineNumber = (nonDirectoryNumber - groupNumber) / (groupNumber + 1);
            int nextCombineNumber = combineNumber + 1;
            // If the number of rows estimated with one more entry per group would still exceed
            // limitHeight, the larger group size is used.
            if ((specialNumber + ((nonDirectoryNumber - combineNumber) / nextCombineNumber + 1) * 2 - 1) * itemHeight > limitHeight) {
                combineNumber = nextCombineNumber;
            }
            // A combineNumber of exactly 1 leaves itemNumber at 2; any other value is used as it
            // is.
            if (combineNumber != 1) { // 每组至少合并两个
                itemNumber = combineNumber;
            }
            List<VIndexBarContent> itemList = new ArrayList<>();

            // 二遍遍历性算法
            for (int i = 0, itemCount = 0; i < tmp.size(); i++) {
                VIndexBarContent d = tmp.get(i);
                if (d.isSpecial() || itemCount == itemNumber) {
                    // A non-special entry that arrives after a full run and right before a shown
                    // entry joins the last placeholder's contents, so it does not start a run of
                    // one.
                    if (itemCount == itemNumber && i < tmp.size() - 1 && tmp.get(i + 1).isSpecial() && !d.isSpecial()) {
                        if (d.isSpecial()) {
                            alphabet.add(d);
                            indexPositions.add(i);
                        } else {
                            int d_position = alphabet.size() - 1;
                            itemList.add(d);
                            alphabet.get(d_position).addPlacedContents(itemList, true);
                        }
                    } else {
                        // At the last entry, when a partial run is pending, the two latest
                        // recorded starts and the last row are removed, and the entries before
                        // this one are appended to the placed contents of the row that is now
                        // last. Any exception here is only logged.
                        if (itemCount < itemNumber && i == tmp.size() - 1 && !tmp.get(i-1).isSpecial()) { // 不够一组的也要添加
                            try {
                                indexPositions.remove(indexPositions.size() - 1);
                                indexPositions.remove(indexPositions.size() - 1);
                                alphabet.remove(alphabet.size() - 1);
                                for(int k = i-1-itemCount; k < i; k++){
                                    alphabet.get(alphabet.size() - 1).getPlacedContent().add(tmp.get(k));
                                }
                            } catch (Exception e) {
                                VLogUtils.d(TAG, e.getMessage());
                            }
                        }
                        itemList.clear();
                        alphabet.add(d);
                        indexPositions.add(i);
                        itemCount = 0;
                    }
                } else {
                    if (itemCount == 0) {
                        indexPositions.add(i);
                    }
                    itemList.add(d);
                    if (itemCount == itemNumber - 1) {
                        VIndexBarContent c_dot = new VIndexBarContent(".", false);
                        c_dot.setPlaceHolder(true);
                        c_dot.addPlacedContents(itemList, true);
                        alphabet.add(c_dot);
                    }
                    itemCount ++;
                }
            }
        } else {
            // Outside simple mode, every entry is drawn and indexPositions stays empty.
            alphabet.addAll(tmp);
            setVisibility(VISIBLE);
        }

        // 当alphabet数据变化时，重新绘制
        this.requestUpdate();
    }

    /**
     * Reuses or recreates the bitmap, clears it, then draws the thumb first so the labels appear
     * on top of it, followed by the header, label and footer rows in order, each one itemHeight
     * below the previous.
     */
    private Bitmap createDrawBitmap(int contentWith, int contentHeight) {
        if (drawBitmap == null || bitmapHeight != contentHeight || bitmapWidth != contentWith || bitmapDirty) {
            VLogUtils.d(TAG, "create drawableBitmap");
            bitmapDirty = false;
            drawBitmap = Bitmap.createBitmap(context.getResources().getDisplayMetrics(), contentWith, contentHeight, Bitmap.Config.ARGB_8888);
            bitmapHeight = contentHeight;
            bitmapWidth = contentWith;
            bitmapCanvas = new Canvas(drawBitmap);
            VReflectionUtils.setCanvasNightMode(bitmapCanvas,0);
        }

        // Clearing with CLEAR mode wipes the previous frame, because the bitmap is reused.
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The width and row height are captured before updateTextMetrics runs, so rows are drawn
        // with the same row height that updateSize used to compute topOffset.
        float tempWidth = contentWidth;
        float tempItemHeight = itemHeight;
        updateTextMetrics();
        int center = contentWith / 2;

        if (hovering) {
            drawHoverThumb(center, bitmapCanvas);
        } else {
            drawThumb(center, bitmapCanvas);
        }
        int paddingTop = getPaddingTop();
        int drawTop = (int) (topOffset + paddingTop);
        int current = 0;

        for (Bitmap bitmap : header) {
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            float x = 0;
            // x起始位置计算
            if (tempWidth > bitmap.getWidth()) {
                x = ((tempWidth - bitmap.getWidth()) / 2);
            }

            float y = drawTop + current * tempItemHeight;
            // The target rectangle runs from the centred x to contentWidth and covers one row, so
            // the bitmap is scaled to that rectangle.
            Rect dst = new Rect((int) x, (int) y, (int) tempWidth, (int) (y + tempItemHeight));
            bitmapCanvas.drawBitmap(bitmap, src, dst, textPaint);
            current++;
        }

        for (int i = 0, size = alphabet.size(); i < size; i++) {
            VIndexBarContent data = alphabet.get(i);
            String label = "";
            if (data != null && !TextUtils.isEmpty(data.getContent())) {
                label = data.getContent();
            }
            float x = 0;
            // x起始位置计算
            if (tempWidth > textPaint.measureText(label)) {
                x = ((tempWidth - textPaint.measureText(label)) / 2);
            }

            float y;
            if (".".equals(label)) {
                // Baseline = row top + half the spare row height + textHeight - descent. Example:
                // row 2, itemHeight 54, textHeight 40, descent 9 gives 108 + 7 + 40 - 9 = 146; a
                // "." is raised by another textHeight/4, to 136.
                y = drawTop + (current * tempItemHeight) + (tempItemHeight - textHeight) / 2 + textHeight - Math.abs(fm.descent);
                y = y - textHeight/4;
            } else {
                y = drawTop + (current * tempItemHeight) + (tempItemHeight - textHeight) / 2 + textHeight - Math.abs(fm.descent);
            }

            bitmapCanvas.drawText(label, x, y, textPaint);
            current++;
        }


        for (Bitmap bitmap : footer) {
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            float x = 0;
            // x起始位置计算
            if (tempWidth > bitmap.getWidth()) {
                x = ((tempWidth - bitmap.getWidth()) / 2);
            }
            // Footer rows follow the labels, starting from the same offset as the header and the labels.
            float y = drawTop + current * tempItemHeight;
            Rect dst = new Rect((int) x, (int) y, (int) tempWidth, (int) (y + tempItemHeight));
            bitmapCanvas.drawBitmap(bitmap, src, dst, textPaint);
            current++;
        }
        return drawBitmap;
    }

    /**
     * Uses reflection on the window manager service to read the initial density of display 0 and
     * converts it to a scale factor by dividing by 160. It returns 0 when the lookup fails or
     * reports 0, so every dp-based size computed from it is then 0.
     */
    private float getDefaultDisplayDensity() {
        float density = 0f;
        try {
            Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWMService = wmgClass.getMethod("getWindowManagerService");
            getWMService.setAccessible(true);
            Object wm = getWMService.invoke(wmgClass);
            Method getdensity = wm.getClass().getMethod("getInitialDisplayDensity",int.class);
            getdensity.setAccessible(true);
            int densityRaw = (int) getdensity.invoke(wm, 0);
            if (densityRaw != 0) {
                density = densityRaw / 160f;
                return density;
            }
        } catch (Exception e) {
            VLogUtils.d(TAG, "getDefaultDisplayDensity," + e.getMessage());
        }
        return 0;
    }

    /**
     * Returns the current display density, or the initial one when followSystemScaling is off.
     */
    protected float getCurrentDensity() {
        float dens = context.getResources().getDisplayMetrics().density;
        if (!followSystemScaling) {
            dens = getDefaultDisplayDensity();
            VLogUtils.d(TAG, "default density = " + dens);
        }
        return dens;
    }

    /**
     * Size of the current drawBitmap, compared in createDrawBitmap to decide whether to reuse it.
     */
    private int bitmapHeight;
    private int bitmapWidth;

    /**
     * from is 1 when called by onDraw and 2 when called by onLayout. It computes topOffset from
     * gravity and redraws the bitmap when needUpdate is set or a hover is pending. Example: 20
     * rows of 48 px in a 1000 px content height give 40 px of spare space, so topOffset is 20 when
     * centred and 40 for gravity 2.
     */
    private void updateSize(int w, int h, int from) {
        if(from == 1){
            // 绘制时优先使用已测量的宽高
            int needH = getMeasuredHeight();
            if (needH > 0 && needH != h) {
                h = needH;
            }
            int needW = getMeasuredWidth();
            if (needW > 0 && needW != w) {
                w = needW;
            }
        }
        int contentWith = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn until both content dimensions are positive, and needUpdate stays set
        // until then.
        if (contentWith > 0 && contentHeight > 0) {
            if (lastWidth != w || lastHeight != h) {
                lastWidth = w;
                lastHeight = h;
                needUpdate = true;
            }
            if (needUpdate && getItemCount() > 0) {
                contentWidth = contentWith;
                if (gravity == 0) {
                    topOffset = 0;
                } else if (gravity == 2) {
                    topOffset = (contentHeight - getItemCount() * itemHeight);
                } else {
                    topOffset = (contentHeight - getItemCount() * itemHeight) / 2;
                }
                topOffset = topOffset > 0 ? topOffset : 0;
                setImageBitmap(createDrawBitmap(contentWith, contentHeight));
                needUpdate = false;
            }
            // A pending hover is drawn once here and then cleared; the next hover event sets it
            // again.
            if (hovering && getItemCount() > 0) {
                contentWidth = contentWith;
                if (gravity == 0) {
                    topOffset = 0;
                } else if (gravity == 2) {
                    topOffset = (contentHeight - getItemCount() * itemHeight);
                } else {
                    topOffset = (contentHeight - getItemCount() * itemHeight) / 2;
                }
                topOffset = topOffset > 0 ? topOffset : 0;
                setImageBitmap(createDrawBitmap(contentWith, contentHeight));
                hovering = false;
            }
        }
    }
    /**
     * Centres an activeWidth by activeHeight rounded rectangle on the active row.
     */
    private void drawThumb(int center, Canvas canvas) {
        int activeCenterY = getActiveCenterY();
        RectF rectCenter = new RectF(center - activeWidth / 2, activeCenterY - activeHeight / 2, center + activeWidth / 2, activeCenterY + activeHeight / 2);
        canvas.drawRoundRect(rectCenter, activeRadius, activeRadius, activePaint);
    }

    /**
     * Draws the normal active thumb, then the hover thumb at the hovered row with activeHoverPaint
     * on top of it.
     */
    private void drawHoverThumb(int center, Canvas canvas) {
        int activeCenterY = getActiveCenterY();
        RectF rectCenter = new RectF(center - activeWidth / 2, activeCenterY - activeHeight / 2, center + activeWidth / 2, activeCenterY + activeHeight / 2);
        canvas.drawRoundRect(rectCenter, activeRadius, activeRadius, activePaint);

        int hoverActiveCenterY = getActiveHoverCenterY();
        RectF rectHover = new RectF(center - activeWidth / 2, hoverActiveCenterY - activeHeight / 2, center + activeWidth / 2, hoverActiveCenterY + activeHeight / 2);
        canvas.drawRoundRect(rectHover, activeRadius, activeRadius, activeHoverPaint);
    }
    /**
     * Returns {row start, accessibility index}. Outside simple mode both equal position. In simple
     * mode, a Y at or above the top gives 0, and a Y at or past the view height, or a row without
     * a recorded start, gives -1000. Otherwise the row's start is offset by which slice of the row
     * the finger is in. Example: itemHeight 48, row 3, y 160, four placed entries: (160 - 144) /
     * 12 = 1, so start + 1.
     */
    private int[] getSimpledModeIndexes(MotionEvent event, int position, float top) {
        int positionsSimpled = 0;
        int accessibilityPositionSimpled = 0;
        int[] array = new int[2];
        if (!simpledMode) {
            array[0] = position;
            array[1] = position;
        } else {
            float y = event.getY() - top;
            if (y <= 0) {
                array[0] = 0;
                array[1] = 0;
            } else if (y >= getHeight()) {
                array[0] = -1000;
                array[1] = -1000;
            } else {
                try {
                    positionsSimpled = indexPositions.get(position);
                    accessibilityPositionSimpled = positionsSimpled;
                    try {
                        List<VIndexBarContent> combineList = alphabet.get(position).getPlacedContent();
                        if (combineList != null && combineList.size() > 0) {
                            accessibilityPositionSimpled += (int) ((y - position * itemHeight) / (itemHeight / combineList.size()));
                        }
                    } catch (Exception ex) {
                        VLogUtils.e(TAG, "getSimpledModePosition ex, ex=", ex);
                    }
                } catch (Exception ex) {
                    positionsSimpled = -1000;
                    accessibilityPositionSimpled = -1000;
                }
                array[0] = positionsSimpled;
                array[1] = accessibilityPositionSimpled;
            }
        }
        return array;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        ViewParent parent;
        switch (action) {
            // Keeps a scrolling parent from taking over the gesture while the finger drags along
            // the strip; ACTION_UP gives control back.
            case MotionEvent.ACTION_DOWN:
                parent = this.getParent();
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                parent = this.getParent();
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        this.talkBackActive = this.isTalkBackEnabled();
        if (talkBackActive) {
            VLogUtils.d(TAG, "In talkback mode, custom hover events are not executed");
            return super.dispatchHoverEvent(event);
        }
        float top = topOffset + getPaddingTop();
        if (getItemCount() > 0 && itemHeight > 0) {
            // Row under the pointer, clamped to the drawn rows before simple-mode mapping.
            int position = (int) ((event.getY() - top) / itemHeight);
            if (position < 0) {
                position = 0;
            }
            if (position >= getItemCount()) {
                position = getItemCount() - 1;
            }

            int[] indexes = getSimpledModeIndexes(event, position, top);
            position = indexes[0];

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_HOVER_MOVE:
                    // The hover thumb is redrawn only when the hovered row changes.
                    if (position >= 0 && position != hoverPosition) {
                        hovering = true;
                        invalidate();
                        hoverPosition = position;
                    }
                    break;
                case MotionEvent.ACTION_HOVER_ENTER:
                    if (position >= 0 && position != hoverPosition) {
                        hoverPosition = position;
                        hovering = true;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    // needUpdate makes the next updateSize redraw the bitmap without the hover
                    // thumb.
                    needUpdate = true;
                    hovering = false;
                    hoverPosition = -1;
                    invalidate();
                    break;
                default:
                    if (VLogUtils.DEBUG) {
                        VLogUtils.d(TAG, "event.getAction() nothing");
                    }
                    break;
            }

        }
        return super.dispatchHoverEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 按下位置不在索引内容范围内时不响应
        int action = event.getAction();
        // Returning false on a down outside the rows means this view receives no further events
        // for that gesture; the bottom edge is top + rowCount * itemHeight.
        if (action == MotionEvent.ACTION_DOWN) {
            float top = topOffset + getPaddingTop();
            if(event.getY() < top){
                // 不响应
                return false;
            } else if (event.getY() > (top + (getItemCount() - 1) * itemHeight + itemHeight)) {
                return false;
            }
        }

        float top = topOffset + getPaddingTop();
        if (getItemCount() > 0 && itemHeight > 0) {
            int position = (int) ((event.getY() - top) / itemHeight);
            if (position < 0) {
                position = 0;
            }
            if (position >= getItemCount()) {
                position = getItemCount() - 1;
            }

            // Y of the centre of the touched row, passed to onSlideMove.
            float testY;
            if (position <= 0) {
                testY = top + itemHeight / 2;
            } else {
                testY = top + position * itemHeight + itemHeight / 2;
            }
            int[] indexes = getSimpledModeIndexes(event, position, top);
            int positionSimpled = indexes[0];
            int accessibilityPositionSimpled = indexes[1];
            touchY = event.getY();
            if (positionSimpled != -1000) {
                // A down that maps to a negative index is ignored, and the -1000 marker skips
                // every action; onSlideMove is still called in both cases.
                if (positionSimpled >= 0 || event.getAction() != MotionEvent.ACTION_DOWN) {
                    action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            //通过setting表来获取。
                            hapticEnabled = Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
                            if(supportLra){
                                if(hapticEnabled){
                                    this.vibrate();
                                }
                            }
                            if(slideListener != null){
                                slideListener.onSlideStart(this, accessibilityPositionSimpled);
                            }
                            // A down moves the thumb at once, before any move event.
                            if (positionSimpled >= 0 && positionSimpled != activePosition) {
                                activePosition = positionSimpled;
                                accessibilityPosition = accessibilityPositionSimpled;
                                needUpdate = true;
                                invalidate();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            touching = true;
                            // invalidate only schedules drawing, so the drawing happens after
                            // activePosition is updated further down in this case.
                            if (positionSimpled >= 0 && positionSimpled != activePosition) {
                                needUpdate = true;
                                invalidate();
                            }
                            // A step counts when either the row or the accessibility index
                            // changed; a change of slice inside one placeholder row counts too.
                            boolean haptic = (positionSimpled >= 0 && positionSimpled != activePosition) || (accessibilityPositionSimpled >= 0 && accessibilityPositionSimpled != accessibilityPosition);
                            if(slideListener != null && haptic){
                                int andFlag = getImportantForAccessibility();
                                // With TalkBack on and the view not excluded from accessibility,
                                // announceSlide speaks the label and also calls onSlide and
                                // vibrates; otherwise onSlide is called here.
                                boolean announced = andFlag != IMPORTANT_FOR_ACCESSIBILITY_NO && isTalkBackEnabled();
                                if(announced){
                                    announceSlide(accessibilityPositionSimpled);
                                } else {
                                    slideListener.onSlide(this, accessibilityPositionSimpled);
                                }
                                // These two fields advance only inside this block, so during a
                                // move they follow the finger only while a listener is set.
                                activePosition = positionSimpled;
                                accessibilityPosition = accessibilityPositionSimpled;
                                if (supportLra) {
                                    // When the step was announced, announceSlide has already
                                    // vibrated, so this check stops a second vibration.
                                    if (hapticEnabled && !announced) {
                                        this.vibrate();
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            touching = false;
                            needUpdate = true;
                            invalidate();
                            if(slideListener != null){
                                slideListener.onSlideEnd(this);
                            }
                            break;
                        default:
                            if (VLogUtils.DEBUG) {
                                VLogUtils.d(TAG, "event.getAction() nothing");
                            }
                            break;
                    }
                }
            }
            // Called for every event that reaches here, including ones with the -1000 marker, so a
            // subclass must check the index.
            onSlideMove(event, positionSimpled, accessibilityPositionSimpled, testY);
        }

        return true;
    }

    /**
     * Empty hook for subclasses. It receives the raw event, the row and accessibility indexes from
     * getSimpledModeIndexes, and the centre Y of the touched row.
     */
    protected void onSlideMove(MotionEvent event, int position, int accessibilityPosition, float y) {
    }

    /**
     * Steps the accessibility index through alphabetBackup: SCROLL_BACKWARD moves to the next
     * entry and SCROLL_FORWARD to the previous one. Both return true even at either end, where
     * nothing changes. Example: index 4 of 26 becomes 5 after a backward scroll.
     */
    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (!isEnabled()) {
            return false;
        }
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            if (accessibilityPosition < alphabetBackup.size() - 1) {
                int accessibilityPositionTmp = accessibilityPosition + 1;
                if (VLogUtils.DEBUG) {
                    VLogUtils.d(TAG, "ACTION_SCROLL_BACKWARD");
                }
                setActivePostion(accessibilityPositionTmp);
                announceSlide(accessibilityPositionTmp);
                // Assigned after setActivePostion, which in simple mode may move activePosition to
                // a group start, so the spoken index stays the exact entry.
                accessibilityPosition = accessibilityPositionTmp;
            }
            return true;
        }
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            if (accessibilityPosition > 0) {
                int accessibilityPositionTmp = accessibilityPosition - 1;
                if (VLogUtils.DEBUG) {
                    VLogUtils.d(TAG, "ACTION_SCROLL_FORWARD");
                }
                setActivePostion(accessibilityPositionTmp);
                announceSlide(accessibilityPositionTmp);
                accessibilityPosition = accessibilityPositionTmp;
            }
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    /**
     * Counts the full input list plus header and footer rows, whereas getItemCount counts only the
     * drawn rows.
     */
    private int getTotalCount() {
        return alphabetBackup.size() + header.size() + footer.size();
    }

    /**
     * Returns the live list, so changes made by a caller affect the next drawing.
     */
    public List<VIndexBarContent> getAlphabet() {
        return alphabet;
    }

    /**
     * 获取原始索引数据
     *
     * @return 返回原始未拼接数据
     */
    public List<VIndexBarContent> getAlphabetBackup() {
        return alphabetBackup;
    }

    public int getAutoSwitchHeight() {
        return autoSwitchHeight;
    }

    public float getCustomHeight() {
        return customHeight;
    }

    /**
     * Height the view needs to show the full list, or in simple mode only the drawn rows,
     * including vertical padding. Example: 28 entries at 54 px with 10 px padding top and bottom
     * gives 1532.
     */
    public float getDrawHeight() {
        float standardAllHeight = itemHeight * getTotalCount() + getPaddingTop() + getPaddingBottom();
        if (simpledMode) {
            standardAllHeight = itemHeight * getItemCount() + getPaddingTop() + getPaddingBottom();
        }
        return standardAllHeight;
    }

    public List<Bitmap> getFooter() {
        return footer;
    }

    public List<Bitmap> getHeader() {
        return header;
    }

    /**
     * Y of the active row centre. In simple mode the row is found by searching indexPositions for
     * activePosition; indexOf gives -1 when the value is absent, and -1, like 0, falls back to the
     * first row. Example: drawTop 20, row 3, itemHeight 48 gives 20 + 144 + 24 = 188.
     */
    protected int getActiveCenterY() {
        int activeCenterY;
        int drawTop = (int) (topOffset + getPaddingTop());
        if (simpledMode) {
            int activePositionSimpled = 0;
            try {
                activePositionSimpled = indexPositions.indexOf(activePosition);
            } catch (Exception e) {
                activePositionSimpled = 0;
            }
            if (activePositionSimpled > 0) {
                activeCenterY = (int) (drawTop + activePositionSimpled * itemHeight + itemHeight / 2);
            } else {
                activeCenterY = (int) (drawTop + itemHeight / 2);
            }
        } else {
            if (activePosition > 0) {
                activeCenterY = (int) (drawTop + activePosition * itemHeight + itemHeight / 2);
            } else {
                activeCenterY = (int) (drawTop + itemHeight / 2);
            }
        }
        return activeCenterY;
    }


    /**
     * Same computation as getActiveCenterY, for hoverPosition.
     */
    protected int getActiveHoverCenterY() {
        int activeCenterY;
        int drawTop = (int) (topOffset + getPaddingTop());
        if (simpledMode) {
            int hoverPositionSimpled;
            try {
                hoverPositionSimpled = indexPositions.indexOf(hoverPosition);
            } catch (Exception e) {
                hoverPositionSimpled = 0;
            }
            if (hoverPositionSimpled > 0) {
                activeCenterY = (int) (drawTop + hoverPositionSimpled * itemHeight + itemHeight / 2);
            } else {
                activeCenterY = (int) (drawTop + itemHeight / 2);
            }
        } else {
            if (hoverPosition > 0) {
                activeCenterY = (int) (drawTop + hoverPosition * itemHeight + itemHeight / 2);
            } else {
                activeCenterY = (int) (drawTop + itemHeight / 2);
            }
        }
        return activeCenterY;
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    protected int getItemCount() {
        return alphabet.size() + header.size() + footer.size();
    }

    /**
     * Marks the bitmap for redraw and asks for a new layout only while the view is visible;
     * onLayout then runs updateSize.
     */
    public void requestUpdate() {
        boolean visible = getVisibility() == VISIBLE;
        if (visible) {
            needUpdate = true;
            requestLayout();
        }
    }

    public void setActiveColor(int ActiveColor) {
        activePaint.setColor(ActiveColor);
        this.requestUpdate();
    }

    public void setActiveHeight(int activeHeight) {
        this.activeHeight = activeHeight;
        this.requestUpdate();
    }

    /**
     * Ignored while the finger is dragging, so outside calls cannot move the thumb away from the
     * touch.
     */
    public void setActivePostion(int position) {
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, "setActivePostion=" + position + ", isTouching=" + touching);
        }

        if (touching) {
            return;
        }
        updateActivePosition(position);
    }

    /**
     * Indexes outside the full list become -1, which changes nothing. In simple mode an index that
     * is not a group start snaps to the start of the group holding it. Example: with starts [0, 1,
     * 6, 11, 25], index 8 snaps to 6, and any index past 25 snaps to 25.
     */
    protected void updateActivePosition(int position) {
        int currentTotal = getTotalCount();
        if (position >= currentTotal || position < 0) {
            position = -1;
        }
        if (simpledMode) {
            if (!indexPositions.contains(position)) {
                for (int i = 0, itemCount = indexPositions.size(); i < itemCount; i++) {
                    if (position > indexPositions.get(i)) {
                        if (i == itemCount - 1) {
                            position = indexPositions.get(i);
                        } else if (position < indexPositions.get(i + 1)) {
                            position = indexPositions.get(i);
                        }
                    }
                }
            }
        }

        if (position >= 0 && position != activePosition) {
            activePosition = position;
            accessibilityPosition = position;
            needUpdate = true;
            // requestLayout, not invalidate, so onLayout runs updateSize with the new position.
            requestLayout();
        }
    }

    public void setActiveRadius(int activeRadius) {
        this.activeRadius = activeRadius;
        this.requestUpdate();
    }

    public void setActiveWidth(int activeWidth) {
        this.activeWidth = activeWidth;
        this.requestUpdate();
    }

    /**
     * Each string becomes one content object, shared between alphabet and alphabetBackup; null
     * clears both lists. Resetting simpledMode lets the next measure pass that wants simple mode
     * see a change and rebuild from the new data.
     */
    public void setAlphabet(List<String> alphabet) {
        this.alphabet.clear();
        this.alphabetBackup.clear();
        if(alphabet != null){
            for (int i = 0, size = alphabet.size(); i < size; i++) {
                String data = alphabet.get(i);
                VIndexBarContent content = new VIndexBarContent(data, false);
                content.setSpecial(isShownContent(i, size, content));
                this.alphabet.add(content);
                this.alphabetBackup.add(content);
            }
        }
        simpledMode = false;
        requestUpdate();
    }

    /**
     * The given objects are stored as they are, and their special flag is overwritten by
     * isShownContent.
     */
    public void setAlphabetContent(List<VIndexBarContent> data) {
        this.alphabet.clear();
        this.alphabetBackup.clear();
        if(data != null){
            for (int i = 0, size = data.size(); i < size; i++) {
                VIndexBarContent content = data.get(i);
                content.setSpecial(isShownContent(i, size, content));
                this.alphabet.add(content);
                this.alphabetBackup.add(content);
            }
        }
        simpledMode = false;
        requestUpdate();
    }

    public void setAutoAdaptNightMode(boolean autoNightMode) {
        this.autoNightMode = autoNightMode;
    }

    public void setAutoSwitchHeight(int autoSwitchHeight) {
        this.autoSwitchHeight = autoSwitchHeight;
    }

    public void setCusRolDes(String roleDescription) {
        this.roleDescription = roleDescription;
    }

    /**
     * No relayout is requested, so the change takes effect at the next measure pass.
     */
    public void setEnableAutoSwitchMode(boolean autoSwitchMode) {
        this.autoSwitchMode = autoSwitchMode;
    }

    public void setFollowColor(boolean followColor) {
        this.followColor = followColor;
        updateSystemColor();
    }

    public void setFollowRadius(boolean followRadius) {
        this.followRadius = followRadius;
        updateThumbRadius();
    }

    /**
     * Takes effect the next time the density is read, in updateTextMetrics or getItemHeight.
     */
    public void setFollowSystemScaling(boolean followScaling) {
        this.followSystemScaling = followScaling;
    }

    public void setGravity(int Gravity) {
        this.gravity = Gravity;
        boolean visible = getVisibility()==VISIBLE;
        if(visible) {
            needUpdate = true;
            requestLayout();
        }
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setOnSimpleChangedListener(OnSimpleChangedListener listener) {

    }

    /**
     * itemHeight is refreshed before the rebuild because rebuildAlphabet divides limitHeight by
     * it; nothing happens when the mode is unchanged.
     */
    public void setSimpledMode(boolean simpled) {
        if (alphabetBackup == null) {
            return;
        }
        if (this.simpledMode != simpled) {
            this.simpledMode = simpled;
            updateTextMetrics();
            rebuildAlphabet(simpled);
        }
    }


    public void setSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setTextColor(int TextColor) {
        textPaint.setColor(TextColor);
        this.requestUpdate();
    }

    public void setTextSize(float TextSize) {
        textPaint.setTextSize(TextSize);
        this.updateTextMetrics();
        this.requestUpdate();
    }
    /**
     * Empty hook for subclasses; updateThumbRadius passes 1 when followRadius is off, or the
     * system fillet level.
     */
    protected void setThumbRadius(int radius) {
    }


    /**
     * Stores the colour, records that it was set explicitly, and reapplies the system colours.
     */
    public void setToastBgColor(int toastBgColor) {
        this.toastBgColor = toastBgColor;
        this.toastBgColorSet = true;
        updateSystemColor();
    }


    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        this.updateTextMetrics();
        this.requestUpdate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横竖屏切换时需要重新创建位图
        if (this.orientation != newConfig.orientation) {
            this.bitmapDirty = true;
            this.needUpdate = true;
            invalidate();
            this.orientation = newConfig.orientation;
        }
        updateSystemColor();
        updateThumbRadius();
    }

    /**
     * Passes followColor to VThemeIconUtils.applySystemColor, which reports back through one of
     * the callbacks; each callback forwards to an overridable hook or to setDefaultColor.
     */
    protected void updateSystemColor() {
        VThemeIconUtils.applySystemColor(getContext(), followColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colorArr) {
                setThumbSystemColorByDayModeRom14(colorArr);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorArr) {
                setThumbSystemColorNightModeRom14(colorArr);
            }

            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                setThumbSystemColorRom13AndLess(alpha);
            }

            @Override
            public void setViewDefaultColor() {
                setDefaultColor();
            }
        });
    }

    protected void updateThumbRadius() {
        if(!followRadius){
            setThumbRadius(1);
        }else{
            setThumbRadius(VThemeIconUtils.getSystemFilletLevel());
        }
    }

    /**
     * 子类重写本函数以设置适配色
     */
    protected void setThumbSystemColorByDayModeRom14(int[] systemColor) {

    }

    /**
     * 子类重写本函数以设置适配色
     */
    protected void setThumbSystemColorNightModeRom14(int[] systemColor) {

    }

    /**
     * 子类重写本函数以设置适配色
     */
    protected void setThumbSystemColorRom13AndLess(float isDarkMode) {

    }

    /**
     * Acts only when the global theme is active, and resets all three paints to the older-rom
     * resource colours, with both thumbs using the same active colour.
     */
    protected void setDefaultColor() {
        if(useGlobalTheme){
            int torviria_vindexbar_text_color = R.color.torviria_vindexbar_text_color;
            int torviria_vindexbar_active_color = R.color.torviria_vindexbar_active_color_rom14_0;
            textPaint.setColor(VResUtils.getColorRes(context, torviria_vindexbar_text_color));
            activePaint.setColor(VResUtils.getColorRes(context, torviria_vindexbar_active_color));
            activeHoverPaint.setColor(VResUtils.getColorRes(context, torviria_vindexbar_active_color));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas,0);
        // super draws the image set earlier; updateSize may then regenerate it through
        // setImageBitmap, and that image is drawn on the following pass.
        super.onDraw(canvas);
        updateSize(canvas.getWidth(), canvas.getHeight(), 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        updateSize(width, height, 2);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        CharSequence cd = "";
        if (alphabetBackup != null && alphabetBackup.size() > 0) {
            // Clamps accessibilityPosition into range in place, so later steps start from a valid
            // index.
            if (accessibilityPosition < 0) {
                accessibilityPosition = 0;
            }
            if (accessibilityPosition >= alphabetBackup.size()) {
                accessibilityPosition = alphabetBackup.size() - 1;
            }
            cd = alphabetBackup.get(accessibilityPosition).getContent();
        }
        info.setContentDescription(cd);
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", TextUtils.isEmpty(roleDescription) ? getResources().getString(R.string.torviria_vindex_role_description_rom13_5) : roleDescription);
        info.setScrollable(true);
        // Reporting the SeekBar class and the two scroll actions lets accessibility services offer
        // adjust gestures, which reach performAccessibilityAction.
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
    }


    /**
     * Looks up a method named vibratorPro declared on the vibrator's own runtime class and calls
     * it through reflection. When the method is absent or the call fails, the error is only
     * logged.
     */
    private void vibrate() {
        if (vibrator == null) {
            return;
        }
        Class<? extends Vibrator> vibratorClazz = vibrator.getClass();
        try {
            Method vibratorPro = vibratorClazz.getDeclaredMethod("vibratorPro", new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE});
            if (vibratorPro != null) {
                ((Long) vibratorPro.invoke(vibrator, 112, -1, -1)).longValue();  // 设置震动模式。
            }
        } catch (Exception exception) {
            VLogUtils.d(TAG, "vibrate exception = " + exception.getMessage());
        }
    }

    // 判断是否启用 TalkBack
    boolean isTalkBackEnabled() {
        // TalkBack counts as active only when accessibility and touch exploration are both
        // enabled.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs super first so that the default measured size is available, then picks the mode and
        // the final size, and ends by passing exact specs to super.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width, height;
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        this.updateTextMetrics();

        // The non-simple row height, compared with the space the full list needs; the itemHeight
        // field may currently hold the simple-mode value.
        float itemHeight = this.getItemHeight(false);
        if (autoSwitchMode) {
            if (height <= 0) { // 当高为0，说明视图要被隐藏，所以也不用显示简单模式了
                limitHeight = 0;
                setSimpledMode(false);
            } else if (autoSwitchHeight > 0 && height < autoSwitchHeight) { // 自定义一个弹性的限制高度
                // A new height changes how many rows fit, so the rows are regrouped even when
                // simple mode is already on.
                boolean newLayout = height != limitHeight;
                limitHeight = height;
                updateSimpledMode(true, newLayout);
            } else if (height < (itemHeight * getTotalCount() + getPaddingTop() + getPaddingBottom())) { // 高度不足以显示全部索引
                boolean newLayout = height != limitHeight;
                limitHeight = height;
                updateSimpledMode(true, newLayout);
            } else {
                limitHeight = 0;
                setSimpledMode(false);
            }
        } else {
            limitHeight = 0;
            setSimpledMode(false);
            // Without auto switching, the height grows to fit every row.
            if (height < (itemHeight * getTotalCount() + getPaddingTop() + getPaddingBottom())) {
                height = itemHeight * getTotalCount() + getPaddingTop() + getPaddingBottom();
            }
        }

        // Without an exact width, uses the widest drawn label or the thumb width, whichever is
        // larger, plus horizontal padding, and never less than the width super measured.
        if (modeWidth != MeasureSpec.EXACTLY) {
            width = 0;
            String label;
            for(VIndexBarContent index :alphabet){
                if (index != null && !TextUtils.isEmpty(index.getContent())) {
                    label = index.getContent();
                } else{
                    label = "";
                }
                if (width < (int) textPaint.measureText(label)) {
                    width = (int) textPaint.measureText(label);
                }
            }
            if (width < activeWidth) {
                width = (int) activeWidth;
            }

            width = width + getPaddingLeft() + getPaddingRight();

            if (width < this.getMeasuredWidth()) {
                width = this.getMeasuredWidth();
            }
        }

        if (modeHeight != MeasureSpec.EXACTLY) {
            // A height of 0 without an exact spec becomes the full list height, limited to the
            // maximum and minimum heights.
            if (height == 0) {
                height = (int) (this.itemHeight * getTotalCount() + getPaddingTop() + getPaddingBottom());
                if (height > getMaxHeight()) {
                    height = getMaxHeight();
                } else if (height < getMinimumHeight()) {
                    height = getMinimumHeight();
                }
            }
        }
        // Both final values are passed back as exact specs, so the default image measuring keeps
        // this size.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int)width,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int)height,MeasureSpec.EXACTLY));
    }

    /**
     * Same formula as updateTextMetrics, but for the requested mode, and it stores nothing.
     */
    private float getItemHeight(boolean simpledMode) {
        float dens = getCurrentDensity();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = (int) ((Math.abs(fm.leading + fm.ascent) + fm.descent));
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        final float height = (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) ? simpledMode ? 16.0f * dens : 15.0f * dens : simpledMode ? 16.0f * dens : 18.0f * dens;
        return Math.max(isCustomHeightEnabled() ? simpledMode ? 16.0f * dens : getCustomHeight() : height, textHeight);
    }

    /**
     * The first and last entries and the letters in specialLetters are always shown; the others
     * keep their isSpecial() flag. Null or empty labels are never shown.
     */
    private boolean isShownContent(int i, int count, VIndexBarContent content) {
        if (content == null || TextUtils.isEmpty(content.getContent())) {
            return false;
        } else {
            // Example: in a 26-entry list, index 5 labelled "F" is not the first, the last or in
            // specialLetters, so it keeps its current flag.
            return i == 0 || i == count - 1 ? true : specialLetters.contains(content.getContent()) ? true : content.isSpecial();
        }
    }

    /**
     * Like setSimpledMode, but also rebuilds when isSizeChanged is true and the mode is unchanged.
     */
    private void updateSimpledMode(boolean simpledMode, boolean isSizeChanged) {

        if (alphabetBackup == null) {
            return;
        }
        if (this.simpledMode != simpledMode || isSizeChanged) {
            this.simpledMode = simpledMode;
            this.updateTextMetrics();
            rebuildAlphabet(simpledMode);
        }
    }

    protected int getAdaptedColor(Context context, int color) {
        // Converts the colour to its night version only when autoNightMode is on and the context
        // is in night mode.
        return (autoNightMode && (VThemeIconUtils.isNightMode(context))) ? VThemeIconUtils.toNightColor(color) : color;
    }

    public boolean isCustomHeightEnabled() {
        return customHeightEnabled;
    }

    /**
     * VIndexBar滑动监听器
     */
    public interface OnSlideListener {
        /**
         * Called on each accepted down with the second index from getSimpledModeIndexes.
         */
        void onSlideStart(View slideView, int xPosition);

        /**
         * Called when a move reaches a new row or slice, and by announceSlide, which accessibility
         * scroll actions also use.
         */
        void onSlide(View slideView, int xPosition);

        /**
         * Called on ACTION_UP and ACTION_CANCEL, after the thumb is marked for redraw.
         */
        void onSlideEnd(View slideView);
    }

    public interface OnSimpleChangedListener {
    }
}
