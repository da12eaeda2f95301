/*
 * Builds and arranges a toolbar row. The constructor creates and adds four fixed children: the
 * navigation button, the logo, a vertical title block and a horizontal menu row. The setters
 * change their content and visibility. Menu items go into the menu row with the item id as their
 * view id and an ActionMenuItem tag, which is how the lookup, removal and click paths find and
 * report them. onMeasure sizes the navigation button, logo and menu first, then gives the title
 * what remains. onLayout places the children with start offsets that place mirrors for
 * right-to-left.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItem;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.responsive.ResponsiveState;

/**
 * The bar row of a VToolbar: navigation button and logo at the start, the title block (title over
 * subtitle) after them or centred, and the menu items at the end. Menu items are image buttons
 * or text views whose id is the item id; a click goes to the OnMenuItemClickListener with the
 * item.
 */
public class VToolbarInternal extends ViewGroup {
    /** Told of menu item clicks. */
    public interface OnMenuItemClickListener {
        /**
         * The click handler set up in bindMenuItem ignores the returned value.
         */
        boolean onMenuItemClick(MenuItem item);
    }

    /** Child layout params with a gravity, as Toolbar's. */
    public static class LayoutParams extends MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** The responsive state the menu items pick their colours for; null until one is given. */
    public ResponsiveState colorStyle;
    /** The responsive state the bar was laid out for; null until one is given. */
    public ResponsiveState E0;

    private final ImageButton navButtonView;
    private final ImageView logoView;
    private final LinearLayout titleLayout;
    private final TextView titleTextView;
    private final TextView subtitleTextView;
    private final LinearLayout menuLayout;
    private OnMenuItemClickListener menuItemClickListener;
    private boolean titleInCenter;
    private boolean menuEnabled = true;
    /**
     * The floor for the bar's measured height and for the height limit given to children.
     */
    private final int minBarHeight;
    /**
     * The width and height of the navigation button and of icon items, and the minimum size of
     * text items.
     */
    private final int itemSize;

    public VToolbarInternal(Context context) {
        this(context, null);
    }

    public VToolbarInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
        minBarHeight = VPixelUtils.dp2Px(56);
        itemSize = VPixelUtils.dp2Px(48);
        navButtonView = new ImageButton(context);
        navButtonView.setBackground(null);
        navButtonView.setScaleType(ImageView.ScaleType.CENTER);
        navButtonView.setVisibility(GONE);
        // A positive width here makes childWidthSpec measure the button at exactly itemSize.
        addView(navButtonView, new LayoutParams(itemSize, itemSize, Gravity.START | Gravity.CENTER_VERTICAL));
        logoView = new ImageView(context);
        logoView.setVisibility(GONE);
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView = new TextView(context);
        titleTextView.setTextSize(20);
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleTextView = new TextView(context);
        subtitleTextView.setTextSize(13);
        subtitleTextView.setSingleLine();
        subtitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleTextView.setVisibility(GONE);
        titleLayout.addView(titleTextView);
        titleLayout.addView(subtitleTextView);
        addView(titleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        menuLayout = new LinearLayout(context);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        int padding = VPixelUtils.dp2Px(8);
        // Start and end padding of 8dp. onMeasure counts it as used width, and onLayout begins
        // placing from it.
        setPaddingRelative(padding, 0, padding, 0);
    }

    public float getRomVersion() {
        return VRomVersionUtils.getRomVersion();
    }

    public ImageButton getNavButtonView() {
        return navButtonView;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public ViewGroup getMenuLayout() {
        return menuLayout;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getSubtitleTextView() {
        return subtitleTextView;
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    // ---- title and navigation

    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public CharSequence getTitle() {
        return titleTextView.getText();
    }

    /** An empty subtitle hides its line. */
    public void setSubtitle(CharSequence subtitle) {
        subtitleTextView.setText(subtitle);
        // TextUtils.isEmpty is true for both null and "", so either value hides the line.
        subtitleTextView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public void setTitleInCenter(boolean center) {
        titleInCenter = center;
        // Centring also centres the text lines inside the title block, not just the block inside
        // the bar.
        titleLayout.setGravity(center ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        requestLayout();
    }

    public boolean isTitleInCenter() {
        return titleInCenter;
    }

    /** A null drawable hides the button. */
    public void setNavigationIcon(Drawable icon) {
        navButtonView.setImageDrawable(icon);
        navButtonView.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        navButtonView.setOnClickListener(listener);
    }

    public void setLogo(Drawable logo) {
        logoView.setImageDrawable(logo);
        logoView.setVisibility(logo == null ? GONE : VISIBLE);
    }

    // ---- menu

    /** Adds an icon item at the end; its view id is the item id. */
    public ImageButton addMenuItem(int itemId, Drawable icon, CharSequence title) {
        ImageButton button = new ImageButton(getContext());
        button.setBackground(null);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setImageDrawable(icon);
        button.setContentDescription(title);
        // bindMenuItem sets the id and tag before the view is added, so the order it records is
        // the child count before this item.
        bindMenuItem(button, itemId, title);
        menuLayout.addView(button, new LinearLayout.LayoutParams(itemSize, itemSize));
        return button;
    }

    /** Adds a text item at the end; its view id is the item id. */
    public TextView addMenuTextItem(int itemId, CharSequence title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth(itemSize);
        textView.setMinHeight(itemSize);
        int padding = VPixelUtils.dp2Px(8);
        textView.setPadding(padding, 0, padding, 0);
        bindMenuItem(textView, itemId, title);
        menuLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemSize));
        return textView;
    }

    /** Adds a view of the caller's own (it handles its clicks) as the item at the end. */
    public void addMenuView(View view, int itemId) {
        view.setId(itemId);
        // No click listener is set and menuEnabled is not applied here. A later setMenuEnabled
        // call still reaches this view, because it loops over every child.
        view.setTag(new ActionMenuItem(getContext(), 0, itemId, 0, menuLayout.getChildCount(), null));
        menuLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemSize));
    }

    private void bindMenuItem(View view, int itemId, CharSequence title) {
        view.setId(itemId);
        // The order is the child count at the time of adding. Add A (0) and B (1), remove A, then
        // add C: C also gets 1, so orders can repeat after a removal.
        ActionMenuItem item = new ActionMenuItem(getContext(), 0, itemId, 0, menuLayout.getChildCount(), title);
        view.setTag(item);
        // An item added while the menu is disabled starts out disabled.
        view.setEnabled(menuEnabled);
        // The listener field is read at click time, so a listener set after the items were added
        // still receives their clicks. With none set, a click does nothing.
        view.setOnClickListener(v -> {
            if (menuItemClickListener != null) {
                menuItemClickListener.onMenuItemClick((MenuItem) v.getTag());
            }
        });
    }

    public View getMenuItemView(int itemId) {
        // A linear scan that returns the first child with the id, so a repeated id shadows the
        // later items.
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            if (menuLayout.getChildAt(i).getId() == itemId) {
                return menuLayout.getChildAt(i);
            }
        }
        return null;
    }

