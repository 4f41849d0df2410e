/*
 * Reports whether the device has any active network by asking the ConnectivityManager, obtained
 * from the stored Context, for its active network info.
 */
package com.solvovel.videodownloaderforfacebook.com.common.classsed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusClass {

    Context mContext;

    public NetworkStatusClass(Context context) {
        mContext = context;

    }

    public boolean Check_Network_Status() {

        boolean status = false;

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        // Only presence is tested: any non-null result counts as online, without calling
        // isConnected().
        if (ni != null) {
            status = true;
        }

        return status;
    }



}
