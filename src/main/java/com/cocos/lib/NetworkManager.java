/*
 * Wraps ConnectivityManager. isInternetAvailable reads the current state. listenNetworkChange
 * registers a default-network callback that reposts each change to the main thread, and disconnect
 * removes that callback.
 */
package com.cocos.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Tells whether a network is connected and, while listening, each connect and loss on the main
 * thread.
 */
public class NetworkManager {
    public interface NetworkChangeListener {
        void onNetworkChanged(boolean isConnected);
    }

    private final ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    public NetworkManager(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isInternetAvailable() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void listenNetworkChange(NetworkChangeListener listener) {
        // ConnectivityManager delivers callbacks off the main thread, so each change is posted to
        // the main looper before the listener hears it.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                mainHandler.post(() -> listener.onNetworkChanged(true));
            }

            @Override
            public void onLost(Network network) {
                mainHandler.post(() -> listener.onNetworkChanged(false));
            }
        };
        // Each call replaces the stored callback, so disconnect unregisters only the one from the
        // latest call.
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    public void disconnect() {
        // Calling disconnect without listening, or calling it twice, does nothing.
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }
}
