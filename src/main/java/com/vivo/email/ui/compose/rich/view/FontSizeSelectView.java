/*
 * Shows a horizontal, scrollable row of font-size buttons under a title and keeps exactly one of
 * them marked as selected. Each button uses its size as its view id, so a tap reads the size back
 * from the id, highlights that button, writes the size into the shared FontStyle and forwards it
 * to the IRichStyleChangeListener. updateFontStyle runs the same highlight path from the editor's
 * side without notifying the listener. onMeasure decides whether the buttons are spread out with
 * gaps or left to scroll, and the scroll listener then shows or hides the edge mask only in the
 * scrolling mode.
 */
package com.vivo.email.ui.compose.rich.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.app.ViewEx;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.ui.compose.rich.data.FontStyle;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.TalkBackManager;

import java.util.Arrays;

/**
 * 字号选择控件
 */
public class FontSizeSelectView extends LinearLayout {
    /**
     * Must stay in ascending order because updateFontStyle looks sizes up with
     * Arrays.binarySearch. Each value is used as a button's label and view id, so the values must
     * also be unique. Index 2 (14) is the default size.
     */
    private static final int[] fontSizes = {10, 12, 14, 16, 18, 20, 24, 36, 48, 64, 72};
    // 上一个选中的字号
    private Button lastSelectedButton;
    // 字号选择变化的回调
    private IRichStyleChangeListener styleChangeListener;
    private HorizontalScrollView scrollView;
    private LinearLayout contentLayout;
    private TextView titleView;
    /**
     * Overlay at the end edge of the row. It is shown fully opaque while more buttons remain off
     * screen in the scroll direction.
     */
    private View maskingView;

    /**
     * One listener instance shared by every size button; it is created in init before the buttons
     * so that each one can be given it.
     */
    public View.OnClickListener clickListener;
    /**
     * 0 means the buttons overflow and the row scrolls; 1 means they fit and are spread out with
     * gaps. It is set in onMeasure and read by the scroll listener.
     */
    private int layoutMode = 0;
    /**
     * The style object last passed to updateFontStyle, or null before the first call. Clicks write
     * the chosen size into it.
     */
    private FontStyle fontStyle;
    /**
     * Last known answer to whether the row can still scroll toward its end. It starts true, and
     * the mask alpha is only touched when this value flips.
     */
    public boolean canScroll = true;

    public FontSizeSelectView(Context context) {
        this(context, null);
    }

