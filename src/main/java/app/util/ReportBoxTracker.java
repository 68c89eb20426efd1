/*
 * Static event-reporting helpers that pass parameters to addCommonParams and write the event or
 * page name to a debug log through LogUtil.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class ReportBoxTracker {

    public static void trackEvent(String eventName, Map<String, String> params) {
        try {
            // A null map becomes a new empty HashMap, so addCommonParams always gets a map from
            // this path; trackEntryPage passes its map on without this step.
            if (params == null) {
                params = new HashMap<>();
            }
        } catch (Exception ignored) {
            return;
        }
        addCommonParams(params);
        LogUtil.logToFileDebug("ReportBoxTracker", "eventName=" + eventName);
    }

    private static void addCommonParams(Map<String, String> params) {

    }

    public static void trackExposure(String pageName, Map<String, String> params) {
    }

    public static void trackEntryPage(String pageName, Map<String, String> params) {
        addCommonParams(params);
        LogUtil.logToFileDebug("ReportBoxTracker", "eventName=b_entry_page act_page=" + pageName);
    }
}
