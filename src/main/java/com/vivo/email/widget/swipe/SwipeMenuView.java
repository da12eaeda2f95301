/*
 * Builds the row of buttons shown behind a swiped list item and reports taps on them. bindMenu
 * clears the view and adds one vertical container per SwipeMenuItem, holding an optional icon
 * above optional text, with ids 0, 1, 2 in list order. Each icon shares its container's id and one
 * click listener, so a tap reports that index with the holder's adapter position and the stored
 * menu position; the id lookups that later swap an icon or description rely on the same numbering.
 */
package com.vivo.email.widget.swipe;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.utils.EmailOsProperties;
import com.vivo.email.R;
import com.vivo.email.util.ViewProperties;

import java.util.List;

public class SwipeMenuView extends LinearLayout {

    private OnSwipeMenuItemClickListener itemClickListener;    //事件监听
    private RecyclerView.ViewHolder viewHolder;
    private SwipeSwitch swipeSwitch;
    /**
     * Set by bindMenu and passed unchanged as the last argument of every item click.
     */
    private int menuPosition;

    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are forwarded only after setItemClickListener has supplied a listener and a
            // switch, and only while that switch reports open; setViewHolder must also have been
            // called, because the adapter position is read from the holder.
            if (itemClickListener != null && swipeSwitch != null && swipeSwitch.isOpen()) {
                itemClickListener.onItemClick(swipeSwitch, viewHolder.getAdapterPosition(), v.getId(), menuPosition);
            }
        }
    };

    public SwipeMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addItemView(SwipeMenuItem item, int id) {
        LinearLayout.LayoutParams params;
        // A positive width is used as given; zero or less falls back to wrapping the content. The
        // height always comes from the item, and the weight is applied in both cases.
        if (item.getWidth() > 0) {
            params = new LinearLayout.LayoutParams(item.getWidth(), item.getHeight());
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, item.getHeight());
        }
        params.weight = item.getWeight();

        SwipeMenuItemView view = new SwipeMenuItemView(getContext());
        view.setId(id);
        view.setGravity(item.getGravity());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(params);
        view.setPadding(item.getPaddingLeft(), 0, item.getPaddingRight(), 0);
        ResCompat.setBackground(view, item.getBackground());
        addView(view);

        // An item with no image gets no icon view, and a null or empty text gets no text view, so
        // a container can end up with no children.
        if (item.getImage() != null) {
            ImageView iconView = createIconView(item, id);
            view.addView(iconView);
        }

        if (!TextUtils.isEmpty(item.getText())) {
            TextView textView = createTextView(item);
            view.addView(textView);
        }
    }

    private ImageView createIconView(SwipeMenuItem item, int id) {
        ImageView iconView = new ImageView(getContext());
        int padding = getResources().getDimensionPixelOffset(R.dimen.swipe_menu_icon_bg_padding);
        iconView.setPadding(padding, padding, padding, padding);
        int size;
        // A positive icon size from the item is used for both sides; otherwise the default width
        // dimension is used.
        if (item.getIconSize() > 0) {
            size = item.getIconSize();
        } else {
            size = getResources().getDimensionPixelOffset(R.dimen.swipe_menu_icon_width);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        iconView.setLayoutParams(params);
        iconView.setImageDrawable(item.getImage());

        iconView.setBackground(item.getIconBackground());
        // Giving the icon its container's id lets the shared click listener report the menu index
        // through v.getId().
        iconView.setId(id);
        iconView.setOnClickListener(iconClickListener);
        if (EmailOsProperties.isNightModeUsed()) {
            ViewProperties.resetNightMode(iconView);
        }
        iconView.setContentDescription(item.getContentDescription());
        return iconView;
    }

    private TextView createTextView(SwipeMenuItem item) {
        TextView tv = (TextView) View.inflate(getContext(), R.layout.swipe_item_textview, null);
        tv.setText(item.getText());
        tv.setGravity(Gravity.CENTER);

        // A size of zero or less, a null color, appearance 0 and a null typeface each leave the
        // inflated layout's own value in place.
        int textSize = item.getTextSize();
        if (textSize > 0) {
            tv.setTextSize(textSize);
        }
        ColorStateList textColor = item.getTextColor();
        if (textColor != null) {
            tv.setTextColor(textColor);
        }

        int style = item.getTextAppearance();
        if (style != 0) {
            ResCompat.setTextAppearance(tv, style);
        }

        Typeface typeface = item.getTypeface();
        if (typeface != null) {
            tv.setTypeface(typeface);
        }

        return tv;
    }

    public void setViewHolder(RecyclerView.ViewHolder holder) {
        viewHolder = holder;
    }

    public void bindMenu(SwipeMenu swipeMenu, int position) {
        // Removing the old children first lets a recycled view be rebound without keeping buttons
        // from an earlier menu.
        removeAllViews();
        menuPosition = position;
        List<SwipeMenuItem> items = swipeMenu.getMenuItems();
        // Ids start at 0 and follow list order; getMenuItemView and the click listener both rely
        // on these indexes.
        int id = 0;
        for (SwipeMenuItem item : items) {
            addItemView(item, id++);
        }
    }

    public void setItemClickListener(OnSwipeMenuItemClickListener itemClickListener, SwipeSwitch swipeSwitch) {
        this.itemClickListener = itemClickListener;
        this.swipeSwitch = swipeSwitch;
    }

    public SwipeMenuItemView getMenuItemView(int id) {
        // findViewById searches depth-first from this view, so an item's container is found before
        // its icon, which has the same id. Null comes back when no item has that index.
        View view = findViewById(id);
        return view != null ? (SwipeMenuItemView) view : null;
    }

    public void setItemDescription(int id, String description) {
        SwipeMenuItemView itemView = getMenuItemView(id);
        if (itemView != null) {
            itemView.setContentDescription(description);
        }
    }

    public void setItemImageResource(int id, int resId) {
        // Loads the drawable through the context and passes it to setItemImage, which does nothing
        // when no item has that id.
        setItemImage(id, getContext().getDrawable(resId));
    }

    public void setItemImage(int id, Drawable icon) {
        SwipeMenuItemView itemView = getMenuItemView(id);
        if (itemView != null) {
            itemView.setImage(icon);
        }
    }

}
