/*
 * Shows a tree of nodes as a flat RecyclerView list, where nodes holds only the visible rows.
 * Those rows are built depth-first from roots, and a child appears only under an expanded parent.
 * Each row is inflated from its content's view type, which doubles as a layout id, and bound by
 * the first registered binder whose view type matches. Collapsing snapshots the rows, removes
 * descendants and lets DiffUtil dispatch the changes, and an IS_EXPAND payload reaches the
 * listener on rebind. A mode flag separates normal from edit mode, and outside edit mode
 * NavigationSelector marks the selected row as views attach.
 */
package com.vivo.email.ui.main.slider.tree;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.email.R;
import com.vivo.email.ui.main.slider.NavigationSelector;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Binders in registration order; the order decides which binder wins when several share a view
     * type, and the first one is the fallback in onCreateViewHolder.
     */
    private final List<TreeViewBinder<RecyclerView.ViewHolder, LayoutItemType>> binders = new ArrayList<>();
    /**
     * Visible rows in display order; RecyclerView positions index this list, so every structural
     * change needs a matching notify.
     */
    private final List<TreeNode<LayoutItemType>> nodes = new ArrayList<>();
    /**
     * Indent per tree level in pixels, read once from resources.
     */
    private final int                            indentWidth;
    protected     RecyclerView                   recyclerView;
    protected     Context                        context;
    /**
     * Starts as the same context that was passed to the constructor.
     */
    protected     Context                        baseContext;
    protected final NavigationSelector           navigationSelector;
    // 1: normal mode, 2: edit mode
    private       int                            mode         = 1;
    private       OnTreeNodeListener             onTreeNodeListener;

    public TreeViewAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        baseContext = context;
        indentWidth = context.getResources().getDimensionPixelOffset(R.dimen.nav_sub_folder_level_margin);
        this.recyclerView = recyclerView;
        // Selector bound to the same RecyclerView; selectFolder, onViewAttachedToWindow and
        // clearState feed it.
        navigationSelector = new NavigationSelector(recyclerView);
    }

    /**
     * Sets edit mode and always returns true, which prepareNavigation passes on.
     */
    public boolean enterEditMode(boolean shouldAnim) {
        mode = 2;
        return true;
    }

    /**
     * Compares the snapshot oldList with the current nodes and dispatches only the inserts,
     * removes, moves and changes to this adapter, so oldList must be taken before nodes is
     * changed. Items match on equal content, matching contents also need the same expand flag, and
     * each change carries the payload from getChangePayload.
     */
    private void refreshWithDiff(List<TreeNode<LayoutItemType>> oldList) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {

            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return nodes.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return areItemsSame(oldList.get(oldItemPosition), nodes.get(newItemPosition));
            }


            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return areContentsSame(oldList.get(oldItemPosition), nodes.get(newItemPosition));
            }

            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                return TreeViewAdapter.this.getChangePayload(oldList.get(oldItemPosition), nodes.get(newItemPosition));
            }
        });
        result.dispatchUpdatesTo(this);
    }

    /**
     * Removes the node's children from nodes, then recurses into each expanded child so its
     * visible subtree goes too, and returns the count. Example: 2 children, one expanded with 3
     * leaves, gives 2 + 3 = 5. Only the top call (collapseFromParent true) toggles, so expanded
     * descendants keep their flag. A leaf returns 0 and is left as it is.
     */
    private int collapseNode(TreeNode<LayoutItemType> oldNode, boolean collapseFromParent) {
        if (oldNode.isLeaf()) return 0;
        List<TreeNode<LayoutItemType>> oldChildren = oldNode.getChildList();
        int deletes = oldChildren.size();
        nodes.removeAll(oldChildren);
        for (TreeNode<LayoutItemType> child : oldChildren) {
            if (child.isExpand()) {
                deletes += collapseNode(child, false);
            }
        }

        if (collapseFromParent) oldNode.toggle();
        return deletes;
    }

    /**
     * The count from collapseNode is dropped; callers run a diff afterwards instead.
     */
    private void collapse(TreeNode<LayoutItemType> oldNode) {
        collapseNode(oldNode, true);
    }


    /**
     * Adds the node and then its whole subtree depth-first, whatever the expand flags are, unlike
     * addVisibleNodes.
     */
    private void collectNodes(List<TreeNode<LayoutItemType>> list, TreeNode<LayoutItemType> node) {
        list.add(node);
        if (node.isLeaf()) return;
        List<TreeNode<LayoutItemType>> children = node.getChildList();
        for (TreeNode<LayoutItemType> child : children) {
            collectNodes(list, child);
        }
    }

    /**
     * Sets normal mode and always returns true, which resetCursor passes on.
     */
    public boolean exitEditMode(boolean shouldAni) {
        mode = 1;
        return true;
    }

    /**
     * Checks whether two nodes have the same contents(for diff)
     *
     * @param node1 node in old list
     * @param node2 node in new list
     * @return true if they have the same contents
     */
    private boolean areContentsSame(TreeNode<? extends LayoutItemType> node1, TreeNode<? extends LayoutItemType> node2) {
        // An old node with null content never matches, and a changed expand flag alone counts as a
        // content change, which yields the IS_EXPAND payload.
        return node1.getContent() != null && node1.getContent().equals(node2.getContent())
                && node1.isExpand() == node2.isExpand();
    }

    /**
     * Checks whether two nodes represent the same item(for diff)
     *
     * @param node1 node in old list
     * @param node2 node in new list
     * @return true if they represent the same item
     */
    private boolean areItemsSame(TreeNode<? extends LayoutItemType> node1, TreeNode<? extends LayoutItemType> node2) {
        // Identity is content equality only; the expand flag plays no part here.
        return node1.getContent() != null && node1.getContent().equals(node2.getContent());
    }

    /**
     * Clones keep each expand flag as it was before a collapse toggles the live node. If cloning
     * is refused, the live node itself goes in, and its later changes then show in the snapshot as
     * well.
     */
    private List<TreeNode<LayoutItemType>> cloneNodes() {
        List<TreeNode<LayoutItemType>> oldList = new ArrayList<>();
        for (TreeNode<LayoutItemType> node : nodes) {
            try {
                oldList.add(node.clone());
            } catch (CloneNotSupportedException e) {
                oldList.add(node);
            }
        }
        return oldList;
    }

    /**
     * Recurses only into expanded nodes, so a collapsed node hides its whole subtree whatever its
     * descendants' flags are.
     */
    private void addVisibleNodes(List<TreeNode<LayoutItemType>> roots) {
        for (TreeNode<LayoutItemType> root : roots) {
            nodes.add(root);
            if (root.isLeaf()) continue;
            if (root.isExpand()) addVisibleNodes(root.getChildList());
        }
    }

    /**
     * Gets the diff info between two nodes
     *
     * @param node1 node in old list
     * @param node2 node in new list
     * @return diff object
     */
    private Object getChangePayload(TreeNode<? extends LayoutItemType> node1, TreeNode<? extends LayoutItemType> node2) {
        // Only the expand flag is reported; with no difference null is returned, and RecyclerView
        // then binds the row without a payload.
        Bundle payload = new Bundle();
        // put content different field
        if (node2.isExpand() != node1.isExpand()) {
            payload.putBoolean("IS_EXPAND", node2.isExpand());
        }
        if (payload.size() == 0) return null;
        return payload;
    }

    /**
     * Notifies the RecyclerView that the whole data set has changed
     */
    private void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the visible list from the given roots at once, while the full refresh is posted to
     * the main dispatcher rather than run inline.
     */
    public void updateNodes(List<TreeNode<LayoutItemType>> treeNodes) {
        nodes.clear();
        addVisibleNodes(treeNodes);
        MainDispatcher.post(this::notifyDataChanged);
    }

    /**
     * Hands the folder id to NavigationSelector under the key select_fold_id.
     */
    public void selectFolder(long folderId) {
        Bundle bundle = new Bundle();
        bundle.putLong("select_fold_id", folderId);
        navigationSelector.onSelect(bundle);
    }

    public void setOnTreeNodeListener(OnTreeNodeListener onTreeNodeListener) {
        this.onTreeNodeListener = onTreeNodeListener;
    }

    /**
     * Swaps two rows in place with no notify sent here; both positions must lie within 0..size-1,
     * or Collections.swap throws.
     */
    public void swapNodes(int fromPosition, int toPosition) {
        Collections.swap(nodes, fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The content's view type doubles as the layout resource inflated in onCreateViewHolder; a
        // node with null content throws here.
        return nodes.get(position).getContent().getViewType();
    }

    protected <H extends RecyclerView.ViewHolder,
            T extends LayoutItemType> void registerBinder(TreeViewBinder<H, T> binder) {
        // An unchecked cast lets binders of any holder and content types share one list; matching
        // by view type decides which nodes each one gets.
        binders.add((TreeViewBinder<RecyclerView.ViewHolder, LayoutItemType>) binder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is read, and an IS_EXPAND key is passed to the listener before
        // the full bind.
        if (!payloads.isEmpty()) {
            Bundle bundle = (Bundle) payloads.get(0);
            for (String key : bundle.keySet()) {
                if ("IS_EXPAND".equals(key)) {
                    if (onTreeNodeListener != null) {
                        onTreeNodeListener.onExpandChanged(bundle.getBoolean(key), holder);
                    }
                }
            }
        }
        // The default RecyclerView implementation calls the two-argument onBindViewHolder, so
        // padding, click handler and binder also run when there are payloads.
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is used directly as a layout resource id, which holds while content view types
        // stay equal to their layout id.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        RecyclerView.ViewHolder holder;
        // With a single binder, it is used for every view type without comparing.
        if (binders.size() == 1)
            return binders.get(0).createViewHolder(view);
        for (TreeViewBinder<RecyclerView.ViewHolder, LayoutItemType> binder : binders) {
            if (binder.getViewType() == viewType) {
                holder = binder.createViewHolder(view);
                return holder;
            }
        }
        // When no binder matches, the first one is used; with no binders at all this throws
        // IndexOutOfBoundsException.
        return binders.get(0).createViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This keyed tag is separate from the untagged click-time tag set in onBindViewHolder.
        Object tag = holder.itemView.getTag(R.id.holder_id);
        if (!isEditMode() && tag != null) {
            navigationSelector.updateSelected(holder, tag);
        }
    }

    /**
     * Collapses all the expanded tree nodes
     */
    public void collapseAllNodes() {
        // The snapshot is taken before any collapse, so the diff sees the old rows and flags.
        List<TreeNode<LayoutItemType>> oldList = cloneNodes();
        // Expandable nodes are gathered first because collapse removes rows from nodes, and
        // removing while iterating nodes would throw ConcurrentModificationException.
        List<TreeNode<LayoutItemType>> expandables = new ArrayList<>();
        for (TreeNode<LayoutItemType> node : nodes) {
            if (node.isExpandable()) expandables.add(node);
        }
        for (TreeNode<LayoutItemType> expandable : expandables) {
            // A node whose ancestor was collapsed earlier in this loop keeps its flag and is
            // collapsed here too; its children are already gone, so only its toggle takes effect.
            if (expandable.isExpand()) collapse(expandable);
        }
        refreshWithDiff(oldList);
    }

    /**
     * Returns the visible nodes, each followed by all of its descendants in depth-first order.
     *
     * @return the visible nodes together with their descendants
     **/
    public List<TreeNode<LayoutItemType>> getAllNodes() {
        List<TreeNode<LayoutItemType>> all = new ArrayList<>();
        for (TreeNode<LayoutItemType> root : nodes) {
            // Skips a visible node already added as a descendant of an earlier one, so no node
            // appears twice: visible A and A1 give A, A1 and A1's subtree once each.
            if (all.contains(root)) continue;
            collectNodes(all, root);
        }

        return all;
    }

    /**
     * Returns a list of all the currently visible nodes in the tree; the list is in depth-first order.
     *
     * @return a list of all the currently visible nodes in the tree.
     */
    protected final List<TreeNode<LayoutItemType>> getNodes() {
        // Returns the live list, so callers that change it must send their own notify.
        return this.nodes;
    }

    public Iterator<TreeNode<LayoutItemType>> getNodeIterator() {
        return nodes.iterator();
    }

    public TreeNode<? extends LayoutItemType> getNode(int pos) {
        // pos must lie in 0..getItemCount()-1, or List.get throws.
        return nodes.get(pos);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public int getMode() {
        return mode;
    }

    public boolean isEditMode() {
        return getMode() == 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Indent grows with level but stops at three steps: level 5 with indentWidth 24 gives 72
        // px of left padding, and the other sides are set to 0.
        holder.itemView.setPadding(indentWidth * Math.min(nodes.get(position).getLevel(), 3), 0, 0, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the layout position at click time, since rows may have moved after binding.
                TreeNode<LayoutItemType> treeNode = nodes.get(holder.getLayoutPosition());
                try {
                    // The untagged view tag holds the last click time, and a click within 500 ms
                    // of it is ignored; if the tag is null or not a Long, the cast throws and the
                    // catch records the current time.
                    long lastClickTime = (long) holder.itemView.getTag();
                    if ((System.currentTimeMillis() - lastClickTime) < 500) return;
                } catch (Exception e) {
                    holder.itemView.setTag(System.currentTimeMillis());
                }
                holder.itemView.setTag(System.currentTimeMillis());
                // A listener that returns true consumes the click.
                if (onTreeNodeListener != null && onTreeNodeListener.onNodeClick(treeNode, holder, v))
                    return;
                if (!treeNode.isLeaf()) {
                }
            }
        });
        // The first binder with the same view type binds the row; if none matches, the row gets
        // only padding and the click handler.
        for (TreeViewBinder<RecyclerView.ViewHolder, LayoutItemType> binder : binders) {
            if (binder.getViewType() == nodes.get(position).getContent().getViewType()) {
                binder.bindViewHolder(holder, position, nodes.get(position));
                break;
            }
        }
    }

    public interface OnTreeNodeListener {
        /**
         * Returning true stops the adapter from handling the click any further.
         */
        boolean onClick(TreeNode<LayoutItemType> node, RecyclerView.ViewHolder holder, View view);

        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);

        default boolean onNodeClick(TreeNode<LayoutItemType> node, RecyclerView.ViewHolder holder, View view) {
            return onClick(node, holder, view);
        }

        /**
         * Called from the payload bind with the new expand flag, and by default forwards to
         * onToggle.
         */
        default void onExpandChanged(boolean newExpand, RecyclerView.ViewHolder holder) {
            onToggle(newExpand, holder);
        }
    }

    protected <H extends RecyclerView.ViewHolder,
            T extends LayoutItemType> void addNodeBinder(TreeViewBinder<H, T> binder) {
        registerBinder(binder);
    }

    public Iterator<TreeNode<LayoutItemType>> nodeIterator() {
        return getNodeIterator();
    }

    protected void setNodes(List<TreeNode<LayoutItemType>> treeNodes) {
        updateNodes(treeNodes);
    }

    /** Moves one row during a drag; the caller notifies the move. */
    protected void moveNode(int fromPosition, int toPosition) {
        // Unlike swapNodes, this removes and then inserts, shifting the rows between: moving 0 to
        // 2 in A, B, C gives B, C, A.
        nodes.add(toPosition, nodes.remove(fromPosition));
    }

    /** Marks the clicked row as the selected one. */
    protected void markItemClicked(Long id) {
        if (id != null) {
            selectFolder(id);
        }
    }

    /** Enters the sort (edit) mode; returns whether the rows could be prepared. */
    public boolean prepareNavigation(boolean isLoad) {
        // Delegates to enterEditMode, so the result is always true.
        return enterEditMode(false);
    }

    /** Back to the normal mode; returns whether the rows could be rebuilt. */
    public boolean resetCursor(boolean isLoad) {
        // Delegates to exitEditMode, so the result is always true.
        return exitEditMode(false);
    }

    /** Forgets the selection, so no row is shown as selected. */
    public void clearState() {
        navigationSelector.clearSelection();
    }


}
