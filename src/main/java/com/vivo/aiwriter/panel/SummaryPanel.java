/*
 * Summary panel that lays out command items, a state/function item and recommendation results in a
 * two-column grid, and starts the document upload that a summary chat needs. The loadData method
 * builds the adapter. The show, preRecommend* and showErrorView methods find the state/function
 * item's view holder and switch it between its normal, loading and error looks.
 * updateSummaryRecommendData replaces that item with recommendations. beforeSendChat and doUpload
 * go through the panel listener in order: the file-updated check, the already-uploaded check, the
 * condition check, the network check, then FileUploadManager.uploadFile.
 */
package com.vivo.aiwriter.panel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmdpanel.SpacingItemDecoration;

import com.vivo.aiwriter.R;
import com.vivo.aiwriter.RecommendPoolManager;
import com.vivo.aiwriter.bean.BaseConfigBtnBean;
import com.vivo.aiwriter.bean.ConfigBtnType;
import com.vivo.aiwriter.bean.SummaryBean;
import com.vivo.aiwriter.bean.SummaryPanelBean;
import com.vivo.aiwriter.fileupload.FileUploadCallback;
import com.vivo.aiwriter.fileupload.FileUploadManager;
import com.vivo.aiwriter.ui.RecommendAdapter;
import com.vivo.aiwriter.ui.StateFunctionItemView;
import com.vivo.aiwriter.ui.anim.WrapGridLayoutManager;

