/*
 * Abstract activity that takes contact item clicks and serves as the contact search view.
 */
package com.vivo.email.ui.main.contact;

import com.vivo.email.EmailBaseActivity;

public abstract class ContactSearchActivity extends EmailBaseActivity implements ContactFragmentAdapter.OnItemClickListener, SearchContract.ContactSearchView {
}
