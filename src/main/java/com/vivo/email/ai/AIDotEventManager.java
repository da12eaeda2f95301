package com.vivo.email.ai;

/**
 * The text range the last AI result was put in, and the request id it came from, kept for the
 * event tracking of what the user does with it.
 */
public class AIDotEventManager {
    private static final AIDotEventManager INSTANCE = new AIDotEventManager();

    private int dotStartIndex = -1;
    private int dotEndIndex = -1;
    private String dotText = "";

    public static AIDotEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDotRange(int start, int end) {
        dotStartIndex = start;
        dotEndIndex = end;
    }

    public synchronized int getDotStartIndex() {
        return dotStartIndex;
    }

    public synchronized int getDotEndIndex() {
        return dotEndIndex;
    }

    public synchronized String getDotText() {
        return dotText;
    }

    public synchronized void setDotText(String text) {
        dotText = text == null ? "" : text;
    }
}
