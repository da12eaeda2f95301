/*
 * Manages one summary panel and one command panel, keeps track of which one is current, and routes
 * AI chat results, errors and recommendations to it. One shared instance holds the panels, a weak
 * reference to the host activity and a main-looper handler. Every panel state change is posted to
 * that handler, so it runs on the UI thread. chatListener stamps each chat with the panel that was
 * current when the chat started, and it drops any later callback once another panel has taken
 * over. createSummaryPanel must run before error handling, because handleError reads the activity
 * it stores.
 */
package com.vivo.aiwriter.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.panel.listener.RecommendCallback;
import app.panel.listener.SummaryMarker;
import com.google.gson.Gson;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.vivo.ai.gpt.kit.websocket.bean.BaseResultParams;
import com.vivo.ai.gpt.kit.websocket.bean.recommend.BaseRecommendParams;
import com.vivo.aiwriter.AiChatListener;
import com.vivo.aiwriter.GPTKitManager;
import com.vivo.aiwriter.R;
import com.vivo.aiwriter.RecommendPoolManager;
import com.vivo.aiwriter.WriteListener;
import com.vivo.aiwriter.bean.BackwardRecommendBean;
import com.vivo.aiwriter.bean.BackwardRecommendResultBean;
import com.vivo.aiwriter.bean.ConfigBean;
import com.vivo.aiwriter.bean.SummaryBean;
import com.vivo.aiwriter.bean.SummaryPanelBean;
import com.vivo.markable.Markable;
import app.draritia.util.DimenUtils;
import app.draritia.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public final class PanelManager implements SummaryMarker {

    private static final String TAG = "PanelManager";

    /**
     * Panel that chat callbacks and state changes target; showPanel updates it at once, before the
     * new panel is actually shown.
     */
    public IPanel.PanelType currentPanelType = IPanel.PanelType.NONE_PANEL;
    public SummaryPanel summaryPanel;
    public CmdPanel cmdPanel;
    public FileUploadView fileUploadView;
    public Markable markable;
    /**
     * Bound to the main looper, so posted state changes, delayed idling and the error dialog run
     * on the UI thread.
     */
    public Handler handler;
    public WeakReference<Activity> activityRef;
    public WeakReference<ViewGroup> rootViewGroupRef;
    public WriteListener writeListener;
    public PanelChangeListener panelChangeListener;
    public Dialog dialog;
    public final Gson gson;
    /**
     * When true and a summary panel exists, chat requests carry that panel's summary SID;
     * otherwise they pass null.
     */
    public boolean openUsedLocalSid;


    /**
     * Private construction is not enforced; getInstance hands out the single shared holder
     * instance.
     */
    public PanelManager() {
        this.handler = new Handler(Looper.getMainLooper());
        gson = new Gson();
        dialog = null;
        openUsedLocalSid = false;
    }

    public static class SingletonHolder {
        public static PanelManager INSTANCE = new PanelManager();
    }

    /**
     * Shared by every chat request started from the summary panel, so chatType identifies the
     * panel that owns the chat in flight.
     */
    public final AiChatListener chatListener = new AiChatListener() {

        // Set only in onStart; until a chat starts it is null, and the other callbacks then return
        // early unless currentPanelType is also null.
        public IPanel.PanelType chatType;

        @Override
        public void onResult(String status, String result, final BaseResultParams params) {
            // A panel switch since onStart makes the types differ, so stale output never reaches
            // the new panel.
            if (chatType != currentPanelType) {
                Logger.info(TAG, "<onResult> curPanel: " + currentPanelType + ", chatType: " + chatType + ", return");
                return;
            }
            BasePanel panel = getCurrentPanel();
            if (panel != null) {
                panel.loadResultData(markable, result);
            }
            // A missing params object clears the trace id to "" instead of leaving an old one in
            // place.
            String traceId = (params == null) ? "" : params.getTraceId();
            setPanelTraceId(traceId);
            if (writeListener != null){
                writeListener.onResult(params, status);
            }
        }

        @Override
        public void onStart() {
            // Records the owning panel before any result arrives; the later callbacks compare
            // against it.
            chatType = currentPanelType;
            Logger.info(TAG, "<AiChatListener-onStart> mChatType: " + chatType);

            setPanelTraceId("");
            // State 2 marks a chat in progress; checkNetworkForRecommend acts only while the panel
            // is still in this state.
            setPanelState(2);
            if (writeListener != null) {
                writeListener.onStart();
            }
        }

        @Override
        public void onEnd(String result) {
            Logger.info(TAG, "<AiChatListener-onEnd> curPanel: " + currentPanelType + ", chatType: " + chatType );

            if (chatType != currentPanelType) {
                Logger.info(TAG, "<onEnd> return");
                return;
            }

            Logger.info(TAG, "AiChatListener: onEnd");
            // An empty final result returns the panel to state 1; a non-empty one moves it to
            // state 4 unless it was already reset to 1, for example by an error handler.
            if (TextUtils.isEmpty(result)) {
                setPanelState(1);
            } else if (getCurrentPanel().getPanelState() != 1) {
                setPanelState(4);
            }
            if (writeListener != null) {
                writeListener.onEnd(result);
            }
        }

        @Override
        public void onError(String result, int errorCode, String errorMessage) {
            Logger.info(TAG, "<AiChatListener-onError> curPanel: " + currentPanelType + ", chatType: " + chatType);
            if (chatType != currentPanelType) {
                Logger.info(TAG, "<onError> return");
                return;
            }
            boolean isResultEmpty = TextUtils.isEmpty(result);
            Logger.info(TAG, "<AiChatListener-onError> code: " + errorCode + ", msg: " + errorMessage + ", isResultEmpty: " + isResultEmpty);

            if (writeListener != null) {
                // Error -100 with partial text is first reported to the listener as a normal end.
                // Then the panel error handling still runs and schedules the network check.
                if (errorCode == -100 && !isResultEmpty) {
                    writeListener.onEnd(result);
                } else if (writeListener.onError(errorCode, errorMessage)) {
                    return;
                }
                // Posting defers handleError to the main thread, where it shows toasts and
                // dialogs.
                handler.post(() -> handleErrorInPanel(isResultEmpty, errorCode, errorMessage));
            } else {
                handler.post(() -> handleErrorInFallback(isResultEmpty, errorCode, errorMessage));
            }
        }

        // Delegates unchanged to handleError; its counterpart for the case with no write listener
        // does the same.
        private void handleErrorInPanel(boolean isResultEmpty, int errorCode, String errorMsg) {
            handleError(isResultEmpty, errorCode, errorMsg);
        }

        private void handleErrorInFallback(boolean isResultEmpty, int errorCode, String errorMsg) {
            handleError(isResultEmpty, errorCode, errorMsg);
        }

        @Override
        public void onRecommend(String result, final BaseResultParams params) {
            Logger.info(TAG, "<AiChatListener-onRecommend> curPanel: " + currentPanelType + ", chatType: " + chatType);
            if (chatType != currentPanelType){
                Logger.info(TAG, "<onRecommend> return");
                return;
            }

            // Gson yields null for null or empty JSON input, so a null bean is treated as a null
            // list. The list itself may be null; the log below allows for that.
            BackwardRecommendResultBean backwardRecommendResultBean = gson.fromJson(result, BackwardRecommendResultBean.class);
            // The list is cached even when null; the pool is keyed by the trace id, or by "" when
            // params is missing.
            List<BackwardRecommendBean> backwardRecommendList = backwardRecommendResultBean == null
                    ? null : backwardRecommendResultBean.getBackwardRecommendList();
            String traceId = (params == null) ? "" : params.getTraceId();
            RecommendPoolManager.getInstance().cacheAIBackwardRecommends(traceId, backwardRecommendList);
            Logger.info(TAG, "AiChatListener: onRecommend, size = " +
                    (backwardRecommendList != null ? backwardRecommendList.size() : "empty list"));
            // State 6 is set after caching, so the panel can read the cached recommendations.
            setPanelState(6);

        }
    };


    /**
     * Runs through a delayed post from showPanel; NONE_PANEL and unknown types map to no panel and
     * do nothing.
     */
    private void showPanelType(IPanel.PanelType panelType) {
        IPanel panel = getPanel(panelType);
        if (panel != null) {
            panel.show();
        }
    }

    /**
     * Posted 300 ms after a cancelled chat for error 2006; the delay lets the cancellation happen
     * before the panel goes idle.
     */
    private void idlePanelState() {
        setPanelState(1);
    }

    private void idlePanelStateDelayed() {
        setPanelState(1);
    }

    /**
     * Shows feedback for an error code, may cancel the chat and moves the current panel's state.
     * Returns a category number that defaults to 5. With no live activity it does nothing and
     * returns 5.
     */
    public final int handleError(boolean isResultEmpty, int code, String errorMsg) {
        Context context = activityRef.get();
        int type = 5;
        if (context == null) {
            Logger.warn(TAG, "handleError: context is null");
            return type;
        }
        Logger.info(TAG, "handleError, code = " + code);
        switch (code) {
            // Unsupported intent: the chat is cancelled and the panel idles 300 ms later. The
            // return value stays at the default 5.
            case 2006: //2006不支持的意图
                DimenUtils.showToast(context, R.string.ai_not_support_intention);
                GPTKitManager.Holder.INSTANCE.cancelChat();
                handler.postDelayed(this::idlePanelState, 300);
                break;
            case 10018:
                type = 5;
                DimenUtils.showToast(context, R.string.ai_account_expired);
                break;
            case 10012:
                type = 5;
                DimenUtils.showToast(context, R.string.ai_server_abnormal);
                setPanelState(1);
                break;
            case 2: // 2 包含敏感词
                type = 4;
                DimenUtils.showToast(context, R.string.ai_sensitive_words);
                GPTKitManager.Holder.INSTANCE.cancelChat();
                handler.postDelayed(this::idlePanelStateDelayed, 300);
                break;
            // Code 1 shows the server's own message in a dialog kept in the dialog field, so that
            // dismissErrorDialog can close it later.
            case 1:
                type = 3;
                VigourDialogBuilder builder = new VigourDialogBuilder(context, -1);
                dialog = builder.setTitleRes(R.string.ai_user_remind)
                        .setMessage(errorMsg)
                        .setPositiveButtonRes(R.string.ai_got_it,
                                (dialog, which) -> {
                                    dismissErrorDialog(dialog, which);
                                })
                        .create();
                Context context1 = activityRef.get();
                // Shown only if the activity is still alive, so a dialog is never attached to an
                // activity that has been collected.
                if (dialog != null && !dialog.isShowing() && context1 != null) {
                    dialog.show();
                }
                setPanelState(1);
                break;
            case -100: // 需要检测网络状态
                // Network state is checked 300 ms later instead of now. If the panel has left
                // state 2 by then, nothing more happens.
                handler.postDelayed(() -> checkNetworkForRecommend(isResultEmpty, context), 300);
                break;
            // Falls through on purpose: after going idle, -2 shares the no-network toast and
            // return value 1 with 80001 and -4.
            case -2: // 无有效的网络连接
                setPanelState(1);
            case 80001:
            case -4:
                // For -4, any partial text is kept by moving to state 4; with no text the panel
                // goes to state 1.
                if (code == -4) {
                    if (isResultEmpty) {
                        setPanelState(1);
                    } else {
                        setPanelState(4);
                    }
                }
                DimenUtils.showToast(context, R.string.ai_creation_no_net);
                type = 1;
                break;
            case -300:
                if (code == -3) {
                    setPanelState(1);
                }
                fileUploadView.noticeError(code);
                break;
            case 80000://未登录
                DimenUtils.showToast(context, R.string.ai_not_login);
                break;
            case 80002:
                DimenUtils.showToast(context, R.string.ai_creation_service_message);
                break;
            // An interruption only cancels the chat; no toast is shown and the panel state is left
            // unchanged.
            case 80003: //中断
                GPTKitManager.Holder.INSTANCE.cancelChat();
                break;
            case 80004:
                DimenUtils.showToast(context, R.string.ai_creation_overtime);
                setPanelState(1);
                break;
            case 80005: //没有生成草稿
                type = 4;
                DimenUtils.showToast(context, R.string.ai_not_conceived);
                GPTKitManager.Holder.INSTANCE.cancelChat();
                setPanelState(1);
                break;
            // Any unlisted code is treated like a timeout: a timeout toast, then the panel goes
            // idle.
            default:
                DimenUtils.showToast(context, R.string.ai_creation_overtime);
                setPanelState(1);
                break;
        }
        return type;
    }

    /**
     * Selecting the panel that is already current does nothing, so the panel is not closed and
     * reopened.
     */
    public void showPanel(IPanel.PanelType panelType) {
        Logger.info(TAG, "showPanel: curPanel:" + currentPanelType + ", newPanel: " + panelType);
        if (panelType == currentPanelType) {
            return;
        }

        boolean defer = false;
        BasePanel currentPanel = getCurrentPanel();
        // When a visible panel is closing, the new one is shown 250 ms later so the two do not
        // overlap; otherwise it is posted with no delay.
        if (currentPanel != null && currentPanel.isShowing()) {
            currentPanel.close();
            defer = true;
        }

        // Changed before the show so that callbacks for a chat started on the old panel are
        // ignored from now on.
        currentPanelType = panelType;
        final IPanel.PanelType finalPanelType = panelType;
        handler.postDelayed(() -> PanelManager.this.showPanelType(finalPanelType), defer ? 250 : 0);
    }

    public static PanelManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Closes the dialog kept in the dialog field rather than the interface passed in, and only
     * while the activity is alive.
     */
    private void dismissErrorDialog(DialogInterface dialog, int which) {
        Dialog dialogTemp = this.dialog;
        Context context = activityRef.get();
        if (dialogTemp != null
                && dialogTemp.isShowing()
                && context != null) {
            dialogTemp.dismiss();
        }
    }


    /**
     * Runs after error -100. If a Wi-Fi or cellular transport is active and the panel still
     * reports state 2, the chat is counted as a failed recommendation. The panel then keeps
     * partial text in state 4 or returns to 1, and a network-error toast is shown.
     */
    private void checkNetworkForRecommend(boolean isResultEmpty, Context context) {
        BasePanel curPanel = getCurrentPanel();
        if (curPanel != null){
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) curPanel.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // 1: wifi, 2: 移动网络, -1: 其他或无网络
            int type;
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    type = 1;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    type = 2;
                } else {
                    type = -1;
                }
            } else {
                type = -1;
            }
            Logger.info("CommonUtil", "checkNetworkType type:" + type);
            if (type != -1
                    && curPanel.getPanelState() == 2){
                if (!isResultEmpty) {
                    setPanelState(4);
                } else {
                    setPanelState(1);
                }
                DimenUtils.showToast(context, R.string.ai_recommend_network_error);
            }
        }
    }

    /**
     * The target panel is captured now, but the state is applied later on the main thread. A panel
     * switch in between still updates the panel that was current at call time.
     */
    public final void setPanelState(final int state) {
        final BasePanel panel = getCurrentPanel();
        if (panel == null) {
            return;
        }
        Logger.info(TAG, "<setPanelState> " + panel.getPanelType()
                + " newState = " + state
                + ",oldState = " + ((getCurrentPanel() != null) ? getCurrentPanel().getPanelState() : 0));

        handler.post(() -> {
            if (panel != null) {
                panel.setPanelState(state);
            }
        });
    }

    /**
     * A panel counts as active when one is current and its state is not 0.
     */
    public boolean isPanelActive() {
        return getCurrentPanel() != null && getCurrentPanel().getPanelState() != 0;
    }

    /**
     * Casts the IPanel from getPanel; a type with no panel gives null, so callers must check for
     * it.
     */
    public final BasePanel getCurrentPanel() {
        return (BasePanel) getPanel(currentPanelType);
    }

    public IPanel getPanel(IPanel.PanelType panelType) {
        switch (panelType) {
            case CMD_PANEL:
                return cmdPanel;
            case SUMMARY_PANEL:
                return summaryPanel;
            default:
                return null;
        }
    }

    /**
     * Forwards the code to the upload view; calls made before createSummaryPanel are ignored.
     */
    public void notifyUploadState(int keyboardCode) {
        if (fileUploadView != null) {
            fileUploadView.noticeError(keyboardCode);
        }
    }

    private void setPanelTraceId(String traceId){
        if (getCurrentPanel() != null){
            getCurrentPanel().setPanelTraceId(traceId);
        }
    }


    /**
     * Assumes the clicked bean is a SummaryPanelBean.RecommendBean; any other SummaryBean subtype
     * makes the cast throw ClassCastException. A bean with no forward recommendation sends
     * nothing.
     */
    private void doRecommendChatByIntention(SummaryBean bean) {
        SummaryPanelBean.RecommendBean recommendBean = (SummaryPanelBean.RecommendBean) bean;
        BaseRecommendParams baseRecommendParams = recommendBean.getForwardRecommendBean();
        if (baseRecommendParams != null) {
            // The local recommend scenario is set before the request is sent, so it is already in
            // place when results come back.
            RecommendPoolManager.getInstance().setTargetLocalRecommendScenario(3);
            String firstIntention = baseRecommendParams.getFirstIntention();
            String secondIntention = baseRecommendParams.getSecondIntention();
            String thirdIntention = baseRecommendParams.getThirdIntention();
            String query = baseRecommendParams.getQuery();
            String sid = null;
            // Same SID rule as getSummarySid, written out inline.
            if (openUsedLocalSid && summaryPanel != null) {
                sid = summaryPanel.getSummarySID();
            }
            AiChatListener listener = chatListener;

            Logger.info(TAG, "<SummaryPanel::doRecommendChatByIntention> " + "1st intent: " + firstIntention + ", 2nd intent: " + secondIntention + ", 3rd intent: " + thirdIntention);
            GPTKitManager.Holder.INSTANCE.onAIRecommendClick(firstIntention, secondIntention, thirdIntention, query, sid, listener);
        }

    }

    /**
     * Builds a new summary panel and makes it the one that later chat callbacks and errors
     * address. It records the activity weakly and connects every panel callback to GPTKitManager.
     */
    public SummaryPanel createSummaryPanel(Activity activity, String panelTitle,
                                           List<SummaryBean> listBean, PanelTheme panelTheme) {
        Logger.info(TAG, "createSummaryPanel");
        this.activityRef = new WeakReference<>(activity);
        summaryPanel = new SummaryPanel(activity, panelTheme);
        // The root view group is attached only if it was set earlier and is still alive.
        if (rootViewGroupRef != null && rootViewGroupRef.get() != null) {
            summaryPanel.setRootViewGroup(rootViewGroupRef.get());
        }
        summaryPanel.setOnPanelStateChangeListener(this);
        summaryPanel.setPanelTitle(panelTitle);
        // The upload view is taken from this panel, so upload errors go to the most recently
        // created summary panel.
        fileUploadView = summaryPanel.getFileUploadView();
        summaryPanel.setOnPanelStateChangeListener(this);
        summaryPanel.setOnWriteListener(writeListener);
        summaryPanel.setRecommendClickListener(this::doRecommendChatByIntention);
        summaryPanel.setSendCmdCallback(new RecommendCallback() {
            @Override
            public void sendGptChat(ConfigBean bean, String panelType, String query) {
                // Summary commands always use the fixed intentions "doc" and "doc_summary" with an
                // empty third intention, whatever config bean is passed in.
                GPTKitManager.Holder.INSTANCE.onAIRecommendClick("doc", "doc_summary", "", query, getSummarySid(PanelManager.this), chatListener);
            }

            @Override
            public void sendRecommendChat(String query, String panelType) {
                Logger.info(TAG, "<SummaryPanel::onSendRecommendChat> ");
                // This path passes no chatListener, so the request gets none of the result and
                // state handling above.
                GPTKitManager.Holder.INSTANCE.doRecommendChat(query, panelType, getSummarySid(PanelManager.this));
            }

            @Override
            public void sendRecommendWithIntention(String firstIntention, String secondIntention,
                                                   String thirdIntention, String query) {
                Logger.info(TAG, "<SummaryPanel::onSendRecommendWithIntention> " + "1st intent: " + firstIntention + ", 2nd intent: " + secondIntention + ", 3rd intent: " + thirdIntention);
                String sid = getSummarySid(PanelManager.this);
                AiChatListener listener = chatListener;
                GPTKitManager.Holder.INSTANCE.onAIRecommendClick(firstIntention, secondIntention, thirdIntention, query, sid, listener);
            }

            @Override
            public void sendRecommendWithBean(ConfigBean bean, String panelType, String query) {
                String sid = getSummarySid(PanelManager.this);
                AiChatListener listener = chatListener;
                GPTKitManager.Holder.INSTANCE.startAiEntranceChat(bean, panelType, query, sid, listener);
            }
        });

        // Data is loaded last, after every listener and callback is wired.
        summaryPanel.loadData(listBean);

        return summaryPanel;
    }

    public void setOpenUsedLocalSid(boolean isOpen){
        openUsedLocalSid = isOpen;
        Logger.info(TAG,  "setOpenUsedLocalSID isOpen:" + isOpen);
    }

    /**
     * Returns null unless the local-SID option is on and a summary panel exists; callers pass the
     * null straight to GPTKitManager.
     */
    public static String getSummarySid(PanelManager manager) {
        String sid = null;
        if (manager.openUsedLocalSid && manager.summaryPanel != null){
            sid = manager.summaryPanel.getSummarySID();
        }
        return sid;
    }
}
