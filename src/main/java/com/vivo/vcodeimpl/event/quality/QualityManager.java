/*
 * Collects quality counters for each module and persists them to one cache file per module:
 * traffic used, crypt, upload, config, param and upgrade failures, discards, and trigger and
 * thread counts. Each callback first maps a module merged into the core onto the core module. It
 * then updates that module's QualityInfo under mLock and queues a one-minute delayed write on the
 * event-thread handler, so a burst of callbacks becomes a single write. Process kill and day
 * change write everything at once, and a day change also reloads each module's current file. Files
 * from earlier periods are read on the handler thread, each turned into one quality event and then
 * cleared.
 */
package com.vivo.vcodeimpl.event.quality;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Keep;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.interf.IKillProcess;
import com.vivo.vcode.interf.net.INetworkTraffic;
import com.vivo.vcode.interf.upgrade.IUpgradeFail;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.cache.CacheImpl;
import com.vivo.vcodecommon.cache.CacheUtil;
import com.vivo.vcodecommon.cache.ICache;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.support.AppStateMonitor;
import com.vivo.vcodeimpl.support.bean.convert.InfoMapBuilder;
import com.vivo.vcodeimpl.config.ReportConfig;
import com.vivo.vcodeimpl.core.CoreState;
import com.vivo.vcodeimpl.date.AnotherDayListener;
import com.vivo.vcodeimpl.date.DateChangeMonitor;
import com.vivo.vcodeimpl.db.param.ParamDbManager;
import com.vivo.vcodeimpl.db.crash.CrashDbManager;
import com.vivo.vcodeimpl.db.event.EventDbManager;
import com.vivo.vcodeimpl.event.EventThreadHolder;
import com.vivo.vcodeimpl.event.alert.AlertTrigger;
import com.vivo.vcodeimpl.event.alert.DefaultAlertTrigger;
import com.vivo.vcodeimpl.event.exception.JavaExceptionHandler;
import com.vivo.vcodeimpl.event.quality.bean.ConfigFailureInfo;
import com.vivo.vcodeimpl.event.quality.bean.CryptFailureInfo;
import com.vivo.vcodeimpl.event.quality.bean.DiscardInfo;
import com.vivo.vcodeimpl.event.quality.bean.NetworkUsedInfo;
import com.vivo.vcodeimpl.event.quality.bean.ParamFailureInfo;
import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;
import com.vivo.vcodeimpl.event.quality.bean.UpgradeFailureInfo;
import com.vivo.vcodeimpl.event.quality.bean.UploadFailureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

