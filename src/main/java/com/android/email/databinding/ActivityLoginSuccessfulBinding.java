/*
 * Binds the layout shown after a successful login. It holds an account line, sender-name and
 * frequency rows, an authorization-code block with a copy button, a title with an image, a scroll
 * view, a status view and an included bottom navigation bar. inflate builds the layout and passes
 * the root to bind. bind resolves twenty-two views in a fixed order and binds the included bar
 * through SpaceNavigationLayoutBinding. Only after every lookup succeeds does it cast the root to
 * RelativeLayout and build the instance. The first id not found stops the lookup with a
 * NullPointerException naming it.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;
import com.vivo.email.view.GlobalTextView;

public final class ActivityLoginSuccessfulBinding implements ViewBinding {
    /**
     * Root that was handed to bind and that getRoot returns.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * All public fields are final and are filled once from bind. bind constructs the object only
     * after every lookup has returned a view, so none of them is null on a returned binding.
     */
    @NonNull
    public final TextView accountTv;
    @NonNull
    public final LinearLayout frequencyLayout;
    @NonNull
    public final TextView frequencyTip;
    @NonNull
    public final TextView frequencyTitle;
    @NonNull
    public final TextView frequencyTv;
    @NonNull
    public final VButton gotoMailboxBtn;
    @NonNull
    public final LinearLayout linear;
    @NonNull
    public final LinearLayout senderNameLayout;
    @NonNull
    public final TextView senderNameTv;
    /**
     * Found under id activity_vDivider. Several fields drop the prefix of their id, so the id, not
     * the field name, is what bind searches for.
     */
    @NonNull
    public final VDivider vDivider;
    @NonNull
    public final LinearLayout authCodeChildLayout;
    @NonNull
    public final LinearLayout authCodeLayout;
    @NonNull
    public final TextView authCodeTipTv;
    @NonNull
    public final TextView authCodeTv;
    @NonNull
    public final VButton copyAuthCodeBtn;
    @NonNull
    public final LinearLayout frequencyTitleLayout;
    @NonNull
    public final GlobalTextView loginSuccessfulTitle;
    @NonNull
    public final ImageView loginSuccessfulTitleImg;
    @NonNull
    public final ScrollView scrollView;
    /**
     * Holds the binding of the included navigation layout found under id space_bottom_menu_bar,
     * not the view itself; the bar's inner views are reached through this object.
     */
    @NonNull
    public final SpaceNavigationLayoutBinding spaceBottomMenuBar;
    /**
     * Held as plain View, so any view class under status_view is accepted.
     */
    @NonNull
    public final View statusView;
    @NonNull
    public final TextView senderNameTip;

    /**
     * Private, so instances come only from bind. There are eight TextView and six LinearLayout
     * parameters. Swapping two of the same type in the call at the end of bind would compile and
     * silently bind the wrong views.
     */
    private ActivityLoginSuccessfulBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView accountTv, @NonNull LinearLayout frequencyLayout,
            @NonNull TextView frequencyTip, @NonNull TextView frequencyTitle,
            @NonNull TextView frequencyTv, @NonNull VButton gotoMailboxBtn,
            @NonNull LinearLayout linear, @NonNull LinearLayout senderNameLayout,
            @NonNull TextView senderNameTv, @NonNull VDivider vDivider,
            @NonNull LinearLayout authCodeChildLayout, @NonNull LinearLayout authCodeLayout,
            @NonNull TextView authCodeTipTv, @NonNull TextView authCodeTv,
            @NonNull VButton copyAuthCodeBtn, @NonNull LinearLayout frequencyTitleLayout,
            @NonNull GlobalTextView loginSuccessfulTitle, @NonNull ImageView loginSuccessfulTitleImg,
            @NonNull ScrollView scrollView, @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar,
            @NonNull View statusView, @NonNull TextView senderNameTip) {
        this.rootView = rootView;
        this.accountTv = accountTv;
        this.frequencyLayout = frequencyLayout;
        this.frequencyTip = frequencyTip;
        this.frequencyTitle = frequencyTitle;
        this.frequencyTv = frequencyTv;
        this.gotoMailboxBtn = gotoMailboxBtn;
        this.linear = linear;
        this.senderNameLayout = senderNameLayout;
        this.senderNameTv = senderNameTv;
        this.vDivider = vDivider;
        this.authCodeChildLayout = authCodeChildLayout;
        this.authCodeLayout = authCodeLayout;
        this.authCodeTipTv = authCodeTipTv;
        this.authCodeTv = authCodeTv;
        this.copyAuthCodeBtn = copyAuthCodeBtn;
        this.frequencyTitleLayout = frequencyTitleLayout;
        this.loginSuccessfulTitle = loginSuccessfulTitle;
        this.loginSuccessfulTitleImg = loginSuccessfulTitleImg;
        this.scrollView = scrollView;
        this.spaceBottomMenuBar = spaceBottomMenuBar;
        this.statusView = statusView;
        this.senderNameTip = senderNameTip;
    }

    /**
     * Returns the object the binding was built from, typed as RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached so that the layout's own root is returned, and adds it to parent only on
     * request. attachToParent true with a null parent throws NullPointerException.
     */
    @NonNull
    public static ActivityLoginSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login_successful, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups search the views below rootView, not rootView itself. rootView only has to be the
     * root of a tree that contains all these ids.
     */
    @NonNull
    public static ActivityLoginSuccessfulBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing view is reported by its id.
        int id;
        missingId: {
            // The ids mix the prefixes activity_login_successful_ and activity_loginsuccessful_,
            // so each lookup must use the exact spelling declared in the layout.
            id = R.id.activity_login_successful_account_tv;
            TextView accountTv = ViewBindings.findChildViewById(rootView, id);
            if (accountTv == null) {
                break missingId;
            }

            // Order decides the report. If both frequency_layout and frequency_tip were missing,
            // id would still hold the layout's id at the break. Only
            // activity_loginsuccessful_frequency_layout would then appear in the message.
            id = R.id.activity_loginsuccessful_frequency_layout;
            LinearLayout frequencyLayout = ViewBindings.findChildViewById(rootView, id);
            if (frequencyLayout == null) {
                break missingId;
            }

            id = R.id.activity_loginsuccessful_frequency_tip;
            TextView frequencyTip = ViewBindings.findChildViewById(rootView, id);
            if (frequencyTip == null) {
                break missingId;
            }

            id = R.id.activity_loginsuccessful_frequency_title;
            TextView frequencyTitle = ViewBindings.findChildViewById(rootView, id);
            if (frequencyTitle == null) {
                break missingId;
            }

            id = R.id.activity_loginsuccessful_frequency_tv;
            TextView frequencyTv = ViewBindings.findChildViewById(rootView, id);
            if (frequencyTv == null) {
                break missingId;
            }

            id = R.id.activity_loginsuccessful_goto_mailbox_btn;
            VButton gotoMailboxBtn = ViewBindings.findChildViewById(rootView, id);
            if (gotoMailboxBtn == null) {
                break missingId;
            }

            id = R.id.activity_loginsuccessful_linear;
            LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
            if (linear == null) {
                break missingId;
            }

            id = R.id.activity_loginsuccessful_senderName_layout;
            LinearLayout senderNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (senderNameLayout == null) {
                break missingId;
            }

            id = R.id.activity_loginsuccessful_senderName_tv;
            TextView senderNameTv = ViewBindings.findChildViewById(rootView, id);
            if (senderNameTv == null) {
                break missingId;
            }

            id = R.id.activity_vDivider;
            VDivider vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            id = R.id.auth_code_childLayout;
            LinearLayout authCodeChildLayout = ViewBindings.findChildViewById(rootView, id);
            if (authCodeChildLayout == null) {
                break missingId;
            }

            id = R.id.auth_code_layout;
            LinearLayout authCodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (authCodeLayout == null) {
                break missingId;
            }

            id = R.id.auth_code_tip_tv;
            TextView authCodeTipTv = ViewBindings.findChildViewById(rootView, id);
            if (authCodeTipTv == null) {
                break missingId;
            }

            id = R.id.auth_code_tv;
            TextView authCodeTv = ViewBindings.findChildViewById(rootView, id);
            if (authCodeTv == null) {
                break missingId;
            }

            id = R.id.copy_auth_code_btn;
            VButton copyAuthCodeBtn = ViewBindings.findChildViewById(rootView, id);
            if (copyAuthCodeBtn == null) {
                break missingId;
            }

            id = R.id.frequency_title_layout;
            LinearLayout frequencyTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (frequencyTitleLayout == null) {
                break missingId;
            }

            id = R.id.login_successful_title;
            GlobalTextView loginSuccessfulTitle = ViewBindings.findChildViewById(rootView, id);
            if (loginSuccessfulTitle == null) {
                break missingId;
            }

            id = R.id.login_successful_title_img;
            ImageView loginSuccessfulTitleImg = ViewBindings.findChildViewById(rootView, id);
            if (loginSuccessfulTitleImg == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.space_bottom_menu_bar;
            // Looked up as plain View. SpaceNavigationLayoutBinding.bind below resolves the
            // included bar's own views and may throw its own missing-view exception, which passes
            // straight through this method.
            View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
            if (spaceBottomMenuBar == null) {
                break missingId;
            }
            SpaceNavigationLayoutBinding spaceBottomMenuBarBinding = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

            id = R.id.status_view;
            View statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            // Last lookup; reaching the return means every required view exists.
            id = R.id.tv_senderName_tip;
            TextView senderNameTip = ViewBindings.findChildViewById(rootView, id);
            if (senderNameTip == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, so a root of another type throws
            // ClassCastException only after all ids were found.
            return new ActivityLoginSuccessfulBinding((RelativeLayout) rootView, accountTv,
                    frequencyLayout, frequencyTip, frequencyTitle, frequencyTv, gotoMailboxBtn,
                    linear, senderNameLayout, senderNameTv, vDivider, authCodeChildLayout,
                    authCodeLayout, authCodeTipTv, authCodeTv, copyAuthCodeBtn, frequencyTitleLayout,
                    loginSuccessfulTitle, loginSuccessfulTitleImg, scrollView, spaceBottomMenuBarBinding,
                    statusView, senderNameTip);
        }
        // Reached only by a break. getResourceName gives the full package:type/entry name for id
        // and throws Resources.NotFoundException if id is not a resource.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so neither bind nor inflate declares it; the message is the
        // fixed prefix followed by that name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
