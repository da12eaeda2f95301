/*
 * Serializes an IParcelData object into MessagePack bytes by reflection over its public fields
 * that carry PackField, written in ascending PackField order. packData is the entry point: it
 * filters and sorts the fields, then hands each one to packField, which dispatches on the declared
 * field type. Nested IParcelData values and collection or array elements go through pack and
 * packObject with isNested true, which wraps each one as a length-prefixed binary value. File
 * fields and type-4 string fields go to the packFile overloads, which record a ProcessFile in
 * taskProcessFiles and pack that record in place of the file contents. After packData returns,
 * callers read getData and getTaskProcessFiles.
 */
package com.vivo.vsync.sdk.channel.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.ErrorCode;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.ProcessFile;
import com.vivo.vsync.sdk.channel.annotation.PackField;
import com.vivo.vsync.sdk.data.IParcelData;
import com.vivo.vsync.sdk.data.Message;
import com.vivo.vsync.sdk.util.SeqGeneratorUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;

public class PackUtil {

    private static final String TAG = "PackUtil";

    /**
     * Chunk size for each read in copyStream, 16 × 1024 = 16384 bytes.
     */
    private static final int DEFAULT_READ_BUFFER_SIZE = 16 * 1024;
    /**
     * Supplies the seqId stamped on every ProcessFile that either packFile overload creates.
     */
    private Message message;
    /**
     * Starts as an empty array, so getData is non-null before any pack. It is replaced only after
     * every top-level field in packData packs successfully.
     */
    private byte[] data = new byte[]{};

    /**
     * Created lazily by whichever packFile overload runs first. It is never cleared, so records
     * from repeated packData calls on one instance accumulate, and it stays null if no file was
     * packed.
     */
    private List<ProcessFile> taskProcessFiles;

    public PackUtil(Message message) {
        this.message = message;
    }

