/*
 * Static wrappers over Android's Log and FileLogger, most of them gated by the static debug flag,
 * which starts false. logException writes the full stack trace to logcat under the tag Debug,
 * between separator lines. log, error and logToFile write whether or not debug is set.
 */
package app.util;

import android.util.Log;

import app.tools.FileLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class AppLog {

    public static boolean debug = false;

    public AppLog() {
    }

    public static void logError(Throwable e) {
        logException(null, e);
    }

    public static void logException(String message, Throwable e) {
        // Null throwables and UnknownHostException are dropped before the debug check, so
        // unknown-host errors never print, even in debug.
        if (e == null) return;
        if (e instanceof UnknownHostException) return;
        if (!debug) return;
        // The stack trace is rendered into a string so that it can be logged as one message.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        String ex = sw.toString();
        // Default heading, used when message is null or empty.
        String tag = "出错了!!==================================";
        if (message != null && !message.equals("")) {
            tag = message;
        }
        Log.e("Debug", "==================================");
        Log.e("Debug", tag);
        Log.e("Debug", ex);
        Log.e("Debug", "-----------------------------------");
    }

    public static void logEvent(String message, String data) {
    }

    public static void debug(String message) {
        debug("Debug", message);
    }

    /**
     * Writes to logcat only while debug is on, like logDebug.
     */
    public static void debug(String tag, String message) {
        if (!debug) return;
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logDebug(String message) {
        if (!debug) return;
    }

    public static void logToFile(String title, String message) {
        // Appends the current epoch time in milliseconds to the message before handing it to
        // FileLogger.
        message += ("  time: " + System.currentTimeMillis());
        FileLogger.log(title, message);
    }


    public static void logToFileDebug(String title, String message) {
        if (!debug) return;
        String append = "  time: " + System.currentTimeMillis();
        message += (append);
        FileLogger.log(title, message);
    }

}
