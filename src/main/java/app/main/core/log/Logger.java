/*
 * Forwards tagged and untagged debug messages straight to AppLog.debug.
 */
package app.main.core.log;

import app.util.AppLog;

public class Logger {

    public static void logTag(String tag, String message) {
        AppLog.debug(tag, message);
    }

    public static void log(String message) {
        AppLog.debug(message);
    }
}
