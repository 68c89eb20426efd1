/*
 * Answers whether the device's active network is connected, using the ConnectivityManager's active
 * NetworkInfo.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * The active network is connected. A null context counts as offline.
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null info and therefore false.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        // Gives the same answer as isConnected under a second name.
        return isConnected(context);
    }
}
