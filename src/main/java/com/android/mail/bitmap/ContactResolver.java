/*
 * Collects avatar requests from drawables and resolves them in batches. enqueue adds a request and
 * its callback to an ordered pending set and posts run on the handler. run copies that set and
 * starts a ContactResolverTask unless the current task reports state 1. The task looks up contact
 * info for all emails at once, decodes any photo bytes, and hands each result to onPostUpdate,
 * which stores the color index in the BitmapCache and calls the drawable's onBitmapLoaded. When
 * the task finishes, run is posted again for requests still pending.
 */
package com.android.mail.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

import com.android.bitmap.BitmapCache;
import com.android.bitmap.DecodeTask;
import com.android.bitmap.RequestKey;
import com.android.bitmap.ReusableBitmap;
import com.android.mail.ContactInfo;
import com.android.mail.SenderInfoLoader;
import com.android.mail.utils.EmailLog;
import com.google.common.collect.ImmutableMap;
import com.vivo.library.coroutinex.JobExecutorTaskBase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Responsible for looking up avatars for a set of {@link ContactDrawable}. It enqueues
 * these requests, then runs a task to look them up in a batch.
 */
public class ContactResolver implements Runnable {
    public interface ContactDrawableInterface {
        void onBitmapLoaded(RequestKey requestKey, ReusableBitmap result,int index);
    }
    private static final String LOG_TAG = "ContactResolver";
    private final BitmapCache bitmapCache;
    private final Context context;
    protected final ContentResolver contentResolver;
    /**
     * The set keeps insertion order, so batches keep request order; cancel removes an entry by
     * building an equal holder, so removal depends on holder equality rather than identity.
     */
    private final LinkedHashSet<ContactRequest.ContactRequestHolder> pendingRequests;

    private final Handler handler = new Handler();
    private ContactResolverTask task;

    public ContactResolver(Context context, ContentResolver contentResolver,
            BitmapCache bitmapCache) {
        this.context = context;
        this.contentResolver = contentResolver;
        this.bitmapCache = bitmapCache;
        pendingRequests = new LinkedHashSet<ContactRequest.ContactRequestHolder>();
    }

    private void notifyBatchReady() {
        EmailLog.e(LOG_TAG, "notifyBatchReady: size = %d", pendingRequests.size());
        // Removing the callback before posting means several enqueues in one pass of the handler's
        // queue lead to a single run.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void enqueue(ContactRequest request, ContactDrawableInterface callback) {
        pendingRequests.add(new ContactRequest.ContactRequestHolder(request, callback));
        notifyBatchReady();
    }

    protected ContactResolverTask createTask(
            LinkedHashSet<ContactRequest.ContactRequestHolder> pendingRequests) {
        return new ContactResolverTask(context, pendingRequests, contentResolver, bitmapCache,
                this);
    }

    public void cancel(ContactRequest request, ContactDrawableInterface callback) {
        pendingRequests.remove(new ContactRequest.ContactRequestHolder(request, callback));
    }

    @Override
    public void run() {
        if (pendingRequests.isEmpty()) {
            return;
        }
        // While the current task reports state 1 the batch is skipped; pending requests stay
        // queued and are picked up when onFinished posts run again.
        if (task == null || task.getState() != 1) {
            EmailLog.e(LOG_TAG, "ContactResolverTask start");
            // The task gets its own copy so that enqueue and cancel can keep changing
            // pendingRequests while it works.
            final LinkedHashSet<ContactRequest.ContactRequestHolder> snapshot =
                    new LinkedHashSet<ContactRequest.ContactRequestHolder>(pendingRequests);

            if (task != null) {
                task.cancel();
            }
            task = createTask(snapshot);
            task.executeNoArgs();
        } else{
            EmailLog.e(LOG_TAG, "ContactResolverTask skip");
        }
    }

    private static final class Result {
        public final ContactRequest.ContactRequestHolder holder;
        public final ReusableBitmap bitmap;
        /**
         * Holds the contact's color index, or -1 when the lookup failed or found no contact info.
         */
        public final int resultCode;

        private Result(ContactRequest.ContactRequestHolder holder, ReusableBitmap bitmap,int resultCode) {
            this.holder = holder;
            this.bitmap = bitmap;
            this.resultCode = resultCode;
        }
    }

