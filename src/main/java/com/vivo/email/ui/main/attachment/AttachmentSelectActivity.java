/*
 * Lets the user pick attachments and returns their content uris to the caller. It hosts an
 * AttachmentFragment in pick mode and keeps the chosen attachments in selectedMap, keyed by list
 * position. The toolbar's cancel button finishes without a result. Its confirm button sets
 * RESULT_OK with an EXTRA_STREAM list built from the selected attachments' content uris. The
 * toolbar is fetched in onDecorViewReady, so scrollDivider and toggleSelectItem depend on that
 * having run.
 */
package com.vivo.email.ui.main.attachment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentTransaction;

import com.android.email.databinding.ActivityAttachmentSelectBinding;
import com.android.email.utils.SpaceSystemHelper;
import com.android.mail.providers.Attachment;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.email.EmailBaseWindowActivity;
import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.widget.EmailVToolbar;
import com.vivo.email.widget.SpaceNestedScrollListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AttachmentSelectActivity extends EmailBaseWindowActivity implements AttachmentFragment.CallBack, OnAttachmentItemClick {
    private AttachmentFragment fragment;
    private EmailVToolbar toolbar;
    /**
     * Keyed by list position, so selecting the same position twice removes it again.
     */
    private final HashMap<Integer, Attachment> selectedMap = new HashMap<>();

    private void returnSelectedAttachments() {
        Intent resultIntent = new Intent();
        resultIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, buildUriList(selectedMap));
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * The uris follow HashMap iteration order, not the order in which items were selected.
     */
    private ArrayList<Uri> buildUriList(Map<Integer, Attachment> attachments) {
        ArrayList<Uri> uriList = new ArrayList<>();
        if (attachments.size() > 0) {
            for (Integer integer : attachments.keySet()) {
                uriList.add(attachments.get(integer).contentUri);
            }
        }
        return uriList;
    }

    @Override
    public void emptyShow(boolean empty) {

    }

    public void forbidSlidingMenu() {

    }

    public int getCurrentPage() {
        return 0;
    }

    public HashMap<Integer, Attachment> getSelectedMap() {
        return this.selectedMap;
    }

    @Override
    public EmailVToolbar getToolBar() {
        return vToolbar;
    }

    @Override
    protected boolean isWindowLayout() {
        return false;
    }

    public void hideAttachmentOptionMenu(boolean isHide) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SpaceSystemHelper.INSTANCE.applyTopPadding(fragment.getRecyclerView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent(ActivityAttachmentSelectBinding.class);
        // The style is looked up by name in the android package. An id of 0 means it is absent, so
        // no window animation is set.
        int vigourNewBuildActivityRes = getResources().getIdentifier("vigourNewBuildActivity", "style", "android");
        if (vigourNewBuildActivityRes != 0) {
            // The animation is set only when OsProperties reports an OS before 13.
            if (!OsProperties.isOs13OrLater()) {
                getWindow().setWindowAnimations(vigourNewBuildActivityRes);
            }
        }

        fragment = AttachmentFragment.newInstance(AttachmentMode.MODE_PICK);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment, fragment);
        ft.commit();
        vToolbar.bringToFront();
        // The listener removes itself on its first call, so the top padding and scroll handling
        // are set up once, after the toolbar has been laid out.
        vToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                VRecyclerView recyclerView = fragment.getRecyclerView();
                SpaceSystemHelper.INSTANCE.applyTopPadding(recyclerView);
                SpaceNestedScrollListenerAdapter.createDefault(fragment.getBounceLayout(), vToolbar, null);
            }
        });
    }

    @Override
    public void onItemClick(int position, Attachment attachment) {
        if (fragment != null) {
            // Only forwards the tapped position to the fragment's animator manager; selectedMap is
            // changed by toggleSelectItem.
            fragment.getListAnimatorManager().updateSelectedItems(position);
        }
    }

    @Override
    public void scrollDivider(boolean dividerVisible) {
        toolbar.setTitleDividerVisibility(dividerVisible);
    }

    public void setSearchViewEnable(boolean enabled) {

    }

    public void showAttachmentOptionMenu(boolean isShown) {

    }

    public void toggleSelectItem(final int position, final Attachment attachment) {
        if (selectedMap.containsKey(position)) {
            selectedMap.remove(position);
        } else {
            selectedMap.put(position, attachment);
        }

        // The title always shows the current number of selected items.
        toolbar.setSelectionTitle(selectedMap.size());
    }

    @Override
    protected void onDecorViewReady(View decorView) {
        super.onDecorViewReady(decorView);
        // From here on, toolbar is non-null for scrollDivider and toggleSelectItem.
        toolbar = getToolbar();
        toolbar.setupTitleAndButtons("", this.getString(R.string.attachment_pick_doc_cancle), this.getString(R.string.attachment_pick_doc_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedAttachments();
            }
        });
        toolbar.setSelectionTitle(selectedMap.size());
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.scrollToTop();
            }
        });
        // Edit mode keeps the cancel and confirm buttons in the toolbar.
        toolbar.setEditMode(true);
    }
}
