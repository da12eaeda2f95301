/*
 * Watches the whole application's activity lifecycle callbacks to send page and exposure tracking
 * events. init stores the app id and registers a single callback object. Started and stopped
 * callbacks then count started activities, sending a launch event on the first start and an exit
 * event when the count returns to zero. Resumed and paused callbacks record per-page start times
 * and send exposure events whose timing depends on each page's config. Every event is built and
 * sent on the tracker executor, so config lookups run off the callback thread, while the current
 * page and the start-time map are shared between both.
 */
package app.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.PublicEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.b_2;

import cmdpanel.TrackerExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *页面埋点和曝光埋点的管理类
 *
 */
public class ActivityTracker {
    /**
     * Eagerly created singleton. appId is static, yet it is written only through this instance's
     * init.
     */
    private final static ActivityTracker instance = new ActivityTracker();
    private final static String TAG = RuleUtil.genTag(ActivityTracker.class);
    /**
     * Null until init runs. Each task reads it when it executes, not when it is queued.
     */
    private static String appId;
    /**
     * Last page name set by a resume. Launch and exit tasks read it when they run, so they see
     * whichever resume happened latest at that point.
     */
    private String currentPage;

    /**
     * 用来记录已启动且未停止的Activity数量
     */
    private final AtomicInteger startedCount = new AtomicInteger();

    /**
     * 用来记录不同Activity进入resume的时间
     */
    private final Map<String, Long> pageStartTimes = new ConcurrentHashMap<>();

    /**
     * Guards against registering the lifecycle callbacks twice. It is read and written only inside
     * the synchronized init.
     */
    private boolean registered;

    private ActivityTracker() {
    }

