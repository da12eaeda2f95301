/*
 * On foldable devices, this base activity hosts a side navigation drawer wrapped around a two-pane
 * split view, with a main pane and a content pane. It routes fragment launches, back presses, key
 * and touch events, and status-bar taps to the right pane; on other devices several methods defer
 * to the superclass or return null or false. onCreateContent builds the layout, wires the
 * side-view and split-view listeners, takes the split stack and seeds it with the main fragment,
 * then replays any redirected launch intent. Main-pane fragments are also tracked in a private
 * back stack that matches by simple class name, so back and finish pop it and re-add the new top
 * to the split view. Subclasses supply the navigation and main fragments.
 */
package com.vivo.email.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.android.email.databinding.MainSplitLayoutBinding;
import com.android.email.databinding.WelcomeLayoutBinding;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.SpaceSystemHelper;
import com.android.emailcommon.utility.IntentUtilities;
import com.android.mail.utils.EmailLog;
import com.bumptech.glide.Glide;
import com.vivo.draritia.panel.BasePanel;
import com.vivo.draritia.panel.IPanel;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.IBaseFragment;
import com.vivo.email.ISplitFragment;
import com.vivo.email.R;
import com.vivo.email.ai.EmailAIManagerFactory;
import com.vivo.email.app.ViewEx;
import com.vivo.email.base.annotation.MSplitActivity;
import com.vivo.email.base.annotation.MSplitFragment;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.data.events.NavigationPageChangedEvent;
import com.vivo.email.data.events.SplitDragEvent;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.ui.conversation_page.ConversationViewContainerFragment;
import com.vivo.email.ui.conversation_page.ConversationViewFragment;
import com.vivo.email.ui.main.MainFragment;
import com.vivo.email.ui.main.attachment.v2.AttachmentFilterListFragment;
import com.vivo.email.ui.main.attachment.v2.AttachmentListParentFragment;
import com.vivo.email.ui.main.slider.NavigationFragment;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.Alpha;
import com.vivo.email.utils.AnimeSet;
import com.vivo.email.utils.Hints;
import com.vivo.email.utils.ReflectUtils;
import com.vivo.email.utils.TalkBackManager;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.library.eventbus.EventBus;
import com.vivo.responsivecore.DisplayManager;
import com.vivo.rxui.view.sideview.OnSideViewListener;
import com.vivo.rxui.view.sideview.SideView;
import com.vivo.rxui.view.splitview.api.ISplitStack;
import com.vivo.rxui.view.splitview.api.OnFragmentReShow;
import com.vivo.rxui.view.splitview.api.OnSplitDragListener;
import com.vivo.rxui.view.splitview.api.OnSplitViewListener;
import com.vivo.rxui.view.splitview.impl.SplitView;
import com.vivo.rxui.view.splitview.impl.SplitViewHolder;

import java.util.Stack;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

abstract public class BaseSplitActivity extends BaseFragmentActivity implements ISplitActivity, OnSideViewListener{
    /**
     * Bundle keys that startContentFragment reads to get fragment animation resource ids;
     * Bundle.getInt gives 0 for a key that is absent.
     */
    public static final String BUNDLE_FRAGMENT_ENTER_ANIM = "fragmentEnterAnim";
    public static final String BUNDLE_FRAGMENT_EXIT_ANIM = "fragmentExitAnim";
    public static final String BUNDLE_FRAGMENT_POP_ENTER_ANIM = "fragmentPopEnterAnim";
    public static final String BUNDLE_FRAGMENT_POP_EXIT_ANIM = "fragmentPopExitAnim";

    /**
     * Read once when the class loads. Every split-specific path checks it, and on other devices
     * the split fields stay null because onCreateContent returns before creating them.
     */
    protected static final boolean IS_FOLDABLE_DEVICE = OsProperties.isFoldableDevice();

    private SideView sideView;
    private SplitView splitView;
    /**
     * Drawer fragment built by createNavigationFragment; the side-view listener callbacks below
     * call into it when it is a NavigationFragment.
     */
    private EmailBaseFragment<?> navigationFragment = null;

    /**
     * Taken from the split view near the end of onCreateContent and null before that and on
     * non-foldable devices. Several methods here call it without a null check, so on foldables
     * they may only run after onCreateContent.
     */
    private ISplitStack splitStack;
    /**
     * Holds the main-pane fragments in push order, apart from the split stack's own content back
     * stack; onDestroyContent sets it to null.
     */
    private MainSplitBackStack mainSplitBackStack;

    MainSplitLayoutBinding mainSplitBinding;
    /**
     * Set only when the welcome stub inflates. While it stays null, resolveWelcomeBinding returns
     * null on foldables and the welcome exit and hide methods do nothing.
     */
    private WelcomeLayoutBinding welcomeBinding;
    private OnFragmentReShow fragmentReShowListener;
    private SplitEventController splitEventController;
    /**
     * Orientation seen at creation or at the last rotation; onConfigurationChanged compares
     * against it to tell a rotation apart from other configuration changes.
     */
    private int currentOrientation;
    private View contentContainer;
    private ViewGroup mainLayout;

    /**
     * Pass-through to the side view; before onCreateContent has run on a foldable, or on any other
     * device, it does nothing.
     */
    public void enableSlide(boolean enable) {
        if (sideView != null) {
            sideView.setEnableSlide(enable);
        }
    }

    public void setEnableSlideOut(boolean enable) {
        if (sideView != null) {
            sideView.setEnableSlideOut(enable);
        }
    }

    @Override
    public void onStartShow() {

    }

    @Override
    public void onSupplyStartShow() {

    }

    @Override
    public void onMove(float progress) {
    }

    /**
     * Clears the navigation drawer's edit state as soon as the drawer begins to close, rather than
     * after it has gone.
     */
    @Override
    public void onStartHide() {
        if (this.navigationFragment instanceof NavigationFragment) {
            ((NavigationFragment)this.navigationFragment).resetEditState();
        }
    }

    @Override
    public void onSupplyStartHide() {

    }

