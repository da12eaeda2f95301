package com.vivo.rxui.view.sideview;

import androidx.annotation.IntDef;

/**
 * 内容区域的状态：
 * ContentState.MODAL 内容区域作为蒙层出现；
 * ContentState.COMPRESS 内容区域被压缩；
 * ContentState.TRANSLATE 内容区域跟展开控件一起平移；
 * ContentState.PHONE 手机上的内容区域状态
 */
@IntDef({ContentState.MODAL, ContentState.COMPRESS, ContentState.TRANSLATE, ContentState.PHONE})
public @interface ContentState{
    // These are not ordinal: PHONE is 2 and TRANSLATE is 3.
    int MODAL = 0;
    int COMPRESS = 1;
    int TRANSLATE = 3;
    int PHONE = 2;
}
