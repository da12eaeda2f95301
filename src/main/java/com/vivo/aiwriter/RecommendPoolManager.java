/*
 * Keeps the assistant's recommendation pools and drives the forward (pre-)recommendation request.
 * The host first loads local fallback lists by category through poolInit. AI results arrive
 * through the cache methods, keyed by sentence id for backward recommendations and by trace id for
 * forward ones. getAIRecommends reads them back and falls back to a few random local items when
 * none came. A forward request starts in doRequestPreRecommend, which either sends the selected
 * text or uploads the file and then sends its file id. mPreRecommendListener caches the results
 * and posts panel updates, and one shared exposure event is filled along the way and reported
 * through the write listener.
 */
package com.vivo.aiwriter;

import android.text.TextUtils;

import app.log.Settings;
import app.panel.listener.ClearRecommendTask;
import app.panel.listener.ErrorViewTask;
import app.panel.listener.FileUploadProgressTask;
import app.panel.listener.FileUploadSuccessTask;
import app.panel.listener.PreRecommendUploadStartTask;
import app.panel.listener.RecommendStartTask;
import app.panel.listener.SummaryRecommendUpdateTask;

import com.google.gson.Gson;
import com.vivo.ai.gpt.kit.upload.http.FileResponse;
import com.vivo.ai.gpt.kit.upload.http.UploadRequest;
import com.vivo.ai.gpt.kit.websocket.bean.BaseResultParams;
import com.vivo.aiwriter.bean.BackwardRecommendBean;
import com.vivo.aiwriter.bean.ConfigBtnType;
import com.vivo.aiwriter.bean.ForwardRecommendBean;
import com.vivo.aiwriter.bean.ForwardRecommendResultBean;
import com.vivo.aiwriter.bean.LocalRecommendBean;
import com.vivo.aiwriter.bean.LocalRecommendCategory;
import com.vivo.aiwriter.bean.RecommendsExposureEvent;
import com.vivo.aiwriter.bean.SummaryBean;
import com.vivo.aiwriter.bean.SummaryPanelBean;
import com.vivo.aiwriter.fileupload.FileUploadCallback;
import com.vivo.aiwriter.fileupload.FileUploadManager;
import com.vivo.aiwriter.panel.OnNetworkCheckCallback;
import com.vivo.aiwriter.panel.PanelManager;
import com.vivo.aiwriter.panel.SummaryPanel;
import com.vivo.aiwriter.ui.recommend.data.RecommendDataProxy;

