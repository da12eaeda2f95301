/*
 * Supplies list rows for mail accounts from an ObjectCursor, in one of two modes fixed at
 * construction. Mode 0 shows each account's address and avatar and opens AccountActivity on tap;
 * any other mode shows a checkbox that reflects and toggles the account's sign_type. newView
 * inflates the layout for the mode and stores a holder in the view tag, and bindView reads that
 * holder back, so both must agree on the mode. Database reads and writes are submitted to
 * EmailApplication.DEFAULT_EXC, and their results are applied in callbacks.
 */
package com.vivo.email.ui.main.home;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.mail.bitmap.ContactDrawable;
import com.android.mail.content.ObjectCursor;
import com.android.mail.utils.LogUtils;
import com.android.mail.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.email.R;
import com.vivo.email.data.AppDataManager;
import com.vivo.library.coroutinex.ICloseable;
import com.vivo.library.coroutinex.jvm.CallableJvm;
import com.vivo.library.coroutinex.jvm.CallbackJvm;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountCursorAdapter extends CursorAdapter {

    private Context context;
    /**
     * Set from the flags constructor argument. 0 selects account rows; any other value selects
     * signature rows.
     */
    int viewType; //0代表账户，1代表签名
    /**
     * Keyed by account id. It is a concurrent map because background compute tasks read and fill
     * it while setAccountCache may replace it.
     */
    private Map<Long,Account> accountCache = new ConcurrentHashMap<>();
    /**
     * Stores a copy, so later changes to the caller's map are not seen. A null map, or any null
     * key or value, makes the ConcurrentHashMap constructor throw NullPointerException.
     */
    public void setAccountCache(Map<Long,Account> accountCache){
        this.accountCache = new ConcurrentHashMap<>(accountCache);
    }
    public AccountCursorAdapter(Context context, Cursor c, int flags) {
        // The flags argument is not passed on. The adapter always uses FLAG_AUTO_REQUERY and keeps
        // flags only as the row mode.
        super(context, c, CursorAdapter.FLAG_AUTO_REQUERY);
        this.context = context;
        this.viewType = flags;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        if (viewType == 0){
            ViewHolder holder = new ViewHolder();
            // Inflated with a null parent, so the list supplies the row's layout params when it
            // adds the row.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_home_account,null);
            holder.iconView = view.findViewById(R.id.iv_icon);
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.arrowView = view.findViewById(R.id.iv_arrow);
            view.setTag(holder);
        }else {
            ViewHolderSign holder = new ViewHolderSign();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_sign_account,null);
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.checkBox = view.findViewById(R.id.iv_check);
            holder.divider = view.findViewById(R.id.divider);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Non-ObjectCursor cursors and rows with no model are left unbound, so a recycled view
        // keeps whatever it already shows.
        if(!(cursor instanceof ObjectCursor)){
            return;
        }
        final com.android.mail.providers.Account mailAccount = ((ObjectCursor<com.android.mail.providers.Account>)cursor).getModel();
        if (mailAccount == null) {
            return;
        }

        if (viewType == 0) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.titleView.setText(mailAccount.getEmailAddress());
            String email = mailAccount.profile.avatar;
            ContactDrawable drawable = new ContactDrawable(this.context.getResources());
            drawable.setBitmapCache(AppDataManager.getAvatarDelegate().getBitmapCache());
            drawable.setContactResolver(AppDataManager.getAvatarDelegate().getContactResolver());
            // Bounds come from the icon's current size, which is 0 by 0 if the view has not been
            // laid out yet.
            drawable.setBounds(0,0,holder.iconView.getWidth(),holder.iconView.getHeight());
            String displayName = StringUtils.normalize(mailAccount.getDisplayName());
            // The tile is labelled with the normalized display name, or with the normalized
            // address when the display name normalizes to null.
            drawable.bind((displayName == null ? StringUtils.normalize(mailAccount.getEmailAddress()) : displayName), mailAccount.getEmailAddress(), false);
            RequestOptions options = new RequestOptions()
                    .centerCrop().circleCrop()
                    .placeholder(drawable);
            // The profile avatar string is the load source. The letter tile is shown while it
            // loads, and both crops make the image round.
            Glide.with(this.context).load(email).apply(options).into(holder.iconView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The provider Account is restored on the executor. AccountActivity starts
                    // only if an account with this id still exists, and that account is passed in
                    // the "email" extra.
                    EmailApplication.DEFAULT_EXC.submit(new CallableJvm<Object>(){
                        @Override
                        public Object compute() {
                            return Account.restoreAccountWithId(AccountCursorAdapter.this.context, mailAccount.getAccountId());
                        }
                    }).then(new CallbackJvm<Object>(){
                        @Override
                        public void handle(ICloseable scope, Object value) {
                            Account result = (Account)value;
                            if (result != null) {
                                Intent intent = new Intent(AccountCursorAdapter.this.context, AccountActivity.class);
                                intent.putExtra("email", result);
                                AccountCursorAdapter.this.context.startActivity(intent);
                            }
                        }
                    });
                }
            });
        }else {
            final ViewHolderSign holder = (ViewHolderSign) view.getTag();
            holder.titleView.setText(mailAccount.getEmailAddress());
            // The id is recorded synchronously so the async callback can tell whether this view
            // has since been rebound to another row.
            holder.accountId = mailAccount.getAccountId();
            // Read now because the cursor moves on after bindView returns. For example, with 3
            // rows, position 2 is last and hides its divider.
            final boolean isLast = cursor.getPosition() == cursor.getCount()-1;
            EmailApplication.DEFAULT_EXC.submit(new CallableJvm<Object>(){
                @Override
                public Object compute() {

                    // The cache is checked first. On a miss the account is restored and cached, so
                    // later binds of the same id skip the database. A failed restore is logged and
                    // not cached, so it is retried on the next bind.
                    Account myAccount = accountCache.get(mailAccount.getAccountId());
                    if (myAccount == null) {
                        myAccount = Account.restoreAccountWithId(AccountCursorAdapter.this.context, mailAccount.getAccountId());
                        if (myAccount == null) {
                            LogUtils.e("AccountCursorAdapter", "Error for restoreAccountWithId %d",
                                    mailAccount.getAccountId());
                            return null;
                        }
                        accountCache.put(mailAccount.getAccountId(), myAccount);
                    }
                    return myAccount;
                }
            }).then(new CallbackJvm<Object>(){
                @Override
                public void handle(ICloseable scope, Object value) {
                    final Account account = (Account) value;
                    // A recycled view that now shows another account ignores this stale result.
                    if (holder.accountId != mailAccount.getAccountId()) {
                        return;
                    }
                    // With no account, the checkbox is cleared and gets no click handler.
                    if (account == null) {
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setOnClickListener(null);
                        return;
                    }
                    // Sign type 0 shows as checked; every other value shows as unchecked.
                    if (account.getSignType() == 0) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                    if (isLast) {
                        holder.divider.setVisibility(View.INVISIBLE);
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                    holder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles between 0 and 2: a checked box moves to 2, and any other
                            // value moves to 0. The cached Account is changed in place, so later
                            // binds see the new value even before the database write finishes.
                            if (account.getSignType() == 0) {
                                holder.checkBox.setChecked(false);
                                account.setSignType(2);
                            } else {
                                holder.checkBox.setChecked(true);
                                account.setSignType(0);
                            }
                            EmailApplication.DEFAULT_EXC.submit(new CallableJvm<Object>(){
                                @Override
                                public Object compute() {
                                    // Only sign_type is written, on the executor, and the update's
                                    // result is not checked.
                                    ContentValues cv = new ContentValues(1);
                                    cv.put("sign_type", account.getSignType());
                                    account.update(AccountCursorAdapter.this.context, cv);
                                    return null;
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Holder for account rows, stored in the view tag by newView.
     */
    private class ViewHolder{
        public ImageView iconView;
        public TextView titleView;
        public ImageView arrowView;
    }
    /**
     * Holder for signature rows. accountId lets async callbacks detect that the view has been
     * reused.
     */
    private class ViewHolderSign{
        public TextView titleView;
        public CheckBox checkBox;
        public View divider;
        public long accountId;
    }
}
