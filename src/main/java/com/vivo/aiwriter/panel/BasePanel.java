/*
 * Hosts an AI writing bottom sheet that holds a command list, an input box with an optional
 * command tag, a generating bar and a streamed result output. The send button picks a local
 * recommend scenario and lets the PanelListener intercept. It then either runs beforeSendChat for
 * the file upload flow or calls doSendChat, which hands the request to the RecommendCallback.
 * setPanelState moves the layout through integer states: 0 cancelled, 1 shown, 2 generating, 4
 * generation finished and 7 stopped. It forwards each change to the PanelChangeListener of the
 * PanelManager registered as mOnPanelChangeListener. loadResultData grows the panel as result text
 * arrives, and release tears down views, animations and the chat session.
 */
package com.vivo.aiwriter.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastScroller;
import com.torviria.widget.scrollbar.VFastScrollerBuilder;
import com.torviria.widget.sheet.VBottomSheet;
import com.vivo.ai.gpt.kit.upload.http.FileResponse;
import com.vivo.ai.gpt.kit.upload.http.UploadRequest;
import com.vivo.aiwriter.GPTKitManager;
import com.vivo.aiwriter.R;
import com.vivo.aiwriter.RecommendPoolManager;
import com.vivo.aiwriter.WriteListener;
import com.vivo.aiwriter.bean.BaseConfigBtnBean;
import com.vivo.aiwriter.bean.ConfigBean;
import com.vivo.aiwriter.bean.FixBtnType;
import com.vivo.aiwriter.fileupload.FileUploadCallback;
import com.vivo.aiwriter.fileupload.FileUploadManager;
import com.vivo.aiwriter.ui.AICommandTagView;
import com.vivo.aiwriter.ui.AICreationInputBox;
import com.vivo.aiwriter.ui.ResultOutputScrollView;
import com.vivo.aiwriter.ui.recommend.data.RecommendDataProxy;
import com.vivo.aiwriter.util.FontUtils;
import com.vivo.markable.Markable;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

import app.panel.listener.RecommendCallback;
import app.panel.listener.SummaryMarker;

import anim.PanelAnimCallback;
import anim.PanelAnimUtils;

import app.draritia.util.DeviceUtils;
import app.draritia.util.DimenUtils;
import app.draritia.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * T is the item type handed to loadData and K the config button bean type of IPanel. Only the
 * (Context, PanelTheme) constructor builds the views. The attribute constructors only call the
 * superclass, so every view field stays null after them.
 */
public abstract class BasePanel<T, K extends BaseConfigBtnBean> extends VBottomSheet implements com.vivo.draritia.panel.IPanel<K>, com.vivo.draritia.panel.BasePanel {

    /**
     * Values for showView and mShowState that say which content is in front: the command list, the
     * file upload view or the result.
     */
    public static final int SHOW_CMD = 0;
    public static final int SHOW_FILE_UPLOAD = 1;
    public static final int SHOW_RESULT = 2;
    /**
     * Maximum number of characters verifyUserInput keeps in the input box; one more is allowed
     * while a command tag span is present.
     */
    private static final int QUOTE_LENGTH_LIMIT = 3500;

    private static final String TAG = "BasePanel";

    // panel size change animator interpolator
    private static final PathInterpolator PANEL_INTERPOLATOR = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    /**
     * Curve for the 300 ms tag insertion animation started in setSelectCommandSpan.
     */
    private static final PathInterpolator TAG_INTERPOLATOR = new PathInterpolator(0.56f, 0.0f, 0.4f, 1f);

    /**
     * Number of item columns; setPanelItemColumn only accepts values from 1 to 4.
     */
    public int mItemColumn = 2;

    /**
     * Stays true until a generation reaches state 4 without being stopped. While it is true,
     * doSendChat records each request in mSendCmdData so that the retry recommend (subtype 2) can
     * replay it. release sets it back to true.
     */
    public boolean mIsFirstSend = true;
    /**
     * Set by the stop button and cleared on entering state 2, so a stopped run does not end
     * first-send mode when state 4 follows.
     */
    public boolean mHasStopGenerating = false;

    /**
     * The constructor casts its context to Activity, so the panel must be created with an Activity
     * context.
     */
    public WeakReference<Activity> mActivityRef;

    // panel type
    public PanelType mPanelType;

    /**
     * Taken from the first CommandSpan by updateCommandSpan. It is also cleared on entering state
     * 2 and in onPanelEnd.
     */
    public ConfigBean mSelectedConfigBean; // 当前选择的下拉指令，每次面板关闭/生成后null
    public WriteListener mWriteListener;
    public PanelListener mPanelListener; // 提供给外部监听面板内的事件：点击按钮、输入超限等。

    public RecyclerView mRecyclerView;
    private LinearLayout mInputContainer;
    public AICreationInputBox mUserInputBox;
    public ImageView mSendBtn;
    public RecommendCallback mSendCmdCallback;

    public PanelTheme mPanelTheme;
    /**
     * Current panel state. setPanelState assigns it only after its switch, so case 4 can still
     * test whether the previous state was 2.
     */
    private int mState = 0;
    private int panelExposedTime = 0;// 记录面板是否已唤出，dismiss时重置
    private View mTitleView;
    private View mPanelDivider;
    private ImageView mTitleImageView; // 标题中的悬浮球
    private TextView mTitleTextView; // 标题中的文本
    private String mTitleContent;
    private String mTraceId;
    /**
     * Declared as SummaryMarker, but every use casts it to PanelManager, so only a PanelManager
     * may be registered here.
     */
    private SummaryMarker mOnPanelChangeListener;

    public WeakReference<ViewGroup> mRootViewRef;
    /**
     * Layout params from setPanelRootView, used when state 1 adds the panel to the custom root
     * view.
     */
    private ViewGroup.LayoutParams mLayoutParams;

    public RelativeLayout mOutputLayout;
    public VButton mStopGeneratingBtn;
    public LottieAnimationView mLoadingBall;
    private VFastScroller mFastScroller;

    private int mCacheSoftInputMode;
    public RelativeLayout mGeneratingLayout;
    public LinearLayout mInputLayout;
    public ResultOutputView mResultOutputView;

    public ResultOutputScrollView mOutputScrollView;
    public OutputViewScrollbar mOutputScrollbar;
    public NestedScrollLayout mNestedScrollLayout;
    public FileUploadView mFileUploadView;
    /**
     * Last value passed to showView, starting at SHOW_CMD. While it equals SHOW_FILE_UPLOAD,
     * setViewVisible leaves the nested scroll layout untouched.
     */
    private int mShowState = 0;

    /**
     * Output scroll view height at the last panel expansion. The reset value -1 makes the first
     * measured height count as a change.
     */
    private int mLastOutPutViewHeight = -1;

    /**
     * Growth of the output scroll view added up since the last expansion. It is set back to 0
     * after each expansion and by resetResultPanelParams.
     */
    private int mNegPanelHeightDiff = 0;

