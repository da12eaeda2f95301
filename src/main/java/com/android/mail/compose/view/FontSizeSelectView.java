/*
 * A horizontal strip of eleven font-size buttons under a title, with at most one size highlighted
 * at a time. Each button's view id is its size, so a click reads the size back from the id and
 * selectSize finds the button by the same number. A click writes the size into the shared
 * FontStyle, moves the highlight and notifies the IRichStyleChangeListener; setFontStyle only
 * moves the highlight. onMeasure decides whether all sizes fit. If they do, it spaces them out; if
 * not, it shows a masking view that the scroll listener fades once the end is reached.
 */
package com.android.mail.compose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mail.compose.data.FontStyle;
import com.android.mail.utils.EmailLog;
import com.android.mail.utils.FontScaleHelper;
import com.android.mail.utils.Rom13FontWeightManager;
import com.vivo.email.R;
import com.vivo.email.app.ViewEx;
import com.vivo.email.app.ViewProperties;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.utils.TalkBackManager;

import java.util.Arrays;

public class FontSizeSelectView extends LinearLayout {

    /**
     * This must stay sorted ascending, because setFontStyle looks sizes up with
     * Arrays.binarySearch. Index 2 (14) is the default size.
     */
    private static final int[] FONT_SIZES =
            new int[] {10, 12, 14, 16, 18, 20, 24, 36, 48, 64, 72};
    private IRichStyleChangeListener styleChangeListener;
    private FontStyle fontStyle;
    private HorizontalScrollView scrollView;
    private LinearLayout contentLayout;
    private View maskingView;
    private TextView titleView;
    private Button lastSelectedButton;

    /**
     * 1 when every size fits and the mask is hidden; 0 when the strip must scroll and the scroll
     * listener drives the mask.
     */
    private int maskMode = 0;
    public boolean canScroll = true;

    public static final int getDefFontSize() {
        return FONT_SIZES[2];
    }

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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int startPadding = scrollView.getPaddingStart();
        int endPadding = scrollView.getPaddingEnd();
        int realWidth = width - startPadding - endPadding;

        int itemWidth = getResources().getDimensionPixelSize(
                R.dimen.rich_editor_font_size_num_item_width);

