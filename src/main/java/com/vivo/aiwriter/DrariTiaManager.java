/*
 * Public entry point that configures an AI writing feature and drives its command and summary
 * panels. The Builder copies credentials and flags into the shared Settings instance, and
 * initGPTKit later reads them back to start the GPTKit agent engine after an app signature check.
 * Panel state lives on the PanelManager: loadCmdPanel and loadSummaryPanel must run before
 * summarize, launchPanelWithCmd and the panel listener setters, which otherwise log a warning and
 * return. File uploads and recommendation pools are handed to the FileUploadManager and
 * RecommendPoolManager singletons. When registered as a lifecycle observer, an ON_DESTROY event
 * tears down both panels, the dialog and those two managers.
 */
package com.vivo.aiwriter;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.log.Settings;
import app.panel.listener.NetworkCheckUploadTask;
import app.panel.listener.PanelRecommendCallback;

import com.vivo.ai.gpt.kit.core.GPTKit;
import com.vivo.ai.gpt.kit.core.init.GPTEngineType;
import com.vivo.ai.gpt.kit.websocket.bean.recommend.BaseRecommendRequest;
import com.vivo.aiwriter.bean.CmdConfigBean;
import com.vivo.aiwriter.bean.ConfigBean;
import com.vivo.aiwriter.bean.LocalRecommendCategory;
import com.vivo.aiwriter.bean.SummaryBean;
import com.vivo.aiwriter.fileupload.FileUploadManager;
import com.vivo.aiwriter.panel.BasePanel;
import com.vivo.aiwriter.panel.CmdPanel;
import com.vivo.aiwriter.fileupload.FileUploadCallback;
import com.vivo.aiwriter.panel.IPanel;
import com.vivo.aiwriter.panel.PanelChangeListener;
import com.vivo.aiwriter.panel.PanelListener;
import com.vivo.aiwriter.panel.PanelManager;
import com.vivo.aiwriter.panel.PanelTheme;
import com.vivo.aiwriter.panel.SummaryPanel;
import com.vivo.aiwriter.panel.SummaryUploadCallback;
import com.vivo.markable.Markable;

import util.ContextHolder;
import app.draritia.util.DimenUtils;
import app.draritia.util.Logger;
import app.draritia.util.SignatureChecker;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements GenericLifecycleObserver so addLifecycleObserver can register the instance itself;
 * onStateChanged acts only on ON_DESTROY.
 */
public final class DrariTiaManager implements GenericLifecycleObserver {
    private static final String TAG = "DrariTiaManager";

