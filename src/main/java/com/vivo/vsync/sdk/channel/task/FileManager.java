/*
 * Keeps one shared registry of file transfers in progress, keyed by task id, along with the
 * directory that received files are stored in. It also has helpers that name, write and checksum
 * those files. A caller registers a transfer with addProcessFile or createProcessFile and sets its
 * ProcessFile.file. writeFile then copies an InputStream into that file, reports the result
 * through the ProcessFile's listener and drops the registry entry. Checksums are a CRC32 reduced
 * to its upper 16 bits and written as a decimal string.
 */
package com.vivo.vsync.sdk.channel.task;

import android.text.TextUtils;

import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.ProcessFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public class FileManager {

    private static final String TAG = "FileManager";
    /**
     * 文件完成标记
     */
    private static final String FINISH = "finish";
    /**
     * 文件传输中
     */
    private static final String TEMP = "temp";

    /**
     * 当前发送或者正在接收的文件
     */
    private ConcurrentHashMap<String, ProcessFile> taskFileMap;

    /**
     * 文件存取目录
     */
    private String cachePath;

    /**
     * 超时时间
     */
    public long overTime = 1000 * 60 * 60 * 120L;

    /**
     * Created only once, by the first setFileCachePath call with a non-empty path, using that path
     * and overTime (1000*60*60*120 ms = 432,000,000 ms, 120 hours). Later path changes do not
     * replace it.
     */
    private FileCacheClear fileCacheClear;
    private static FileManager fileManager;

    private FileManager() {
        // Default directory, replaced by any non-empty setFileCachePath argument even if creating
        // that directory then fails.
        cachePath = "/sdcard/rcvd/";
        taskFileMap = new ConcurrentHashMap<String, ProcessFile>();
    }

    /**
     * 获取FileManager静态实例。
     */
    public static FileManager getInstance() {
        // The holder class is initialized on first access and only once, so the single instance is
        // built lazily by JVM class initialization.
        return SingletonInstance.instance;
    }

    public static class SingletonInstance {
        private static FileManager instance = new FileManager();

        private SingletonInstance() {
        }
    }

    /**
     * 设置文件存储路径。
     *
     * @param cachePath 存储路径
     * @return {@code true}表示成功，{@code false}表示失败。
     */
    public boolean setFileCachePath(String cachePath) {
        LinkLogger.d(TAG, "setFileCachePath:" + cachePath);

        if (TextUtils.isEmpty(cachePath)) {
            return false;
        }
        // Only the first successful path change starts cache clearing; setting a new path later
        // leaves it pointed at the old directory.
        if (fileCacheClear == null) {
            fileCacheClear = new FileCacheClear(cachePath, overTime);
            fileCacheClear.execute();
        }
        // The path is stored before the directory is checked, so getFileDir returns the new path
        // even when this method goes on to return false.
        this.cachePath = cachePath;
        try {
            File cachePathFile = new File(this.cachePath);
            if (!cachePathFile.exists()) {
                // mkdir creates only the last path component, so a path whose parent is missing
                // gives false here.
                boolean mkdir = cachePathFile.mkdir();
                if (!mkdir) {
                    LinkLogger.e(TAG, "setFileCachePath cachePathFile.mkdir() false!!");
                }
                return mkdir;
            } else {
                LinkLogger.d(TAG, "setFileCachePath exists");
                // An existing path counts as success without checking that it is a directory.
                return true;
            }
        } catch (Exception e) {
            LinkLogger.e(TAG, "setFileCachePath", e);
        }
        return false;
    }

    /**
     * 获取存取文件的路径。
     */
    public String getFileDir() {
        return cachePath;
    }

    /**
     * 判断当前缓存路径是否可用。
     */
    public boolean isCachePathValid() {
        // Checks only for a non-empty string and never touches the file system.
        return !TextUtils.isEmpty(cachePath);
    }

    /**
     * 根据文件名返回一个存储文件{@link File}。
     *
     * @param finishName 文件名
     */
    public File getUriCopyFilePath(String finishName) {
        return new File(getFileDir(), finishName);
    }

    /**
     * 将输入流中的数据写入到ProcessFile指定的存储文件中。
     *
     * @param processFile ProcessFile
     * @param inputStream 文件输入流.
     */
    public void writeFile(ProcessFile processFile, InputStream inputStream) {
        LinkLogger.i(TAG, "writeFile taskId:" + processFile);
        if (inputStream == null) {
            LinkLogger.e(TAG, "inputStream is null.");
        }
        int bytesRead;
        // Each read takes up to 2 * 10 * 1024 = 20480 bytes.
        int size = 2 * 10 * 1024;
        FileOutputStream fileOutputStream = null;
        try {
            // The target comes from the registry entry for processFile.taskId, not from
            // processFile.file, so the task must be registered with its file set first. A missing
            // entry or null file goes to the outer catch, which tells no listener.
            File file = taskFileMap.get(processFile.taskId).file;
            LinkLogger.d(TAG, "writeFile:" + file);
            if (file != null) {
                LinkLogger.d(TAG, "writeFile path:" + file.getPath());
            }
            // Parent directories are created so the target can be opened even when the cache
            // directory was never made.
            File destination = new File(file.getParent());
            if (!destination.exists()) {
                destination.mkdirs();
            }
            file.createNewFile();
            // Opening FileOutputStream without append truncates any existing file, so every copy
            // starts at byte 0.
            fileOutputStream = new FileOutputStream(file);
            byte[] buf = new byte[size];

            try {
                while (true) {
                    LinkLogger.d(TAG, "in.read(buf) before read:" + inputStream);
                    bytesRead = inputStream.read(buf);
                    LinkLogger.d(TAG, "in.read(buf):" + bytesRead);
                    // End of stream is the only path that reports success to the listener. A read
                    // or write IOException is reported to it as a failure.
                    if (bytesRead == -1) {
                        LinkLogger.d(TAG, "after write");
                        if (processFile.onFileTransferListener != null) {
                            processFile.onFileTransferListener.onSuccess(processFile);
                        } else {
                            LinkLogger.e(TAG, "after write file onFileTransferListener = null");
                        }
                        LinkLogger.d(TAG, "after write file");
                        break;
                    }
                    fileOutputStream.write(buf, 0, bytesRead);
                }
            } catch (IOException e) {
                LinkLogger.e(TAG, "copyFile error", e);
                if (processFile.onFileTransferListener != null) {
                    processFile.onFileTransferListener.onFail(processFile, ErrorCode.FILE_TRANSFER_ERROR);
                }
            } finally {
                // Both streams are closed whether the loop ended at end of stream or on an
                // IOException.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Failures before the copy loop, such as opening the file, are only logged; the input
            // is closed and no listener is called.
            LinkLogger.e(TAG, "writeFile", e);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
        // Reached after every caught failure as well as after success, so the registry entry is
        // always dropped once the copy attempt ends.
        removeProcessFile(processFile.taskId);
    }

    /**
     * 使用参数taskId作为key，储存ProcessFile对象。
     *
     * @param taskId key
     * @param process ProcessFile
     */
    public void addProcessFile(String taskId, ProcessFile process) {
        taskFileMap.put(taskId, process);
    }

    /**
     * 获取给定taskId对应的{@link ProcessFile}，不存在时创建一个。
     */
    public ProcessFile createProcessFile(String taskId) {
        // An existing entry is returned unchanged, so repeated calls with one task id yield the
        // same object.
        ProcessFile processFile = taskFileMap.get(taskId);
        if (processFile == null) {
            processFile = new ProcessFile();
            processFile.taskId = taskId;
            taskFileMap.put(taskId, processFile);
        }
        return processFile;
    }

    /**
     * 移除ProcessFile。
     */
    public void removeProcessFile(String taskId) {
        taskFileMap.remove(taskId);
    }

    /**
     * 返回最终的文件名称，即文件名本身。
     *
     * @param name 文件名
     * @param crc crc值
     */
    public static String getFinishName(String name, String crc) {
        // crc is ignored, so the finished name equals the name that was sent.
        return name;
    }

    /**
     * 返回文件传输过程中的文件名称，包括crc值和文件名称，用#temp#（文件传输过程中标志）字符分割。
     *
     * @param name 文件名
     * @param crc crc值
     */
    public static String getTempName(String name, String crc) {
        // For example, name "a.txt" with crc "123" gives "123#temp#a.txt".
        return crc + "#temp#" + name;
    }

    /**
     * 返回文件存储路径。
     *
     * @param filePath 文件路径
     * @param crc crc值
     */
    public String getLocalFilePath(String filePath, String crc) {
        // Only the last component of filePath is kept. For example, "/x/y/a.txt" with cachePath
        // "/sdcard/rcvd/" gives "/sdcard/rcvd/a.txt".
        String fileName = new File(filePath).getName();
        File saveFile = new File(getFileDir(), getFinishName(fileName, crc));
        return saveFile.getPath();
    }

    /**
     * 获取文件的CRC校验值。
     *
     * @param inputStream 文件输入流
     */
    public static String getFileCrc(InputStream inputStream) {
        LinkLogger.d(TAG, "getFileCrc inputStream:" + inputStream);

        String crc = null;
        try {
            // The stream is read to its end but not closed here; the caller keeps ownership.
            long crcLong = crc32(inputStream);
            // The cast applies before >>>, so the low 32 bits become an int and then keep only
            // their top 16 bits. For example, CRC 4294967295 casts to -1, and -1 >>> 16 = 65535.
            crc = String.valueOf((int) crcLong >>> 16);
        } catch (Exception e) {
            LinkLogger.e(TAG, "getFileCrc crc32 exception", e);
        }
        LinkLogger.i("getFileCrc:" + crc);
        return crc;
    }

    /**
     * 根据参数file获取文件的CRC值
     * @param file 文件对象
     * @return 文件CRC校验值
     */
    public static String getFileCrc(File file) {
        LinkLogger.d(TAG, "getFileCrc file:" + file);

        String crc = null;
        try {
            // -1 marks a read failure, since a real CRC32 value is in 0..4294967295. The file is
            // read twice: once for this check and once for the value.
            if (crc32(file) == -1) {
                return null;
            }
            crc = String.valueOf((int) crc32(file) >>> 16);
        } catch (Exception e) {
            LinkLogger.e(TAG, "getFileCrc crc32 exception", e);
        }
        LinkLogger.i("getFileCrc:" + crc);
        return crc;
    }

    /**
     * Returns the CRC32 of the whole file, read 1024 bytes at a time, or -1 if opening or reading
     * fails.
     */
    private static long crc32(File file) {
        CRC32 checksum = new CRC32();
        InputStream in = null;
        long crc = -1;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            byte[] buf = new byte[1024];
            int length;
            while ((length = in.read(buf)) != -1) {
                checksum.update(buf, 0, length);
            }
            crc = checksum.getValue();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return crc;
    }

    /**
     * Reads to end of stream without closing it, and passes any IOException to the caller.
     */
    private static long crc32(InputStream in) throws IOException {
        CRC32 crc = new CRC32();
        byte[] buf = new byte[1024];
        for (; ; ) {
            final int length = in.read(buf);
            if (length == -1) {
                break;
            }
            crc.update(buf, 0, length);
        }
        return crc.getValue();
    }
}