    /**
     * 生命周期监听对象
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityPreStarted(Activity activity) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            String activityName = activity.getLocalClassName();
            LogUtil.d(TAG, " start : " + activityName + " and count = " + startedCount.get());
            // getAndIncrement returns the old value, so only the 0-to-1 transition sends a launch
            // event. Example: A starts (0 to 1, sent), B starts (1 to 2), A stops (2 to 1), B
            // stops (1 to 0, exit sent).
            if (startedCount.getAndIncrement() == 0) {
                TrackerExecutor.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        String firstLaunchEventId;
                        // The first-ever launch for this app id uses the public first-launch event
                        // id. Later launches use the regular launch event id.
                        if (SystemUtil.isFirstLaunch(appId)) {
                            firstLaunchEventId = CommonEventUtil.getPubFirstLaunchEventId(appId);
                        } else {
                            firstLaunchEventId = CommonEventUtil.getLaunchEventId(appId);
                        }
                        if (isAutoEvent(firstLaunchEventId)) {
                            Map<String, String> params = new HashMap<>();
                            PublicEvent event = new PublicEvent(appId, firstLaunchEventId, params);
                            // The map is filled after the event is built but before it is sent, so
                            // the sent event carries the page.
                            params.put("page", currentPage);
                            Tracker.onPublicEvent(event);
                        }
                    }
                });
            }
        }

        @Override
        public void onActivityPostStarted(Activity activity) {

        }

        @Override
        public void onActivityPreResumed(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtil.d(TAG, " resume : " + activity.getLocalClassName());
            // A resume sets the current page; the exposure task uses the page captured here.
            final String page = activity.getLocalClassName();
            // Set on the callback thread before the task is queued, so launch or exit tasks that
            // run later read this page.
            currentPage = page;
            // 记录Activity进入resume的时间
            pageStartTimes.put(activity.getClass().getName(), System.currentTimeMillis());
            TrackerExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    String eventId = CommonEventUtil.getExposureEventId(appId);
                    // The lookup runs on the executor. A null config means the event is not set up
                    // for this page, and nothing is sent.
                    ModuleConfig.PageConfig pageConfig = findPageConfig(page, eventId);
                    if (pageConfig == null) {
                        return;
                    }
                    // Resume sends the exposure event unless the page config's a() equals "1".
                    // Pause sends it unless a() equals "0", so any other value makes both send.
                    if ("1".equals(pageConfig.a())) {
                        LogUtil.d(TAG, " exposure is after , can not excute ");
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("page", page);
                        Tracker.onPublicEvent(new PublicEvent(appId, eventId, params));
                    }
                }
            });
        }

        @Override
        public void onActivityPostResumed(Activity activity) {

        }

        @Override
        public void onActivityPrePaused(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            String page = activity.getLocalClassName();
            // Start times are keyed by the full class name, while the page param uses the local
            // class name.
            final String key = activity.getClass().getName();
            LogUtil.d(TAG, " pause : " + page);
            TrackerExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    String eventId = CommonEventUtil.getExposureEventId(appId);
                    ModuleConfig.PageConfig pageConfig = findPageConfig(page, eventId);
                    if (pageConfig == null) {
                        return;
                    }
                    if ("0".equals(pageConfig.a())) {
                        LogUtil.d(TAG, " exposure is before , can not excute ");
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("page", page);
                        // The start time is removed only when the pause event goes ahead.
                        // Otherwise it stays until the next resume of that class overwrites it.
                        // Example: resumed at 1000 ms and paused at 4500 ms gives a duration of
                        // "3500".
                        Object startTime = pageStartTimes.remove(key);
                        if (startTime != null && startTime instanceof Long) {
                            params.put("duration", String.valueOf(System.currentTimeMillis() - (Long) startTime));
                            Tracker.onPublicEvent(new PublicEvent(appId, eventId, params));
                        } else {
                            LogUtil.d(TAG, " exposure have not start time , can not excute ");
                        }
                    }
                }
            });
        }

        @Override
        public void onActivityPostPaused(Activity activity) {

        }

        @Override
        public void onActivityPreStopped(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtil.d(TAG, " stop : " + activity.getLocalClassName() + " and count = " + startedCount.get());
            // Only the drop back to zero sends the exit event, so moving between activities of the
            // app sends none.
            if (startedCount.decrementAndGet() == 0) {
                TrackerExecutor.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        String eventId = CommonEventUtil.getExitEventId(appId);
                        if (isAutoEvent(eventId)) {
                            Map<String, String> params = new HashMap<>();
                            PublicEvent event = new PublicEvent(appId, eventId, params);
                            params.put("page", currentPage);
                            Tracker.onPublicEvent(event);
                        }
                    }
                });
            }
        }

        @Override
        public void onActivityPostStopped(Activity activity) {

        }

        @Override
        public void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPostDestroyed(Activity activity) {

        }
    };

    /**
     * 根据页面名称和事件id查找对应的页面配置
     *
     * @param page          页面名称
     * @param doubleEventId 事件id
     * @return 对应的页面配置
     */
    private ModuleConfig.PageConfig findPageConfig(String page, String doubleEventId) {
        // Returns null, and so no exposure event, when tracking is disabled, no event config
        // exists, its a() is not "1", it has no page configs, or no page config's b() equals the
        // page.
        if (!TrackerConfig.isTrackerEnabled()) {
            return null;
        }
        ModuleConfig.EventConfig eventConfig = b_2.c().a(appId, doubleEventId);
        if (eventConfig == null) {
            return null;
        }
        if (!"1".equals(eventConfig.a())) {
            LogUtil.w(TAG, " eventConfig is not auto , eventId = " + doubleEventId);
            return null;
        }
        List<ModuleConfig.PageConfig> pageConfigs = eventConfig.j();
        if (pageConfigs == null || pageConfigs.size() == 0) {
            LogUtil.w(TAG, " pageConfigs is null , eventId = " + doubleEventId);
            return null;
        }
        // The first page config whose b() matches the page wins, and later duplicates are ignored.
        for (ModuleConfig.PageConfig pageConfig : pageConfigs) {
            if (page.equals(pageConfig.b())) {
                return pageConfig;
            }
        }
        LogUtil.w(TAG, " pageConfigs is not exit , eventId = " + doubleEventId);
        return null;
    }

    /**
     * 通过事件id获取到该事件配置，并判断是打勾事件
     */
    private boolean isAutoEvent(String doubleEventId) {
        ModuleConfig.EventConfig eventConfig = b_2.c().a(appId, doubleEventId);
        if (eventConfig == null) {
            return false;
        }
        // Only an exact "1" counts. A null a() gives false instead of throwing, because equals is
        // called on the literal.
        boolean isAuto = "1".equals(eventConfig.a());
        if (!isAuto) {
            LogUtil.w(TAG, " eventConfig is not auto , eventId = " + doubleEventId);
        }
        return isAuto;
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    public synchronized void init(Application application, String actualAppId) {
        appId = actualAppId;
        // appId is updated on every call, but registration happens at most once. A null
        // application only sets appId, which leaves a later call free to register.
        if (!registered && application != null) {
            LogUtil.i(TAG, "start activity observer");
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            registered = true;
        }
    }


    /**
     * Returns the page from the latest resume, or null if no activity has resumed since the
     * tracker was created.
     */
    public String getCurrentPage() {
        return currentPage;
    }

}