    /**
     * Handles taps on the recommended command chips under the result. It updates the title, lets
     * the PanelListener intercept, and then acts on the chip's recommend subtype.
     */
    public ResultOutputView.OnRecommendCmdClickListener mOnRecommendCmdClickListener = new ResultOutputView.OnRecommendCmdClickListener() {
        @Override
        public void onRecommendCmdClick(RecommendDataProxy group, View view) {
            Logger.info(TAG, "<onRecommendCmdClick> " + group);

            // Subtypes 1 and 2 keep the current title; every other subtype shows the chip's name.
            if (group.getRecommendSubType() != 2
                && group.getRecommendSubType() != 1) {
                getTitleTextView().setText(group.name);
            }

            // 回调
            if (mPanelListener != null) {
                // Returning true from the interceptor skips both onConfigBtnClick and the subtype
                // action below.
                if (mPanelListener.onInterceptConfigBtnClick(group, view)) {
                    Logger.info(TAG, "<onRecommendCmdClick> " + group);
                    return;
                }
                mPanelListener.onConfigBtnClick(group, view);
            }
            switch (group.getRecommendSubType()) {
                // 操作类型：关闭面板
                case 4:
                case 5:
                case 9:
                    // close() ends in cancel(), so these subtypes also cancel any running chat and
                    // file upload.
                    close();
                    break;
                case 6:
                    // triggerCounter reports when this subtype's click limit has been reached. The
                    // panel then shows a toast and dims the chip to 0.3 alpha instead of sending.
                    // State 0 resets the counters through resetClickCounter.
                    if (RecommendPoolManager.getInstance().triggerCounter(6)) {
                        DimenUtils.showToast(getContext(), R.string.ai_max_retry_times);
                        view.setAlpha(0.3f);
                    } else if (mSendCmdCallback != null) {
                        mSendCmdCallback.sendRecommendChat("expand", group.getCmd());
                    }
                    break;
                case 7:
                    if (RecommendPoolManager.getInstance().triggerCounter(7)) {
                        DimenUtils.showToast(getContext(), R.string.ai_max_retry_times);
                        view.setAlpha(0.3f);
                    } else if (getResultStr().isEmpty() || getResultStr().length() < 20) {
                        Logger.info(TAG, "<onRecommendCmdClick> abbreviation length not meet");
                        DimenUtils.showToast(mActivityRef.get(), R.string.ai_abbreviation_length_tip);
                    } else if (mSendCmdCallback != null) {
                        mSendCmdCallback.sendRecommendChat("simplify", group.getCmd());
                    }
                    break;
                case 8:
                    // Subtype 8 sends the chip's command with an empty label.
                    if (mSendCmdCallback != null) {
                        mSendCmdCallback.sendRecommendChat("", group.getCmd());
                    }
                    break;
                case 2:
                    if (RecommendPoolManager.getInstance().triggerCounter(2)) {// 达到上限
                        DimenUtils.showToast(getContext(), R.string.ai_max_retry_times);
                        view.setAlpha(0.3f);
                    } else if (mSendCmdCallback != null) {
                        Logger.info(TAG, "mIsFirstSend = " + mIsFirstSend + ", mSendCmdData = " + mSendCmdData);
                        // Retry before any generation has finished replays the recorded first
                        // request through doSendChat, keeping its spans, quote, input and config.
                        // Later retries ask for a recommendation by intention instead. They use
                        // doc and doc_summary when the local recommend scenario is 1, and empty
                        // intentions otherwise.
                        if (mIsFirstSend && mSendCmdData != null) {
                            doSendChat(mSendCmdData.spans, mSendCmdData.quote, mSendCmdData.userInput, mSendCmdData.configBean);
                        } else {
                            if (RecommendPoolManager.mLocalRecommendScenario == 1) {
                                Logger.info(TAG, "retry with doc summary intention");
                                mSendCmdCallback.sendRecommendWithIntention("doc",
                                        "doc_summary", "", group.getCmd());
                            } else {
                                Logger.info(TAG, "retry with unspecified intention");
                                mSendCmdCallback.sendRecommendWithIntention("", "", "", group.getCmd());
                            }
                        }
                    }
                    break;
                case 102:
                    // Subtype 102 forwards the three intentions of the chip's backward recommend
                    // bean together with its command.
                    mSendCmdCallback.sendRecommendWithIntention(group.getBackwardRecommendBean().getFirstIntention(),
                            group.getBackwardRecommendBean().getSecondIntention(),
                            group.getBackwardRecommendBean().getThirdIntention(),
                            group.getCmd());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters here. initTheme runs first because initResources reads mPanelTheme, and the
     * content layout is set before the views are looked up. The 56 dp title view is set and
     * build() runs before the title views are first fetched. The max height is fixed to
     * maxHeightInCmd, and initResources wires the views last.
     */
    public BasePanel(Context context, PanelTheme panelTheme) {
        super(context);
        mActivityRef = new WeakReference<>((Activity) context);
        initTheme(context, panelTheme);
        setContentView(R.layout.cmd_layout);
        setOutsideTouchable();
        // Touches outside the sheet do not cancel the panel.
        setCanceledOnTouchOutside(false);

        mTitleView = LayoutInflater.from(getContext()).inflate(R.layout.ai_panel_title_layout, null, false);
        mTitleView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,  // Width
                VPixelUtils.dp2Px(56f)                    // Height
        ));
        // Kept so setPanelDividerVisibility can show or hide the title divider later.
        mPanelDivider = mTitleView.findViewById(R.id.panel_title_divider);
        setTitleView(mTitleView);
        build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getTitleImageView().setForceDarkAllowed(false);
        }
        getBehavior().setFixedMaxHeight(panelTheme.maxHeightInCmd);
        initWidth();
        getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        initResources();
    }

