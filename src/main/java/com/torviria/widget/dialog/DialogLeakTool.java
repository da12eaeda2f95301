/*
 * Ties a Dialog's cleanup to the destruction of the Activity that owns it. registerDestroyListener
 * finds that Activity through the dialog's owner or its context chain. On API 29 and up it joins
 * one ActivityLifecycle callback kept as a tag on the window's decor view, so all tools for that
 * Activity share one registration. When the Activity is destroyed, or is already finishing at
 * registration, releaseAll dismisses the dialog, empties the HookListener found in each of the
 * dialog's stored dismiss, cancel and show Messages, and clears the dialog's listener Handler.
 * releaseMessages acts only on messages whose obj is a HookListener, and only the static wrap
 * methods create those.
 */
package com.torviria.widget.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torviria.core.utils.VLogUtils;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

class DialogLeakTool {
    private final Dialog dialog;
    /**
     * Reflected Dialog fields by name, shared by all instances. A lookup that failed is stored as
     * null, so it is not retried and later callers get null at once.
     */
    private static final Map<String, Field> fieldCache = new HashMap<>();

    /**
     * Held strongly by this tool because ActivityLifecycle keeps its listeners in a weak set, so
     * the registration lasts only as long as this tool is reachable.
     */
    private final LifecycleListener lifecycleListener = new LifecycleListener() {
        @Override
        public void onDestroy() {
            releaseAll();
        }
    };

    DialogLeakTool(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * If no owner Activity can be found, nothing is registered and nothing is released later.
     * Calling again for the same Activity adds the same listener to the shared set, which keeps a
     * single entry.
     */
    void registerDestroyListener() {
        Activity activity = findOwnerActivity();
        if (activity == null) {
            return;
        }

        // A destroy event would not be seen by a callback added after the Activity is already
        // finishing or destroyed, so cleanup runs at once.
        if (activity.isFinishing() || activity.isDestroyed()) {
            // Activity has finished, just release dialog.
            releaseAll();
            return;
        }

        // Activity.registerActivityLifecycleCallbacks exists only from API 29, so on older
        // releases the dialog gets no automatic cleanup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // No lifecycle can be hooked, cannot register listener.
            return;
        }

        ActivityLifecycle callback;
        View decorView = activity.getWindow().getDecorView();
        // The tag holds one ActivityLifecycle per Activity window, so a second dialog reuses it
        // instead of registering another callback. Any other object stored under this tag is
        // overwritten.
        Object currJoin = decorView.getTag(R.id.torviria_dialog_lifecycle_listener);
        if (!(currJoin instanceof ActivityLifecycle)) {
            callback = new ActivityLifecycle();
            activity.getWindow().getDecorView().setTag(R.id.torviria_dialog_lifecycle_listener, callback);
            // Callbacks registered on an Activity are reported only for that Activity, which is
            // why the callbacks never check their argument.
            activity.registerActivityLifecycleCallbacks(callback);
        } else {
            callback = (ActivityLifecycle) currJoin;
        }
        callback.addListener(lifecycleListener);
    }

    private static class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

