/*
 * Binds a view to a presenter through a weak reference and keeps a set of async tasks that
 * detachView clears. The constructor reads the subclass's generic type arguments to find the view
 * interface, then builds a no-op fallback view of that interface. attachView must come before
 * getMvpView, which throws otherwise. After detachView, or once the view is garbage collected,
 * getMvpView returns the fallback so callers can keep calling view methods. Both loader-manager
 * getters work from whatever getMvpView returns.
 */
package com.vivo.email.mvpbase;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;

import com.android.emailcommon.utility.StackTraceDumper;
import com.android.mail.utils.EmailLog;
import com.vivo.email.EmailBaseActivity;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.utils.NoOp;
import com.vivo.library.coroutinex.CompletableSet;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 没有视图生命周期感知能力，对于生命周期相关的异步任务被绑定到内部的 CompletableSet 中，在 detachView()
 * 时得到释放。
 */
public class BaseRxMvpPresenter<V extends IMvpView> {
    /**
     * Weak so the presenter does not keep the view alive on its own; null before the first attach
     * and after detachView.
     */
    private WeakReference<V> viewRef;
    private final CompletableSet mCompletableSet = new CompletableSet();
    /**
     * Set by attachView and never reset, so getMvpView keeps working after detachView and returns
     * the fallback.
     */
    private boolean mEverAttached = false;
    private final Context mContext;
    /**
     * True only between attachView and detachView, whereas mEverAttached stays true once set.
     */
    private boolean mViewActive = false;

    /**
     * Built once in the constructor from the resolved view interface and returned whenever the
     * real view is gone.
     */
    private final V fallbackView;

    /**
     * Starts at the runtime class and climbs the superclasses. At each parameterized level it
     * takes the first type argument that is an interface extending IMvpView. Example: for
     * LoginPresenter extends BaseRxMvpPresenter<ILoginView>, the first check finds ILoginView and
     * stops. If no level matches, getSuperclass eventually returns null and the next call throws.
     * A type-variable argument fails the Class cast. Both failures are rethrown as
     * IllegalArgumentException.
     */
    public BaseRxMvpPresenter(Context context) {
        mContext = context;
        Class<?> c = getClass();
        Class<?> mvpViewClass = null;
        try {
            while (mvpViewClass == null) {
                Type superstype = c.getGenericSuperclass();
                // walk up the inheritance hierarchy until we find a ParametrizedType
                while (!(superstype instanceof ParameterizedType)) {
                    c = c.getSuperclass();
                    superstype = c.getGenericSuperclass();
                }

                for (Type type : ((ParameterizedType) superstype).getActualTypeArguments()) {
                    if (((Class<?>) type).isInterface() && implementsMvpView((Class<?>) type)) {
                        mvpViewClass = (Class<?>) type;
                        break;
                    }
                }

                // A parameterized level with no matching argument sends the search one class
                // higher.
                c = c.getSuperclass();
            }

            // noinspection unchecked
            fallbackView = (V) NoOp.create(mvpViewClass);
        } catch (Throwable e) {
            throw new IllegalArgumentException("The generic type <V extends MvpView> must be the first generic type argument of class " + this.getClass()
                .getSimpleName() + " (per convention). Otherwise we can't determine which type of View this Presenter coordinates.", e);
        }
    }

    /**
     * Recursive depth-first search over the interfaces an interface extends, so indirect extension
     * counts too, for example ChildView extends ParentView extends IMvpView.
     */
    private boolean implementsMvpView(Class<?> aInterface) {
        if (aInterface.equals(IMvpView.class)) {
            return true;
        } else {
            Class<?>[] interfaces = aInterface.getInterfaces();
            Class<?>[] candidates = interfaces;
            int count = interfaces.length;

            for (int index = 0; index < count; ++index) {
                Class<?> candidate = candidates[index];
                if (implementsMvpView(candidate)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * 获取内部的 CompletableSet，在 detachView 中得到释放
     *
     * @return 用于管理异步任务生命周期的 {@link CompletableSet} 对象
     */
    public CompletableSet getCompletableSet() {
        return mCompletableSet;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 当 View 是 Activity/Fragment 的时候才能获取到 LoaderManager
     *
     * @return {@link LoaderManager}
     */
    @Deprecated
    public LoaderManager getLoaderManager() {
        // Returns null for any view that is neither an Activity nor a Fragment.
        V view = getMvpView();
        if (view instanceof Activity) {
            return ((Activity) view).getLoaderManager();
        } else if (view instanceof Fragment) {
            return ((Fragment) view).getLoaderManager();
        }
        return null;
    }

    /**
     * Get the attached view, or a no-op fallback view when it is no longer available.
     *
     * @return the attached view or the fallback view
     */
    public V getMvpView() {
        // Throws only before the first attachView; after a detach the method falls through to the
        // fallback.
        if (!mEverAttached) {
            throw new IllegalStateException("No view has ever been attached to this presenter!");
        }

        if (viewRef != null) {
            IMvpView mvpView = viewRef.get();
            if (mvpView != null) {
                return (V) mvpView;
            }
        }

        // return fallback view if mvpView is null, to make code not crash
        StackTraceDumper.dump("getMvpView return null!");
        // The stack is dumped so the caller shows up in logs, and the fallback is returned instead
        // of null.
        return fallbackView;
    }

    /**
     * Returns null if the view is neither an EmailBaseActivity nor an EmailBaseFragment.
     */
    public androidx.loader.app.LoaderManager getSupportLoaderManager() {
        androidx.loader.app.LoaderManager loaderManager;
        try {
            V view = getMvpView();
            if (view == null) {
                return null;
            }
            if (view instanceof EmailBaseActivity) {
                loaderManager = androidx.loader.app.LoaderManager.getInstance((EmailBaseActivity) view);
            } else if (view instanceof EmailBaseFragment) {
                loaderManager = androidx.loader.app.LoaderManager.getInstance((EmailBaseFragment) view);
            } else {
                return null;
            }
        } catch (Exception e) {
            // Also catches the IllegalStateException that getMvpView throws before any attach, so
            // this getter returns null in that case.
            EmailLog.warn("BaseRxMvpPresenter", "getSupportLoaderManager exception = " + e.getMessage());
            loaderManager = null;
        }
        return loaderManager;
    }

    public boolean isViewActive() {
        return mViewActive;
    }

    /**
     * 判断当前的 View 是否和这个 Presenter 发生过关联
     */
    public boolean isEverAttached() {
        return mEverAttached;
    }

    /**
     * 关联 View
     */
    public void attachView(V view) {
        // Replaces any earlier view without clearing the CompletableSet; only detachView releases
        // the tasks.
        viewRef = new WeakReference<>(view);
        mEverAttached = true;
        mViewActive = true;
    }

    /**
     * 解除与 View 的关联，并释放 CompletableSet 中的任务
     */
    public void detachView() {
        mViewActive = false;
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        // Releases the tasks that were bound through getCompletableSet while the view was
        // attached.
        mCompletableSet.clear();
    }
}
