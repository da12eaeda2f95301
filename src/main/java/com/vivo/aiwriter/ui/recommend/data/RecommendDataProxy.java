/*
 * Normalizes three kinds of recommendation beans, local, forward and backward, into one set of
 * public fields that list and button code can read. Each bean constructor tags the superclass with
 * its ConfigBtnType, keeps the source bean and copies its fields. Forward and backward sources get
 * the fixed subtypes 101 and 102 and use their score as the sort order. getId is overridden to
 * return recommendSubType, which setId also writes, and buildForwardRecommendBean can derive a
 * forward bean from the current name and cmd.
 */
package com.vivo.aiwriter.ui.recommend.data;

import com.vivo.aiwriter.bean.BackwardRecommendBean;
import com.vivo.aiwriter.bean.BaseConfigBtnBean;
import com.vivo.aiwriter.bean.ConfigBtnType;
import com.vivo.aiwriter.bean.ForwardRecommendBean;
import com.vivo.aiwriter.bean.LocalRecommendBean;

/**
 * 推荐书写指令类
 * 包含书写指令信息
 * 和根据这些信息生成代表推荐书写指令的其他类
 */
public class RecommendDataProxy extends BaseConfigBtnBean {
    /**
     * Only the bean matching the constructor used is set and the others stay null, except the
     * forward bean, which buildForwardRecommendBean can also create.
     */
    private BackwardRecommendBean mBackwardRecommendBean;
    private ForwardRecommendBean mForwardRecommendBean;
    private LocalRecommendBean mLocalRecommendBean;

    // 推荐书写指令的唯一标识
    public int recommendSubType;
    // 推荐书写指令的名称
    public String name;
    // 推荐书写指令的书写内容
    public String cmd;
    // 推荐书写指令的图标
    public String icon;
    // 推荐书写指令的排序
    public int sort;
    // 动态智能推荐中组合icon上文字的颜色
    public String textColorResName;
    // 动态智能推荐中组合icon上背景的颜色
    public String bgFillColorResName;
    /**
     * Set only from a local bean; the other constructors leave it false.
     */
    public boolean displayModeImage = false;
    //表示指令类型
    public int itemType;

    /**
     * Creates a STATE_BTN entry with no source bean; apart from recommendSubType, every field
     * keeps its Java default until assigned directly or through setId.
     */
    public RecommendDataProxy() {
        super(ConfigBtnType.STATE_BTN);
        recommendSubType = 0;
    }

    @Override
    public String toString() {
        // type is an inherited field from BaseConfigBtnBean and is printed in quotes; the id shown
        // is recommendSubType.
        return "RecommendDataProxy{"
                + "name=" + name
                + ", id=" + recommendSubType
                + ", type='" + type + '\''
                + '}';
    }

    
    public RecommendDataProxy(LocalRecommendBean localRecommendBean) {
        super(ConfigBtnType.LOCAL_RECOMMEND);
        mLocalRecommendBean = localRecommendBean;

        // Every display field, including icon, color names and image mode, is copied from the
        // local bean, whereas forward and backward sources leave icon and colors null.
        recommendSubType = localRecommendBean.getRecommendSubType();
        name = localRecommendBean.getName();
        cmd = localRecommendBean.getCmd();
        icon = localRecommendBean.getIcon();
        sort = localRecommendBean.getSort();
        textColorResName = localRecommendBean.getTextColorResName();
        bgFillColorResName = localRecommendBean.getFillColorResName();
        displayModeImage = localRecommendBean.isDisplayModeImage();
    }
    
    public RecommendDataProxy(ForwardRecommendBean forwardRecommendBean) {
        super(ConfigBtnType.PRE_RECOMMEND);
        mForwardRecommendBean = forwardRecommendBean;

        recommendSubType = 101;
        name = forwardRecommendBean.getContent();
        cmd = forwardRecommendBean.getQuery();
        // Icon, colors and display mode stay unset for forward data, and the bean's score serves
        // as the sort key.
        sort = forwardRecommendBean.score;
    }

    public RecommendDataProxy(BackwardRecommendBean backwardRecommendBean) {
        super(ConfigBtnType.BACK_RECOMMEND);
        mBackwardRecommendBean = backwardRecommendBean;

        recommendSubType = 102;
        name = backwardRecommendBean.getContent();
        cmd = backwardRecommendBean.getQuery();
        sort = backwardRecommendBean.score;
    }

    /**
     * Replaces any existing forward bean with one built from name and cmd, the fixed doc and
     * doc_summary intentions and an empty third intention, and returns this so it can be chained
     * after construction.
     */
    public RecommendDataProxy buildForwardRecommendBean() {
        mForwardRecommendBean = new ForwardRecommendBean();
        mForwardRecommendBean.setContent(name);
        mForwardRecommendBean.setQuery(cmd);
        mForwardRecommendBean.setFirstIntention("doc");
        mForwardRecommendBean.setSecondIntention("doc_summary");
        mForwardRecommendBean.setThirdIntention("");
        return this;
    }

    //直接设置该按钮对应的子类型（智能指令类型）
    public void setId(int id) {
        recommendSubType = id;
    }

    /**
     * No constructor sets itemType, so it starts at 0, which BackwardRecommendView.loadData treats
     * as unset and fills from the subtype.
     */
    public void setItemType(int type) {
        this.itemType = type;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Overrides the superclass id, so getId and getRecommendSubType always return the same value.
     */
    @Override
    public int getId() {
        return recommendSubType;
    }

    public BackwardRecommendBean getBackwardRecommendBean() {
        return mBackwardRecommendBean;
    }

    public ForwardRecommendBean getForwardRecommendData() {
        return mForwardRecommendBean;
    }

    public LocalRecommendBean getLocalRecommendData() {
        return mLocalRecommendBean;
    }

    public String getName() {
        return name;
    }

    public int getRecommendSubType() {
        return recommendSubType;
    }

    public String getCmd() {
        return cmd;
    }

    public String getIcon() {
        return icon;
    }

    public int getSort() {
        return sort;
    }
}
