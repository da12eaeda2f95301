/*
 * Holds the drawing, colour, corner and animation state for a custom button. The host is either a
 * LinearLayout, which gets an icon plus a title column, or a plain Button, which serves as its own
 * title. initButtonAttr reads mView and mVButtonTitleView without null checks, so initButtonView
 * must run first to attach the view and build its children. After that the host's draw pass goes
 * through onDrawHelper, which paints fill, outline or download progress from the fields and pushes
 * the title colour. Presses, fades and state toggles run through ValueAnimators and
 * ObjectAnimators on this helper. System theme changes recompute the current colours and radii
 * from stored defaults, so every recolour starts from the same baseline.
 */
package com.torviria.widget.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Method;

/**
 * The protected methods with empty bodies are called at fixed points by this class.
 * clickAnimValueInit runs after attribute parsing and on setEnabled. initAccessibilityDelegate
 * runs at the end of initButtonView. destroyDownLoadHandler runs when a fade-out ends. The three
 * updateColorAndFillet* methods are reached from the theme callback in updateColorAndFillet.
 */
public class AbsButtonHelper {

    protected static final String TAG = "vbutton_5.0.2.2";

    /**
     * Assigned in setTextFont to the context's resources. Its configuration is briefly switched to
     * the limited font scale there and then switched back.
     */
    protected Resources mDefaultResources;

    /**
     * Values of mDrawType, tested one by one in onDrawHelper. DRAW_FILL paints a filled rounded
     * shape, DRAW_STROKE an outline and DRAW_DOWN the download progress shape. DRAW_NONE paints
     * nothing and only pushes the text colour. AUTO matches none of these branches, so nothing is
     * drawn for it.
     */
    public static final int AUTO = 0;
    public static final int DRAW_NONE = 1;
    public static final int DRAW_STROKE = 2;
    public static final int DRAW_FILL = 3;
    public static final int DRAW_DOWN = 4;
    public static final int NIGHT = 1;
    public static final int LIGHT = 2;

    protected static final int CORNER_RADIUS_SMALL_LEVEL = 0;
    protected static final int CORNER_RADIUS_DEFAULT_LEVEL = 1;
    protected static final int CORNER_RADIUS_MEDIUM_LEVEL = 2;
    protected static final int CORNER_RADIUS_LARGE_LEVEL = 3;

    /**
     * 1dp in pixels. It is subtracted from every corner radius when the outline is drawn as a
     * per-corner path on API 27 and above.
     */
    protected final int stroke_fillet_offset = VPixelUtils.dp2Px(1.0F);

    protected Context mContext;
    protected View mView;
    protected ImageView mVButtonIconView;
    protected View mVCustomIconView;

    protected TextView mVButtonTitleView;
    private LinearLayout mTitleLayout;
    protected String mCustomContentDescription;

    protected boolean mEnableAnim;

    /**
     * Starts as DRAW_STROKE, which initButtonAttr uses as the fallback when the drawType attribute
     * is absent.
     */
    protected int mDrawType = 2;

    /**
     * -1 keeps the icon's own layout size. updatePosition only overwrites the icon's width and
     * height when this holds another value.
     */
    protected int mButtonIconSize;
    protected int mButtonIconMargin;

    /**
     * -1 when android:gravity is absent. initButtonAttr applies it to the host only when it is not
     * -1, and initSubTitle also skips 0.
     */
    protected int mGravity;

    /**
     * Width the outline is actually stroked with. The scale animations move it between
     * mStrokeWidth and mStrokeScaleWidth, while mStrokeWidth keeps the resting value.
     */
    protected float mCurrentStrokeWidth;

    /**
     * Current corner radii used when drawing. updateFillet and setTextFont may replace them, while
     * the mDefault* copies below keep the values from attributes or setFillet, so a later fillet
     * level can be matched against them and restored.
     */
    protected int mLeftTopRadius;
    protected int mRightTopRadius;
    protected int mRightBottomRadius;
    protected int mLeftBottomRadius;

    protected int mDefaultLeftTopRadius;
    protected int mDefaultRightTopRadius;
    protected int mDefaultRightBottomRadius;
    protected int mDefaultLeftBottomRadius;

    protected float mMaxWidth;
    /**
     * Scale reached at the bottom of a press, 0.9 unless the scaleX or scaleY attribute gives
     * another value.
     */
    protected float mScaleX, mScaleY;
    protected float mStrokeWidth;
    protected float mStrokeScaleWidth;

    /**
     * End value of the alpha track in animateDown and start value of the alpha track in animateUp.
     */
    protected final float mAlpha = 0.3f;

    protected int mStrokeColor;
    protected int mDefaultStrokeColor;
    /**
     * Resource id behind the strokeColor attribute, 0 when the attribute was absent or not a
     * resource. refreshNightModeColor reloads the colour from it, so a night-mode resource variant
     * takes effect.
     */
    protected int mDefaultStrokeColorResourceId;

    /**
     * Resource id of the icon attribute. setIcon(int) compares new ids against it and returns
     * early when they match.
     */
    protected int mIconResourceId;
    /**
     * Resource id behind android:textColor. When it is non-zero, refreshNightModeColor reloads the
     * text colour from it instead of following the main colour.
     */
    protected int mDefaultTextColorResourceId;
    /**
     * Resource id behind the fillColor attribute, used by refreshNightModeColor in the same way as
     * the stroke and text ids.
     */
    protected int mDefaultFillColorResourceId;

    /**
     * mDefaultFillet holds the configured corner size and mFillet the one currently in use. The
     * download path, the pre-API-27 outline and GradientDrawable backgrounds read mFillet.
     */
    protected int mDefaultFillet;
    protected int mFillet;

    protected int mTextColor;
    protected int mDefaultTextColor;
    /**
     * When not null, the fill, none and download draw branches push this list to the title instead
     * of the single mTextColor.
     */
    protected ColorStateList mTextColorStateList;
    protected ColorStateList mDefaultTextColorStateList;

    protected int mFillColor;
    protected int mDefaultFillColor;
    private int mSubTitleColor;

    /**
     * End value of the shadow track in the press animations. The rest value is 0xFFFFFF, and both
     * ends are interpolated with ArgbEvaluator.
     */
    protected final int mShadowColor = 0xB2B2B2;

    /**
     * Shared by every draw branch. Each branch sets style, stroke width and colour before drawing,
     * so no paint state carries over from one branch to another.
     */
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * mPath is reset before each reuse. The two download paths are replaced on every download
     * draw, and their intersection is written into mPathOpResult.
     */
    protected Path mPath = new Path();
    protected Path mDownloadPathBg = new Path();
    protected Path mDownloadPathProgress = new Path();
    protected final Path mPathOpResult = new Path();
    protected final RectF mRectF = new RectF();

    /**
     * Press and release use the same cubic curve and differ only in duration: 200 ms down and 250
     * ms up.
     */
    static final Interpolator mDownInterpolator = new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
    static final Interpolator mUpInterpolator = new PathInterpolator(0.25F, 0.45F, 0.3F, 1.0F);
    protected ValueAnimator mUpAnimator;
    protected ValueAnimator mDownAnimator;

    /**
     * ANIM_SCALE, ANIM_ALPHA and ANIM_SHADOW are single bits tested with &, while ANIM_STATE is
     * compared with ==. Its value 5 also has the ANIM_SCALE and ANIM_SHADOW bits set, so code must
     * rule out ANIM_STATE before testing bits, as animateDown and animateUp do at their start.
     */
    protected int mAnimType;
    public static final int ANIM_SCALE = 1;
    public static final int ANIM_ALPHA = 2;
    public static final int ANIM_SHADOW = 1 << 2;
    public static final int ANIM_STATE = 5;

    /**
     * Title line limit from android:maxLines, 2 when absent. initButtonAttr applies it to the
     * title.
     */
    protected int mMaxLine;

    /**
     * When true, initButtonAttr swaps the icon and title column, and updatePosition puts the icon
     * gap on the icon's start side.
     */
    protected boolean mIsRightIcon;

    /**
     * Alpha of the whole view while disabled. initButtonEnableAlpha resets it to 0.4 at night or
     * 0.3 by day on every draw, unless setEnableColor has marked it custom.
     */
    protected float mEnableAlpha = 0.3f;

    /**
     * Alpha of the enabled view, read from android:alpha with 1 as the fallback. It is also the
     * resting end of the press alpha track through clickAnimDownAlpha.
     */
    protected float mDefaultAlpha = 1.0f;

