/*
 * Implements a search bar with two modes, chosen once at construction from a compat attribute and
 * the ROM version. In system mode it adds a system SearchView and forwards most calls to it. In
 * its own mode it builds a row of indicator icon, EditText, clear icon and optional extra icons,
 * plus a cancel button, all inside this RelativeLayout. A tap on the field calls switchToSearch,
 * which creates fake title views if needed and runs an AnimatorSet. That set slides the moving
 * container by collapseDistance, fades the title and the search list, narrows the content row and
 * moves the ends of the drawn underlines; switchToBase plays the reverse set. The start and end
 * callbacks of the progress animators swap layout rules, accessibility roles, soft input and blur
 * state, and report each step to SearchListener. The title, container and search list setters
 * should run before the first switch, because the transitions read those views.
 */
package com.torviria.widget.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.blur.IBlurSetCallback;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Also acts as the receiver for the system palette callbacks declared by ISystemColorRom14, whose
 * handlers at the bottom of the class recolour the underlines, the cursor and, in search2 style,
 * the right button text.
 */
public class VSearchView extends RelativeLayout implements VSearchViewInterface, VThemeIconUtils.ISystemColorRom14 {
    /**
     * Curve shared by the 500 ms progress, content-line and content-width animators and by the 250
     * ms right button fade.
     */
    private final static Interpolator SWITCH_INTERPOLATOR = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
    /**
     * Curve of the top-enter slide and of the search list top-padding animators, both 500 ms.
     */
    private final static Interpolator SLIDE_INTERPOLATOR = new PathInterpolator(0.2f, 0.15f, 0.0f, 1.0f);
    /**
     * Curve of every 200 ms fade: title, search list, top layout, and the show and hide animators
     * of the search list.
     */
    private final static Interpolator ALPHA_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    /**
     * Values of the searchCompatType attribute. useSystemSearchCheck treats any value other than
     * COMPAT_LATEST and COMPAT_TO_ROM11 the same way as COMPAT_DEFAULT.
     */
    public static int COMPAT_DEFAULT = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;

    private final String logTag;
    private Context context;
    private EditText searchEditText;
    private Button rightButton;
    private VButton rightButtonCompat;
    private ImageView clearImage;
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView indicatorImage;
    private Drawable clearIconDrawable;
    private Drawable firstIconDrawable;
    private Drawable secondIconDrawable;
    private Drawable indicatorIconDrawable;
    /**
     * Horizontal row that gets the indicator, edit text, clear icon, first icon and second icon,
     * in that add order. Its width is what the transitions narrow by rightButtonSpace.
     */
    private ExtendSearchContent searchContentLayout;
    private int rightButtonMarginStart;
    /**
     * Requested state. It becomes true at the top of switchToSearch and false at the top of
     * switchToBase, before any animator runs. searchStateActive, by contrast, changes only when a
     * transition finishes.
     */
    private boolean searching;
    private boolean firstIconVisible;
    private boolean secondIconVisible;
    /**
     * Natural width of the right button, measured without constraints. The 100 set in the
     * constructor is replaced by setupRightButton before it is used.
     */
    private int rightButtonWidth;
    private Drawable resultBackground;
    /**
     * Horizontal space the content row gives up for the button, snapshotted at the start of each
     * transition. For example, a button width of 150 and a margin of 16 give 166.
     */
    private int rightButtonSpace;
    /**
     * Width of the content row captured just before a transition. applyContentWidth subtracts from
     * this fixed value, so repeated frames never compound.
     */
    private int searchContentWidth;
    private View.OnClickListener rightButtonClickListener;
    private View.OnClickListener firstIconClickListener;
    private View.OnClickListener secondIconClickListener;
    private boolean switchWithAnimator;
    private SearchListener searchListener;
    /**
     * Raised only around the setText call in clearSearchText, so that clearing on exit produces no
     * visibility changes and no listener callback.
     */
    private boolean suppressTextCallback;
    private View searchList;
    private View searchListMask;
    private View titleView;
    private View blurContentView;
    private FakeView fakeTitleView;
    private FakeView fakeBackgroundView;
    private FakeView fakeBlurView;
    private View movingContainer;
    private int searchStateMarginTop;
    /**
     * Alpha byte of the black shadow drawn behind the results, applied as alpha << 24. The default
     * 35 gives 0x23000000; initView raises it to 220 in night mode.
     */
    private int resultShadowAlpha;
    /**
     * True only between onSwitchToSearchEnd and resetToNormalState. It drives isSearching, the
     * back key handling and the accessibility delegate.
     */
    private boolean searchStateActive;
    private Paint linePaint;
    private boolean unusedFlag;
    private int searchContentLineColor;
    private int rightButtonLineColor;
    /**
     * Underline geometry, refreshed in updateLayoutBounds and mirrored for RTL. onDraw draws the
     * content line from searchContentLeft to searchContentX and the button line from
     * searchContentRightX to searchContentEndX, so while both moving ends sit at searchContentEndX
     * the button line has zero length.
     */
    private float searchContentLeft;
    private float searchContentStartX;
    private float searchContentEndStartX;
    private float searchContentEndX;
    private float searchContentX;
    private float searchContentRightX;
    private float searchLineY;

    /**
     * Every animator below is created lazily on first use and then reused. Values captured by
     * their listeners, such as moveDistance or a text argument, therefore keep the value they had
     * when the animator was first created.
     */
    private ValueAnimator normalProgressAnimator;
    private ValueAnimator searchProgressAnimator;
    private ValueAnimator titleAlphaNormalAnimator;
    private ValueAnimator titleAlphaSearchAnimator;
    private ValueAnimator contentEndOutAnimator;
    private ValueAnimator contentEndInAnimator;
    private ValueAnimator rightButtonAlphaOutAnimator;
    private ValueAnimator rightButtonAlphaInAnimator;
    private ValueAnimator contentStartOutAnimator;
    private ValueAnimator contentStartInAnimator;
    private ValueAnimator searchListAlphaOutAnimator;
    private ValueAnimator searchListAlphaInAnimator;
    private ValueAnimator topLayoutEnterAnimator;
    private ValueAnimator topLayoutExitAnimator;
    private ValueAnimator topLayoutAlphaInAnimator;
    private ValueAnimator topLayoutAlphaOutAnimator;
    private ValueAnimator searchListHeightInAnimator;
    private ValueAnimator searchListHeightOutAnimator;
    private ValueAnimator searchListHideAnimator;
    private ValueAnimator searchListShowAnimator;

    private int fontScaleLevel;
    private boolean isPadDevice;
    private boolean layoutRefreshNeeded;
    private boolean followSystemColor;
    private boolean followSystemFillet;
    private int searchContentLineColorDefault;
    private int rightButtonLineColorDefault;
    private int cursorColor;
    private ColorStateList cursorColorList;
    private boolean useDrawableBackground;
    private SearchView systemSearchView;
    /**
     * Raw attribute value. Its only reader is useSystemSearchCheck, during initView.
     */
    private int compatType;
    /**
     * Once true, the own child views are never created, and setters either forward to
     * systemSearchView or do nothing.
     */
    private boolean useSystemSearch;
    private boolean globalTheme;
    private int iconMarginEnd;
    private int indicatorIconRes;
    private int clearIconRes;
    private int searchContentLineColorRes;
    private int rightButtonLineColorRes;
    private int hintColorRes;
    private int textColorRes;
    private int rightButtonTextColorRes;
    private boolean blurEnabled;
    private boolean topEnterEnabled;
    private View topSearchLayout;
    private boolean keepClearVisible;
    /**
     * Vertical distance the content moves when entering search. If it is still 0 at search start,
     * it is filled in as title height minus searchStateMarginTop.
     */
    private int collapseDistance;
    /**
     * Night-mode bits of the configuration last seen. onConfigurationChanged compares against
     * them, so the blur and divider refresh runs only on a real day/night switch.
     */
    private int uiModeMask;
    private int orientation;
    private boolean showSearchView;
    private boolean reservedState;
    /**
     * Blur alpha read from a view tag at the start of each switch. A value of 0 makes the top blur
     * views take material alpha 1 during search; a positive value makes a screenshot act as the
     * fake background instead.
     */
    private float normalBlurAlpha;
    /**
     * Background alpha factor currently applied to the top blur views. The exit title fade uses it
     * to decide which way to cross-fade the background colour.
     */
    private float activeBlurViewsAlpha;
    //在需要的时候参与模糊改变透明度（如搜索）
    private View topBlurViewContainer;
    // 当topBlurViewContainer为null时使用的模糊子视图
    private View[] topBlurViews;
    private int windowBackgroundResId;
    private int blurBackgroundColor;
    /**
     * Set when entering search has pushed the material alpha of the top blur views to 1, so the
     * exit path knows to reset it to 0.
     */
    private boolean normalBlurApplied;
    /**
     * Screenshot used as the fake background during search. setFakeViewVisible(false) recycles it
     * once the fake background no longer shows it.
     */
    private WeakReference<Bitmap> cachedBlurBitmap;
    private int backgroundColorResId;
    /**
     * Selects how the title moves. When false, fake copies of the title slide and the real title
     * gets a negative top margin. When true, the moving container is made taller and shifted up
     * instead.
     */
    private boolean disableFakeView;
    /**
     * The container height saved when search begins in the no-fake-view mode. resetToNormalState
     * writes it back when leaving search.
     */
    private int originActivityHeight;//搜索前原始的activity的高度
    /**
     * Last height applied by the global layout listener. It lets repeated layout passes skip work
     * when the window bounds have not changed.
     */
    private int previousActivityHeight;//上一次activity的高度
    /**
     * Created once by registerLayoutListener. It is attached when a search transition ends and
     * detached when a normal transition starts.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * cardStyleRequested keeps what the caller asked for. cardStyle is the value actually in
     * effect, which also requires a merged ROM version of at least 15.
     */
    private boolean cardStyle;
    private boolean cardStyleRequested;
    /**
     * Cleared when the blur callback reports that blur was applied. While it is false,
     * setCardStyle ignores requests.
     */
    private boolean showBackground;//是否需要展示背景
    private int dividerColorRes;
    private int dividerColor;
    /**
     * Stroke width of the full-width divider drawn along the bottom edge; dividerY places it one
     * stroke height above the bottom.
     */
    private float dividerHeight;
    private Paint dividerPaint;
    private float viewWidth;
    private float dividerY;
    private int rightButtonSlideDistance;// 右侧按钮滑入的距离
    /**
     * Selects the search2 variant. In it no underlines are drawn, the content-line animators are
     * left out of the exit set, and the right button fade also slides the button and narrows the
     * content row.
     */
    private boolean useSearch2Style;
    private int rightButtonTextColor;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final TextWatcher textWatcher;

