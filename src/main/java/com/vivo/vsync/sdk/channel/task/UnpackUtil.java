/*
 * Rebuilds annotated message objects from MessagePack bytes by reflection, and turns file
 * references found in them into local files. unPack is the entry point: it reads the top-level
 * object's public annotated fields straight from the stream. Each nested object instead arrives as
 * a binary blob holding its own MessagePack stream. unpackObject picks the read strategy from the
 * target class, and unpackField dispatches on each field's declared type. Every file record met on
 * the way is given a local path, registered with FileManager under its taskId and kept in
 * processFileList, so one instance gathers the files of everything it unpacked.
 */
package com.vivo.vsync.sdk.channel.task;

import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.channel.ProcessFile;
import com.vivo.vsync.sdk.channel.annotation.PackField;
import com.vivo.vsync.sdk.data.IParcelData;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.msgpack.core.MessageFormat;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class UnpackUtil {

    /**
     * Stays null until the first file record is met, then gathers every ProcessFile unpacked by
     * this instance, in stream order.
     */
    public List<ProcessFile> processFileList;

    private static final String TAG = "UnpackUtil";

    private static final boolean DEBUG = false;
    private static final boolean THROW_EXP = false;

    /**
     * Returns null for a null record. Otherwise it appends the record to processFileList and fills
     * in its localPath from the name and checkValue. It then registers the record with FileManager
     * under its taskId and returns a File for that local path.
     */
    private File addProcessFile(ProcessFile processFile) {
        if (null == processFile) {
            return null;
        }

        if (null == processFileList) {
            processFileList = new ArrayList<>();
        }
        processFileList.add(processFile);
        // Only the last path component of the received name is passed on, so a name such as
        // "../../docs/a.txt" becomes "a.txt".
        processFile.localPath = FileManager.getInstance().getLocalFilePath(lastPathComponent(processFile.name), processFile.checkValue);

        FileManager.getInstance().addProcessFile(processFile.taskId, processFile);
        return new File(processFile.localPath);
    }

    /**
     * Strips directories from a name: "dir/sub/file.bin" gives "file.bin", while "." and ".." give
     * an empty string and null stays null.
     */
    private static String lastPathComponent(String name) {
        if (name == null) {
            return null;
        }
        String fileName = new File(name).getName();
        if (fileName.equals(".") || fileName.equals("..")) {
            return "";
        }
        return fileName;
    }

    /**
     * Keeps only the fields carrying PackField, in the order the reflection call returned them.
     * That order is not fixed, which is why callers always pass the result through sort.
     */
    private static Field[] filter(Field[] fields) {
        ArrayList<Field> list = new ArrayList<>();
        for (Field field : fields) {
            if (field.isAnnotationPresent(PackField.class)) {
                list.add(field);
            }
        }

        Field[] resultFields = new Field[list.size()];
        for (int index = 0; index < list.size(); index++) {
            resultFields[index] = list.get(index);
        }
        return resultFields;
    }

    // type 4 marks a string that is carried as a transferred file
    private boolean isSpecialString(Field field) {
        PackField packField1 = field.getAnnotation(PackField.class);
        if (packField1.type() == 4) return true;
        return false;
    }

    /**
     * Sorts in place by ascending PackField.order and returns the same array. For example, orders
     * 300, 100 and 200 are read as 100, 200, 300, so the order values alone decide the wire order
     * of the fields.
     */
    private static Field[] sort(Field[] fields) {
        Arrays.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field field1, Field field2) {
                PackField packField1 = field1.getAnnotation(PackField.class);
                PackField packField2 = field2.getAnnotation(PackField.class);
                return packField1.order() - packField2.order();
            }
        });
        return fields;
    }


    /**
     * Reads one value from the unpacker and stores it into the field, choosing the read from the
     * field's declared type. Any exception is logged and swallowed, so unpacking moves on to the
     * next field. Types that match no branch here, such as double or char, reach the final
     * warning.
     */
    private void unpackField(MessageUnpacker unpacker, Object object, Field field) {
        Class typeClass = field.getType();
        try {
            // A MessagePack nil is consumed and stored as null, whatever the field type.
            if (unpacker.getNextFormat() == MessageFormat.NIL) {
                unpacker.unpackNil();
                field.set(object, null);
            } else {
                if (typeClass.equals(Byte.TYPE)) {
                    field.set(object, unpacker.unpackByte());
                } else if (typeClass.equals(Boolean.TYPE)) {
                    field.set(object, unpacker.unpackBoolean());
                } else if (typeClass.equals(Short.TYPE)) {
                    field.set(object, unpacker.unpackShort());
                } else if (typeClass.equals(Integer.TYPE)) {
                    field.set(object, unpacker.unpackInt());
                } else if (typeClass.equals(Long.TYPE)) {
                    field.set(object, unpacker.unpackLong());
                } else if (typeClass.equals(Float.TYPE)) {
                    field.set(object, unpacker.unpackFloat());
                } else if (typeClass.equals(String.class)) {
                    // With annotation type 4 the wire holds a ProcessFile record rather than text,
                    // and the field receives the local path of the registered file.
                    if (field.getAnnotation(PackField.class).type() == 4) {
                        ProcessFile processFile = (ProcessFile) unpackObject(true, unpacker, ProcessFile.class);
                        File file = addProcessFile(processFile);
                        field.set(object, file.getPath());
                    } else {
                        field.set(object, unpacker.unpackString());
                    }
                } else {
                    boolean isCollection = Collection.class.isAssignableFrom(typeClass);
                    if (isCollection) {
                        // The element class is taken from the first generic argument, so the field
                        // must be declared with a concrete type parameter, as in List<String>.
                        Type type = field.getGenericType();
                        ParameterizedType pt = (ParameterizedType) type;
                        Class classType = (Class) pt.getActualTypeArguments()[0];

                        int len = unpacker.unpackArrayHeader();
                        // The result is always an ArrayList, whatever collection type the field
                        // declares.
                        ArrayList<Object> trasDataList = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            if (classType.equals(File.class)) {
                                ProcessFile processFile = (ProcessFile) unpackObject(true, unpacker, ProcessFile.class);
                                File file = addProcessFile(processFile);
                                trasDataList.add(file);
                            } else if (isSpecialString((field))) {
                                ProcessFile processFile = (ProcessFile) unpackObject(true, unpacker, ProcessFile.class);
                                File file = addProcessFile(processFile);
                                trasDataList.add(file.getPath());
                            } else {
                                // Elements are read with packByMsgPack true, so an IParcelData
                                // element is expected as its own binary-wrapped blob.
                                trasDataList.add(unpackObject(true, unpacker, classType));
                            }
                        }
                        field.set(object, trasDataList);
                    } else if (typeClass.isArray()) {
                        Class clazz = typeClass.getComponentType();
                        if (clazz.equals(Byte.TYPE)) {
                            // A byte[] is read as one MessagePack binary value, with its header
                            // giving the payload length, rather than as an array of single bytes.
                            field.set(object, unpacker.readPayload(unpacker.unpackBinaryHeader()));
                        } else {
                            int len = unpacker.unpackArrayHeader();
                            Object array = Array.newInstance(clazz, len);
                            for (int i = 0; i < len; i++) {
                                if (clazz.equals(File.class)) {
                                    ProcessFile processFile = (ProcessFile) unpackObject(true, unpacker, ProcessFile.class);
                                    File file = addProcessFile(processFile);
                                    Array.set(array, i, file);
                                } else if (isSpecialString(field)) {
                                    ProcessFile processFile = (ProcessFile) unpackObject(true, unpacker, ProcessFile.class);
                                    File file = addProcessFile(processFile);
                                    Array.set(array, i, file.getPath());
                                } else {
                                    Array.set(array, i, unpackObject(true, unpacker, clazz));
                                }
                            }
                            field.set(object, array);
                        }
                    } else if (IParcelData.class.isAssignableFrom(typeClass)) {
                        // A nested IParcelData field is also read as a binary-wrapped blob through
                        // unpackObject.
                        field.set(object, unpackObject(true, unpacker, typeClass));
                    } else if (File.class.isAssignableFrom(typeClass)) {
                        ProcessFile processFile = (ProcessFile) unpackObject(true, unpacker, ProcessFile.class);
                        File file = addProcessFile(processFile);
                        field.set(object, file);
                    } else {
                        // The value is left unread and the field keeps its current value.
                        LinkLogger.w(TAG, "unsupported type:" + typeClass);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LinkLogger.w(TAG, "unpackField object:" + object + " field:" + field);
        }
    }


    /**
     * Returns null for null or empty input. The top-level object is read with packByMsgPack false,
     * meaning its fields are inline in this stream rather than wrapped in a binary blob.
     * Exceptions and Errors are printed, and the method then returns whatever had been built, if
     * anything.
     */
    public <T> T unPack(byte[] dataByteArray, Class<T> classType) {
        T outputObject = null;
        try {
            if (dataByteArray == null || dataByteArray.length == 0) {
                return outputObject;
            }

            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(dataByteArray);
            outputObject = (T) unpackObject(false, unpacker, classType);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return outputObject;
    }

    /**
     * Builds one value of classType in two steps. A placeholder instance is made first, and its
     * runtime type then selects which read to perform. Scalars and strings are read directly, and
     * IParcelData objects are filled field by field. Any other class is only instantiated and
     * returned without reading from the stream.
     */
    public Object unpackObject(boolean packByMsgPack, MessageUnpacker unpacker, Class classType) {
        Object outputObject = null;
        String className = null;
        try {
            className = classType.getSimpleName();
            // The simple name is compared without case, so both "Long" and the primitive "long"
            // match "Long". Only int needs its own check, because "int" does not match "Integer".
            if (className.equalsIgnoreCase("Integer") || className.equalsIgnoreCase("int")) {
                outputObject = Integer.valueOf(0);
            } else if (className.equalsIgnoreCase("Short")) {
                outputObject = Short.valueOf((short) 0);
            } else if (className.equalsIgnoreCase("Byte")) {
                outputObject = Byte.valueOf((byte) 0);
            } else if (className.equalsIgnoreCase("Float")) {
                outputObject = Float.valueOf(0f);
            } else if (className.equalsIgnoreCase("Long")) {
                outputObject = Long.valueOf(0);
            } else if (className.equalsIgnoreCase("Boolean")) {
                outputObject = Boolean.valueOf(false);
            } else if (className.equalsIgnoreCase("String")) {
                outputObject = new String();
            } else {
                // Needs an accessible no-argument constructor; when it fails, the catch below logs
                // the error and the method returns null.
                outputObject = classType.newInstance();
            }
            // The placeholder's value is discarded and replaced by the value read from the stream.
            if (outputObject instanceof Byte) {
                outputObject = unpacker.unpackByte();
            } else if (outputObject instanceof Boolean) {
                outputObject = unpacker.unpackBoolean();
            } else if (outputObject instanceof Short) {
                outputObject = unpacker.unpackShort();
            } else if (outputObject instanceof Integer) {
                outputObject = unpacker.unpackInt();
            } else if (outputObject instanceof Float) {
                outputObject = unpacker.unpackFloat();
            } else if (outputObject instanceof Long) {
                outputObject = unpacker.unpackLong();
            } else if (outputObject instanceof String) {
                outputObject = unpacker.unpackString();
            } else if (outputObject instanceof IParcelData) {
                if (packByMsgPack) {
                    // The object's bytes come as one binary value, and a second unpacker is opened
                    // over just that payload. The outer stream thus advances past the whole object
                    // even if its fields are read only partly.
                    MessageUnpacker mainMessageUnpacker = MessagePack.newDefaultUnpacker(unpacker.readPayload(unpacker.unpackBinaryHeader()));
                    // Only fields declared on classType itself are read here, so annotated fields
                    // inherited from a superclass are not included.
                    Field fields[] = sort(filter(classType.getDeclaredFields()));
                    for (Field field : fields) {
                        unpackField(mainMessageUnpacker, outputObject, field);
                    }
                } else {
                    // The inline form uses public fields, inherited ones included, sorted together
                    // by their order values.
                    Field fields[] = sort(filter(classType.getFields()));
                    for (Field field : fields) {
                        unpackField(unpacker, outputObject, field);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LinkLogger.e(TAG, "unpackObject clazz:" + classType + " className:" + className + " at index:" + unpacker.getTotalReadBytes());
        }

        return outputObject;
    }
}