        // Spreads the spare width over the ten gaps between the eleven buttons. Example: a
        // realWidth of 1000 and an itemWidth of 80 leave 120, giving a 12 px margin after each
        // button but the last. A surplus of 1 to 9 px rounds down to margin 0 and counts as not
        // fitting.
        int surplusWidth = realWidth - itemWidth * FONT_SIZES.length;
        int margin = 0;
        if (surplusWidth > 0) {
            margin = surplusWidth / (FONT_SIZES.length - 1);
        }
        if (margin > 0) {
            maskMode = 1;
            maskingView.setVisibility(View.GONE);
        } else {
            maskMode = 0;
            maskingView.setVisibility(View.VISIBLE);
        }
        // Margins are reset on every pass, so a later, narrower width drops the spacing. They are
        // set before super.onMeasure so this measure already uses them.
        int childCount = contentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = contentLayout.getChildAt(i);
            if (child != null && child.getLayoutParams() != null) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                if (margin > 0) {
                    if (i != childCount - 1) {
                        params.setMargins(0, 0, margin, 0);
                    } else {
                        params.setMargins(0, 0, 0, 0);
                    }
                } else {
                    params.setMargins(0, 0, 0, 0);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Button createSizeButton(int fontSize, Context context) {
        Button button = new Button(context);
        button.setId(fontSize);
        // All labels use the same 16dp text; the number shown, not the glyph size, conveys the
        // font size.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.common_16dp));
        button.setTextColor(
                context.getColorStateList(R.color.font_size_num_tv_color));
        button.setMinHeight(context.getResources().getDimensionPixelOffset(R.dimen.common_32dp));
        button.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.common_8dp), 0,
                context.getResources().getDimensionPixelSize(R.dimen.common_10dp));
        button.setBackground(null);
        button.setGravity(Gravity.CENTER);
        button.setText(String.valueOf(fontSize));
        Rom13FontWeightManager.getInstance().applyFont(button,
                getResources().getInteger(R.integer.os_2_0_text_weight_65));
        return button;
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.font_style_round_view_bg);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_font_size_select, this);
        titleView = (TextView) findViewById(R.id.font_size_title);
        maskingView = (View) findViewById(R.id.font_size_masking_view);
        scrollView = (HorizontalScrollView) findViewById(R.id.font_size_sv);
        contentLayout = (LinearLayout) findViewById(R.id.font_size_content);
        // fontStyle may still be null if setFontStyle has not run; the highlight and the listener
        // call still happen, and the size is also reported through LocaleRequest.
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int fontSize = v.getId();
                if (fontStyle != null) {
                    fontStyle.fontSize = fontSize;
                }
                selectSize(fontSize);
                if (styleChangeListener != null) {
                    styleChangeListener.onSetFontSize(fontSize);
                }
                LocaleRequest.getInstance(getContext()).s018_7_14_10(fontSize);
            }
        };

        for (int i = 0; i < FONT_SIZES.length; i++) {
            Button sizeButton = createSizeButton(FONT_SIZES[i], context);
            sizeButton.setOnClickListener(onClickListener);
            contentLayout.addView(sizeButton, new LayoutParams(context.getResources()
                    .getDimensionPixelOffset(R.dimen.rich_editor_font_size_num_item_width),
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // Every button starts as not selected for TalkBack; selectSize keeps this in step with
            // the visual state.
            TalkBackManager.getInstance().setSelectedState(getContext(), sizeButton, false);
        }
        // Show the masking view only while more sizes can be scrolled into view
        scrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int now, int oldScrollX, int oldX, int oldY) {
                if (maskMode == 0) {
                    // Checks the end in reading direction: leftward in RTL, rightward otherwise.
                    // The alpha changes only when that answer flips.
                    boolean canScroll = view.canScrollHorizontally(ViewEx.isRtl(FontSizeSelectView.this) ? -1 : 1);
                    if (FontSizeSelectView.this.canScroll != canScroll) {
                        maskingView.setAlpha(canScroll ? 1 : 0);
                        FontSizeSelectView.this.canScroll = canScroll;
                    }
                }
            }
        });
        ViewProperties.resetNightModeForView(this);
        ViewProperties.resetNightModeForView(findViewById(R.id.font_size_masking_view));

        //字重Font weight
        Rom13FontWeightManager.getInstance().applyFont(titleView,
                getResources().getInteger(R.integer.os_2_0_text_weight_65));
        FontScaleHelper.getInstance().limitTextSize(titleView, 5);
    }

    public void setFontStyle(final FontStyle fontStyle) {
        if (contentLayout == null || fontStyle == null) {
            return;
        }
        this.fontStyle = fontStyle;
        // A size outside the list (say 15) selects 0, which is none of the size ids, so the
        // previous highlight is cleared and no new one is set.
        if (Arrays.binarySearch(FONT_SIZES, this.fontStyle.fontSize) >= 0) {
            selectSize(this.fontStyle.fontSize);
        } else {
            selectSize(0);
        }
    }

    private void selectSize(int size) {
        if (contentLayout == null) {
            return;
        }
        Button sizeBtn = (Button) contentLayout.findViewById(size);
        // The old button is cleared only when a different size is asked for, so re-selecting the
        // current size leaves it highlighted. lastSelectedButton is not reset here. After a miss
        // it still points at the unhighlighted button, so selecting that same size again skips
        // this block and the next block re-highlights it.
        if (lastSelectedButton != null && lastSelectedButton.getId() != size) {
            TalkBackManager.getInstance().setSelectedState(getContext(), lastSelectedButton, false);
            lastSelectedButton.setSelected(false);
            EmailLog.debug("EmailRichEditor_FontSizeSelectView",
                    "unSelectSize num:" + lastSelectedButton.getText());
        }

        // The isSelected guard makes repeated calls for the same size do nothing, including the
        // TalkBack update.
        if (sizeBtn != null && !sizeBtn.isSelected()) {
            TalkBackManager.getInstance().setSelectedState(getContext(), sizeBtn, true);
            sizeBtn.setSelected(true);
            lastSelectedButton = sizeBtn;
            EmailLog.debug("EmailRichEditor_FontSizeSelectView",
                    "SelectSize num:" + sizeBtn.getText() + " mLastSelectBtn set sizeBtn");
        }
    }

    public void setRichStyleChangeListener(IRichStyleChangeListener listener) {
        styleChangeListener = listener;
    }

    /**
     * Assigned once in init and attached to every size button.
     */
    public OnClickListener onClickListener;
}
