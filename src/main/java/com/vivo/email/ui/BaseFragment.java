/*
 * Base class for fragments that logs each lifecycle callback under the "FragmentLife" tag and runs
 * hooks that subclasses supply. onCreate calls injectDependencies before the platform onCreate.
 * onCreateView restores Icepick state and inflates getLayoutRes(). onViewCreated binds ButterKnife
 * views, calls setUpView, then sets mViewCreated. Both onAttach overloads are final and forward to
 * onAttachToContext, and onDestroyView clears mViewCreated and unbinds, so subclasses must not
 * touch bound views after it.
 */
package com.vivo.email.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.mail.utils.LogUtils;
import com.vivo.email.app.InputControl;

import icepick.Icepick;

public abstract class BaseFragment extends Fragment {

    /**
     * Simple class name used in log lines; it keeps the literal "CLASS_NAME" until
     * onAttach(Activity) replaces it.
     */
    private String CLASS_NAME = "CLASS_NAME";
    /**
     * True only from the end of onViewCreated until onDestroyView, so subclasses can check it
     * before touching bound views.
     */
    protected boolean  mViewCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so injected dependencies already exist when the platform and
        // every later callback run.
        injectDependencies();
        LogUtils.i("FragmentLife", "onCreate "+ CLASS_NAME);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the fields that onSaveInstanceState below wrote into the bundle.
        Icepick.restoreInstanceState(this, savedInstanceState);
        LogUtils.i("FragmentLife", "onCreateView "+ CLASS_NAME);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.i("FragmentLife", "onSaveInstanceState "+ CLASS_NAME);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Set only in onViewCreated; onDestroyView calls unbind on it, so it relies on onViewCreated
     * having run first.
     */
    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.i("FragmentLife", "onVIewCreated "+ CLASS_NAME);
        // setUpView runs after binding so it can use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        setUpView();
        // Set only after setUpView returns.
        mViewCreated = true;
    }

    @Override public final void onAttach(Activity activity) {
        super.onAttach(activity);
        CLASS_NAME = this.getClass().getSimpleName();
        LogUtils.i("FragmentLife", "onAttach " + CLASS_NAME);
        onAttachToContext(activity);
    }
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.i("FragmentLife", "onAttach " + CLASS_NAME);
        onAttachToContext(context);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while getActivity() still returns the host activity.
        InputControl.clearInputMethodViews(getActivity());
        super.onDestroy();
        LogUtils.i("FragmentLife", "onDestroy "+ CLASS_NAME);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.i("FragmentLife", "onDestroyView "+ CLASS_NAME);
        mViewCreated = false;
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.i("FragmentLife", "onDetach "+ CLASS_NAME);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i("FragmentLife", "onStart "+ CLASS_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("FragmentLife", "onResume "+ CLASS_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("FragmentLife", "onPause "+ CLASS_NAME);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i("FragmentLife", "onStop "+ CLASS_NAME);
    }

    protected abstract int getLayoutRes();

    protected abstract void onAttachToContext(Context context);

    protected abstract void setUpView();

    protected abstract void injectDependencies();

    /**
     * Default result is false; subclasses override it to return their own result.
     */
    public boolean onBackPressed() {
       return false;
    }
}
