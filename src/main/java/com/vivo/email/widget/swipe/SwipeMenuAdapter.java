/*
 * A cursor-backed RecyclerView adapter that wraps every row in a swipeable layout.
 * onCreateViewHolder inflates the subclass's row binding, places its root in the swipe item's
 * content container, and builds start and end menus from the creator for that view type.
 * onBindViewHolder gives every menu view the holder, then binds the row through bindItem. The
 * creator and click listener must be set before rows are created, since menus are built only at
 * creation time. Subclasses supply the row binding and the holder.
 */
package com.vivo.email.widget.swipe;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.email.databinding.SwipeItemDefaultBinding;
import com.vivo.email.R;
import com.vivo.email.utils.ListItemBackgroundHelper;
import com.vivo.email.view.CursorRecyclerAdapter;

import java.util.List;

public abstract class SwipeMenuAdapter<V extends RecyclerView.ViewHolder> extends CursorRecyclerAdapter<V> {

    private SwipeMenuCreator menuCreator;
    private OnSwipeMenuItemClickListener menuItemClickListener;

    public SwipeMenuAdapter(Cursor cursor) {
        super(cursor);
    }

    @Override
    public final void onBindViewHolder(V holder, int position, List<Object> payloads) {
        if (holder.itemView instanceof SwipeMenuLayout) {
            ViewGroup viewGroup = (SwipeMenuLayout) holder.itemView;
            int childCount = viewGroup.getChildCount();
            int i = 0;
            // Only direct children of the layout are checked. The holder is handed over even when
            // the position check below then skips binding.
            while (i < childCount) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof SwipeMenuView) {
                    ((SwipeMenuView) childAt).setViewHolder(holder);
                }
                i++;
            }
        }
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        bindItem(holder, position, payloads);
    }

    /**
     * By default the payloads are ignored and a full bind runs; override to make use of partial
     * updates.
     */
    public void bindItem(V holder, int position, List<Object> payloads) {
        this.onBindViewHolder(holder, position);
    }

    /**
     * Create view holder for item follow method {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}.
     */
    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewBinding binding = createBinding(parent, viewType);
        View inflate = binding.getRoot();

        SwipeItemDefaultBinding swipeBinding = SwipeItemDefaultBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // The swipe root gets the list-item background; the row binding's own root is left as
        // inflated.
        ListItemBackgroundHelper.INSTANCE.applyListItemBackground(swipeBinding.getRoot());
        SwipeMenuLayout layout = swipeBinding.getRoot();

        SwipeMenuView startMenuView = null;
        SwipeMenuView endMenuView = null;
        // With no creator, both menu views stay null and are passed to createViewHolder as null.
        if (menuCreator != null) {
            SwipeMenu startMenu = new SwipeMenu(layout, viewType);
            SwipeMenu endMenu = new SwipeMenu(layout, viewType);
            // The same view type is passed in both as the SwipeMenu position and as the creator
            // argument.
            menuCreator.create(startMenu, endMenu, viewType);

            if (startMenu.getMenuItems().size() > 0) {
                startMenuView = swipeBinding.swipeStartMenu;
                startMenuView.setOrientation(startMenu.getOrientation());
                // The start menu is bound with direction 1 and the end menu with -1. A side whose
                // menu gets no items is left unbound and passed on as null.
                startMenuView.bindMenu(startMenu, 1);
                startMenuView.setItemClickListener(menuItemClickListener, layout);
            }

            if (endMenu.getMenuItems().size() > 0) {
                endMenuView = swipeBinding.swipeEndMenu;
                endMenuView.setOrientation(endMenu.getOrientation());
                endMenuView.bindMenu(endMenu, -1);
                endMenuView.setItemClickListener(menuItemClickListener, layout);
            }
        }
        // The row root is added after the menus are set up. It must not already have a parent, so
        // createBinding has to inflate without attaching.
        swipeBinding.swipeContent.addView(inflate);

        layout.setDivider(R.id.divider);
        return createViewHolder(swipeBinding, binding, viewType, startMenuView, endMenuView);
    }

    /**
     * Set the creator to provides layout.
     */
    void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    /**
     * Set the menu item click listeners.
     */
    void setMenuItemClickListener(OnSwipeMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    protected abstract ViewBinding createBinding(ViewGroup parent, int viewType);

    // 参考SwipeMenuAdapter的泛型
    protected abstract V createViewHolder(ViewBinding swipeBinding, ViewBinding inflate,
                                          int viewType, SwipeMenuView startMenuView,
                                          SwipeMenuView endMenuView);

}
