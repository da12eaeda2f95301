/*
 * Manages a checkbox shown as a toolbar menu item under the fixed item id 65519, wrapped in a
 * FrameLayout that centers it. addMenuItemVCheckBox creates the item once and, on later calls,
 * finds the existing checkbox by its view id, then sizes it and wires the clicks. The other
 * methods look the checkbox up the same way and do nothing, or return null or -1, when it is
 * absent.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;

public class VToolBarVCheckBoxUtils {

    private static final String TAG = "VToolBarVCheckBoxUtils";

    /**
     * Returns 65519 on every path, whether the item was created, reused, or holds no checkbox.
     */
    public static int addMenuItemVCheckBox(VToolbar toolbar) {
        View menuItemVCheckBoxView = toolbar.getMenuItemView(65519);
        final VToolbarCheckBox checkBox;
        FrameLayout wrapView = null;
        if (menuItemVCheckBoxView == null) {
            final Context context = toolbar.getContext();
            wrapView = new FrameLayout(context);
            checkBox = new VToolbarCheckBox(context, toolbar);
            checkBox.setId(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
            checkBox.setMaxLines(1);
            // A checkbox click is forwarded to the toolbar's menu item click listener with the
            // menu item for 65519, and is dropped when the toolbar or the listener is missing.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.getVToolbar() == null) {
                        return;
                    }
                    VToolbarInternal.OnMenuItemClickListener listener = checkBox.getVToolbar().getOnMenuItemClickListener();
                    if (listener == null) {
                        return;
                    }
                    listener.onMenuItemClick(checkBox.getVToolbar().getMenuItemImpl(65519));
                }
            });
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.CENTER;
            wrapView.addView(checkBox, flp);
            // The wrapper, not the checkbox, is registered as the menu view for the id, which is
            // why later lookups search inside it by view id.
            toolbar.addMenuView(wrapView, 65519);
            menuItemVCheckBoxView = wrapView;
        } else {
            View view = menuItemVCheckBoxView.findViewById(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
            if (view instanceof VToolbarCheckBox) {
                checkBox = (VToolbarCheckBox) view;
            } else {
                checkBox = null;
            }
        }
        // An existing item without a matching checkbox is left as it is, with no sizing and no
        // click wiring.
        if (checkBox == null) {
            return 65519;
        }
        // The checkbox gets the icon size and the wrapper the item size, both square; wrapView is
        // non-null only when the item was created in this call.
        int iconSize = VResUtils.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_menu_item_iconsize_rom13_5);
        int itemSize = VResUtils.getDimensionPixelSize(toolbar.getContext(), R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
        VViewUtils.setWidthHeight(checkBox, iconSize, iconSize);
        VViewUtils.setWidthHeight(wrapView, itemSize, itemSize);
        // A click anywhere on the item area is routed to the checkbox's own click handling; this
        // listener is set again on each call and replaces the previous one.
        menuItemVCheckBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.performClick();
            }
        });
        return 65519;
    }

    public static VToolbarCheckBox getMenuItemVCheckBox(VToolbar toolbar) {
        View menuItemVCheckBoxView = toolbar.getMenuItemView(65519);
        if (menuItemVCheckBoxView == null) {
            return null;
        }
        View view = menuItemVCheckBoxView.findViewById(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
        // Null when the item is missing or the view with the checkbox id is not a
        // VToolbarCheckBox.
        if (!(view instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) view;
    }

    public static int getMenuItemVCheckBoxType(VToolbar toolbar) {
        VToolbarCheckBox checkBox = getMenuItemVCheckBox(toolbar);
        if (checkBox == null) {
            // -1 signals that no checkbox exists; otherwise the checkbox's current select type is
            // returned.
            return -1;
        }
        return checkBox.getVCheckBoxSelectType();
    }

    public static void setMenuItemVCheckBoxSelectType(VToolbar toolbar, @VToolbar.VCheckboxSelectType int selectType, VToolbarCheckBox.OnCheckTypeChangedListener listener) {
        VToolbarCheckBox checkBox = getMenuItemVCheckBox(toolbar);
        if (checkBox == null) {
            return;
        }
        // The listener is handed to the checkbox together with the new select type.
        checkBox.setVCheckBoxSelectType(selectType, listener);
    }

    public static void setMenuItemVCheckBoxStatusChanged(VToolbar toolbar, VToolbarCheckBox.OnCheckTypeChangedListener listener) {
        VToolbarCheckBox checkBox = getMenuItemVCheckBox(toolbar);
        if (checkBox == null) {
            return;
        }
        checkBox.setCheckTypeChangedListener(listener);
    }
}
