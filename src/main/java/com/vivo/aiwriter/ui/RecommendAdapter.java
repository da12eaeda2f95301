/*
 * Backs a RecyclerView of summary-panel entries, choosing a layout and a view holder from the
 * concrete bean class of each item. getItemViewType maps the bean class to a numeric type.
 * onCreateViewHolder turns that type into a layout from the static table and a matching holder.
 * onBindViewHolder tags the row with its bean, hands on the shared click listener and lets the
 * holder fill its views. The adapter copies the item list and keeps the RecyclerView it was given,
 * which updateProgress uses to reach the on-screen state-function row and write a progress text
 * into it.
 */
package com.vivo.aiwriter.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.vivo.aiwriter.R;
import com.vivo.aiwriter.bean.SummaryBean;
import com.vivo.aiwriter.bean.SummaryPanelBean;

import app.draritia.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {

  /**
   * Keyed by the numbers getItemViewType returns; types 3 and 6 share one layout but get different
   * holder classes in onCreateViewHolder.
   */
  public static final HashMap<Integer, Integer> LAYOUT_BY_TYPE = new HashMap<>();
  /**
   * Filled by copying the constructor argument's elements, so later changes to the caller's list
   * are not seen here; indexes in this list are the adapter positions every lookup uses.
   */
  public final List<SummaryBean> items = new ArrayList<>();
  public RecyclerView recyclerView;
  /**
   * Read on each bind, so a listener assigned after rows are bound reaches them only once they are
   * rebound.
   */
  public OnItemClickListener clickListener;

  static {
    LAYOUT_BY_TYPE.put(3, R.layout.recommend_item_recommend_v_layout);
    LAYOUT_BY_TYPE.put(6,
        R.layout.recommend_item_recommend_v_layout);
    LAYOUT_BY_TYPE.put(2,
        R.layout.recommend_item_state_function_layout);
    LAYOUT_BY_TYPE.put(1,
        R.layout.recommend_item_secondary_function_layout);
  }

  public RecommendAdapter(RecyclerView recyclerView, List<SummaryBean> items) {
    this.items.addAll(items);
    this.recyclerView = recyclerView;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Checks use instanceof, so subclasses of these bean classes get the same type. Any other bean
    // returns its own position, which onCreateViewHolder accepts only if it equals a key in
    // LAYOUT_BY_TYPE; at position 4, for example, it throws.
    SummaryBean bean = items.get(position);
    if (bean instanceof SummaryPanelBean.SummaryCmdBean) {
      return 3;
    }
    if (bean instanceof SummaryPanelBean.RecommendBean) {
      return 6;
    }
    if (bean instanceof SummaryPanelBean.StateFunctionBean) {
      return 2;
    }
    if (bean instanceof SummaryPanelBean.SecondaryFunction) {
      return 1;
    }

    return position;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    ItemViewHolder holder = (ItemViewHolder) viewHolder;
    SummaryBean bean = items.get(position);
    // ItemViewHolder.handleClick reads this tag back as the clicked bean, so it must be reset on
    // every bind for recycled rows.
    holder.itemView.setTag(bean);
    holder.setItemClickListener(clickListener);
    holder.bind(bean);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    Logger.debug("RecommendAdapter", "<onCreateViewHolder> type: " + viewType);

    // A type with no entry, such as 4, fails here before anything is inflated.
    Integer layoutRes = LAYOUT_BY_TYPE.get(viewType);
    if (layoutRes == null) {
      throw new IllegalArgumentException("Unsupported view type");
    }
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false);

    switch (viewType) {
      case 2:
        return new StateFunctionViewHolder(view);
      case 1:
        return new SecondaryFunctionViewHolder(view);
      case 6:
        return new RecommendViewHolder(view);
      // Only type 3 can reach this branch, since the null check above rejects every type outside
      // the keys 1, 2, 3 and 6.
      default:
        return new CmdViewHolder(view);
    }
  }

  /**
   * Changes only an attached row. findPositionOf gives -1 if no item has exactly the
   * StateFunctionBean class, and when the lookup yields no StateFunctionViewHolder (item absent or
   * row off screen) nothing changes. Otherwise the progress bar is hidden and the formatted
   * progress text shown in its place.
   */
  public void updateProgress(int progress) {
    int idx = findPositionOf(SummaryPanelBean.StateFunctionBean.class);
    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(idx);
    if (viewHolder instanceof StateFunctionViewHolder) {
      StateFunctionItemView itemView = ((StateFunctionViewHolder) viewHolder).functionItemView;
      String progressText = String.format(itemView.getContext().getString(R.string.ai_recommemd_progress), progress);
      itemView.progressBar.setVisibility(View.GONE);
      itemView.progressText.setVisibility(View.VISIBLE);
      itemView.progressText.setText(progressText);
    }
  }

  /**
   * Uses exact class equality, unlike the instanceof checks in getItemViewType, so a subclass
   * instance is not found; returns the first match or -1.
   */
  public final int findPositionOf(Class<?> clz) {
    for (int i = 0; i < items.size(); i++) {
      SummaryBean item = items.get(i);
      if (item.getClass() == clz) {
        return i;
      }
    }

    return -1;
  }

  public interface OnItemClickListener {
    void onItemClick(View row, SummaryBean data);
  }

  /**
   * Base holder. A click on the root view reports the bean that onBindViewHolder stored in the
   * view tag, and only when a listener has been set.
   */
  public static abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    public OnItemClickListener clickListener;

    public ItemViewHolder(@NonNull View itemView) {
      super(itemView);
      itemView.setOnClickListener(this::handleClick);
    }

    public abstract void bind(SummaryBean bean);

    public void setItemClickListener(OnItemClickListener listener) {
      this.clickListener = listener;
    }

    private void handleClick(View v) {
      if (clickListener != null) {
        clickListener.onItemClick(v, (SummaryBean) v.getTag());
      }
    }
  }

  /**
   * Holder for type 3; it binds exactly as RecommendViewHolder does and shows only the name.
   */
  public static class CmdViewHolder extends ItemViewHolder {
    public final RecommendItemView recommendItemView;

    public CmdViewHolder(@NonNull View view) {
      super(view);
      recommendItemView = (RecommendItemView) view;

      VViewUtils.applyDefaultTouchAnimation(view);
    }

    @Override
    public void bind(SummaryBean bean) {
      recommendItemView.setFuncName(bean.getName());
    }
  }

  public static class RecommendViewHolder extends ItemViewHolder {
    public final RecommendItemView recommendItemView;

    public RecommendViewHolder(@NonNull View view) {
      super(view);
      recommendItemView = (RecommendItemView) view;

      VViewUtils.applyDefaultTouchAnimation(view);
    }

    @Override
    public void bind(SummaryBean bean) {
      recommendItemView.setFuncName(bean.getName());
    }
  }

  public static class StateFunctionViewHolder extends ItemViewHolder {
    public final StateFunctionItemView functionItemView;

    public StateFunctionViewHolder(@NonNull View view) {
      super(view);
      // The cast requires the root of the type-2 layout to be a StateFunctionItemView.
      functionItemView = (StateFunctionItemView) view;
      // Clears the root listener set by ItemViewHolder, so clicks come only from the inner views
      // that StateFunctionItemView listens to.
      functionItemView.setOnClickListener(null);
    }

    @Override
    public void setItemClickListener(OnItemClickListener listener) {
      // The listener goes to the item view, which calls it with its own data field; the holder's
      // inherited clickListener stays unset.
      functionItemView.setFunctionViewClickListener(listener);
    }

    @Override
    public void bind(SummaryBean bean) {
      // Must run on every bind, because the item view hands this bean to the listener.
      functionItemView.setData(bean);
      functionItemView.setFunctionName(bean.getName());
    }
  }

  public static class SecondaryFunctionViewHolder extends ItemViewHolder {
    public final TextView nameText;
    public final VButton editButton;

    /**
     * Only the edit button uses this. The root click handler from ItemViewHolder reads the
     * inherited field, which this class's setItemClickListener does not set.
     */
    public OnItemClickListener clickListener2;
    public SummaryBean bean;

    public SecondaryFunctionViewHolder(@NonNull View view) {
      super(view);
      nameText = view.findViewById(R.id.recommend_item_name);
      editButton = view.findViewById(R.id.edit_button);
      editButton.setOnClickListener(this::handleClick);
    }

    @Override
    public void setItemClickListener(OnItemClickListener listener) {
      clickListener2 = listener;
    }

    /**
     * Reports the bean stored by bind rather than the view tag.
     */
    private void handleClick(View v) {
      if (clickListener2 != null) {
        clickListener2.onItemClick(v, bean);
      }
    }

    @Override
    public void bind(SummaryBean bean) {
      this.bean = bean;
      nameText.setText(bean.getName());

      if (bean instanceof SummaryPanelBean.SecondaryFunction) {
        String buttonName = ((SummaryPanelBean.SecondaryFunction) bean).getButtonName();
        // A null or empty button name keeps the button's existing text.
        if (!TextUtils.isEmpty(buttonName)) {
          editButton.setText(buttonName);
        }
      }
    }
  }
}
