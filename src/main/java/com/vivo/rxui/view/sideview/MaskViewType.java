/*
 * Int constants choosing which side the mask follows; ContentSideView defaults to FOLLOW_MAIN_SIDE
 * only for MODAL content.
 */
package com.vivo.rxui.view.sideview;

import androidx.annotation.IntDef;

/**
 * 调整展开控件遮罩蒙层的跟随的业务区域
 */
@IntDef({MaskViewType.FOLLOW_NO, MaskViewType.FOLLOW_MAIN_SIDE, MaskViewType.FOLLOW_SUPPLY_SIDE})
public @interface MaskViewType{
    int FOLLOW_NO = 0;
    int FOLLOW_MAIN_SIDE = 1;
    int FOLLOW_SUPPLY_SIDE = 2;
}
