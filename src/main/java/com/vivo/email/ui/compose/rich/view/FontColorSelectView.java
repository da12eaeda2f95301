/*
 * Shows the rich editor's row of nine font color swatches with single selection, and reports the
 * picked color to a style listener. The constructor reads the item sizes, then init inflates the
 * layout, adds one FontColorView per palette entry and watches horizontal scrolling. onMeasure
 * decides whether all swatches fit in the width. If they fit, they share it and the fade mask is
 * hidden. If not, each swatch takes its minimum width, the row scrolls, and the scroll listener
 * shows the mask only while more colors lie ahead. setFontStyle syncs the selection from the
 * current text style, and onClick writes a tapped color back into that same style object before
 * notifying the listener.
 */
package com.vivo.email.ui.compose.rich.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.TalkBackManager;

import java.util.HashMap;

public class FontColorSelectView extends LinearLayout implements View.OnClickListener {

    /**
     * Day palette. The array index is also each swatch's view id and its position in the report,
     * and colorNameIds must stay in the same order and length.
     */
    private static final int[] colors = new int[]{
            0xFF1F1F1F,// (31, 31, 31)#1F1F1F
            0xFF4A4A4A,// (74, 74, 74)#4A4A4A
            0xFF9A9A9A,// (154,154,154)#9A9A9A
            0xFFE83424,// (232,52,36)#E83424
            0xFFEF8733,// (239,135,51)#EF8733
            0xFFF3C443,// (243,196,67)#F3C443
            0xFF58B05C,// (88,176,92)#58B05C
            0xFF5AB5F7,// (90,181,247)#5AB5F7
            0xFF162266,// (22,34,102)#162266
    };

    private static final int[] colorNameIds = new int[]{
            R.string.talkback_black,
            R.string.talkback_dark_gray,
            R.string.talkback_light_gray,
            R.string.talkback_red,
            R.string.talkback_orange,
            R.string.talkback_yellow,
            R.string.talkback_green,
            R.string.talkback_blue,
            R.string.talkback_dark_blue,
    };

    /**
     * Night replacements for the three darkest swatches. The map is filled lazily on the first
     * getNightColor call.
     */
    private static final HashMap<Integer, Integer> nightColorMap = new HashMap<>();

    private LinearLayout colorContainer;
    private HorizontalScrollView scrollView;
    private View maskingView;
    private TextView titleView;
    private Context context;
    private FontColorView selectedView;
    private IRichStyleChangeListener styleChangeListener;
    private FontStyle fontStyle;
    private int minItemWidth;
    private int itemMargin;
    private static final int NONE_masking = 0;
    private static final int VISIBLE_masking = 1;
    /**
     * VISIBLE_masking means every swatch fits and the mask view is gone. NONE_masking means
     * swatches use minimum width and the mask is shown.
     */
    private int maskingState = NONE_masking;
    /**
     * Last scroll state seen by the listener, so the mask alpha changes only when that state
     * flips.
     */
    private boolean canScrollHorizontally = true;

    public FontColorSelectView(Context context) {
        this(context, null);
    }