import anim.PanelAnimUtils;
import anim.PanelItemAnimator;
import app.draritia.util.DimenUtils;
import app.draritia.util.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class SummaryPanel extends BasePanel<SummaryBean, SummaryBean> implements RecommendAdapter.OnItemClickListener, com.vivo.draritia.panel.SummaryPanel {
    private static final String TAG = "SummaryPanel";
    private RecommendAdapter mAdapter;
    private SpacingItemDecoration mRecommendDivider;
    private OnRecommendClickListener mRecommendClickListener;
    /**
     * The path whose upload SID getSummarySID reports; it is set by setSummaryFilePath and by
     * reset uploads in doUpload.
     */
    private String mFilePath;

    public SummaryPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SummaryPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SummaryPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the attribute-based constructors, this one sets the SUMMARY_PANEL type and shows view
     * 0, the state that cancel returns to.
     */
    public SummaryPanel(Context context, PanelTheme panelTheme) {
        super(context, panelTheme);
        mPanelType = IPanel.PanelType.SUMMARY_PANEL;
        // 初始状态
        showView(0);
    }

    @Override
    public void initTheme(Context context, PanelTheme panelTheme) {
        super.initTheme(context, panelTheme);
        // This runs after super.initTheme so that maxHeightInCmd is replaced by 370 dp converted
        // through DimenUtils.dpToPx.
        mPanelTheme.maxHeightInCmd = DimenUtils.dpToPx(context, 370);
    }

    @Override
    public void initResources() {
        super.initResources();
    }

    @Override
    public void cancel() {
        super.cancel();
        // 回到初始状态
        showView(0);
    }

    public FileUploadView getFileUploadView() {
        return mFileUploadView;
    }

    @Override
    public void loadData(List<SummaryBean> data) {
        // The span lookup reads mAdapter.items at layout time, so it sees the adapter assigned
        // below and any later inserts or removals.
        WrapGridLayoutManager layoutManager = new WrapGridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A command item takes one of the two spans, so two fit per row. Every other item
                // takes both spans and fills a row.
                SummaryBean bean = mAdapter.items.get(position);
                if (bean.getType() == ConfigBtnType.CMD) {
                    // 收文界面的命令
                    return 1;
                } else {
                    // 其他类型的item占满一行
                    return 2;
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new RecommendAdapter(mRecyclerView, data);
        // The decoration is added once per panel. Later loadData calls reuse it, so the spacing
        // does not stack.
        if (mRecommendDivider == null) {
            mRecommendDivider = new SpacingItemDecoration();
            mRecyclerView.addItemDecoration(mRecommendDivider);
        }
        // Item clicks come back to onItemClick, which may retitle the panel before forwarding the
        // click.
        mAdapter.clickListener = this;
        mRecyclerView.setAdapter(mAdapter);
        // Inserts and moves animate over 350 ms and removals over 250 ms. These timings apply to
        // the notifyItem* calls in updateSummaryRecommendData.
        PanelItemAnimator animator = new PanelItemAnimator();
        animator.setAddDuration(350L);
        animator.setRemoveDuration(250L);
        animator.setMoveDuration(350L);
        mRecyclerView.setItemAnimator(animator);
    }

    @Override
    public void onItemClick(View v, SummaryBean item) {
        // The title changes only for items that ask for it. Every click still reaches
        // onConfigBtnClick.
        if (item != null && item.isNeedChangePanelTitle()) {
            getTitleTextView().setText(item.getName());
        }
        onConfigBtnClick(v, item);
    }

    @Override
    public void setUserInput(BaseConfigBtnBean config, String subTitle) {
        // The whole input text is replaced with subTitle, and the caret moves to its end.
        mUserInputBox.setText(subTitle);
        mUserInputBox.setSelection(mUserInputBox.length());
    }

    /**
     * Does nothing when there is no panel listener. An intercepted click stops after the log.
     * Otherwise the listener handles it first, and a PRE_RECOMMEND item is then also passed to
     * mRecommendClickListener.
     */
    private void onConfigBtnClick(View view, SummaryBean configBean) {
        if (this.mPanelListener != null) {
            if (this.mPanelListener.onInterceptConfigBtnClick(configBean, view)) {
                Logger.info(TAG, "<onInterceptConfigBtnClick> configBean:" + configBean);
                return;
            }
            mPanelListener.onConfigBtnClick(configBean, view);
            if (configBean.getType() == ConfigBtnType.PRE_RECOMMEND && this.mRecommendClickListener != null) {
                mRecommendClickListener.onRecommendClick(configBean);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (mAdapter != null) {
            // Each show resets the state/function item if a loading or error pass left it out of
            // state 1. Nothing happens when the item is absent or its holder is not currently
            // bound.
            int positionIndex = mAdapter.findPositionOf(SummaryPanelBean.StateFunctionBean.class);
            if (positionIndex >= 0) {
                RecyclerView.ViewHolder holder = mAdapter.recyclerView.findViewHolderForAdapterPosition(positionIndex);
                if (holder instanceof RecommendAdapter.StateFunctionViewHolder) {
                    StateFunctionItemView itemView = ((RecommendAdapter.StateFunctionViewHolder)holder).functionItemView;
                    // 恢复为可点击的功能按钮
                    if (itemView.state != 1) {
                        itemView.state = 1;
                        itemView.functionLayout.setClickable(true);
                        itemView.functionLayout.setEnabled(true);
                        itemView.functionLayout.setVisibility(View.VISIBLE);
                        itemView.functionLayout.setAlpha(1.0f);
                        itemView.setFunctionName(itemView.data.getName());
                        itemView.loadingLayout.setVisibility(View.GONE);
                        itemView.errorLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void updateUserInputBoxHint(int fileStatus) {
    }

    public void preRecommendStart() {
        int index = mAdapter.findPositionOf(SummaryPanelBean.StateFunctionBean.class);
        // The loading look is applied only if the state/function item's holder is bound right now.
        RecyclerView.ViewHolder holder = (mAdapter.recyclerView.findViewHolderForAdapterPosition(index));
        if (holder instanceof RecommendAdapter.StateFunctionViewHolder) {
            StateFunctionItemView itemView = ((RecommendAdapter.StateFunctionViewHolder)holder).functionItemView;
            itemView.showLoading();
        }
    }

    public void preRecommendFileUploadSuccess() {
        int index = mAdapter.findPositionOf(SummaryPanelBean.StateFunctionBean.class);
        RecyclerView.ViewHolder holder = (mAdapter.recyclerView.findViewHolderForAdapterPosition(index));
        if (holder instanceof RecommendAdapter.StateFunctionViewHolder) {
            StateFunctionItemView itemView = ((RecommendAdapter.StateFunctionViewHolder)holder).functionItemView;
            // The caption switches to the data-loading text, and the progress text fades out (1 to
            // 0) while the progress bar fades in (0 to 1).
            itemView.loadingText.setText(itemView.getResources().getString(R.string.ai_recommend_data_loading));
            PanelAnimUtils.animateAlpha(itemView.progressText, 1, 0, null);
            PanelAnimUtils.animateAlpha(itemView.progressBar, 0, 1, null);
        }
    }

    public void preRecommendFileUploadProgress(int progress) {
        // Progress goes through the adapter rather than a held view holder.
        mAdapter.updateProgress(progress);
    }

    public void showErrorView(int errorCode) {
        int index = mAdapter.findPositionOf(SummaryPanelBean.StateFunctionBean.class);
        RecyclerView.ViewHolder holder = (mAdapter.recyclerView.findViewHolderForAdapterPosition(index));
        if (holder instanceof RecommendAdapter.StateFunctionViewHolder) {
            StateFunctionItemView itemView = ((RecommendAdapter.StateFunctionViewHolder)holder).functionItemView;
            // An error code of -2 shows the network error text and -3 shows the server error text.
            // Any other code leaves the item unchanged.
            if (errorCode == -2) {
                itemView.showError(itemView.getResources().getString(R.string.ai_recommend_network_error), true);
            } else if (errorCode == -3) {
                itemView.showError(itemView.getResources().getString(R.string.ai_recommend_server_error), true);
            }

        }
    }

    public String getSummarySID() {
        // A null or empty path returns an empty string without querying FileUploadManager.
        if (TextUtils.isEmpty(mFilePath)) {
            return "";
        }
        return FileUploadManager.getInstance().getSid(mFilePath);
    }

    public void setSummaryFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    @Override
    public SummaryBean getSelectedConfigBean() {
        return null;
    }


    /**
     * Ignores null or empty data. Otherwise it removes the state/function item and inserts data
     * just after the last SummaryCmdBean. For example, with items [cmd, cmd, state], state is
     * removed, the last cmd is at index 1, and data goes in at index 2. With no command item,
     * insertIndex moves from -1 to 0 and the data goes to the top.
     */
    public void updateSummaryRecommendData(List<SummaryBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        int stateIndex = mAdapter.findPositionOf(SummaryPanelBean.StateFunctionBean.class);
        if (stateIndex != -1) {
            mAdapter.items.remove(stateIndex);
            // The removal is announced before the insert, so the adapter's positions match the
            // list when the insert is notified.
            mAdapter.notifyItemRemoved(stateIndex);
        }
        // 推荐数据插入到最后一个命令之后
        int insertIndex = -1;
        for (int i = 0; i < mAdapter.items.size(); i++) {
            // This is an exact class match, so subclasses of SummaryCmdBean do not move the insert
            // point.
            if (mAdapter.items.get(i).getClass() == SummaryPanelBean.SummaryCmdBean.class) {
                insertIndex = i;
            }
        }
        insertIndex++;
        mAdapter.items.addAll(insertIndex, data);
        mAdapter.notifyItemRangeInserted(insertIndex, data.size());
    }

    public void setTargetLocalRecommendScenario(int scenario) {
        RecommendPoolManager.getInstance().setTargetLocalRecommendScenario(scenario);
    }

    public void setRecommendClickListener(OnRecommendClickListener listener) {
        mRecommendClickListener = listener;
    }

    public void clearOldPreRecommendData() {
        // Every RecommendBean is removed through the iterator, which avoids
        // ConcurrentModificationException. The whole list is refreshed once, and only if something
        // was removed.
        boolean isRefresh = false;
        Iterator<SummaryBean> lisIterator = mAdapter.items.iterator();
        while (lisIterator.hasNext()) {
            SummaryBean b = lisIterator.next();
            if (b instanceof SummaryPanelBean.RecommendBean) {
                lisIterator.remove();
                isRefresh = true;
            }
        }
        if (isRefresh) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeSendChat(String quote, String headerId, FileUploadCallback callback) {
        Logger.info(TAG, "beforeSendChat: quote = " + quote);
        if (callback == null) {
            Logger.warn(TAG, "beforeSendChat: callback null");
            return;
        }
        if (!TextUtils.isEmpty(quote)) {
            Logger.warn(TAG, "beforeSendChat: quote = " + quote);
            return;
        }
        boolean fileUpdated = mPanelListener.isFileUpdated(new FileSavedHandler(this, callback));
        if (fileUpdated) {
            Logger.info(TAG, "beforeSendChat: fileUpdated = true");
            return;
        }
        if (FileUploadManager.getInstance().isSidValid(mPanelListener.getFilePath())) {
            // No upload is started here. The callback gets FileUploadManager's current response
            // directly.
            callback.onFileAlreadyUploaded(FileUploadManager.getInstance().getResponse());
            return;
        }
        mPanelListener.checkCondition(new OnFileCheckCallback() {
            @Override
            public void onFileChecked() {
                doUpload(callback, false);
            }
        });
    }

    public void preRecommendFileUploadStart() {
        mAdapter.updateProgress(0);
    }

    /**
     * Work waits for the listener's network check to call back. The path, info, suffix and reset
     * flag are read at that moment, not when doUpload is called. A reset upload records the path
     * for getSummarySID and turns the local-SID flag on; otherwise the flag is turned off. The
     * flag is set before the null-path check, so it changes even when no upload follows.
     */
    final void doUpload(FileUploadCallback callback, boolean forceUploadSummary) {
        Logger.info(TAG, "doUpload: ");
        OnNetworkCheckCallback check = new OnNetworkCheckCallback() {
            @Override
            public void onNetworkChecked() {
                String filePath = mPanelListener.getFilePath();
                String fileInfo = mPanelListener.getFileInfo();
                String fileSuffix = mPanelListener.getFileSuffix();
                boolean uploadIsReset = mPanelListener.getUploadIsReset();
                if (uploadIsReset) {
                    setSummaryFilePath(filePath);
                    PanelManager.getInstance().setOpenUsedLocalSid(true);
                } else {
                    PanelManager.getInstance().setOpenUsedLocalSid(false);
                }
                if (filePath == null) {
                    Logger.warn(TAG, "beforeSendChat: docPath null");
                    return;
                }
                File detectFile = new File(filePath);
                FileUploadManager.getInstance().uploadFile(
                        detectFile, fileSuffix, fileInfo, forceUploadSummary, uploadIsReset, callback);
            }
        };
        mPanelListener.checkNetwork(check);
    }

    /**
     * Receives PRE_RECOMMEND item clicks after the panel listener has handled them.
     */
    public interface OnRecommendClickListener {
        void onRecommendClick(SummaryBean data);
    }
}
