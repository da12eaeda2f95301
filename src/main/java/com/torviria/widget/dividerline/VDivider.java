/*
 * Draws a plain line whose thickness is dividerHeight and whose length fills the measure spec,
 * horizontal unless orientation says otherwise. The constructor picks ROM-dependent default color
 * and height, lets XML attributes override them, looks up a theme drawable and then calls
 * updateBackground. updateBackground picks the background by a fixed precedence and runs again on
 * configuration changes, on becoming visible and when followColor changes. setDividerColor goes
 * straight to setBackgroundColor, while height and orientation changes request a new layout.
 */
package com.torviria.widget.dividerline;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * 分割线控件
 */
public class VDivider extends View {

  private final Context context;
  private boolean nightMode = false;
  /**
   * A value of 0 means there is no theme drawable; once it is nonzero, updateBackground draws the
   * drawable and ignores every color.
   */
  private int backgroundResId = 0;
  private boolean followColor = true;
  /**
   * Selects between the rom13 and rom15 color and height resources, both in the constructor and in
   * onConfigurationChanged.
   */
  private boolean isRom13AndLess = false;

  /**
   * View配置属性uimode，用于判定是否夜间模式
   */
  private int uiMode;
  /**
   * 通过 setDividerColor 显式设置的颜色，0 表示未设置
   */
  private int explicitColor;

  /**
   * 默认颜色
   */
  private int defaultColor;

  /**
   * 分割线颜色
   */
  private int dividerColor;

  /**
   * 默认高度
   */
  private int defaultHeight;

  /**
   * 分割线高度，垂直的控件应为背景的宽度
   */
  private int dividerHeight;

  /**
   * 默认方向
   */
  private int defaultOrientation;

  /**
   * 方向，默认水平
   */
  private int orientation;

  public VDivider(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VDivider(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    //记录库版本
    VLogUtils.logDebug("vdividerline_5.0.2.2", "new instance");
    VReflectionUtils.setViewNightMode(this, View.NOT_FOCUSABLE);
    // Recorded so that onConfigurationChanged can tell whether uiMode actually changed.
    uiMode = getResources().getConfiguration().uiMode;
    this.context = context;
    // 根据系统 ROM 版本判断是否为旧版 ROM
    isRom13AndLess = VRomVersionUtils.isOldRomDeprecated(VRomVersionUtils.getMergedRomVersion(context));
    // dividerColor and dividerHeight start equal to these ROM defaults, and the attributes read
    // below may override them.
    defaultColor = context.getResources().getColor(isRom13AndLess ? R.color.torviria_divider_default_rom13_0 : R.color.torviria_divider_default_rom15_0);
    dividerColor = defaultColor;
    defaultHeight = context.getResources().getDimensionPixelSize(isRom13AndLess ? R.dimen.torviria_divider_default_height_rom13_0 : R.dimen.torviria_divider_default_height_rom15_0);
    dividerHeight = defaultHeight;
    defaultOrientation = LinearLayout.HORIZONTAL;
    orientation = defaultOrientation;
    // Each attribute replaces its default only when hasValue reports it set by the layout or the
    // defStyleAttr style, so an absent one keeps the ROM default.
    final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.VDivider, defStyleAttr, 0);
    if (attributes.hasValue(R.styleable.VDivider_dividerColor)) {
      dividerColor = attributes.getColor(R.styleable.VDivider_dividerColor, defaultColor);
    }
    if (attributes.hasValue(R.styleable.VDivider_dividerHeight)) {
      dividerHeight = attributes.getDimensionPixelSize(R.styleable.VDivider_dividerHeight, defaultHeight);
    }
    if (attributes.hasValue(R.styleable.VDivider_android_orientation)) {
      orientation = attributes.getInt(R.styleable.VDivider_android_orientation, defaultOrientation);
    }
    attributes.recycle();

    this.nightMode = VGlobalThemeUtils.isGlobalThemeActive(context);
    backgroundResId =  VGlobalThemeUtils.resolveResourceId(context, backgroundResId, nightMode, "vigour_linear_view_divider_light", "drawable", "vivo");
    updateBackground();
    //显示 Debug 基本信息 View
    TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.2");
  }

