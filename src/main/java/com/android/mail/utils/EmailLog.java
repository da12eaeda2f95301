/*
 * Writes the app's log lines to the Android log through one path. Each public method, whatever its
 * name, picks a priority and passes the tag, an optional throwable, the format and its arguments
 * to print. print builds the message, adds a stack trace when there is a throwable, and uses the
 * default tag when none is given. Event and trace methods add an account or key, masked by
 * sanitizeName unless verbose logging is on for the tag. trace also stores a row through the trace
 * database helper before it logs.
 */
package com.android.mail.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * The mail app's log. Each level takes a tag and a message, or a format with its arguments; the
 * "...WithCause"-like forms take the throwable before the format.
 */
public class EmailLog {
    /**
     * The tag used when a caller passes a null tag.
     */
    public static final String TAG = "Email";

    /**
     * Without arguments the format is returned as it is, so a message with a bare % logs
     * unchanged. A null format becomes the text "null".
     */
    public static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            // Locale.US keeps digits and separators the same whatever the device language is.
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            // A message that is no format keeps its text and shows its arguments after it.
            StringBuilder sb = new StringBuilder(format);
            // For example, "done %q" with the argument 3 fails to format and logs "done %q 3".
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    static int print(int priority, String tag, Throwable tr, Object format, Object[] args) {
        // When no cause was passed, a Throwable given as the last argument is taken as the cause.
        // So d(tag, "failed %s", ex) logs the message with ex filled in and then ex's stack trace.
        if (tr == null && args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            tr = (Throwable) args[args.length - 1];
        }
        // The one-argument methods pass null args, so their message comes back unchanged and any %
        // signs in it are not read as format codes.
        String msg = format(String.valueOf(format), args);
        if (tr != null) {
            msg = msg + '\n' + Log.getStackTraceString(tr);
        }
        // Returns Log.println's result, which is the number of bytes written.
        return Log.println(priority, tag == null ? TAG : tag, msg);
    }

    /**
     * Every single-message form logs its text as is. The varargs forms format only when given at
     * least one argument.
     */
    public static int v(String tag, Object msg) { return print(Log.VERBOSE, tag, null, msg, null); }
    public static int v(String tag, String format, Object... args) { return print(Log.VERBOSE, tag, null, format, args); }
    public static int verbose(String tag, Object msg) { return print(Log.VERBOSE, tag, null, msg, null); }

    public static int d(String tag, Object msg) { return print(Log.DEBUG, tag, null, msg, null); }
    public static int d(String tag, String format, Object... args) { return print(Log.DEBUG, tag, null, format, args); }
    public static int debug(String tag, Object msg) { return print(Log.DEBUG, tag, null, msg, null); }
    public static int debug(String tag, String format, Object... args) { return print(Log.DEBUG, tag, null, format, args); }
    public static int logDebug(String tag, Object msg) { return print(Log.DEBUG, tag, null, msg, null); }

    public static int i(String tag, Object msg) { return print(Log.INFO, tag, null, msg, null); }
    public static int i(String tag, String format, Object... args) { return print(Log.INFO, tag, null, format, args); }
    public static int info(String tag, Object msg) { return print(Log.INFO, tag, null, msg, null); }
    public static int info(String tag, String format, Object... args) { return print(Log.INFO, tag, null, format, args); }
    public static int log(String tag, Object msg) { return print(Log.INFO, tag, null, msg, null); }
    public static int log(String tag, String format, Object... args) { return print(Log.INFO, tag, null, format, args); }
    public static int logInfo(String tag, Object msg) { return print(Log.INFO, tag, null, msg, null); }
    public static int logMessage(String tag, Object msg) { return print(Log.INFO, tag, null, msg, null); }
    public static int logMessage(String tag, String format, Object... args) { return print(Log.INFO, tag, null, format, args); }
    public static int logFormat(String tag, String format, Object... args) { return print(Log.INFO, tag, null, format, args); }
    public static int logFormatted(String tag, String format, Object... args) { return print(Log.INFO, tag, null, format, args); }
    public static int notice(String tag, String format, Object... args) { return print(Log.INFO, tag, null, format, args); }

    public static int w(String tag, Object msg) { return print(Log.WARN, tag, null, msg, null); }
    public static int w(String tag, Throwable tr, String format, Object... args) { return print(Log.WARN, tag, tr, format, args); }
    public static int warn(String tag, Object msg) { return print(Log.WARN, tag, null, msg, null); }
    public static int warn(String tag, String format, Object... args) { return print(Log.WARN, tag, null, format, args); }
    public static int warn(String tag, Throwable tr, String format, Object... args) { return print(Log.WARN, tag, tr, format, args); }
    public static int warnWithCause(String tag, Throwable tr, String format, Object... args) { return print(Log.WARN, tag, tr, format, args); }
    public static int logWarning(String tag, Throwable tr, String format, Object... args) { return print(Log.WARN, tag, tr, format, args); }

