/*
 * Manages blacklisted email addresses stored behind the BlackList content URI: lookups, single and
 * batch inserts and deletes, listing, and collecting candidate sender addresses from messages.
 * Methods that return an Observable run on the io scheduler when subscribed, while isBlacklisted
 * and getBlacklistAddresses query at once on the caller's thread. Matching uses exact equality on
 * the address column. Queries throw ProviderUnavailableException when the resolver returns no
 * cursor. Change notifications are watched on a separate provider URI through registerObserver.
 */
package com.vivo.email.data.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.android.emailcommon.mail.Address;
import com.android.emailcommon.provider.BlackList;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.ProviderUnavailableException;
import com.vivo.email.data.BaseDbDelegate;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class BlackListDelegate extends BaseDbDelegate {

    public BlackListDelegate(Context context) {
        super(context);
    }

    /**
     * Emits true if at least one row has exactly this address; unlike isBlacklisted, a null or
     * empty address is not screened out before the query.
     */
    public Observable<Boolean> isBlacklistedAsync(String address){
        return createObservable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String[] whereArgs = new String[] {address};
                Cursor cursor = getContext().getContentResolver().query(BlackList.blackListUri,
                        BlackList.PROJECTION,"address = ? ",
                        whereArgs,
                        null);
                if (cursor == null){
                    throw new ProviderUnavailableException();
                }
                // Only the row count matters, and the cursor is closed on both the true and the
                // false path.
                if (cursor.getCount() > 0){
                    cursor.close();
                    return true;
                }
                cursor.close();
                return false;
            }
        });
    }

    /**
     * Synchronous check; null or empty input returns false without touching the provider.
     */
    public boolean isBlacklisted(String address){
        if (address != null && !address.isEmpty()){
            String[] whereArgs = new String[] {address};
            Cursor cursor = getContext().getContentResolver().query(BlackList.blackListUri,
                    BlackList.PROJECTION,"address = ?", whereArgs, null);
            if (cursor == null){
                throw new ProviderUnavailableException();
            }
            if (cursor.getCount() > 0){
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    public Observable<Uri> insertEntry(final BlackList entry){
        return createObservable(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                // Emits the Uri that save returns for the new row.
                return entry.save(getContext());
            }
        });
    }

    public Observable<Integer> insertEntries(final List<BlackList> entries){
        return createObservable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                // Builds one insert operation per entry, so three entries give a batch of three
                // operations.
                for (BlackList entry : entries){
                    ops.add(ContentProviderOperation.newInsert(BlackList.blackListUri)
                            .withValues(entry.toContentValues())
                            .build());
                }
                // All inserts reach the provider in one applyBatch call, and the emitted count is
                // the length of the result array, which has one element per operation.
                return getContext().getContentResolver()
                        .applyBatch(EmailContent.AUTHORITY, ops)
                        .length;
            }
        });
    }

    public Observable<Integer> deleteByAddress(String address){
        return createObservable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                String[] selectionArgs = new String[]{address};
                // Emits the number of rows the provider reports as deleted, which is 0 when the
                // address is not listed.
                int delete = getContext().getContentResolver()
                        .delete(BlackList.blackListUri,
                                "address = ?",
                                selectionArgs);
                return delete;
            }
        });
    }

    public Observable<Integer> deleteByAddresses(final List<String> addresses){
        return createObservable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                // Builds one delete operation per address, each matching that exact address.
                for (String address : addresses) {
                    ops.add(ContentProviderOperation
                            .newDelete(BlackList.blackListUri)
                            .withSelection("address = ?", new String[]{address})
                            .build());
                }
                ContentProviderResult[] results = getContext().getContentResolver()
                        .applyBatch(EmailContent.AUTHORITY, ops);
                // Emits the number of operations, not the number of rows removed: deleting two
                // addresses when only one is listed still emits 2.
                return results.length;
            }
        });
    }

    /**
     * Runs on the caller's thread: reads every blacklist row, converts each with getContent, skips
     * null rows, then returns only the addresses in cursor order.
     */
    public List<String> getBlacklistAddresses(){
        List<BlackList> blacklist = new ArrayList<>();
        Cursor cursor = getContext().getContentResolver().query(BlackList.blackListUri,
                BlackList.PROJECTION,
                null,
                null,
                null);
        if (cursor == null){
            throw new ProviderUnavailableException();
        }
        try {
            if (cursor.moveToFirst()){
                do {
                    BlackList blackList = EmailContent.getContent(getContext(), cursor, BlackList.class);
                    if (blackList!=null){
                        blacklist.add(blackList);
                    }
                }while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        List<String> addresses = new ArrayList<>();
        if (blacklist.size() > 0){
            for (BlackList black : blacklist){
                addresses.add(black.getAddress());
            }
        }
        return addresses;
    }

    public Observable<List<BlackList>> getBlacklistEntries(){
        return createObservable(new Callable<List<BlackList>>() {
            @Override
            public List<BlackList> call() throws Exception {
                List<BlackList> blacklist = new ArrayList<>();
                Cursor cursor = getContext().getContentResolver().query(BlackList.blackListUri,
                        BlackList.PROJECTION,
                        null,
                        null,
                        "_id DESC");
                if (cursor == null){
                    throw new ProviderUnavailableException();
                }
                try {
                    if (cursor.moveToFirst()){
                        do {
                            BlackList list = EmailContent.getContent(getContext(), cursor, BlackList.class);
                            if (list!=null){
                                blacklist.add(list);
                            }
                        }while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return blacklist;
            }
        });
    }

    public Observable<List<Address>> getSenderAddresses(){
        return createObservable(new Callable<List<Address>>() {
            @Override
            public List<Address> call() throws Exception {
                List<Address> addresses = new ArrayList<>();
                // The projection puts distinct before fromList, so each repeated fromList string
                // is requested once; the column is still read back by the name fromList.
                String[] projection = new String[]{" distinct fromList"};
                Cursor cursor = getContext().getContentResolver().query(EmailContent.Message.CONTENT_URI,
                        projection,
                        null,
                        null,
                        null);
                if (cursor == null){
                    throw new ProviderUnavailableException();
                }
                try {
                    if (cursor.moveToFirst()){
                        do {
                            String fromColumn = cursor.getString(cursor.getColumnIndex("fromList"));
                            if (fromColumn != null){
                                // Only the first address of each fromList is kept; lists that
                                // start with the same sender yield the same Address, and the
                                // contains check keeps only the first occurrence.
                                Address address = Address.firstAddress(fromColumn);
                                if (address!=null && !addresses.contains(address)){
                                    addresses.add(address);
                                }
                            }
                        }while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
                return addresses;
            }
        });
    }

    public void registerObserver(ContentObserver contentObserver){
        if (contentObserver != null){
            // Null observers are ignored; notifyForDescendants is true, so changes to any URI
            // under blackListProviderUri are delivered.
            getContext().getContentResolver().registerContentObserver(BlackList.blackListProviderUri,
                    true,
                    contentObserver);
        }
    }

    public void unregisterObserver(ContentObserver observer){
        // Pair with registerObserver, passing the same observer object.
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

}