    public FontColorSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontColorSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        minItemWidth = getResources().getDimensionPixelOffset(R.dimen.rich_editor_font_color_item_min_width);
        itemMargin = getResources().getDimensionPixelOffset(R.dimen.common_2dp);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.font_style_round_view_bg);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_font_color_select, this);
        maskingView = findViewById(R.id.font_color_masking_view);
        colorContainer = findViewById(R.id.font_color_line_view);
        scrollView = findViewById(R.id.font_color_sv);
        titleView = findViewById(R.id.font_color_title);
        addColorViews();
        ViewProperties.resetNightModeRecursive(this, true);
        Rom13FontWeightManager.getInstance().applyFontWeight(titleView,
                getResources().getInteger(R.integer.os_2_0_text_weight_65));
        FontScaleHelper.getInstance().applyScaleToView(titleView, 5);

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // When every swatch fits, the mask is gone, so scroll changes are ignored.
                if (maskingState == VISIBLE_masking) {
                    return;
                }
                // The check looks toward the end of the reading direction: -1 under right-to-left
                // layout, 1 otherwise. The mask is fully shown while more colors remain and hidden
                // at the end.
                boolean b = v.canScrollHorizontally(ViewEx.isLayoutRtl(FontColorSelectView.this) ? -1 : 1);
                if (canScrollHorizontally != b) {
                    maskingView.setAlpha(b ? 1.0f : 0.0f);
                    canScrollHorizontally = b;
                }
            }
        });
    }

    private void addColorViews() {
        for (int i = 0; i < colors.length; i++) {
            FontColorView colorView = new FontColorView(context);
            colorView.setColor(colors[i]);
            // Weight 1 with zero width is a start value; onMeasure sets each child's width before
            // every layout pass.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1.0f;
            // The id is the palette index, for example 3 for the red entry, which lets
            // findColorView locate a swatch by color.
            colorView.setId(i);
            // Only swatches after the first get a start margin, giving 8 gaps for 9 swatches,
            // which matches the gap math in onMeasure.
            if (i != 0) {
                lp.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.common_2dp));
            }

            // Each swatch starts announced as not selected; selectColorView updates this as the
            // selection moves.
            TalkBackManager.getInstance().setSelectedStateDescription(context, colorView, false);

            colorView.setOnClickListener(this);
            colorContainer.addView(colorView, lp);
        }
    }

    /**
     * Linear search that returns the first matching index, or -1 for a null, empty or non-matching
     * array.
     */
    private int indexOfColor(int value, int[] array) {
        if (array != null && array.length > 0) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == value) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Colors outside the palette, such as a night variant or a custom value, give null, which
     * makes setFontStyle clear the selection.
     */
    private FontColorView findColorView(int color) {
        if (colorContainer != null) {
            int index = indexOfColor(color, colors);
            if (index != -1) {
                return (FontColorView) colorContainer.findViewById(index);
            }
        }
        return null;
    }

    public static final int getDefColor() {
        return colors[0];
    }

    /**
     * Colors without a night mapping are returned unchanged. For example, the red entry stays the
     * same while the first entry becomes white.
     */
    public static final int getNightColor(int color) {

        if (nightColorMap.isEmpty()) {
            nightColorMap.put(0xFF1F1F1F, 0xFFFFFFFF);//(255,255,255)
            nightColorMap.put(0xFF4A4A4A, 0xFFD8D8D8);//(216,216,216)
            nightColorMap.put(0xFF162266, 0xFFBAC2F0);//(186,194,240)
        }
        return nightColorMap.containsKey(color) ? nightColorMap.get(color) : color;
    }

    /**
     * The first call just checks the new swatch. Later calls move the check and accessibility
     * state from the old swatch to the new one. Choosing the swatch that is already selected does
     * nothing.
     */
    private void selectColorView(FontColorView colorView) {
        if (selectedView == null) {
            selectedView = colorView;

            TalkBackManager.getInstance().setSelectedStateDescription(context, colorView, true);

            colorView.setChecked(true);
        } else {
            if (selectedView.getId() != colorView.getId()) {

                TalkBackManager.getInstance().setSelectedStateDescription(context, colorView, true);

                TalkBackManager.getInstance().setSelectedStateDescription(context, selectedView, false);

                selectedView.setChecked(false);
                colorView.setChecked(true);
                selectedView = colorView;
            }
        }
    }

    /**
     * Unchecks the swatch and forgets it so the next selectColorView call takes the
     * first-selection path.
     */
    private void clearSelection() {
        if (selectedView != null) {
            selectedView.setChecked(false);
            selectedView = null;
        }
    }

    /**
     * A null style is ignored and the previous selection stays. Otherwise the style object is kept
     * so later taps can write their color into it.
     */
    public void setFontStyle(FontStyle fontStyle) {
        if (fontStyle == null) {
            return;
        }
        this.fontStyle = fontStyle;
        FontColorView colorView = findColorView(fontStyle.color);
        if (colorView != null) {
            selectColorView(colorView);
        } else {
            clearSelection();
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof FontColorView) {
            FontColorView colorView = (FontColorView) v;
            // Selection is updated even with no listener set; the style and listener are touched
            // only when a listener exists.
            selectColorView(colorView);
            if (styleChangeListener != null) {
                EmailLog.e("EmailRichEditor_FontColorSelect", "onSetFontColor color :" + String.format("color='#%06X' ", (0xFFFFFF & colorView.getColor())));
                if (fontStyle != null) {
                    fontStyle.color = colorView.getColor();
                }
                styleChangeListener.onSetFontColor(colorView.getColor());
            }
            int id = colorView.getId();
            // The reported value is the 1-based palette position, for example 4 for the red swatch
            // at id 3.
            LocaleRequest.getInstance(getContext()).t018_7_15_10(id + 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width per swatch is the room inside the scroll view's padding, minus 8 gaps, divided by
        // 9. For example, 360 wide with padding 12 on each side and 2 per gap gives (336 - 16) / 9
        // = 35.
        int scrollW = MeasureSpec.getSize(widthMeasureSpec) - scrollView.getPaddingStart() - scrollView.getPaddingEnd();
        int itemW = (scrollW - itemMargin * (colors.length - 1)) / colors.length;
        int count = colorContainer.getChildCount();
        // Swatches share the width only when the even share is larger than the minimum. Otherwise
        // they fall back to the minimum width and the row scrolls.
        maskingState = itemW > minItemWidth ? VISIBLE_masking : NONE_masking;

        maskingView.setVisibility(maskingState == NONE_masking ? View.VISIBLE : View.GONE);
        // Widths are written to the layout params before super.onMeasure so this same pass
        // measures with them.
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) colorContainer.getChildAt(i).getLayoutParams();
            layoutParams.width = maskingState == VISIBLE_masking
                    ? itemW : minItemWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRichStyleChangeListener(IRichStyleChangeListener listener) {
        styleChangeListener = listener;
    }
}
