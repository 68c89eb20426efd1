/*
 * Both methods do the same thing: they pass the message to AppLog.debug.
 */
package common.media.app.util;

import app.util.AppLog;

public class DebugLog {

    public static void log(String message) {
        AppLog.debug(message);
    }

    public static void print(String message) {
        AppLog.debug(message);
    }
}
