/*
 * Connects a ConversationSearchActivity to its inflated layout and later releases that link. The
 * constructor finds each required view id in source, casts it to the field's type and stores it in
 * the activity's package-private fields. Utils.findRequiredView and findRequiredViewAsType throw
 * if an id is missing or the type is wrong, and the quoted description goes into that error
 * message. The cancel and bottom edit views also get click listeners that forward to onCancelClick
 * and onEditClick; both views are kept so unbind can clear them. unbind nulls every field it set
 * and may be called only once.
 */
package com.vivo.email.ui.conversation_list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.email.R;
import com.vivo.email.view.TabIndicator;
import com.vivo.email.widget.searchview.MySearchView;

public class ConversationSearchActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; nulling it is what makes a second unbind throw.
     */
    private ConversationSearchActivity target;

    private View viewBottomEdit;
    private View viewCancel;

    public ConversationSearchActivity_ViewBinding(final ConversationSearchActivity target, View source) {
        this.target = target;

        // Reused for the two views that carry both a field and a click method.
        View view;
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", MySearchView.class);
        target.mSearchTypeAll = Utils.findRequiredViewAsType(source, R.id.search_from_all, "field 'mSearchTypeAll'", TextView.class);
        target.mSearchTypeSender = Utils.findRequiredViewAsType(source, R.id.search_from_sender, "field 'mSearchTypeSender'", TextView.class);
        target.mSearchTypeReceiver = Utils.findRequiredViewAsType(source, R.id.search_from_receiver, "field 'mSearchTypeReceiver'", TextView.class);
        target.mSearchTypeSubject = Utils.findRequiredViewAsType(source, R.id.search_from_subject, "field 'mSearchTypeSubject'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancle' and method 'onCancelClick'");
        target.mCancle = Utils.castView(view, R.id.cancel, "field 'mCancle'", TextView.class);
        viewCancel = view;
        // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
        // double tap makes one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick(v);
            }
        });
        target.mTabindicator = Utils.findRequiredViewAsType(source, R.id.tabindcator, "field 'mTabindicator'", TabIndicator.class);
        view = Utils.findRequiredView(source, R.id.bottomEdit, "field 'mBottomEdit' and method 'onEditClick'");
        target.mBottomEdit = Utils.castView(view, R.id.bottomEdit, "field 'mBottomEdit'", RelativeLayout.class);
        viewBottomEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditClick(v);
            }
        });
        target.mOptionMenu = Utils.findRequiredView(source, R.id.bottomOptionMenu, "field 'mOptionMenu'");
        target.mToolbarView = Utils.findRequiredView(source, R.id.toolbar_view, "field 'mToolbarView'");
        target.mLlsearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlsearch'", LinearLayout.class);
        target.mSearchViewDivider = Utils.findRequiredView(source, R.id.searView_divider, "field 'mSearchViewDivider'");
    }

    @Override
    public void unbind() {
        ConversationSearchActivity target = this.target;
        // A second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchView = null;
        target.mSearchTypeAll = null;
        target.mSearchTypeSender = null;
        target.mSearchTypeReceiver = null;
        target.mSearchTypeSubject = null;
        target.mCancle = null;
        target.mTabindicator = null;
        target.mBottomEdit = null;
        target.mOptionMenu = null;
        target.mToolbarView = null;
        target.mLlsearch = null;
        target.mSearchViewDivider = null;

        // Clearing the listeners drops their references to the activity.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewBottomEdit.setOnClickListener(null);
        viewBottomEdit = null;
    }

}
