/*
 * Gives typed, non-null access to every view that the personal information checklist layout needs,
 * so screen code can read and fill them without calling findViewById itself. A caller either
 * inflates the layout through one of the inflate overloads, which then calls bind, or hands bind a
 * view tree it already has. bind looks up each required id in a fixed order under one labeled
 * block and stops at the first id it cannot find, then reports that id by its resource name in a
 * NullPointerException. Only when every lookup succeeds does it call the private constructor,
 * which stores each view in a public final field, so a built binding never holds a null view.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.privacycompliance.ClickableSpanTextView;
import com.vivo.email.R;

/**
 * Holds one field per id in the layout, plus the root and a nested binding for the bottom menu
 * bar. Instances can only come from bind, because the constructor is private, and no field changes
 * after construction.
 */
public final class FragmentPersonalInformationChecklistBinding implements ViewBinding {
    /**
     * Root of the inflated tree; it is private and reached through getRoot so that the ViewBinding
     * contract returns it.
     */
    private final ConstraintLayout rootView;

    /**
     * The audio, contact, photo, video, text and sim flag groups each repeat four views: a title,
     * a sub title, a use purpose and a use scenario. Screen code fills them as matching sets, so a
     * new group in the layout needs all four fields, the four constructor parameters and the four
     * lookups added together.
     */
    public final TextView audioSubTitle;

    public final TextView audioTitle;

    public final TextView audioUsePurpose;

    public final TextView audioUseScenario;

    public final TextView contactSubTitle;

    public final TextView contactTitle;

    public final TextView contactUsePurpose;

    public final TextView contactUseScenario;

    /**
     * Container for the checklist content inside the scroll view; bind only requires that it
     * exists and is a LinearLayout.
     */
    public final LinearLayout contentLayout;

    /**
     * Image near the top of the checklist; bind only checks that the id resolves to an ImageView
     * and assigns no drawable.
     */
    public final ImageView ivLauncherMail;

    /**
     * Scrolling container; the field keeps its odd name because its id in the layout is literally
     * mScrollView.
     */
    public final ScrollView mScrollView;

    /**
     * These six views are the third-party sharing entry: a title, a sharing name, a sharing type,
     * a service type, a use purpose and a use scenario. It differs from the four-view groups, so
     * its extra fields have no match elsewhere.
     */
    public final TextView neteaseDeartranslateSeviceType;

    public final TextView neteaseDeartranslateSharingName;

    public final TextView neteaseDeartranslateSharingType;

    public final TextView neteaseDeartranslateTitle;

    public final TextView neteaseDeartranslateUsePurpose;

    public final TextView neteaseDeartranslateUseScenario;

    /**
     * The network identity section has one section title and two sub-items, each with its own sub
     * title, use purpose and use scenario.
     */
    public final TextView networkIdentityOpenidSubTitle;

    public final TextView networkIdentityOpenidUsePurpose;

    public final TextView networkIdentityOpenidUseScenario;

    public final TextView networkIdentityTitle;

    public final TextView networkIdentityVivoAccountSubTitle;

    public final TextView networkIdentityVivoAccountUsePurpose;

    public final TextView networkIdentityVivoAccountUseScenario;

    /**
     * The permanent identifier section follows the same pattern with one section title and three
     * sub-items, each a sub title, use purpose and use scenario triple.
     */
    public final TextView permanentIdentifierEmmcidSubTitle;

    public final TextView permanentIdentifierEmmcidUsePurpose;

    public final TextView permanentIdentifierEmmcidUseScenario;

    public final TextView permanentIdentifierImeiSubTitle;

    public final TextView permanentIdentifierImeiUsePurpose;

    public final TextView permanentIdentifierImeiUseScenario;

    public final TextView permanentIdentifierTitle;

    public final TextView permanentIdentifierUfsidSubTitle;

    public final TextView permanentIdentifierUfsidUsePurpose;

    public final TextView permanentIdentifierUfsidUseScenario;

    /**
     * These two LinearLayouts are the containers of the collection checklist and the third-party
     * checklist; screen code can show, hide or fill either list as a unit through them.
     */
    public final LinearLayout personalInfomationCollectionChecklist;

    public final LinearLayout personalInfomationThirdpartyChecklist;

    public final TextView photoSubTitle;

