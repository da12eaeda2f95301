/*
 * A bottom-sheet dialog for choosing the source and target languages of a conversation
 * translation. Its title bar holds two language labels, a swap icon and a close icon, and its body
 * holds two lists, only one of which is visible at a time. The chosen codes live in
 * originalLanguage and targetLanguage: adjustTargetLanguage limits the target side to a fixed
 * Chinese-only list unless the source is Chinese, and refreshLanguageViews pushes the codes and
 * lists into the labels and both adapters. Picking a list item, closing and pressing back all end
 * in confirmSelection, which dismisses the dialog and reports to the listener only if a code
 * differs from the baseline captured by the last initLanguageLists call.
 */
package com.vivo.email.ui.conversation_page;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.mail.translate.LanModel;
import com.android.email.mail.translate.LanOptionSelectListener;
import com.android.email.mail.translate.LanOptions;
import com.android.email.mail.translate.LanSelectorListener;
import com.android.email.mail.translate.LanWrapper;
import com.android.email.mail.translate.LanguageUtils;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.FontScaleHelper;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.mail.utils.EmailLog;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VRecycleViewScrollBlur;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.base.BaseSplitActivity;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.ScreenZoomManager;
import com.vivo.email.utils.TalkBackManager;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻译语种选择底部弹窗：选择原文语种和译文语种
 */
public class ConversationTranslateChoiceDialog extends VBottomSheetDialog implements LanOptionSelectListener, OnScrollCalculatedListener {
    private String tag = "ConversationTranslateChoiceDialog";
    private String originalLanguage = LanguageUtils.autoCode; //原始语种
    private String targetLanguage = LanguageUtils.chineseSimplifiedCode;//目标语种
    /**
     * Direction requested by showWithLanguages; selectTab uses it to pick which list is shown.
     */
    private int selectedTab; //选中语言方向，0:原文，1:译文
    /**
     * selectTab returns early when asked for the direction already stored here, so starting at -1
     * lets the first selectTab(0) or selectTab(1) take effect.
     */
    private int selectedDirection = -1;  // -1 表示未选择
    private Context context;
    private View titleView;
    private TextView originalLanguageTextView;
    private TextView targetLanguageTextView;
    private ImageView closeImageView;
    private VDivider titleDivider;
    private ImageView swapImageView; //中间切换方向图标
    private RelativeLayout titleContainerLayout;
    private RelativeLayout.LayoutParams titleLayoutParams;
    private VRecyclerView originalRecyclerView;
    private VRecyclerView targetRecyclerView;
    private NestedScrollLayout originalNestScrollLayout;
    private NestedScrollLayout targetNestScrollLayout;
    private ConversationTranslateAdapter originalAdapter;
    private ConversationTranslateAdapter targetAdapter;
    private List<LanWrapper> originalLanWrappers; //原文支持语种列表
    private List<LanWrapper> targetLanWrappers; //译文支持语种列表
    private LanSelectorListener lanSelectorListener;
    /**
     * The first entry has no language model and only a tip key, so it is a tip row rather than a
     * language.
     */
    private final List<LanWrapper> fixedTargetWrappers = new ArrayList<>(); //译文固定列表：提示项、简体中文、繁体中文
    /**
     * Baseline captured by initLanguageLists; confirmSelection compares against it to decide
     * whether the listener is called.
     */
    private String initialOriginalLanguage;
    private String initialTargetLanguage;
    private LanOptions lanOptions;
    private List<LanWrapper> originalOptionList;
    private List<LanWrapper> targetOptionList;