    /**
     * Writes each chunk as it is read until read returns -1, and returns true only when that end
     * is reached. A read or write IOException returns false, leaving a partial copy in output.
     * Neither stream is closed here.
     */
    public static boolean copyStream(
            InputStream input, OutputStream output
    ) {
        byte[] buf = new byte[DEFAULT_READ_BUFFER_SIZE];
        boolean eof = false;
        while (!eof) {
            try {
                int c = input.read(buf);
                if (c >= 0) {
                    output.write(buf, 0, c);
                } else {
                    eof = true;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return eof;
    }

    /**
     * Keeps only annotated fields, in getFields order. This must run before sort, whose comparator
     * reads the annotation from every field.
     */
    private Field[] filter(Field[] fieldList) {
        List<Field> temp = new ArrayList<>();
        for (Field f : fieldList) {
            if (f.isAnnotationPresent(PackField.class)) {
                temp.add(f);
            }
        }
        Field[] ret = new Field[temp.size()];
        for (int i = 0; i < temp.size(); i++)
            ret[i] = temp.get(i);

        return ret;
    }

    /**
     * The value argument is not consulted, so every element of a collection field gets the same
     * treatment, decided by the field's annotation alone.
     */
    private boolean isSpecialString(Field field, Object value) {
        PackField f = field.getAnnotation(PackField.class);
        // type 4 marks a string holding a uri
        if (f.type() == 4) {
            return true;
        }
        return false;
    }

    /**
     * Each element gets a fresh buffer packer so its bytes can be held until the enclosing array
     * header is written. A non-success code becomes a RuntimeException, which packField turns into
     * PACK_MODEL_ERROR.
     */
    private byte[] pack(boolean isNested, Object object) {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        ErrorCode code = packObject(isNested, object, packer);
        if (!code.equals(ErrorCode.SUCCESS)) {
            throw new RuntimeException("pack error:" + code);
        }
        return packer.toByteArray();
    }

    /**
     * Dispatches on the declared field type, not the runtime type. A null value is written as nil
     * whatever the type. Fields declared with boxed types such as Integer, or with double, reach
     * the unsupported branch and yield PACK_MODEL_ERROR. Every exception below is caught and
     * mapped to that code.
     */
    private ErrorCode packField(MessagePacker packer, Object sender, Field field) {
        Class<?> clazz = field.getType();
        ErrorCode errorCode = ErrorCode.SUCCESS;
        try {
            // getFields returns only public fields, so this reflective read needs no accessibility
            // change.
            Object object = field.get(sender);

            if (object == null) {
                packer.packNil();
            } else if (clazz.equals(byte.class)) {
                byte temp = (byte) object;
                packer.packByte(temp);
            } else if (clazz.equals(boolean.class)) {
                boolean temp = (boolean) object;
                packer.packBoolean(temp);
            } else if (clazz.equals(short.class)) {
                short temp = (short) object;
                packer.packShort(temp);
            } else if (clazz.equals(int.class)) {
                int temp = (int) object;
                packer.packInt(temp);
            } else if (clazz.equals(long.class)) {
                long temp = (long) object;
                packer.packLong(temp);
            } else if (clazz.equals(float.class)) {
                float temp = (float) object;
                packer.packFloat(temp);
            } else if (clazz.equals(String.class)) {
                // Type 4 means the string is a uri whose content is copied and sent as a file
                // record rather than as text.
                if (field.getAnnotation(PackField.class).type() == 4) {
                    String localPath = (String) object;
                    errorCode = packFile(packer, localPath);
                } else {
                    packer.packString((String) object);
                }
            } else if (Collection.class.isAssignableFrom(clazz)) {
                // A raw Collection field has no ParameterizedType, so this cast throws and the
                // field fails with PACK_MODEL_ERROR.
                Type genericType = field.getGenericType();
                ParameterizedType pType = (ParameterizedType) genericType;
                Type[] typeList = pType.getActualTypeArguments();
                // pack class
                Class<?> packType = (Class<?>) typeList[0];

                List<byte[]> result = new ArrayList<>();
                Collection collection = (Collection) object;
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    Object o = iterator.next();
                    // For a type-4 List<String> of two uris, this produces two ProcessFile
                    // encodings. Other elements go through pack, so IParcelData elements become
                    // binary blobs and boxed primitives are packed directly.
                    if (isSpecialString(field, o)) {
                        byte[] bytes = packSpecialString((String) o);
                        result.add(bytes);
                    } else {
                        byte[] bytes = pack(true, o);
                        result.add(bytes);
                    }
                }

                // The header is written only after every element has packed. A failing element
                // therefore throws before anything for this field reaches packer, and the count
                // always equals the number of payloads.
                packer.packArrayHeader(result.size());
                for (byte[] b : result) {
                    packer.addPayload(b);
                }
            } else if (clazz.isArray()) {
                // A byte[] becomes one MessagePack bin value. For example, three bytes give a bin
                // header of length 3 followed by those 3 bytes.
                if (clazz.getComponentType().equals(byte.class)) {
                    //byte[]
                    packer.packBinaryHeader(Array.getLength(object));
                    packer.addPayload((byte[]) object);
                } else {
                    // Array.get boxes primitive elements, so an int[] element reaches packObject
                    // as an Integer and is packed with packInt.
                    int size = Array.getLength(object);
                    List<byte[]> result = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        Object element = Array.get(object, i);
                        byte[] bytes = pack(true, element);
                        result.add(bytes);
                    }

                    packer.packArrayHeader(size);
                    for (byte[] b : result) {
                        packer.addPayload(b);
                    }
                }
            } else if (IParcelData.class.isAssignableFrom(clazz)) {
                // A nested parcel is wrapped as a single binary value, so its fields do not spill
                // into this object's field sequence.
                errorCode = packObject(true, object, packer);
            } else if (clazz.equals(File.class)) {
                File file = (File) object;
                errorCode = packFile(packer, file);
            } else {
                throw new RuntimeException("unsupported type:" + clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LinkLogger.e(TAG, "packField", e);
            errorCode = ErrorCode.PACK_MODEL_ERROR;
        }
        return errorCode;
    }

    /**
     * Sends a local File without copying it. The stream is opened on the original file, the CRC is
     * computed from it, and the record gets mediumType 3 with the full path as its name. The
     * opened stream lives on in the ProcessFile and is not closed here.
     */
    private ErrorCode packFile(MessagePacker packer, File file) {
        // Every file gets its own taskId, while seqId comes from the shared message, so all files
        // of one message share a seqId and differ by taskId.
        String taskId = SeqGeneratorUtils.getInstance().genSeqId();
        ErrorCode errorCode = ErrorCode.SUCCESS;
        try {
            ProcessFile process = FileManager.getInstance().createProcessFile(taskId);
            process.name = file.getPath();
            process.seqId = message.getSeqId();
            process.mediumType = 3;
            process.taskId = taskId;
            InputStream is = new BufferedInputStream(new FileInputStream(file));
            process.checkValue = FileManager.getFileCrc(file);
            process.file = file;
            process.fileSize = file.length();
            process.inputStream = is;
            if (taskProcessFiles == null) {
                taskProcessFiles = new ArrayList<>();
            }
            taskProcessFiles.add(process);
            packObject(true, process, packer);
        } catch (FileNotFoundException e) {
            LinkLogger.e(TAG, "packFile", e);
            errorCode = ErrorCode.FILE_NOT_EXIST;
        } catch (Exception e) {
            LinkLogger.e(TAG, "packFile", e);
            errorCode = ErrorCode.PACK_MODEL_ERROR;
        }
        return errorCode;
    }

    /**
     * Dispatches on the runtime type. With isNested false, an IParcelData's fields are written
     * inline into packer. With isNested true, they are packed into a temporary buffer, the first
     * failing field aborts, and the result is emitted as one bin value. Only IOException is caught
     * here; other exceptions reach the caller.
     */
    private ErrorCode packObject(boolean isNested, Object sender, MessagePacker packer) {
        Class<?> clazz = sender.getClass();
        ErrorCode code = ErrorCode.SUCCESS;
        try {
            if (sender instanceof Boolean) {
                packer.packBoolean((boolean) sender);
            } else if (sender instanceof Byte) {
                packer.packByte((byte) sender);
            } else if (sender instanceof Short) {
                packer.packShort((short) sender);
            } else if (sender instanceof Integer) {
                packer.packInt((int) sender);
            } else if (sender instanceof Float) {
                packer.packFloat((float) sender);
            } else if (sender instanceof Long) {
                packer.packLong((long) sender);
            } else if (sender instanceof String) {
                packer.packString((String) sender);
            } else if (sender instanceof IParcelData) {
                if (!isNested) {
                    Field[] fieldList = sort(filter(clazz.getFields()));
                    for (Field field : fieldList) {
                        // The per-field ErrorCode is ignored here, so a nested field that fails to
                        // pack does not stop its siblings or change the returned code. Only
                        // packData and the nested branch below check field results.
                        packField(packer, sender, field);
                    }
                } else {
                    // The bin header needs the payload length before the payload, hence the
                    // temporary buffer. Fields totalling 10 bytes are emitted as a bin header of
                    // 10 followed by those bytes.
                    MessageBufferPacker tempPacker = MessagePack.newDefaultBufferPacker();
                    Field[] fieldList = sort(filter(clazz.getFields()));
                    for (Field field : fieldList) {
                        code = packField(tempPacker, sender, field);
                        if (!code.equals(ErrorCode.SUCCESS)) {
                            return code;
                        }
                    }
                    byte[] temp = tempPacker.toByteArray();
                    packer.packBinaryHeader(temp.length);
                    packer.addPayload(temp);
                }
            } else if (sender instanceof File) {
                File localPath = (File) sender;
                // The packFile error code is returned by this call.
                code = packFile(packer, localPath);
            }
        } catch (IOException e) {
            LinkLogger.w("catch exception in packObject() e:" + e);
            code = ErrorCode.PACK_MODEL_ERROR;
        }
        return code;
    }

    /**
     * Packs a uri string through packFile into its own buffer so it can join a collection's
     * payload list. Any failure code, including FILE_NOT_EXIST, is thrown and then reported by
     * packField as PACK_MODEL_ERROR.
     */
    private byte[] packSpecialString(String string) {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        ErrorCode code = packFile(messageBufferPacker, string);
        if (!code.equals(ErrorCode.SUCCESS)) {
            throw new RuntimeException("pack file error:" + code);
        }
        return messageBufferPacker.toByteArray();
    }

    /**
     * Sorts in place by ascending order and returns the same array. Arrays.sort on objects is
     * stable, so fields with equal order keep their getFields order, which the JVM does not
     * specify.
     */
    private static Field[] sort(Field[] fieldList) {
        Arrays.sort(fieldList, new Comparator<Field>() {
            @Override
            public int compare(Field o1, Field o2) {
                PackField pf1 = o1.getAnnotation(PackField.class);
                int order1 = pf1.order();

                PackField pf2 = o2.getAnnotation(PackField.class);
                int order2 = pf2.order();

                return order1 - order2;
            }
        });
        return fieldList;
    }

    /**
     * The application context from the DeviceLinkManager singleton, used for content-resolver
     * queries and uri copies.
     */
    private Context getContext() {
        return DeviceLinkManager.getInstance().getApplication();
    }

    /**
     * For a file uri this returns the whole path, not just a name. For a content uri it returns
     * the _display_name column of the first row. Any other scheme, an empty cursor, a missing
     * column (getColumnIndexOrThrow throws) or any other exception yields null.
     */
    public static String getFileNameByUriEmail(Context context, Uri uri) {
        LinkLogger.e(TAG, "getFilePathByUriEmail ！！！ check");
        try {
            String path = null;
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
                LinkLogger.w(TAG, "getFilePathByUriEmail is SCHEME_FILE");
            } else if ("content".equals(uri.getScheme())) {
                LinkLogger.d(TAG, "getFilePathByUriEmail SCHEME_CONTENT");
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = contentResolver.query(uri, new String[]{"_display_name"}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndexOrThrow("_display_name");
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
                LinkLogger.i(TAG, "getFilePathByUriEmail path= " + path);
            } else {
                LinkLogger.w(TAG, "getFilePathByUriEmail not SCHEME_CONTENT");
            }
            return path;
        } catch (Exception ex) {
            LinkLogger.e(TAG, "getFilePathByUriEmail exception", ex);
        }
        return null;
    }

    /**
     * Like the method above, but it reads the _data column. getColumnIndex returns -1 when the
     * column is absent, which leaves path null rather than throwing.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        try {
            String path = null;
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
                LinkLogger.w(TAG, "getFilePathByUri is SCHEME_FILE");
            } else if ("content".equals(uri.getScheme())) {
                LinkLogger.d(TAG, "getFilePathByUri SCHEME_CONTENT");
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = cr.query(uri, new String[]{"_data"}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex("_data");
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
                LinkLogger.i(TAG, "getFilePathByUri path= " + path);
            } else {
                LinkLogger.w(TAG, "getFilePathByUri not SCHEME_CONTENT");
            }
            return path;
        } catch (Exception ex) {
            LinkLogger.e(TAG, "getFilePathByUri exception", ex);
        }
        return null;
    }

    /**
     * Opens the source through the content resolver and writes it to targetFile, creating or
     * truncating it. The result is copyStream's, so a read error mid-copy returns false.
     */
    public boolean copyFile(Context context, Uri uri, File targetFile) {
        boolean result = false;
        InputStream isFrom = null;
        OutputStream isTo = null;
        try {
            isFrom = context.getContentResolver().openInputStream(uri);
            if (isFrom == null) {
                return false;
            }

            isTo = new FileOutputStream(targetFile);
            // 边读边写
            result = copyStream(isFrom, isTo);
        } catch (Exception ex) {
            ex.printStackTrace();
            LinkLogger.e(TAG, "copyFile ERROR", ex);
        } finally {
            try {
                isFrom.close();
                isTo.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the internal array itself. After a failed packData it still holds the previous
     * successful result, or the empty array.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Null if no file field has been packed on this instance.
     */
    public List<ProcessFile> getTaskProcessFiles() {
        return taskProcessFiles;
    }

    /**
     * Returns SUCCESS without touching data when given null. Top-level fields are written back to
     * back with no enclosing map or array header, so the receiver must know the PackField order.
     * The early return on a field error still runs finally, which closes the packer, and it leaves
     * data unchanged.
     */
    public ErrorCode packData(IParcelData parcelData) {
        ErrorCode code = ErrorCode.SUCCESS;
        //增加空判断
        if (parcelData == null) {
            return code;
        }
        MessageBufferPacker packer = null;
        try {
            packer = MessagePack.newDefaultBufferPacker();
            Class<?> clazz = parcelData.getClass();

            Field[] fieldList = sort(filter(clazz.getFields()));
            for (Field field : fieldList) {
                // Each top-level field result is checked, so one failed
                // file or field aborts the whole pack.
                code = packField(packer, parcelData, field);
                if (!code.equals(ErrorCode.SUCCESS)) {
                    LinkLogger.e(TAG, "packData packField error:" + code);
                    return code;
                }
            }
            data = packer.toByteArray();
        } catch (Exception | Error e) {
            e.printStackTrace();
            code = ErrorCode.PACK_MODEL_ERROR;
        } finally {
            try {
                packer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    /**
     * Handles a uri string. It first derives a file name, copies the uri content into a
     * FileManager-chosen file, then records a ProcessFile for that copy with mediumType 4 and the
     * bare name. For example, a content uri whose _data is /dir/a.jpg gets the name a.jpg and is
     * copied to getUriCopyFilePath("a.jpg").
     */
    private ErrorCode packFile(MessagePacker packer, String localPath) {
        LinkLogger.d(TAG, "pack File uri:" + localPath);
        ErrorCode code = ErrorCode.SUCCESS;
        ProcessFile process = null;
        // A null or empty path fails before any query or copy.
        if (TextUtils.isEmpty(localPath)) {
            return ErrorCode.FILE_NOT_EXIST;
        }

        try {
            String fileName;
            // This is a plain substring test on the whole uri string. Matching uris take their
            // name from _display_name instead of a resolved path.
            if (localPath.contains("com.vivo.email.attachmentprovider")) {
                fileName = getFileNameByUriEmail(getContext(), Uri.parse(localPath));
                LinkLogger.i(TAG, "packFile getFileNameByUriEmail file.getName():" + fileName);
            } else {
                String fromFilePath = getFilePathByUri(getContext(), Uri.parse(localPath));
                LinkLogger.i(TAG, "packFile getFilePathByUri:" + fromFilePath);

                // A missing _data value, or a scheme that is neither file nor content, ends here.
                // Only the name of the resolved path is used; the content is still read from the
                // uri itself.
                if (TextUtils.isEmpty(fromFilePath)) {
                    LinkLogger.e(TAG, "packFile from uri localPath = null:");
                    return ErrorCode.FILE_NOT_EXIST;
                }

                File file = new File(fromFilePath);
                fileName = file.getName();
            }

            LinkLogger.i(TAG, "packFile file.getName():" + fileName);

            if (TextUtils.isEmpty(fileName)) {
                LinkLogger.e(TAG, "packFile file.getName() null");
                return ErrorCode.FILE_NOT_EXIST;
            }
            File copyFile = FileManager.getInstance().getUriCopyFilePath(fileName);
            // copyFile returns false when copyStream stops on a read error, so a partial file is
            // not sent.
            boolean copyFlag = copyFile(getContext(), Uri.parse(localPath), copyFile);
            if (!copyFlag) {
                LinkLogger.e(TAG, "packFile copyFile false");
                return ErrorCode.FILE_READ_ERROR;
            } else {
                LinkLogger.i(TAG, "packFile copyFile success");
            }
            // The stream, CRC, size and file all refer to the copy, so the checksum matches the
            // bytes that will be streamed.
            InputStream is = new BufferedInputStream(new FileInputStream(copyFile));
            String taskId = SeqGeneratorUtils.getInstance().genSeqId();
            process = FileManager.getInstance().createProcessFile(taskId);

            process.name = fileName;
            process.seqId = message.getSeqId();
            // 4 marks a copied uri, distinguishing these records from the value 3 used for plain
            // File fields.
            process.mediumType = 4;
            process.inputStream = is;
            //crc 通过copy之后的file 去读取
            process.checkValue = FileManager.getFileCrc(copyFile);
            LinkLogger.i(TAG, "packFile getFile crc by File:" + copyFile);
            process.fileSize = copyFile.length();
            process.taskId = taskId;
            process.file = copyFile;
            LinkLogger.d(TAG, "pack File process:" + process);
            if (taskProcessFiles == null) {
                taskProcessFiles = new ArrayList<>();
            }
            taskProcessFiles.add(process);

            // The packObject code is returned, so a failure packing the record surfaces to
            // packField.
            code = packObject(true, process, packer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LinkLogger.e(TAG, "packFile exception", e);
            code = ErrorCode.FILE_NOT_EXIST;
        } catch (Exception e) {
            e.printStackTrace();
            LinkLogger.e(TAG, "packFile exception", e);
            code = ErrorCode.PACK_MODEL_ERROR;
        }
        return code;
    }
}
