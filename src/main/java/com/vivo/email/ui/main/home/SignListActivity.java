/*
 * Hosts SignListFragment as its page and, on OS 15 or later, paints the page with the card
 * background colour instead of the default.
 */
package com.vivo.email.ui.main.home;

import androidx.core.content.ContextCompat;

import com.vivo.email.R;
import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;
import com.vivo.email.util.OsProperties;

@MSplitActivity(decorFragmentClass = SignListFragment.class)
public class SignListActivity extends BaseFragmentActivity {
    @Override
    protected int getPageBackgroundColor() {
        if (OsProperties.isOs15OrLater()) {
            return ContextCompat.getColor(this, R.color.card_page_background_os5_default);
        }
        return super.getPageBackgroundColor();
    }

}
