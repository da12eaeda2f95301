/*
 * Binds the views of the fragment_home_profile layout to typed fields so callers can reach them
 * without their own lookups. A caller either uses inflate, which builds the view tree from that
 * layout and passes it to bind, or calls bind directly on a tree it already has. bind looks up
 * each required child by resource id in a fixed order, fails on the first one it cannot find, and
 * otherwise passes every result to the private constructor. The finished object only holds
 * references; it keeps no other state, and the views stay owned by the tree under the root.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.edittext.VEditText;
import com.vivo.email.R;
import com.vivo.email.view.MyScrollView;
import com.vivo.email.widget.HeaderImageView;

/**
 * Every instance comes from bind, which checks each view for null before calling the private
 * constructor, so all fields are non-null once an object exists.
 */
public final class FragmentHomeProfileBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; bind obtains it by casting the view passed
     * in, so it is the same object as that argument.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout contentItemLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final VEditText addrEdit;

    @NonNull
    public final VEditText companyEdit;

    @NonNull
    public final VEditText emailEdit;

    @NonNull
    public final VEditText jobEdit;

    @NonNull
    public final VEditText nameEdit;

    @NonNull
    public final VEditText noteEdit;

    @NonNull
    public final VEditText phoneEdit;

    @NonNull
    public final ImageView addrIcon;

    @NonNull
    public final ImageView companyIcon;

    @NonNull
    public final ImageView emailIcon;

    @NonNull
    public final ImageView nameIcon;

    @NonNull
    public final ImageView positionIcon;

    @NonNull
    public final ImageView remarkIcon;

    @NonNull
    public final ImageView telephoneIcon;

    @NonNull
    public final HeaderImageView avatarImage;

    @NonNull
    public final LinearLayout addrLayout;

    @NonNull
    public final LinearLayout companyLayout;

    @NonNull
    public final LinearLayout emailLayout;

    @NonNull
    public final LinearLayout noteLayout;

    @NonNull
    public final LinearLayout positionLayout;

    @NonNull
    public final LinearLayout telephoneLayout;

    @NonNull
    public final MyScrollView scrollView;

    @NonNull
    public final VDivider addrDivider;

    @NonNull
    public final VDivider companyDivider;

    @NonNull
    public final VDivider emailDivider;

    @NonNull
    public final VDivider nameDivider;

    @NonNull
    public final VDivider phoneDivider;

    @NonNull
    public final VDivider positionDivider;

    /**
     * Holds a nested binding rather than a view, built from the child with id
     * space_bottom_menu_bar; its views are reached through that object's own fields.
     */
    @NonNull
    public final SpaceNavigationLayoutBinding navigationBar;

    /**
     * Stored as a plain View with no narrower type, so only View methods are available on it
     * without a cast.
     */
    @NonNull
    public final View spaceView;

    @NonNull
    public final TextView addrText;

    @NonNull
    public final TextView companyText;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView positionText;

    @NonNull
    public final TextView remarkText;

    @NonNull
    public final TextView telephoneText;

    /**
     * Only stores its arguments, while the null checks and lookup order live in bind; since seven
     * parameters are VEditText and seven are TextView, swapping two arguments of the same type in
     * bind's call would still compile but bind the wrong views.
     */
    private FragmentHomeProfileBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout contentItemLayout, @NonNull LinearLayout contentLayout,
            @NonNull VEditText addrEdit, @NonNull VEditText companyEdit,
            @NonNull VEditText emailEdit, @NonNull VEditText jobEdit, @NonNull VEditText nameEdit,
            @NonNull VEditText noteEdit, @NonNull VEditText phoneEdit, @NonNull ImageView addrIcon,
            @NonNull ImageView companyIcon, @NonNull ImageView emailIcon,
            @NonNull ImageView nameIcon, @NonNull ImageView positionIcon,
            @NonNull ImageView remarkIcon, @NonNull ImageView telephoneIcon,
            @NonNull HeaderImageView avatarImage, @NonNull LinearLayout addrLayout,
            @NonNull LinearLayout companyLayout, @NonNull LinearLayout emailLayout,
            @NonNull LinearLayout noteLayout, @NonNull LinearLayout positionLayout,
            @NonNull LinearLayout telephoneLayout, @NonNull MyScrollView scrollView,
            @NonNull VDivider addrDivider, @NonNull VDivider companyDivider,
            @NonNull VDivider emailDivider, @NonNull VDivider nameDivider,
            @NonNull VDivider phoneDivider, @NonNull VDivider positionDivider,
            @NonNull SpaceNavigationLayoutBinding navigationBar, @NonNull View spaceView,
            @NonNull TextView addrText, @NonNull TextView companyText, @NonNull TextView emailText,
            @NonNull TextView nameText, @NonNull TextView positionText,
            @NonNull TextView remarkText, @NonNull TextView telephoneText) {
        this.rootView = rootView;
        this.contentItemLayout = contentItemLayout;
        this.contentLayout = contentLayout;
        this.addrEdit = addrEdit;
        this.companyEdit = companyEdit;
        this.emailEdit = emailEdit;
        this.jobEdit = jobEdit;
        this.nameEdit = nameEdit;
        this.noteEdit = noteEdit;
        this.phoneEdit = phoneEdit;
        this.addrIcon = addrIcon;
        this.companyIcon = companyIcon;
        this.emailIcon = emailIcon;
        this.nameIcon = nameIcon;
        this.positionIcon = positionIcon;
        this.remarkIcon = remarkIcon;
        this.telephoneIcon = telephoneIcon;
        this.avatarImage = avatarImage;
        this.addrLayout = addrLayout;
        this.companyLayout = companyLayout;
        this.emailLayout = emailLayout;
        this.noteLayout = noteLayout;
        this.positionLayout = positionLayout;
        this.telephoneLayout = telephoneLayout;
        this.scrollView = scrollView;
        this.addrDivider = addrDivider;
        this.companyDivider = companyDivider;
        this.emailDivider = emailDivider;
        this.nameDivider = nameDivider;
        this.phoneDivider = phoneDivider;
        this.positionDivider = positionDivider;
        this.navigationBar = navigationBar;
        this.spaceView = spaceView;
        this.addrText = addrText;
        this.companyText = companyText;
        this.emailText = emailText;
        this.nameText = nameText;
        this.positionText = positionText;
        this.remarkText = remarkText;
        this.telephoneText = telephoneText;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
     * layout-specific methods without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the object bind received; no lookup happens here.
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attaching; with no parent the inflater has no
     * ViewGroup to build layout params from, so the root's layout attributes in the XML are not
     * turned into params.
     */
    @NonNull
    public static FragmentHomeProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here even when attaching is requested, so the returned view
        // is the layout's root rather than the parent; passing parent still lets the inflater
        // create the root's layout params from it.
        View root = inflater.inflate(R.layout.fragment_home_profile, parent, false);
        // Attaching is done by hand after inflation; with attachToParent true and a null parent,
        // addView is called on null and throws NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so if a required view is missing the exception is thrown
        // after the root has already been added to the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentHomeProfileBinding bind(@NonNull View rootView) {
        // Any lookup that finds no view leaves the block and reports its id.
        int id;
        // Lookups stop at the first failure, so only one missing id is ever reported; for example,
        // if both et_addr and et_email are absent, the message names et_addr because it is checked
        // first, and et_email is never searched for.
        missingId: {
            // Setting id before each lookup is what lets the code after the block know which view
            // failed; a lookup added without updating id first would report the previous view's
            // name.
            id = R.id.contentItem_layout;
            // findChildViewById returns null when nothing matches, which these checks catch; its
            // generic result is cast to the local's declared type, so a view with the right id but
            // an unrelated class throws ClassCastException at this assignment instead of a
            // missing-id error.
            LinearLayout contentItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentItemLayout == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.et_addr;
            VEditText addrEdit = ViewBindings.findChildViewById(rootView, id);
            if (addrEdit == null) {
                break missingId;
            }

            id = R.id.et_company;
            VEditText companyEdit = ViewBindings.findChildViewById(rootView, id);
            if (companyEdit == null) {
                break missingId;
            }

            id = R.id.et_email;
            VEditText emailEdit = ViewBindings.findChildViewById(rootView, id);
            if (emailEdit == null) {
                break missingId;
            }

            id = R.id.et_job;
            VEditText jobEdit = ViewBindings.findChildViewById(rootView, id);
            if (jobEdit == null) {
                break missingId;
            }

            id = R.id.et_name;
            VEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
            if (nameEdit == null) {
                break missingId;
            }

            id = R.id.et_note;
            VEditText noteEdit = ViewBindings.findChildViewById(rootView, id);
            if (noteEdit == null) {
                break missingId;
            }

            id = R.id.et_phone;
            VEditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
            if (phoneEdit == null) {
                break missingId;
            }

            id = R.id.img_address;
            ImageView addrIcon = ViewBindings.findChildViewById(rootView, id);
            if (addrIcon == null) {
                break missingId;
            }

            id = R.id.img_company;
            ImageView companyIcon = ViewBindings.findChildViewById(rootView, id);
            if (companyIcon == null) {
                break missingId;
            }

            id = R.id.img_email;
            ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
            if (emailIcon == null) {
                break missingId;
            }

            id = R.id.img_name;
            ImageView nameIcon = ViewBindings.findChildViewById(rootView, id);
            if (nameIcon == null) {
                break missingId;
            }

            id = R.id.img_position;
            ImageView positionIcon = ViewBindings.findChildViewById(rootView, id);
            if (positionIcon == null) {
                break missingId;
            }

            id = R.id.img_remark;
            ImageView remarkIcon = ViewBindings.findChildViewById(rootView, id);
            if (remarkIcon == null) {
                break missingId;
            }

            id = R.id.img_telephone;
            ImageView telephoneIcon = ViewBindings.findChildViewById(rootView, id);
            if (telephoneIcon == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            HeaderImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.ll_addr;
            LinearLayout addrLayout = ViewBindings.findChildViewById(rootView, id);
            if (addrLayout == null) {
                break missingId;
            }

            id = R.id.ll_company;
            LinearLayout companyLayout = ViewBindings.findChildViewById(rootView, id);
            if (companyLayout == null) {
                break missingId;
            }

            id = R.id.ll_email;
            LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = R.id.ll_note;
            LinearLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
            if (noteLayout == null) {
                break missingId;
            }

            id = R.id.ll_position;
            LinearLayout positionLayout = ViewBindings.findChildViewById(rootView, id);
            if (positionLayout == null) {
                break missingId;
            }

            id = R.id.ll_telephone;
            LinearLayout telephoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (telephoneLayout == null) {
                break missingId;
            }

            id = R.id.myScrollView;
            MyScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.profile_address_divider;
            VDivider addrDivider = ViewBindings.findChildViewById(rootView, id);
            if (addrDivider == null) {
                break missingId;
            }

            id = R.id.profile_company_divider;
            VDivider companyDivider = ViewBindings.findChildViewById(rootView, id);
            if (companyDivider == null) {
                break missingId;
            }

            id = R.id.profile_email_divider;
            VDivider emailDivider = ViewBindings.findChildViewById(rootView, id);
            if (emailDivider == null) {
                break missingId;
            }

            id = R.id.profile_name_divider;
            VDivider nameDivider = ViewBindings.findChildViewById(rootView, id);
            if (nameDivider == null) {
                break missingId;
            }

            id = R.id.profile_phone_divider;
            VDivider phoneDivider = ViewBindings.findChildViewById(rootView, id);
            if (phoneDivider == null) {
                break missingId;
            }

            id = R.id.profile_position_divider;
            VDivider positionDivider = ViewBindings.findChildViewById(rootView, id);
            if (positionDivider == null) {
                break missingId;
            }

            id = R.id.space_bottom_menu_bar;
            // Looked up as a plain View because it is not stored itself; the next step wraps it in
            // a nested binding.
            View space_bottom_menu_bar = ViewBindings.findChildViewById(rootView, id);
            if (space_bottom_menu_bar == null) {
                break missingId;
            }
            // Runs only after the null check above; any exception the nested bind throws passes
            // straight out of this method and does not go through the missing-id message below.
            SpaceNavigationLayoutBinding navigationBar = SpaceNavigationLayoutBinding.bind(space_bottom_menu_bar);

            id = R.id.space_view;
            View spaceView = ViewBindings.findChildViewById(rootView, id);
            if (spaceView == null) {
                break missingId;
            }

            id = R.id.tv_address;
            TextView addrText = ViewBindings.findChildViewById(rootView, id);
            if (addrText == null) {
                break missingId;
            }

            id = R.id.tv_company;
            TextView companyText = ViewBindings.findChildViewById(rootView, id);
            if (companyText == null) {
                break missingId;
            }

            id = R.id.tv_email;
            TextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.tv_position;
            TextView positionText = ViewBindings.findChildViewById(rootView, id);
            if (positionText == null) {
                break missingId;
            }

            id = R.id.tv_remark;
            TextView remarkText = ViewBindings.findChildViewById(rootView, id);
            if (remarkText == null) {
                break missingId;
            }

            id = R.id.tv_telephone;
            TextView telephoneText = ViewBindings.findChildViewById(rootView, id);
            if (telephoneText == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast of rootView still throws
            // ClassCastException if the tree's root is not a ConstraintLayout.
            return new FragmentHomeProfileBinding((ConstraintLayout) rootView, contentItemLayout,
                    contentLayout, addrEdit, companyEdit, emailEdit, jobEdit, nameEdit, noteEdit,
                    phoneEdit, addrIcon, companyIcon, emailIcon, nameIcon, positionIcon, remarkIcon,
                    telephoneIcon, avatarImage, addrLayout, companyLayout, emailLayout, noteLayout,
                    positionLayout, telephoneLayout, scrollView, addrDivider, companyDivider,
                    emailDivider, nameDivider, phoneDivider, positionDivider, navigationBar,
                    spaceView, addrText, companyText, emailText, nameText, positionText, remarkText,
                    telephoneText);
        }
        // getResourceName turns the numeric id left by the failed step into its full resource
        // name, which keeps the message readable instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is the failure type, so a caller that catches it gets the fixed
        // prefix followed by the resource name from the previous line.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
