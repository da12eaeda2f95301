/*
 * Binds one row per account from an ObjectCursor of mail-provider accounts, showing the address
 * and a checkbox that is checked when the stored sign type is 0. Full provider Account objects
 * come from an id-keyed cache that SignFragment fills through replaceAccounts. A cache miss is
 * loaded on a background job and added to the cache. Loading is asynchronous and rows are
 * recycled, so the title view's tag holds the address being bound, and a result is applied only if
 * the tag still matches. Toggling the checkbox flips the sign type between 0 and 2 and writes it
 * to the provider on a background job.
 */
package com.vivo.email.ui.main.home;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.email.utils.CardHelper;
import com.android.emailcommon.provider.Account;
import com.android.mail.content.ObjectCursor;
import com.android.mail.utils.EmailLog;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.view.CursorRecyclerAdapter;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

 public class SignFragmentRevAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Background jobs in bindAccount read and insert into this map, hence the concurrent map;
     * replaceAccounts swaps in a new copy rather than merging.
     */
    private Map<Long, Account> accountCache = new ConcurrentHashMap<>();
    Context context;

    public SignFragmentRevAdapter(Cursor c, Context context) {
        super(c);
        this.context = context;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        // Rows whose holder or cursor is of another type are left unbound.
        if (viewHolder instanceof AccountItemViewHolder && (cursor instanceof ObjectCursor)) {
            com.android.mail.providers.Account account = ((ObjectCursor<com.android.mail.providers.Account>) cursor).getModel();
            ((AccountItemViewHolder) viewHolder).bindAccount(account, cursor.getPosition());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder, and viewType is ignored.
        View root = LayoutInflater.from(context).inflate(R.layout.item_sign_account_ui_2, parent, false);
        return new AccountItemViewHolder(root);
    }


    public void replaceAccounts(Map<Long, Account> accounts) {
        // Copies the map, so later changes to the caller's map do not reach the adapter.
        this.accountCache = new ConcurrentHashMap<>(accounts);
    }

    class AccountItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        VCheckBox checkBox;
        View divider;

        AccountItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            checkBox = view.findViewById(R.id.iv_check);
            divider = view.findViewById(R.id.divider);
        }

        public void bindAccount(final com.android.mail.providers.Account mailAccount, final int position) {
            // The tag records which address this holder was last bound to, so the async result can
            // tell whether the holder has since been rebound.
            titleView.setTag(mailAccount.getEmailAddress());
            JobExecutor.executeAsync(new Callable<Account>() {
                @Override
                public Account call() {
                    // Checks the cache first; only a miss queries the provider, and a successful
                    // lookup is stored for the next bind.
                    Account account = accountCache.get(mailAccount.getAccountId());
                    if (account == null) {
                        account = Account.restoreAccountWithId(context,
                                mailAccount.getAccountId());
                        // An account missing from the provider is logged and its row shows only
                        // its address, unchecked and without a click action.
                        if (account == null) {
                            EmailLog.i("SignFragmentRevAdapter", "Error for restoreAccountWithId %d", mailAccount.getAccountId());
                            return null;
                        }
                        accountCache.put(mailAccount.getAccountId(), account);
                    }
                    return account;
                }
            }, new Consumer<Account>() {
                @Override
                public void accept(Account account) {
                    if (account == null) {
                        if (titleView.getTag() != null && titleView.getTag().equals(mailAccount.getEmailAddress())) {
                            titleView.setText(mailAccount.getEmailAddress());
                            checkBox.setChecked(false);
                            checkBox.setOnClickListener(null);
                        }
                        return;
                    }
                    // Same stale-row check as above: a holder rebound to another address ignores
                    // this result.
                    if (titleView.getTag() != null && titleView.getTag().equals(mailAccount.getEmailAddress())) {
                        titleView.setText(mailAccount.getEmailAddress());
                        checkBox.setChecked(account.getSignType() == 0);
                        if (OsProperties.isOs15OrLater()) {
                            CardHelper.clearBackground(itemView);
                            final int depthRadius = VPixelUtils.dp2Px(14);
                            CardHelper.setViewSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, checkBox);
                            CardHelper.setViewStrokeLevel(depthRadius, divider, checkBox);
                            CardHelper.setViewRadii(VPixelUtils.dp2Px(20), depthRadius, titleView);
                            // The last row hides its divider; with 3 items, position 2 equals 3 -
                            // 1, so it becomes INVISIBLE.
                            divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
                        }

                        // The in-memory Account and the checkbox change first, then only the
                        // sign_type column is written on a background job.
                        checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A sign type of 0 becomes 2 and unchecks; any other value becomes
                                // 0 and checks.
                                if (account.getSignType() == 0) {
                                    checkBox.setChecked(false);
                                    account.setSignType(2);
                                } else {
                                    checkBox.setChecked(true);
                                    account.setSignType(0);
                                }
                                JobExecutor.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        ContentValues contentValues = new ContentValues(1);
                                        contentValues.put("sign_type", account.getSignType());
                                        account.update(context, contentValues);
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }
}
