/*
 * A check box for the toolbar whose frame color comes from the toolbar's menu-icon tint unless a
 * custom color is set, and which shows a multi-state check status. Both constructors call init,
 * which resolves the tint from the action-button style and the global theme, then registers the
 * view as its own status listener and forwards each status change to a listener stored separately.
 * requestLayout is disabled, so layout happens only through requestLayoutInternal.
 * setVCheckBoxSelectType posts the status change, then calls a per-call listener after a further
 * delay and logs how long each step took.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.selection.BaseCheckBox;
import com.torviria.widget.selection.VCheckBox;

/**
 * Toolbar的勾选组件
 */
public class VToolbarCheckBox extends VCheckBox implements BaseCheckBox.OnCheckedMultiStatusChangeListener {
    private static final String TAG = "VToolbarCheckBox";
    protected VToolbar mVToolbar;
    /**
     * Starts at -1 so that the first setVCheckBoxSelectType call is never skipped as a repeat,
     * unless -1 itself is passed.
     */
    private int mselectType = -1;
    /**
     * 0 means no custom color, so a custom frame color whose int value is exactly 0 cannot take
     * effect, and getCurrentCheckFrameColor falls back to the tint.
     */
    private int mCustomCheckFrameColor = 0;
    private int mCustomCheckBackgroundColor = 0;
    /**
     * Holds a resource id resolved against the theme, not a color value, so it is turned into a
     * color each time it is used.
     */
    private int menuIconTintResId;//图标颜色
    private Context mContext;
    /**
     * Gets every status change that reaches onStatusChanged; this is a different listener from the
     * one passed to setVCheckBoxSelectType.
     */
    private OnCheckTypeChangedListener mOnCheckedMultiStatusChangeListener;

    public VToolbarCheckBox(Context context, VToolbar mVToolbar) {
        super(context);
        init(context, mVToolbar);
    }

