package com.vivo.email.ui.filter.black_list;

import com.vivo.email.mvpbase.IMvpView;

public interface BlackDetailContract {
    /**
     * View for the detail screen of one blocked-sender entry.
     */
    interface BlackDetailView extends IMvpView {
        // Closes the screen once the entry is removed from the black list.
        void finish();
    }
}
