/*
 * Keeps one process-wide manager that turns an activity's window and display into a DeviceInfo and
 * broadcasts it to registered OnDisplayListener objects. createDeviceInfo gathers the display
 * sizes, a responsive state from calculateResponsiveState, a screen type from toScreenType and a
 * device type from getDeviceType. updateDeviceInfo caches the result and notifies listeners only
 * when it differs from the cached one. initWithStrategy is meant to run first: it reads
 * featureType, builds the app-level AppBizResponsive, keeps one BizResponsive per live activity
 * through lifecycle callbacks, and probes for the androidx Fragment class.
 */
package com.vivo.responsivecore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vivo.responsivecore.rxuiattrs.api.IDeviceStrategy;
import com.vivo.rxui.util.LogUtils;
import com.vivo.rxui.util.SystemProUtils;
import com.vivo.rxui.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DisplayManager {

    private static final String TAG = "DisplayManager";
    /**
     * Guards listener registration, removal and the notification loop in updateDeviceInfo.
     */
    private static final Object lock = new Object();
    /**
     * Device type read by getDeviceType; stays "phone" until initFeatureType replaces it, and only
     * the value "foldable" is refined further per activity.
     */
    public String featureType = "phone";
    public AppBizResponsive responsiveApp;
    /**
     * Iteration over a copy-on-write list works on a snapshot, so a listener that registers or
     * unregisters during notification affects only the next dispatch.
     */
    private CopyOnWriteArrayList<OnDisplayListener> displayListeners = new CopyOnWriteArrayList<>();
    /**
     * Last DeviceInfo passed to listeners; null until the first refresh, and returned as is by
     * getDeviceInfoFor for non-activity contexts.
     */
    private DeviceInfo deviceInfo;
    /**
     * Set by initAndroidX; false until it runs.
     */
    private boolean isAndroidX;

    /**
     * 每个activity对应的BizResponsive
     */
    private HashMap<Activity, BizResponsive> activityBizMap = new HashMap<>();

    private DisplayManager() {

    }

    private static DisplayManager instance = null;

    /**
     * Double-checked creation, so only callers that find no instance enter the synchronized block.
     */
    public static DisplayManager getInstance() {
        if (instance == null) {
            synchronized (DisplayManager.class) {
                if (instance == null) {
                    instance = new DisplayManager();
                }
            }
        }
        return instance;
    }

    /**
     * 计算响应状态
     */
    private int calculateResponsiveState(Display display, Activity activity) {
        // A missing activity or display falls back to 1, the same value a portrait window outside
        // multi-window mode gets.
        if (activity == null || display == null) {
            LogUtils.w(TAG, "calculateResponsiveState activity is " + activity + " display is " + display);
            return 1;
        }
        //是否全局自由窗口
        if (Build.VERSION.SDK_INT >= 33 && UiUtils.isWindowModeFreeForm(activity)) {
            // On API 33 and later a free-form window yields 256 even when isInMultiWindowMode is
            // false; on older APIs free-form is only checked after the multi-window test below.
            return 256;
        }
        // Outside multi-window mode the state depends only on orientation: portrait gives 1,
        // anything else gives 16.
        if (!activity.isInMultiWindowMode()) {
            //不是分屏模式||自由窗口，返回正常状态
            int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                return 16;
            } else {
                return 1;
            }
        }
        if (UiUtils.isWindowModeFreeForm(activity)) {
            //自由窗口返回自由窗口状态
            return 256;
        }
        // The split direction comes from comparing the app width with the short side of the
        // physical display: equal means the app spans the full width, so the split is top and
        // bottom and height is measured, otherwise width is measured; both are divided by the
        // display's long side.
        Rect displayRect = new Rect();
        Point point = new Point();
        display.getRealSize(point);
        displayRect.set(0, 0, point.x, point.y);
        int displayMax = Math.max(displayRect.width(), displayRect.height());
        int displayMin = Math.min(displayRect.width(), displayRect.height());
        int appHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int appWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (appWidth == displayMin) {//是否上下分屏
            // Example: on a 1080 x 2400 display an app of 1080 x 1200 gives rate 0.5, i.e. 50,
            // which lies in (40, 55] and returns 4; the same 1200 measured as width in a
            // side-by-side split returns 64.
            float rate = (float) appHeight / (float) displayMax;
            // Each range excludes its low end, so a rate of 20 or less and one of 80 or more both
            // fall through to 1.
            if (rate * 100 > 20 && rate * 100 <= 40) {
                return 8;
            } else if (rate * 100 > 40 && rate * 100 <= 55) {
                return 4;
            } else if (rate * 100 > 55 && rate * 100 < 80) {
                return 2;
            } else {
                return 1;
            }
        } else {//左右分屏
            float rate = (float) appWidth / (float) displayMax;
            if (rate * 100 > 20 && rate * 100 <= 40) {
                return 128;
            } else if (rate * 100 > 40 && rate * 100 <= 55) {
                return 64;
            } else if (rate * 100 > 55 && rate * 100 < 80) {
                return 32;
            } else {
                return 1;
            }
        }
    }




    /**
     * 获取设备类型
     */
    private String getDeviceType(Activity activity, boolean isWideResponsiveState) {
        // Only "foldable" is refined; any other featureType, or a null activity, is returned
        // unchanged.
        String type = featureType;
        if (TextUtils.equals(type, "foldable")) {
            if (activity != null) {
                Configuration configuration = activity.getResources().getConfiguration();
                if(configuration != null){
                    // Outside split and free-form states the configuration's long-screen bits
                    // decide: LONG_YES keeps "foldable", LONG_NO gives "foldable_unfold", and an
                    // undefined value keeps "foldable".
                    int longMask = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
                    if (false == isWideResponsiveState) {
                        if (longMask == Configuration.SCREENLAYOUT_LONG_YES) {
                            type = "foldable";
                        } else if (longMask == Configuration.SCREENLAYOUT_LONG_NO) {
                            type = "foldable_unfold";
                        } else {
                            //other
                            LogUtils.i(TAG, "getDeviceType other");
                        }
                    } else {
                        // In split or free-form states the window's own layout bits are ignored
                        // and the aspect ratio of the maximum window bounds decides instead.
                        if (false == isFoldByDisplay(activity)){
                            type = "foldable_unfold";
                        }else{
                            type = "foldable";
                        }
                    }
                    LogUtils.i(TAG, "getDeviceType type : " + type + " , isMult : " + isWideResponsiveState + " , longMask : " + longMask);
                }
            }
        }
        return type;
    }

    /**
     * The window service is cast to WindowManager, so context must be non-null and provide that
     * service.
     */
    @NonNull
    private Display getDefaultDisplay(Context context) {
        return ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * States 1, 2, 4, 8 and 15 map to screen type 1; every other value, including 16, 32, 64, 128
     * and 256, maps to 2.
     */
    private int toScreenType(int responsiveState) {
        if ((responsiveState == 1)
                || (responsiveState == 2)
                || (responsiveState == 4)
                || (responsiveState == 8)
                || (responsiveState == 15)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Builds a fresh DeviceInfo without caching or notifying; callers choose whether to publish it
     * through updateDeviceInfo.
     */
    protected DeviceInfo createDeviceInfo(Activity activity) {
        Display display = getDefaultDisplay(activity);
        Point point = new Point();
        display.getSize(point);
        Point realPoint = new Point();
        display.getRealSize(realPoint);
        int rotation = display.getRotation();
        int point2;
        // point2 is the app-usable size from getSize as a rounded percentage of the full size from
        // getRealSize, along y for rotations 0 and 180 and along x for 90 and 270; e.g. 2300 of
        // 2400 gives 95.83 + 0.5, truncated to 96, and an unknown rotation gives 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                point2 = (int) ((point.y * 1.0 * 100) / (realPoint.y * 1.0) + 0.5);
                break;
            case Surface.ROTATION_90:
                point2 = (int) ((point.x * 1.0 * 100) / (realPoint.x * 1.0) + 0.5);
                break;
            case Surface.ROTATION_180:
                point2 = (int) ((point.y * 1.0 * 100) / (realPoint.y * 1.0) + 0.5);
                break;
            case Surface.ROTATION_270:
                point2 = (int) ((point.x * 1.0 * 100) / (realPoint.x * 1.0) + 0.5);
                break;
            default:
                point2 = 0;
        }
        int responsiveState = calculateResponsiveState(display, activity);
        int screenType = toScreenType(responsiveState);
        // isWideResponsiveState selects how getDeviceType decides, so split and free-form states
        // use the display ratio rather than the long-screen bits.
        return new DeviceInfo(display, point2, screenType, point.x, point.y, responsiveState, getDeviceType(activity, isWideResponsiveState(responsiveState)));
    }

    /**
     * 判断应用的响应状态是否是分屏或自由窗口状态
     *
     * @param responsiveState 当前应用的响应状态
     */
    private boolean isWideResponsiveState(int responsiveState) {
        // True for every split and free-form state; 1 and 16, the results outside multi-window
        // mode, and 15 or any unknown value give false.
        return responsiveState == 2
                || responsiveState == 4
                || responsiveState == 8
                || responsiveState == 32
                || responsiveState == 64
                || responsiveState == 128
                || responsiveState == 256;
    }

    /**
     * Recomputes and publishes without returning anything; listeners hear of it only when the new
     * info differs from the cache.
     */
    protected void dispatchDeviceChanged(Activity activity) {
        DeviceInfo deviceInfo = createDeviceInfo(activity);
        updateDeviceInfo(deviceInfo);
    }

    protected void updateDeviceInfo(DeviceInfo deviceInfo) {
        // Compared with equals against the cached value, so an unchanged result sends nothing;
        // deviceInfo must be non-null because it is the receiver of the call.
        if (deviceInfo.equals(this.deviceInfo)) {
            return;
        }
        // The cache is replaced first, then listeners receive this.deviceInfo under the shared
        // lock in registration order.
        this.deviceInfo = deviceInfo;
        synchronized (lock) {
            for (OnDisplayListener onDisplayListener : displayListeners) {
                onDisplayListener.onDisplayChanged(this.deviceInfo);
            }
        }

    }

    /**
     * 通知监听者刷新上报当前页面的deviceInfo
     *
     * @return 上报的deviceInfo
     */
    protected DeviceInfo refreshDeviceInfo(Activity activity) {

        // Unlike computeDeviceInfo this also publishes; the newly built object is returned even
        // when it equals the cache and so was not stored.
        DeviceInfo deviceInfo = createDeviceInfo(activity);
        updateDeviceInfo(deviceInfo);
        return deviceInfo;
    }

    /**
     * 获取指定context的deviceInfo
     *
     * @param context activity容器
     * @return 上报的deviceInfo
     */
    public DeviceInfo getDeviceInfoFor(Context context) {
        // For an activity the info is rebuilt and published first; any other context, including
        // null, gets the last cached value, which may still be null.
        if (context instanceof Activity) {
            return refreshDeviceInfo((Activity) context);
        }
        return this.deviceInfo;
    }

    /**
     * 计算指定页面的DeviceInfo
     *
     * @param activity 指定的activity
     * @return deviceInfo
     */
    public DeviceInfo computeDeviceInfo(Activity activity) {
        // Pure computation: neither the cache nor the listeners are touched.
        return createDeviceInfo(activity);
    }

    public String getFeatureType() {
        return featureType;
    }

    private void initFeatureType() {
        // Fallback chain: the system property, then the second device-info source, then "phone"
        // when both give an empty or null string.
        featureType = SystemProUtils.getSystemPropertiesDeviceType();
        if (TextUtils.isEmpty(featureType)) {
            featureType = SystemProUtils.getFtDeviceInfoDeviceType();
        }
        if (TextUtils.isEmpty(featureType)) {
            featureType = "phone";
        }
        LogUtils.i(TAG, "init mFeatureType : " + featureType);

    }

    /**
     * Same as initWithStrategy with a null strategy.
     */
    public void init(Application application, List<LayoutInflater.Factory2> factories) {
        initWithStrategy(application, factories, null);
    }

    /**
     * 初始化
     */
    public void initWithStrategy(Application application, List<LayoutInflater.Factory2> factories, IDeviceStrategy strategy) {
        //初始化featureType
        initFeatureType();
        // featureType is already set here, so with a null application device typing still works,
        // but responsiveApp, activity tracking and the androidx probe are all skipped.
        if (application == null) {
            LogUtils.w(TAG, "init application is null");
            return;
        }
        responsiveApp = new AppBizResponsive(application, factories, strategy);
        // Each created activity gets its own BizResponsive built with the same factories and
        // strategy, and its entry is removed on destroy so the map does not hold finished
        // activities.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                BizResponsive bizResponsive = new BizResponsive(activity, factories, strategy);
                activityBizMap.put(activity, bizResponsive);

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                activityBizMap.remove(activity);
            }
        });
        initAndroidX();
    }

    /**
     * isAndroidX becomes true only if the androidx Fragment class loads and an instance can be
     * created; any Throwable, such as a missing class, leaves it false.
     */
    public void initAndroidX() {
        try {
            // 访问androidx的Fragment类，不可用时会抛出异常
            Class<?> probe = Fragment.class;
            if (Fragment.class.newInstance() != null) {
                isAndroidX = true;
            }
        } catch (Throwable e) {
            LogUtils.d(TAG, "isAndroidX Exception:" + e);
            isAndroidX = false;
        }
        LogUtils.i(TAG, "initAndroidX : " + isAndroidX);
    }

    public boolean isAndroidX() {
        return isAndroidX;
    }


    /**
     * 注册监听者
     */
    protected void registerListener(OnDisplayListener onDisplayListener) {
        // A null listener is logged and ignored, and one already present is not added twice, so
        // each listener is notified once per change.
        if (onDisplayListener == null) {
            LogUtils.w(TAG, "registerOnDisplayListener listener is null");
            return;
        }
        synchronized (lock) {
            if (!displayListeners.contains(onDisplayListener)) {
                displayListeners.add(onDisplayListener);
            }
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    protected void unregisterListener(OnDisplayListener onDisplayListener) {
        synchronized (lock) {
            if (displayListeners.contains(onDisplayListener)) {
                displayListeners.remove(onDisplayListener);
            }
        }
    }

    public void openDebug() {
        LogUtils.openDebug();
    }

    /**
     * Returns true when the maximum window bounds have a long-to-short ratio above 1.67: 1080 x
     * 2400 gives about 2.22 and counts as folded, while 2160 x 1916 gives about 1.13 and does not;
     * before API 30, or if the query throws, the result is false.
     */
    private boolean isFoldByDisplay(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                WindowMetrics metrics = manager.getMaximumWindowMetrics();
                Rect rect = metrics.getBounds();
                float ratio;
                if (rect.height() > rect.width()) {
                    ratio = ((float) rect.height()) / rect.width();
                } else {
                    ratio = ((float) rect.width()) / rect.height();
                }

                LogUtils.i(TAG, "isFolderByDisplay windowMetrics.bound=" + rect + " ,ratio=" + ratio);
                if(ratio > 1.67f){
                    return true;
                }
            } catch (Throwable e) {
                LogUtils.e(TAG, "isFolderByDisplay error : " + e.getMessage());
                return false;
            }
        }
        return false;
    }
}