    /**
     * Set only by Builder.build; initGPTKit uses it as the Context for the signature check and
     * engine init, so it must be non-null before that call.
     */
    private Application mApplication;
    /**
     * Obtained once in the constructor; onStateChanged and launchPanelWithCmd instead read
     * PanelManager.SingletonHolder.INSTANCE directly.
     */
    private PanelManager mPanelManager;
    /**
     * Kept here so preRecommend can pass it on; setWriteListener also copies it to PanelManager
     * and RecommendPoolManager.
     */
    private WriteListener mWriteListener;
    /**
     * Reassigned from GPTKitManager.Holder.INSTANCE by initGPTKit, releaseGPTKit and isGptKitInit
     * before each use.
     */
    private GPTKitManager mGPTKitManager;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only destruction triggers cleanup; every other lifecycle event is ignored, so panels
        // survive pause and stop.
        if (event == Lifecycle.Event.ON_DESTROY) {
            // release the panel manager state
            PanelManager panelManager = PanelManager.SingletonHolder.INSTANCE;
            // Both listeners are dropped so the PanelManager no longer holds host objects once the
            // owner is destroyed.
            panelManager.writeListener = null;
            panelManager.panelChangeListener = null;
            Dialog dialog = panelManager.dialog;
            // Dismiss is called only when the dialog exists and is showing.
            if (dialog != null && dialog.isShowing()) {
                panelManager.dialog.dismiss();
            }
            BasePanel summaryPanel = panelManager.summaryPanel;
            if (summaryPanel != null) {
                // Each panel is released and then set to null, so a later loadSummaryPanel or
                // loadCmdPanel builds a new panel instead of returning the released one.
                summaryPanel.release();
                panelManager.summaryPanel = null;
            }
            BasePanel cmdPanel = panelManager.cmdPanel;
            if (cmdPanel != null) {
                cmdPanel.release();
                panelManager.cmdPanel = null;
            }
            // Marks that no panel is current after both were released.
            panelManager.currentPanelType = IPanel.PanelType.NONE_PANEL;
            Reference<ViewGroup> rootViewRef = panelManager.rootViewGroupRef;
            if (rootViewRef != null) {
                // The weak reference is cleared and dropped; setRootView must be called again, or
                // a cmd panel loaded afterwards gets no root view in loadCmdPanel.
                rootViewRef.clear();
                panelManager.rootViewGroupRef = null;
            }
            // These two are shared singletons, so the destruction of one observed owner releases
            // them for every manager instance.
            RecommendPoolManager.getInstance().release();
            FileUploadManager.getInstance().release();
        }
    }

    /**
     * Result callback for initGPTKit: onError receives -10086 with the package name and signature
     * hash when the signature check fails; engine results go through GptKitInitAdapter.
     */
    public interface GPTInitListener {
        void onSuccess();
        void onError(int code, String error);
    }

    /**
     * Collects configuration for build; defaults are user experience on, rich text on and no file
     * upload before summary chat, while every string starts as null.
     */
    public static class Builder {

        private Application mApplication;
        private String mAppId;
        private String mVivoToken;
        private String mOpenId;
        private String mAppKey;
        private String mBusinessName;
        private boolean mIsUserExperienceOpen;
        private boolean mUploadFileBeforeSummaryChat;
        private boolean mEnableRichText;

        public Builder(Application application) {
            mUploadFileBeforeSummaryChat = false;
            mIsUserExperienceOpen = true;
            mEnableRichText = true;
            mApplication = application;
        }

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            mAppKey = appKey;
            return this;
        }

        public Builder setBusinessName(String businessName) {
            mBusinessName = businessName;
            return this;
        }

        public Builder setIsUserExperienceOpen(boolean isOpen) {
            mIsUserExperienceOpen = isOpen;
            return this;
        }

        public Builder setUploadFileBeforeSummaryChat(boolean open) {
            mUploadFileBeforeSummaryChat = open;
            return this;
        }

        public Builder setEnableRichText(boolean enable) {
            mEnableRichText = enable;
            return this;
        }

        /**
         * Every built manager writes its values into the shared Settings instance, so the last
         * build wins for all managers. Unset strings are stored as null.
         */
        public DrariTiaManager build() {
            DrariTiaManager manager = new DrariTiaManager();
            // Only the Application is held on the manager itself; every other value lives in
            // Settings.
            manager.mApplication = mApplication;
            Settings settings2 = Settings.Holder.INSTANCE;
            settings2.appId = mAppId;
            settings2.vivoToken = mVivoToken;
            settings2.openId = mOpenId;
            settings2.appKey = mAppKey;
            settings2.businessName = mBusinessName;
            settings2.userExperienceOpen = mIsUserExperienceOpen;
            settings2.uploadFileBeforeSummaryChat = mUploadFileBeforeSummaryChat;
            settings2.enableRichText = mEnableRichText;
            return manager;
        }

        public Builder setVivoToken(String vivoToken) {
            mVivoToken = vivoToken;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.mOpenId = openId;
            return this;
        }
    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private DrariTiaManager() {
        mPanelManager = PanelManager.getInstance();
    }

    /**
     * Summarize the file (send summary request)
     *
     * @param file file
     */
    public void summarize(File file, String summaryType, String summaryId, boolean strategy,  boolean useSid) {
        // The route depends on whether FileUploadManager holds a valid sid for this file path:
        // with one and strategy false the file goes straight to uploadFile; otherwise the summary
        // panel listener's checkNetwork runs a NetworkCheckUploadTask first.
        PanelManager panelManager = this.mPanelManager;
        Logger.info("PanelManager", "summarize: ");
        // Built before the panel guard, so it is created even when the method returns early.
        FileUploadCallback uploadCallback = new SummaryUploadCallback(panelManager, useSid, file);
        // Without a loaded summary panel there is no listener to use, so loadSummaryPanel must
        // have run first.
        if (panelManager.summaryPanel == null) {
            Logger.warn(TAG, "<summarize> failed, should loadSummary Panel first");
            return;
        }
        PanelListener panelListener = panelManager.summaryPanel.getPanelListener();
        // Example: a path with a valid cached sid but strategy true still takes the network-check
        // branch, because strategy alone forces it.
        if (FileUploadManager.getInstance().isSidValid(file.getPath()) && !strategy) {
            SummaryPanel summaryPanel = panelManager.summaryPanel;
            // openUsedLocalSid records whether the cached-sid route is in use; emailReply later
            // reads it to clear the summary file path.
            if (summaryPanel != null && useSid) {
                summaryPanel.setSummaryFilePath(file.getPath());
                panelManager.setOpenUsedLocalSid(true);
            } else {
                panelManager.setOpenUsedLocalSid(false);
            }
            FileUploadManager.getInstance().uploadFile(file, summaryType, summaryId, strategy, useSid, uploadCallback);
        } else {
            // The task receives every argument and the same upload callback, so the upload
            // parameters match the direct branch.
            panelListener.checkNetwork(new NetworkCheckUploadTask(panelManager, useSid, file, summaryType, summaryId, strategy, uploadCallback));
        }
    }

    /**
     * Set markdown render
     *
     * @param markable markdown render
     */
    public void setMarkdownRender(Markable markable) {
        // Stored on the PanelManager rather than on a single panel.
        mPanelManager.markable = markable;
    }

    /**
     * Set upload listener
     */
    public void setUploadListener(UploadListener uploadListener) {
        Logger.info("DrariTiaManager", "setUploadListener: mUploadListener = " + uploadListener);
        FileUploadManager.getInstance().setUploadListener(uploadListener);
    }

    /**
     * AI Toast Listener
     */
    public void setAiToastListener(AiToastListener listener) {
        Logger.info("DrariTiaManager", "<setAiToastListener>: ");
        // A static field, so the listener set most recently through any manager instance is the
        // one held.
        DimenUtils.toastListener = listener;
    }

    /**
     * getPanel by type
     *
     * @param type CMD_PANEL or SUMMARY_PANEL
     */
    public IPanel getPanel(IPanel.PanelType type) {
        return mPanelManager.getPanel(type);
    }

    /**
     * load cmdPanel with theme
     *
     * @param activity   current activity
     * @param title      cmdPanel title
     * @param configJson cmd panel config json
     * @param theme      panel theme
     */
    public IPanel loadCmdPanel(final Activity activity, final String title, String configJson, PanelTheme theme) {
        // An empty list is the fallback, so a config that fails to parse still yields a panel with
        // no commands.
        List<CmdConfigBean> configs = new ArrayList<>();
        try {
            configs = DrariTiaUtils.parseCmdConfigs(configJson);
        } catch (Exception e) {
            Logger.error(TAG, "<loadCmdPanel> parseCmdConfigs failed", e);
        }
        return loadCmdPanel(activity, title, configs, theme);
    }

    /**
     * load cmdPanel
     *
     * @param activity current activity
     * @param title cmdPanel title
     * @param configBean cmd config bean
     */
    public IPanel loadCmdPanel(final Activity activity, final String title, List<CmdConfigBean> configBean) {
        return loadCmdPanel(activity, title, configBean, null);
    }

    /**
     * load cmdPanel
     *
     * @param activity current activity
     * @param title cmdPanel title
     * @param configBean cmd config bean
     * @param theme      panel theme
     */
    public IPanel loadCmdPanel(final Activity activity, final String title, List<CmdConfigBean> configBean, PanelTheme theme) {
        // Runs with the application context on every call, even when the panel already exists.
        ContextHolder.init(activity.getApplicationContext());
        PanelManager panelManager = this.mPanelManager;
        CmdPanel cmdPanel = panelManager.cmdPanel;
        // The panel is built and wired only once; later calls return the existing panel and ignore
        // title, configBean and theme.
        if (cmdPanel == null) {
            panelManager.cmdPanel = new CmdPanel(activity, theme);
            // A root view set earlier through setRootView is applied now; if none was set or it
            // has been collected, the panel gets none here.
            Reference<ViewGroup> rootViewRef = panelManager.rootViewGroupRef;
            if (rootViewRef != null && rootViewRef.get() != null) {
                panelManager.cmdPanel.setRootViewGroup(panelManager.rootViewGroupRef.get());
            }
            panelManager.cmdPanel.setPanelTitle(title);
            panelManager.cmdPanel.loadData(configBean);
            // Held weakly so the PanelManager does not keep the activity alive.
            panelManager.activityRef = new WeakReference<>(activity);
            panelManager.cmdPanel.setOnPanelStateChangeListener(panelManager);
            // Hands over the write listener current at load time; setWriteListener updates only
            // PanelManager afterwards, so call it before loadCmdPanel for this panel to receive
            // it.
            panelManager.cmdPanel.setOnWriteListener(panelManager.writeListener);
            panelManager.cmdPanel.setOnPanelStateChangeListener(panelManager);
            // The send callback is given the PanelManager itself.
            panelManager.cmdPanel.setSendCmdCallback(new PanelRecommendCallback(panelManager));
            cmdPanel = panelManager.cmdPanel;
        }
        return cmdPanel;
    }

    /**
     * load summaryPanel
     *
     * @param activity   current activity
     * @param configJson summary panel config json
     */
    public IPanel loadSummaryPanel(Activity activity, String sid, String configJson) {
        return loadSummaryPanel(activity, sid, configJson, null);
    }

    /**
     * load summaryPanel
     *
     * @param activity   current activity
     * @param configJson summary panel config json
     * @param theme      panel theme
     */
    public IPanel loadSummaryPanel(Activity activity, String sid, String configJson, PanelTheme theme) {
        Logger.info(TAG, "<loadSummaryPanel>");
        // Same fallback as the cmd panel: a parse failure leaves an empty list and the panel still
        // loads.
        List<SummaryBean> configs = new ArrayList<>();
        try {
            configs = DrariTiaUtils.parseSummaryConfigs(configJson);
        } catch (Exception e) {
            Logger.error(TAG, "<loadSummaryPanel> parseSummaryConfigs failed", e);
        }
        return loadSummaryPanel(activity, sid, configs, theme);
    }

    /**
     * load summaryPanel
     *
     * @param activity current activity
     * @param configBean summary config bean
     */
    public IPanel loadSummaryPanel(Activity activity, String sid, List<SummaryBean> configBean) {
        return loadSummaryPanel(activity, sid, configBean, null);
    }

    /**
     * load summaryPanel
     *
     * @param activity   current activity
     * @param configBean summary panel config bean
     * @param theme      panel theme
     */
    public IPanel loadSummaryPanel(Activity activity, String sid, List<SummaryBean> configBean, PanelTheme theme) {
        Logger.info(TAG, "<loadSummaryPanel>");
        ContextHolder.init(activity.getApplicationContext());
        PanelManager panelManager = this.mPanelManager;
        SummaryPanel summaryPanel = panelManager.summaryPanel;
        // Unlike loadCmdPanel, an existing summary panel is refreshed with the new configBean; sid
        // and theme take effect only when the panel is first created.
        if (summaryPanel == null) {
            summaryPanel = panelManager.createSummaryPanel(activity, sid, configBean, theme);
        } else {
            summaryPanel.loadData(configBean);
        }
        return summaryPanel;
    }

    /**
     * Launch panel with command
     */
    public void launchPanelWithCmd(IPanel.PanelType panelType, ConfigBean bean) {
        // Reads the singleton holder directly instead of mPanelManager.
        PanelManager panelManager = PanelManager.SingletonHolder.INSTANCE;
        Logger.info("PanelManager", "<launchPanelWithCmd> ");
        // The cast requires getPanel to return a BasePanel subtype for the given type.
        BasePanel panel = (BasePanel) panelManager.getPanel(panelType);
        if (panel != null) {
            // The command is sent before the panel is shown, and showPanel uses the type the panel
            // reports, not the panelType argument.
            panel.sendCmdDirectly(panelType, bean);
            panelManager.showPanel(panel.getPanelType());
        } else {
            Logger.warn("PanelManager", "<launchPanelWithCmd> failed, should load Panel first");
        }
    }

    /**
     * set RootView
     *
     * @param rootViewGroup current activity root view
     */
    public void setRootView(ViewGroup rootViewGroup) {
        PanelManager panelManager = this.mPanelManager;
        // Stored before touching panels so a cmd panel loaded later picks it up in loadCmdPanel.
        panelManager.rootViewGroupRef = new WeakReference<>(rootViewGroup);
        BasePanel cmdPanel = panelManager.cmdPanel;
        // Panels already loaded receive the new root view at once.
        if (cmdPanel != null) {
            cmdPanel.setRootViewGroup(rootViewGroup);
        }
        BasePanel summaryPanel = panelManager.summaryPanel;
        if (summaryPanel != null) {
            summaryPanel.setRootViewGroup(rootViewGroup);
        }
    }

    /**
     * show cmdPanel
     */
    public void showCmdPanel() {
        Logger.info(TAG, "<showCmdPanel> ");
        mPanelManager.showPanel(IPanel.PanelType.CMD_PANEL);
    }

    /**
     * show summaryPanel
     */
    public void showSummaryPanel() {
        Logger.info(TAG, "<showSummaryPanel> ");
        mPanelManager.showPanel(IPanel.PanelType.SUMMARY_PANEL);
    }

    /**
     * Close the current AI panel
     */
    public void closeCurPanel() {
        // Closes only while a panel is active, and the current panel may still be null.
        if (mPanelManager.isPanelActive()) {
            BasePanel panel = mPanelManager.getCurrentPanel();
            if (panel != null) {
                panel.close();
            }
        }
    }

    /**
     * Use panel manager to handle back pressed events
     */
    public void onBackPressed() {
        Logger.info(TAG, "DrariTiaManager---onBackPressed---");
        // Returns nothing, so the caller cannot tell whether a panel was closed and must decide on
        // its own back handling.
        if (mPanelManager.isPanelActive()) {
            BasePanel panel = mPanelManager.getCurrentPanel();
            if (panel != null) {
                panel.close();
            }
        }
    }

    /**
     * summaryPanel IPanelListener
     *
     * @param listener IPanelListener
     */
    public void setOnSummaryPanelListener(PanelListener listener) {
        // Must follow loadSummaryPanel; summarize reads this listener to run its network check.
        BasePanel summaryPanel = mPanelManager.summaryPanel;
        if (summaryPanel != null) {
            summaryPanel.setPanelListener(listener);
        } else {
            Logger.warn(TAG, "<setOnSummaryPanelListener> failed, should loadSummary Panel first");
        }
    }

    /**
     * cmdPanel IPanelListener
     *
     * @param listener IPanelListener
     */
    public void setOnCmdPanelListener(PanelListener listener) {
        // Must follow loadCmdPanel; before that only a warning is logged.
        BasePanel cmdPanel = mPanelManager.cmdPanel;
        if (cmdPanel != null) {
            cmdPanel.setPanelListener(listener);
        } else {
            Logger.warn(TAG, "<setOnCmdPanelListener> failed, should loadCmd Panel first");
        }
    }

    /**
     * add Lifecycle observer
     *
     * @param owner owner
     */
    public void addLifecycleObserver(LifecycleOwner owner) {
        // After registration, ON_DESTROY of this owner runs the cleanup in onStateChanged.
        owner.getLifecycle().addObserver(this);
    }

    /**
     * remove Lifecycle observer
     *
     * @param owner owner
     */
    public void removeLifecycleObserver(LifecycleOwner owner) {
        // Once removed, the owner's destruction no longer triggers cleanup.
        owner.getLifecycle().removeObserver(this);
    }

    /**
     * panel state change listener
     *
     * @param panelChangeListener state change listener
     */
    public void setOnPanelChangeListener(PanelChangeListener panelChangeListener) {
        // Cleared again on ON_DESTROY, so it must be set anew after the observed owner is
        // destroyed.
        mPanelManager.panelChangeListener = panelChangeListener;
    }

    /**
     * write listener
     *
     * @param writeListener write listener
     */
    public void setWriteListener(WriteListener writeListener) {
        // Three copies are kept; ON_DESTROY nulls the PanelManager copy but not mWriteListener,
        // which preRecommend still passes on.
        mWriteListener = writeListener;
        mPanelManager.writeListener = writeListener;
        RecommendPoolManager.getInstance().setWriteListener(writeListener);
    }

    /**
     * set cmd panel item visibility
     * @param type category type
     * @param visible show category if true
     */
    public void setCmdCategoryVisible(int type, boolean visible){
        CmdPanel cmdPanel = mPanelManager.cmdPanel;
        if (cmdPanel != null) {
            // cmdTypeEnabled maps a category type to its visibility, and populateItems runs
            // afterwards so the panel reflects the updated map; before loadCmdPanel the call does
            // nothing.
            cmdPanel.cmdTypeEnabled.put(type, visible);
            cmdPanel.populateItems();
        }
    }

    /**
     * gpt initialize
     *
     * @param gptInitListener GPTInitListener
     */
    public synchronized void initGPTKit(final GPTInitListener gptInitListener) {
        // Credentials come from Settings, so Builder.build must have run; the values from the most
        // recent build of any manager are used.
        GPTKitManager gptKitManager = GPTKitManager.Holder.INSTANCE;
        mGPTKitManager = gptKitManager;
        Settings settings2 = Settings.Holder.INSTANCE;
        Context context = mApplication;
        String openId = settings2.openId;
        String appId = settings2.appId;
        String appKey = settings2.appKey;
        String vivoToken = settings2.vivoToken;
        String businessName = settings2.businessName;
        // Init proceeds only when SignatureChecker accepts the app; otherwise the listener, if
        // given, receives -10086 with the package name and the upper-cased SHA-256 signature hash,
        // and nothing is initialized.
        if (!SignatureChecker.isSignatureValid(context)) {
            if (gptInitListener != null) {
                String packageName = context.getPackageName();
                String appSign = SignatureChecker.getSignatureHash(context, packageName, "SHA-256").toUpperCase();
                Logger.warn("GPTKitManager",
                        "initGptKit error code = -10086, check failed, pkg=" + packageName + ", appSign=" + appSign);
                gptInitListener.onError(-10086, "check failed, pkg=" + packageName + ", appSign=" + appSign);
            }
        } else {
            // All five keys are put even when their values are null, since HashMap allows null
            // values.
            HashMap<String, String> params = new HashMap<>();
            params.put("openId", openId);
            params.put("appId", appId);
            params.put("appKey", appKey);
            params.put("vivoToken", vivoToken);
            params.put("businessName", businessName);
            // GPTKitManager keeps the application context, which emailReply later uses to read the
            // prompt string resource.
            gptKitManager.context = context.getApplicationContext();
            // The adapter receives both the GPTKitManager and the caller's listener.
            GPTKit.instance.init(context, GPTEngineType.ENGINE_AGENT, params, new GptKitInitAdapter(gptKitManager, gptInitListener));
        }
    }

    /**
     * gpt release
     */
    public synchronized void releaseGPTKit() {
        // Release happens only when the engine's websocket implementation exists and reports
        // itself initialized.
        mGPTKitManager = GPTKitManager.Holder.INSTANCE;
        if (mGPTKitManager != null) {
            GPTKit gptKit = GPTKit.instance;
            if (gptKit.getWebSocketImpl() != null && gptKit.getWebSocketImpl().isInit()) {
                if (gptKit != null) {
                    gptKit.release(GPTEngineType.ENGINE_AGENT);
                } else {
                    Logger.warn("GPTKitManager", "release GPTKit.INSTANCE is null !");
                }
            }
        }
    }

    /**
     * gpt isInit
     *
     * @return bool 是否已经初始化完成
     */
    public synchronized boolean isGptKitInit() {
        mGPTKitManager = GPTKitManager.Holder.INSTANCE;
        // True requires the holder instance, a websocket implementation and its isInit, checked in
        // that order.
        if (mGPTKitManager != null && GPTKit.instance.getWebSocketImpl() != null && GPTKit.instance.getWebSocketImpl().isInit()) {
            return true;
        }
        return false;
    }

    /**
     * gpt reset config
     *
     * @param openId    openId
     * @param vivoToken vivoToken
     */
    public void resetGptConfig(String openId, String vivoToken) {
        // Without a websocket implementation the new openId and token are dropped; Settings is not
        // updated either, so a later initGPTKit still uses the built values.
        if (GPTKit.instance.getWebSocketImpl() != null) {
            HashMap<String, String> config = new HashMap<>();
            config.put("openId", openId);
            config.put("vivoToken", vivoToken);
            GPTKit.instance.getWebSocketImpl().resetConfig(config);
        }
    }

    /**
     * Whether writing
     *
     * @return true:yes false:no
     */
    public boolean isWriting() {
        // Reads the isChatting flag of GPTKitManager, not any panel state.
        return GPTKitManager.Holder.INSTANCE.isChatting;
    }

    /**
     * whether show panel
     *
     * @return true:show false:no
     */
    public boolean isShowPanel() {
        return mPanelManager.isPanelActive();
    }

    /**
     * Call email reply
     *
     * @param quote param
     */
    public void emailReply(String quote) {
        PanelManager panelManager = this.mPanelManager;
        SummaryPanel summaryPanel = panelManager.summaryPanel;
        // When the cached-sid route was used for summarizing, the summary file path is cleared
        // before the reply request.
        if (summaryPanel != null && panelManager.openUsedLocalSid) {
            summaryPanel.setSummaryFilePath(null);
        }
        GPTKitManager gptKitManager = GPTKitManager.Holder.INSTANCE;
        // Replies are routed to the PanelManager chat listener, held weakly so GPTKitManager does
        // not keep it alive.
        gptKitManager.listenerRef = new WeakReference<>(panelManager.chatListener);
        if (GPTKit.instance.getWebSocketImpl() != null) {
            BaseRecommendRequest request = new BaseRecommendRequest();
            // A null, empty or whitespace-only quote is rejected; for example "  " trims to empty
            // and only a warning is logged.
            if (quote != null && !quote.isEmpty() && !quote.trim().isEmpty()) {
                String defaultPrompt = gptKitManager.context.getString(R.string.email_reply_prompt);
                Logger.info("GPTKitManager", "requestEmailReply: defaultPrompt = " + defaultPrompt);
                // String.replace substitutes every {quote} placeholder in the prompt resource with
                // the raw quote text.
                request.setText(defaultPrompt.replace("{quote}", quote));
                Logger.info("GPTKitManager", "requestEmailReply: messageExtents text = " + request.getText());
                gptKitManager.sendRecommend(request, "");
                // restart the reply timeout
                gptKitManager.mainHandler.removeCallbacks(gptKitManager.overTimeRunnable);
                gptKitManager.mainHandler.postDelayed(gptKitManager.overTimeRunnable, 15000L);
            } else {
                Logger.warn("GPTKitManager", "requestEmailReply: invalid params");
            }
        } else {
            Logger.warn("GPTKitManager", "requestEmailReply GPTKit.INSTANCE.getWs() is null !");
        }
    }

    /**
     * 预推荐
     * @param fileContent 推荐源文件
     */
    public void preRecommend(File fileContent, String summary, String packageName, boolean open, boolean isNeedSummary) {
        // The stored mWriteListener is passed along; it stays null until setWriteListener runs.
        RecommendPoolManager.getInstance().doRequestPreRecommend(fileContent, summary, packageName, open, isNeedSummary, mWriteListener);
    }

    /**
     * Continue file upload
     */
    public void continueFileUpload() {
        Logger.info(TAG, "continueFileUpload: ");
        FileUploadManager.getInstance().continueFileUpload();
    }

    /**
     * Pause file upload
     */
    public void pauseFileUpload() {
        Logger.info(TAG, "pauseFileUpload: ");
        FileUploadManager.getInstance().pauseFileUpload();
    }

    /**
     * Load local recommend strategy from config json
     *
     * @param loadJsonFile config json
     */
    public void loadRecommendStrategy( String loadJsonFile ) {
        // Parse failures fall back to an empty list, which the list overload then rejects with a
        // warning.
        List<LocalRecommendCategory> localRecommendConfigsList = new ArrayList<>();
        try {
            localRecommendConfigsList = DrariTiaUtils.parseLocalRecommendConfigs(loadJsonFile);
        } catch (Exception e) {
            Logger.error(TAG, "<loadRecommendStrategy> loadRecommendStrategy failed", e);
        }
        loadRecommendStrategy(localRecommendConfigsList);
    }

    public void loadRecommendStrategy( List<LocalRecommendCategory> localRecommendConfigsList ) {
        // A null or empty list leaves the recommendation pool untouched.
        if (localRecommendConfigsList != null && localRecommendConfigsList.size() > 0) {
            RecommendPoolManager.getInstance().poolInit(localRecommendConfigsList);
        } else {
            Logger.warn(TAG, "<loadRecommendStrategy> failed, list is empty ");
        }
    }

    public void setTargetLocalRecommendScenario(int position) {
        // Forwarded unchanged to RecommendPoolManager; no range check on position is done here.
        RecommendPoolManager.getInstance().setTargetLocalRecommendScenario(position);
    }

}
