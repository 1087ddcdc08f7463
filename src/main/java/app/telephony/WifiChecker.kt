package app.telephony

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object WifiChecker {
    /** True when the active network goes over Wi-Fi, so a speed test would not measure the mobile network. */
    @JvmStatic
    fun isWifiActive(context: Context): Boolean {
        val connectivity = context.getSystemService(ConnectivityManager::class.java) ?: return false
        return connectivity.getNetworkCapabilities(connectivity.activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }
}
