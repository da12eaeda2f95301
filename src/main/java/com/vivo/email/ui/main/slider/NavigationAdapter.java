/*
 * Drives the navigation drawer's list as a tree adapter. The binders registered in the constructor
 * render account placeholders, dividers, folder rows, contacts, attachments, settings and an
 * edit-mode footer. Cursors are held by integer key: getCurrentCursor reads key 0 outside edit
 * mode and key 1 in it, and key 2 is kept apart. rebuildNodes turns the current cursor into the
 * node list, hiding folders after "Other" and nesting subfolders outside edit mode. Clicks, drags
 * and moves update selection, remembered expansion and a display order saved in preferences, and
 * are forwarded to a NavigationAdapterListener when one is set.
 */
package com.vivo.email.ui.main.slider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.mail.providers.Folder;
import com.android.mail.content.ObjectCursor;
import com.android.mail.providers.Account;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.content.SharedProperties;
import com.vivo.email.data.events.FolderChangedEvent;
import com.vivo.email.data.events.ToggleDrawerMenuEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.main.slider.helper.ItemTouchHelperAdapter;
import com.vivo.email.ui.main.slider.helper.OnStartDragListener;
import com.vivo.email.ui.main.slider.tree.LayoutItemType;
import com.vivo.email.ui.main.slider.tree.TreeNode;
import com.vivo.email.ui.main.slider.tree.TreeViewAdapter;
import com.vivo.email.util.OsProperties;
import com.vivo.email.widget.EmailTipsPopupWindowManager;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.library.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Also serves as the ItemTouchHelperAdapter for drag reordering: onItemMove accepts or rejects
 * each move, and onItemDismiss ignores swipes.
 */
public class NavigationAdapter extends TreeViewAdapter implements ItemTouchHelperAdapter {
    private final static String TAG = NavigationAdapter.class.getSimpleName();
    /**
     * Maps folder id to its node and is recreated by each rebuildNodes. It holds only folders that
     * shouldHideFolder let through, and restoreDisplayOrder uses it to find the preference key for
     * a node.
     */
    public HashMap<Long, TreeNode<LayoutItemType>> nodeMap;
    public final int spanCount = 3;
    /**
     * Expand/collapse state per folder id, kept across rebuilds. rebuildNodes treats an unknown id
     * as expanded (true), and clearState empties it, which includes the start of every drag.
     */
    private final LongSparseArray<Boolean> expandedStates = new LongSparseArray<>();
    /**
     * Key 0 is read outside edit mode and key 1 in edit mode (see getCurrentCursor); key 2 is used
     * through get/setThirdCursor. setCursor closes a cursor it replaces.
     */
    private final SparseArray<Cursor> cursors = new SparseArray<>(); // 存放cursor的容器
    private NavigationAdapterListener listener;
    /**
     * Cursor row of the Other folder; while sortAscending is true, shouldHideFolder hides rows
     * past it. rebuildNodes resets it to 5 before searching, so 5 is the value used when no Other
     * folder is found.
     */
    private int otherFolderPosition = 4;// 其它文件夹的位置
    /**
     * Flipped by tapping Other outside edit mode. When true, shouldHideFolder collapses the
     * folders that follow Other; when false, they are all listed.
     */
    private boolean sortAscending = true;
    /**
     * Set when the Other sort is toggled or through setDirty; read back through isDirtyFlag.
     */
    private boolean isDirty = false;
    private LinearLayoutManager layoutManager;
    private RecyclerView.ViewHolder draggingHolder;
    /**
     * Nodes touched by selection or reordering. It is created in prepareNavigation, so
     * setFolderSelected records nothing before that. resetCursor clears it, and onItemMove
     * replaces its contents with the whole node list.
     */
    private List<TreeNode<?>> changedNodes;

    /**
     * Position maps handed in by the host. Both setters ignore null and keep the previous map, but
     * still trigger a full rebind.
     */
    private HashMap<Long, Integer> cachedPositions;
    private HashMap<Long, Integer> savedPositions;
    /**
     * Refreshed from the UI account store at construction and again at the start of each folder
     * pass in rebuildNodes.
     */
    private Account account;
    private boolean orderChanged;
    private boolean dragging = false;
    private boolean hasOtherFolder = false;
    private FolderNodeBinder folderBinder;
    private final FooterNodeBinder footerBinder;

