/*
 * Loads attachment rows into an AttachmentView through one androidx loader whose id is fixed at
 * construction: id 1002 builds a TNEFLoader over the given attachment, any other id a CursorLoader
 * over EmailContent.Attachment2.CONTENT_URI. attachView takes the view's loader manager and starts
 * the first load; later reloads for mode, sort and filter, search text or contact selection
 * restart that same loader with a new Bundle, which AttachmentLoader turns into a selection, its
 * args and a sort order. Sort and filter choices are kept in fields so mode reloads reuse them,
 * and sortTypeChanged flags the next result once for the view.
 */
package com.vivo.email.ui.main.attachment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.android.emailcommon.provider.EmailContent;
import com.android.mail.browse.TNEFLoader;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;
import com.vivo.email.ui.main.MainContract;
import com.vivo.email.ui.main.attachment.v2.AttachmentFilterHelper;
import com.vivo.email.utils.SQL;

import java.util.Objects;

public class AttachmentPresenterImpl extends BaseRxMvpPresenter<MainContract.AttachmentView> {
    public static final String TAG = "AttachmentPresenterImpl";

    /**
     * 1001 by default; 1002 makes onCreateLoader build a TNEF loader, and handleLoadResult
     * forwards results only for these two ids.
     */
    private final int loaderId;
    /**
     * Only read for loader id 1002, where it must be non-null or the loader cannot be built.
     */
    private final Attachment attachment;
    private LoaderManager loaderManager;
    private boolean sortTypeChanged = false;
    private AttachmentLoader attachmentLoader;
    /**
     * 3 matches no case in getSortOrderClause, so the first CursorLoader load has no sort order.
     */
    private int sortType = 3;
    /**
     * 0 matches no case in getSelectTypeClause, so no state clause is added until the filter
     * changes.
     */
    private int selectType = 0;
    private int fileType = AttachmentFilterHelper.TYPE_ALL;
    /**
     * Holds the contact search selection and args across reloads; in MODE_CONTACT_ATTACHMENT
     * nothing loads until a selection is set here.
     */
    private Bundle queryArguments;

    public AttachmentPresenterImpl(Context context) {
        this(context, 1001, null);
    }

    public AttachmentPresenterImpl(Context context, int loaderId, Attachment attachment) {
        super(context);
        this.loaderId = loaderId;
        this.attachment = attachment;
    }

    @Override
    public void attachView(MainContract.AttachmentView view) {
        super.attachView(view);

        // Must be set before reloadAttachments below, which restarts the loader through it.
        loaderManager = getMvpView().getSupportLoaderManager();
        attachmentLoader = new AttachmentLoader();

        // Created before the first reload because MODE_CONTACT_ATTACHMENT reads it there.
        queryArguments = new Bundle();
        reloadAttachments();
    }

    @Override
    public void detachView() {
        // After this queryAttachments returns early, while the other reload methods use
        // loaderManager directly and need an attached view.
        loaderManager.destroyLoader(loaderId);
        loaderManager = null;
        super.detachView();
    }

    public void setContactSearchSelection(String selection, String... selectionArgs) {
        queryArguments.putString("query_contact_attachment_selection", selection);
        queryArguments.putStringArray("query_contact_attachment_args", selectionArgs);
        reloadAttachments();
    }

    public void updateSortAndFilter(int sortType, int selectType) {
        // Always passes file type 1, so the stored fileType becomes 1 on every call.
        reloadWithSortAndFilter(sortType, selectType, 1);
    }

    public void reloadWithSortAndFilter(int sortType, int selectType, int fileType) {
        Bundle arguments = new Bundle();

        this.sortType = sortType;
        this.selectType = selectType;
        this.fileType = fileType;
        // 排序方式切换
        sortTypeChanged = true;

        // These keys are read back in buildCursorLoader; the TNEF loader reads only the sort type.
        arguments.putInt("attachment_sortType", sortType);
        arguments.putInt("attachment_selectType", selectType);
        arguments.putInt("attachment_file_type", fileType);
        loaderManager.restartLoader(loaderId, arguments, attachmentLoader);
    }

    public void reloadAttachments() {
        AttachmentMode mode = getMvpView().getAttachmentMode();
        Bundle arguments;
        // With no mode from the view nothing is loaded.
        if (mode == null) return;
        switch (mode) {
            case MODE_NORMAL:
            case MODE_TNEF_RESULTS:
                arguments = new Bundle();
                arguments.putInt("attachment_sortType", sortType);
                arguments.putInt("attachment_selectType", selectType);
                arguments.putInt("attachment_file_type", fileType);
                loaderManager.restartLoader(loaderId, arguments, attachmentLoader);
                break;
            case MODE_PICK:
                arguments = new Bundle();
                // Pick mode ignores the stored sort and filter and uses only the
                // downloaded-attachment filter from SQL.
                arguments.putString("selection", SQL.getDownloadedAttachmentFilter());
                loaderManager.restartLoader(loaderId, arguments, attachmentLoader);
                break;
            case MODE_CONTACT_ATTACHMENT:
                // Without a contact selection there is nothing to search, so the current results
                // stay.
                if (queryArguments.get("query_contact_attachment_selection") == null) return;
                loaderManager.restartLoader(loaderId, queryArguments, attachmentLoader);
                break;
        }
    }

