/*
 * Reads the display name from the device owner's contacts profile. The query runs inside a Single
 * that subscribes on the RxJava io scheduler, so the provider is not queried on the caller's
 * thread.
 */
package com.vivo.email.data.db;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.vivo.email.data.BaseDbDelegate;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class ProfileDelegate extends BaseDbDelegate implements ProfileInterface {

    public ProfileDelegate(Context context) {
        super(context);
    }

    @Override
    public Single<String> getProfileName() {
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return queryProfileName();
            }

            private String queryProfileName() {
                // An empty string is the fallback whenever there is no cursor, no profile row or
                // an exception, so the Single emits a value instead of an error in these cases.
                String displayName = "";
                Cursor cursor = null;
                try {
                    cursor = getContext().getContentResolver().query(ContactsContract.Profile.CONTENT_URI,
                            new String[]{ContactsContract.Profile.DISPLAY_NAME},
                            null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // If the column is missing, getColumnIndex returns -1 and getString
                        // throws, which the catch turns into the empty result.
                        displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return displayName;
            }
        }).subscribeOn(Schedulers.io());
    }
}
