/*
 * Main split activity whose decor fragment is MainFragment, with NavigationFragment and
 * MainFragment created as its navigation and main panes. Static launchers start it with the
 * reset-navigation flag set, optionally carrying notification targets or clearing the task.
 * onCreate and onStart register the taskbar listener and the default attachment download observer,
 * and onDestroy unregisters both and clears drag, popup and sticky folder-change state.
 */
package com.vivo.email.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.email.utils.LauncherTaskbarListener;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.base.BaseSplitActivity;
import com.vivo.email.base.annotation.MSplitActivity;
import com.vivo.email.data.events.FolderChangedEvent;
import com.vivo.email.ui.main.attachment.AttachmentActionUtil;
import com.vivo.email.ui.main.attachment.AttachmentDownloadNotifier;
import com.vivo.email.ui.main.slider.NavigationFragment;
import com.vivo.email.util.DragObject;
import com.vivo.email.widget.EmailTipsPopupWindowManager;
import com.vivo.library.eventbus.EventBus;

@MSplitActivity(decorFragmentClass = MainFragment.class)
public class MainActivity extends BaseSplitActivity {

    /**
     * Extra set to true by every launcher below.
     */
    public static final String RESET_NAV_INDEX_FLAG_KEY = "reset_nav_index_flag_key";

    /**
     * Key under which the default attachment download observer is registered in onStart and
     * removed in onDestroy.
     */
    public static final String DEFAULT_ATTACHMENT_DOWNLOAD_NOTIFY = "default_attachment_download_notify";

    public static void actionStartMainActivity(Activity activity) {
        // Cache directories are migrated before the activity is started.
        AttachmentActionUtil.migrateCacheDirectories(activity);
        Intent intent = new Intent();
        intent.putExtra(RESET_NAV_INDEX_FLAG_KEY, true);
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    public static void actionStartMainActivity(Context context, String accountUri, String folderName,
                                               long conversationUri) {
        Intent intent = new Intent();
        // Marks the launch with a "notification" extra and passes account, folder and conversation
        // targets; the folder name is stored under the "folderUri" key and the conversation value
        // as a long.
        intent.putExtra("notification", true);
        intent.putExtra("accountUri", accountUri);
        intent.putExtra("folderUri", folderName);
        intent.putExtra("conversationUri", conversationUri);
        intent.putExtra(RESET_NAV_INDEX_FLAG_KEY, true);
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void actionStartMainActivityClear(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.putExtra(MainActivity.RESET_NAV_INDEX_FLAG_KEY, true);
        // NEW_TASK with CLEAR_TASK clears the existing task, so MainActivity starts as the only
        // activity in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected EmailBaseFragment<?> createNavigationFragment() {
        return NavigationFragment.newInstance();
    }

    @Override
    protected EmailBaseFragment<?> createMainFragment() {
        return new MainFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code is handled here, and edited images are saved only when the result
        // carries an "ImagesUri" extra.
        if (1019 == requestCode) {
            if (data != null && data.hasExtra("ImagesUri")) {
                AttachmentActionUtil.saveGalleryEditedImages(this, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherTaskbarListener.getInstance().registerObserver(this);
    }

    @Override
    protected void onDestroy() {
        // All cleanup runs before super.onDestroy, including removing the sticky
        // FolderChangedEvent so a later instance does not receive it.
        DragObject.clearCache();
        AttachmentDownloadNotifier.unregisterObserver(DEFAULT_ATTACHMENT_DOWNLOAD_NOTIFY);
        EmailTipsPopupWindowManager.getInstance().dismissPopup();

        EventBus.INSTANCE.removeStickyEvent(FolderChangedEvent.class);
        LauncherTaskbarListener.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start under the same key that onDestroy unregisters.
        AttachmentDownloadNotifier.registerDefaultObserver(DEFAULT_ATTACHMENT_DOWNLOAD_NOTIFY);
    }
}
