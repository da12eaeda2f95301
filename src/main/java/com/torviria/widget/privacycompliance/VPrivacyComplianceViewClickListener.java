package com.torviria.widget.privacycompliance;

/**
 * <p>Title: 接口函数</p>
 */
public interface VPrivacyComplianceViewClickListener {

    /**
     * 同意按钮点击事件
     */
    void onAgreeClick();

    /**
     * 查看隐私协议点击事件
     *
     * @param link       点击的文本内容
     * @param isClosable 界面是否可关闭
     */
    void onLinkClick(String link, boolean isClosable);

    /**
     * 取消按钮点击事件
     */
    void onDisagreeClick();

}
