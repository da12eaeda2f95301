/*
 * Binds attachment rows from a cursor into AttachmentListItemView items for a RecyclerView. Each
 * bind builds a fresh Attachment from the current row, or from a TNEF cursor in that mode. It then
 * applies the edit or pick state, a sender or recipient participant line, search highlighting, the
 * size and a locale-chosen date. It also sets selection from the hosting select activity and
 * starts a thumbnail load. The mode and date pattern are fixed at construction, while the owner
 * sets the edit state, lock flag, animator manager and search keyword; the edit state and keyword
 * take effect on the next bind.
 */
package com.vivo.email.ui.main.attachment;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.BidiFormatter;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.AttachmentListItemBinding;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.utils.CardHelper;
import com.android.mail.EmailAddress;
import com.android.mail.browse.TNEFCursor;
import com.android.mail.providers.Attachment;
import com.android.mail.ui.ThumbnailLoadTask;
import com.android.mail.utils.AttachmentUtils;
import com.android.mail.utils.EmailLog;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.sideslip.ListAnimatorManager;
import com.torviria.widget.sideslip.SlipCheckableListItem;
import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.EAddress;
import com.vivo.email.utils.EmailDateUtils;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.view.CursorRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AttachmentAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Date format chosen by the default locale.
     */
    private SimpleDateFormat dateFormat;
    private final BidiFormatter bidiFormatter;
    private String fromLabel;
    private String toLabel;
    /**
     * Fixed by initFormats. Pick mode also requires the context to implement
     * OnAttachmentItemClick.
     */
    private AttachmentMode mode = AttachmentMode.MODE_NORMAL;
    /**
     * Set only in pick mode and null otherwise, so edit-mode binds in other modes install a null
     * listener.
     */
    private OnAttachmentItemClick itemClickListener;
    private ListAnimatorManager animatorManager;
    // 1: normal, 2: edit
    private int editState = 1;
    private boolean locked = false;
    /**
     * Read only by search-mode binds. There it must be non-null, because highlightMatches calls
     * equals on it.
     */
    private String searchKeyword;

    /**
     * In pick mode the context is cast to OnAttachmentItemClick, so a context that does not
     * implement it throws ClassCastException during construction.
     */
    public AttachmentAdapter(final Context context, final Cursor c, AttachmentMode mode) {
        super(c);
        this.context = context;
        this.bidiFormatter = BidiFormatter.getInstance();
        initFormats(context, mode);
    }

    private boolean isSearchMode() {
        return (this.mode == AttachmentMode.MODE_SEARCH || this.mode == AttachmentMode.MODE_MINE_SEARCH);
    }

    /**
     * Splits on commas, turns each parsed address into its display name and rejoins the names with
     * commas and no spaces, then removes the trailing comma the loop leaves. Two addresses whose
     * resolved names are A and B come back as "A,B".
     */
    private String formatAddresses(String addresses) {
        if (TextUtils.isEmpty(addresses)) {
            return "";
        }
        String[] addressArray = addresses.split(",");
        StringBuilder sb = new StringBuilder();
        for (String eachII : addressArray) {
            EmailAddress fromAddress = EmailAddress.parse(eachII);
            String displayName = EAddress.resolveDisplayName(fromAddress.getName(), fromAddress.getAddress());
            sb.append(displayName);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * The keyword is matched as literal text, so characters such as "*" or "(" match themselves. A
     * pattern that will not compile leaves the text unhighlighted.
     */
    private SpannableString highlightMatches(String inSubject, String searchKeyword) {
        String subject = inSubject;
        if (subject == null) {
            return null;
        }
        // A lone "." is escaped by hand, and every other keyword is wrapped by Pattern.quote. For
        // "a.b" the pattern is \Qa.b\E, so in "File A.B.txt" only the literal A.B at offsets 5 to
        // 8 is colored, not any three characters.
        if (searchKeyword.equals(".")) {
            searchKeyword = "\\" + searchKeyword;
        } else {
            searchKeyword = Pattern.quote(searchKeyword);
        }
        int themeColor = AppThemeUtil.getThemeColor();
        final SpannableString spannableString = new SpannableString(subject);
        // Matching runs on the original text, the same one the spans go on; the case-insensitive
        // flags take care of letter case.
        subject = subject.toLowerCase();
        SpannableString subjectRegex = new SpannableString(subject);
        Pattern pattern;
        Matcher matcher;
        try {
            pattern = Pattern.compile(searchKeyword, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            matcher = pattern.matcher(spannableString);
            // find resumes after each match, so matches do not overlap and each one gets its own
            // span in the theme color.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(themeColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (PatternSyntaxException e) {
            EmailLog.i("AttachmentAdapter", e.toString());
        }
        return spannableString;
    }

    /**
     * Only the language of the default locale is checked, so every French-language locale gets day
     * first, every Chinese-language locale gets year first, and all others get month first.
     * Locale.ROOT keeps digits and separators the same whatever the locale.
     */
    private void initFormats(final Context context, AttachmentMode mode) {
        this.mode = mode;
        if (mode == AttachmentMode.MODE_PICK) {
            this.itemClickListener = (OnAttachmentItemClick) context;
        }
        fromLabel = context.getResources().getString(R.string.attachment_item_from);
        toLabel = context.getResources().getString(R.string.attachment_item_to);
        Locale locale = Locale.getDefault();
        final String language = locale.getLanguage();
        String backupPattern = "MM/dd/yyyy";
        if (language.equals(Locale.CHINESE.getLanguage())) {
            backupPattern = "yyyy/MM/dd";
        }
        if (language.equals(Locale.FRANCE.getLanguage())) {
            backupPattern = "dd/MM/yyyy";
        }
        dateFormat = new SimpleDateFormat(backupPattern, Locale.ROOT);

    }

    public void setAnimatorManager(ListAnimatorManager animatorManager) {
        this.animatorManager = animatorManager;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * There is a single row layout, so every position reports type 0.
     */
    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewPagerHolder, Cursor cursor) {
        // Holders that did not come from onCreateViewHolder are left untouched.
        if (!(viewPagerHolder instanceof AttachmentViewHolder)) {
            return;
        }
        final AttachmentViewHolder holder = (AttachmentViewHolder) viewPagerHolder;
        final AttachmentListItemView attachmentListItemView = holder.binding.getRoot();
        attachmentListItemView.setMode(mode);
        final AttachmentListItemBinding currentView = attachmentListItemView.binding;
        RelativeLayout attachmentItemlayout = holder.binding.attachmentItemContent;
        currentView.attachmentIcon.setmBorderRadius(this.context.getResources().getDimensionPixelOffset(R.dimen.common_4dp));
        final Attachment attachment;
        // TNEF mode expects the adapter's cursor to be a TNEFCursor. Other modes rebuild the
        // attachment from the row's columns.
        if (mode == AttachmentMode.MODE_TNEF_RESULTS) {
            final TNEFCursor tnefCursor = (TNEFCursor) cursor;
            attachment = Attachment.fromTnefCursor(tnefCursor);
        } else {
            attachment = new Attachment();
            attachment.restoreFromCursor(cursor);
        }
        int total = cursor.getCount();
        // The cursor position is the row index used below as the view tag, the selection key, the
        // edit-control index and the last-row check.
        int index = cursor.getPosition();
        int positionNow = cursor.getPosition();
        // In edit mode the row buttons and vertical divider are hidden and the adapter's listener
        // is installed. Outside pick mode that listener is null.
        if (isEditMode()) {//编辑模式
            attachmentListItemView.setOnEdit(true);
            currentView.buttonLayout.setVisibility(View.INVISIBLE);
            currentView.attachmentVDivider.setVisibility(View.INVISIBLE);
            attachmentListItemView.setAttachmentItemClickListener(itemClickListener);
        } else {
            attachmentListItemView.setOnEdit(false);
            currentView.buttonLayout.setVisibility(View.VISIBLE);
            currentView.attachmentVDivider.setVisibility(isPickMode() ? View.INVISIBLE : View.VISIBLE);
            // In pick mode the listener installed by the holder constructor is kept. In other
            // modes any listener left from edit mode is removed.
            if (!isPickMode()) {
                attachmentListItemView.setAttachmentItemClickListener(null);
            }
        }
        attachmentListItemView.setAttachment(attachment);
        attachmentListItemView.setBidiFormatter(bidiFormatter);
        String participant = formatAddresses(attachment.participants);
        // The labels are format strings filled with the joined names. Direction 0 picks the sender
        // label and any other value the recipient label. An empty participant list stays empty and
        // gets no label.
        if (!TextUtils.isEmpty(participant)) {
            if (attachment.direction == 0) {//0:发件人
                participant = String.format(fromLabel, participant);
            } else {//收件人
                participant = String.format(toLabel, participant);
            }
        }

        // Highlighting runs on the whole participant line, so the keyword can also match inside
        // the label text.
        if (isSearchMode()) {
            currentView.attachmentName.setText(highlightMatches(attachment.getName(), searchKeyword));
            currentView.attachmentFrom.setText(highlightMatches(participant, searchKeyword));
        } else {
            currentView.attachmentName.setText(attachment.getName());
            currentView.attachmentFrom.setText(participant);
        }

        currentView.attachmentSize.setText(bidiFormatter.unicodeWrap(AttachmentUtils.formatSize(context, attachment.size)));
        // The time zone is set on every bind, so a change of the device zone shows on the next
        // bind of this shared formatter.
        dateFormat.setTimeZone(TimeZone.getDefault());
        long timeMills = attachment.timestamp;
        // For the Thai calendar the Gregorian year is raised by 543 before formatting, so year Y
        // is shown as Y + 543 in the fixed pattern.
        if (EmailDateUtils.isThaiCalendar(context)) {
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            gregorianCalendar.setTimeInMillis(timeMills);
            gregorianCalendar.set(Calendar.YEAR, gregorianCalendar.get(Calendar.YEAR) + 543);
            timeMills = gregorianCalendar.getTimeInMillis();
        }
        currentView.attachmentDate.setText(dateFormat.format(timeMills));
        currentView.attachmentImageIcon.setVisibility(View.INVISIBLE);
        currentView.attachmentIcon.setVisibility(View.VISIBLE);
        currentView.attachmentIcon.setTag(attachment);
        //设置RTL模式
        ViewProperties.applyClickableStyle(currentView.attachmentIcon);
        // The tag and the selection lookup both use the cursor position, so the activity's
        // selected map is keyed by row index.
        attachmentListItemView.setTag(index);
        // The Attachment is new on each bind, so the selected flag is recomputed from the hosting
        // activity every time. With any other context, rows show unselected.
        if (context instanceof AttachmentSelectActivity && (((AttachmentSelectActivity) context).getSelectedMap().containsKey(index))) {
            attachment.selected = true;
        } else {
            attachment.selected = false;
        }
        // Runs after setAttachment and the selected flag, so the item reflects both.
        attachmentListItemView.updateDownloadStatus();
        if(attachment.isDownloadFailed()){
            EmailLog.i("AttachmentAdapter", "bind view download failed : "+attachment.getName());
        }
        // The thumbnail loads through the shared preview cache and is delivered to the item's
        // thumbnail handler.
        if (attachment.supportsThumbnail()) {
            ThumbnailLoadTask.loadThumbnail(AttachmentPreviewCache
                    .getInstance(), attachmentListItemView.getThumbnailHandler(), attachment, null);
        }

        // On OS 13 or later, the progress bar drawable follows the system color mode.
        if (OsProperties.isOs13OrLater()) {
            if (FollowSystemUtils.isDefaultColorMode()) {
                holder.binding.progressBar.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.default_attachment_download_bar_bg, null));
            } else {
                holder.binding.progressBar.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.attachment_download_bar_bg, null));
            }
        }
        // Edit controls are bound only when an animator manager was set and the row is a slip
        // item.
        if (animatorManager != null && holder.itemView instanceof SlipCheckableListItem) {
            animatorManager.bindEditControl(holder.itemView, index);
        }
        if (OsProperties.isOs15OrLater()) {
            // On OS 15 or later the divider is hidden on the last row: with 5 items, index 4 gives
            // 4 + 1 == 5 and the divider is GONE.
            CardHelper.setViewVisibility(context, index+1 == getItemCount() ? View.GONE : View.VISIBLE, holder.binding.divider);
            CardHelper.setViewRadii(VPixelUtils.dp2Px(72.0F), 0, holder.binding.divider);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root must be an AttachmentListItemView for the cast. attachToRoot is false
        // because the RecyclerView adds the view itself.
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new AttachmentAdapter.AttachmentViewHolder(
                (AttachmentListItemView) inflater.inflate(R.layout.attachment_list_item,
                        parent, false));
    }


    /**
     * The lock flag is only stored and reported here. Nothing in this adapter's binding reads it.
     */
    void lock() {
        locked = true;
    }

    void unlock() {
        locked = false;
    }

    /**
     * Rows switch back to normal on their next bind, not immediately, because only
     * onBindViewHolder reads the edit state.
     */
    void resetEditState() {
        editState = 1;
    }

    void enterEditMode() {
        editState = 2;
    }

    boolean isLocked() {
        return locked;
    }

    boolean isEditMode() {
        return editState == 2;
    }

    public boolean isPickMode() {
        return mode == AttachmentMode.MODE_PICK;
    }

    /**
     * In pick mode the click listener is attached once when the holder is created. Binds keep it,
     * since edit mode installs the same listener.
     */
    class AttachmentViewHolder extends RecyclerView.ViewHolder {
        final AttachmentListItemBinding binding;

        AttachmentViewHolder(AttachmentListItemView itemView) {
            super(itemView);
            binding = itemView.binding;
            if (isPickMode()) {
                itemView.setAttachmentItemClickListener(itemClickListener);
            }
        }
    }
}
