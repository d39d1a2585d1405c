package com.bridedor.checkpoints.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetworkStatus {

    private Context context;

    public CheckNetworkStatus(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED ||
                connectivityManager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTING ||
                connectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTING ||
                connectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {

            return true;//mobile or wifi is connected or connecting

        } else if (connectivityManager.getNetworkInfo(0).getState() != NetworkInfo.State.DISCONNECTED &&
                connectivityManager.getNetworkInfo(1).getState() != NetworkInfo.State.DISCONNECTED ) {

            return false;//means you have no data connection

        }

        return false;
    }
}