    public void queryAttachments(String query) {
        if (loaderManager == null) return;
        Bundle arguments = new Bundle();
        // The new bundle holds only the query, so sort, filter and contact selection are dropped
        // for this load. Example: after updateSortAndFilter(2, 1), queryAttachments("a") builds a
        // CursorLoader with the query parameter, an empty selection, null args and a null sort
        // order.
        arguments.putString("query", query);
        loaderManager.restartLoader(loaderId, arguments, attachmentLoader);
    }

    /**
     * Raw LoaderCallbacks type, so onLoadFinished casts its result to Cursor itself.
     */
    class AttachmentLoader implements LoaderManager.LoaderCallbacks {
        @Override
        public void onLoadFinished(Loader loader, Object cursor) {
            handleLoadResult(loader, (Cursor) cursor);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle arg) {
            // loader id 1002 loads the parts of a TNEF attachment
            if (loaderId == 1002) {
                // The bundle comes from whichever reload ran; the TNEF path reads only its sort
                // type, -1 when absent.
                return buildTnefLoader(arg);
            } else {
                return buildCursorLoader(arg);
            }
        }

        private Loader<Cursor> buildCursorLoader(Bundle arg) {
            Uri uri = EmailContent.Attachment2.CONTENT_URI;
            String selection = "";
            String sortOrder = null;

            // The search text goes to the provider as a URI query parameter, not into the
            // selection.
            if (arg != null && arg.get("query") != null) {
                uri = uri.buildUpon().appendQueryParameter("query", (String) arg.get("query")).build();
            }

            // Precedence: an explicit selection wins, then a contact selection, otherwise the
            // file-type and select-type clauses are appended in that order.
            if (arg != null) {
                if (arg.get("selection") != null) {
                    selection = (String) arg.get("selection");
                } else if (arg.get("query_contact_attachment_selection") != null) {
                    selection = (String) arg.get("query_contact_attachment_selection");
                } else {
                    int type = arg.getInt("attachment_file_type", -1);
                    if (type != -1) {
                        String filterSelection = AttachmentFilterHelper.INSTANCE.getSelection(type);
                        if (!TextUtils.isEmpty(filterSelection)) {
                            // Example: file type 1 with select type 2 yields the helper's text for
                            // type 1 followed by " and a.uiState != 3 and a.contentUri is null".
                            selection += filterSelection;
                        }
                    }

                    type = arg.getInt("attachment_selectType", -1);
                    if (type != -1) {
                        String tempSelection = getSelectTypeClause(type);
                        if (!TextUtils.isEmpty(tempSelection)) {
                            selection += tempSelection;
                        }
                    }
                }
                // Read for every non-null bundle; pick, contact and query bundles carry no sort
                // key, so their sort order stays null.
                int sortType = arg.getInt("attachment_sortType", -1);
                if (sortType != -1) {
                    sortOrder = getSortOrderClause(sortType);
                }
            }

            EmailLog.debug(TAG, "uri : " + uri);

            // Selection args exist only for contact searches; getStringArray returns null when the
            // key is missing.
            return new CursorLoader(getContext(), uri, null, selection,
                    arg == null ? null : arg.getStringArray("query_contact_attachment_args"), sortOrder);
        }

        private Loader<Cursor> buildTnefLoader(Bundle arg) {
            // requireNonNull throws a NullPointerException if the presenter was built without an
            // attachment.
            return new TNEFLoader(getContext(), Objects.requireNonNull(attachment), arg.getInt("attachment_sortType", -1));
        }

        public void handleLoadResult(Loader<Cursor> loader, Cursor cursor) {
            // A null cursor shows a toast but still reaches the view below, so onAttachmentsLoaded
            // must accept null.
            if (cursor == null) {
                Toast.makeText(getContext(), R.string.eml_loader_error_toast, Toast.LENGTH_SHORT).show();
                EmailLog.e(TAG, "onLoadFinished: loader is null, ignore!");
            }
            // Results for any other loader id never reach the view.
            switch (loader.getId()) {
                case 1001:
                    EmailLog.debug(TAG, "AttachmentPresenterImpl onLoadFinished sortTypeChange : " + sortTypeChanged);
                    getMvpView().onAttachmentsLoaded(cursor, sortTypeChanged);
                    // Cleared after delivery so only the first result after a sort or filter
                    // change is flagged.
                    sortTypeChanged = false;
                    break;
                case 1002:
                    EmailLog.debug(TAG, "AttachmentPresenterImpl TNEF loaded, sortTypeChange: " + sortTypeChanged);
                    getMvpView().onAttachmentsLoaded(cursor, sortTypeChanged);
                    sortTypeChanged = false;
                    break;
            }
        }

        String getSelectTypeClause(int type) {
            switch (type) {
                case 1:
                    // Type 1 keeps rows with uiState 3 or a content URI and type 2 keeps the rest;
                    // any other type returns null and adds nothing.
                    return " and ( ( a.uiState = 3 ) or ( a.contentUri is not null ) )";
                case 2:
                    return " and a.uiState != 3 and a.contentUri is null";
            }
            return null;
        }

        String getSortOrderClause(int sortType) {
            switch (sortType) {
                case 0:
                    // 0 sorts by name with localized collation, 1 by MIME type, 2 by size largest
                    // first; _id breaks ties, and any other value gives null for the provider's
                    // default order.
                    return " order by a.fileName COLLATE LOCALIZED asc , a._id asc";

                case 1:
                    return " order by a.mimeType asc , a._id asc";

                case 2:
                    return " order by a.size desc , a._id asc";

                default:
                    return null;
            }
        }
    }
}
