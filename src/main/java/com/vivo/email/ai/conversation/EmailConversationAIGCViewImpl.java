/*
 * Drives the email summary panel for one conversation. It shows the panel, turns panel button
 * clicks into summarize, pre-recommend or reply requests on the AI manager, and reports panel
 * events through LocaleRequest. Email text arrives through saveEmailContent, which stores both a
 * string and a text file in the presenter; summarize and pre-recommend send the file, while reply
 * sends the string. showSummaryPanel is the entry point: when the AI kit is not initialised yet,
 * it initialises the kit first and shows the panel from the success callback. mode, content,
 * sendCount and activityRef are inherited from EmailBaseAIGCView.
 */
package com.vivo.email.ai.conversation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;

import com.android.mail.utils.EmailLog;
import com.vivo.aiwriter.R;
import com.vivo.aiwriter.bean.BaseConfigBtnBean;
import com.vivo.aiwriter.bean.ConfigBtnType;
import com.vivo.aiwriter.bean.RecommendsExposureEvent;
import com.vivo.aiwriter.bean.SummaryBean;
import com.vivo.aiwriter.panel.BasePanel;
import com.vivo.aiwriter.panel.IPanel;
import com.vivo.aiwriter.panel.PanelTheme;
import com.vivo.aiwriter.ui.recommend.data.RecommendDataProxy;
import com.vivo.email.ai.AIInitCallBack;
import com.vivo.email.ai.EmailAIManagerFactory;
import com.vivo.email.ai.IAIModuleBridge;
import com.vivo.email.ai.PreConditionChecker;
import com.vivo.email.ai.base.EmailBaseAIGCView;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.util.ClickUtil;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public class EmailConversationAIGCViewImpl extends EmailBaseAIGCView implements EmailConversationAIGCContract.View {
    private static final String TAG = "EmailAI_ConversationView";
    private WeakReference<WebView> webViewRef;
    private EmailConversationAIGCContract.Presenter presenter;

    /**
     * Chooses the local recommend scenario used by doAiReply: 10 when true, 2 when false. It is
     * set through setLocalRecommendMode.
     */
    private boolean localRecommendMode = false;

    public EmailConversationAIGCViewImpl(WebView webView, Activity activity, IAIModuleBridge bridge, LifecycleOwner lifecycleOwner) {
        super(activity, bridge, lifecycleOwner);
        webViewRef = new WeakReference<>(webView);
        // The presenter is created here and keeps only a weak link back to this view.
        presenter = new EmailConversationAIGCPresenter(this);
        panelType = IPanel.PanelType.SUMMARY_PANEL;
    }

    /**
     * 重试总结
     */
    private void retrySummarize() {
        doSummarize();
    }


    /**
     * 总结邮件内容
     */
    private void doSummarize() {
        // A failed precondition check returns silently, without changing the AI state.
        if (!PreConditionChecker.getInstance().checkPreConditions()) {
            return;
        }
        // Summarizing needs the content file, so nothing is sent until saveEmailContent has
        // written one successfully. AI state 1 is set only when the request actually goes out.
        if (presenter != null && presenter.getContentFile() != null) {
            EmailLog.e(TAG, "doSummarize");
            updateAiState(1, 0);
            EmailAIManagerFactory.getInstance().getDrariTiaManager().setTargetLocalRecommendScenario(1);
            EmailAIManagerFactory.getInstance().getDrariTiaManager().summarize(presenter.getContentFile(), "txt", "", false, true);
        }
    }

    /**
     * 文章预推荐
     *
     */
    private void doPreRecommend() {
        if (!PreConditionChecker.getInstance().checkPreConditions()) {
            return;
        }
        if (presenter != null && presenter.getContentFile() != null) {
            File filePath = presenter.getContentFile();
            EmailLog.e(TAG, "doPreRecommend");
            // The same file, type "txt" and flags as summarize are passed here, but pre-recommend
            // does not set an AI state or a recommend scenario.
            EmailAIManagerFactory.getInstance().getDrariTiaManager().preRecommend(filePath, "txt", "", false, true);
        } else {
            EmailLog.i(TAG, "doPreRecommend: email content file is null");
        }
    }


    /**
     * Ai 回复
     */
    private void doAiReply() {
        if (!PreConditionChecker.getInstance().checkPreConditions()) {
            return;
        }
        // Set before the content check, so the panel enters state 2 even when there is no text to
        // reply to.
        updateAiState(2, 0);
        if (presenter != null && !TextUtils.isEmpty(presenter.getContent())) {
            // The chat is reset before each reply, so the reply request does not continue the
            // previous conversation.
            EmailAIManagerFactory.getInstance().resetChat();
            EmailAIManagerFactory.getInstance().getDrariTiaManager().setTargetLocalRecommendScenario(localRecommendMode ? 10 : 2);
            // paragraph不能超过4000个字
            if (presenter.getContent().length() > 4000) {
                EmailAIManagerFactory.getInstance().getDrariTiaManager().emailReply(presenter.getContent().substring(0, 4000));
            } else {
                EmailAIManagerFactory.getInstance().getDrariTiaManager().emailReply(presenter.getContent());
            }
        } else {
            EmailLog.i(TAG, "doAIReply content is empty");
        }
    }

    private void doShowSummaryPanel(Context context, ViewGroup parentView, String tag, int pageFrom) {
        // The flag ensures the lifecycle observer is added only once per instance, however often
        // the panel is shown.
        if (!lifecycleObserverAdded && lifecycleObserver != null) {
            EmailAIManagerFactory.getInstance().getDrariTiaManager().addLifecycleObserver(lifecycleObserver);
            lifecycleObserverAdded = true;
        }
        Activity mActivity = activityRef != null ? activityRef.get() : null;
        // Returning here also skips the listener registration and the showSummaryPanel call at the
        // end of the method.
        if (mActivity == null) {
            return;
        }
        switchPanel(IPanel.PanelType.SUMMARY_PANEL, -1, mode);
        try (InputStream configStream = context.getAssets().open(EmailAIManagerFactory.getInstance().buildAssetConfigName("summary_config_data_"))) {
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            byte[] configBuffer = new byte[configStream.available()];
            configStream.read(configBuffer);
            String configData = new String(configBuffer, StandardCharsets.UTF_8);
            // 监听
            EmailAIManagerFactory.getInstance().getDrariTiaManager().setWriteListener(writeListener);
            panelHeight = calcPanelHeight(pageFrom);
            // On first show the panel height is the computed panelHeight plus the base height.
            // While generating, the height stays between base+340 and base+514.
            PanelTheme panelTheme = PanelTheme.builder(mActivity)
                    .firstShowWangHeight(1, panelHeight + getBasePanelHeight())
                    .maxHeightInGenerating(1, getBasePanelHeight() + 514)
                    .minHeightInGenerating(1, getBasePanelHeight() + 340)
                    .build();
            if (EmailAIManagerFactory.getInstance().getSummaryPanel() != null) {
                EmailAIManagerFactory.getInstance().getSummaryPanel().setTheme(panelTheme);
            }
            IPanel iPanel = EmailAIManagerFactory.getInstance().getDrariTiaManager().loadSummaryPanel(mActivity, tag, configData, panelTheme);
            // Without a parent view or a loaded panel, no root view is set and the panel keeps its
            // default placement.
            if (parentView == null || iPanel == null) {
                EmailLog.v(TAG, "showSummaryPanel: parent view is empty, use default");
            } else {
                View panelView = (View) iPanel;
                panelView.setNightMode(0);
                if (iPanel instanceof BasePanel) {
                    EmailLog.e(TAG, "setEdgeToEdgeEnabled true");
                    ((BasePanel) panelView).getBehavior().z0(true);
                }
                iPanel.setPanelRootView(parentView, getParentPadding(parentView));
            }
        } catch (Exception e) {
            // A failure while reading the asset or loading the panel is only logged. The listeners
            // below are still set and showSummaryPanel still runs.
            EmailLog.i(TAG, "showSummaryPanel: loadSummaryPanel failed: " + e.getMessage());
        }
        EmailAIManagerFactory.getInstance().getDrariTiaManager().setOnSummaryPanelListener(summaryPanelListener);
        EmailAIManagerFactory.getInstance().getDrariTiaManager().setOnPanelChangeListener(panelChangeListener);
        EmailAIManagerFactory.getInstance().getDrariTiaManager().showSummaryPanel();
        LocaleRequest.getInstance(context).t018_42_1_7(getSessionId());
    }

    @Override
    protected boolean supportsRecommend() {
        return true;
    }

    @Override
    protected void onRecommendExposure(RecommendsExposureEvent event) {
        super.onRecommendExposure(event);
        EmailLog.e(TAG, "onRecommendExposure type:" + event.getType());
        // Mode 1 and mode 4 report exposure through different LocaleRequest calls. Any other mode
        // reports nothing here.
        if (mode == 1) {
            if (event.getType() == 3) {
                LocaleRequest.getInstance(appContext).t018_42_3_7(event.getMsg());
            } else {
                LocaleRequest.getInstance(appContext).t018_42_2_7(getSessionId(),
                        event.getType() == 2 ? 2 : 1, event.getCount());
            }
        } else if (mode == 4) {
            String sessionId = getSessionId();
            String contentKey = getContentKey();
            int channel = 0;
            // Maps recommendSource to a channel: -1000 gives 2, -100 or -4 gives 4, and any other
            // value gives 1.
            if (recommendSource == -1000) {
                channel = 2;
            } else if (recommendSource == -100 || recommendSource == -4) {
                channel = 4;
            } else {
                channel = 1;
            }
            int panelSource = getPanelSource();
            int currentSendCount = sendCount;
            StringBuilder tagsBuilder = new StringBuilder();
            // Joins the local recommendation names with "-", so A, B, C gives "A-B-C". A null or
            // empty list gives "".
            if (event.getLocalRecommendList() != null && event.getLocalRecommendList().size() > 0) {
                int len = event.getLocalRecommendList().size();
                for (int i = 0; i < len; i++) {
                    tagsBuilder.append(((RecommendDataProxy) event.getLocalRecommendList().get(i)).name);
                    if (i != len - 1) {
                        tagsBuilder.append("-");
                    }
                }
            }
            int tagCount = event.getCount();
            // defaultTagLength is 1 when the event type is 1 and 2 for any other type.
            int defaultTagLength = event.getType() == 1 ? 1 : 2;
            int contentLength = content.length();
            LocaleRequest.getInstance(appContext).s018_10056(sessionId, contentKey, channel,
                    panelSource, currentSendCount, tagsBuilder.toString(), tagCount, defaultTagLength, contentLength);
            // Counts each mode-4 report. recommendSource is reset to 0, so the next exposure
            // reports channel 1 unless the source is set again.
            sendCount++;
            recommendSource = 0;
        }
    }

    @Override
    protected void onContentChanged(String content) {
        super.onContentChanged(content);
    }

    @Override
    protected void onConfigBtnSelected(View parentView, BaseConfigBtnBean selectedConfig, String content) {
        // Fixes the panel at height 340 before the base class handles the selection.
        setPanelHeight(activityRef.get(), 340);
        super.onConfigBtnSelected(parentView, selectedConfig, content);
        if (mode == 1) {
            LocaleRequest.getInstance(parentView.getContext().getApplicationContext()).t018_42_1_10(getSessionId(), 7);
            updateAiState(4, content.length());
        }
    }

    @Override
    protected void onPanelStateChanged(IPanel.PanelType panelType, IPanel panel, int state) {
        super.onPanelStateChanged(panelType, panel, state);
        // Only state 2 is reported, using the length of the text held by the presenter.
        if (state == 2) {
            LocaleRequest.getInstance(appContext).s018_10054(
                    getSessionId(),
                    presenter.getContent().length(),
                    getPanelSource(),
                    getPanelId());
        }
    }

    @Override
    protected boolean onPanelAction(int action, String content) {
        if (mode == 2) {
            LocaleRequest.getInstance(appContext).s018_10055(getSessionId(), getContentKey(), action+"", sendCount);
        }
        return super.onPanelAction(action, content);
    }

    @Override
    protected boolean interceptConfigBtnClick(BaseConfigBtnBean selectedConfig, View actionView) {
        // Command 101 is the button that onConfigBtnClick turns into a summarize retry. When the
        // presenter lacks enough content, error 9101 goes to the bridge and true consumes the
        // click. Otherwise false lets the click proceed. Every other button is left to the base
        // class.
        if (selectedConfig.getType() == ConfigBtnType.CMD && 101 == selectedConfig.getId()) {
            if (!presenter.hasEnoughContent()) {
                EmailLog.e(TAG, "interceptConfigBtnClick SUMMARY SUMMARIZE_TEXT_SIZE_ERROR");
                //有效字符不超过60个
                IAIModuleBridge bridge = bridgeRef != null ? bridgeRef.get() : null;
                if (bridge != null)
                    bridge.handleAIError(9101, "");
                return true;
            }
            return false;
        }
        return super.interceptConfigBtnClick(selectedConfig, actionView);
    }


    @Override
    protected void onConfigBtnClick(BaseConfigBtnBean selectedConfig, View parentView) {
        // Rapid repeat clicks are dropped for every button type, not only commands.
        if (ClickUtil.isFastClick()) {
            return;
        }
        ConfigBtnType type = selectedConfig.getType();
        EmailLog.e(TAG, "onConfigBtnClick: type=" + type);
        switch (type) {
            case CMD:
                EmailLog.e(TAG, "onConfigBtnClick: configBeanId =" + selectedConfig.getId());
                if (101 == selectedConfig.getId()) {
                    setPanelHeight(activityRef.get(), 340);
                    // Summarize runs on the main dispatcher 385 ms after the height change, not
                    // immediately.
                    MainDispatcher.postDelayed(385L, () -> retrySummarize());
                    LocaleRequest.getInstance(appContext).t018_42_1_10(getSessionId(), 1);
                } else if (102 == selectedConfig.getId()) {
                    setPanelHeight(activityRef.get(), 340);
                    LocaleRequest.getInstance(appContext).t018_42_1_10(getSessionId(), 2);
                    doAiReply();
                }
                break;
            case STATE_BTN:
                setPanelHeight(activityRef.get(), 340);
                // The retry-text button reports code 6 and any other state button reports 3. Both
                // then re-run pre-recommend.
                if (parentView.getId() == R.id.recommend_retry_text) {
                    LocaleRequest.getInstance(appContext).t018_42_1_10(getSessionId(), 6);
                } else {
                    LocaleRequest.getInstance(appContext).t018_42_1_10(getSessionId(), 3);
                }
                doPreRecommend();
                break;
            case LOCAL_RECOMMEND:
                if (!PreConditionChecker.getInstance().checkPreConditions()) {
                    return;
                }
                handleLocalRecommend(selectedConfig, parentView);
                break;
            case PRE_RECOMMEND:
                // Reports 5 for a local summary and 4 for any other SummaryBean. Other beans
                // report nothing but still move the AI state to 3.
                if (selectedConfig instanceof SummaryBean) {
                    SummaryBean summaryBean = (SummaryBean) selectedConfig;
                    if (summaryBean.isIsLocal()) {
                        LocaleRequest.getInstance(appContext).t018_42_1_10(getSessionId(), 5);
                    } else {
                        LocaleRequest.getInstance(appContext).t018_42_1_10(getSessionId(), 4);
                    }
                }
                updateAiState(3, 0);
                break;
            case BACK_RECOMMEND:
                LocaleRequest.getInstance(appContext).t018_42_4_10(getSessionId(), 6, getPanelSource(), getLocaleTag(), getPanelId());
                updateAiState(6, 0);
                break;
            default:
                break;
        }
    }

    public boolean resetPanelHeightIfEmpty() {
        // With no content the panel shrinks to height 273, and true tells the caller a reset
        // happened.
        if (TextUtils.isEmpty(content)) {
            EmailLog.e(TAG, "checkIfResetSummaryPanelHeight: reset to tiny mode");
            setPanelHeight(activityRef.get(), 273);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected String getFileType() {
        return "txt";
    }

    @Override
    protected String getFilePath2() {
        EmailLog.e(TAG, "PanelListener getFilePath");
        // Returns "" when no content file has been written.
        if (presenter != null && presenter.getContentFile() != null) {
            return presenter.getContentFile().getPath();
        } else {
            return "";
        }
    }

    public void setLocalRecommendMode(boolean c2WMode) {
        localRecommendMode = c2WMode;
    }

    public void showSummaryPanel(Context context, ViewGroup parent, String tag, int pageFrom) {
        // Resets the state and reports the open event before any initialisation or precondition
        // check.
        resetState();
        LocaleRequest.getInstance(context).t018_15_14_10(getSessionId());
        if (EmailAIManagerFactory.getInstance().isGptKitInit()) {
            // The context and listener are attached before each check, in both branches, so the
            // checker can use them.
            PreConditionChecker.getInstance().attachContext(context, writeListener);
            if (!PreConditionChecker.getInstance().checkPreConditions()) {
                return;
            }
            doShowSummaryPanel(context, parent, tag, pageFrom);
        } else {
            EmailLog.i(TAG, "startAIDialog: DrariTiaManager hasn't init");
            PreConditionChecker.getInstance().attachContext(context, writeListener);
            if (PreConditionChecker.getInstance().checkPreConditions()) {
                EmailLog.i(TAG, "startAIDialog: PreConditionChecker ok retry init");
                // The kit is initialised only when preconditions pass. A failed init is only
                // logged, and a successful one shows the panel with the same arguments.
                EmailAIManagerFactory.getInstance().initGptKit((Application) context.getApplicationContext(), null, new AIInitCallBack() {
                    @Override
                    public void onInitFailed() {
                        EmailLog.i(TAG, "startAIDialog: PreConditionChecker ok retry init error");
                    }

                    @Override
                    public void onInitSucceeded() {
                        doShowSummaryPanel(context, parent, tag, pageFrom);
                    }
                });
            }
        }
    }

    @Override
    protected boolean shouldUseEdgeToEdge() {
        return true;
    }

    public void updatePanelHeight(int height) {
        // Stores the requested height in pendingHeight, then reapplies the current panelHeight
        // rather than the new value.
        pendingHeight = height;
        setPanelHeight(activityRef.get(), panelHeight);
    }

    public void saveEmailContent(String mHtmlContent, long id, Context applicationContext) {
        // Updates both the presenter's in-memory text and its cache file for this email id.
        presenter.saveContent(mHtmlContent, id, applicationContext);
    }
}
