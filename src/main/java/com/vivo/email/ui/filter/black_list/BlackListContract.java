package com.vivo.email.ui.filter.black_list;

import com.vivo.email.data.bean.item.BaseBlackListItem;
import com.vivo.email.mvpbase.IMvpView;

import java.util.List;

public interface BlackListContract {
    /**
     * An empty list is shown by showBlackList with no entries. The presenter asks the view to
     * leave the edit mode after a delete, and to close once nothing is left to show.
     */
    interface BlackListView extends IMvpView {
        void showBlackList(List<BaseBlackListItem> items);
        void toggleEditMode();
        void onFinishRequested();
    }
}
