/*
 * Holds one menu item's data (icon, title, order, id and flags) and, once bindViews has run,
 * references to its inflated views. setEnable and setItemSelected store the flag and push it onto
 * every bound view that is not null, so they work before or after binding; bindViews itself only
 * stores the references and does not apply stored flags. Equality and hashing use order, item id,
 * icon, icon resource id and title, so items that differ only in enable, selected, visible or
 * alpha are equal.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.torviria.core.utils.VResUtils;

import java.util.Objects;

public class Menu {
    private int order;
    private String title;
    private int itemId;
    private Drawable icon;
    @DrawableRes private int iconResId;
    /**
     * Starts at 0 and changes only through the package-private setMenuType.
     */
    private int menuType = 0;
    private boolean enable = true;
    private boolean itemSelected = false;
    private boolean visible = true;

    private float alpha = 1.0f;

    public ItemViewInflateCallback getItemViewInflateCallback() {
        return null;
    }
    private TextView titleTextView;
    private ImageButton actionButton;

    private int position;

    private boolean inflated;

    private View rootView;
    private View secondaryView;
    private View tertiaryView;


    /**
     * setIcon zeroes the resource id, so a new item starts with only the drawable icon.
     */
    public Menu(Drawable icon, String title, int order) {
        setIcon(icon);
        setTitle(title);
        setOrder(order);
        this.menuType = 0;
    }

    static Drawable resolveIcon(Menu menu, Context context) {
        // A drawable found through the resource id wins; the stored drawable is the fallback when
        // that lookup returns null.
        Drawable drawable = VResUtils.getDrawable(context, menu.getIconResId());
        return drawable != null ? drawable : menu.getIcon();
    }

    public static interface ItemViewInflateCallback {
    }

    public Drawable getIcon() {
        return icon;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    public ImageButton getActionButton() {
        return actionButton;
    }

    public int getItemId() {
        return itemId;
    }

    public float getAlpha() {
        return alpha;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof Menu)) return false;
        Menu menu = (Menu) o;
        // Objects.equals on the boxed resource ids compares their int values, while the icons
        // compare through the drawables' own equals.
        return getOrder() == menu.getOrder() && getItemId() == menu.getItemId() && Objects.equals(getIcon(), menu.getIcon()) && Objects.equals(getIconResId(), menu.getIconResId()) && Objects.equals(getTitle(), menu.getTitle());
    }

    public int getMenuType() {
        return menuType;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal items get equal hashes.
        return Objects.hash(getIcon(), getIconResId(), getTitle(), getOrder(), getItemId());
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    void bindViews(View rootView,
                   View secondaryView,
                   View tertiaryView,
                   ImageButton actionButton,
                   TextView titleTextView) {
        // Any of these views may be null; every later setter checks each one before use.
        this.inflated = true;
        this.rootView = rootView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.actionButton = actionButton;
        this.titleTextView = titleTextView;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInflated() {
        return inflated;
    }

    public Menu setEnable(boolean enable) {
        this.enable = enable;
        if (rootView != null) {
            rootView.setEnabled(enable);
        }
        if (secondaryView != null) {
            secondaryView.setEnabled(enable);
        }
        if (tertiaryView != null) {
            tertiaryView.setEnabled(enable);
        }
        if (actionButton != null) {
            actionButton.setEnabled(enable);
        }
        if (titleTextView != null) {
            titleTextView.setEnabled(enable);
        }
        return this;
    }

    public Menu setIcon(Drawable iconDrawable) {
        // Zeroing the resource id lets resolveIcon fall back to this drawable when the id lookup
        // gives null.
        this.iconResId = 0;
        this.icon = iconDrawable;
        return this;
    }

    /**
     * 设置菜单是否处于选中状态
     * @param selected 是否选中
     */
    public Menu setItemSelected(boolean selected) {
        // The stored flag and the bound views are updated together.
        this.itemSelected = selected;
        applySelectedState(selected);
        return this;
    }
    public Menu setAlpha(float alpha) {
        // Only stored; this method passes the alpha to no bound view.
        this.alpha = alpha;
        return this;
    }

    @Override
    public String toString() {
        // Reports whether an icon is set instead of printing the drawable, and leaves out the item
        // id, visibility and alpha.
        return "Menu{" +
                "icon.isNotNull=" + (icon != null) +
                ", title='" + title + '\'' +
                ", order=" + order +
                ", menuType=" + menuType +
                ", isEnable=" + enable  +
                ", isItemSelected=" + itemSelected +
                ", isInflated=" + inflated +
                '}';
    }
    Menu setMenuType(int menuType) {
        this.menuType = menuType;
        return this;
    }

    public Menu setOrder(int order) {
        this.order = order;
        return this;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public Menu setTitle(String title) {
        this.title = title;
        return this;
    }

    void applySelectedState(boolean selected) {
        if (rootView != null) {
            // Both activated and selected are set, so selectors keyed on either state follow the
            // item.
            rootView.setActivated(selected);
            rootView.setSelected(selected);
        }
        if (secondaryView != null) {
            secondaryView.setActivated(selected);
            secondaryView.setSelected(selected);
        }
        if (tertiaryView != null) {
            tertiaryView.setActivated(selected);
            tertiaryView.setSelected(selected);
        }
        if (actionButton != null) {
            actionButton.setActivated(selected);
            actionButton.setSelected(selected);
        }
        if (titleTextView != null) {
            titleTextView.setActivated(selected);
            titleTextView.setSelected(selected);
        }
    }
}