@Keep
public class QualityManager implements IKillProcess, INetworkTraffic,
                                       IUpgradeFail, AnotherDayListener {

    private static final String TAG = RuleUtil.genTag(QualityManager.class);
    private static final String FILE_NAME = "quality";
    private static final String SEPARATOR = "_";

    /**
     * 5 * 60 * 60 * 1000 = 18,000,000 ms, used as the exclusive upper bound of the random
     * day-change report delay.
     */
    private static final int DELAY_REPORT_TIME_BOUND = 5 * 60 * 60 * 1000; // 5 hours
    private static final long DELAY_INIT_REPORT = 30 * 1000; // 30 sec
    private static final long DELAY_FLUSH = 60 * 1000; // 1 min
    /**
     * Counts the non-null previous files walked in one report run; from the 10,001st file on,
     * files are cleared without being reported.
     */
    private static final int SAVE_QUALITY_MAX = 10000;

    /**
     * Message codes for ReportHandler: 0 writes a module's info (or every module's when obj is
     * null), 1 runs a report.
     */
    private static final int WHAT_UPDATE_CACHE = 0;
    private static final int WHAT_RETRY_REPORT = 1;

    /**
     * Module id to the cache that writes its file; kept in step with mQualityInfoMap, both
     * ArrayMaps, and every access in this class is made while holding mLock.
     */
    private Map<String, ICache<QualityInfo>> mCacheMap;
    /**
     * Module id to the live counters that callbacks mutate and immediatelySaveDataLocked writes
     * out.
     */
    private Map<String, QualityInfo> mQualityInfoMap;
    private final Object mLock = new Object();

    private final ReportHandler mHandler;
    private AlertTrigger mTrigger;

    private static QualityManager sInstance;

    /**
     * Returns the last constructed instance, or null until the constructor has run.
     */
    public static QualityManager getInstance() {
        return sInstance;
    }

    public QualityManager() {
        sInstance = this;
        // All delayed writes and reports run on the shared event thread's looper, not on the
        // caller's thread.
        mHandler = new ReportHandler(EventThreadHolder.getInstance().getLooper());
        mCacheMap = new ArrayMap<>();
        mQualityInfoMap = new ArrayMap<>();
        mTrigger = new DefaultAlertTrigger();
    }

    /**
     * Loads each known module's current file and replaces both map entries, discarding any
     * in-memory counts for that module. Callers that need those counts must save them first, as
     * onAnotherDay does.
     */
    private void updateCacheFile() {
        List<String> moduleIdList = CoreState.getModuleIds();
        if (moduleIdList == null || moduleIdList.size() == 0) {
            return;
        }
        // Iterates over a private copy, so changes to CoreState's list during the loop do not
        // affect it.
        moduleIdList = Collections.unmodifiableList(new ArrayList<>(moduleIdList));
        for(String moduleId : moduleIdList ){
            if(TextUtils.isEmpty(moduleId)){
                continue;
            }
            final ICache<QualityInfo> cache = new CacheImpl<>(QualityInfo.class,
                CacheUtil.getCurrentFile(TrackerConfigImpl.getInstance().getContext(),
                    getCacheFileName(moduleId)));

            // The cache file is read under mLock, so a callback cannot update the info between
            // the read and the map update.
            synchronized (mLock) {
                QualityInfo info = cache.read();
                if (info == null) {
                    info = new QualityInfo();
                }
                mCacheMap.put(moduleId, cache);
                mQualityInfoMap.put(moduleId, info);
            }
        }
    }

    /**
     * Caller must hold mLock. Returns the cached info, otherwise reads the module's current file,
     * or starts from an empty QualityInfo, and registers both in the maps.
     */
    private QualityInfo getInfoLocked(final String moduleId) {
        if(moduleId == null){
            // A null id gets a fresh, unregistered object, so any counts added to it are never
            // stored or written.
            return new QualityInfo();
        }
        QualityInfo info = mQualityInfoMap.get(moduleId);
        if (info != null) {
            return info;
        }
        final ICache<QualityInfo> cache = new CacheImpl<>(QualityInfo.class,
            CacheUtil.getCurrentFile(TrackerConfigImpl.getInstance().getContext(),
                getCacheFileName(moduleId)));
        info = cache.read();
        if (info == null) {
            info = new QualityInfo();
        }
        mCacheMap.put(moduleId, cache);
        mQualityInfoMap.put(moduleId, info);
        return info;
    }

    /**
     * For example, module id "M1" gives "M1_quality"; startReportLocked later recovers "M1" as the
     * text before the first underscore.
     */
    private String getCacheFileName(String moduleId) {
        //module_id + "_" + quality
        return StringUtil.concat(moduleId, SEPARATOR, FILE_NAME);
    }

    /**
     * The maps are filled before listeners are registered, and the report of files left from
     * earlier periods waits 30 seconds.
     */
    public void init() {
        //1.更新缓存文件
        updateCacheFile();
        //2.检测是否有旧数据文件并进行上报
        tryReport("init", DELAY_INIT_REPORT);
        //3.监听app状态
        AppStateMonitor.getInstance().register(this);
        //DateChangeMonitor 用于跨天的数据发送
        DateChangeMonitor.getInstance().addListener(this);
        LogUtil.d(TAG, "QualityManager init");
    }

    @Override
    public void onAnotherDay(String date) {
        // The save must come before updateCacheFile, which replaces the in-memory info with what
        // the current file holds; reversing them would drop the counts collected since the last
        // write.
        immediatelySaveData(null);
        updateCacheFile();
        // Spreads reports over 0 to 17,999,999 ms after the day change.
        long delay = new Random().nextInt(DELAY_REPORT_TIME_BOUND);
        tryReport("onAnotherDay " + date, delay);
    }

    /**
     * At most one report message is pending at a time. If init schedules one for 30 s and a day
     * change arrives within that window, the day-change request is dropped and the earlier delay
     * stands.
     */
    private void tryReport(String from, long delay) {
        LogUtil.d(TAG, StringUtil.concat(from, " delay ", delay, " ms"));
        // When quality reporting is disabled nothing is queued, and old files stay on disk until a
        // later run.
        if (!ReportConfig.isQualityReportEnabled()) {
            return;
        }
        if (!mHandler.hasMessages(WHAT_RETRY_REPORT)) {
            LogUtil.i(TAG, "ready to tryReport by " + from);
            final Message newMsg = Message.obtain();
            newMsg.what = WHAT_RETRY_REPORT;
            newMsg.obj = from;
            mHandler.sendMessageDelayed(newMsg, delay);
        } else {
            LogUtil.i(TAG, "tryReport has run, skip by " + from);
        }
    }

    /**
     * Caller must hold mLock, so every callback blocks while a report runs. Each previous file
     * becomes one SingleEvent whose params are the flattened QualityInfo and its nested failure,
     * discard and traffic beans, and the file is cleared afterwards.
     */
    private void startReportLocked(String from) {
        TraceUtil.begin(TAG, "QualityEvent " + from);
        final File[] oldFiles = CacheUtil.getPreviousFile(TrackerConfigImpl.getInstance().getContext(),
            FILE_NAME);
        // When there are no previous files, the trace section is ended before returning.
        if (oldFiles == null) {
            LogUtil.e(TAG, "QualityEvent end caused by no previous files" + from);
            TraceUtil.end(TAG, "QualityEvent " + from);
            return;
        }

        int index = 0;
        for (File file : oldFiles) {
            if (file != null) {
                boolean full = false;
                index += 1;
                if (index > SAVE_QUALITY_MAX) {
                    full = true;
                }
                LogUtil.i(TAG, StringUtil.concat("Process:", file.getAbsolutePath(),
                    " reachThreshold:", full));

                final ICache<QualityInfo> cache = new CacheImpl<>(QualityInfo.class, file);

                if (full) {
                    // Files beyond the limit are dropped unread.
                    cache.clear();
                    continue;
                }

                final QualityInfo qInfo = cache.read();
                // A file that reads back as null is skipped and left in place, not cleared.
                if (qInfo == null) {
                    LogUtil.w(TAG, "Read qInfo is null" + from);
                    continue;
                }
                Map<String, String> params = new InfoMapBuilder<>(QualityInfo.class)
                        .with(CryptFailureInfo.class)
                        .with(UploadFailureInfo.class)
                        .with(DiscardInfo.class)
                        .with(NetworkUsedInfo.class)
                        .with(ConfigFailureInfo.class)
                        .with(UpgradeFailureInfo.class)
                        .with(ParamFailureInfo.class)
                        .build()
                        .toMap(qInfo);

                // An info that yields no params is not sent, but its file is still cleared below.
                if (params == null || params.size() == 0) {
                    LogUtil.w(TAG, "params size is zero, skip" + from);
                } else {
                    final String name = file.getName();
                    final String moduleId = name.substring(0, name.indexOf(SEPARATOR));
                    final String eventId = CommonEventUtil.getQualityEventId(moduleId);
                    final long current = System.currentTimeMillis();
                    // The event is stamped with the report time, not with the period the counts
                    // were collected in.
                    final SingleEvent event = new SingleEvent(moduleId, eventId, current,
                        0, params);
                    TrackerImpl.getInstance().onSingleEvent(event);
                }
                cache.clear();
            }
        }
        TraceUtil.end(TAG, "QualityEvent " + from);
    }

    /**
     * Caller must hold mLock. Adds bytes to the Wi-Fi or mobile traffic bucket; when increase
     * returns false nothing else happens. Otherwise the byte threshold is tested first and the
     * count threshold only if bytes are still below it. For example, with a Wi-Fi byte threshold
     * of 1000 and 1200 bytes used, uploadCount becomes 1 and the alert fires whatever the count
     * is.
     */
    private void updateTrafficLocked(String moduleId,
                                     QualityInfo qInfo, long bytes, int networkType, boolean isWifi) {
        final NetworkUsedInfo traffic;
        final long bytesThreshold;
        final long countThreshold;
        final int yellowWifi = 1;
        final int yellowMobile = 0;
        final int unReadWifi = 3;
        final int unReadMobile = 2;
        if (isWifi) {
            traffic = qInfo.getWifiTraffic();
            bytesThreshold = ReportConfig.getWifiBytesThreshold(moduleId);
            countThreshold = ReportConfig.getWifiCountThreshold(moduleId);
        } else {
            traffic = qInfo.getMobileTraffic();
            bytesThreshold = ReportConfig.getMobileBytesThreshold(moduleId);
            countThreshold = ReportConfig.getMobileCountThreshold(moduleId);
        }
        if (!traffic.increase(networkType, bytes)) {
            return;
        }
        //When the Bytes reach the maximum usage
        if (traffic.getUsedBytes() >= bytesThreshold) {
            // This overwrites uploadCount, the same field onUploadSuccess adds to; the codes are 1
            // and 0 for the byte limit and 3 and 2 for the count limit, Wi-Fi and mobile
            // respectively.
            qInfo.setUploadCount(isWifi ? yellowWifi : yellowMobile);
            mTrigger.trigger(qInfo, moduleId);
        } else {
            //When the number reach the maximum times
            if (traffic.getUsedCount() >= countThreshold) {
                qInfo.setUploadCount(isWifi ? unReadWifi : unReadMobile);
                mTrigger.trigger(qInfo, moduleId);
            }
        }
        // The save is queued even when no threshold was reached.
        delaySaveData(moduleId);
    }

    /**
     * Attributes the failure to CoreState's current module as returned, without the merged-to-core
     * mapping the other callbacks apply.
     */
    @Override
    public void onUpgradeFailed(int errorCode) {
        String moduleId;
        synchronized (mLock) {
            moduleId = CoreState.getCurrentModuleId();
            if (moduleId == null) {
                return;
            }
            final UpgradeFailureInfo info = getInfoLocked(moduleId).getUpgradeFailureInfo();
            if (!info.increase(errorCode, 1L)) {
                return;
            }
        }
        delaySaveData(moduleId);
    }

    /**
     * moduleId is not validated here, unlike the other per-module callbacks.
     */
    public void onConfigFinish(String moduleId, int status) {
        if (CoreState.isMergedToCore(moduleId)) {
            moduleId = CoreState.getCoreModuleId();
        }
        synchronized (mLock) {
            final ConfigFailureInfo info = getInfoLocked(moduleId).getConfigFailureInfo();
            // When increase returns false the counter is treated as unchanged and no write is
            // queued.
            if (!info.increase(status, 1L)) {
                return;
            }
        }
        delaySaveData(moduleId);
    }

    /**
     * Pending delayed writes are cancelled and replaced by one synchronous write of every module,
     * so counts queued in the last minute reach disk before the process ends.
     */
    @Override
    public void onKillProcess() {
        mHandler.removeMessages(WHAT_UPDATE_CACHE);
        immediatelySaveData(null);
    }

    /**
     * Caller must hold mLock. Before writing, it stamps the info with the module and core ids, the
     * stored-record total and the module's current report configuration, so the file carries the
     * settings in force with its counters.
     */
    private void immediatelySaveDataLocked(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }
        final QualityInfo qInfo = mQualityInfoMap.get(moduleId);
        final ICache<QualityInfo> cache = mCacheMap.get(moduleId);
        // Only modules already registered through getInfoLocked or updateCacheFile can be written.
        if (qInfo == null || cache == null) {
            return;
        }
        qInfo.setModuleId(moduleId);
        String coreModuleId = CoreState.getCoreModuleId();
        // The core id is recorded only for non-core modules.
        if (coreModuleId != null && !TextUtils.equals(moduleId, coreModuleId)) {
            qInfo.setCoreModuleId(coreModuleId);
        }
        qInfo.setStorageSum(getCurrentStorageSum(moduleId));
        qInfo.setMaxStorage(ReportConfig.getMaxStorage(moduleId));
        qInfo.setUploadInterval(ReportConfig.getUploadInterval(moduleId));
        qInfo.setUploadDelay(ReportConfig.getUploadDelay(moduleId));
        qInfo.setMaxUploadSize(ReportConfig.getMaxUploadSize(moduleId));

        qInfo.setMobileBytesThreshold(ReportConfig.getMobileBytesThreshold(moduleId));
        qInfo.setWifiBytesThreshold(ReportConfig.getWifiBytesThreshold(moduleId));
        qInfo.setMobileCountThreshold(ReportConfig.getMobileCountThreshold(moduleId));
        qInfo.setWifiCountThreshold(ReportConfig.getWifiCountThreshold(moduleId));
        cache.write(qInfo);

    }

    /**
     * A null id writes every registered module; otherwise just that one.
     */
    private void immediatelySaveData(String moduleId) {
        synchronized (mLock) {
            if (moduleId != null) {
                immediatelySaveDataLocked(moduleId);
                return;
            }
            for (String preAddModuleId : mQualityInfoMap.keySet()) {
                immediatelySaveDataLocked(preAddModuleId);
            }
        }
    }

    /**
     * Skips queuing when a write for this module is already pending, so the first change starts a
     * one-minute window and later changes ride along with it.
     */
    private void delaySaveData(String moduleId) {
        if (!mHandler.hasMessages(WHAT_UPDATE_CACHE, moduleId)) {
            final Message newMsg = mHandler.obtainMessage();
            newMsg.what = WHAT_UPDATE_CACHE;
            newMsg.obj = moduleId;
            mHandler.sendMessageDelayed(newMsg, DELAY_FLUSH);
        }
    }

    @Override
    public void onTrafficUsed(long bytes, int networkType, boolean isWifi) {
        LogUtil.d(TAG, StringUtil.concat("onTrafficUsed usedBytes:", bytes,
            ", type:", networkType, ", isWifi:", isWifi));
        String moduleId = CoreState.getCurrentModuleId();
        if (moduleId == null) {
            return;
        }
        onTrafficUsed(moduleId, bytes, networkType, isWifi);
    }

    /**
     * Traffic is counted for the resolved module and, when that is not the core, again for the
     * core module. The core's totals therefore include every module's traffic, and both updates
     * happen under one lock hold.
     */
    public void onTrafficUsed(String moduleId, long bytes, int networkType, boolean isWifi) {
        LogUtil.d(TAG, StringUtil.concat("onTrafficUsed moduleId ", moduleId,
            " usedBytes:", bytes, ", type:", networkType, ", isWifi:", isWifi));
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onTrafficUsed moduleId invalid! " + moduleId);
            return;
        }

        if (CoreState.isMergedToCore(moduleId)) {
            moduleId = CoreState.getCoreModuleId();
        }

        synchronized (mLock) {
            QualityInfo info = getInfoLocked(moduleId);
            updateTrafficLocked(moduleId, info, bytes, networkType, isWifi);

            String coreModuleId = CoreState.getCoreModuleId();
            if (coreModuleId != null && !TextUtils.equals(moduleId, coreModuleId)) {
                info = getInfoLocked(coreModuleId);
                updateTrafficLocked(coreModuleId, info, bytes, networkType, isWifi);
            }
        }
    }

    public void onCryptFailed(String moduleId, int status) {
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onCryptFailed moduleId invalid! " + moduleId);
            return;
        }
        if (CoreState.isMergedToCore(moduleId)) {
            moduleId = CoreState.getCoreModuleId();
        }
        synchronized (mLock) {
            final CryptFailureInfo info = getInfoLocked(moduleId).getCryptFailureInfo();
            if (!info.increase(status, 1L)) {
                return;
            }
        }
        delaySaveData(moduleId);
    }

    public void onParamFailed(String moduleId, int reason, long current) {
        LogUtil.d(TAG, "onParamFailed = " + current);
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onParamFailed moduleId invalid! " + moduleId);
            return;
        }
        if (CoreState.isMergedToCore(moduleId)) {
            moduleId = CoreState.getCoreModuleId();
        }
        synchronized (mLock) {
            final ParamFailureInfo info = getInfoLocked(moduleId).getParamFailureInfo();
            // Unlike the other counters, the value passed to increase is the caller's timestamp,
            // not a count of 1.
            if (!info.increase(reason, current)) {
                return;
            }
        }
        delaySaveData(moduleId);
    }

    public void onDiscard(String moduleId, int reason) {
        // Counts a single discarded item.
        onDiscard(moduleId, reason, 1);
    }

    /**
     * discard is the number of items dropped for the given reason.
     */
    public void onDiscard(String moduleId, int reason, long discard) {
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onDiscard moduleId invalid! " + moduleId);
            return;
        }
        if (CoreState.isMergedToCore(moduleId)) {
            moduleId = CoreState.getCoreModuleId();
        }
        synchronized (mLock) {
            final DiscardInfo info = getInfoLocked(moduleId).getDiscardInfo();
            if (!info.increase(reason, discard)) {
                return;
            }
        }
        delaySaveData(moduleId);
    }

    public void onUploadFailed(String moduleId, int status) {
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onUploadFailed moduleId invalid! " + moduleId);
            return;
        }
        if (CoreState.isMergedToCore(moduleId)) {
            moduleId = CoreState.getCoreModuleId();
        }
        synchronized (mLock) {
            final UploadFailureInfo info = getInfoLocked(moduleId).getUploadFailureInfo();
            if (!info.increase(status, 1L)) {
                return;
            }
        }
        delaySaveData(moduleId);
    }

    public void onEventTrigger(String moduleId) {
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onEventTrigger moduleId invalid! " + moduleId);
            return;
        }
        if (CoreState.isMergedToCore(moduleId)) {
            moduleId = CoreState.getCoreModuleId();
        }
        synchronized (mLock) {
            getInfoLocked(moduleId).increaseTriggerCount();
        }
        delaySaveData(moduleId);
    }

    public void onThreadCount(String moduleId) {
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onEventTrigger moduleId invalid! " + moduleId);
            return;
        }
        if (CoreState.isMergedToCore(moduleId)) {
            moduleId = CoreState.getCoreModuleId();
        }
        synchronized (mLock) {
            getInfoLocked(moduleId).increaseThreadCount();
        }
        delaySaveData(moduleId);
    }

    public void onUploadSuccess(String moduleId, int uploadCount) {
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onUploadSuccess moduleId invalid! " + moduleId);
            return;
        }
        if (CoreState.isMergedToCore(moduleId)) {
            moduleId = CoreState.getCoreModuleId();
        }
        synchronized (mLock) {
            final QualityInfo qualityInfo = getInfoLocked(moduleId);
            // Adds to the accumulated count; the traffic thresholds in updateTrafficLocked
            // overwrite this same field with fixed codes.
            final int temp = qualityInfo.getUploadCount() + uploadCount;
            qualityInfo.setUploadCount(temp);
        }
        delaySaveData(moduleId);
    }

    /**
     * Total of the event, crash and param records stored for the module.
     */
    private long getCurrentStorageSum(String moduleId) {
        final EventDbManager eDbManager = EventDbManager.getInstance();
        final CrashDbManager cDbManager = CrashDbManager.getInstance();
        final ParamDbManager pDbManager = ParamDbManager.getInstance();
        return eDbManager.getStoredCount(moduleId) + cDbManager.getStoredCount(moduleId)
                + pDbManager.getStoredCount(moduleId);
    }

    /**
     * Runs on the event thread, so writes and reports are serialized with each other.
     */
    private class ReportHandler extends Handler {

        private ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                final int what = msg.what;
                final String from;
                switch (what) {
                    case WHAT_UPDATE_CACHE: // update cache
                        from = (String) msg.obj;
                        QualityManager.this.immediatelySaveData(from);
                        break;
                    case WHAT_RETRY_REPORT: // report
                        from = (String) msg.obj;
                        synchronized (mLock) {
                            // The report holds mLock for its whole duration, which keeps callbacks
                            // from changing info while files are read and cleared.
                            startReportLocked(from == null ? "unknown" : from);
                        }
                        break;
                    default:
                        LogUtil.e(TAG, "forever reach");
                        break;
                }
            } catch (Throwable e) {
                // Any throwable from a write or report is passed to the exception handler with
                // false, so the handler's looper keeps running.
                JavaExceptionHandler.getInstance().handle(Thread.currentThread(), e, false);
            }
        }

    }

}
