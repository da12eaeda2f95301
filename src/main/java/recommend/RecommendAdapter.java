package recommend;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.aiwriter.R;
import com.vivo.aiwriter.ui.RecommendItemView;
import com.vivo.aiwriter.ui.recommend.data.RecommendDataProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chips of a BackwardRecommendView: one RecommendItemView a recommendation, its name as text and,
 * for the image kind, the letter icon. The tag of each chip is its RecommendDataProxy.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ChipHolder> {

    /** Text chip: the model's recommendations (pre 101, backward 102). */
    public static final int TYPE_TEXT = 1;
    /** Chip with icon: the local commands (retry, expand, simplify, close ...). */
    public static final int TYPE_ICON = 2;

    /** Item type by recommendSubType, for data that comes without one. */
    public static final HashMap<Integer, Integer> itemTypeMap = new HashMap<>();

    static {
        for (int subType = 1; subType <= 9; subType++) {
            itemTypeMap.put(subType, TYPE_ICON);
        }
        itemTypeMap.put(101, TYPE_TEXT);
        itemTypeMap.put(102, TYPE_TEXT);
    }

    public final List<RecommendDataProxy> dataList = new ArrayList<>();
    public OnRecommendClickListener listener;

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getItemType() == TYPE_ICON ? TYPE_ICON : TYPE_TEXT;
    }

    @NonNull
    @Override
    public ChipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecommendItemView view = new RecommendItemView(parent.getContext(), R.layout.recommend_item_view_layout);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.getIconView().setVisibility(viewType == TYPE_ICON ? View.VISIBLE : View.GONE);
        return new ChipHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChipHolder holder, int position) {
        final RecommendDataProxy proxy = dataList.get(position);
        holder.view.setTag(proxy);
        holder.view.setFuncName(proxy.name);
        if (getItemViewType(position) == TYPE_ICON) {
            holder.view.setIcon(holder.view.iconId);
        }
        holder.view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRecommendItemClick(proxy, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ChipHolder extends RecyclerView.ViewHolder {
        public final RecommendItemView view;

        public ChipHolder(RecommendItemView view) {
            super(view);
            this.view = view;
        }
    }
}
