/*
 * Backs up the two provider database files to siblings with a _v3 suffix, copying each source in
 * fixed-size chunks followed by a final remainder.
 */
package com.vivo.email.upfromv3patch;

import com.android.mail.utils.EmailLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 备份数据库
 */

public class EmailCopyData {
    /**
     * Chunk size of 20,971,520 bytes; each chunk allocates a fresh array of this size.
     */
    private static int BUFFER_SIZE = 1024 * 20480;

    /**
     * The two copies are independent, so a missing or failed first file does not stop the second.
     */
    public static void copyDatabases() {
       copyFile("data/data/com.vivo.email/databases/EmailProvider.db", "data/data/com.vivo.email/databases/EmailProvider_v3.db");
       copyFile("data/data/com.vivo.email/databases/EmailProviderBody.db", "data/data/com.vivo.email/databases/EmailProviderBody_v3.db");
    }

    /**
     * Returns silently when the source is missing or the destination cannot be created. An
     * existing destination is truncated by the FileOutputStream and overwritten.
     */
    public static void copyFile(String srcPath, String destPath) {
        File srcFile = new File(srcPath);
        File destFile = new File(destPath);
        if (!srcFile.exists()) {
            return;
        }

        if (!destFile.exists()) {
            try {
                if (!destFile.createNewFile()) {
                    return;
                }
            } catch (IOException e) {
                return;
            }
        }

        try (FileInputStream fis = new FileInputStream(srcFile);
             FileOutputStream fos = new FileOutputStream(destFile)) {
            FileChannel fileChannel = fis.getChannel();
            long fileSize = fileChannel.size();
            // Integer division already floors the result. For example, a 50,000,000-byte file
            // gives count 2 (41,943,040 bytes) and remain 8,056,960.
            int count = (int) Math.floor(fileSize / EmailCopyData.BUFFER_SIZE);
            int remain = (int) fileSize % EmailCopyData.BUFFER_SIZE;
            if (count > 0) {
                byte[] b;
                // 分批次读数据
                for (int i = 0; i < count; i++) {
                    b = new byte[BUFFER_SIZE];
                    if (fis.read(b, 0, EmailCopyData.BUFFER_SIZE) > 0) {
                        fos.write(b);
                    }
                }
            }
            // When remain is 0, the zero-length read returns 0, so nothing extra is written.
            byte[] b = new byte[remain];
            if (fis.read(b, 0, remain) > 0) {
                fos.write(b);
            }
            fos.flush();
        } catch (Exception e) {
            // On failure, only the message is logged, and the destination may be left partly
            // written.
            EmailLog.i("EmailCopyData", e.getMessage());
        }
    }
}