    public final TextView photoTitle;

    public final TextView photoUsePurpose;

    public final TextView photoUseScenario;

    public final TextView simFlagSubTitle;

    public final TextView simFlagTitle;

    public final TextView simFlagUsePurpose;

    public final TextView simFlagUseScenario;

    /**
     * A nested binding rather than a raw view: the menu bar's own child views are reached through
     * this object's fields, not through findViewById on the outer tree.
     */
    public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

    /**
     * The temporary identifier section has one title and a single sub-item with a sub title, use
     * purpose and use scenario.
     */
    public final TextView tempFlagVaidSubTitle;

    public final TextView tempFlagVaidUsePurpose;

    public final TextView tempFlagVaidUseScenario;

    public final TextView tempIdentifierTitle;

    public final TextView textSubTitle;

    public final TextView textTitle;

    public final TextView textUsePurpose;

    public final TextView textUseScenario;

    /**
     * Heading text of the whole checklist screen.
     */
    public final TextView tvPersonalinfoChecklistTitle;

    /**
     * Uses the clickable-span view type instead of a plain TextView, so callers get that type's
     * extra methods without a cast; bind needs the view with this id to really be of that type.
     */
    public final ClickableSpanTextView tvPrivacyPolicy;

    public final TextView videoSubTitle;

    public final TextView videoTitle;

    public final TextView videoUsePurpose;

    public final TextView videoUseScenario;

