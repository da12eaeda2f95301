/*
 * Describes one unit of data to transfer, which is a byte array, a file descriptor or an input
 * stream, together with routing strings (target, service, extra info) and a Gson-serialized form.
 * The static factories set exactly one content field and tag the type to match. A Stream payload
 * is moved by flush, which copies the source InputStream into the write end of a pipe created at
 * construction, up to the declared size. stopFlush can end that copy from another caller and
 * closes both streams.
 */
package com.vivo.connect.transfer;

import android.os.ParcelFileDescriptor;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.utils.Preconditions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class Payload {

    /**
     * Not final because setId can replace the random id the factories assign.
     */
    @SerializedName("id")
    private long id;

    /**
     * Holds one of the Type constants: 1 for bytes, 2 for file, 3 for stream.
     */
    @Type
    @SerializedName("type")
    private final int type;

    @SerializedName("bytes")
    private final byte[] bytes;

    @SerializedName("file")
    private final File payloadFile;

    @SerializedName("stream")
    private final Stream payloadStream;

    @SerializedName("target_id")
    private String targetId;

    @SerializedName("service_id")
    private String serviceId;

    @SerializedName("extra_info")
    private String extraInfo;

    private Payload(long id, @Type int type, byte[] bytes,
                    File payloadFile, Stream payloadStream) {
        this.id = id;
        this.type = type;
        this.bytes = bytes;
        this.payloadFile = payloadFile;
        this.payloadStream = payloadStream;
    }

    /**
     * A shallow copy. The byte array, File and Stream objects are the same references as in the
     * source, so both payloads share one stream and its pipe.
     */
    public static Payload copyFrom(Payload payload) {
        Payload p = new Payload(payload.id, payload.type, payload.asBytes(),
                payload.asFile(), payload.asStream());
        p.setTargetId(payload.getTargetId());
        p.setServiceId(payload.getServiceId());
        p.setExtraInfo(payload.getExtraInfo());
        return p;
    }

    /**
     * Create a Payload from bytes.
     */
    public static Payload fromBytes(byte[] bytes) {
        Preconditions.checkNotNull(bytes, "Cannot create a Payload from null bytes.");
        // The id is the low 64 bits of a random UUID, so it can be any long, including negative
        // values.
        return fromBytes(bytes, UUID.randomUUID().getLeastSignificantBits());
    }

    private static Payload fromBytes(byte[] bytes, long id) {
        return new Payload(id, Type.BYTES, bytes, null, null);
    }

    /**
     * Create a Payload from a file.
     * @throws java.io.FileNotFoundException File not found.
     */
    public static Payload fromFile(java.io.File javaFile) throws FileNotFoundException {
        // The size comes from javaFile.length() and the offset is 0. The descriptor is opened
        // read-only in createPayloadFile, which throws FileNotFoundException if opening fails.
        return fromFile(
                File.createPayloadFile(javaFile, javaFile.length(), 0),
                UUID.randomUUID().getLeastSignificantBits());
    }

    /**
     * Create a Payload from a file, starting at the given offset.
     * @throws java.io.FileNotFoundException File not found.
     */
    public static Payload fromFile(java.io.File javaFile, long offset) throws FileNotFoundException {
        // The same as the one-argument form, except that the offset is recorded for the receiver.
        // The size is still the whole file length, not the length less the offset.
        return fromFile(
                File.createPayloadFile(javaFile, javaFile.length(), offset),
                UUID.randomUUID().getLeastSignificantBits());
    }

    private static Payload fromFile(File payloadFile, long id) {
        return new Payload(id, Type.FILE, null, payloadFile, null);
    }

    /**
     * Create a Payload from an InputStream.
     */
    public static Payload fromStream(java.io.InputStream inputStream,
                                     String fileName, long size) {
        return fromStream(Stream.createPayloadStream(inputStream, fileName, size),
                UUID.randomUUID().getLeastSignificantBits());
    }

    private static Payload fromStream(Stream payloadStream, long id) {
        return new Payload(id, Type.STREAM, null, null, payloadStream);
    }

    /**
     * The ID for this Payload.
     */
    public long getId() {
        return id;
    }

    /**
     * The type of data contained in this Payload.
     */
    @Type
    public int getType() {
        return type;
    }

    /**
     * Convert payload to a byte array, may be null.
     */
    public byte[] asBytes() {
        return bytes;
    }

    /**
     * Convert payload to a file, may be null.
     */
    public File asFile() {
        return payloadFile;
    }

    /**
     * Convert payload to a stream,may be null.
     */
    public Stream asStream() {
        return payloadStream;
    }

    /**
     * Overrides the random id, for example to match the id of a payload created elsewhere.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * The type of a Payload.
     */
    public @interface Type {

        /**
         * A Payload consisting of a byte[].
         */
        int BYTES = 1;

        /**
         * A Payload consisting of an open file.
         */
        int FILE = 2;

        /**
         * A Payload consisting of an open stream.
         */
        int STREAM = 3;

    }

    /**
     * File content given either as a java.io.File with a descriptor opened for it, or as a bare
     * ParcelFileDescriptor with no java.io.File.
     */
    public static class File {
        @SerializedName("java_file")
        private final java.io.File javaFile;

        /**
         * Being transient, the descriptor is left out of Gson output, so a deserialized File has
         * only the path, size and offset.
         */
        @SerializedName("file_descriptor")
        private final transient ParcelFileDescriptor fileDescriptor;

        @SerializedName("file_size")
        private final long fileSize;

        @SerializedName("offset")
        private final long offset;

        private File(java.io.File javaFile, ParcelFileDescriptor fileDescriptor,
                     long fileSize, long offset) {
            this.javaFile = javaFile;
            this.fileDescriptor = fileDescriptor;
            this.fileSize = fileSize;
            this.offset = offset;
        }

        /**
         * Create a Payload.File from an android.os.ParcelFileDescriptor for sending.
         *
         * @param fileDescriptor the file descriptor of android.os.
         */
        public static File createPayloadFile(ParcelFileDescriptor fileDescriptor) {
            // The size is read from getStatSize on the descriptor, and the offset is 0.
            return new File(null,
                    Preconditions.checkNotNull(fileDescriptor,
                            "Cannot create Payload.File from null ParcelFileDescriptor."),
                    fileDescriptor.getStatSize(), 0);
        }

        /**
         * Create a Payload.File from an android.os.ParcelFileDescriptor for sending, starting at the given offset.
         *
         * @param fileDescriptor the file descriptor of android.os.
         */
        public static File createPayloadFile(ParcelFileDescriptor fileDescriptor, long offset) {
            return new File(null,
                    Preconditions.checkNotNull(fileDescriptor,
                            "Cannot create Payload.File from null ParcelFileDescriptor."),
                    fileDescriptor.getStatSize(), offset);
        }

        /**
         * Create a Payload.File from a java.io.File, opened read-only, for sending.
         *
         * @throws IllegalArgumentException the file is a directory.
         */
        public static File createPayloadFile(java.io.File javaFile, long fileSize, long offset)
                throws FileNotFoundException {
            Preconditions.checkNotNull(javaFile,
                    "Cannot create Payload.File from null java.io.File.");
            // Directories are rejected before any descriptor is opened.
            if (javaFile.isDirectory()) {
                throw new IllegalArgumentException("Cannot create Payload.File by a " +
                        " directory");
            }
            return new File(javaFile, ParcelFileDescriptor.open(javaFile, ParcelFileDescriptor.MODE_READ_ONLY),
                    fileSize, offset);
        }

        public java.io.File asJavaFile() {
            return javaFile;
        }

        public ParcelFileDescriptor asParcelFileDescriptor() {
            return fileDescriptor;
        }

        public long getSize() {
            return fileSize;
        }

        public long getOffset() {
            return offset;
        }
    }

    /**
     * Stream content that is pumped from an InputStream into a pipe by flush. The reader takes the
     * other end, from getPipeInputFd.
     */
    public static class Stream {
        public static final String TAG = "Stream";

        /**
         * Holds the pair from createPipe: index 0 is the read end and index 1 is the write end. It
         * stays null if creating the pipe failed.
         */
        @SerializedName("parcel_fd")
        private transient ParcelFileDescriptor[] parcelFileDescriptor;

        /**
         * Cleared by closeStream. After that, flush reports an error and returns false.
         */
        private transient InputStream inputStream;
        private OutputStream outputStream;

        /**
         * Caps how many bytes flush copies. Stream data beyond this is not sent.
         */
        @SerializedName("size")
        private long size;

        @SerializedName("file_name")
        private String fileName;

        //停止流发送send
        private boolean stopFlush = false;

        private Stream(ParcelFileDescriptor[] parcelFileDescriptor, InputStream in,
                       String fileName, long size) {
            this.parcelFileDescriptor = parcelFileDescriptor;
            this.inputStream = in;
            this.size = size;
            this.fileName = fileName;
        }

        /**
         * A failure to create the pipe is printed and swallowed, so the Stream is still built, but
         * with null descriptors. flush then returns false, and getPipeInputFd or getPipeOutputFd
         * would throw.
         */
        public static Stream createPayloadStream(InputStream in, String fileName, long fileSize) {
            Preconditions.checkNotNull(in,
                    "Cannot create Payload.Stream from null InputStream.");
            ParcelFileDescriptor[] pfd = null;
            try {
                pfd = ParcelFileDescriptor.createPipe();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new Stream(pfd, in, fileName, fileSize);
        }

        public ParcelFileDescriptor[] getParcelFileDescriptors() {
            return parcelFileDescriptor;
        }

        public void setParcelFileDescriptors(ParcelFileDescriptor[] pfd) {
            this.parcelFileDescriptor = pfd;
        }

        public ParcelFileDescriptor getPipeInputFd() {
            return parcelFileDescriptor[0];
        }

        public ParcelFileDescriptor getPipeOutputFd() {
            return parcelFileDescriptor[1];
        }

        public long getSize() {
            return size;
        }

        public String getFileName() {
            return fileName;
        }

        /**
         * Sets the flag that the flush loop tests before each read, then closes both streams at
         * once.
         */
        public void stopFlush() {
            EasyLog.i(TAG, "stopFlush");
            stopFlush = true;
            closeStream();
        }

        /**
         * Synchronized and null-setting, so that when stopFlush and the flush finally block both
         * close, the second call finds nothing left to close. Each stream is closed in its own try
         * block, so a failure on the input side still lets the output close.
         */
        private synchronized void closeStream() {
            EasyLog.i(TAG, "closeStream");
            try {
                EasyLog.i(TAG, "inputStream=" + inputStream + ", outputStream="+outputStream);
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                EasyLog.i(TAG, "close stream end");
            } catch (IOException e) {
                EasyLog.e(TAG, "close stream error:" + e.toString());
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                EasyLog.i(TAG, "close outputStream end");
            } catch (IOException e) {
                EasyLog.e(TAG, "close outputStream error:" + e.toString());
            }
        }

        /**
         * Copies up to size bytes from the input stream into the pipe's write end in 20 KiB
         * chunks, for example 50000 bytes as reads of 20480, 20480 and 9040. It returns false on a
         * missing input or pipe, or on an IOException. It returns true otherwise, including when
         * the input ends early or stopFlush interrupts it.
         */
        public boolean flush() {
            if (inputStream == null || parcelFileDescriptor == null) {
                EasyLog.e(TAG, "flush error", new Throwable("input or output is null!"));
                return false;
            }

            EasyLog.i(TAG, "inputstream size:" + size);

            InputStream in = inputStream;
            // AutoCloseOutputStream closes the write-end descriptor along with the stream, which
            // lets the reader of the read end see end of stream.
            outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(getPipeOutputFd());
            OutputStream out = outputStream;

            final int STREAM_BUFFER_SIZE = 20 * 1024;
            byte[] buffer = new byte[STREAM_BUFFER_SIZE];
            int len;
            long curLen = 0;

            try {
                while (!stopFlush && curLen < size
                        && (len = in.read(buffer, 0, (int) Math.min(buffer.length, size - curLen))) != -1) {
                    out.write(buffer, 0, len);
                    curLen += len;
                    // Each read is capped at the bytes still allowed, so no more than size is sent.
                    if (curLen >= size) {
                        EasyLog.i(TAG, "flush end");
                        break;
                    }
                }
            } catch (IOException e) {
                EasyLog.e(TAG, "flush error", e);
                return false;
            } finally {
                // Both streams are closed on every exit, so a Stream can be flushed only once.
                closeStream();
                EasyLog.i(TAG, "flush finally");
            }
            return true;
        }
    }
}