    /**
     * These constructors only call the superclass; no theme or view fields are set.
     */
    public BasePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Attaches a fast scroller to the command list and links nested scroll events to the title
     * divider. Thumb interaction is turned on from a runnable posted to the RecyclerView, so it
     * runs after the current call has returned.
     */
    private void initScroller() {
        mFastScroller = createFastScroller(mRecyclerView);
        mFastScroller.setThumbEnabled(true);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mFastScroller.setThumbInteractive(true);
            }
        });

        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q) {
            mRecyclerView.setForceDarkAllowed(false);
        }
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Refreshing on every layout change keeps the thumb in step with the list's
                // current size.
                mFastScroller.refresh();
                Logger.info(TAG, "onLayoutChange");
            }
        });

        mNestedScrollLayout.setNestedListener(new NestedScrollListener() {
            @Override
            public void OnScrollChange(View target, int scrollX, int scrollY,
                                       int lastScrollX, int lastScrollY) {
                // The divider shows exactly when the list can still scroll up, that is, when it is
                // not at its top.
                setPanelDividerVisibility(mRecyclerView.canScrollVertically(-1));
            }

            @Override
            public void OnTransContent(float deltaY) {
                mFastScroller.setOverScrollOffset(deltaY);

                // At the top of the list the divider follows the content translation instead. A
                // deltaY of -12, for example, shows it, and -5 hides it.
                if (!mRecyclerView.canScrollVertically(-1)) {
                    setPanelDividerVisibility(deltaY < -10);
                }
            }

            @Override
            public void OnFlingOverScrollStart() {
            }

            @Override
            public void OnFlingOverScrollEnd() {

            }

            @Override
            public void OnUserInterruptScroll() {

            }
        });
    }

    private VFastScroller createFastScroller(RecyclerView recyclerView) {
        // Zero padding lets the scroller track run along the full height of the list.
        return new VFastScrollerBuilder(recyclerView).setPadding(0, 0, 0, 0).build();
    }

    /**
     * 控制标题分割线显隐
     */
    private void setPanelDividerVisibility(boolean b) {
        if (mPanelDivider != null) {
            mPanelDivider.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    // 发送指令按钮
    private void initSendBtn() {
        Logger.info(TAG, "<initSendBtn>");
        mSendBtn = this.findViewById(R.id.ai_send_iv);
        setSendBtnEnable(false);
        VViewUtils.applyDefaultTouchAnimation(mSendBtn);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1、获取用户发送指令
                AICreationInputBox.CommandSpan[] spans = mUserInputBox.getEditableText().getSpans(0, mUserInputBox.length(), AICreationInputBox.CommandSpan.class);

                // Sends from the summary panel use local recommend scenario 4; sends from every
                // other panel use 5.
                if (mPanelType == PanelType.SUMMARY_PANEL) {
                    RecommendPoolManager.getInstance().setTargetLocalRecommendScenario(4);
                } else {
                    RecommendPoolManager.getInstance().setTargetLocalRecommendScenario(5);
                }

                final String userDesc = getUserInput();
                final ConfigBean configBean = spans.length > 0 ? mSelectedConfigBean : null;
                // With config "Polish" and input "abc" the title becomes "Polish·abc". With an
                // empty input it is just "Polish", and with no config it is the raw input.
                String title = (configBean == null || TextUtils.isEmpty(userDesc)) ? (configBean == null ? userDesc : configBean.getName()) : configBean.getName() + "·" + userDesc;
                getTitleTextView().setText(title);

                if (mPanelListener != null) {
                    // 回调 ConfigBean == null 表示直接调用chat
                    if (mPanelListener.onInterceptSendClick(v, configBean, userDesc)) {
                        Logger.info(TAG, "<onInterceptSendClick> SEND, return");
                        return;
                    }
                    mPanelListener.onSendClick(v, configBean, userDesc);
                }

                final String quote = getUserQuote();
                // The upload path runs only when the upload manager asks for an upload before
                // summary chat, no text is selected as a quote and the writer is in read state.
                // Otherwise the request is sent at once.
                if (FileUploadManager.getInstance().isUploadFileBeforeSummaryChat()
                        && TextUtils.isEmpty(quote) && isReadState()) {
                    Logger.info(TAG, "<onSendClick> show file upload");

                    // Every callback acts on PanelManager's summaryPanel rather than on this
                    // panel. Each one first ignores the event when that panel's state is 0, so a
                    // dismissed panel is not reopened. A successful upload switches to the summary
                    // result view and then sends the prepared command.
                    beforeSendChat(quote, userDesc, new FileUploadCallback() {
                        @Override
                        public void onSuccess(FileResponse response) {
                            super.onSuccess(response);
                            // 先切回摘要面板
                            if (PanelManager.SingletonHolder.INSTANCE.summaryPanel.getPanelState() == 0) {
                                Logger.warn(TAG, "onSuccess: PANEL_DISMISS");
                                return;
                            }
                            PanelManager.SingletonHolder.INSTANCE.showPanel(PanelType.SUMMARY_PANEL);
                            PanelManager.SingletonHolder.INSTANCE.summaryPanel.showView(SHOW_RESULT);

                            // 再发送拼接好的指令
                            doSendChat(spans, quote, userDesc, configBean);
                        }

                        @Override
                        public void onProgress(int progress) {
                            Logger.info(TAG, "onProgress: progress = " + progress);
                            super.onProgress(progress);
                            if (PanelManager.SingletonHolder.INSTANCE.summaryPanel.getPanelState() == 0) {
                                Logger.warn(TAG, "onProgress: PANEL_DISMISS");
                                return;
                            }
                            // Upload progress goes to the shared file upload view held by
                            // PanelManager.
                            PanelManager.SingletonHolder.INSTANCE.fileUploadView.updateProgress(progress);
                        }

                        @Override
                        public void onFail(UploadRequest request, FileResponse response) {
                            Logger.info(TAG, "onFail: fileResponse = " + response.toString());
                            super.onFail(request, response);
                            if (PanelManager.SingletonHolder.INSTANCE.summaryPanel.getPanelState() == 0) {
                                Logger.warn(TAG, "onFail: PANEL_DISMISS");
                                return;
                            }
                            int code = response.getCode();
                            // The server's response code is passed on unchanged, so PanelManager
                            // decides how each failure is shown.
                            PanelManager.SingletonHolder.INSTANCE.notifyUploadState(code);
                        }

                        @Override
                        public void onParseNetworkException() {
                            if (PanelManager.SingletonHolder.INSTANCE.summaryPanel.getPanelState() == 0) {
                                Logger.warn(TAG, "onParseNetworkException: PANEL_DISMISS");
                                return;
                            }
                            // -300 and -400 are the codes this panel passes on for a network parse
                            // exception and for a parse failure.
                            PanelManager.SingletonHolder.INSTANCE.notifyUploadState(-300);
                        }

                        @Override
                        public void onParseFailed() {
                            if (PanelManager.SingletonHolder.INSTANCE.summaryPanel.getPanelState() == 0) {
                                Logger.warn(TAG, "onParseFailed: PANEL_DISMISS");
                                return;
                            }
                            PanelManager.SingletonHolder.INSTANCE.notifyUploadState(-400);
                        }

                        @Override
                        public void onFileAlreadyUploaded(FileResponse response) {
                            if (PanelManager.SingletonHolder.INSTANCE.summaryPanel.getPanelState() == 0) {
                                Logger.warn(TAG, "onFileAlreadyUploaded: PANEL_DISMISS");
                                return;
                            }
                            // A file that is already uploaded needs no progress view, so the
                            // command is sent directly.
                            doSendChat(spans, quote, userDesc, configBean);
                        }

                        @Override
                        public void onStartFileUpload() {
                            if (PanelManager.SingletonHolder.INSTANCE.summaryPanel.getPanelState() == 0) {
                                Logger.warn(TAG, "onStartFileUpload: PANEL_DISMISS");
                                return;
                            }
                            // Brings the summary panel forward and shows the upload view before
                            // progress arrives.
                            PanelManager.SingletonHolder.INSTANCE.showPanel(PanelType.SUMMARY_PANEL);
                            PanelManager.SingletonHolder.INSTANCE.summaryPanel.showView(SHOW_FILE_UPLOAD);
                        }
                    });
                } else {
                    Logger.info(TAG, "<onSendClick> no need to upload file");
                    doSendChat(spans, quote, userDesc, mSelectedConfigBean);
                }
            }
        });
    }

    /**
     * Hook for work before sending, such as a file upload. The default does nothing, so on the
     * upload path nothing is sent unless an override calls back into the callback.
     */
    public void beforeSendChat(String quote, String userDesc, FileUploadCallback fileUploadCallback) {
        // 发送前的处理（如文件上传），默认空实现
    }

    /**
     * Records the request while mIsFirstSend is true so a retry can replay it; the request is
     * stored even when spans is null. Null spans stop without sending. With a command tag the bean
     * goes to sendRecommendWithBean; without one, a plain chat goes out with
     * getChatTypeConfigBean. Nothing is sent while mSendCmdCallback is null.
     */
    private void doSendChat(AICreationInputBox.CommandSpan[] spans, String quote, String userDesc, ConfigBean configBean) {
        Logger.info(TAG, "<doSendChat>, configBean=" + configBean + ",quote=" + quote + ", userDesc=" + userDesc);
        if (mIsFirstSend) {
            mSendCmdData = new SendCmdData(spans, quote, userDesc, configBean);
        }
        if (spans == null) {
            Logger.warn(TAG, "<doSendChat> spans is null");
            return;
        }
        if (spans.length > 0) {
            if (mSendCmdCallback != null) {
                mSendCmdCallback.sendRecommendWithBean(configBean, quote, userDesc);
            }
        } else {
            ConfigBean chatTypeConfigBean = getChatTypeConfigBean();
            if (mSendCmdCallback != null) {
                mSendCmdCallback.sendGptChat(chatTypeConfigBean, quote, userDesc);
            }
        }
    }

    /**
     * Snapshot of the first send's arguments, replayed by the retry recommend chip (subtype 2).
     */
    public static class SendCmdData {
        public AICreationInputBox.CommandSpan[] spans;
        public String quote;
        public String userInput;
        public ConfigBean configBean;

        public SendCmdData(AICreationInputBox.CommandSpan[] spans, String quote, String userInput, ConfigBean configBean) {
            this.spans = spans;
            this.quote = quote;
            this.userInput = userInput;
            this.configBean = configBean;
        }
    }

    public SendCmdData mSendCmdData;

    /**
     * Config bean attached to untagged chats. The base panel supplies none, so plain chats go out
     * with null.
     */
    public ConfigBean getChatTypeConfigBean() {
        return null;
    }

    /**
     * 在折叠屏设备上调整面板的宽度行为
     **/
    private void initWidth() {
        if (TextUtils.isEmpty(DeviceUtils.deviceType)) {
            if (TextUtils.isEmpty(DeviceUtils.deviceType)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        // getDeviceType is static, hence invoke(null). Any exception, such as a
                        // missing class, is logged and leaves the type unset.
                        DeviceUtils.deviceType = (String) Class.forName("android.util.FtDeviceInfo")
                                .getMethod("getDeviceType")
                                .invoke(null);
                    } catch (Exception exception) {
                        Logger.error("DeviceUtils", "getDeviceType", exception);
                    }
                    Logger.info("DeviceUtils", "sDeviceType: " + DeviceUtils.deviceType);
                } else {
                    DeviceUtils.deviceType = "phone";
                }
            }
        }

        // Putting the literal first keeps a null device type from throwing.
        if ("foldable".equals(DeviceUtils.deviceType)) {
            getBehavior().setFloatingOverride(false);
            getBehavior().setMaxWidth(Integer.MAX_VALUE);
        }
    }

    /**
     * Resets height-growth tracking and moves the output background back from the outer layout to
     * the scroll view. This undoes the swap loadResultData makes when the output reaches its
     * maximum height.
     */
    private void resetResultPanelParams() {
        mLastOutPutViewHeight = -1;
        mNegPanelHeightDiff = 0;
        mOutputScrollView.setBackground(getResources().getDrawable(R.drawable.ai_panel_out_bg, null));
        mOutputLayout.setBackground(null);
    }

    /**
     * Looks up the views of cmd_layout and wires the send, close and stop buttons, the input
     * watcher, the upload view callback and the scrollers. initScroller runs last because it needs
     * mRecyclerView and mNestedScrollLayout.
     */
    public void initResources() {
        setDraggable(false);

        mNestedScrollLayout = findViewById(R.id.nested_scroll_layout);
        mRecyclerView = findViewById(R.id.ai_instruct_rc);
        mResultOutputView = findViewById(R.id.result_output_panel);
        // Chip taps in the result area are routed to mOnRecommendCmdClickListener.
        mResultOutputView.setOnRecommendCmdClickListener(mOnRecommendCmdClickListener);

        mOutputScrollView = findViewById(R.id.nested_scroll_view);
        mOutputScrollbar = findViewById(R.id.output_view_scrollbar);

        mOutputLayout = findViewById(R.id.ai_output_layout);
        mInputContainer = findViewById(R.id.input_container);

        mUserInputBox = findViewById(R.id.ai_input_et);
        mUserInputBox.setMaxHeight(mPanelTheme.inputBoxMaxHeight);
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q) {
            mInputContainer.setForceDarkAllowed(false);
        }

        mInputLayout = findViewById(R.id.command_content_ll);
        mGeneratingLayout = findViewById(R.id.ai_generating_rl);
        mLoadingBall = findViewById(R.id.ai_hover_ball);

        mStopGeneratingBtn = findViewById(R.id.ai_stop_generating);
        FontUtils.applyFont(getContext(), mStopGeneratingBtn.getButtonTextView(), FontUtils.FontWeight.LEGACY_W500);

        initSendBtn();

        hideTitleDividerWhenScroll();

        mFileUploadView = findViewById(R.id.text_upload_panel);
        // Only onShow acts, collapsing the input area while the upload view is shown; retry and
        // terminate do nothing here.
        mFileUploadView.setCallback(new FileUploadView.FileUploadViewCallback() {
            @Override
            public void onShow() {
                // 文件上传页展示时收起输入区域
                PanelAnimUtils.hideViewAnimated(mInputLayout);
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onTerminate() {

            }
        });

        mUserInputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text disables send and restores the hint and the normal background for the
                // current state. Any text enables send and applies the length limit.
                if (s.length() == 0) {
                    setSendBtnEnable(false);
                    updateUserInputBoxHint(mState);
                    mInputContainer.setBackgroundResource(R.drawable.ai_panel_input_bg);
                } else {
                    setSendBtnEnable(true);
                    verifyUserInput(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The span check is posted, so it runs after the current text change has been
                // applied. The first span's config becomes the selection; no span at all clears
                // the selection and the fake tag.
                post(() -> updateCommandSpan(s));
            }

            private void updateCommandSpan(Editable s) {
                AICreationInputBox.CommandSpan[] spans = s.getSpans(0, s.length(), AICreationInputBox.CommandSpan.class);
                if (spans.length == 0) {
                    mSelectedConfigBean = null;
                    clearSelectCmd();
                } else {
                    mSelectedConfigBean = spans[0].config;
                }
            }
        });

        // The close button is optional in the layout. The PanelListener may intercept the tap, and
        // the panel only closes while it is visible.
        View view = findViewById(R.id.ai_close_btn);
        if (view != null) {
            view.setOnClickListener((v) -> {
                if (mPanelListener != null) {
                    if (mPanelListener.onInterceptFixedBtnClick(FixBtnType.CLOSE, v)) {
                        Logger.info(TAG, "<onInterceptFixedBtnClick> CLOSE");
                        return;
                    }
                    mPanelListener.onFixedBtnClick(FixBtnType.CLOSE, v);
                }

                if (getVisibility() == View.VISIBLE) {
                    close();
                }
            });
        }

        // The PanelListener may intercept the tap. Otherwise the run is marked as stopped, state 7
        // is set and the chat is cancelled. State 7 has no case in setPanelState's switch, but it
        // still reaches the listeners and the result view.
        mStopGeneratingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPanelListener != null) {
                    if (mPanelListener.onInterceptFixedBtnClick(FixBtnType.TERMINATE, v)) {
                        Logger.info(TAG, "<onInterceptFixedBtnClick> CLOSE");
                        return;
                    }
                    mPanelListener.onFixedBtnClick(FixBtnType.TERMINATE, v);
                }

                mHasStopGenerating = true;
                setPanelState(7);
                GPTKitManager.Holder.INSTANCE.cancelChat();
            }
        });

        initScroller();
    }

    public void initTheme(Context context, PanelTheme panelTheme) {
        // A null theme falls back to PanelTheme.getDefault.
        mPanelTheme = panelTheme != null ? panelTheme : PanelTheme.getDefault(context);
    }

    @Override
    public String getUserInput() {
        String result = mUserInputBox.getText().toString();
        if (TextUtils.isEmpty(result)) {
            return result;
        }

        // 去掉开头的零宽空格
        if (result.startsWith("\u200B")) {
            return result.substring(1);
        }
        return result;
    }

    /**
     * The quote is the writer's selected text, or an empty string when no WriteListener is set.
     */
    public String getUserQuote() {
        Logger.info(TAG, "<getUserQuote> mWriteListener " + mWriteListener);
        if (mWriteListener == null) {
            return "";
        }
        return mWriteListener.getSelectedText();
    }

    // 根据状态判断当前是否是阅读模式
    public boolean isReadState() {
        // Without a WriteListener the panel never counts as being in read state.
        if (mWriteListener == null) {
            return false;
        }
        return mWriteListener.isReadState();
    }

    /**
     * 加载指令数据，默认空实现
     */
    public void loadData(List<T> instructData) {
    }

    /**
     * Sends a config bean without the send button. It uses scenario 5 on the command panel and 1
     * on the summary panel, and leaves the scenario unchanged for other types. It takes the
     * current quote and input and skips both the PanelListener and the upload path.
     */
    public void sendCmdDirectly(PanelType panelType, ConfigBean configBean) {
        Logger.info(TAG, "<sendCmdDirectly> ");

        if (panelType == PanelType.CMD_PANEL) {
            RecommendPoolManager.getInstance().setTargetLocalRecommendScenario(5);
        } else  if (panelType == PanelType.SUMMARY_PANEL) {
            RecommendPoolManager.getInstance().setTargetLocalRecommendScenario(1);
        }

        String selectedQuote = getUserQuote();
        String inputTexts = getUserInput();
        if (mSendCmdCallback != null) {
            mSendCmdCallback.sendRecommendWithBean(configBean, selectedQuote, inputTexts);
        }
    }

    @Override
    public void movePanel(int panelX, int panelY) {
        Logger.info(TAG, "<movePanel> ");
        TimeInterpolator interpolator = PanelAnimUtils.defaultInterpolator;
        final float startY = getTranslationY();
        PanelAnimUtils.animateMove(this, startY, panelX, panelY, 0, PanelAnimUtils.defaultDuration, new PanelAnimCallback(), true).start();
    }

    @Override
    public void requestInputFocus() {
        Logger.info(TAG, "<requestInputFocus> ");
        mUserInputBox.requestFocus();
    }

    @Override
    public void cancel() {
        super.cancel();
        Logger.info(TAG, "panel cancel : " + mPanelType);
        setPanelState(0);
        GPTKitManager.Holder.INSTANCE.cancelChat();
        FileUploadManager.getInstance().cancelUploadFile();
    }

    public void clearSelectCmd() {
        AICommandTagView tagView = mUserInputBox.getCommandTagView("", null);
        if (tagView != null) {
            tagView.fakeTagContent.setText("");
            tagView.fakeTagIcon.setImageDrawable(null);
        }
    }

    @Override
    public void show() {
        super.show();
        Logger.info(TAG, "panel show : " + mPanelType);
        setPanelState(1);
        TextView textView = getTitleTextView();
        if (textView != null) {
            final TextView title = textView;
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "run: sendAccessibilityEvent TYPE_VIEW_HOVER_ENTER");
                    title.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            },200);
        }
    }

    @Override
    public void close() {
        super.cancel();
        Logger.info(TAG, "panel close : " + mPanelType);
        cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger.info(TAG, "panel dismiss : " + mPanelType);
        cancel();
    }

    public void setOnWriteListener(WriteListener writeListener) {
        mWriteListener = writeListener;
    }

    public PanelListener getPanelListener() {
        return mPanelListener;
    }

    public void setPanelListener(PanelListener panelListener) {
        mPanelListener = panelListener;
    }

    public void setRootViewGroup(ViewGroup viewGroup) {
        mRootViewRef = new WeakReference<>(viewGroup);
    }

    public void setShowFooterView(boolean show) {
    }

    public void setPanelTraceId(String traceId) {
        mTraceId = traceId;
    }

    public String getPanelTraceId() {
        return mTraceId;
    }

    /**
     * Values outside 1 to 4, such as 0 or 5, are ignored.
     */
    @Override
    public void setPanelItemColumn(int column) {
        if (column > 0 && column <= 4) {
            mItemColumn = column;
        }
    }

    @Override
    public void setTheme(PanelTheme theme) {
        mPanelTheme = theme;
    }

    /**
     * The stored title is shown again on entering states 1 and 0.
     */
    @Override
    public void setPanelTitle(String title) {
        Logger.info(TAG, "setPanelTitle : " + title);
        getTitleTextView().setText(title);
        mTitleContent = title;
    }

    @Override
    public void setPanelHeight(int height, long duration, long delay) {
        // A duration of 0 applies the height at once, without listener callbacks.
        Logger.info(TAG, "---setPanelHeight--- panelHeight = " + height + ", duration = " + duration + ", delay = " + delay);
        executePanelHeightAnimator(height, duration, delay);
    }

    public void setOnPanelStateChangeListener(SummaryMarker listener) {
        mOnPanelChangeListener = listener;
    }

    public PanelType getPanelType() {
        return mPanelType;
    }

    public int getPanelState() {
        return mState;
    }

    /**
     * Setting the same state again does nothing. Otherwise the steps run in this order:
     * beforePanelChange with the new state, the result view and the input hint are updated, the
     * state-specific layout is applied, mState is assigned, onPanelSizeChange fires for states 1
     * and up, and onPanelChange fires last. State 0 also resets PanelManager's current panel type.
     */
    public void setPanelState(int state) {
        if (mState == state) {
            return;
        }
        Logger.info(TAG, "setPanelState: " + mPanelType + ", state: " + state);
        // 面板状态监听由 PanelController 实现，转发给其持有的 PanelChangeListener
        if (mOnPanelChangeListener != null) {
            PanelManager controller = (PanelManager) mOnPanelChangeListener;
            PanelChangeListener panelChangeListener = controller.panelChangeListener;
            if (panelChangeListener != null) {
                panelChangeListener.beforePanelChange(controller.currentPanelType, controller.getCurrentPanel(), state);
            }
        }
        // 唤出输出面板
        mResultOutputView.onPanelStateChanged(mPanelType, state, mTraceId);

        updateUserInputBoxHint(state);

        switch (state) {
            // State 4 ends generation. Coming from state 2, the result fades in and the input
            // slides back. From any other state the nested scroll layout is hidden and the result
            // is shown without animation.
            case 4:
                // 透出result流生成结束的结果, 进入有结果的输入框页面
                updateOutputViewParams(state);
                onPanelEnd();
                PanelAnimUtils.cancelAll();
                if (mState == 2) {
                    mFileUploadView.hide();
                    PanelAnimUtils.showView(mNestedScrollLayout, true);
                    PanelAnimUtils.hideView(mGeneratingLayout);
                    PanelAnimUtils.fadeInView(mResultOutputView);
                    PanelAnimUtils.showViewAnimated(mInputLayout);
                } else {
                    mFileUploadView.hide();
                    mNestedScrollLayout.setVisibility(View.GONE);
                    PanelAnimUtils.hideView(mGeneratingLayout);
                    PanelAnimUtils.showViewAnimated(mInputLayout);
                    mResultOutputView.setVisibility(View.VISIBLE);
                }
                // 点击停止生成结束时，不算作首次发送完成
                if (!mHasStopGenerating) {
                    mIsFirstSend = false;
                }
                break;
            case 2:
                // State 2 starts generating. It resets height tracking, plays the loading ball,
                // clears the selection, hides the title ball, anchors the result above the
                // generating bar and turns on auto scroll.
                resetResultPanelParams();
                mLoadingBall.playAnimation();
                mSelectedConfigBean = null;
                getTitleImageView().setVisibility(View.GONE);
                updateOutputViewParams(state);
                mResultOutputView.setAutoScrollEnabled(true);
                // 进入生成中的状态页面
                PanelAnimUtils.cancelAll();
                PanelAnimUtils.showView(mNestedScrollLayout, true);
                PanelAnimUtils.fadeInView(mResultOutputView);
                PanelAnimUtils.hideViewAnimated(mInputLayout);
                PanelAnimUtils.slideInView(mGeneratingLayout, DimenUtils.dpToPx(mGeneratingLayout.getContext(), 60), 0, true);
                postDelayed(() -> mUserInputBox.setText(""), 300);
                setDefaultHeight();
                mHasStopGenerating = false;
                setPanelDividerVisibility(false);
                break;
            // State 1 attaches the panel if it is not attached yet. Without a live custom root it
            // joins the activity's content frame with bottom gravity. With a root it is added
            // using the stored params when present. It is first removed from any old parent,
            // because a view can have only one parent.
            case 1:
                if (mRootViewRef == null || mRootViewRef.get() == null) {
                    Activity activity = mActivityRef.get();
                    if (activity != null) {
                        // 使用 FrameLayout.LayoutParams 而不是 RelativeLayout.LayoutParams
                        FrameLayout contentView = activity.findViewById(android.R.id.content);

                        if (contentView.indexOfChild(this) == -1) { // 没添加过
                            if (getParent() != null) {
                                ((ViewGroup) getParent()).removeView(this);
                            }
                            contentView.addView(this);

                            // 在添加到 contentView 之后获取 LayoutParams
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
                            params.gravity = Gravity.BOTTOM;
                            this.setLayoutParams(params);
                        }
                    }
                } else {
                    ViewGroup viewGroup = mRootViewRef.get();
                    if (viewGroup.indexOfChild(this) == -1) {
                        // 没添加过
                        if (getParent() != null) {
                            ((ViewGroup) getParent()).removeView(this);
                        }
                        if (mLayoutParams != null) {
                            viewGroup.addView(this, mLayoutParams);
                        } else {
                            viewGroup.addView(this);
                        }
                        getLayoutParams().height = mPanelTheme.firstShowWantHeight;
                    }
                }

                // The first show after a dismiss uses firstShowWantHeight; later shows fall back
                // to setDefaultHeight. State 0 resets the counter.
                if (panelExposedTime == 0) {
                    panelExposedTime++;
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = mPanelTheme.firstShowWantHeight;
                        setLayoutParams(layoutParams);
                    }
                } else {
                    setDefaultHeight();
                }

                requestInputFocus();
                // 防止之前残留的动画没停
                PanelAnimUtils.cancelAll();
                mFileUploadView.hide();
                PanelAnimUtils.showView(mResultOutputView, true);
                PanelAnimUtils.hideView(mGeneratingLayout);
                PanelAnimUtils.showViewAnimated(mInputLayout);
                PanelAnimUtils.fadeInView(mNestedScrollLayout);
                getTitleTextView().setText(mTitleContent);
                getTitleImageView().setVisibility(View.VISIBLE);

                // The divider shows only when the command list is scrolled away from its top.
                setPanelDividerVisibility(mRecyclerView.canScrollVertically(-1));
                break;
            // State 0 restores the command-list layout 300 ms later and resets the recommend click
            // counters. The loading ball stops and the exposure counter resets at once.
            case 0:
                postDelayed(() -> {
                    getTitleImageView().setVisibility(View.VISIBLE);
                    resetResultPanelParams();
                    PanelAnimUtils.cancelAll();
                    RecommendPoolManager.getInstance().resetClickCounter();
                    mResultOutputView.setVisibility(View.GONE);
                    mGeneratingLayout.setVisibility(View.GONE);
                    mFileUploadView.hide();
                    mNestedScrollLayout.setVisibility(View.VISIBLE);
                    mInputLayout.setVisibility(View.VISIBLE);
                    getTitleTextView().setText(mTitleContent);
                }, 300);
                onPanelEnd();
                panelExposedTime = 0;
                setPanelDividerVisibility(false);
                break;
        }
        // Assigned only after the switch, so the cases above still see the previous state.
        mState = state;
        if (state >= 1 && mOnPanelChangeListener != null) {
            // The reported size excludes the 30 dp margin that executePanelHeightAnimator adds: a
            // 900 px panel at density 3 reports 900 - 90 = 810.
            int panelSize = getHeight() - DimenUtils.dpToPx(getContext(), 30);
            PanelChangeListener panelChangeListener = ((PanelManager) mOnPanelChangeListener).panelChangeListener;
            if (panelChangeListener != null) {
                panelChangeListener.onPanelSizeChange(panelSize, this);
            }
        }
        if (mOnPanelChangeListener != null) {
            PanelManager controller = (PanelManager) mOnPanelChangeListener;
            PanelChangeListener panelChangeListener = controller.panelChangeListener;
            if (panelChangeListener != null) {
                panelChangeListener.onPanelChange(controller.currentPanelType, controller.getCurrentPanel(), state);
            }
            if (state == 0) {
                Logger.info("PanelManager", "<onPanelChange> PANEL_DISMISS setPanel NONE");
                // A dismissed panel clears PanelManager's current panel type.
                controller.currentPanelType = PanelType.NONE_PANEL;
            }
        }
    }

    private void onPanelEnd() {
        // Stops the loading ball, clears the input after 300 ms and drops the selected command.
        mLoadingBall.cancelAnimation();
        postDelayed(() -> mUserInputBox.setText(""), 300);
        mSelectedConfigBean = null;
    }

    private void panelHeightSwitchAnimator(int panelFrom, int panelTo, long duration) {
        getBehavior().setFixedMaxHeight(panelTo);
    }

    /**
     * 执行面板高度变化动画
     */
    public void executePanelHeightAnimator(int panelTo, long duration, long delay) {
        Logger.info(TAG, "<executePanelHeightAnimator> panelTo = " + panelTo);
        if (getHeight() == panelTo) {
            // 已经是目标高度，不做动画
            Logger.info(TAG, "<executePanelHeightAnimator> no need to animate");
            return;
        }
        final ViewGroup.LayoutParams lp = getLayoutParams();
        // Without layout params, for example before the panel is attached, nothing changes.
        if (lp == null) {
            return;
        }

        int endHeight = panelTo + DimenUtils.dpToPx(getContext(), 30);
        if (duration > 0) {
            ValueAnimator animator = ValueAnimator.ofInt(getHeight(), endHeight);
            animator.addUpdateListener(computedAnimation -> {
                int anim = (int) computedAnimation.getAnimatedValue();
                lp.height = anim;
                setLayoutParams(lp);
                // The max height follows every frame, so the sheet behavior does not clamp the
                // growing height.
                getBehavior().setFixedMaxHeight(anim);

                if (mOnPanelChangeListener != null) {
                    PanelChangeListener panelChangeListener = ((PanelManager) mOnPanelChangeListener).panelChangeListener;
                    if (panelChangeListener != null) {
                        panelChangeListener.onPanelAnimUpdate(computedAnimation);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (mOnPanelChangeListener != null) {
                        int height = getHeight();
                        PanelChangeListener panelChangeListener = ((PanelManager) mOnPanelChangeListener).panelChangeListener;
                        if (panelChangeListener != null) {
                            panelChangeListener.onPanelAnimStart(animator, height, endHeight);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mOnPanelChangeListener != null) {
                        PanelChangeListener panelChangeListener = ((PanelManager) mOnPanelChangeListener).panelChangeListener;
                        if (panelChangeListener != null) {
                            panelChangeListener.onPanelAnimEnd(animator);
                        }
                    }
                }
            });
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            animator.setInterpolator(PANEL_INTERPOLATOR);
            animator.start();
        } else {
            Logger.info(TAG, "<setPanelHeight on animator> : getHeight = " + getHeight() + ", endHeight = " + endHeight);
            lp.height = endHeight;
            setLayoutParams(lp);
            getBehavior().setFixedMaxHeight(endHeight);
        }
    }

    /**
     * 恢复默认面板高度，输出区域高度改为自适应。
     */
    private void setDefaultHeight() {
        // Restores the command max height (maxHeightInCmd minus 30 dp) and lets the output scroll
        // view wrap its content again, undoing the fixed height set by loadResultData.
        getBehavior().setFixedMaxHeight(mPanelTheme.maxHeightInCmd - DimenUtils.dpToPx(getContext(), 30));

        if (mOutputScrollView != null) {
            ViewGroup.LayoutParams layoutParams = mOutputScrollView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mOutputScrollView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Renders through Markable when one is given, otherwise as plain data, then decides whether
     * the panel grows. onPanelStretch receives the bottom of the result content and the top of the
     * generating bar; returning true skips the built-in growth. This needs a registered
     * PanelManager, and result must be a String when markable is set.
     */
    public void loadResultData(Markable markable, CharSequence result) {
        if (markable != null) {
            Editable editable = markable.render(markable.parse((String) result));
            markable.display(mResultOutputView.getResultView(), editable);
        } else {
            mResultOutputView.loadData(result);
        }
        // 计算 mGeneratingLayout 和 mResultOutputView 的位置
        int[] location = new int[2];
        mGeneratingLayout.getLocationInWindow(location);
        int generatingLayoutY = location[1];

        mResultOutputView.getLocationInWindow(location);
        View contentView = mResultOutputView.getScrollView();
        // The shared array ends up holding the scroll view's position; that value is the one used
        // below.
        contentView.getLocationInWindow(location);
        int resultOutputViewY = location[1];

        PanelChangeListener panelChangeListener = ((PanelManager) mOnPanelChangeListener).panelChangeListener;
        if (panelChangeListener == null
                || !panelChangeListener.onPanelStretch(resultOutputViewY + contentView.getHeight(), generatingLayoutY)) {
            // Growth is checked only within (min, max]. With min 300, max 1200,
            // minHeightInGenerating 400 and density 3: height 600 against last -1 gives a diff of
            // 601. panelTo is 600 - 300 + 400 - 90 = 610, the panel grows, last becomes 600 and
            // the diff 0. A later height of 560 gives a diff of -40 and no change.
            if (mOutputScrollView.getHeight() != mLastOutPutViewHeight
                    && mOutputScrollView.getHeight() > mPanelTheme.minHeightInOutputView
                    && mOutputScrollView.getHeight() <= mPanelTheme.maxHeightInOutputView) {

                mNegPanelHeightDiff += mOutputScrollView.getHeight() - mLastOutPutViewHeight;

                if (mNegPanelHeightDiff > 0) {
                    int panelTo = mOutputScrollView.getHeight() - mPanelTheme.minHeightInOutputView;
                    if (mOutputScrollView.getHeight() > mPanelTheme.maxHeightInOutputView) {
                        panelTo = mPanelTheme.maxHeightInOutputView - mPanelTheme.minHeightInOutputView;
                    }
                    panelTo = panelTo + mPanelTheme.minHeightInGenerating
                        - DimenUtils.dpToPx(getContext(), 30);
                    // 拓展高度
                    executePanelHeightAnimator(panelTo, 0, 0);
                    mLastOutPutViewHeight = mOutputScrollView.getHeight();
                    // Because the diff restarts at zero, shrinking never reduces the panel: after
                    // 560, a height of 620 adds 60 to make the diff 20 and grows it again.
                    mNegPanelHeightDiff = 0; // 置零处理，仅控制面板向上扩展，不收缩
                }
            }
            // Past the maximum, the scroll view is fixed at max height and its background moves to
            // the outer layout; resetResultPanelParams swaps it back.
            if (mOutputScrollView.getHeight() > mPanelTheme.maxHeightInOutputView) {
                ViewGroup.LayoutParams layoutParams = mOutputScrollView.getLayoutParams();
                layoutParams.height = mPanelTheme.maxHeightInOutputView;
                mOutputScrollView.setLayoutParams(layoutParams);
                mOutputScrollView.setBackground(null);
                mOutputLayout.setBackground(getResources().getDrawable(R.drawable.ai_panel_out_bg, null));
            }
        }

        // The output scrollbar is 20 dp shorter than the output view and is shown once that view
        // is taller than the minimum.
        if (mOutputScrollView.getHeight() > mPanelTheme.minHeightInOutputView) {
            ViewGroup.LayoutParams layoutParams = mOutputScrollbar.getLayoutParams();
            layoutParams.height = mOutputScrollView.getHeight() - DimenUtils.dpToPx(getContext(), 20);
            mOutputScrollbar.setLayoutParams(layoutParams);
            mOutputScrollbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Anchors the result above the generating bar in state 2 and above the input area in state 4;
     * any other state leaves the rules as they are.
     */
    private void updateOutputViewParams(int state) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mResultOutputView.getLayoutParams();
        if (state == 2) {
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.ai_generating_rl);
        } else if (state == 4) {
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.command_content_ll);
        }
        mResultOutputView.setLayoutParams(layoutParams);
    }

    /**
     * 更新输入框hint，由子类实现
     */
    public abstract void updateUserInputBoxHint(int state);

    /**
     * 释放资源
     */
    public void release() {
        // Returns the panel to an idle, detached form: it clears listeners and input, resets
        // visibility, cancels every animation, cancels and resets the chat and removes the panel
        // from both possible parents. Without a WriteListener afterwards, quotes are empty until a
        // new one is set.
        mSelectedConfigBean = null;
        mUserInputBox.setText("");
        mResultOutputView.release();
        mWriteListener = null;
        mPanelListener = null;

        mInputLayout.setVisibility(View.VISIBLE);
        mGeneratingLayout.setVisibility(View.GONE);
        mLoadingBall.cancelAnimation();
        // 取消动画
        PanelAnimUtils.cancelAll();
        // Cancels every animator still in the shared runningAnimators list, then empties the list.
        for (Animator animator : PanelAnimUtils.runningAnimators) {
            animator.cancel();
        }
        PanelAnimUtils.runningAnimators.clear();
        // 取消会话
        GPTKitManager gptKitManager = GPTKitManager.Holder.INSTANCE;
        gptKitManager.cancelChat();
        gptKitManager.resetChat();

        // 从父布局移除
        if (mRootViewRef != null && mRootViewRef.get() != null) {
            ViewGroup viewGroup = mRootViewRef.get();
            int index = viewGroup.indexOfChild(this);
            if (index != -1) {
                viewGroup.removeView(this);
            }
        }

        Activity activity = mActivityRef.get();
        if (activity != null) {
            FrameLayout contentView = activity.findViewById(android.R.id.content);
            int index = contentView.indexOfChild(this);
            if (index != -1) {
                contentView.removeView(this);
            }
        }

        mIsFirstSend = true;
    }

    @Override
    public void setPanelRootView(ViewGroup viewGroup, ViewGroup.LayoutParams lp) {
        // Later shows in state 1 attach the panel to this group with lp instead of to the
        // activity's content frame.
        mRootViewRef = new WeakReference<>(viewGroup);
        mLayoutParams = lp;
    }

    @Override
    public ImageView getTitleImageView() {
        // Looked up on first use and cached once found; a null result is looked up again on the
        // next call.
        if (mTitleImageView == null) {
            mTitleImageView = findViewById(R.id.ai_title_hover_ball);
        }
        return mTitleImageView;
    }

    @Override
    public TextView getTitleTextView() {
        if (mTitleTextView == null) {
            mTitleTextView = findViewById(R.id.ai_title_text);
            // The title font is applied only when the view is first found.
            FontUtils.applyFont(getContext(), mTitleTextView, FontUtils.FontWeight.LEGACY_W700);
        }
        return mTitleTextView;
    }

    public View getTitleView() {
        return mTitleView;
    }

    public ResultOutputView getOutputView() {
        return mResultOutputView;
    }

    public void setSelectCommandSpan(ConfigBean config) {
        // Loads the command icon with Glide, using the default drawable as placeholder and on
        // error. When the icon is ready, a tag whose id matches the first existing span is
        // ignored. Otherwise a new CommandSpan is built and inserted through a 300 ms animation
        // from 0 to 1. SpanAnimationUpdater drives the frames, and TagAnimatorListener receives
        // the new span and the spans already present.
        Activity activity = mActivityRef.get();
        if (activity == null) {
            Logger.warn(TAG, "setSelectCommandSpan: failed as activity is null");
            return;
        }
        Glide.with(activity)
                .asDrawable()
                .load(config.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.sl_editor_ai_creation)
                .placeholder(R.drawable.sl_editor_ai_creation)
                .into(new CommandTagTarget(config) {

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                        Logger.info(TAG, "<onLoadCleared>");
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition transition) {
                        Logger.info(TAG, "<onResourceReady> resource:" + resource);
                        AICreationInputBox.CommandSpan[] spans = mUserInputBox.getEditableText().getSpans(0, mUserInputBox.length(), AICreationInputBox.CommandSpan.class);
                        if (spans.length > 0) {
                            if (spans[0].config.getId() == config.getId()) {
                                Logger.info(TAG, "click same cmdTag");
                                return;
                            }
                        }
                        AICreationInputBox.CommandSpan span = new AICreationInputBox.CommandSpan(config, mUserInputBox.getCommandTagView(config.getName(), resource));
                        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
                        animator.setInterpolator(TAG_INTERPOLATOR);
                        animator.addUpdateListener(new SpanAnimationUpdater(this, span));
                        animator.addListener(new TagAnimatorListener(this, span, spans));
                        animator.setDuration(300);
                        animator.start();
                    }
                });
    }

    /**
     * Target of a command tag's icon. The tag animation, started from onResourceReady, reaches
     * the panel's input box and the command through it.
     */
    public abstract class CommandTagTarget extends CustomTarget<Drawable> {
        /**
         * Gives the nested animation helpers, which receive the target, a way back to this panel.
         */
        public final BasePanel<T, K> owner = BasePanel.this;
        public final ConfigBean config;

        public CommandTagTarget(ConfigBean config) {
            this.config = config;
        }
    }

    /**
     * Deletes the text each command span covers and then the span itself, leaving only the typed
     * input.
     */
    public void removeSelectCommandSpan() {
        Editable editableText = mUserInputBox.getEditableText();
        int length = mUserInputBox.length();
        AICreationInputBox.CommandSpan[] commandSpans = editableText.getSpans(0, length, AICreationInputBox.CommandSpan.class);
        for (AICreationInputBox.CommandSpan span : commandSpans) {
            editableText.delete(editableText.getSpanStart(span), editableText.getSpanEnd(span));
            editableText.removeSpan(span);
        }
    }

    public String getResultStr() {
        return mResultOutputView.getResultStr();
    }

    public void setSendCmdCallback(RecommendCallback callback) {
        mSendCmdCallback = callback;
    }

    /**
     * Allows 3500 characters, or 3501 with a tag span. A 3600 character input with a tag is cut to
     * 3501; the box then shows the warning background, a toast appears and the PanelListener is
     * told.
     */
    public void verifyUserInput(CharSequence charSequence) {
        int spanLength = 0;
        Editable editableText = mUserInputBox.getEditableText();
        int totalLength = mUserInputBox.length();
        AICreationInputBox.CommandSpan[] spans = editableText.getSpans(0, totalLength, AICreationInputBox.CommandSpan.class);
        spanLength = spans.length > 0 ? 1 : 0;
        if (charSequence.length() > QUOTE_LENGTH_LIMIT + spanLength) {
            mUserInputBox.getEditableText().delete(QUOTE_LENGTH_LIMIT + spanLength, mUserInputBox.length());
            mInputContainer.setBackgroundResource(R.drawable.ai_panel_input_warning_bg);
            DimenUtils.showToast(mActivityRef.get(), R.string.ai_promot_length_limit);
            if (mPanelListener != null) {
                mPanelListener.onInputExceedLimit(charSequence);
            }
        } else {
            mInputContainer.setBackgroundResource(R.drawable.ai_panel_input_bg);
        }
    }

    public AICreationInputBox getUserInputBox() {
        return mUserInputBox;
    }

    /**
     * The result view always takes outputViewVisibility; the nested scroll layout is left alone
     * while the upload view is in front.
     */
    public void setViewVisible(int curVisibility, int outputViewVisibility) {
        Logger.info(TAG, "mShowState:" + mShowState);
        if (mShowState != SHOW_FILE_UPLOAD) {
            mNestedScrollLayout.setVisibility(curVisibility);
        }
        mResultOutputView.setVisibility(outputViewVisibility);
    }

    public void setScrollBarShow(boolean isShow) {
        // Thumb interaction changes only while the command list is visible.
        if (mFastScroller != null && mNestedScrollLayout.getVisibility() == View.VISIBLE) {
            mFastScroller.setThumbInteractive(isShow);
        }
        if (mResultOutputView != null) {
            mResultOutputView.getVisibility();
        }
    }

    /**
     * Disabled sends show at 0.3 alpha. Calls made before initSendBtn has found the button do
     * nothing.
     */
    public void setSendBtnEnable(boolean enable) {
        if (mSendBtn == null) {
            return;
        }
        if (enable) {
            mSendBtn.setAlpha(1.0f);
        } else {
            mSendBtn.setAlpha(0.3f);
        }
        mSendBtn.setEnabled(enable);
    }

    /**
     * Repeating the current state does nothing. A value other than the three SHOW constants
     * changes no view but is still stored.
     */
    public void showView(int showState) {
        Logger.info(TAG, "showView: showState = " + showState + " old = " + mShowState);
        if (mShowState == showState) {
            return;
        }
        switch (showState) {
            case SHOW_FILE_UPLOAD:
                PanelAnimUtils.cancelAll();
                mFileUploadView.show(); // 已经自带fadeInView
                PanelAnimUtils.showView(mNestedScrollLayout, true);
                PanelAnimUtils.showView(mResultOutputView, true);
                PanelAnimUtils.hideViewAnimated(mInputLayout);
                break;
            case SHOW_CMD:
                mResultOutputView.setVisibility(View.GONE);
                mGeneratingLayout.setVisibility(View.GONE);
                mFileUploadView.hide();
                mNestedScrollLayout.setVisibility(View.VISIBLE);
                break;
            case SHOW_RESULT:
                // Only hides the command list and the upload view; the result view's visibility is
                // left to setPanelState.
                mNestedScrollLayout.setVisibility(View.GONE);
                mFileUploadView.hide();
                break;
        }
        mShowState = showState;
    }
}
