/*
 * Shows one saved filter rule, read-only. The rule comes in as the "filter" Parcelable extra. Its
 * condition JSON becomes rows in EmailRuleDetailAdapter, and its operation JSON becomes an action
 * summary plus a target folder name. The toolbar's Edit item opens EmailRuleEditActivity with the
 * same rule, and this screen closes once that edit returns RESULT_OK. The delete text asks the
 * presenter to delete the rule and closes straight away. Scroll position drives the toolbar
 * divider and the blur alpha through the OnScrollCalculatedListener callbacks. onCreate attaches
 * the presenter built in onPreCreate, so onPreCreate has to run first.
 */
package com.vivo.email.ui.filter.email_rule;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.email.databinding.EmailRuleDetailFragmentBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.provider.EmailRule;
import com.android.mail.utils.EmailLog;
import com.google.gson.Gson;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VScrollViewScrollBlur;
import com.torviria.core.utils.VPixelUtils;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.os.Android;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.FollowSystemUtils;

public class EmailRuleDetailFragment extends EmailBaseFragment<EmailRuleDetailFragmentBinding> implements
        EmailRuleContract.EmailRuleDetailView, View.OnClickListener, OnScrollCalculatedListener {

    /**
     * Created in initView and filled by bindRule from the rule's condition JSON.
     */
    EmailRuleDetailAdapter adapter;
    /**
     * Read from the intent in initView, then reused as the extra for the edit screen and as the
     * argument to deleteRule.
     */
    EmailRule rule;
    EmailRuleDetailPresenterImpl presenter;
    /**
     * Set in initView from getBindingOrThrow and used by the later callbacks for scrolling, blur
     * and configuration changes.
     */
    private EmailRuleDetailFragmentBinding binding;

    public EmailRuleDetailFragment() {
        // The base class is given a function that inflates this screen's binding from a
        // LayoutInflater.
        super((java.util.function.Function<android.view.LayoutInflater, EmailRuleDetailFragmentBinding>) inflater -> EmailRuleDetailFragmentBinding.inflate(inflater));
    }

    @Override
    protected void onPreCreate() {
        presenter = new EmailRuleDetailPresenterImpl(getContext());
    }

    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    @Override
    protected void initView(View view) {
        binding = getBindingOrThrow();
        // The edit flow at the menu listener uses the same "filter" key, so both places must keep
        // it in step.
        rule = getRequestIntent().getParcelableExtra("filter");
        // With no rule there is nothing to show, so the screen closes and returns before any view
        // or toolbar setup.
        if (rule == null) {
            EmailLog.i("EmailRuleDetailFragment", "emailRule do finish");
            finish();
            return;
        }
        if (Android.isCustomOs) {
            if (OsProperties.isOs13OrLater()) {
                binding.tvOperationTitle.setTextColor(getContext().getColor(R.color.common_text_color_gray_os_2));
                // The follow-system selector color is only used when the app is not in default
                // color mode.
                if (!FollowSystemUtils.isDefaultColorMode())
                    binding.tvDelete.setTextColor(getContext().getColor(R.color.follow_system_text_color_selector));
            }
        }
        Rom13FontWeightManager.getInstance().applyFontWeight(binding.tvDelete, getResources().getInteger(R.integer.os_2_0_text_weight_80));
        binding.tvDelete.setOnClickListener(this);
        // The adapter and layout manager must be set before bindRule, because bindRule pushes the
        // condition rows into the adapter.
        adapter = new EmailRuleDetailAdapter(getContext());
        binding.contentList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.contentList.setAdapter(adapter);
        bindRule(rule);
        setupToolbar();
    }

    private void bindRule(EmailRule rule) {
        // If any piece is missing, the list stays empty and both operation texts keep their layout
        // values.
        if (rule == null || rule.getCondition() == null || rule.getOperation() == null) {
            return;
        }
        Gson gson = new Gson();
        Condition condition = Condition.fromJson(rule.getCondition(), gson);
        adapter.setItems(condition.toItems());
        // toolBuilder gathers the action labels; contentBuilder gets only the target folder name.
        StringBuilder toolBuilder = new StringBuilder();
        StringBuilder contentBuilder = new StringBuilder();
        String and = getString(R.string.filter_view_condition_and2);
        Operation operation = Operation.fromJson(rule.getOperation(), gson);
        // The mark actions come first, each further line led by "and".
        if (operation.isMarkRead()) {
            toolBuilder.append(getString(R.string.filter_mark_read));
        }
        if (operation.isMarkStar()) {
            if (toolBuilder.length() > 0) {
                toolBuilder.append('\n');
                toolBuilder.append(and);
            }
            toolBuilder.append(getString(R.string.filter_mark_star));
        }
        // A moveTo of -1 means there is no move target, so the move label and folder stay out.
        if (operation.getMoveTo() != -1L) {
            // When a read or star mark is also set, a newline and "and" go in front of the move
            // label.
            if (operation.isMarkRead() || operation.isMarkStar()) {
                toolBuilder.append('\n');
                toolBuilder.append(and);
            }
            toolBuilder.append(getString(R.string.filter_move_to_label));
            contentBuilder.append(operation.getMoveToName());
        }
        // For example, with mark-read set, star not set and moveTo 5, the title reads as the
        // mark-read label, a newline, the and text and the move label, and the operation text is
        // the move-to folder name.
        binding.tvOperationTitle.setText(toolBuilder.toString());
        binding.tvOperation.setText(contentBuilder.toString());
    }

    private void setupToolbar() {
        // Raising the toolbar in its parent's drawing order keeps it on top of the scrolling
        // content that passes under it.
        vToolbar.bringToFront();
        SpaceSystemHelper.instance.applyScrollViewPadding(binding.myScrollView);
        vToolbar.setTitleWithBack(getString(R.string.filter_detail_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vToolbar.addMenuTextItem(getString(R.string.toolbar_button_edit), R.id.edit);
        vToolbar.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.edit) {
                    Intent intent = new Intent(getContext(), EmailRuleEditActivity.class);
                    intent.putExtra("filter", rule);
                    // Request code 1 is not checked in onActivityResult; any result goes through
                    // the same path.
                    startFragmentForResult(intent, 1, true);
                }
                // Returns true for every item, so the click counts as handled even when it is not
                // the edit item.
                return true;
            }
        });
        // The toolbar starts fully transparent. onScrollTopCalculated later sets its alpha from
        // the scroll position.
        vToolbar.setVToolBarAlpha(0);
        // One blur calculator is created here and reused by the scroll lambda for every scroll
        // event.
        VScrollViewScrollBlur blur = new VScrollViewScrollBlur();
        binding.myScrollView.setOnScrollListener(scrollY -> updateScrollBlur(blur, scrollY));
    }

    private void updateScrollBlur(VScrollViewScrollBlur blur, int scrollY) {
        // The divider shows once scrollY passes 10 px: at 10 it is hidden, at 11 it is visible.
        vToolbar.setTitleDividerVisibility(scrollY > 10);
        // Passing this as the listener sends the results back through onScrollTopCalculated and
        // onScrollBottomCalculated.
        blur.calculateBlurForScrollView(binding.myScrollView, vToolbar, binding.spaceBottomMenuBar.getRoot(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onHostResume();
        // After a saved edit, the rule held here no longer matches what was stored, so the screen
        // closes instead of showing old text.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvDelete) {
            // deleteRule only subscribes to the deletion, so finish runs without waiting for it to
            // complete.
            presenter.deleteRule(rule);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The scroll view padding is worked out again because sizes can change with the
        // configuration, for example on rotation.
        SpaceSystemHelper.instance.applyScrollViewPadding(binding.myScrollView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.attach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {
        binding.spaceBottomMenuBar.getRoot().setViewBlurAlpha(alpha);
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        vToolbar.setVToolBarAlpha(alpha);
    }

    @Override
    protected void setupRootView(View mContentView, EmailRuleDetailFragmentBinding binding) {
        super.setupRootView(mContentView, binding);
        // Gives the condition list and the action container their card look: shadow, margins,
        // rounded style, stroke and width.
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20), binding.contentList, binding.thenContainerLayout);
        CardHelper.setListCardMargin(false, binding.tvIf, binding.tvThen);
        CardHelper.setRoundCardStyle(binding.thenContainerLayout);
        CardHelper.setViewStrokeLevel(VPixelUtils.dp2Px(14), binding.tvOperationTitle, binding.tvOperation);
        CardHelper.clearBackground(binding.tvDelete);
        // The bottom divider is always hidden on this screen.
        CardHelper.setViewVisibility(getContext(), View.GONE, binding.bottomDivider);
        binding.tvDelete.setTextColor(getResources().getColor(R.color.app_theme_color_os_5));
        CardHelper.applyCardStyle(getContext(), vToolbar, this.binding.spaceBottomMenuBar.getRoot());
        CardHelper.setViewWidth(VPixelUtils.dp2Px(54), binding.thenContainerLayout);
        CardHelper.addVerticalPadding(VPixelUtils.dp2Px(4), binding.contentList);
    }
}
