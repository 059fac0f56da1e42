/*
 * Reads the active network from ConnectivityManager. isConnected is true exactly when getNetType
 * returns a non-empty name.
 */
package com.common.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetStatus {

    /**
     * The type name of the connected active network, "" when none is connected.
     */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "";
        // The platform's type name for the network, for example "WIFI" or "MOBILE".
        return info.getTypeName();
    }

    public static boolean isConnected(Context context) {
        return !TextUtils.isEmpty(getNetType(context));
    }
}
