/*
 * Shared base for the upgrade screens: each lifecycle step is logged, and a started flag tracks
 * visibility between onStart and onStop. Static atomic flags record whether the user started the
 * check and whether a dialog is showing, so any instance or caller sees the same state. Static
 * helpers resolve string resources by name for toasts, and launch the upgrade dialog activity from
 * the helper's context.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class VivoUpgradeBaseActivity extends Activity {
    /**
     * Static and atomic, so these flags are shared by every instance and thread in the process
     * rather than kept per activity.
     */
    protected static final AtomicBoolean sCheckedByUser = new AtomicBoolean(false);
    protected static final AtomicBoolean sDownloadStarted = new AtomicBoolean(false);
    protected static final AtomicBoolean sDialogShowing = new AtomicBoolean(false);

    /**
     * True from onStart until onStop; onStop clears it before super.onStop runs.
     */
    protected boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onStart");
        super.onStart();
        started = true;
    }

    @Override
    public void onResume() {
        LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onResume");
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onStop");
        started = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onDestroy");
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Logged after super.finish so that isFinishing reports the state the call produced.
        super.finish();
        LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>finish", "isFinishing:", isFinishing());
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // The change is forwarded to a callback registered on the helper; with none registered,
        // only the log line is written.
        UpgrageModleHelper.OnActivityMultiWindowChangedCallback callback = UpgrageModleHelper.getInstance()
            .getOnActivityMultiWindowChangedCallback();
        if (callback != null) {
            callback.onActivityMultiWindowChanged(this, isInMultiWindowMode);
        }

        LogPrinter.print("VivoUpgradeBaseActivity", "onMultiWindowModeChanged sdk:" + Build.VERSION.SDK_INT,
            "callback:" + callback);
    }

    public interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * Looks up a resource by name and type in the app's own package; the result is 0 when no such
     * resource exists or when the lookup throws.
     */
    public static int getResourceId(Context context,String res_type,String resource_id)
    {
        int resource =0;
        try{
            Context res = context;
            resource = res.getResources().getIdentifier(resource_id,res_type,context.getPackageName());
        }
        catch(Exception e){
            LogPrinter.print("VivoUpgradeBaseActivity","resource "+res_type+" "+resource_id+" not found.");
            VLog.e("VivoUpgradeBaseActivity",e.getMessage(),e);
        }

        return resource;
    }

    /**
     * content is a string resource name, not display text: for example "x" is resolved to the
     * string named x, and that text is shown. Nothing happens when toasts are globally disabled,
     * when content is empty or when context is null.
     */
    public static void showToast(Context context,String content) {
        if(UpgradeModleBuilder.sToastEnabled == false){
            return;
        }
        if(!TextUtils.isEmpty(content) && context != null){
            int idcontent = getResourceId(context,"string",content);
            String text = context.getString(idcontent);
            if(TextUtils.isEmpty(text)){
                LogPrinter.print("VivoUpgradeBaseActivity",content,new String(" : "),new String("is not exit!!"));
                return;
            }
            // A registered listener can veto the toast by returning false, and it receives the
            // resource name rather than the resolved text.
            UpgrageModleHelper.ToastListener toast = UpgrageModleHelper.getInstance().getmToastListener();
            if(toast != null){
                if(!toast.onShowToast(content)){
                    return;
                }
            }
            Toast t = Toast.makeText(context,text, Toast.LENGTH_SHORT);
            t.show();
        }
    }
    protected static void startUpgradeDialog(boolean allowIgnore) {
        LogPrinter.print("VivoUpgradeBaseActivity", "startActivityDialog", allowIgnore);

        Intent intent = new Intent(UpgrageModleHelper.getContext(), VivoUpgradeActivityDialog.class);
        // NEW_TASK is needed because the launch goes through the helper's context, which need not
        // be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The extra is only written when true, so false is signalled by its absence.
        if (allowIgnore) {
            intent.putExtra("intent_start_activity_show_back_flag", true);
        }

        UpgrageModleHelper.getContext().startActivity(intent);
    }

    public static boolean isCheckedByUser() {
        return sCheckedByUser.get();
    }

    public static void setCheckedByUser() {
        sCheckedByUser.set(true);
    }

    public static void clearCheckedByUser() {
        sCheckedByUser.set(false);
    }

    public static void setDialogShowing() {
        sDialogShowing.set(true);
    }

    public static void clearDialogShowing() {
        sDialogShowing.set(false);
    }
}
