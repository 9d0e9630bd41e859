/*
 * Relays each connectivity broadcast to one static listener, reporting whether
 * utils.isNetworkAvailable() sees a connected network; MyWallpaperApplication registers the
 * receiver and sets the listener.
 */
package com.albelio.Application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.albelio.Utils.utils;

/**
 * Tells the screen in front when the network comes or goes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before any listener is set are dropped.
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(utils.isNetworkAvailable());
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
