/*
 * Hosts one content fragment in android.R.id.content, taking its class from the MSplitActivity
 * annotation on the subclass, and passes activity events to whatever IBaseFragment fills that
 * container. onInitialize sets the page background, then builds the content, then adjusts the
 * window layout, in that order. The fragment gets key, touch, menu, restart, focus, interaction
 * and new-intent events, and is consulted first where it can consume them. Finish requests from
 * the fragment, or from its back listener, close the whole activity.
 */
package com.vivo.email.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.android.mail.utils.EmailLog;
import com.vivo.email.EmailBaseActivity;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.IBaseFragment;
import com.vivo.email.base.annotation.MSplitActivity;
import com.vivo.email.util.InputControl;

public abstract class BaseFragmentActivity extends EmailBaseActivity implements IFragmentFinish {
    public static final int KEYCODE_SCROLL_TOP_BACK = 542;
    protected EmailBaseFragment<?> mainFragment = null;

    /**
     * No annotation gives null, and then onCreateContent adds no fragment.
     */
    protected Class<? extends EmailBaseFragment<? extends ViewBinding>> getFragmentClass() {
        try {
            MSplitActivity mSplitActivity = getClass().getAnnotation(MSplitActivity.class);
            if (mSplitActivity != null) {
                return mSplitActivity.decorFragmentClass();
            }
        } catch (Exception e) {
            EmailLog.i("BaseFragmentActivity", "[getFragmentClass] error", e);
        }
        return null;
    }

    protected View.OnClickListener createBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips finish when a click arrives after the activity is already destroyed.
                if (!BaseFragmentActivity.this.isDestroyed()) {
                    BaseFragmentActivity.this.finish();
                }
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IBaseFragment fragment = getIBaseFragment();
        // The fragment sees the key first; the activity handles it only when the fragment declines
        // it.
        if (fragment == null || !fragment.onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On release (action 1 is ACTION_UP) of this key code, normal dispatch is skipped and
        // touchStatusBar decides the result.
        if (event.getAction() == 1 && event.getKeyCode() == KEYCODE_SCROLL_TOP_BACK) {
            return touchStatusBar();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        int pageBackgroundColor = getPageBackgroundColor();
        if (pageBackgroundColor != 0) {
            getWindow().getDecorView().setBackgroundColor(pageBackgroundColor);
        }
        onCreateContent(savedInstanceState);
        adjustWindowLayout(savedInstanceState);
    }

    /** The colour behind the page; 0 keeps the theme's window background. */
    protected int getPageBackgroundColor() {
        return 0;
    }

    /**
     * Puts the annotated fragment in android.R.id.content; split screens lay out their panes here
     * instead.
     */
    protected void onCreateContent(Bundle savedInstanceState) {
        Class<? extends EmailBaseFragment<? extends ViewBinding>> fragmentClass = getFragmentClass();
        if (fragmentClass != null) {
            String tag = fragmentClass.getName();
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The class name is the fragment tag; when saved state holds a fragment under that
            // tag, no second copy is added, and mainFragment stays null after such a restore.
            if (savedInstanceState == null || fragmentManager.getFragment(savedInstanceState, tag) == null) {
                EmailBaseFragment<? extends ViewBinding> contentFragment = createFragment(fragmentClass);
                if (contentFragment != null) {
                    this.mainFragment = contentFragment;
                    // The intent and back listener are set before the transaction commits.
                    contentFragment.setIntent(getIntent());
                    contentFragment.setBackClickListener(createBackClickListener());
                    fragmentManager.beginTransaction().replace(android.R.id.content, contentFragment, tag).commit();
                }
            }
        }
    }

    @Override
    protected void onTearDown() {
        onDestroyContent();
    }

    /** Undoes onCreateContent when the activity goes away. */
    protected void onDestroyContent() {
    }

    /**
     * Sizes the content for the window the activity runs in; window-mode subclasses override it.
     */
    protected void adjustWindowLayout(Bundle savedInstanceState) {
    }

    protected EmailBaseFragment<? extends ViewBinding> createFragment(Class<? extends EmailBaseFragment<? extends ViewBinding>> fragmentClass) {
        try {
            // Needs a public no-argument constructor; any failure is logged and returns null, so
            // no fragment is added.
            return fragmentClass.newInstance();
        } catch (Exception e) {
            EmailLog.i("BaseFragmentActivity", "[getFragmentInstance] error" + e.getMessage());
            return null;
        }
    }

    @Override
    public void finishFragment(IBaseFragment fragment) {
        // Hides the keyboard before finishing.
        InputControl.hideSoftInput(this);
        finish();
    }

    public IBaseFragment getIBaseFragment() {
        // Looks up the fragment now in the content container rather than mainFragment, so it also
        // finds a fragment restored from saved state.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof IBaseFragment) {
            return (IBaseFragment) fragment;
        }
        return null;
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        IBaseFragment iBaseFragment = getIBaseFragment();
        if (iBaseFragment != null) {
            // The fragment gets the closed menu to prepare again.
            iBaseFragment.prepareMenu(menu);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IBaseFragment fragment = getIBaseFragment();
        if (fragment != null) {
            fragment.onReady();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        IBaseFragment iBaseFragment = getIBaseFragment();
        if (iBaseFragment != null) {
            // Runs on every key, touch or trackball interaction, so refresh should be cheap.
            iBaseFragment.refresh();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        IBaseFragment iBaseFragment = getIBaseFragment();
        if (iBaseFragment != null) {
            iBaseFragment.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            IBaseFragment iBaseFragment = getIBaseFragment();
            // A fragment that returns true consumes the touch, and the activity's own dispatch is
            // skipped.
            if (iBaseFragment == null || !iBaseFragment.dispatchTouchEvent(ev)) {
                return super.dispatchTouchEvent(ev);
            }
            return true;
        } catch (Exception e) {
            // Any exception during dispatch is swallowed and the touch is reported as handled.
            return true;
        }
    }

    public void finishActivity(IBaseFragment iBaseFragment) {
        closeActivity();
    }

    /**
     * Subclasses can override this to change how finishActivity closes the screen.
     */
    protected void closeActivity() {
        finish();
    }

    @Override
    protected void onIntentChanged(Intent intent) {
        super.onIntentChanged(intent);
        IBaseFragment iBaseFragment = getIBaseFragment();
        if (iBaseFragment != null) {
            // The intent is set before onIntentReceived, so the fragment already holds the new
            // intent when it reacts.
            iBaseFragment.setIntent(intent);
            iBaseFragment.onIntentReceived(intent);
        }
    }

    public boolean touchStatusBar() {
        // Reads mainFragment, so it returns false when this activity did not create the fragment
        // itself.
        EmailBaseFragment emailBaseFragment = (EmailBaseFragment) getMainFragment();
        if (emailBaseFragment == null) {
            return false;
        }
        emailBaseFragment.onDestroyBinding();
        return true;
    }

    public <T> T getMainFragment() {
        // An unchecked cast; a caller asking for the wrong type gets a ClassCastException where
        // the result is used.
        return (T) this.mainFragment;
    }
}
