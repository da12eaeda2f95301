/*
 * Shows a row of color swatches, one FontColorView per palette entry, whose view id is its palette
 * index. setFontStyle moves the checked swatch to the style's color, or clears it when the color
 * is not in the palette. A click checks the swatch and, only when a listener is set, writes the
 * color into the held FontStyle and reports it. Every click is then reported to LocaleRequest as
 * id + 1. The static mapColor and getDefColor work without an instance.
 */
package com.android.mail.compose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mail.compose.data.FontStyle;
import com.android.mail.utils.EmailLog;
import com.android.mail.utils.FontScaleHelper;
import com.android.mail.utils.Rom13FontWeightManager;
import com.vivo.email.R;
import com.vivo.email.app.ViewProperties;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.utils.TalkBackManager;

import java.util.HashMap;

public class FontColorSelectView extends LinearLayout implements View.OnClickListener
{
    /**
     * Set through setRichStyleChangeListener. While null, clicks still move the selection but
     * neither update fontStyle nor notify anyone.
     */
    private IRichStyleChangeListener richStyleChangeListener;

    /**
     * Array order fixes each swatch's view id and the number onClick reports, so reordering
     * changes both.
     */
    private static final int[] palette = {
            0xFF1F1F1F, 0xFF4A4A4A, 0xFF9A9A9A, 0xFFE83424,
            0xFFEF8733, 0xFFF3C443, 0xFF58B05C, 0xFF5AB5F7, 0xFF162266
    };

    private static final int[] talkbackLabelIds = {
            R.string.talkback_black, R.string.talkback_dark_gray,
            R.string.talkback_light_gray, R.string.talkback_red,
            R.string.talkback_orange, R.string.talkback_yellow,
            R.string.talkback_green, R.string.talkback_blue, R.string.talkback_dark_blue};

    /**
     * Shared by all instances and filled lazily on the first mapColor call.
     */
    private static final HashMap<Integer, Integer> colorMap = new HashMap<>();

    private Context context;
    private TextView titleView;
    private LinearLayout colorContainer;
    /**
     * The currently checked swatch, or null when nothing is selected.
     */
    private FontColorView selectedView;

    /**
     * Only three palette colors have entries. Any other color, including the rest of the palette,
     * is returned unchanged.
     */
    public static final int mapColor(int color)
    {
        if (colorMap.isEmpty())
        {
            // Init map
            colorMap.put(0xFF1F1F1F, 0xffffffff);
            colorMap.put(0xFF4A4A4A, 0xffd8d8d8);
            colorMap.put(0xFF162266, 0xFFBAC2F0);
        }

        return colorMap.containsKey(color)?
                colorMap.get(color) : color;
    }
    /**
     * The first palette entry, which is also the swatch with view id 0.
     */
    public static final int getDefColor()
    {
        return palette[0];
    }

    /**
     * Held by reference. setFontStyle replaces it, and onClick writes the chosen color straight
     * into it.
     */
    private FontStyle fontStyle;

    public FontColorSelectView(Context context)
    {
        this(context, null);
    }

    public FontColorSelectView(Context context, AttributeSet attrs)
    {
        // The attrs argument is passed on with a default style of 0.
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so initView always runs exactly once per view.
     */
    public FontColorSelectView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * colorContainer must be found after inflation and before addColorViews, which adds the
     * swatches to it.
     */
    private void initView(Context context)
    {
        setBackgroundResource(R.drawable.font_style_round_view_bg);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_font_color_select, this);
        colorContainer = findViewById(R.id.font_color_line_view);
        titleView = findViewById(R.id.font_color_title);
        addColorViews();
        ViewProperties.resetNightModeForView(this, true);
        // Text weight and font-scale limits apply to the title only, not to the swatches.
        Rom13FontWeightManager.getInstance().applyFont(titleView, getResources().getInteger(R.integer.os_2_0_text_weight_65));
        FontScaleHelper.getInstance().limitTextSize(titleView, 5);
    }

