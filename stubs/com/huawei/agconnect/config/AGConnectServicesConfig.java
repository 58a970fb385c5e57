// AppGallery Connect stand-in: keeps the JSON it is given.
package com.huawei.agconnect.config;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;

public class AGConnectServicesConfig {
    private static final AGConnectServicesConfig INSTANCE = new AGConnectServicesConfig();
    /**
     * Stored but never read here; AGConnect answers getString lookups from these settings.
     */
    private JSONObject config = new JSONObject();

    public static AGConnectServicesConfig fromContext(Context context) { return INSTANCE; }

    public void overlayWith(LazyInputStream input) {
        try (InputStream in = input.loadInputStream()) {
            config = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            Log.e("AGConnectServicesConfig", "overlayWith: " + e);
        }
    }
}
