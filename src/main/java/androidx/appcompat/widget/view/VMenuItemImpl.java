/*
 * Implements MenuItem for a toolbar entry that is shown either by a VMenuItemView, which
 * createItemView builds once, or by an external action view. Icon setters and setTitle first
 * settle the view UI mode (-1 when unset or with no item view, 0 icon, 1 title). setViewUIMode
 * clears the other mode's content, so each of these setters fixes the mode before it stores its
 * own value. Title and icon getters prefer the item view. Enabled state, visibility, alpha and
 * description go to both views, and click listeners only reach the views through setClickListener.
 * Submenus, shortcuts, action providers and expand listeners are accepted but not stored.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolBarLottieDrawableUtils;
import com.torviria.widget.toolbar.VToolbar;

public class VMenuItemImpl implements MenuItem {
    private final Context context;
    /**
     * Set by setTitleColor; clearIconTint resets it only when an item view exists.
     */
    private ColorStateList titleColor = null;
    // iconTint
    private ColorStateList iconTint = null;
    // iconTintMode
    private PorterDuff.Mode iconTintMode;
    // title
    private CharSequence title;
    // checkable
    private boolean checkable;
    // checked
    private boolean checked;
    // landStyle
    private boolean landStyle;
    // order
    private int order;
    // intent
    private Intent intent = null;
    // itemId
    private int itemId;
    /**
     * -1 means no resource icon; setIconRes stores an id, while the other icon setters and any
     * mode other than 0 reset it to -1.
     */
    private int iconResId = -1;
    /**
     * Icon name from setIconByName, handed to the view as a Lottie icon; null when the icon comes
     * from a resource or drawable, or when the mode is not icon.
     */
    private String iconName = null;
    // itemView
    private VMenuItemView itemView;
    // actionView
    private View actionView;
    /**
     * Kept here as well as on the views, so getDescription answers even before any view exists.
     */
    private CharSequence contentDescription;

    public VMenuItemImpl(Context context) {
        this.context = context;
    }

    // 图标有效时切换为图标模式（0）
    private void updateIconMode(Object obj) {
        // getViewUIMode reads the item view, so before createItemView this starts from -1.
        int viewUIMode = getViewUIMode();
        // The value counts as an icon when it is non-null, not a blank String and not an Integer
        // that is an invalid resource id; e.g. a null value leaves mode 1 as it is.
        if (
                obj != null
                        && !(
                        obj instanceof String &&
                                VStringUtils.isBlank((String) obj)
                )
                        && !(
                        obj instanceof Integer
                                && !VResUtils.isValidResId(
                                VStringUtils.castInt(obj, -1))
                        )
                        && viewUIMode != 0
        ) {
            viewUIMode = 0;
        }
        // This runs even when the mode is unchanged, so any mode other than 0 still clears the
        // stored icon and the view's compound drawables.
        setViewUIMode(viewUIMode);
    }

    // 标题非空且当前为未设置（-1）或图标模式（0）时切换为标题模式（1）
    private void updateTitleMode(CharSequence title) {
        int viewUIMode = getViewUIMode();
        // A null or blank title keeps the current mode; a real title moves -1 or 0 to 1, after
        // which setViewUIMode clears the icon.
        if (title != null && !VStringUtils.isBlank(title.toString())) {
            if (viewUIMode == -1 || viewUIMode == 0) {
                viewUIMode = 1;
            }
        }
        setViewUIMode(viewUIMode);
    }


    private void requestParentLayout() {
        // Only one parent is asked to relayout: the item view's when it is attached, otherwise the
        // action view's.
        if (itemView != null && itemView.getParent() != null) {
            itemView.getParent().requestLayout();
        } else if (
                actionView != null && actionView.getParent() != null
        ) {
            actionView.getParent().requestLayout();
        }

    }


    @Override
    public MenuItem setIcon(Drawable icon) {
        setIconDrawable(icon, landStyle);
        return this;
    }


    /**
     * A blank name passes null to updateIconMode, so the mode does not switch to icon, yet the
     * blank name is still stored below.
     */
    public MenuItem setIconByName(String iconName, boolean land) {
        landStyle = land;
        boolean isBlank = VStringUtils.isBlank(iconName);
        updateIconMode(isBlank ? null : iconName);
        // Stored after updateIconMode, because a mode other than 0 there wipes iconResId and
        // iconName.
        this.iconResId = -1;
        this.iconName = iconName;
        if (itemView != null) {
            itemView.stopIconAnimation();
            itemView.setLottieIcon(this.iconName, land);
        }
        return this;
    }

    public MenuItem setIconTint(ColorStateList tint) {
        this.iconTint = tint;
        // SRC_IN becomes the mode only when none has been set; an existing mode is kept.
        if (iconTintMode == null) {
            this.iconTintMode = PorterDuff.Mode.SRC_IN;
        }
        applyIconTint(tint, iconTintMode);
        return this;
    }

    public MenuItem applyIconTint(ColorStateList tint, PorterDuff.Mode mode) {
        this.iconTint = tint;
        this.iconTintMode = mode;
        Drawable icon = null;
        if (itemView != null) {
            // Only the drawable currently held by the item view is tinted; without an item view
            // the icon passed on is null and just the stored tint and mode change.
            icon = itemView.getIcon();
        }
        VViewUtils.tintDrawable(icon, this.iconTint, this.iconTintMode);
        // Re-applies the tinted drawable. iconResId and iconName are kept.
        if (itemView != null) {
            itemView.applyIconDrawable(icon, landStyle);
        }
        return this;
    }

    public MenuItem applyTintMode(PorterDuff.Mode mode) {
        this.iconTintMode = mode;
        applyIconTint(iconTint, iconTintMode);
        return this;
    }

    public void setCustomIconSize(int size) {
        if (itemView != null) {
            itemView.stopIconAnimation();
            itemView.setMenuCustomIconSize(size);
        }
    }

    public MenuItem clearIconTint() {
        if (itemView != null) {
            // Colors are reset only when an item view exists; the view then recomputes its text
            // and icon colors.
            iconTintMode = null;
            iconTint = null;
            titleColor = null;
            itemView.updateTextColor();
            itemView.updateIconColor();
        }
        return this;
    }

    public void setViewUIMode(@VToolbar.MenuViewUIMode int mode) {
        // Any mode other than 0 drops the icon (resource id, name and compound drawables); mode 0
        // drops the title and the view's text.
        if (mode != 0) {
            iconResId = -1;
            iconName = null;
            if (itemView != null) {
                itemView.setCompoundDrawablesRelative(null, null, null, null);
            }
        } else {
            title = null;
            if (itemView != null) {
                itemView.setText(null);
            }
        }

        if (itemView != null) {
            itemView.setCurMenuViewUIMode(mode);
        }
    }

    public MenuItem setClickListener(View.OnClickListener listener) {
        // This is how clicks reach the views; setOnMenuItemClickListener stores nothing.
        VViewUtils.setClickListenerSafe(itemView, listener);
        VViewUtils.setClickListenerSafe(actionView, listener);
        return this;
    }

    public MenuItem setTitleColor(ColorStateList color) {
        titleColor = color;
        if (itemView != null) {
            itemView.setTextColor(color);
        }
        return this;
    }

    public MenuItem updateView() {
        if (itemView == null) {
            return this;
        }
        itemView.startIconAnimation();
        return this;
    }

    public MenuItem resetView() {
        if (itemView == null) {
            return this;
        }
        itemView.stopIconAnimation();
        return this;
    }

    public MenuItem setLandStyle(boolean land) {
        landStyle = land;
        if (itemView != null) {
            // A resource icon reapplies the view's current drawable with the new style, and a
            // named icon updates its Lottie drawable; otherwise only the flag changes and is used
            // by later icon setters.
            if (VResUtils.isValidResId(getIconResId())) {
                itemView.applyIconDrawable(itemView.getIcon(), land);
            } else if (!VStringUtils.isBlank(iconName)) {
                VToolBarLottieDrawableUtils.updateLottieDrawableLandstyle(itemView, getIconName(), isLandStyle());
            }
        }

        return this;
    }

    public float getAlpha() {
        // The item view takes precedence and the action view is used only without one; isEnabled
        // and isVisible choose the same way.
        return itemView != null
                ? VViewUtils.getViewAlpha(itemView)
                : VViewUtils.getViewAlpha(actionView);
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public CharSequence getContentDescription() {
        return getDescription();
    }

    public CharSequence getDescription() {
        return this.contentDescription;
    }

    @Override
    public int getGroupId() {
        // Every item reports group 1.
        return 1;
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public View getActionView() {
        return actionView;
    }

    @Override
    public char getAlphabeticShortcut() {
        return '\0';
    }

    @Override
    public Drawable getIcon() {
        return itemView == null ? null : itemView.getIcon();
    }

    @Override
    public ColorStateList getIconTintList() {
        return getIconTint();
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        return getTintMode();
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public char getNumericShortcut() {
        return '\0';
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        // Once the item view exists its text is returned; before that the stored field is
        // returned.
        return itemView != null ? itemView.getText() : title;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    public CharSequence getTooltipText() {
        return null;
    }

    public ColorStateList getIconTint() {
        return iconTint;
    }

    public PorterDuff.Mode getTintMode() {
        return iconTintMode;
    }

    public String getIconName() {
        return iconName;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @VToolbar.MenuViewUIMode
    public int getViewUIMode() {
        // -1 stands for no item view, which updateTitleMode treats the same as unset.
        return itemView == null ? -1 : itemView.getCurMenuViewMode();
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean isEnabled() {
        return itemView != null
                ? VViewUtils.isClickableEnabled(itemView)
                : VViewUtils.isClickableEnabled(actionView);
    }

    @Override
    public boolean isVisible() {
        return itemView != null
                ? VViewUtils.isVisible(itemView)
                : VViewUtils.isVisible(actionView);
    }



    public ColorStateList getTitleColor() {
        return titleColor;
    }

    public View getItemView() {
        return itemView;
    }

    public MenuItem setupActionView(int id, int order, View view, CharSequence title) {
        return setupActionViewInternal(id, order, view, title, null);
    }

    public MenuItem setupActionViewInternal(int id, int order, View view, CharSequence title, VToolbarInternal internal) {
        // Only the first action view is accepted; later calls return without touching id, order or
        // title.
        if (actionView != null) {
            return this;
        } else {
            actionView = view;
        }
        this.order = order;
        itemId = id;
        setTitle(title);
        // Tags the view with this item so code holding only the view can reach its item.
        VViewUtils.setViewTag(view, R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, this);
        // The item id becomes the view id only when the view has none and the id is positive.
        if (actionView != null && actionView.getId() == View.NO_ID && itemId > 0) {
            actionView.setId(itemId);
        }
        return this;
    }

    public MenuItem createItemView(int id, int order, CharSequence title, VToolbarInternal internal) {
        // The item view is built once; setTitle runs after it exists, so the title switches the
        // new view to title mode.
        if (itemView != null) {
            return this;
        }
        itemView = new VMenuItemView(context, internal, this);
        this.order = order;
        itemId = id;
        VViewUtils.setViewTag(itemView, R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, this);
        setTitle(title);
        if (itemView != null && itemView.getId() == View.NO_ID && itemId > 0) {
            itemView.setId(itemId);
        }
        return this;
    }

    public boolean isLandStyle() {
        return landStyle;
    }

    public boolean isViewActive() {
        if (itemView == null) {
            return false;
        }
        return itemView.isIconAnimating();
    }


    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        // Unlike setupActionViewInternal, this replaces any existing action view and sets no tag,
        // order or title.
        if (view != null && view.getId() == View.NO_ID && itemId > 0) {
            view.setId(itemId);
        }
        actionView = view;
        return this;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        return this;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public MenuItem setContentDescription(CharSequence contentDescription) {
        return setDescription(contentDescription);
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        VViewUtils.setViewEnabled(itemView, enabled);
        VViewUtils.setViewEnabled(actionView, enabled);
        return this;
    }

    @Override
    public MenuItem setIcon(int iconId) {
        // setIconRes may reset this to -1 while settling the mode, then stores the id again.
        iconResId = iconId;
        setIconRes(iconId, landStyle);
        return this;
    }

    @Override
    public MenuItem setIconTintList(ColorStateList tint) {
        return setIconTint(tint);
    }

    @Override
    public MenuItem setIconTintMode(PorterDuff.Mode tintMode) {
        return applyTintMode(tintMode);
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        return this;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        return this;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        return this;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        return this;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        setTitle(VResUtils.getStringRes(context, title));
        return this;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        return this;
    }

    @Override
    public MenuItem setTooltipText(CharSequence tooltipText) {
        return this;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // Hidden items use GONE rather than INVISIBLE so they take no space, and the parent is
        // then asked to relayout.
        VViewUtils.setVisibilitySafe(itemView, visible ? View.VISIBLE : View.GONE);
        VViewUtils.setVisibilitySafe(actionView, visible ? View.VISIBLE : View.GONE);
        requestParentLayout();
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        Context context = this.context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The temporary LinearLayout root with attachToRoot false lets the inflater build layout
        // params for the inflated view without attaching it.
        View resView = inflater.inflate(resId, new LinearLayout(context), false);
        setActionView(resView);
        return this;
    }

    public MenuItem setAlpha(float alpha) {
        // Clamped to 0..1; e.g. 1.4 becomes 1.0 and -0.2 becomes 0.
        alpha = Math.min(Math.max(alpha, .0f), 1.0f);
        VViewUtils.setViewAlphaIfChanged(itemView, alpha);
        VViewUtils.setViewAlphaIfChanged(actionView, alpha);
        return this;
    }

    public MenuItem setDescription(CharSequence contentDescription) {
        this.contentDescription = contentDescription;
        VViewUtils.setViewContentDescription(itemView, contentDescription);
        VViewUtils.setViewContentDescription(actionView, contentDescription);
        return this;
    }

    public MenuItem setCustomTextColorFollowSystem(boolean isFollowSystem) {
        if(itemView != null){
            itemView.setCustomMenuTextColorFolllowSystemColor(isFollowSystem);
        }
        return this;
    }

    public MenuItem refreshView() {
        if (itemView != null) {
            itemView.updateIconColor();
        }
        return this;
    }

    public MenuItem setTitleGravity(int gravity) {
        if (itemView != null) {
            itemView.setGravity(gravity);
        }
        return this;
    }

    public MenuItem setIconRes(int iconResId, boolean land) {
        landStyle = land;
        // Runs before the id is stored because a mode other than 0 clears iconResId and iconName;
        // e.g. an invalid id in mode 1 keeps mode 1 and clears the icon, and the invalid id is
        // then stored.
        updateIconMode(iconResId); 
        this.iconResId = iconResId;
        iconName = null;
        if (itemView != null) {
            itemView.stopIconAnimation();
            // Any running icon animation is stopped before the drawable loaded from the id
            // replaces the icon.
            itemView.applyIconDrawable(VResUtils.getDrawableInternal(context, iconResId, true), land);
        }
        return this;
    }


    public MenuItem setIconDrawable(Drawable drawable, boolean land) {
        landStyle = land;
        // A null drawable does not switch to icon mode; the id and name are reset either way
        // because the icon now comes from a drawable.
        updateIconMode(drawable);
        iconResId = -1;
        iconName = null;
        if (itemView != null) {
            itemView.stopIconAnimation();
            itemView.applyIconDrawable(drawable, land);
        }
        return this;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        // The mode is settled before the title is stored because mode 0 clears it; e.g. a blank
        // title in mode 0 keeps mode 0 and clears the text, and the blank title is then written
        // back.
        updateTitleMode(title);
        this.title = title;
        if (itemView != null) {
            itemView.setText(this.title);
        }
        return this;
    }
}
