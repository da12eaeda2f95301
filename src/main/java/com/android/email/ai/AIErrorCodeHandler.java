/*
 * Turns error codes from the AI service into user feedback. Some codes show dialogs for
 * restriction, account expiry, login, AI engine settings, stopping or first-use guidance; others
 * show short toasts. handleErrorCode is the entry point and returns whether the code was handled.
 * Each confirm button dismisses its dialog before starting a follow-up step, such as password
 * verification, account login or opening the AI engine settings screen. The cancel buttons only
 * dismiss.
 */
package com.android.email.ai;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.android.email.utils.EmailOsProperties;
import com.android.emailcommon.provider.EmailContent;
import com.android.mail.utils.EmailLog;
import com.evmerel.account.base.BBKAccountManager;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.vivo.email.R;
import com.vivo.email.ai.AIPreferences;
import com.vivo.email.ai.EmailAIManagerFactory;
import com.vivo.email.ai.PreConditionChecker;
import com.vivo.email.ai.bbkaccount.BBKAccountManagerProxy;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.ViewProperties;

public class AIErrorCodeHandler {
    /**
     * Does nothing when the activity is null or finishing. The neutral button leads to password
     * verification, and the positive button, labelled cancel, only dismisses.
     */
    public static void showAccountExpiredDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            EmailLog.e("AIErrorCodeHandler", "<accountExpiredDialog>");
            VDialog dialog = (VDialog) new VigourDialogBuilder(activity, -2)
                    .setBackgroundRes(R.string.ai_account_dialog_account_expire_title)
                    .setItemsRes(R.string.ai_account_dialog_account_expire_r_w_message)
                    .setNeutralButtonRes(R.string.ai_account_dialog_account_expire_btn_text, (dialog1, which) -> onExpireConfirmed(activity, dialog1, which))
                    .setPositiveButtonRes(R.string.cancel, (dialog1, which) -> dismissExpiredDialog(dialog1, which))
                    .setCancelable(true)
                    .create();
            dialog.show();
        }
    }

    /**
     * Uses the same activity guard as the expiry dialog; the neutral button starts the account
     * login flow for this app's package.
     */
    public static void showAccountLoginDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            VigourDialogBuilder builder = new VigourDialogBuilder(activity, -2);
            builder.setBackgroundRes(R.string.ai_account_dialog_login_title);
            builder.setItemsRes(R.string.ai_account_dialog_login_r_w_message);
            EmailLog.e("AIErrorCodeHandler", "<accountLoginDialog>");
            builder.setNeutralButtonRes(R.string.ai_account_dialog_login_btn_text, (dialog, which) -> onLoginConfirmed(activity, dialog, which))
                    .setPositiveButtonRes(R.string.cancel, (dialogInterface, which) -> dismissLoginDialog(dialogInterface, which))
                    .setCancelable(true);
            VDialog dialog = (VDialog) builder.create();
            dialog.show();
        }
    }

    /**
     * The neutral button opens the AI engine settings screen through openAiSettings, and cancel
     * only dismisses.
     */
    public static void showAiServiceEngineDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            EmailLog.e("AIErrorCodeHandler", "<aiServiceEngineDialog>");
            VDialog dialog = (VDialog) new VigourDialogBuilder(activity, -2)
                    .setBackgroundRes(R.string.ai_setting_dialog_open_title)
                    .setItemsRes(R.string.ai_setting_dialog_r_w_message)
                    .setNeutralButtonRes(R.string.open_contacts_permission_btn, (dialog1, which) -> onEngineConfirmed(activity, dialog1, which))
                    .setPositiveButtonRes(R.string.cancel, (dialog1, which) -> dismissEngineDialog(dialog1, which))
                    .setCancelable(true)
                    .create();
            dialog.show();
        }
    }

    /**
     * Targets a fixed action and package directly and adds FLAG_ACTIVITY_NEW_TASK. The from_pkg
     * extra passes the email package name to the opened screen.
     */
    private static void openAiSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.vivo.aiengine.action.AIE_SETTINGS_ACTIVITY.switch.gptagent");
        intent.setPackage("com.vivo.aiengine");
        intent.putExtra("from_pkg", EmailContent.EMAIL_PACKAGE_NAME);
        activity.startActivity(intent);
    }

    /**
     * Returns true for every listed code except 9101, which shows its toast but still returns
     * false. Any code not listed shows nothing and returns false.
     */
    public static boolean handleErrorCode(Activity activity, int errorCode, String errorMsg) {
        switch (errorCode) {
            case 1:
                showRestrictionDialog(activity, errorMsg);
                return true;
            case 10018:
                // Unlike 54105, this code also sets the account proxy's enabled flag and closes
                // the open AI panel before showing the expiry dialog.
                BBKAccountManagerProxy.enabled = true;
                EmailAIManagerFactory.getInstance().closeCurrentPanel();
                showAccountExpiredDialog(activity);
                return true;
            case 9101:
                Toast.makeText(activity, R.string.ai_summary_min_count_tips, Toast.LENGTH_SHORT).show();
                return false;
            case 9100:
                showStopDialog(activity);
                return true;
            case 54101:
                showGuidanceDialog(activity);
                return true;
            case 54102:
                Toast.makeText(activity, R.string.unable_to_conneect_v1, Toast.LENGTH_SHORT).show();
                return true;
            case 54103:
                showAccountLoginDialog(activity);
                return true;
            case 54105:
                showAccountExpiredDialog(activity);
                return true;
            case 54106:
                showAiServiceEngineDialog(activity);
                return true;
            case 54107:
                Toast.makeText(activity, R.string.ai_polish_length_tips_message, Toast.LENGTH_SHORT).show();
                return true;
            case 54108:
                Toast.makeText(activity, R.string.ai_abbreviation_length_tips_message, Toast.LENGTH_SHORT).show();
                return true;
            default:
                return false;
        }
    }

    /**
     * Dismisses the dialog before handing over to password verification for the same activity.
     */
    private static void onExpireConfirmed(Activity activity, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        PreConditionChecker.getInstance().verifyAccountPassword(activity);
    }

    private static void dismissExpiredDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onLoginConfirmed(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        BBKAccountManager.getInstance().startLogin(activity.getPackageName(), "login", "1", activity);
    }

    private static void dismissLoginDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onEngineConfirmed(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        openAiSettings(activity);
    }

    private static void dismissEngineDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Takes a Context and checks nothing before showing. The quit button casts that Context to
     * Activity, so the caller must pass an Activity. Continue only dismisses; quit dismisses,
     * forwards a back press to the manager from getDrariTiaManager and hides the keyboard.
     */
    public static void showStopDialog(final Context context) {
        new VigourDialogBuilder(context, -2).setBackgroundRes(R.string.ai_stop_dialog_r_w_tips_message).setNeutralButtonRes(R.string.continue_use, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButtonRes(R.string.ai_stop_dialog_quit, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                EmailAIManagerFactory.getInstance().getDrariTiaManager().onBackPressed();
                InputControl.hideSoftInput((Activity) context);
            }
        }).create().show();
    }

    /**
     * Shown only for a live activity. The dialog can't be cancelled, so its single button is the
     * only way to close it. Pressing that button stores guide completion in AIPreferences.
     */
    private static void showGuidanceDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            VigourDialogBuilder builder = new VigourDialogBuilder(activity, -1);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.ai_guidance_dialog_layout, null);
            builder.setView(dialogView);
            builder.setCancelable(false);

            LottieAnimationView mLottieAnimationView = dialogView.findViewById(R.id.ai_guidance_dialog_lav);
            // The animation file follows the system night mode, and resetNightMode is then applied
            // to the animation view.
            if (EmailOsProperties.isNightModeUsed()) {
                mLottieAnimationView.setAnimation("ai_guided_animation_night.json");
            } else {
                mLottieAnimationView.setAnimation("ai_guided_animation.json");
            }
            ViewProperties.resetNightMode(mLottieAnimationView);
            builder.setBackgroundRes(R.string.ai_r_w_title_name);
            builder.setNeutralButtonRes(R.string.dialog_button_understood, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    AIPreferences.getInstance(activity.getApplicationContext()).setGuideComplete(true);
                }
            });

            builder.create().show();
            // Playback starts only after show, once the dialog holding the view is on screen.
            mLottieAnimationView.playAnimation();
        }
    }

    /**
     * Logs the message, then shows it as the dialog's sub-message. When errorMsg is null or empty,
     * the default restriction text is used instead. The single button only dismisses.
     */
    public static void showRestrictionDialog(Context context, String errorMsg) {
        EmailLog.e("AIErrorCodeHandler", "<showAIServiceRestrictionDialog>, errorMsg = " + errorMsg);
        VigourDialogBuilder builder = new VigourDialogBuilder(context, -2);
        builder.setBackgroundRes(R.string.ai_black_list_dialog_title);
        builder.setSubMessage(TextUtils.isEmpty(errorMsg) ? context.getString(R.string.ai_black_list_dialog_message) : errorMsg);
        builder.setNeutralButtonRes(R.string.dialog_button_understood, new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
