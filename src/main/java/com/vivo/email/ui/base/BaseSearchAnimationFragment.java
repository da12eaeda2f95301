/*
 * An abstract base fragment for search screens. Subclasses supply prepareSearch and
 * onSearchTextChanged, and the two public path interpolators give the entry and exit curves. A
 * host exposes itself through SearchCallback: it is told when search opens or closes and returns
 * the search view for a given type. On destroy, a running animator is cancelled before the
 * superclass tears down.
 */
package com.vivo.email.ui.base;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.animation.PathInterpolator;

import androidx.viewbinding.ViewBinding;

import com.vivo.email.EmailBaseFragment;
import com.vivo.email.widget.search.EmailSearchView;

import java.util.function.Function;

public abstract class BaseSearchAnimationFragment<VB extends ViewBinding> extends EmailBaseFragment<VB> {

    public static final PathInterpolator ENTER_INTERPOLATOR = new PathInterpolator(0.28F, 0.4F, 0.2F, 1F);
    public static final PathInterpolator EXIT_INTERPOLATOR = new PathInterpolator(0.33F, 0.0F, 0.67F, 1F);
    /**
     * This flag starts true and is cleared by the first onResume, after which it stays false.
     */
    private boolean firstResume = true;
    private ValueAnimator animator;

    public abstract void prepareSearch();

    public abstract void onSearchTextChanged(String query);

    public BaseSearchAnimationFragment() {
        this(parent -> null);
    }

    public BaseSearchAnimationFragment(Function<LayoutInflater, VB> bindingFactory) {
        super(bindingFactory);
    }

    @Override
    public void onDestroy() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        }
    }

    public interface SearchCallback {
        void onSearchOpened();
        void onSearchClosed();
        EmailSearchView getSearchView(int searchType);
    }
}
