/*
 * Maps a view's exact class to a shared response handler, creating each handler on first request
 * and caching it by class. dispatchResponse is the entry point. It runs the base View handler for
 * any view whose class is not exactly View, then the handler for the view's own class, and returns
 * that second handler's result.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vivo.responsivecore.DisplayManager;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.IViewResponse;
import com.vivo.rxui.util.LogUtils;

import java.util.HashMap;

/**
 * View响应工厂，不同类型View适配不同响应
 */
public class ViewResponseFactory {

    /**
     * Holds one handler per exact class for the life of the process; each handler is shared by
     * every view of that class.
     */
    private static HashMap<Class<?>, IViewResponse> responseCache = new HashMap<>();


    /**
     * Matches by class identity, not instanceof, so a subclass such as a custom ListView gets null
     * here and only the base View handling.
     */
    private static IViewResponse createResponse(Class<?> viewClass) {
        IViewResponse iViewResponse = null;
        if (viewClass != null) {
            if (viewClass == View.class) {
                iViewResponse = new ViewResponse();
            } else if (viewClass == ListView.class) {
                iViewResponse = new ListViewResponse();
            } else if (viewClass == GridView.class) {
                iViewResponse = new GridViewResponse();
            } else if (DisplayManager.getInstance().isAndroidX() && viewClass == RecyclerView.class) {
                iViewResponse = new RecyclerViewResponse();
            } else if (!DisplayManager.getInstance().isAndroidX() && viewClass == RecyclerView.class) {
                iViewResponse = new SupportRecyclerViewResponse();
            } else if (viewClass == ViewPager.class) {
                iViewResponse = new ViewPagerResponse();
            } else if (viewClass == LinearLayout.class) {
                iViewResponse = new LinearLayoutResponse();
            }else if(viewClass == TextView.class){
                iViewResponse = new TextViewResponse();
            }
        }
        return iViewResponse;
    }
    /**
     * 根据View类型获取有对应的有响应能力的View
     *
     * @param viewClass viewClass
     * @return IViewResponse
     */
    public static IViewResponse getResponse(Class<?> viewClass) {
        if (viewClass != null) {
            if (responseCache.containsKey(viewClass)) {
                return responseCache.get(viewClass);
            } else {
                IViewResponse iViewResponse = createResponse(viewClass);
                // A null result is not cached, so an unsupported class runs createResponse again
                // on every call.
                if (iViewResponse != null) {
                    LogUtils.i("ResponseViewFactory", "getIViewResponse viewClass : " + viewClass
                            + ", iViewResponse:" + iViewResponse);
                    responseCache.put(viewClass, iViewResponse);
                    return iViewResponse;
                }
            }
        }
        return null;
    }

    /**
     * 每个视图都要回调基础属性的Response
     *
     * @param view    view
     * @param show    show
     * @param rxuiAttrs rxui属性集合
     * @return 具体类型View的响应结果
     */
    public static boolean dispatchResponse(View view, boolean show, RxuiAttrs rxuiAttrs) {
        // With a null view or null attributes nothing runs and false is returned.
        if (view != null && rxuiAttrs != null) {
            // The base View handler runs first for every view other than a plain View, then the
            // handler for the view's exact class.
            IViewResponse responseForView = getResponse(View.class);
            if (responseForView != null && view.getClass() != View.class) {
                // 响应View的处理,如动画
                responseForView.applyResponse(view, show, rxuiAttrs);
            }
            // A plain View gets the base handler only here, because its exact class is
            // View.class.
            IViewResponse viewResponse = getResponse(view.getClass());
            if (viewResponse != null) {
                // The result comes from the exact-class handler only; the base handler's return
                // value is ignored.
                return viewResponse.applyResponse(view, show, rxuiAttrs);
            }
        }

        return false;
    }
}
