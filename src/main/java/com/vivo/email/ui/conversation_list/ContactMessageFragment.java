/*
 * Shows the conversations with one contact by hosting a ConversationListFragment and feeding it a
 * folder that ContactMessagePresenter loads. The contact address comes from the launching intent.
 * Each onResume asks the presenter to load, and the presenter answers through onFolderLoaded,
 * which hands the account and folder to the child list. The child list reaches back through the
 * callback adapter for the address, list type and toolbar. Loader arguments saved at pause let a
 * later resume restart the loader with them.
 */
package com.vivo.email.ui.conversation_list;

import android.app.LoaderManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.android.email.databinding.ContactConversationFragmentBinding;
import com.android.email.mail.providers.Folder;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.utility.IntentUtilities;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.ui.conversation_list.callback.ConversationListCallback;
import com.vivo.email.ui.conversation_list.callback.ConversationListCallbackAdapter;
import com.vivo.email.widget.EmailVToolbar;

import icepick.State;

import java.util.function.Function;

public class ContactMessageFragment extends EmailBaseFragment<ContactConversationFragmentBinding> implements ConversationContract.IContactMessageView {
    private static final String TAG = ContactMessageFragment.class.getSimpleName();
    /**
     * Loader arguments taken from the presenter in onPause and kept as fragment state, so a later
     * onResume can restart the loader with them.
     */
    @State
    Bundle bundle;
    /**
     * Becomes true at the first onPause and is never reset, so every resume after the first
     * restores the loader from bundle instead of letting the presenter start it.
     */
    @State
    boolean isConfigurationChanged = false;

    private ContactMessagePresenter presenter;

    private ConversationListFragment conversationListFragment;

    private String contactAddress;

    public ContactMessageFragment() {
        super((Function<LayoutInflater, ContactConversationFragmentBinding>) ContactConversationFragmentBinding::inflate);
    }

    @Override
    protected void onPreCreate() {
        presenter = new ContactMessagePresenter(getContext());
    }

    @Override
    protected void initView(View mRoot) {
        // The 3 matches the value returned by getType in conversationListCallback.
        conversationListFragment = ConversationListFragment.newInstance(3);
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.conversation_list_fragment, conversationListFragment);
        transaction.commit();
        // Raises the toolbar above its sibling views so the child list just added does not cover
        // it.
        vToolbar.bringToFront();
    }

    @Override
    public void onDestroyBinding() {
        if (conversationListFragment != null) {
            conversationListFragment.onDestroyBinding();
        }
    }

    @Override
    public void onFolderLoaded(com.android.mail.providers.Account account, Folder folder) {
        EmailLog.info(TAG,"Contact Message List Loader Done");
        conversationListFragment.setListContext(ConversationListContext.create(account, folder), true);
    }

    @Override
    public LoaderManager getActivityLoaderManager() {
        return getActivity().getLoaderManager();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getRequestIntent();
        if (intent != null) {
            contactAddress = IntentUtilities.getStringExtra(intent, "contact_address");
        }
        // The view must be attached before onResume, because the presenter calls back into it
        // through getMvpView when it starts the loader.
        presenter.bindView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        isConfigurationChanged=true;
        bundle=presenter.getLoaderArgs();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On the first resume the flag is false, so the presenter starts the loader itself
            // once the account arrives. Afterwards the load call only refreshes the arguments, and
            // restoreLoader restarts the loader with the saved bundle.
            presenter.loadContactConversations(contactAddress, isConfigurationChanged);
            if (isConfigurationChanged) {
                presenter.restoreLoader(bundle);
            }
        } catch (Exception e) {
            EmailLog.warn(TAG, "[ContactMessageActivity] error on loading data: " + e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public ConversationListCallback getConversationListCallback() {
        return conversationListCallback;
    }

    public VLinearMenuView getLinearMenuView() {
        // Returns null until the view is ready, so callers must check the result.
        return viewReady ? getBindingOrThrow().spaceBottomMenuBar.getRoot() : null;
    }

    private final ConversationListCallbackAdapter conversationListCallback = new ConversationListCallbackAdapter() {
        @Override
        public int getType() {
            return 3;
        }

        @Override
        public int getFilter() {
            return 0;
        }

        @Override
        public String getContactAddress() {
            return contactAddress;
        }

        @Override
        public void setTitleDividerVisible(boolean visible) {
            if (vToolbar != null) {
                vToolbar.setTitleDividerVisibility(visible);
            }
        }

        @Override
        public void onListReady() {

        }

        @Override
        public void runAfterAnimation(Runnable runnable, boolean hasAnimation) {

        }

        @Override
        public void onSettled() {

        }

        @Override
        public void onScrollBottomCalculated(float value) {
            // Unlike getLinearMenuView, this does not check viewReady before reaching the binding.
            getBindingOrThrow().spaceBottomMenuBar.getRoot().setViewBlurAlpha(value);
        }

        @Override
        public void onScrollTopCalculated(float value) {
            getToolbar().setVToolBarAlpha(value);
        }

        @Override
        public EmailVToolbar getToolbar() {
            return getVToolbar();
        }

        @Override
        public Account getAccount() {
            // No account is supplied here; the list receives the account in onFolderLoaded through
            // its list context.
            return null;
        }
    };

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
            // Only the address is updated here; the new value is loaded at the next onResume.
            contactAddress = IntentUtilities.getStringExtra(intent, "contact_address");
        }
    }
}
