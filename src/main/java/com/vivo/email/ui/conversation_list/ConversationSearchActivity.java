/*
 * Runs the local mail search screen: a search field, four scope tabs (all, sender, receiver,
 * subject) and an embedded ConversationListFragment that lists the results. Each text change or
 * scope change schedules mSearchRunnable on the search view 200 ms later, replacing any run still
 * pending. That runnable either asks mPresenter for a LOCAL_SEARCH or, for a blank query, hides
 * the bottom edit button. The presenter answers through onSearchResult, which loads the result
 * folder into the fragment. The scope is kept under "scope" in the "mail_search_field" preferences
 * and restored in setUpView.
 */
package com.vivo.email.ui.conversation_list;

import android.animation.ValueAnimator;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.mail.providers.Account;
import com.android.mail.providers.Folder;
import com.vivo.email.R;
import com.vivo.email.libs.DispositionKt;
import com.vivo.email.ui.BaseActivity;
import com.vivo.email.utils.Translate;
import com.vivo.email.view.TabIndicator;
import com.vivo.email.widget.searchview.MySearchView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ConversationSearchActivity extends BaseActivity implements View.OnClickListener,
        ConversationContract.IConversationSearchView,
        ConversationListFragment.CallBack {

    /**
     * These view fields are filled by ConversationSearchActivity_ViewBinding and set back to null
     * by its unbind.
     */
    @BindView(R.id.searchView)
    MySearchView mSearchView;
    @BindView(R.id.search_from_all)
    TextView mSearchTypeAll;
    @BindView(R.id.search_from_sender)
    TextView mSearchTypeSender;
    @BindView(R.id.search_from_receiver)
    TextView mSearchTypeReceiver;
    @BindView(R.id.search_from_subject)
    TextView mSearchTypeSubject;
    @BindView(R.id.cancel)
    TextView mCancle;
    @BindView(R.id.tabindcator)
    TabIndicator mTabindicator;
    @BindView(R.id.bottomEdit)
    RelativeLayout mBottomEdit;
    @BindView(R.id.bottomOptionMenu)
    View mOptionMenu;
    @BindView(R.id.toolbar_view)
    View mToolbarView;
    @BindView(R.id.ll_search)
    LinearLayout mLlsearch;
    @BindView(R.id.searView_divider)
    View mSearchViewDivider;
    /**
     * Created in setUpView; onResume, onBackPressed, showBottomView and the search runnable read
     * its adapter, so they need setUpView to have run.
     */
    private ConversationListFragment mFragment;

    /**
     * Latest text from the search field; the search runnable trims it before use.
     */
    private String         mQuery;
    private Account        mAccount;
    private Folder         mFolder;
    /**
     * One of "ALL", "TO", "FROM" or "SUBJECT"; it goes into ConversationListContext.forSearchQuery
     * and is saved on each tab click.
     */
    private String         mSearchScope;
    /**
     * -1 marks a colour not yet read from resources; setUpView loads each colour once.
     */
    private int            mSearchTypeSelectedTextColor   = -1;
    private int            mSearchTypeUnselectedTextColor = -1;
    private ConversationSearchPresenter mPresenter;

    /**
     * Showing the option menu also hides the bottom edit button; the search bar is then swapped
     * for the toolbar.
     */
    public void enterEditMode(boolean v) {
        showOptionMenu(v);
        mLlsearch.setVisibility(View.GONE);
        mToolbarView.setVisibility(View.VISIBLE);
    }
    public void exitEditMode(boolean v) {
        mLlsearch.setVisibility(View.VISIBLE);
        mToolbarView.setVisibility(View.GONE);
    }
    @OnClick(R.id.cancel)
    void onCancelClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.bottomEdit)
    void onEditClick(View view) {
        // Tapping the bottom edit button puts the list fragment into edit mode with animation.
        mFragment.enterEditMode(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_conversation_activity);
        mSearchViewDivider.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // ConversationSearchHelper.init() is called here and again in onDestroy.
        ConversationSearchHelper.init();
        if(intent != null) {
            // Account and folder come from the extras set by actionStartSearch and scope every
            // later search.
            mAccount = intent.getParcelableExtra("account");
            mFolder = intent.getParcelableExtra("folder");
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener and the pending search keeps a delayed query from running after
        // the activity is gone.
        if(mSearchView !=null){
            mSearchView.setOnQueryTextListener(null);
            mSearchView.removeCallbacks(mSearchRunnable);
        }
        super.onDestroy();
        ConversationSearchHelper.init();
    }

    @Override
    protected void injectDependencies() {
        // The presenter gets this activity as its view.
        mPresenter = new ConversationSearchPresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attach in onStart and detach in onStop pair up with the time the screen is visible.
        mPresenter.onAttach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The search field takes focus only outside edit mode.
        if (!mFragment.mailCursorAdapter.isEditMode() && mSearchView != null) {
            mSearchView.setFocusable(true);
            mSearchView.setFocusableInTouchMode(true);
            mSearchView.requestFocus();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onDetach();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reached when FLAG_ACTIVITY_SINGLE_TOP reuses this instance; only the account and folder
        // are replaced and no search starts here.
        if(intent != null) {
            mAccount = intent.getParcelableExtra("account");
            mFolder = intent.getParcelableExtra("folder");
        }
    }

    @Override
    protected void setUpView() {
        // The list fragment goes into R.id.conversation_list_fragment; the toolbar stays hidden
        // until edit mode.
        mFragment = ConversationListFragment.newInstance(2);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.conversation_list_fragment, mFragment);
        transaction.commit();
        mToolbarView.setVisibility(View.GONE);

        final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
                // Submit ignores blank or whitespace-only text, while onQueryTextChange runs on
                // every change, including clearing the field.
                if (query.trim().length() > 0) {
                    mQuery = query;
                    startToQuery();
                }
                // Returning true tells the SearchView the query was handled, so it takes no
                // default action.
                return true;
            }
            @Override public boolean onQueryTextChange(String query) {
                mQuery = query;
                startToQuery();
                return true;
            }
        };
        mSearchView.setQueryHint(getResources().getString(R.string.email_search_hint));
        // Keeps the field expanded instead of collapsing it to an icon.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(queryTextListener);

        if (mSearchTypeSelectedTextColor == -1) {
            mSearchTypeSelectedTextColor = getResources().getColor(R.color.text_button_blue);
        }
        if (mSearchTypeUnselectedTextColor == -1) {
            mSearchTypeUnselectedTextColor = getResources().getColor(R.color.unselect_text_color);
        }
        // Mode 0 is Context.MODE_PRIVATE; if no scope is stored, the default is "ALL".
        mSearchScope = getSharedPreferences("mail_search_field", 0).getString("scope", "ALL");
        mSearchTypeAll.setOnClickListener(this);
        mSearchTypeReceiver.setOnClickListener(this);
        mSearchTypeSender.setOnClickListener(this);
        mSearchTypeSubject.setOnClickListener(this);
        TextView target = mSearchTypeAll;
        // If the stored value matches none of the four, target stays the All tab for the
        // indicator, but no tab colour is updated.
        if(mSearchScope.equals("ALL")) {
            target = mSearchTypeAll;
            updateSearchTypeStatus(mSearchTypeAll);
        }else if(mSearchScope.equals("TO")){
            target = mSearchTypeReceiver;
            updateSearchTypeStatus(mSearchTypeReceiver);
        }else if(mSearchScope.equals("FROM")){
            target = mSearchTypeSender;
            updateSearchTypeStatus(mSearchTypeSender);
        }else if(mSearchScope.equals("SUBJECT")){
            target = mSearchTypeSubject;
            updateSearchTypeStatus(mSearchTypeSubject);
        }
        final TextView textView = target;
        // Position the indicator once the layout has been measured
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                updateIndicator(textView);
            }
        });
    }


    /**
     * Searches mQuery within mAccount and mFolder using the current scope.
     */
    private final Runnable mSearchRunnable = new Runnable() {
        @Override public void run() {
            // The fragment is told about every query, blank or not, before the branch below.
            mFragment.onSearchStart(mQuery.trim());
            if(!TextUtils.isEmpty(mQuery.trim())) {
                mPresenter.performSearch(ConversationListContext.forSearchQuery(mAccount, mFolder, mQuery, ConversationListContext.SearchMode.LOCAL_SEARCH, mSearchScope));
            }else {
                // A blank query hides the bottom edit button with animation.
                hideBottomView(true);
            }
        }
    };

    private void startToQuery() {
        // Debounce: if "a", "ab" and "abc" arrive less than 200 ms apart, the first two posts are
        // removed, so only "abc" is searched, 200 ms after the last change.
        mSearchView.removeCallbacks(mSearchRunnable);
        mSearchView.postDelayed(mSearchRunnable,200);
    }

    public void removeSearchViewFocus() {
        mSearchView.clearFocus();
    }
    public String getQuery() {
        return this.mQuery;
    }

    public String getSearchScope() {
        return this.mSearchScope;
    }


    @Override
    public void onClick(View view) {
        // Each tab id maps to the scope string that setUpView reads back from preferences.
        switch (view.getId()) {
            case R.id.search_from_all:
                updateSearchTypeStatus(mSearchTypeAll);
                mSearchScope = "ALL";
                break;
            case R.id.search_from_sender:
                updateSearchTypeStatus(mSearchTypeSender);
                mSearchScope = "FROM";
                break;
            case R.id.search_from_receiver:
                updateSearchTypeStatus(mSearchTypeReceiver);
                mSearchScope = "TO";
                break;
            case R.id.search_from_subject:
                updateSearchTypeStatus(mSearchTypeSubject);
                mSearchScope = "SUBJECT";
                break;
            default:
                break;
        }
        // The scope is saved before the query runs again, so the next setUpView restores it.
        updatePreference();
        mQuery = mSearchView.getQuery().toString();
        // The check does not trim, so whitespace-only text still schedules a run, which then takes
        // the blank branch.
        if(!TextUtils.isEmpty(mQuery)) {
            startToQuery();
        }
    }

    private void updatePreference() {
        SharedPreferences sharedPreferences = getSharedPreferences("mail_search_field", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("scope", this.mSearchScope);
        // commit() writes the preference synchronously on this thread.
        edit.commit();
    }

    /**
     * The parameter is the tab to highlight and shadows the field of the same name, so the fields
     * are reached through this.
     */
    private void updateSearchTypeStatus(TextView mSearchTypeAll) {
        this.mSearchTypeAll.setTextColor(mSearchTypeUnselectedTextColor);
        this.mSearchTypeSender.setTextColor(mSearchTypeUnselectedTextColor);
        this.mSearchTypeSubject.setTextColor(mSearchTypeUnselectedTextColor);
        this.mSearchTypeReceiver.setTextColor(mSearchTypeUnselectedTextColor);
        mSearchTypeAll.setTextColor(mSearchTypeSelectedTextColor);
        updateIndicator(mSearchTypeAll);
    }

    private void updateIndicator(TextView mSearchTypeAll) {
        int[] location = new int[2];
        mSearchTypeAll.getLocationOnScreen(location);
        // Horizontal centre of the tab on screen: at x 100 with width 80 it gives 100 + 40 = 140.
        int viewScreenX = location[0] + mSearchTypeAll.getWidth() / 2;
        mTabindicator.update(viewScreenX, mSearchTypeAll.getText().toString(), mSearchTypeAll.getTextSize());
    }
    @Override
    public void showOptionMenu(boolean animate) {
        // The option menu and the bottom edit button swap places: this shows the menu and hides
        // the button.
        hideBottomView(animate);
        if(animate) {
            Animation bar = AnimationUtils.loadAnimation(this, R.anim.bottom_bar_slide_in);
            // The slide-in starts 100 ms late.
            bar.setStartOffset(100);
            mOptionMenu.startAnimation(bar);
        }
        mOptionMenu.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideOptionMenu(boolean animate) {
        // Hiding the menu brings the bottom edit button back.
        showBottomView(animate);
        if(animate) {
            Animation bar = AnimationUtils.loadAnimation(this, R.anim.bottom_bar_slide_out);
            mOptionMenu.startAnimation(bar);
        }
        mOptionMenu.setVisibility(View.GONE);
    }
    /**
     * This screen has no drawer or sliding menu; these interface calls do nothing.
     */
    @Override
    public void openDrawer() {

    }

    @Override
    public void enableSlidingMenu() {

    }

    @Override
    public int getCurrentPage() {
        // Always reports page 0.
        return 0;
    }

    public void showBottomView(boolean anim) {
        // With no items in the list, the button is hidden and nothing is animated.
        if (mFragment.mailCursorAdapter.getItemCount() <= 0) {
            mBottomEdit.setVisibility(View.GONE);
            return;
        }
        // If the button is already showing, the slide-in is not played again.
        if (mBottomEdit.getVisibility() == View.VISIBLE) {
            return;
        }
        mBottomEdit.setVisibility(View.VISIBLE);
        if(anim) {
            final View navigationParent = findViewById(R.id.bottomBar);
            // The bar's height goes from getPx(56), which is getPx(10) plus fullHeight, down to
            // getPx(46) as the button slides in.
            final float fullHeight = DispositionKt.getPx(46);
            final float animBgColorSrc = DispositionKt.getPx(10) + fullHeight;
            Translate translate = new Translate().setValues(animBgColorSrc, 0)
                    .setDelay(100)
                    .upOrLeft(mBottomEdit, Translate.Gravity.Y, animBgColorSrc, 250, getBezierInterpolator());
            translate.getAnime()
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                           @Override
                                           public void onAnimationUpdate(ValueAnimator animation) {
                                               if (navigationParent != null) {
                                                   float animatedValue = (float) animation.getAnimatedValue();
                                                   final ViewGroup.LayoutParams attrs = navigationParent.getLayoutParams();
                                                   // height = max(fullHeight, animBgColorSrc - value):
                                                   // value 0 gives getPx(56), and any value of
                                                   // getPx(10) or more gives getPx(46); adding 0.5
                                                   // before the cast rounds to the nearest pixel.
                                                   attrs.height = (int) (Math.max(fullHeight, animBgColorSrc - animatedValue) + 0.5f);
                                                   navigationParent.setLayoutParams(attrs);
                                               }
                                           }
                                       }
                    );
            translate.start();
        }
    }

    public void hideBottomView(boolean anim) {
        // Only the animated path changes anything; with anim false the button stays as it is.
        if(anim) {
            final View navigationParent = findViewById(R.id.bottomBar);
            final float fullHeight = DispositionKt.getPx(56);
            // Here the bar runs the other way: from getPx(56) down to getPx(46).
            final float animBgColorSrc = fullHeight - DispositionKt.getPx(10);
            // The end callback sets mBottomEdit to GONE; the null check covers unbind having
            // cleared the field by then.
            Translate translate = new Translate().downOrRight(mBottomEdit, Translate.Gravity.Y, fullHeight, 250, getBezierInterpolator(), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            if (mBottomEdit != null) {
                                mBottomEdit.setVisibility(View.GONE);
                            }
                            return null;
                        }
                    }
            );
            translate.getAnime()
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (navigationParent != null) {
                                float animatedValue = (float) animation.getAnimatedValue();
                                final  ViewGroup.LayoutParams attrs = navigationParent.getLayoutParams();
                                // height = max(fullHeight - value, animBgColorSrc): value 0 gives
                                // getPx(56), and getPx(10) or more gives getPx(46).
                                attrs.height = (int) (Math.max(fullHeight - animatedValue, animBgColorSrc) + 0.5f);
                                navigationParent.setLayoutParams(attrs);
                            }
                        }
                    }
                    );
            translate.start();
        }
    }
    private Interpolator getBezierInterpolator() {
        // Cubic Bézier easing with control points (0.4, 0.14) and (0.2, 1).
        return new PathInterpolator(0.4f,0.14f,0.2f,1f);
    }

    @Override
    public View getOptionMenu() {
        return mOptionMenu;
    }

    @Override
    public void onBackPressed() {
        // Leaves edit mode without finishing the activity on the same press.
        if(mFragment.mailCursorAdapter.isEditMode()) {
            mFragment.exitEditMode(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSearchResult(Folder folder) {
        // The result can arrive after the activity has started finishing; in that case it is
        // dropped.
        if(isDestroyed()||(isFinishing())) {
            return;
        }
        // Results are shown by loading the returned folder into the list fragment.
        mFragment.startToLoad(ConversationListContext.forFolder(mAccount, folder), true);
    }


    /**
     * Starts this screen for the given account and folder; these are read back in onCreate or
     * onNewIntent.
     */
    public static void actionStartSearch(Context context, Account account, Folder folder) {
        Intent intent = new Intent(context, ConversationSearchActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("folder", folder);
        // With SINGLE_TOP, a copy already on top gets onNewIntent instead of a new activity being
        // started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
