package com.android.mail.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Runs one content provider write off the main thread. The parameters are those of the resolver
 * call, preceded by the resolver itself.
 */
public abstract class ContentProviderTask extends AsyncTask<Object, Void, ContentProviderTask.Result> {

    /** What the write returned: the number of rows changed, or the exception it threw. */
    public static class Result {
        public final int count;
        public final Exception exception;

        Result(int count, Exception exception) {
            this.count = count;
            this.exception = exception;
        }
    }

    protected abstract int write(ContentResolver resolver, Object[] params);

    @Override
    protected Result doInBackground(Object... params) {
        try {
            return new Result(write((ContentResolver) params[0], params), null);
        } catch (Exception e) {
            EmailLog.w("ContentProviderTask", e, "provider write failed");
            return new Result(0, e);
        }
    }

    /** Updates (resolver, uri, values, selection, selectionArgs). */
    public static class UpdateTask extends ContentProviderTask {
        public void run(ContentResolver resolver, Uri uri, ContentValues values, String selection,
                String[] selectionArgs) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, resolver, uri, values, selection, selectionArgs);
        }

        @Override
        protected int write(ContentResolver resolver, Object[] p) {
            return resolver.update((Uri) p[1], (ContentValues) p[2], (String) p[3], (String[]) p[4]);
        }
    }

    /** Deletes (resolver, uri, selection, selectionArgs). */
    public static class DeleteTask extends ContentProviderTask {
        public void run(ContentResolver resolver, Uri uri, String selection, String[] selectionArgs) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, resolver, uri, selection, selectionArgs);
        }

        @Override
        protected int write(ContentResolver resolver, Object[] p) {
            return resolver.delete((Uri) p[1], (String) p[2], (String[]) p[3]);
        }
    }
}