  private void updateBackground() {
    // Order of precedence: theme drawable, then explicit color, then system color when
    // dividerColor matches either default, then dividerColor.
    if (backgroundResId != 0) {
      setBackground(VResUtils.getDrawable(getContext(), backgroundResId));
    } else if (explicitColor != 0) {
      setBackgroundColor(explicitColor);
    } else if(dividerColor == context.getResources().getColor(R.color.torviria_divider_default_rom13_0) || dividerColor == context.getResources().getColor(R.color.torviria_divider_default_rom15_0)){
      // Day mode takes entry 12 of the system array and night mode entry 6; on ROM 13 and below,
      // and in the default callback, dividerColor is used unchanged.
      VThemeIconUtils.applySystemColorRom14(getContext(), followColor, new VThemeIconUtils.ISystemColorRom14() {
        @Override
        public void setSystemColorByDayModeRom14(int[] varToValue) {
          int dayColor = varToValue[12];
          setBackgroundColor(dayColor);
        }

        @Override
        public void setSystemColorNightModeRom14(int[] varToValue) {
          int nightColor = varToValue[6];
          setBackgroundColor(nightColor);
        }

        @Override
        public void setSystemColorRom13AndLess(float romVersion) {
          setViewDefaultColor();
        }

        @Override
        public void setViewDefaultColor() {
          setBackgroundColor(dividerColor);
        }
      });
    } else {
      setBackgroundColor(dividerColor);
    }
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (uiMode != newConfig.uiMode) {
      uiMode = newConfig.uiMode;
      // With null attrs and no style this reads only the theme, so a layout dividerColor is
      // replaced by the theme value or the ROM default; height and orientation are not re-read.
      final TypedArray attributes = context.obtainStyledAttributes(null, R.styleable.VDivider, 0, 0);
      dividerColor = attributes.getColor(R.styleable.VDivider_dividerColor,
          context.getResources().getColor(isRom13AndLess ? R.color.torviria_divider_default_rom13_0 : R.color.torviria_divider_default_rom15_0));
      attributes.recycle();
    }
    // Runs on every configuration change, even when uiMode is unchanged.
    updateBackground();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The thickness is dividerHeight in both branches and the length is the spec size whatever its
    // mode; horizontal with a width spec of 1080 and dividerHeight 2 measures 1080 by 2.
    if (orientation == LinearLayout.HORIZONTAL) {
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      setMeasuredDimension(widthSize, dividerHeight);
    } else {
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      setMeasuredDimension(dividerHeight, heightSize);
    }
  }

  @Override
  protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Becoming visible re-runs the full precedence, so a theme drawable or system color is applied
    // again.
    if (visibility == VISIBLE) {
      updateBackground();
    }
  }

  /**
   * 设置背景颜色
   * @param color 背景颜色。
   */
  public void setDividerColor(@ColorInt int color) {
    // It is applied directly, so it shows even over a theme drawable until the next
    // updateBackground restores the drawable; because 0 means unset, passing 0 makes later
    // refreshes use the other sources.
    if (explicitColor != color) {
      explicitColor = color;
      setBackgroundColor(explicitColor);
    }
  }

  public void setDividerHeight(int height) {
    // Only a changed height triggers requestLayout, and onMeasure then reads the new value.
    if (dividerHeight != height) {
      dividerHeight = height;
      requestLayout();
    }
  }

  /**
   * 是否跟随系统颜色变化
   * @param followColor 开关
   */
  public void setFollowColor(boolean followColor) {
    // Refreshes every time, since followColor matters only inside the system color callback path.
    this.followColor = followColor;
    updateBackground();
  }

  public void setOrientation(int orientation) {
    // Any value other than LinearLayout.HORIZONTAL is measured as vertical.
    if (this.orientation != orientation) {
      this.orientation = orientation;
      requestLayout();
    }
  }

}
