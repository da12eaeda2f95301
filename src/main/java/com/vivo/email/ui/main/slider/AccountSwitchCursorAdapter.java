/*
 * Shows a cursor of accounts as a switchable list, one row per account, and reports a tapped
 * account to a listener. Binding reads the Account model from the ObjectCursor and fills in the
 * address, sender name and avatar. It also marks the row whose Account is the presenter's current
 * one. A click resolves the row position back to a cursor row through getItem, bumps a counter on
 * that Account and hands it to the listener set by setAdapterListener. With no listener set, taps
 * do nothing.
 */
package com.vivo.email.ui.main.slider;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.mail.bitmap.ContactDrawable;
import com.android.mail.content.ObjectCursor;
import com.android.mail.providers.Account;
import com.android.mail.utils.LogUtils;
import com.android.mail.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.email.R;
import com.vivo.email.data.AppDataManager;
import com.vivo.email.utils.SystemProperties;
import com.vivo.email.view.CursorRecyclerAdapter;

public class AccountSwitchCursorAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    public interface AccountSwitchAdapterListener{
        void onSwitchAccount(final Account mAccount);
    }

    class SwitchViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_avatar)
        ImageView avatar;
        @BindView(R.id.tvEmailAddress)
        TextView tvEmailAddress;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivAccountState)
        ImageView ivAccountState;
        @BindView(R.id.slide_item_layout)
        RelativeLayout slideItemLayout;
        @BindView(R.id.account_divider)
        View accountDivider;


        public SwitchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder no longer maps to an adapter row, for example
                    // after its item was removed and before the next layout; such a click is only
                    // logged.
                    final int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        final ObjectCursor<Account> rowItem =
                                (ObjectCursor<Account>) getItem(pos);
                        // Only a cursor sitting on a real row can yield a model; a cursor before
                        // the first row or after the last row is skipped silently.
                        if (null != rowItem && !rowItem.isBeforeFirst() && !rowItem.isAfterLast()) {
                            final Account account = rowItem.getModel();
                            if (account == null) {
                                return;
                            }
                            if (adapterListener != null) {
                                // Keeps the counter bounded: a value of 10001 is reset to 0 and
                                // then incremented to 1, so a counter starting at 0 stays between
                                // 1 and 10001 after each click.
                                if(account.updateAccountSwitchCursorAdapter > 10000){
                                    account.updateAccountSwitchCursorAdapter = 0;
                                }
                                account.updateAccountSwitchCursorAdapter ++;
                                adapterListener.onSwitchAccount(account);
                            }
                        }
                    }else{
                        LogUtils.w(LogUtils.TAG,"SwitchViewHolder onClick NO_POSITION");
                    }
                }
            });
        }
    }

    Context mContext;
    NavigationPresenterImpl mNavigationPresenter;
    AccountSwitchAdapterListener adapterListener;

    public AccountSwitchCursorAdapter(Context context, Cursor cursor,NavigationPresenterImpl navigationPresenter) {
        super(cursor);
        mContext = context;
        mNavigationPresenter = navigationPresenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new SwitchViewHolder(LayoutInflater.
                from(mContext).inflate(R.layout.sliding_switch_item,parent,false));
    }

    @Override
    public void onBindViewHolderCursor(RecyclerView.ViewHolder holder, Cursor cursor) {
        // A row from any cursor other than an ObjectCursor, or one with a null model, is left
        // unbound and keeps whatever a recycled holder showed before.
        if(!(cursor instanceof ObjectCursor) ){
            return;
        }
        final ObjectCursor<Account> objectCursor= (ObjectCursor<Account>) cursor;
        final Account account = objectCursor.getModel();
        if(account == null ){
            return;
        }
        final SwitchViewHolder viewHolder = (SwitchViewHolder)holder;
        viewHolder.tvEmailAddress.setText(account.getEmailAddress());
        viewHolder.tvName.setText(account.getSenderName());
        // The check mark compares by reference, not equals, so it shows only when the presenter
        // holds this very Account instance from the cursor.
        if((mNavigationPresenter.mAccount != null) &&
                (mNavigationPresenter.mAccount == account)
                ){
            viewHolder.ivAccountState.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivAccountState.setVisibility(View.INVISIBLE);
        }
        // Both views are first passed to setViewNotNightMode with 0. The night backgrounds are
        // applied afterwards and only in night mode; in day mode no background is set here.
        SystemProperties.setViewNotNightMode(viewHolder.slideItemLayout, 0);
        SystemProperties.setViewNotNightMode(viewHolder.accountDivider, 0);
        if (SystemProperties.isNightMode()) {
            viewHolder.accountDivider.setBackgroundResource(R.drawable.append_edit_little_divider_night);
            viewHolder.slideItemLayout.setBackgroundResource(R.drawable.select_item_background_indicator_night);
        }
        ContactDrawable defaultDrawable = new ContactDrawable(mContext.getResources());
        defaultDrawable.setBitmapCache(AppDataManager.getAvatarDelegate().getSendersImagesCache());
        defaultDrawable.setContactResolver(AppDataManager.getAvatarDelegate().getContactResolver());
        // The placeholder is sized from the avatar view's current width and height.
        defaultDrawable.setBounds(0, 0, viewHolder.avatar.getWidth(), viewHolder.avatar.getHeight());
        //首先获取发件人的名字，然后去获取头像，将获取头像传给图库加载
        String name = StringUtils.parseAvatarFromName(account.getSenderName());
        // If the sender name yields null, the letter source falls back to the email address; the
        // drawable is then bound with that name and the address.
        if (name == null) {
            name = StringUtils.parseAvatarFromName(account.getEmailAddress());
        }
        defaultDrawable.bind(name, account.getEmailAddress(), false);
        // Glide shows the contact drawable while loading account.settings.avatar and crops the
        // loaded image to a circle in the avatar view.
        RequestOptions rqo = new RequestOptions()
                .placeholder(defaultDrawable)
                .circleCrop();
        Glide.with(mContext).load(account.settings.avatar).apply(rqo).into(
                viewHolder.avatar);
    }

    /**
     * Only one listener is kept: a later call replaces it, and passing null disables click
     * handling.
     */
    public void setAdapterListener(AccountSwitchAdapterListener listener){
        adapterListener = listener;
    }



}
