/*
 * Builds a privacy consent page by inflating a fixed layout into this FrameLayout, filling it
 * through setters and forwarding button and checkbox clicks to a
 * VPrivacyComplianceViewClickListener. States arriving through the IResponsive callbacks go to
 * applyState, which rewrites margins, padding, widths and text sizes for the window value, device
 * value and split state, then sizes the navigation bar spacer. The static isFirstStart flag, set
 * by onAttachedToWindow, startAnimation and onDetachedFromWindow, decides whether a centered copy
 * slides into place while the other areas fade in. Layout passes temporarily change orientation
 * and font scale in the shared Configuration and restore them.
 */
package com.torviria.widget.privacycompliance;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.CustomCheckBox;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.IResponsive;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.privacycompliance.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 隐私合规页面，支持分级响应式布局与分屏
 */
public class VPrivacyComplianceView extends FrameLayout implements IResponsive {

    /**
     * 分级响应式管理器
     */
    private BaseStateManager baseStateManager = new BaseStateManager();
    /**
     * 分级响应式对象
     */
    private ResponsiveState responsiveState;
    /**
     * 原始字体缩放比例
     */
    private float originalFontScale = 1.0f;
    /**
     * 夜间模式
     */
    private boolean nightMode = false;
    /**
     * 是否跟随系统色
     */
    private boolean followSystemColor = true;
    /**
     * 默认展示密度：3
     */
    private float defaultDisplayDensity = 3.0f;
    /**
     * When true, the responsive passes also recompute the top margins of scrollView and
     * appContent; when false those top margins keep whatever the layout file or a caller set.
     * Changed only through setAutoLayout and read on the next responsive pass.
     */
    private boolean autoLayout = true;
    /**
     * 是否观察导航栏
     */
    private boolean observerNavigationBar;
    /**
     * Holds the CheckBox of each row built by addCheckBoxes, in argument order; it is cleared
     * together with checkboxArea at the start of every addCheckBoxes call, so it never mixes rows
     * from two calls.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
    * 是否每次隐私弹窗都开始动画
     */
    private boolean forceStartAnimation = false;
    /**
     * 是否适应文本样式信息
     */
    private boolean adapterTextSize;
    /**
     * 是否让框架自动适配导航栏占位高度
     */
     private boolean followEdgeToEdge = false;
    /**
     * 总是需要启动动画
     */
    private boolean alwaysStartAnimation = false;

    /**
     * Current display density, read once in the constructor after initViews and never refreshed.
     * Layout code multiplies pixel values by defaultDisplayDensity and divides by this, rescaling
     * a margin from the current density to the initial one.
     */
    private float density;
    /**
     * 动画是否加载完成
     */
    private boolean animationFinished = false;

    /**
     * 屏幕短边宽度(dp)
     */
    private int realSmallWidth;

    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * 导航栏高度
     */
    private int realNavigationBarHeight = 0;

    /**
     * 是否处于平板分屏状态
     */
    private boolean isPadSplit;

    /**
     * Context given to the constructor; used for inflation, resource lookups, the settings read
     * and to find the host Activity that getResponsiveSubject and the split checks need.
     */
    private Context context;
    /**
     * 是否是第一次启动(第一次启动会有启动动画，之后不会有动画)
     */
    public static boolean isFirstStart = true;
    /**
     * 是否需要监听按钮与应用内容的间距
     */
    private boolean needCheckBottom;
    /**
     * 底部适配占位导航栏高度
     */
    private View bottomSpace;
    /**
     * 按钮点击事件监听器
     */
    private VPrivacyComplianceViewClickListener clickListener;

    /**
     * 自定义应用内容的无障碍描述
     */
    private String appCustomContentDescription;

    /**
     * 正常APP内容区域
     */
    private LinearLayout appContent;

    /**
     * APP图标
     */
    private ImageView appIcon;

    /**
     * APP名称
     */
    private TextView appName;

    /**
     * APP的宣传语
     */
    private TextView appSlogan;

    /**
     * 操作区域
     */
    private LinearLayout operationArea;

    /**
     * 隐私内容
     */
    private LinearLayout privacyContent;

    /**
     * 隐私提示内容
     */
    private TextView privacyState;

    /**
     * checkbox
     */
    private LinearLayout checkboxArea;

    /**
     * 按钮区域
     */
    private LinearLayout buttonArea;

    /**
     * 反对按钮
     */
    private VButton negativeButton;

    /**
     * 同意按钮
     */
    private VButton positiveButton;

    /**
     * 居中动画区域
     */
    private LinearLayout appCenter;

    /**
     * 居中动画区域APP图标
     */
    private ImageView appIconCenter;

    /**
     * 居中动画创建APP名称
     */
    private TextView appNameCenter;

    /**
     * 居中动画创建APP的宣传语
     */
    private TextView appSloganCenter;

    /**
     * 进入隐私声明提示区域
     */
    private LinearLayout privacyStateContent;

    /**
     * 创建无障碍读取APP的描述内容
     */
    private LinearLayout accessibilityAppContent;

    /**
     * 空白分隔视图
     */
    private TextView emptyBarrier;

    /**
     * 不规则图片展示
     */
    private ImageView appImg, appImgCenter;

    /**
     * 自定义view展示
     */
    private LinearLayout appCustomContent, appCustomContentCenter;

    /**
     * 原始的资源包对象
     */
    private Resources originalResources;

    /**
     * 创建全局基础容器
     */
    private RelativeLayout rootView;
    
    /**
     * Inner RelativeLayout whose horizontal padding is rewritten on every responsive pass; for
     * device value 2 its FrameLayout width and gravity are also set, and updatePadLayout, running
     * last, decides its final padding there.
     */
    private RelativeLayout contentView;

    /**
     * 启动动画区域的底部内边距
     */
    private int startAnimBottom = 0;
    /**
     * 内容滚动视图
     */
    private ScrollView scrollView;

    /**
     * 动画集合
     */
    private AnimatorSet animatorSet;

    /**
     * 缓存的canBeBreak或isActivityEmbedded方法
     */
    private static Method canBeBreakMethod;

