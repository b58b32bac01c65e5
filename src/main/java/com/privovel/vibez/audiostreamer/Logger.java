/*
 * Builds length-limited log tags with a fixed prefix and writes info, warning and error messages
 * through Android's Log. Message parts are concatenated, and a throwable's stack trace can be
 * appended. The i, w and e helpers all delegate to log, which writes only when Log.isLoggable
 * allows the tag at that level; v and d do nothing.
 */
package com.privovel.vibez.audiostreamer;

import android.util.Log;

public class Logger {
    private static final String LOG_PREFIX = "audiostream";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    /**
     * 23 is the tag length that Android's Log.isLoggable accepts on older platform releases.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(String str) {
        // Suffixes longer than 12 characters are cut to 11, so truncated tags are 22 characters
        // long: "StreamingManager" becomes "audiostreamStreamingMa", while a 12-character suffix
        // is kept whole at 23.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }
        return LOG_PREFIX + str;
    }

    public static String makeLogTag(Class cls) {
        return makeLogTag(cls.getSimpleName());
    }

    // Verbose logging is disabled
    public static void v(final String tag, Object... messages) {
    }

    // Debug logging is disabled
    public static void d(final String tag, Object... messages) {
    }

    public static void i(final String tag, Object... messages) {
        log(tag, Log.INFO, null, messages);
    }

    public static void w(final String tag, Object... messages) {
        log(tag, Log.WARN, null, messages);
    }

    public static void w(final String tag, Throwable t, Object... messages) {
        log(tag, Log.WARN, t, messages);
    }

    public static void e(final String tag, Object... messages) {
        log(tag, Log.ERROR, null, messages);
    }

    public static void e(final String tag, Throwable t, Object... messages) {
        log(tag, Log.ERROR, t, messages);
    }


    /**
     * log
     * logs messages , string messages will be concatenated together
     * The logging only happens if the log tag is loggable at the given level
     */
    public static void log(final String tag, final int level, final Throwable t, Object... messages) {
        if (Log.isLoggable(tag, level)) {
            String message;
            // A single message without a throwable is written through its toString. Otherwise the
            // parts are joined with no separator, e.g. "pos=" and 5 give "pos=5", and any
            // throwable's stack trace follows on a new line.
            if (t == null && messages != null && messages.length == 1) {
                // handle this common case without the extra cost of creating a stringbuffer:
                message = messages[0].toString();
            } else {
                StringBuilder sb = new StringBuilder();
                if (messages != null) for (Object m : messages) sb.append(m);
                if (t != null) {
                    sb.append("\n").append(Log.getStackTraceString(t));
                }
                message = sb.toString();
            }
            Log.println(level, tag, message);
        }
    }


}
