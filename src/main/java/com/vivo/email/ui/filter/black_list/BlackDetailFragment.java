/*
 * Detail page for one black-listed sender. It reads the address and name from the request intent
 * and fills a header and an address row. It closes when either extra is missing. The presenter is
 * created in onPreCreate, attached in onCreate only if present, and detached in onDestroy. Tapping
 * the address row or the delete button leads to compose, contact messages or removal from the
 * black list. Scroll and overscroll events feed a blur helper, which calls back into
 * onScrollTopCalculated and onScrollBottomCalculated to fade the toolbar and bottom bar.
 */
package com.vivo.email.ui.filter.black_list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.email.databinding.BlackDetailFragmentBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.mail.bitmap.ContactDrawable;
import com.android.mail.utils.EmailLog;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VScrollViewScrollBlur;
import com.torviria.core.utils.VPixelUtils;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.lang.StringCompat;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.ui.conversation_list.ContactMessageActivity;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

/**
 * 黑名单详情页面
 */
public class BlackDetailFragment extends EmailBaseFragment<BlackDetailFragmentBinding> implements
        BlackDetailContract.BlackDetailView, View.OnClickListener,
        OnScrollCalculatedListener {
    private static final String TAG = BlackDetailFragment.class.getSimpleName();
    /**
     * Filled from the intent in initView; bindAvatar, the compose and contact-message launches and
     * the delete request all read it.
     */
    String contactAddress; // 传递的地址和姓名信息
    String contactName;

    /**
     * Created in onPreCreate; the onCreate and onClick null checks guard against it not existing.
     */
    BlackDetailPresenterImpl presenter;
    /**
     * Assigned in initView; onConfigurationChanged and the scroll callbacks use it without a null
     * check.
     */
    private BlackDetailFragmentBinding detailBinding;

    public BlackDetailFragment() {
        // The cast selects the Function-typed superclass constructor for the binding's inflate
        // method.
        super((java.util.function.Function<LayoutInflater, BlackDetailFragmentBinding>) BlackDetailFragmentBinding::inflate);
    }

    /**
     * Both the scroll view's own listener and the nested layout's scroll callback recompute the
     * blur, so either source keeps the toolbar and bottom bar in step.
     */
    private void initScrollListeners() {
        VScrollViewScrollBlur blur = new VScrollViewScrollBlur();
        detailBinding.scrollContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                blur.calculateBlurForScrollView(detailBinding.scrollContent, vToolbar, detailBinding.spaceBottomMenuBar.getBarView(), BlackDetailFragment.this);
            }
        });

        detailBinding.nestedScrollLayout.setNestedListener(new NestedScrollListener() {
            @Override
            public void OnFlingOverScrollStart() {
            }

            @Override
            public void OnTransContent(float v) {
                // During overscroll the content is translated instead of scrolled, so the blur is
                // derived from the translation and the child's bottom padding.
                int bottomPadding = detailBinding.nestedScrollLayout.getChildBottomPadding();
                blur.calculateBlurForScroll(v, bottomPadding, BlackDetailFragment.this);
            }

            @Override
            public void OnScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(-1) is true once content has scrolled away from the top,
                // which is when the title divider shows.
                vToolbar.setTitleDividerVisibility(v.canScrollVertically(-1));
                blur.calculateBlurForScrollView(detailBinding.scrollContent, vToolbar, detailBinding.spaceBottomMenuBar.getBarView(), BlackDetailFragment.this);
            }

            @Override
            public void OnUserInterruptScroll() {
            }

            @Override
            public void OnFlingOverScrollEnd() {
            }
        });
    }

    /**
     * 绑定黑名单的默认头像
     */
    private void bindAvatar(Context mContext) {
        // With no address nothing is bound and the avatar view keeps its layout default.
        final String name = this.contactName;
        final String address = this.contactAddress;
        // 如果地址为空，直接返回
        if (StringCompat.isNullOrEmpty(address)) { return; }

        ContactDrawable contactDrawable = new ContactDrawable(getResources());
        // The avatar size is taken from the dimension resource, independent of the view's own
        // size.
        contactDrawable.setAvatarSize((int) getResources().getDimension(R.dimen.common_28dp));
        AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(contactDrawable);

        // The bounds take the avatar view's current size at the time initView runs.
        contactDrawable.setBounds(0, 0, detailBinding.blackDetailHeader.avatar.getWidth(), detailBinding.blackDetailHeader.avatar.getHeight());
        contactDrawable.bind(name, address, false);
        contactDrawable.loadInto(mContext, detailBinding.blackDetailHeader.avatar);
    }

    private void initToolbar() {
        EmailVToolbar v = getVToolbar();
        if (v == null) { return; }

        // Keeps the toolbar drawn above the scroll content that passes beneath it for the blur
        // effect.
        v.bringToFront();
        v.setTitleWithBack(getString(R.string.black_detail_title),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back arrow closes this page.
                        finish();
                    }
                });
    }

    @Override
    protected void onPreCreate() {
        // The host activity serves as the presenter's context.
        presenter = new BlackDetailPresenterImpl(getHostActivity());
    }

    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    // 填充联系人示例视图，准备联系人详细信息的显示
    @Override
    protected void initView(View view) {
        // Throws rather than returning null when the binding is absent.
        detailBinding = getBindingOrThrow();
        // 获取当前的activity
        FragmentActivity mContext = getHostActivity();
        // Without a host activity the page is left unfilled and no listeners are set.
        if (null == mContext) {
            return;
        }
        //获取传递过来的数据
        Intent intent = getRequestIntent();

        //缺少地址或姓名时不能初始化页面，finish()
        if (intent == null || !intent.hasExtra("address") || !intent.hasExtra("name")) {
            // A page without both extras is closed right away, so later code can rely on both
            // having been supplied, though either may still be empty.
            EmailLog.i(TAG, "EXTRA_ARG_ADDRESS || EXTRA_ARG_NAME empty finish");
            finish();
            return;
        }

        // 获取地址和姓名信息
        this.contactAddress = intent.getStringExtra("address");
        this.contactName = intent.getStringExtra("name");
        // 绑定联系人昵称
        if (!TextUtils.isEmpty(contactName)) {
            // An empty name leaves the header text at its layout default.
            detailBinding.blackDetailHeader.name.setText(contactName);
        }
        // 绑定联系人邮箱地址
        if (!TextUtils.isEmpty(this.contactAddress)) {
            // The address row is filled and made clickable only when an address exists.
            detailBinding.blackDetailItem.title.setText(this.contactAddress);
            detailBinding.blackDetailItem.subTitle.setText(R.string.contact_detail_mail);
            Rom13FontWeightManager.getInstance().applyFontWeight(detailBinding.blackDetailItem.title, getResources().getInteger(R.integer.os_2_0_text_weight_60));
            Rom13FontWeightManager.getInstance().applyFontWeight(detailBinding.blackDetailItem.subTitle, getResources().getInteger(R.integer.os_2_0_text_weight_50));
            detailBinding.blackDetailItem.itemImage.setImageResource(R.drawable.ic_info_email);
            detailBinding.blackDetailItem.title.setOnClickListener(this);
        }
        // Both contact buttons are hidden, and the attachment slot is reused as the
        // delete-from-black-list action.
        detailBinding.blackDetailHeader.communicateButton.setVisibility(View.GONE);
        detailBinding.blackDetailHeader.communicateVipButton.setVisibility(View.GONE);
        detailBinding.blackDetailHeader.communicateAttachmentIcon.setImageResource(R.drawable.ic_black_detail_delete);
        detailBinding.blackDetailHeader.communicateAttachmentText.setText(R.string.black_list_delete);
        detailBinding.blackDetailHeader.communicateAttachmentButton.setOnClickListener(this);
        // communicateButton gets a listener even though it was just hidden.
        detailBinding.blackDetailHeader.communicateButton.setOnClickListener(this);
        // Runs after the fields are set from the intent, since it reads both.
        bindAvatar(mContext);
        initToolbar();
        // 适配滚动视图的边距
        SpaceSystemHelper.instance.applyScrollViewPadding(detailBinding.scrollContent);

        //再进行监听渐变
        initScrollListeners();
    }

    // 当触发回调函数，根据点击目标不同调用相应的邮件编辑页面和消息联系人页面
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // 如果源界面activity为空或者presenter为空，不执行后续操作
        FragmentActivity activity = getHostActivity();
        if (null == activity || null == presenter) {
            return;
        }
        // Views without a listed id do nothing.
        int id = view.getId();
        // 根据点击目标跳转对应的邮件编辑页面或消息联系人页面
        if (id == R.id.contact_content_title_tv) {
            // Opens compose addressed to the black-listed address; the mode value 6 is passed as
            // it stands.
            EmailComposeActivity.emailAddressLauch(activity, contactAddress, 6);
        } else if (id == R.id.contact_detail_communicate_button) {
            // 如果点击目标是"contact_detail_communicate_button"
            Intent intent = new Intent(activity, ContactMessageActivity.class);
            intent.putExtra("contact_address", contactAddress);
            // Opens the contact's message list, handing the address over in the contact_address
            // extra.
            startActivityWithSplit(intent, true);
        } else if (id == R.id.contact_detail_communicate_attachment_button) {
            // 如果点击目标是"contact_detail_communicate_attachment_button"
            presenter.deleteBlack(contactAddress);
        }
    }

    // 调用父类的configurationChanged方法并重新适配滚动视图的边距
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Padding depends on the current window, so it is reapplied after every configuration
        // change.
        SpaceSystemHelper.instance.applyScrollViewPadding(detailBinding.scrollContent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches only if onPreCreate has already created the presenter.
        if (null != presenter) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // Detaching stops later presenter results, such as the finish after a delete, from
            // reaching this view.
            presenter.detachView();
        }
    }

    @Override
    public void onScrollBottomCalculated(float alpha) {
        // Alpha computed by the blur helper from the bottom scroll position.
        detailBinding.spaceBottomMenuBar.getBarView().setViewBlurAlpha(alpha);
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
        // Alpha computed by the blur helper from the top scroll position.
        vToolbar.setVToolBarAlpha(alpha);
    }

    @Override
    protected void setupRootView(View mainView, BlackDetailFragmentBinding binding) {
        super.setupRootView(mainView, binding);
        // Gives the header card styling: its divider line hidden, a page background colour, and a
        // rounded communicate button 82dp wide with a 20dp shadow level and 14dp horizontal
        // padding.
        CardHelper.setViewVisibility(getContext(), View.GONE, binding.blackDetailHeader.headerLineView);
        CardHelper.setCardBackgroundColor(R.color.card_page_background_os5_default,
                binding.blackDetailHeader.rootContainer);
        CardHelper.setRoundCardStyle(binding.blackDetailHeader.communicateButton);
        CardHelper.setViewWidth(VPixelUtils.dp2Px(82.0f), binding.blackDetailHeader.communicateButton);//调整button的宽度
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20f), binding.blackDetailHeader.communicateButton);//按钮的圆角
        CardHelper.setPaddingAll(VPixelUtils.dp2Px(14.0f), 0, VPixelUtils.dp2Px(14.0f), 0,
                binding.blackDetailHeader.communicateButton);//写邮件按钮的paddingStart和paddingEnd属性
        // Styles the toolbar and bottom bar through detailBinding rather than the binding
        // parameter.
        CardHelper.applyCardStyle(getContext(), vToolbar, detailBinding.spaceBottomMenuBar.getBarView());
    }
}
