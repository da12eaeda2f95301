/*
 * Draws a CheckBox from vector drawables whose named paths are recolored at runtime, unless an
 * older ROM or an active global theme lets it show a platform-supplied check drawable instead.
 * Construction reads style attributes, picks a per-ROM resource set, loads the normal drawables,
 * derives disabled copies, tints them and wraps them in an AnimatedStateListDrawable set as the
 * button drawable. Color changes go through VThemeIconUtils.setSystemColor, which is handed this
 * view as its ISystemColorRom14 callback; those callbacks update the current colors and rebuild
 * through updateColor. Transition animations load lazily from setChecked, and setCheckMultiStatus
 * maps a three-state selection onto the two-state checked flag by switching between paired types.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;

import java.util.ArrayList;
import java.util.HashMap;

public class VCheckBox extends CheckBox implements VThemeIconUtils.ISystemColorRom14 {

    /**
     * Read once when the class loads; it gates every verbose log in this class, including logInfo,
     * setChecked, loadAnimRes, setCheckMultiStatus and resetDefaultColor.
     */
    private static final boolean CHECKBOX_DEBUG = VLogUtils.isDebugOpen;
    /*目标动画名称 背景*/
    private static final String BACKGROUND_PATH_TARGET_NAME = "CHECK_BOX_BACKGROUND";
    /*目标动画名称 边框*/
    private static final String FRAME_PATH_TARGET_NAME = "CHECK_BOX_FRAME";
    /*目标动画名称 对号*/
    private static final String TICK_PATH_TARGET_NAME = "CHECK_BOX_TICK";

    /*目标动画名称 对号_1*/
    private static final String TICK_PATH_TARGET_NAME_1 = "CHECK_BOX_TICK_1";

    private static final String TAG = "VCheckBox";
    /**
     * 各部分颜色背景 0 边框 1 对号 2 对号_1 3
     */
    private static final int BACKGROUND_PATH_TARGET_NAME_INDEX = 0;
    /**
     * Each boolean flag array passed to updateCheckDrawableColor and the two animator updaters is
     * read at these four positions, so every such array needs at least four entries or the read
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int FRAME_PATH_TARGET_NAME_INDEX = 1;
    private static final int TICK_PATH_TARGET_NAME_INDEX = 2;
    private static final int TICK_PATH_TARGET_NAME_1_INDEX = 3;
    /**
     * 表示未知类型勾选框
     */
    private static final int TYPE_UNKNOWN = -1;
    /**
     * 表示全选与未选之间切换的勾选框
     */
    public static final int TYPE_ALL_NONE = 0;
    /**
     * 表示全选与部分选之间切换的勾选框
     */
    public static final int TYPE_ALL_PART = 1;
    /**
     * 表示部分选与未选之间切换的勾选框
     */
    public static final int TYPE_PART_NONE = 2;
    /**
     * TYPE_ALL_NONE 的图片类型
     */
    public static final int TYPE_ALL_NONE_PICTURE = 3;
    /**
     * TYPE_ALL_PART 的图片类型
     */
    public static final int TYPE_ALL_PART_PICTURE = 4;
    /**
     * TYPE_PART_NONE 的图片类型
     */
    public static final int TYPE_PART_NONE_PICTURE = 5;
    /**
     * 表示弹窗勾选框
     */
    public static final int TYPE_ALL_NONE_DIALOG = 6;
    /**
     * Positions inside each per-type int[] from mDrawableRes.getDrawableIds(): the two normal ids
     * are read at construction by readDrawableRes, the two animated ids only later by
     * readAnimDrawableRes.
     */
    private static final int NORMAL_ON_RES_INDEX = 0;
    private static final int NORMAL_OFF_RES_INDEX = 1;
    private static final int ANIMAL_ON_RES_INDEX = 2;
    private static final int ANIMAL_OFF_RES_INDEX = 3;
    /**
     * Handed to VSvgColorUtils.getAlphaDrawable to derive the disabled drawables from the normal
     * ones, so no separate disabled resources are loaded.
     */
    public static final int DRAWABLE_DISABLE_ALPHA = 77;
    /**
     * Theme color keys passed to VThemeIconUtils.getThemeColor when the style gives no custom
     * color; initView and resetDefaultColor both resolve through them.
     */
    public static final String TORVIRIA_CHECKBOX_BACKGROUND_COLOR = "torviria.checkbox.background_color";
    public static final String TORVIRIA_CHECKBOX_FRAME_COLOR = "torviria.checkbox.frame_color";
    public static final String TORVIRIA_CHECKBOX_TICK_COLOR = "torviria.checkbox.tick_color";

    /**
     * Compared against mCompatToRom. COMPAT_LATEST forces self-drawing and the 14.0 resource set,
     * COMPAT_TO_ROM11 allows the platform drawable only below ROM 13, and COMPAT_UNKNOWN leaves
     * the choice to the merged ROM version. These fields are public and not final.
     */
    public static int COMPAT_UNKNOWN = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;

    /**
     * Chosen once in initDrawableRes and left null when the platform drawable is shown, which is
     * why every path that indexes it first checks mShowSysCheckBox.
     */
    private DrawableRes mDrawableRes;

    /**
     * 当前选框的背景色
     */
    private int mCurrentCheckBackgroundColor;
    /**
     * 默认的选框背景色
     */
    private int mDefaultCheckBackgroundColor;
    /**
     * Resource id of a style-supplied background color, or 0 when the color came from the theme
     * lookup; resetDefaultColor re-reads the color from this id so a custom color is resolved
     * again against the current resources. The frame and tick ids below work the same way.
     */
    private int mDefaultCheckBackgroundColorResId;
    /**
     * 当前选框边框色
     */
    private int mCurrentCheckFrameColor;
    /**
     * 默认的选框边框色
     */
    private int mDefaultCheckFrameColor;
    private int mDefaultCheckFrameColorResId;
    /**
     * 当前选框对号色
     */
    private int mCurrentCheckTickColor;
    /**
     * 默认的选框对号色
     */
    private int mDefaultCheckTickColor;
    private int mDefaultCheckTickColorResId;

    //是否跟随系统自主适配
    private boolean mFollowSystemColor = VThemeIconUtils.isSystemColorRom13Above();

    /**
     * Style resource passed to the VSvgColorUtils loaders; it stays 0 until initView runs, which
     * setChecked relies on to skip animation loading during super construction.
     */
    private int mCurrentStyleId;
    /**
     * 选框类型id
     */
    private int mCurrentTypeId = TYPE_ALL_NONE;
    /**
     * 当前在显示的可以直接设置给checkbox的Drawable
     */
    private Drawable mCurrentDrawable;
    /**
     * 选中 正常态
     */
    private Drawable mCheckOnNormal = null;
    /**
     * 未选中 正常态
     */
    private Drawable mCheckOffNormal = null;
    /**
     * 选中 禁用态
     */
    private Drawable mCheckOnDisable = null;
    /**
     * 未选中 禁用态
     */
    private Drawable mCheckOffDisable = null;

    /**
     * 非选中到选中的动画AnimatedVectorDrawable
     */
    private Drawable mCheckOnAnim = null;
    /**
     * 选中到非选中的动画AnimatedVectorDrawable
     */
    private Drawable mCheckOffAnim = null;

    /**
     * The bridged context from ResMapManager.getRomBridge; all resource, theme and drawable
     * lookups in this class use it rather than the constructor's context.
     */
    private Context mContext;
    //是否显示系统的CheckBox
    private boolean mShowSysCheckBox = false;

    /**
     * Cached layout for multi-line, vertically centered text drawn by onDraw itself; it is rebuilt
     * when null or when the current text no longer equals mPrevText.
     */
    private StaticLayout mTextStaticLayout;
    private CharSequence mPrevText;
    /**
     * Set by the compat constructor or the checkbox_compat_type attribute; read by
     * showSysCheckBoxDrawable and initDrawableRes.
     */
    private int mCompatToRom = COMPAT_UNKNOWN;

    private boolean mDisableAccessibility = false;
    /**
     * When true, hasWindowFocus reports focus, so setChecked loads the transition animations even
     * in a window without focus.
     */
    private boolean mAllowLoadAnimWithoutFocus = false;
    /**
     * Set in initView; when true, showSysCheckBoxDrawable returns true at once and the dialog type
     * may use scaled global-theme bitmaps.
     */
    private boolean mIsApplyGlobalTheme = false;
    /**
     * When true, setCheckDrawable keeps the view background on each rebuild instead of clearing
     * it.
     */
    private boolean mHasCustomBackground;
    /**
     * When true, onVisibilityChanged no longer reapplies system colors on becoming visible.
     */
    private boolean mHasCustomBtnDrawable;

    /**
     * When true, toggle() does nothing, so a click no longer flips the checked state;
     * setCheckMultiStatus and setCheckMultiStatusChangeListener both set it.
     */
    private boolean mSkipToggle;

    // 多选状态：10 全选 20 部分选 30 未选
    private int mCurrentCheckMultiStatus = -1;
    /**
     * Notified by setCheckMultiStatus only when the requested status led to a checked-state or
     * type change.
     */
    private BaseCheckBox.OnCheckedMultiStatusChangeListener mOnCheckedMultiStatusChangeListener;

    /**
     * Has an empty body; calling it has no effect.
     */
    @Deprecated
    public void showDrawableSize() {
    }

    /**
     * The platform CompoundButton calls toggle() from performClick, so this gate is what stops a
     * click from changing the checked state.
     */
    @Override
    public void toggle() {
        if (!mSkipToggle) {
            super.toggle();
        }
    }

    public void disableAccessibilityNodeInfo(boolean disable) {
        mDisableAccessibility = disable;
    }

    public void allowLoadAnimWithoutFocus(boolean allow) {
        mAllowLoadAnimWithoutFocus = allow;
    }

    //show系统drawable时 不支持修改颜色等
    public boolean isShowSysCheckBox() {
        return mShowSysCheckBox;
    }

    public VCheckBox(Context context) {
        this(context, null);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Falls back to the VCheckBox_Default style resource when no default style is given.
     */
    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VCheckBox_Default);
    }

    /**
     * Reads type_id with a default of 0, which is TYPE_ALL_NONE; initView recycles the TypedArray
     * on both of its branches.
     */
    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = ResMapManager.getRomBridge(context);
        TypedArray a = ResMapManager.obtainStyledAttributes(mContext, attrs, R.styleable.VCheckBox_Style, defStyleAttr, defStyleRes);
        int typeId = a.getInt(R.styleable.VCheckBox_Style_type_id, 0);
        initView(mContext, typeId, defStyleRes, a);
    }

    public VCheckBox(Context context, int typeId) {
        this(context, typeId, COMPAT_UNKNOWN);
    }

    /**
     * mCompatToRom is stored before initView so showSysCheckBoxDrawable and initDrawableRes see
     * it, although a checkbox_compat_type value in the default style still overrides it there.
     */
    public VCheckBox(Context context, int typeId, int checkBoxCompatType) {
        super(context, null, 0, R.style.VCheckBox_Default);
        mContext = ResMapManager.getRomBridge(context);
        mCompatToRom = checkBoxCompatType;
        TypedArray a = ResMapManager.obtainStyledAttributes(mContext, null, R.styleable.VCheckBox_Style, 0, R.style.VCheckBox_Default);
        initView(mContext, typeId, R.style.VCheckBox_Default, a);
    }

    /**
     * The order of steps matters: compat type and global-theme state decide between the platform
     * drawable and self-drawing, the resource set must exist before drawables are read, and colors
     * must be resolved before the first tint and assembly.
     */
    private void initView(Context context, int typeId, int defStyleRes, TypedArray a) {
        mCurrentStyleId = defStyleRes;
        mCurrentTypeId = typeId;

        // A style value replaces whatever the compat constructor stored.
        if (a.hasValue(R.styleable.VCheckBox_Style_checkbox_compat_type)) {
            mCompatToRom = a.getInt(R.styleable.VCheckBox_Style_checkbox_compat_type, COMPAT_UNKNOWN);
        }

        // Must be known before the self-drawing decision just below, because an active global
        // theme alone selects the platform path.
        mIsApplyGlobalTheme = VGlobalThemeUtils.isGlobalThemeActive(mContext);

        // The platform check drawables exist only on the maker's ROM; without them the box is drawn here.
        mShowSysCheckBox = showSysCheckBoxDrawable() && getSysCheckDrawable() != null;
        // Both conditions must hold; if the platform lookup finds nothing the view draws itself
        // even on an older ROM.
        if (!mShowSysCheckBox) {
            VLogUtils.logDebug(TAG, "show VCheckBox_vcheckbox_5.0.0.4");
            // Must precede readDrawable and updateColor, which both index mDrawableRes by
            // mCurrentTypeId.
            initDrawableRes();
            if (a.hasValue(R.styleable.VCheckBox_Style_checkbox_follow_sys_color)) {
                mFollowSystemColor = a.getBoolean(R.styleable.VCheckBox_Style_checkbox_follow_sys_color, mFollowSystemColor);
            }

            // A style color counts as custom only when it differs from this resource default. The
            // background then falls back to the theme main color, while frame and tick fall back
            // to their own resource defaults. For example, a style giving exactly the default
            // background color gets the theme color, and any other color is kept with its resource
            // id recorded.
            int defaultCheckBackgroundColor = VResUtils.getColorRes(mContext, R.color.torviria_selection_checkbox_background_color_rom13_5);
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Background)) {
                mDefaultCheckBackgroundColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Background, defaultCheckBackgroundColor);
            }
            if (mDefaultCheckBackgroundColor == defaultCheckBackgroundColor) {
                /*通过 mDefaultCheckBackgroundColor == defaultCheckBackgroundColor 来判断用户是否在自定义 style 中指定了 CheckBox 的背景色*/
                mDefaultCheckBackgroundColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_CHECKBOX_BACKGROUND_COLOR, VThemeIconUtils.getThemeMainColor(mContext));
            } else {
                //自定义颜色 读取其resId
                mDefaultCheckBackgroundColorResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Background, 0);
            }
            // Current colors start equal to the defaults; the system-color callbacks may later
            // replace them.
            mCurrentCheckBackgroundColor = mDefaultCheckBackgroundColor;

            int defaultCheckFrameColor = VResUtils.getColorRes(mContext, R.color.torviria_selection_checkbox_frame_color_rom13_5);
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Frame)) {
                mDefaultCheckFrameColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Frame, defaultCheckFrameColor);
            }
            if (mDefaultCheckFrameColor == defaultCheckFrameColor) {
                mDefaultCheckFrameColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_CHECKBOX_FRAME_COLOR, defaultCheckFrameColor);
            } else {
                mDefaultCheckFrameColorResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Frame, 0);
            }
            mCurrentCheckFrameColor = mDefaultCheckFrameColor;

            int defaultCheckTickColor = VResUtils.getColorRes(mContext, R.color.torviria_selection_checkbox_tick_color_rom13_5);
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Tick)) {
                mDefaultCheckTickColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Tick, defaultCheckTickColor);
            }
            if (mDefaultCheckTickColor == defaultCheckTickColor) {
                mDefaultCheckTickColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_CHECKBOX_TICK_COLOR, defaultCheckTickColor);
            } else {
                mDefaultCheckTickColorResId = a.getResourceId(R.styleable.VCheckBox_Style_VCheckBox_Tick, 0);
            }
            mCurrentCheckTickColor = mDefaultCheckTickColor;
            // The TypedArray is recycled here, after the last attribute read on this branch.
            a.recycle();

            // Loads only the static drawables; the animation fields stay null, so the first
            // assembly has no transitions until loadAnimRes adds them.
            readDrawable();

            updateColor();

            // May call back into one of the ISystemColorRom14 methods, which update the current
            // colors and rebuild the drawable.
            VThemeIconUtils.setSystemColor(mContext, mFollowSystemColor, this);

            // Seeds the comparison onDraw uses to decide whether the cached StaticLayout is stale.
            mPrevText = getText();

            logInfo("after initOrFillCheckBoxDrawable");
        } else {
            VLogUtils.logDebug(TAG, "ShowSysCheckBox_vcheckbox_5.0.0.4");
            a.recycle();
            // A second lookup runs here, so the button gets its own drawable instance from
            // getSysCheckDrawable rather than the one used for the decision above.
            Drawable checkBoxDrawable = getSysCheckDrawable();
            if (checkBoxDrawable != null) {
                setButtonDrawable(checkBoxDrawable);
            }

            // Tint and background are cleared so the platform drawable shows its own colors;
            // mCurrentDrawable is what getDrawable returns in this mode.
            setButtonTintList(null);
            setBackground(null);

            mCurrentDrawable = checkBoxDrawable;
        }

        VReflectionUtils.setViewNightMode(this, 0);

        TorviRiaDebugUtils.showDebugLabel(this, "5.0.0.4");
    }

    /**
     * Hook applied whenever a current frame color is assigned from a callback or the defaults; the
     * base version returns its input unchanged, and subclasses may override it.
     */
    protected int getCurrentCheckFrameColor(int checkFrameColor) {
        return checkFrameColor;
    }

    /**
     * Tries the scaled global-theme bitmaps first, only for TYPE_ALL_NONE_DIALOG, logging and
     * swallowing any exception. Otherwise it looks up a drawable by name in an external resource
     * package, then a second name when getIdentifier returns 0 for the first. It returns null when
     * neither lookup finds anything.
     */
    private Drawable getSysCheckDrawable() {
        int checkBoxId = 0;
        Drawable globalBtnDrawabe = null;
        if (mIsApplyGlobalTheme && mCurrentTypeId == TYPE_ALL_NONE_DIALOG) { //弹窗多选框才需支持
            try {
                globalBtnDrawabe = createGlobalThemeDrawable();
            } catch (Exception e) {
                VLogUtils.logError(TAG, "getSysCheckDrawable error = " + e.toString());
            }
        }
        if (globalBtnDrawabe == null) {
            checkBoxId = mContext.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
            if (checkBoxId == 0) { //逻辑层到vos的兜底查找策略
                checkBoxId = mContext.getResources().getIdentifier("btn_check", "drawable", "vivo");
            }
            if (checkBoxId > 0) {
                globalBtnDrawabe = mContext.getDrawable(checkBoxId);
            }
        }
        return globalBtnDrawabe;
    }

    /**
     * All four scaled bitmaps must exist; they are passed in the order CreateAnimatedSelector
     * expects (checked, unchecked, disabled checked, disabled unchecked), with no transitions. A
     * failed bitmap decode throws inside getGlobalThemeScaleDrawable and is caught by
     * getSysCheckDrawable.
     */
    private StateListDrawable createGlobalThemeDrawable() {
        Drawable onNormal = getGlobalThemeScaleDrawable(VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_btn_check_on_normal_light", "drawable", "vivo"));
        Drawable offNormal = getGlobalThemeScaleDrawable(VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_btn_check_off_normal_light", "drawable", "vivo"));
        Drawable onDisabled = getGlobalThemeScaleDrawable(VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_btn_check_on_disable_light", "drawable", "vivo"));
        Drawable offDisabled = getGlobalThemeScaleDrawable(VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_btn_check_off_disable_light", "drawable", "vivo"));
        if (onNormal != null && offNormal != null && onDisabled != null && offDisabled != null) {
            ArrayList<Drawable> drawables = new ArrayList<>();
            drawables.add(onNormal);
            drawables.add(offNormal);
            drawables.add(onDisabled);
            drawables.add(offDisabled);
            return CreateAnimatedSelector(drawables, null);
        } else {
            return null;
        }
    }

    /**
     * Overwrites a default only for attributes present in styleRes. It leaves the stored resource
     * ids untouched, so a later resetDefaultColor resolves from the ids read at construction.
     * Ignored when the platform drawable is shown.
     */
    @Deprecated
    @SuppressLint("RestrictedApi")
    public void changeCheckBoxColor(Context context, int styleRes, int torviriaVersion) {
        if (!mShowSysCheckBox) {
            TypedArray a = ResMapManager.obtainStyledAttributes(this.mContext, null, R.styleable.VCheckBox_Style, 0, styleRes);
            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Background)) {
                mDefaultCheckBackgroundColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Background, mDefaultCheckBackgroundColor);
            }

            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Frame)) {
                mDefaultCheckFrameColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Frame, mDefaultCheckFrameColor);
            }

            if (a.hasValue(R.styleable.VCheckBox_Style_VCheckBox_Tick)) {
                mDefaultCheckTickColor = a.getColor(R.styleable.VCheckBox_Style_VCheckBox_Tick, mDefaultCheckTickColor);
            }
            a.recycle();

            VThemeIconUtils.setSystemColor(this.mContext, mFollowSystemColor, this);
        }
    }

    /**
     * These setters change only the default colors. What appears depends on which callback
     * setSystemColor invokes: setViewDefaultColor copies the defaults, while the system-color
     * callbacks take the background from the system palette.
     */
    public void setCheckBackgroundColor(int backgroundColor) {
        logInfo("setCheckBackgroundColor");
        if (!mShowSysCheckBox) {
            mDefaultCheckBackgroundColor = backgroundColor;

            VThemeIconUtils.setSystemColor(mContext, mFollowSystemColor, this);
        }
    }

    public void setCheckFrameColor(int frameColor) {
        if (!mShowSysCheckBox) {
            mDefaultCheckFrameColor = frameColor;

            VThemeIconUtils.setSystemColor(mContext, mFollowSystemColor, this);
        }
    }

    public void setCheckTickColor(int tickColor) {
        if (!mShowSysCheckBox) {
            mDefaultCheckTickColor = tickColor;

            VThemeIconUtils.setSystemColor(mContext, mFollowSystemColor, this);
        }
    }

    public void setCheckBackgroundAndFrameColor(int backgroundColor, int frameColor) {
        logInfo("setCheckBackgroundAndFrameColor");
        if (!mShowSysCheckBox) {
            mDefaultCheckBackgroundColor = backgroundColor;
            mDefaultCheckFrameColor = frameColor;

            VThemeIconUtils.setSystemColor(mContext, mFollowSystemColor, this);
        }
    }

    public void setCheckBackgroundAndTickColor(int backgroundColor, int tickColor) {
        logInfo("setCheckBackgroundAndTickColor");
        if (!mShowSysCheckBox) {
            mDefaultCheckBackgroundColor = backgroundColor;
            mDefaultCheckTickColor = tickColor;

            VThemeIconUtils.setSystemColor(mContext, mFollowSystemColor, this);
        }
    }

    public void setCheckBackgroundFrameTickColor(int backgroundColor, int frameColor, int tickColor) {
        logInfo("setCheckBackgroundFrameTickColor");
        if (!mShowSysCheckBox) {
            mDefaultCheckBackgroundColor = backgroundColor;
            mDefaultCheckFrameColor = frameColor;
            mDefaultCheckTickColor = tickColor;

            VThemeIconUtils.setSystemColor(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * For example, a merged ROM version of 13.5 with COMPAT_UNKNOWN gets the 13.5 set, 13.5 with
     * COMPAT_LATEST gets the 14.0 set, and 14.0 or above always gets the 14.0 set.
     */
    private void initDrawableRes() {
        if (VRomVersionUtils.getMergedRomVersion(mContext) >= 14.0f || mCompatToRom == COMPAT_LATEST) {
            mDrawableRes = new CheckDrawableRes140();
        } else {
            mDrawableRes = new CheckDrawableRes135();
        }
    }

    /**
     * Any typeId given to a constructor or to changeCheckBoxType must be a valid index into these
     * per-type arrays, or this throws ArrayIndexOutOfBoundsException.
     */
    private void readDrawable() {
        readDrawableRes(mDrawableRes.getDrawableIds()[mCurrentTypeId]);
    }

    /**
     * Called only from loadAnimRes, so the animated drawables load on first need rather than at
     * construction.
     */
    private void readAnimDrawableRes(int[] drawableIds) {
        mCheckOnAnim = VSvgColorUtils.loadAnimatedVectorDrawable(mContext, mCurrentStyleId, drawableIds[ANIMAL_ON_RES_INDEX]);
        mCheckOffAnim = VSvgColorUtils.loadAnimatedVectorDrawable(mContext, mCurrentStyleId, drawableIds[ANIMAL_OFF_RES_INDEX]);
    }

    /**
     * Each disabled drawable is derived from the normal drawable loaded just before it, so the
     * normal one has to load first; recoloring later tints the normal and disabled drawables
     * separately.
     */
    private void readDrawableRes(int[] drawableIds) {
        mCheckOnNormal = (VSvgColorUtils.loadVectorDrawable(mContext, mCurrentStyleId, drawableIds[NORMAL_ON_RES_INDEX]));
        mCheckOnDisable = (VSvgColorUtils.getAlphaDrawable(mCheckOnNormal, DRAWABLE_DISABLE_ALPHA));

        mCheckOffNormal = (VSvgColorUtils.loadVectorDrawable(mContext, mCurrentStyleId, drawableIds[NORMAL_OFF_RES_INDEX]));
        mCheckOffDisable = (VSvgColorUtils.getAlphaDrawable(mCheckOffNormal, DRAWABLE_DISABLE_ALPHA));
    }

    /**
     * Passes the six current drawables in setCheckDrawable's parameter order; the two animation
     * fields may still be null, which yields a selector without transitions.
     */
    private void assembleCheckDrawable(int typeId) {
        setCheckDrawable(mCheckOnNormal, mCheckOffNormal, mCheckOnDisable, mCheckOffDisable, mCheckOnAnim, mCheckOffAnim);
    }

    /**
     * Decides whether the platform drawable may be used. For example, COMPAT_TO_ROM11 on ROM 12
     * gives true and on ROM 13 gives false, COMPAT_LATEST always gives false, and COMPAT_UNKNOWN
     * on a merged version of 12.5 gives true. COMPAT_TO_ROM11 checks getRomVersion, while the
     * default case checks the merged version.
     */
    private boolean showSysCheckBoxDrawable() {
        boolean showSelf = false;

        if (mIsApplyGlobalTheme) {
            VLogUtils.logDebug(TAG, "user has set GlobalTheme flag");
            return true;
        }

        if (mCompatToRom == COMPAT_TO_ROM11 || mCompatToRom == COMPAT_LATEST) {
            if (mCompatToRom == COMPAT_LATEST) { //强制用新样式
                VLogUtils.logDebug(TAG, "user set COMPAT_LATEST");
                return showSelf;
            } else if (VRomVersionUtils.getRomVersion() < 13) {
                VLogUtils.logDebug(TAG, "user set COMPAT_TO_ROM11");
                showSelf = true;
            }
        } else if (VRomVersionUtils.getMergedRomVersion(mContext) < 13) {
            VLogUtils.logDebug(TAG, "compat to mergedRom");
            showSelf = true;
        }
        return showSelf;
    }

    /**
     * 更新动画的各部分颜色
     */
    private void updateAnimDrawableColorRes(boolean[] animOnPartFlags, boolean[] animOnTargetNameFlags, boolean[] animOffPartFlags, boolean[] animOffTargetNameFlags) {
        // Each of the four passes is skipped when its flag array is null or its animation is not
        // yet loaded; each loaded animation first gets recolored by path name, then by target
        // name.
        if (animOnPartFlags != null && mCheckOnAnim != null) {
            updateCheckAnimatorColorByPathName(mCheckOnAnim, animOnPartFlags);
        }

        if (animOnTargetNameFlags != null && mCheckOnAnim != null) {
            updateCheckAnimatorColorTargetName(mCheckOnAnim, animOnTargetNameFlags);
        }

        if (animOffPartFlags != null && mCheckOffAnim != null) {
            updateCheckAnimatorColorByPathName(mCheckOffAnim, animOffPartFlags);
        }

        if (animOffTargetNameFlags != null && mCheckOffAnim != null) {
            updateCheckAnimatorColorTargetName(mCheckOffAnim, animOffTargetNameFlags);
        }
    }

    /**
     * The first flag array tints the checked pair (normal and disabled), the second tints the
     * unchecked pair; nothing is tinted for a pair whose normal drawable is null.
     */
    private void updateDrawableColorRes(boolean[] partFlags, boolean[] targetNameFlags) {
        if (partFlags != null && mCheckOnNormal != null) {
            updateCheckDrawableColor(mCheckOnNormal, partFlags);
            updateCheckDrawableColor(mCheckOnDisable, partFlags);
        }

        if (targetNameFlags != null && mCheckOffNormal != null) {
            updateCheckDrawableColor(mCheckOffNormal, targetNameFlags);
            updateCheckDrawableColor(mCheckOffDisable, targetNameFlags);
        }
    }

    /**
     * Every color change ends in assembleCheckDrawable, so the whole selector is rebuilt and
     * replaces the button drawable rather than being tinted in place.
     */
    private void updateColor() {
        if (mShowSysCheckBox) {
            return;
        }
        updateDrawableColorRes(mDrawableRes.getBaseFlags()[mCurrentTypeId], mDrawableRes.getCheckedFlags()[mCurrentTypeId]);
        updateAnimDrawableColorRes(mDrawableRes.getPartFlags()[mCurrentTypeId], mDrawableRes.getDisabledFlags()[mCurrentTypeId], mDrawableRes.getLockedFlags()[mCurrentTypeId], mDrawableRes.getIndeterminateFlags()[mCurrentTypeId]);

        assembleCheckDrawable(mCurrentTypeId);
    }

    /**
     * Expects exactly four state drawables in the order checked, unchecked, disabled checked,
     * disabled unchecked; a shorter list throws. Only the enabled entries get ids 1 and 2, so
     * transitions play only between enabled checked and unchecked. As in any state list, the first
     * matching entry wins, which is why the window-focus disabled variants come before the general
     * disabled ones.
     */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable CreateAnimatedSelector(ArrayList<Drawable> rawdrawables, ArrayList<Drawable> motionDrawable) {
        AnimatedStateListDrawable mStateListAnimator = new AnimatedStateListDrawable();//动态
        if (rawdrawables != null && !rawdrawables.isEmpty()) {
            mStateListAnimator.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, rawdrawables.get(0), 1);//选中
            mStateListAnimator.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, rawdrawables.get(1), 2);//非选中
            mStateListAnimator.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, rawdrawables.get(2));//禁用选中 窗口无焦点
            mStateListAnimator.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, rawdrawables.get(3));//禁用 窗口无焦点
            mStateListAnimator.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, rawdrawables.get(2));//禁用选中
            mStateListAnimator.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, rawdrawables.get(3));//禁用
            mStateListAnimator.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, rawdrawables.get(3));//禁用
            mStateListAnimator.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, rawdrawables.get(2));//禁用 选中
        }
        if (motionDrawable != null && !motionDrawable.isEmpty()) {
            // The first motion drawable plays from id 1 to id 2 and the second from 2 to 1; both
            // must be AnimatedVectorDrawable instances or the cast throws ClassCastException.
            mStateListAnimator.addTransition(1, 2, (AnimatedVectorDrawable) motionDrawable.get(0), false);//选中 到 非选中 动画
            mStateListAnimator.addTransition(2, 1, (AnimatedVectorDrawable) motionDrawable.get(1), false);//非选中 到 选中 动画
        }

        return mStateListAnimator;
    }

    /**
     * Traced from assembleCheckDrawable: mCheckOffAnim arrives as motionDrawableOffOn and goes
     * first in the list, so it plays checked to unchecked, and mCheckOnAnim plays unchecked to
     * checked, matching loadAnimRes. Transitions are added only when both are non-null. If any of
     * the four static drawables is null, no selector is built and the button drawable stays as it
     * was.
     */
    @SuppressLint("RestrictedApi")
    public void setCheckDrawable(Drawable onDrawable, Drawable offDrawable, Drawable onDisableDrawable, Drawable offDisableDrawable, Drawable motionDrawableOnOff, Drawable motionDrawableOffOn) {
        AnimatedStateListDrawable mStateListAnimator = null;
        ArrayList<Drawable> rawdrawables = new ArrayList<>();//状态
        ArrayList<Drawable> motionDrawables = new ArrayList<>();//动画
        if (motionDrawableOffOn != null && motionDrawableOnOff != null) {
            motionDrawables.add(motionDrawableOffOn);//选中 到 非选中 动画
            motionDrawables.add(motionDrawableOnOff);//非选中 到 选中 动画
        }
        if (onDrawable != null && offDrawable != null && onDisableDrawable != null && offDisableDrawable != null) {
            rawdrawables.add(onDrawable);//选中
            rawdrawables.add(offDrawable);//非选中
            rawdrawables.add(onDisableDrawable);//禁用 选中
            rawdrawables.add(offDisableDrawable);//禁用 非选中

            if (motionDrawables.isEmpty()) {
                mStateListAnimator = CreateAnimatedSelector(rawdrawables, null);
            } else {
                mStateListAnimator = CreateAnimatedSelector(rawdrawables, motionDrawables);
            }
        }

        if (mStateListAnimator != null) {
            setButtonDrawable(mStateListAnimator);
            setButtonTintList(null);
            if (!mHasCustomBackground) {
                setBackground(null);
            }

            mCurrentDrawable = mStateListAnimator;
        }


        // Clearing the lists leaves the selector intact, because it keeps its own references to
        // the drawables.
        rawdrawables.clear();
        motionDrawables.clear();
    }

    /**
     * Builds a fresh path-name-to-color map from the flags; both tick paths share the tick color,
     * and paths whose flag is false keep the color they already have.
     */
    private void updateCheckDrawableColor(Drawable drawable, boolean[] partFlags) {
        HashMap<String, Integer> dynamicColorMap = new HashMap<>();
        if (partFlags[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            dynamicColorMap.put(BACKGROUND_PATH_TARGET_NAME, mCurrentCheckBackgroundColor);
        }
        if (partFlags[FRAME_PATH_TARGET_NAME_INDEX]) {
            dynamicColorMap.put(FRAME_PATH_TARGET_NAME, mCurrentCheckFrameColor);
        }
        if (partFlags[TICK_PATH_TARGET_NAME_INDEX]) {
            dynamicColorMap.put(TICK_PATH_TARGET_NAME, mCurrentCheckTickColor);
        }
        if (partFlags[TICK_PATH_TARGET_NAME_1_INDEX]) {
            dynamicColorMap.put(TICK_PATH_TARGET_NAME_1, mCurrentCheckTickColor);
        }
        VSvgColorUtils.setDrawablePathColors(drawable, dynamicColorMap);

        dynamicColorMap.clear();
    }

    /**
     * Same mapping as for static drawables, applied to the paths inside an animated drawable; null
     * flags leave it untouched.
     */
    private void updateCheckAnimatorColorByPathName(Drawable animatedVectorDrawableCompat, boolean[] partFlags) {
        if (partFlags == null) {
            return;
        }
        HashMap<String, Integer> dynamicColorMap = new HashMap<>();
        if (partFlags[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            dynamicColorMap.put(BACKGROUND_PATH_TARGET_NAME, mCurrentCheckBackgroundColor);
        }
        if (partFlags[FRAME_PATH_TARGET_NAME_INDEX]) {
            dynamicColorMap.put(FRAME_PATH_TARGET_NAME, mCurrentCheckFrameColor);
        }
        if (partFlags[TICK_PATH_TARGET_NAME_INDEX]) {
            dynamicColorMap.put(TICK_PATH_TARGET_NAME, mCurrentCheckTickColor);
        }
        if (partFlags[TICK_PATH_TARGET_NAME_1_INDEX]) {
            dynamicColorMap.put(TICK_PATH_TARGET_NAME_1, mCurrentCheckTickColor);
        }

        VSvgColorUtils.setAnimatedPathColors(animatedVectorDrawableCompat, dynamicColorMap);
        dynamicColorMap.clear();
    }

    /**
     * Maps each flagged target to a pair of colors: background pairs with frame, frame with
     * background, and tick with itself. Callers pass non-null flags only.
     */
    private void updateCheckAnimatorColorTargetName(Drawable animatedVectorDrawableCompat, boolean[] targetNameFlags) {
        HashMap<String, Pair<Integer, Integer>> dynamicColorMap = new HashMap<>();
        if (targetNameFlags[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            dynamicColorMap.put(BACKGROUND_PATH_TARGET_NAME, new Pair<>(mCurrentCheckBackgroundColor, mCurrentCheckFrameColor));
        }
        if (targetNameFlags[FRAME_PATH_TARGET_NAME_INDEX]) {
            dynamicColorMap.put(FRAME_PATH_TARGET_NAME, new Pair<>(mCurrentCheckFrameColor, mCurrentCheckBackgroundColor));
        }
        if (targetNameFlags[TICK_PATH_TARGET_NAME_INDEX]) {
            dynamicColorMap.put(TICK_PATH_TARGET_NAME, new Pair<>(mCurrentCheckTickColor, mCurrentCheckTickColor));
        }
        if (targetNameFlags[TICK_PATH_TARGET_NAME_1_INDEX]) {
        }

        VSvgColorUtils.setAnimatedTargetColors(animatedVectorDrawableCompat, dynamicColorMap);
        dynamicColorMap.clear();
    }

    /**
     * 全局主题
     */
    public Drawable getGlobalThemeScaleDrawable(int resid) {
        // Scales each axis separately to 24dp, so the result is square whatever the source aspect.
        // For example, at density 3 the target is 72px, and a 48x36 bitmap is scaled by 1.5 and 2
        // to 72x72. A failed decode returns null, and the next bitmap.getWidth() call throws.
        int height = VPixelUtils.dp2Px(24.0f);
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resid);
        // 创建一个矩阵对象
        Matrix matrix = new Matrix();
        // 指定缩放比例
        float scale = height * 1.0f;
        matrix.postScale(scale / bitmap.getWidth(), scale / bitmap.getHeight());
        // 创建缩放后的Bitmap对象
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // 创建一个BitmapDrawable对象
        BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), scaledBitmap);
        return drawable;
    }

    @Override
    public void setChecked(boolean checked) {
        // Animations are loaded before super.setChecked so the transition is already registered
        // when the state change reaches the selector. The mContext and mCurrentStyleId checks skip
        // this when the platform CompoundButton constructor calls setChecked before initView has
        // run.
        if (mContext != null && mCurrentStyleId != 0 && isEnabled() && hasWindowFocus()) {
            loadAnimRes();
        }
        if (CHECKBOX_DEBUG) {
            VLogUtils.logInfo(TAG, "setChecked:" + checked + " type:" + mCurrentTypeId + " text:" + getText() + " hasWindowFocus():" + hasWindowFocus()
                    + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:" + mAllowLoadAnimWithoutFocus);
        }
        super.setChecked(checked);
    }

    @Override
    public boolean hasWindowFocus() {
        // Reporting focus when mAllowLoadAnimWithoutFocus is set also changes the result for every
        // other caller of hasWindowFocus on this view.
        return super.hasWindowFocus() || mAllowLoadAnimWithoutFocus;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logInfo("onVisibilityChanged visibility:" + visibility);
        // Colors are reapplied each time the view becomes visible while following system colors,
        // except when a custom button drawable was set through setVButtonDrawable.
        if (mShowSysCheckBox) {
            return;
        }
        if (visibility == View.VISIBLE && mFollowSystemColor && !mHasCustomBtnDrawable) {
            VThemeIconUtils.setSystemColor(mContext, true, this);
        }
    }

    /**
     * Works only when the button drawable is an AnimatedStateListDrawable. It loads animations
     * once per type, with a null mCheckOnAnim as the gate, recolors them, and adds the transitions
     * to the existing selector in place. If the button drawable is of another kind, nothing loads
     * and later calls retry.
     */
    private void loadAnimRes() {
        if (mShowSysCheckBox) {
            return;
        }
        if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
            AnimatedStateListDrawable stateList = (AnimatedStateListDrawable) getButtonDrawable();
            if (mCheckOnAnim == null) {
                readAnimDrawableRes(mDrawableRes.getDrawableIds()[mCurrentTypeId]);
                updateAnimDrawableColorRes(mDrawableRes.getPartFlags()[mCurrentTypeId], mDrawableRes.getDisabledFlags()[mCurrentTypeId], mDrawableRes.getLockedFlags()[mCurrentTypeId], mDrawableRes.getIndeterminateFlags()[mCurrentTypeId]);
                stateList.addTransition(2, 1, (AnimatedVectorDrawable) mCheckOnAnim, false);//非选中 到 选中 动画
                stateList.addTransition(1, 2, (AnimatedVectorDrawable) mCheckOffAnim, false);//选中 到 非选中 动画
            }
        }
        if (CHECKBOX_DEBUG) {
            VLogUtils.logInfo(TAG, "loadAnimRes end type id:" + mCurrentTypeId);
        }
    }

    /**
     * The tick color is reset to the resource default before the comparison, so the tick test
     * compares the new value with the default rather than the old value. The background comes from
     * the system primary color and the frame from the default; rebuilding happens only when
     * something differs.
     */
    @Override
    public void setSystemColorRom13AndLess(float luminance) {
        /* CheckBox从给定颜色取 */
        int backgroundColor = VThemeIconUtils.getSystemPrimaryColor();
        mCurrentCheckTickColor = VResUtils.getColorRes(mContext, R.color.torviria_selection_checkbox_tick_color_rom13_5);
        logInfo("setSystemColorRom13AndLess");
        if ((mCurrentCheckBackgroundColor != backgroundColor) || (mCurrentCheckFrameColor != mDefaultCheckFrameColor)
                || (mCurrentCheckTickColor != mDefaultCheckTickColor)) {
            mCurrentCheckBackgroundColor = backgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(mDefaultCheckFrameColor);

            updateColor();
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // Background and frame come from fixed positions in the palette array, so it needs at
        // least 12 entries.
        int backgroundColor = colors[2];
        int frameColor = colors[11];
        logInfo("setSystemColorByDayModeRom14");
        mCurrentCheckTickColor = VResUtils.getColorRes(mContext, R.color.torviria_selection_checkbox_tick_color_rom13_5);
        if ((mCurrentCheckBackgroundColor != backgroundColor) || (mCurrentCheckFrameColor != frameColor)
                || (mCurrentCheckTickColor != mDefaultCheckTickColor)) {
            mCurrentCheckBackgroundColor = backgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(frameColor);

            updateColor();
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        // Reads positions 1 and 7, so the array needs at least 8 entries; the tick color is chosen
        // by whether isNightColorScheme accepts the palette.
        int backgroundColor = colors[1];
        int frameColor = colors[7];
        logInfo("setSystemColorNightModeRom14");
        mCurrentCheckTickColor = VResUtils.getColorRes(mContext, VThemeIconUtils.isNightColorScheme(colors) ? R.color.torviria_selection_checkbox_tick_color_night_rom14_0 : R.color.torviria_selection_checkbox_tick_color_rom13_5);

        if ((mCurrentCheckBackgroundColor != backgroundColor) || (mCurrentCheckFrameColor != frameColor)
                || (mCurrentCheckTickColor != mDefaultCheckTickColor)) {
            mCurrentCheckBackgroundColor = backgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(frameColor);

            updateColor();
        }
    }

    @Override
    public void setViewDefaultColor() {

        logInfo("setViewDefaultColor");
        // Restores all three current colors to the defaults, with the frame passing through the
        // hook, and rebuilds only when at least one differs.
        if (mCurrentCheckBackgroundColor != mDefaultCheckBackgroundColor || mCurrentCheckFrameColor != mDefaultCheckFrameColor
                || mCurrentCheckTickColor != mDefaultCheckTickColor) {
            /* CheckBox设置为默认颜色 */
            mCurrentCheckBackgroundColor = mDefaultCheckBackgroundColor;
            mCurrentCheckFrameColor = getCurrentCheckFrameColor(mDefaultCheckFrameColor);
            mCurrentCheckTickColor = mDefaultCheckTickColor;

            updateColor();
        }
    }

    /**
     * Has side effects: it applies the follow flag through setSystemColor, which may rebuild and
     * replace mCurrentDrawable before it is returned, and loads the animations if they are
     * missing. In platform mode it just returns the platform drawable.
     */
    public Drawable getDrawable(boolean followSysColor) {
        if (!mShowSysCheckBox) {
            setFollowSystemColor(followSysColor);
            //动画资源尚未加载时 此处加载一次
            if (mCheckOnAnim == null) {
                loadAnimRes();
            }
        }
        return mCurrentDrawable;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        logInfo("setFollowSystemColor");
        if (!mShowSysCheckBox) {
            mFollowSystemColor = followSystemColor;

            // Uses the passed value directly, so the callback invoked reflects the new setting
            // right away.
            VThemeIconUtils.setSystemColor(mContext, followSystemColor, this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the button instead of leaving it to CompoundButton. Bottom gravity places the
        // button at height minus button height. Vertical centering with multi-line text draws both
        // button and text here. Other centered cases use half the spare height, for example (100 -
        // 24) / 2 = 38, and top gravity keeps 0.
        VReflectionUtils.setCanvasNightMode(canvas, 0);

        Drawable drawable = getButtonDrawable();
        if (null == drawable) {
            return;
        }

        final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        final int buttonHeight = drawable.getIntrinsicHeight();
        final int buttonWidth = drawable.getIntrinsicWidth();
        int buttonTop = 0;
        switch (verticalGravity) {
            case Gravity.BOTTOM:
                buttonTop = getHeight() - buttonHeight;
                break;
            case Gravity.CENTER_VERTICAL:
                boolean hasText = false;
                // Only text that is non-empty, in a view taller than the button and spanning more
                // than one line takes the custom path.
                if (!TextUtils.isEmpty(getText()) && getHeight() > buttonHeight) {
                    if (getLineCount() > 1) {
                        hasText = true;
                    }
                }

                if (hasText) {
                    TextPaint paint = getPaint();
                    Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
                    int xStart = 0;
                    // Width left for text; for example, width 300 with paddings of 16 and a 24px
                    // button leaves 244.
                    int xEnd = getWidth() - getPaddingStart() - getPaddingEnd() - buttonWidth;
                    // Font metrics top lies at or above ascent, so this is the gap above the
                    // ascent; for example, top -30 and ascent -26 give 4, plus a top padding of 8
                    // gives 12, and the result is clamped at 0.
                    buttonTop = metricsInt.ascent - metricsInt.top;
                    buttonTop += getPaddingTop();
                    buttonTop = Math.max(buttonTop, 0);

                    drawButtonDrawable(canvas, drawable, buttonHeight, buttonWidth, buttonTop);

                    if (mTextStaticLayout == null || !getText().equals(mPrevText)) {
                        mTextStaticLayout = new StaticLayout(getText().toString(), paint, xEnd, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                    }
                    if (mTextStaticLayout != null) {
                        paint.setColor(getCurrentTextColor());
                        paint.setTextSize(getTextSize());
                        int translateX = xStart;
                        // In RTL the button sits at the right edge (see drawButtonDrawable), so
                        // text starts at the end padding; in LTR it starts after the button plus
                        // the start padding.
                        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                            translateX = getPaddingEnd();
                        } else {
                            translateX += buttonWidth + getPaddingStart();
                        }
                        canvas.save();
                        canvas.translate(translateX, 0);
                        mTextStaticLayout.draw(canvas);
                        canvas.restore();
                    }
                    // Returning here keeps super.onDraw from drawing the text a second time.
                    return;
                } else {
                    buttonTop = (getHeight() - buttonHeight) / 2;
                }
                break;
        }

        // With text present, super.onDraw draws everything, so the buttonTop computed above only
        // positions the drawable when the text is empty.
        if (!TextUtils.isEmpty(getText())) {
            super.onDraw(canvas);
        } else {
            drawButtonDrawable(canvas, drawable, buttonHeight, buttonWidth, buttonTop);
        }
    }

    /**
     * Gives the background the same bounds as the button so it covers only the button box. The
     * CENTER branch matches only exact Gravity.CENTER and centers button plus text width together;
     * for example, width 200, a 24px button and 80px text give a left edge of 48.
     */
    private void drawButtonDrawable(Canvas canvas, Drawable buttonDrawable, int buttonHeight, int buttonWidth, int buttonTop) {
        int buttonBottom = buttonTop + buttonHeight;
        int drawableLeft;
        int drawableRight;
        if (getGravity() == Gravity.CENTER) {
            drawableLeft = (int) (getWidth() - buttonDrawable.getIntrinsicWidth() - getPaint().measureText(getText().toString())) / 2;
            drawableRight = drawableLeft + buttonDrawable.getIntrinsicWidth();
        } else {
            int layoutDirection = getLayoutDirection();
            drawableLeft = (layoutDirection == View.LAYOUT_DIRECTION_RTL) ? getWidth() - buttonWidth : 0;
            drawableRight = (layoutDirection == View.LAYOUT_DIRECTION_RTL) ? getWidth() : buttonWidth;
        }
        buttonDrawable.setBounds(drawableLeft, buttonTop, drawableRight, buttonBottom);
        final Drawable background = getBackground();
        if (null != background) {
            background.setBounds(drawableLeft, buttonTop, drawableRight, buttonBottom);
        }
        buttonDrawable.draw(canvas);
    }

    /**
     * Hex-formats all six colors so current and default values can be compared in the log.
     */
    private void logInfo(String str) {
        if (CHECKBOX_DEBUG) {
            VLogUtils.logInfo(TAG, str + " mCurrentCheckBackgroundColor:" + Integer.toHexString(mCurrentCheckBackgroundColor) + " mDefaultCheckBackgroundColor:" + Integer.toHexString(mDefaultCheckBackgroundColor)
                    + " mCurrentCheckFrameColor:" + Integer.toHexString(mCurrentCheckFrameColor) + " mDefaultCheckFrameColor:" + Integer.toHexString(mDefaultCheckFrameColor)
                    + " mCurrentCheckTickColor:" + Integer.toHexString(mCurrentCheckTickColor) + " mDefaultCheckTickColor:" + Integer.toHexString(mDefaultCheckTickColor)
                    + " mFollowSystemColor:" + mFollowSystemColor + " text:" + getText()+" hash:"+hashCode()+" typeId:"+mCurrentTypeId);
        }
    }

    public int getCurrentTypeId() {
        // Reports TYPE_UNKNOWN in platform mode, where the type has no effect on drawing.
        return mShowSysCheckBox ? TYPE_UNKNOWN : mCurrentTypeId;
    }

    /**
     * Does nothing for the same type. Otherwise it reloads the static drawables, drops the
     * animations so loadAnimRes reloads them for the new type, and rebuilds a selector that has no
     * transitions until then.
     */
    public void changeCheckBoxType(int typeId) {
        if (!mShowSysCheckBox && mCurrentTypeId != typeId) {
            mCurrentTypeId = typeId;
            readDrawable();
            mCheckOnAnim = null;
            mCheckOffAnim = null;
            updateColor();
        }
    }


    public void resetDefaultColor(Context context, boolean resetBackgroundColor, boolean resetFrameColor, boolean resetTickColor, boolean restTextColor) {
        // The context parameter feeds only this log; isNightModeActive exists only from API 30,
        // hence the SDK check.
        if (CHECKBOX_DEBUG && Build.VERSION.SDK_INT >= 30) {
            VLogUtils.logInfo(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }

        // Each requested default is re-resolved from its recorded style resource id, or from the
        // theme lookup when no id was recorded, then reapplied through setSystemColor.
        if (resetBackgroundColor) {
            if (mDefaultCheckBackgroundColorResId != 0) {
                mDefaultCheckBackgroundColor = VResUtils.getColorRes(mContext, mDefaultCheckBackgroundColorResId);
            } else {
                mDefaultCheckBackgroundColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_CHECKBOX_BACKGROUND_COLOR, VThemeIconUtils.getThemeMainColor(mContext));
            }
        }
        if (resetFrameColor) {
            if (mDefaultCheckFrameColorResId != 0) {
                mDefaultCheckFrameColor = VResUtils.getColorRes(mContext, mDefaultCheckFrameColorResId);
            } else {
                mDefaultCheckFrameColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_CHECKBOX_FRAME_COLOR, VResUtils.getColorRes(mContext, R.color.torviria_selection_checkbox_frame_color_rom13_5));
            }
        }
        if (resetTickColor) {
            if (mDefaultCheckTickColorResId != 0) {
                mDefaultCheckTickColor = VResUtils.getColorRes(mContext, mDefaultCheckTickColorResId);
            } else {
                mDefaultCheckTickColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_CHECKBOX_TICK_COLOR, VResUtils.getColorRes(mContext, R.color.torviria_selection_checkbox_tick_color_rom13_5));
            }
        }
        if (restTextColor) {
            this.setTextColor(VResUtils.getColorRes(mContext, R.color.torviria_selection_text_color_rom13_5));
        }

        VThemeIconUtils.setSystemColor(mContext, mFollowSystemColor, this);
    }

    /**
     * 设置VBackgroundDrawable
     */
    public void setVBackgroundDrawable(Drawable background, boolean hasCustomBackground) {
        // The flag decides whether each later drawable rebuild clears this background; the
        // one-argument overload below infers it from a non-null background.
        super.setBackgroundDrawable(background);
        mHasCustomBackground = hasCustomBackground;
    }

    /**
     * 设置VBackgroundDrawable
     */
    public void setVBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        mHasCustomBackground = (background != null);
    }

    /**
     * 设置VButtonDrawable
     */
    public void setVButtonDrawable(Drawable buttonDrawable, boolean hasCustomBtnDrawable) {
        // The flag only suppresses the refresh in onVisibilityChanged; other color paths still run
        // updateColor, which replaces this drawable with a rebuilt selector.
        super.setButtonDrawable(buttonDrawable);
        mHasCustomBtnDrawable = hasCustomBtnDrawable;
    }

    /**
     * 设置VButtonDrawable
     */
    public void setVButtonDrawable(Drawable buttonDrawable) {
        super.setButtonDrawable(buttonDrawable);
        mHasCustomBtnDrawable = (buttonDrawable != null);
    }


    public int getCurrentCheckMultiStatus() {
        // Returns the last status passed to setCheckMultiStatus, or -1 before any call.
        return mCurrentCheckMultiStatus;
    }

    /**
     * checkStatus：10 全选 20 部分选 30 未选
     */
    public boolean setCheckMultiStatus(int checkStatus) {
        // The status is stored before the switch, even when nothing changes. Each type pair stands
        // for two of the three statuses: in ALL_NONE checked means all and unchecked means none;
        // in ALL_PART checked means all and unchecked means partial; in PART_NONE checked means
        // partial and unchecked means none. A status the box already shows, or a type outside
        // these six, changes nothing and returns false.
        mCurrentCheckMultiStatus = checkStatus;
        boolean multiCheckStatusChange = false;
        mSkipToggle = true;

        if (CHECKBOX_DEBUG) {
            VLogUtils.logInfo(TAG, "setCheckMultiStatus mCurrentTypeId:" + mCurrentTypeId + " ischeck:" + isChecked() + " checkStatus:" + checkStatus);
        }
        switch (mCurrentTypeId) {
            case TYPE_ALL_NONE:
            case TYPE_ALL_NONE_PICTURE:
                if (isChecked()) {
                    if (checkStatus == 20) {
                        // For example, showing all in ALL_NONE and asked for partial: the type
                        // becomes ALL_PART, where unchecked means partial, so the box is
                        // unchecked.
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_NONE ? TYPE_ALL_PART : TYPE_ALL_PART_PICTURE);
                        setChecked(false);
                        multiCheckStatusChange = true;
                    } else if (checkStatus == 30) {
                        setChecked(false);
                        multiCheckStatusChange = true;
                    }
                } else {
                    if (checkStatus == 10) {
                        setChecked(true);
                        multiCheckStatusChange = true;
                    } else if (checkStatus == 20) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_NONE ? TYPE_PART_NONE : TYPE_PART_NONE_PICTURE);
                        setChecked(true);
                        multiCheckStatusChange = true;
                    }
                }
                break;

            case TYPE_ALL_PART:
            case TYPE_ALL_PART_PICTURE:
                if (isChecked()) {
                    if (checkStatus == 20) {
                        setChecked(false);
                        multiCheckStatusChange = true;
                    } else if (checkStatus == 30) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_PART ? TYPE_ALL_NONE : TYPE_ALL_NONE_PICTURE);
                        setChecked(false);
                        multiCheckStatusChange = true;
                    }
                } else {
                    if (checkStatus == 10) {
                        setChecked(true);
                        multiCheckStatusChange = true;
                    } else if (checkStatus == 30) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_ALL_PART ? TYPE_PART_NONE : TYPE_PART_NONE_PICTURE);
                        // The box is already unchecked, so a single setChecked(false) would cause
                        // no state change; going through true then false gives the rebuilt
                        // drawable a real change into the new type's unchecked state, and once
                        // animations are loaded the checked-to-unchecked transition can play. The
                        // same applies to the false-then-true pair below.
                        setChecked(true);
                        setChecked(false);
                        multiCheckStatusChange = true;
                    }
                }
                break;

            case TYPE_PART_NONE:
            case TYPE_PART_NONE_PICTURE:
                if (isChecked()) {
                    if (checkStatus == 10) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_PART_NONE ? TYPE_ALL_PART : TYPE_ALL_PART_PICTURE);
                        setChecked(false);
                        setChecked(true);
                        multiCheckStatusChange = true;
                    } else if (checkStatus == 30) {
                        setChecked(false);
                        multiCheckStatusChange = true;
                    }
                } else {
                    if (checkStatus == 10) {
                        changeCheckBoxType(mCurrentTypeId == TYPE_PART_NONE ? TYPE_ALL_NONE : TYPE_ALL_NONE_PICTURE);
                        setChecked(true);
                        multiCheckStatusChange = true;
                    } else if (checkStatus == 20) {
                        setChecked(true);
                        multiCheckStatusChange = true;
                    }
                }
                break;
        }

        // The listener receives the stored status only when a change happened.
        if (mOnCheckedMultiStatusChangeListener != null && multiCheckStatusChange) {
            mOnCheckedMultiStatusChangeListener.onStatusChanged(this, mCurrentCheckMultiStatus);
        }

        return multiCheckStatusChange;
    }

    public void setCheckMultiStatusChangeListener(BaseCheckBox.OnCheckedMultiStatusChangeListener listener) {
        // Registering a listener also stops clicks from toggling, leaving setCheckMultiStatus to
        // drive the checked state.
        mSkipToggle = true;
        mOnCheckedMultiStatusChangeListener = listener;
    }

}
