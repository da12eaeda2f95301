/*
 * Host-side handlers for a panel's send, fixed and config buttons, the input limit, and file and
 * network checks. Only the click handlers, checkNetwork and getFilePath lack defaults. By default
 * the intercept hooks return false, the suffix is "txt", the info is empty and no upload reset is
 * reported.
 */
package com.vivo.aiwriter.panel;

import android.view.View;

import com.vivo.aiwriter.bean.BaseConfigBtnBean;
import com.vivo.aiwriter.bean.FixBtnType;

public interface PanelListener<T extends BaseConfigBtnBean> {
    void onSendClick(View view, T configBtnBean, String requestText);
    void onFixedBtnClick(FixBtnType type ,View view);
    void onConfigBtnClick(T configBtnBean, View view);
    void checkNetwork(OnNetworkCheckCallback callback);
    /**
     * By default every check counts as passed and the callback is called at once; a null callback
     * is ignored.
     */
    default void checkCondition(OnFileCheckCallback callback) {
        if (callback != null) {
            callback.onFileChecked();
        }
    }
    String getFilePath();
    default boolean getUploadIsReset(){return false;}
    default String getFileSuffix(){return "txt";}
    default String getFileInfo(){return "";}
    default boolean onInterceptConfigBtnClick(T ConfigBtnBean, View view) {
        return false;
    }
    default boolean onInterceptFixedBtnClick(FixBtnType type , View view) {
        return false;
    }
    default boolean onInterceptSendClick(View view, T configBtnBean, String requestText) {
        return false;
    }

    default void onInputExceedLimit(CharSequence maxLength) {

    }

    /**
     * By default returns false without calling fileSavedCallback.
     */
    default boolean isFileUpdated(OnFileSavedCallback fileSavedCallback) {
        return false;
    }
}