    public VToolbarCheckBox(VToolbar mVToolbar, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, mVToolbar);
    }

    @Override
    protected int getCurrentCheckFrameColor(int color) {
        // A non-zero custom color wins; otherwise the tint is resolved again on every call. The
        // color argument is ignored in both cases.
        if (this.mCustomCheckFrameColor != 0) {
            return this.mCustomCheckFrameColor;
        } else {
            return VResUtils.getColorRes(getContext(), this.menuIconTintResId);
        }
    }

    public int getVCheckBoxSelectType() {
        return getCurrentCheckMultiStatus();
    }

    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    /**
     * Runs after super in both constructors; mVToolbar may be null, in which case the global theme
     * is not applied to the tint.
     */
    public void init(Context context, VToolbar mVToolbar) {
        this.mContext = context;
        this.mVToolbar = mVToolbar;
        //初始化颜色值
        int torviria_vtoolbar_menu_icon_color_rom13_5_resource = R.color.torviria_vtoolbar_menu_icon_color_rom13_5;
        // No AttributeSet is passed, so only the vActionButtonStyle default style is read; if it
        // has no android:tint, the resource id stays the rom13_5 color.
        TypedArray attributesArray = getContext().obtainStyledAttributes(null, R.styleable.VActionMenuItemView, R.attr.vActionButtonStyle, 0);
        torviria_vtoolbar_menu_icon_color_rom13_5_resource = attributesArray.getResourceId(R.styleable.VActionMenuItemView_android_tint, torviria_vtoolbar_menu_icon_color_rom13_5_resource);
        // Whether the global theme is applied depends on the toolbar's flag; the named color
        // resource is handed to the theme utility for that lookup.
        this.menuIconTintResId = VGlobalThemeUtils.resolveResourceId(mContext, torviria_vtoolbar_menu_icon_color_rom13_5_resource, mVToolbar != null && mVToolbar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
        // The TypedArray is recycled only after the resource id has been read; it must not be
        // touched afterwards.
        attributesArray.recycle();
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
        setCheckFrameColor(VResUtils.getColorRes(this.getContext(), menuIconTintResId));
        // Registers itself, so status changes from the base class go through onStatusChanged and
        // on to mOnCheckedMultiStatusChangeListener.
        setCheckMultiStatusChangeListener(this);
        VViewUtils.applyDefaultTouchAnimation(this);//默认启动了View的点击效果
        VViewUtils.setViewFeatureEnabled(this, false);
        // 2 matches View.IMPORTANT_FOR_ACCESSIBILITY_NO.
        VViewUtils.setImportantForAccessibility(this, 2);
    }

    @Override
    public void onStatusChanged(CompoundButton buttonView, int checkedStatus) {
        if (mOnCheckedMultiStatusChangeListener != null) {
            mOnCheckedMultiStatusChangeListener.onStatusChanged(buttonView, checkedStatus);
        }
    }

    /**
     * Every layout request, including those from the base class or the framework, is dropped here;
     * code that really needs a new layout must call requestLayoutInternal.
     */
    @Override
    public void requestLayout() {
        //此处因为checkbox特殊问题，重写此方法，内部大小显示不更新，内部手动调用setCheckMultiStatus去更新
    }

    /**
     * 内部特殊处理主动调用requestLayout的地方
     */
    public void requestLayoutInternal() {
        super.requestLayout();
    }

    public void setCheckTypeChangedListener(OnCheckTypeChangedListener mOnCheckedMultiStatusChangeListener) {
        this.mOnCheckedMultiStatusChangeListener = mOnCheckedMultiStatusChangeListener;
    }

    public void setCustomCheckBackgroundColor(int CustomCheckBackgroundColor) {
        // Following the system color is turned off first, so the custom background color is not
        // replaced by the system color.
        setFollowSystemColor(false);
        this.mCustomCheckBackgroundColor = CustomCheckBackgroundColor;
        setCheckBackgroundColor(mCustomCheckBackgroundColor);
    }

    public void setCustomCheckFrameColor(int CustomCheckFrameColor) {
        // Storing the value also makes getCurrentCheckFrameColor return it later, as long as it is
        // non-zero.
        setFollowSystemColor(false);
        this.mCustomCheckFrameColor = CustomCheckFrameColor;
        setCheckFrameColor(mCustomCheckFrameColor);
    }

    /**
     * 设置checkbox类型
     **/
    public void setVCheckBoxSelectType(final @VToolbar.VCheckboxSelectType int selectType, final OnCheckTypeChangedListener listener) {
        // mselectType is updated at once rather than when the posted work runs, so a second call
        // with the same type during the delay is ignored and its listener is never called.
        if (selectType == mselectType) {
            return;
        }
        mselectType = selectType;
        // Shared by both runnables to collect the timing of each step, and logged once at the end
        // of the second runnable.
        final StringBuffer buffer = new StringBuffer().append("selectType = " + selectType + ";");
        final long startTime = System.currentTimeMillis();
        // A 0 ms delay moves the status change to a later pass of the view's message queue instead
        // of running it inside the caller.
        VToolbarCheckBox.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                final long endTime1 = System.currentTimeMillis();
                buffer.append("run1-consume1 = " + (endTime1 - startTime) + ";");
                VToolbarCheckBox.this.setCheckMultiStatus(selectType);
                final long endTime2 = System.currentTimeMillis();
                buffer.append("setCheckMultiStatus-consume2 = " + (endTime2 - endTime1) + ";");
                // The second delay gives the check animation time before the callback: 150 ms when
                // listener is null, otherwise listener.getCheckBoxAnimDelay(), which is also 150
                // ms unless overridden.
                VToolbarCheckBox.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final long endTime3 = System.currentTimeMillis();
                        buffer.append("run2-consume3 = " + (endTime3 - endTime2) + ";");
                        if (listener != null) {
                            listener.onStatusChanged(VToolbarCheckBox.this, selectType);
                        }
                        final long endTime4 = System.currentTimeMillis();
                        buffer.append("onStatusChanged-consume4 = " + (endTime4 - endTime3) + ";");
                        VLogUtils.logInfo(TAG, "setMenuItemVCheckBoxType-run: " + buffer);
                    }
                }, listener == null ? 150 : listener.getCheckBoxAnimDelay());
            }
        }, 0);
    }

    /**
     * Both methods have defaults, so an implementer can override only the delay, only the
     * callback, or neither.
     */
    public interface OnCheckTypeChangedListener {
        /**
         * 设置勾选状态后到回调onStatusChanged的延迟时间，默认150ms
         */
        default long getCheckBoxAnimDelay() {
            return 150L;
        }

        /**
         * status改变事件
         */
        default void onStatusChanged(CompoundButton view, int status) {
        }
    }

}