    /**
     * Takes its arguments by position, and most of them have the same type TextView. Swapping two
     * of them in the call from bind would still compile but wire a field to the wrong view, so the
     * parameter order must stay in step with the argument list in bind.
     */
    private FragmentPersonalInformationChecklistBinding(ConstraintLayout rootView,
            TextView audioSubTitle, TextView audioTitle,
            TextView audioUsePurpose, TextView audioUseScenario,
            TextView contactSubTitle, TextView contactTitle,
            TextView contactUsePurpose, TextView contactUseScenario,
            LinearLayout contentLayout, ImageView ivLauncherMail,
            ScrollView mScrollView, TextView neteaseDeartranslateSeviceType,
            TextView neteaseDeartranslateSharingName,
            TextView neteaseDeartranslateSharingType,
            TextView neteaseDeartranslateTitle,
            TextView neteaseDeartranslateUsePurpose,
            TextView neteaseDeartranslateUseScenario,
            TextView networkIdentityOpenidSubTitle,
            TextView networkIdentityOpenidUsePurpose,
            TextView networkIdentityOpenidUseScenario,
            TextView networkIdentityTitle,
            TextView networkIdentityVivoAccountSubTitle,
            TextView networkIdentityVivoAccountUsePurpose,
            TextView networkIdentityVivoAccountUseScenario,
            TextView permanentIdentifierEmmcidSubTitle,
            TextView permanentIdentifierEmmcidUsePurpose,
            TextView permanentIdentifierEmmcidUseScenario,
            TextView permanentIdentifierImeiSubTitle,
            TextView permanentIdentifierImeiUsePurpose,
            TextView permanentIdentifierImeiUseScenario,
            TextView permanentIdentifierTitle,
            TextView permanentIdentifierUfsidSubTitle,
            TextView permanentIdentifierUfsidUsePurpose,
            TextView permanentIdentifierUfsidUseScenario,
            LinearLayout personalInfomationCollectionChecklist,
            LinearLayout personalInfomationThirdpartyChecklist,
            TextView photoSubTitle, TextView photoTitle,
            TextView photoUsePurpose, TextView photoUseScenario,
            TextView simFlagSubTitle, TextView simFlagTitle,
            TextView simFlagUsePurpose, TextView simFlagUseScenario,
            SpaceNavigationLayoutBinding spaceBottomMenuBar,
            TextView tempFlagVaidSubTitle, TextView tempFlagVaidUsePurpose,
            TextView tempFlagVaidUseScenario, TextView tempIdentifierTitle,
            TextView textSubTitle, TextView textTitle,
            TextView textUsePurpose, TextView textUseScenario,
            TextView tvPersonalinfoChecklistTitle,
            ClickableSpanTextView tvPrivacyPolicy, TextView videoSubTitle,
            TextView videoTitle, TextView videoUsePurpose,
            TextView videoUseScenario) {
        // Plain field stores with no checks; non-null values are ensured earlier by bind, the only
        // caller.
        this.rootView = rootView;
        this.audioSubTitle = audioSubTitle;
        this.audioTitle = audioTitle;
        this.audioUsePurpose = audioUsePurpose;
        this.audioUseScenario = audioUseScenario;
        this.contactSubTitle = contactSubTitle;
        this.contactTitle = contactTitle;
        this.contactUsePurpose = contactUsePurpose;
        this.contactUseScenario = contactUseScenario;
        this.contentLayout = contentLayout;
        this.ivLauncherMail = ivLauncherMail;
        this.mScrollView = mScrollView;
        this.neteaseDeartranslateSeviceType = neteaseDeartranslateSeviceType;
        this.neteaseDeartranslateSharingName = neteaseDeartranslateSharingName;
        this.neteaseDeartranslateSharingType = neteaseDeartranslateSharingType;
        this.neteaseDeartranslateTitle = neteaseDeartranslateTitle;
        this.neteaseDeartranslateUsePurpose = neteaseDeartranslateUsePurpose;
        this.neteaseDeartranslateUseScenario = neteaseDeartranslateUseScenario;
        this.networkIdentityOpenidSubTitle = networkIdentityOpenidSubTitle;
        this.networkIdentityOpenidUsePurpose = networkIdentityOpenidUsePurpose;
        this.networkIdentityOpenidUseScenario = networkIdentityOpenidUseScenario;
        this.networkIdentityTitle = networkIdentityTitle;
        this.networkIdentityVivoAccountSubTitle = networkIdentityVivoAccountSubTitle;
        this.networkIdentityVivoAccountUsePurpose = networkIdentityVivoAccountUsePurpose;
        this.networkIdentityVivoAccountUseScenario = networkIdentityVivoAccountUseScenario;
        this.permanentIdentifierEmmcidSubTitle = permanentIdentifierEmmcidSubTitle;
        this.permanentIdentifierEmmcidUsePurpose = permanentIdentifierEmmcidUsePurpose;
        this.permanentIdentifierEmmcidUseScenario = permanentIdentifierEmmcidUseScenario;
        this.permanentIdentifierImeiSubTitle = permanentIdentifierImeiSubTitle;
        this.permanentIdentifierImeiUsePurpose = permanentIdentifierImeiUsePurpose;
        this.permanentIdentifierImeiUseScenario = permanentIdentifierImeiUseScenario;
        this.permanentIdentifierTitle = permanentIdentifierTitle;
        this.permanentIdentifierUfsidSubTitle = permanentIdentifierUfsidSubTitle;
        this.permanentIdentifierUfsidUsePurpose = permanentIdentifierUfsidUsePurpose;
        this.permanentIdentifierUfsidUseScenario = permanentIdentifierUfsidUseScenario;
        this.personalInfomationCollectionChecklist = personalInfomationCollectionChecklist;
        this.personalInfomationThirdpartyChecklist = personalInfomationThirdpartyChecklist;
        this.photoSubTitle = photoSubTitle;
        this.photoTitle = photoTitle;
        this.photoUsePurpose = photoUsePurpose;
        this.photoUseScenario = photoUseScenario;
        this.simFlagSubTitle = simFlagSubTitle;
        this.simFlagTitle = simFlagTitle;
        this.simFlagUsePurpose = simFlagUsePurpose;
        this.simFlagUseScenario = simFlagUseScenario;
        // The nested binding is stored already bound, so its views were resolved against the
        // included layout root during bind.
        this.spaceBottomMenuBar = spaceBottomMenuBar;
        this.tempFlagVaidSubTitle = tempFlagVaidSubTitle;
        this.tempFlagVaidUsePurpose = tempFlagVaidUsePurpose;
        this.tempFlagVaidUseScenario = tempFlagVaidUseScenario;
        this.tempIdentifierTitle = tempIdentifierTitle;
        this.textSubTitle = textSubTitle;
        this.textTitle = textTitle;
        this.textUsePurpose = textUsePurpose;
        this.textUseScenario = textUseScenario;
        this.tvPersonalinfoChecklistTitle = tvPersonalinfoChecklistTitle;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.videoSubTitle = videoSubTitle;
        this.videoTitle = videoTitle;
        this.videoUsePurpose = videoUsePurpose;
        this.videoUseScenario = videoUseScenario;
    }

