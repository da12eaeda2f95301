/*
 * Keeps the current email's text in memory and writes it to a per-email UTF-8 text file under the
 * app's files directory, so callers can use either the string or the file. saveContent is the one
 * path that updates both. After it runs, getContent and getContentFile return what that save
 * produced. The cache folder is shared by all emails, and clearContentCache empties it on a
 * background job.
 */
package com.vivo.email.ai.conversation;

import android.content.Context;
import android.text.TextUtils;

import com.android.mail.utils.EmailLog;
import com.vivo.library.coroutinex.JobExecutor;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

public class EmailConversationAIGCPresenter implements EmailConversationAIGCContract.Presenter {
    private static final String TAG = "EmailAI_ConversationP";
    /**
     * Holds the view weakly, so the presenter does not keep it alive.
     */
    private WeakReference<EmailConversationAIGCContract.View> viewRef;
    // 当前邮件内容
    private String content;
    // 当前邮件内容文件
    private File contentFile;
    // 邮件内容缓存文件夹路径
    private static final String CONTENT_CACHE_DIR = "emailContentCache";

    public EmailConversationAIGCPresenter(EmailConversationAIGCContract.View view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * 清空邮件内容缓存文件
     *
     * @param context 载体
     */
    public static void clearContentCache(Context context) {
        // Runs on JobExecutor, so the disk work does not happen on the caller's thread. The folder
        // is emptied only when it exists, and an IOException is logged and swallowed.
        JobExecutor.run(() -> {
            File cacheDir = new File(context.getFilesDir(), CONTENT_CACHE_DIR);
            if (cacheDir.exists()) {
                try {
                    FileUtils.cleanDirectory(cacheDir);
                } catch (IOException e) {
                    EmailLog.i(TAG, "clearEmailContentCache error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Creates the cache folder on demand. The mkdirs result is only logged, so a failed creation
     * shows up later as a write exception, which writeContentToFile catches.
     */
    private File ensureCacheDir(Context context) {
        File cacheDir = new File(context.getFilesDir(), CONTENT_CACHE_DIR);
        if (!cacheDir.exists()) {
            boolean success = cacheDir.mkdirs();
            EmailLog.e(TAG, "create dir isSuccess:" + success);
        }
        return cacheDir;
    }

    private File buildContentFile(long emailId, Context context) {
        return new File(ensureCacheDir(context), buildFileName(emailId));
    }

    /**
     * One name per email id, for example id 42 gives "email_42.txt". Saving the same email again
     * therefore targets the same file.
     */
    private String buildFileName(long emailId) {
        return "email_" + emailId + ".txt";
    }

    /**
     * 将内容保存到文件中
     * 删除之前可能存在的文件
     *
     * @param content 邮件内容
     * @param emailId 邮件id
     */
    private void writeContentToFile(String content, long emailId, Context context) {
        try {
            // Set before the write, so getContent() reflects the new text even when the file write
            // fails; contentFile is then cleared rather than left on the previous email.
            this.content = content;
            EmailLog.e(TAG, "saveEmailContentToFile emailId:" + emailId + " size:" + content.length());
            File contentFile = buildContentFile(emailId, context);
            // Removes any file left by an earlier save of the same id before writing the new text.
            if (contentFile.exists()) {
                contentFile.delete();
            }
            FileUtils.writeStringToFile(contentFile, content, StandardCharsets.UTF_8);
            // Assigned only after the write returns, so a non-null contentFile always refers to a
            // file written by the latest successful save.
            this.contentFile = contentFile;
        } catch (Exception e) {
            this.contentFile = null;
            EmailLog.i(TAG, "saveEmailContentToFile error:" + e.getMessage());
        }
    }


    private String getStrippedContent() {
        // Removes digits and dots first, then every Unicode punctuation character. For example
        // "Hi, 12." becomes "Hi " with length 3. Whitespace is kept and still counts toward the
        // length.
        return content.replaceAll("\\d|\\.", "").replaceAll("\\p{P}", "");
    }

    @Override
    public boolean hasEnoughContent() {
        // Null or empty content gives false. Otherwise more than 60 characters must remain after
        // stripping, so exactly 60 is not enough.
        return !TextUtils.isEmpty(content) && getStrippedContent().length() > 60;
    }

    @Override
    public File getContentFile() {
        return contentFile;
    }

    @Override
    public void saveContent(String content, long emailId, Context context) {
        writeContentToFile(content, emailId, context);
    }

    @Override
    public String getContent() {
        return content;
    }


}