    public FontSizeSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSizeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every button gets the same 16dp text size, whatever number it shows. The text color state
     * list depends on OS 15 or later in the default color mode, and the background is removed.
     */
    private Button createSizeButton(int number, Context context) {
        Button sizeButton = new Button(context);
        // The id doubles as the size value; selectSizeButton and the click handler both depend on
        // this.
        sizeButton.setId(number);
        sizeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.common_16dp));
        if (OsProperties.isOs15OrLater() && FollowSystemUtils.isDefaultColorMode()) {
            sizeButton.setTextColor(context.getColorStateList(R.color.font_size_num_tv_color_os5_0));
        } else {
            sizeButton.setTextColor(context.getColorStateList(R.color.font_size_num_tv_color));
        }

        sizeButton.setMinHeight(context.getResources().getDimensionPixelOffset(R.dimen.common_32dp));
        sizeButton.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.common_8dp),
                0, context.getResources().getDimensionPixelSize(R.dimen.common_10dp));
        sizeButton.setBackground(null);
        sizeButton.setGravity(Gravity.CENTER);
        sizeButton.setText(String.valueOf(number));
        Rom13FontWeightManager.getInstance()
                .applyFontWeight(sizeButton, getResources().getInteger(R.integer.os_2_0_text_weight_65));
        return sizeButton;
    }

    /**
     * The layout must be inflated before the findViewById calls, and clickListener must exist
     * before the loop that attaches it to each button.
     */
    private void init(Context context) {
        setBackgroundResource(R.drawable.font_style_round_view_bg);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_font_size_select, this);
        titleView = findViewById(R.id.font_size_title);
        maskingView = findViewById(R.id.font_size_masking_view);
        scrollView = findViewById(R.id.font_size_sv);
        contentLayout = findViewById(R.id.font_size_content);
        /**
         * 为字号的控件控件绑定响应事件
         * @param v 进行点击的控件
         */
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view id is the font size, as assigned in createSizeButton.
                int sizeNum = v.getId();
                // Before the first updateFontStyle there is no style object, so only the highlight
                // and the listener callback take effect.
                if (fontStyle != null) {
                    fontStyle.fontSize = sizeNum;
                }
                // 选中该字号
                selectSizeButton(sizeNum);
                // 修改当前选中区域的文字为当前选中字号
                if (null != styleChangeListener) {
                    styleChangeListener.onSetFontSize(sizeNum);
                }
                // Passes the chosen size to LocaleRequest.t018_7_14_10.
                LocaleRequest.getInstance(getContext()).t018_7_14_10(sizeNum);
            }
        };

        // 设置字体序号对应的View
        for (int index = 0; index < fontSizes.length; index++) {
            Button button = createSizeButton(fontSizes[index], context);
            button.setOnClickListener(clickListener);
            contentLayout.addView(
                    button,
                    new LayoutParams(
                            context.getResources().getDimensionPixelOffset(R.dimen.rich_editor_font_size_num_item_width),
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each button starts with an unselected accessibility state description, which
            // selectSizeButton later switches.
            TalkBackManager.getInstance().setSelectedStateDescription(getContext(),button,false);
        }

        scrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // In mode 1 the mask is GONE, so alpha changes are skipped.
                if (layoutMode == 0){
                    // Checks scrolling toward the end of the row: direction 1 (right) in LTR and
                    // -1 (left) in RTL.
                    boolean canScroll = v.canScrollHorizontally(ViewEx.isLayoutRtl(FontSizeSelectView.this) ? -1 : 1);
                    // The local canScroll shadows the field, so the outer-instance prefix is
                    // needed to compare and store it.
                    if (FontSizeSelectView.this.canScroll != canScroll) {
                        maskingView.setAlpha(canScroll ? 1f : 0f);
                        FontSizeSelectView.this.canScroll = canScroll;
                    }
                }
            }
        });

        ViewProperties.resetNightMode(this);
        ViewProperties.resetNightMode(findViewById(R.id.font_size_masking_view));
        Rom13FontWeightManager.getInstance()
                .applyFontWeight(titleView, getResources().getInteger(R.integer.os_2_0_text_weight_65));
        FontScaleHelper.getInstance().applyScaleToView(titleView, 5);
    }

    /**
     * Returns 14, the third entry of fontSizes.
     */
    public static final int getDefFontSize() {
        return fontSizes[2];
    }

    /**
     * 根据传入 数字 遍历控件，选中该控件。
     *
     * @param num 对应控件id
     */
    private void selectSizeButton(int num) {
        if (null == contentLayout) {
            return;
        }
        // Looks the button up by id, which is the size itself. A value not in fontSizes gives
        // null.
        Button sizeBtn = contentLayout.findViewById(num);
        // The previous button is cleared only when a different size is requested, so selecting the
        // same size again keeps it highlighted.
        if (null != lastSelectedButton && lastSelectedButton.getId() != num) {
            TalkBackManager.getInstance().setSelectedStateDescription(getContext(),lastSelectedButton,false);
            lastSelectedButton.setSelected(false);
            EmailLog.e("EmailRichEditor_FontSizeSelectView",
                    "unSelectSize num:" + lastSelectedButton.getText());
        }
        // Skipped when the button is already selected, which makes a repeated call with the same
        // size a no-op. lastSelectedButton only changes here.
        if (null != sizeBtn && !sizeBtn.isSelected()) {
            TalkBackManager.getInstance().setSelectedStateDescription(getContext(),sizeBtn,true);
            sizeBtn.setSelected(true);
            lastSelectedButton = sizeBtn;
            EmailLog.e("EmailRichEditor_FontSizeSelectView",
                    "SelectSize num:" + sizeBtn.getText() + " " + "mLastSelectBtn set" + " " +
                            "sizeBtn");
        }
    }

    public void updateFontStyle(FontStyle style) {
        if (null == contentLayout || style == null) {
            return;
        }
        this.fontStyle = style;
        // A size not in the array, such as 13, gives a negative index.
        int index = Arrays.binarySearch(fontSizes, fontStyle.fontSize);
        if (index >= 0 ){
            selectSizeButton(fontStyle.fontSize);
        } else {
            // No size button has id 0, so this clears the previous highlight and leaves no button
            // selected.
            selectSizeButton(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 1000px inner width with an 80px item width leaves 1000 - 11*80 = 120px, so
        // gap = 120/10 = 12px. Ten gaps plus eleven items fill the row exactly. With fewer than
        // 10px left over, integer division makes gap 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int scrollWidth = width - scrollView.getPaddingStart() - scrollView.getPaddingEnd();
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.rich_editor_font_size_num_item_width);
        int leftWidth = scrollWidth - itemWidth * fontSizes.length;
        int gap = 0;
        if (leftWidth > 0){
            gap = leftWidth / (fontSizes.length - 1);
        }

        // With gaps the row fits, so it no longer needs the end mask; without gaps it scrolls and
        // the mask is shown.
        if(gap > 0) {
            layoutMode = 1;
            maskingView.setVisibility(View.GONE);
        } else{
            layoutMode = 0;
            maskingView.setVisibility(View.VISIBLE);
        }

        int childCount = contentLayout.getChildCount();

        for (int index = 0; index < childCount; index++) {
            View child = contentLayout.getChildAt(index);
            if (child != null && child.getLayoutParams() != null) {
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                // Only the end margin is set, and the last child gets none, so the gaps fall only
                // between buttons.
                if (gap > 0) {
                    if (index != childCount - 1) {
                        layoutParams.setMargins(0, 0, gap, 0);
                    } else {
                        layoutParams.setMargins(0, 0, 0, 0);
                    }
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }
            }
        }
        // Margins are updated before super.onMeasure so that the children are measured with them
        // in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only clicks use this listener; updateFontStyle never calls it.
     */
    public void setRichStyleChangeListener(IRichStyleChangeListener listener) {
        this.styleChangeListener = listener;
    }
}
