/*
 * Passes show and hide changes on to a ViewPager's adapter when that adapter implements
 * OnResponseListener; pagers whose adapter does not implement it, and views that are not
 * ViewPagers, are left untouched.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.IViewResponse;
import com.vivo.responsivecore.rxuiattrs.api.OnResponseListener;

public class ViewPagerResponse implements IViewResponse {
    @Override
    public boolean applyResponse(View view, boolean isShow, final RxuiAttrs attrs) {
        if (view instanceof ViewPager) {
            PagerAdapter adapter = ((ViewPager) view).getAdapter();
            if (adapter instanceof OnResponseListener) {
                if (isShow) {
                    ((OnResponseListener) adapter).onResponseShow ();
                } else {
                    ((OnResponseListener) adapter).onResponseHide ();
                }
            }
        }
        // Always returns false, whether or not the adapter was notified.
        return false;
    }
}
