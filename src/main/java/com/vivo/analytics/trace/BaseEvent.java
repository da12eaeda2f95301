package com.vivo.analytics.trace;

/** An event as the SDK stores it: when it happened, its type, and its JSON form. */
public abstract class BaseEvent {
    public abstract long getTime();

    public abstract void setTime(long time);

    public abstract int getType();

    /** The event as JSON text; line_delim separates its parts where it has several. */
    public abstract String getData(String line_delim);

    public abstract void setData(String jsonStr);
}