    public ConversationTranslateChoiceDialog(Context context) {
        super(context);
        this.context = context;
        titleView = LayoutInflater.from(context).inflate(R.layout.layout_translate_title, null);
        originalLanguageTextView = titleView.findViewById(R.id.tv_original_language);
        targetLanguageTextView = titleView.findViewById(R.id.tv_target_language);
        Rom13FontWeightManager.getInstance().applyFontWeight(originalLanguageTextView, context.getResources().getInteger(R.integer.os_2_0_text_weight_70));
        Rom13FontWeightManager.getInstance().applyFontWeight(targetLanguageTextView, context.getResources().getInteger(R.integer.os_2_0_text_weight_70));
        FontScaleHelper.getInstance().applyScaleToView(originalLanguageTextView, 5);
        FontScaleHelper.getInstance().applyScaleToView(targetLanguageTextView, 5);
        closeImageView = titleView.findViewById(R.id.close_imageview);
        titleDivider = titleView.findViewById(R.id.title_divider);
        swapImageView = (ImageView) titleView.findViewById(R.id.trans_center_imageview);
        titleContainerLayout = titleView.findViewById(R.id.title_container_layout);
        // Kept so adjustTitlePadding can change the container's margins later.
        titleLayoutParams = (RelativeLayout.LayoutParams) titleContainerLayout.getLayoutParams();
        VViewUtils.applyDefaultTouchAnimation(originalLanguageTextView);
        VViewUtils.applyDefaultTouchAnimation(swapImageView);
        VViewUtils.applyDefaultTouchAnimation(targetLanguageTextView);
        VViewUtils.applyDefaultTouchAnimation(closeImageView);
        TalkBackManager.getInstance().setButtonAccessibility(closeImageView, context.getString(R.string.talkback_default_hint), true);
        closeImageView.setOnClickListener(this::onCloseClicked);
        ViewProperties.applyClickableStyle(closeImageView);
        swapImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //交换原文和译文位置
                String temp = originalLanguage;
                originalLanguage = targetLanguage;
                targetLanguage = temp;
                // The target is re-checked against the new source. For example, with English to
                // simplified Chinese, the swap gives simplified Chinese to English, and the full
                // target list is then used.
                adjustTargetLanguage(originalLanguage);
                refreshLanguageViews();
                // -1 takes the else branch of selectTab, so the target list and label become
                // active, and it also clears the stored direction so the next tap on either label
                // is not skipped.
                selectTab(-1);
            }
        });
        originalLanguageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        targetLanguageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        View selectionView = LayoutInflater.from(context).inflate(R.layout.fragment_translate_choice, null);
        originalRecyclerView = selectionView.findViewById(R.id.rv_original_language);
        targetRecyclerView = selectionView.findViewById(R.id.rv_target_language);
        originalNestScrollLayout = selectionView.findViewById(R.id.origin_nest_scroll);
        targetNestScrollLayout = selectionView.findViewById(R.id.target_nest_scroll);
        originalRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        targetRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Must run before the adapters are built, because originalLanWrappers and
        // targetLanWrappers stay null until it runs.
        initLanguageLists();
        // The direction argument (0 for source, 1 for target) is what onLanOptionSelected later
        // receives as dir, with this dialog as the callback.
        originalAdapter = new ConversationTranslateAdapter(this.context, originalLanWrappers, originalLanguage, 0, this);
        originalRecyclerView.setAdapter(originalAdapter);
        targetAdapter = new ConversationTranslateAdapter(this.context, targetLanWrappers, targetLanguage, 1, this);
        targetRecyclerView.setAdapter(targetAdapter);
        setCustomView(titleView);
        setContentView(selectionView);
        applyContentView();
        getBehavior().setFlingMode(2);
        addScrollBlurListeners();
    }

    /**
     * 0 shows the source list; any other value, including -1, shows the target list. Highlight
     * colour and talkback descriptions follow the visible side.
     */
    private void selectTab(int direction) {
        if (selectedDirection == direction) return; // 避免重复选择
        selectedDirection = direction;
        if (direction == 0) { // 选中原文，方向 0=原文选择
            originalLanguageTextView.setTextColor(AppThemeUtil.getThemeColor());
            targetLanguageTextView.setTextColor(context.getColor(R.color.translate_textview_normal_color));
            originalNestScrollLayout.setVisibility(View.VISIBLE);
            targetNestScrollLayout.setVisibility(View.GONE);
            originalLanguageTextView.setContentDescription(context.getString(R.string.talkback_has_selected) + originalLanguageTextView.getText());
            targetLanguageTextView.setContentDescription(context.getString(R.string.talkback_unselected) + targetLanguageTextView.getText());
        } else { // 选中译文
            targetLanguageTextView.setTextColor(AppThemeUtil.getThemeColor());
            originalLanguageTextView.setTextColor(context.getColor(R.color.translate_textview_normal_color));
            targetNestScrollLayout.setVisibility(View.VISIBLE);
            originalNestScrollLayout.setVisibility(View.GONE);
            originalLanguageTextView.setContentDescription(context.getString(R.string.talkback_unselected) + originalLanguageTextView.getText());
            targetLanguageTextView.setContentDescription(context.getString(R.string.talkback_has_selected) + targetLanguageTextView.getText());
        }
        // Labels are re-set from the current codes on every non-skipped call.
        originalLanguageTextView.setText(LanguageUtils.getLanguageText(context, originalLanguage));
        targetLanguageTextView.setText(LanguageUtils.getLanguageText(context, targetLanguage));
    }

    /**
     * Also called from showWithLanguages on each reopening, so it rebuilds both lists and moves
     * the comparison baseline each time.
     */
    private void initLanguageLists() {
        initialOriginalLanguage = originalLanguage;
        initialTargetLanguage = targetLanguage;
        // Without clearing, each reopening would append three more rows to the fixed list.
        fixedTargetWrappers.clear(); // 清空避免重复
        fixedTargetWrappers.add(new LanWrapper(null, "zh-tip"));
        fixedTargetWrappers.add(new LanWrapper(LanModel.zh_CHS, null));
        fixedTargetWrappers.add(new LanWrapper(LanModel.zh_CHT, null));

        lanOptions = new LanOptions();
        originalOptionList = lanOptions.getSourceLanguages();
        targetOptionList = lanOptions.getTargetLanguages();
        LanWrapper lastLanguage = lanOptions.getDefaultLanguage(context);
        // A stored default language is inserted at the options' selectedIndex in the source list
        // when one exists.
        if (lastLanguage != null) {
            originalOptionList.add(lanOptions.selectedIndex, lastLanguage);
        }
        originalLanWrappers = originalOptionList;
        targetLanWrappers = targetOptionList;
        // 原文为自动检测或非中文时，译文只展示中文
        if (TextUtils.equals(originalLanguage, LanguageUtils.autoCode)
                || (!TextUtils.equals(originalLanguage, LanguageUtils.chineseSimplifiedCode) && !TextUtils.equals(originalLanguage, LanguageUtils.chineseTraditionalCode))) {
            targetLanWrappers = fixedTargetWrappers;
        }
    }

    private void onCloseClicked(View view) {
        confirmSelection();
    }

    /**
     * Only its argument and the current targetLanguage are read, so callers may invoke it before
     * assigning originalLanguage.
     */
    private void adjustTargetLanguage(String newOriginalLanguage) {
        //第一步判断原文到底是不是中文，还是其它语种
        if (!TextUtils.equals(newOriginalLanguage, LanguageUtils.autoCode)
                && (TextUtils.equals(newOriginalLanguage, LanguageUtils.chineseSimplifiedCode) || TextUtils.equals(newOriginalLanguage, LanguageUtils.chineseTraditionalCode))) {
            // A Chinese source cannot translate into the same Chinese variant: simplified to
            // simplified, for example, becomes simplified to English.
            if (TextUtils.equals(newOriginalLanguage, LanModel.zh_CHS.languageCode) && TextUtils.equals(targetLanguage, LanModel.zh_CHS.languageCode)) {
                targetLanguage = LanModel.en.languageCode;
            } else if (TextUtils.equals(newOriginalLanguage, LanModel.zh_CHT.languageCode) && TextUtils.equals(targetLanguage, LanModel.zh_CHT.languageCode)) {
                targetLanguage = LanModel.en.languageCode;
            }
            targetLanWrappers = targetOptionList;
        } else {
            // 自动检测或非中文原文：译文只能是中文，保留繁体，否则用简体
            targetLanWrappers = fixedTargetWrappers;
            if (TextUtils.equals(targetLanguage, LanModel.zh_CHT.languageCode)) {
                targetLanguage = LanModel.zh_CHT.languageCode;
            } else {
                targetLanguage = LanModel.zh_CHS.languageCode;
            }
        }
    }

    /**
     * Each adapter receives its own side's code plus the other side's code.
     */
    private void refreshLanguageViews() {
        originalLanguageTextView.setText(LanguageUtils.getLanguageText(context, originalLanguage));
        targetLanguageTextView.setText(LanguageUtils.getLanguageText(context, targetLanguage));
        originalAdapter.updateData(originalLanWrappers, originalLanguage, targetLanguage);
        targetAdapter.updateData(targetLanWrappers, targetLanguage, originalLanguage);
        // 添加灰态逻辑：如果自动选择 (auto)，并且目标语言是中文，则交换图标灰掉
        boolean isGrayedOut = TextUtils.equals(originalLanguage, LanguageUtils.autoCode) && (TextUtils.equals(targetLanguage, LanguageUtils.chineseSimplifiedCode) || TextUtils.equals(targetLanguage, LanguageUtils.chineseTraditionalCode));
        swapImageView.setAlpha(isGrayedOut ? 0.3f : 1.0f);
        swapImageView.setEnabled(!isGrayedOut);
    }

    /**
     * Each list gets its own blur calculator, which runs only when the scroll state changes and
     * reports back through the OnScrollCalculatedListener callbacks on this dialog.
     */
    private void addScrollBlurListeners() {
        VRecycleViewScrollBlur blur = new VRecycleViewScrollBlur();
        originalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                blur.calculateBlurForRecyclerViews(originalRecyclerView, titleView, null, ConversationTranslateChoiceDialog.this);
            }
        });

        VRecycleViewScrollBlur blur2 = new VRecycleViewScrollBlur();
        targetRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                blur2.calculateBlurForRecyclerViews(targetRecyclerView, titleView, null, ConversationTranslateChoiceDialog.this);
            }
        });
    }

    public void setLanSelectorListener(LanSelectorListener lanSelectorListener) {
        this.lanSelectorListener = lanSelectorListener;
    }

    /**
     * Every pick ends by closing the dialog through confirmSelection.
     */
    @Override
    public void onLanOptionSelected(int position, int dir) {
        // Defaults to the current source so that the assignment at the end leaves the source
        // unchanged for a target-side pick.
        String selectedCode = originalLanguage;
        EmailLog.e(tag, "onLanSelect position " + position + " lanDirection " + dir);
        if (dir == 0) {
            // A source pick may also rewrite the target through adjustTargetLanguage and is saved
            // as the last-used language. Unlike the target branch, the position is not
            // range-checked here.
            selectedCode = originalLanWrappers.get(position).model.languageCode;  // 更新原文
            adjustTargetLanguage(selectedCode);
            VivoPreferences.getInstance(context).setLastLanguage(selectedCode);//保存最近一次选择的原文语种
        } else {
            if (position >= 0 && position < targetLanWrappers.size()) {
                targetLanguage = targetLanWrappers.get(position).model.languageCode;
            }
        }
        originalLanguage = selectedCode;
        refreshLanguageViews();
        confirmSelection();
    }

    /**
     * The dialog is cancelled first and then the listener is called only on a change. For example,
     * opened with auto to simplified Chinese, picking English as the source keeps the target
     * simplified and reports English to simplified Chinese. setLanSelectorListener must have been
     * called before a changed selection reaches here.
     */
    public void confirmSelection() {
        cancel();
        if (!TextUtils.equals(originalLanguage, initialOriginalLanguage) || !TextUtils.equals(targetLanguage, initialTargetLanguage)) {
            lanSelectorListener.onLanguageSelected(originalLanguage, targetLanguage);//关闭回调结果
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed and treated like the close icon, so a changed selection is
        // still reported.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            confirmSelection();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onScrollBottomCalculated(float materialAlpha) {
    }

    @Override
    public void onScrollTopCalculated(float percent) {
        // The title divider shows only once the list has scrolled away from the top, and the
        // title's material alpha follows the same percentage.
        if (percent > 0) {
            titleDivider.setVisibility(View.VISIBLE);
        } else {
            titleDivider.setVisibility(View.GONE);
        }
        VBlurUtils.setMaterialAlpha(titleView, percent);
    }

    /**
     * The given codes are taken as-is; adjustTargetLanguage is not applied, and only the target
     * list is chosen from the source.
     */
    public void showWithLanguages(String fromLanguage, String toLanguage, int direction) {
        originalLanguage = fromLanguage;
        targetLanguage = toLanguage;
        selectedTab = direction;
        initLanguageLists();//一定要更新initialOriginalLanguage/initialTargetLanguage，下次比较上次的语言选择用的。
        refreshLanguageViews();
        // If a previous showing left the same direction stored, selectTab returns early and keeps
        // the earlier colours and descriptions, while refreshLanguageViews has already updated the
        // label texts.
        selectTab(selectedTab);
        show();
    }

    // 按内容区宽度与默认宽度的比例缩小标题栏间距
    public void adjustTitlePadding(boolean isMiddlePane) {
        int swapDefaultPadding = (int) context.getResources().getDimension(R.dimen.common_12dp);
        int titleDefaultMargin = (int) context.getResources().getDimension(R.dimen.common_12dp);
        // The dialog's context must be a BaseSplitActivity, or this cast throws.
        BaseSplitActivity mActivity = (BaseSplitActivity) context;
        int sideWidth = mActivity.getContentSideWidth();
        int defaultWidth = ScreenZoomManager.getInstance().getZoomedDimensionPixelOffset(R.dimen.default_content_fragment_width);
        // For example, a 540 px side width against a 720 px default gives 0.75, so a 36 px default
        // padding shrinks to 27 px. Shrinking happens only in the middle pane and only when the
        // ratio is below 1.
        float zoomRatio = sideWidth / (float) defaultWidth;
        if (isMiddlePane && zoomRatio < 1) {
            int targetSwapPadding = (int) (swapDefaultPadding * zoomRatio);
            swapImageView.setPadding(targetSwapPadding, 0, targetSwapPadding, 0);
            int targetTitleMargin = (int) (titleDefaultMargin * zoomRatio);
            titleLayoutParams.leftMargin = targetTitleMargin;
            titleLayoutParams.rightMargin = targetTitleMargin;
            titleContainerLayout.setLayoutParams(titleLayoutParams);
        } else {
            // The margins are reset here as well, so a margin shrunk in an earlier middle-pane call
            // does not stay.
            swapImageView.setPadding(swapDefaultPadding, 0, swapDefaultPadding, 0);
            titleLayoutParams.leftMargin = titleDefaultMargin;
            titleLayoutParams.rightMargin = titleDefaultMargin;
            titleContainerLayout.setLayoutParams(titleLayoutParams);
        }
    }

}