    public void setFontStyle(FontStyle fontStyle)
    {
        // A null style is ignored, keeping the previous style and selection.
        if (fontStyle == null) return;

        this.fontStyle = fontStyle;
        // A color missing from the palette yields null, which clears the checked swatch instead of
        // leaving a stale one.
        final FontColorView view = findColorView(fontStyle.color);

        if (view != null)
            selectColorView(view);
        else
            clearSelection();
    }

    /**
     * Linear search returning the first matching index. Searching for the second palette entry
     * gives 1, and a null or empty array or no match gives -1.
     */
    private int indexOfColor(int color, int[] palette)
    {
        int k = -1;

        if (palette != null && palette.length > 0)
        {
            for (int i = 0; i < palette.length; i++)
            {
                if (palette[i] == color)
                {
                    k = i;
                    break;
                }
            }
        }

        return k;
    }

    private FontColorView findColorView(int color)
    {
        FontColorView colorView = null;
        if (colorContainer != null)
        {
            int idx = indexOfColor(color, palette);
            if (idx != -1)
            {
                // Works only because addColorViews set each swatch id to its palette index.
                colorView = (FontColorView) colorContainer.findViewById(idx);
            }
        }
        return colorView;
    }

    /**
     * Each swatch gets width 0 and weight 1, so all swatches share the row equally.
     */
    private void addColorViews()
    {
        FontColorView colorView;
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < palette.length; i++)
        {
            colorView = new FontColorView(context);
            colorView.setColor(palette[i]);
            layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            // the palette index doubles as the view id
            colorView.setId(i);
            // The start margin is applied to every swatch except the first, so gaps fall only
            // between swatches.
            if (i != 0)
                layoutParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.common_2dp));
            // Every swatch starts unselected for accessibility, and selectColorView later flips
            // it.
            TalkBackManager.getInstance().setViewSelected(context, colorView, false);
            colorView.setOnClickListener(this);
            colorContainer.addView(colorView, layoutParams);
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view instanceof FontColorView)
        {
            FontColorView colorView = (FontColorView) view;
            selectColorView(colorView);

            if (richStyleChangeListener != null)
            {
                EmailLog.debug("EmailRichEditor_FontColorSelect", "onSetFontColor color :"+String.format("color='#%06X' ", (0xFFFFFF & colorView.getColor())));

                // The held style is updated before the listener fires, so a listener reading it
                // sees the new color.
                if (this.fontStyle != null)
                    this.fontStyle.color = colorView.getColor();

                richStyleChangeListener.onSetFontColor(colorView.getColor());
            }

            // The reported number is the view id plus one, so the first swatch reports 1 and the
            // last reports 9.
            int i = colorView.getId();
            LocaleRequest.with(getContext()).s018_7_15_10(i + 1);
        }
    }

    /**
     * With no previous selection, it just checks the view. Clicking the already checked swatch
     * changes nothing. Otherwise it unchecks the old swatch, checks the new one and updates both
     * accessibility states before storing the new swatch.
     */
    private void selectColorView(FontColorView colorView)
    {
        if (selectedView == null)
        {
            selectedView = colorView;
            TalkBackManager.getInstance().setViewSelected(context, colorView, true);
            colorView.setChecked(true);
        } else if (selectedView.getId() != colorView.getId()){
            TalkBackManager.getInstance().setViewSelected(context, colorView, true);
            TalkBackManager.getInstance().setViewSelected(context, selectedView, false);
            selectedView.setChecked(false);
            colorView.setChecked(true);
            selectedView = colorView;
        }
    }

    /**
     * Safe to call with nothing selected. It leaves the accessibility selected state of the old
     * swatch unchanged.
     */
    private void clearSelection()
    {
        if (selectedView != null)
        {
            selectedView.setChecked(false);
            selectedView = null;
        }
    }

    /**
     * Passing null stops notifications and also stops clicks from writing into fontStyle.
     */
    public void setRichStyleChangeListener(IRichStyleChangeListener listener)
    {
        this.richStyleChangeListener = listener;
    }
}
