/*
 * A tab item made of a FrameLayout holding a TextView (id tab_text), which draws an underline
 * indicator itself. A single progress value from 0 to 1 drives the blended text color and, for
 * animType 0, the text scale, text width and indicator length. setSelected either sets progress
 * directly or animates it with a ValueAnimator, updateTextStyle applies progress to the text,
 * onDraw draws the line and onMeasure adds height when the item is selected. Text changes
 * re-measure the widths at both sizes. textView is assigned in onFinishInflate, so the methods
 * that use it need inflation to have finished.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;

public class VTabItemStartOverImpl extends FrameLayout implements VTabItem {
    private Context context;
    private TextView textView;

    private float normalTextSize;//正常态字号 单位px
    private float selectedTextSize;//选中态字号 单位px
    private int normalColor;//正常态颜色
    private int selectedColor;//选中态颜色
    private int currentColor;//当前颜色
    private float scale;//缩放比例 1.0 - (selectedTextSize/normalTextSize)之间
    private int indicatorHeight;//下划线的高度
    private int indicatorColor;//下划线的颜色
    private int indicatorOffsetY;//下划线距离text的距离
    /**
     * Text widths in pixels at the selected and normal sizes, measured by updateTextWidth;
     * currentWidth lies between them according to progress.
     */
    float selectedWidth;
    float normalWidth;
    float currentWidth;
    // 动画进度
    private float progress = 0;
    // 动画类型
    private int animType = 0;
    // 下划线宽度，默认值为0时下划线宽度与item文字宽度一致，否则表示下划线的宽度。
    private int lineWidth = 0;
    //画笔
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 控制tabItem动画的开关
    private boolean useAnimation;
    /**
     * Both animators are created lazily by setSelected the first time each direction is needed.
     */
    private ValueAnimator selectAnimator;
    private ValueAnimator unselectAnimator;
    /**
     * Duration in milliseconds, used for both animators.
     */
    private int animationDuration = 300;
    /**
     * Cubic Bezier easing with control points (0.36, 0.3) and (0.1, 1), shared by both animators.
     */
    public final Interpolator interpolator = PathInterpolatorCompat.create(0.36f, 0.3f, 0.1f, 1f);
    /**
     * Set from whether a global theme is active; it decides whether onFinishInflate loads the
     * theme colors.
     */
    private boolean isNightMode = false;

    // VTabLayout布局的面积
    protected int tabLayoutArea = 100;

    /**
     * Blends linearly, channel by channel, from color1 at ratio 0 to color2 at ratio 1, after
     * clamping the ratio to [0, 1]. For example, ratio 0.5 between 0xFF000000 and 0xFFFFFFFF gives
     * alpha 255 and 127.5 per color channel, rounded to 128, so the result is 0xFF808080.
     */
    private int blendColor(float ratio, int color1, int color2) {
        ratio = ratio < 0 ? 0 : ratio > 1 ? 1 : ratio;
        //解析源颜色
        float a1 = (color1 >> 24) & 0xff;//24右移动24位（意味着只有第一个字节不为0），&0xff去掉符号位
        float r1 = (color1 >> 16) & 0xff;//16右移动16位（意味着有2个字节不为0），&0xff去掉符号位
        float g1 = (color1 >> 8) & 0xff;
        float b1 = color1 & 0xff;

        //解析目标颜色
        float a2 = (color2 >> 24) & 0xff;
        float r2 = (color2 >> 16) & 0xff;
        float g2 = (color2 >> 8) & 0xff;
        float b2 = color2 & 0xff;

        //根据比例计算中间过渡色
        float a = a1 + (a2 - a1) * ratio;
        float r = r1 + (r2 - r1) * ratio;
        float g = g1 + (g2 - g1) * ratio;
        float b = b1 + (b2 - b1) * ratio;
        // Shifting an alpha of 255 left by 24 sets the sign bit; the int is negative but has the
        // correct ARGB bit pattern.
        int cr = Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);

        return cr;
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context);
        // A ViewGroup skips onDraw by default, so without this the indicator line would never be
        // drawn.
        setWillNotDraw(false);
    }


    /**
     * Measures the text by setting the paint's size to each value in turn, which leaves the paint
     * at normalTextSize. For animType 0 the width fits the current selection state; for animType 1
     * both widths equal the normal width. For any other animType only a layout pass is requested.
     */
    private void updateTextWidth() {
        VTabLayout.disableFLayout(context, textView);
        if (animType == 0) {
            // selectedTextSize
            textView.getPaint().setTextSize(selectedTextSize);
            selectedWidth = textView.getPaint().measureText(textView.getText().toString());

            // normalTextSize
            textView.getPaint().setTextSize(normalTextSize);
            normalWidth = textView.getPaint().measureText(textView.getText().toString());
            // Because the paint stays at the normal size, the selected text grows through scaling
            // in updateTextStyle and not through a larger font size.
            textView.setWidth((int) (isSelected() ? selectedWidth : normalWidth));
        } else if (animType == 1) {
            textView.getPaint().setTextSize(normalTextSize);
            normalWidth = textView.getPaint().measureText(textView.getText().toString());
            selectedWidth = normalWidth;
            textView.setWidth((int) normalWidth);
        }
        requestLayout();
    }

    /**
     * 更新textview外形
     */
    private void updateTextStyle() {
        // blend颜色
        currentColor = blendColor(progress, normalColor, selectedColor);
        textView.setTextColor(currentColor);
        if (animType == 0) {
            //缩放比例渐变，1.0 - (selectedTextSize/normalTextSize)
            scale = 1.0f + progress * ((selectedTextSize - normalTextSize) / normalTextSize);
            // The pivot can only be placed once the width is known; for right-to-left text it sits
            // at the right edge, so the text grows away from its reading start.
            if (textView.getWidth() > 0) {
                //x方向缩放中轴的位置
                textView.setPivotX(VStringUtils.isRtlText(textView) ? textView.getWidth() : 0);
            }
            //y方向缩放中轴的位置 - 文字内容的基线(baseline)
            int baseline = textView.getBaseline();
            // Scaling about the baseline keeps the text baseline in place while the glyphs grow
            // upward.
            if (baseline > 0) {
                textView.setPivotY(baseline);
            }
            //缩放
            textView.setScaleX(scale);//通过setScaleX设置X方向上的缩放比，值可以是float值，
            textView.setScaleY(scale);

            //width
            currentWidth = normalWidth + progress * (selectedWidth - normalWidth);
            textView.setWidth((int) currentWidth);
        }
        requestLayout();
    }


    /**
     * 取消动画
     *
     * @param animators 需要取消的动画数组
     */
    private void cancelAnimators(Animator... animators) {
        // Accepts a null array and null entries, and cancels only animators that have started or
        // are running.
        if (animators == null) {
            return;
        }
        for (Animator animator : animators) {
            if (animator != null && (animator.isStarted() || animator.isRunning())) {
                animator.cancel();
            }
        }
    }


    /**
     * 初始化属性参数
     */
    private void initAttributes(Context context) {
        // Pixel offsets are truncated integers, so both sizes are whole pixels until setTextSizes
        // supplies other values.
        normalTextSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_normal_text_size);
        selectedTextSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_select_text_size);
        // Indicator height comes from one of two dimensions, depending on whether the merged ROM
        // version is at least 14.
        indicatorHeight = VResUtils.getDimensionPixelSizeRes(this.context, (VRomVersionUtils.getMergedRomVersion(context) >= 14.0f) ? R.dimen.torviria_vtablayout_item_indicator_height_rom14_0 : R.dimen.torviria_vtablayout_item_indicator_height_rom13_0);
        paint.setStrokeWidth(indicatorHeight);
        indicatorColor = ContextCompat.getColor(context, R.color.torviria_vtablayout_item_indicator_color_rom13_0);
        paint.setColor(indicatorColor);
        indicatorOffsetY = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_indicator_offset);
        isNightMode = VGlobalThemeUtils.isGlobalThemeActive(context);
    }


    /**
     * text字号属性改变
     *
     * @param normal   正常态 单位为px
     * @param selected 选中态 单位为px
     */
    public void setTextSizes(float normal, float selected) {
        // Both updates dereference textView, so this must not be called before onFinishInflate has
        // run.
        normalTextSize = normal;
        selectedTextSize = selected;
        updateTextWidth();
        updateTextStyle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float indicatorY;
        // With an area of 100 the line sits below the text, offset by indicatorOffsetY and centred
        // on the stroke width; any other area puts it at the bottom of this view.
        if (tabLayoutArea == 100) {
            if (animType == 1) {
                // Y: 底部偏移 + 高度
                indicatorY = textView.getBottom() + indicatorOffsetY + indicatorHeight / 2f + 1;
            } else {
                // Y: 底部偏移 + 高度
                indicatorY = textView.getBottom() + indicatorOffsetY + indicatorHeight / 2f;
            }
        } else {
            // 重置线条绘制位置，跟随 canvas 当前所在 item
            indicatorY = this.getHeight() - indicatorHeight;
        }
        if (animType == 0) {
            if (tabLayoutArea == 100) {
                //X方向
                float startX = textView.getLeft();
                // endX is an absolute x position: while selected it is progress times
                // selectedWidth, so with progress 0.5 and a width of 120 it reaches 60; when
                // unselected it uses scale instead.
                float endX = (isSelected() ? progress : scale) * selectedWidth;
                // Selected lines are fully opaque; unselected lines fade with progress, so the
                // alpha goes to 0 as the unselect animation ends.
                paint.setAlpha(isSelected() ? 255 : (int) (255 * progress));
                canvas.drawLine(startX, indicatorY, endX, indicatorY, paint);
            }
        } else if (animType == 1) {
            if (lineWidth > 0) {
                // A positive lineWidth is stored into normalWidth, so the line takes that fixed
                // width in place of the text width.
                normalWidth = lineWidth;
            }
            float startX = (this.textView.getWidth() - normalWidth) / 2f;
            float endX = isSelected() ? (startX + progress * normalWidth) : (startX + normalWidth);
            paint.setAlpha(isSelected() ? 255 : (int) (255 * progress));
            canvas.drawLine(startX, indicatorY, endX, indicatorY, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain a TextView with id tab_text; the cast and all later uses depend
        // on it.
        textView = (TextView) findViewById(R.id.tab_text);
        // Both colors are read from the text view's own color state list, falling back to its
        // current color for a missing state.
        normalColor = textView.getTextColors().getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedColor = textView.getTextColors().getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        currentColor = normalColor;
        // On ROM version 15 or later, the default normal color from the older resource is swapped
        // for the version 15 color; any other color is kept.
        if ((VRomVersionUtils.getMergedRomVersion(context) >= 15.0) && normalColor == context.getResources().getColor(R.color.torviria_vtablayout_item_normal_color_rom13_0)) {
            normalColor = VResUtils.getColorRes(context, R.color.torviria_vtablayout_item_normal_color_rom15_0);
        }
        // With a global theme active, the text and indicator colors come from theme resources
        // looked up by name.
        if (isNightMode) {
            selectedColor = VResUtils.getColorRes(context, VGlobalThemeUtils.getIdentifierWithCache(context, "text_menu_color", "color", "vivo"));
            normalColor = VResUtils.getColorRes(context, VGlobalThemeUtils.getIdentifierWithCache(context, "vigour_tmbsel_text_color_light", "color", "vivo"));
            currentColor = normalColor;
            indicatorColor = VResUtils.getColorRes(context, VGlobalThemeUtils
                    .getIdentifierWithCache(context, "title_btn_text_defualt_normal_light", "color", "vivo"));
            paint.setColor(indicatorColor);
        }
        VTextWeightUtils.setWeight65(textView);
        //监听TextView文字变化
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-measures both widths whenever the text changes, so the width and the
                // indicator follow the new text.
                updateTextWidth();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != textView) {
            int height;
            // Only a selected item is made taller: for example, a measured height of 60, scaleY
            // 1.2 and an indicator of 6 give 78, plus 6 more units converted by intToPx for
            // animType 1. An unselected item keeps the measured height.
            if (isSelected()) {
                if (animType == 1) {
                    height = (int) (getMeasuredHeight() * textView.getScaleY() + indicatorHeight + VResUtils.intToPx(6));
                } else {
                    height = (int) (getMeasuredHeight() * textView.getScaleY()) + indicatorHeight;
                }
                setMeasuredDimension(getMeasuredWidth(), height);
            }
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pivot is set only when the width is positive, so the style is applied again once a
        // real size is known.
        updateTextStyle();
    }

    @Override
    public TextView getTextView() {
        return textView;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Returning early on an unchanged state keeps a running animation from being restarted.
        if (selected == isSelected()) {
            return;
        }
        // Without animation, any running animator is cancelled and progress jumps to its end
        // value, so the item shows its final look at once.
        if (!useAnimation) {
            cancelAnimators(selectAnimator, unselectAnimator);
            progress = selected ? 1f : 0f;
            updateTextStyle();
            super.setSelected(selected);
            return;
        }
        if (selected) {
            if (selectAnimator == null) {
                selectAnimator = new ValueAnimator();
                selectAnimator.setInterpolator(interpolator);
                selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (float) animation.getAnimatedValue("progress");
                        updateTextStyle();
                    }
                });
            }
            // Cancels the animator running in the other direction so the two never write progress
            // at the same time.
            if (unselectAnimator != null && unselectAnimator.isRunning()) {
                unselectAnimator.cancel();
            }
            // The animation always runs from 0 to 1, so if an unselect was under way, progress
            // first jumps to 0.
            PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat("progress", 0f, 1f);
            selectAnimator.setValues(valuesHolder);
            selectAnimator.setDuration(animationDuration);
            selectAnimator.start();
        } else {
            if (unselectAnimator == null) {
                unselectAnimator = new ValueAnimator();
                unselectAnimator.setInterpolator(interpolator);
                unselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (float) animation.getAnimatedValue("progress");
                        updateTextStyle();
                    }
                });
            }
            if (selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
            }
            PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat("progress", 1f, 0f);
            unselectAnimator.setValues(valuesHolder);
            unselectAnimator.setDuration(animationDuration);
            unselectAnimator.start();
        }
        // The selected state is set at once, so onDraw and onMeasure see the new state during
        // every animation frame.
        super.setSelected(selected);
    }

    @Override
    public void setAnimType(int animType) {
        // No re-measure is done here, so widths measured under the previous type stay until the
        // text or the sizes change.
        this.animType = animType;
    }

    @Override
    public void setTabLayoutArea(int area) {
        this.tabLayoutArea = area;
    }

    public void setLineWidth(int width) {
        this.lineWidth = width;
        invalidate();
    }

    @Override
    public void setColors(ColorStateList colors) {
        // Needs textView to be set; the current color is reset to normal and applied right away.
        normalColor = colors.getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedColor = colors.getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        currentColor = normalColor;
        updateTextStyle();
    }

    @Override
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        paint.setColor(indicatorColor);
        invalidate();
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        paint.setStrokeWidth(indicatorHeight);
        invalidate();
    }

    @Override
    public void setIndicatorOffsetY(int indicatorOffsetY) {
        this.indicatorOffsetY = indicatorOffsetY;
        invalidate();
    }

    public void setIcon(Drawable drawable) {
        // not used
    }


    @Override
    public void setTabItemVisible(boolean tabItemVisible) {
        // This flag also switches the selection animation: it is false until this is called with
        // true, so selection changes jump straight to their final state.
        this.useAnimation = tabItemVisible;
    }

    @Override
    public void setAnimationDuration(int animationDuration) {
        // Animators that already exist are updated here; animators created later read the field in
        // setSelected.
        this.animationDuration = animationDuration;
        if (selectAnimator != null) {
            selectAnimator.setDuration(animationDuration);
        }
        if (unselectAnimator != null) {
            unselectAnimator.setDuration(animationDuration);
        }
    }
}
