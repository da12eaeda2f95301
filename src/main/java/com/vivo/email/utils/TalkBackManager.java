/*
 * Detects whether TalkBack, or a screen reader listed in a system setting, is on, and adjusts how
 * views are announced. The result is cached in a static field, filled on the first
 * isTalkbackEnabled call and recomputed only by the observer from registerAccessibilityObserver,
 * so without that call later changes go unseen. The splitter and TalkBack component are created in
 * getInstance, the only way to obtain an instance. The other methods replace a view's delegate or
 * click action to change its role, clickability, hint or state text.
 */
package com.vivo.email.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.android.email.EmailApplication;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;

import java.util.HashSet;
import java.util.Set;

public class TalkBackManager {
    private static volatile TalkBackManager instance;

    private static TextUtils.SimpleStringSplitter colonSplitter;
    private static ComponentName talkbackComponent;
    private static Boolean talkbackEnabledCache;
    private static final String TAG = "TalkBackManager";

    public static TalkBackManager getInstance() {
        if(instance == null) {
            synchronized (TalkBackManager.class) {
                if(instance == null) {
                    instance = new TalkBackManager();
                    colonSplitter = new TextUtils.SimpleStringSplitter(':');
                    talkbackComponent = new ComponentName("com.google.android.marvin.talkback", "com.google.android.marvin.talkback.TalkBackService");
                }
            }
        }
        return instance;
    }

    private TalkBackManager() {

    }

    private boolean isTalkbackServiceEnabled(Context context) {
        try {
            // The setting is a colon-separated list of flattened component names, e.g.
            // "pkg/.ServiceA:pkg2/.ServiceB"; entries that fail to parse are dropped.
            final String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(enabledServicesSetting)) {
                return false;
            }

            final Set<ComponentName> enabledServices = new HashSet<>();
            final TextUtils.SimpleStringSplitter colonSplitter = TalkBackManager.colonSplitter;
            // The single shared splitter is reset to the new setting string on each call.
            colonSplitter.setString(enabledServicesSetting);
            while (colonSplitter.hasNext()) {
                final String componentNameString = colonSplitter.next();
                final ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);
                if (enabledService != null) {
                    enabledServices.add(enabledService);
                }
            }

            EmailLog.e(TAG, "isTalkbackServiceEnable = " + enabledServices.contains(talkbackComponent));
            // Only the exact TalkBack component matches; an error while reading or parsing is
            // logged and counts as disabled.
            return enabledServices.contains(talkbackComponent);
        } catch (Exception e) {
            EmailLog.i(TAG, "isTalkbackServiceEnable, error: " + e.getMessage());
        }

        return false;
    }

    private static boolean isTopScreenReaderEnabled(Context context) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String accessibilityService = Settings.Secure.getString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // Colon-separated package names of other screen readers, read from a device-specific
            // secure setting.
            String screenReadPkgs = Settings.Secure.getString(contentResolver, "third_srceen_read_packages");
            EmailLog.e(TAG, "accessibilityService=" + accessibilityService + ";screenReadPkgs=" + screenReadPkgs);
            if (TextUtils.isEmpty(screenReadPkgs) || TextUtils.isEmpty(accessibilityService)) {
                return false;
            }

            String[] pkgArray = screenReadPkgs.split(":");
            for (String pkg : pkgArray) {
                // A plain substring test on the whole enabled-services string, so a listed package
                // matches wherever it appears in it.
                if (accessibilityService.contains(pkg)) {
                    return true;
                }
            }
        } catch (Exception e) {
            EmailLog.i(TAG, "isTopScreenReaderEnabled, error: ", e);
        }

        return false;
    }

    public boolean isTalkbackEnabled(Context context) {
        if (talkbackEnabledCache == null) {
            // Either TalkBack itself or any listed screen reader counts as enabled.
            talkbackEnabledCache = isTalkbackServiceEnabled(context) || isTopScreenReaderEnabled(context);
        }
        return talkbackEnabledCache;
    }

    public void registerAccessibilityObserver() {
        try {
            EmailApplication.getINSTANCE().getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false,
                    new ContentObserver(new Handler(Looper.getMainLooper())) {
                        @Override
                        public void onChange(boolean selfChange, Uri uri) {
                            super.onChange(selfChange, uri);
                            // Recomputes both checks when the enabled services change; a change to
                            // the screen-reader package list alone does not trigger this.
                            talkbackEnabledCache = isTalkbackServiceEnabled(EmailApplication.getINSTANCE()) || isTopScreenReaderEnabled(EmailApplication.getINSTANCE());
                            EmailLog.e(TAG, "talkback feature enable change to " + talkbackEnabledCache);
                        }
                    });
        } catch (Exception e) {
            EmailLog.i(TAG, "register observer exception " + e.getMessage());
        }
    }

    public void setNodeInfoForTalkback(View view) {
        // Decided at call time: views set up while no reader is on keep their default delegate
        // even if one is enabled later.
        if (isTalkbackEnabled(EmailApplication.getINSTANCE()) && view != null) {
            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (info == null) {
                        return;
                    }
                    // Reports the view as clickable and never selected and drops the select
                    // action, so readers announce it as something to activate rather than select.
                    info.setSelected(false);
                    info.setClickable(true);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                }
            });
        }
    }

    public void setAccessibilityHint(View view, CharSequence hintStr) {
        // Relabels the click action with hintStr, so the reader speaks the hint for activating the
        // view.
        ViewCompat.replaceAccessibilityAction(view, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, ""), hintStr, null);
    }

    public void setButtonAccessibility(View view, CharSequence buttonDescription, boolean isHint) {
        // Clears the click action's custom label; the delegate then removes the click action and
        // clickability and reports the view as a Button, with buttonDescription as hint text when
        // isHint is set.
        ViewCompat.replaceAccessibilityAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, null, null);
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.setClickable(false);
                info.setClassName(Button.class.getName());

                if (isHint) {
                    info.setHintText(buttonDescription);
                }
            }
        });
    }

    public void setCheckBoxAccessibility(View view, boolean enable) {
        ViewCompat.replaceAccessibilityAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, null, null);
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                // Clickability follows enable, and the view is announced as a CheckBox.
                info.setClickable(enable);
                info.setClassName(CheckBox.class.getName());
            }
        });

    }

    public void setSelectedStateDescription(Context context, View view, boolean isSelected) {
        // State descriptions exist only from Android R; unselected views get the localized
        // unselected text, selected ones an empty description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!isSelected) {
                view.setStateDescription(context.getString(R.string.talkback_unselected));
            } else {
                view.setStateDescription("");
            }
        }
    }
}