    /**
     * Shared by the fade-in and the fade-out, both 250 ms long.
     */
    static final Interpolator mAppearInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.00F);
    protected ValueAnimator mAppearAnimator;
    protected ValueAnimator mDisAppearAnimator;

    protected VButtonAnimationListener mVButtonAnimationListener;

    /**
     * Initial value only. initButtonAttr overwrites it from the followColor attribute, with the
     * same system value as fallback.
     */
    protected boolean mFollowColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * When false, fills whose default colour is translucent take the system palette colour without
     * the extra 10% or 20% opacity reduction that updateColorAndFillet applies otherwise.
     */
    protected boolean mIsNeedAlpha;
    protected boolean mIsDefaultSelected;//状态按钮专用
    protected boolean mIsInterceptFastClick;//状态按钮专用
    protected boolean mIsInterceptStateColorComp;//状态按钮专用
    /**
     * The *Def fields hold the state colours from attributes or setStateButtonColor. The theme
     * methods take them as input and write only the non-Def fields, so repeated recolours start
     * from the same values.
     */
    protected int mStateButtonSelectedColor;//状态按钮专用,选中颜色
    protected int mStateButtonSelectedColorDef;//状态按钮专用,选中颜色
    protected int mStateButtonUnSelectedColor;//状态按钮专用,未选中颜色
    protected int mStateButtonUnSelectedColorDef;//状态按钮专用,未选中颜色
    protected int mStateButtonSelectedTextColor;//状态按钮专用,选中文字颜色
    protected int mStateButtonSelectedTextColorDef;//状态按钮专用,选中文字颜色
    protected int mStateButtonUnSelectedTextColor;//状态按钮专用,未选中文字颜色
    protected int mStateButtonUnSelectedTextColorDef;//状态按钮专用,未选中文字颜色
    protected ValueAnimator mStateFillAnimator;//状态前景色动画
    protected ValueAnimator mStateTextAnimator;//状态文字颜色动画
    /**
     * When true, updateFillet maps default radii to the system fillet level and updates a
     * GradientDrawable background. When false, radii are left as they are.
     */
    protected boolean mFollowFillet;
    /**
     * -1 disables the limit. Any other value makes setTextFont rescale the title through
     * FontSizeLimitUtils.
     */
    protected int mLimitFontSize;//限制最大字体大小
    /**
     * Only refreshed inside setTextFont when a font limit is set. setTextFont treats any value
     * other than 1.0 as an enlarged system font.
     */
    protected float mSystemFontScale = 1.0f;
    protected float mDefaultSize;//TextSize默认值
    /**
     * 30dp in pixels. It is the reference radius for the default-corner checks in initButtonAttr,
     * updateFillet and setTextFont. initButtonAttr recomputes it with the context's own density.
     */
    private int mDefaultFilletRom13 = VPixelUtils.dp2Px(30.0F);
    protected boolean mHasCustomEnableAlpha;
    protected int mSubFontWeight;
    protected CharSequence mSubText;
    private TextView mVSubTitleView;
    protected float mButtonAnimColorAlpha = 1;//下载按钮背景色透明度，在0~1之间
    protected float mProgress = 1;//下载动画进度在0~1之间
    protected long mAccessAnnounceInterval = 2000;
    protected boolean hasAccessFocused = false;
    /**
     * Read once when the helper is created. The fill draw and the download progress mirror their
     * geometry from it, and no shown code assigns it again.
     */
    private boolean mIsRTL = VDisplayUtils.isRtl();
    private boolean mIsCoverCN;//is support Chinese marquee,default false
    /**
     * Width used for the download progress geometry. Only setViewWidth changes it, so it stays 0
     * until a caller sets it.
     */
    private int mViewWidth;
    /**
     * Child index of the built-in icon remembered by setCustomIconView, so a custom view, or the
     * icon restored later, goes back into the same slot.
     */
    private int mVButtonIconViewIndex;
    /**
     * Passed to applySystemColor as 1 when true and 0 when false.
     */
    private boolean mFollowNightSystemColor;

    public void setButtonAnimationListener(VButtonAnimationListener vButtonAnimationListener) {
    }

    /**
     * Returns true only when the accessibility manager exists, is enabled and has touch
     * exploration on. stateButtonClickAnim uses it to decide whether to announce a selection.
     */
    public boolean readAccessibilityServicesStatus(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * Called at the start of every onDrawHelper pass, so a day/night switch changes the disabled
     * alpha without any extra call.
     */
    protected void initButtonEnableAlpha() {
        if (!mHasCustomEnableAlpha) {
            if (VThemeIconUtils.isNightMode(mContext)) {
                mEnableAlpha = 0.4f;
            } else {
                mEnableAlpha = 0.3f;
            }
        }
    }

    /**
     * Applies the text color to the title view; a VBaseButton receives it through its own setter.
     */
    public void adapterButtonColor(TextView titleView, int textColor) {
        if (titleView instanceof VBaseButton) {
            ((VBaseButton) titleView).setButtonTextColor(textColor, false);
        } else {
            titleView.setTextColor(textColor);
        }
    }

    /**
     * Same routing as the int overload, for a colour state list.
     */
    public void adapterButtonColor(TextView titleView, ColorStateList textColors) {
        if (titleView instanceof VBaseButton) {
            ((VBaseButton) titleView).setButtonTextColors(textColors, false);
        } else {
            titleView.setTextColor(textColors);
        }
    }

    public void destroyDownLoadHandler() {

    }

    protected void clickAnimValueInit() {
    }

    /**
     * Resting alpha of the press animation: the start of the down alpha track and the end of the
     * up track.
     */
    protected float clickAnimDownAlpha() {
        return mDefaultAlpha;
    }
    protected void initAccessibilityDelegate() {
    }

    protected void onProgressAccessiblityAnnounce() {};

    /**
     * Called on each press or release frame only when ANIM_ALPHA is set and the view is enabled.
     * The animated value is available under the key "alpha".
     */
    protected void clickAnimAlphaUpdate(ValueAnimator animator){};

    public int getAnimType() {
        return mAnimType;
    }

    public int getButtonIconMargin() {
        return mButtonIconMargin;
    }

    public ImageView getButtonIconView() {
        return mVButtonIconView;
    }

    public TextView getButtonTextView() {
        return mVButtonTitleView;
    }

    public TextView getButtonSubTextView() {
        return mVSubTitleView;
    }

    public int getCurrentTextColor() {
        return mTextColor;
    }

    public int getDefaultTextColor() {
        return mDefaultTextColor;
    }

    public ColorStateList getDefaultTextColorList() {
        return mDefaultTextColorStateList;
    }

    /**
     * Rounds to the nearest pixel. At density 2.75, 30dp gives 82.5, which rounds to 83.
     */
    public int dp2Px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dipValue * scale);
    }

    /**
     * True while either the fade-in or the fade-out animator is running. The fades use it to
     * decide clickability.
     */
    public boolean isLoadingAnimRunning() {
        return (mAppearAnimator != null && mAppearAnimator.isRunning()) || (mDisAppearAnimator != null && mDisAppearAnimator.isRunning());
    }

    /**
     * Press animation with five named tracks, so animateUp can read them mid-flight. scaleX and
     * scaleY go from 1 to mScaleX and mScaleY, strokeWidth from mStrokeWidth to mStrokeScaleWidth,
     * alpha from clickAnimDownAlpha() to mAlpha, and shadow from 0xFFFFFF to mShadowColor. The
     * animator and its listeners are created once and reused; each call only replaces the value
     * holders.
     */
    public void animateDown() {
        // State buttons get colour animators from stateButtonClickAnim instead, so the press
        // animation is skipped for them.
        if (mAnimType == ANIM_STATE) {
            return;
        }
        if (mDownAnimator == null) {
            mDownAnimator = new ValueAnimator();
            mDownAnimator.setDuration(200);
            mDownAnimator.setInterpolator(mDownInterpolator);

            mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if ((mAnimType & ANIM_SCALE) != 0) {
                        // The pivot is reset to the centre on every frame, so the view keeps
                        // scaling about its middle even if its size changes mid-animation. width
                        // >> 1 halves the width, for example 301 px gives 150.
                        mView.setPivotX(mView.getWidth() >> 1);
                        mView.setPivotY(mView.getHeight() >> 1);
                        mView.setScaleX((float) animation.getAnimatedValue("scaleX"));
                        mView.setScaleY((float) animation.getAnimatedValue("scaleY"));
                        // The outline width is animated together with the scale. The stroke branch
                        // of onDrawHelper reads it from mCurrentStrokeWidth on the invalidate
                        // below.
                        mCurrentStrokeWidth = (float) animation.getAnimatedValue("strokeWidth");
                    }
                    if ((mAnimType & ANIM_ALPHA) != 0 && mView.isEnabled()) {
                        clickAnimAlphaUpdate(animation);
                    }
                    // isAniming stays true from the first frame until this animator ends or is
                    // cancelled.
                    isAniming = true;
                    mView.invalidate();
                }
            });
            mDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    isAniming = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }
            });
        }
        float startScaleX = 1, startScaleY = 1;
        float startStrokeWidth = mStrokeWidth;
        float startAlpha = clickAnimDownAlpha();
        int startShadow = 0xFFFFFF;

        float endScaleX = mScaleX;
        float endScaleY = mScaleY;
        float endAlpha = mAlpha;
        float endStrokeWidth = mStrokeScaleWidth;
        int endShadow = mShadowColor;

        // If a release is still running, the press starts from the release's current values rather
        // than the resting ones, and the release is cancelled so the two never drive the view
        // together. For example, pressing again at scale 0.95 animates from 0.95 to 0.9 instead of
        // jumping back to 1 first.
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            startScaleX = (float) mUpAnimator.getAnimatedValue("scaleX");
            startScaleY = (float) mUpAnimator.getAnimatedValue("scaleY");
            startStrokeWidth = (float) mUpAnimator.getAnimatedValue("strokeWidth");
            startAlpha = (float) mUpAnimator.getAnimatedValue("alpha");
            startShadow = (int) mUpAnimator.getAnimatedValue("shadow");
            mUpAnimator.cancel();
        }

        // Track names must match the getAnimatedValue keys read in both animateDown and animateUp.
        PropertyValuesHolder scalePropertyX = PropertyValuesHolder.ofFloat("scaleX", startScaleX, endScaleX);
        PropertyValuesHolder scalePropertyY = PropertyValuesHolder.ofFloat("scaleY", startScaleY, endScaleY);
        PropertyValuesHolder scalePropertyZ = PropertyValuesHolder.ofFloat("strokeWidth", startStrokeWidth, endStrokeWidth);

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, endAlpha);
        PropertyValuesHolder shadowColor = PropertyValuesHolder.ofInt("shadow", startShadow, endShadow);
        shadowColor.setEvaluator(new ArgbEvaluator());

        // setValues replaces the holders from the previous press, so a reused animator always runs
        // with the start values just computed.
        mDownAnimator.setValues(scalePropertyX, scalePropertyY, scalePropertyZ, alpha, shadowColor);
        mDownAnimator.start();
    }

    /**
     * Set by the press, release and state colour animators while they run. It is cleared when they
     * end or are cancelled.
     */
    protected boolean isAniming = false;

    /**
     * Release animation, the mirror of animateDown over 250 ms. Scale returns to 1, the stroke to
     * mStrokeWidth, alpha to clickAnimDownAlpha() and shadow to 0xFFFFFF.
     */
    public void animateUp() {
        if (mAnimType == ANIM_STATE) {
            return;
        }
        if (mUpAnimator == null) {
            mUpAnimator = new ValueAnimator();
            mUpAnimator.setDuration(250);
            mUpAnimator.setInterpolator(mUpInterpolator);

            mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if ((mAnimType & ANIM_SCALE) != 0) {
                        mView.setPivotX(mView.getWidth() >> 1);
                        mView.setPivotY(mView.getHeight() >> 1);
                        mView.setScaleX((float) animation.getAnimatedValue("scaleX"));
                        mView.setScaleY((float) animation.getAnimatedValue("scaleY"));
                        mCurrentStrokeWidth = (float) animation.getAnimatedValue("strokeWidth");
                    }
                    if ((mAnimType & ANIM_ALPHA) != 0 && mView.isEnabled()) {
                        clickAnimAlphaUpdate(animation);
                    }
                    isAniming = true;
                    mView.invalidate();
                }
            });
            mUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    isAniming = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }
            });
        }
        // Without a running press, the release starts from the fully pressed values, so calling
        // animateUp on its own still shows a full return.
        float startScaleX = mScaleX;
        float startScaleY = mScaleY;
        float startStrokeWidth = mStrokeScaleWidth;
        float startAlpha = mAlpha;
        int startShadow = mShadowColor;

        // Same handoff as in animateDown: a press still in progress is cancelled, and the release
        // continues from its current values.
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            startScaleX = (float) mDownAnimator.getAnimatedValue("scaleX");
            startScaleY = (float) mDownAnimator.getAnimatedValue("scaleY");
            startStrokeWidth = (float) mDownAnimator.getAnimatedValue("strokeWidth");
            startAlpha = (float) mDownAnimator.getAnimatedValue("alpha");
            startShadow = (int) mDownAnimator.getAnimatedValue("shadow");
            mDownAnimator.cancel();
        }

        float endScaleX = 1;
        float endScaleY = 1;
        float endAlpha = clickAnimDownAlpha() ;
        float endStrokeWidth = mStrokeWidth;
        int endShadow = 0xFFFFFF;

        PropertyValuesHolder scalePropertyX = PropertyValuesHolder.ofFloat("scaleX", startScaleX, endScaleX);
        PropertyValuesHolder scalePropertyY = PropertyValuesHolder.ofFloat("scaleY", startScaleY, endScaleY);
        PropertyValuesHolder scalePropertyZ = PropertyValuesHolder.ofFloat("strokeWidth", startStrokeWidth, endStrokeWidth);

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, endAlpha);
        PropertyValuesHolder shadowColor = PropertyValuesHolder.ofInt("shadow", startShadow, endShadow);
        shadowColor.setEvaluator(new ArgbEvaluator());

        mUpAnimator.setValues(scalePropertyX, scalePropertyY, scalePropertyZ, alpha, shadowColor);
        mUpAnimator.start();
    }

    /**
     * Only running animators are cancelled, stripped of listeners and dropped; idle ones keep
     * their listeners. A dropped press or release animator is rebuilt with fresh listeners on the
     * next animateDown or animateUp. The fade animators are not touched here.
     */
    public void cancelAllAnim() {
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            mUpAnimator.cancel();
            mUpAnimator.removeAllUpdateListeners();
            mUpAnimator.removeAllListeners();
            mUpAnimator = null;
        }
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            mDownAnimator.cancel();
            mDownAnimator.removeAllUpdateListeners();
            mDownAnimator.removeAllListeners();
            mDownAnimator = null;
        }
        if (mStateFillAnimator != null && mStateFillAnimator.isRunning()) {
            mStateFillAnimator.cancel();
            mStateFillAnimator.removeAllUpdateListeners();
            mStateFillAnimator.removeAllListeners();
            mStateFillAnimator = null;
        }
        if (mStateTextAnimator != null && mStateTextAnimator.isRunning()) {
            mStateTextAnimator.cancel();
            mStateTextAnimator.removeAllUpdateListeners();
            mStateTextAnimator.removeAllListeners();
            mStateTextAnimator = null;
        }
    }

    /**
     * Scales the colour's existing alpha by a percentage instead of replacing it, and keeps the
     * RGB. Percent 10 gives round(25.5) = 26 out of 255. An opaque colour then gets alpha round(26
     * / 255 * 255) = 26, while a colour already at alpha 128 gets round(26 / 255 * 128) = 13.
     */
    public int changeOpacity(int color, int Percent) {
        int Alpha = (int) Math.round(Percent * 2.55);//百分比（0~100）换算为0~255
        int alpha_RGB_Color = color;
        int transparentColor = Color.argb((int) Math.round(Alpha / 255.0 * Color.alpha(alpha_RGB_Color)),
                Color.red(alpha_RGB_Color),
                Color.green(alpha_RGB_Color), Color.blue(alpha_RGB_Color));
        return transparentColor;
    }

    /**
     * Fades the view in over 250 ms. It starts from alpha 0, or from the current value of a
     * running fade-out, which is cancelled first so the two fades never run together.
     */
    public void appearAnim() {
        if (mAppearAnimator == null) {
            mAppearAnimator = new ValueAnimator();
            mAppearAnimator.setDuration(250);
            mAppearAnimator.setInterpolator(mAppearInterpolator);
            mAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mView.setAlpha((float) animation.getAnimatedValue("alpha"));
                }
            });
            mAppearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Clickability is derived from isLoadingAnimRunning(), so the view accepts
                    // taps only when neither fade reports itself running.
                    mView.setClickable(!isLoadingAnimRunning());
                    // Sends a hover-enter accessibility event once the fade-in completes.
                    mView.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // The view becomes visible as the fade starts, so a view left GONE by a
                    // previous fade-out is seen fading in.
                    mView.setVisibility(View.VISIBLE);
                    mView.setClickable(!isLoadingAnimRunning());
                }
            });
        }

        float startAlpha = 0f;
        float endAlpha = 1f;

        if (mDisAppearAnimator != null && mDisAppearAnimator.isRunning()) {
            startAlpha = (float) mDisAppearAnimator.getAnimatedValue("alpha");
            mDisAppearAnimator.cancel();
        }

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, endAlpha);

        mAppearAnimator.setValues(alpha);
        mAppearAnimator.start();
    }

    /**
     * Fades out over 250 ms. At the end the view becomes GONE and destroyDownLoadHandler is
     * called.
     */
    public void disAppearAnim() {
        if (mDisAppearAnimator == null) {
            mDisAppearAnimator = new ValueAnimator();
            mDisAppearAnimator.setDuration(250);
            mDisAppearAnimator.setInterpolator(mAppearInterpolator);
            mDisAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mView.setAlpha((float) animation.getAnimatedValue("alpha"));
                }
            });
            mDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mView.setClickable(!isLoadingAnimRunning());
                    mView.setVisibility(View.GONE);
                    destroyDownLoadHandler();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    mView.setClickable(!isLoadingAnimRunning());
                }
            });
        }

        // Starts from the view's current alpha, so a disabled view at 0.3 fades from 0.3. A
        // running fade-in overrides this with its own current value and is cancelled.
        float startAlpha = mView.getAlpha();
        float endAlpha = 0f;

        if (mAppearAnimator != null && mAppearAnimator.isRunning()) {
            startAlpha = (float) mAppearAnimator.getAnimatedValue("alpha");
            mAppearAnimator.cancel();
        }

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, endAlpha);

        mDisAppearAnimator.setValues(alpha);
        mDisAppearAnimator.start();
    }

    /**
     * For a LinearLayout host this builds the children once: a GONE ImageView at index 0 and a
     * vertical LinearLayout at index 1. That inner layout holds a GONE, centred title TextView
     * limited to two lines with an end ellipsis. Each child is created only while its field is
     * null, so repeat calls reuse them. For a Button host, the button itself becomes the title
     * view and nothing is added.
     */
    public void initButtonView(View view) {
        mView = view;
        if (mView instanceof LinearLayout) {
            ((LinearLayout) mView).setOrientation(LinearLayout.HORIZONTAL);
            ((LinearLayout) mView).setGravity(Gravity.CENTER);

            if (mVButtonIconView == null) {
                mVButtonIconView = new ImageView(((LinearLayout) mView).getContext());
                mVButtonIconView.setId(R.id.vbutton_icon);
                mVButtonIconView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A failure to add the icon is only logged. mVButtonIconView still points at the
                // new view even if it is not in the layout.
                try {
                    if (mVButtonIconView != null) {
                        ((LinearLayout) mView).addView(mVButtonIconView, params);
                    }
                } catch (Exception e) {
                    VLogUtils.logDebug(TAG, "mIconView init error:" + e.toString());
                }
            }

            // The title column is added after the icon, so icon and title column are children 0
            // and 1. initButtonAttr relies on that order when it swaps them for mIsRightIcon.
            if (mTitleLayout == null) {
                mTitleLayout = new LinearLayout(((LinearLayout) mView).getContext());
                mTitleLayout.setOrientation(LinearLayout.VERTICAL);
                mTitleLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ((LinearLayout) mView).addView(mTitleLayout, params);
            }
            if (mVButtonTitleView == null) {
                mVButtonTitleView = new TextView(((LinearLayout) mView).getContext());
                mVButtonTitleView.setMaxLines(2);
                mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);

                mVButtonTitleView.setId(R.id.vbutton_title);
                mVButtonTitleView.setVisibility(View.GONE);
                mVButtonTitleView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mTitleLayout.addView(mVButtonTitleView, params);
            }
        } else if (mView instanceof Button) {
            mVButtonTitleView = (Button) view;
        }
        initAccessibilityDelegate();
    }

    /**
     * Reads the VButton attributes and applies them to the views. Colours are resolved in a fixed
     * order, because each later default comes from an earlier result: first the main colour, then
     * stroke and fill from it, then text, then the state-button colours from the resolved fill and
     * text.
     */
    public void initButtonAttr(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug(TAG, "initButtonAttr");
        }
        // With a global theme active, the raw context and its attributes are used. Otherwise both
        // the context and the attribute lookup go through ResMapManager.
        final boolean isGlobalTheme = VGlobalThemeUtils.isGlobalThemeActive(context);
        mContext = isGlobalTheme?context : ResMapManager.wrapContext(context);
        mDefaultFilletRom13 = dp2Px(mContext, 30);
        TypedArray a = isGlobalTheme? context.obtainStyledAttributes(attrs, R.styleable.VButton, defStyleAttr, defStyleRes) : ResMapManager.obtainStyledAttributes(mContext, attrs, R.styleable.VButton, defStyleAttr, defStyleRes);

        boolean isAutoColor = a.getBoolean(R.styleable.VButton_vAutoApplyTheme, true);

        // Automatic colouring is honoured only while a global theme is active. Otherwise
        // isAutoColor is false whatever the attribute says.
        isAutoColor = isAutoColor & isGlobalTheme;

        //是否翻转按钮标题和图标
        mIsRightIcon = a.getBoolean(R.styleable.VButton_vIsRightIcon, false);

        mFollowNightSystemColor = a.getBoolean(R.styleable.VButton_vFollowNightSystemColor, false);

        mLimitFontSize = a.getInt(R.styleable.VButton_vlimitFontSize, -1);
        mScaleX = a.getFloat(R.styleable.VButton_scaleX, 0.9F);
        mScaleY = a.getFloat(R.styleable.VButton_scaleY, 0.9F);
        mMaxWidth = a.getDimension(R.styleable.VButton_android_maxWidth, -1);

        mDefaultAlpha = a.getFloat(R.styleable.VButton_android_alpha, 1);

        // The resting outline falls back to 3dp and the pressed outline to 2dp. The current width
        // starts at the resting value.
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.VButton_strokeWidth, dp2Px(mContext, 3));
        mCurrentStrokeWidth = mStrokeWidth;
        mStrokeScaleWidth = a.getDimensionPixelSize(R.styleable.VButton_strokeScaleWidth, dp2Px(mContext, 2));

        // The fillet falls back to 30dp.
        mDefaultFillet = a.getDimensionPixelSize(R.styleable.VButton_fillet, mDefaultFilletRom13);
        mFillet = mDefaultFillet;
        mMaxLine = a.getInt(R.styleable.VButton_android_maxLines, 2);

        // Sub-title colour from vSubTextColor, or the button's sub-text colour resource. It is
        // applied when a sub-title view exists.
        mSubTitleColor = a.getColor(R.styleable.VButton_vSubTextColor, mContext.getResources().getColor(VButtonResUtils.getSubTextColorRes()));

        if (a.hasValue(R.styleable.VButton_android_contentDescription)) {
            mCustomContentDescription = a.getString(R.styleable.VButton_android_contentDescription);
        }

        // Title behaviour attributes are copied only when present, so the defaults from
        // initButtonView survive when they are absent. For ellipsize, 1 to 4 select start, middle,
        // end and marquee; marquee also selects the title so it starts scrolling.
        if (mVButtonTitleView != null) {
            mVButtonTitleView.setMaxLines(mMaxLine);
            if (a.hasValue(R.styleable.VButton_android_singleLine)) {
                mVButtonTitleView.setSingleLine(a.getBoolean(R.styleable.VButton_android_singleLine, false));
            }
            if (a.hasValue(R.styleable.VButton_android_marqueeRepeatLimit)) {
                mVButtonTitleView.setMarqueeRepeatLimit(a.getInt(R.styleable.VButton_android_marqueeRepeatLimit, -1));
            }
            if (a.hasValue(R.styleable.VButton_android_focusable)) {
                mVButtonTitleView.setFocusable(a.getBoolean(R.styleable.VButton_android_focusable, false));
            }
            if (a.hasValue(R.styleable.VButton_android_focusableInTouchMode)) {
                mVButtonTitleView.setFocusableInTouchMode(a.getBoolean(R.styleable.VButton_android_focusableInTouchMode, false));
            }
            if (a.hasValue(R.styleable.VButton_android_ellipsize)) {
                switch (a.getInt(R.styleable.VButton_android_ellipsize, 0)) {
                    case 1:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.START);
                        break;
                    case 2:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        break;
                    case 3:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
                        break;
                    case 4:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        mVButtonTitleView.setSelected(true);
                        break;
                }
            }
        }
        // Unless isOverSeas is true, on merged ROM versions below 13 a fillet equal to the 30dp
        // default drops to 12dp, and a minimum height above 40dp is capped at 40dp. An explicit
        // fillet attribute of exactly 30dp matches too; other sizes are kept.
        if (!VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(mContext) < 13.0f
                && mDefaultFillet == mDefaultFilletRom13) {
            mDefaultFillet = dp2Px(mContext, 12);
            mFillet = mDefaultFillet;
            if (mView.getMinimumHeight() > dp2Px(mContext, 40)) {
                setMinHeight(dp2Px(mContext, 40));
            }
        }

        // Each corner takes its own attribute or falls back to the fillet. The value is copied
        // into the matching default field, which updateFillet and setSingleFillet later match
        // against.
        mLeftTopRadius = a.getDimensionPixelSize(R.styleable.VButton_vLeftTopRadius, mDefaultFillet);
        mDefaultLeftTopRadius = mLeftTopRadius;
        mLeftBottomRadius = a.getDimensionPixelSize(R.styleable.VButton_vLeftBottomRadius, mDefaultFillet);
        mDefaultLeftBottomRadius = mLeftBottomRadius;
        mRightTopRadius = a.getDimensionPixelSize(R.styleable.VButton_vRightTopRadius, mDefaultFillet);
        mDefaultRightTopRadius = mRightTopRadius;
        mRightBottomRadius = a.getDimensionPixelSize(R.styleable.VButton_vRightBottomRadius, mDefaultFillet);
        mDefaultRightBottomRadius = mRightBottomRadius;
        VLogUtils.logDebug(TAG, getButtonTextView().getText() + "======mDefaultLeftTopRadius+" + mDefaultLeftTopRadius + ",mDefaultLeftBottomRadius=" + mDefaultLeftBottomRadius + ",mDefaultRightTopRadius=" + mDefaultRightTopRadius + ",mDefaultRightBottomRadius=" + mDefaultRightBottomRadius);
        mDefaultStrokeColorResourceId = a.getResourceId(R.styleable.VButton_strokeColor, 0);
        mDrawType = a.getInt(R.styleable.VButton_drawType, mDrawType);

        // Fallback main colour: when isOverSeas is true it comes from the text-only resource for
        // DRAW_NONE or the main-colour resource otherwise; in every other case it is the theme's
        // main colour.
        int buttonMainColorDefault;
        if (VReflectionUtils.isOverSeas()) {
            buttonMainColorDefault = mDrawType == DRAW_NONE
                    ? mContext.getResources().getColor(VButtonResUtils.getTextOnlyColorRes())
                    : mContext.getResources().getColor(VButtonResUtils.getMainColorRes());
        } else {
            buttonMainColorDefault = VThemeIconUtils.getThemeMainColor(mContext);
        }

        // With automatic colouring the main colour comes from the button's own resource. Otherwise
        // a theme colour looked up by key may replace the fallback above.
        if (isAutoColor) {
            mButtonMainColor = mContext.getResources().getColor(VButtonResUtils.getMainColorRes());
        } else {
            mButtonMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", buttonMainColorDefault);
        }

        // With automatic colouring the strokeColor attribute is ignored and the outline uses the
        // main colour.
        if (!isAutoColor) {
            mStrokeColor = a.getColor(R.styleable.VButton_strokeColor, mButtonMainColor);
        } else {
            mStrokeColor = mButtonMainColor;
        }
        mDefaultStrokeColor = mStrokeColor;

        if (!isAutoColor) {
            mFillColor = a.getColor(R.styleable.VButton_fillColor, mButtonMainColor);
        } else {
            // The fillColor attribute is read in both branches; only the automatic branch then
            // restricts it.
            mFillColor = a.getColor(R.styleable.VButton_fillColor, mButtonMainColor);
            //isAutoColor=true时只保留以下几种填充色，其余使用主色
            if (mFillColor != mContext.getResources().getColor(VButtonResUtils.getBackgroundFillColorRes())
                    && mFillColor != mContext.getResources().getColor(VButtonResUtils.getSecondaryFillColorRes())
                    && mFillColor != mContext.getResources().getColor(VButtonResUtils.getTertiaryFillColorRes())) {
                mFillColor = mButtonMainColor;
            }
        }
        mDefaultFillColor = mFillColor;
        // 0 when fillColor was absent or not a resource reference. The colour itself was resolved
        // above.
        mDefaultFillColorResourceId = a.getResourceId(R.styleable.VButton_fillColor, 0);
        mEnableAnim = a.getBoolean(R.styleable.VButton_enableAnim, true);

        // Font weights come from the attributes or from integer resources. The title weight is
        // applied now, while the sub-title weight waits until a sub-title view exists.
        int defaultFontWeight = VResUtils.getIntegerRes(mContext, VButtonResUtils.getFontWeightRes());
        int defaultSubFontWeight = VResUtils.getIntegerRes(mContext, VButtonResUtils.getSubFontWeightRes());
        setFontWeight(a.getInteger(R.styleable.VButton_fontWeight, defaultFontWeight));
        mSubFontWeight = a.getInteger(R.styleable.VButton_subFontWeight, defaultSubFontWeight);

        mButtonIconMargin = a.getDimensionPixelSize(R.styleable.VButton_vbuttonIconMargin, dp2Px(mContext, 8));
        // The icon margin falls back to 8dp. An absent iconSize stays -1, so updatePosition leaves
        // the icon's size alone.
        mButtonIconSize = a.getDimensionPixelSize(R.styleable.VButton_iconSize, -1);

        // The text size falls back to 16 pixels, not sp, when the attribute is absent.
        // mDefaultSize keeps the value for setTextFont, which must run after the size has been
        // set.
        mDefaultSize = a.getDimensionPixelSize(R.styleable.VButton_android_textSize, 16);
        mVButtonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.VButton_android_textSize, 16));
        setTextFont();

        mVButtonTitleView.setIncludeFontPadding(a.getBoolean(R.styleable.VButton_android_includeFontPadding, true));
        // With a Chinese ("zh") locale, font padding is turned off regardless of the
        // includeFontPadding attribute.
        final String currentLanguage = mContext.getResources().getConfiguration().locale.getLanguage();
        if (TextUtils.equals(currentLanguage, "zh")) {
            mVButtonTitleView.setIncludeFontPadding(false);
        }

        // The animation type falls back to ANIM_ALPHA on merged ROM version 14 and above, for
        // DRAW_NONE, or when isOverSeas is true. Otherwise it falls back to ANIM_SCALE at 13.5 and
        // below. A version strictly between 13.5 and 14 with another draw type matches neither
        // branch; the attribute is not read there and mAnimType keeps its prior value, 0 on a new
        // helper.
        if (VRomVersionUtils.getMergedRomVersion(mContext) >= 14 || mDrawType == DRAW_NONE || VReflectionUtils.isOverSeas()) {
            mAnimType = a.getInt(R.styleable.VButton_vButtonAnimType, ANIM_ALPHA);
        } else if (VRomVersionUtils.getMergedRomVersion(mContext) <= 13.5 && mDrawType != DRAW_NONE) {
            mAnimType = a.getInt(R.styleable.VButton_vButtonAnimType, ANIM_SCALE);
        }
        // The icon attribute may name a layout, which is inflated as a custom icon view, or a
        // drawable. If checking or inflating it throws, the drawable route is tried instead.
        if ((mIconResourceId = a.getResourceId(R.styleable.VButton_icon, 0)) != 0) {
            try {
                if ("layout".equals(mContext.getResources().getResourceTypeName(mIconResourceId))) {
                    setCustomIconView(LayoutInflater.from(mContext).inflate(mIconResourceId, null, false));
                } else {
                    setIcon(a.getDrawable(R.styleable.VButton_icon));
                }
            } catch (Exception e) {
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logErrorWithException(TAG, "setCustomIconView error " + mContext.getResources().getResourceName(mIconResourceId), e);
                }
                setIcon(a.getDrawable(R.styleable.VButton_icon));
            }
        }

        setText(a.getString(R.styleable.VButton_android_text));
        setSubText(a.getString(R.styleable.VButton_vSubText));
        // Dialog buttons get 1dp of extra bottom padding on the title.
        isDialogButton = a.getBoolean(R.styleable.VButton_isDialogButton, false);
        if (isDialogButton) {
            mVButtonTitleView.setPadding(mVButtonTitleView.getPaddingLeft(), mVButtonTitleView.getPaddingTop(), mVButtonTitleView.getPaddingRight(), mVButtonTitleView.getPaddingBottom() + dp2Px(mContext, 1));
        }
        mDefaultTextColorResourceId = a.getResourceId(R.styleable.VButton_android_textColor, 0);
        int buttonTextColorDefault;
        // The text fallback depends on the draw type: the text-only colour for DRAW_NONE, the
        // normal text colour otherwise. Dialog buttons replace this with the main colour below.
        if (mDrawType == DRAW_NONE) {
            buttonTextColorDefault = mContext.getResources().getColor(VButtonResUtils.getTextOnlyColorRes());
        } else {
            buttonTextColorDefault = mContext.getResources().getColor(VButtonResUtils.getTextColorRes());
        }
        // Dialog buttons default their text to the main colour. The themed
        // "torviria.button.text_color" value overrides the default, and an explicit textColor
        // attribute overrides both.
        mTextColor = a.getColor(R.styleable.VButton_android_textColor, VThemeIconUtils.getThemeColor(mContext, "torviria.button.text_color", isDialogButton ? mButtonMainColor : buttonTextColorDefault));
        mDefaultTextColor = mTextColor;
        // With automatic colouring only three text colours from the button's resources survive,
        // compared exactly including alpha. Any other resolved colour becomes the draw-type
        // fallback chosen above.
        if (isAutoColor
                && mDefaultTextColor != mContext.getResources().getColor(VButtonResUtils.getSecondaryTextColorRes())
                && mDefaultTextColor != mContext.getResources().getColor(VButtonResUtils.getTertiaryTextColorRes())
                && mDefaultTextColor != mContext.getResources().getColor(VButtonResUtils.getTextColorRes())) {
            mDefaultTextColor = buttonTextColorDefault;
            mTextColor = mDefaultTextColor;
        }
        setTextColor(mDefaultTextColor);
        mFollowColor = a.getBoolean(R.styleable.VButton_followColor, VThemeIconUtils.getFollowSystemColor());
        mFollowFillet = a.getBoolean(R.styleable.VButton_followFillet, VThemeIconUtils.getFollowSystemFillet());
        mIsNeedAlpha = a.getBoolean(R.styleable.VButton_vfollowColorAlpha, true);
        // Only the host view's enabled flag is set here. The disabled alpha is applied by
        // setEnabled, not by this line.
        mView.setEnabled(a.getBoolean(R.styleable.VButton_android_enabled, true));

        // State-button fallbacks: the unselected fill is the resolved fill, the selected fill is
        // transparent, the unselected text is the resolved text and the selected text is the main
        // colour. Each is also copied into its Def field.
        mStateButtonUnSelectedColor = a.getColor(R.styleable.VButton_stateButtonDefaultColor, mDefaultFillColor);
        mStateButtonUnSelectedColorDef = mStateButtonUnSelectedColor;
        mStateButtonSelectedColor = a.getColor(R.styleable.VButton_stateButtonSelectedColor, Color.TRANSPARENT);
        mStateButtonSelectedColorDef = mStateButtonSelectedColor;
        mStateButtonUnSelectedTextColor = a.getColor(R.styleable.VButton_stateButtonDefaultTextColor, mDefaultTextColor);
        mStateButtonUnSelectedTextColorDef = mStateButtonUnSelectedTextColor;
        mStateButtonSelectedTextColor = a.getColor(R.styleable.VButton_stateButtonSelectedTextColor, mButtonMainColor);
        mStateButtonSelectedTextColorDef = mStateButtonSelectedTextColor;
        // For state buttons the unselected colours replace the normal ones at once. setFillColor
        // then sees an unchanged value and skips invalidate, while setTextColor always pushes the
        // colour to the title.
        if (mAnimType == ANIM_STATE) {
            mDefaultFillColor = mStateButtonUnSelectedColorDef;
            mFillColor = mDefaultFillColor;
            mDefaultTextColor = mStateButtonUnSelectedTextColorDef;
            mTextColor = mDefaultTextColor;
            setTextColor(mTextColor);
            setFillColor(mFillColor);
        }
        mIsDefaultSelected = a.getBoolean(R.styleable.VButton_stateButtonDefaultSelected, false);
        mIsInterceptFastClick = a.getBoolean(R.styleable.VButton_isInterceptFastClick, false);
        mIsInterceptStateColorComp = a.getBoolean(R.styleable.VButton_isInterceptStateColorComp, false);
        mIsCoverCN = a.getBoolean(R.styleable.VButton_vIsCoverCN, false);
        mGravity = a.getInt(R.styleable.VButton_android_gravity, -1);
        // Every attribute read happens above this point; the TypedArray must not be used after
        // recycle.
        a.recycle();
        //防止按钮背景不绘制
        mView.setWillNotDraw(false);
        // Runs after all the unselected colours are set, so a state button that starts selected
        // ends up with its selected fill and text colour.
        initStateButton();
        initStateButtonTextMarquee(mIsCoverCN);
        clickAnimValueInit();
        //翻转按钮图标和标题
        if (mIsRightIcon && mView instanceof LinearLayout) {
            // Children 0 and 1 are the icon and the title column built by initButtonView. Removing
            // index 0 twice takes out both, because the title column moves to index 0 after the
            // first removal. They are then re-added in swapped order.
            View icon = ((LinearLayout) mView).getChildAt(0);
            View title = ((LinearLayout) mView).getChildAt(1);
            ((LinearLayout) mView).removeViewAt(0);
            ((LinearLayout) mView).removeViewAt(0);
            ((LinearLayout) mView).addView(title, 0);
            ((LinearLayout) mView).addView(icon, 1);
        }
        // Gravity given in the attribute overrides the CENTER set by initButtonView.
        if (mGravity != -1 && mView instanceof LinearLayout) {
            ((LinearLayout) mView).setGravity(mGravity);
        }
    }

    /**
     * Sets both the default and the current text colour and pushes it to the title. The TextColor
     * ObjectAnimator in stateButtonClickAnim calls this overload on every frame.
     */
    public void setTextColor(int color) {
        mDefaultTextColor = color;
        mTextColor = mDefaultTextColor;
        adapterButtonColor(mVButtonTitleView, mDefaultTextColor);
    }

    public void setTextColor(ColorStateList color) {
        mDefaultTextColorStateList = color;
        mTextColorStateList = mDefaultTextColorStateList;
        adapterButtonColor(mVButtonTitleView, mDefaultTextColorStateList);
    }

    /**
     * Changes the stored colours without touching the title. The next fill, none or download draw
     * pushes them, while the stroke branch shows the stroke colour on the title instead.
     */
    public void setBaseTextColor(int textColor) {
        mDefaultTextColor = textColor;
        mTextColor = mDefaultTextColor;
    }

    public void setBaseTextColor(ColorStateList color) {
        mDefaultTextColorStateList = color;
        mTextColorStateList = mDefaultTextColorStateList;
    }

    /**
     * Only ever switches to the selected colours. When the button is not default-selected, or not
     * a state button, the current colours stay as they are rather than being reset to the
     * unselected ones.
     */
    protected void initStateButton() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug(TAG, "initStateButton mIsDefaultSelected=" + mIsDefaultSelected + ",text=" + getButtonTextView().getText());
        }
        if (mIsDefaultSelected && mAnimType == ANIM_STATE) {
            mFillColor = mStateButtonSelectedColor;
            mTextColor = mStateButtonSelectedTextColor;
            adapterButtonColor(mVButtonTitleView, mTextColor);
        }
    }

    @Deprecated
    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }

    public void setMaxWidth(float maxWidth) {
        mMaxWidth = maxWidth;
    }

    public void setTextMaxWidth(int maxWidth) {
        if (mVButtonTitleView != null) {
            mVButtonTitleView.setMaxWidth(maxWidth);
        }
    }

    public void setMinWidth(int minWidth) {
        if (mView != null) {
            mView.setMinimumWidth(minWidth);
        }
    }

    public void setMinHeight(int minHeight) {
        if (mView != null) {
            mView.setMinimumHeight(minHeight);
        }
    }

    /**
     * Changes only the title view. mMaxLine keeps the value read from attributes.
     */
    public void setMaxLines(int maxLine) {
        if (mVButtonTitleView != null) {
            mVButtonTitleView.setMaxLines(maxLine);
        }
    }

    public void setTextMaxHeight(int maxHeight) {
        if (mVButtonTitleView != null) {
            mVButtonTitleView.setMaxHeight(maxHeight);
        }
    }

    @Deprecated
    public void setMaxHeight(int maxHeight) {
        if (mVButtonTitleView != null) {
            mVButtonTitleView.setMaxHeight(maxHeight);
        }
    }

    /**
     * Paints the background over the rectangle from (0, 0) to (left, top), so left and top act as
     * the right and bottom edges. It also pushes the title colour as a side effect on every draw.
     * The download branch is always called with isHigh false, so its base shape is a plain rounded
     * rectangle.
     */
    public void onDrawHelper(Canvas canvas, int left, int top, boolean isHigh) {
        initButtonEnableAlpha();
        // Half the resting stroke width. The outline rectangle is inset by it on every side so the
        // centred stroke stays inside the view. A 6 px stroke on a 300 x 120 view uses the
        // rectangle 3,3 to 297,117.
        float hs = mStrokeWidth / 2;
        if (mDrawType == DRAW_FILL) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setStrokeWidth(0);
            int buttonColor = mFillColor;
            // When the host is a Button with opaque white text, the fill alpha is multiplied by
            // mButtonAnimColorAlpha through getDisableColor. Other hosts use mFillColor unchanged.
            if (mView instanceof Button && mTextColor == Color.parseColor("#ffffff")) {
                buttonColor = getDisableColor(mFillColor, mButtonAnimColorAlpha);
            }
            if (mTextColorStateList != null) {
                adapterButtonColor(mVButtonTitleView, mTextColorStateList);
            } else {
                adapterButtonColor(mVButtonTitleView, mTextColor);
            }
            mPaint.setColor(buttonColor);
            mPath.reset();
            // Radii go in Path order: top-left, top-right, bottom-right, bottom-left, two values
            // each. In RTL, left and right corners swap, so a button with only mLeftTopRadius at
            // 20 px gets its curve at the top-right.
            float[] radii = {mIsRTL? mRightTopRadius : mLeftTopRadius, mIsRTL? mRightTopRadius : mLeftTopRadius, mIsRTL? mLeftTopRadius : mRightTopRadius, mIsRTL? mLeftTopRadius : mRightTopRadius,
                    mIsRTL? mLeftBottomRadius : mRightBottomRadius, mIsRTL? mLeftBottomRadius : mRightBottomRadius, mIsRTL? mRightBottomRadius : mLeftBottomRadius, mIsRTL? mRightBottomRadius : mLeftBottomRadius};
            mPath.addRoundRect(new RectF(0f, 0, left, top), radii, Path.Direction.CW);
            canvas.drawPath(mPath, mPaint);
        }
        if (mDrawType == DRAW_STROKE) {
            // The outline branch colours the title with the stroke colour, overriding mTextColor
            // for this draw.
            int buttonColor = mStrokeColor;
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug(TAG, getButtonTextView().getText() + ",color=" + Integer.toHexString(buttonColor));
            }
            adapterButtonColor(mVButtonTitleView, buttonColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mCurrentStrokeWidth);
            mPaint.setColor(buttonColor);
            // Below API 27 the outline is a uniform round rectangle with radius mFillet - 3,
            // ignoring per-corner radii. From API 27 each corner uses its own radius minus
            // stroke_fillet_offset.
            if (Build.VERSION.SDK_INT < 27) {
                canvas.drawRoundRect(hs, hs, left - hs, top - hs, mFillet - 3, mFillet - 3, mPaint);
            } else {
                mPath.reset();
                float[] radii = {mLeftTopRadius - stroke_fillet_offset, mLeftTopRadius - stroke_fillet_offset, mRightTopRadius - stroke_fillet_offset, mRightTopRadius - stroke_fillet_offset, mRightBottomRadius - stroke_fillet_offset, mRightBottomRadius - stroke_fillet_offset, mLeftBottomRadius - stroke_fillet_offset, mLeftBottomRadius - stroke_fillet_offset};
                mPath.addRoundRect(new RectF(hs, hs, left - hs, top - hs), radii, Path.Direction.CW);
                canvas.drawPath(mPath, mPaint);
            }
        }

        // DRAW_NONE draws no shape and only refreshes the title colour, preferring the colour
        // state list when one is set.
        if (mDrawType == DRAW_NONE) {
            if (mTextColorStateList != null) {
                adapterButtonColor(mVButtonTitleView, mTextColorStateList);
            } else {
                adapterButtonColor(mVButtonTitleView, mTextColor);
            }
        }
        if (mDrawType == DRAW_DOWN) {
            onDrawDownLoadButton(canvas, left, top, false);
        }

    }

    /**
     * Scales only the alpha channel and truncates. Alpha 255 with animColorAlpha 0.5 gives (int)
     * 127.5 = 127, so 0xFF336699 becomes 0x7F336699.
     */
    protected int getDisableColor(int color, float animColorAlpha) {
        int alpha = (int) (Color.alpha(color) * animColorAlpha);
        return alpha << 24 | (0x00FFFFFF & color);
    }

    /**
     * Draws two layers: the whole shape in the background-fill colour, then the part covered by
     * mProgress in buttonColor. The covered part is the intersection of the full-width shape with
     * an equally wide copy shifted so that only the progress fraction overlaps.
     */
    protected void onDrawDownLoadButton(Canvas canvas, int left, int top, boolean isHigh) {

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        int buttonColor = mFillColor;
        if (mView instanceof Button && mTextColor == Color.parseColor("#ffffff")) {
            buttonColor = getDisableColor(mFillColor, mButtonAnimColorAlpha);
        }
        if (mTextColorStateList != null) {
            adapterButtonColor(mVButtonTitleView, mTextColorStateList);
        } else {
            adapterButtonColor(mVButtonTitleView, mTextColor);
        }
        // The base layer always uses the background-fill resource colour. buttonColor is only used
        // for the progress layer below.
        mPaint.setColor(mContext.getResources().getColor(VButtonResUtils.getBackgroundFillColorRes()));
        mPath.reset();
        float[] radii = {mLeftTopRadius, mLeftTopRadius, mRightTopRadius, mRightTopRadius,
                mRightBottomRadius, mRightBottomRadius, mLeftBottomRadius, mLeftBottomRadius};
        // isHigh selects a G2CornerUtil path using mFillet for the base shape instead of a
        // per-corner rounded rectangle. mPath is then replaced by the returned path.
        if (!isHigh) {
            mPath.addRoundRect(new RectF(0f, 0, left, top), radii, Path.Direction.CW);
        } else {
            mPath = G2CornerUtil.createG2CornerPath(0f, 0, left, top, mFillet, mLeftTopRadius != 0, mRightTopRadius != 0, mRightBottomRadius != 0, mLeftBottomRadius != 0);
        }
        canvas.drawPath(mPath, mPaint);
        mPaint.setColor(buttonColor);
        mPath.reset();

        float bgLeft = 0;
        float bgRight = mViewWidth;
        float progressLeft = 0;
        // Worked example with mViewWidth 200 and mProgress 0.25, so progressRight starts at 50. In
        // LTR the progress shape spans -150 to 50, and its intersection with the 0 to 200
        // background covers 0 to 50. In RTL it spans 150 to 350, and the intersection covers 150
        // to 200.
        float progressRight = mViewWidth * mProgress;
        mDownloadPathBg = G2CornerUtil.createG2CornerPath(bgLeft, 0, bgRight, top, mFillet, mLeftTopRadius != 0, mRightTopRadius != 0, mRightBottomRadius != 0, mLeftBottomRadius != 0);
        progressLeft = mIsRTL? mViewWidth - progressRight : -(mViewWidth - progressRight);
        progressRight = mIsRTL? mViewWidth * 2 - progressRight : progressRight;
        mDownloadPathProgress = G2CornerUtil.createG2CornerPath(progressLeft, 0, progressRight, top, mFillet, mLeftTopRadius != 0, mRightTopRadius != 0, mRightBottomRadius != 0, mLeftBottomRadius != 0);
        // INTERSECT writes only the overlap of the two shapes into mPathOpResult, which is drawn
        // as the progress layer.
        mPathOpResult.op(mDownloadPathBg, mDownloadPathProgress, Path.Op.INTERSECT);
        canvas.drawPath(mPathOpResult, mPaint);
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug(TAG, "mDownloadPathBg bgLeft:0,bgRight:" + mViewWidth + ",mDownloadPathProgress progressLeft:" + progressLeft + ",progressRight:" + progressRight + " progress:" + mProgress);
        }
    }

    /**
     * The value also becomes the new default fill, so later theme recolouring starts from it. The
     * FillColor ObjectAnimator in stateButtonClickAnim calls this on every frame. An unchanged
     * colour neither stores nor invalidates.
     */
    public void setFillColor(int color) {
        if (mFillColor != color) {
            mFillColor = color;
            mDefaultFillColor = color;
            mView.invalidate();
        }
    }

    public int getFillColor() {
        return mFillColor;
    }

    /**
     * Also becomes the default stroke, so refreshNightModeColor compares against it. An unchanged
     * colour skips invalidate.
     */
    public void setStrokeColor(int color) {
        if (mStrokeColor != color) {
            mStrokeColor = color;
            mDefaultStrokeColor = color;
            mView.invalidate();
        }
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * Resets the current width too. A running press or release overwrites mCurrentStrokeWidth
     * again on its next frame.
     */
    public void setStrokeWidth(int strokeWidth) {
        if (mStrokeWidth != strokeWidth) {
            mStrokeWidth = strokeWidth;
            mCurrentStrokeWidth = mStrokeWidth;
            mView.invalidate();
        }
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * Stores the value as the disabled alpha and marks it custom, so initButtonEnableAlpha stops
     * resetting it for day or night.
     */
    public void setEnableColor(float enableColor) {
        mEnableAlpha = enableColor;
        mHasCustomEnableAlpha = true;
    }

    /**
     * Recolours from the theme and reinitialises the click animation values, then sets the view
     * alpha from the argument: mDefaultAlpha when enabled, mEnableAlpha otherwise. The view's own
     * enabled flag is not changed here.
     */
    public void setEnabled(boolean enabled) {
        updateColorAndFillet();
        clickAnimValueInit();
        mView.setAlpha(enabled ? mDefaultAlpha : mEnableAlpha);
        mView.invalidate();
    }

    /**
     * radiusLevel 1 to 4 follow LEFT_TOP_CORNER, LEFT_BOTTOM_CORNER, RIGHT_TOP_CORNER and
     * RIGHT_BOTTOM_CORNER. These change one corner and its default without invalidating and
     * without touching mFillet. 0 or any other value sets every corner through setFillet(int).
     */
    public void setFillet(int radiusLevel, int fillet) {
        switch (radiusLevel) {
            case 1:
                mLeftTopRadius = fillet;
                mDefaultLeftTopRadius = fillet;
                break;
            case 2:
                mLeftBottomRadius = fillet;
                mDefaultLeftBottomRadius = fillet;
                break;
            case 3:
                mRightTopRadius = fillet;
                mDefaultRightTopRadius = fillet;
                break;
            case 4:
                mRightBottomRadius = fillet;
                mDefaultRightBottomRadius = fillet;
                break;
            case 0:
            default:
                setFillet(fillet);
        }

    }

    /**
     * A repeated value is ignored. Otherwise the current and default values of the fillet and all
     * four corners move together, so later fillet-level matching compares against the new value.
     */
    public void setFillet(int fillet) {
        if (mFillet != fillet) {
            mFillet = fillet;
            mLeftBottomRadius = fillet;
            mLeftTopRadius = fillet;
            mRightTopRadius = fillet;
            mRightBottomRadius = fillet;

            mDefaultFillet = fillet;
            mDefaultLeftBottomRadius = fillet;
            mDefaultLeftTopRadius = fillet;
            mDefaultRightTopRadius = fillet;
            mDefaultRightBottomRadius = fillet;
            mView.invalidate();
        }
    }

    public float getMaxWidth() {
        return mMaxWidth;
    }

    public void setDrawType(int drawType) {
        if (mDrawType != drawType) {
            mDrawType = drawType;
            mView.invalidate();
        }
    }

    public int getDrawType() {
        return mDrawType;
    }

    public void setIsInterceptStateColorComp(boolean interceptStateColorComp) {
        mIsInterceptStateColorComp = interceptStateColorComp;
    }

    public void setEnableAnim(boolean enableAnim) {
        mEnableAnim = enableAnim;
    }

    public boolean getEnableAnim() {
        return mEnableAnim;
    }

    /**
     * Both setters re-apply the icon layout params at once through updatePosition.
     */
    public void setButtonIconMargin(int buttonIconMargin) {
        mButtonIconMargin = buttonIconMargin;
        updatePosition();
    }

    public void setIconSize(int iconSize) {
        mButtonIconSize = iconSize;
        updatePosition();
    }

    public void setAnimType(int animType) {
        mAnimType = animType;
    }

    /**
     * Must be set before download progress is drawn, because onDrawDownLoadButton builds both
     * progress paths from this width.
     */
    public void setViewWidth(int width) {
        mViewWidth = width;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    /**
     * Returns true when the previous accepted click was at most 250 ms ago. lastClickTime moves
     * only on accepted clicks and starts at 0, so the first call is always accepted. With an
     * accepted click at 1000 ms, a call at 1200 is fast and a call at 1300 is accepted.
     * mIsInterceptFastClick turns the check off.
     */
    public boolean isFastClick() {
        if (mIsInterceptFastClick) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastClickTime;
        // Math.abs also treats a clock that jumped back by more than 250 ms as a new click.
        if (Math.abs(elapsedTime) > MIN_CLICK_DELAY) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

    public boolean isVos6() {
        return false;
    }

    /**
     * Hands this helper's colour fields to VThemeIconUtils.applySystemColor, which calls back into
     * the listener method for the current system colour mode. updateFillet always runs afterwards,
     * so corners follow the system level even when colours do not change.
     */
    public void updateColorAndFillet() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug(TAG, "mFollowColor=" + mFollowColor + ",getFollowSystemColor=" + VThemeIconUtils.getFollowSystemColor() + ",mFollowNightSystemColor=" + mFollowNightSystemColor);
        }
        // Read before applySystemColor so the callback for ROM 13 and below can pass it on to
        // updateColorRom13.
        final int color13 = VThemeIconUtils.getSystemColorMode();
        VThemeIconUtils.getSystemFilletLevel();

        VThemeIconUtils.applySystemColor(mContext, mFollowColor, new VThemeIconUtils.ISystemColorRom14() {

            @Override
            public void setSystemColorRom13AndLess(float version) {
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logDebug(TAG, "setSystemColorRom13AndLess");
                }
                updateColorRom13(color13);
                initStateButton();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logDebug(TAG, "setSystemColorByDayModeRom14");
                }
                // State buttons recompute all four state colours from their Def fields and then
                // take the pair matching getStateDefaultSelected(), which compares the current
                // fill with the newly computed selected colour.
                if (mAnimType == ANIM_STATE) {
                    mStateButtonSelectedColor = fillColorSys4_0(colors, mStateButtonSelectedColorDef, mStateButtonSelectedColor);
                    mStateButtonUnSelectedColor = fillColorSys4_0(colors, mStateButtonUnSelectedColorDef, mStateButtonUnSelectedColor);
                    mStateButtonSelectedTextColor = textColorSys4_0(colors, mStateButtonSelectedTextColorDef, mStateButtonSelectedTextColor);
                    mStateButtonUnSelectedTextColor = textColorSys4_0(colors, mStateButtonUnSelectedTextColorDef, mStateButtonUnSelectedTextColor);
                    if (getStateDefaultSelected()) {
                        mFillColor = mStateButtonSelectedColor;
                        mTextColor = mStateButtonSelectedTextColor;
                    } else {
                        mFillColor = mStateButtonUnSelectedColor;
                        mTextColor = mStateButtonUnSelectedTextColor;
                    }
                    initStateButton();
                } else {
                    mStrokeColor = colors[2];
                    // A fill whose RGB is white stays white; any other fill first takes palette
                    // entry 2. The chain below may then replace it depending on the default fill.
                    if (Color.rgb(Color.red(mFillColor), Color.green(mFillColor), Color.blue(mFillColor)) != Color.parseColor("#ffffff")) {
                        mFillColor = colors[2];
                    }
                    // A transparent default fill is restored as is, and the background-fill
                    // default maps to palette entry 12. Main-colour, opaque or no-alpha defaults
                    // fall into an empty branch and keep the value set above.
                    if (Color.alpha(mDefaultFillColor) == 0) {
                        mFillColor = mDefaultFillColor;
                    } else if (mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getBackgroundFillColorRes())) {
                        mFillColor = colors[12];
                    } else if (mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getMainColorRes()) || Color.alpha(mDefaultFillColor) == 255 || !mIsNeedAlpha) {

                    } else {
                        // Only translucent defaults that are not excused by mIsNeedAlpha get here.
                        // They take palette entry 2 at 10%, giving alpha 26 for an opaque entry.
                        mFillColor = colors[2];
                        mFillColor = changeOpacity(mFillColor, 10);
                    }
                    // Text follows the new stroke colour unless the default text's RGB is white,
                    // #333333 or black; alpha is ignored in this comparison.
                    if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#333333")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")
                    ) {
                        adapterButtonColor(mVButtonTitleView, mStrokeColor);
                        mTextColor = mStrokeColor;
                    }
                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logDebug(TAG, "setSystemColorNightModeRom14");
                }
                // Same flow as the day branch, but the night helpers also receive the fill just
                // computed for each state, so the text check can see white text on a white fill.
                if (mAnimType == ANIM_STATE) {
                    mStateButtonSelectedColor = fillColorSysNight4_0(colors, mStateButtonSelectedColorDef, mStateButtonSelectedColor);
                    mStateButtonUnSelectedColor = fillColorSysNight4_0(colors, mStateButtonUnSelectedColorDef, mStateButtonUnSelectedColor);
                    mStateButtonSelectedTextColor = textColorSysNight4_0(colors, mStateButtonSelectedTextColorDef, mStateButtonSelectedTextColor, mStateButtonSelectedColor);
                    mStateButtonUnSelectedTextColor = textColorSysNight4_0(colors, mStateButtonUnSelectedTextColorDef, mStateButtonUnSelectedTextColor, mStateButtonUnSelectedColor);
                    if (getStateDefaultSelected()) {
                        mFillColor = mStateButtonSelectedColor;
                        mTextColor = mStateButtonSelectedTextColor;
                    } else {
                        mFillColor = mStateButtonUnSelectedColor;
                        mTextColor = mStateButtonUnSelectedTextColor;
                    }
                    initStateButton();
                } else {
                    // Unlike the day branch, the white check here looks at the default fill rather
                    // than the current fill.
                    mStrokeColor = colors[1];
                    if (Color.rgb(Color.red(mDefaultFillColor), Color.green(mDefaultFillColor), Color.blue(mDefaultFillColor)) != Color.parseColor("#ffffff")
                    ) {
                        mFillColor = colors[1];
                    }
                    if (Color.alpha(mDefaultFillColor) == 0) {
                        mFillColor = mDefaultFillColor;
                    } else if (mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getBackgroundFillColorRes())) {
                        // The background-fill default maps to palette entry 12 at 12%: 12 x 2.55 =
                        // 30.6 rounds to 31, so an opaque entry ends at alpha 31.
                        mFillColor = colors[12];
                        mFillColor = changeOpacity(mFillColor, 12);
                    } else if (mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getMainColorRes())
                            || mDefaultFillColor == VThemeIconUtils.toNightColor(mContext.getResources().getColor(VButtonResUtils.getMainColorRes()))
                            || mDefaultFillColor == VThemeIconUtils.toNightColor(Color.parseColor("#579CF8"))
                            || Color.alpha(mDefaultFillColor) == 255) {

                    } else if (!mIsNeedAlpha) {

                    } else {
                        // Translucent defaults go to 20% (alpha 51 for an opaque colour), taken
                        // from entry 1 when isSpecialSystemColor holds and from entry 2 otherwise.
                        if (VThemeIconUtils.isSpecialSystemColor(colors)) {
                            mFillColor = colors[1];
                            mFillColor = changeOpacity(mFillColor, 20);
                        } else {
                            mFillColor = colors[2];
                            mFillColor = changeOpacity(mFillColor, 20);
                        }
                    }
                    // Coloured default text follows the stroke. White text on a white fill becomes
                    // black when the palette is special and stays at its default otherwise. Every
                    // other case resets the text to the default colour.
                    if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#333333")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")
                    ) {
                        adapterButtonColor(mVButtonTitleView, mStrokeColor);
                        mTextColor = mStrokeColor;
                    } else if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) == Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(mFillColor), Color.green(mFillColor), Color.blue(mFillColor)) == Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")) {
                        if (VThemeIconUtils.isSpecialSystemColor(colors)) {
                            mTextColor = Color.parseColor("#000000");
                            adapterButtonColor(mVButtonTitleView, mTextColor);
                        } else {
                            mTextColor = mDefaultTextColor;
                        }
                    } else {
                        mTextColor = mDefaultTextColor;
                    }
                }
            }

            @Override
            public void setMyDynamicColor() {
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logDebug(TAG, "setMyDynamicColor");
                }
                updateColorAndFilletMyDynamicColor();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logDebug(TAG, "setMyDynamicColorNightMode");
                }
                updateColorAndFilletMyDynamicColorNightMode();
            }

            @Override
            public void setViewDefaultColor() {
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logDebug(TAG, "setViewDefaultColor");
                }
                updateColorAndFilletDefaultColor();
            }
        }, mFollowNightSystemColor ? 1 : 0);
        updateFillet();
    }

    protected void updateColorAndFilletDefaultColor() {

    }

    protected void updateColorAndFilletMyDynamicColor() {

    }

    protected void updateColorAndFilletMyDynamicColorNightMode() {

    }

    /**
     * Recolours from the single system primary colour. The color13 argument is not read; the
     * colour comes from getSystemPrimaryColor.
     */
    protected void updateColorRom13(int color13) {
        int colorSysRom13 = VThemeIconUtils.getSystemPrimaryColor();
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug(TAG, "updateColorRom13 color=" + Integer.toHexString(colorSysRom13));
        }
        int color = colorSysRom13;
        // A value of -1 from getSystemPrimaryColor leaves every colour untouched.
        if (color != -1) {
            if (mAnimType == ANIM_STATE) {
                mStateButtonSelectedColor = fillColorSys3_0(color, mStateButtonSelectedColorDef, mStateButtonSelectedColor);
                mStateButtonUnSelectedColor = fillColorSys3_0(color, mStateButtonUnSelectedColorDef, mStateButtonUnSelectedColor);
                mStateButtonSelectedTextColor = textColorSys3_0(color, mStateButtonSelectedTextColorDef, mStateButtonSelectedTextColor);
                mStateButtonUnSelectedTextColor = textColorSys3_0(color, mStateButtonUnSelectedTextColorDef, mStateButtonUnSelectedTextColor);
                if (getStateDefaultSelected()) {
                    mFillColor = mStateButtonSelectedColor;
                    mTextColor = mStateButtonSelectedTextColor;
                } else {
                    mFillColor = mStateButtonUnSelectedColor;
                    mTextColor = mStateButtonUnSelectedTextColor;
                }
                initStateButton();
            } else {
                mStrokeColor = color;
                // Transparent and background-fill defaults keep their fill. Main-colour, opaque or
                // no-alpha defaults take the system colour unless the current fill's RGB is white.
                // The remaining defaults take it at 10%.
                if (Color.alpha(mDefaultFillColor) != 0 && mDefaultFillColor != mContext.getResources().getColor(VButtonResUtils.getBackgroundFillColorRes())) {
                    if (mDefaultFillColor == mContext.getResources().getColor(VButtonResUtils.getMainColorRes()) || Color.alpha(mDefaultFillColor) == 255 || !mIsNeedAlpha) {
                        if (Color.rgb(Color.red(mFillColor), Color.green(mFillColor), Color.blue(mFillColor)) != Color.parseColor("#ffffff")) {
                            mFillColor = color;
                        }
                    } else {
                        mFillColor = color;
                        mFillColor = changeOpacity(mFillColor, 10);
                    }
                }
                if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#ffffff")
                        && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#333333")
                        && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")
                        && mAnimType != ANIM_STATE
                ) {
                    adapterButtonColor(mVButtonTitleView, mStrokeColor);
                    mTextColor = mStrokeColor;
                }
            }

        }
    }

    /**
     * Also sets mStrokeColor to the system colour as a side effect. Transparent or background-fill
     * defaults keep the passed fill, main-colour, opaque or no-alpha defaults take the colour
     * itself, and the rest take it at 10%.
     */
    protected int fillColorSys3_0(int color, int fillColorDef, int fillColor) {
        int colorFill = fillColor;
        mStrokeColor = color;
        if (Color.alpha(fillColorDef) == 0 || fillColorDef == mContext.getResources().getColor(VButtonResUtils.getBackgroundFillColorRes()) || fillColorDef == mContext.getResources().getColor(VButtonResUtils.getBackgroundFillColorRes())) {
            colorFill = fillColor;
        } else if (fillColorDef == mContext.getResources().getColor(VButtonResUtils.getMainColorRes()) || Color.alpha(fillColorDef) == 255 || !mIsNeedAlpha) {
            colorFill = color;
        } else {
            colorFill = mStrokeColor;
            colorFill = changeOpacity(colorFill, 10);
        }
        return colorFill;
    }

    protected int textColorSys3_0(int color, int textColorDef, int textColor) {
        int colorText = textColor;
        // When the default fill is transparent or the draw type is DRAW_NONE, a text colour equal
        // to the current unselected text colour is returned unchanged. Otherwise coloured default
        // text takes the system colour and is pushed to the title, and neutral text stays.
        if (!(Color.alpha(mDefaultFillColor) != 0 && getDrawType() != DRAW_NONE) && textColor == mStateButtonUnSelectedTextColor) {
            colorText = textColor;
        } else if (Color.rgb(Color.red(textColorDef), Color.green(textColorDef), Color.blue(textColorDef)) != Color.parseColor("#ffffff")
                && Color.rgb(Color.red(textColorDef), Color.green(textColorDef), Color.blue(textColorDef)) != Color.parseColor("#333333")
                && Color.rgb(Color.red(textColorDef), Color.green(textColorDef), Color.blue(textColorDef)) != Color.parseColor("#000000")
        ) {
            adapterButtonColor(mVButtonTitleView, color);
            colorText = color;
        } else {
            colorText = textColor;
        }
        return colorText;
    }

    /**
     * 状态按钮在Rom4.0日间模式下的填充色，其他颜色透明度10%
     */
    protected int fillColorSys4_0(int[] colors, int fillColorDef, int fillColor) {
        int colorFill = fillColor;
        // Palette entry 2 is the starting value, so for main-colour, opaque or no-alpha defaults a
        // non-state button keeps entry 2 at full strength.
        colorFill = colors[2];
        if (Color.alpha(fillColorDef) == 0) {
            colorFill = fillColorDef;
        } else if (fillColorDef == mContext.getResources().getColor(VButtonResUtils.getBackgroundFillColorRes()) || fillColorDef == mContext.getResources().getColor(VButtonResUtils.getSecondaryBackgroundFillColorRes()) || fillColorDef == Color.parseColor("#1FFFFFFF")) {
            // Background-style defaults take palette entry 5 at 4% for state buttons, where 4 x
            // 2.55 = 10.2 rounds to 10, and entry 12 unchanged for other buttons.
            if (mAnimType == ANIM_STATE) {
                colorFill = changeOpacity(colors[5], 4);
            } else {
                colorFill = colors[12];
            }
        } else if (fillColorDef == mContext.getResources().getColor(VButtonResUtils.getMainColorRes()) || Color.alpha(fillColorDef) == 255 || !mIsNeedAlpha) {
            if (mAnimType == ANIM_STATE) {
                colorFill = colors[2];
                // The exact value 0xFF443E3E is reduced to 30% for state buttons: 76.5 rounds to
                // alpha 77.
                if (colorFill == 0xFF443E3E) {
                    colorFill = changeOpacity(colorFill, 30);
                }
            }
        } else {
            if (mAnimType == ANIM_STATE) {
                colorFill = colors[2];
                if (colorFill == 0xFF443E3E) {
                    colorFill = changeOpacity(colorFill, 30);
                } else {
                    colorFill = changeOpacity(colors[2], 10);
                }
            } else {
                colorFill = changeOpacity(colors[2], 10);
            }
        }
        return colorFill;
    }

    /**
     * Same choice as textColorSys3_0, but the palette colour is only returned, not pushed to the
     * title. Callers store it in fields, and a later draw or initStateButton applies it.
     */
    protected int textColorSys4_0(int[] colors, int textColorDef, int textColor) {
        int colorText = textColor;
        if (!(Color.alpha(mDefaultFillColor) != 0 && getDrawType() != DRAW_NONE) && textColor == mStateButtonUnSelectedTextColor) {
            colorText = textColor;
        } else if (Color.rgb(Color.red(textColorDef), Color.green(textColorDef), Color.blue(textColorDef)) != Color.parseColor("#ffffff")
                && Color.rgb(Color.red(textColorDef), Color.green(textColorDef), Color.blue(textColorDef)) != Color.parseColor("#333333")
                && Color.rgb(Color.red(textColorDef), Color.green(textColorDef), Color.blue(textColorDef)) != Color.parseColor("#000000")
        ) {
            colorText = colors[2];//取主动效颜色
        } else {
            colorText = textColor;
        }
        return colorText;
    }

    /**
     * 状态按钮在Rom4.0夜间模式下的填充色
     */
    protected int fillColorSysNight4_0(int[] colors, int fillColorDef, int fillColor) {
        int colorFill = fillColor;
        // Night fills start from palette entry 1. The main-colour, opaque and no-alpha cases below
        // keep it unless a special palette lowers state buttons to 30%.
        colorFill = colors[1];
        if (Color.alpha(fillColorDef) == 0) {
            colorFill = fillColorDef;
        } else if (fillColorDef == mContext.getResources().getColor(VButtonResUtils.getBackgroundFillColorRes()) || fillColorDef == mContext.getResources().getColor(VButtonResUtils.getSecondaryBackgroundFillColorRes()) || fillColorDef == Color.parseColor("#1FFFFFFF")) {
            // Background-style defaults become palette entry 12 at 12%, alpha 31 for an opaque
            // entry.
            colorFill = changeOpacity(colors[12], 12);
        } else if (fillColorDef == mContext.getResources().getColor(VButtonResUtils.getMainColorRes())
                || fillColorDef == VThemeIconUtils.toNightColor(mContext.getResources().getColor(VButtonResUtils.getMainColorRes()))
                || fillColorDef == VThemeIconUtils.toNightColor(Color.parseColor("#579CF8"))
                || Color.alpha(fillColorDef) == 255) {

            if (mAnimType == ANIM_STATE && VThemeIconUtils.isSpecialSystemColor(colors)) {
                colorFill = changeOpacity(colors[1], 30);
            }
        } else if (!mIsNeedAlpha) {

        } else {
            // Translucent defaults use entry 1 at 30% for state buttons or at 20% otherwise when
            // the palette is special, and entry 2 at 10% when it is not.
            if (VThemeIconUtils.isSpecialSystemColor(colors)) {
                if (mAnimType == ANIM_STATE) {
                    colorFill = changeOpacity(colors[1], 30);
                } else {
                    colorFill = changeOpacity(colors[1], 20);
                }
            } else {
                colorFill = changeOpacity(colors[2], 10);
            }
        }
        return colorFill;
    }

    /**
     * Coloured default text takes palette entry 1 and is pushed to the title. White default text
     * on a fill whose RGB is white takes entry 1 only with a special palette. Everything else
     * returns textColor unchanged.
     */
    protected int textColorSysNight4_0(int[] colors, int textColorDef, int textColor, int fillColor) {
        int colorText = textColor;
        if (!(Color.alpha(mDefaultFillColor) != 0 && getDrawType() != DRAW_NONE) && textColor == mStateButtonUnSelectedTextColor) {
            colorText = textColor;
        } else if (Color.rgb(Color.red(textColorDef), Color.green(textColorDef), Color.blue(textColorDef)) != Color.parseColor("#ffffff")
                && Color.rgb(Color.red(textColorDef), Color.green(textColorDef), Color.blue(textColorDef)) != Color.parseColor("#333333")
                && Color.rgb(Color.red(textColorDef), Color.green(textColorDef), Color.blue(textColorDef)) != Color.parseColor("#000000")
        ) {
            colorText = colors[1];//取主动效颜色
            adapterButtonColor(mVButtonTitleView, colorText);
        } else if (Color.rgb(Color.red(textColorDef), Color.green(textColorDef), Color.blue(textColorDef)) == Color.parseColor("#ffffff")
                && Color.rgb(Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor)) == Color.parseColor("#ffffff")
                && Color.rgb(Color.red(textColorDef), Color.green(textColorDef), Color.blue(textColorDef)) != Color.parseColor("#000000")) {
            if (VThemeIconUtils.isSpecialSystemColor(colors)) {
                colorText = colors[1];
                adapterButtonColor(mVButtonTitleView, colorText);
            }
        }
        return colorText;
    }

    /**
     * Runs only when mFollowFillet is true, apart from the final invalidate. Levels 3, 2 and 0 map
     * known default sizes to new radii through setSingleFillet, and any other level restores every
     * default. For example, at level 3 a non-state button with the 30dp default gets 59dp, 23dp
     * gets 45dp and 12dp gets 24dp.
     */
    public void updateFillet() {
        int filletLevel = VThemeIconUtils.getSystemFilletLevel();
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug(TAG, getButtonTextView().getText() + " mDefaultFillet=" + mDefaultFillet + ",dp2Px(mContext,30)=" + mDefaultFilletRom13 + ",level=" + filletLevel + ",mFollowFillet=" + mFollowFillet);
        }
        final boolean filletFollow = mFollowFillet;
        if (filletFollow) {
            switch (filletLevel) {
                case 3:
                    if (mAnimType == ANIM_STATE) {
                        setSingleFillet(dp2Px(mContext, 18), dp2Px(mContext, 35));
                        setSingleFillet(dp2Px(mContext, 8), dp2Px(mContext, 16));
                    } else {
                        setSingleFillet(mDefaultFilletRom13, dp2Px(mContext, 59));
                        setSingleFillet(dp2Px(mContext, 23), dp2Px(mContext, 45));
                        setSingleFillet(dp2Px(mContext, 12), dp2Px(mContext, 24));
                    }
                    break;
                case 2:
                    if (mAnimType == ANIM_STATE) {
                        setSingleFillet(dp2Px(mContext, 18), dp2Px(mContext, 25));
                        setSingleFillet(dp2Px(mContext, 8), dp2Px(mContext, 11));
                    } else {
                        setSingleFillet(mDefaultFilletRom13, dp2Px(mContext, 42));
                        setSingleFillet(dp2Px(mContext, 23), dp2Px(mContext, 32));
                        setSingleFillet(dp2Px(mContext, 12), dp2Px(mContext, 17));
                    }
                    break;
                case 0:
                    if (mAnimType == ANIM_STATE) {
                        setSingleFillet(dp2Px(mContext, 18), dp2Px(mContext, 6));
                        setSingleFillet(dp2Px(mContext, 8), dp2Px(mContext, 4));
                    } else {
                        setSingleFillet(mDefaultFilletRom13, dp2Px(mContext, 10));
                        setSingleFillet(dp2Px(mContext, 23), dp2Px(mContext, 7));
                        setSingleFillet(dp2Px(mContext, 12), dp2Px(mContext, 4));
                    }
                    break;
                // Any other level, including 1, puts every corner and mFillet back to the stored
                // defaults.
                default:
                    mLeftTopRadius = mDefaultLeftTopRadius;
                    mLeftBottomRadius = mDefaultLeftBottomRadius;
                    mRightTopRadius = mDefaultRightTopRadius;
                    mRightBottomRadius = mDefaultRightBottomRadius;
                    mFillet = mDefaultFillet;
                    VLogUtils.logDebug(TAG, getButtonTextView().getText() + " mLeftTopRadius=" + mLeftTopRadius + ",mLeftBottomRadius=" + mLeftBottomRadius + ",mRightTopRadius=" + mRightTopRadius + ",mRightBottomRadius=" + mRightBottomRadius);
                    break;
            }
            // mutate() gives this view its own drawable state before the radius changes, so other
            // views sharing the background resource are not affected. Only the uniform mFillet is
            // applied to the drawable.
            if (mView != null && mView.getBackground() instanceof GradientDrawable) {
                GradientDrawable mButtonGradientDrawable = (GradientDrawable) mView.getBackground().mutate();
                if (mButtonGradientDrawable != null) {
                    mButtonGradientDrawable.setCornerRadius(mFillet);
                    mView.setBackground(mButtonGradientDrawable);
                }
            } else if (mVButtonTitleView != null && mVButtonTitleView.getBackground() instanceof GradientDrawable) {
                GradientDrawable mButtonGradientDrawable = (GradientDrawable) mVButtonTitleView.getBackground().mutate();
                if (mButtonGradientDrawable != null) {
                    mButtonGradientDrawable.setCornerRadius(mFillet);
                    mVButtonTitleView.setBackground(mButtonGradientDrawable);
                }
            }
        }
        // Invalidates even when fillets do not follow the system, so colours changed by
        // updateColorAndFillet are redrawn.
        mView.invalidate();
    }

    /**
     * Both setters recolour and re-fillet immediately, and only when the value actually changes.
     */
    public void setFollowColor(boolean follow) {
        if (mFollowColor != follow) {
            mFollowColor = follow;
            updateColorAndFillet();
        }
    }

    public boolean getFollowColor() {
        return mFollowColor;
    }

    public void setFollowFillet(boolean follow) {
        if (mFollowFillet != follow) {
            mFollowFillet = follow;
            updateColorAndFillet();
        }
    }

    /**
     * Takes effect at the next updateColorAndFillet; nothing is recomputed here.
     */
    public void setFollowNightSystemColor(boolean follow) {
        mFollowNightSystemColor = follow;
    }

    public void needSysColorAlpha(boolean needAlpha) {
        mIsNeedAlpha = needAlpha;
    }

    /**
     * Re-resolves colours after a night-mode change. Colours taken from a resource id are reloaded
     * from it. Colours still equal to the previous main colour are treated as following it and are
     * recomputed. Any other colour is treated as customised and left alone.
     */
    public void refreshNightModeColor() {
        VLogUtils.logDebug(TAG, getButtonTextView().getText() + "refreshNightModeColor");
        int previousMainColor = mButtonMainColor;
        int buttonMainColor = 0;
        if (VReflectionUtils.isOverSeas()) {
            buttonMainColor = mContext.getResources().getColor(VButtonResUtils.getMainColorRes());
        } else {
            buttonMainColor = VThemeIconUtils.getThemeMainColor(mContext);
        }

        if (mDefaultTextColorResourceId != 0) {
            mTextColor = mContext.getResources().getColor(mDefaultTextColorResourceId);
            mDefaultTextColor = mTextColor;
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug(TAG, getButtonTextView().getText() + " mDefaultTextColorResourceId=" + Integer.toHexString(mDefaultTextColor) + ",=" + mContext.getResources().getResourceName(mDefaultTextColorResourceId));
            }
            setTextColor(mDefaultTextColor);
        } else if (previousMainColor == mTextColor) {
            mButtonMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", buttonMainColor);
            int textColorDefault = mContext.getResources().getColor(VButtonResUtils.getTextColorRes());
            // Dialog buttons keep their text on the main colour, as in initButtonAttr.
            if (isDialogButton) {
                textColorDefault = mButtonMainColor;
            }
            mTextColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.text_color", textColorDefault);
            mDefaultTextColor = mTextColor;
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug(TAG, getButtonTextView().getText() + " mTextColor=" + Integer.toHexString(mTextColor) + ",mButtonMainColor=" + Integer.toHexString(mButtonMainColor) + ",isDialogButton=" + isDialogButton);
            }
            setTextColor(mDefaultTextColor);
        }

        if (mDefaultStrokeColorResourceId != 0) {
            int defaultStrokeColor = mContext.getResources().getColor(mDefaultStrokeColorResourceId);
            mStrokeColor = defaultStrokeColor;
            mDefaultStrokeColor = mStrokeColor;
            setStrokeColor(mStrokeColor);
        } else if (previousMainColor == mDefaultStrokeColor) {
            mButtonMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", buttonMainColor);
            mStrokeColor = mButtonMainColor;
            mDefaultStrokeColor = mStrokeColor;
            setStrokeColor(mStrokeColor);
        }

        int defaultIconId = mIconResourceId;
        if (defaultIconId != 0) {
            setIcon(defaultIconId);
        }
        // The fill follows the same rule as text and stroke: reload from its resource id, or
        // follow the main colour if it matched the old one.
        int newDefaultFillId = mDefaultFillColorResourceId;
        if (newDefaultFillId != 0) {
            setFillColor(mContext.getResources().getColor(mDefaultFillColorResourceId));
        } else if (previousMainColor == mDefaultFillColor) {
            mButtonMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", buttonMainColor);
            setFillColor(mButtonMainColor);
        }
        // Re-applies selected colours for a state button that is default-selected, after all the
        // resets above.
        initStateButton();
    }

    public void setClickNightMode(int nightMode) {

    }

    // state button
    protected long lastClickTime = 0;
    /**
     * Window in milliseconds within which a second click counts as fast.
     */
    protected static final long MIN_CLICK_DELAY = 250;

    public void setStateDefaultSelected(boolean mDefaultSelected) {
        mIsDefaultSelected = mDefaultSelected;
        initStateButton();
    }

    /**
     * Derived from the current fill rather than from mIsDefaultSelected, so it stays false while a
     * selection animation is still on its way to the selected colour.
     */
    public boolean getStateDefaultSelected() {
        return mFillColor == mStateButtonSelectedColor;
    }

    /**
     * A 0 argument keeps the existing colour, so fully transparent (also 0) cannot be set through
     * this method. Each given colour also becomes its Def value.
     */
    public void setStateButtonColor(int unSelectColor, int selectedColor, int textUnSelectColor, int textSelectColor) {
        mStateButtonUnSelectedColor = unSelectColor == 0 ? mStateButtonUnSelectedColor : unSelectColor;
        mStateButtonUnSelectedColorDef = mStateButtonUnSelectedColor;
        mStateButtonSelectedColor = selectedColor == 0 ? mStateButtonSelectedColor : selectedColor;
        mStateButtonSelectedColorDef = mStateButtonSelectedColor;
        mStateButtonUnSelectedTextColor = textUnSelectColor == 0 ? mStateButtonUnSelectedTextColor : textUnSelectColor;
        mStateButtonUnSelectedTextColorDef = mStateButtonUnSelectedTextColor;
        mStateButtonSelectedTextColor = textSelectColor == 0 ? mStateButtonSelectedTextColor : textSelectColor;
        mStateButtonSelectedTextColorDef = mStateButtonSelectedTextColor;
        // end() jumps a running colour animation to its final value and fires its end listener
        // now, so a late end callback cannot overwrite the colours applied below.
        if (mStateFillAnimator != null && mStateFillAnimator.isStarted()) {
            mStateFillAnimator.end();
        }
        if (mStateTextAnimator != null && mStateTextAnimator.isStarted()) {
            mStateTextAnimator.end();
        }
        setFillColor(mIsDefaultSelected ? mStateButtonSelectedColorDef : mStateButtonUnSelectedColorDef);
        setTextColor(mIsDefaultSelected ? mStateButtonSelectedTextColorDef : mStateButtonUnSelectedTextColorDef);
    }

    /**
     * Animates fill and text over 200 ms by driving this helper's FillColor and TextColor
     * properties, which an ObjectAnimator maps to setFillColor and setTextColor. A fast click
     * returns without starting anything.
     */
    public void stateButtonClickAnim(int unSelectColor, int selectedColor, int textUnSelectColor, int textSelectColor) {
        if (isFastClick()) {
            VLogUtils.logDebug(TAG, "stateButtonClickAnim isFastClick");
            return;
        }
        // The fill animates only when the current fill equals the start colour, so a button
        // already in the target state does not change. mIsInterceptStateColorComp skips this
        // comparison; text uses the same rule below.
        if (unSelectColor == mFillColor || mIsInterceptStateColorComp) {
            mStateFillAnimator = ObjectAnimator.ofInt(this, "FillColor", new int[]{unSelectColor, selectedColor});
            mStateFillAnimator.setDuration(200);
            mStateFillAnimator.setInterpolator(mDownInterpolator);
            mStateFillAnimator.setEvaluator(new ArgbEvaluator());
            mStateFillAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pins the final colour directly. An announcement is spoken only when touch
                    // exploration is active and the target is the selected colour.
                    mFillColor = selectedColor;
                    isAniming = false;
                    if (readAccessibilityServicesStatus(mContext) && mFillColor == mStateButtonSelectedColor) {
                        mView.announceForAccessibility(VResUtils.getStringRes(mContext, VButtonResUtils.getSelectedAnnounceRes()));
                    }
                }
            });
            mStateFillAnimator.start();
            isAniming = true;

        }
        if (mTextColor == textUnSelectColor || mIsInterceptStateColorComp) {
            mStateTextAnimator = ObjectAnimator.ofInt(this, "TextColor", new int[]{textUnSelectColor, textSelectColor});
            mStateTextAnimator.setDuration(200);
            mStateTextAnimator.setInterpolator(mDownInterpolator);
            mStateTextAnimator.setEvaluator(new ArgbEvaluator());
            mStateTextAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mTextColor = textSelectColor;
                    adapterButtonColor(mVButtonTitleView, mTextColor);
                    isAniming = false;
                }
            });
            mStateTextAnimator.start();
            isAniming = true;
        }
    }

    /**
     * setStateDefaultSelected runs after the animators start, and also when isFastClick blocked
     * them, so the selected flag changes even on a fast second tap.
     */
    public void stateButtonClickAnim() {
        VLogUtils.logDebug(TAG, "stateButtonClickAnim");
        stateButtonClickAnim(mStateButtonUnSelectedColor, mStateButtonSelectedColor, mStateButtonUnSelectedTextColor, mStateButtonSelectedTextColor);
        setStateDefaultSelected(true);
    }

    public void stateButtonResetAnim() {
        VLogUtils.logDebug(TAG, "stateButtonResetAnim");
        stateButtonClickAnim(mStateButtonSelectedColor, mStateButtonUnSelectedColor, mStateButtonSelectedTextColor, mStateButtonUnSelectedTextColor);
        // A reset also forces the title to a single line with an end ellipsis, replacing any
        // marquee set on touch.
        mVButtonTitleView.setMaxLines(1);
        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
        setStateDefaultSelected(false);
    }

    public int getStateButtonSelectedColor() {
        return mStateButtonSelectedColor;
    }

    public void setAccessAnnInterval(long accessAnnounceInterval) {
        mAccessAnnounceInterval = accessAnnounceInterval;
    }

    /**
     * Replaces only the corners whose default equals filletDef, and mFillet only when
     * mDefaultFillet matches. With defaults of 90, 90, 36, 36 px and a call (90, 177), the first
     * two corners become 177 and the others stay unchanged.
     */
    protected void setSingleFillet(int filletDef, int radius) {
        if (mDefaultFillet == filletDef) {
            mFillet = radius;
        }
        if (mDefaultLeftTopRadius == filletDef) {
            mLeftTopRadius = radius;
        }
        if (mDefaultLeftBottomRadius == filletDef) {
            mLeftBottomRadius = radius;
        }
        if (mDefaultRightTopRadius == filletDef) {
            mRightTopRadius = radius;
        }
        if (mDefaultRightBottomRadius == filletDef) {
            mRightBottomRadius = radius;
        }
        VLogUtils.logDebug(TAG, getButtonTextView().getText() + " mLeftTopRadius=" + mLeftTopRadius + ",mLeftBottomRadius=" + mLeftBottomRadius + ",mRightTopRadius=" + mRightTopRadius + ",mRightBottomRadius=" + mRightBottomRadius);
    }

    public void setDefaultAlpha(float alpha) {
        mDefaultAlpha = alpha;
    }

    /**
     * 设置文字和图标间的间距
     */
    protected void updatePosition() {
        // Only LinearLayout hosts have an icon child. A visible custom icon view decides hasIcon
        // in place of the built-in icon, and the built-in icon's LayoutParams object is applied to
        // both views.
        if (mView instanceof LinearLayout) {
            boolean hasIcon = false;
            if (mVButtonIconView.getVisibility() == View.VISIBLE) {
                hasIcon = true;
            }

            boolean hasText = false;
            if (mVButtonTitleView.getVisibility() == View.VISIBLE) {
                hasText = true;
            }

            LinearLayout.LayoutParams cp = (LinearLayout.LayoutParams) mVButtonIconView.getLayoutParams();
            if (mVCustomIconView != null) {
                hasIcon = mVCustomIconView.getVisibility() == View.VISIBLE ? true : false;
            }

            // Icon and text together get mButtonIconMargin on the side facing the text: start when
            // the icon is on the right, end otherwise. An icon alone has its end margin cleared,
            // while a start margin set earlier stays.
            if (hasIcon && hasText) {
                if (mIsRightIcon) {
                    cp.setMarginStart(mButtonIconMargin);
                } else {
                    cp.setMarginEnd(mButtonIconMargin);
                }
            } else if (hasIcon) {
                cp.setMarginEnd(0);
            }

            if (mButtonIconSize != -1) {
                cp.height = mButtonIconSize;
                cp.width = mButtonIconSize;
            }

            mVButtonIconView.setLayoutParams(cp);
            if (mVCustomIconView != null) {
                mVCustomIconView.setLayoutParams(cp);
            }
        }
    }

    /**
     * Puts a custom view into the icon slot in place of the built-in ImageView. Passing null when
     * a custom view is present removes it and restores the built-in icon at the remembered index.
     */
    public void setCustomIconView(View view) {
        if (mVCustomIconView == view) {
            return;
        }

        if (mVButtonIconView != null && mView instanceof LinearLayout) {
            // The index is updated only while the built-in icon is still a child. After it has
            // been removed, indexOfChild returns -1 and the earlier index is reused.
            int indexPosition = ((LinearLayout) mView).indexOfChild(mVButtonIconView);
            if (indexPosition >= 0) {
                mVButtonIconViewIndex = indexPosition;
            }
            ((LinearLayout) mView).removeView(mVButtonIconView);
            if (view == null) {
                if (mVCustomIconView != null) {
                    ((LinearLayout) mView).removeView(mVCustomIconView);
                    mVCustomIconView = null;
                    ((LinearLayout) mView).addView(mVButtonIconView, mVButtonIconViewIndex);
                } else {
                    mVCustomIconView = view;
                    ((LinearLayout) mView).addView(view, mVButtonIconViewIndex);
                }
            } else {
                mVCustomIconView = view;
                ((LinearLayout) mView).addView(view, mVButtonIconViewIndex);
            }
        }

        updatePosition();
    }

    /**
     * The same id as the stored one returns at once. -1 hides the icon but keeps the stored id. A
     * layout resource is also inflated and installed as a custom icon view.
     */
    public void setIcon(int iconId) {
        if (iconId == mIconResourceId) {
            return;
        }
        if (mVButtonIconView != null) {
            if (iconId == -1) {
                mVButtonIconView.setVisibility(View.GONE);
            } else {
                mIconResourceId = iconId;
                mVButtonIconView.setVisibility(View.VISIBLE);
                mVButtonIconView.setImageResource(mIconResourceId);
                if ("layout".equals(mContext.getResources().getResourceTypeName(mIconResourceId))) {
                    setCustomIconView(LayoutInflater.from(mContext).inflate(mIconResourceId, null, false));
                }
            }
            updatePosition();
        }
    }

    /**
     * A null drawable hides the icon. Either way the margins and size are re-applied.
     */
    public void setIcon(Drawable icon) {
        if (mVButtonIconView != null) {
            if (icon == null) {
                mVButtonIconView.setVisibility(View.GONE);
            } else {
                mVButtonIconView.setVisibility(View.VISIBLE);
                mVButtonIconView.setImageDrawable(icon);
            }
            updatePosition();
        }
    }

    /**
     * Corner levels accepted by setFillet(int, int); any other level applies the fillet to all
     * corners.
     */
    public static final int LEFT_TOP_CORNER = 1;
    public static final int LEFT_BOTTOM_CORNER = 2;
    public static final int RIGHT_TOP_CORNER = 3;
    public static final int RIGHT_BOTTOM_CORNER = 4;

    public void setLimitFontSize(int limitFontSize) {
        mLimitFontSize = limitFontSize;
        if (mLimitFontSize != -1) {
            setTextFont();
        }
    }

    /**
     * With a font limit set, the title size is rescaled from mDefaultSize while the resource
     * configuration briefly carries the limited font scale. Afterwards, when the system font is
     * scaled or the display is zoomed, the default corner shape is widened to a 100dp radius.
     */
    public void setTextFont() {
        //字体放大比例
        if (mLimitFontSize != -1) {
            Configuration configuration = mContext.getResources().getConfiguration();
            mDefaultResources =  mContext.getResources();

            //系统字体比例
            mSystemFontScale = configuration.fontScale;
            float scale = FontSizeLimitUtils.getLimitedFontScale(mContext, mLimitFontSize);
            // mDefaultSize was resolved with the system font scale, so dividing by it and
            // multiplying by the limit rescales the text. For example, 52 px at scale 1.3 with a
            // limited scale of 1.1 gives 52 / 1.3 x 1.1 = 44 px.
            final float textSize = mDefaultSize / configuration.fontScale * scale;
            configuration.fontScale = scale;

            mDefaultResources.updateConfiguration(configuration, mDefaultResources.getDisplayMetrics());
            mVButtonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // The configuration is read again and the system scale written back, so other users of
            // these resources see the original font scale.
            configuration = mContext.getResources().getConfiguration();
            configuration.fontScale = mSystemFontScale;
            mDefaultResources.updateConfiguration(configuration, mDefaultResources.getDisplayMetrics());
        }

        // mSystemFontScale changes only in the limited branch above, so without a limit this check
        // depends on the display-density test alone.
        final boolean isSystemForbidden = (mSystemFontScale != 1.0f);
        if (!isSystemForbidden && !getDefaultDisplayDensity()) {
            return;
        }

        // Only the default corner shape is widened: top-left must equal bottom-right, and
        // bottom-left must equal the 30dp default. Any other shape returns unchanged.
        if (mLeftTopRadius != mRightBottomRadius || mLeftBottomRadius != mDefaultFilletRom13) {
            return;
        }
        int radius = VPixelUtils.dp2Px(100.0F);
        mFillet = radius;
        mLeftBottomRadius = radius;
        mLeftTopRadius = radius;
        mRightTopRadius = radius;
        mRightBottomRadius = radius;
    }

    /**
     * Compares the real current density of the default display with the initial density of display
     * 0, both read through reflection on WindowManagerGlobal. Returns true only when the current
     * density is larger. Any exception is logged and gives false.
     */
    private boolean getDefaultDisplayDensity() {
        try {
            final Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            final Method getWindowManagerService = windowManagerGlobalClass.getMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            // getWindowManagerService is static, so the object passed as receiver to invoke is
            // ignored.
            Object wmService = getWindowManagerService.invoke(windowManagerGlobalClass);
            final Method getInitialDisplayDensity = wmService.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            int mDefaultDensity = (int) getInitialDisplayDensity.invoke(wmService, 0);
            WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getRealMetrics(metrics);
            int mShowDensity = metrics.densityDpi;
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug(TAG, "currentDensity=" + mShowDensity + ",defaultDensityDpi=" + mDefaultDensity);
            }
            if (mShowDensity > mDefaultDensity) {
                return true;
            }
        } catch (Exception e) {
            VLogUtils.logError(TAG, "getDefaultDisplayDensity," + e);
            return false;
        }
        return false;
    }

    public void setProgress(float progress) {

    }

    public void setDownLoadAccessName(String accessName) {
        mDownLoadAccessName = accessName;
    }

    protected String mDownLoadAccessName;

    public interface VButtonAnimationListener {

    }

    /**
     * Applies to the title only; the sub-title weight goes through setSubFontWeight.
     */
    public void setFontWeight(int mFontWeightLevel) {
        VTextWeightUtils.setTextWeight(mVButtonTitleView, mFontWeightLevel);
    }

    /**
     * initSubTitle runs first, so the weight reaches a sub-title view created from a sub-text set
     * just before.
     */
    public void setSubFontWeight(int mFontWeightLevel) {
        initSubTitle();
        if (mVSubTitleView != null) {
            VTextWeightUtils.setTextWeight(mVSubTitleView, mFontWeightLevel);
        }
    }

    /**
     * In a LinearLayout host, null hides the title and returns before setting text or re-laying
     * out. A Button host receives the text directly.
     */
    public void setText(CharSequence text) {
        if (mView instanceof LinearLayout) {
            mVButtonTitleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            if (text == null) {
                return;
            }
        }
        mVButtonTitleView.setText(text);
        updatePosition();
    }

    /**
     * mSubText is stored before initSubTitle because that method creates the view only for
     * non-empty sub-text. null hides an existing sub-title. An empty string with no view yet
     * creates nothing.
     */
    public void setSubText(CharSequence subText) {
        mSubText = subText;
        initSubTitle();
        if (mView instanceof LinearLayout) {
            if (mVSubTitleView != null) {
                mVSubTitleView.setVisibility(mSubText == null ? View.GONE : View.VISIBLE);
                if (mSubText == null) {
                    return;
                }
            }
        }
        if (mVSubTitleView != null) {
            mVSubTitleView.setText(subText);
            mVSubTitleView.setTextColor(mSubTitleColor);
            setSubFontWeight(mSubFontWeight);
        }
    }

    /**
     * Created once, only in a LinearLayout host and only when mSubText is non-empty. It is 12sp,
     * single-line and hidden from accessibility, and added below the title with a 2dp gap. Gravity
     * is applied to the title column only when set and neither 0 nor -1.
     */
    public void initSubTitle() {
        if (mView instanceof LinearLayout) {
            if (mVSubTitleView == null && !TextUtils.isEmpty(mSubText)) {
                mVSubTitleView = new TextView(((LinearLayout) mView).getContext());
                mVSubTitleView.setMaxLines(1);
                mVSubTitleView.setEllipsize(TextUtils.TruncateAt.END);
                mVSubTitleView.setId(R.id.vbutton_sub_title);
                mVSubTitleView.setVisibility(View.GONE);
                mVSubTitleView.setGravity(Gravity.CENTER);
                mVSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                mVSubTitleView.setFocusableInTouchMode(false);
                mVSubTitleView.setFocusable(false);
                mVSubTitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = VPixelUtils.dp2Px(2.0F);
                mTitleLayout.addView(mVSubTitleView, params);
                if (mGravity != 0 && mGravity != -1) {
                    mTitleLayout.setGravity(mGravity);
                }
            }
        }
    }

    /**
     * The colour is stored even when no sub-title view exists yet; setSubText applies it once the
     * view is created.
     */
    public void setSubTextColor(int color) {
        initSubTitle();
        mSubTitleColor = color;
        if (mVSubTitleView != null) {
            mVSubTitleView.setTextColor(color);
        }
    }

    /**
     * Only state buttons are affected: the title is forced to a single line with an end ellipsis.
     * The marquee-on-touch listener is installed when isCoverCN is true, or when the host is a
     * LinearLayout and the locale's country code is not CN.
     */
    public void initStateButtonTextMarquee(boolean isCoverCN) {
        if (mAnimType == ANIM_STATE && mVButtonTitleView != null) {
            mVButtonTitleView.setMaxLines(1);
            mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
            final String currentLanguage = mContext.getResources().getConfiguration().locale.getCountry();
            if (isCoverCN || (!TextUtils.equals(currentLanguage, "CN") && (mView instanceof LinearLayout))) {
                // Any previous touch listener on the host is replaced. ACTION_DOWN switches the
                // title to a marquee and requests focus on the host view.
                mView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                setMarquee();
                                mView.requestFocus();
                                break;
                        }
                        // Returning false leaves the touch unconsumed, so normal press handling
                        // and click detection still run.
                        return false;
                    }
                });
            }
        }
    }

    public void setMarqueeIsCoverCN(boolean isCoverCN) {
        mIsCoverCN = isCoverCN;
        initStateButtonTextMarquee(mIsCoverCN);
    }

    /**
     * A marquee needs a single focusable line. The repeat limit of 3 stops the scrolling after
     * three passes.
     */
    public void setMarquee() {
        if (mAnimType == ANIM_STATE && mVButtonTitleView != null) {
            mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mVButtonTitleView.setMarqueeRepeatLimit(3);
            mVButtonTitleView.setFocusable(true);
            mVButtonTitleView.setSingleLine(true);
            mVButtonTitleView.setFocusableInTouchMode(true);
        }
    }

    /**
     * true turns off fast-click detection in isFastClick.
     */
    public void interceptFastClick(boolean mIsCanFastClick) {
        mIsInterceptFastClick = mIsCanFastClick;
    }

    public int getLimitFontSize() {
        return mLimitFontSize;
    }

    /**
     * Resolved main colour. refreshNightModeColor compares text, stroke and fill against its
     * previous value to find which of them follow it.
     */
    protected int mButtonMainColor;

    /**
     * Set from the isDialogButton attribute. It adds 1dp of bottom padding to the title and
     * defaults the text colour to the main colour, both at creation and on night refresh.
     */
    protected boolean isDialogButton = false;
}