    /**
     * Once the drawer is fully shown, drawer actions queued by the main fragment are run and the
     * navigation fragment is told it is visible.
     */
    @Override
    public void onShow(int type) {
        if (mainFragment instanceof MainFragment) {
            ((MainFragment)mainFragment).runPendingDrawerActions();
        }
        if (this.navigationFragment instanceof NavigationFragment) {
            ((NavigationFragment)this.navigationFragment).onFragmentShown();
        }
    }

    @Override
    public void onSupplyShow() {

    }

    /**
     * On hide, queued drawer actions run too; the content container, which openSideView hides from
     * accessibility, is made important again when TalkBack is on.
     */
    @Override
    public void onHide(int transferType) {
        if (mainFragment instanceof MainFragment) {
            ((MainFragment)mainFragment).runPendingDrawerActions();
        }
        if (splitView != null) {
            boolean enable = TalkBackManager.getInstance().isTalkbackEnabled(this);
            if (enable) {
                // make the content reachable for TalkBack again once the side view is hidden
                contentContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }

        }

    }

    @Override
    public void onSupplyHide() {

    }

    /**
     * True only on a foldable whose split view exists and reports full mode.
     */
    @Override
    public boolean isFullMode() {
        if (IS_FOLDABLE_DEVICE) {
            if (splitView != null) {
                if (splitView.isFullMode()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Toggles the split view's full mode on foldables; splitView must already exist, as it is not
     * null-checked here.
     */
    @Override
    public void setFullMode(EmailBaseFragment<?> emailBaseFragment, boolean fullMode) {
        if (IS_FOLDABLE_DEVICE) {
            if (fullMode) {
                splitView.enterFullMode();
            } else {
                splitView.exitFullMode();
            }
        }
    }

    /**
     * Page type 0 is mapped to pane level 1 (main pane) and any other page type to level 2
     * (content pane).
     */
    @Override
    public void setEditMode(EmailBaseFragment<? extends ViewBinding> emailBaseFragment, boolean editMode) {
        if (IS_FOLDABLE_DEVICE) {
            setEditMode(emailBaseFragment, emailBaseFragment.getPageType() == 0 ? 1 : 2, editMode);
        }
    }

    /**
     * Entering edits masks with parameters (true, false) and tints the split line with the mask
     * colour; leaving restores the line colour. When the main pane (level 1) leaves edit mode
     * while both panes are shown, focus moves to the content fragment, whose page type sets the
     * new focus type through requestFocus.
     */
    public void setEditMode(EmailBaseFragment<? extends ViewBinding> emailBaseFragment, int level, boolean editMode) {
        if (IS_FOLDABLE_DEVICE) {
            boolean mainPane = level == 1;
            // The split line id is looked up by name in this package at runtime; getIdentifier
            // returns 0 when no such id exists, and findViewById then finds nothing.
            int splitLine = getResources().getIdentifier("split_line", "id", getPackageName());
            if (editMode) {
                splitView.setEditMaskParam(true, false);
                splitView.enterEditMode(level);
                getWindow().findViewById(splitLine).setBackgroundColor(getColor(R.color.mask_color));
            } else {
                splitView.exitEditMode();
                getWindow().findViewById(splitLine).setBackgroundColor(getColor(R.color.shape_mine_fragement_card_bg_color));
                if (mainPane && splitStack != null) {
                    if (isSplitShow()) {
                        ISplitFragment contentFragment = (ISplitFragment) getContentFragment();
                        if (contentFragment != null) {
                            requestFocus(contentFragment, 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Enters edit mode at the fragment's pane level like setEditMode, but with mask parameters
     * (false, true) and without recolouring the split line.
     */
    public void reportUserInteraction(EmailBaseFragment<? extends ViewBinding> emailBaseFragment, int i) {
        if (IS_FOLDABLE_DEVICE) {
            int fragmentLevel = emailBaseFragment.getPageType() == 0 ? 1 : 2;
            splitView.setEditMaskParam(false, true);
            splitView.enterEditMode(fragmentLevel);
        }
    }

    /**
     * The focus type comes from the fragment's page type (0 gives 1, else 2). Only splitView is
     * null-checked, while the call goes to splitStack.
     */
    public void requestFocus(ISplitFragment iSplitFragment, int i) {
        if (IS_FOLDABLE_DEVICE) {
            if (splitView != null) {
                int newType = iSplitFragment.getPageType() == 0 ? 1 : 2;
                splitStack.updateFocusType(newType);
            }
        }
    }

    /**
     * Unchecked generic cast: the caller's T decides the type. Non-foldable devices get the
     * superclass's mainFragment field; foldables ask the split stack.
     */
    @Override
    public <T> T getMainFragment() {
        if (!IS_FOLDABLE_DEVICE) {
            return (T) this.mainFragment;
        }
        if (splitStack != null) {
            return (T) splitStack.getMainFragment();
        }
        return null;
    }

    public <T> T getSideFragment() {
        if (IS_FOLDABLE_DEVICE && sideView != null) {
            return (T) sideView.getSideFragment();
        }
        return null;
    }

    /**
     * Always null on non-foldable devices; on foldables, splitStack must already exist.
     */
    public <T> T getContentFragment() {
        if (!IS_FOLDABLE_DEVICE) {
            return null;
        }
        return (T) splitStack.getContentFragment();
    }

    public void popAllContentFragment() {
        if (IS_FOLDABLE_DEVICE) {
            splitStack.popAllContentFragment();
        }
    }

    /**
     * Launch mode comes from the request intent's "_M_launch_mode" extra, else from the
     * MSplitFragment annotation, else stays -99. Mode 1 makes the fragment the content pane's
     * root; any other mode pushes it as a sub fragment. Mode 0 uses stackMode 0 with a
     * per-instance tag. Mode 2 uses stackMode 1 with the simple class name as tag. Every other
     * value, -99 included, uses stackMode 1 with the instance tag. Both fragment types share the
     * activity's split event controller.
     */
    @Override
    public boolean startContentFragment(EmailBaseFragment<? extends ViewBinding> emailBaseFragment, Bundle bundle) {
        emailBaseFragment.setSplitEventController(splitEventController);
        emailBaseFragment.setPage(1);
        Intent intent = emailBaseFragment.getRequestIntent();
        int launchmode = -99;
        // Glide is preloaded only on the annotation branch, so a fragment launched with the intent
        // extra never triggers preloadGlide here.
        if (intent != null && intent.hasExtra("_M_launch_mode")) {
            launchmode = intent.getIntExtra("_M_launch_mode", -99);
        } else {
            try {
                MSplitFragment mSplitFragment = emailBaseFragment.getClass().getAnnotation(MSplitFragment.class);
                if (mSplitFragment != null) {
                    launchmode = mSplitFragment.launchMode();
                    preloadGlide(mSplitFragment);
                }
            } catch (Exception e) {
                EmailLog.i("BaseSplitActivity", "startContentFragment exception: " + e.getMessage());
            }
        }

        int animIn;
        int animOut;
        int animInPop;
        int animOutPop;
        if (launchmode == 1) {
            emailBaseFragment.setLayoutResId(0);
            if (bundle != null) {
                // With both panes shown, the root is started with all four animations. Otherwise
                // it starts without animation and focus then moves to the content pane (type 2)
                // using only the enter and exit animations.
                if (isSplitShow()) {
                    animIn = bundle.getInt(BUNDLE_FRAGMENT_ENTER_ANIM);
                    animOut = bundle.getInt(BUNDLE_FRAGMENT_EXIT_ANIM);
                    animInPop = bundle.getInt(BUNDLE_FRAGMENT_POP_ENTER_ANIM);
                    animOutPop = bundle.getInt(BUNDLE_FRAGMENT_POP_EXIT_ANIM);
                    splitStack.startRootFragment(emailBaseFragment, animIn, animOut, animInPop, animOutPop);
                } else {
                    splitStack.startRootFragment(emailBaseFragment, false, false);
                    animIn = bundle.getInt(BUNDLE_FRAGMENT_ENTER_ANIM);
                    animOut = bundle.getInt(BUNDLE_FRAGMENT_EXIT_ANIM);
                    splitStack.updateFocusType(2, animIn, animOut,null,null);
                }
            } else {
                // With no bundle, the split stack's default root animation is used.
                splitStack.startRootFragment(emailBaseFragment, true);
            }
            return true;
        }
        emailBaseFragment.setLayoutResId(1);
        // toString gives each instance its own tag. Mode 2 swaps in the simple class name, so a
        // second instance of, say, ConversationViewContainerFragment gets the same tag as the
        // first; startFragmentFromIntent also searches by that name.
        String tag = emailBaseFragment.toString();
        int stackMode;
        if (launchmode != 0) {
            if (launchmode == 2) {
                tag = emailBaseFragment.getClass().getSimpleName();
            }
            stackMode = 1;
        } else {
            stackMode = 0;
        }
        // Sub fragments always pass true as the third argument; only the animation source differs
        // between the bundle and default paths.
        if (bundle != null) {
            animIn = bundle.getInt(BUNDLE_FRAGMENT_ENTER_ANIM);
            animOut = bundle.getInt(BUNDLE_FRAGMENT_EXIT_ANIM);
            animInPop = bundle.getInt(BUNDLE_FRAGMENT_POP_ENTER_ANIM);
            animOutPop = bundle.getInt(BUNDLE_FRAGMENT_POP_EXIT_ANIM);
            splitStack.startSubFragment(emailBaseFragment, tag, true, stackMode,
                    animIn, animOut, animInPop, animOutPop);
        } else {
            splitStack.startSubFragment(emailBaseFragment, tag, true, stackMode, true);
        }
        return true;
    }

    @Override
    protected void onBindingCreated(ViewBinding binding) {
        mainSplitBinding = (MainSplitLayoutBinding) binding;
    }

    /**
     * On non-foldable devices only the superclass builds content, so every split field stays null.
     */
    @Override
    protected void onCreateContent(Bundle bundle) {
        if (!IS_FOLDABLE_DEVICE) {
            super.onCreateContent(bundle);
            return;
        }
        // In full-screen mode the window draws the system bar backgrounds itself and paints the
        // navigation bar with the panel background colour.
        if (SpaceSystemHelper.INSTANCE.isFullScreenEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.panel_background));
        }
        currentOrientation = getOrientationMode(this);

        // Created before addMainSubFragment below, which pushes onto it.
        mainSplitBackStack = new MainSplitBackStack();

        // Both fragments are created before inflation; the navigation fragment goes into the side
        // view and the main fragment into the split stack further down.
        navigationFragment = createNavigationFragment();
        mainFragment = createMainFragment();
        inflateBinding(MainSplitLayoutBinding.class, new Function1<MainSplitLayoutBinding, Unit>() {
            @Override
            public Unit invoke(MainSplitLayoutBinding mainSplitLayoutBinding) {
                mainLayout = (ViewGroup) mainSplitLayoutBinding.getRoot().findViewById(R.id.main_layout);
                // The listener is registered before any inflate() call, so welcomeBinding is set
                // by the time the stub is inflated below.
                mainSplitLayoutBinding.welcomeStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                    @Override
                    public void onInflate(ViewStub viewStub, View view) {
                        welcomeBinding = WelcomeLayoutBinding.bind(view);
                        welcomeBinding.getRoot().setPadding(0, 0, 0, 0);

                        // Font weights for the welcome title and subtitle come from integer
                        // resources.
                        Rom13FontWeightManager.getInstance().applyFontWeight(welcomeBinding.welcomeContent.title,
                                getResources().getInteger(R.integer.os_2_0_text_weight_70));
                        Rom13FontWeightManager.getInstance().applyFontWeight(welcomeBinding.welcomeContent.subtitle,
                                getResources().getInteger(R.integer.os_2_0_text_weight_60));
                    }
                });
                return null;
            }
        });

        sideView = mainSplitBinding.sideView;
        sideView.updateInitSideStrategy(new EmailSideStrategy());
        sideView.addSideFragment(navigationFragment);
        sideView.enableBack(false);
        sideView.setOnSideViewListener(this);
        splitView = (SplitView) sideView.getISplitView();
        // The welcome view inflates when the shared Hints.isForceSync flag is still false or the
        // intent carries a true "notification" extra. Setting the flag means later creations skip
        // it unless that extra is present. The split status bar view stays hidden until the
        // welcome exit or hide path shows it again.
        boolean shouldInflateWelcomeView = IntentUtilities.getBooleanExtra(getIntent(), "notification",false);
        if (!Hints.isForceSync || shouldInflateWelcomeView) {
            Hints.isForceSync = true;
            mainSplitBinding.welcomeStub.inflate();
            splitView.getSplitViewHolder().getStatusBarSplitView().getStatusBarView().setVisibility(View.GONE);
        }
        // Gives the portrait mask an accessibility description, using the dialog_exit string.
        findViewById(R.id.view_portrait_mask).setContentDescription(getString(R.string.dialog_exit));

        contentContainer = findViewById(R.id.container_content);
        // Content starts hidden from accessibility services; onHide makes it important again when
        // TalkBack is on, and openSideView hides its descendants.
        contentContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        splitView.setOnSplitViewListener(new OnSplitViewListener() {
            @Override
            public void onSplitViewLayout(int w, int h) {
            }

            @Override
            public void onFullModeEnter() {
            }

            @Override
            public void onInit() {
            }

            // Full-mode slide progress goes to the conversation container only on OS 15 or later.
            @Override
            public void onFullMove(float progressFromOriginMode) {
                Fragment contentFragment = getContentFragment();
                if (contentFragment instanceof ConversationViewContainerFragment) {
                    if (OsProperties.isOs15OrLater()) {
                        ((ConversationViewContainerFragment) contentFragment).dispatchSlideOffset(progressFromOriginMode, true);
                    }
                }
            }

            @Override
            public void onMainMove(float progressFromHideMode, float progressFromFullMode, int bottomNavBarHeihgt) {

            }

            // Split visibility changes are broadcast as SplitVisibilityChangeEvent on the shared
            // EventBus, so other components need no reference to this activity.
            @Override
            public void onSplitHide() {
                postSplitVisibilityChange(false);
            }

            @Override
            public void onFullModeExit() {
            }

            @Override
            public void onSplitShow() {
                postSplitVisibilityChange(true);
            }

            @Override
            public void onEditModeEnter(int mode) {
            }

            @Override
            public void onEditModeExit(int mode) {
            }

            @Override
            public void onFocusTypeChange(int typeNow) {
            }
        });

        // Drag start, progress and end go to the private onEnterSplitDrag, onSplitDragging and
        // onExitSplitDrag methods.
        splitView.registerSplitDragListener(new OnSplitDragListener() {
            @Override
            public int onDragingProportion(float offset, float proportion) {
                return onSplitDragging(offset, proportion);
            }

            @Override
            public void onEnterDrag() {
                onEnterSplitDrag();
            }

            @Override
            public void onExitDrag() {
                onExitSplitDrag();
            }
        });
        // One controller is shared: the main fragment gets it here and every content fragment gets
        // it in startContentFragment.
        splitEventController = new SplitEventController();
        // From here on, splitStack is usable; code that needs it may only run after this point.
        splitStack = splitView.getISplitStack();
        mainFragment.setSplitEventController(splitEventController);
        // The main fragment is marked page 0, while startContentFragment marks content fragments
        // page 1.
        mainFragment.setPage(0);
        mainFragment.setLayoutResId(0);
        mainFragment.setIntent(getIntent());
        // Mode -1 is not -2, so nothing is popped; the main fragment becomes the first entry of
        // the main back stack.
        addMainSubFragment(mainFragment, -1);

        // Whenever the split stack shows a fragment again, that fragment's stored request intent
        // is replayed through setIntent and onNewIntent.
        fragmentReShowListener = new OnFragmentReShow() {
            @Override
            public void onFragmentReShow(Object o) {
                if (o instanceof EmailBaseFragment) {
                    EmailBaseFragment emailBaseFragment = (EmailBaseFragment) o;
                    Intent requestIntent = emailBaseFragment.getRequestIntent();
                    emailBaseFragment.setIntent(requestIntent);
                    emailBaseFragment.onNewIntent(requestIntent);
                }
            }
        };
        splitStack.setOnFragmentReShow(fragmentReShowListener);
        // At creation isNewIntent is false, so without a redirect the main fragment is not
        // notified again; it already received getIntent() above.
        startFragmentFromIntent(getIntent(), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only foldables route new intents through the split stack; other devices rely on the
        // superclass alone.
        super.onNewIntent(intent);
        if (IS_FOLDABLE_DEVICE) {
            startFragmentFromIntent(intent, true);
        }
    }

    /**
     * Results are forwarded to the content fragment. getContentFragment returns null on
     * non-foldable devices, so nothing is forwarded there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EmailLog.e("BaseSplitActivity", "onActivityResult: requestCode = " + requestCode + ", resultCode = " + resultCode);
        ISplitFragment contentFragment = (ISplitFragment) getContentFragment();
        if (contentFragment != null && contentFragment instanceof EmailBaseFragment) {
            ((EmailBaseFragment) contentFragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An "_M_ori_intent" extra holding an Intent means another activity's launch was redirected
     * here: its target class's MSplitActivity annotation names the fragment to show in the content
     * pane. A fragment already tagged with that class's simple name is reused, otherwise a new one
     * is made by reflection. Without the extra, only a fresh intent (isNewIntent true) is forwarded to the
     * current main fragment.
     */
    private void startFragmentFromIntent(Intent intent, boolean isNewIntent) {
        if (intent == null) {
            return;
        }
        Parcelable parcelableExtra = intent.getParcelableExtra("_M_ori_intent");
        if (parcelableExtra instanceof Intent) {
            Intent originalIntent = (Intent) parcelableExtra;
            ComponentName component = originalIntent.getComponent();
            // With no explicit component the package manager resolves one. If that also yields
            // null, getClassName throws, and the catch below logs it and drops the launch.
            if (component == null) {
                component = originalIntent.resolveActivity(getPackageManager());
            }
            try {
                MSplitActivity mSplitActivity = Class.forName(component.getClassName()).getAnnotation(MSplitActivity.class);
                if (mSplitActivity != null) {
                    Class decorFragmentClass = mSplitActivity.decorFragmentClass();
                    // The lookup uses the simple class name, the same tag startContentFragment
                    // gives launch mode 2, so an existing instance is reused.
                    EmailBaseFragment emailBaseFragment = (EmailBaseFragment) getSupportFragmentManager().findFragmentByTag(decorFragmentClass.getSimpleName());
                    if (emailBaseFragment == null) {
                        // newInstance needs an accessible no-argument constructor; a failure is
                        // caught and logged, and nothing is shown.
                        emailBaseFragment = (EmailBaseFragment) decorFragmentClass.newInstance();
                    }
                    emailBaseFragment.setIntent(originalIntent);
                    // A null bundle means the split stack's default animations.
                    startContentFragment(emailBaseFragment, null);
                }
            } catch (Exception e) {
                EmailLog.i("BaseSplitActivity", "startContentFragment exception: " + e.getMessage());
            }
        } else if (isNewIntent) {
            Object mainFragment = splitStack.getMainFragment();
            if (mainFragment instanceof EmailBaseFragment) {
                EmailBaseFragment emailBaseFragment2 = (EmailBaseFragment) mainFragment;
                emailBaseFragment2.setIntent(intent);
                emailBaseFragment2.onNewIntent(intent);
            }
        }
    }

    /**
     * Any touch first cancels the conversation container's guide animation. A touch inside
     * mainLayout is offered to the main fragment; one outside goes to the content fragment. A true
     * return consumes the event, and otherwise normal dispatch follows. On non-foldable devices
     * mainLayout is null, so only normal dispatch runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Fragment contentFragment = (Fragment) this.getContentFragment();
        if (contentFragment instanceof ConversationViewContainerFragment) {
            ConversationViewContainerFragment conversationViewContainerFragment = (ConversationViewContainerFragment) contentFragment;
            conversationViewContainerFragment.cancelGuideAnimation();
        }
        if (mainLayout != null) {
            if (ViewEx.isTouchInside(mainLayout, motionEvent)) {
                EmailBaseFragment emailBaseFragment = (EmailBaseFragment) getMainFragment();
                if (emailBaseFragment != null && emailBaseFragment.dispatchTouchEvent(motionEvent)) {
                    return true;
                }
            } else {
                EmailBaseFragment emailBaseFragment = (EmailBaseFragment) this.getContentFragment();
                if (emailBaseFragment != null && emailBaseFragment.dispatchTouchEvent(motionEvent)) {
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * On foldables the activity's own welcome binding replaces the argument. Logo, title and
     * subtitle fade over 250 ms on a cubic curve (0.33, 0, 0.67, 1). Without splash, the root
     * fades too; it is then set to GONE, the split status bar view reappears, and onEnd runs. With
     * splash, onEnd runs at the end and hideWelcomeView removes the root a second later. Nothing
     * runs when the binding is null or its root is not visible.
     */
    public void executeWelcomeExitAnim(final WelcomeLayoutBinding welcomeLayoutBinding,
                                       final Runnable onEnd, boolean isSplash) {
        WelcomeLayoutBinding binding = resolveWelcomeBinding(welcomeLayoutBinding);
        if (binding != null && binding.getRoot().getVisibility() == View.VISIBLE) {
            Interpolator interpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f);
            Alpha welcomeAlpha = new Alpha().fadeOut(binding.welcomeContent.logo, 250, interpolator).withValues(1f, 0f);
            Alpha slogenAlpha = new Alpha().fadeOut(binding.welcomeContent.title, 250, interpolator).withValues(1f, 0f);
            Alpha contributorsAlpha = new Alpha().fadeOut(binding.welcomeContent.subtitle, 250, interpolator).withValues(1f, 0f);
            Alpha rootAlpha = new Alpha().fadeOut(binding.getRoot(), 250, interpolator).withValues(1f, 0f);
            AnimeSet animeSet = new AnimeSet().playTogether(welcomeAlpha, slogenAlpha, contributorsAlpha);
            if (!isSplash) {
                animeSet.playTogether(rootAlpha).onEnd(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        binding.getRoot().setVisibility(View.GONE);
                        if (IS_FOLDABLE_DEVICE) {
                            splitView.getSplitViewHolder().getStatusBarSplitView().getStatusBarView().setVisibility(View.VISIBLE);
                        }
                        if (onEnd != null) {
                            onEnd.run();
                        }
                        return null;
                    }
                });
            } else {
                animeSet.onEnd(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (onEnd != null) {
                            onEnd.run();
                        }
                        hideWelcomeView(binding);

                        return null;
                    }
                });
            }
            animeSet.start();
        }
    }
    /**
     * The root is set to GONE 1000 ms later, not at once; the split status bar view is restored
     * with it on foldables.
     */
    public void hideWelcomeView(final WelcomeLayoutBinding welcomeLayoutBinding) {
        WelcomeLayoutBinding binding = resolveWelcomeBinding(welcomeLayoutBinding);
        if (binding != null && binding.getRoot().getVisibility() == View.VISIBLE) {
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.getRoot().setVisibility(View.GONE);
                    if (IS_FOLDABLE_DEVICE) {
                        splitView.getSplitViewHolder().getStatusBarSplitView().getStatusBarView().setVisibility(View.VISIBLE);
                    }
                }
            }, 1000);
        }
    }
    /**
     * The chosen fragment gets onDestroyBinding on a status-bar touch. Non-foldable devices pick
     * the main fragment. Foldables pick the drawer while it is open. Otherwise the pane under a
     * global setting's x position wins: the main pane if the value lies within the main
     * container's on-screen span, else the content pane. In edit mode, only the pane whose level
     * (1 main, 2 content) equals the split view's mEditMode field may handle it.
     */
    @Override
    public boolean touchStatusBar() {
        EmailBaseFragment handleFragment = null;
        if (!IS_FOLDABLE_DEVICE) {
            handleFragment = (EmailBaseFragment) getMainFragment();
            if (handleFragment != null) {
                handleFragment.onDestroyBinding();
                return true;
            }
        } else {
            if (isSideViewShow() && navigationFragment != null && navigationFragment instanceof NavigationFragment) {
                ((NavigationFragment) navigationFragment).onDestroyBinding();
                return true;

            } else {
                if (splitView == null) {
                    return false;
                }
                final SplitViewHolder splitViewHolder = splitView.getSplitViewHolder();
                if (splitViewHolder == null || splitViewHolder.mainContainer == null) {
                    return false;
                }

                // Read from the global settings with 0 as the default. Example: main container at
                // x 0 and 800 wide, value 1200, so isOnLeft is false and the content fragment is
                // chosen.
                float value = Settings.Global.getFloat(splitView.getContext().getContentResolver(), "vivo_scroll_top_back_position",0f);
                View mainView = splitViewHolder.mainContainer;
                int[] location = new int[2];
                mainView.getLocationOnScreen(location);
                int mX = location[0];

                final boolean isOnLeft = value >= mX && value <= mX + mainView.getWidth();

                if (isOnLeft) {
                    if (splitView.isEditMode()
                            && ((Integer) ReflectUtils.getFieldValue(SplitView.class, "mEditMode", splitView)).intValue() != 1) {
                        return false;
                    }
                    handleFragment = (EmailBaseFragment) getMainFragment();
                } else {
                    if (splitView.isEditMode()
                            && ((Integer) ReflectUtils.getFieldValue(SplitView.class, "mEditMode", splitView)).intValue() != 2) {
                        return false;
                    }
                    handleFragment = (EmailBaseFragment) this.getContentFragment();
                }

            }
            if (handleFragment != null) {
                handleFragment.onDestroyBinding();
            }
            // On foldables true is returned once a pane was chosen, even if that pane holds no
            // fragment.
            return true;
        }
        return false;
    }

