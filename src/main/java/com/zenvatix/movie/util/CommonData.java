/*
 * Holds static values and checks that callers read straight off the class, with no instance or
 * setup. One is a privacy-policy address; the other is a network check that asks the
 * ConnectivityManager for its active network.
 */
package com.zenvatix.movie.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Values and checks shared by the screens.
 */
public class CommonData {

    /** The privacy-policy address: a placeholder, to be set to the app's own. */
    public static String privacyURL = "https://www.example.com/privacy-policy";

    /** True when the device has a connected network. */
    public static boolean CheckNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo gives null, which counts as
        // offline instead of throwing.
        return networkInfo != null && networkInfo.isConnected();
    }
}
