/*
 * Lays out toolbar menu entries in a horizontal, vertically centered row and keeps the children
 * sorted by each entry's order value. Callers add either a supplied view or a text item. Both
 * paths wrap the entry in a VMenuItemImpl, apply the default touch animation and insert it at the
 * index from getInsertIndex. Clicks from items without their own listener come back to onClick,
 * which resolves the menu item and forwards it to the single OnMenuItemClickListener. applyStyle
 * and removeMenuItemView act on the children already present.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.VMenuItemView;

import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarBaseUtils;

/**
 * 内部使用的类似ActionMenuView作用的布局视图
 */
public class VActionMenuViewInternal extends LinearLayout implements View.OnClickListener {
    /**
     * Only one listener is held. Setting a new one replaces the old one, and null stops item
     * clicks from being forwarded.
     */
    private OnMenuItemClickListener menuItemClickListener;

    /**
     * Handed to each new VMenuItemImpl. The XML-style constructors pass null here.
     */
    private final VToolbarInternal toolbarInternal;

    public VActionMenuViewInternal(Context context, VToolbarInternal toolbarInternal) {
        // Passes -1 for both style arguments and gives the container a fixed id.
        this(context, null, -1, -1, toolbarInternal);
        setId(R.id.torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0);

    }

    public VActionMenuViewInternal(Context context, AttributeSet attrs) {
        this(context, attrs, -1, -1, null);
    }

    public VActionMenuViewInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1, null);
    }

    public VActionMenuViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbarInternal toolbarInternal) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.toolbarInternal = toolbarInternal;
        initLayout();
    }

    private void initLayout() {
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 添加菜单子
     */
    public VMenuItemImpl addMenuItemView(int groupId, int order, View view) {
        VMenuItemImpl vMenuItem = new VMenuItemImpl(getContext());
        vMenuItem.setupActionViewInternal(groupId, order, view, null, toolbarInternal);
        vMenuItem.setTitleGravity(Gravity.CENTER);
        //actionView模式，不需要设置uimode
        vMenuItem.setViewUIMode(-1);
        // A view that already has a click handler keeps it, and its clicks never reach onClick.
        // Otherwise this container receives the clicks.
        if (!view.hasOnClickListeners()) {
            vMenuItem.setClickListener(this);
        }
        VViewUtils.applyDefaultTouchAnimation(view);
        // Action views fill the row height, while text items below wrap their content.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addViewInOrder(view, order, layoutParams);
        return vMenuItem;
    }

    /**
     * 添加菜单文字
     */
    public VMenuItemImpl addMenuItemText(int groupId, int order, CharSequence title, @VToolbar.MenuViewUIMode int uiMode) {
        VMenuItemImpl vMenuItem = new VMenuItemImpl(getContext());
        vMenuItem.createItemView(groupId, order, title, toolbarInternal);
        vMenuItem.setTitleGravity(Gravity.CENTER);
        vMenuItem.setViewUIMode(uiMode);
        vMenuItem.setClickListener(this);
        VViewUtils.applyDefaultTouchAnimation(vMenuItem.getItemView());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addViewInOrder(vMenuItem.getItemView(), order, layoutParams);
        return vMenuItem;
    }

    /**
     * Only VMenuItemView children reload their attributes. Other children, such as supplied action
     * views, are left unchanged.
     */
    public void applyStyle(TypedArray array, boolean needUpdateSubIcon) {
        //对样式中的子处理
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof VMenuItemView) {
                ((VMenuItemView) childAt).loadAttributes(array, needUpdateSubIcon);
            }
        }
    }

    public boolean removeMenuItemView(int menuItemId) {
        View childAt = VToolbarBaseUtils.getMenuItemView(this, menuItemId);
        // No child matches the id, so nothing is removed and false is returned.
        if (childAt == null) {
            return false;
        }
        removeView(childAt);
        return true;
    }

    @Override
    public void onClick(View view) {
        VMenuItemImpl vToolbarMenu = VToolbarBaseUtils.getMenuItemImpl(view);
        // The listener is called only when it is set and the clicked view maps to a menu item. Its
        // boolean result is not used here.
        if (menuItemClickListener != null && vToolbarMenu != null) {
            menuItemClickListener.onMenuItemClick(vToolbarMenu);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /**
     * Interface responsible for receiving menu item click events if the items themselves
     * do not have individual item click listeners.
     */
    public interface OnMenuItemClickListener {
        /**
         * This method will be invoked when a menu item is clicked if the item itself did
         * not already handle the event.
         *
         * @param item
         *         the menu item that was clicked
         * @return {@code true} if the event was handled, {@code false} otherwise
         */
        boolean onMenuItemClick(MenuItem item);
    }

    private void addViewInOrder(View child, int order, LinearLayout.LayoutParams params) {
        int insertIndex = getInsertIndex(order);
        addView(child, insertIndex, params);
    }

    // Position right after the last child whose order is not greater than the given one
    private int getInsertIndex(int order) {
        // Scans from the end, where i is the candidate insert index and the child just before it
        // is i - 1. Example with child orders [1, 3, 5] and a new order of 4: at i = 3 the child
        // has order 5, so the scan continues; at i = 2 the child has order 3, which is <= 4, so 2
        // is returned and the new entry sits between 3 and 5. An equal order lands after the
        // existing entries.
        for (int i = getChildCount(); i >= 0; i--) {
            View childAt = getChildAt(i - 1);
            // getChildAt(-1) returns null, so reaching the front, or scanning an empty layout,
            // yields index 0.
            if (childAt == null) {
                return 0;
            }
            VMenuItemImpl vMenuItem = VToolbarBaseUtils.getMenuItemImpl(childAt);
            // Children with no associated menu item are passed over.
            if (vMenuItem != null && vMenuItem.getOrder() <= order) {
                return i;
            }
        }
        return 0;
    }
}