    /**
     * Returns the main pane's width, not the drawer's; 0 before the split view exists.
     */
    public int getSideWidth() {
        if (splitView != null) {
            return splitView.getMainWidth();
        }

        return 0;
    }

    public int getContentSideWidth() {
        if (contentContainer != null) {
            if (splitView != null) {
                return (int) (contentContainer.getWidth() - splitView.getMainWidth() - getResources().getDimension(R.dimen.split_line_width));
            }
            return contentContainer.getWidth();
        }
        return 0;
    }

    /**
     * Pops by the fragment's full class name; an IllegalStateException from the split stack is
     * logged and ignored.
     */
    public void popSpecifySubFragment(Fragment fragment, int flag) {
        if (splitStack == null) {
            return;
        }
        try {
            splitStack.popSpecifySubFragment(fragment.getClass().getName(), flag);
        } catch (IllegalStateException e) {
            EmailLog.i("BaseSplitActivity", "popSpecifySubFragment error, ignore", e);
        }
    }

    /**
     * Anything that is not a Fragment counts as not resumed.
     */
    protected boolean isFragmentResumed(IBaseFragment iBaseFragment) {
        return iBaseFragment instanceof Fragment ? ((Fragment) iBaseFragment).isResumed() : false;
    }

    /**
     * On foldables the key goes first to the focused fragment, if resumed, then to the split view.
     * Back then pops the main back stack and is consumed only while entries remain. Example:
     * [Main, X] pops X, leaves 1, and returns true. [Main] pops Main, leaves 0, and falls through
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Object focusFragment;
        if (IS_FOLDABLE_DEVICE) {
            focusFragment = splitStack.getFocusFragment();
            if (focusFragment instanceof IBaseFragment) {
                IBaseFragment iBaseFragment = (IBaseFragment) focusFragment;
                // Makesure that a fragment is both in the stage of onResume
                // and instanceof IBaseFragment
                if (isFragmentResumed(iBaseFragment) && iBaseFragment.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
            if (splitView.doKeyEvent(keyCode, event)) return true;

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (popMainSplitStack() > 0) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Null on non-foldable devices or when the focused fragment is not an EmailBaseFragment.
     */
    public EmailBaseFragment<? extends ViewBinding> getFocusFragment() {
        Object focusFragment;
        EmailBaseFragment emailBaseFragment = null;
        if (IS_FOLDABLE_DEVICE && (focusFragment = splitStack.getFocusFragment()) instanceof EmailBaseFragment) {
            emailBaseFragment = (EmailBaseFragment) focusFragment;
        }
        return emailBaseFragment;
    }

