package com.vivo.draritia.panel;

import com.vivo.aiwriter.bean.BaseConfigBtnBean;

/**
 * The writing panel as the app's screens name it. Every com.vivo.aiwriter.panel.BasePanel is one,
 * and its PanelType is com.vivo.aiwriter.panel.IPanel's.
 */
public interface IPanel<D extends BaseConfigBtnBean> extends com.vivo.aiwriter.panel.IPanel<D> {
}
