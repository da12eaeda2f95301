/*
 * Keeps only the last capacity lines of traffic in a circular array. Raw bytes are gathered into a
 * pending line by appendByte and stored when a newline arrives, while addLine stores whole lines
 * at once. getLines first flushes the pending line, then reads oldest to newest. dump logs
 * everything and then clears the array. Capacity must be at least 1, because a zero size makes
 * storeLine index an empty array and makes getLines divide by zero.
 */
package com.android.email.mail.transport;

import com.android.mail.utils.EmailLog;

import java.util.ArrayList;

/**
 * Maintains a rolling log of discourse between a client and a server for debugging
 * purposes.
 */
public class DiscourseLogger {
    private static final String TAG = "DiscourseLogger";
    private final StringBuilder lineBuilder = new StringBuilder(100);
    private final int capacity;
    private String[] buffer;
    /**
     * Next slot to write; once the array has wrapped, this slot also holds the oldest line.
     */
    private int writeIndex;

    public DiscourseLogger(int capacity) {
        this.capacity = capacity;
        allocateBuffer();
    }

    private void storeLine(String str) {
        buffer[writeIndex] = str;

        writeIndex++;

        // With capacity 3, storing at index 2 resets the index to 0, so the fourth line overwrites
        // the first.
        if (writeIndex >= capacity) {
            writeIndex = 0;
        }
    }

    private void flushLine() {
        if (lineBuilder.length() > 0) {
            storeLine(lineBuilder.toString());
            // StringBuilder clamps the end index to its length, so this clears the whole pending
            // line.
            lineBuilder.delete(0, Integer.MAX_VALUE);
        }
    }

    private void allocateBuffer() {
        buffer = new String[capacity];
    }

    public void appendByte(int ch) {
        // Printable ASCII is kept as it is, \n ends the line, \r is dropped, and any other value
        // becomes \xHH.
        if (32 <= ch && ch <= 126) {
            lineBuilder.append((char) ch);
        } else if (ch == '\n') {
            flushLine();
        } else if (ch != '\r') {
            // Padding with "00" and keeping the last two hex digits turns 9 into \x09; larger
            // values keep only their low byte, so 0x1A3 gives \xa3 and -1 gives \xff.
            String s = "00" + Integer.toHexString(ch);
            lineBuilder.append("\\x" +
                    s.substring(s.length() - 2, s.length()));
        }
    }

    public void addLine(String text) {
        // This bypasses lineBuilder, so a partly built byte line stays pending and is stored after
        // this text.
        storeLine(text);
    }

    String[] getLines() {
        // The flush includes a line that has no newline yet, but it also stores that line and
        // takes a slot.
        flushLine();

        ArrayList<String> ret = new ArrayList<String>();
        // Unwritten slots are null and skipped, so starting at writeIndex gives oldest-first order
        // both before and after wrapping. With capacity 3 and lines A, B, C, D, the array is [D,
        // B, C] and writeIndex is 1, so the result is B, C, D.
        int start = writeIndex;
        int i = start;

        do {
            String dev = buffer[i];

            if (dev != null) {
                ret.add(dev);
            }

            i++;
            i %= capacity;
        }
        while (i != start);

        String[] result = new String[ret.size()];
        ret.toArray(result);

        return result;
    }

    /**
     * Dumps the contents of the activity log using EmailLog.v(), then clears the buffer.
     */
    public void dump() {
        // Format and print the log
        if (getLines().length != 0) {
            EmailLog.v(TAG, "Last network activities:");
            // The second getLines call sees the same lines, because the first call already emptied
            // the pending line.
            for (String line : getLines()) {
                EmailLog.v(TAG, "%s", line);
            }
            // A new array drops every stored line. writeIndex is not reset, but getLines still
            // reads in order because it starts at writeIndex and skips nulls.
            allocateBuffer();
        }
    }
}