    public MenuItem getMenuItem(int itemId) {
        View view = getMenuItemView(itemId);
        // The cast relies on the tag set by the add methods, each of which stores an
        // ActionMenuItem.
        return view == null ? null : (MenuItem) view.getTag();
    }

    public boolean removeMenuItem(int itemId) {
        View view = getMenuItemView(itemId);
        if (view == null) {
            return false;
        }
        menuLayout.removeView(view);
        return true;
    }

    public void clearMenu() {
        // The listener and menuEnabled are kept, so items added afterwards behave as before.
        menuLayout.removeAllViews();
    }

    public void setMenuEnabled(boolean enabled) {
        // Stored so that items added later start in the same state.
        menuEnabled = enabled;
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            menuLayout.getChildAt(i).setEnabled(enabled);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return menuItemClickListener;
    }

    // ---- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec size whatever its mode, and it becomes the measured width
        // unchanged.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height limit for children is the larger of 56dp and the given height. With a spec
        // size of 0, the limit is 56dp.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(minBarHeight, MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.AT_MOST);
        int wrap = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int used = getPaddingStart() + getPaddingEnd();
        int height = minBarHeight;
        // The title is left out here because its width depends on these measured widths.
        for (View child : new View[]{navButtonView, logoView, menuLayout}) {
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec(child, wrap), childHeightSpec);
                used += child.getMeasuredWidth();
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // The title takes what is left; centred, it keeps clear of the wider of the two sides.
        int sides = Math.max(navWidth(), menuLayout.getMeasuredWidth());
        // Example: width 1000, padding 20 and 20, button and logo 100, menu 300. Centred, the
        // title gets 1000-40-600 = 360. Otherwise it gets 1000-(40+100+300) = 560.
        int titleWidth = titleInCenter ? width - getPaddingStart() - getPaddingEnd() - 2 * sides : width - used;
        // A negative remainder is clamped to 0.
        titleLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, titleWidth), MeasureSpec.AT_MOST), childHeightSpec);
        height = Math.max(height, titleLayout.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        // resolveSize keeps the height within an EXACTLY or AT_MOST height spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private int childWidthSpec(View child, int wrap) {
        int w = child.getLayoutParams().width;
        // WRAP_CONTENT and MATCH_PARENT are negative, so only a real pixel width, such as the
        // navigation button's, is measured exactly. Every other child may take up to the full
        // width.
        return w > 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY) : wrap;
    }

    /**
     * Counts only visible children, because a GONE view keeps its old measured width.
     */
    private int navWidth() {
        int w = 0;
        if (navButtonView.getVisibility() != GONE) {
            w += navButtonView.getMeasuredWidth();
        }
        if (logoView.getVisibility() != GONE) {
            w += logoView.getMeasuredWidth();
        }
        return w;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every offset below is counted from the start edge, and place mirrors it when the layout
        // is right-to-left.
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int width = r - l;
        int height = b - t;
        int start = getPaddingStart();
        // The logo follows the button only when the button is visible. Otherwise the logo begins
        // at the start padding.
        for (View child : new View[]{navButtonView, logoView}) {
            if (child.getVisibility() != GONE) {
                place(child, start, height, width, rtl);
                start += child.getMeasuredWidth();
            }
        }
        // With the example numbers, the menu starts 1000-20-300 = 680 from the start edge.
        int menuStart = width - getPaddingEnd() - menuLayout.getMeasuredWidth();
        if (menuLayout.getVisibility() != GONE) {
            place(menuLayout, menuStart, height, width, rtl);
        }
        // Centred, the offset is (1000-360)/2 = 320, which ignores where the button and menu sit.
        // Otherwise the title follows the last visible start child.
        int titleStart = titleInCenter ? (width - titleLayout.getMeasuredWidth()) / 2 : start;
        place(titleLayout, titleStart, height, width, rtl);
    }

    /** Lays a child out from a start offset, vertically centred, mirrored for right-to-left. */
    private void place(View child, int start, int height, int width, boolean rtl) {
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        // Right-to-left example: width 1000, start 20, child width 100 gives left 880 and right
        // 980.
        int left = rtl ? width - start - w : start;
        // A child taller than the bar gets a negative top and overflows equally above and below.
        int top = (height - h) / 2;
        child.layout(left, top, left + w, top + h);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // ViewGroup replaces params that fail this check with the result of
        // generateLayoutParams(p) when the child is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
}