    public static class ContactResolverTask extends
            JobExecutorTaskBase<Void, Result, Void> {
        private final Set<ContactRequest.ContactRequestHolder> holders;
        private final BitmapCache bitmapCache;
        private final ContentResolver contentResolver;
        private final ContactResolver resolver;
        private final Context context;

        public ContactResolverTask(Context context, Set<ContactRequest.ContactRequestHolder> pendingRequests,
                ContentResolver contentResolver, BitmapCache bitmapCache, ContactResolver resolver) {
            this.contentResolver=contentResolver;
            this.bitmapCache=bitmapCache;
            this.resolver=resolver;
            this.context = context;
            holders = pendingRequests;
        }

        @Override
        protected void onFinished(Void result) {
            // Re-posts run so that requests still pending after this batch, such as ones enqueued
            // while it worked, get a batch of their own.
            resolver.notifyBatchReady();
        }

        /**
         * Returns null when there is no ContentResolver or the first lookup returns null, and
         * compute treats that as a failed query for every holder.
         */
        protected ImmutableMap<String, ContactInfo> loadContacts(Set<String> senderList) {

            if (contentResolver != null) {
                final ImmutableMap<String, ContactInfo> emailsMap = SenderInfoLoader.loadContactInfos(
                        context, contentResolver, senderList);
                final Map<String, ContactInfo> contactInfoMap = new HashMap<>();
                contactInfoMap.putAll(emailsMap);

                if (null != emailsMap) {
                    String infoAddress;
                    ContactInfo info;
                    Iterator<String> iterator = emailsMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        infoAddress = iterator.next();
                        info = emailsMap.get(infoAddress);
                        // Addresses that already have photo data need no second query
                        if (info != null && info.photoBytes != null) {
                            // Removing addresses from senderList changes the caller's set, leaving
                            // only the addresses without photo bytes for the second query.
                            senderList.remove(infoAddress);
                        }
                    }
                    // Query the remaining addresses a second way
                    final ImmutableMap<String, ContactInfo> massQueryMap = SenderInfoLoader.massQueryContactInfos(
                            contentResolver, senderList, false);
                    if (null != massQueryMap) {
                        // For an address that both queries found, the second query's entry
                        // replaces the first.
                        contactInfoMap.putAll(massQueryMap);
                    }
                    return ImmutableMap.copyOf(contactInfoMap);
                }
            }
            return null;
        }

        @Override
        protected Void compute(Void[] params) {
            // Uses a set, so drawables asking for the same email share one lookup while each
            // holder still gets its own result.
            Set<String> senderList=new HashSet<String>(holders.size());
            for (ContactRequest.ContactRequestHolder holder : holders) {
                senderList.add(holder.getEmail());
            }
            ImmutableMap<String, ContactInfo> maps=loadContacts(senderList);
            for (ContactRequest.ContactRequestHolder holder : holders) {
                String key=holder.getEmail();
                // Each holder gets exactly one posted result: -1 when the query failed or the
                // address has no info, the color index alone when there is no photo, and otherwise
                // the decoded bitmap with its index.
                if(maps==null){
                    EmailLog.e(LOG_TAG, "onExecute: query failed  %s", key);
                    postUpdate(new Result[]{new Result(holder, null, -1)});
                    continue;
                }
                ContactInfo info=maps.get(key);
                if(info==null){
                    EmailLog.e(LOG_TAG, "onExecute: skipped and ignore %s", key);
                    postUpdate(new Result[]{new Result(holder, null, -1)});
                    continue;
                }
                int index=info.colorIndex;
                byte []data=info.photoBytes;
                if(data==null){
                    EmailLog.e(LOG_TAG, "onExecute: no photo found, failed %s", key);
                    postUpdate(new Result[]{new Result(holder, null, index)});
                    continue;
                }
                // The photo bytes are put on the request only for the decode, then cleared so the
                // request does not keep them.
                holder.request.photoBytes=data;
                EmailLog.e(LOG_TAG, "onExecute: found %s", key);
                final DecodeTask.DecodeOptions options =new DecodeTask.DecodeOptions(96,
                        96, 0.5f, 0);
                DecodeTask decodeTask=new DecodeTask(holder.request,options,null,null,bitmapCache);
                ReusableBitmap bitmap=decodeTask.decode();
                holder.request.photoBytes=null;
                postUpdate(new Result[]{new Result(holder, bitmap, index)});
            }
            return null;
        }

        @Override
        protected void onPostUpdate(Result[] results) {
            // Each postUpdate carries a one-element array, so only index 0 is read.
            final Result update=results[0];
            ContactRequest.ContactRequestHolder callback=update.holder;
            ReusableBitmap reusableBitmap=update.bitmap;
            int index=update.resultCode;

            if (bitmapCache != null) {
                // The index is stored even when it is -1, so a later setRequest reads it back and
                // AvatarsMode.fromValue(-1) yields INVALID, which sends the letter tile to the
                // email hash.
                bitmapCache.putColorIndex(callback.request.getEmail(), index);
                if (reusableBitmap == null) {
                    // A holder without a bitmap gets a null cache entry for its request.
                    bitmapCache.put(callback.request, null);
                }
            }
            // The drawable ignores results for requests it no longer shows and cancels the holder
            // from pendingRequests.
            callback.callback.onBitmapLoaded(callback.request, reusableBitmap,index);
        }

        @Override
        protected ExecutorService createExecutor() {
            // With one core thread and a maximum of one thread, the task's work runs on a single
            // thread.
            return new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
    }
}
