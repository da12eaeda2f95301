package com.vivo.upgradelibrary.common.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks a downloaded update against the SHA-256 the server gave. The result is the file's path when it matches and
 * null otherwise; as a task it hands the result to Callback2 on the main thread.
 */
public class Sha256Task extends AsyncTask<String, Void, String> {
    public enum Mode { CHECK_MD5 }

    public interface Callback2 {
        void onMd5Checked(String path);
    }

    private final Mode mode;
    private Callback2 callback;

    public Sha256Task(Mode mode) {
        this.mode = mode;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /** patchPath and sourceDir are for a patch update, which is combined with the installed package elsewhere. */
    public String checkFile(String path, String sha256, String patchPath, String sourceDir) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(sha256)) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return sha256.equalsIgnoreCase(hex.toString()) ? path : null;
        } catch (Exception e) {
            Logger.error("Sha256Task", "check failed: " + e);
            return null;
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return checkFile(params[0], params[1], params[2], params[3]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null) {
            callback.onMd5Checked(result);
        }
    }
}
