/*
 * Shows a list of mail conversations from a conversation cursor, with a swipe menu, selection,
 * search highlighting and an optional "searching" footer row. bindCursor turns each cursor row
 * into a Conversation and fills a row binding: sender and subject text, icons, avatar, swipe-menu
 * actions and the sending or failed state. Some sizes are applied only after layout, through
 * posted runnables. While a list filter is active, getItemCount and getCursorAt translate list
 * positions through a saved list of cursor positions. The selected conversations live in an
 * observable map keyed by conversation id. The newest bound conversation in each time stage is
 * also tracked, and isLatestAt reads it.
 */
package com.vivo.email.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Process;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.email.EmailApplication;
import com.android.email.EmailNotificationController;
import com.android.email.databinding.MailItemBinding;
import com.android.email.mail.providers.Conversation;
import com.android.email.mail.providers.ConversationInfo;
import com.android.email.mail.providers.ParticipantInfo;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.service.EmailServiceStub;
import com.android.email.utils.CardHelper;
import com.android.email.utils.EmailOsProperties;
import com.android.email.utils.WindowHelper;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.EmailContent;
import com.android.mail.bitmap.ContactDrawable;
import com.android.mail.browse.ConversationCursor;
import com.android.mail.providers.Account;
import com.android.mail.utils.EmailLog;
import com.android.mail.utils.PhoneAppThemeUtil;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.scrollbar.PopupTextProvider;
import com.torviria.widget.sideslip.ListAnimatorManager;
import com.torviria.widget.sideslip.SlipCheckableListItem;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.content.ObservableMap;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.CollectionEx;
import com.vivo.email.listFilter.EmailListFilterManager;
import com.vivo.email.ui.conversation_list.ConversationListSelectorImpl;
import com.vivo.email.ui.conversation_list.callback.ConversationListCallback;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.EmailDateUtils;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.utils.FormatUtils;
import com.vivo.email.widget.swipe.SwipeMenuAdapter;
import com.vivo.email.widget.swipe.SwipeMenuLayout;
import com.vivo.email.widget.swipe.SwipeMenuRecyclerView;
import com.vivo.email.widget.swipe.SwipeMenuView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import kotlin.collections.MapsKt;

/**
 * Position 0 up to getItemCount() - 1 are mail rows of view type 0, except the last position,
 * which is a footer of type 1 while showingSearchingFooter is set; positions pass through the
 * filter mapping before they reach the cursor.
 */
