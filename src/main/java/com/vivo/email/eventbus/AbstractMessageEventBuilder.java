/*
 * Base builder for bus events that records a sender, recipients, a Bundle payload and timestamps,
 * with the self-typed parameter letting inherited setters return the subclass type for chaining.
 * The constructor stamps the creation time and an empty Bundle, and addTarget keeps the to string
 * in step with the target list.
 */
package com.vivo.email.eventbus;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class AbstractMessageEventBuilder<T extends AbstractMessageEventBuilder<T>> {

    String from;
    String to;
    Bundle content;
    ArrayList<Class> targets = new ArrayList<>();
    long createTime;
    long receiveTime;

    public AbstractMessageEventBuilder() {
        setCreateTime(System.currentTimeMillis());
        setContent(Bundle.EMPTY);
    }

    public T setFrom(String from) {
        this.from = from;
        return self();
    }

    public T setFromClass(Class from) {
        this.from = from.getSimpleName();
        return self();
    }

    public T setTo(String to) {
        this.to = to;
        return self();
    }

    /**
     * Each call rebuilds to from all targets, overwriting any earlier setTo value; duplicate
     * targets are kept.
     */
    public T addTarget(Class clazz) {
        this.targets.add(clazz);
        setTo(joinClassNames(targets));
        return self();
    }

    public boolean containsTarget(Class clazz) {
        return targets.contains(clazz);
    }

    public T setCreateTime(long createTime) {
        this.createTime = createTime;
        return self();
    }

    public T setContent(Bundle content) {
        this.content = content;
        return self();
    }

    @Override
    public String toString() {
        return "{" +
                "from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", createTime=" + createTime +
                ", receiveTime=" + receiveTime +
                ", content=" + content +
                '}';
    }

    public abstract T self();

    /**
     * Every name gets a trailing comma, so targets A and B give "[A,B,]" and an empty list gives
     * "[]".
     */
    public static String joinClassNames(ArrayList<Class> targets) {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for (Class clazz : targets) {
            sb.append(clazz.getSimpleName())
                    .append(',');
        }
        sb.append(']');
        return sb.toString();
    }
}
