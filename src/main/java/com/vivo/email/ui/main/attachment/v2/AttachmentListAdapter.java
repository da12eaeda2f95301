/*
 * Binds attachment rows from a cursor into a RecyclerView. When edit mode is on or the mode is
 * search, one blank row is added after the cursor rows. Beside the cursor it keeps a list of
 * Attachment objects, which is rebuilt from the cursor on the main thread whenever changeCursor is
 * used. Each bound row shows the name and a from or to line, highlighted in search mode, along
 * with size, a locale-chosen date, download state, thumbnail and selection state. The mode is
 * fixed at construction, while edit mode and selection visibility are switched by the
 * package-level methods near the end.
 */
package com.vivo.email.ui.main.attachment.v2;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.BidiFormatter;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.AttachmentListItemBinding;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.Rom13FontWeightManager;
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
import com.vivo.email.ui.main.attachment.AttachmentListItemView;
import com.vivo.email.ui.main.attachment.AttachmentMode;
import com.vivo.email.ui.main.attachment.AttachmentPreviewCache;
import com.vivo.email.ui.main.attachment.AttachmentSelectActivity;
import com.vivo.email.ui.main.attachment.OnAttachmentItemClick;
import com.vivo.email.util.OsProperties;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.EAddress;
import com.vivo.email.utils.EmailDateUtils;
import com.vivo.email.utils.FollowSystemUtils;
import com.vivo.email.view.CursorRecyclerAdapter;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AttachmentListAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final BidiFormatter bidiFormatter;
    private OnAttachmentItemClick itemClickListener;
    private View.OnLongClickListener longClickListener;
    private final AttachmentListFragment fragment;
    /**
     * Filled by loadAttachments from the same cursor the rows bind from, one entry per cursor row
     * in cursor order.
     */
    private ArrayList<Attachment> attachments;

    //attachment type Tab mode
    private AttachmentMode mode;

    /**
     * Resource strings used as format patterns; bindTexts passes the joined display names into
     * them as the single argument.
     */
    private String fromLabel;
    private String toLabel;
    private SimpleDateFormat dateFormat;
    /**
     * Search term from setKeyword; in search mode highlightMatches matches it as literal text,
     * and a pattern that fails to compile leaves the text without highlight.
     */
    private String keyword;

    /**
     * Optional; when set, onBindViewHolder hands each slip-capable row and its position to it.
     */
    private ListAnimatorManager animatorManager;

    //NORMAL (1) or EDIT (2)
    private int editMode = 1;
    /**
     * Only stored and read back here, separately from editMode.
     */
    private boolean selectionVisible = false;

    /**
     * this.context is assigned before init because init reads resources through it. The mode is
     * first set to MODE_NORMAL, and init then replaces it with the given one.
     */
    public AttachmentListAdapter(final Context context, final Cursor cursor, AttachmentListFragment fragment, AttachmentMode mode) {
        super(cursor);
        this.mode = AttachmentMode.MODE_NORMAL;
        this.fragment = fragment;
        this.attachments = new ArrayList<>();
        this.context = context;
        this.bidiFormatter = BidiFormatter.getInstance();
        init(context, mode);
        // The attachment list fills on the main thread, where the rows are bound from the same
        // cursor, so getAttachments() holds every row once construction returns there.
        loadAttachments(cursor);
    }


    /**
     * A direction of 0 picks the sender list; every other value picks the recipient list.
     */
    private String getAddressLine(Attachment attachment) {
        String address;
        if (attachment.direction == 0) {
            address = formatAddressList(attachment.fromAddresses);
        } else {
            address = formatAddressList(attachment.toAddresses);
        }
        return address;
    }

    /**
     * Returns null for a null input. Matching runs on the original text, the same one the spans go
     * on; the case-insensitive flags take care of letter case.
     */
    private SpannableString highlightMatches(String fullString, String matchString) {
        // Returns null rather than an empty span, so the caller's setText gets null for an
        // attachment without a name or address.
        if (fullString == null)
            return null;
        // Every match gets its own span in the current theme color. With "pdf" as the keyword,
        // "a.PDF.pdf" gets two spans, over indexes 2–5 and 6–9.
        int highlightColor = AppThemeUtil.getThemeColor();
        SpannableString spanableStr = new SpannableString(fullString);
        String fs = fullString.toLowerCase();
        SpannableString ms = new SpannableString(fs);
        try {
            /**
             * need to match . such as 1.123
             */
            if (matchString.equals(".")) {
                matchString = "\\.";
            } else {
                matchString = Pattern.quote(matchString);
            }
            // A pattern that fails to compile throws PatternSyntaxException, which is logged below,
            // and the text is returned without highlight. A null matchString throws on the equals
            // call above, and that is not caught.
            final Pattern pattern = Pattern.compile(matchString, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            final Matcher matcher = pattern.matcher(fullString);
            while (matcher.find()) {
                final int start = matcher.start();
                final int end = matcher.end();
                spanableStr.setSpan(new ForegroundColorSpan(highlightColor), start,
                        end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (final PatternSyntaxException e) {
            EmailLog.i("AttachmentListAdapter", e.toString());
        }
        return spanableStr;
    }


    /**
     * In pick mode the context has to implement OnAttachmentItemClick, because the cast here fails
     * otherwise.
     */
    private void init(Context context, AttachmentMode mode) {
        this.mode = mode;
        if (isPickMode()){
            this.itemClickListener = (OnAttachmentItemClick)context;
        }
        this.fromLabel = this.context.getResources().getString(R.string.attachment_item_from);
        this.toLabel = this.context.getResources().getString(R.string.attachment_item_to);
        // Only the language is compared, so any Chinese or French regional locale picks these
        // orders. Every other locale falls back to month/day/year. Locale.ROOT keeps the digits
        // and separators independent of the device locale.
        Locale l = Locale.getDefault();
        String dateFormat;
        dateFormat = "MM/dd/yyyy";
        if (l.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            dateFormat = "yyyy/MM/dd";
        }
        if (l.getLanguage().equals(Locale.FRANCE.getLanguage())) {
            dateFormat = "dd/MM/yyyy";
        }
        this.dateFormat = new SimpleDateFormat(dateFormat, Locale.ROOT);

    }

    private boolean isPickMode() {
        return mode == AttachmentMode.MODE_PICK;
    }

    private boolean isSearchMode() {
        return mode == AttachmentMode.MODE_SEARCH;
    }

    /**
     * Edit and search modes both reserve one extra trailing row, and getItemCount and
     * getItemViewType both depend on this.
     */
    private boolean hasSpaceRow() {
        return isEditMode() || isSearchMode();
    }

    /**
     * Splits on commas, resolves a display name for each part and joins the names again with
     * commas. The final deleteCharAt drops the trailing comma left by the loop, so "a@x,b@y" gives
     * two names with one comma between them.
     */
    private String formatAddressList(String addressList) {
        if (TextUtils.isEmpty(addressList)) {
            return "";
        }
        String[] addressArray = addressList.split(",");
        StringBuilder sb = new StringBuilder();
        for (String s : addressArray) {
            EmailAddress emailAddress = EmailAddress.parse(s);
            sb.append(EAddress.resolveDisplayName(emailAddress.getName(), emailAddress.getAddress()));
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    //get the number of attachment rows, without the spare row
    public int getRealItemCount() {
        // A null cursor counts as zero rows, so the divider and position checks see an empty list.
        return getCursor() == null ? 0 : super.getItemCount();
    }

    boolean isSelectionVisible() {
        return selectionVisible;
    }

    boolean isEditMode() {
        return editMode == 2;
    }

    /**
     * Runs on the main thread (at once when called there), the thread that binds rows from the
     * same cursor and reads the list, so neither sees the other's cursor moves or a half-built
     * list. Exceptions, including a closed cursor, are only logged.
     */
    public void loadAttachments(Cursor cursor) {
        MainDispatcher.launchOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first means a null cursor or a failed read leaves an empty list, or
                    // the rows read before the failure, and never stale entries.
                    attachments.clear();
                    if (cursor == null) return;
                    if (cursor.moveToFirst()) {
                        do {
                            Attachment attachment;
                            // TNEF result cursors are turned into attachments by their own
                            // factory, and every other cursor is read field by field, the same way
                            // as in onBindViewHolder.
                            if (mode == AttachmentMode.MODE_TNEF_RESULTS) {
                                attachment = Attachment.fromTnefCursor((TNEFCursor) cursor);
                            } else {
                                attachment = new Attachment();
                                attachment.readFromCursor(cursor);
                            }
                            attachments.add(attachment);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    EmailLog.i("AttachmentListAdapter", e.getMessage(), "queryAttachmentList failed.");
                }
            }
        });
    }

    void setItemClickListener(OnAttachmentItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setAnimatorManager(ListAnimatorManager animatorManager) {
        this.animatorManager = animatorManager;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Does nothing for a null binding or attachment. When the address line is empty it gets no
     * from or to label and stays empty.
     */
    public void bindTexts(AttachmentListItemBinding binding, Attachment attachment) {
        if (binding == null || attachment == null) return;
        String addressLine = getAddressLine(attachment);
        if (!TextUtils.isEmpty(addressLine)) {
            if (attachment.direction == 0) {
                addressLine = String.format(fromLabel, addressLine);
            } else {
                addressLine = String.format(toLabel, addressLine);
            }
        }
        // In search mode both the name and the labelled address line are highlighted, so a keyword
        // that matches only the label text is also marked.
        if (isSearchMode()) {
            binding.attachmentName.setText(highlightMatches(attachment.getName(), keyword));
            binding.attachmentFrom.setText(highlightMatches(addressLine, keyword));
        } else {
            binding.attachmentName.setText(attachment.getName());
            binding.attachmentFrom.setText(addressLine);
        }
    }


    /**
     * Puts the cursor in place without rebuilding the attachment list; the fragment rebinds the
     * visible rows and reloads the list itself.
     */
    public void updateCursor(Cursor cursor) {
        // Unlike changeCursor below, this does not call loadAttachments, so getAttachments() keeps
        // its old contents.
        super.changeCursor(cursor);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        loadAttachments(cursor);
    }

    @Override
    public int getItemCount() {
        // With 5 cursor rows in edit or search mode the count is 6, and the extra row sits at
        // position 5.
        if (hasSpaceRow())
            return super.getItemCount() + 1;
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the blank row (type 1), and every other position is an attachment
        // row (type 0). Changing editMode changes the count by one, so the RecyclerView has to be
        // told about it.
        if (hasSpaceRow() && position == getItemCount() - 1)
            return 1;
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        // Blank-row holders carry no attachment views, so they are skipped.
        if (!(viewHolder instanceof AttachmentViewHolder)) return;
        AttachmentViewHolder holder = (AttachmentViewHolder) viewHolder;
        AttachmentListItemView view = holder.binding.getRoot();
        view.setMode(mode);
        view.setAttachmentListAdapter(this);
        AttachmentListItemBinding binding = view.getBinding();
        Attachment attachment;
        // A fresh Attachment is built from the current cursor row on each bind instead of taking
        // one from the attachments list, so the row and its selection flag always come from the
        // cursor.
        if (mode == AttachmentMode.MODE_TNEF_RESULTS) {
            attachment = Attachment.fromTnefCursor((TNEFCursor) cursor);
        } else {
            attachment = new Attachment();
            attachment.readFromCursor(cursor);
        }
        int position = cursor.getPosition();
        // Edit mode hides the download button and overflow and turns off long press. Normal mode
        // brings them back, though the overflow stays hidden in pick mode.
        if (isEditMode()) {
            view.setOnEdit(true);
            binding.buttonLayout.setVisibility(View.INVISIBLE);
            binding.overflow.setVisibility(View.INVISIBLE);
            view.setLongClickable(false);
            view.setOnLongClickListener(null);
        } else {
            view.setOnEdit(false);
            binding.buttonLayout.setVisibility(View.VISIBLE);
            binding.overflow.setVisibility(isPickMode() ? View.INVISIBLE : View.VISIBLE);
            view.setLongClickable(true);
            view.setOnLongClickListener(longClickListener);
        }
        view.setAttachmentItemClickListener(this.itemClickListener);
        if (animatorManager != null && holder.itemView instanceof SlipCheckableListItem) {
            animatorManager.bindEditControl(holder.itemView, position);
        }

        view.setAttachment(attachment);

        view.setBidiFormatter(this.bidiFormatter);

        bindTexts(binding, attachment);

        binding.attachmentSize.setText(bidiFormatter.unicodeWrap(AttachmentUtils.formatSize(context, attachment.size)));
        // The time zone is set again on every bind, so the formatter follows any change to the
        // device default.
        dateFormat.setTimeZone(TimeZone.getDefault());

        long timeMillis = attachment.timestamp;
        // With the Thai calendar on, 543 is added to the year field before formatting. The date
        // pattern then prints the shifted year while the day and month stay the same.
        if (EmailDateUtils.isThaiCalendar(context)) {
            Calendar cal = new GregorianCalendar();
            cal.setTimeInMillis(timeMillis);
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 543);
            timeMillis = cal.getTimeInMillis();
        }

        binding.attachmentDate.setText(this.dateFormat.format(timeMillis));
        binding.ivAttNotDownloaded.setVisibility(View.INVISIBLE);
        binding.downloadAttachment.setVisibility(View.VISIBLE);
        binding.downloadAttachment.setTag(attachment);
        ViewProperties.applyClickableStyle(binding.downloadAttachment);
        //set the position and tag flag data
        view.setTag(position);
        //mark the selection state
        if(fragment != null && fragment.getSelectedMap().containsKey(position)) {
            attachment.selected = true;
        } else {
            if (context instanceof AttachmentSelectActivity &&
                    ((AttachmentSelectActivity)context).getSelectedMap().containsKey(position)) {
                attachment.selected = true;
            } else {
                attachment.selected = false;
            }
        }


        // Runs after setAttachment and the selection flag, so the status is drawn from this row's
        // attachment.
        view.updateDownloadStatus();

        if (attachment.isDownloadFailed()) {
            EmailLog.i("AttachmentListAdapter", "bind view download failed : " + attachment.getName());
        }

        //load the thumbnail preview
        if (attachment.canShowThumbnail()) {
            ThumbnailLoadTask.loadThumbnail(AttachmentPreviewCache.getInstance(), view.getThumbnailHandler(), attachment, null);
        }

        // The progress drawable depends on whether the system color mode is the default one.
        // Before OS 13 it is left unchanged.
        if(OsProperties.isOs13OrLater()){
            if(FollowSystemUtils.isDefaultColorMode()){
                holder.binding.progressBar.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.default_attachment_download_bar_bg,null));
            }else {
                holder.binding.progressBar.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.attachment_download_bar_bg,null));

            }

        }
        if(OsProperties.isOs15OrLater()){

            int gone = View.VISIBLE;
            // The divider is hidden under the last cursor row. With 5 rows, position 4 gives 4+1
            // == 5, so that divider is GONE.
            if(position+1==getRealItemCount()) gone = View.GONE;
            CardHelper.setViewVisibility(context, gone, holder.binding.divider);

            CardHelper.setViewRadii(VPixelUtils.dp2Px(72.0F), 0, holder.binding.divider);

        }

    }

    // Cursor rows only: the blank row after them and positions past the cursor's end are not.
    private boolean isValidPosition(int position) {
        return position >= 0 && position < getRealItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AttachmentViewHolder && isValidPosition(position)) {
            super.onBindViewHolder(holder, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for the trailing blank row, and every other type
        // inflates an attachment row.
        if (viewType != 1)
            return new AttachmentViewHolder((AttachmentListItemView) LayoutInflater.from(this.context).inflate(R.layout.attachment_list_item, parent, false));
        else {
            return new SpaceViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_bottom_space_item, parent, false));
        }
    }

    void showSelection() {
        selectionVisible = true;

    }
    void enterEditMode() {
        editMode = 2;
    }

    void hideSelection() {
        selectionVisible = false;
    }
    void exitEditMode() {
        editMode = 1;
    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {
        public SpaceViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the row's data binding and applies the text weight and OS 14+ title color once per
     * created view, not on each bind.
     */
    class AttachmentViewHolder extends RecyclerView.ViewHolder {
        final AttachmentListItemBinding binding;

        AttachmentViewHolder(AttachmentListItemView view) {
            super(view);
            binding = view.getBinding();
            if(isPickMode()){
                // onBindViewHolder sets this listener again on every bind, whatever the mode.
                view.setAttachmentItemClickListener(itemClickListener);
            }
            view.setAttachmentListAdapter(AttachmentListAdapter.this);

            Rom13FontWeightManager.getInstance().applyFontWeight(binding.attachmentName,context.getResources().getInteger(R.integer.os_2_0_text_weight_70));
            if (OsProperties.isOs14OrLater()) {
                binding.attachmentName.setTextColor(context.getColor(R.color.first_tv_text_color));
            }

        }
    }

}