    public VSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logTag = "VSearchView";
        searching = false;
        firstIconVisible = false;
        secondIconVisible = false;
        rightButtonWidth = 100;
        resultBackground = null;
        switchWithAnimator = true;
        suppressTextCallback = false;
        searchStateMarginTop = 0;
        resultShadowAlpha = 35;
        searchStateActive = false;
        unusedFlag = true;
        fontScaleLevel = 6;
        isPadDevice = VDeviceUtils.isTablet();
        layoutRefreshNeeded = false;
        followSystemColor = VThemeIconUtils.getFollowSystemColor();
        followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
        useDrawableBackground = false;
        compatType = COMPAT_DEFAULT;
        useSystemSearch = false;
        globalTheme = false;
        blurEnabled = VBlurUtils.isGlobalBlurEnabled(getContext()) && VBlurUtils.isViewBlurEnabled();
        topEnterEnabled = false;
        keepClearVisible = false;
        collapseDistance = 0;
        showSearchView = false;
        reservedState = false;
        disableFakeView = false;
        originActivityHeight = 0;
        previousActivityHeight = 0;
        cardStyle = false;
        cardStyleRequested = false;
        showBackground = true;
        rightButtonSlideDistance = 0;
        useSearch2Style = false;
        // One listener shared by the right button, edit text, indicator, clear icon and extra
        // icons; it works out which view was tapped by identity comparisons.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightButton.equals(v)) {
                    // 退出搜索
                    if (searching && !isSearchAnimating()) {
                        // Exit happens only when a search is in effect and nothing is animating.
                        // The caller's listener below is still forwarded even when the exit is
                        // skipped.
                        switchToBase();
                        VViewUtils.setVisibilitySafe(rightButtonCompat, GONE);
                        keepClearVisible = false;
                    }
                    // 透传外部的监听器
                    if (rightButtonClickListener != null) {
                        rightButtonClickListener.onClick(rightButton);
                    }
                } else if (!searchEditText.equals(v) && !indicatorImage.equals(v)) {
                    if (clearImage.equals(v)) {
                        //显示输入框焦点和唤起键盘
                        showSoftInput();
                        VViewUtils.setVisibilitySafe(rightButtonCompat, GONE);
                        keepClearVisible = false;
                        searchEditText.setText("");
                    } else if (firstImage != null && firstImage.equals(v)) {
                        // Icon taps are forwarded only while that icon is marked visible and no
                        // switch is running, which stops stray taps during the transition.
                        if (firstIconVisible && !isSearchAnimating() && firstIconClickListener != null) {
                            firstIconClickListener.onClick(firstImage);
                        }
                    } else if (secondImage.equals(v) && secondIconVisible && !isSearchAnimating()
                            && secondIconClickListener != null) {
                        secondIconClickListener.onClick(secondImage);
                    }
                } else {
                    // Tap on the edit text or the indicator. A listener returning false from
                    // processSearchClick vetoes entering search.
                    if (searchListener != null && !searchListener.processSearchClick()) {
                        return;
                    }
                    if (!searching && !isSearchAnimating()) {
                        switchToSearch();
                    }
                }
            }
        };
        // During search it returns false, so the EditText's own long press, such as text
        // selection, still works. In normal state the long press is always consumed, and it enters
        // search only when a listener exists and approves.
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (searching) {
                    return false;
                }
                if (searchEditText.equals(v) && searchListener != null) {
                    if (!searchListener.processSearchClick()) {
                        return true;
                    }
                    if (!searching && !isSearchAnimating()) {
                        switchToSearch();
                    }
                }
                return true;
            }
        };
        textWatcher = new TextWatcher() {
            // 文本改变后
            @Override
            public void afterTextChanged(Editable s) {
                // 清空文本时不处理
                if (!suppressTextCallback) {
                    if (s.toString().equals("")) {
                        // With keepClearVisible set, the clear icon stays on screen even when the
                        // text becomes empty.
                        if (clearImage.getVisibility() != GONE && !keepClearVisible) {
                            clearImage.setVisibility(GONE);
                        }
                        //如果为空,还原图标
                        if (firstImage != null && firstIconVisible) {
                            firstImage.setVisibility(VISIBLE);
                        }
                        if (secondImage != null && secondIconVisible) {
                            secondImage.setVisibility(VISIBLE);
                        }
                    } else if (clearImage.getVisibility() == GONE) {
                        clearImage.setVisibility(VISIBLE);
                        if (firstImage != null && firstIconVisible) {
                            firstImage.setVisibility(GONE);
                        }
                        if (secondImage != null && secondIconVisible) {
                            secondImage.setVisibility(GONE);
                        }
                    }
                    // A true result means the change is reported when the hide animation of the
                    // search list ends. Reporting it here as well would deliver it twice.
                    boolean handledByAnimation = handleTextChange(s.toString());
                    if (searchListener != null && !handledByAnimation) {
                        searchListener.onSearchTextChanged(s.toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        // Must run after the fields above are set, because initView reads compatType, blurEnabled,
        // fontScaleLevel, useSearch2Style and the three listeners.
        initView(context, attrs);
    }

    /**
     * 顶部搜索布局的位移动画
     */
    private ValueAnimator createTopLayoutSlideAnimator(boolean isEnter) {
        final int moveDistance = topSearchLayout.getHeight();
        if (isEnter) {
            if (topLayoutEnterAnimator == null) {
                topLayoutEnterAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                topLayoutEnterAnimator.setDuration(500L);
                topLayoutEnterAnimator.setInterpolator(SLIDE_INTERPOLATOR);
                topLayoutEnterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        topSearchLayout.setY(-moveDistance + progress * moveDistance);
                    }
                });
            }
            return topLayoutEnterAnimator;
        }
        if (topLayoutExitAnimator == null) {
            topLayoutExitAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            topLayoutExitAnimator.setDuration(500L);
            topLayoutExitAnimator.setInterpolator(SLIDE_INTERPOLATOR);
            topLayoutExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    topSearchLayout.setY(-progress * moveDistance);
                }
            });
        }
        return topLayoutExitAnimator;
    }

    /**
     * Same main progress animators as createProgressWithFakeViewAnimator, but without the
     * fake-view and width frame work; the top-enter exit uses it. Both methods fill the same two
     * fields, so whichever runs first fixes the listeners for both.
     */
    private ValueAnimator createProgressAnimator(boolean isEnter) {
        if (isEnter) {
            if (searchProgressAnimator == null) {
                searchProgressAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                searchProgressAnimator.setDuration(500L);
                searchProgressAnimator.setInterpolator(SWITCH_INTERPOLATOR);
                searchProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        applySearchProgress(progress);
                    }
                });
                searchProgressAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onSwitchToSearchEnd();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The keyboard is requested before the start callback, so focus is already
                        // on the field when SearchListener.onSwitchStart(true) fires.
                        showSoftInput();
                        onSwitchToSearchStart();
                    }
                });
            }
            return searchProgressAnimator;
        }
        if (normalProgressAnimator == null) {
            // Runs from 1 to 0, so applyNormalProgress always receives a falling progress and the
            // end state corresponds to 0.
            normalProgressAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            normalProgressAnimator.setDuration(500L);
            normalProgressAnimator.setInterpolator(SWITCH_INTERPOLATOR);
            normalProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    applyNormalProgress(progress);
                }
            });
            normalProgressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resetToNormalState();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    onSwitchToNormalStart();
                }
            });
        }
        // Runs on every exit request, cached animator or not. It hides the keyboard and makes the
        // field unfocusable before the exit animation starts.
        hideSoftInput(true);
        return normalProgressAnimator;
    }

    /**
     * 顶部搜索布局的透明度动画
     */
    private ValueAnimator createTopLayoutAlphaAnimator(boolean isEnter) {
        if (isEnter) {
            if (topLayoutAlphaInAnimator == null) {
                topLayoutAlphaInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                topLayoutAlphaInAnimator.setDuration(200L);
                topLayoutAlphaInAnimator.setInterpolator(ALPHA_INTERPOLATOR);
                topLayoutAlphaInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (Float) animation.getAnimatedValue();
                        VViewUtils.setViewAlphaIfChanged(topSearchLayout, alpha);
                    }
                });
            }
            return topLayoutAlphaInAnimator;
        }
        if (topLayoutAlphaOutAnimator == null) {
            topLayoutAlphaOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            topLayoutAlphaOutAnimator.setDuration(200L);
            topLayoutAlphaOutAnimator.setInterpolator(ALPHA_INTERPOLATOR);
            topLayoutAlphaOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    VViewUtils.setViewAlphaIfChanged(topSearchLayout, alpha);
                }
            });
        }
        return topLayoutAlphaOutAnimator;
    }

    /**
     * 搜索列表顶部padding的变换动画
     */
    private ValueAnimator createSearchListHeightAnimator(boolean isEnter) {
        // Height captured at first creation, as with the slide animator. Entry raises the list's
        // top padding from 0 to h and exit lowers it from h to 0, truncated to int; for example, h
        // = 120 at progress 0.25 on exit gives 120 - 30 = 90.
        final int moveDistance = topSearchLayout.getHeight();
        if (isEnter) {
            if (searchListHeightInAnimator == null) {
                searchListHeightInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                searchListHeightInAnimator.setDuration(500L);
                searchListHeightInAnimator.setInterpolator(SLIDE_INTERPOLATOR);
                searchListHeightInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        VViewUtils.setTopPaddingIfChanged(searchList, (int) (progress * moveDistance));
                    }
                });
            }
            return searchListHeightInAnimator;
        }
        if (searchListHeightOutAnimator == null) {
            searchListHeightOutAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            searchListHeightOutAnimator.setDuration(500L);
            searchListHeightOutAnimator.setInterpolator(SLIDE_INTERPOLATOR);
            searchListHeightOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    VViewUtils.setTopPaddingIfChanged(searchList, moveDistance - (int) (progress * moveDistance));
                }
            });
        }
        return searchListHeightOutAnimator;
    }

    /**
     * Reads the window bounds through reflection: the public windowConfiguration field and its
     * getBounds method. Any failure returns null, which the layout listener handles with a
     * fallback path.
     */
    private Rect getAppBounds(Configuration configuration) {
        try {
            Field field = Configuration.class.getField("windowConfiguration");
            field.setAccessible(true);
            Object windowConfiguration = field.get(configuration);
            Rect rect = (Rect) windowConfiguration.getClass().getMethod("getBounds").invoke(windowConfiguration);
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VSearchView", "appBounds: " + rect);
            }
            return rect;
        } catch (Exception e) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VSearchView", "getAppBounds error " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Scans the children in order. It returns a direct EditText child, or else the result of
     * searching the first child ViewGroup it meets. getSearchEdit uses it in system mode.
     */
    private EditText findEditText(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof EditText) {
                return (EditText) view;
            }
            if (view instanceof ViewGroup) {
                // 递归遍历子ViewGroup
                return findEditText((ViewGroup) view);
            }
        }
        return null;
    }

    /**
     * With disableFocus, the field loses focusability before the keyboard is hidden. It stays
     * unfocusable until showSoftInput restores it, so taps during the exit do not reopen the
     * keyboard.
     */
    private void hideSoftInput(boolean disableFocus) {
        if (disableFocus) {
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(false);
            searchEditText.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        // Every later resource and theme lookup in this class goes through this wrapped context,
        // not through the constructor argument.
        this.context = ResMapManager.getRomBridge(context);
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.1");
        // The TypedArray is recycled on both branches below; the system branch recycles it early
        // because nothing further is read.
        TypedArray a = ResMapManager.obtainStyledAttributes(this.context, attrs, R.styleable.VSearchView, R.attr.searchViewStyle,
                R.style.VSearchView_Widget);
        if (a.hasValue(R.styleable.VSearchView_searchCompatType)) {
            compatType = a.getInt(R.styleable.VSearchView_searchCompatType, COMPAT_DEFAULT);
        }
        // Decided once; every public method checks this flag. The system branch adds only the
        // system SearchView and skips all of the setup below.
        useSystemSearch = useSystemSearchCheck();
        if (useSystemSearch) {
            VLogUtils.d("VSearchView", "show System Search_vsearchview_5.0.2.1");
            a.recycle();
            // 创建系统搜索框
            systemSearchView = new SearchView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(systemSearchView, layoutParams);
        } else {
            VLogUtils.d("VSearchView", "show VSearchView_vsearchview_5.0.2.1");
            globalTheme = VGlobalThemeUtils.isGlobalThemeActive(this.context);
            if (a.hasValue(R.styleable.VSearchView_vIsCardStyle)) {
                cardStyleRequested = a.getBoolean(R.styleable.VSearchView_vIsCardStyle, false);
                // A card style request takes effect only on a merged ROM version of 15 or above;
                // otherwise the plain background colour resource is kept.
                cardStyle = cardStyleRequested && VRomVersionUtils.getMergedRomVersion(this.context) >= 15.0F;
            }
            backgroundColorResId = cardStyle ? R.color.torviria_vsearchview_bg_card_style_color_rom13_0
                    : R.color.torviria_vsearchview_bg_color_rom13_0;
            // Padding from the attributes is applied first. updatePaddingByOrientation below then
            // overrides start and end from dimension resources unless the activity is in
            // multi-window mode.
            int start = a.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingStart, 0);
            int end = a.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingEnd, 0);
            setPaddingRelative(start,
                    a.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingTop, 0), end,
                    a.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingBottom, 0));
            // Order matters: the content row must exist before the indicator, edit text and clear
            // icon are added into it, and their add order is their on-screen order.
            setupSearchContent(a);
            setupSearchIndicatorImage(a);
            initEditText();
            setupSearchClear(a);
            setupRightButton(a);
            // The divider paint is set up in every style; the underline paint only outside search2
            // style, and onDraw applies the same guard.
            initDividerPaint();
            if (!useSearch2Style) {
                initLinePaint(a);
            }
            // iconMarginEnd must be read before the optional icons are built, because
            // setupSearchFirstImage and setupSearchSecondImage use it as their start margin.
            if (a.hasValue(R.styleable.VSearchView_searchIconMarginEnd)) {
                iconMarginEnd = a.getDimensionPixelOffset(R.styleable.VSearchView_searchIconMarginEnd, 0);
            }
            if (a.hasValue(R.styleable.VSearchView_searchFirstIcon)) {
                setupSearchFirstImage(a.getDrawable(R.styleable.VSearchView_searchFirstIcon));
            }
            if (a.hasValue(R.styleable.VSearchView_searchSecondIcon)) {
                setupSearchSecondImage(a.getDrawable(R.styleable.VSearchView_searchSecondIcon));
            }
            resultBackground = a.getDrawable(R.styleable.VSearchView_searchResultBg);
            // With the global theme active, the bar background and the result background come from
            // theme resources and replace the values from the attributes.
            if (globalTheme) {
                setBackgroundColor(VResUtils.getColorRes(this.context,
                        VGlobalThemeUtils.getIdentifierWithCache(this.context, "vivo_window_statusbar_bg_color", "color", "vivo")));
                resultBackground = VResUtils.getDrawable(this.context,
                        VGlobalThemeUtils.getIdentifierWithCache(this.context, "vigour_window_settting_background_light", "drawable", "vivo"));
            }
            setMinimumHeight(a.getDimensionPixelOffset(R.styleable.VSearchView_android_minHeight,
                    VResUtils.getDimensionPixelSizeRes(this.context, R.dimen.torviria_search_view_min_height_rom13_0)));
            initResourceIds(attrs, a);
            a.recycle();
            // At night the shadow behind the results becomes much darker: alpha 220 instead of 35.
            if (isNightMode()) {
                resultShadowAlpha = 220;
            }
            // A ViewGroup skips onDraw by default; this is needed for the underlines and divider
            // to be drawn.
            setWillNotDraw(false);
            Configuration configuration = this.context.getResources().getConfiguration();
            // Baselines for onConfigurationChanged, so that later night-mode or orientation
            // changes can be detected.
            uiModeMask = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            orientation = configuration.orientation;
            updatePaddingByOrientation();
            setFontScaleLevel(fontScaleLevel);
            initAccessibility();
            // Applies blur to the bar itself. The callback either sets the background colour or
            // clears the fake title background, depending on whether blur was applied.
            setBlurEnable(blurEnabled);
            VViewUtils.setClickListenerSafe(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private void initDividerPaint() {
        // Divider colour comes from the global theme resource when that theme is active, otherwise
        // from the library colour.
        dividerColorRes = VGlobalThemeUtils.resolveResourceId(context, R.color.torviria_vsearchview_divider_color_rom13_0, globalTheme,
                "vigour_tmbsel_text_color_light", "color", "vivo");
        dividerColor = VResUtils.getColorRes(context, dividerColorRes);
        dividerHeight = VDeviceUtils.isTablet() ? VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_search_divider_height_pad_rom15_0)
                : VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_search_divider_height_rom13_0);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        // The divider starts fully transparent: the colour alpha is multiplied by 0. It becomes
        // visible only after setDividerAlpha is called with a non-negative value.
        dividerPaint.setColor(VViewUtils.multiplyColorAlpha(dividerColor, 0.0F));
        // This later call overrides the ANTI_ALIAS_FLAG passed to the constructor, so the divider
        // is drawn without anti-aliasing.
        dividerPaint.setAntiAlias(false);
    }

    /**
     * Called on every layout pass. The fixed bounds are always recomputed, but the moving line
     * ends are reset only on a size change or a pending refresh, so relayouts during an animation
     * do not snap them back.
     */
    private void updateLayoutBounds(boolean changed) {
        boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        searchContentLeft = !isRtl ? searchContentLayout.getLeft() : searchContentLayout.getRight();
        searchContentStartX = !isRtl ? searchContentLayout.getRight() : searchContentLayout.getLeft();
        // For example, in LTR with width 1080, paddingEnd 48 and a button 150 wide,
        // searchContentEndX is 1032 and searchContentEndStartX is 882; in RTL both mirror to 198
        // and 48.
        searchContentEndStartX = !isRtl ? getWidth() - getPaddingEnd() - rightButton.getWidth()
                : getPaddingEnd() + rightButton.getWidth();
        searchContentEndX = !isRtl ? getWidth() - getPaddingEnd() : getPaddingEnd();
        viewWidth = getWidth();
        dividerY = getHeight() - dividerHeight;
        if (changed || layoutRefreshNeeded) {
            // After a resize, the line ends jump to the resting positions of the current state:
            // split around the button in search, collapsed at the end otherwise.
            if (searchStateActive) {
                searchContentX = searchContentStartX;
                searchContentRightX = searchContentEndStartX;
            } else {
                searchContentRightX = searchContentX = searchContentEndX;
            }
            // Underline y sits 5 dp below the bottom of the content row.
            searchLineY = searchContentLayout.getBottom() + VPixelUtils.dp2Px(5.0F);
            layoutRefreshNeeded = false;
        }
    }

    /**
     * Builds the paint for the two underlines. Under the global theme, colours equal to the
     * theme's fixed defaults become 0 (fully transparent), so no line shows.
     */
    private void initLinePaint(TypedArray typedArray) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(context.getResources()
                .getDimensionPixelOffset(R.dimen.torviria_search_line_stroke_width_rom13_0));
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (globalTheme) {
            searchContentLineColor = VResUtils.getColorRes(context, R.color.torviria_vsearchview_search_content_line_rom14_0);
            rightButtonLineColor = VResUtils.getColorRes(context, R.color.torviria_vsearchview_right_button_line_rom14_0);
            if (searchContentLineColor == Color.parseColor("#0D000000")) {
                searchContentLineColor = 0;
            }
            if (rightButtonLineColor == Color.parseColor("#505050")) {
                rightButtonLineColor = 0;
            }
        } else {
            searchContentLineColor = typedArray.getColor(R.styleable.VSearchView_searchContentLineColor, 0);
            rightButtonLineColor = typedArray.getColor(R.styleable.VSearchView_rightButtonLineColor, 0);
        }
        // Saved as the restore targets for setViewDefaultColor and setSystemColorRom13AndLess; the
        // public line colour setters also update them.
        searchContentLineColorDefault = searchContentLineColor;
        rightButtonLineColorDefault = rightButtonLineColor;
    }

    /**
     * Stores the resource ids behind several attributes. The text colours are resolved again
     * against the edit and button default styles, because those attributes live in separate
     * styles.
     */
    private void initResourceIds(AttributeSet attrs, TypedArray typedArray) {
        indicatorIconRes = typedArray.getResourceId(R.styleable.VSearchView_searchIndicatorIcon, 0);
        clearIconRes = typedArray.getResourceId(R.styleable.VSearchView_clearIcon, 0);
        searchContentLineColorRes = typedArray.getResourceId(R.styleable.VSearchView_searchContentLineColor, 0);
        rightButtonLineColorRes = typedArray.getResourceId(R.styleable.VSearchView_rightButtonLineColor, 0);
        TypedArray editArray = context.obtainStyledAttributes(attrs, R.styleable.VSearchView, R.attr.searchViewEditStyle, 0);
        hintColorRes = editArray.getResourceId(R.styleable.VSearchView_android_textColorHint, 0);
        textColorRes = editArray.getResourceId(R.styleable.VSearchView_android_textColor, 0);
        editArray.recycle();
        TypedArray buttonArray = context.obtainStyledAttributes(attrs, R.styleable.VSearchView,
                R.attr.searchViewRightButtonStyle, 0);
        rightButtonTextColorRes = buttonArray.getResourceId(R.styleable.VSearchView_android_textColor, 0);
        // Search2 style always uses its own right button text colour resource, whatever the style
        // specifies.
        if (useSearch2Style) {
            rightButtonTextColorRes = R.color.torviria_vsearchview_2_right_button_color_rom13_0;
        }
        buttonArray.recycle();
    }

    private boolean isNightMode() {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    // 处理文本变化，返回true表示文本回调交由动画结束时处理
    private boolean handleTextChange(String text) {
        if (searchList == null) {
            return false;
        }
        if (showSearchView) {
            return false;
        }
        // A drawable background suppresses this empty-text handling, and processing continues
        // below as for non-empty text.
        if (text.equals("") && !useDrawableBackground) {
            if (searchListMask != null) {
                animateSearchList(true, text);
                return true;
            }
            // Empty text without a mask puts back the translucent black shadow with
            // resultShadowAlpha in the top byte.
            searchList.setBackgroundColor(resultShadowAlpha << 24);
            return false;
        }
        // Typing while entry is still animating jumps the progress animator to its end, which
        // fires onSwitchToSearchEnd at once so the results appear in final form.
        if (switchWithAnimator && searchProgressAnimator != null && searchProgressAnimator.isRunning()) {
            searchProgressAnimator.end();
        }
        // With a mask, the list fades in only if it is not already visible. Without a mask, the
        // list simply switches from the shadow to the result background.
        if (searchListMask != null) {
            if (searchList.getVisibility() != VISIBLE) {
                animateSearchList(false, text);
            }
        } else if (searchList != null) {
            if (resultBackground instanceof ColorDrawable) {
                searchList.setBackgroundColor(((ColorDrawable) resultBackground).getColor());
            } else {
                searchList.setBackground(resultBackground);
            }
        }
        return false;
    }

    /**
     * 切换回正常界面结束
     */
    private void resetToNormalState() {
        if (!disableFakeView) {
            // Undoes the negative top margins that onSwitchToSearchStart applied to the title and
            // blur content views.
            if (titleView != null) {
                ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).topMargin = 0;
            }
            if (blurContentView != null) {
                ((ViewGroup.MarginLayoutParams) blurContentView.getLayoutParams()).topMargin = 0;
            }
        } else if (movingContainer != null) {
            // No-fake-view mode: restores the container height saved when search began.
            ViewGroup.LayoutParams params = movingContainer.getLayoutParams();
            params.height = originActivityHeight;
            movingContainer.setLayoutParams(params);
            movingContainer.requestLayout();
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VSearchView", "reset activity params");
            }
        }
        // Both modes reset the container offset that the per-frame progress methods applied.
        if (movingContainer != null) {
            movingContainer.setY(0.0F);
        }
        // Clears the blur background colour before the fake views are hidden; this changes only
        // the views that setBlurViewsBackgroundColor covers, and only while blur is enabled.
        setBlurViewsBackgroundColor(Color.TRANSPARENT);
        setFakeViewVisible(false);
        if (searchList != null) {
            searchList.setVisibility(INVISIBLE);
        }
        if (searchListMask != null) {
            searchListMask.setVisibility(INVISIBLE);
        }
        if (searchListener != null) {
            searchListener.onSwitchEnd(false);
        }
        searchStateActive = false;
        searchContentLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        searchEditText.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The button is hidden and its search2 slide offset cleared. The line after this block
        // puts back ALIGN_PARENT_END, which onSwitchToSearchStart removed, so the row again
        // stretches to the parent's end.
        if (rightButton != null) {
            rightButton.setVisibility(GONE);
            rightButton.setTranslationX(0.0F);
        }
        ((RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams()).addRule(ALIGN_PARENT_END);
    }

    /**
     * 切换回正常界面开始
     */
    private void onSwitchToNormalStart() {
        if (searchListener != null) {
            searchListener.onSwitchStart(false);
        }
        ((RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams()).removeRule(START_OF);
        if (blurEnabled) {
            normalBlurAlpha = VStringUtils.castFloat(VViewUtils.getViewTag(this, com.torviria.core.R.id.tag_child_view_material_blur_alpha), 0.0F);
            blurBackgroundColor = VResUtils.getColorRes(context, windowBackgroundResId);
            // Runs only when the blur alpha tag now reads 0 and entry had raised the material
            // alpha; the single container takes precedence over the array of views.
            if (normalBlurAlpha == 0.0F && normalBlurApplied) {
                // 退出搜索时重置模糊容器的透明度为0
                if (topBlurViewContainer != null) {
                    VBlurUtils.setMaterialAlpha(topBlurViewContainer, 0.0F);
                } else {
                    VLogUtils.d("VSearchView", "onSwitchToNormalStart mTopBlurViewContainer is null");
                    if (topBlurViews != null && topBlurViews.length > 0) {
                        for (View topBlurView : topBlurViews) {
                            VBlurUtils.setMaterialAlpha(topBlurView, 0.0F);
                        }
                    } else {
                        VLogUtils.d("VSearchView",
                                "onSwitchToNormalStart mTopBlurViewContainer or mTopBlurViews is null");
                    }
                }
                normalBlurApplied = false;
                if (VLogUtils.DEBUG) {
                    VLogUtils.d("VSearchView", "onSwitchToNormalStart reset mTopBlurViewContainer alpha 0");
                }
            }
        }
        removeLayoutListener();
    }

    /**
     * 切换到搜索状态结束
     */
    private void onSwitchToSearchEnd() {
        if (searchListener != null) {
            searchListener.onSwitchEnd(true);
        }
        if (rightButton != null) {
            // Clears any leftover search2 slide offset, so the button rests exactly at its layout
            // position.
            rightButton.setTranslationX(0.0F);
        }
        searchStateActive = true;
        searchContentLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        searchEditText.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        ((RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams())
                .addRule(START_OF, R.id.vigour_search_right_btn);
        registerLayoutListener();
    }

    /**
     * 切换到搜索状态开始
     */
    private void onSwitchToSearchStart() {
        if (searchList == null) {
            VLogUtils.d("VSearchView", "onSwitchToSearchStart mSearchList is null");
            return;
        }
        // Three display modes. showSearchView shows the list at alpha 0 for the fade-in. A mask is
        // shown transparent, with the list hidden until text arrives. Otherwise the list is shown
        // with a transparent background that applySearchProgress darkens.
        if (showSearchView) {
            VViewUtils.setVisibilitySafe(searchListMask, GONE);
            VViewUtils.setVisibilitySafe(searchList, VISIBLE);
            searchList.setAlpha(0.0F);
        } else if (searchListMask != null) {
            searchList.setVisibility(INVISIBLE);
            searchListMask.setBackgroundColor(0);
            searchListMask.setVisibility(VISIBLE);
            searchListMask.setAlpha(1.0F);
        } else {
            searchList.setBackgroundColor(0);
            searchList.setVisibility(VISIBLE);
            searchList.setAlpha(1.0F);
        }
        //调整activity高度，保证不会被键盘挤压
        if (disableFakeView) {
            // The container grows by collapseDistance, so that after it shifts up by that amount
            // its bottom still reaches the old bottom. For example, a measured height of 2000 with
            // collapse 150 becomes 2150.
            if (movingContainer != null) {
                ViewGroup.LayoutParams params = movingContainer.getLayoutParams();
                originActivityHeight = params.height;
                params.height = movingContainer.getMeasuredHeight() + collapseDistance;
                movingContainer.setLayoutParams(params);
                movingContainer.requestLayout();
            }
        } else {
            if (titleView != null) {
                // Lazy default for the collapse distance: title height minus the search-state top
                // margin. For example, 200 - 56 = 144. The title then gets that value as a
                // negative top margin.
                if (collapseDistance == 0) {
                    collapseDistance = titleView.getHeight() - searchStateMarginTop;
                }
                ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).topMargin = -collapseDistance;
            }
            if (blurContentView != null) {
                ((ViewGroup.MarginLayoutParams) blurContentView.getLayoutParams()).topMargin = -collapseDistance;
            }
            setFakeViewVisible(true);
        }
        // Blur setup. The alpha tag decides the path: at 0 the top blur views get full material
        // alpha; above 0, and only with fake views, a screenshot of the blur content becomes the
        // fake background.
        if (blurEnabled) {
            normalBlurAlpha = VStringUtils.castFloat(VViewUtils.getViewTag(this, com.torviria.core.R.id.tag_child_view_material_blur_alpha), 0.0F);
            blurBackgroundColor = VResUtils.getColorRes(context, windowBackgroundResId);
            if (fakeBlurView != null) {
                applyBlurToView(fakeBlurView, true);
            }
            setBlurViewsBackgroundColor(blurBackgroundColor);
            activeBlurViewsAlpha = 1.0F;
            if (normalBlurAlpha == 0.0F) {
                if (topBlurViewContainer == null) {
                    if (topBlurViews != null && topBlurViews.length > 0) {
                        for (View topBlurView : topBlurViews) {
                            VBlurUtils.setMaterialAlpha(topBlurView, 1.0F);
                        }
                    } else {
                        VLogUtils.d("VSearchView", "miss set top blur views or blur view container");
                    }
                } else {
                    VBlurUtils.setMaterialAlpha(topBlurViewContainer, 1.0F);
                }
                normalBlurApplied = true;
            } else if (normalBlurAlpha > 0.0F && !disableFakeView) {
                // 截取内容视图作为背景
                Bitmap screenShot = captureViewBitmap(blurContentView, blurContentView.getWidth(), getVToolbarHeight());
                cachedBlurBitmap = new WeakReference<>(screenShot);
                fakeBackgroundView.setBackground(new BitmapDrawable(screenShot));
            }
        }
        if (searchListener != null) {
            searchListener.onSwitchStart(true);
        }
        // The button becomes visible here; its alpha is animated separately. The line after this
        // block removes ALIGN_PARENT_END so the row's width can be narrowed.
        if (rightButton != null) {
            rightButton.setVisibility(VISIBLE);
        }
        ((RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams()).removeRule(ALIGN_PARENT_END);
    }

    /**
     * Per-frame exit work as progress falls from 1 to 0. With fake views the container is placed
     * at collapse × (1 - p), offsetting the title's negative margin; otherwise it sits at
     * -collapse × p. For example, with collapse 144 and p = 0.5, both give a 72 pixel offset in
     * opposite directions.
     */
    private void applyNormalProgress(float progress) {
        if (movingContainer != null) {
            if (disableFakeView) {
                movingContainer.setY((int) (-collapseDistance * progress));
            } else {
                movingContainer.setY(collapseDistance * (1.0F - progress));
            }
        }
        // In the no-fake-view mode the blur views are invalidated on every frame, so their blur
        // follows the moving content.
        if (blurEnabled && (topBlurViewContainer != null || (topBlurViews != null && topBlurViews.length > 0))
                && disableFakeView) {
            if (topBlurViewContainer != null) {
                topBlurViewContainer.invalidate();
            }
            if (topBlurViews != null && topBlurViews.length > 0) {
                for (View view : topBlurViews) {
                    view.invalidate();
                }
            }
        }
        if (searchListener != null) {
            searchListener.onNormalProgress(progress);
        }
        // Only visible layers fade, so a list hidden by the mask flow is not made opaque again.
        if (searchListMask != null && searchListMask.getVisibility() == VISIBLE) {
            searchListMask.setAlpha(progress);
        }
        if (searchList != null && searchList.getVisibility() == VISIBLE) {
            searchList.setAlpha(progress);
        }
    }

    /**
     * Per-frame entry work as progress rises from 0 to 1. It uses the same container offsets as
     * the exit, then darkens the shadow, whose alpha byte is progress × resultShadowAlpha
     * truncated; for example, 0.5 × 35 gives 17, which is 0x11000000.
     */
    private void applySearchProgress(float progress) {
        if (searchList == null) {
            return;
        }
        if (movingContainer != null) {
            if (disableFakeView) {
                movingContainer.setY((int) (-collapseDistance * progress));
            } else {
                movingContainer.setY(collapseDistance * (1.0F - progress));
            }
        }
        if (blurEnabled && (topBlurViewContainer != null || (topBlurViews != null && topBlurViews.length > 0))
                && disableFakeView) {
            if (topBlurViewContainer != null) {
                topBlurViewContainer.invalidate();
            }
            if (topBlurViews != null && topBlurViews.length > 0) {
                for (View view : topBlurViews) {
                    view.invalidate();
                }
            }
        }
        if (searchListener != null) {
            searchListener.onSearchProgress(progress);
        }
        if (!useDrawableBackground) {
            if (searchListMask != null) {
                searchListMask.setBackgroundColor((int) (progress * resultShadowAlpha) << 24);
            } else {
                searchList.setBackgroundColor((int) (progress * resultShadowAlpha) << 24);
            }
        } else {
            if (resultBackground instanceof ColorDrawable) {
                searchList.setBackgroundColor(((ColorDrawable) resultBackground).getColor());
            } else {
                searchList.setBackground(resultBackground);
            }
        }
    }

    /**
     * Replaces start and end padding with the landscape or portrait dimensions and keeps top and
     * bottom. It does nothing while the activity is in multi-window mode.
     */
    private void updatePaddingByOrientation() {
        if (!VDeviceUtils.isInMultiWindow(VViewUtils.getActivityFromContext(context))) {
            boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
            int startRes = landscape ? R.dimen.torviria_search_view_landscape_padding_start_rom13_0
                    : R.dimen.torviria_search_view_padding_start_rom13_0;
            int endRes = landscape ? R.dimen.torviria_search_view_landscape_padding_end_rom13_0
                    : R.dimen.torviria_search_view_padding_end_rom13_0;
            setPaddingRelative(VResUtils.getDimensionPixelSizeRes(context, startRes), getPaddingTop(), VResUtils.getDimensionPixelSizeRes(context, endRes),
                    getPaddingBottom());
        }
    }

    private void removeLayoutListener() {
        if (movingContainer != null && layoutListener != null) {
            movingContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Remeasures after the button's text or background changes. rightButtonSpace picks up the new
     * width only at the next transition start.
     */
    private void updateRightButtonWidth() {
        rightButtonWidth = getRightButtonWidth();
        rightButton.getLayoutParams().width = rightButtonWidth;
        rightButton.requestLayout();
    }

    /**
     * Besides applying blur to the given view, it overwrites blurEnabled with enable, even when
     * the target is the fake blur view. The callback sets showBackground and, outside the global
     * theme, either paints the solid background or clears the fake title's background.
     */
    private void applyBlurToView(View view, boolean enable) {
        blurEnabled = enable;
        VBlurUtils.setBlurEffectNoParams(view, 2, false, enable, globalTheme, false, new IBlurSetCallback() {
            @Override
            public void onSetBlurResult(boolean blurApplied) {
                showBackground = !blurApplied;
                if (!globalTheme) {
                    if (!blurApplied) {
                        setBackgroundColor(VResUtils.getColorRes(context, backgroundColorResId));
                    } else if (fakeTitleView != null) {
                        fakeTitleView.setBackgroundColor(0);
                    }
                }
            }
        });
    }

    /**
     * API 29 and above only. It does nothing when the new default colour equals the last applied
     * cursorColor. It tints the cursor and the selection handles and sets the highlight to the
     * same colour at 35% alpha.
     */
    private void applyCursorColor(ColorStateList colorStateList, PorterDuff.Mode mode, boolean updateDefault) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && (colorStateList == null || colorStateList.getDefaultColor() != cursorColor)) {
            Drawable cursorDrawable = searchEditText.getTextCursorDrawable();
            searchEditText.setTextCursorDrawable(VViewUtils.tintDrawable(cursorDrawable, colorStateList, mode));
            applyTextSelectHandleTint(colorStateList, PorterDuff.Mode.SRC_IN);
            searchEditText.setHighlightColor(VViewUtils.colorWithAlpha(colorStateList.getDefaultColor(), 0.35F));
            // Only with updateDefault does the list become the one setViewDefaultColor restores.
            if (updateDefault) {
                cursorColorList = colorStateList;
            }
            cursorColor = colorStateList.getDefaultColor();
        }
    }

    /**
     * Each of the three handle drawables is tinted only if the EditText currently has one.
     */
    private void applyTextSelectHandleTint(ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable leftSelectHandle = searchEditText.getTextSelectHandleLeft();
            Drawable rightSelectHandle = searchEditText.getTextSelectHandleRight();
            Drawable selectHandle = searchEditText.getTextSelectHandle();
            if (leftSelectHandle != null) {
                searchEditText.setTextSelectHandleLeft(VViewUtils.tintDrawable(leftSelectHandle, colorStateList, mode));
            }
            if (rightSelectHandle != null) {
                searchEditText.setTextSelectHandleRight(VViewUtils.tintDrawable(rightSelectHandle, colorStateList, mode));
            }
            if (selectHandle != null) {
                searchEditText.setTextSelectHandle(VViewUtils.tintDrawable(selectHandle, colorStateList, mode));
            }
        }
    }

    /**
     * 计算rightButton的宽度
     */
    private int getRightButtonWidth() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
        RelativeLayout.LayoutParams params = layoutParams == null
                ? new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                : layoutParams;
        rightButton.setLayoutParams(params);
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        rightButton.measure(widthSpec, heightSpec);
        return rightButton.getMeasuredWidth();
    }

    // 获取VToolbar高度
    private int getVToolbarHeight() {
        try {
            String loadingCircleColor = VToolbar.TORVIRIA_VTOOLBAR_LOADING_CIRCLE_COLOR;
            Method method = VToolbar.class.getDeclaredMethod("getVToolbarMeasureHeight", float.class);
            method.setAccessible(true);
            return (Integer) method.invoke(titleView);
        } catch (Exception e) {
            // 如果反射失败，使用标题的测量高度
            return titleView.getMeasuredHeight();
        }
    }

    /**
     * A disabled row is dimmed to 0.4 alpha at night and 0.3 in the day; enabling restores 1.0.
     */
    private void applyEnabledAlpha(View view, boolean enabled) {
        if (VThemeIconUtils.isNightMode(context)) {
            view.setAlpha(!enabled ? 0.4F : 1.0F);
        } else {
            view.setAlpha(!enabled ? 0.3F : 1.0F);
        }
    }

    private void initEditText() {
        searchEditText = new EditText(context, null, R.attr.searchViewEditStyle);
        searchEditText.setId(R.id.vigour_search_edit);
        // Input is limited to 255 characters. Saving is off, so the framework does not restore old
        // query text after recreation.
        searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        searchEditText.setSaveEnabled(false);
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnClickListener(clickListener);
        searchEditText.setOnLongClickListener(longClickListener);
        // The default cursor colour list comes from the global theme when active, otherwise from
        // the theme's main colour. applyCursorColor later tints with it.
        if (globalTheme) {
            searchEditText.setHintTextColor(VResUtils.getColorRes(context,
                    VGlobalThemeUtils.getIdentifierWithCache(context, "edittext_hint_color_light", "color", "vivo")));
            cursorColorList = ColorStateList.valueOf(VResUtils.getColorRes(context,
                    VGlobalThemeUtils.resolveColorId(context, R.color.torviria_vsearchview_text_cursor_color_rom13_0, globalTheme,
                            "title_btn_text_defualt_normal_light")));
        } else {
            cursorColorList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(context));
        }
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action drops focus and hides the keyboard but keeps the field
                // focusable. Returning false lets the EditText's default handling run too.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEditText.clearFocus();
                    hideSoftInput(false);
                }
                return false;
            }
        });
        // Zero width with weight 1 makes the field take all space left over by the icons in the
        // row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1.0F;
        params.gravity = Gravity.CENTER_VERTICAL;
        searchContentLayout.addView(searchEditText, params);
        VViewUtils.setVisibilitySafe(rightButtonCompat, GONE);
    }

    /**
     * Focusability is restored first, because hideSoftInput(true) removed it on the last exit.
     */
    private void showSoftInput() {
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchEditText, 0);
        }
    }

    // 检查是否需要使用系统搜索
    private boolean useSystemSearchCheck() {
        int type = compatType;
        if (type != COMPAT_TO_ROM11 && type != COMPAT_LATEST) {
            if (VRomVersionUtils.getMergedRomVersion(context) < 14.0F) {
                VLogUtils.d("VSearchView", "compat to mergedRom");
                return true;
            }
        } else {
            if (type == COMPAT_LATEST) {
                VLogUtils.d("VSearchView", "user set COMPAT_LATEST");
                return false;
            }
            if (VRomVersionUtils.getRomVersion() < 14.0F) {
                VLogUtils.d("VSearchView", "user set COMPAT_TO_ROM11");
                return true;
            }
        }
        return false;
    }

    /**
     * 退出搜索的常规转场动画
     */
    private void startNormalTransition() {
        if (clearImage.getVisibility() == VISIBLE) {
            clearImage.setVisibility(GONE);
        }
        AnimatorSet normalSet = new AnimatorSet();
        ValueAnimator contentEndAnimator = createContentEndAnimator(false);
        ValueAnimator rightButtonAlphaAnimator = createRightButtonAlphaAnimator(false);
        ValueAnimator contentStartAnimator = createContentStartAnimator(false);
        normalSet.playTogether(rightButtonAlphaAnimator, createSearchListAlphaAnimator(false),
                createProgressWithFakeViewAnimator(false));
        if (!useSearch2Style) {
            normalSet.playTogether(contentEndAnimator, contentStartAnimator);
        }
        //如果有titleView的情况下一起切换
        if (titleView != null) {
            normalSet.playTogether(createTitleAlphaAnimator(false));
        }
        normalSet.start();
    }

    /**
     * The global layout listener keeps the container at window height plus collapseDistance while
     * the window resizes, for example when the keyboard opens. Example: bounds height 2200 with
     * collapse 144 gives 2344.
     */
    private void registerLayoutListener() {
        if (movingContainer != null) {
            if (layoutListener == null) {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams layoutParams = movingContainer.getLayoutParams();
                        Rect rect = getAppBounds(context.getResources().getConfiguration());
                        if (VLogUtils.DEBUG) {
                            VLogUtils.d("VSearchView", "onGlobalLayout bounds " + rect);
                        }
                        if (rect == null) {
                            if (VLogUtils.DEBUG) {
                                VLogUtils.d("VSearchView",
                                        "onGlobalLayout bounds is null request layout mPreviousActivityHeight:"
                                        + previousActivityHeight + " mOriginActivityHeight:" + originActivityHeight);
                            }
                            // Fallback when the bounds cannot be read. The first pass records and
                            // applies the original height. Later passes act only if the recorded
                            // height exceeds the original: they apply it plus collapse and record
                            // the original again.
                            if (previousActivityHeight == 0 || previousActivityHeight > originActivityHeight) {
                                if (previousActivityHeight == 0) {
                                    previousActivityHeight = originActivityHeight;
                                    layoutParams.height = previousActivityHeight;
                                } else {
                                    layoutParams.height = previousActivityHeight + collapseDistance;
                                    previousActivityHeight = originActivityHeight;
                                }
                                movingContainer.setLayoutParams(layoutParams);
                                movingContainer.requestLayout();
                            }
                        } else if (rect.height() != previousActivityHeight) {
                            previousActivityHeight = rect.height();
                            layoutParams.height = rect.height() + collapseDistance;
                            movingContainer.setLayoutParams(layoutParams);
                            movingContainer.requestLayout();
                            if (VLogUtils.DEBUG) {
                                VLogUtils.d("VSearchView",
                                        "onGlobalLayout mPreviousActivityHeight:" + previousActivityHeight
                                        + " mOriginActivityHeight:" + originActivityHeight);
                            }
                        }
                    }
                };
            }
            movingContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    //搜索开始动画设定
    private void startSearchTransition() {
        rightButtonSpace = rightButtonWidth + rightButtonMarginStart;
        searchContentWidth = searchContentLayout.getWidth();
        AnimatorSet searchSet = new AnimatorSet();
        if (titleView != null) {
            searchSet.playTogether(createTitleAlphaAnimator(true), createContentEndAnimator(true),
                    createRightButtonAlphaAnimator(true), createContentStartAnimator(true),
                    createSearchListAlphaAnimator(true), createProgressWithFakeViewAnimator(true));
        } else {
            searchSet.playTogether(createContentEndAnimator(true), createRightButtonAlphaAnimator(true),
                    createContentStartAnimator(true), createSearchListAlphaAnimator(true),
                    createProgressWithFakeViewAnimator(true));
        }
        searchSet.start();
    }

    /**
     * 设置标题栏Alpha值
     */
    private void setTitleAlpha(float alpha) {
        try {
            String loadingCircleColor = VToolbar.TORVIRIA_VTOOLBAR_LOADING_CIRCLE_COLOR;
            Method method = VToolbar.class.getDeclaredMethod("setContentLayoutTranslationAlpha", float.class);
            method.setAccessible(true);
            method.invoke(titleView, alpha);
        } catch (Exception e) {
            // 标题不支持时忽略
        }
    }

    /**
     * 无动画切换搜索状态
     */
    private void switchSearchState(boolean search) {
        //切换为搜索界面
        if (search) {
            post(new Runnable() {
                @Override
                public void run() {
                    // 显示输入框焦点和唤起键盘
                    showSoftInput();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams();
                    rightButtonSpace = rightButtonWidth + rightButtonMarginStart;
                    searchContentWidth = searchContentLayout.getWidth();
                    rightButton.setAlpha(1.0F);
                    params.width = searchContentWidth - rightButtonSpace;
                    searchContentLayout.setLayoutParams(params);
                    onSwitchToSearchStart();
                    setFakeViewVisible(false);
                    applySearchProgress(1.0F);
                    onSwitchToSearchEnd();
                    //保证界面更新完毕后线条位置的正确调整
                    post(new Runnable() {
                        @Override
                        public void run() {
                            searchContentX = searchContentStartX;
                            searchContentRightX = searchContentEndStartX;
                            invalidate();
                        }
                    });
                }
            });
        }
        //切换为正常界面
        else {
            // Instant exit runs synchronously: it hides the keyboard, restores the full width,
            // collapses the line ends, then runs the normal start, progress 0 and reset steps in
            // order.
            hideSoftInput(true);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams();
            searchContentWidth = searchContentLayout.getWidth();
            rightButton.setAlpha(0.0F);
            params.width = searchContentWidth;
            searchContentLayout.setLayoutParams(params);
            if (clearImage.getVisibility() == VISIBLE) {
                clearImage.setVisibility(GONE);
            }
            searchContentRightX = searchContentX = searchContentEndX;
            invalidate();
            onSwitchToNormalStart();
            applyNormalProgress(0.0F);
            resetToNormalState();
        }
    }

    /**
     * Uses the drawing cache. If the cache exists and both sizes are positive, the top-left width
     * × height region is copied, and that region must fit inside the cache. Otherwise a blank
     * ARGB_8888 bitmap of the view's size is made, or null when the view has no size.
     */
    private Bitmap captureViewBitmap(View view, int width, int height) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache != null && width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(drawingCache, 0, 0, width, height);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        } else if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VSearchView", "create empty pic");
            }
        } else {
            bitmap = null;
        }
        // The cache is destroyed and disabled again on every path, so it does not stay attached to
        // the view.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 顶部进入方式下的退出搜索动画
     */
    private void startNormalFadeTransition() {
        if (clearImage.getVisibility() == VISIBLE) {
            clearImage.setVisibility(GONE);
        }
        AnimatorSet exitSet = new AnimatorSet();
        exitSet.playTogether(
                createTopLayoutSlideAnimator(false),
                createTopLayoutAlphaAnimator(false),
                createSearchListAlphaAnimator(false),
                createSearchListHeightAnimator(false),
                createProgressAnimator(false));
        exitSet.start();
    }

    /**
     * 清空搜索框文本
     */
    private void clearSearchText() {
        //暂时关闭textChange监听(setText会回调textChange监听)
        suppressTextCallback = true;
        searchEditText.setText("");
        suppressTextCallback = false;
        if (firstImage != null && firstIconVisible) {
            firstImage.setVisibility(VISIBLE);
        }
        if (secondImage != null && secondIconVisible) {
            secondImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Hands this view to the theme utility as the ISystemColorRom14 receiver, together with the
     * current followSystemColor flag.
     */
    private void applyFollowSystemColor() {
        VThemeIconUtils.applySystemColor(context, followSystemColor, this);
    }

    /**
     * 设置模糊视图背景颜色
     */
    private void setBlurViewsBackgroundColor(int color) {
        if (VLogUtils.DEBUG) {
            VLogUtils.d("VSearchView",
                    "setBlurViewsBackgroundColor mIsBlurEnable:" + blurEnabled + " mWindowBackgroundColor:"
                    + Integer.toHexString(color));
        }
        if (blurEnabled) {
            if (topBlurViewContainer != null) {
                topBlurViewContainer.setBackgroundColor(color);
            } else if (topBlurViews != null && topBlurViews.length > 0) {
                for (View view : topBlurViews) {
                    view.setBackgroundColor(color);
                }
            }
            if (fakeBlurView != null) {
                fakeBlurView.setBackgroundColor(color);
            }
        }
    }

    /**
     * 设置FakeView的显示状态
     */
    private void setFakeViewVisible(boolean showFakeView) {
        if (fakeTitleView != null) {
            fakeTitleView.setVisibility(showFakeView ? VISIBLE : GONE);
        }
        if (fakeBackgroundView != null) {
            if (!showFakeView) {
                fakeBackgroundView.setBackground(null);
                if (cachedBlurBitmap != null) {
                    Bitmap bitmap = cachedBlurBitmap.get();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            fakeBackgroundView.setVisibility(showFakeView ? VISIBLE : GONE);
        }
        if (fakeBlurView != null) {
            if (blurEnabled && !showFakeView) {
                VBlurUtils.clearMaterial(fakeBlurView);
            }
            fakeBlurView.setVisibility(showFakeView ? VISIBLE : GONE);
        }
    }

    /**
     * The cancel button starts GONE and at zero alpha through the animators. It is aligned to the
     * top and bottom of the content row and to the parent's end.
     */
    private void setupRightButton(TypedArray typedArray) {
        rightButton = new Button(context, null, R.attr.searchViewRightButtonStyle);
        rightButton.setId(R.id.vigour_search_right_btn);
        VTextWeightUtils.setWeight70(rightButton);
        rightButton.setText(android.R.string.cancel);
        if (globalTheme) {
            rightButtonTextColor = VResUtils.getColorRes(context,
                    VGlobalThemeUtils.getIdentifierWithCache(context, "vigour_title_btn_text_internet_dark", "color", "vivo"));
            rightButton.setTextColor(rightButtonTextColor);
        } else if (useSearch2Style) {
            rightButtonTextColor = VThemeIconUtils.getThemeMainColor(context);
            rightButton.setTextColor(rightButtonTextColor);
        }
        rightButton.setOnClickListener(clickListener);
        VViewUtils.applyDefaultTouchAnimation(rightButton);
        rightButton.setVisibility(GONE);
        rightButtonMarginStart = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_rightButtonMarginStart, 0);
        rightButtonWidth = getRightButtonWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        params.addRule(ALIGN_TOP, R.id.vigour_search_content);
        params.addRule(ALIGN_BOTTOM, R.id.vigour_search_content);
        params.addRule(ALIGN_PARENT_END);
        params.setMarginStart(rightButtonMarginStart);
        // Search2 slide distance is the button width plus its end margin plus 24 dp. For example,
        // 150 + 32 + 72 (24 dp at density 3) gives 254.
        if (useSearch2Style) {
            int marginEnd = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_search2_content_margin_end_active_rom13_5);
            rightButtonSlideDistance = rightButtonWidth + marginEnd + VPixelUtils.dp2Px(24.0F);
        }
        addView(rightButton, params);
    }

    /**
     * The clear icon starts GONE and is shown by textWatcher once text exists. It carries its own
     * accessibility description.
     */
    private void setupSearchClear(TypedArray typedArray) {
        clearImage = new ImageView(context);
        clearImage.setId(R.id.vigour_search_clear_image);
        Drawable clearDrawable;
        if (globalTheme) {
            clearDrawable = VResUtils.getDrawable(context,
                    VGlobalThemeUtils.getIdentifierWithCache(context, "vigour_btn_list_search_delete_light", "drawable", "vivo"));
        } else {
            clearDrawable = typedArray.getDrawable(R.styleable.VSearchView_clearIcon);
        }
        setClearIcon(clearDrawable);
        clearImage.setOnClickListener(clickListener);
        clearImage.setVisibility(GONE);
        clearImage.setContentDescription(context.getString(R.string.torviria_vsearchview_accessibility_empty_rom13_0));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        if (useSearch2Style) {
            params.setMarginEnd(VResUtils.getDimensionOrIntegerRes(context, R.dimen.torviria_search2_clear_button_padding_rom13_0));
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        VViewUtils.applyDefaultTouchAnimation(clearImage);
        searchContentLayout.addView(clearImage, params);
    }

    /**
     * The row spans the whole bar through both parent-edge rules. Entry removes the end rule and
     * later anchors the row to the button.
     */
    private void setupSearchContent(TypedArray typedArray) {
        searchContentLayout = new ExtendSearchContent(context);
        int minHeight = useSearch2Style
                ? VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_search2_content_minHeight_rom13_0)
                : typedArray.getDimensionPixelOffset(R.styleable.VSearchView_searchContentMinHeight, 0);
        searchContentLayout.setMinimumHeight(minHeight);
        searchContentLayout.setId(R.id.vigour_search_content);
        if (globalTheme && !useSearch2Style) {
            searchContentLayout.setBackground(VResUtils.getDrawable(context,
                    VGlobalThemeUtils.getIdentifierWithCache(context, "vigour_list_search_bg_normal_light", "drawable", "vivo")));
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_START);
        params.addRule(ALIGN_PARENT_END);
        addView(searchContentLayout, params);
    }

    /**
     * Creates the image only on the first call, so later calls with a drawable change nothing
     * here; callers set the drawable afterwards. A late creation adds the image at the current end
     * of the row.
     */
    private void setupSearchFirstImage(Drawable drawable) {
        if (firstImage == null) {
            firstImage = new ImageView(context);
            firstImage.setId(R.id.vigour_search_first_image);
            if (drawable != null) {
                setSearchFirstIcon(drawable);
            }
            firstImage.setOnClickListener(clickListener);
            firstImage.setVisibility(GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMarginStart(iconMarginEnd);
            params.gravity = Gravity.CENTER_VERTICAL;
            VViewUtils.applyDefaultTouchAnimation(firstImage);
            searchContentLayout.addView(firstImage, params);
        }
    }

    /**
     * Kept out of accessibility, because the content row already announces the field as one node.
     */
    private void setupSearchIndicatorImage(TypedArray typedArray) {
        indicatorImage = new ImageView(context);
        indicatorImage.setId(R.id.vigour_search_indicator_image);
        indicatorImage.setOnClickListener(clickListener);
        indicatorImage.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        Drawable d;
        if (globalTheme) {
            d = VResUtils.getDrawable(context, VGlobalThemeUtils.getIdentifierWithCache(context, "vigour_list_search_icon_light", "drawable", "vivo"));
        } else {
            d = typedArray.getDrawable(R.styleable.VSearchView_searchIndicatorIcon);
        }
        setSearchIcon(d);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        if (useSearch2Style) {
            params.setMarginStart(VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_search2_search_image_padding_start_rom13_0));
        }
        params.setMarginEnd(typedArray.getDimensionPixelOffset(R.styleable.VSearchView_searchIconMarginEnd, 0));
        VViewUtils.applyDefaultTouchAnimation(indicatorImage);
        searchContentLayout.addView(indicatorImage, params);
    }

    /**
     * Same create-once behaviour as the first icon; created after the first, it sits to its end.
     */
    private void setupSearchSecondImage(Drawable drawable) {
        if (secondImage == null) {
            secondImage = new ImageView(context);
            secondImage.setId(R.id.vigour_search_second_image);
            if (drawable != null) {
                setSearchSecondIcon(drawable);
            }
            secondImage.setOnClickListener(clickListener);
            secondImage.setVisibility(GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMarginStart(iconMarginEnd);
            params.gravity = Gravity.CENTER_VERTICAL;
            VViewUtils.applyDefaultTouchAnimation(secondImage);
            searchContentLayout.addView(secondImage, params);
        }
    }

    /**
     * Main progress animators for the standard transitions. Each frame moves the fake views and
     * width first, then the shared progress logic. Entry raises the keyboard and runs
     * onSwitchToSearchStart when it starts; exit hides the keyboard immediately.
     */
    private ValueAnimator createProgressWithFakeViewAnimator(boolean isEnter) {
        if (isEnter) {
            if (searchProgressAnimator == null) {
                searchProgressAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                searchProgressAnimator.setDuration(500L);
                searchProgressAnimator.setInterpolator(SWITCH_INTERPOLATOR);
                searchProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        applyFakeViewProgress(progress);
                        applySearchProgress(progress);
                    }
                });
                searchProgressAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onSwitchToSearchEnd();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        showSoftInput();
                        onSwitchToSearchStart();
                    }
                });
            }
            return searchProgressAnimator;
        }
        if (normalProgressAnimator == null) {
            normalProgressAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            normalProgressAnimator.setDuration(500L);
            normalProgressAnimator.setInterpolator(SWITCH_INTERPOLATOR);
            normalProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    applyFakeViewProgress(progress);
                    applyNormalProgress(progress);
                }
            });
            normalProgressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resetToNormalState();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    onSwitchToNormalStart();
                }
            });
        }
        hideSoftInput(true);
        return normalProgressAnimator;
    }

    /**
     * 搜索框宽度及FakeView位移的进度处理
     */
    private void applyFakeViewProgress(float fraction) {
        if (!useSearch2Style) {
            applyContentWidth(fraction);
        }
        //设置标题上滑的动画效果
        if (!disableFakeView) {
            if (fakeTitleView != null) {
                fakeTitleView.setY(-collapseDistance * fraction);
            }
            if (fakeBackgroundView != null) {
                fakeBackgroundView.setY(-collapseDistance * fraction);
            }
            if (fakeBlurView != null) {
                fakeBlurView.setY(-collapseDistance * fraction);
            }
        }
    }

    /**
     * 右侧按钮的透明度动画
     */
    private ValueAnimator createRightButtonAlphaAnimator(boolean isEnter) {
        if (isEnter) {
            if (rightButtonAlphaInAnimator == null) {
                rightButtonAlphaInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                rightButtonAlphaInAnimator.setDuration(250L);
                rightButtonAlphaInAnimator.setInterpolator(SWITCH_INTERPOLATOR);
                rightButtonAlphaInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        rightButton.setAlpha(progress);
                        if (useSearch2Style) {
                            rightButton.setTranslationX(rightButtonSlideDistance * (1.0F - progress));
                            applyContentWidth(progress);
                        }
                    }
                });
            }
            return rightButtonAlphaInAnimator;
        }
        if (rightButtonAlphaOutAnimator == null) {
            rightButtonAlphaOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            rightButtonAlphaOutAnimator.setDuration(250L);
            rightButtonAlphaOutAnimator.setInterpolator(SWITCH_INTERPOLATOR);
            rightButtonAlphaOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    rightButton.setAlpha(progress);
                    if (useSearch2Style) {
                        rightButton.setTranslationX(rightButtonSlideDistance * (1.0F - progress));
                        applyContentWidth(progress);
                    }
                }
            });
        }
        return rightButtonAlphaOutAnimator;
    }

    /**
     * Normal state: the row is the focus target and reports the text, or else the hint, as an
     * editable field. Search state: building its node info moves focus to the edit text, which
     * became the accessible element in onSwitchToSearchEnd.
     */
    private void initAccessibility() {
        searchContentLayout.setFocusable(true);
        searchContentLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        searchEditText.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setAccessibilityDelegate(searchContentLayout, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (searchStateActive) {
                    if (!searchEditText.hasFocus()) {
                        searchEditText.requestFocus();
                    }
                } else {
                    CharSequence text = searchEditText.getText();
                    CharSequence hint = searchEditText.getHint();
                    String textString = TextUtils.isEmpty(text) ? "" : text.toString();
                    String hintString = !TextUtils.isEmpty(hint) ? hint.toString() : "";
                    info.setText(TextUtils.isEmpty(textString) ? hintString : textString);
                    info.setEditable(true);
                    info.setRoleDescription(VResUtils.getStringRes(context, R.string.torviria_vsearchview_accessibility_edit_rom13_0));
                }
            }
        });
    }

    /**
     * 右侧按钮线条起点的动画
     */
    private ValueAnimator createContentEndAnimator(boolean isEnter) {
        if (isEnter) {
            if (contentEndInAnimator == null) {
                contentEndInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                contentEndInAnimator.setDuration(500L);
                contentEndInAnimator.setInterpolator(SWITCH_INTERPOLATOR);
                contentEndInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        searchContentRightX = searchContentEndX - (searchContentEndX - searchContentEndStartX) * progress;
                        invalidate();
                    }
                });
            }
            return contentEndInAnimator;
        }
        if (contentEndOutAnimator == null) {
            contentEndOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            contentEndOutAnimator.setDuration(500L);
            contentEndOutAnimator.setInterpolator(SWITCH_INTERPOLATOR);
            contentEndOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    searchContentRightX = searchContentEndX - (searchContentEndX - searchContentEndStartX) * progress;
                    invalidate();
                }
            });
        }
        return contentEndOutAnimator;
    }

    /**
     * New width is the snapshot width minus fraction × rightButtonSpace, truncated. For example,
     * 984 - 0.5 × 166 gives 901.
     */
    private void applyContentWidth(float fraction) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContentLayout.getLayoutParams();
        params.width = (int) (searchContentWidth - fraction * rightButtonSpace);
        searchContentLayout.setLayoutParams(params);
    }

    /**
     * 搜索框线条终点的动画
     */
    private ValueAnimator createContentStartAnimator(boolean isEnter) {
        if (isEnter) {
            if (contentStartInAnimator == null) {
                contentStartInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                contentStartInAnimator.setDuration(500L);
                contentStartInAnimator.setInterpolator(SWITCH_INTERPOLATOR);
                contentStartInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        searchContentX = searchContentEndX - (searchContentEndX - searchContentStartX) * progress;
                        invalidate();
                    }
                });
            }
            return contentStartInAnimator;
        }
        if (contentStartOutAnimator == null) {
            contentStartOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            contentStartOutAnimator.setDuration(500L);
            contentStartOutAnimator.setInterpolator(SWITCH_INTERPOLATOR);
            contentStartOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    searchContentX = searchContentEndX - (searchContentEndX - searchContentStartX) * progress;
                    invalidate();
                }
            });
        }
        return contentStartOutAnimator;
    }

    /**
     * Puts iconMarginEnd on whichever optional icon is last. When both are visible, the first
     * loses its end margin and the second takes it. secondImage exists whenever secondIconVisible
     * is true, because setting it visible creates the image.
     */
    private void updateIconMargins() {
        if (secondIconVisible) {
            if (firstImage != null) {
                ViewGroup.MarginLayoutParams firstParams = (LinearLayout.LayoutParams) firstImage.getLayoutParams();
                firstParams.setMarginEnd(0);
                firstImage.setLayoutParams(firstParams);
            }
            ViewGroup.MarginLayoutParams secondParams = (LinearLayout.LayoutParams) secondImage.getLayoutParams();
            secondParams.setMarginEnd(iconMarginEnd);
            secondImage.setLayoutParams(secondParams);
        } else if (firstIconVisible) {
            ViewGroup.MarginLayoutParams firstParams = (LinearLayout.LayoutParams) firstImage.getLayoutParams();
            firstParams.setMarginEnd(iconMarginEnd);
            firstImage.setLayoutParams(firstParams);
        }
    }

    /**
     * 搜索列表的透明度动画
     */
    private ValueAnimator createSearchListAlphaAnimator(boolean isEnter) {
        if (isEnter) {
            if (searchListAlphaInAnimator == null) {
                searchListAlphaInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                searchListAlphaInAnimator.setDuration(200L);
                searchListAlphaInAnimator.setInterpolator(ALPHA_INTERPOLATOR);
                searchListAlphaInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (Float) animation.getAnimatedValue();
                        if (showSearchView && searchList != null) {
                            searchList.setAlpha(alpha);
                            return;
                        }
                        if (searchListMask != null) {
                            searchListMask.setAlpha(alpha);
                        } else if (searchList != null) {
                            searchList.setAlpha(alpha);
                        }
                    }
                });
            }
            return searchListAlphaInAnimator;
        }
        if (searchListAlphaOutAnimator == null) {
            searchListAlphaOutAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
            searchListAlphaOutAnimator.setDuration(200L);
            searchListAlphaOutAnimator.setInterpolator(ALPHA_INTERPOLATOR);
            searchListAlphaOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    if (searchListMask != null) {
                        searchListMask.setAlpha(alpha);
                    } else if (searchList != null) {
                        searchList.setAlpha(alpha);
                    }
                }
            });
        }
        return searchListAlphaOutAnimator;
    }

    /**
     * 有遮罩时搜索列表的显示/隐藏动画
     */
    private void animateSearchList(boolean hide, final String text) {
        if (hide) {
            if (searchListHideAnimator == null) {
                searchListHideAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                searchListHideAnimator.setDuration(200L);
                searchListHideAnimator.setInterpolator(ALPHA_INTERPOLATOR);
                searchListHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (Float) animation.getAnimatedValue();
                        searchList.setAlpha(1.0F - alpha);
                    }
                });
                searchListHideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (searchListener != null) {
                            searchListener.onSearchTextChanged(text);
                        }
                        searchList.setVisibility(INVISIBLE);
                    }
                });
            }
            searchListHideAnimator.start();
        } else {
            if (searchListShowAnimator == null) {
                searchListShowAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                searchListShowAnimator.setDuration(200L);
                searchListShowAnimator.setInterpolator(ALPHA_INTERPOLATOR);
                searchListShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (Float) animation.getAnimatedValue();
                        searchList.setAlpha(alpha);
                    }
                });
                searchListShowAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        searchList.setVisibility(VISIBLE);
                        if (resultBackground instanceof ColorDrawable) {
                            searchList.setBackgroundColor(((ColorDrawable) resultBackground).getColor());
                        } else {
                            searchList.setBackground(resultBackground);
                        }
                    }
                });
            }
            searchListShowAnimator.start();
        }
    }

    /**
     * 标题的透明度动画
     */
    private ValueAnimator createTitleAlphaAnimator(boolean isEnter) {
        if (isEnter) {
            if (titleAlphaSearchAnimator == null) {
                titleAlphaSearchAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                titleAlphaSearchAnimator.setDuration(200L);
                titleAlphaSearchAnimator.setInterpolator(ALPHA_INTERPOLATOR);
                titleAlphaSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (Float) animation.getAnimatedValue();
                        if (disableFakeView || fakeTitleView != null) {
                            if (fakeTitleView != null) {
                                fakeTitleView.setAlpha(alpha);
                            }
                            setTitleAlpha(alpha);
                            if (VLogUtils.DEBUG) {
                                VLogUtils.d("VSearchView",
                                        "createTitleAlphaAnimator to search alpha:" + alpha
                                        + " mNormalMaterialBlurAlpha:" + normalBlurAlpha
                                        + " mActiveBlurViewsBgAlpha:" + activeBlurViewsAlpha);
                            }
                            if (normalBlurAlpha > 0.0F && blurEnabled) {
                                setBlurViewsBackgroundColor(VViewUtils.multiplyColorAlpha(blurBackgroundColor, 1.0F - alpha));
                            }
                        }
                    }
                });
            }
            return titleAlphaSearchAnimator;
        }
        if (titleAlphaNormalAnimator == null) {
            titleAlphaNormalAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            titleAlphaNormalAnimator.setDuration(200L);
            titleAlphaNormalAnimator.setInterpolator(ALPHA_INTERPOLATOR);
            titleAlphaNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    if (fakeTitleView != null || disableFakeView) {
                        if (fakeTitleView != null) {
                            fakeTitleView.setAlpha(alpha);
                        }
                        setTitleAlpha(alpha);
                        if (VLogUtils.DEBUG) {
                            VLogUtils.d("VSearchView",
                                    "createTitleAlphaAnimator to normal alpha:" + alpha
                                    + " mNormalMaterialBlurAlpha:" + normalBlurAlpha + " mActiveBlurViewsBgAlpha:"
                                    + activeBlurViewsAlpha);
                        }
                        if (blurEnabled) {
                            if (normalBlurAlpha == 0.0F && activeBlurViewsAlpha == 0.0F) {
                                setBlurViewsBackgroundColor(VViewUtils.multiplyColorAlpha(blurBackgroundColor, alpha));
                            } else if (normalBlurAlpha > 0.0F && activeBlurViewsAlpha == 1.0F) {
                                setBlurViewsBackgroundColor(VViewUtils.multiplyColorAlpha(blurBackgroundColor, 1.0F - alpha));
                            }
                        }
                    }
                }
            });
        }
        return titleAlphaNormalAnimator;
    }

    public void setDisableFakeView(boolean disableFakeView) {
        this.disableFakeView = disableFakeView;
    }

    /**
     * Counts only the two main progress animators and the four search list animators. The title,
     * content-line, button and top-layout animators are not counted.
     */
    public boolean isSearchAnimating() {
        return (searchProgressAnimator != null && searchProgressAnimator.isStarted())
                || (normalProgressAnimator != null && normalProgressAnimator.isStarted())
                || (searchListAlphaInAnimator != null && searchListAlphaInAnimator.isStarted())
                || (searchListAlphaOutAnimator != null && searchListAlphaOutAnimator.isStarted())
                || (searchListShowAnimator != null && searchListShowAnimator.isStarted())
                || (searchListHideAnimator != null && searchListHideAnimator.isStarted());
    }

    /**
     * Reports the completed state. It stays false for the whole entry animation and true for the
     * whole exit animation.
     */
    public boolean isSearching() {
        return searchStateActive;
    }

    /**
     * Skips the redraw when the colour is unchanged. The palette callbacks pass false, so system
     * colours never replace the saved defaults.
     */
    public void setRightButtonLineColorInternal(int color, boolean changeDefaultColor) {
        if (!useSystemSearch && rightButtonLineColor != color) {
            rightButtonLineColor = color;
            if (changeDefaultColor) {
                rightButtonLineColorDefault = color;
            }
            invalidate();
        }
    }

    public void setSearchContentLineColorInternal(int color, boolean changeDefaultColor) {
        if (!useSystemSearch && searchContentLineColor != color) {
            searchContentLineColor = color;
            if (changeDefaultColor) {
                searchContentLineColorDefault = color;
            }
            invalidate();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && searchStateActive) {
            rightButton.performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Both deprecated overloads pass null for the missing views and -1 for the background
     * resource.
     */
    @Deprecated
    public void setTitleAndContainer(View title, View movingContainer) {
        if (VLogUtils.DEBUG) {
            VLogUtils.d("VSearchView", "setTitleAndContainer two params error");
        }
        setTitleAndContainerWithOverlay(title, movingContainer, null);
    }

    @Deprecated
    public void setTitleAndContainerWithOverlay(View title, View movingContainer, View blurContentView) {
        if (VLogUtils.DEBUG) {
            VLogUtils.d("VSearchView", "setTitleAndContainer three params error");
        }
        setTitleAndContainerFull(title, movingContainer, blurContentView, null, -1);
    }

    public Button getRightButton() {
        return rightButton;
    }

    /**
     * System mode searches the system view's children for an EditText.
     */
    public EditText getSearchEdit() {
        if (useSystemSearch) {
            return findEditText(systemSearchView);
        }
        return searchEditText;
    }

    public String getSearchText() {
        if (useSystemSearch) {
            return systemSearchView.getSearchText();
        }
        return searchEditText.getText().toString();
    }

    public SearchControl getSysSearchControl() {
        if (useSystemSearch) {
            return systemSearchView.getSearchControl();
        }
        return null;
    }

    public int getSysSearchState() {
        if (useSystemSearch) {
            // -1 outside system mode.
            return getSysSearchControl().getSearchState();
        }
        return -1;
    }

    public SearchView getSysSearchView() {
        return systemSearchView;
    }

    /**
     * System mode adds a fake title view from the system library to the container's parent and
     * configures the system control. Otherwise it stores the views used by the transitions and
     * raises the blur container above its siblings.
     */
    public void setTitleAndContainerFull(View title, View movingContainer, View blurContentView,
            View topBlurViewContainer, int windowBackgroundResId) {
        if (useSystemSearch) {
            com.vivo.common.animation.FakeView fakeView = new com.vivo.common.animation.FakeView(context);
            fakeView.setFakedView(title);
            fakeView.setVisibility(INVISIBLE);
            ((ViewGroup) movingContainer.getParent()).addView(fakeView);
            SearchControl control = getSysSearchControl();
            control.setFakeTitleView(fakeView);
            control.setSearchBarType(SearchControl.OUT_OF_CONTENTVIEW);
            control.setTitleView(title);
            control.setMovingContainer(movingContainer);
        } else {
            this.titleView = title;
            this.blurContentView = blurContentView;
            this.movingContainer = movingContainer;
            this.windowBackgroundResId = windowBackgroundResId;
            this.topBlurViewContainer = topBlurViewContainer;
            if (topBlurViewContainer != null) {
                topBlurViewContainer.bringToFront();
            } else {
                VLogUtils.d("VSearchView", "setTitleAndContainer mTopBlurViewContainer is null");
            }
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VSearchView",
                        "setTitleAndContainer movingContainer:" + movingContainer + " blurContentView:" + blurContentView
                        + " topBlurViewContainer:" + topBlurViewContainer + " windowBackgroundResId:"
                        + windowBackgroundResId);
            }
        }
    }

    //切换到普通状态
    public void switchToBase() {
        if (useSystemSearch) {
            systemSearchView.getSearchControl().switchToNormal();
        } else if (searching && !isSearchAnimating()) {
            searching = false;
            clearSearchText();
            if (topEnterEnabled) {
                startNormalFadeTransition();
            } else if (switchWithAnimator) {
                startNormalTransition();
            } else {
                switchSearchState(false);
            }
        }
    }

    //切换到搜索状态
    public void switchToSearch() {
        if (useSystemSearch) {
            try {
                Method showSearch = systemSearchView.getClass().getDeclaredMethod("showSearch");
                showSearch.setAccessible(true);
                showSearch.invoke(systemSearchView);
            } catch (Exception e) {
                VLogUtils.d("VSearchView", "System SearchView switchToSearch error, Exception: " + e.getMessage());
            }
        } else if (!searching && !isSearchAnimating()) {
            searching = true;
            if (!disableFakeView && fakeTitleView == null && movingContainer != null) {
                if (movingContainer.getParent() instanceof ViewGroup) {
                    ViewGroup parentGroup = (ViewGroup) movingContainer.getParent();
                    if (blurEnabled) {
                        // 创建并添加背景FakeView
                        fakeBackgroundView = new FakeView(context);
                        fakeBackgroundView.setFakedViewState(titleView, true);
                        parentGroup.addView(fakeBackgroundView);
                        // 创建并添加模糊FakeView
                        fakeBlurView = new FakeView(context);
                        fakeBlurView.setFakedViewState(titleView, true);
                        parentGroup.addView(fakeBlurView);
                    } else if (VLogUtils.DEBUG) {
                        VLogUtils.d("VSearchView", "mIsBlurEnable false");
                    }
                    // 创建并添加标题FakeView
                    FakeView titleFakeView = new FakeView(context);
                    titleFakeView.setFakedView(titleView);
                    parentGroup.addView(titleFakeView);
                    fakeTitleView = titleFakeView;
                } else {
                    VLogUtils.d("VSearchView", "mMovingContainer parent is not ViewGroup: " + movingContainer.getParent());
                }
            } else if (VLogUtils.DEBUG) {
                VLogUtils.d("VSearchView", "switchToSearch mDisableFakeView: " + disableFakeView);
            }
            if (switchWithAnimator) {
                startSearchTransition();
            } else {
                switchSearchState(true);
            }
        }
    }

    /**
     * A day/night change reapplies blur to the bar, and to the fake blur view when the alpha tag
     * is positive. It also recolours the divider while keeping the paint's current alpha. An
     * orientation change updates the padding.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (!useSystemSearch && uiModeMask != uiMode) {
            uiModeMask = uiMode;
            setBlurEnable(blurEnabled);
            if (fakeBlurView != null && VStringUtils.castFloat(VViewUtils.getViewTag(this,
                    com.torviria.core.R.id.tag_child_view_material_blur_alpha), 0.0F) > 0.0F) {
                applyBlurToView(fakeBlurView, blurEnabled);
            }
            dividerColor = VResUtils.getColorRes(context, dividerColorRes);
            int paintAlpha = dividerPaint.getAlpha();
            dividerPaint.setColor(VResUtils.withAlpha(dividerColor, paintAlpha));
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d("VSearchView", "onConfigurationChanged:" + newConfig);
        }
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            updatePaddingByOrientation();
        }
    }

    /**
     * Removes the text watcher when the view leaves the window; nothing shown re-adds it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (searchEditText != null) {
            searchEditText.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * Outside search2 style it draws the two underlines from the animated geometry. The bottom
     * divider is drawn in both styles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!useSystemSearch) {
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            if (!useSearch2Style) {
                linePaint.setColor(searchContentLineColor);
                canvas.drawLine(searchContentLeft, searchLineY, searchContentX, searchLineY, linePaint);
                linePaint.setColor(rightButtonLineColor);
                canvas.drawLine(searchContentRightX, searchLineY, searchContentEndX, searchLineY, linePaint);
            }
            canvas.drawLine(0.0F, dividerY, viewWidth, dividerY, dividerPaint);
            if (VLogUtils.DEBUG) {
                VLogUtils.d("VSearchView",
                        "onDraw mCurrentSearchContentLineColor:" + Integer.toHexString(searchContentLineColor)
                        + " mCurrentRightButtonLineColor:" + Integer.toHexString(rightButtonLineColor));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!useSystemSearch) {
            updateLayoutBounds(changed);
        }
    }

    /**
     * Each time the window becomes visible, the system colours are applied again, so palette
     * changes made meanwhile show up.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (!useSystemSearch && visibility == VISIBLE) {
            applyFollowSystemColor();
        }
    }

    /**
     * The id is always stored. It is applied at once only without the global theme and without
     * blur; otherwise the blur callback uses it when blur fails.
     */
    public void setBackgroundColorResId(int resId) {
        backgroundColorResId = resId;
        if (!globalTheme && !blurEnabled) {
            setBackgroundColor(VResUtils.getColorRes(context, resId));
        } else {
            VLogUtils.d("VSearchView", "setBackgroundColorResId mIsBlurEnable:" + blurEnabled + " mIsGlobalTheme:" + globalTheme);
        }
    }

    public void setBlurEnable(boolean enable) {
        applyBlurToView(this, enable);
    }

    /**
     * Ignored while the blur callback has hidden the background, or when the request equals the
     * previous one.
     */
    public void setCardStyle(boolean cardStyle) {
        if (VLogUtils.DEBUG) {
            VLogUtils.d("VSearchView", "setCardStyle:" + cardStyle + " mNeedShowBackground:" + showBackground);
        }
        if (showBackground && cardStyleRequested != cardStyle) {
            cardStyleRequested = cardStyle;
            this.cardStyle = cardStyle && VRomVersionUtils.getMergedRomVersion(context) >= 15.0F;
            backgroundColorResId = this.cardStyle ? R.color.torviria_vsearchview_bg_card_style_color_rom13_0
                    : R.color.torviria_vsearchview_bg_color_rom13_0;
            setBackgroundColorResId(backgroundColorResId);
        }
    }

    public void setClearIcon(Drawable clearIcon) {
        if (useSystemSearch) {
            systemSearchView.setClearMarkImage(clearIcon);
        } else {
            clearIconDrawable = clearIcon;
            clearImage.setImageDrawable(clearIcon);
        }
    }

    /**
     * Passing 0 falls back to the title height and requires titleView to be set. The top margin is
     * then subtracted; for example, 0 with a 200 title and margin 56 gives 144, and 300 gives 244.
     */
    public void setCollapseDistance(int distance) {
        collapseDistance = (distance == 0 ? titleView.getHeight() : distance) - searchStateMarginTop;
    }

    /**
     * 设置分割线透明度
     */
    public void setDividerAlpha(float alpha) {
        if (alpha < 0.0F) {
            return;
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d("VSearchView", "setDividerAlpha " + alpha);
        }
        dividerPaint.setColor(VViewUtils.colorWithAlpha(dividerColor, alpha));
        invalidate();
    }

    /**
     * Disables the row's children and dims the row. The right button and clear icon keep their
     * enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (useSystemSearch) {
            systemSearchView.setEnabled(enabled);
        } else {
            super.setEnabled(enabled);
            searchEditText.setEnabled(enabled);
            indicatorImage.setEnabled(enabled);
            searchContentLayout.setEnabled(enabled);
            if (firstImage != null) {
                firstImage.setEnabled(enabled);
            }
            if (secondImage != null) {
                secondImage.setEnabled(enabled);
            }
            applyEnabledAlpha(searchContentLayout, enabled);
        }
    }

    public void setFollowSystemColor(boolean follow) {
        if (!useSystemSearch && followSystemColor != follow) {
            followSystemColor = follow;
            applyFollowSystemColor();
        }
    }

    public void setFollowSystemFillet(boolean followSystemFillet) {
    }

    public void setFontScaleLevel(int level) {
        if (!useSystemSearch) {
            VFontSizeLimitUtils.limitTextViewFontSize(context, searchEditText, level);
            VFontSizeLimitUtils.limitTextViewFontSize(context, rightButton, level);
        }
    }

    /**
     * The button is remeasured because a new background can change its natural width.
     */
    public void setRightButtonBackground(Drawable background) {
        if (useSystemSearch) {
            systemSearchView.setButtonBackground(background);
        } else {
            rightButton.setBackground(background);
            updateRightButtonWidth();
        }
    }

    public void setRightButtonLineColor(int color) {
        if (!useSystemSearch) {
            setRightButtonLineColorInternal(color, true);
        }
    }

    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        if (useSystemSearch) {
            systemSearchView.setOnButtonClickLinster(listener);
        } else {
            rightButtonClickListener = listener;
        }
    }

    public void setRightButtonText(CharSequence text) {
        if (useSystemSearch) {
            systemSearchView.setButtonText(text.toString());
        } else {
            rightButton.setText(text);
            updateRightButtonWidth();
        }
    }

    public void setRightButtonTextColor(int textColor) {
        if (useSystemSearch) {
            systemSearchView.setButtonTextColor(textColor);
        } else {
            rightButton.setTextColor(textColor);
        }
    }

    public void setSearchContentBackground(Drawable contentBackground) {
        if (useSystemSearch) {
            systemSearchView.setSearchContentBackground(contentBackground);
        } else {
            searchContentLayout.setBackground(contentBackground);
        }
    }

    public void setSearchContentBackgroundColor(int color) {
        if (!useSystemSearch) {
            searchContentLayout.setBackgroundColor(color);
        }
    }

    public void setSearchContentLineColor(int color) {
        if (!useSystemSearch) {
            setSearchContentLineColorInternal(color, true);
        }
    }

    public void setSearchEditTextCursor(Drawable cursorDrawable) {
        if (!useSystemSearch && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchEditText.setTextCursorDrawable(cursorDrawable);
        }
    }

    public void setSearchFirstIcon(Drawable firstIcon) {
        // Creates the image if needed but leaves its visibility alone; setSearchFirstIconVisible
        // controls that.
        if (!useSystemSearch) {
            firstIconDrawable = firstIcon;
            setupSearchFirstImage(firstIcon);
            firstImage.setImageDrawable(firstIconDrawable);
        }
    }

    public void setSearchFirstIconContentDescription(String contentDesc) {
        if (!useSystemSearch && contentDesc != null && !contentDesc.isEmpty()) {
            setupSearchFirstImage(null);
            firstImage.setContentDescription(contentDesc);
        }
    }

    public void setSearchFirstIconOnClickListener(View.OnClickListener listener) {
        if (!useSystemSearch) {
            firstIconClickListener = listener;
        }
    }

    /**
     * Making the icon visible creates it if missing. Margins are then recomputed so the last
     * visible icon carries the end margin.
     */
    public void setSearchFirstIconVisible(boolean isVisible) {
        if (!useSystemSearch) {
            firstIconVisible = isVisible;
            if (isVisible) {
                setupSearchFirstImage(null);
            }
            if (firstImage != null) {
                firstImage.setVisibility(isVisible ? VISIBLE : GONE);
            }
            updateIconMargins();
        }
    }

    public void setSearchHint(String hint) {
        if (useSystemSearch) {
            systemSearchView.setSearchHint(hint);
        } else {
            searchEditText.setHint(hint);
        }
    }

    public void setSearchHintTextColor(int color) {
        if (useSystemSearch) {
            systemSearchView.setSearchHintTextColor(color);
        } else {
            searchEditText.setHintTextColor(color);
        }
    }

    public void setSearchIcon(Drawable icon) {
        indicatorIconDrawable = icon;
        if (useSystemSearch) {
            systemSearchView.setFindMarkImage(icon);
        } else {
            indicatorImage.setImageDrawable(icon);
        }
    }

    public void setSearchInputType(int inputType) {
        if (useSystemSearch) {
            systemSearchView.setSoftInputType(inputType);
        } else {
            searchEditText.setInputType(inputType);
        }
    }

    /**
     * The list starts GONE and is raised above its siblings, and any blur container is raised
     * above the list.
     */
    public void setSearchList(View view) {
        if (useSystemSearch) {
            getSysSearchControl().setSearchList((ListView) view);
        } else {
            searchList = view;
            if (view != null) {
                view.setVisibility(GONE);
                searchList.bringToFront();
            }
            if (topBlurViewContainer != null) {
                topBlurViewContainer.bringToFront();
            }
        }
    }

    /**
     * Resulting z-order is mask, then list, then blur container. The mask starts GONE until
     * onSwitchToSearchStart shows it.
     */
    public void setSearchListMask(View view) {
        searchListMask = view;
        if (view != null) {
            view.setVisibility(GONE);
            searchListMask.bringToFront();
        }
        if (searchList != null) {
            searchList.bringToFront();
        }
        if (topBlurViewContainer != null) {
            topBlurViewContainer.bringToFront();
        }
    }

    public void setSearchListener(SearchListener searchListener) {
        if (!useSystemSearch) {
            this.searchListener = searchListener;
        }
    }

    public void setSearchResultBackground(Drawable searchResultBackground) {
        if (useSystemSearch) {
            systemSearchView.setSearchResoultBackground(searchResultBackground);
        } else {
            resultBackground = searchResultBackground;
        }
    }

    /**
     * Used as the top byte of a black colour, so values are meant to lie in 0 to 255; higher bits
     * are shifted out.
     */
    public void setSearchResultShadowAlpha(int alpha) {
        if (useSystemSearch) {
            getSysSearchControl().setShadowAlpha(alpha);
        } else {
            resultShadowAlpha = alpha;
        }
    }

    public void setSearchSecondIcon(Drawable secondIcon) {
        if (!useSystemSearch) {
            secondIconDrawable = secondIcon;
            setupSearchSecondImage(secondIcon);
            secondImage.setImageDrawable(secondIconDrawable);
        }
    }

    public void setSearchSecondIconContentDescription(String contentDesc) {
        if (!useSystemSearch && contentDesc != null && !contentDesc.isEmpty()) {
            setupSearchSecondImage(null);
            secondImage.setContentDescription(contentDesc);
        }
    }

    public void setSearchSecondIconOnClickListener(View.OnClickListener listener) {
        if (!useSystemSearch) {
            secondIconClickListener = listener;
        }
    }

    public void setSearchSecondIconVisible(boolean isVisible) {
        if (!useSystemSearch) {
            secondIconVisible = isVisible;
            if (isVisible) {
                setupSearchSecondImage(null);
            }
            if (secondImage != null) {
                secondImage.setVisibility(isVisible ? VISIBLE : GONE);
            }
            updateIconMargins();
        }
    }

    /**
     * 对齐标题内容与搜索状态的顶部边距
     */
    public void setSearchStateMarginTop(int searchStateMarginTop) {
        this.searchStateMarginTop = searchStateMarginTop;
    }

    /**
     * Sets the text, which runs textWatcher, then puts the cursor at the end; null or empty text
     * puts it at 0.
     */
    public void setSearchText(CharSequence text) {
        if (useSystemSearch) {
            systemSearchView.setQuery(text);
        } else {
            searchEditText.setText(text);
            searchEditText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
        }
    }

    public void setSearchTextColor(int color) {
        if (useSystemSearch) {
            systemSearchView.setTextColor(color);
        } else {
            searchEditText.setTextColor(color);
        }
    }

    /**
     * With this flag, onSwitchToSearchStart shows the list directly instead of the mask, and
     * handleTextChange stops managing the list.
     */
    public void setShowSearchView(boolean showSearchView) {
        this.showSearchView = showSearchView;
    }

    public void setSwitchWithAnimator(boolean withAnimator) {
        if (useSystemSearch) {
            systemSearchView.getSearchControl().setSwitchWithAnimate(withAnimator);
        } else {
            switchWithAnimator = withAnimator;
        }
    }

    public void setSysAnimationListener(SearchControl.AnimationListener listener) {
        if (useSystemSearch) {
            getSysSearchControl().setAnimationListener(listener);
        }
    }

    public void setSysDisableShadowProgess(float progress) {
        if (useSystemSearch) {
            systemSearchView.setDisableShadowProgess(progress);
        }
    }

    public void setSysEnableInnerButtonClickProcess(boolean enable) {
        if (useSystemSearch) {
            systemSearchView.setEnableInnerButtonClickProcess(enable);
        }
    }

    public void setSysScrollLockImp(SearchView.IScrollLock lock) {
        if (useSystemSearch) {
            systemSearchView.setScrollLockImp(lock);
        }
    }

    public void setSysSearchAnimatorDuration(int duration) {
        if (useSystemSearch) {
            systemSearchView.setAnimatorDuration(duration);
        }
    }

    public void setSysSearchDisableShadow(Drawable drawable) {
        if (useSystemSearch) {
            systemSearchView.setDisableShadow(drawable);
        }
    }

    public void setSysSearchDivider(boolean show) {
        if (useSystemSearch) {
            systemSearchView.showDivider(show);
        }
    }

    public void setSysSearchListener(SearchView.SearchLinstener listener) {
        if (useSystemSearch) {
            systemSearchView.setSearchLinstener(listener);
        }
    }

    public void setSysSearchMarginLeft(int margin) {
        if (useSystemSearch) {
            systemSearchView.setSearchMarginLeft(margin);
        }
    }

    public void setSysSearchMarginRight(int margin) {
        if (useSystemSearch) {
            systemSearchView.setSearchMarginRight(margin);
        }
    }

    public void setSysSearchType(int type) {
        if (useSystemSearch) {
            getSysSearchControl().setSearchBarType(type);
        }
    }

    /**
     * Takes fixed slots of the day palette for the two underlines and for the cursor and search2
     * button text. The defaults are left untouched.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        setSearchContentLineColorInternal(colors[12], false);
        setRightButtonLineColorInternal(colors[7], false);
        applyCursorColor(ColorStateList.valueOf(colors[2]), PorterDuff.Mode.SRC_IN, false);
        int color = colors[2];
        if (useSearch2Style && color != rightButtonTextColor) {
            rightButton.setTextColor(color);
        }
    }

    /**
     * Night palette counterpart, using different slots.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        setSearchContentLineColorInternal(colors[6], false);
        setRightButtonLineColorInternal(colors[9], false);
        applyCursorColor(ColorStateList.valueOf(colors[1]), PorterDuff.Mode.SRC_IN, false);
        int color = colors[1];
        if (useSearch2Style && color != rightButtonTextColor) {
            rightButton.setTextColor(color);
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float f) {
        setSearchContentLineColorInternal(searchContentLineColorDefault, false);
        setRightButtonLineColorInternal(rightButtonLineColorDefault, false);
        int accentColor = VThemeIconUtils.getSystemPrimaryColor();
        if (accentColor != -1) {
            applyCursorColor(ColorStateList.valueOf(accentColor), PorterDuff.Mode.SRC_IN, false);
            if (useSearch2Style && accentColor != rightButtonTextColor) {
                rightButton.setTextColor(accentColor);
            }
        }
    }

    /**
     * Inverts its argument; for example, 0.3 gives a background alpha factor of 0.7. Stored so the
     * exit title fade knows which direction to cross-fade.
     */
    public void setTopBlurViewContainerBackgroundAlpha(float alpha) {
        if (VLogUtils.DEBUG) {
            VLogUtils.d("VSearchView", "setBlurViewsBackgroundAlpha alpha:" + (1.0F - alpha));
        }
        if (blurEnabled) {
            activeBlurViewsAlpha = 1.0F - alpha;
            setBlurViewsBackgroundColor(VViewUtils.multiplyColorAlpha(blurBackgroundColor, activeBlurViewsAlpha));
        }
    }

    public void setTopEnter(boolean enabled) {
        topEnterEnabled = enabled;
    }

    /**
     * Stored only when top-enter is already enabled, so setTopEnter(true) must be called first.
     */
    public void setTopSearchLayout(View view) {
        if (topEnterEnabled && view != null) {
            topSearchLayout = view;
        }
    }

    /**
     * Puts back the saved line colours, the default cursor list and, in search2 style, the
     * original button text colour.
     */
    @Override
    public void setViewDefaultColor() {
        setSearchContentLineColorInternal(searchContentLineColorDefault, false);
        setRightButtonLineColorInternal(rightButtonLineColorDefault, false);
        applyCursorColor(cursorColorList, PorterDuff.Mode.SRC_IN, false);
        if (useSearch2Style) {
            rightButton.setTextColor(rightButtonTextColor);
        }
    }

    public void setRightButtonTextColor(ColorStateList colorStateList) {
        if (useSystemSearch) {
            systemSearchView.setButtonTextColor(colorStateList);
        } else {
            rightButton.setTextColor(colorStateList);
        }
    }

    /**
     * The content row's own LinearLayout type. Its declared type is what lets the rest of the
     * class refer to the row directly.
     */
    private class ExtendSearchContent extends LinearLayout {
        ExtendSearchContent(Context context) {
            super(context);
        }
    }

    /**
     * Callbacks for the own search mode. setSearchListener ignores the listener in system mode.
     */
    public interface SearchListener {
        /**
         * 搜索进度回调
         *
         * @param progress 进度值(0-1)
         */
        default void onSearchProgress(float progress) {
        }

        /**
         * 普通状态进度回调
         *
         * @param progress 进度值(1-0)
         */
        default void onNormalProgress(float progress) {
        }

        /**
         * Called with true in onSwitchToSearchStart after the list, fake view and blur setup;
         * called with false first thing in onSwitchToNormalStart.
         */
        void onSwitchStart(boolean enterSearchMode);

        /**
         * 切换动画结束
         *
         * @param enterSearchMode 是否进入搜索模式 true=进入搜索模式 false=退出搜索模式
         */
        void onSwitchEnd(boolean enterSearchMode);

        /**
         * 文本变化回调
         *
         * @param text 当前搜索文本
         */
        void onSearchTextChanged(String text);

        /**
         * 点击搜索框时回调
         *
         * @return false表示不切换到搜索状态
         */
        boolean processSearchClick();
    }
}
