/*
 * Supplies the rows of the spinner's popup list from a List of items. getItemViewType sorts each
 * position into first, middle, last or only. getView then inflates a matching layout, formats the
 * text through the SpinnerTextFormatter, and applies selector background, enablement, paddings,
 * text colour, tick, accessibility and dividers. The spinner pushes colours, paddings, mode and
 * selected position through the setters. getView reads those fields on every call, so a change
 * applies to rows built afterwards.
 */
package com.torviria.widget.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vclickdrawable.VListItemSelectorDrawable;

import java.util.HashSet;
import java.util.List;

public class VSpinnerAdapter<T> extends BaseAdapter {
    /**
     * Held by reference as passed in; getCount and getItem read it directly, so its size sets the
     * row count.
     */
    private final List<T> items;
    private final SpinnerTextFormatter<T> textFormatter;
    private LayoutInflater inflater;
    /**
     * Starts empty. Positions in this set get the thick divider shown and the normal divider
     * hidden.
     */
    private HashSet<Integer> disabledDividerPositions;
    /**
     * Optional per-position content descriptions, used only for elements that are not
     * VSpinnerItem. When non-null, it needs an entry for every position, or get throws
     * IndexOutOfBoundsException.
     */
    private List<String> descriptions;
    private Context context;
    private Context viewContext;
    /**
     * Read once in the constructor; below 15.0 the normal divider is always hidden.
     */
    private float romVersion;
    /**
     * Applied first to each row but overwritten in most paths: it survives only on the selected
     * row in accessibility mode 2 when tickColor is 0.
     */
    private int textColor;
    /**
     * Zero leaves the tick untinted and the selected row's text colour untouched.
     */
    int tickColor;
    int selectedPosition;
    /**
     * Only the value 2 turns on the tick, state descriptions and click labels; any other value
     * takes the plain text colour path.
     */
    int accessibilityMode = 0;
    /**
     * These three colours use 0 for not set, which falls back to the layout background,
     * normalTextColor or the resource colour respectively.
     */
    private int itemBackgroundColor = 0;
    private int textColorOverride = 0;
    private int selectorColor = 0;

    private int normalTextColor;
    private int dividerColor;
    private int normalDividerColor;
    /**
     * getView applies this as the thick divider's height, not as a margin.
     */
    private int dividerMarginStart;
    private int normalDividerMarginStart;
    private int dividerMarginTop;
    private int dividerPadding;
    /**
     * Top padding for the first row's content and bottom padding for the last row's; rows of types
     * 1 and 3 do not get it.
     */
    private int menuPadding;
    /**
     * Both flags together feed setGlobalTheme on every row's selector; per-item selectability
     * comes from VSpinnerItem instead.
     */
    boolean selectable = true;
    boolean clickable = true;
    // Set by the spinner: whether the menu follows the system colour and the system selector colour.
    boolean y;
    boolean A;
    /**
     * Extra bottom padding on the last row's root view; 0 skips it.
     */
    private int listPaddingBottom;

