/*
 * Applies text colour and size to a TextView. While responding with current attrs set, it uses
 * those values; otherwise it restores the default attrs. A value of 0 or less means not configured
 * and leaves that property alone. Returns true only on the responding path.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.IViewResponse;

/**
 * TextView的响应式属性实现类
 *
 */
public class TextViewResponse implements IViewResponse {

    @Override
    public boolean applyResponse(View parent, boolean response, RxuiAttrs rxuiAttrs) {

        if (parent instanceof TextView) {
            TextView tv = (TextView) parent;
            if (response && rxuiAttrs.getCurrentAttrs() != null) {
                //处于响应式的设置属性中
                if (rxuiAttrs.getCurrentAttrs().getTextColor() > 0) {
                    // The colour value is a colour resource ID, resolved with a null theme.
                    tv.setTextColor(parent.getResources().getColor(rxuiAttrs.getCurrentAttrs().getTextColor(), null));
                }
                if (rxuiAttrs.getCurrentAttrs().getTextSize() > 0) {
                    // The current text size is a dimension resource resolved to pixels through
                    // resolveTextSize.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            resolveTextSize(parent.getContext().getResources(), rxuiAttrs.getCurrentAttrs().getTextSize()));
                }

                return true;
            } else {
                //恢复到默认属性值
                if (rxuiAttrs.getDefaultAttrs().getTextColor() > 0) {
                    tv.setTextColor(parent.getResources().getColor(rxuiAttrs.getDefaultAttrs().getTextColor(), null));
                }
                if (rxuiAttrs.getDefaultAttrs().getTextSize() > 0) {
                    // The default size is applied directly as pixels, with no resource lookup.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            rxuiAttrs.getDefaultAttrs().getTextSize());
                }
            }
        }

        return false;
    }

    /**
     * Resolves a dimension resource to pixels. If the lookup throws, an ID below 100000 is used as
     * the pixel value itself, so 42 becomes 42 px, and a larger value gives 0. Null resources or a
     * non-positive ID also give 0.
     */
    public int resolveTextSize(Resources res, int textSizeId) {
        int size = 0;
        if (res != null && textSizeId > 0) {
            try {
                size = res.getDimensionPixelSize(textSizeId);
            } catch (Throwable t) {
                //取不到资源时，范围内的值按px使用
                if (textSizeId > 0 && textSizeId < 100000) {
                    size = textSizeId;
                }
            }
        }
        return size;
    }
}