    public static int e(String tag, Object msg) { return print(Log.ERROR, tag, null, msg, null); }
    public static int e(String tag, String format, Object... args) { return print(Log.ERROR, tag, null, format, args); }
    public static int e(String tag, Throwable tr, String format, Object... args) { return print(Log.ERROR, tag, tr, format, args); }
    public static int error(String tag, Object msg) { return print(Log.ERROR, tag, null, msg, null); }
    public static int error(String tag, String format, Object... args) { return print(Log.ERROR, tag, null, format, args); }
    public static int error(String tag, Throwable tr, String format, Object... args) { return print(Log.ERROR, tag, tr, format, args); }
    public static int errorWithCause(String tag, Throwable tr, String format, Object... args) { return print(Log.ERROR, tag, tr, format, args); }
    public static int exception(String tag, Throwable tr, String format, Object... args) { return print(Log.ERROR, tag, tr, format, args); }
    public static int logError(String tag, Throwable tr, String format, Object... args) { return print(Log.ERROR, tag, tr, format, args); }
    public static int logException(String tag, Throwable tr, String format, Object... args) { return print(Log.ERROR, tag, tr, format, args); }
    public static int logThrowable(String tag, Throwable tr, String format, Object... args) { return print(Log.ERROR, tag, tr, format, args); }
    public static int logFailure(String tag, Throwable tr, String format, Object... args) { return print(Log.ERROR, tag, tr, format, args); }
    /**
     * Logs at ASSERT priority through Log.println; Log.wtf is never called.
     */
    public static int wtf(String tag, String format, Object... args) { return print(Log.ASSERT, tag, null, format, args); }

    /** Logs a traced event of an account: the message with the account and the event code. */
    public static int logEvent(String tag, String msg, Context context, Object account, int code) {
        // The account's string form is masked and the code fills %d, so the message "synced" with
        // code 7 ends in ", event:7)". An account whose part before '@' has 5 letters shows as its
        // first letter, "***(5)", and then the rest from '@' on.
        return print(Log.INFO, tag, null, "%s (account:%s, event:%d)", new Object[]{msg, sanitizeName(tag, String.valueOf(account)), code});
    }
    public static int logAccountEvent(String tag, String msg, Context context, Object account, int code) { return logEvent(tag, msg, context, account, code); }
    public static int logAccountsEvent(String tag, String msg, Context context, Object accounts, int code) { return logEvent(tag, msg, context, accounts, code); }
    public static int logWithAccount(String tag, String msg, Context context, Object account, int code) { return logEvent(tag, msg, context, account, code); }
    public static int reportEvent(String tag, String msg, Context context, Object account, int code) { return logEvent(tag, msg, context, account, code); }
    public static int warnEvent(String tag, String msg, Context context, Object account, int code) { return logEvent(tag, msg, context, account, code); }
    /** Logs a step of a traced job and records it (TraceInfoProvider's rows) in the trace its key names. */
    public static int trace(String tag, String msg, Context context, Object traceKey, int code) {
        // The row is saved before the line is logged. It holds the code, the key's string form and
        // the message.
        com.vivo.email.traceinfo.TraceInfoDbHelper.saveEntity(context,
                new com.vivo.email.traceinfo.tracemodel.TraceInfoEntity(code, String.valueOf(traceKey), msg));
        return logEvent(tag, msg, context, traceKey, code);
    }

    /**
     * Both return Log.getStackTraceString, which gives an empty string for a null throwable.
     */
    public static String getStackTraceString(Throwable tr) { return Log.getStackTraceString(tr); }
    public static String exceptionToString(Throwable tr) { return Log.getStackTraceString(tr); }

    public static String uriToString(Uri uri) {
        // A null URI gives the text "null" without calling toString.
        return uri == null ? "null" : uri.toString();
    }

    /** Hides the private part of an address or name in logs: keeps its first letter and length. */
    public static String sanitizeName(String tag, String name) {
        // A null or empty name passes through, which also keeps charAt(0) below from failing.
        // Verbose logging for the tag turns masking off.
        if (TextUtils.isEmpty(name) || Log.isLoggable(tag, Log.VERBOSE)) {
            return name;
        }
        int at = name.indexOf('@');
        // Only the part before the first '@' is masked, so "abcde@x" becomes "a***(5)@x". A name
        // with no '@', or one that starts with '@', is masked whole.
        String local = at > 0 ? name.substring(0, at) : name;
        return local.charAt(0) + "***(" + local.length() + ")" + (at > 0 ? name.substring(at) : "");
    }

    public static String sanitize(String tag, String value) {
        return sanitizeName(tag, value);
    }
}
