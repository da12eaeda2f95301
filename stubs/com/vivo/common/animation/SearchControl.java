/*
 * Stand-in for the phone system's hidden com.vivo.common.animation.SearchControl (vivo framework, not in the
 * SDK): keeps the search state of its SearchView and the views it was given, and reports the switches between
 * normal and searching to the AnimationListener, without the system's animation.
 */
package com.vivo.common.animation;

import android.view.View;
import android.widget.ListView;

public class SearchControl {
    public static final int IN_CONTENTVIEW = 0;
    public static final int OUT_OF_CONTENTVIEW = 1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SEARCH = 1;

    public interface AnimationListener {
        void onAnimationStart(boolean isClose);

        void onAnimationEnd(boolean isClose);
    }

    private final SearchView searchView;
    private AnimationListener animationListener;
    private int searchState = STATE_NORMAL;
    private int searchBarType = IN_CONTENTVIEW;
    private ListView searchList;
    private View titleView;
    private View movingContainer;
    private FakeView fakeTitleView;
    private int shadowAlpha;
    private boolean switchWithAnimate = true;

    SearchControl(SearchView searchView) {
        this.searchView = searchView;
    }

    public int getSearchState() {
        return searchState;
    }

    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    public void setSearchBarType(int type) {
        searchBarType = type;
    }

    public void setSearchList(ListView list) {
        searchList = list;
    }

    public void setShadowAlpha(int alpha) {
        shadowAlpha = alpha;
    }

    public void setSwitchWithAnimate(boolean animate) {
        switchWithAnimate = animate;
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public void setMovingContainer(View view) {
        movingContainer = view;
    }

    public void setFakeTitleView(FakeView view) {
        fakeTitleView = view;
    }

    void switchToSearch() {
        switchState(STATE_SEARCH);
    }

    public void switchToNormal() {
        switchState(STATE_NORMAL);
    }

    private void switchState(int state) {
        if (searchState == state) {
            return;
        }
        boolean close = state == STATE_NORMAL;
        if (animationListener != null) {
            animationListener.onAnimationStart(close);
        }
        searchState = state;
        if (titleView != null) {
            titleView.setVisibility(close ? View.VISIBLE : View.GONE);
        }
        if (searchList != null) {
            searchList.setVisibility(close ? View.GONE : View.VISIBLE);
        }
        if (close) {
            searchView.setQuery("");
        }
        if (animationListener != null) {
            animationListener.onAnimationEnd(close);
        }
    }
}
