/*
 * Turns command config groups into a grid of header rows and button cells. loadData stores the
 * groups and marks each cmd type enabled, then populateItems flattens them into PanelItem lists,
 * hands them to the adapter and rebuilds the GridLayoutManager. The chat-type group is not shown
 * but supplies mChatConfig. initResources must run first because it creates the adapter, and a
 * responsive state must have arrived through onBindResponsive or onResponsiveLayout before
 * populateItems or onConfigurationChanged runs. Selection lives in adapter.selectedPosition and is
 * found by ConfigBean id.
 */
package com.vivo.aiwriter.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.ResponsiveState;
import com.vivo.aiwriter.R;
import com.vivo.aiwriter.bean.BaseConfigBtnBean;
import com.vivo.aiwriter.bean.CmdConfigBean;
import com.vivo.aiwriter.bean.ConfigBean;
import cmdpanel.CmdPanelAdapter;
import app.draritia.util.DimenUtils;
import app.draritia.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmdPanel extends BasePanel<CmdConfigBean, ConfigBean> implements CmdPanelAdapter.PanelHost {
    /**
     * Grid widths picked by createLayoutManager(true): 2 columns when the window is at most 430dp
     * wide, 4 when it is wider.
     */
    private static final int NORMAL_COLUMN = 2;
    private static final int EXTRA_LARGE_COLUMN = 4;

    private static final String TAG = "CmdPanel";
    /**
     * Created in initResources and null before that; setShowFooterView is the only method here
     * that checks it for null.
     */
    public CmdPanelAdapter adapter;

    /**
     * Holds every header and button from the non-chat groups, including buttons over the 12 cap;
     * visibleItems holds only what is shown. populateItems clears and refills both lists in place,
     * so setData always receives the same list objects.
     */
    public List<PanelItem> allItems = new ArrayList<>();
    public List<PanelItem> visibleItems = new ArrayList<>();

    /**
     * Holds the last list passed to loadData; populateItems iterates it, so loadData must have run
     * before populateItems.
     */
    public List<CmdConfigBean> cmdConfigs;
    /**
     * Starts as an empty bean and is replaced in populateItems by the first config of a chat-type
     * group; it is kept as is when that group has no configs.
     */
    public ConfigBean mChatConfig = new ConfigBean();

    /**
     * Latest state from onResponsiveLayout or onBindResponsive; createLayoutManager(true) reads
     * its windowWidth.
     */
    public ResponsiveState responsiveState;
    public BaseStateManager stateManager = new BaseStateManager();
    /**
     * Maps cmd type to an enabled flag. Only an explicit FALSE hides a group; a type with no entry
     * counts as enabled because Boolean.FALSE.equals(null) is false.
     */
    public Map<Integer, Boolean> cmdTypeEnabled = new HashMap<>();

    public CmdPanel(Context context, PanelTheme theme) {
        super(context, theme);
        // Only this constructor sets the panel type; the attribute-set constructors leave
        // mPanelType untouched.
        mPanelType = IPanel.PanelType.CMD_PANEL;
    }

    public CmdPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmdPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initResources() {
        super.initResources();
        adapter = new CmdPanelAdapter(getContext());
        // CmdItemDecoration casts the RecyclerView's adapter to CmdPanelAdapter, which holds once
        // populateItems has attached this adapter.
        mRecyclerView.addItemDecoration(new CmdItemDecoration(getContext()));
    }

    @Override
    public void setShowFooterView(boolean show) {
        if (adapter != null) {
            adapter.setHasFooter(show);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData(List<CmdConfigBean> list) {
        this.cmdConfigs = list;
        // Sets each listed type back to true, overwriting an earlier FALSE; types absent from the
        // list keep their old flag, and duplicate types just write true again.
        for (CmdConfigBean bean : list) {
            cmdTypeEnabled.put(bean.getCmdType(), true);
        }
        populateItems();
    }

    @Override
    public void setPanelItemColumn(int itemColumn) {
        super.setPanelItemColumn(itemColumn);
        // Passes false so the column count the caller just set is kept instead of being recomputed
        // from the window width.
        mRecyclerView.setLayoutManager(createLayoutManager(false));
    }

    public final GridLayoutManager createLayoutManager(boolean autoAdjustColumn) {
        // The comparison is strict: with the 430dp threshold converted to 1290 px, a 1300 px
        // window gives 4 columns and a 1290 px window gives 2.
        if (autoAdjustColumn) {
            mItemColumn = responsiveState.windowWidth > DimenUtils.dpToPx(getContext(), 430)
                    ? EXTRA_LARGE_COLUMN : NORMAL_COLUMN;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), mItemColumn);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 1 and 3 always fill the whole row
                if (adapter.getItemViewType(position) == 1
                        || adapter.getItemViewType(position) == 3) {
                    return mItemColumn;
                }
                // Indexes the adapter's current list by adapter position, so the span matches the
                // row shown.
                PanelItem item = adapter.currentItems.get(position);
                // A CmdConfigBean item is a group header and fills the row, while ConfigBean
                // buttons and null items take one column. With 4 columns a header therefore sits
                // alone and its buttons fill up to four per row.
                if (item != null && item.value instanceof CmdConfigBean) {
                    return mItemColumn;
                }
                return 1;
            }
        });
        return layoutManager;
    }

    @Override
    public void setPanelState(int state) {
        super.setPanelState(state);
        // Both showing and dismissing reset the adapter's footer; every other PanelState code
        // leaves it alone.
        switch (state) {
            case IPanel.PanelState.PANEL_DISMISS:
            case IPanel.PanelState.PANEL_SHOW:
                adapter.resetFootView();
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserInput(BaseConfigBtnBean btnBean, String srcInput) {
        // A null bean clears the command span and then, not being a ConfigBean, also falls to the
        // else branch, so the box is set to srcInput alone.
        if (btnBean == null) {
            removeSelectCommandSpan();
        }
        if (btnBean instanceof ConfigBean) {
            ConfigBean bean = (ConfigBean) btnBean;
            mSelectedConfigBean = bean;
            setSelectCommandSpan(bean);
            setSelectPosition(bean);
            // Unlike the else branch, srcInput is appended to the existing text after the command
            // span is set, not swapped in.
            mUserInputBox.getEditableText().append(srcInput);
        } else {
            mUserInputBox.setText(srcInput);
        }
        // Every branch ends with the cursor after the last character.
        mUserInputBox.setSelection(mUserInputBox.length());
    }

    @Override
    public void updateUserInputBoxHint(int state) {
        // The case values match PanelState.PANEL_SHOW (1) and AI_GENERATE_END (4); any other state
        // keeps the current hint.
        switch (state) {
            case 1:
                mUserInputBox.setHint(R.string.ai_cmd_panel_hint);
                break;
            case 4:
                mUserInputBox.setHint(R.string.ai_cmd_keep_asking);
                break;
            default:
                break;
        }
    }

    @Override
    public void clearSelectCmd() {
        super.clearSelectCmd();
        // The old position is read before being reset to -1 so that the previously selected row
        // can be redrawn as unselected.
        int position = adapter.selectedPosition;
        adapter.selectedPosition = -1;
        adapter.notifyItemChanged(position);
    }

    @Override
    public ConfigBean getChatTypeConfigBean() {
        return mChatConfig;
    }

    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(getContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        stateManager.onConfigurationChanged(newConfig);
        // Passing true recomputes the column count from responsiveState, which changes only
        // through the responsive callbacks, not from newConfig.
        mRecyclerView.setLayoutManager(createLayoutManager(true));
    }

    @Override
    public void onResponsiveLayout(Configuration config, ResponsiveState state, boolean isInitializing) {
        responsiveState = state;
    }

    @Override
    public void onBindResponsive(ResponsiveState state) {
        responsiveState = state;
    }

    @Override
    public ConfigBean getSelectedConfigBean() {
        return mSelectedConfigBean;
    }

    public final void populateItems() {
        // Both lists are cleared first so that repeated calls rebuild them instead of appending
        // duplicates.
        allItems.clear();
        visibleItems.clear();

        // Counts the buttons of all create-specific-format groups together and is never reset per
        // group. Two such groups of 8 show the first 8 and 4 more, hide the last 4, and leave
        // count at 16.
        int count = 0;
        boolean showFooter = false;

        for (CmdConfigBean cmdBean : cmdConfigs) {
            // A chat-type group adds no items; its first config becomes mChatConfig, and a later
            // chat-type group overwrites an earlier one.
            if (cmdBean.isChatType()) {
                List<ConfigBean> config = cmdBean.getConfig();
                if (config != null && config.size() > 0) {
                    mChatConfig = config.get(0);
                }
            } else {
                // Discourse-regularity groups and explicitly disabled types add nothing, not even
                // to allItems.
                if (cmdBean.isDiscourseRegularity() || Boolean.FALSE.equals(cmdTypeEnabled.get(cmdBean.getCmdType()))) {
                    continue;
                }
                // A group with an empty name gets no header row, but its buttons are still added.
                if (!TextUtils.isEmpty(cmdBean.getCmdName())) {
                    PanelItem<CmdConfigBean> cmdPanelItem = new PanelItem<>(cmdBean);
                    allItems.add(cmdPanelItem);
                    visibleItems.add(cmdPanelItem);
                }

                List<ConfigBean> configs = cmdBean.getConfig();
                for (ConfigBean config : configs) {
                    PanelItem<ConfigBean> configBeanPanelItem = new PanelItem<>(config);
                    allItems.add(configBeanPanelItem);
                    if (cmdBean.isCreateSpecificFormat()) {
                        // The first 12 counted buttons are shown; later ones go only into
                        // allItems.
                        if (count < 12) {
                            visibleItems.add(configBeanPanelItem);
                        }
                        // Incremented even past the cap so that count ends as the total, which the
                        // footer test needs.
                        count++;
                    } else {
                        visibleItems.add(configBeanPanelItem);
                    }
                }
            }
            // Reassigned on every pass, but count never falls, so the last value means more than 12
            // hidden-limit buttons exist and some were hidden.
            showFooter = count > 12;
        }

        adapter.setHasFooter(showFooter);
        adapter.notifyDataSetChanged();

        // Rebuilt with autoAdjust true, so responsiveState must already be set; the column count
        // follows the current window width.
        GridLayoutManager layoutManager = createLayoutManager(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setData(visibleItems, allItems);
        adapter.setListener(this);
        // Re-selection runs after setData so that it searches the new lists; the earlier bean is
        // matched by id.
        if (mSelectedConfigBean != null) {
            setSelectPosition(mSelectedConfigBean);
        }
    }

    private void setSelectPosition(ConfigBean bean) {
        final CmdPanelAdapter panelAdapter = adapter;
        // Searches allItems first and collapsedItems only when allItems is empty; the index found
        // is a position within whichever list matched. The first id match wins, and with no match
        // selectedPosition is left unchanged.
        if (!panelAdapter.allItems.isEmpty()) {
            for (int i = 0; i < panelAdapter.allItems.size(); i++) {
                PanelItem item = panelAdapter.allItems.get(i);
                if (item.value instanceof ConfigBean && ((ConfigBean) item.value).getId() == bean.getId()) {
                    panelAdapter.selectedPosition = i;
                    panelAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (!panelAdapter.collapsedItems.isEmpty()) {
            for (int i = 0; i < panelAdapter.collapsedItems.size(); i++) {
                PanelItem item = panelAdapter.collapsedItems.get(i);
                if (item.value instanceof ConfigBean && ((ConfigBean) item.value).getId() == bean.getId()) {
                    panelAdapter.selectedPosition = i;
                    panelAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }


    public static class CmdItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * These fields are static, so every decoration shares them, and each constructor call
         * overwrites them with 5, 6, 8 and 8 dp converted by DimenUtils.dpToPx.
         */
        public static int firstTopPadding;
        public static int topPadding;
        public static int bottomPadding;
        public static int horizontalPadding;

        public CmdItemDecoration(Context context) {
            firstTopPadding = DimenUtils.dpToPx(context, 5);
            topPadding = DimenUtils.dpToPx(context, 6);
            bottomPadding = DimenUtils.dpToPx(context, 8);
            horizontalPadding = DimenUtils.dpToPx(context, 8);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The base call zeroes outRect, so any side not set below stays 0.
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            CmdPanelAdapter adapter = (CmdPanelAdapter) parent.getAdapter();
            // A view not bound to an adapter position reports -1 and is treated as invalid, as is
            // a position past the end of currentItems.
            boolean isValidPosition = position >= 0 && (adapter == null || position < adapter.currentItems.size());

            if (!isValidPosition) {
                Logger.error(TAG, "<getItemOffsets> position is out of bounds!");
            }

            // Invalid positions and every view type other than 1 get button spacing; half the
            // horizontal padding on each side puts neighbouring cells 4 dp + 4 dp = 8 dp apart.
            if (!isValidPosition || adapter.getItemViewType(position) != 1) {
                outRect.left = outRect.right = horizontalPadding / 2;
                outRect.top = 0;
                outRect.bottom = horizontalPadding;
                if (isValidPosition) {
                    // A button whose ConfigBean id is 101 also gets topPadding above it; this cast
                    // expects ConfigBean values for these view types.
                    if (((ConfigBean) adapter.currentItems.get(position).value).getId() == 101) {
                        outRect.top = topPadding;
                    }
                }
            } else if (!TextUtils.isEmpty(((CmdConfigBean) adapter.currentItems.get(position).value).getCmdName())) {
                outRect.left = horizontalPadding / 2;
                if (position == 0) {
                    outRect.top = firstTopPadding;
                } else {
                    outRect.top = topPadding;
                }
                outRect.bottom = bottomPadding;
            }
        }
    }

    public static class PanelItem<T> {
        /**
         * Holds a CmdConfigBean for a header or a ConfigBean for a button; callers tell the two
         * apart with instanceof on value.
         */
        public T value;

        public PanelItem(T value) {
            this.value = value;
        }
    }
}