    /**
     * The formatter must be non-null, since getView calls it for every row. The inflater and ROM
     * version are fixed from the Context given here.
     */
    public VSpinnerAdapter(Context context, List<T> items, int textColor, SpinnerTextFormatter<T> textFormatter) {
        this.context = context;
        this.viewContext = context;
        this.romVersion = VRomVersionUtils.getMergedRomVersion(context);
        this.textFormatter = textFormatter;
        this.textColor = textColor;
        this.items = items;
        this.disabledDividerPositions = new HashSet<>();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Tints the tick drawable; it is called only for the selected row when tickColor is nonzero.
     */
    private void tintDrawable(Drawable drawable, int color) {
        drawable.setTint(color);
    }

    public void setItemBackgroundColor(int itemBackgroundColor) {
        this.itemBackgroundColor = itemBackgroundColor;
    }

    void setSelectorColor(int selectorColor) {
        this.selectorColor = selectorColor;
    }

    void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    void setDividerMarginTop(int dividerMarginTop) {
        this.dividerMarginTop = dividerMarginTop;
    }

    void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position 0 is checked before the last-position test, so a one-item list gets 3 rather than
     * 2. With 3 items the types are 0, 1, 2; with 2 items they are 0 and 2; with 1 item, 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (getCount() == 1) {
                return 3;
            }
            return 0;
        } else if (position == getCount() - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * Must cover the four values 0 to 3 that getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Inflates a new row on every call without reusing convertView, so no state from an earlier
     * row carries over.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listMenuItem;
        String desc = null;
        switch (getItemViewType(position)) {
            case 1:
                listMenuItem = this.inflater.inflate(R.layout.torviria_spinner_item_no_padding_rom13_0, null);
                break;
            case 2:
                listMenuItem = this.inflater.inflate(R.layout.torviria_spinner_item_bottom_padding_rom13_0, null);
                break;
            case 3:
                listMenuItem = this.inflater.inflate(R.layout.torviria_spinner_item_top_bottom_padding_rom13_0, null);
                break;
            default:
                listMenuItem = this.inflater.inflate(R.layout.torviria_spinner_item_top_padding_rom13_0, null);
                break;
        }
        // The holder is stored as the row's tag. The two divider views may be absent and are
        // null-checked before use.
        final VSpinnerMenuHolder holder = new VSpinnerMenuHolder();
        holder.itemView = listMenuItem.findViewById(R.id.item_view);
        holder.menuContent = listMenuItem.findViewById(R.id.menu_content);
        holder.dividerView = listMenuItem.findViewById(R.id.item_divider);
        holder.normalDividerView = listMenuItem.findViewById(R.id.item_normal_divider);
        holder.textView = listMenuItem.findViewById(R.id.list_popup_item);
        holder.tickView = listMenuItem.findViewById(R.id.list_popup_item_tick);
        holder.rootView = listMenuItem;
        listMenuItem.setTag(holder);

        //设置Item的最小宽度
        int minItemWidth = R.dimen.torviria_spinner_popup_item_minWidth_rom13_0;
        if (VDeviceUtils.isTablet()) {
            minItemWidth = R.dimen.torviria_pad_spinner_popup_item_minWidth_rom13_0;
        }
        // The dimension id is converted to pixels for viewContext before it is applied.
        VViewUtils.setMinimumWidthIfChanged(holder.itemView, VResUtils.getDimensionPixelSizeRes(viewContext, minItemWidth));

        Object item = getItem(position);
        // Per-item flag that shadows the field; elements that are not VSpinnerItem are always
        // selectable.
        boolean selectable = true;
        if (item instanceof VSpinnerItem) {
            VSpinnerItem spinnerItem = (VSpinnerItem) item;
            // A VSpinnerItem is replaced by its text, and its own flag and description are taken
            // as well.
            item = spinnerItem.getText();
            selectable = spinnerItem.isSelectable();
            desc = spinnerItem.getDescription();
        } else {
            // 在其他适配器非VSpinnerItem类型的情况下，获取对应的描述信息
            if (descriptions != null) {
                desc = descriptions.get(position);
            }
        }

        // The cast to T is unchecked, so for VSpinnerItem rows the formatter receives the String
        // text and must accept it.
        holder.textView.setText(textFormatter.format((T) item));
        //设置文字字重
        VTextWeightUtils.setWeight60(holder.textView);

        // Fixed at 15 in the default unit of setTextSize(float), scaled pixels, for every row.
        int textSize = 15;
        holder.textView.setTextSize(textSize);
        // A null description leaves the TextView's content description as inflated.
        if (desc != null) {
            holder.textView.setContentDescription(desc);
        }

        holder.textView.setTextColor(this.textColor);

        // The selector colour comes from the resource unless selectorColor is nonzero.
        int backID = R.color.torviria_vspinner_item_background_selector_color_rom13_0;
        int colorID = VResUtils.getColorRes(viewContext, backID);
        if (this.selectorColor != 0) {
            colorID = this.selectorColor;
        }
        VListItemSelectorDrawable drawable = new VListItemSelectorDrawable(viewContext, colorID);
        // The theme state uses the adapter-wide flags, not the per-item one.
        drawable.setGlobalTheme(viewContext, this.selectable && this.clickable);
        holder.menuContent.setBackground(drawable);
        // Unselectable items are dimmed to 30% alpha and disabled.
        holder.menuContent.setAlpha(selectable ? 1.0f : 0.3f);
        holder.menuContent.setEnabled(selectable);

        // Example: with 4 rows, row 0 gets menuPadding on top and row 3 at the bottom; rows 1 and
        // 2 get none.
        if (this.getItemViewType(position) == 0) {
            VViewUtils.setTopPaddingIfChanged(holder.menuContent, menuPadding);
        } else if (this.getItemViewType(position) == 2) {
            VViewUtils.setBottomPaddingIfChanged(holder.menuContent, menuPadding);
        }

        if (this.itemBackgroundColor != 0) {
            listMenuItem.setBackgroundColor(this.itemBackgroundColor);
        }
        // This pads the root, on top of any menuPadding already on the content. It also applies to
        // the sole row of a one-item list, since position 0 equals count minus 1.
        if (listPaddingBottom != 0 && position == getCount() - 1) {
            VViewUtils.setBottomPaddingIfChanged(listMenuItem, listPaddingBottom);
        }

        // Outside mode 2, the colour order is textColorOverride, then normalTextColor, then the
        // resource default, and the tick's visibility stays as inflated.
        if (accessibilityMode != 2) {
            if (textColorOverride != 0){
                holder.textView.setTextColor(textColorOverride);
            } else if (normalTextColor != 0) {
                holder.textView.setTextColor(normalTextColor);
            } else{
                holder.textView.setTextColor(viewContext.getResources().getColor(R.color.torviria_vspinner_item_normal_text_color_rom13_0));
            }
        } else {
            // The delegate reads selectedPosition each time the node is queried, so it reflects
            // the current selection, while position stays fixed to this row.
            holder.rootView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    int selectedStringId = VResUtils.getIdentifier(context, "selected", "string", "android");
                    int notSelectedStringId = VResUtils.getIdentifier(context, "not_selected", "string", "android");
                    // The state text is set only on API level 30 and above, and only when both
                    // system strings resolve to something other than -1.
                    if (selectedStringId != -1 && notSelectedStringId != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            info.setStateDescription(selectedPosition == position ? context.getString(selectedStringId) : context.getString(notSelectedStringId));

                    }
                    int clickStringId = VResUtils.getIdentifier(context, "bbk_edit_selectText", "string", "vivo");
                    // The click label is offered only on rows that are not already selected.
                    if (clickStringId != -1 && selectedPosition != position) {
                        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(), context.getResources().getString(clickStringId)));
                    }
                }
            });

            if (selectedPosition == position) {
                // A tinted tick is set as the background only when the drawable loads and
                // tickColor is nonzero; otherwise the untinted resource is used.
                Drawable tickDrawable = viewContext.getDrawable(R.drawable.torviria_vspinner_tick_rom13_0);
                if (tickDrawable != null && this.tickColor != 0) {
                    tintDrawable(tickDrawable, this.tickColor);
                    holder.tickView.setBackground(tickDrawable);
                } else {
                    holder.tickView.setBackgroundResource(R.drawable.torviria_vspinner_tick_rom13_0);
                }
                // The selected row's text takes the tick colour too, so tick and label match.
                if (this.tickColor != 0) {
                    holder.textView.setTextColor(this.tickColor);
                }
                holder.tickView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, keeps the tick's space, so unselected rows lay out like the
                // selected one.
                holder.tickView.setVisibility(View.INVISIBLE);
                if (textColorOverride != 0){
                    holder.textView.setTextColor(textColorOverride);
                } else if (normalTextColor != 0) {
                    holder.textView.setTextColor(normalTextColor);
                } else{
                    holder.textView.setTextColor(viewContext.getResources().getColor(R.color.torviria_vspinner_item_normal_text_color_rom13_0));
                }
            }
        }

        // Only mouse pointers toggle the hovered state; returning false lets the view's own hover
        // handling run as well.
        holder.menuContent.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if(!event.isFromSource(InputDevice.SOURCE_MOUSE)){
                    return false;
                }
                switch(event.getAction()){
                    case MotionEvent.ACTION_HOVER_ENTER:
                        // 处理鼠标指针移动到视图内时的悬停事件
                        v.setHovered(true);
                        break;
                    case MotionEvent.ACTION_HOVER_EXIT:
                        // 处理鼠标指针从视图内移开时的悬停事件
                        v.setHovered(false);
                        break;
                }
                return false;
            }
        });

        if (holder.normalDividerView != null) {
            // The normal divider shows only from ROM 15.0 on, and never at a position that has the
            // thick divider.
            if (romVersion < 15.0f || disabledDividerPositions.contains(position)) {
                holder.normalDividerView.setVisibility(View.GONE);
            } else {
                holder.normalDividerView.setVisibility(View.VISIBLE);
                holder.normalDividerView.setBackgroundColor(this.normalDividerColor);
            }
        }

        if (holder.dividerView != null) {
            // Rows in disabledDividerPositions show the thick divider with its colour, height, top
            // margin and side padding; all other rows hide it.
            if (disabledDividerPositions.contains(position)) {
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.dividerView.setBackgroundColor(this.dividerColor);
                VViewUtils.setLayoutHeight(holder.dividerView, dividerMarginStart);
                VViewUtils.setTopMargin(holder.dividerView, dividerMarginTop);
                VViewUtils.setStartEndPadding(holder.dividerView, dividerPadding, dividerPadding);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
        }

        return listMenuItem;
    }

    /**
     * A nonzero value takes priority over normalTextColor on every row except the selected row in
     * accessibility mode 2.
     */
    void setTextColorOverride(int textColorOverride) {
        this.textColorOverride = textColorOverride;
    }

    void setDividerMarginStart(int dividerMarginStart) {
        this.dividerMarginStart = dividerMarginStart;
    }

    /**
     * Set to 2 to show the tick and accessibility state; getView reads it on every call.
     */
    void setAccessibilityMode(int accessibilityMode) {
        this.accessibilityMode = accessibilityMode;
    }

    /**
     * Applied as top padding of the first row and bottom padding of the last row.
     */
    public void setMenuPadding(int menuPadding) {
        this.menuPadding = menuPadding;
    }

    void setNormalDividerColor(int normalDividerColor) {
        this.normalDividerColor = normalDividerColor;
    }

    void setNormalDividerMarginStart(int normalDividerMarginStart) {
        this.normalDividerMarginStart = normalDividerMarginStart;
    }

    /**
     * Moves the tick on the next getView and changes the accessibility state the next time a node
     * is queried.
     */
    void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    void setTickColor(int tickColor) {
        this.tickColor = tickColor;
    }

    /**
     * Nonzero values pad the bottom of the last row's root view.
     */
    void setListPaddingBottom(int listPaddingBottom) { this.listPaddingBottom = listPaddingBottom; }

    /**
     * Row views found by id in getView; each inflated row gets its own new holder.
     */
    static class VSpinnerMenuHolder {
        ViewGroup itemView;
        View menuContent;
        View rootView;
        View dividerView;
        View normalDividerView;
        TextView textView;
        ImageView tickView;

    }
}
