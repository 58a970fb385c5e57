/*
 * Opens a connection to the HMS game API and hands the result to a callback. The callback gets the
 * connected client on success, or null once connecting fails.
 */
package com.telnodex.channeladapter;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.game.HuaweiGame;

/**
 * Connects a HuaweiApiClient for the game API, a new one for each request.
 */
public class ConnectClientSupport {

    private static final String TAG = "ConnectClientSupport";

    /**
     * The single instance holds no state; every connect builds its own client.
     */
    private static final ConnectClientSupport INSTANCE = new ConnectClientSupport();

    public interface IConnectCallBack {
        /**
         * client is connected, or null when none could connect.
         */
        void onResult(HuaweiApiClient client);
    }

    public static ConnectClientSupport get() {
        return INSTANCE;
    }

    public void connect(final Activity activity, final IConnectCallBack callBack) {
        // A fresh client per call means callers never share a connection, and each caller owns the
        // one it receives.
        final HuaweiApiClient client = new HuaweiApiClient(HuaweiGame.API);
        client.connect(activity, new HuaweiApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected() {
                Log.i(TAG, "connect success");
                callBack.onResult(client);
            }

            @Override
            public void onConnectionFailed(int errorCode) {
                Log.e(TAG, "connect failed: " + errorCode);
                callBack.onResult(null);
            }
        });
    }
}
