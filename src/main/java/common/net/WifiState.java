/*
 * Tells whether the active network is a connected Wi-Fi network.
 */
package common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WifiState {

    // 当前网络是已连接的 Wi-Fi
    public static boolean isWifiConnected(Context context) {
        // context must not be null here. Wi-Fi that is up but is not the active network gives
        // false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