        /**
         * Backed by a WeakHashMap, so listeners whose tool has been collected drop out without
         * removal, and adding the same listener twice keeps one entry.
         */
        private final Set<LifecycleListener> listeners = Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());

        void addListener(LifecycleListener listener) {
            listeners.add(listener);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        /**
         * Each listener still held runs its tool's releaseAll, so every dialog registered for this
         * Activity is released in one pass.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            for (LifecycleListener listener : listeners) {
                if (listener != null) {
                    listener.onDestroy();
                }
            }
        }
    }

    /**
     * Each step copes with missing pieces: dismiss runs only while the dialog is showing, and the
     * reflective steps log and return when a field cannot be read.
     */
    private void releaseAll() {
        VLogUtils.logInfo("DialogLifecycle", "callDestroy(), for-release");
        dismissDialog();
        releaseMessages();
        clearHandler();
    }

    /**
     * Reads Dialog's private mListenersHandler and removes all of its pending callbacks and
     * messages, since a null token matches every one. A missing field or a null handler ends the
     * step quietly, and a read failure is logged.
     */
    private void clearHandler() {
        try {
            Field listenHandlerField = getDialogField("mListenersHandler");
            if (listenHandlerField == null || dialog == null) {
                return;
            }
            listenHandlerField.setAccessible(true);
            Handler handler = (Handler) listenHandlerField.get(dialog);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (IllegalAccessException e) {
            VLogUtils.logErrorWithException("DialogLifecycle", "getListenerHandler(), failed.", e);
        }
        VLogUtils.logInfo("DialogLifecycle", "clearHandler(), for-release");
    }

    private void releaseMessages() {
        // Message hooks are emptied only when VDialogUtils.isDefaultEnabled() returns true.
        // Otherwise this step is skipped entirely.
        if (!VDialogUtils.isDefaultEnabled()) {
            return;
        }
        releaseMessage(dialog, "mDismissMessage");
        releaseMessage(dialog, "mCancelMessage");
        releaseMessage(dialog, "mShowMessage");
        VLogUtils.logInfo("DialogLifecycle", "releaseMsg(), for-release");
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            VLogUtils.logInfo("DialogLifecycle", "dismiss(), for-release");
        }
        // For a VDialog, its controller also has messages to release. Other Dialog types have no
        // controller and skip this step.
        VController controller = null;
        if (dialog instanceof VDialog) {
            controller = ((VDialog) dialog).controller;
        }
        if (controller != null) {
            controller.releaseMessages();
        }
    }

    /**
     * One wrapper type serves all three listener roles, and each callback forwards only when the
     * held object implements the matching interface. After clearListener every callback through
     * the wrapper does nothing, and the wrapper no longer references the wrapped listener.
     */
    private static class HookListener implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, DialogInterface.OnShowListener {
        private Object listener;

        HookListener(Object listener) {
            setListener(listener);
        }

        void clearListener() {
            listener = null;
        }

        void setListener(Object listener) {
            this.listener = listener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (listener instanceof DialogInterface.OnDismissListener) {
                ((DialogInterface.OnDismissListener) listener).onDismiss(dialog);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (listener instanceof DialogInterface.OnCancelListener) {
                ((DialogInterface.OnCancelListener) listener).onCancel(dialog);
            }
        }

        @Override
        public void onShow(DialogInterface dialog) {
            if (listener instanceof DialogInterface.OnShowListener) {
                ((DialogInterface.OnShowListener) listener).onShow(dialog);
            }
        }
    }

    /**
     * A null listener stays null, so the dialog is never given a wrapper with nothing inside.
     */
    static DialogInterface.OnCancelListener wrapCancelListener(DialogInterface.OnCancelListener cancelListener) {
        if (cancelListener != null) {
            return new HookListener(cancelListener);
        }
        return null;
    }

    static DialogInterface.OnDismissListener wrapDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (dismissListener != null) {
            return new HookListener(dismissListener);
        }
        return null;
    }

    static DialogInterface.OnShowListener wrapShowListener(DialogInterface.OnShowListener showListener) {
        if (showListener != null) {
            return new HookListener(showListener);
        }
        return null;
    }

    /**
     * Reads the named Message field from the dialog. When its obj is a HookListener, that hook is
     * emptied in place and the Message itself is left as it is. A missing field, an unreadable
     * value or any other obj type is ignored.
     */
    private static void releaseMessage(Dialog dialog, String fieldName) {
        Message primaryDismissMsg = getDialogMessage(dialog, fieldName);
        if (primaryDismissMsg != null && primaryDismissMsg.obj instanceof HookListener) {
            ((HookListener) primaryDismissMsg.obj).clearListener();
            VLogUtils.logDebug("DialogLifecycle", "releaseMsg(), name:" + fieldName);
        }
    }

    /**
     * Tries the explicit owner first, then the dialog context itself, then unwraps ContextWrapper
     * layers. For example, a ContextThemeWrapper around an Activity yields that Activity on the
     * first unwrap. Any other context gives null.
     */
    private Activity findOwnerActivity() {
        Activity ownerActivity = dialog.getOwnerActivity();
        if (ownerActivity != null) {
            return ownerActivity;
        }
        Context context = dialog.getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity((ContextWrapper) context, new HashSet<String>());
        }
        return null;
    }

    /**
     * Follows getBaseContext() links recursively. checkers records each visited wrapper by class
     * name and hash code, so a chain that leads back to a wrapper already seen ends with null
     * instead of recursing forever. A base that is neither an Activity nor a ContextWrapper also
     * ends the walk with null.
     */
    private Activity findActivity(ContextWrapper contextWrapper, Set<String> checkers) {
        Context baseContext = contextWrapper.getBaseContext();
        if (baseContext instanceof Activity) {
            return (Activity) baseContext;
        }
        String key = objectKey(contextWrapper);
        if (checkers.contains(key)) {
            return null;
        }
        checkers.add(key);
        if (baseContext instanceof ContextWrapper) {
            return findActivity((ContextWrapper) baseContext, checkers);
        }
        return null;
    }

    /**
     * The first lookup of a name reflects on Dialog itself, not on subclasses, and makes the field
     * accessible. Later lookups reuse the cached Field, or the cached null left by a
     * NoSuchFieldException.
     */
    private static Field getDialogField(String dialogName) {
        Field fieldDialog = fieldCache.get(dialogName);
        if (fieldDialog == null) {
            try {
                fieldDialog = Dialog.class.getDeclaredField(dialogName);
                fieldDialog.setAccessible(true);
            } catch (NoSuchFieldException e) {
                VLogUtils.logErrorWithException("DialogLifecycle", "getField(), failed.", e);
            }
            fieldCache.put(dialogName, fieldDialog);
        }
        return fieldDialog;
    }

    private static Message getDialogMessage(Dialog dialog, String dialogName) {
        Message message = null;
        try {
            Field fieldDialog = getDialogField(dialogName);
            if (fieldDialog != null && dialog != null) {
                message = (Message) fieldDialog.get(dialog);
            }
        } catch (IllegalAccessException e) {
            VLogUtils.logErrorWithException("DialogLifecycle", "getMessage(), failed.", e);
        }
        return message;
    }

    private String objectKey(Object obj) {
        // Builds a key from the class name and the hex hash code, e.g. a ContextThemeWrapper whose
        // hash is 255 gives "android.view.ContextThemeWrapper@ff".
        return obj != null ? obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode()) : "";
    }

    private interface LifecycleListener {
        void onDestroy();
    }
}
