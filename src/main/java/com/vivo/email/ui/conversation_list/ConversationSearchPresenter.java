/*
 * Runs the search as an activity loader. search turns the list context into a bundle, checks it,
 * and restarts loader 33 with SearchLoads. onCreateLoader builds a Folder search loader from the
 * bundle, and onLoadFinished gives the first row's folder to the view's onFolderSelected.
 * detachView destroys the loader before detaching.
 */
package com.vivo.email.ui.conversation_list;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.os.SystemClock;

import com.android.email.mail.providers.Folder;
import com.android.mail.content.ObjectCursor;
import com.android.mail.providers.Account;
import com.android.mail.utils.EmailLog;
import com.vivo.email.mvpbase.BaseRxMvpPresenter;

public class ConversationSearchPresenter extends BaseRxMvpPresenter<ConversationContract.IConversationSearchView> {

  public static final String TAG = ConversationSearchPresenter.class.getSimpleName();

  private static final int LOADER_SEARCH = 33;

  private SearchLoads searchLoads = new SearchLoads();

  public ConversationSearchPresenter(Context context) {
    super(context);
  }

  /**
   * Valid only when the bundle holds an account with a non-null searchUri and a non-null folder.
   */
  private boolean isValidSearchArgs(Bundle args) {
    boolean valid = true;
    Account account = args.getParcelable("account");
    if (account != null) {
      valid &= account.searchUri != null;
    } else {
      valid = false;
    }
    Folder mailbox = args.getParcelable("folder");
    valid &= mailbox != null;
    return valid;
  }

  @Override
  public LoaderManager getLoaderManager() {
    ConversationContract.IConversationSearchView view = getMvpView();
    if (view instanceof ConversationSearchFragment) {
      ConversationSearchFragment frag = (ConversationSearchFragment) view;
      Activity activity = frag.getHostActivity();
      if (activity != null) {
        return activity.getLoaderManager();
      }
    }
    return super.getLoaderManager();
  }

  @Override
  public void detachView() {
    LoaderManager manager = getLoaderManager();
    if (manager != null) {
      manager.destroyLoader(LOADER_SEARCH);
    }
    super.detachView();
  }

  /**
   * 搜索
   */
  public void search(ConversationListContext listContext) {
    Bundle args = listContext.toBundle();
    LoaderManager manager = getLoaderManager();
    if (manager == null || searchLoads == null || !isValidSearchArgs(args)) {
      return;
    }
    // Destroying first drops the old loader and its results, so onCreateLoader runs again with the
    // new arguments and a new session key.
    manager.destroyLoader(LOADER_SEARCH);
    manager.restartLoader(LOADER_SEARCH, args, searchLoads);
  }

  private class SearchLoads implements LoaderManager.LoaderCallbacks<ObjectCursor<Folder>> {

    @Override
    public Loader<ObjectCursor<Folder>> onCreateLoader(int id, Bundle args) {
      Loader<ObjectCursor<Folder>> loader = null;
      switch (id) {
        case LOADER_SEARCH:
          Account account = args.getParcelable("account");
          Folder folder = args.getParcelable("folder");
          EmailLog.e(TAG, "LOADER_SEARCH created");
          String query = args.getString("query");
          // A bundle without a scope searches ALL.
          String folders = args.getString("scope", "ALL");
          // The key is the uptime in milliseconds when the loader is created.
          String sessionKey = Long.toString(SystemClock.uptimeMillis());
          loader = Folder.newSearchLoader(account, folder, query, folders, sessionKey, getContext());
          break;
        default:
          EmailLog.warn(TAG, "FolderLoads.onCreateLoader(%d) for invalid id", id);
          return null;
      }
      return loader;
    }

    @Override
    public void onLoadFinished(Loader<ObjectCursor<Folder>> loader, ObjectCursor<Folder> data) {
      // A null cursor is logged here and then ends in the empty check below.
      if (data == null) {
        EmailLog.i(TAG, "Received null cursor from loader id: %d", loader.getId());
      }
      switch (loader.getId()) {
        case LOADER_SEARCH:
          // A null or empty result returns without telling the view, so the list keeps its current
          // context.
          if (data == null || data.getCount() <= 0) {
            EmailLog.i(TAG, "Null/empty cursor returned by LOADER_SEARCH loader");
            return;
          }
          // Only the first row is read; any other rows are ignored.
          data.moveToFirst();
          Folder folder = data.getModel();
          getMvpView().onFolderSelected(folder);
          EmailLog.debug(TAG, "cursor returned by LOADER_SEARCH loader");
          break;
      }
    }

    @Override
    public void onLoaderReset(Loader<ObjectCursor<Folder>> loader) {

    }
  }
}