public class MailCursorAdapter
    extends SwipeMenuAdapter<RecyclerView.ViewHolder>
    implements PopupTextProvider {
  /**
   * Pixel sizes filled in by updateDimensions; contentWidth is the starting width that the sender,
   * subject and snippet widths are derived from in bindCursor and applyContentWidth.
   */
  int avatarMarginStart, avatarWidth, iconWidth, contentWidth;
  int verticalPadding12, smallPadding, lineHeight;
  /**
   * Swipe-menu icon resources; a row shows the icon of the action it offers, so a read row gets
   * iconUnread and a starred row gets iconStarred.
   */
  int iconRead;
  int iconUnread;
  int iconStarred;
  int iconUnstarred;
  int iconDelete;
  /**
   * Fallback snippet text passed to getSnippetOrDefault when a conversation's snippet is empty.
   */
  String emptyContent;
  int checkboxWidth;
  public static int defaultMaxLines;
  /**
   * Used as the snippet's maximum line count for rows in the normal, not sending or failed, state.
   */
  public static int maxTitleLines = 1;
  // Set by MainFragment from the digest-lines preference: lines per row and the row height in px.
  public static int digestLines;
  public static int itemHeight;

  /**
   * Clicks report the Conversation captured when the row was bound, and the row's layout position
   * read at click time.
   */
  public interface OnItemClickListener {
    void onItemClick(View view, Conversation conversation, int position);

    /**
     * The return value is the long-click result; it is never asked for while the row's swipe menu
     * is open.
     */
    boolean onItemLongClick(View view, Conversation conversation, int position);
  }

  private static final String TAG = MailCursorAdapter.class.getSimpleName();
  private final ConversationListCallback callback;
  private final Context context;
  /**
   * Selected conversations by id; sending conversations are never put here by toggleSelection or
   * selectConversations.
   */
  private final ObservableMap<Long, Conversation> selectedMap = new ObservableMap<>();
  // 1: normal mode, 2: search mode
  public int listMode = 1;
  /**
   * Fixed at construction from callback type 2, unlike listMode, which can change; this flag
   * drives query highlighting, while listMode drives checkbox width and hiding of selection.
   */
  private final boolean isSearchMode;
  /**
   * When false, bindCursor neither tags rows with their conversation id nor binds selection state.
   */
  private boolean showSelection;
  private ConversationListSelectorImpl selector;
  private OnItemClickListener itemClickListener;
  private ListAnimatorManager animatorManager;
  private RecyclerView recyclerView;
  boolean showingSearchingFooter = false;
  private boolean filterActive = false;
  // Cursor positions of the rows the list filter keeps; null until a filter has run.
  private List<Integer> filteredItems;
  VivoPreferences preferences;
  /**
   * Holds only rows that have gone through bindCursor, so a stage whose rows were never bound has
   * no entry.
   */
  private final HashMap<EmailDateUtils.TimeStage, Conversation> latestByStage = new HashMap<>();

  public MailCursorAdapter(
      Context context,
      Cursor cursor,
      ConversationListCallback callback,
      boolean showSelection,
      int size) {
    // The size argument goes to updateDimensions, where 0 means the width is taken from the
    // display.
    super(cursor);
    this.context = context;
    this.callback = callback;
    this.isSearchMode = callback != null && callback.getType() == 2;
    this.showSelection = showSelection;
    setHasStableIds(true);

    preferences = VivoPreferences.getInstance(context);

    updateDimensions(size);
    iconRead = R.drawable.ic_email_read;
    iconUnread = R.drawable.ic_email_unread;
    iconStarred = R.drawable.ic_start_yellow;
    iconUnstarred = R.drawable.ic_drawer_starred_24dp;
    iconDelete = R.drawable.ic_bottombar_delete_os_2;

    emptyContent = context.getResources().getString(R.string.email_empty_content);
  }

  /**
   * Colors each case-insensitive match of the query with the theme color; for example, "Hello
   * hello" with query "HELLO" gets spans at 0 to 5 and 6 to 11. A null string gives null.
   */
  private SpannableString highlightMatches(final String fullString, String query) {
    if (fullString == null) {
      return null;
    }

    int highlightColor = AppThemeUtil.getThemeColor();
    SpannableString spannableString = new SpannableString(fullString);
    String text = fullString.toLowerCase();
    SpannableString spannableLowerCaseString = new SpannableString(text);

    try {
      // The query is matched as literal text, and an invalid pattern is only logged, leaving the
      // text without highlights.
      Pattern p =
          Pattern.compile(
              Pattern.quote(query), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
      // Matching runs on the original string, the same one the spans go on; the case-insensitive
      // flags take care of letter case.
      Matcher m = p.matcher(fullString);
      while (m.find()) {
        int start = m.start();
        int end = m.end();
        spannableString.setSpan(
            new ForegroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    } catch (PatternSyntaxException e) {
      EmailLog.i(TAG, e.toString());
    }
    return spannableString;
  }

  /**
   * Outside search mode the query is null, which bindCursor passes on to highlightMatches.
   */
  private String getQueryText() {
    if (isSearchMode) {
      return callback.getSearchQuery();
    }
    return null;
  }

  /**
   * Ideographic comma placed between participant names by formatParticipants.
   */
  static final String ITEM_DIVIDER = "\u3001";

  /**
   * Joins the participants' names in order, replacing any participant whose email equals the
   * current account's address with the "me" pronoun, so a thread between Alice and the account
   * holder reads "Alice、me".
   */
  private String formatParticipants(List<ParticipantInfo> participants) {
    Account account = AppDataFactory.getUiAccountDb().getChangedAccount();
    String emailAddress = (account != null) ? account.getEmailAddress() : "";
    String meText = context.getString(R.string.me_object_pronoun);
    List<String> displayNames = new ArrayList<>(participants.size());
    for (ParticipantInfo participant : participants) {
      displayNames.add(emailAddress.equals(participant.email) ? meText : participant.name);
    }

    return CollectionEx.join(displayNames, ITEM_DIVIDER);
  }

  /**
   * Returns the larger of a line-count estimate and the laid-out height; with lineHeight 54 and
   * two lines the estimate is 108, and a layout of 100 plus 4 padding still gives 108. Without a
   * layout yet only the estimate is used.
   */
  private int measureTextHeight(TextView textView) {
    int lineCount = textView.getLineCount();
    int textHeight = lineHeight * lineCount;
    Layout textLayout = textView.getLayout();
    if (textLayout == null) {
      return textHeight;
    }

    int totalHeight =
        textLayout.getLineTop(textView.getLineCount())
            + textView.getCompoundPaddingTop()
            + textView.getCompoundPaddingBottom();
    return Math.max(totalHeight, textHeight);
  }

  /**
   * The drawable's bounds come from the avatar view's current size, so the view should already be
   * laid out; when the sender-image preference is off the avatar is hidden and nothing is loaded.
   */
  private void bindContactDrawable(
      MailItemBinding binding, String name, String email, boolean replaceUnknown) {
    if (preferences.isConversationListSenderImage()) {
      ContactDrawable avatar = new ContactDrawable(context.getResources());
      AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(avatar);

      avatar.setBounds(0, 0, binding.avatar.getWidth(), binding.avatar.getHeight());
      avatar.bind(name, email, replaceUnknown);
      avatar.setTextSize((int) context.getResources().getDimension(R.dimen.common_16dp));
      avatar.loadInto(context, binding.avatar);
      binding.avatar.setVisibility(View.VISIBLE);
    } else {
      binding.avatar.setVisibility(View.GONE);
    }
  }

  /**
   * Sets the snippet width; with contentWidth 900, search list mode and a checkbox of 108, and no
   * sender image with an avatar width of 120, the width is 900 - 108 + 120 = 912.
   */
  private void applyContentWidth(boolean showSenderImage, MailItemBinding binding) {
    int contentWidth = this.contentWidth - (isModeSearch() ? checkboxWidth : 0);
    if (!showSenderImage) {
      contentWidth += avatarWidth;
    }
    ViewGroup.LayoutParams params = binding.snippet.getLayoutParams();
    params.width = contentWidth;
    binding.snippet.setLayoutParams(params);
  }

  /**
   * Row height = two 12dp paddings, two 3dp paddings, the sender and subject heights, the measured
   * snippet height and the divider height; view heights are 0 before layout, which is why this
   * runs from a posted runnable. Failures are logged and leave the height unchanged.
   */
  private void redrawItemViewHeight(MailItemBinding binding, MailViewHolder mailViewHolder) {
    try {
      int itemHeight =
          verticalPadding12 * 2
              + smallPadding * 2
              + binding.sender.getHeight()
              + binding.subject.getHeight()
              + measureTextHeight(binding.snippet)
              + mailViewHolder.divider.getHeight();
      VViewUtils.setLayoutHeight(mailViewHolder.itemView, itemHeight);
    } catch (Exception e) {
      EmailLog.i(TAG, "redrawItemViewHeight exception=" + e.getMessage());
    }
  }

  /**
   * Posting defers the height change until after the current layout pass, so the heights it reads
   * are filled in.
   */
  private void scheduleHeightRedraw(MailViewHolder holder, MailItemBinding binding) {
    if (holder == null) {
      return;
    }
    holder.itemView.post(() -> redrawItemViewHeight(binding, holder));
  }

  /**
   * A conversation replaces the stage's entry only when its dateMs is strictly greater, so on a
   * tie the first bound row stays.
   */
  private void recordLatestConversation(Conversation conversation) {
    EmailDateUtils.TimeStage timeStage = conversation.timeStage;
    Conversation latest = latestByStage.get(timeStage);
    if (latest == null) {
      latestByStage.put(timeStage, conversation);
    } else if (conversation.dateMs > latest.dateMs) {
      latestByStage.put(timeStage, conversation);
    }
  }

  /**
   * Drops the stage entry only when the row at this position is the recorded newest; the stage
   * then stays empty until another of its rows is bound.
   */
  public void removeLatestAt(int position) {
    Conversation conversation = getItem(position);
    if (conversation == null) {
      return;
    }
    EmailDateUtils.TimeStage timeStage = conversation.timeStage;
    Conversation latest = latestByStage.get(timeStage);
    if (conversation.equals(latest)) {
      latestByStage.remove(latest.timeStage);
    }
  }

  /**
   * Same as removeLatestAt, but for a conversation the caller already has; null is ignored.
   */
  public void removeLatest(Conversation conversation) {
    if (conversation == null) {
      return;
    }

    EmailDateUtils.TimeStage timeStage = conversation.timeStage;
    Conversation latest = latestByStage.get(timeStage);
    if (conversation.equals(latest)) {
      latestByStage.remove(latest.timeStage);
    }
  }

  public void clearSelection() {
    selectedMap.clear();
  }

  public void setModeSearch() {
    listMode = 2;
  }

  public void setModeNormal() {
    listMode = 1;
  }

  /**
   * Walks every cursor row, ignoring any active filter, and leaves the cursor past its last row.
   * It returns an empty set when the cursor is missing or closed, or when getItemCount is 0 or
   * less.
   */
  public Collection<Conversation> getUnreadConversations() {
    ConversationCursor cursor = (ConversationCursor) getCursor();
    Set<Conversation> unreadConversations = new HashSet<>();

    int count = getItemCount();
    if (cursor == null || cursor.isClosed() || count <= 0) {
      return unreadConversations;
    }

    cursor.moveToPosition(-1);
    while (cursor.moveToNext()) {
      Conversation conversation = cursor.getConversation();
      if (!conversation.read) {
        unreadConversations.add(conversation);
      }
    }

    return unreadConversations;
  }

  /**
   * Includes the searching footer row when it is shown, and the filtered count while a filter is
   * active.
   */
  public int getDisplayedCount() {
    return getItemCount();
  }

  /** The rows the list filter kept, by cursor position; the list redraws with them. */
  private void setFilteredItems(List<Integer> items, boolean animate) {
    filteredItems = items;
    // The whole mapping from positions to rows may change, so every row is redrawn.
    notifyDataSetChanged();
  }

  /** While a filter is active, list positions index the filtered rows of the cursor. */
  @Override
  public Cursor getCursorAt(int position) {
    // With filteredItems [3, 7, 9], position 1 reads cursor row 7, and position 3 or -1 gives
    // null.
    if (filteredItems != null && EmailListFilterManager.hasActiveFilter()) {
      if (position < 0 || position >= filteredItems.size()) {
        return null;
      }
      position = filteredItems.get(position);
    }
    return super.getCursorAt(position);
  }

  /** The conversation at a list position, or null where there is no row. */
  private Conversation getItem(int position) {
    // Null for out-of-range filtered positions, and for any cursor that is not a
    // ConversationCursor.
    Cursor cursor = getCursorAt(position);
    return cursor instanceof ConversationCursor ? ((ConversationCursor) cursor).getConversation() : null;
  }

  private boolean isPositionValid(int position) {
    // Uses getItemCount, so the footer position counts as valid here.
    return position >= 0 && position < getItemCount();
  }

  // cursor count
  public int getAdapterItemCount() {
    return super.getItemCount();
  }

  /**
   * Ids become decimal strings, the same form selectConversations compares with String.valueOf.
   */
  public ArrayList<String> getSelectedIds() {
    ArrayList<Long> ids = new ArrayList<>(this.selectedMap.getKeys());
    ArrayList<String> selectedIds = new ArrayList<>(ids.size());
    for (long id : ids) {
      selectedIds.add(Long.toString(id));
    }
    return selectedIds;
  }

  public Map<Long, Conversation> getSelectedMap() {
    Map<Long, Conversation> map = this.selectedMap;
    // Returns a Kotlin copy of the map, so later changes to the selection do not show in it.
    return MapsKt.toMap(map);
  }

  public boolean isModeSearch() {
    return listMode == 2;
  }

  public boolean isLatestAt(int position) {
    // View type 0 is a mail row, not the searching footer; the item must also be the newest bound
    // one in its stage.
    return getItemViewType(position) == 0 && latestByStage.containsValue(getItem(position));
  }

  public void refreshFilter(boolean isDrawerStateListener) {
    // The filter positions are rebuilt for a drawer-state call or a changed cursor; otherwise the
    // old positions are kept and the rows are only redrawn.
    if (isDrawerStateListener || EmailListFilterManager.isCursorChanged(getCursor())) {
      setFilteredItems(EmailListFilterManager.filterCursor((ConversationCursor) getCursor()), false);
      return;
    }
    notifyDataSetChanged();
  }

  /**
   * Adds to any existing selection rather than replacing it, and skips sending conversations; the
   * ids are compared by linear search in the list for every cursor row.
   */
  public void selectConversations(ArrayList<String> ids) {
    if (ids == null || ids.isEmpty()) {
      return;
    }

    ConversationCursor cursor = (ConversationCursor) getCursor();
    // Notifications are off during the bulk add, so the observer is not called once per row; one
    // full redraw follows instead.
    selectedMap.setNotifyEnabled(false);
    if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
      cursor.moveToPosition(-1);
      while (cursor.moveToNext()) {
        Conversation conversation = cursor.getConversation();
        if (!conversation.isSending() && ids.contains(String.valueOf(conversation.id))) {
          selectedMap.put(conversation.id, conversation);
        }
      }
    }
    selectedMap.setNotifyEnabled(true);
    notifyDataSetChanged();
  }

  public void setAnimatorManager(ListAnimatorManager animatorManager) {
    this.animatorManager = animatorManager;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public void addSelectionObserver(ObservableMap.Observer<Long, Conversation> observer) {
    // The observer is handed to the selection map, which toggleSelection, selectConversations and
    // clearSelection change.
    this.selectedMap.setObserver(observer);
  }

  public void setRecyclerView(SwipeMenuRecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  @Override
  public CharSequence getPopupText(int position) {
    // When a linear layout manager is attached, the label is the date of the first visible row and
    // position is ignored; with no visible row the label is empty.
    if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
      LinearLayoutManager linearLayoutManager =
          (LinearLayoutManager) recyclerView.getLayoutManager();
      int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
      Conversation first = getItem(firstVisibleItemPosition);
      return first != null
          ? EmailDateUtils.getDisplayTime(context, first.dateMs).toString()
          : "";
    }
    // Without a linear layout manager, the label is the date of the row at the given position, or
    // empty when there is no row.
    Conversation conversation = getItem(position);
    if (conversation != null) {
      return EmailDateUtils.getDisplayTime(context, conversation.dateMs).toString();
    }
    return "";
  }

  public void setFilterActive(boolean active) {
    filterActive = active;
  }

  @Override
  public int getItemViewType(int position) {
    // With 21 rows including a shown footer, position 20 is type 1 and positions 0 to 19 are type
    // 0.
    return showingSearchingFooter && position == getItemCount() - 1 ? 1 : 0;
  }

  public void setSelector(ConversationListSelectorImpl selector) {
    this.selector = selector;
  }

  /**
   * Out-of-range filtered positions and sending conversations are ignored. Without showAnim the
   * row is not redrawn here, so the caller must refresh it.
   */
  public void toggleSelection(int position, boolean showAnim) {
    ConversationCursor conversationCursor = (ConversationCursor) getCursorAt(position);
    if (conversationCursor == null) {
      return;
    }
    Conversation conversation = conversationCursor.getConversation();
    if (conversation.isSending()) {
      return;
    }
    if (selectedMap.containsKey(conversation.id)) {
      selectedMap.remove(conversation.id);
    } else {
      selectedMap.put(conversation.id, conversation);
    }
    if (showAnim) {
      notifyItemChanged(position);
    }
  }

  public void clearLatest() {
    latestByStage.clear();
  }

  /**
   * With a width of 0 and an Activity, the display width is used; an unfolded foldable in full
   * screen keeps 2/5 of it, for example 2000 becomes 800, and then 96dp is subtracted. A context
   * that is not an Activity keeps the full display width without the 96dp subtraction.
   */
  public void updateDimensions(int expectedWidth) {
    if (context == null) {
      return;
    }
    if (expectedWidth == 0) {
      contentWidth = context.getResources().getDisplayMetrics().widthPixels;
      if (context instanceof Activity) {
        Activity activity = (Activity) context;

        boolean unfold = EmailOsProperties.isFoldableUnfold(activity);
        WindowHelper.ActivityWindowState windowState = WindowHelper.getWindowState(activity);
        boolean screenstate =
            windowState == WindowHelper.ActivityWindowState.LANDSCAPE_FULL_SCREEN
                || windowState == WindowHelper.ActivityWindowState.PORTRAIT_FULL_SCREEN;
        if (unfold && screenstate) {
          contentWidth = contentWidth * 2 / 5;
        }
        contentWidth -= context.getResources().getDimensionPixelOffset(R.dimen.common_96dp);
      }
    } else {
      contentWidth =
          expectedWidth - context.getResources().getDimensionPixelOffset(R.dimen.common_96dp);
    }
    // The other sizes are read again on each call, so a call after a configuration change
    // refreshes them.
    avatarMarginStart =
        context
            .getResources()
            .getDimensionPixelOffset(R.dimen.ic_small_margin_left);
    avatarWidth =
        context.getResources().getDimensionPixelOffset(R.dimen.avator_with_tail_width);
    iconWidth =
        context
            .getResources()
            .getDimensionPixelOffset(R.dimen.common_18dp);

    verticalPadding12 =
        context
            .getResources()
            .getDimensionPixelOffset(R.dimen.common_12dp);
    smallPadding =
        context
            .getResources()
            .getDimensionPixelOffset(R.dimen.common_3dp);
    // An 18dp line scaled by the default font scale and truncated to int, used as the per-line
    // estimate in measureTextHeight.
    lineHeight =
        (int)
            (context
                    .getResources()
                    .getDimensionPixelOffset(R.dimen.common_18dp)
                * FontScaleHelper.getInstance().getDefaultScale());

    checkboxWidth =
        context
            .getResources()
            .getDimensionPixelOffset(R.dimen.common_36dp);
  }

  public void setSearchingFooter(boolean show) {
    // The count is read before the flag changes and before any item change: a shown footer is
    // inserted at that count, after the last item, and a hidden one is removed from the last row,
    // at that count less one.
    int count = getItemCount();
    // Nothing is notified when the state is unchanged, so repeated calls cannot insert or remove
    // the footer twice.
    if (showingSearchingFooter != show) {
      showingSearchingFooter = show;
      if (show) {
        notifyItemInserted(count);
      } else {
        notifyItemRemoved(count - 1);
      }
    }
  }

  @Override
  public int getItemCount() {
    int realCount = super.getItemCount();
    // When a filter is active and a filtered list exists, the count is that list's size, not the
    // cursor's; getAdapterItemCount still returns the cursor count. A shown searching footer adds
    // one row.
    return (filteredItems != null && EmailListFilterManager.hasActiveFilter()
        ? filteredItems.size()
        : realCount) + (showingSearchingFooter ? 1 : 0);
  }

  @Override
  public void bindCursor(RecyclerView.ViewHolder viewHolder, Cursor cursor) {

    // The searching footer has no content to bind.
    if (!(viewHolder instanceof MailViewHolder)) {
      return;
    }

    final MailViewHolder viewHolder1 = (MailViewHolder) viewHolder;
    MailItemBinding binding = viewHolder1.binding;
    SwipeMenuView swipeMenuView = viewHolder1.menuView;

    final Conversation conversation = ((ConversationCursor) cursor).getConversation();
    conversation.bindCursor(cursor);
    int convMessageCount = conversation.getMessageCount();
    ConversationInfo convInfo = conversation.conversationInfo;
    // A null conversationInfo becomes an empty list, so no sender name or email is taken for the
    // avatar.
    final List<ParticipantInfo> participantInfo =
        convInfo == null ? new ArrayList<>() : convInfo.participantInfos;
    String sender = formatParticipants(participantInfo);

    String snippet =
        conversation.hasEmptySnippet()
            ? conversation.getSnippetOrDefault(emptyContent)
            : conversation.getSnippet();
    // Search type "ALL" highlights the sender, the subject and the normal snippet; "FROM"
    // highlights only the sender, and "SUBJECT" only a non-empty subject.
    String type = callback.getSearchType();
    boolean isSenderSubject = "ALL".equals(type);
    String queryText = getQueryText();
    // Every bound row is offered to the per-stage newest map that isLatestAt reads.
    recordLatestConversation(conversation);
    if (animatorManager != null && viewHolder.itemView instanceof SlipCheckableListItem) {
      // The edit control is bound with the holder's layout position.
      animatorManager.bindEditControl(viewHolder.itemView, viewHolder.getLayoutPosition());
    }

    if (isSearchMode) {
      binding.sender.setText(
          isSenderSubject || "FROM".equals(type) ? highlightMatches(sender, queryText) : sender);
      CharSequence searchSubject;
      // An empty subject shows the no_subject text without highlighting, even when the subject
      // search type applies.
      if ((isSenderSubject || "SUBJECT".equals(type)) && !TextUtils.isEmpty(conversation.subject)) {
        searchSubject = highlightMatches(conversation.subject, queryText);
      } else {
        searchSubject =
            TextUtils.isEmpty(conversation.subject)
                ? context.getString(R.string.no_subject)
                : conversation.subject;
      }
      binding.subject.setText(searchSubject);
    } else {
      binding.sender.setText(sender);
      String subject = conversation.subject;
      binding.subject.setText(TextUtils.isEmpty(subject) ? context.getString(R.string.no_subject) : subject);
    }

    ViewProperties.applyDefaultState(binding.vipTagImg);
    // The VIP tag shows only when the platform supports VIP and the conversation is VIP.
    binding.vipTagImg.setVisibility(
        !EmailOsProperties.isSupportVip() || !conversation.isVip() ? View.GONE : View.VISIBLE);

    binding.snippet.setText(snippet);

    String senderName = null;
    String senderEmail = null;
    // The first participant supplies the avatar's name and email.
    if (participantInfo.size() > 0) {
      ParticipantInfo senderInfo = participantInfo.get(0);
      senderName = senderInfo.name;
      senderEmail = senderInfo.email;
    }
    if (swipeMenuView != null) {
      // right menu
      int unreadIcon = conversation.read ? iconUnread : iconRead;
      swipeMenuView.setItemImageResource(0, unreadIcon);
      String unreadLabel =
          conversation.read
              ? context.getString(R.string.unread_action)
              : context.getString(R.string.read_action);
      swipeMenuView.setItemDescription(0, unreadLabel);
    }

    // INVISIBLE rather than GONE keeps the dot's space for read rows.
    binding.readIcon.setVisibility(conversation.read ? View.INVISIBLE : View.VISIBLE);
    // The unread icon depends on the OS series: 13 or later picks the theme's icon in default
    // color mode and the os_2 icon otherwise, and OS versions outside the 12 series and 13 or
    // later use ic_unread_small.
    if (OsProperties.isOs12Series()) {
    } else if (OsProperties.isOs13OrLater()) {
      binding.readIcon.setImageResource(
          FollowSystemUtils.isDefaultColorMode()
              ? PhoneAppThemeUtil.getUnreadIconRes()
              : R.drawable.ic_unread_small_os_2);

    } else {
      binding.readIcon.setImageResource(R.drawable.ic_unread_small);
    }
    binding.date.setText(EmailDateUtils.getDisplayTime(context, conversation.dateMs).toString());
    binding.attachmentIcon.setVisibility(conversation.hasAttachments ? View.VISIBLE : View.GONE);

    binding.scheduleIcon.setVisibility(conversation.isMeetingInvite() ? View.VISIBLE : View.GONE);

    // For a thread of 3, the badge shows the formatted "3" with a plural talkback description;
    // single messages clear the description and hide the badge, so a recycled row does not keep an
    // old count.
    if (convMessageCount > 1) {
      binding.messageCount.setText(FormatUtils.formatNumber(convMessageCount));
      // Set content description.
      Resources res = context.getResources();
      CharSequence desc =
          res.getQuantityString(
              R.plurals.talkback_conversation_count,
              convMessageCount,
              convMessageCount);
      binding.messageCount.setContentDescription(desc);
      binding.messageCount.setVisibility(View.VISIBLE);
    } else {
      binding.messageCount.setContentDescription("");
      binding.messageCount.setVisibility(View.GONE);
    }

    binding.starIcon.setVisibility(conversation.starred ? View.VISIBLE : View.GONE);
    if (swipeMenuView != null) {
      // Slot 1 offers the opposite star state, as slot 0 does for read state.
      int starIcon = conversation.starred ? iconStarred : iconUnstarred;
      swipeMenuView.setItemImageResource(1, starIcon);
      String starLabel =
          conversation.starred
              ? context.getString(R.string.remove_star)
              : context.getString(R.string.swipe_menu_star);
      swipeMenuView.setItemDescription(1, starLabel);
    }
    binding.replyIcon.setVisibility(conversation.isReplied() ? View.VISIBLE : View.GONE);

    int conversationState = conversation.flags;
    // bit 0x40 marks a failed send
    boolean isSendFailed = (conversationState & 0x40) == 0x40;

    // Listeners are rebuilt on each bind so they carry this row's conversation; the position is
    // read at click time, so rows that have moved report where they are now.
    if (itemClickListener != null) {
      viewHolder.itemView.setClickable(true);
      viewHolder.itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              itemClickListener.onItemClick(v, conversation, viewHolder.getLayoutPosition());
            }
          });
      viewHolder.itemView.setOnLongClickListener(
          new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
              View itemView = viewHolder.itemView;
              SwipeMenuLayout itemMenuLayout = null;
              if (itemView instanceof SwipeMenuLayout) {
                itemMenuLayout = (SwipeMenuLayout) itemView;
              }
              // Returning false while the swipe menu is open leaves the long press unhandled
              // instead of starting a selection.
              if (itemMenuLayout != null && itemMenuLayout.isMenuOpen()) {
                return false;
              }
              return itemClickListener.onItemLongClick(
                  v, conversation, viewHolder.getLayoutPosition());
            }
          });
    }

    if (showSelection) {
      // The id tag lets onViewAttachedToWindow bind selection state again when the view comes back
      // on screen.
      viewHolder.itemView.setTag(R.id.holder_id, conversation.id);
      // 搜索态取消 check box
      if (isModeSearch()) {
        viewHolder.itemView.setSelected(false);
      } else if (selector != null) {
        selector.bindItemSelection(viewHolder, conversation.id);
      }
    }

    boolean showSenderImage = preferences.isConversationListSenderImage();

    ConstraintLayout.LayoutParams constraintLayoutParams =
        (ConstraintLayout.LayoutParams) binding.itemContent.getLayoutParams();
    // The content starts 12dp in when a sender image is shown and 24dp in without one.
    if (showSenderImage) {
      constraintLayoutParams.setMarginStart(
          (int) context.getResources().getDimension(R.dimen.common_12dp));
      ViewProperties.applyDefaultState(binding.avatar);
    } else {
      constraintLayoutParams.setMarginStart(
          (int) context.getResources().getDimension(R.dimen.common_24dp));
    }
    binding.itemContent.setLayoutParams(constraintLayoutParams);

    // Each text view gets a fixed weight from resources: 70 for sender, date and count, 60 for the
    // subject, 55 for the snippet and 90 for the VIP tag.
    Rom13FontWeightManager.getInstance()
        .applyFontWeight(
            binding.sender,
            context.getResources().getInteger(R.integer.os_2_0_text_weight_70));
    Rom13FontWeightManager.getInstance()
        .applyFontWeight(
            binding.date,
            context.getResources().getInteger(R.integer.os_2_0_text_weight_70));
    Rom13FontWeightManager.getInstance()
        .applyFontWeight(
            binding.subject,
            context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
    Rom13FontWeightManager.getInstance()
        .applyFontWeight(
            binding.snippet,
            context.getResources().getInteger(R.integer.os_2_0_text_weight_55));
    Rom13FontWeightManager.getInstance()
        .applyFontWeight(
            binding.messageCount,
            context.getResources().getInteger(R.integer.os_2_0_text_weight_70));
    Rom13FontWeightManager.getInstance()
        .applyFontWeight(
            binding.vipTagImg,
            context.getResources().getInteger(R.integer.os_2_0_text_weight_90));

    if (!TextUtils.isEmpty(senderEmail)) {
      // A thread with more than one message passes replaceUnknown as true; without a sender email
      // the avatar is only shown or hidden by the preference, and no drawable is loaded.
      bindContactDrawable(binding, senderName, senderEmail, convMessageCount > 1);
    } else {
      binding.avatar.setVisibility(showSenderImage ? View.VISIBLE : View.GONE);
    }

    if (OsProperties.isOs15OrLater()) {
      // The divider's stroke inset is 72dp with a sender image and 24dp without one. The divider
      // is hidden on the last position, so while the footer is shown the last mail row keeps its
      // divider.
      CardHelper.setViewStrokeLevel(
          VPixelUtils.dp2Px(showSenderImage ? 72.0f : 24.0f), viewHolder1.divider);
      int topRadiusVisibility =
          (getItemCount() - 1 == viewHolder1.getLayoutPosition()) ? View.GONE : View.VISIBLE;
      CardHelper.setViewVisibility(context, topRadiusVisibility, viewHolder1.divider);
    }

    if (conversation.isSending()) {
      // A sending row is disabled, so it cannot be clicked while sending.
      viewHolder.itemView.setEnabled(false);
      Context appContext = EmailApplication.INSTANCE;
      VivoPreferences vivoPreferences = VivoPreferences.getInstance(appContext);
      long sendEmailPid = vivoPreferences.getSendEmailPid();
      // a message still marked as sending from another process was interrupted
      if (Process.myPid() != sendEmailPid && sendEmailPid != -1) {
        // The message is reloaded by conversation id; its state is restored and then marked as
        // failed, and a failure notification is raised for the message's own account.
        EmailContent.Message message =
            EmailContent.Message.restoreMessageWithId(appContext, conversation.id);
        if (message != null) {
          EmailServiceStub.restoreMessageState(appContext.getContentResolver(), message);

          EmailServiceStub.markMessageSendFailed(
              appContext.getContentResolver(), message);
          final Account account = AppDataFactory.getUiAccountDb().getChangedAccount();
          // The event report needs the current account's id and is skipped without one; the
          // notification below does not depend on it.
          if (account != null) {
            EmailLog.reportEvent(
                TAG,
                "Sending failed because the app was killed",
                appContext,
                account.getAccountId(),
                270337);
          }
          EmailNotificationController.getInstance(appContext)
              .showSendFailedNotification(
                  message.accountKey,
                  message.subject,
                  new MessagingException(
                      "Sending failed because the app was killed",
                      new Throwable()));
        } else {
          EmailLog.i(TAG, "ignore null msg with conversation: " + conversation.id);
        }
      }
    } else {
      viewHolder.itemView.setEnabled(true);
    }

    // The sender width starts from contentWidth and takes off the date width plus margin when the
    // date is shown, the icon width for a VIP tag and the checkbox width in search list mode, and
    // adds the avatar width when no image is shown. For example, 900 - (150 + 36) - 54 = 660.
    // Measured widths come from the view's last measure pass and are 0 for a view never measured.
    int senderWidth = contentWidth;
    senderWidth -=
        binding.date.getVisibility() == View.VISIBLE
            ? binding.date.getMeasuredWidth() + avatarMarginStart
            : 0;
    senderWidth -= binding.vipTagImg.getVisibility() == View.VISIBLE ? iconWidth : 0;
    senderWidth -= isModeSearch() ? checkboxWidth : 0;
    senderWidth += showSenderImage ? 0 : avatarWidth;
    binding.sender.setText(
        TextUtils.ellipsize(
            binding.sender.getText(),
            binding.sender.getPaint(),
            senderWidth,
            TextUtils.TruncateAt.END));

    // Announced parts come in a fixed order, each followed by a space: unread, meeting invite,
    // star, attachment, then the ellipsized sender.
    String unreadContentDescription =
        (conversation.read ? "" : context.getString(R.string.swipe_menu_unread) + " ")
            + (conversation.isMeetingInvite()
                ? context.getString(R.string.meeting_invite) + " "
                : "")
            + (conversation.starred
                ? context.getString(R.string.swipe_menu_star) + " "
                : "")
            + (conversation.hasAttachments
                ? context.getString(R.string.talkback_attachment) + " "
                : "")
            + binding.sender.getText();
    binding.sender.setContentDescription(unreadContentDescription);

    int subjectWidth = contentWidth;
    // The tip view's width is subtracted only after it has been measured, along with the margin.
    subjectWidth -=
        binding.itemTipInfo.getMeasuredWidth() != 0
            ? binding.itemTipInfo.getMeasuredWidth() + avatarMarginStart
            : 0;
    subjectWidth -= isModeSearch() ? checkboxWidth : 0;
    subjectWidth += showSenderImage ? 0 : avatarWidth;
    binding.subject.setText(
        TextUtils.ellipsize(
            binding.subject.getText(),
            binding.subject.getPaint(),
            subjectWidth,
            TextUtils.TruncateAt.END));

    // The snippet shows one of four states, checked in order: sending, failed flag, failed
    // attachment, normal. Only the normal state limits lines, schedules the height redraw and
    // applies highlighting.
    if (conversation.isSending()) {
      binding.snippet.setTextColor(
          context
              .getResources()
              .getColor(AppThemeUtil.getThemeColorRes(), null));
      binding.snippet.setText(context.getResources().getString(R.string.sending));
    } else if (isSendFailed) {
      binding.snippet.setTextColor(
          context
              .getResources()
              .getColor(R.color.common_text_color_red, null));
      binding.snippet.setText(context.getResources().getString(R.string.send_failed));
    } else if (conversation.hasAttachmentSendFailed()) {
      binding.snippet.setTextColor(
          context
              .getResources()
              .getColor(R.color.common_text_color_red, null));
      binding.snippet.setText(context.getString(R.string.tip_send_failed_with_attachment));
    } else {
      binding.snippet.setTextColor(
          context
              .getResources()
              .getColor(R.color.item_text_color_878787, null));
      binding.snippet.setMaxLines(maxTitleLines);
      scheduleHeightRedraw(viewHolder1, binding);
      // The highlight runs on the snippet text already set, so a fallback empty-content snippet is
      // searched too.
      if (isSenderSubject) binding.snippet.setText(highlightMatches(binding.snippet.getText().toString(), queryText));
    }

    // The width is applied after layout, and picks up the list mode current at that time.
    binding.snippet.post(() -> applyContentWidth(showSenderImage, binding));

    if (viewHolder1.menuView != null) {
      final SwipeMenuView menu = viewHolder1.menuView;
      menu.post(
          new Runnable() {
            @Override
            public void run() {
              RelativeLayout.LayoutParams layoutParams =
                  (RelativeLayout.LayoutParams) menu.getLayoutParams();
              int itemHeight = viewHolder.itemView.getHeight();
              // The menu is stretched to the row height only when the row is laid out and taller
              // than the menu.
              if (itemHeight > 0 && itemHeight > viewHolder1.menuView.getHeight()) {
                layoutParams.height = itemHeight;
              }
              menu.setLayoutParams(layoutParams);
            }
          });
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Positions past the current count and the footer holder are skipped before the superclass
    // reaches the cursor.
    if (!isPositionValid(position) || !(holder instanceof MailViewHolder)) {
      return;
    }
    try {
      super.onBindViewHolder(holder, position);
    } catch (IllegalStateException e) {
      EmailLog.v(TAG, "[onBindViewHolder] ERROR: holder<"
          + holder.hashCode() + "> index=" + position, e);
    }

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type 1 is the searching footer; every other type is handed to the superclass.
    switch (viewType) {
      case 1:
        return new SearchingViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_searching_server, parent, false));
      default:
        return super.onCreateViewHolder(parent, viewType);
    }
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Selection is bound again from the id tag set in bindCursor, which exists only when
    // showSelection is on; this is skipped in search list mode.
    if (selector != null) {
      Object aLong = holder.itemView.getTag(R.id.holder_id);
      if (!isModeSearch() && aLong instanceof Long) {
        selector.bindItemSelection(holder, (Long) aLong);
      }
    }
  }

  public static final class SearchingViewHolder extends RecyclerView.ViewHolder {
    public SearchingViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * binding is the row's content, while itemView is the outer root that holds it; divider is
   * looked up from that root, and menuView is set by createViewHolder when a menu has items.
   */
  public static final class MailViewHolder extends RecyclerView.ViewHolder {

    final MailItemBinding binding;
    SwipeMenuView menuView;
    VDivider divider;

    public MailViewHolder(MailItemBinding binding, View root) {
      super(root);
      this.binding = binding;
      divider = root.findViewById(R.id.divider);
    }
  }

  @Override
  protected ViewBinding createBinding(ViewGroup parent, int viewType) {
    // The row binding is inflated without attaching it to the parent.
    return MailItemBinding.inflate(LayoutInflater.from(context), parent, false);
  }

  @Override
  protected RecyclerView.ViewHolder createViewHolder(
      ViewBinding binding,
      ViewBinding child,
      int viewType,
      SwipeMenuView lMenuView,
      SwipeMenuView rMenuView) {
    // The content binding must be a MailItemBinding, and the outer binding's root becomes the item
    // view.
    MailViewHolder viewHolder = new MailViewHolder((MailItemBinding) child, binding.getRoot());
    // The right menu is used when it has items, otherwise the left one; with neither, menuView
    // stays null and bindCursor skips every menu update.
    if (rMenuView != null && rMenuView.getChildCount() > 0) {
      viewHolder.menuView = rMenuView;
    } else if (lMenuView != null && lMenuView.getChildCount() > 0) {
      viewHolder.menuView = lMenuView;
    }
    return viewHolder;
  }
}
