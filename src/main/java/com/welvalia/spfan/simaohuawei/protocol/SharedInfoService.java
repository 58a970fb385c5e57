/*
 * Persists one boolean, whether the user agreed to the protocol, in a private preferences file.
 * Every getInstance call wraps that same file, so a value written through one instance is read by
 * any other, and the flag reads false until setIsAgreeProtocol stores a value.
 */
package com.welvalia.spfan.simaohuawei.protocol;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's answer to the protocol dialog in SharedPreferences, so it survives a restart.
 */
public class SharedInfoService {
    private static final String PREFS_NAME = "simao_huawei_protocol";
    private static final String KEY_AGREE = "is_agree_protocol";

    private final SharedPreferences prefs;

    private SharedInfoService(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The answer lives in the app's preferences, so every instance reads the same one.
     */
    public static SharedInfoService getInstance(Context context) {
        return new SharedInfoService(context);
    }

    public boolean getIsAgreeProtocol() {
        return prefs.getBoolean(KEY_AGREE, false);
    }

    public void setIsAgreeProtocol(boolean agree) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getIsAgreeProtocol call right after already sees the new value.
        prefs.edit().putBoolean(KEY_AGREE, agree).apply();
    }
}
