/*
 * Tracks whether the user has enabled the user_experience_improve_plan system setting. init stores
 * a context, records the current value in an atomic flag and registers a content observer at most
 * once. The observer, created in the private constructor, is called on the main looper and hands
 * the re-read to the shared task executor. isUserExperienceImprovePlan reads the setting afresh on
 * each call. release unregisters the observer and drops the context, after which that read returns
 * false.
 */
package com.vivo.vsync.sdk.track;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.util.ExecutorCache;

import java.util.concurrent.atomic.AtomicBoolean;

public class UserExperienceManager {

    private static final String TAG = "UserExperienceManager";
    private static final int USER_EXPERIENCE_IMPROVE_PLAN_ENABLE = 1;
    private Context mContext;
    private ContentObserver mContentObserver;
    private final String USER_EXPERIENCE_IMPROVE_PLAN = "user_experience_improve_plan";
    /**
     * Cached value, written at init and on each change callback.
     */
    private final AtomicBoolean userExperienceImprovePlan = new AtomicBoolean(false);
    /**
     * Guards registration, so repeated init calls register the observer only once and release
     * unregisters only what was registered.
     */
    private final AtomicBoolean registerObserver = new AtomicBoolean(false);

    public static class SingletonInstance {

        /**
         * Built when the holder class is first loaded through getInstance; the class loader makes
         * that creation thread-safe.
         */
        private static UserExperienceManager instance = new UserExperienceManager();

        private SingletonInstance() {
        }
    }

    public static UserExperienceManager getInstance() {
        return SingletonInstance.instance;
    }

    private void onUserExperienceChanged() {
        this.userExperienceImprovePlan.set(isUserExperienceImprovePlan());
        LinkLogger.i(TAG, "onUserExperienceChanged userExperienceImprovePlan:" + this.userExperienceImprovePlan.get());
    }

    private void registerUserExperienceChange() {
        // Also returns here when the observer is already registered, although the log mentions
        // only the context.
        if (this.mContext == null || !this.registerObserver.compareAndSet(false, true)) {
            LinkLogger.e(TAG, "registerUserExperienceChange failed; mContext = null");
            return;
        }
        LinkLogger.d(TAG, "registerUserExperienceChange");
        this.mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor("user_experience_improve_plan"), true, this.mContentObserver);
    }

    private void unRegisterUserExperienceChange() {
        if (this.mContext == null || !this.registerObserver.compareAndSet(true, false)) {
            LinkLogger.d(TAG, "unRegisterUserExperienceChange failed mContext= null");
            return;
        }
        LinkLogger.d(TAG, "unRegisterUserExperienceChange->");
        this.mContext.getContentResolver().unregisterContentObserver(this.mContentObserver);
    }

    public void init(Context context) {
        LinkLogger.i(TAG, "init:" + context);
        this.mContext = context;
        this.userExperienceImprovePlan.set(isUserExperienceImprovePlan());
        registerUserExperienceChange();
    }

    public boolean isUserExperienceImprovePlan() {
        boolean inPlan = false;
        Context context = this.mContext;
        // Without a context, or with the setting absent, the value is 0. Only exactly 1 counts as
        // enabled, so 2 or -1 give false.
        int planSetting = context != null ? Settings.System.getInt(context.getContentResolver(), "user_experience_improve_plan", 0) : 0;
        LinkLogger.d(TAG, "isUserExperienceImprovePlan :" + planSetting);
        if (planSetting == 1) {
            inPlan = true;
        }
        return inPlan;
    }

    public void release() {
        LinkLogger.d(TAG, "release");
        // Unregistering comes first because it needs mContext; nulling the context afterwards
        // makes later plan checks return false.
        unRegisterUserExperienceChange();
        this.mContext = null;
    }

    private UserExperienceManager() {
        this.mContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                LinkLogger.d(UserExperienceManager.TAG, "registerUserExperienceChange onChange：" + selfChange);
                // The settings read runs on the executor, off the main thread that delivers
                // onChange.
                ExecutorCache.getInstance().getTaskExecutor().submit(new Runnable() {

                    @Override
                    public void run() {
                        UserExperienceManager.this.onUserExperienceChanged();
                    }
                });
            }
        };
    }
}