    public boolean isSideViewShow() {
        if (sideView != null) {
            return sideView.isSideShow();
        }
        return false;
    }

    public int getOrientationMode(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * sideView is not null-checked, so this is only for foldables after onCreateContent. With
     * TalkBack on, focus moves into the drawer and the content's descendants are hidden from
     * accessibility until onHide restores them.
     */
    public void openSideView() {
        sideView.showSide(true);
        if (navigationFragment instanceof NavigationFragment) {
            if (TalkBackManager.getInstance().isTalkbackEnabled(this)) {
                ((NavigationFragment) navigationFragment).focusForTalkBack();
                contentContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
    }

    public void hideSideView() {
        if (sideView != null) {
            sideView.hideSide(true);
        }
    }

    /**
     * Identify whether the fragment stack is empty
     *
     * @return return true if is empty,false is not
     */
    public boolean isBackStackEmpty() {
        // False, not true, before the split stack exists.
        if (splitStack != null) {
            return splitStack.isBackStackEmpty();
        }
        return false;
    }

    public EmailBaseFragment<?> getRootContentFragment() {
        if (splitStack != null) {
            Object rootFragment = splitStack.getRootContentFragment();
            if (rootFragment instanceof EmailBaseFragment) {
                return (EmailBaseFragment<?>) rootFragment;
            }
        }
        return null;
    }

    abstract protected EmailBaseFragment<?> createNavigationFragment();

    abstract protected EmailBaseFragment<?> createMainFragment();

    /**
     * Compares the responsive library's device type string for the current context.
     */
    public boolean isInnerScreen() {
        return DisplayManager.getInstance().getDeviceInfoFor(this).getDeviceType().equals("foldable_unfold");
    }

    public boolean isEditMode() {
        if (IS_FOLDABLE_DEVICE) {
            return splitView.isEditMode();
        } else {
            return false;
        }
    }

    @Override
    public boolean isSplitShow() {
        if (IS_FOLDABLE_DEVICE) {
            if (splitView != null) {
                return splitView.isSplitShow();
            }
            return false;
        }
        return false;
    }

    /**
     * Foldables always use the binding set by the welcome stub, ignoring the argument; other
     * devices use the caller's binding.
     */
    private WelcomeLayoutBinding resolveWelcomeBinding(WelcomeLayoutBinding welcomeLayoutBinding) {
        return IS_FOLDABLE_DEVICE ? welcomeBinding : welcomeLayoutBinding;
    }

    /**
     * On foldables the fragment is added to the split stack's main pane, tagged with its simple
     * class name, and then pushed on the main back stack. With mode -2, entries marked launch mode
     * -2 are first popped off the back stack. That runs before the push, so it removes earlier
     * fragments, not this one. Non-foldable devices ignore the call.
     */
    @Override
    public void addMainSubFragment(EmailBaseFragment emailBaseFragment, int mode) {
        if (!IS_FOLDABLE_DEVICE) {
            return;
        }
        if ( splitStack != null && emailBaseFragment != null) {
            emailBaseFragment.setPage(0);
            preloadGlide(emailBaseFragment.getClass().getAnnotation(MSplitFragment.class));
            splitStack.addMainSubFragment(emailBaseFragment, emailBaseFragment.getClass().getSimpleName());
            if (mode == -2) {
                popAboveMainSplitStack();
            }
            mainSplitBackStack.push(emailBaseFragment);
            EmailLog.d("BaseSplitActivity", emailBaseFragment.getClass().getSimpleName() + " add to main stack , size = " + mainSplitBackStack.size());
        }
    }

    public void backToMainSplitStackRoot() {
        // Conditions short-circuit: popAboveMainSplitStack runs only on OS 13 or later on a
        // foldable, and the new top is re-shown only if something was popped.
        if (OsProperties.isOs13OrLater() && IS_FOLDABLE_DEVICE && popAboveMainSplitStack() && !mainSplitBackStack.isEmpty() && splitStack != null) {
            EmailBaseFragment current = mainSplitBackStack.peek();
            splitStack.addMainSubFragment(current, current.getClass().getSimpleName());
            if (current.getClass().getSimpleName().equals(MainFragment.class.getSimpleName())) {
                // Returning to MainFragment is announced as navigation page 0.
                EventBus.INSTANCE.post(new NavigationPageChangedEvent(0));
            }
        }
    }

    /**
     * A main-pane fragment (page type 0) whose class is on the main back stack pops that stack;
     * the superclass finishes it only when nothing remains. Anything else hides the keyboard, then
     * pops the content back stack if non-empty. If that stack is empty, all content fragments are
     * popped, and with a single pane the main pane is shown again.
     */
    private boolean handleFragmentFinish(IBaseFragment iBaseFragment) {
        if (iBaseFragment instanceof ISplitFragment && ((ISplitFragment) iBaseFragment).getPageType() == 0) {
            // The back stack's contains matches by simple class name, so any instance of the same
            // class counts.
            if (mainSplitBackStack.contains(iBaseFragment)) {
                if (popMainSplitStack() == 0) {
                    super.finishFragment(iBaseFragment);
                }
                return true;
            }
        }
        InputControl.hideSoftInput(this);
        if (splitStack != null) {
            if (!splitStack.isBackStackEmpty()) {
                splitStack.popBackStack();
                return true;
            } else {
                popAllContentFragment();
                if (!isSplitShow()) {
                    splitStack.backToMainShow();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void finishFragment(IBaseFragment iBaseFragment) {
        // Ignored once the activity is finishing or destroyed, so no stack changes run on a dying
        // activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (IS_FOLDABLE_DEVICE) {
            handleFragmentFinish(iBaseFragment);
        } else {
            super.finishFragment(iBaseFragment);
        }
    }

    @Override
    protected void onDestroyContent() {
        super.onDestroyContent();
        if (IS_FOLDABLE_DEVICE) {
            splitStack.removeFragmentReShow(fragmentReShowListener);
            if (mainSplitBackStack != null) {
                mainSplitBackStack = null;
            }
        }
    }

    private void postSplitVisibilityChange(boolean visible) {
        SplitVisibilityChangeEvent event = new SplitVisibilityChangeEvent(visible);
        EventBus.INSTANCE.post(event);
    }

    private void onEnterSplitDrag() { // 进入拖拽分屏事件
        // The AI summary panel's scrollbar is hidden while the split divider is dragged.
        IPanel iPanel = EmailAIManagerFactory.getInstance().getSummaryPanel();
        if (iPanel != null) {
            ((BasePanel) iPanel).setScrollBarShow(false);
        }
    }

    private void onExitSplitDrag() { // 退出拖拽分屏事件
        // After a drag the scrollbar returns, and SplitDragEvent(1) is posted when both panes are
        // shown with MainFragment in the main pane.
        IPanel iPanel = EmailAIManagerFactory.getInstance().getSummaryPanel();
        if (iPanel != null) {
            ((BasePanel) iPanel).setScrollBarShow(true);
        }
        Object main = getMainFragment();
        if (isSplitShow() && main != null) {
            if (main instanceof MainFragment) {
                SplitDragEvent event = new SplitDragEvent(1);
                EventBus.INSTANCE.post(event);
            }
        }
    }

    private int onSplitDragging(float offset, float proportion) { // 是否拦截拖拽事件
        // SplitDragEvent(0) is posted when both panes are shown and the conversation's confirm
        // dialog is open. The return value is always 0.
        Fragment contentFragment = (Fragment) getContentFragment();
        if (contentFragment != null && contentFragment instanceof ConversationViewContainerFragment) {
            ConversationViewFragment conversationViewFragment = ((ConversationViewContainerFragment) contentFragment).getCurrentConversationFragment();
            if (isSplitShow() && conversationViewFragment != null && conversationViewFragment.isConfirmDialogShowing()) {
                SplitDragEvent event = new SplitDragEvent(0);
                EventBus.INSTANCE.post(event);
            }
        }
        return 0;
    }

    /**
     * Pops top entries while their MSplitFragment launch mode is -2, always leaving at least one.
     * Example: [Main, A(-2), B(-2)] becomes [Main] and returns true. [Main, C(1), B(-2)] pops only
     * B. Only this back stack changes; callers re-add the new top to the split view.
     */
    private boolean popAboveMainSplitStack() {
        boolean isUpperOs13 = OsProperties.isOs13OrLater();
        boolean popped = false;
        if (isUpperOs13 && IS_FOLDABLE_DEVICE && mainSplitBackStack.size() > 1) {
            do {
                EmailBaseFragment emailBaseFragment = (EmailBaseFragment) mainSplitBackStack.peek();
                MSplitFragment mSplitFragment = emailBaseFragment.getClass().getAnnotation(MSplitFragment.class);
                if (mSplitFragment != null && mSplitFragment.launchMode() == -2) {
                    EmailLog.d("BaseSplitActivity", "popAboveMainSplitStack, pop above: " + emailBaseFragment.getClass().getSimpleName());
                    mainSplitBackStack.pop();

                    if (emailBaseFragment.getClass().getSimpleName().equals(AttachmentFilterListFragment.class.getSimpleName())) {
                        // Posting to the main dispatcher runs the focus reset later instead of
                        // during the pop.
                        MainDispatcher.post(() -> {
                            resetFocusAfterAttachment();
                        });
                    }
                    popped = true;
                } else {
                    break;
                }
            } while (mainSplitBackStack.size() > 1);
        }
        return popped;
    }

    /**
     * Returns how many entries remain: 0 when the stack is empty or on non-foldable devices, where
     * the short-circuit avoids touching the null stack. After a pop the new top is re-added to the
     * main pane, and on OS 13 or later a return to MainFragment posts navigation page 0.
     */
    private int popMainSplitStack() {
        if (!IS_FOLDABLE_DEVICE || mainSplitBackStack.size() <= 0) {
            EmailLog.e("BaseSplitActivity", "main stack is empty , nothing to do");
            return 0;
        }
        EmailBaseFragment emailBaseFragment = (EmailBaseFragment) mainSplitBackStack.pop();
        EmailLog.d("BaseSplitActivity", emailBaseFragment.getClass().getSimpleName() + " pop from main stack , size = " + mainSplitBackStack.size());
        if (!mainSplitBackStack.isEmpty()) {
            if (splitStack != null) {
                EmailBaseFragment peek = mainSplitBackStack.peek();
                splitStack.addMainSubFragment(peek, peek.getClass().getSimpleName());
                if (OsProperties.isOs13OrLater()) {
                    if (peek.getClass().getSimpleName().equals(MainFragment.class.getSimpleName())) {
                        EventBus.INSTANCE.post(new NavigationPageChangedEvent(0));
                    }
                }
            }
        }
        return mainSplitBackStack.size();
    }

    private void resetFocusAfterAttachment() {
        // Focus goes back to the main pane (type 1) without a refresh.
        updateFocusType(1, false);
        //Not under split-screen mode, you need to pop up all the content panels
        if (!isSplitShow()) {
            if (getContentFragment() instanceof AttachmentListParentFragment) {
                popAllContentFragment();
            }
        }
    }

    /**
     * splitStack is not null-checked, so callers need a foldable after onCreateContent.
     */
    public void updateFocusType(int newType, boolean isRefresh) {
        splitStack.updateFocusType(newType, isRefresh);
    }

    /**
     * On foldables a rotation updates the stored orientation and makes one LocaleRequest call. Any
     * other change calls a second method with 2 on the inner screen and 1 otherwise.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if(IS_FOLDABLE_DEVICE){
            if (currentOrientation != configuration.orientation) {
                currentOrientation = configuration.orientation;
                // orientation switched between landscape and portrait
                LocaleRequest.getInstance(this).t018_32_1_12();
            } else {
                if (isInnerScreen()) {
                    LocaleRequest.getInstance(this).t018_31_1_12(2);
                } else {
                    LocaleRequest.getInstance(this).t018_31_1_12(1);
                }
            }
        }

    }

    /**
     * Glide.with sets up Glide on first use, so calling it early only performs that setup ahead of
     * a fragment that asks for it; the returned request manager is discarded.
     */
    private void preloadGlide(MSplitFragment mSplitFragment) {
        if (mSplitFragment != null && mSplitFragment.preLoadGlide()) {
            Glide.with(this);
        }
    }

    /**
     * A stack whose contains and indexOf compare by simple class name instead of equals, so a new
     * instance of a class already pushed counts as present. null is never found. It reads Vector's
     * protected elementData and elementCount directly.
     */
    private final class MainSplitBackStack extends Stack<EmailBaseFragment<?>> {
        private MainSplitBackStack() {
        }

        @Override
        public boolean contains(Object obj) {
            if (obj == null) {
                return false;
            }
            for (int i = 0; i < this.elementCount; i++) {
                if (this.elementData[i].getClass().getSimpleName().equals(obj.getClass().getSimpleName())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public synchronized int indexOf(Object obj, int fromIndex) {
            if (obj == null) {
                return -1;
            }
            for (int index = fromIndex; index < this.elementCount; index++) {
                if (this.elementData[index].getClass().getSimpleName().equals(obj.getClass().getSimpleName())) {
                    return index;
                }
            }
            return -1;
        }
    }
}
