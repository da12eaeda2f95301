/*
 * Handles long presses on images in the conversation WebView, either opening an attachment dialog
 * or dragging the image out as a file. Both entry points read the WebView hit-test result and act
 * only on image types. startDrag schedules closing of the context menu and any dialog, checks
 * storage permission, resolves the image URL to a local file and hands it to DragOutUtil. Without
 * permission it only asks for it and reports no drag.
 */
package com.vivo.email.ui.conversation_page;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.android.email.web.WebViewImageLoad;
import com.android.emailcommon.utility.AttachmentUtilities;
import com.android.mail.browse.ConversationWebView;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.vivo.email.app.PermissionManager;
import com.vivo.email.util.DragOutUtil;
import com.vivo.email.util.TargetSdkAdapter;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.io.File;

public class ConversationLongClickImpl implements ConversationWebView.OnSuperLongClickListener {
    private final ConversationViewFragment fragment;
    private final Activity activity;

    /**
     * Delay handed to MainDispatcher.postDelayed before the context menu and dialog are closed
     * when startDrag runs.
     */
    private final int longPressDelay = 200;
    /**
     * Attachment dialog last opened by onLongClick, kept so a later startDrag can dismiss it with
     * the context menu.
     */
    private Dialog dialog;


    public ConversationLongClickImpl(ConversationViewFragment fragment) {
        this.fragment = fragment;
        // The host activity is read once here, so the fragment must already have one when this
        // listener is built.
        this.activity=fragment.getHostActivity();
    }

    private void dismissContextMenu() {
        // This runs later from the dispatcher, so it checks the fragment and activity are still
        // usable before touching the menu or dialog.
        if (!fragment.isDetached() && !activity.isFinishing()) {
            activity.closeContextMenu();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Maps an image URL to a local file: http and https URLs go to the WebView image cache, cid
     * URLs to the inline attachment's stored file, and any other scheme yields null. A cid URL
     * with no matching attachment throws inside the try, so it is logged and also ends as null.
     */
    private File findSourceFile(String url) {
        File result = null;
        try {
            if (url.startsWith("http")) {
                result = WebViewImageLoad.getCachedFile(url);

            } else if (url.startsWith("cid")) {
                // inline attachment
                Attachment attachment = fragment.getAttachmentByUrl(url);
                result = AttachmentUtilities.getAttachmentFile(activity, attachment.contentUri);
            }
        } catch (Exception e) {
            EmailLog.i("ConversationLongClickImpl", "findSourceFilePathByUrl error" + e.getMessage());
        }
        if (result == null) {
            EmailLog.i("ConversationLongClickImpl", "source file does not exist.");
        }
        return result;
    }

    private WebView getWebView() {
        return fragment.webView;
    }

    private void invokeLongClickCallback() {
        if ( fragment.onLongClickCallback != null) {
            fragment.onLongClickCallback.invoke();
        }
    }

    /**
     * Below target SDK 33 it asks for storage access with the add-attachment scene, from 33 on for
     * READ_MEDIA_IMAGES. Both callbacks only log, so a grant does not resume the drag and the user
     * must long-press again.
     */
    private void requestStoragePermission() {
        if (!TargetSdkAdapter.isTargetSdkAtLeast(activity, 33)) {
            fragment.getPermissionManager().requestStoragePermission(activity, PermissionManager.StorageSceneType.ADD_ATTACHMENT, (hasPermission) -> {
                EmailLog.e("ConversationLongClickImpl", "requestStorePermission check storage permission on user click,hasPermission: %s", hasPermission);
                return null;
            });
        } else {
            fragment.getPermissionManager().requestPermissions(activity, new String[]{"android.permission.READ_MEDIA_IMAGES"}, (hasPermission) -> {
                EmailLog.e("ConversationLongClickImpl", "requestStorePermission check storage permission on user click,hasPermission: %s", hasPermission);
                return null;
            });
        }
    }

    private boolean startDrag(String url) {
        // Posted before the permission check, so the menu and dialog close even when the drag is
        // refused.
        MainDispatcher.postDelayed(longPressDelay, this::dismissContextMenu);
        if (!PermissionManager.Companion.hasStoragePermission(activity)) {
            EmailLog.e("ConversationLongClickImpl", "startDrag: no storage permission");

            requestStoragePermission();
            return false;
        }
        EmailLog.e("ConversationLongClickImpl", "startDrag: image ...");
        File file = findSourceFile(url);
        if (file != null) {
            DragOutUtil.startDragImage(activity, file);
            return true;
        } else {
            EmailLog.e("ConversationLongClickImpl", "startDrag: source file is null.");
        }
        return false;
    }

    /**
     * Sends both plain and linked images with a non-empty URL to startDrag, returning true only
     * when a drag actually started.
     */
    @Override
    public boolean onSuperLongClick(View v) {
        EmailLog.e("ConversationLongClickImpl", "onSuperLongClick");
        boolean handled = false;
        WebView.HitTestResult target = getWebView().getHitTestResult();
        if (target == null) {
            EmailLog.e("ConversationLongClickImpl", "onSuperLongClick getHitTestResult is null");
            return false;
        }
        if (target.getType() == WebView.HitTestResult.IMAGE_TYPE
                || target.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            String url = target.getExtra();
            if (!TextUtils.isEmpty(url)) {
                handled = startDrag(url);
            } else {
                handled = false;
            }
        } else {
            EmailLog.e("ConversationLongClickImpl", "onSuperLongClick type = " + target.getType());
        }
        return handled;
    }

    /**
     * For a non-empty image URL, an inline attachment gets the long-click callback and then its
     * dialog; otherwise only a plain image, not a linked one, is dragged, and only when
     * drag-and-drop is supported.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;

        WebView.HitTestResult target = getWebView().getHitTestResult();
        if (target == null) {
            EmailLog.e("ConversationLongClickImpl", "onLongClick getHitTestResult is null");
            return false;
        }
        final int type = target.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE
                || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            if (fragment.isInActionMode()) {
                // really, we consumed the event
                return true;
            }
            String url = target.getExtra();;
            // If it's an inline attachment, dispatch to a special helper
            if (!TextUtils.isEmpty(url)) {
                final Attachment attachment = fragment.getAttachmentByUrl(url);
                final boolean supportDrag = DragOutUtil.isDragDropSupported(activity);
                if (attachment != null) {
                    invokeLongClickCallback();

                    dialog = fragment.showAttachmentDialog(attachment);
                } else if (type == WebView.HitTestResult.IMAGE_TYPE && supportDrag) {
                    startDrag(url);
                }
                // True only when drag-and-drop is unsupported, whichever branch ran, so with drag
                // support the event is reported as unconsumed even after a dialog or drag.
                handled = !supportDrag;
            }
        } else {
            EmailLog.e("ConversationLongClickImpl", "onLongClick type = " + target.getType());
        }
        EmailLog.e("ConversationLongClickImpl", "onLongClick handled = " + handled);
        return handled;
    }
}
