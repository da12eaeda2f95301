package com.vivo.email.ui.filter.black_list;

import com.vivo.email.data.bean.item.BaseBlackListItem;
import com.vivo.email.mvpbase.IMvpView;

import java.util.List;

public interface BlackListContract {
    /**
     * showEmpty is the state for a blocked list with no entries.
     */
    interface BlackListView extends IMvpView {
        void showEmpty();
        void showBlackList(List<BaseBlackListItem> items);
    }
}
