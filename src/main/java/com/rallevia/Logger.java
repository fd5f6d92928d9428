/*
 * Static logging front over android.util.Log, using a single mutable tag and a global enabled
 * switch. Each public method picks a level code that logInternal maps to a Log call: 0 and 5 to
 * info, 1 to debug, 2 to warn and 3 to error. The boolean result is true when a line was written
 * and false when logging is disabled. Callers elsewhere use that result to decide whether to print
 * stack traces themselves.
 */
package com.rallevia;

import android.util.Log;

import java.util.Locale;

public final class Logger {
    public static String tag = "JJCrashlytics";
    public static String initTag = "JJCrashlyticsInit";
    public static boolean enabled = true;

    private static boolean logInternal(int level, String message, Object... args) {
        if (!enabled) {
            return false;
        }
        // A message is formatted with Locale.US only when args are given. So warn("100%") logs
        // "100%" unchanged, while a malformed pattern passed with args throws from String.format
        // to the caller.
        if (message == null) {
            message = "null";
        } else if (!(args == null || args.length == 0)) {
            message = String.format(Locale.US, message, args);
        }
        switch (level) {
            case 0:
            case 5:
                Log.i(tag, message);
                return true;
            case 1:
                Log.d(tag, message);
                return true;
            case 2:
                Log.w(tag, message);
                return true;
            case 3:
                Log.e(tag, message);
                return true;
            // Any other level code writes nothing and returns false.
            default:
                return false;
        }
    }

    public static boolean infoWithClass(Class<?> cls, String message, Object... args) {
        // The class prefix is built first and the result is formatted again with args. For
        // example, Foo.class, "n=%d", 3 becomes "[Foo] n=%d" and then "[Foo] n=3".
        return logInternal(0, String.format(Locale.US, "[%s] %s", cls.getSimpleName(), message), args);
    }

    public static boolean info(String message, Object... args) {
        return logInternal(0, message, args);
    }

    public static boolean warnThrowable(Throwable e) {
        // The enabled check comes first, so the stack trace string is not built when logging is
        // off.
        return enabled && logInternal(2, ContextUtils.getStackTrace(e));
    }

    public static boolean debugWithClass(Class<?> cls, String message, Object... args) {
        return logInternal(1, String.format(Locale.US, "[%s] %s", cls.getSimpleName(), message), args);
    }

    public static boolean notice(String message, Object... args) {
        return logInternal(5, message, args);
    }

    public static boolean errorThrowable(Throwable e) {
        return enabled && logInternal(3, ContextUtils.getStackTrace(e));
    }

    public static boolean debug(String message, Object... args) {
        return logInternal(1, message, args);
    }

    public static boolean warn(String message, Object... args) {
        return logInternal(2, message, args);
    }

    public static boolean error(String message, Object... args) {
        return logInternal(3, message, args);
    }
}
