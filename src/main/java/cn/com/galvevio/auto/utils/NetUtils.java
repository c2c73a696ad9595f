/*
 * Reads connectivity through the application context. It reports whether any network is connected,
 * names the active network's type as "wifi", "net" or "wap", and finds a local IP address.
 * getHostIp() relies on getNetType() to choose between the Wi-Fi address and a walk over the
 * network interfaces.
 */
package cn.com.galvevio.auto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.com.galvevio.auto.AutoApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetUtils {
    /**
     * Return whether the network is available
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) AutoApplication.getAutoApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] infos = connectivity.getAllNetworkInfo();
            if (infos != null && infos.length > 0) {
                // Any network in the CONNECTED state counts, not only the active one. A missing
                // manager or an empty list gives false.
                for (int i = 0, j = infos.length; i < j; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Return the network type
     */
    public static String getNetType() {
        ConnectivityManager mConnectivity = (ConnectivityManager) AutoApplication.getAutoApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = mConnectivity.getActiveNetworkInfo();
        // Stays empty when there is no active network or its type is neither mobile nor Wi-Fi.
        String netType = "";
        // These match ConnectivityManager.TYPE_WIFI (1) and TYPE_MOBILE (0).
        final int NETWORK_TYPE_WIFI = 1;
        final int NETWORK_TYPE_MOBILE = 0;
        if (activeNetInfo != null) {
            int nType = activeNetInfo.getType();
            if (nType == NETWORK_TYPE_MOBILE) {
                // On mobile, an extra info of "cmnet" in any letter case gives "net"; anything
                // else, none included, gives "wap".
                if ("cmnet".equalsIgnoreCase(activeNetInfo.getExtraInfo())) {
                    netType = "net";
                } else {
                    netType = "wap";
                }
            } else if (nType == NETWORK_TYPE_WIFI) {
                netType = "wifi";
            }
        }
        return netType;
    }

    public static String getHostIp() {
        if ("wifi".equals(getNetType())) {
            try {
                WifiManager wifiManager = (WifiManager) AutoApplication.getAutoApplication().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                return String.format("%d.%d.%d.%d", ipAddress & 0xff, ipAddress >> 8 & 0xff, ipAddress >> 16 & 0xff, ipAddress >> 24 & 0xff);
            } catch (Exception ex) {

            }
        } else {
            try {
                // Returns the first non-loopback address in the order the interfaces are listed,
                // which may be an IPv6 address.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> ipAddr = intf.getInetAddresses(); ipAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = ipAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
        // Null when no non-loopback address is found or a lookup throws.
        return null;
    }
}
