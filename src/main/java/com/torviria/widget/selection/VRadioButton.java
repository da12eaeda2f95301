/*
 * A radio button that, unless the system style is chosen, replaces its button with a state-list
 * drawable built from tinted vector icons, and loads the check and uncheck animations later, on
 * demand. Construction reads styled attributes in initFromAttributes and picks either the system
 * icon or the custom one; for the custom one it loads the static icons, tints them and installs
 * them. Colors are kept in two pairs of fields: defaults, which come from attributes, the theme or
 * setters, and current values. The ISystemColorRom14 callbacks overwrite the current values and
 * then call refreshDrawables, which re-tints the icons and rebuilds the button drawable. onDraw
 * adds its own layout for multi-line, vertically centred text so the icon lines up with the first
 * line.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;

import java.util.ArrayList;
import java.util.HashMap;

public class VRadioButton extends RadioButton implements VThemeIconUtils.ISystemColorRom14 {
    private static final boolean DEBUG = VLogUtils.DEBUG;
    private Context mContext;
    /**
     * Starts from the global follow setting when the field is initialised; a
     * radio_follow_sys_color attribute can replace it in initFromAttributes.
     */
    private boolean mFollowSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Static icons for the four enabled/disabled and checked/unchecked states; the disabled ones
     * are alpha clones of the enabled ones, made in loadStateDrawables.
     */
    Drawable mChecked = null;
    Drawable mUnchecked = null;
    Drawable mDisableChecked = null;
    Drawable mDisableUnchecked = null;
    /**
     * Transition animations stay null until loadAnimRes runs; a null mCheckAnim is what marks them
     * as not yet loaded.
     */
    Drawable mCheckAnim = null;
    Drawable mUnCheckAnim = null;
    /**
     * Default colors come from attributes, the theme or the public setters. Current colors are
     * what the drawables are actually tinted with, and the callbacks compare against them to skip
     * rebuilds that would change nothing.
     */
    private int mDefaultRadioBackgroundColor;
    private int mDefaultRadioFrameColor;
    private int mCurrentRadioBackgroundColor;
    private int mCurrentRadioFrameColor;

    /**
     * Values for mCompatType, read by shouldUseSystemRadio; COMPAT_DEFAULT leaves the decision to
     * the merged ROM version.
     */
    public static int COMPAT_DEFAULT = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    /**
     * Style passed to VSvgColorUtils when loading icons. It stays 0 until initFromAttributes, and
     * setChecked uses that to skip work while the superclass constructor is still running.
     */
    private int mStyleRes = 0;
    /**
     * Fixed once in initFromAttributes; when true, the custom-color paths below return early or do
     * nothing.
     */
    private boolean mUseSystemRadio = false;
    private int mCompatType = COMPAT_DEFAULT;
    private boolean mSuppressAccessibilityClick = false;
    /**
     * Button drawable this class last installed, returned by getButtonDrawableFollowingColor; in
     * the system branch it is null if no system icon was found.
     */
    private Drawable mCurrentButtonDrawable;
    /**
     * When true, hasWindowFocus reports focus, so setChecked preloads animations even in an
     * unfocused window.
     */
    private boolean mAllowLoadAnimWithoutFocus = false;
    /**
     * Supplies the icon resource id arrays and the color flag arrays; only index 0 of each is read
     * in this class.
     */
    private DrawableRes mDrawableRes;
    /**
     * 是否启动使用vivo原生radio图标
     * 1.设置了全局主题
     * 2.小于13版本ROM
     * 3.设置originui.version.limit
     *
     * @return true: 使用系统radio图标
     */
    private boolean shouldUseSystemRadio() {
        // Checks run in priority order. An active global theme forces the system icon, and
        // COMPAT_LATEST forces the custom icon. COMPAT_TO_ROM11 uses the system icon only when
        // getRomVersion is below 13, otherwise it returns false. Any other compat value compares
        // getMergedRomVersion with 13 instead. Example: compat type 20 returns true on version
        // 12.5 and false on 14.
        if (VGlobalThemeUtils.isGlobalThemeActive(mContext)) {
            VLogUtils.d("VRadioButton", "user has set GlobalTheme flag");
            return true;
        } else if((mCompatType == COMPAT_TO_ROM11) || (mCompatType == COMPAT_LATEST)) {
            if(mCompatType == COMPAT_LATEST){
                VLogUtils.d("VRadioButton", "user set COMPAT_LATEST");
                return false;
            }else {
                if (VRomVersionUtils.getRomVersion() < 13.0f) {
                    VLogUtils.d("VRadioButton", "user set COMPAT_TO_ROM11");
                    return true;
                }
            }
        } else if (VRomVersionUtils.getMergedRomVersion(mContext) < 13.0f) {
            VLogUtils.d("VRadioButton", "user set torviria.version.limit");
            return true;
        }
        return false;
    }

    /**
     * Set by setVButtonDrawable; while true, becoming visible does not re-apply system colors.
     */
    private boolean mHasCustomButtonDrawable; //是否使用自定义 获取的drawable对象
    /**
     * Set by setVBackgroundDrawable; while true, applyButtonDrawable leaves the background in
     * place.
     */
    private boolean mHasCustomBackgroundDrawable;
    /**
     * Resource ids of the custom background and frame colors from attributes; a nonzero id lets
     * resetDefaultColor reload that color from its resource.
     */
    private int mBackgroundResId, mFrameResId;

    /**
     * The compat type is stored before initFromAttributes so that shouldUseSystemRadio sees it,
     * but a radio_compat_type value in the default style would replace it.
     */
    public VRadioButton(Context context, int compatType) {
        super(context, null, 0, R.style.VRadioButton_Default);
        this.mContext = ResMapManager.getRomBridge(context);
        this.mCompatType = compatType;
        initFromAttributes(this.mContext, ResMapManager.obtainStyledAttributes(this.mContext, null, R.styleable.VRadioButton_Style, 0, R.style.VRadioButton_Default));
    }

    public VRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VRadioButton_Default);
    }

    /**
     * Every XML path ends here. The context is wrapped by ResMapManager.getRomBridge, and that
     * wrapped context is used for all later resource and theme lookups.
     */
    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = ResMapManager.getRomBridge(context);
        initFromAttributes(this.mContext, ResMapManager.obtainStyledAttributes(this.mContext, attrs, R.styleable.VRadioButton_Style, defStyleAttr, defStyleRes));
    }

    /**
     * Builds an AnimatedStateListDrawable from at least four state drawables, in the order
     * checked, unchecked, disabled checked, disabled unchecked, plus an optional list of at least
     * two AnimatedVectorDrawables. Only the two enabled states get ids (1 checked, 2 unchecked),
     * so transitions run only between enabled states. Animation index 0 plays for 1→2 and index 1
     * for 2→1. Either list may be null or empty, and that part is then skipped.
     */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable createStateDrawable(ArrayList<Drawable> vDrawableList, ArrayList<Drawable> vAnimDrawableList) {
        int i = 0;
        AnimatedStateListDrawable vAnimStateDrawable= new AnimatedStateListDrawable();
        if(vDrawableList != null && !vDrawableList.isEmpty()) {
            // The index walks 0,1,2,3 and then 2,3,3,2, so each disabled variant is registered
            // under several state sets: not window-focused, focused, and finally a catch-all with
            // no focus terms. Enabled sets come first because a state list uses the first entry
            // that matches.
            int[] ENABLED_CHECKED_STATE_SET = {android.R.attr.state_enabled, android.R.attr.state_checked};
            vAnimStateDrawable.addState(ENABLED_CHECKED_STATE_SET, vDrawableList.get(i), 1);
            int[] CHECKED_STATE_SET = {android.R.attr.state_enabled, -android.R.attr.state_checked};
            vAnimStateDrawable.addState(CHECKED_STATE_SET, vDrawableList.get(++i), 2);
            int[] DISABLE_CHECKED_STATE_SET = {-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused};
            vAnimStateDrawable.addState(DISABLE_CHECKED_STATE_SET, vDrawableList.get(++i));
            int[] DISABLE_STATE_SET = {-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused};
            vAnimStateDrawable.addState(DISABLE_STATE_SET, vDrawableList.get(++i));
            int[] SELECTED_DISABLE_CHECKED_STATE_SET = {-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused};
            vAnimStateDrawable.addState(SELECTED_DISABLE_CHECKED_STATE_SET, vDrawableList.get(--i));
            int[] FOCUSED_DISABLE_STATE_SET = {-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused};
            vAnimStateDrawable.addState(FOCUSED_DISABLE_STATE_SET, vDrawableList.get(++i));
            int[] SECOND_DISABLE_STATE_SET = {-android.R.attr.state_enabled, -android.R.attr.state_checked};
            vAnimStateDrawable.addState(SECOND_DISABLE_STATE_SET, vDrawableList.get(i));
            int[] SECOND_DISABLE_CHECKED_STATE_SET = {-android.R.attr.state_enabled, android.R.attr.state_checked};
            vAnimStateDrawable.addState(SECOND_DISABLE_CHECKED_STATE_SET, vDrawableList.get(--i));
        }
        i = 0;
        if(vAnimDrawableList != null && !vAnimDrawableList.isEmpty()) {
            vAnimStateDrawable.addTransition(1, 2, (AnimatedVectorDrawable)vAnimDrawableList.get(i), false);
            vAnimStateDrawable.addTransition(2, 1, (AnimatedVectorDrawable)vAnimDrawableList.get(++i), false);
        }
        return vAnimStateDrawable;
    }

    /**
     * Sets the same bounds on the icon and the background, then draws the icon; the width
     * parameter acts as the right edge. For non-centre gravity, LTR places the icon at 0..width
     * and RTL places it at the right end of the view. For CENTER, icon and text are centred
     * together: a 300 px view, a 48 px icon and 100 px of text give left (300-48-100)/2 = 76 and
     * right 124.
     */
    private void drawButtonDrawable(Canvas canvas, Drawable mButtonDrawable, int height, int width, int top) {
        int left = 0;
        int bottom = top + height;
        if (getGravity() != Gravity.CENTER) {
            int layoutDirection = getLayoutDirection();
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                left = getWidth() - width;
            }
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                width = getWidth();
            }
        } else {
            left = (int) (getWidth() - mButtonDrawable.getIntrinsicWidth() - getPaint().measureText(getText().toString())) / 2;
            width = left + mButtonDrawable.getIntrinsicWidth();
        }
        mButtonDrawable.setBounds(left, top, width, bottom);
        Drawable background = getBackground();
        if (background != null) {
            background.setBounds(left, top, width, bottom);
        }
        mButtonDrawable.draw(canvas);
    }

    /**
     * Cached layout for the multi-line text branch of onDraw; it is rebuilt when null or when the
     * text differs from mLastText.
     */
    private StaticLayout mLayout;
    private CharSequence mLastText;
    @Override
    protected void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        Drawable mButtonDrawable = getButtonDrawable();
        if (mButtonDrawable != null) {
            int top = 0;
            // Keeps only the vertical gravity bits so the switch can match BOTTOM or
            // CENTER_VERTICAL; other vertical gravities leave top at 0.
            int gravity = getGravity() & 112;
            int buttonHeight = mButtonDrawable.getIntrinsicHeight();
            int buttonWidth = mButtonDrawable.getIntrinsicWidth();
            switch (gravity) {
                case Gravity.BOTTOM:
                    top = getHeight() - buttonHeight;
                    break;
                case Gravity.CENTER_VERTICAL:
                    // Only multi-line text in a view taller than the icon takes the custom path;
                    // single-line or empty text falls through to a centred top.
                    if (!TextUtils.isEmpty(getText()) && getHeight() > buttonHeight && getLineCount() > 1) {
                        TextPaint paint = getPaint();
                        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                        int i = 0;
                        // The font's top is at or above its ascent, so ascent - top is the gap
                        // above the first line's ascent. With top -30, ascent -25 and 8 px
                        // padding, the icon starts at 13. The max with 0 keeps the result from
                        // going negative.
                        top = Math.max(fontMetricsInt.ascent - fontMetricsInt.top + getPaddingTop(), i);
                        drawButtonDrawable(canvas, mButtonDrawable, buttonHeight, buttonWidth, top);
                        // Wrap width for the StaticLayout: the view width minus both paddings and
                        // the icon.
                        int w = (getWidth() - getPaddingStart() - getPaddingEnd() - buttonWidth);
                        if(mLayout == null || !getText().equals(mLastText) ) {
                            // 构建 StaticLayout
                            mLayout = new StaticLayout(getText().toString(), paint, w,
                                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
                        }
                        if(mLayout != null) {
                            // 设置文本颜色
                            paint.setColor(getCurrentTextColor());
                            // Color and size are set on the paint at each draw, so state color
                            // changes show without rebuilding the layout.
                            paint.setTextSize(getTextSize());
                            int x;
                            // In RTL the text starts after the end padding on the left, leaving
                            // the icon at the right; in LTR it starts after the start padding plus
                            // the icon width.
                            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                                x = getPaddingEnd();
                            } else {
                                x = buttonWidth + getPaddingStart();
                            }
                            // 绘制文本
                            canvas.save();
                            canvas.translate(x, getPaddingTop());
                            mLayout.draw(canvas);
                            canvas.restore();
                        }
                        // Returns without calling super.onDraw, so the platform's own text drawing
                        // is skipped and the text is not drawn twice.
                        return;

                    } else {
                        top = (getHeight() - buttonHeight) / 2;
                    }
                    break;
            }
            // When there is text, the superclass draws both icon and text and the computed top
            // goes unused; only a button without text is drawn here with manual bounds.
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
                return;
            }
            drawButtonDrawable(canvas, mButtonDrawable, buttonHeight, buttonWidth, top);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // When the node is enabled and checked, it is reported as neither clickable nor checkable,
        // and click and select actions are removed, so accessibility services are not offered
        // re-selection of the chosen radio. mSuppressAccessibilityClick turns this off.
        if(!mSuppressAccessibilityClick) {
            if (info.isEnabled() && info.isChecked()) {
                info.setClickable(false);
                info.setCheckable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logState("onVisibilityChanged");
        if(!mUseSystemRadio) { // 如果使用系统样式，跳过VRadioButton样式逻辑
            // Re-applies system colors each time the view becomes visible, but only when following
            // system color and no custom button drawable was set.
            if (visibility == View.VISIBLE && this.mFollowSystemColor && !mHasCustomButtonDrawable) {
                VThemeIconUtils.applySystemColor(this.mContext, true, this);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // setChecked can run from the superclass constructor before this class's fields are
        // initialised; mContext is then null and mStyleRes 0, so the preload is skipped.
        if(mContext != null && mStyleRes != 0){
            // Transitions are added before super.setChecked changes the state, so the change can
            // already play the animation; disabled or unfocused views skip the load.
            if(isEnabled() && hasWindowFocus()) {
                loadAnimRes(); // 预加载动画资源
            }
        }
        if(DEBUG) {
            VLogUtils.d("VRadioButton", "setChecked:" + checked + " text:" + getText() + " hasWindowFocus():" + hasWindowFocus() + " hash: " +  hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:" + mAllowLoadAnimWithoutFocus);
        }
        super.setChecked(checked);
    }

    /**
     * 切换样式
     * @param context 用于日志输出的上下文
     * @param updateBackgroundColor 是否更新背景颜色
     * @param updateFrameColor 是否更新边框颜色
     * @param updateTextColor  是否更新字体颜色
     */
    public void resetDefaultColor(Context context, boolean updateBackgroundColor, boolean updateFrameColor, boolean updateTextColor){
        // The context parameter is used only for this log line; every lookup below uses mContext.
        if(DEBUG) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                VLogUtils.d("VRadioButton", "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
            }
        }
            // A nonzero resource id means the color came from an attribute resource, so it is
            // reloaded from there. Otherwise the theme color under the named key is used, with the
            // theme main color as fallback.
            if (updateBackgroundColor) {
                if(mBackgroundResId != 0) {
                    mDefaultRadioBackgroundColor = VResUtils.getColorRes(this.mContext, mBackgroundResId);
                }else {
                    mDefaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(this.mContext, "torviria.radiobutton.background_color", VThemeIconUtils.getThemeMainColor(this.mContext));
                }
            }
            if(updateFrameColor) {
                if(mFrameResId != 0) {
                    mDefaultRadioFrameColor = VResUtils.getColorRes(this.mContext, mFrameResId);
                }else {
                    int defColor = VResUtils.getColorRes(this.mContext, R.color.torviria_selection_radio_frame_color_rom13_5);
                    mDefaultRadioFrameColor = VThemeIconUtils.getThemeColor(this.mContext, "torviria.radiobutton.frame_color", defColor);
                }
            }
            if(updateTextColor) {
                setTextColor(VResUtils.getColorRes(this.mContext, R.color.torviria_selection_text_color_rom13_5));
            }
        // Changing the defaults alone does not touch the drawables. This view is passed to
        // applySystemColor as the callback through which the new defaults can reach the current
        // colors.
        VThemeIconUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this);
    }

    @Override
    public boolean hasWindowFocus() {
        // Any caller, the framework included, sees this override; mAllowLoadAnimWithoutFocus makes
        // it report true.
        return super.hasWindowFocus() || mAllowLoadAnimWithoutFocus;
    }

    /**
     * 根据状态切换是否跟随系统色并获取drawable
     *
     * @param followSystemColor 是否跟随系统色
     * @return drawable
     */
    public Drawable getButtonDrawableFollowingColor(boolean followSystemColor) {
        // With the system icon, the follow flag and animations are left alone and the drawable
        // stored at init is returned.
        if(!mUseSystemRadio) {
            setFollowSystemColor(followSystemColor);
            if(mCheckAnim == null) {
                loadAnimRes();
            }
        }
        return mCurrentButtonDrawable;
    }

    private void initFromAttributes(Context context, TypedArray a) {
        // Always the default style, even when the constructor was given a different defStyleRes.
        this.mStyleRes = R.style.VRadioButton_Default;

        // The compat type must be read before shouldUseSystemRadio, which depends on it.
        if(a.hasValue(R.styleable.VRadioButton_Style_radio_compat_type)) {
            this.mCompatType = a.getInt(R.styleable.VRadioButton_Style_radio_compat_type, COMPAT_DEFAULT); //兼容类型
        }
        this.mUseSystemRadio = shouldUseSystemRadio();
        if(!mUseSystemRadio) {
            VLogUtils.d("VRadioButton", "show VRadioButton_vcheckbox_5.0.0.4");
            initRadioDrawableRes();
            if(a.hasValue(R.styleable.VRadioButton_Style_radio_follow_sys_color)) {
                this.mFollowSystemColor = a.getBoolean(R.styleable.VRadioButton_Style_radio_follow_sys_color, this.mFollowSystemColor);
            }
            // An attribute equal to the library default color is treated as unset and replaced by
            // the theme color; any other value keeps its resource id so resetDefaultColor can
            // reload it.
            int defRadioBackGroundColor = VResUtils.getColorRes(mContext, R.color.torviria_selection_radio_background_color_rom13_5);
            if(a.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Background)) {
                this.mDefaultRadioBackgroundColor = a.getColor(R.styleable.VRadioButton_Style_VRadioButton_Background, defRadioBackGroundColor);
            }
            if(this.mDefaultRadioBackgroundColor == defRadioBackGroundColor) {
                this.mDefaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(this.mContext, "torviria.radiobutton.background_color", VThemeIconUtils.getThemeMainColor(this.mContext));
            }else{
                mBackgroundResId = a.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Background,0);
            }
            // Current starts equal to default; the color callbacks overwrite it later.
            this.mCurrentRadioBackgroundColor = this.mDefaultRadioBackgroundColor;

            int defRadioFrameColor = VResUtils.getColorRes(mContext, R.color.torviria_selection_radio_frame_color_rom13_5);
            if(a.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Frame)) {
                this.mDefaultRadioFrameColor = a.getColor(R.styleable.VRadioButton_Style_VRadioButton_Frame, defRadioFrameColor);
            }
            if(this.mDefaultRadioFrameColor == defRadioFrameColor) {
                this.mDefaultRadioFrameColor = VThemeIconUtils.getThemeColor(this.mContext, "torviria.radiobutton.frame_color", defRadioFrameColor);
            }else{
                mFrameResId = a.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Frame,0);
            }
            this.mCurrentRadioFrameColor = this.mDefaultRadioFrameColor;


            //回收
            a.recycle();
            // Order matters: icons are loaded first, then tinted and installed by
            // refreshDrawables, then applySystemColor may re-tint them through the callbacks.
            // Animations are not loaded here; loadAnimRes adds them later.
            loadStateDrawables(mDrawableRes.getDrawableIds()[0]);
            refreshDrawables();
            //设置按钮颜色跟随
            VThemeIconUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this);
            logState("initOrFillRadioBtnDrawable");
        }else { //使用系统样式RadioButton
            VLogUtils.d("VRadioButton", "show SysRadioButton_vcheckbox_5.0.0.4");
            // Recycled in both branches, after the last attribute read.
            a.recycle();
            Drawable radioDrawable = getSysRadioDrawable();
            if(radioDrawable != null) {
                setButtonDrawable(radioDrawable);
            }
            setButtonTintList(null);
            setBackground(null);
            //保存最终的drawable
            mCurrentButtonDrawable = radioDrawable;
        }
        VReflectionUtils.setViewMode(this, 0);
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.0.4");
    }


    private void initRadioDrawableRes(){
        mDrawableRes = new RadioDrawableRes135();
    }

    private Drawable getSysRadioDrawable() {
        // Looks up an icon by name in the package given in the call, and tries a second name if
        // the first is missing. getIdentifier returns 0 for an unknown name; if neither name
        // exists this returns null and the inherited button drawable stays.
        int frameId = this.mContext.getResources().getIdentifier("vigour_btn_radio_light",
                "drawable", "vivo");
        if(frameId == 0){
            frameId = this.mContext.getResources().getIdentifier("btn_radio",
                    "drawable", "vivo");
        }
        if(frameId > 0) {
            return this.mContext.getDrawable(frameId);
        }
        return null;
    }

    private void loadAnimRes() {
        // The load is skipped once mCheckAnim is set. Transitions are added only when the current
        // button drawable is an AnimatedStateListDrawable, so a custom drawable of another type is
        // left untouched.
        if(!mUseSystemRadio) {
            Drawable radioDrawable = getButtonDrawable();
            if (radioDrawable instanceof AnimatedStateListDrawable) {
                AnimatedStateListDrawable mVNormalRadioDrawable = (AnimatedStateListDrawable) radioDrawable;
                if (mCheckAnim == null) {
                    loadTransitionDrawables(mDrawableRes.getDrawableIds()[0]);
                    // Animations are tinted with the current colors before being attached.
                    // mCheckAnim plays for 2→1 (unchecked to checked) and mUnCheckAnim for 1→2,
                    // matching the ids set in createStateDrawable.
                    applyTintToAnimDrawables(mDrawableRes.getCheckedFlags()[0], mDrawableRes.getBaseFlags()[0], mDrawableRes.getPartFlags()[0], mDrawableRes.getIndeterminateFlags()[0]);
                    mVNormalRadioDrawable.addTransition(2, 1, (AnimatedVectorDrawable) mCheckAnim, false);
                    mVNormalRadioDrawable.addTransition(1, 2, (AnimatedVectorDrawable) mUnCheckAnim, false);
                }
            }

            if(DEBUG) {
                VLogUtils.d("VRadioButton", "loadAnimRes radio end");
            }
        }
    }

    private void loadTransitionDrawables(int[] vDrawableList) {
        // Indices 2 and 3 of the id array are the check and uncheck animations; 0 and 1, read by
        // loadStateDrawables, are the static icons.
        mCheckAnim = VSvgColorUtils.getAnimatedVectorDrawable(this.mContext, mStyleRes, vDrawableList[2]);
        mUnCheckAnim = VSvgColorUtils.getAnimatedVectorDrawable(this.mContext,mStyleRes, vDrawableList[3]);
    }

    private void loadStateDrawables(int[] vDrawableList) {
        this.mChecked = VSvgColorUtils.getVectorDrawable(this.mContext, mStyleRes, vDrawableList[0]);
        // The disabled icons are alpha-77 clones of the enabled ones; applyStateTint tints each
        // clone with the same flags as its source, so the two keep matching colors.
        this.mDisableChecked = VSvgColorUtils.cloneWithAlpha(mChecked, 77);

        this.mUnchecked = VSvgColorUtils.getVectorDrawable(this.mContext, mStyleRes, vDrawableList[1]);
        this.mDisableUnchecked = VSvgColorUtils.cloneWithAlpha(mUnchecked, 77);
    }

    private void applyButtonDrawable(){
        AnimatedStateListDrawable vAnimDrawable = null;
        ArrayList<Drawable> vBaseDrawables = new ArrayList<>();
        ArrayList<Drawable> vChangeDrawables = new ArrayList<>();
        // Animations are added only as a pair, ordered uncheck then check, so createStateDrawable
        // maps them to 1→2 and 2→1.
        if (this.mUnCheckAnim != null && this.mCheckAnim != null) {
            vChangeDrawables.add(mUnCheckAnim);
            vChangeDrawables.add(mCheckAnim);
        }
        if (this.mChecked != null && this.mUnchecked != null && this.mDisableChecked != null && this.mDisableUnchecked != null) {
            vBaseDrawables.add(mChecked);
            vBaseDrawables.add(mUnchecked);
            vBaseDrawables.add(mDisableChecked);
            vBaseDrawables.add(mDisableUnchecked);
        }
        // If any static icon is missing, nothing is installed and mCurrentButtonDrawable keeps its
        // previous value.
        if(!vBaseDrawables.isEmpty()) {
            if (vChangeDrawables.isEmpty()) {
                vAnimDrawable = createStateDrawable(vBaseDrawables, null);
            } else {
                vAnimDrawable = createStateDrawable(vBaseDrawables, vChangeDrawables);
            }
        }
        if (vAnimDrawable != null) {
            setButtonDrawable(vAnimDrawable);
            // With no tint list, the colors filled into the vectors are shown as they are.
            setButtonTintList(null);
            if(!mHasCustomBackgroundDrawable) //自定义背景不要使用控件处理的background
            {
                setBackground(null);
            }
            //保存最终的drawable
            mCurrentButtonDrawable = vAnimDrawable;
        }
        vBaseDrawables.clear();
        vChangeDrawables.clear();
    }

    /**
     * Flag arrays choose which named parts of each animation get colored: the checked and part
     * flags fill single colors, and the base and indeterminate flags fill color pairs. A null
     * array or an unloaded animation skips that step.
     */
    private void applyTintToAnimDrawables(boolean[] pUseCheckedColor, boolean[] pBaseColor, boolean[] pPartColor, boolean[] pIndeterminateColor) {
        if(pUseCheckedColor != null && this.mCheckAnim != null) {
            applyBackgroundTint(this.mCheckAnim, pUseCheckedColor);
        }
        if(pBaseColor != null && this.mCheckAnim != null) {
            applyPairTint(this.mCheckAnim, pBaseColor);
        }
        if(pPartColor != null && this.mUnCheckAnim != null) {
            applyBackgroundTint(this.mUnCheckAnim, pPartColor);
        }
        if(pIndeterminateColor != null && this.mUnCheckAnim != null) {
            applyPairTint(this.mUnCheckAnim, pIndeterminateColor);
        }
    }

    /**
     * dColor[0] adds the background color under RADIO_BOX_BACKGROUND and dColor[1] adds the frame
     * color under RADIO_BOX_FRAME. If both are false, an empty map is passed. The array needs at
     * least two entries.
     */
    private void applyBackgroundTint(Drawable vAnim, boolean[] dColor) {
        if(dColor == null){
            return;
        }
        HashMap<String, Integer> vBackgroundColor = new HashMap<>();
        if(dColor[0]) {
            vBackgroundColor.put("RADIO_BOX_BACKGROUND", this.mCurrentRadioBackgroundColor);
        }
        if(dColor[1]){
            vBackgroundColor.put("RADIO_BOX_FRAME", this.mCurrentRadioFrameColor);
        }
        VSvgColorUtils.fillAnimatedVectorColor(vAnim, vBackgroundColor);
        vBackgroundColor.clear();
    }

    /**
     * Like applyBackgroundTint, but each key maps to a Pair of both current colors: background
     * first for the background part, frame first for the frame part. Callers check dColor for null
     * before calling.
     */
    private void applyPairTint(Drawable pAnim, boolean[] dColor) {
        HashMap vBackgroundColor = new HashMap<>();
        if(dColor[0]) {
            vBackgroundColor.put("RADIO_BOX_BACKGROUND", new Pair<>(this.mCurrentRadioBackgroundColor, this.mCurrentRadioFrameColor));
        }
        if(dColor[1]) {
            vBackgroundColor.put("RADIO_BOX_FRAME", new Pair<>(this.mCurrentRadioFrameColor, this.mCurrentRadioBackgroundColor));
        }
        VSvgColorUtils.fillAnimatedVectorColor(pAnim, vBackgroundColor);
        vBackgroundColor.clear();
    }

    /**
     * Uses the same keys as applyBackgroundTint but fills a static VectorDrawable; it needs a
     * two-entry flag array.
     */
    private void applyTint(Drawable vDrawable, boolean[] dColor) {
        HashMap<String, Integer> vColorArray = new HashMap<>();

        if(dColor[0]) {
            vColorArray.put("RADIO_BOX_BACKGROUND", mCurrentRadioBackgroundColor);
        }
        if(dColor[1]) {
            vColorArray.put("RADIO_BOX_FRAME", mCurrentRadioFrameColor);
        }
        VSvgColorUtils.fillVectorDrawableColor(vDrawable, vColorArray);
        vColorArray.clear();
    }

    /**
     * Called after any change to the current colors. It tints the static icons, tints the
     * animations if loaded, then builds and installs a new state drawable so the new colors take
     * effect.
     */
    private void refreshDrawables(){
        if(!mUseSystemRadio) {
            applyStateTint(mDrawableRes.getLockedFlags()[0], mDrawableRes.getDisabledFlags()[0]);
            applyTintToAnimDrawables(mDrawableRes.getCheckedFlags()[0], mDrawableRes.getBaseFlags()[0], mDrawableRes.getPartFlags()[0], mDrawableRes.getIndeterminateFlags()[0]);
            applyButtonDrawable();
        }
    }

    /**
     * Locked flags color the checked pair and disabled flags color the unchecked pair.
     * mDisableChecked is tinted whenever mChecked exists, which loadStateDrawables guarantees by
     * cloning it.
     */
    private void applyStateTint(boolean[] enableColor, boolean[] disableColor) {
        if (enableColor != null) {
            if (this.mChecked != null) {
                applyTint(this.mChecked, enableColor);
                applyTint(this.mDisableChecked, enableColor);
            }
        }
        if (disableColor != null) {
            if (this.mUnchecked != null) {
                applyTint(this.mUnchecked, disableColor);
                applyTint(this.mDisableUnchecked, disableColor);
            }
        }
    }

    /**
     * 跟随系统切换设置
     */
    public void setFollowSystemColor(boolean override) {
        // Ignored for the system icon; otherwise the flag is stored and colors are re-applied at
        // once.
        if(!mUseSystemRadio) {
            this.mFollowSystemColor = override;
            VThemeIconUtils.applySystemColor(this.mContext, override, this);
        }
    }

    /**
     * 设置按钮背景颜色. (外部需要颜色生效时, 需外部手动调用, 且设置setFollowSystemColor(false))
     *
     * @param backgroundColor 背景色
     */
    public void setRadioBackgroundColor(int backgroundColor) {
        logState("setRadioBackgroundColor");
        if(!mUseSystemRadio) {
            // Only the default changes here; the drawables change when a callback copies the
            // defaults into the current colors and they differ.
            this.mDefaultRadioBackgroundColor = backgroundColor;
            VThemeIconUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this);
        }
    }

    /**
     * 设置按钮边框颜色. (外部需要颜色生效时, 需外部手动调用, 且设置setFollowSystemColor(false))
     *
     * @param frameColor 边框颜色
     */
    public void setRadioFrameColor(int frameColor) {
        if(!mUseSystemRadio) {
            this.mDefaultRadioFrameColor = frameColor;
            VThemeIconUtils.applySystemColor(this.mContext, this.mFollowSystemColor, this);
        }
    }

    /**
     * 实现内部颜色切换逻辑,直接将背景色，边框色设置给内部状态
     *
     * @param colors 系统颜色数组
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        int pFrameColor; // 边框颜色
        int pBackgroundColor;
        // Reads fixed indices from the caller's color array, 2 for background and 11 for frame, so
        // the array must hold at least 12 entries. Drawables are rebuilt only when either color
        // actually changed.
        pBackgroundColor = colors[2];
        pFrameColor = colors[11];
        logState("setSystemColorByDayModeRom14");
        if(this.mCurrentRadioBackgroundColor != pBackgroundColor || this.mCurrentRadioFrameColor != pFrameColor) {
            this.mCurrentRadioBackgroundColor =  pBackgroundColor;
            this.mCurrentRadioFrameColor = pFrameColor;
            refreshDrawables();
        }
    }

    /**
     * 实现内部颜色切换逻辑,直接将背景色，边框色设置给内部状态
     *
     * @param colors 系统颜色数组
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        int pFrameColor; // 边框颜色

        int pBackgroundColor;
        // The night palette uses indices 1 and 7, so the array needs at least 8 entries.
        pBackgroundColor =  colors[1];
        pFrameColor = colors[7];
        if(this.mCurrentRadioBackgroundColor != pBackgroundColor || this.mCurrentRadioFrameColor != pFrameColor) {
            this.mCurrentRadioBackgroundColor = pBackgroundColor;
            this.mCurrentRadioFrameColor = pFrameColor;
            refreshDrawables();
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float systemColorAlpha) {
        int backgroundColor, frameColor; // 边框颜色
        // The background follows the system primary color while the frame keeps its default.
        backgroundColor = VThemeIconUtils.getSystemPrimaryColor();
        frameColor = this.mDefaultRadioFrameColor;
        logState("setSystemColorRom13AndLess");
        if(this.mCurrentRadioBackgroundColor != backgroundColor || this.mCurrentRadioFrameColor != frameColor){
            this.mCurrentRadioBackgroundColor = backgroundColor;
            this.mCurrentRadioFrameColor = frameColor;
            refreshDrawables();
        }
    }

    /**
     * 使用默认颜色
     */
    @Override
    public void setViewDefaultColor() {
        logState("setViewDefaultColor");
        // Restores both default colors; the comparison lets repeated calls return without
        // rebuilding.
        int backgroundColor = this.mDefaultRadioBackgroundColor;
        int frameColor = this.mDefaultRadioFrameColor;
        if(this.mCurrentRadioBackgroundColor != backgroundColor || this.mCurrentRadioFrameColor != frameColor){
            this.mCurrentRadioBackgroundColor = backgroundColor;
            this.mCurrentRadioFrameColor = frameColor;
            refreshDrawables();
        }

    }

    private void logState(String method){
        if(DEBUG) {
            VLogUtils.d("VRadioButton", method + " mCurrentRadioBackgroundColor:" + Integer.toHexString(this.mCurrentRadioBackgroundColor)
                    + " mDefaultRadioBackgroundColor:" + Integer.toHexString(this.mDefaultRadioBackgroundColor) + " mCurrentRadioFrameColor:" + Integer.toHexString(this.mCurrentRadioFrameColor) + " mDefaultRadioFrameColor:" + Integer.toHexString(this.mDefaultRadioFrameColor) + " mFollowSystemColor:" + this.mFollowSystemColor  + " text:" + getText() + " hash:" + hashCode());
        }
    }
    //设置自定义背景, 设置后控件不再清除背景
    public void setVBackgroundDrawable(Drawable pBackgroundDrawable) {
        super.setBackgroundDrawable(pBackgroundDrawable);
        // Passing null clears the flag, so the next rebuild in applyButtonDrawable removes the
        // background again.
        if(pBackgroundDrawable != null){
            mHasCustomBackgroundDrawable = true;
        }else{
            mHasCustomBackgroundDrawable = false;
        }
    }

    //设置自定义按钮图标
    public void setVButtonDrawable(Drawable pDrawable){
        // Goes straight to the superclass. A non-null drawable stops onVisibilityChanged from
        // re-applying system colors, and loadAnimRes adds transitions to it only if it is an
        // AnimatedStateListDrawable.
        super.setButtonDrawable(pDrawable);
        //标识使用用户设置
        if(pDrawable != null) {
            mHasCustomButtonDrawable = true;
        }else{
            mHasCustomButtonDrawable = false;
        }
    }
}