    /**
     * Narrows the return type of ViewBinding.getRoot from View to ConstraintLayout, which is legal
     * as a covariant override and spares callers a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent; suited to callers
     * that add the root to a container themselves or set it as a content view.
     */
    public static FragmentPersonalInformationChecklistBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since parent.addView is then called on
     * it; a null parent with true fails with a NullPointerException.
     */
    public static FragmentPersonalInformationChecklistBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater and attaches by hand afterwards. With true,
        // LayoutInflater.inflate returns the parent instead of the inflated root, and bind would
        // then search from the wrong view. Passing parent still lets the inflater build layout
        // params for the root from it.
        View root = inflater.inflate(R.layout.fragment_personal_information_checklist, parent, false);
        // Adds the root as the last child of parent, after inflation and before binding; the views
        // are then bound whether or not they are attached.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens last, so a missing id surfaces as the exception from bind even after the
        // root was added to parent.
        return bind(root);
    }

    /**
     * Resolves each required id in turn and returns a new binding, or throws if any id is absent.
     * The root must be a ConstraintLayout, because the cast in the return happens only after all
     * lookups succeed; a root of another type passes every lookup and then fails with a
     * ClassCastException.
     */
    public static FragmentPersonalInformationChecklistBinding bind(View rootView) {
        // Tracks the id being looked up right now; after an early break it still holds the id that
        // failed, which is what the error message reports.
        int id;
        // A labeled block lets each failed lookup jump straight to the shared error path with one
        // break statement. The success path leaves the block only through the return inside it, so
        // control reaches the code after the block only through a break.
        missingId: {
            // Each step sets id before the lookup that uses it; if the order were reversed, a
            // failure would report the previous id instead of the missing one.
            id = R.id.audio_sub_title;
            // ViewBindings.findChildViewById is generic, so its result is typed by the declared
            // local variable; a view with this id that is not a TextView causes a
            // ClassCastException here rather than a null.
            TextView audioSubTitle = ViewBindings.findChildViewById(rootView, id);
            // Lookups run in the order written, so only the first missing id is ever reported. For
            // example, if audio_title were absent and audio_sub_title present, the break comes
            // here on the next step with id set to R.id.audio_title and none of the later ids are
            // checked.
            if (audioSubTitle == null) {
                break missingId;
            }

            id = R.id.audio_title;
            TextView audioTitle = ViewBindings.findChildViewById(rootView, id);
            if (audioTitle == null) {
                break missingId;
            }

            id = R.id.audio_use_purpose;
            TextView audioUsePurpose = ViewBindings.findChildViewById(rootView, id);
            if (audioUsePurpose == null) {
                break missingId;
            }

            id = R.id.audio_use_scenario;
            TextView audioUseScenario = ViewBindings.findChildViewById(rootView, id);
            if (audioUseScenario == null) {
                break missingId;
            }

            id = R.id.contact_sub_title;
            TextView contactSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (contactSubTitle == null) {
                break missingId;
            }

            id = R.id.contact_title;
            TextView contactTitle = ViewBindings.findChildViewById(rootView, id);
            if (contactTitle == null) {
                break missingId;
            }

            id = R.id.contact_use_purpose;
            TextView contactUsePurpose = ViewBindings.findChildViewById(rootView, id);
            if (contactUsePurpose == null) {
                break missingId;
            }

            id = R.id.contact_use_scenario;
            TextView contactUseScenario = ViewBindings.findChildViewById(rootView, id);
            if (contactUseScenario == null) {
                break missingId;
            }

            // Container views are checked with the same rule as the text views: each must be
            // present and of the declared layout class.
            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.iv_launcher_mail;
            ImageView ivLauncherMail = ViewBindings.findChildViewById(rootView, id);
            if (ivLauncherMail == null) {
                break missingId;
            }

            // The scroll view is required too; the screen cannot bind without it even though no
            // text is read from it here.
            id = R.id.mScrollView;
            ScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
            if (mScrollView == null) {
                break missingId;
            }

            // Start of the third-party entry lookups; each of its six views must exist, just like
            // the four-view groups.
            id = R.id.netease_deartranslate_sevice_type;
            TextView neteaseDeartranslateSeviceType = ViewBindings.findChildViewById(rootView, id);
            if (neteaseDeartranslateSeviceType == null) {
                break missingId;
            }

            id = R.id.netease_deartranslate_sharing_name;
            TextView neteaseDeartranslateSharingName = ViewBindings.findChildViewById(rootView, id);
            if (neteaseDeartranslateSharingName == null) {
                break missingId;
            }

            id = R.id.netease_deartranslate_sharing_type;
            TextView neteaseDeartranslateSharingType = ViewBindings.findChildViewById(rootView, id);
            if (neteaseDeartranslateSharingType == null) {
                break missingId;
            }

            id = R.id.netease_deartranslate_title;
            TextView neteaseDeartranslateTitle = ViewBindings.findChildViewById(rootView, id);
            if (neteaseDeartranslateTitle == null) {
                break missingId;
            }

            id = R.id.netease_deartranslate_use_purpose;
            TextView neteaseDeartranslateUsePurpose = ViewBindings.findChildViewById(rootView, id);
            if (neteaseDeartranslateUsePurpose == null) {
                break missingId;
            }

            id = R.id.netease_deartranslate_use_scenario;
            TextView neteaseDeartranslateUseScenario = ViewBindings.findChildViewById(rootView, id);
            if (neteaseDeartranslateUseScenario == null) {
                break missingId;
            }

            // Network identity lookups: the sub-item views come first and the section title after
            // them, since the order follows field names, not position in the screen.
            id = R.id.network_identity_openid_sub_title;
            TextView networkIdentityOpenidSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (networkIdentityOpenidSubTitle == null) {
                break missingId;
            }

            id = R.id.network_identity_openid_use_purpose;
            TextView networkIdentityOpenidUsePurpose = ViewBindings.findChildViewById(rootView, id);
            if (networkIdentityOpenidUsePurpose == null) {
                break missingId;
            }

            id = R.id.network_identity_openid_use_scenario;
            TextView networkIdentityOpenidUseScenario = ViewBindings.findChildViewById(rootView, id);
            if (networkIdentityOpenidUseScenario == null) {
                break missingId;
            }

            id = R.id.network_identity_title;
            TextView networkIdentityTitle = ViewBindings.findChildViewById(rootView, id);
            if (networkIdentityTitle == null) {
                break missingId;
            }

            id = R.id.network_identity_vivo_account_sub_title;
            TextView networkIdentityVivoAccountSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (networkIdentityVivoAccountSubTitle == null) {
                break missingId;
            }

            id = R.id.network_identity_vivo_account_use_purpose;
            TextView networkIdentityVivoAccountUsePurpose = ViewBindings.findChildViewById(rootView, id);
            if (networkIdentityVivoAccountUsePurpose == null) {
                break missingId;
            }

            id = R.id.network_identity_vivo_account_use_scenario;
            TextView networkIdentityVivoAccountUseScenario = ViewBindings.findChildViewById(rootView, id);
            if (networkIdentityVivoAccountUseScenario == null) {
                break missingId;
            }

            // Permanent identifier lookups follow the same sub title, use purpose, use scenario
            // pattern for each of its three sub-items, with the section title between the second
            // and third.
            id = R.id.permanent_identifier_emmcid_sub_title;
            TextView permanentIdentifierEmmcidSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (permanentIdentifierEmmcidSubTitle == null) {
                break missingId;
            }

            id = R.id.permanent_identifier_emmcid_use_purpose;
            TextView permanentIdentifierEmmcidUsePurpose = ViewBindings.findChildViewById(rootView, id);
            if (permanentIdentifierEmmcidUsePurpose == null) {
                break missingId;
            }

            id = R.id.permanent_identifier_emmcid_use_scenario;
            TextView permanentIdentifierEmmcidUseScenario = ViewBindings.findChildViewById(rootView, id);
            if (permanentIdentifierEmmcidUseScenario == null) {
                break missingId;
            }

            id = R.id.permanent_identifier_imei_sub_title;
            TextView permanentIdentifierImeiSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (permanentIdentifierImeiSubTitle == null) {
                break missingId;
            }

            id = R.id.permanent_identifier_imei_use_purpose;
            TextView permanentIdentifierImeiUsePurpose = ViewBindings.findChildViewById(rootView, id);
            if (permanentIdentifierImeiUsePurpose == null) {
                break missingId;
            }

            id = R.id.permanent_identifier_imei_use_scenario;
            TextView permanentIdentifierImeiUseScenario = ViewBindings.findChildViewById(rootView, id);
            if (permanentIdentifierImeiUseScenario == null) {
                break missingId;
            }

            id = R.id.permanent_identifier_title;
            TextView permanentIdentifierTitle = ViewBindings.findChildViewById(rootView, id);
            if (permanentIdentifierTitle == null) {
                break missingId;
            }

            id = R.id.permanent_identifier_ufsid_sub_title;
            TextView permanentIdentifierUfsidSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (permanentIdentifierUfsidSubTitle == null) {
                break missingId;
            }

            id = R.id.permanent_identifier_ufsid_use_purpose;
            TextView permanentIdentifierUfsidUsePurpose = ViewBindings.findChildViewById(rootView, id);
            if (permanentIdentifierUfsidUsePurpose == null) {
                break missingId;
            }

            id = R.id.permanent_identifier_ufsid_use_scenario;
            TextView permanentIdentifierUfsidUseScenario = ViewBindings.findChildViewById(rootView, id);
            if (permanentIdentifierUfsidUseScenario == null) {
                break missingId;
            }

            // The two checklist containers are looked up like any other view; a layout without
            // either one makes bind throw.
            id = R.id.personal_infomation_collection_checklist;
            LinearLayout personalInfomationCollectionChecklist = ViewBindings.findChildViewById(rootView, id);
            if (personalInfomationCollectionChecklist == null) {
                break missingId;
            }

            id = R.id.personal_infomation_thirdparty_checklist;
            LinearLayout personalInfomationThirdpartyChecklist = ViewBindings.findChildViewById(rootView, id);
            if (personalInfomationThirdpartyChecklist == null) {
                break missingId;
            }

            id = R.id.photo_sub_title;
            TextView photoSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (photoSubTitle == null) {
                break missingId;
            }

            id = R.id.photo_title;
            TextView photoTitle = ViewBindings.findChildViewById(rootView, id);
            if (photoTitle == null) {
                break missingId;
            }

            id = R.id.photo_use_purpose;
            TextView photoUsePurpose = ViewBindings.findChildViewById(rootView, id);
            if (photoUsePurpose == null) {
                break missingId;
            }

            id = R.id.photo_use_scenario;
            TextView photoUseScenario = ViewBindings.findChildViewById(rootView, id);
            if (photoUseScenario == null) {
                break missingId;
            }

            id = R.id.sim_flag_sub_title;
            TextView simFlagSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (simFlagSubTitle == null) {
                break missingId;
            }

            id = R.id.sim_flag_title;
            TextView simFlagTitle = ViewBindings.findChildViewById(rootView, id);
            if (simFlagTitle == null) {
                break missingId;
            }

            id = R.id.sim_flag_use_purpose;
            TextView simFlagUsePurpose = ViewBindings.findChildViewById(rootView, id);
            if (simFlagUsePurpose == null) {
                break missingId;
            }

            id = R.id.sim_flag_use_scenario;
            TextView simFlagUseScenario = ViewBindings.findChildViewById(rootView, id);
            if (simFlagUseScenario == null) {
                break missingId;
            }

            // The menu bar is found as a plain View because its contents are an included layout
            // whose root is handed on rather than used directly.
            id = R.id.space_bottom_menu_bar;
            View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
            if (spaceBottomMenuBar == null) {
                break missingId;
            }
            // Built before the remaining lookups run, so if a later id is missing this nested
            // binding is created and then discarded when the exception is thrown.
            SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

            id = R.id.temp_flag_vaid_sub_title;
            TextView tempFlagVaidSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tempFlagVaidSubTitle == null) {
                break missingId;
            }

            id = R.id.temp_flag_vaid_use_purpose;
            TextView tempFlagVaidUsePurpose = ViewBindings.findChildViewById(rootView, id);
            if (tempFlagVaidUsePurpose == null) {
                break missingId;
            }

            id = R.id.temp_flag_vaid_use_scenario;
            TextView tempFlagVaidUseScenario = ViewBindings.findChildViewById(rootView, id);
            if (tempFlagVaidUseScenario == null) {
                break missingId;
            }

            id = R.id.temp_identifier_title;
            TextView tempIdentifierTitle = ViewBindings.findChildViewById(rootView, id);
            if (tempIdentifierTitle == null) {
                break missingId;
            }

            id = R.id.text_sub_title;
            TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textSubTitle == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.text_use_purpose;
            TextView textUsePurpose = ViewBindings.findChildViewById(rootView, id);
            if (textUsePurpose == null) {
                break missingId;
            }

            id = R.id.text_use_scenario;
            TextView textUseScenario = ViewBindings.findChildViewById(rootView, id);
            if (textUseScenario == null) {
                break missingId;
            }

            id = R.id.tv_personalinfo_checklist_title;
            TextView tvPersonalinfoChecklistTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPersonalinfoChecklistTitle == null) {
                break missingId;
            }

            // Declared as the clickable-span type, so a plain TextView with this id would fail the
            // cast instead of being reported as missing.
            id = R.id.tv_privacy_policy;
            ClickableSpanTextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.video_sub_title;
            TextView videoSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (videoSubTitle == null) {
                break missingId;
            }

            id = R.id.video_title;
            TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
            if (videoTitle == null) {
                break missingId;
            }

            id = R.id.video_use_purpose;
            TextView videoUsePurpose = ViewBindings.findChildViewById(rootView, id);
            if (videoUsePurpose == null) {
                break missingId;
            }

            // Last required lookup; getting past it means every id resolved, and the constructor
            // call below runs.
            id = R.id.video_use_scenario;
            TextView videoUseScenario = ViewBindings.findChildViewById(rootView, id);
            if (videoUseScenario == null) {
                break missingId;
            }

            // The argument order matches the constructor parameters one to one, and the root cast
            // to ConstraintLayout happens only here, after every lookup.
            return new FragmentPersonalInformationChecklistBinding((ConstraintLayout) rootView,
                    audioSubTitle, audioTitle, audioUsePurpose, audioUseScenario, contactSubTitle,
                    contactTitle, contactUsePurpose, contactUseScenario, contentLayout, ivLauncherMail,
                    mScrollView, neteaseDeartranslateSeviceType, neteaseDeartranslateSharingName,
                    neteaseDeartranslateSharingType, neteaseDeartranslateTitle, neteaseDeartranslateUsePurpose,
                    neteaseDeartranslateUseScenario, networkIdentityOpenidSubTitle, networkIdentityOpenidUsePurpose,
                    networkIdentityOpenidUseScenario, networkIdentityTitle, networkIdentityVivoAccountSubTitle,
                    networkIdentityVivoAccountUsePurpose, networkIdentityVivoAccountUseScenario, permanentIdentifierEmmcidSubTitle,
                    permanentIdentifierEmmcidUsePurpose, permanentIdentifierEmmcidUseScenario, permanentIdentifierImeiSubTitle,
                    permanentIdentifierImeiUsePurpose, permanentIdentifierImeiUseScenario, permanentIdentifierTitle,
                    permanentIdentifierUfsidSubTitle, permanentIdentifierUfsidUsePurpose, permanentIdentifierUfsidUseScenario,
                    personalInfomationCollectionChecklist, personalInfomationThirdpartyChecklist, photoSubTitle,
                    photoTitle, photoUsePurpose, photoUseScenario,
                    simFlagSubTitle, simFlagTitle, simFlagUsePurpose,
                    simFlagUseScenario, binding_spaceBottomMenuBar, tempFlagVaidSubTitle,
                    tempFlagVaidUsePurpose, tempFlagVaidUseScenario, tempIdentifierTitle,
                    textSubTitle, textTitle, textUsePurpose,
                    textUseScenario, tvPersonalinfoChecklistTitle, tvPrivacyPolicy,
                    videoSubTitle, videoTitle, videoUsePurpose,
                    videoUseScenario);
        }
        // Reached only through a break, when id holds the id that failed. getResourceName turns it
        // into the readable package:type/name form, which is clearer in a crash log than a raw
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is the signal for a missing required view; a caller that catches it
        // cannot tell that case from other null errors except by its message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