import app.draritia.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class RecommendPoolManager {
    public static final String RECOMMEND_SUB_TYPE_TAG = "recommend";
    private static final String TAG = RecommendPoolManager.class.getSimpleName();

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile RecommendPoolManager sInstance;

    /**
     * Error types for requestPreRecommendError: EMPTY posts a summary update with a null list, and
     * the other two post an error view carrying the type.
     */
    public static final int PRE_RECOMMEND_ERROR_TYPE_EMPTY = -1;
    public static final int PRE_RECOMMEND_ERROR_TYPE_NET_WORK = -2;
    public static final int PRE_RECOMMEND_ERROR_TYPE_SERVER_ERROR = -3;

    public static final int ABBREVIATION_LENGTH_LIMIT = 20;
    public static final int BACKWARD_CHECKER_DELAY_MILLIS = 5000;

    // 本地推荐点击次数阈值
    private static final int LOCAL_RECOMMEND_CLICK_THRESHOLD = 10;
    // 本地推荐随机展示的条数
    private static final int LOCAL_RECOMMEND_LIMIT = 3;

    /**
     * Static current scenario, shared by every caller. It picks the category getLocalRecommends
     * returns and the fallback category for backward recommendations, and getAIRecommends sets it
     * to 9 whenever forward results are missing.
     */
    public static int mLocalRecommendScenario;

    // 本地兜底推荐的缓存，按分类存储
    private HashMap<Integer, List<RecommendDataProxy>> mLocalRecommendsCache = new HashMap<>();
    // 后向推荐的时候存储AI推荐的缓存，用于对齐随后返回的推荐流
    private HashMap<String, List<RecommendDataProxy>> mAIBackwardRecommendsCache = new HashMap<>();
    // 前向推荐的时候存储AI推荐的缓存，用于对齐随后返回的推荐流
    private HashMap<String, List<RecommendDataProxy>> mAIForwardRecommendsCache = new HashMap<>();

    // 本地推荐点击次数统计
    private int[] mLocalRecommendClickCounter = new int[11];

    /**
     * Target of dotRecommendExposureEvent; while null, no exposure event is ever reported.
     */
    private WriteListener mWriteListener;
    /**
     * The one exposure event shared by all paths. getAIRecommends and getLocalRecommends fill it,
     * the invalid methods clear it, and createRetryRecommendsExposureEvent replaces it with a new
     * object.
     */
    private RecommendsExposureEvent mRecommendsExposureEvent = new RecommendsExposureEvent();

    private RecommendPoolManager() {
    }

    public static RecommendPoolManager getInstance() {
        if (sInstance == null) {
            synchronized (RecommendPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new RecommendPoolManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 返回AI推荐流的结果，为空时使用本地兜底推荐
     *
     * @param sentenceId 对应的句子Id
     * @param category   推荐类别
     * @return 推荐流
     */
    public List<RecommendDataProxy> getAIRecommends(String sentenceId, int category) {
        // Category 102 takes the backward path and any other value the forward one. The exposure
        // type becomes 1 when AI items are returned and 2 when local fallback items are used.
        List<RecommendDataProxy> recommendList = null;

        // 后向推荐
        if (category == 102) {
            // A sentence id that was never cached and one cached with an empty list are treated
            // alike, because cacheAIBackwardRecommends stores no empty lists.
            recommendList = mAIBackwardRecommendsCache.get(sentenceId);
            // 判断AI后向推荐的结果是否为空，为空则添加本地的兜底推荐
            if (recommendList != null && recommendList.size() > 0) {
                // 场景5、11时追加分类6的本地推荐
                if (mLocalRecommendScenario == 5 || mLocalRecommendScenario == 11) {
                    // Appends to a copy, so the cached list stays as the AI sent it for the next
                    // read of the same sentence id; a category 6 never loaded adds nothing.
                    recommendList = new ArrayList<>(recommendList);
                    List<RecommendDataProxy> localRecommends = getLocalRecommendsByCategory(6);
                    if (localRecommends != null) {
                        recommendList.addAll(localRecommends);
                    }
                }
                mRecommendsExposureEvent.setType(1);
            } else {
                recommendList = new ArrayList<>();
                Logger.info(TAG, "no AI backward recommend, add local backup recommend by scenario: " + mLocalRecommendScenario);
                // 场景5、11使用分类8的兜底推荐，其余场景使用分类7
                if (mLocalRecommendScenario == 5 || mLocalRecommendScenario == 11) {
                    // The fallback is trimmed to at most three random items. For example, seven
                    // items in category 8 lose four at random and three remain, two items are both
                    // kept, and an unloaded category adds nothing.
                    recommendList.addAll(randomTrimLocalRecommends(8));
                } else {
                    recommendList.addAll(randomTrimLocalRecommends(7));
                }

                mRecommendsExposureEvent.setType(2);
            }
            Logger.info(TAG, "getAIRecommends: size = " + recommendList.size());
        } else {
            // 前向推荐的事件在handleError的时候统一抛出
            recommendList = mAIForwardRecommendsCache.get(sentenceId);
            // Forward results are keyed by trace id, so when requestPreRecommendEnd calls this the
            // sentenceId argument is a trace id. A miss also switches the shared scenario to 9,
            // which later getLocalRecommends calls read.
            if (recommendList == null || recommendList.isEmpty()) {
                mLocalRecommendScenario = 9;
                recommendList = new ArrayList<>();
                Logger.info(TAG, "no AI forward recommend, add local backup recommend by scenario: " + mLocalRecommendScenario);
                // Category 9 entries were given a forward structure in poolInit, so they fit the
                // forward data that requestPreRecommendEnd reads from each item.
                recommendList.addAll(randomTrimLocalRecommends(9));
                mRecommendsExposureEvent.setType(2);
            } else {
                mRecommendsExposureEvent.setType(1);
            }
        }

        // Category and count are overwritten on every call, so the event describes only the latest
        // read.
        mRecommendsExposureEvent.setCategory(category);
        mRecommendsExposureEvent.setCount(recommendList.size());

        return recommendList;
    }

    /**
     * 初始化本地兜底推荐池
     *
     * @param localRecommendBackupList 本地兜底推荐列表
     */
    public void poolInit(List<LocalRecommendCategory> localRecommendBackupList) {
        // 先释放可能存在的缓存
        release();
        // Click counts start over with each pool load, together with the emptied caches.
        resetClickCounter();
        // The list is read before any check, so it must not be null.
        Logger.info(TAG, "local pool size = " + localRecommendBackupList.size());
        for (LocalRecommendCategory category : localRecommendBackupList) {
            List<LocalRecommendBean> recommendBeans = category.getRecommendationList();
            // Categories with a null or empty list get no cache entry, so lookups for them return
            // null and randomTrimLocalRecommends yields an empty list.
            if (recommendBeans != null && recommendBeans.size() > 0) {
                List<RecommendDataProxy> dataSet = new ArrayList<>();
                // 对于前向推荐，本地兜底推荐直接创建结构
                for (LocalRecommendBean recommendBean : recommendBeans) {
                    if (category.getRecommendCategory() == 9) {
                        dataSet.add(new RecommendDataProxy(recommendBean).buildForwardRecommendBean());
                    } else {
                        dataSet.add(new RecommendDataProxy(recommendBean));
                    }
                }
                // A category number that appears twice keeps only the later list.
                mLocalRecommendsCache.put(category.getRecommendCategory(), dataSet);
            }
        }
    }

    // 释放所有推荐缓存
    public void release() {
        // Only the three maps are emptied; the click counters and the exposure event keep their
        // values.
        mAIForwardRecommendsCache.clear();
        mAIBackwardRecommendsCache.clear();
        mLocalRecommendsCache.clear();
    }

    public void resetClickCounter() {
        // Covers all eleven slots, indexes 0 to 10, the only types the counter methods count.
        for (int i = 0; i < 11; i++) {
            mLocalRecommendClickCounter[i] = 0;
        }
    }

    /**
     * 获取本地兜底池指定分类下的列表
     *
     * @param category 本地兜底推荐分类
     * @return 本地兜底列表
     */
    private List<RecommendDataProxy> getLocalRecommendsByCategory(int category) {
        return mLocalRecommendsCache.get(category);
    }

    /**
     * 缓存后向推荐的数据，用于对齐后面的推荐流返回结果
     *
     * @param sentenceId            句子的ID
     * @param backwardRecommendList 后向推荐的列表
     */
    public void cacheAIBackwardRecommends(String sentenceId, List<BackwardRecommendBean> backwardRecommendList) {
        // An empty or null result leaves any earlier entry for the same id in place, and it
        // creates no entry.
        if (backwardRecommendList == null || backwardRecommendList.size() <= 0) {
            Logger.info(TAG, "cacheAIBackwardRecommends: invalid params, ignore");
            return;
        }

        List<RecommendDataProxy> resultSet = new ArrayList<>();
        for (BackwardRecommendBean backwardRecommendBean : backwardRecommendList) {
            resultSet.add(new RecommendDataProxy(backwardRecommendBean));
        }
        // A second result for the same sentence id replaces the first.
        mAIBackwardRecommendsCache.put(sentenceId, resultSet);
    }

    /**
     * 缓存前向推荐的数据，用于对齐后面的推荐流返回结果
     *
     * @param traceId               前向推荐的TraceID
     * @param forwardRecommendList 前向推荐的列表
     */
    public void cacheAIForwardRecommends(String traceId, List<ForwardRecommendBean> forwardRecommendList) {
        if (forwardRecommendList == null || forwardRecommendList.size() <= 0) {
            Logger.info(TAG, "cacheAIForwardRecommends: invalid params, ignore");
            return;
        }

        List<RecommendDataProxy> resultSet = new ArrayList<>();
        for (ForwardRecommendBean forwardRecommendBean : forwardRecommendList) {
            resultSet.add(new RecommendDataProxy(forwardRecommendBean));
        }
        mAIForwardRecommendsCache.put(traceId, resultSet);
        // The logged size is the number of cached trace ids, not the number of items.
        Logger.info(TAG, "cacheAIForwardRecommends success traceId:" + traceId + " size:" + mAIForwardRecommendsCache.size());
    }

    /**
     * 检查后向推荐结果对应id下的AI推荐是否已经返回
     *
     * @param sentenceId 句子Id
     * @return true 代表存在，false不存在
     */
    public boolean checkAIBackwardRecommendsById(String sentenceId) {
        // True once a non-empty list was cached for the id and not cleared since. An empty AI
        // result never creates an entry, so it reads as not returned.
        return mAIBackwardRecommendsCache.containsKey(sentenceId);
    }

    /**
     * 点击计数器检查
     *
     * @param type 对应的类型
     */
    public boolean checkCounter(int type) {
        // Reads without counting. The threshold is exceeded only at a count of 11 or more, and
        // types of 11 or above always give false.
        if (type < mLocalRecommendClickCounter.length && mLocalRecommendClickCounter[type] > LOCAL_RECOMMEND_CLICK_THRESHOLD) {
            Logger.info(TAG, "checkCounter: reach threshold");
            return true;
        }
        return false;
    }

    /**
     * 点击计数器触发
     *
     * @param type 对应的类型
     */
    public boolean triggerCounter(int type) {
        // Counts first, then compares. The tenth call leaves the count at 10 and returns false,
        // and the eleventh reaches 11 and returns true. Types of 11 or above are neither counted
        // nor reported.
        if (type < mLocalRecommendClickCounter.length && (++mLocalRecommendClickCounter[type]) > LOCAL_RECOMMEND_CLICK_THRESHOLD) {
            Logger.info(TAG, "triggerCounter: reach threshold");
            return true;
        }
        return false;
    }

    /**
     * 获取对应场景下的兜底推荐
     *
     * @return 推荐列表
     */
    public List<RecommendDataProxy> getLocalRecommends() {
        // Keyed by the current scenario. Returns the cached list itself, while the exposure event
        // gets a copy; a scenario the host loaded no local pool for has none.
        List<RecommendDataProxy> recommendList = mLocalRecommendsCache.get(mLocalRecommendScenario);
        if (recommendList != null) {
            mRecommendsExposureEvent.setLocalRecommendList(new ArrayList<>(recommendList));
        }
        return recommendList != null ? recommendList : new ArrayList<>();
    }

    /**
     * 从指定数据列表中等概率随机的挑选N个
     * 不满N个就全部返回
     */
    private List<RecommendDataProxy> randomTrimLocalRecommends(int category) {
        // Works on a copy, so the cached list is never shortened. Removing one uniformly chosen
        // index at a time leaves each set of three items equally likely to remain.
        List<RecommendDataProxy> recommends = getLocalRecommendsByCategory(category);
        ArrayList<RecommendDataProxy> result = new ArrayList<>();

        if (recommends == null || recommends.isEmpty()) {
            return result;
        }
        result.addAll(recommends);
        if (recommends.size() > LOCAL_RECOMMEND_LIMIT) {
            int toBeRemoved = recommends.size() - LOCAL_RECOMMEND_LIMIT;
            for (int i = 0; i < toBeRemoved; i++) {
                int removedIndex = new Random().nextInt(result.size());
                Logger.info(TAG, "randomTrimLocalRecommends: remove " + removedIndex);
                result.remove(removedIndex);
            }
        }
        return result;
    }

    /**
     * 设置目标本地推荐期望替换的场景
     *
     * @param scenario 期望替换的推荐场景
     */
    public void setTargetLocalRecommendScenario(int scenario) {
        // The field is static, so the new scenario applies to every later read in the process.
        mLocalRecommendScenario = scenario;
        Logger.info(TAG, "setTargetLocalRecommendScenario: " + scenario);
    }

    public void setWriteListener(WriteListener writeListener) {
        mWriteListener = writeListener;
    }

    /**
     * 前向推荐请求的回调：缓存推荐结果，结束时刷新推荐面板，出错时展示错误
     */
    private final AiChatListener mPreRecommendListener = new AiChatListener() {
        // ended is set only after onEnd saw a trace id, so errors arriving after a finished
        // request are ignored. traceId holds the id from the latest onResult, and onStart resets
        // both for each new request.
        boolean ended = false;
        String traceId;

        @Override
        public void onStart() {
            Logger.info(TAG, "PreRecommendListener onStart");
            traceId = "";
            ended = false;

            PanelManager panelManager = PanelManager.SingletonHolder.INSTANCE;
            // Clearing is posted to the panel's handler, and the forward cache is emptied so stale
            // results cannot be matched to the coming trace id.
            panelManager.handler.post(new ClearRecommendTask(panelManager));

            // 失效以前的前向推荐缓存，为之后的对齐做准备
            RecommendPoolManager.getInstance().invalidForwardRecommendCache();
        }

        @Override
        public void onResult(String text, String nlpResult, BaseResultParams baseResultParams) {
            Logger.info(TAG, "PreRecommendListener: onResult mTraceId = " + baseResultParams.getTraceId());
            // Each result overwrites the trace id, so onEnd uses the last one received.
            traceId = baseResultParams.getTraceId();
        }

        @Override
        public void onRecommend(String sentenceId, BaseResultParams baseResultParams) {
            Logger.info(TAG, "PreRecommendListener: onRecommend mTraceId = " + baseResultParams.getTraceId());
            Gson gson = new Gson();
            // The string received as sentenceId is parsed as JSON. The list it holds is cached
            // under the params' trace id, the key requestPreRecommendEnd later looks up.
            ForwardRecommendResultBean result = gson.fromJson(sentenceId, ForwardRecommendResultBean.class);
            List<ForwardRecommendBean> recommendList = result.getForwardRecommendList();
            RecommendPoolManager.getInstance().cacheAIForwardRecommends(baseResultParams.getTraceId(), recommendList);
        }

        @Override
        public void onError(String errorSid, int code, String sentenceId) {
            Logger.info(TAG, "PreRecommendListener: onError code = " + code + ", msg = " + sentenceId);
            if (ended) return;
            RecommendPoolManager.getInstance().handleError(code);
        }

        @Override
        public void onEnd(String sentenceId) {
            Logger.info(TAG, "PreRecommendListener onEnd");
            // An empty trace id means no onResult arrived, and the panel gets the empty update
            // instead of results.
            if (!TextUtils.isEmpty(traceId)) {
                ended = true;
                requestPreRecommendEnd(traceId);
            } else {
                requestPreRecommendError(PRE_RECOMMEND_ERROR_TYPE_EMPTY);
            }
        }
    };


    /**
     * Reads the forward cache through getAIRecommends with category 101, which falls back to local
     * category 9 items. Each item becomes a panel bean, flagged local when its type is
     * LOCAL_RECOMMEND, and an empty outcome even after fallback posts the empty update.
     */
    private void requestPreRecommendEnd(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            requestPreRecommendError(PRE_RECOMMEND_ERROR_TYPE_EMPTY);
        } else {
            List<RecommendDataProxy> dataSet = RecommendPoolManager.getInstance().getAIRecommends(traceId, 101);
            ArrayList<SummaryBean> recommendLists = new ArrayList<>();
            if (dataSet != null && dataSet.size() > 0) {
                for (int i = 0; i < dataSet.size(); i++) {
                    RecommendDataProxy dataProxy = dataSet.get(i);
                    ForwardRecommendBean recommendBean = dataProxy.getForwardRecommendData();
                    SummaryBean recommendBeanNew = new SummaryPanelBean.RecommendBean(recommendBean);
                    recommendLists.add(recommendBeanNew);
                    if(dataProxy.getType() == ConfigBtnType.LOCAL_RECOMMEND){
                        recommendBeanNew.setIsLocal(true);
                    }
                }
                Logger.info(TAG, "requestPreRecommendEnd: size = " + recommendLists.size());
                PanelManager panelManager = PanelManager.SingletonHolder.INSTANCE;
                panelManager.handler.post(new SummaryRecommendUpdateTask(panelManager, recommendLists));
            } else {
                requestPreRecommendError(PRE_RECOMMEND_ERROR_TYPE_EMPTY);
            }
        }
    }

    private void requestPreRecommendError(int errorType) {
        if (errorType == PRE_RECOMMEND_ERROR_TYPE_EMPTY) {
            PanelManager panelManager = PanelManager.SingletonHolder.INSTANCE;
            panelManager.handler.post(new SummaryRecommendUpdateTask(panelManager, null));
        } else {
            PanelManager panelManager = PanelManager.SingletonHolder.INSTANCE;
            panelManager.handler.post(new ErrorViewTask(panelManager, errorType));
        }
    }

    /**
     * Sends the current event only while it is not marked uploaded, then marks it, so repeated
     * calls report the same event once.
     */
    public void dotRecommendExposureEvent() {
        if (mWriteListener != null && !mRecommendsExposureEvent.isUploaded()) {
            mWriteListener.onRecommendExposure(mRecommendsExposureEvent);
            mRecommendsExposureEvent.setUploaded(true);
        }
    }

    /**
     * Type 3 carries the raw error code as its message. Replacing the object drops the category,
     * count and local list set earlier.
     */
    private void createRetryRecommendsExposureEvent(int errorType) {
        mRecommendsExposureEvent = new RecommendsExposureEvent();
        mRecommendsExposureEvent.setType(3);
        mRecommendsExposureEvent.setMsg(errorType + "");
    }

    private void handleError(int code) {
        Logger.info(TAG, "handleError code:" + code);
        // Codes -300, -100, -2, -4, 80001 and -999 post the error view with type -2, and every
        // other code posts it with type -3. For example, a file too large (-300) takes the first
        // branch and a missing file (-400) the second. Both branches first report a fresh type 3
        // exposure event.
        if (code == -300 || code == -100 || code == -2 || code == -4 || code == 80001 || code == -999) {
            createRetryRecommendsExposureEvent(code);
            dotRecommendExposureEvent();
            RecommendPoolManager.getInstance().requestPreRecommendError(RecommendPoolManager.PRE_RECOMMEND_ERROR_TYPE_NET_WORK);
        } else {
            createRetryRecommendsExposureEvent(code);
            dotRecommendExposureEvent();
            RecommendPoolManager.getInstance().requestPreRecommendError(RecommendPoolManager.PRE_RECOMMEND_ERROR_TYPE_SERVER_ERROR);
        }
    }

    /**
     * 失效后向推荐缓存
     */
    public void invalidBackwardRecommendCache() {
        mAIBackwardRecommendsCache.clear();
        // The exposure event is cleared along with the cache, in both invalid methods.
        mRecommendsExposureEvent.clear();
    }

    /**
     * 失效前向推荐的缓存
     */
    public void invalidForwardRecommendCache() {
        mAIForwardRecommendsCache.clear();
        mRecommendsExposureEvent.clear();
    }

    /**
     * The writeListener argument is only read for the selection here. Exposure events still go to
     * the listener set through setWriteListener.
     */
    public void doRequestPreRecommend(File file, String sid, String docPath, boolean showUpload, boolean isOpen, WriteListener writeListener) {
        if (writeListener != null) {
            Logger.info(TAG, "doRequestPreRecommend");
            PanelManager panelManager = PanelManager.SingletonHolder.INSTANCE;
            panelManager.handler.post(new RecommendStartTask(panelManager));
            String selectedText = writeListener.getSelectedText();
            if (TextUtils.isEmpty(selectedText)) {
                Logger.info(TAG, "doRequestPreRecommend selectContent empty do File");
                // Without a selection the file path is used, with the settings' detail passed as
                // scene and its label as owner.
                cacheFileInValidRequestPreRecommend(Settings.Holder.INSTANCE.detail, file, sid, docPath, Settings.Holder.INSTANCE.label, showUpload, isOpen);
            } else {
                Logger.info(TAG, "doRequestPreRecommend selectContent do text");
                // The selected text is sent directly as the question, with type input_text and no
                // sid.
                requestPreRecommendForText("general", "com.vivo.aiwriter", "com.vivo.aiwriter.summary", "draritia", selectedText, "input_text");
            }
        } else {
            Logger.error(TAG, "doRequestPreRecommend error writeListener is null");
        }
    }

    private void requestPreRecommendForText(String scene, String scene_pkg, String gpt_pkg, String owner, String question, String type) {
        // Only input_text is sent; any other type ends as an empty result.
        if (TextUtils.equals(type, "input_text")) {
            Logger.info(TAG, "requestPreRecommendForText");
            GPTKitManager.Holder.INSTANCE.doPreRecommendChat(scene, scene_pkg, gpt_pkg, type, question, owner, null, mPreRecommendListener);
        } else {
            requestPreRecommendError(PRE_RECOMMEND_ERROR_TYPE_EMPTY);
        }
    }

    private void cacheFileInValidRequestPreRecommend(String scene, File file, String sid, String docPath, String owner, boolean showUpload, boolean isOpen) {
        // The fixed scene, package and owner values go first, and the caller's scene and owner
        // land in the detail and label parameters.
        requestPreRecommendForFile("general", "com.vivo.aiwriter", "com.vivo.aiwriter.summary", "draritia", scene, docPath, owner, showUpload, file, sid, isOpen);
    }

    private void requestPreRecommendForFile(String scene, String scene_pkg, String gpt_pkg, String owner, String detail, String docPath, String label, boolean showUpload, File file, String docSid, boolean isOpen) {
        // With no file nothing is uploaded, and the request ends as an empty result.
        if (file == null) {
            Logger.error(TAG, "requestPreRecommend file null ");
            requestPreRecommendError(PRE_RECOMMEND_ERROR_TYPE_EMPTY);
            return;
        }
        FileUploadCallback callback = new FileUploadCallback() {

            @Override
            public void onSuccess(FileResponse response) {
                // Both success paths give uploadFileSuccessImp a file id and a sid. A fresh upload
                // takes them from the server response, and an earlier upload takes them from
                // FileUploadManager's records keyed by the file path.
                super.onSuccess(response);
                uploadFileSuccessImp(response.getFile_id(), scene, scene_pkg, gpt_pkg, owner, response.getSid());
            }

            // 文件已上传过，使用本地记录的fileId与sid
            @Override
            public void onFileAlreadyUploaded(FileResponse response) {
                String fileSid = FileUploadManager.getInstance().getSid(file.getPath());
                String fileId = FileUploadManager.getInstance().getFileId(file.getPath());
                uploadFileSuccessImp(fileId, scene, scene_pkg, gpt_pkg, owner, fileSid);
            }

            @Override
            public void onStartFileUpload() {
                PanelManager panelManager = PanelManager.SingletonHolder.INSTANCE;
                panelManager.handler.post(new PreRecommendUploadStartTask(panelManager));
            }

            @Override
            public void onFileNotExist() {
                // -400 is not a network code in handleError, so it posts the error view with type
                // -3.
                RecommendPoolManager.getInstance().handleError(-400);
            }

            @Override
            public void onFileTooLarge() {
                RecommendPoolManager.getInstance().handleError(-300);
            }

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                PanelManager panelManager = PanelManager.SingletonHolder.INSTANCE;
                panelManager.handler.post(new FileUploadProgressTask(panelManager, progress));
            }

            @Override
            public void onFail(UploadRequest request, FileResponse response) {
                super.onFail(request, response);
                uploadFileError(response);
            }

            @Override
            public void onMultiInFail(List<UploadRequest> request, List<FileResponse> response) {
                super.onMultiInFail(request, response);
                FileResponse response2 = null;
                // Only the first response's code is used. A null or empty list leaves null, which
                // uploadFileError maps to -5.
                if (response != null && !response.isEmpty()) {
                    response2 = response.get(0);
                }
                uploadFileError(response2);
            }
        };

        SummaryPanel summaryPanel = PanelManager.SingletonHolder.INSTANCE.summaryPanel;
        // Only an open request with a summary panel records the file path and marks the local sid
        // as used. Every other case clears that mark.
        if (summaryPanel != null && isOpen) {
            summaryPanel.setSummaryFilePath(file.getPath());
            PanelManager.SingletonHolder.INSTANCE.setOpenUsedLocalSid(true);
        } else {
            PanelManager.SingletonHolder.INSTANCE.setOpenUsedLocalSid(false);
        }
        // Without a summary panel there is no listener to check the network, so the request ends
        // as an empty result. The upload only starts after the network check callback fires.
        if (summaryPanel == null) {
            requestPreRecommendError(PRE_RECOMMEND_ERROR_TYPE_EMPTY);
            return;
        }
        summaryPanel.getPanelListener().checkNetwork(new OnNetworkCheckCallback() {
            @Override
            public void onNetworkChecked() {
                // The upload, and every callback above, starts only after the panel listener
                // reports that the network check is done.
                FileUploadManager.getInstance().uploadFile(file, docSid, docPath, showUpload, isOpen, callback);
            }
        });
    }

    private void uploadFileError(FileResponse response) {
        // A missing response maps to -5, which handleError treats as a server error.
        if (response == null) {
            RecommendPoolManager.getInstance().handleError(-5);
        } else {
            RecommendPoolManager.getInstance().handleError(response.getCode());
        }
    }

    /**
     * Posts the success task, then sends the file id as the question with type doc_file and the
     * sid. Results reach the same listener, whose onStart empties the previous forward cache.
     */
    private void uploadFileSuccessImp(String fileId, String scene, String scene_pkg, String gpt_pkg, String owner, String sid) {
        Logger.info(TAG, "uploadFileSuccessImp fileId:" + fileId);
        PanelManager panelManager = PanelManager.SingletonHolder.INSTANCE;
        panelManager.handler.post(new FileUploadSuccessTask(panelManager));
        GPTKitManager.Holder.INSTANCE.doPreRecommendChat(scene, scene_pkg, gpt_pkg, "doc_file", fileId, owner, sid, mPreRecommendListener);
    }
}
