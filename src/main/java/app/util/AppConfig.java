/*
 * Process-wide settings kept as public static fields that other code reads and reassigns directly.
 * They cover type codes, version data, a token and cookie, retry, launch and click counters, a
 * JSON array, and a set of page URLs. The fields are plain statics with no synchronization, apart
 * from one AtomicBoolean. Values live only in memory, so they return to these defaults whenever
 * the process starts again.
 */
package app.util;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class AppConfig {
    private static AtomicBoolean loadingFlag = new AtomicBoolean(false);
    private static boolean autoPlay = true;
    public static boolean initialized = false;

    public static String token = "";
    public static boolean logEnabled = true;
    public static String channelType = "d";
    public static String platformType = "d";
    public static int versionCode = 0;
    public static String appVersion = "1.0";
    public static String updateStatus = "no_need";

    /**
     * Ends in a version_name parameter that has no value.
     */
    public static String musicHomeUrl = "http://bucket.storage.example/music_h5/test/index.html#/main_index?version_name=";
    public static String rotaryTableUrl = "http://cdn-one.example/music_h5/test/index.html#/rotary_table";
    public static String userAgreementUrl = "http://pages.example/h5/test/index.html#/useragreement3?package_name=com.example.app";
    public static String helpCenterUrl = "http://cdn-two.example/h5/test/index.html#/help_center?sdhzinfo=%7B%22downloadTag%22%3A+-1%2C+%22schemeSupport%22%3A+true%7D&back_page=1&version_name=1.0.5.5&platform=android&yid=16335361_8991272797&uid=&timestamp=89382&package_name=com.example.other&channel_name=360";
    public static String homeUrl = "http://web.example?package_name=com.example.app";
    public static String pendingUrl = "";
    public static String devPlayUrl = "http://bucket.storage.example/music_h5/dev/index.html#/play.html?package_name=com.example.app";
    public static String logoutUrl = "http://bucket.storage.example/music_h5/is_log_out.html?package_name=com.example.app";

    public static boolean enabled = false;
    public static int retryCount = 0;
    public static int maxRetry = 5;
    public static String cookie = "";
    public static int launchCount = 0;
    public static int requestIndex = 0;
    /**
     * Starts null, so readers must check it before use.
     */
    public static JSONArray jsonArray = null;

    public static String sourceType = "d";
    public static String shareVideoUrl = "http://cdn-three.example/video_app/share_video/index.html?package_name=com.example.app";
    public static boolean featureEnabled = true;
    public static String extraType = "d";
    public static String tagType = "d";
    public static String sceneKey = "s1";
    public static String deviceType = "d";
    public static String groupType = "d";


    private static final String TAG = "AppConfig";


    /**
     * Single-method callback that receives one result string, so a lambda can be passed wherever
     * it is expected, as in setCallback.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    public static void setCallback(ResultCallback cb) {

    }

    public static int clickCount = 0;


}
