/*
 * Feeds a RecyclerView with command rows: title rows for CmdConfigBean values, content rows (icon
 * plus name) for other values, and an optional footer row that switches between a short list and
 * the full list. currentItems points at either collapsedItems or allItems depending on folded, and
 * every count, view type and bind reads that pointer, so it has to be refreshed through
 * updateVisibleItems before any notify call. Tapping a content row hands its bean to the host
 * panel and moves the single highlight; tapping the footer flips the fold state, animates its
 * arrow and inserts or removes the rows beyond the short list.
 */
package cmdpanel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vivo.aiwriter.R;
import com.vivo.aiwriter.bean.CmdConfigBean;
import com.vivo.aiwriter.bean.ConfigBean;
import com.vivo.aiwriter.panel.BasePanel;
import com.vivo.aiwriter.panel.CmdPanel;
import com.vivo.aiwriter.panel.PanelListener;
import com.vivo.aiwriter.util.FontUtils;

import app.draritia.util.DimenUtils;
import app.draritia.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CmdPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * The content-row click handler casts this to CmdPanel; when it is null the panel callbacks
     * are skipped but the highlight still moves.
     */
    public PanelHost listener;
    /**
     * Holder of the most recently created footer, kept so resetFootView can restore its label and
     * arrow without a rebind; null until a footer row is first created.
     */
    public FooterViewHolder footerHolder;

    public List<CmdPanel.PanelItem> allItems = new ArrayList<>();
    public List<CmdPanel.PanelItem> collapsedItems = new ArrayList<CmdPanel.PanelItem>();

    /**
     * Aliases one of the two lists above rather than copying it; it stays null until setData or
     * resetFootView runs, and getItemCount dereferences it.
     */
    public List<CmdPanel.PanelItem> currentItems;
    public boolean folded = true;
    public boolean hasFooter = false;
    /**
     * Adapter position of the highlighted content row, or -1 for none; only a row click changes
     * it.
     */
    public int selectedPosition = -1;

    public CmdPanelAdapter(Context context) {
        this.context = context;
    }

    public interface PanelHost {}

    // Title ViewHolder for cmd title
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ai_item_title);
        }
    }
    // Content ViewHolder for cmd
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView contentView;
        public ContentViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ai_item_icon);
            contentView = itemView.findViewById(R.id.ai_item_content);
        }
    }
    // Footer ViewHolder for fold state
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView arrow;

        public FooterViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.ai_item_footer);
            arrow = itemView.findViewById(R.id.ai_item_footer_arrow);
        }
    }

    /**
     * Must run after every change to folded or to either list, because getItemCount and
     * getItemViewType read only currentItems.
     */
    public final void updateVisibleItems() {
        if (folded) {
            currentItems = collapsedItems;
        } else {
            currentItems = allItems;
        }
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void setListener(PanelHost listener) {
        this.listener = listener;
    }

    /** visibleItems are shown while folded, allItems once the footer unfolds the list. */
    public void setData(List<CmdPanel.PanelItem> visibleItems, List<CmdPanel.PanelItem> allItems) {
        // Both lists are kept by reference, not copied. The fold toggle's range notifications
        // assume visibleItems is the leading part of allItems, so the first rows are the same in
        // both states.
        this.collapsedItems = visibleItems;
        this.allItems = allItems;
        updateVisibleItems();
        notifyDataSetChanged();
    }

    /** A panel shown again starts folded, with the footer's label and arrow back at rest. */
    public void resetFootView() {
        // Folding is forced even if the list is already folded, and the arrow is set straight to 0
        // degrees with no animation.
        folded = true;
        updateVisibleItems();
        if (footerHolder != null) {
            footerHolder.label.setText(R.string.ai_list_fold_state_tips);
            footerHolder.arrow.setRotation(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Restyles one content row in place without a rebind: a selected row gets the button text
     * colour on text and icon plus the focus background, any other gets the normal item colour and
     * background. The view must contain ai_item_content and ai_item_icon, so this suits content
     * rows only; a null view is ignored.
     */
    public final void setItemSelected(View itemView, boolean isSelected) {
        Logger.log("CmdPanelAdapter", "setItemSelected isSelected = " + isSelected);
        if (itemView == null) {
            return;
        }
        TextView mText = itemView.findViewById(R.id.ai_item_content);
        ImageView mIcon = itemView.findViewById(R.id.ai_item_icon);


        if (isSelected) {
            mText.setTextColor(context.getResources().getColor(R.color.ai_button_text_color, context.getTheme()));
            mIcon.setColorFilter(context.getResources().getColor(R.color.ai_button_text_color, context.getTheme()), PorterDuff.Mode.SRC_ATOP);
            itemView.setBackground(context.getResources().getDrawable(R.drawable.ai_panel_cmd_item_focus_bg, context.getTheme()));
        } else {
            mText.setTextColor(context.getResources().getColor(R.color.ai_cmd_item_text_color, context.getTheme()));
            mIcon.setColorFilter(context.getResources().getColor(R.color.ai_cmd_item_text_color, context.getTheme()), PorterDuff.Mode.SRC_ATOP);
            itemView.setBackground(context.getResources().getDrawable(R.drawable.ai_panel_cmd_item_bg, context.getTheme()));
        }
    }

    /**
     * Rotates the footer arrow between the given angles; the fold toggle uses 0 to 180 to open and
     * 180 to 0 to close, and the arrow jumps to the start angle first whatever rotation it had.
     */
    public final void animateArrow(ImageView arrow, int fromAngle, int toAngle) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, "rotation", fromAngle, toAngle);
        animator.setDuration(350); // 动画时长350ms
        animator.setInterpolator(new PathInterpolator(0.20f, 0.15f, 0.00f, 1.00f));
        animator.start();
    }

    @Override
    public int getItemCount() {
        // The footer takes the slot after the last item. Example: 6 collapsed items with a footer
        // give 7 rows, and position 6 is the footer.
        return hasFooter ? currentItems.size() + 1 : currentItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside 0..size yield -1, which onCreateViewHolder treats like a content row.
        if (position < 0 || position > currentItems.size()) {
            return -1;
        }

        if (currentItems.size() == position) {
            return 3;
        }

        CmdPanel.PanelItem item = currentItems.get(position);
        // A null item, or any value that is not a CmdConfigBean, falls through to content type 2.
        if (item != null && item.value instanceof CmdConfigBean) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < currentItems.size()) {
            CmdPanel.PanelItem item = currentItems.get(position);
            if (holder instanceof TitleViewHolder) {
                CmdConfigBean title = (CmdConfigBean) item.value;
                TextView titleView = ((TitleViewHolder) holder).titleView;
                titleView.setText(title.getCmdName());
                FontUtils.applyFont(context, titleView, FontUtils.FontWeight.LEGACY_W600);
            } else if (holder instanceof ContentViewHolder) {

                if (item.value instanceof ConfigBean) {
                    ConfigBean configBean = (ConfigBean) item.value;
                    // 设置图标
                    Glide.with(context)
                            .load(configBean.getIcon())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(((ContentViewHolder) holder).iconView);
                    // 设置文本并应用字重
                    TextView contentView = ((ContentViewHolder) holder).contentView;
                    contentView.setText(configBean.getName());
                    FontUtils.applyFont(context, contentView, FontUtils.FontWeight.LEGACY_W600);

                    // Read at bind time and captured by the click handler below, so a click
                    // records the position this row had when it was last bound.
                    int itemPosition = holder.getBindingAdapterPosition();
                    setItemSelected(holder.itemView, (itemPosition == selectedPosition));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                // Any PanelHost that is not a CmdPanel throws ClassCastException
                                // here.
                                BasePanel panel = (CmdPanel) listener;
                                Logger.log("CmdPanel", "---onCmdClick---" + configBean);
                                PanelListener panelListener = panel.mPanelListener;
                                if (panelListener != null) {
                                    // An intercepting listener consumes the click entirely: the
                                    // panel fields and the highlight stay unchanged.
                                    if (panelListener.onInterceptConfigBtnClick(configBean, view)) {
                                        Logger.log("CmdPanel", "<onInterceptConfigBtnClick> configBean:" + configBean);
                                        return;
                                    }
                                    panel.mIsFirstSend = true;
                                    panel.mPanelListener.onConfigBtnClick(configBean, view);
                                }
                                panel.mSelectedConfigBean = configBean;
                                panel.setSelectCommandSpan(configBean);
                            }
                            // The old row is redrawn through the adapter so its bind clears the
                            // highlight, while this row is restyled directly because its view is
                            // at hand. Example: selecting row 4 after row 2 rebinds row 2
                            // unselected and recolours row 4.
                            int previousSelectedPosition = selectedPosition;
                            selectedPosition = itemPosition;
                            // 刷新之前选中的项目
                            notifyItemChanged(previousSelectedPosition);
                            // 更新当前项目的选中状态
                            setItemSelected(holder.itemView, true);
                        }
                    });
                }
            }
        } else {
            if (position == currentItems.size()) {
                ((FooterViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap for which DimenUtils.isFastClick returns true is dropped before
                        // any state changes.
                        if (DimenUtils.isFastClick()) {
                            return;
                        }

                        folded = !folded;
                        // The pointer must switch before the notify calls, since RecyclerView
                        // reads the new item count while applying them.
                        updateVisibleItems();
                        Logger.log("CmdPanelAdapter", "---switchFoldState---" + folded);
                        final FooterViewHolder holder1 = (FooterViewHolder) holder;
                        if (folded) {
                            holder1.label.setText(R.string.ai_list_fold_state_tips);
                            animateArrow(holder1.arrow, 180, 0);
                            // Example: 6 collapsed of 10 removes 4 rows starting at position 6,
                            // and the footer moves from position 10 to 6.
                            notifyItemRangeRemoved(collapsedItems.size(), allItems.size() - collapsedItems.size());
                        } else {
                            holder1.label.setText(R.string.ai_list_unfold_state_tips);
                            animateArrow(holder1.arrow, 0, 180);
                            // Unfolding inserts the rows added after the collapsed list.
                            notifyItemRangeInserted(collapsedItems.size(), allItems.size() - collapsedItems.size());
                        }
                    }
                });
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 becomes a title row, 3 the footer, and every other value, including 2 and the -1
        // of an out-of-range position, a content row.
        switch (viewType) {
            case 1:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ai_item_title_layout, parent, false));
            case 3:
                // Remembered for resetFootView; a later footer creation replaces the reference.
                footerHolder = new FooterViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ai_item_footer_layout, parent, false));
                return footerHolder;
            default:
                ContentViewHolder viewHolder = new ContentViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ai_item_content_layout, parent, false));
                // Icons start tinted with the unselected colour, so a new row already looks
                // unselected before setItemSelected runs in bind.
                viewHolder.iconView.setColorFilter(context.getResources().getColor(R.color.ai_cmd_item_text_color, context.getTheme()), PorterDuff.Mode.SRC_ATOP);
                return viewHolder;
        }
    }
}
