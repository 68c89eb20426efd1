/*
 * Thin forwarders that hand debug and file-debug messages to AppLog unchanged.
 */
package app.util;

public class LogUtil {

    public static void debug(String message) {
        AppLog.debug(message);
    }

    public static void logToFileDebug(String title, String message) {
        AppLog.logToFileDebug(title, message);
    }
}
