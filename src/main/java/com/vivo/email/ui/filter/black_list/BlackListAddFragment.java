/*
 * Shows a multi-select contact list for adding addresses to the blacklist and passes the chosen
 * entries to BlackListAddPresenterImpl. The presenter is created in onPreCreate, attached in
 * onCreate and detached in onDestroy. It returns the loaded list through showContacts, which
 * either shows the empty view or fills ContactSelectAdapter. Selection is capped at 100 minus the
 * current_count intent extra, and each selection change updates the toolbar's done button and
 * count title. Scroll listeners feed VRecycleViewScrollBlur, whose alphas come back through
 * onScrollTopCalculated and onScrollBottomCalculated.
 */
package com.vivo.email.ui.filter.black_list;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.databinding.BlackListAddFragmentBinding;
import com.android.email.utils.SpaceSystemHelper;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VRecycleViewScrollBlur;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.data.bean.content.ContactSelectResult;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.ContactSelectItem;
import com.vivo.email.ui.main.contact.ContactSelectAdapter;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

import java.util.List;

public class BlackListAddFragment extends EmailBaseFragment<BlackListAddFragmentBinding> implements BlackListAddContract.BlackListAddView, ContactSelectAdapter.OnItemClickListener, OnScrollCalculatedListener {

    /**
     * Cached from getBindingOrThrow in initView. Members that read it assume initView has already
     * run.
     */
    private BlackListAddFragmentBinding fragmentBinding;

    VRecyclerView recyclerView;

    ContactSelectAdapter contactAdapter;

    /**
     * onCreate calls attachView on this field, so onPreCreate must have set it by then.
     */
    BlackListAddPresenterImpl presenter;

    private final View.OnClickListener doneClickListener = v -> {
        if (v.getId() == R.id.done) {
            presenter.addToBlackList(contactAdapter.getSelectedResults());
            finish();
        }
    };

    public BlackListAddFragment() {
        super((java.util.function.Function<android.view.LayoutInflater, BlackListAddFragmentBinding>) BlackListAddFragmentBinding::inflate);
    }

    @Override
    protected void onPreCreate() {
        presenter = new BlackListAddPresenterImpl(getContext());
    }

    @Override
    protected void initView(View view) {
        this.fragmentBinding = getBindingOrThrow();
        this.recyclerView = fragmentBinding.blackListAddList;
        // current_count defaults to 0 when the extra is absent. With 37 passed in, the adapter
        // allows up to 63 more selections and reports the cap through onMaxSelectReached.
        int currentCount = getRequestIntent().getIntExtra("current_count", 0);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.contactAdapter = new ContactSelectAdapter(getContext(), 8);
        contactAdapter.setSelectMode(1, this);
        contactAdapter.setMaxSelectCount(100 - currentCount);
        this.recyclerView.setAdapter(contactAdapter);
        setupToolbar();
    }

    private void setupToolbar() {
        vToolbar.bringToFront();
        // Cancel only closes the screen. Done hands the adapter's selected results to the
        // presenter and then closes.
        vToolbar.setupTitleAndButtons(getString(R.string.black_list_add_title), getString(R.string.cancel), getString(R.string.toolbar_button_done),
                v -> finish(),
                v -> {
                    presenter.addToBlackList(contactAdapter.getSelectedResults());
                    finish();
                });

        // 监听滑动，实现滑动底部透明度
        VRecycleViewScrollBlur scrollBlur = new VRecycleViewScrollBlur();
        fragmentBinding.nestScroll.setNestedListener(new NestedScrollListener() {
            @Override
            public void OnFlingOverScrollStart() {

            }

            @Override
            public void OnFlingOverScrollEnd() {

            }

            @Override
            public void OnScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Each scroll change of the nested container recomputes both toolbar and bottom
                // bar blur from the list's position.
                scrollBlur.calculateBlurForRecyclerViews(recyclerView, vToolbar, fragmentBinding.spaceBottomMenuBar.getRoot(), BlackListAddFragment.this);
            }

            @Override
            public void OnTransContent(float offset) {
                int bottomPadding = fragmentBinding.nestScroll.getChildBottomPadding();
                // The translation offset, together with the container's child bottom padding,
                // drives the blur while the content is pulled.
                scrollBlur.calculateBlurForScroll(offset, bottomPadding, BlackListAddFragment.this);

                // The offset decides the divider only while the list sits at its top. For example,
                // an offset of -15 shows it and -5 hides it.
                if (!recyclerView.canScrollVertically(-1)) {
                    vToolbar.setTitleDividerVisibility(offset < -10f);
                }
            }

            @Override
            public void OnUserInterruptScroll() {

            }
        });

        // 监听滑动，列表未处于顶部时显示 title分割线
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The divider stays visible whenever the list can still scroll up, meaning it is
                // not at its top.
                vToolbar.setTitleDividerVisibility(recyclerView.canScrollVertically(-1));
                scrollBlur.calculateBlurForRecyclerViews(recyclerView, vToolbar, fragmentBinding.spaceBottomMenuBar.getRoot(), BlackListAddFragment.this);
            }
        });

        vToolbar.setEditMode(true);
    }

    @Override
    public void onDestroyBinding() {
        scrollToTop(this.recyclerView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SpaceSystemHelper.INSTANCE.applyTopPadding(recyclerView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attachView(this);
    }

    @Override
    public void showContacts(List<ContactListItem> contacts) {
        VBlankView emptyView = fragmentBinding.layoutEmpty;

        // A null or empty list hides the RecyclerView, shows the blank view immediately and
        // returns before the adapter receives anything.
        if (VCollectionUtils.isEmpty(contacts)) {
            this.recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showImmediately();
            return;
        }
        // 全面屏适配
        SpaceSystemHelper.INSTANCE.postFullScreenPadding(recyclerView, SpaceSystemHelper.INSTANCE.getTopPadding(), true, () -> {
            this.recyclerView.setVisibility(View.VISIBLE);
            return null;
        });
        emptyView.setVisibility(View.GONE);
        contactAdapter.setItems(contacts);
    }

    @Override
    public void onGroupClick() {

    }

    @Override
    public void onSelectedItemsChanged(List<ContactSelectItem> contacts) {
        // The done button is enabled only while at least one contact is selected. A null list
        // counts as zero.
        if (contacts != null && contacts.size() > 0) {
            vToolbar.setRightButtonEnable(true);
            vToolbar.setSelectionTitle(contacts.size());
        } else {
            vToolbar.setRightButtonEnable(false);
            vToolbar.setSelectionTitle(0);
        }

    }

    // 黑名单条数上限限制
    @Override
    public void onMaxSelectReached() {
        Toast.makeText(getContext(), R.string.select_black_over_limit, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }


    @Override
    public void onContactClick(ContactSelectResult result) {

    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        // The alpha comes from scrollBlur through this fragment's OnScrollCalculatedListener role.
        vToolbar.setVToolBarAlpha(alpha);
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {
        fragmentBinding.spaceBottomMenuBar.getRoot().setViewBlurAlpha(alpha);
    }
}
