/*
 * Binds the activity_setup_manual_account_server layout: four child views become typed fields, and
 * three more are wrapped as ServerEasBinding, ServerPopImapBinding and
 * SpaceNavigationLayoutBinding. inflate inflates the layout and passes its root to bind. bind
 * finds each required child in a fixed order, wraps a child as soon as it is found when its field
 * is a binding, and throws on the first missing id. The private constructor only stores what bind
 * found, and every field is final.
 */
package com.android.email.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;
import com.vivo.email.widget.EVTabLayout;

public final class ActivitySetupManualAccountServerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ServerEasBinding icEas;

  @NonNull
  public final ServerPopImapBinding icPopImap;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final SpaceNavigationLayoutBinding spaceBottomMenuBar;

  @NonNull
  public final VDivider tabVDivider;

  /**
   * Found under the id tabindcator, whose spelling differs from the field name; search by that id
   * when tracing this view.
   */
  @NonNull
  public final EVTabLayout tabIndicator;

  @NonNull
  public final VBlurLinearLayout topLayout;

  private ActivitySetupManualAccountServerBinding(@NonNull RelativeLayout rootView,
      @NonNull ServerEasBinding icEas, @NonNull ServerPopImapBinding icPopImap,
      @NonNull LinearLayout llTab, @NonNull SpaceNavigationLayoutBinding spaceBottomMenuBar,
      @NonNull VDivider tabVDivider, @NonNull EVTabLayout tabIndicator,
      @NonNull VBlurLinearLayout topLayout) {
    this.rootView = rootView;
    this.icEas = icEas;
    this.icPopImap = icPopImap;
    this.llTab = llTab;
    this.spaceBottomMenuBar = spaceBottomMenuBar;
    this.tabVDivider = tabVDivider;
    this.tabIndicator = tabIndicator;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupManualAccountServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupManualAccountServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root that bind expects; the parent
    // still provides layout params, and a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_setup_manual_account_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupManualAccountServerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A lookup that finds nothing breaks out with id still set to its own id, so the code after
    // the block reports the exact view that is absent; a full success returns from inside the
    // block.
    missingId: {
      id = R.id.ic_eas;
      View icEas = ViewBindings.findChildViewById(rootView, id);
      if (icEas == null) {
        break missingId;
      }
      // The ic_eas view is wrapped before ic_pop_imap is looked up, so lookups and wrapping
      // interleave in field order.
      ServerEasBinding binding_icEas = ServerEasBinding.bind(icEas);

      id = R.id.ic_pop_imap;
      View icPopImap = ViewBindings.findChildViewById(rootView, id);
      if (icPopImap == null) {
        break missingId;
      }
      ServerPopImapBinding binding_icPopImap = ServerPopImapBinding.bind(icPopImap);

      id = R.id.ll_tab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.space_bottom_menu_bar;
      View spaceBottomMenuBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomMenuBar == null) {
        break missingId;
      }
      SpaceNavigationLayoutBinding binding_spaceBottomMenuBar = SpaceNavigationLayoutBinding.bind(spaceBottomMenuBar);

      id = R.id.tab_vDivider;
      VDivider tabVDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabVDivider == null) {
        break missingId;
      }

      id = R.id.tabindcator;
      EVTabLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.top_layout;
      VBlurLinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout.
      return new ActivitySetupManualAccountServerBinding((RelativeLayout) rootView, binding_icEas,
          binding_icPopImap, llTab, binding_spaceBottomMenuBar, tabVDivider, tabIndicator, topLayout
          );
    }
    // The resource name of the failed id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
