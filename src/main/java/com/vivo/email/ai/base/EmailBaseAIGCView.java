/*
 * Hosts an AI writing panel inside an email screen and relays its callbacks to the host through a
 * weakly held bridge. Three inner listener objects, created in the constructor, receive writer,
 * click and panel-change events from the panel library and forward each one to an overridable
 * method of the outer class. Panel-change events update the shared panelState, panelType and panel
 * fields. Streamed writer output builds up resultText, and onConfigurationChanged uses that text
 * to pick a panel height, which updatePanelHeight applies to the panel. After release, the write
 * and click listeners are cleared and the lifecycle observer is removed.
 */
package com.vivo.email.ai.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.android.mail.utils.EmailLog;
import com.vivo.ai.gpt.kit.websocket.bean.BaseResultParams;
import com.vivo.aiwriter.WriteListener;
import com.vivo.aiwriter.bean.BaseConfigBtnBean;
import com.vivo.aiwriter.bean.FixBtnType;
import com.vivo.aiwriter.bean.RecommendsExposureEvent;
import com.vivo.aiwriter.panel.IPanel;
import com.vivo.aiwriter.panel.IPanel.PanelType;
import com.vivo.aiwriter.panel.OnFileCheckCallback;
import com.vivo.aiwriter.panel.OnFileSavedCallback;
import com.vivo.aiwriter.panel.OnNetworkCheckCallback;
import com.vivo.aiwriter.panel.PanelChangeListener;
import com.vivo.aiwriter.panel.PanelListener;
import com.vivo.email.ai.AIDotEventManager;
import com.vivo.email.ai.EmailAIManagerFactory;
import com.vivo.email.ai.IAIModuleBridge;
import com.vivo.email.ai.IAIPanelStateListener;
import com.vivo.email.ai.PreConditionChecker;
import com.vivo.email.utils.DensityUtilKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EmailBaseAIGCView {

    private static final String TAG = "EmailAI_BaseView";

    /**
     * Set by onPanelChange for summary and command panels, or fetched lazily by getPanel; until
     * then updatePanelHeight does nothing.
     */
    protected IPanel panel;
    protected PanelType panelType;
    /**
     * Raw state number reported by the panel library; 0 makes the close and back handlers return
     * false, so the click or key passes on.
     */
    protected int panelState = 0;
    protected int lastPanelState = 0;
    /**
     * Window state number that selects the height table in calcPanelHeight and decides whether
     * onPanelStretch allows stretching.
     */
    protected int windowState = 7;
    protected Context appContext;
    protected WeakReference<Activity> activityRef;
    protected WeakReference<IAIModuleBridge> bridgeRef;
    /**
     * Last height in dp passed to updatePanelHeight, before the extra offset is added.
     */
    protected int panelHeightDp = 273;
    /**
     * Size reported by the panel's size callback, kept for getPanelHeightInDb.
     */
    protected int panelHeightInDb = 0;

    /**
     * Shared by setTopOffset and setBottomOffset, so whichever runs last sets the extra height
     * added in updatePanelHeight.
     */
    protected int offsetDp;
    /**
     * Cleared on writer start and on panel state 0, grown by streamed chunks, then replaced by the
     * final text; whether it is empty decides the height used after a configuration change.
     */
    protected String resultText;
    /**
     * Stays null until resetSession runs.
     */
    private String requestId;
    protected int errorCode;
    protected int sessionIndex = 0;
    protected int spareValue = 0;
    protected boolean isAttached = false;

    protected EmailAIWriteListener writeListener;
    protected EmailPanelClickListener panelClickListener;
    protected EmailPanelStateChangeListener panelStateChangeListener;
    protected LifecycleOwner lifecycleOwner;

    /**
     * Kept free of duplicates by addPanelStateListener and notified in the order the listeners
     * were added.
     */
    private List<IAIPanelStateListener> panelStateListeners = new ArrayList<>();

    /**
     * Keeps only the application context and weak references to the activity and bridge, so every
     * later use of the activity or bridge checks for null first.
     */
    public EmailBaseAIGCView(Activity hostActivity, IAIModuleBridge bridge, LifecycleOwner lifecycleOwner) {
        // keep the global context only to avoid leak
        appContext = hostActivity.getApplicationContext();
        // keep a weak ref to the activity to avoid leak
        activityRef = new WeakReference<>(hostActivity);
        bridgeRef = new WeakReference<>(bridge);

        // These listener objects are the ones passed to the panel library, and each forwards to an
        // overridable method of this class.
        writeListener = new EmailAIWriteListener();
        panelClickListener = new EmailPanelClickListener();
        panelStateChangeListener = new EmailPanelStateChangeListener();

        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Accepts states 2, 3, 4 and 6, one more than isActiveState, so back presses in state 6 go to
     * the bridge as well.
     */
    private boolean isPanelActive() {
        return panelState == 2 || panelState == 4
                || panelState == 6
                || panelState == 3;
    }

    /**
     * Returns false only in state 0. States 2 and 3 report error 9100 to the bridge instead of
     * closing, and any other nonzero state closes the panel directly. The click counts as consumed
     * even when the bridge is gone or panel is null.
     */
    private boolean handleCloseClick() {
        EmailLog.e(TAG, "onCloseBtnClick = " + panelState);

        if (panelState == 0) {
            return false;
        }

        if (panelState == 2 || panelState == 3) {
            if (bridgeRef != null) {
                IAIModuleBridge bridge = bridgeRef.get();
                if (bridge != null) {
                    bridge.handleAIError(9100, "");
                }
            }
        } else {
            if (panel != null) {
                panel.close();
            }
        }

        return true;
    }

    /**
     * Mirrors handleCloseClick, but uses the wider isPanelActive set and sends other nonzero
     * states to the manager's own back handling instead of closing the panel.
     */
    public boolean onBackPressed() {
        EmailLog.e(TAG, "onBackPressed: panelState = " + panelState);

        if (panelState == 0) {
            return false;
        }

        if (isPanelActive()) {
            if (bridgeRef != null) {
                IAIModuleBridge bridge = bridgeRef.get();
                if (bridge != null) {
                    bridge.handleAIError(9100, "");
                }
            }
        } else if (EmailAIManagerFactory.getInstance().getDrariTiaManager() != null) {
            EmailAIManagerFactory.getInstance().getDrariTiaManager().onBackPressed();
        }

        return true;
    }

    /**
     * For example, state 7 with no result on a command panel gives calcPanelHeight's 370, and with
     * a result gives 514. State 4 with a result gives 295, and with no result on a summary panel
     * gives 273.
     */
    public void onConfigurationChanged(int newWindowState) {
        windowState = newWindowState;
        EmailLog.e(TAG, "onConfigurationChanged windowState:" + newWindowState);
        // Window states 4 and 5 use the smaller height when a result exists. calcPanelHeight runs
        // only for an empty result and also overwrites windowState again with the same value.
        if (newWindowState != 4 && newWindowState != 5) {
            updatePanelHeight(appContext, TextUtils.isEmpty(resultText) ? calcPanelHeight(newWindowState) : 514);
        } else {
            updatePanelHeight(appContext, TextUtils.isEmpty(resultText) ? calcPanelHeight(newWindowState) : 295);
        }
    }

    protected String getFilePath() { return null; }
    protected String getFileSuffix() { return null; }
    public int getResultLength() { return TextUtils.isEmpty(resultText) ? 0 : resultText.length(); }
    protected boolean shouldResetUpload() { return false; }
    public String getRequestId() { return requestId; }
    protected String getSelectedText() { return null; }
    protected String getDocPath() { return ""; }
    protected boolean isReadMode() { return false; }

    /**
     * Only CLOSE is intercepted; its return value tells the panel whether the click was consumed.
     */
    protected boolean onInterceptFixedBtnClick(FixBtnType fixBtnType, View view) {
        if (fixBtnType == FixBtnType.CLOSE) {
            return handleCloseClick();
        }

        return false;
    }

    /**
     * TERMINATE records -1000 as the error code, which stays until resetSession or a later writer
     * error overwrites it.
     */
    protected void onFixedBtnClick(FixBtnType fixBtnType, View view) {
        if (fixBtnType == FixBtnType.TERMINATE) {
            errorCode = -1000;
        }
    }

    protected boolean onInterceptConfigBtnClick(BaseConfigBtnBean config, View view) { return false; }
    protected void onConfigBtnClick(BaseConfigBtnBean config, View view) { }

    /**
     * Sends the current result text together with the clicked item's id to the bridge.
     */
    protected void onRecommendClick(BaseConfigBtnBean config, View view) {
        if (bridgeRef != null) {
            IAIModuleBridge bridge = bridgeRef.get();
            if (bridge != null) {
                bridge.recommendClick(resultText, config.getId());
            }
        }
    }

    /**
     * Blocks the send whenever the shared precondition checker reports a failed condition.
     */
    protected boolean onInterceptSendClick(View view, BaseConfigBtnBean confirmBtn, String name) {
        return !PreConditionChecker.getInstance().checkPreConditions();
    }

    /**
     * Runs as the send handler and hides the keyboard only when some view in the activity holds
     * focus, since it needs that view's window token.
     */
    protected void hideKeyboard(View view, BaseConfigBtnBean confirmBtn, String name) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                View focus = activity.getCurrentFocus();
                if (focus != null) {
                    InputMethodManager imm =
                            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        }
    }

    protected boolean isFileUpdated(OnFileSavedCallback callback) {
        return false;
    }

    protected boolean isDocSidValid() { return false; }

    protected void onRecommendExposure(RecommendsExposureEvent event) { }

    /**
     * Concatenates each streamed chunk onto the text gathered since onStart cleared it.
     */
    protected void appendResult(BaseResultParams params, String result) {
        resultText += result;
    }

    protected void setResultText(String text) {
        resultText = text;
    }

    protected void clearResult() {
        resultText = "";
    }

    /**
     * True only when a live bridge reports that it handled the error; otherwise the writer's error
     * is left unhandled.
     */
    protected boolean handleError(int code, String message) {
        if (bridgeRef.get() != null) {
            IAIModuleBridge bridge = bridgeRef.get();
            return (bridge != null && bridge.handleAIError(code, message));
        }

        return false;
    }

    /**
     * Called synchronously on the caller's thread, once for each registered listener in list
     * order.
     */
    protected void notifyPanelStateChanged(PanelType panelType, int newState, int oldState) {
        for (IAIPanelStateListener listener : panelStateListeners) {
            listener.onPanelStateChanged(panelType, newState, oldState);
        }
    }

    /**
     * Tracks state only for summary and command panels, but notifies listeners for every panel
     * type using the stored fields, not the incoming state. For example, with stored states 2 and
     * previous 1, another panel type reporting 4 reaches listeners as new 2, old 1.
     */
    protected void onPanelChange(PanelType panelType, IPanel<?> panel, int panelState) {
        EmailLog.e(TAG, "panelStateChange = " + panelState);

        if (panelType == PanelType.SUMMARY_PANEL || panelType == PanelType.CMD_PANEL) {
            this.panel = panel;
            this.panelType = panelType;
            // State 6 is neither stored nor broadcast, so the previous state survives it.
            if (panelState == 6) {
                EmailLog.i(TAG, "ignore AI_RECOMMEND_RECEIVED.");
            } else {
                lastPanelState = this.panelState;
                this.panelState = panelState;
            }
            // Back in state 0, the result is discarded and any vertical shift of the panel view is
            // undone.
            if (this.panelState == 0) {
                resultText = "";
                if (getPanelView() != null) {
                    getPanelView().setTranslationY(0);
                }
            }
        }
        if (panelState != 6) {
            notifyPanelStateChanged(panelType, this.panelState, lastPanelState);
        } else {
            EmailLog.e(TAG, "ignore callback  handlePanelChanged panelState = " + panelState);
        }
    }

    /**
     * Only records the size and logs it; no height is recalculated here.
     */
    protected void onPanelSizeChange(int heightInDb, IPanel panel) {
        panelHeightInDb = heightInDb;
        EmailLog.e(TAG, "panelSizeChange, heightInDb = "
                + DensityUtilKt.pxToDp(appContext, panelHeightInDb));
    }

    public int getDotEnd() {
        return AIDotEventManager.getInstance().getDotEndIndex();
    }

    public int getDotStart() {
        return AIDotEventManager.getInstance().getDotStartIndex();
    }

    public String getDotText() {
        return AIDotEventManager.getInstance().getDotText();
    }

    public void setDotRange(int start, int end) {
        AIDotEventManager.getInstance().setDotRange(start, end);
    }

    public int getPanelHeightInDb() {
        return panelHeightInDb;
    }

    public static boolean isInitialState(int panelState) {
        return panelState == 1;
    }

    /**
     * Same set as isPanelActive minus state 6; isPanelBlocking delegates here.
     */
    public static boolean isActiveState(int panelState) {
        return panelState == 2 || panelState == 3
                || panelState == 4;
    }

    /** While the panel is working on the text, the editor takes no clicks. */
    public static boolean isPanelBlocking(int panelState) {
        return isActiveState(panelState);
    }

    /**
     * Accepts states 3 and 7; the default windowState of 7 makes a new instance count as true.
     */
    public boolean isFullScreenWindow() {
        return windowState == 3 || windowState == 7;
    }

    public void setTopOffset(int newTopOffset) {
        offsetDp = newTopOffset;
    }

    /**
     * Besides returning dp, stores the given state in windowState. Window states 4, 5 and 6 give
     * 273 for a summary panel and 242 otherwise; all other states give 273 and 370.
     */
    public int calcPanelHeight(int newWindowState) {
        windowState = newWindowState;

        if (windowState == 4
                || windowState == 5
                || windowState == 6) {
            if (panelType == PanelType.SUMMARY_PANEL) {
                return 273;
            } else {
                return 242;
            }
        }
        if (panelType == PanelType.SUMMARY_PANEL) {
            return 273;
        } else {
            return 370;
        }
    }

    /**
     * Lazily asks the manager for a panel of the current panelType and caches the result, so a
     * null result is retried on the next call.
     */
    public IPanel<?> getPanel() {
        if (panel == null && EmailAIManagerFactory.getInstance().getDrariTiaManager() != null) {
            panel = EmailAIManagerFactory.getInstance().getDrariTiaManager().getPanel(panelType);
        }
        return panel;
    }

    protected int getExtraHeightPx() {
        return DensityUtilKt.pxToDp(appContext, offsetDp);
    }

    /**
     * Silently skips when either the context or the panel is missing, leaving panelHeightDp
     * unchanged in that case.
     */
    public void updatePanelHeight(Context context, int panelHeightDp) {
        if (context == null) {
            return;
        }
        if (panel == null) {
            return;
        }
        this.panelHeightDp = panelHeightDp;
        // The extra offset is added in dp before a single conversion to pixels.
        int panelHeightPx = DensityUtilKt.dpToPx(context, panelHeightDp + getExtraHeightPx());
        EmailLog.e(TAG, "updatePanelHeight, height = "
                + DensityUtilKt.pxToDp(context, panelHeightPx));
        panel.setPanelHeight(panelHeightPx, 285L, 0L);
    }

    /**
     * The panel is anchored to the bottom for FrameLayout and ConstraintLayout parents; any other
     * parent gets wrap-content margin params with no anchoring.
     */
    protected ViewGroup.MarginLayoutParams createLayoutParams(View sp) {
        ViewGroup.MarginLayoutParams panelViewParams;
        if (sp instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            panelViewParams = params;
        } else if (sp instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // In ConstraintLayout params, the bottom is tied to the parent (id 0) as the
            // counterpart of the bottom gravity in the FrameLayout branch.
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            panelViewParams = params;
        } else {
            panelViewParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return panelViewParams;
    }

    /**
     * Relies on the panel object itself being the view, as the cast shows; it returns null when
     * getPanel finds no panel.
     */
    public View getPanelView() {
        IPanel<?> curPanel = getPanel();
        return curPanel != null ? (View) curPanel : null;
    }

    /**
     * The panel-change listener stays set, and the lifecycle observer is removed only when both
     * the manager and the owner exist.
     */
    public void release() {
        panelClickListener = null;
        writeListener = null;
        PreConditionChecker.getInstance().detach();
        if (EmailAIManagerFactory.getInstance().getDrariTiaManager() != null && lifecycleOwner != null) {
            EmailAIManagerFactory.getInstance().getDrariTiaManager().removeLifecycleObserver(lifecycleOwner);
        }
        lifecycleOwner = null;
        isAttached = false;
    }

    public void setBottomOffset(int newOffset) {
        offsetDp = newOffset;
    }

    /**
     * Starts a new request with a fresh random id and clears the stored error code and session
     * index.
     */
    public void resetSession() {
        errorCode = 0;
        // new random id for the next request
        requestId = UUID.randomUUID().toString();
        sessionIndex = 0;
    }

    /**
     * Duplicates are judged by equals through the list's contains, so the same listener is
     * notified only once per change.
     */
    public void addPanelStateListener(IAIPanelStateListener listener) {
        if (!panelStateListeners.contains(listener)) {
            panelStateListeners.add(listener);
        }
    }

    /**
     * Listens to the writer module
     */
    private class EmailAIWriteListener implements WriteListener {
        /**
         * A new run clears both the shared dot text and the local result before chunks arrive.
         */
        public void onStart() {
            AIDotEventManager.getInstance().setDotText("");
            clearResult();
        }

        /**
         * Each chunk stores its request id as the shared dot text, then appends the chunk to the
         * result.
         */
        public void onResult(BaseResultParams params, String result) {
            AIDotEventManager.getInstance().setDotText(params.getRequestId());
            appendResult(params, result);
        }

        /**
         * The final text replaces whatever the chunks built up.
         */
        public void onEnd(String result) {
            setResultText(result);
        }

        /**
         * The code is stored on the outer view before delegating, so it is kept even when no
         * bridge handles the error.
         */
        public boolean onError(int errorCode, String msg) {
            EmailBaseAIGCView.this.errorCode = errorCode;
            return handleError(errorCode, msg);
        }

        public void onRecommendExposure(RecommendsExposureEvent event) {
            EmailBaseAIGCView.this.onRecommendExposure(event);
        }

        public String getSelectedText() {
            return EmailBaseAIGCView.this.getSelectedText();
        }

        public String getDocPath() { return EmailBaseAIGCView.this.getDocPath(); }

        public boolean isDocSidValid(String sid, String eDocId) {
            return EmailBaseAIGCView.this.isDocSidValid();
        }

        public boolean isReadState() { return EmailBaseAIGCView.this.isReadMode(); }
    }

    /**
     * Listens to the panel view events
     */
    private class EmailPanelClickListener implements PanelListener<BaseConfigBtnBean> {
        public String getFilePath() {
            return EmailBaseAIGCView.this.getFilePath();
        }

        public String getFileSuffix() {
            return EmailBaseAIGCView.this.getFileSuffix();
        }

        public boolean getUploadIsReset() {
            return EmailBaseAIGCView.this.shouldResetUpload();
        }

        public boolean isFileUpdated(OnFileSavedCallback callback) {
            return EmailBaseAIGCView.this.isFileUpdated(callback);
        }

        public boolean onInterceptFixedBtnClick(FixBtnType fixBtnType, View view) {
            return EmailBaseAIGCView.this.onInterceptFixedBtnClick(fixBtnType, view);
        }

        public void onFixedBtnClick(FixBtnType fixBtnType, View view) {
            EmailBaseAIGCView.this.onFixedBtnClick(fixBtnType, view);
        }

        public boolean onInterceptConfigBtnClick(BaseConfigBtnBean confirmBtn, View view) {
            return EmailBaseAIGCView.this.onInterceptConfigBtnClick(confirmBtn, view);
        }

        public void onConfigBtnClick(BaseConfigBtnBean confirmBtn, View view) {
            EmailBaseAIGCView.this.onConfigBtnClick(confirmBtn, view);
        }

        public boolean onInterceptSendClick(View view, BaseConfigBtnBean confirmBtn, String name) {
            return EmailBaseAIGCView.this.onInterceptSendClick(view, confirmBtn, name);
        }

        /**
         * Sending only hides the keyboard here; the request itself is left to the panel library.
         */
        public void onSendClick(View view, BaseConfigBtnBean confirmBtn, String name) {
            EmailBaseAIGCView.this.hideKeyboard(view, confirmBtn, name);
        }

        /**
         * Uses the interface's default condition check unchanged.
         */
        public void checkCondition(OnFileCheckCallback callback) {
            PanelListener.super.checkCondition(callback);
        }

        /**
         * Reports the network check as finished at once, without inspecting connectivity.
         */
        public void checkNetwork(OnNetworkCheckCallback callback) {
            callback.onNetworkChecked();
        }
    }

    /**
     * Forwards panel state and size changes to the outer view, and decides stretching from the
     * current windowState.
     */
    private class EmailPanelStateChangeListener implements PanelChangeListener {
        public void onPanelChange(PanelType panelType, IPanel panel, int panelState) {
            EmailBaseAIGCView.this.onPanelChange(panelType, panel, panelState);
        }

        public void onPanelSizeChange(int size, IPanel panel) {
            EmailBaseAIGCView.this.onPanelSizeChange(size, panel);
        }

        /**
         * Stretching is refused in window states 3, 7 and 8 and allowed in every other state.
         */
        public boolean onPanelStretch(int src, int dst) {
            return !(windowState == 3 || windowState == 7
                    || windowState == 8);
        }

    }

}