    /**
     * The custom divider binder is registered only outside simple style. rebuildNodes adds a
     * NavCustomDivider node under the same condition, so that node type always has a binder.
     */
    NavigationAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        footerBinder = new FooterNodeBinder(this);
        folderBinder = new FolderNodeBinder(this, baseContext);
        super.addNodeBinder(folderBinder);
        super.addNodeBinder(new AccountNodeBinder(this, context));
        super.addNodeBinder(new DividerNodeBinder(this));
        if (!OsProperties.isSimpleStyle()) {
            super.addNodeBinder(new CustomDividerNodeBinder());
        }
        super.addNodeBinder(new ContactNodeBinder(this, baseContext));
        super.addNodeBinder(new AttachmentNodeBinder(this, baseContext));
        super.addNodeBinder(new SettingNodeBinder(this, navigationSelector));
        super.addNodeBinder(footerBinder);
        this.context = context;
        account = AppDataFactory.getUiAccountDb().getChangedAccount();
        setOnTreeNodeListener(new OnTreeNodeListener() {
            @Override
            public void onToggle(boolean isExpand, RecyclerView.ViewHolder holder) {
                // getAdapterPosition returns -1 when the holder is not currently bound to a
                // position; nothing is refreshed then.
                int position = holder.getAdapterPosition();
                if (position == -1) {
                    return;
                }
                // Posting moves the refresh to a later pass of the current thread's looper, so
                // notifyItemChanged does not run inside the toggle callback itself.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // post 之后再刷新该项
                        notifyItemChanged(position);
                    }
                });
            }

            @Override
            public boolean onClick(TreeNode<LayoutItemType> node, RecyclerView.ViewHolder holder, View clickedView) {

                EmailTipsPopupWindowManager.getInstance().dismissPopup();

                // Outside edit mode a NavigationViewHolder handles its own click after the row is
                // marked. Returning true reports the click as consumed, and the folder handling
                // below is skipped.
                if (!isEditMode() && holder instanceof NavigationViewHolder) {
                    markItemClicked((Long) holder.itemView.getTag(R.id.holder_id));
                    NavigationViewHolder viewHolder = (NavigationViewHolder) holder;
                    viewHolder.handleClick(node, holder.itemView);
                    return true;
                }

                if (!(node.getContent() instanceof Folder)) {
                    return false;
                }

                Folder folder = (Folder) node.getContent();

                // With no clicked view, only the folder's current expansion is recorded so the
                // next rebuildNodes restores it; no navigation happens.
                if (clickedView == null) {
                    expandedStates.put(folder.id,
                            node.isExpanded());
                    return false;
                }

                // Tapping Other outside edit mode flips sortAscending and turns the guide off for
                // good. It reports 2 when ascending and 1 otherwise. setCursorForKey(0, current
                // cursor) then hits setCursor's same-cursor early return, and because key 0
                // matches non-edit mode it calls rebuildNodes, so the list re-renders with the new
                // hiding.
                if (folder.isOtherFolder()) {// 如果是其它文件夹, 改变排序方式
                    if (!isEditMode()) {
                        sortAscending = !sortAscending;
                        isDirty = true;
                        VivoPreferences.getInstance(context).setShowNavigationCollapsedOtherFolderGuide(false);
                        LocaleRequest.getInstance(context).t018_34_10_10(sortAscending ? 2 : 1);
                        setCursorForKey(0, getCurrentCursor());// 更改顺序
                    }
                    return false;
                }

                // The inbox goes straight to the listener; no drawer-close event is posted for it.
                if (!isEditMode() && folder.isInbox()) {
                    if (listener != null) {
                        listener.onFolderClick(folder);
                    }
                    return false;
                }
                // 关闭抽屉，改变当前文件夹
                if (!isEditMode()) {
                    // The drawer is closed first. The FolderChangedEvent (with -1L and false) is
                    // emitted only from the callback carried by the close event, not here.
                    ToggleDrawerMenuEvent toggleDrawerMenuEvent = new ToggleDrawerMenuEvent(false, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            FolderChangedEvent event = new FolderChangedEvent(folder, -1L, false);
                            EventBus.INSTANCE.emit(event);
                            return null;
                        }
                    });
                    EventBus.INSTANCE.post(toggleDrawerMenuEvent);
                }

                // The listener is told at once, separately from the deferred event above. In edit
                // mode only user folders go to onFolderEdit; any other folder shows a toast
                // instead.
                if (!isEditMode()) {
                    if (listener != null) {
                        listener.onFolderClick(folder);
                    }
                } else {// 拖拽 编辑文件夹
                    if (folder.isUserFolder()) {
                        if (listener != null) {
                            listener.onFolderEdit(folder);
                        }
                    } else {// 系统文件夹, 需要Toast提示
                        Toast.makeText(context, R.string.rename_folder_alert, Toast.LENGTH_SHORT).show();
                    }
                }

                // 记录父节点的展开状态
                if (node.getParent() != null) {
                    // The parent's content is cast to Folder, so a child folder node is expected
                    // to sit under a folder node.
                    final Folder parent = (Folder) node.getParent().getContent();
                    expandedStates.put(parent.id, node.getParent().isExpanded());
                }

                return false;
            }
        });
    }

    /**
     * Closes the cursor being replaced. Passing the cursor already stored is a no-op, so a live
     * cursor is never closed under itself. A null cursor is stored as it is, and the old one is
     * still closed.
     */
    private void setCursor(int key, Cursor cursor) {
        Cursor old = cursors.get(key);
        if (cursor == old) {
            return;
        }
        cursors.put(key, cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Writes each folder's index to the displaynodes preferences, keyed by folder id. The index
     * counts every node nodeIterator yields, not only folders. Example: with 2 accounts there are
     * 3 placeholders and a divider before the first folder, so that folder is saved as 4. apply()
     * writes asynchronously.
     */
    private void saveDisplayOrder() {
        Iterator<TreeNode<LayoutItemType>> iterator = nodeIterator();
        SharedPreferences preferences = SharedProperties.getPreferences("displaynodes");
        SharedPreferences.Editor editor = preferences.edit();
        int index = 0;
        while (iterator.hasNext()) {
            TreeNode<LayoutItemType> node = iterator.next();
            if (node.getContent() instanceof Folder) {
                editor.putInt(String.valueOf(((Folder) node.getContent()).id), index);
            }
            index++;
        }
        editor.apply();
    }

    /**
     * Runs only in edit mode. Each node found in nodeMap is swapped with its saved slot, shifted
     * by the number of earlier nodes with no saved entry. Example: two such nodes earlier and a
     * saved index of 6 give target 8. A target outside the list ends the whole restore, and swaps
     * already made stay in place.
     */
    private void restoreDisplayOrder(List<TreeNode<LayoutItemType>> nodes) {
        if (!isEditMode()) {
            return;
        }
        SharedPreferences preferences = SharedProperties.getPreferences("displaynodes");
        int specialCount = 0; // 未保存位置的节点数
        for (int i = 0; i < nodes.size(); i++) {
            TreeNode<LayoutItemType> node = nodes.get(i);

            // The folder id for a node is found by scanning nodeMap's values, so each node costs
            // one pass over the map.
            for (Map.Entry<Long, TreeNode<LayoutItemType>> entry : nodeMap.entrySet()) {
                if (node.equals(entry.getValue())) {
                    String key = String.valueOf(entry.getKey());
                    if (!preferences.contains(key)) {
                        specialCount++;
                        continue;
                    }
                    int savedIndex = preferences.getInt(key, -1);
                    if (savedIndex != -1) {
                        int target = savedIndex + specialCount;
                        if (i < nodes.size() && target >= 0 && target < nodes.size()) {
                            Collections.swap(nodes, i, target);
                            continue;
                        }
                        // 无法交换此key,则直接终止循环
                        return;
                    }
                }
            }
        }
    }

    private Cursor getCurrentCursor() {
        return cursors.get(isEditMode() ? 1 : 0);
    }

    /**
     * Reads the cursor's current row and can hide rows only when isSingleAccount is false and not
     * in edit mode; rebuildNodes passes account.isCombinedView() for isSingleAccount. Example with
     * Other at 5 and ascending sort: a row at 6 is hidden if top level. A subfolder there is kept,
     * except for addresses with the checked suffix, where every row past Other is hidden.
     */
    private boolean shouldHideFolder(
            ObjectCursor<FolderItem> cursor,
            boolean isSingleAccount,
            int childFolderCount) {
        if (!isSingleAccount && !isEditMode()) {
            boolean isOtherFolderItem = sortAscending && (cursor.getPosition() > otherFolderPosition);

            boolean hideOtherFolderItem;
            if (account.getEmailAddress().endsWith("@qq.com")) {
                hideOtherFolderItem = isOtherFolderItem;
            } else {
                hideOtherFolderItem = isOtherFolderItem && cursor.getModel().isTopLevel();
            }

            boolean hideLastChild = false;
            // Other itself is hidden when only subfolders follow it. Example: 10 rows and
            // childFolderCount 2 hide Other at position 7; with no subfolders it hides only as the
            // last row.
            if (cursor.getModel().isOtherFolder()) {
                int position = cursor.getPosition();
                hideLastChild =
                        (childFolderCount == 0) ? ((cursor.getCount() - 1) == position) : ((cursor.getCount() - 1 - childFolderCount) == position);
            }

            if (hideOtherFolderItem || hideLastChild) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * True only outside edit mode, with the navigation guide enabled and the scroll-and-highlight
     * flag still set.
     */
    private boolean shouldShowTips() {
        if (isEditMode()) {
            return false;
        } else {
            if (!VivoPreferences.getInstance(context).isShowNavigationPageGuide()) {
                return false;
            }
            return VivoPreferences.getInstance(context).isScrollAndHightLightSettingItem();
        }
    }

    /**
     * The check runs through JobExecutor.executeAsync. On true, the one-shot flag is cleared
     * before anything scrolls, so the highlight is not repeated on a later call, and the scroll
     * and flash are launched on the main thread.
     */
    public void highlightNewFolder() {
        JobExecutor.executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (getItemCount() <= 0) {
                    return false;
                }
                if (!shouldShowTips()) {
                    return false;
                }
                return true;
            }
        }, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean shouldShowTips) {
                if (!shouldShowTips) {
                    return;
                }

                VivoPreferences.getInstance(context).setScrollAndHightLightSettingItem(false);

                MainDispatcher.launchOnMain(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();

                        // The delay matches the 650 ms scroll animation. The last row is found by
                        // its position once scrolled to (a child index counts only the rows shown,
                        // so on a list longer than the drawer it found none and nothing flashed).
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Needs layoutManager to have been supplied through
                                // setLayoutManager before this runs.
                                final View lastChild = layoutManager.findViewByPosition(getItemCount() - 1);
                                if (lastChild != null) {
                                    new HighlighItemController(context).highlight(lastChild, true);
                                }
                                // Once it has flashed (twice, 2400 ms) the list goes back to its
                                // top, so the drawer is left as it opens: the inbox below the
                                // toolbar, not under it where a tap goes to the edit button.
                                recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(0), 2400);
                            }
                        }, 650);
                    }
                });
            }
        });
    }

    /**
     * Resets orderChanged and makes sure changedNodes exists. When isLoad is set, it rebuilds from
     * the key 1 cursor, which getCurrentCursor reads in edit mode. It returns false, leaving the
     * nodes as they were, when that cursor is missing or closed.
     */
    @Override
    public boolean prepareNavigation(boolean isLoad) {
        super.prepareNavigation(isLoad);
        orderChanged = false;
        if (changedNodes == null) {
            changedNodes = new ArrayList<>();
        }
        if (!isLoad) {
            return true;
        }
        final Cursor cursor = cursors.get(1);
        if (cursor == null || cursor.isClosed()) {
            return false;
        }
        rebuildNodes();

        return true;
    }

    public void scrollToBottom() {
        // Remaining scrollable distance: total content height minus the visible extent. Zero or
        // less means everything already fits, so nothing scrolls.
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (range > 0) {
            recyclerView.smoothScrollBy(0, range,
                    new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f), 650);
            // After the 650 ms eased scroll, scrolling to the last item by position brings it into
            // view even if the pixel distance fell short.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getItemCount() > 0) {
                        recyclerView.smoothScrollToPosition(getItemCount() - 1);
                    }
                }
            }, 650);
        }
    }


    public void setSavedPositions(HashMap<Long, Integer> positions) {
        if (null != positions) {
            savedPositions = positions;
        }
        notifyDataSetChanged();
    }

    <T extends LayoutItemType> void setFolderSelected(TreeNode<T> child, boolean selected) {
        Folder folder = (Folder) child.getContent();
        folder.selected = selected;

        if (changedNodes != null && !changedNodes.contains(child)) {
            changedNodes.add(child);
        }

        if (!child.isLeaf()) {
            for (TreeNode<T> treeNode : child.getChildren()) {
                setFolderSelected(treeNode, selected);
            }
        }
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    void setListener(NavigationAdapterListener listener) {
        this.listener = listener;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }

    public void setCachedPositions(HashMap<Long, Integer> positions) {
        if (null != positions) {
            cachedPositions = positions;
        }
        notifyDataSetChanged();
    }

    /**
     * Rotates right by one rather than fully reversing: [A, B, C] becomes [C, A, B]. With zero or
     * one account, the given list itself is returned, not a new list.
     */
    public List<Account> reverseAccounts(List<Account> accounts) {
        // 最后一个帐户移到最前面
        List<Account> reversedAccounts = new ArrayList<>();
        if (accounts.size() > 1) {
            int position = accounts.size() - 1;
            reversedAccounts.add(accounts.get(position));
            for (int i = 0; i < position; i++) {
                reversedAccounts.add(accounts.get(i));
            }
        } else {
            reversedAccounts = accounts;
        }
        return reversedAccounts;
    }

    /**
     * Remembered expansion is dropped when a drag starts. draggingHolder is recorded only when a
     * listener exists, and onItemMove announces through it.
     */
    void onDragStart(RecyclerView.ViewHolder vh) {
        setDragging(true);
        clearState();
        if (listener != null) {
            listener.onStartDrag(vh);
            draggingHolder = vh;
        }
    }

    /**
     * The index counts every node nodeIterator yields and is used as the adapter position. Only
     * the unread count is copied, and only the first folder with a matching id is updated.
     */
    void updateFolder(Folder folder) {
        Iterator<TreeNode<LayoutItemType>> iterator = nodeIterator();
        int index = 0;
        while (iterator.hasNext()) {
            TreeNode<LayoutItemType> node = iterator.next();
            if (node.getContent() instanceof Folder) {
                Folder f = (Folder) node.getContent();
                if (folder.id == f.id) {
                    f.unreadCount = folder.unreadCount;// 只更新UnRead
                    notifyItemChanged(index);
                    return;
                }
            }
            index++;
        }
    }

    /**
     * Rebuilds only when the key matches the current mode (1 in edit mode, 0 otherwise). A cursor
     * for the other mode is just stored until that mode's rebuild reads it.
     */
    public void setCursorForKey(int key, Cursor cursor) {
        setCursor(key, cursor);
        EmailLog.debug(TAG, "current key = %d , set key = %d", isEditMode() ? 1 : 0, key);
        if ((isEditMode() ? 1 : 0) == key) {
            rebuildNodes();
        }
    }

    /**
     * Removes the first node with the matching folder id through the iterator and notifies the
     * adapter at the same counted position.
     */
    void removeFolder(Folder folder) {
        Iterator<TreeNode<LayoutItemType>> iterator = nodeIterator();
        int index = 0;
        while (iterator.hasNext()) {
            TreeNode<LayoutItemType> node = iterator.next();
            if (node.getContent() instanceof Folder) {
                Folder f = (Folder) node.getContent();
                if (folder.id == f.id) {
                    iterator.remove();
                    notifyItemRemoved(index);
                    return;
                }
            }
            index++;
        }
    }

    /**
     * Position counts every node, folders or not, in nodeIterator order; -1 when no folder has
     * that id.
     */
    int findFolderPosition(long folderId) {
        Iterator<TreeNode<LayoutItemType>> iterator = nodeIterator();
        int position = 0;
        while (iterator.hasNext()) {
            TreeNode<LayoutItemType> node = iterator.next();
            if (node.getContent() instanceof Folder) {
                Folder folder = (Folder) node.getContent();
                if (folderId == folder.id) {
                    return position;
                }
            }
            position++;
        }
        return -1;
    }

    @Override
    public void onItemDismiss(int i) {
        // nothing
    }

    /**
     * Both positions must hold Folder nodes. A move between a local and a non-local folder, or
     * onto a folder that is not top level, is refused.
     */
    @Override
    @SuppressLint("StringFormatMatches")
    public boolean onItemMove(int start, int end) {

        Folder endNode = (Folder) getNode(end).getContent();
        Folder startNode = (Folder) getNode(start).getContent();

        if (endNode.isLocal() != startNode.isLocal()) {
            return false;
        }

        if (!endNode.isTopLevel()) {
            return false;
        }

        moveNode(start, end);

        // After a move the whole list counts as changed, so getSelectedFolders then returns every
        // folder in the new order.
        if (changedNodes != null) {
            changedNodes.clear();
            changedNodes.addAll(getNodes());
            orderChanged = true;
        }

        setDragging(true);
        saveDisplayOrder();
        notifyItemMoved(start, end);

        // The end position is passed as it is (0-based), together with the current item count, to
        // the accessibility announcement.
        final String description =
                getContext().getResources().getString(
                        R.string.talkback_button_drag_action,
                        end,
                        getItemCount());

        draggingHolder.itemView.announceForAccessibility(description);


        return true;
    }

    HashMap<Long, Integer> getSavedPositions() {
        return savedPositions;
    }

    /**
     * Null when no listener has been set.
     */
    List<Account> getAccounts() {
        return listener != null ? listener.getAccounts() : null;
    }

    /**
     * Folder contents of getAllNodes in that order; rows that are not folders are skipped.
     */
    List<Folder> getFolders() {
        List<TreeNode<LayoutItemType>> rawFolders = getAllNodes();
        List<Folder> folders = new ArrayList<>(rawFolders.size());
        for (TreeNode treeNode : rawFolders) {
            if (treeNode.getContent() instanceof Folder) {
                Folder folder = (Folder) treeNode.getContent();
                folders.add(folder);
            }
        }
        return folders;
    }

    public Cursor getThirdCursor() {
        return cursors.get(2);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * First folder whose type equals id and whose isLocal() equals the outbox flag, or null.
     */
    Folder findFolderByType(int id, boolean outbox) {
        Iterator<TreeNode<LayoutItemType>> iterator = nodeIterator();
        while (iterator.hasNext()) {
            TreeNode<LayoutItemType> node = iterator.next();
            if (node.getContent() instanceof Folder) {
                Folder folder = (Folder) node.getContent();
                if (id == folder.type && folder.isLocal() == outbox) {
                    return folder;
                }
            }
        }
        return null;
    }

    public boolean isEditing() {
        return isEditMode();
    }

    public void selectFolderById(long folderId) {
        selectFolder(folderId);
    }

    /** Whether the "Other" folder row is the selected one; the settings row is dimmed then. */
    public boolean isOtherFolderSelected() {
        // Looks at the first Other folder in getNodes only; false when none is present.
        for (TreeNode<LayoutItemType> node : getNodes()) {
            if (node.getContent() instanceof Folder && ((Folder) node.getContent()).isOtherFolder()) {
                return ((Folder) node.getContent()).selected;
            }
        }
        return false;
    }

    public FolderNodeBinder getFolderBinder() {
        return folderBinder;
    }

    /**
     * Folders of the nodes in changedNodes, which after a move is the whole list. Returns null
     * rather than an empty list when changedNodes is null or empty.
     */
    public List<Folder> getSelectedFolders() {
        List<Folder> folders = null;
        if (changedNodes != null && changedNodes.size() > 0) {
            folders = new ArrayList<>(changedNodes.size());
            for (TreeNode node : changedNodes) {
                if (node.getContent() instanceof Folder) {
                    folders.add((Folder) node.getContent());
                }
            }
        }
        return folders;
    }

    HashMap<Long, Integer> getCachedPositions() {
        return cachedPositions;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    /**
     * Clears changedNodes. When isLoad is set, it rebuilds from the key 0 cursor, which is read
     * outside edit mode. It returns false without rebuilding when that cursor is missing or
     * closed.
     */
    @Override
    public boolean resetCursor(boolean isLoad) {
        super.resetCursor(isLoad);
        if (changedNodes != null) {
            changedNodes.clear();
        }
        if (!isLoad) {
            return true;
        }
        final Cursor cursor = cursors.get(0);
        if (cursor == null || cursor.isClosed()) {
            return false;
        }

        rebuildNodes();

        return true;
    }

    public boolean isOrderChanged() {
        return orderChanged;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Each bound holder is marked non-recyclable, so RecyclerView discards it instead of
        // reusing it for another position.
        holder.setIsRecyclable(false); // disable recycle
    }

    @Override
    public void clearState() {
        expandedStates.clear();// 用于记录用户是否展开的
        super.clearState();
    }

    public boolean isDirtyFlag() {
        return isDirty;
    }

    void onHeaderClick(View header) {
        if (listener != null) {
            listener.onHeaderClicked(header);
        }
    }

    /**
     * The event report (2 here, 1 for manage, 3 for footer) is sent only when a listener exists.
     */
    void onAddFolderClick() {
        if (listener != null) {
            listener.onAddFolderRequested();
            LocaleRequest.getInstance(context).t018_34_8_10(2);
        }
    }

    void onManageClick() {
        if (listener != null) {
            listener.onManageAccounts();
            LocaleRequest.getInstance(context).t018_34_8_10(1);
        }
    }

    void onAvatarChange(Uri avatarUri) {
        if (listener != null) {
            listener.onAvatarChanged(avatarUri);
        }
    }

    void onFooterClick() {
        if (listener != null) {
            listener.onFooterAction();
            LocaleRequest.getInstance(context).t018_34_8_10(3);
        }
    }

    /**
     * Stored directly, without setCursor's close-on-replace.
     */
    public void setThirdCursor(Cursor cursor) {
        cursors.put(2, cursor);
    }

    /**
     * Builds the list from the current-mode cursor in this order: one placeholder per account plus
     * one more, a divider, the folders, an optional custom divider, contacts, attachments,
     * settings and, in edit mode for accounts that are not combined views, the footer. With no
     * cursor, the list is set empty.
     */
    public void rebuildNodes() {
        boolean showOtherFolder = false;
        otherFolderPosition = 5;
        hasOtherFolder = false;
        int childFolderCount = 0;
        Cursor cursor = getCurrentCursor();
        List<TreeNode<LayoutItemType>> nodes = new ArrayList<>();

        if (cursor == null) {
            setNodes(nodes);
            return;
        }
        // 帐户占位节点
        List<Account> accounts = getAccounts();
        // Example: 2 accounts yield 3 NavAccount nodes, counting the extra one added after the
        // loop.
        for (int i = 0; i < accounts.size(); i++) {
            TreeNode<LayoutItemType> accountNodeItem = new TreeNode<>(new NavAccount());
            nodes.add(accountNodeItem);
        }
        nodes.add(new TreeNode<>(new NavAccount()));

        NavDivider item = new NavDivider(false);
        item.setEditMode(isEditMode());
        item.setCustomStyle(!OsProperties.isSimpleStyle());

        nodes.add(new TreeNode<LayoutItemType>(item));

        ObjectCursor<FolderItem> folderObjCursor = (ObjectCursor<FolderItem>) cursor;
        // 查找Other的位置
        account = AppDataFactory.getUiAccountDb().getChangedAccount();
        if (!account.isCombinedView()) {
            // Rewinding to -1 makes the first moveToNext land on row 0. The search stops at the
            // first Other folder.
            folderObjCursor.moveToPosition(-1);
            while (folderObjCursor.moveToNext()) {
                FolderItem folder = folderObjCursor.getModel();

                if (folder != null && folder.isOtherFolder()) {
                    showOtherFolder = true;
                    otherFolderPosition = folderObjCursor.getPosition();
                    hasOtherFolder = true;
                    break;
                }
            }
        }

        // 找到Other后，计算下面的子文件夹个数
        if (showOtherFolder) {
            // Continues from the row after Other to the end, counting every subfolder row there.
            // Example: Other at 5 with subfolders at rows 7 and 9 gives childFolderCount 2.
            while (folderObjCursor.moveToNext()) {
                FolderItem folderItem = folderObjCursor.getModel();
                if (!folderItem.isTopLevel()) {
                    childFolderCount++;
                }
            }
            EmailLog.info(TAG, "changeCursor: Other Folder position: " + otherFolderPosition + ", childFolderCount = " + childFolderCount);
        }

        nodeMap = new HashMap<>();

        folderObjCursor.moveToPosition(-1);
        // The previous nodes, used to carry each folder's selection over to its new node; contains
        // relies on TreeNode equality.
        List<TreeNode<LayoutItemType>> ns = getNodes();
        while (folderObjCursor.moveToNext()) {
            FolderItem folderItem = folderObjCursor.getModel();
            if (folderItem == null) {
                continue;
            }
            // The outbox is listed only when it has mail and the adapter is not in edit mode.
            if (folderItem.isOutbox()) {
                if (folderItem.totalCount == 0 || isEditMode()) {
                    EmailLog.debug(TAG, "outbox is empty , so we don't show it");
                    continue;
                }
            }
            TreeNode<LayoutItemType> node = new TreeNode<>(folderItem);

            // 保存选中状态
            if (ns.contains(node)) {
                Folder fi = (Folder) (ns.get(ns.indexOf(node)).getContent());
                folderItem.selected = fi.selected;// 如果已经存在列表中，则取对应节点的选中状态
            }

            node.setExpanded(expandedStates.get(folderItem.id, true));
            // Hidden folders never enter nodeMap, so the second pass skips them, and their
            // subfolders find no parent to attach to.
            if (shouldHideFolder(folderObjCursor, account.isCombinedView(), childFolderCount)) {
                continue;
            }
            nodeMap.put(folderItem.id, node);
        }

        // Second pass, in cursor order: top-level folders go into the list. Outside edit mode,
        // subfolders attach to their parent node; in edit mode they are neither attached nor
        // added.
        folderObjCursor.moveToPosition(-1);
        TreeNode<LayoutItemType> parent;
        while (folderObjCursor.moveToNext()) {
            FolderItem item1 = folderObjCursor.getModel();
            if (item1 == null) {
                continue;
            }

            TreeNode<LayoutItemType> childNode = nodeMap.get(item1.id);
            if (childNode == null) {
                continue;
            }

            if (item1.isTopLevel()) {
                nodes.add(nodeMap.get(item1.id));
            } else {
                parent = nodeMap.get(item1.parentId);
                if (parent != null && !isEditMode()) {// 排序模式下拍平
                    parent.addChild(childNode);
                }
            }
        }

        if (!OsProperties.isSimpleStyle()) {
            nodes.add(new TreeNode<LayoutItemType>(new NavCustomDivider()));
        }

        nodes.add(new TreeNode<LayoutItemType>(new NavContact()));
        nodes.add(new TreeNode<LayoutItemType>(new NavAttachment()));
        nodes.add(new TreeNode<LayoutItemType>(new NavSetting()));
        // 拖拽模式下显示脚布局
        if (isEditMode()) {
            if (!account.isCombinedView()) {
                nodes.add(new TreeNode<LayoutItemType>(new NavFooter()));
            }
        }

        // The restore runs before setNodes so that its swaps apply to the new list.
        restoreDisplayOrder(nodes);
        setNodes(nodes);

        //创建本地文件夹
        EmailTipsPopupWindowManager
                .getInstance()
                .setNavigationAdapter(this)
                .showTips(
                        context,
                        recyclerView,
                        EmailTipsPopupWindowManager.PopwindowType.NAVIGATION_CREATE_LOCAL_FOLDER,
                        null);
    }

    public void releaseCursors() {
        Cursor cursor = cursors.get(0);
        if (cursor != null) {
            cursor.close();
        }

        cursor = cursors.get(1);
        if (cursor != null) {
            cursor.close();
        }
        cursors.clear();
    }

    /**
     * Copies selection from a fresh cursor onto matching existing nodes, without rebuilding or
     * notifying. It returns early on a null, closed or non-ObjectCursor cursor, or one with no
     * rows.
     */
    public void updateFolderStates(Cursor folderCursor) {
        if ((folderCursor == null) || folderCursor.isClosed()) {
            return;
        }

        if (!(folderCursor instanceof ObjectCursor)) {
            return;
        }

        if (!folderCursor.moveToFirst()) {
            return;
        }

        final List<TreeNode<LayoutItemType>> nodes = getNodes();
        TreeNode<LayoutItemType> node;
        ObjectCursor<FolderItem> cursor = (ObjectCursor<FolderItem>) folderCursor;
        // moveToFirst above only tested for rows; rewinding to -1 lets the loop start at row 0.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            FolderItem item = cursor.getModel();
            if (item == null) {
                continue;
            }
            node = new TreeNode<>(item);
            // 保存选中状态
            if (nodes.contains(node)) {
                Folder fi = (Folder) (nodes.get(nodes.indexOf(node))).getContent();
                fi.selected = item.selected;// 如果已经存在列表中，则更新对应节点的选中状态
            }
        }
    }

    /**
     * Host callbacks for the drawer. Every forwarding method in the adapter checks for null first,
     * so without a listener those clicks do nothing.
     */
    public interface NavigationAdapterListener extends OnStartDragListener {
        void onFolderEdit(Folder folder); //侧边栏编辑文件夹

        void onFooterAction();

        void onAvatarChanged(Uri photoUri); //侧边栏头像变化

        List<Account> getAccounts();

        void onFolderClick(Folder folder); //侧边栏点击文件夹

        void onAddFolderRequested();//侧边栏点击添加文件夹

        void onHeaderClicked(View v);//侧边栏顶部点击

        void onManageAccounts();//侧边栏寻求帐户管理
    }
}