    /**
     * Delegates with a zero style argument, so inflation from XML reaches the full constructor.
     */
    public VPrivacyComplianceView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Order matters: defaultDisplayDensity is computed first, the styled attributes are read
     * before initViews, and the real display size is measured before bindResponsive, so any layout
     * pass started by binding finds the views, density and screenHeight ready.
     */
    public VPrivacyComplianceView(final Context context, final AttributeSet attributeSet, final int n) {
        super(context, attributeSet);
        this.context = context;
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.0.12");
        // Field initializers have already run here, so the fallback returned on failure is the
        // initial 3.0.
        defaultDisplayDensity = getDefaultDisplayDensity();

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.privacy_compliance_view);
        // Default bottom padding for the centered animation block is 40dp; onAttachedToWindow
        // applies it to appCenter on a first start, which sets where the slide animation begins.
        startAnimBottom = typedArray.getDimensionPixelSize(R.styleable.privacy_compliance_view_start_anim_bottom, VPixelUtils.dp2Px(40.0f));
        observerNavigationBar = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_observer_navigationBar, true);
        // adapterTextSize defaults to true and only this attribute sets it; when false,
        // updateLayoutMargins reads the name and slogan sizes with font scale forced to 1.0.
        adapterTextSize = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_adapter_text_size, true);
        // The TypedArray is recycled right after its three reads and must not be read afterwards.
        typedArray.recycle();

        initViews();

        density = getResources().getDisplayMetrics().density;
        try {
            // Real metrics include the system bars. realSmallWidth is the shorter side in dp: a
            // 1080 x 2400 px display at density 3.0 gives min(2400, 1080) / 3.0 = 360.
            // screenHeight keeps heightPixels for the 80% check in refreshNavigationBarMargin.
            Display display = getResponsiveSubject().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            realSmallWidth = (int) (Math.min((screenHeight = displayMetrics.heightPixels), displayMetrics.widthPixels) / density);
        } catch (final Exception ex) {
            // On failure realSmallWidth and screenHeight stay 0; a zero width still lets
            // startAnimation animate, since it only compares with 225.
            VLogUtils.logErrorWithException("vprivacycompliance_5.0.0.12", "get DisplayMetrics error:", ex);
        }

        // Hands this view to the state manager; onBindResponsive and onResponsiveLayout are the
        // entry points through which responsive states arrive.
        baseStateManager.bindResponsive(this);

        VReflectionUtils.setViewNightMode(appIcon, 0);  //设置app图标不跟随夜间模式
        VReflectionUtils.setViewNightMode(appIconCenter, 0);
    }

    /**
     * Reads the initial density of the default display in dpi through hidden WindowManagerGlobal
     * reflection and converts it to a scale by dividing by 160: 480 dpi gives 3.0 and 440 dpi
     * gives 2.75. A reported 0 or any exception returns the current defaultDisplayDensity, 3.0
     * when called from the constructor.
     */
    private float getDefaultDisplayDensity() {
        try {
            Class<?> localClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = localClass.getMethod("getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);
            // getWindowManagerService is static, so Method.invoke ignores the Class passed as
            // receiver.
            Object getWindowManagerServiceMethodObject = getWindowManagerServiceMethod.invoke(localClass);
            Method getInitialDisplayDensityMethod = getWindowManagerServiceMethodObject.getClass().getMethod("getInitialDisplayDensity", Integer.TYPE);
            getInitialDisplayDensityMethod.setAccessible(true);
            int densityDpi = (int) getInitialDisplayDensityMethod.invoke(getWindowManagerServiceMethodObject, Display.DEFAULT_DISPLAY);
            return densityDpi == 0 ? defaultDisplayDensity : densityDpi / 160f;
        } catch (Exception ex) {
            VLogUtils.logError("vprivacycompliance_5.0.0.12", "getDefaultDisplayDensity," + ex);
            return defaultDisplayDensity;
        }
    }
    /**
     * Calls a static method by class name and parameter types through reflection. Any failure,
     * such as a missing class or method, is only logged, so the caller goes on without that
     * effect; the return value is discarded.
     */
    public static void invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (Exception e) {
            VLogUtils.logErrorWithCaller("callSpringEffect error:" + e);
        }
    }
    /**
     * 适配无界显示
     *
     * @param isLayoutNoLimits
     */
    public void setLayoutNoLimits(boolean isLayoutNoLimits) {
    }


    /**
     * Forwards the change to the state manager first. Then, only when nightMode was set above 0
     * through setNightMode or setAutoNightMode, re-reads the colour resources so the background,
     * texts and negative button stroke match the new configuration.
     */
    @Override
    protected void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        baseStateManager.onConfigurationChanged(configuration);
        if (nightMode) {
            rootView.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            appName.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_name_color_rom13_5));
            appSlogan.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_slogan_color_rom13_5));
            privacyState.setTextColor(getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
            buttonArea.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            negativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        }
    }

    /**
     * Stores the latest state so onApplyWindowInsets can reuse it, then applies it; the
     * windowStatusChanged flag is not consulted.
     */
    @Override
    public void onResponsiveLayout(Configuration configuration, ResponsiveState responsiveState, boolean windowStatusChanged) {
        this.responsiveState = responsiveState;
        applyState(responsiveState);
    }

    /**
     * Same handling for the initial state; responsiveState stays null until one of these two
     * callbacks runs, and onApplyWindowInsets skips its work while it is null.
     */
    @Override
    public void onBindResponsive(ResponsiveState responsiveState) {
        this.responsiveState = responsiveState;
        applyState(responsiveState);
    }

    private void applyState(ResponsiveState responsiveState) {
        // The orientation is saved because updateLayoutByWindow may overwrite config.orientation
        // with responsiveState.sizeType so that dimension resources resolve for that size type.
        // Writing the saved value back and calling updateConfiguration afterwards returns the
        // shared Configuration to its prior orientation for the rest of the app.
        final int orientation = getResources().getConfiguration().orientation;
        updateLayoutByWindow(responsiveState);
        //恢复config中原始的orientation值
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "restore orientation:" + orientation);
        }
        getResources().getConfiguration().orientation = orientation;
        getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Inflates the fixed layout and caches every sub-view by id; the setters and layout
        // methods that follow rely on these lookups having found their views.
        VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "init");
        // Inflating with a null parent drops the layout root's own params; addView then gives it
        // FrameLayout's default params, which match the parent in both directions.
        View root = LayoutInflater.from(context).inflate(R.layout.torviria_layout_privacycompliance_rom14, null);
        addView(root);
        rootView = (RelativeLayout) root.findViewById(R.id.privacy_compliance_root);
        contentView = (RelativeLayout) root.findViewById(R.id.privacy_compliance_content);
        scrollView = root.findViewById(R.id.scrollerContent);
        appContent = (LinearLayout) root.findViewById(R.id.appContent);
        appIcon = (ImageView) root.findViewById(R.id.appIcon);
        appName = (TextView) root.findViewById(R.id.appName);
        appSlogan = (TextView) root.findViewById(R.id.appSlogan);
        operationArea = (LinearLayout) root.findViewById(R.id.operationArea);
        privacyContent = (LinearLayout) root.findViewById(R.id.privacyContent);
        privacyState = (TextView) root.findViewById(R.id.privacyState);
        checkboxArea = (LinearLayout) root.findViewById(R.id.checkboxArea);
        buttonArea = (LinearLayout) root.findViewById(R.id.buttonArea);
        negativeButton = (VButton) root.findViewById(R.id.negativeButton);
        positiveButton = (VButton) root.findViewById(R.id.positiveButton);

        appCenter = (LinearLayout) root.findViewById(R.id.appCenter);
        appIconCenter = (ImageView) root.findViewById(R.id.appIconCenter);
        appNameCenter = (TextView) root.findViewById(R.id.appNameCenter);
        appSloganCenter = (TextView) root.findViewById(R.id.appSloganCenter);
        privacyStateContent = (LinearLayout) root.findViewById(R.id.privacyStateContent);
        accessibilityAppContent = root.findViewById(R.id.accessibility_app_content);
        emptyBarrier = (TextView) root.findViewById(R.id.empty_barrier);
        appImg = (ImageView) root.findViewById(R.id.appImag);
        appImgCenter = (ImageView) root.findViewById(R.id.appImagCenter);
        appCustomContent = (LinearLayout) root.findViewById(R.id.appCustomContent);
        appCustomContentCenter = (LinearLayout) root.findViewById(R.id.appCustomContentCenter);
        bottomSpace = root.findViewById(R.id.bottom_space_navigationbar);

        //按设置跟随系统色
        positiveButton.setFollowColor(followSystemColor);
        // followSystemColor is still its initial true here, because setFollowSystemColor can only
        // run after construction; that setter later changes follow colour but not the fillet
        // settings made here.
        positiveButton.setFollowFillet(followSystemColor);
        negativeButton.setFollowFillet(followSystemColor);
        negativeButton.setFollowColor(false);  // 不跟随系统色
        //设置字重
        VTextWeightUtils.setTextWeight(appName, 70);
        VTextWeightUtils.setTextWeight(appSlogan, 60);
        VTextWeightUtils.setTextWeight(privacyState, 60);

        VTextWeightUtils.setTextWeight(appNameCenter, 70);
        VTextWeightUtils.setTextWeight(appSloganCenter, 60);
        //设置反对按钮的边线颜色
        negativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        // Button clicks are forwarded only when a listener is set; with none they do nothing. The
        // listener field is read at click time, so setClickListener may be called after
        // construction.
        negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onDisagreeClick();
                }
            }
        });
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onAgreeClick();
                }
            }
        });

        // Only when the merged system version is below 13.0 do the buttons get a 1dp stroke in a
        // fixed colour, 15dp text and weight 40, and the button area a 40dp minimum width; on
        // later versions the layout's styling stays.
        if (VRomVersionUtils.getMergedRomVersion(context) < 13.0f) {
            buttonArea.setMinimumWidth(VPixelUtils.dp2Px(40.0f));
            positiveButton.setStrokeColor(Color.parseColor("#456FFF"));
            positiveButton.setStrokeWidth(VPixelUtils.dp2Px(1.0f));
            positiveButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            VTextWeightUtils.setTextWeight(positiveButton.getButtonTextView(), 40);
            negativeButton.setStrokeColor(Color.parseColor("#456FFF"));
            negativeButton.setStrokeWidth(VPixelUtils.dp2Px(1.0f));
            negativeButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            VTextWeightUtils.setTextWeight(negativeButton.getButtonTextView(), 40);
        }

        //通过反射设置弹性效果与滑动惯性效果
        invokeStaticMethod("com.vivo.springkit.nestedScroll.SpringEffectHelper", "setSpringEffect",
                new Class[]{Context.class, View.class, boolean.class},
                context, scrollView, true);

        // If either helper class is absent, invokeStaticMethod only logs, so the ScrollView keeps
        // its default behaviour for that effect.
        invokeStaticMethod("com.vivo.springkit.nestedScroll.FlingEffectHelper", "setFlingEffect",
                new Class[]{Context.class, View.class, boolean.class},
                context, scrollView, true);
        // Overscroll is shown only when the content is long enough to scroll.
        scrollView.setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
        //显示快速滚动条
        if (scrollView instanceof VFastScrollView) {
            final VFastScrollView fastScrollView = (VFastScrollView) scrollView;
            fastScrollView.setScrollBarEnabled(true);
            // The scroll bar is enabled at once, but showing it is posted, so it runs after the
            // view is attached and the current work on the UI thread is done.
            fastScrollView.post(new Runnable() {
                @Override
                public void run() {
                    fastScrollView.setScrollBarShow(true);
                }
            });
        }
    }

    /**
     * Looks up the hidden no-argument Activity.canBeBreak once, caches it in the static field and
     * invokes it on getContext(), which must be an Activity for the call to succeed. Lookup or
     * invocation failures propagate as the declared exceptions; isPadSplitLayout catches them and
     * treats the window as not split.
     */
    private boolean canBeBreak() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (canBeBreakMethod == null) {
            Class<?> localClass = Class.forName("android.app.Activity");
            canBeBreakMethod = localClass.getDeclaredMethod("canBeBreak");
            canBeBreakMethod.setAccessible(true);
        }
        return (boolean) canBeBreakMethod.invoke(getContext());
    }

    /**
     * Resolves a dimension declared by the android framework package by name, in pixels. Returns 0
     * when context is null or getIdentifier finds nothing, so callers treat a missing status or
     * navigation bar dimension as zero height.
     */
    private int getSystemDimenPixel(String dimenName) {
        if (context != null) {
            Resources resources = context.getResources();
            int statusBarHeightResourceId = resources.getIdentifier(dimenName, "dimen", "android");
            if (statusBarHeightResourceId > 0) {
                return resources.getDimensionPixelSize(statusBarHeightResourceId);
            }
        }
        return 0;
    }

    /**
     * Reads the secure setting navigation_gesture_on; any nonzero value means gestures. When the
     * setting is absent or unreadable the result stays true, so callers act as if no navigation
     * bar needs space. It is read anew on every call, so one layout pass may query it several
     * times.
     */
    private boolean hasNavGesture() {
        boolean hasNavGesture = true;
        try {
            hasNavGesture = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on") != 0;
        } catch (Exception e) {
            VLogUtils.logErrorWithCaller("isNavGesture error=" + e);
        }
        VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "isNavGesture hasNavGesture=" + hasNavGesture);
        return hasNavGesture;
    }

    /**
     * Returns true only for device value 2 when the Activity is reported as embedded in a split.
     * On SDK 33 and above it asks the extensions SplitController through reflection; below that it
     * calls canBeBreak. Every exception, including a missing extensions class, yields false and is
     * logged only when debug logging is on.
     */
    private boolean isPadSplitLayout(ResponsiveState responsiveState) {
        boolean isPadSplit = false;
        //仅平板设备判断分屏
        if (responsiveState.device == 2) {
            try {
                if (Build.VERSION.SDK_INT >= 33) {
                    Class<?> clazz = Class.forName("androidx.window.extensions.embedding.SplitController");
                    Method splitControllerhInstance = clazz.getDeclaredMethod("getInstance");
                    // getInstance is static, so invoke takes a null receiver; a null controller
                    // leaves isActivityEmbedded false.
                    Object splitController = splitControllerhInstance.invoke(null);
                    boolean isActivityEmbedded = false;
                    if (splitController != null) {
                        if (canBeBreakMethod == null) {
                            canBeBreakMethod = splitController.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                            canBeBreakMethod.setAccessible(true);
                        }
                        isActivityEmbedded = (boolean) canBeBreakMethod.invoke(splitController, getContext());
                    }
                    isPadSplit = isActivityEmbedded;
                } else {
                    isPadSplit = canBeBreak();
                }
            } catch (Exception e) {
                if (VLogUtils.debugEnabled) {
                    VLogUtils.logError("vprivacycompliance_5.0.0.12", "isSplitLayout error1: " + e.getMessage());
                }
            }
        }
        return isPadSplit;
    }

    /**
     * Central layout pass. It decides isPadSplit and the vertical scale widthDivideHeight, then
     * takes one of three branches: the left/right split window values, the top/bottom split window
     * values, or the remaining cases, adjusted only for window values 1, 16, 256 or a pad split.
     * updateBottomMargin and updatePadLayout run afterwards on every path.
     */
    private void updateLayoutByWindow(ResponsiveState responsiveState) {
        isPadSplit = isPadSplitLayout(responsiveState);

        // widthDivideHeight scales vertical spacing: 1 normally, 0.625 for window value 256. A 48
        // px top margin dimension then becomes (int) (48 * 0.625) = 30 px.
        float widthDivideHeight = 1f;
        if (responsiveState.window == 256) {
            widthDivideHeight = 0.625f;
        } else {
            // For every window value except 256, the shared Configuration's orientation is
            // replaced by responsiveState.sizeType before the dimensions below are read;
            // applyState restores the saved value after this method returns.
            Configuration config = context.getResources().getConfiguration();
            if (isPadSplit) {
                // Rotation is found by searching the Configuration's text form for ROTATION_90 or
                // ROTATION_270; either gives setRotation(2), anything else setRotation(1). This
                // happens only when isPadSplit is true.
                if (getResources().getConfiguration().toString().contains("ROTATION_90") || getResources().getConfiguration().toString().contains("ROTATION_270")) {
                    responsiveState.setRotation(2);
                } else {
                    responsiveState.setRotation(1);
                }
            }
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "update orientation-original orientation:" + config.orientation + "update orientation:" + responsiveState.sizeType);
            }
            config.orientation = responsiveState.sizeType;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "responsiveState.mWindowStatus=" + responsiveState.window + " config:" + context.getResources().getConfiguration() + " mIsPadSplit:" + isPadSplit);
        }

        //判断是否是分屏
        int contentPadding = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
        // Window values 128, 64 and 32 form isLeftRightSplit and 8, 4 and 2 form isTopBottomSplit;
        // any other value falls to the last branch, and so do both split groups when isPadSplit is
        // true.
        boolean isLeftRightSplit = (responsiveState.window == 128)
                || (responsiveState.window == 64)
                || (responsiveState.window == 32);
        boolean isTopBottomSplit = (responsiveState.window == 8)
                || (responsiveState.window == 4)
                || (responsiveState.window == 2);
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "isLeftRightSplit=" + isLeftRightSplit + " isTopBottomSplit=" + isTopBottomSplit);
        }
        // 左右分屏适配
        if (!isPadSplit && isLeftRightSplit) {
            // Device values other than 2 get an 18dp horizontal content padding; device 2 keeps
            // its padding until updatePadLayout sets it.
            if (responsiveState.device != 2) {
                contentView.setPadding(VPixelUtils.dp2Px(18.0f), 0, VPixelUtils.dp2Px(18.0f), 0);
            }
            // Buttons span the full content width in this branch: start and end margins are
            // cleared.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
            //平板按钮区域底部边距
            if (responsiveState.device == 2) {
                layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_buttonView_bottommargin_pad_landscape);
            }
            buttonArea.setLayoutParams(layoutParams);

            // Device values 1 and 4 use a fixed ScrollView top margin and none on appContent;
            // device 8 and device 2 instead derive margins from the status bar height and rescale
            // them to the initial density. widthDivideHeight is always 1 here, because window
            // value 256 is not in this branch.
            if (autoLayout) {
                if (responsiveState.device == 1
                        || responsiveState.device == 4) {
                    RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    scrollViewLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                    scrollView.setLayoutParams(scrollViewLayoutParams);

                    RelativeLayout.LayoutParams appContentLayoutParams = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    appContentLayoutParams.topMargin = 0;
                    appContent.setLayoutParams(appContentLayoutParams);
                } else if (responsiveState.device == 8) {
                    RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    //状态栏高度加上按比例缩放后的顶部间距
                    int statusBarHeight = getSystemDimenPixel("status_bar_height") + (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_unfoldable_split_topMargin_rom13_5) * widthDivideHeight);
                    // With a 100 px status bar plus a 60 px top margin, topMargin is 160 px when
                    // initial and current density are both 3.0; if the current density is 3.5 it
                    // becomes (int) (160 * 3.0 / 3.5) = 137 px.
                    scrollViewLayoutParams.topMargin = (int) (statusBarHeight * defaultDisplayDensity / density);
                    scrollView.setLayoutParams(scrollViewLayoutParams);

                    RelativeLayout.LayoutParams appContentLayoutParams = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    // appContent's margin is the content offset minus the distance the ScrollView
                    // already moved down, so the two together reach the content offset dimension
                    // before rescaling; if statusBarHeight exceeds that dimension the margin is
                    // negative.
                    appContentLayoutParams.topMargin = (int) ((context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_unfoldable_split_topMargin_rom13_5) - statusBarHeight)
                            * defaultDisplayDensity / density);
                    appContent.setLayoutParams(appContentLayoutParams);
                }
                // Tested after the device 1/4/8 chain; for device 2 only appContent's top margin
                // changes, and the ScrollView top margin keeps its earlier value.
                if (responsiveState.device == 2) {
                    //平板内容增加顶部间距
                    int statusBarHeight = getSystemDimenPixel("status_bar_height") + (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * widthDivideHeight);
                    int contentTopMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5) - statusBarHeight;
                    RelativeLayout.LayoutParams appContentLayoutParams = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    appContentLayoutParams.topMargin = (int) (contentTopMargin * defaultDisplayDensity / density);
                    appContent.setLayoutParams(appContentLayoutParams);
                }
            }
            if (emptyBarrier != null) {
                // Devices other than 2 get a fixed barrier width of two 132dp buttons plus a 16dp
                // gap, 280dp in all, converted by dp2Px, and lose the side margins; device 2 uses
                // MATCH_PARENT and keeps its margins.
                int newWidth = responsiveState.device == 2 ? RelativeLayout.LayoutParams.MATCH_PARENT : ((2 * VPixelUtils.dp2Px(132.0f) + VPixelUtils.dp2Px(16.0f)));
                RelativeLayout.LayoutParams emptyBarrierLayoutParams1 = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                if (responsiveState.device != 2) {
                    emptyBarrierLayoutParams1.setMarginStart(0);//非平板时去掉左右边距
                    emptyBarrierLayoutParams1.setMarginEnd(0);
                }
                emptyBarrierLayoutParams1.width = newWidth;
                emptyBarrier.setLayoutParams(emptyBarrierLayoutParams1);
            }
        } else if (!isPadSplit && isTopBottomSplit) {
            // Top/bottom split branch: the content gets the standard side padding, and with
            // autoLayout the ScrollView sits below the status bar plus a fixed margin, without
            // density rescaling.
            contentView.setPadding(contentPadding, 0, contentPadding, 0);

            if (autoLayout) {
                RelativeLayout.LayoutParams scrollViewLayoutParams2 = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                int statusBarHeight = getSystemDimenPixel("status_bar_height") + context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                scrollViewLayoutParams2.topMargin = statusBarHeight;
                scrollView.setLayoutParams(scrollViewLayoutParams2);

                RelativeLayout.LayoutParams appContentLayoutParams = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                appContentLayoutParams.topMargin = 0;
                appContent.setLayoutParams(appContentLayoutParams);

                // On device 2, appContent's top margin, just reset to 0, is replaced by the
                // portrait content offset minus status bar and scaled top margin, rescaled to the
                // initial density.
                if (responsiveState.device == 2) {
                    int statusBarHeight2 = getSystemDimenPixel("status_bar_height") + (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * widthDivideHeight);
                    int contentTopMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_pad_portrait_rom13_5) - statusBarHeight2;
                    RelativeLayout.LayoutParams appContentLayoutParams1 = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                    appContentLayoutParams1.topMargin = (int) (contentTopMargin * defaultDisplayDensity / density);
                    appContent.setLayoutParams(appContentLayoutParams1);
                }
            }
            // The ScrollView bottom margin and operationArea top margin are set regardless of
            // autoLayout.
            RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            scrollViewLayoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scrollView_bottommargin_rom13_5);
            scrollView.setLayoutParams(scrollViewLayoutParams);

            final RelativeLayout.LayoutParams operationAreaLayoutParams = (RelativeLayout.LayoutParams) operationArea.getLayoutParams();
            operationAreaLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operationArea_topmargin_rom13_5);
            operationArea.setLayoutParams(operationAreaLayoutParams);
            //上下分屏时设置按钮区域边距
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            // Device 2 takes the portrait bottom-margin dimension, others the standard one;
            // updateBottomMargin, which runs after these branches, assigns buttonArea's bottom
            // margin again.
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize((responsiveState.device == 2) ? R.dimen.origin_privacy_view_buttonView_bottommargin_pad_portrait : R.dimen.origin_privacy_view_buttonView_bottommargin_rom13_5);
            //非平板设置按钮左右边距
            int buttonStartEndMargin = (responsiveState.device != 2) ? context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5) : 0;
            layoutParams.setMarginStart(buttonStartEndMargin);
            layoutParams.setMarginEnd(buttonStartEndMargin);
            buttonArea.setLayoutParams(layoutParams);
            // On devices other than 2 the barrier's side margins match contentPadding; on device 2
            // updatePadLayout sets its width and margins.
            if (emptyBarrier != null && responsiveState.device != 2) {
                RelativeLayout.LayoutParams emptyBarrierLayoutParams1 = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                emptyBarrierLayoutParams1.setMarginStart(contentPadding);//增加页面左右边距
                emptyBarrierLayoutParams1.setMarginEnd(contentPadding);
                emptyBarrierLayoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                emptyBarrier.setLayoutParams(emptyBarrierLayoutParams1);
            }
        } else {
            // For any window value outside 1, 16 and 256 without a pad split, nothing changes here
            // and margins from an earlier pass or the layout file stay.
            if (responsiveState.window == 1 || responsiveState.window == 16
                    || responsiveState.window == 256 || isPadSplit) {
                updateLayoutMargins(responsiveState, widthDivideHeight);
            }
        }
        // Runs on every path after the branch code and recomputes buttonArea's bottom margin and
        // the navigation bar spacer.
        updateBottomMargin(responsiveState);
        //平板布局适配
        updatePadLayout(responsiveState);
    }

    /**
     * Applies the default margins: side padding and barrier margins off device 2, density-rescaled
     * top offsets when autoLayout is on, vertical spacings multiplied by widthDivideHeight, button
     * sizes and spacing, and the name, slogan and privacy text sizes.
     */
    private void updateLayoutMargins(ResponsiveState responsiveState, float widthDivideHeight) {
        if (responsiveState.device != 2) {
            //设置内容左右边距
            contentView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5), 0,
                    context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5), 0);
            RelativeLayout.LayoutParams emptyBarrierLayoutParams = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
            int buttonStartEndMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
            emptyBarrierLayoutParams.setMarginStart(buttonStartEndMargin);//增加页面左右边距
            emptyBarrierLayoutParams.setMarginEnd(buttonStartEndMargin);
            emptyBarrierLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            emptyBarrier.setLayoutParams(emptyBarrierLayoutParams);
        }
        if (autoLayout) {
            RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            //状态栏高度加上按比例缩放后的顶部间距
            int statusBarHeight = getSystemDimenPixel("status_bar_height") + (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * widthDivideHeight);
            // With widthDivideHeight 0.625, a 96 px status bar plus (int) (80 * 0.625) = 50 px
            // gives 146 px; with initial and current density both 3.0 the top margin stays 146 px.
            scrollViewLayoutParams.topMargin = (int) (statusBarHeight * defaultDisplayDensity / density);
            scrollView.setLayoutParams(scrollViewLayoutParams);

            // When the sum is 0, appContent's top margin is left unchanged. For a pad split the
            // content offset dimension depends on whether sizeType is portrait; otherwise one
            // fixed dimension is used. The ScrollView offset is subtracted before rescaling.
            if (statusBarHeight != 0) {
                RelativeLayout.LayoutParams appContentLayoutParams = (RelativeLayout.LayoutParams) appContent.getLayoutParams();
                appContentLayoutParams.topMargin = (int) (((isPadSplit
                        ? context.getResources().getDimensionPixelSize(responsiveState.sizeType == Configuration.ORIENTATION_PORTRAIT
                        ? R.dimen.origin_privacy_view_content_topMargin_pad_split_portrait_rom13_5
                        : R.dimen.origin_privacy_view_content_topMargin_pad_split_landscape_rom13_5)
                        : context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_rom13_5))
                        - statusBarHeight) * defaultDisplayDensity / density);
                appContent.setLayoutParams(appContentLayoutParams);
            }
        }

        RelativeLayout.LayoutParams operationAreaLayoutParams = (RelativeLayout.LayoutParams) operationArea.getLayoutParams();
        operationAreaLayoutParams.topMargin = (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operation_topMargin_rom13_5) * widthDivideHeight);
        operationArea.setLayoutParams(operationAreaLayoutParams);

        LinearLayout.LayoutParams appNameLayoutParams = (LinearLayout.LayoutParams) appName.getLayoutParams();
        appNameLayoutParams.topMargin = (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appName_topMargin_rom13_5) * widthDivideHeight);
        appName.setLayoutParams(appNameLayoutParams);
        // Both views receive the same LayoutParams object, so a later change through either view's
        // params also affects the other.
        appNameCenter.setLayoutParams(appNameLayoutParams);  // 设置app居中动画创建时的边距，保证相对位置不变

        RelativeLayout.LayoutParams scrollViewLayoutParams1 = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        // The ScrollView's bottom margin comes from the button top-margin dimension times
        // widthDivideHeight.
        scrollViewLayoutParams1.bottomMargin = (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_topMargin_rom13_5) * widthDivideHeight);
        scrollView.setLayoutParams(scrollViewLayoutParams1);

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
        layoutParams.bottomMargin = (int) (context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_bottomMargin_rom13_5) * widthDivideHeight);
        //按钮区域左右边距
        int buttonStartEndMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
        layoutParams.setMarginStart(buttonStartEndMargin);
        layoutParams.setMarginEnd(buttonStartEndMargin);
        buttonArea.setLayoutParams(layoutParams);
        //平板按钮最小高度
        if (responsiveState.device == 2) {
            // Device 2 sets both the area's and each button's minimum height to the pad dimension;
            // other devices set only the buttons, with the standard dimension.
            buttonArea.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5));
        }
        positiveButton.setMinHeight(context.getResources().getDimensionPixelSize(responsiveState.device == 2 ?
                R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5 : R.dimen.origin_privacy_view_button_minHeight_rom13_5));
        negativeButton.setMinHeight(context.getResources().getDimensionPixelSize(responsiveState.device == 2 ?
                R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5 : R.dimen.origin_privacy_view_button_minHeight_rom13_5));

        LinearLayout.LayoutParams negativeButtonLayoutParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
        // The gap between the two buttons comes from the negative button's right margin; on device
        // 2 updatePadLayout also sets its end margin.
        negativeButtonLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_space_rom13_5);
        negativeButton.setLayoutParams(negativeButtonLayoutParams);

        // In the non-adapting mode the shared font scale is forced to 1.0 before reading name and
        // slogan sizes, and the previous scale is kept in originalFontScale. A 20sp size at
        // density 3.0 and scale 1.3 reads as 78 px, forced to 1.0 it reads as 60 px.
        // originalResources is the same object as getResources() and is read below only in this
        // mode, after being assigned here.
        if (!adapterTextSize) {
            Configuration configuration2 = context.getResources().getConfiguration();
            originalResources = getResources();
            originalFontScale = configuration2.fontScale;
            if (configuration2.fontScale != 1.0f) {
                configuration2.fontScale = 1.0f;
                originalResources.updateConfiguration(configuration2, originalResources.getDisplayMetrics());
            }
        }
        // With adapterTextSize true the sizes follow the current font scale; both branches read
        // the same dimension names, so the centered copies match the visible name and slogan.
        appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5) : originalResources.getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5));
        appNameCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5) : originalResources.getDimension(R.dimen.origin_privacy_view_appName_text_size_rom13_5));
        appSlogan.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5) : originalResources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        appSloganCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, adapterTextSize ? getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5) : originalResources.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        // Restore the saved font scale on the shared Configuration. If the scale was already 1.0
        // at line 771, originalFontScale is 1.0 as well. Writing it back here then changes nothing.
        if (!adapterTextSize) {
            Configuration configuration22 = context.getResources().getConfiguration();
            originalResources = getResources();
            if (configuration22.fontScale == 1.0f) {
                configuration22.fontScale = originalFontScale;
                originalResources.updateConfiguration(configuration22, originalResources.getDisplayMetrics());
            }
        }
        // The privacy text size is always read with the current font scale, after the restore
        // above in the non-adapting mode.
        privacyState.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.origin_privacy_view_private_state_text_size_rom13_5));
    }

    /**
     * Handles device value 2 only. For window values 128 or 256, or a portrait pad split, content
     * fills the width with one-third-landscape padding; otherwise content gets a fixed width,
     * centered horizontally with no padding, and the barrier takes that same width.
     */
    private void updatePadLayout(ResponsiveState responsiveState) {
        if (responsiveState.device != 2) {
            return;
        }
        if (responsiveState.window == 128 || responsiveState.window == 256 || (isPadSplit && responsiveState.sizeType == Configuration.ORIENTATION_PORTRAIT)) {
            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            contentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置成屏幕宽度
            int contentMargin = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5);
            contentView.setPadding(contentMargin, 0, contentMargin, 0);

            LinearLayout.LayoutParams negativeButtonLayoutParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
            negativeButtonLayoutParams.setMarginEnd(VResUtils.getDimensionPixelSizeRes(context, R.dimen.origin_privacy_view_button_space_pad_landscape_one_third_rom13_5));
            negativeButton.setLayoutParams(negativeButtonLayoutParams);
            //empty居中分割布局
            if (emptyBarrier != null) {
                RelativeLayout.LayoutParams emptyBarrierLayoutParams2 = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                emptyBarrierLayoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;//占满全屏
                emptyBarrierLayoutParams2.setMarginStart(contentMargin);
                emptyBarrierLayoutParams2.setMarginEnd(contentMargin);
                emptyBarrier.setLayoutParams(emptyBarrierLayoutParams2);
            }
        } else {
            //平板内容区域固定宽度并水平居中
            int contentWidth = context.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_width_pad_rom13_5);
            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            contentLayoutParams.width = contentWidth;
            contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            contentView.setLayoutParams(contentLayoutParams);
            contentView.setPadding(0, 0, 0, 0);

            LinearLayout.LayoutParams negativeButtonLayoutParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
            negativeButtonLayoutParams.setMarginEnd(VResUtils.getDimensionPixelSizeRes(context, R.dimen.origin_privacy_view_button_space_pad_rom13_5));
            negativeButton.setLayoutParams(negativeButtonLayoutParams);

            // A landscape pad split also clears the button area's side margins set earlier by
            // updateLayoutMargins.
            if (isPadSplit && responsiveState.sizeType == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
                buttonArea.setLayoutParams(layoutParams);
            }

            if (emptyBarrier != null) {
                RelativeLayout.LayoutParams emptyBarrierLayoutParams1 = (RelativeLayout.LayoutParams) emptyBarrier.getLayoutParams();
                emptyBarrierLayoutParams1.setMarginStart(0);
                emptyBarrierLayoutParams1.setMarginEnd(0);
                emptyBarrierLayoutParams1.width = contentWidth;
                emptyBarrier.setLayoutParams(emptyBarrierLayoutParams1);
            }
        }
    }

    /**
     * 根据导航栏状态调整按钮区域的底部边距
     * @param responsiveState
     */
    private void updateBottomMargin(ResponsiveState responsiveState) {
        // The spacer is refreshed first. Then a pad split uses its orientation's dimension minus
        // the framework navigation bar height, a visible navigation bar with the listed window
        // values subtracts the larger of the inset and framework height, and every other case
        // takes the plain dimension.
        refreshNavigationBarMargin(responsiveState.window);
        // isFullPhoneNav needs gestures off and a window value other than 256, 240, 128, 64, 32
        // and 16; isPadNav needs gestures off, device value 2 and any window value but 256.
        boolean isFullPhoneNav = !hasNavGesture() && responsiveState.window != 256 && responsiveState.window != 240
                && responsiveState.window != 128 && responsiveState.window != 64
                && responsiveState.window != 32 && responsiveState.window != 16;
        boolean isPadNav = !hasNavGesture() && responsiveState.device == 2 && responsiveState.window != 256;

        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "isFullPhoneNav:" + isFullPhoneNav + ",isPadNav:" + isPadNav);
        }
        if (isPadSplit) { //平板分屏
            final int currentBottomMargin = getResources().getDimensionPixelOffset((responsiveState.sizeType == Configuration.ORIENTATION_PORTRAIT) ? R.dimen.origin_privacy_view_button_bottomMargin_pad_split_portrait_rom13_5 : R.dimen.origin_privacy_view_button_bottomMargin_pad_split_landscape_rom13_5);
            final RelativeLayout.LayoutParams buttonAreaLayoutParams3 = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            // Integer.max clamps at 0: a 120 px split margin with a 150 px navigation bar gives
            // max(-30, 0) = 0, while with a 48 px bar it gives 72.
            buttonAreaLayoutParams3.bottomMargin = Integer.max(currentBottomMargin - getSystemDimenPixel("navigation_bar_height"), 0);
            buttonArea.setLayoutParams(buttonAreaLayoutParams3);
        } else if (isFullPhoneNav || isPadNav) {  //存在虚拟导航栏时减去导航栏高度
            final RelativeLayout.LayoutParams buttonAreaLayoutParams2 = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            final int currentBottomMargin = getResources().getDimensionPixelOffset(R.dimen.origin_privacy_view_button_bottomMargin_rom13_5);
            // Taking the larger of the stored inset and the framework dimension lets the margin
            // shrink even before onApplyWindowInsets has stored an inset; realNavigationBarHeight
            // stays 0 below SDK 30.
            buttonAreaLayoutParams2.bottomMargin = Integer.max(currentBottomMargin - Integer.max(realNavigationBarHeight, getSystemDimenPixel("navigation_bar_height")), 0);
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "bottomMargin:" + buttonAreaLayoutParams2.bottomMargin + ",mRealNavigationBarHeight:" + realNavigationBarHeight + ",");
            }
            buttonArea.setLayoutParams(buttonAreaLayoutParams2);
        } else {
            final RelativeLayout.LayoutParams buttonAreaLayoutParams = (RelativeLayout.LayoutParams) buttonArea.getLayoutParams();
            buttonAreaLayoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.origin_privacy_view_button_bottomMargin_rom13_5);
            buttonArea.setLayoutParams(buttonAreaLayoutParams);
        }
    }

    /**
     * Sizes the bottomSpace spacer. With gestures off, observing on and window value not 256, it
     * reserves navigation bar height when the screen is portrait or the window value is 8 or 4,
     * or, with needCheckBottom, in landscape for window values 128, 32 or 64; other cases get 0.
     * Otherwise it is nonzero only for followEdgeToEdge on merged version 15 or later without
     * gestures.
     */
    private void refreshNavigationBarMargin(int mWindowStatus) {
        VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "refreshMarginBottom isObserverNavigationBar=" + observerNavigationBar + ",isNavGesture:" + hasNavGesture() + ",windowStatus:" + mWindowStatus);

        if (!hasNavGesture() && (observerNavigationBar) && mWindowStatus != 256) {
            final Activity activity = VViewUtils.getActivityFromContext(context);
            boolean isInMultiWindow = VDeviceUtils.isInMultiWindow(activity);
            // multipleWindow holds the result of VDisplayUtils.isScreenPortrait; the multi-window
            // result is isInMultiWindow.
            final boolean multipleWindow = VDisplayUtils.isScreenPortrait(context);
            final int configuration = context.getResources().getConfiguration().orientation;
            final boolean landscape = configuration == Configuration.ORIENTATION_LANDSCAPE;
            boolean screenOriatationPortrait = false;
            if (multipleWindow || mWindowStatus == 8 || mWindowStatus == 4) {
                screenOriatationPortrait = true;
            }
            VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "refreshMarginBottom screenOriatationPortrait=" + screenOriatationPortrait);
            boolean needAddMargin;
            if (!screenOriatationPortrait) {
                if (needCheckBottom) {
                    needAddMargin = screenOriatationPortrait;
                    //横屏左右分屏时也需要导航栏占位
                    if (!needAddMargin && (screenOriatationPortrait || landscape) && (mWindowStatus == 128 || mWindowStatus == 32 || mWindowStatus == 64)) {
                        needAddMargin = true;
                    }
                } else {
                    needAddMargin = screenOriatationPortrait;
                }
            } else {
                needAddMargin = screenOriatationPortrait;
            }
            int navigationBarHeight = 0;
            if (needAddMargin) {
                // For example, an inset of 0 before any insets arrive and a 132 px framework
                // dimension give a 132 px spacer.
                navigationBarHeight = Integer.max(realNavigationBarHeight, getSystemDimenPixel("navigation_bar_height"));
                VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "refreshMarginBottom navigationBarHeight=" + navigationBarHeight);
            }

            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "navigationBarHeight:" + navigationBarHeight);
            }
            VViewUtils.setLayoutHeight(bottomSpace, navigationBarHeight);
            /**
             * 多窗口下布局完成后检查占位位置，过高时去掉占位高度
             */
            if (isInMultiWindow) {
                // In multi-window mode a one-shot layout listener checks where the spacer landed.
                // With screenHeight 2400 px the threshold is 1920 px, so a spacer whose top sits
                // at 1500 px is set back to 0; if screenHeight stayed 0 the test never passes. The
                // listener removes itself after its first callback, and each call here in
                // multi-window adds a new one.
                bottomSpace.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final int[] location = {0, 0};
                        bottomSpace.getLocationOnScreen(location);
                        VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "refreshMarginBottom getLocationOnScreen=" + location[1]);
                        //占位位置低于屏幕高度的80%时去掉占位
                        if (location[1] < screenHeight * 0.8) {
                            VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "reset navigationBarHeight MarginBottom");
                            VViewUtils.setLayoutHeight(bottomSpace, 0);
                        }
                        bottomSpace.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "mFollowEdgeToEdge:" + followEdgeToEdge + "," + realNavigationBarHeight);
            }
            // All four conditions are needed; the merged version is compared as a float against
            // 15.
            if (followEdgeToEdge && VRomVersionUtils.getMergedRomVersion(context) >= 15 && !hasNavGesture() && mWindowStatus != 256) {
                VViewUtils.setLayoutHeight(bottomSpace, Integer.max(realNavigationBarHeight, getSystemDimenPixel("navigation_bar_height")));
            } else {
                VViewUtils.setLayoutHeight(bottomSpace, 0);
            }
        }
    }

    /**
     * Resolves the host Activity from the constructor's context; the constructor's display query
     * and the split checks rely on it.
     */
    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(context);
    }

    /**
     * Overrides View.getRootView, so callers of getRootView on this view get the inflated
     * RelativeLayout rather than the topmost view of the window.
     */
    @Override
    public RelativeLayout getRootView() {
        return rootView;
    }

    /**
     * 结束启动动画
     */
    public void endAnimation() {
        // Ending a started AnimatorSet jumps its child animations to their end values and fires
        // their end listeners, so the content is shown, the centered copy hidden and alphas set to
        // 1. Does nothing before startAnimation has created the set.
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    /**
     * description : 添加多个选择框
     */
    public void addCheckBoxes(int selectCheck, final String... args) {
        // Replaces earlier rows: the area is shown, emptied and the list cleared, then one row per
        // string is added in order, 8dp apart. selectCheck is the index to pre-check; -1 or any
        // out-of-range index leaves all unchecked. Pre-checking uses setChecked, which fires no
        // click listener, so no onLinkClick is sent for it. With no strings the area is visible
        // but empty.
        setCheckBoxVisible(View.VISIBLE);
        checkboxArea.removeAllViews();
        checkBoxes.clear();
        for (int i = 0; i < args.length; i++) {
            final String text = args[i];
            final LinearLayout root = new LinearLayout(context);
            final LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParam.gravity = Gravity.START;
            if (i != 0) {
                itemParam.topMargin = VPixelUtils.dp2Px(8f);
            }
            final CheckBox checkBox = (CheckBox) CustomCheckBox.create(context).getView();
            checkBox.setPaddingRelative(VPixelUtils.dp2Px(6f), 0, 0, 0);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
            VTextWeightUtils.setWeight60(checkBox);
            checkBox.setTextColor(getResources().getColor(R.color.origin_privacy_view_checkbox_hint_color_rom13_5));
            checkBox.setText(text);
            checkBoxes.add(checkBox);
            final LinearLayout.LayoutParams checkboxParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            root.addView(checkBox, checkboxParam);
            // A tap on the row outside the box flips the box by hand and reports the new state
            // with the row's text; rows with duplicate texts give identical callbacks.
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(!checkBox.isChecked());
                    if (clickListener != null) {
                        clickListener.onLinkClick(text, checkBox.isChecked());
                    }
                }
            });
            // A tap on the box itself is toggled by the CheckBox before this listener runs, so
            // isChecked already holds the new state.
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onLinkClick(text, checkBox.isChecked());
                    }
                }
            });
            if (selectCheck == i) {
                checkBox.setChecked(true);
            }
            checkboxArea.addView(root, itemParam);
        }
    }

    /**
     * Call after layout: both start positions come from getLocationOnScreen, and before layout
     * they read as 0, giving no slide. On a first start with realSmallWidth other than 225, the
     * set slides appCenter to appContent's position while three areas fade in. isFirstStart is
     * static, so the first animating instance clears it for all later instances unless
     * alwaysStartAnimation is set.
     */
    public void startAnimation() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "startAnimation-isFirstStart:" + isFirstStart + "mRealSmallWidth:" + realSmallWidth);
        }
        if (isFirstStart && (realSmallWidth != 225)) {  //屏幕短边为225dp时不播放启动动画
            if (!alwaysStartAnimation) {
                isFirstStart = false;
            }

            animatorSet = new AnimatorSet();
            // 1 获取中间应用内容的位置
            final int[] mLayoutVhiichContentPostion = {0, 0};
            final int[] mVhiichAppCenterPosition = {0, 0};
            appContent.getLocationOnScreen(mLayoutVhiichContentPostion);
            appCenter.getLocationOnScreen(mVhiichAppCenterPosition);
            // 2 移动中间内容到位置
            final float translationY = (mLayoutVhiichContentPostion[1] - mVhiichAppCenterPosition[1]);
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "startAnimation mAppContentPosition=" + mLayoutVhiichContentPostion[1] + ",mAppCenterPosition=" + mVhiichAppCenterPosition[1] + ",translationY=" + translationY);
                VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "startAnimation mAppContent topMargin=" + ((RelativeLayout.LayoutParams) appContent.getLayoutParams()).topMargin);
            }
            final ValueAnimator translateAnim = ValueAnimator.ofFloat(0f, translationY);
            translateAnim.setInterpolator(new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f));
            translateAnim.setDuration(400);
            translateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The animated value is applied as translationY on each frame; translateAnim
                    // is the same object as the valueAnimator argument.
                    appCenter.setTranslationY((float) translateAnim.getAnimatedValue());
                }
            });
            // 3 动画结束后显示正常内容区域，恢复透明度
            translateAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // animationFinished belongs to this instance. After its animation completes,
                    // this instance will send focus accessibility events.
                    animationFinished = true;
                    // Swapping visibility completes the hand-off: the real content appears where
                    // the copy arrived and the copy leaves the layout. Each alpha is then set to 1
                    // if it is not already.
                    appContent.setVisibility(View.VISIBLE);
                    appCenter.setVisibility(View.GONE);

                    if (appCustomContent.getVisibility() == View.VISIBLE) {  //自定义内容时使用自定义的无障碍描述
                        // Sends a hover-enter accessibility event from whichever content block is
                        // in use; the same choice repeats in the no-animation path and in
                        // onWindowFocusChanged.
                        appCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        if (!VStringUtils.isBlank(appCustomContentDescription)) {
                            appCustomContent.setContentDescription(appCustomContentDescription);
                        }
                    } else {
                        accessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                    if (privacyContent.getAlpha() != 1f) {
                        privacyContent.setAlpha(1f);
                    }
                    if (buttonArea.getAlpha() != 1f) {
                        buttonArea.setAlpha(1f);
                    }
                    if (operationArea.getAlpha() != 1f) {
                        operationArea.setAlpha(1f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            // 显示隐私声明(包含跳转)/按钮区域/隐私提示
            final ObjectAnimator dynamiclogoAlphaAnimator = ObjectAnimator.ofFloat(privacyContent, "alpha", 0, 1).setDuration(400);
            final ObjectAnimator dynamiclogoAlphaAnimator1 = ObjectAnimator.ofFloat(buttonArea, "alpha", 0, 1).setDuration(400);
            final ObjectAnimator dynamiclogoAlphaAnimator2 = ObjectAnimator.ofFloat(operationArea, "alpha", 0, 1).setDuration(400);
            PathInterpolator linearOutSlowInInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
            dynamiclogoAlphaAnimator.setInterpolator(linearOutSlowInInterpolator);
            dynamiclogoAlphaAnimator1.setInterpolator(linearOutSlowInInterpolator);
            dynamiclogoAlphaAnimator2.setInterpolator(linearOutSlowInInterpolator);

            // The start delay belongs to the set, so all four animations begin together 300 ms
            // after start and finish 700 ms after it.
            animatorSet.setStartDelay(300);
            animatorSet.play(translateAnim).with(dynamiclogoAlphaAnimator).with(dynamiclogoAlphaAnimator1).with(dynamiclogoAlphaAnimator2);
            animatorSet.start();
        } else {
            // Without an animation, only realSmallWidth 225 changes anything. When isFirstStart
            // was true, onAttachedToWindow had hidden the areas and this width skipped the
            // animation, so the final state is set here directly.
            if (realSmallWidth == 225) {
                animationFinished = true;
                appContent.setVisibility(View.VISIBLE);
                appCenter.setVisibility(View.GONE);
                buttonArea.setAlpha(1f);
                privacyContent.setAlpha(1f);
                operationArea.setAlpha(1f);
                if (appCustomContent.getVisibility() == View.VISIBLE) {  //自定义内容时使用自定义的无障碍描述
                    appCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    if (!VStringUtils.isBlank(appCustomContentDescription)) {
                        appCustomContent.setContentDescription(appCustomContentDescription);
                    }
                } else {
                    accessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }
        }
    }

    /**
     * Leaving the visible state ends any running start animation, so the page is in its final
     * arrangement when shown again.
     */
    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        if (visibility != View.VISIBLE) {  //不可见时结束动画
            endAnimation();
        }
    }

    /**
     * Re-sends the content accessibility event each time the window regains focus, but only once
     * the start animation has finished or was not pending.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && animationFinished) {  //动画结束后获取焦点时发送无障碍事件
            if (appCustomContent.getVisibility() == View.VISIBLE) {  //自定义内容时使用自定义的无障碍描述
                appCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                if (!VStringUtils.isBlank(appCustomContentDescription)) {
                    appCustomContent.setContentDescription(appCustomContentDescription);
                }
            } else {
                accessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
    }

    public LinearLayout getAppContent() {
        return appContent;
    }

    /**
     * 自定义应用内容区域
     */
    public LinearLayout getAppCustomContent() {
        return appCustomContent;
    }

    /**
     * 和appCustomContent同步
     */
    public LinearLayout getAppCustomContentCenter() {
        return appCustomContentCenter;
    }

    public ImageView getAppImg() {
        return appImg;
    }

    public ImageView getAppImgCenter() {
        return appImgCenter;
    }

    /**
     * 获取app名称对象
     */
    public TextView getAppName() {
        return appName;
    }

    /**
     * 获取居中动画创建app名称对象
     */
    public TextView getAppNameCenter() {
        return appNameCenter;
    }

    /**
     * 获取app宣传语样式对象
     */
    public TextView getAppSlogan() {
        return appSlogan;
    }

    /**
     * 获取居中动画创建app宣传语样式对象
     */
    public TextView getAppSloganCenter() {
        return appSloganCenter;
    }

    public BaseStateManager getBaseStateManager() {
        return baseStateManager;
    }

    public LinearLayout getButtonArea() {
        return buttonArea;
    }

    /**
     * 获取反对按钮对象
     */
    public VButton getNegativeButton() {
        return negativeButton;
    }

    /**
     * 获取同意按钮对象
     */
    public VButton getPositiveButton() {
        return positiveButton;
    }


    public TextView getPrivacyStateView() {
        return privacyState;
    }

    /**
     * 获取滚动栏对象
     */
    public ScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Below SDK 30 realNavigationBarHeight is never updated and stays 0, so the framework
     * dimension alone counts. Recalculation runs only after a responsive state has arrived, and
     * the insets are passed on to the superclass unchanged.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {

        if (Build.VERSION.SDK_INT >= 30) {
            realNavigationBarHeight = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        }
        if (responsiveState != null) {
            updateBottomMargin(responsiveState);
            refreshNavigationBarMargin(responsiveState.getWindow());
        }
        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "onAttachToWindow-isFirstStart:" + isFirstStart);
        }
        // animationFinished starts true when no start animation is pending, letting
        // onWindowFocusChanged send the accessibility event at once. On a first start the three
        // areas become transparent and the real content INVISIBLE, which still occupies space so
        // startAnimation can read its position, while the centered copy shows with the bottom
        // padding that sets the slide's start point.
        animationFinished = !isFirstStart;
        if (isFirstStart) {
            privacyContent.setAlpha(0f);
            buttonArea.setAlpha(0f);
            operationArea.setAlpha(0f);
            appContent.setVisibility(View.INVISIBLE);
            appCenter.setVisibility(View.VISIBLE);
            appCenter.setPadding(0, 0, 0, startAnimBottom);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "onDetachedFromWindow-mForceStartAnimation:" + forceStartAnimation);
        }
        // With forceStartAnimation set, detaching re-arms the static flag, so the next instance
        // attached in the process plays the animation again.
        if (forceStartAnimation) {
            isFirstStart = true;
        }
    }

    /**
     * 设置是否在离开窗口后重新开启启动动画
     */
    public void setForceStartAnimation(boolean forceStartAnimation) {
        this.forceStartAnimation = forceStartAnimation;
    }

    /**
     * @description : 设置是否让框架自动适配导航栏占位高度
     */
    public void setFollowEdgeToEdge(boolean followEdgeToEdge) {
        // Read by refreshNavigationBarMargin only outside its observed-navigation-bar path; takes
        // effect on the next inset or responsive pass.
        this.followEdgeToEdge = followEdgeToEdge;
    }

    /**
     * 设置是否跟随系统色
     */

    public void setFollowSystemColor(boolean followSystemColor) {
        // Updates follow colour on both buttons, whereas initViews kept it off for the negative
        // button; the fillet settings from initViews are not changed. When privacyState is a
        // ClickableSpanTextView the flag is also passed to its setNightMode.
        VLogUtils.logDebug("vprivacycompliance_5.0.0.12", "enableFollowSystemColor : " + followSystemColor);
        this.followSystemColor = followSystemColor;
        if (negativeButton != null) {
            negativeButton.setFollowColor(followSystemColor);
        }
        if (positiveButton != null) {
            positiveButton.setFollowColor(followSystemColor);
        }
        if (privacyState != null && privacyState instanceof ClickableSpanTextView) {
            ((ClickableSpanTextView) privacyState).setNightMode(followSystemColor);
        }
    }

    /**
     * 设置自定义的view
     *
     * @param customContentView
     */
    public void setAppCustomContentCenterView(View customContentView) {
        // Switches to custom content mode and adds the view to the centered animation block only;
        // setAppCustomContentView(View) fills the other block, since one View cannot have two
        // parents.
        setAppCustomContentVisibility(true);
        appCustomContentCenter.addView(customContentView);
    }

    /**
     * Applied as appCustomContent's description when the custom content announces itself after the
     * start animation or on focus; blank values are ignored there.
     */
    public void setAppCustomContentDescription(String str) {
        appCustomContentDescription = str;
    }

    /**
     * 如果不使用setAppImg(Object drawable)设置不规则图片
     * 可以主动添加任意布局文件至应用内容区域
     *
     * @param appCustomContentView 自定义的appCustomContent区域的布局的id
     */
    public void setAppCustomContentView(int appCustomContentView) {
        // The layout is inflated twice so each block gets its own view tree; repeated calls append
        // further copies rather than replacing earlier ones.
        setAppCustomContentVisibility(true);
        appCustomContent.addView(LayoutInflater.from(context).inflate(appCustomContentView, null));
        appCustomContentCenter.addView(LayoutInflater.from(context).inflate(appCustomContentView, null));
    }

    /**
     * app 内容区域是否采用自定义布局形式
     *
     * @param visibility
     */
    public void setAppCustomContentVisibility(boolean visibility) {
        // Toggles between custom content and the standard icon, name and slogan, always setting
        // the normal and centered copies together so the animation copy matches; appImg and
        // appImgCenter are not touched.
        appCustomContent.setVisibility(visibility ? View.VISIBLE : View.GONE);
        appCustomContentCenter.setVisibility(visibility ? View.VISIBLE : View.GONE);

        appIcon.setVisibility(visibility ? View.GONE : View.VISIBLE);
        appIconCenter.setVisibility(visibility ? View.GONE : View.VISIBLE);

        appName.setVisibility(visibility ? View.GONE : View.VISIBLE);
        appNameCenter.setVisibility(visibility ? View.GONE : View.VISIBLE);
        appSlogan.setVisibility(visibility ? View.GONE : View.VISIBLE);
        appSloganCenter.setVisibility(!visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置app图标
     */
    public void setAppIcon(int appIcon) {
        // Both icon views get the same image so the centered animation copy matches the final
        // icon.
        this.appIcon.setImageResource(appIcon);
        this.appIconCenter.setImageResource(appIcon);
    }

    /**
     * 设置app图标
     */
    public void setAppIcon(Drawable appIcon) {
        this.appIcon.setImageDrawable(appIcon);
        this.appIconCenter.setImageDrawable(appIcon);
    }

    /**
     * 设置app图标
     */
    public void setAppIcon(Bitmap appIcon) {
        this.appIcon.setImageBitmap(appIcon);
        this.appIconCenter.setImageBitmap(appIcon);
    }

    /**
     * 如果不使用其他set APPIcon
     * 可以主动添加任意view到app应用内容区域
     *
     * @param appCustomContentView 自定义的appCustomContent区域的View
     */
    public void setAppCustomContentView(View appCustomContentView) {
        // Only appCustomContent receives the view; pair it with setAppCustomContentCenterView to
        // fill the animated copy.
        setAppCustomContentVisibility(true);
        appCustomContent.addView(appCustomContentView);
    }

    /**
     * 设置不规则图片，支持资源id、Drawable、Bitmap
     * 先隐藏appIcon，appName，appSlogan
     *
     * @param appIcon 不规则图标
     */
    public void setAppImg(Object appIcon) {
        // An Integer is taken as a resource id, a Drawable or Bitmap is set directly; null or any
        // other type leaves the images unchanged, yet the image views are still shown and the
        // icon, name and slogan hidden.
        if (appIcon instanceof Integer) {
            this.appImg.setImageResource((Integer) appIcon);
            this.appImgCenter.setImageResource((Integer) appIcon);
        } else if (appIcon instanceof Drawable) {
            this.appImg.setImageDrawable((Drawable) appIcon);
            this.appImgCenter.setImageDrawable((Drawable) appIcon);
        } else if (appIcon instanceof Bitmap) {
            this.appImg.setImageBitmap((Bitmap) appIcon);
            this.appImgCenter.setImageBitmap((Bitmap) appIcon);
        }
        appImg.setVisibility(View.VISIBLE);
        appImgCenter.setVisibility(View.VISIBLE);
        this.appIcon.setVisibility(View.GONE);
        appIconCenter.setVisibility(View.GONE);
        appName.setVisibility(View.GONE);
        appNameCenter.setVisibility(View.GONE);
        appSlogan.setVisibility(View.GONE);
        appSloganCenter.setVisibility(View.GONE);
    }

    /**
     * 设置app名称
     */
    public void setAppName(CharSequence appName) {
        // Only the visible name gets a content description; the centered copy gets the text alone.
        this.appName.setText(appName);
        this.appName.setContentDescription(appName);
        this.appNameCenter.setText(appName);
    }

    /**
     * 设置app右上角区域新增自定义View内容
     */
    public void setAppOperate(View mAppOperate) {
        // Each call appends the view to operationArea and shows the area; earlier views remain.
        operationArea.setVisibility(View.VISIBLE);
        operationArea.addView(mAppOperate);
    }

    /**
     * 设置app的宣传语
     */
    public void setAppSlogan(CharSequence appSlogan) {
        // Also forces both slogan views visible, undoing a hide by setAppCustomContentVisibility
        // or setAppImg.
        this.appSlogan.setText(appSlogan);
        this.appSlogan.setVisibility(View.VISIBLE);
        this.appSlogan.setContentDescription(appSlogan);

        this.appSloganCenter.setText(appSlogan);
        this.appSloganCenter.setVisibility(View.VISIBLE);
    }


    /**
     * 是否自动调整布局边距
     */
    public void setAutoLayout(boolean autoLayout) {
        // Takes effect on the next responsive pass; margins already applied stay until then.
        this.autoLayout = autoLayout;
    }

    /**
     * 设置夜晚模式
     */
    public void setAutoNightMode(int autoNightMode) {
        // Calls the reflection helper on every SDK without catching errors; any value above 0
        // turns on the colour refresh in onConfigurationChanged.
        VReflectionUtils.setViewNightMode(this, autoNightMode);
        this.nightMode = autoNightMode > 0;
    }

    /**
     * description : 设置checkbox显示隐藏
     */
    public void setCheckBoxVisible(int visible) {
        checkboxArea.setVisibility(visible);
    }

    /**
     * Adds rows with nothing pre-checked, since -1 never matches a row index.
     */
    public void setCheckbox(String... args) {
        addCheckBoxes(-1, args);
    }

    /**
     * Read by refreshNavigationBarMargin; when true, a non-portrait landscape screen with window
     * value 128, 32 or 64 also reserves navigation bar space.
     */
    public void setNeedCheckBottom(boolean needCheckBottom) {
        this.needCheckBottom = needCheckBottom;
    }

    /**
     * 设置反对按钮的前景色，include文字和边框
     */

    public void setNegativeButtonColor(int negativeButtonColor) {
        // Text and stroke share one colour; in night mode onConfigurationChanged resets the stroke
        // to the resource colour.
        this.negativeButton.setTextColor(negativeButtonColor);
        this.negativeButton.setStrokeColor(negativeButtonColor);
    }

    /**
     * 设置反对按钮的文字
     */
    public void setNegativeButtonText(String negativeButtonText) {
        negativeButton.setText(negativeButtonText);
    }


    /**
     * 设置夜间模式，大于0时在配置变化时刷新颜色
     */
    public void setNightMode(int nightMode) {
        // Only calls the framework night mode setter above SDK 27. Any error it throws is logged
        // and ignored. View.setNightMode is the phone system's hidden method, so it is reached by
        // reflection.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            try {
                VReflectionUtils.setViewNightMode(this, nightMode);
            } catch (Throwable e) {
                VLogUtils.logError("vprivacycompliance_5.0.0.12", "setNightMode error:" + e);
            }
        }
        // Set even when the reflective call failed, so onConfigurationChanged still refreshes
        // colours.
        this.nightMode = nightMode > 0;
    }

    /**
     * Read at the next spacer refresh; false sends refreshNavigationBarMargin to its edge-to-edge
     * branch.
     */
    public void setObserverNavigationBar(boolean isObserverNavigationBar) {
        observerNavigationBar = isObserverNavigationBar;
    }

    /**
     * 设置同意按钮的文字前景色，include文字和边框
     */
    public void setPositiveButtonColor(int color) {
        this.positiveButton.setTextColor(color);
        this.positiveButton.setStrokeColor(color);
    }

    /**
     * 设置同意按钮的文字
     */
    public void setPositiveButtonText(String positiveButtonText) {
        positiveButton.setText(positiveButtonText);
    }

    /**
     * 设置隐私提示内容
     */
    public void setPrivacyState(CharSequence privacyState) {
        // LinkMovementMethod makes ClickableSpans in the text respond to taps. The content
        // description is the plain string form, so span styling is dropped; a null argument throws
        // at toString.
        this.privacyState.setText(privacyState);
        this.privacyState.setMovementMethod(LinkMovementMethod.getInstance());
        this.privacyState.setContentDescription(privacyState.toString());
        this.privacyState.setVisibility(View.VISIBLE);
    }

    /**
     * 设置自定义隐私提示内容
     */
    public void setPrivacyStateView(View view) {
        // Appends the view to the statement container and shows it; without that container in the
        // layout the call does nothing.
        if (privacyStateContent != null) {
            privacyStateContent.addView(view);
            privacyStateContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置启动动画区域的底部内边距，用以设置动画的起始点
     */

    public void setStartAnimBottom(int startAnimBottom) {
        // Applied to appCenter at once and stored, so onAttachedToWindow applies it again on a
        // first start.
        this.startAnimBottom = startAnimBottom;
        appCenter.setPadding(0, 0, 0, startAnimBottom);
    }


    /**
     * 是否适用于每次加载隐私弹窗都开启动画
     */
    public void setAlwaysStartAnimation(boolean alwaysStartAnimation) {
        // When true, startAnimation leaves the static isFirstStart set after animating, so every
        // later start animates too.
        this.alwaysStartAnimation = alwaysStartAnimation;
    }

    /**
     * 点击事件监听
     */
    public void setClickListener(VPrivacyComplianceViewClickListener clickListener) {
        // Both buttons and every checkbox row read this field at click time; null makes them
        // report nothing.
        this.clickListener = clickListener;
    }

}
