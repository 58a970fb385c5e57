// HMS Core stand-in.
package com.huawei.hms.api;

import android.app.Activity;
import android.os.*;

public class HuaweiApiClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionFailed(int errorCode);
    }

    private final String[] apis;
    private boolean connected;

    public HuaweiApiClient(String... apis) { this.apis = apis; }

    /** Fails with 1 when no API was asked for, 2 when the activity is missing or finishing. */
    public void connect(Activity activity, ConnectionCallbacks callbacks) {
        new Handler(Looper.getMainLooper()).post(() -> {
            int code = apis.length == 0 ? 1 : activity == null || activity.isFinishing() ? 2 : 0;
            connected = code == 0;
            if (connected) callbacks.onConnected(); else callbacks.onConnectionFailed(code);
        });
    }

    public boolean isConnected() { return connected; }
}
