package com.welvalia.spfan.simaohuawei.protocol;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's answer to the protocol dialog in SharedPreferences, so it survives a restart.
 */
public class SharedInfoService {
    private static final String PREFS_NAME = "simao_huawei_protocol";
    private static final String KEY_AGREE = "is_agree_protocol";
    private static SharedInfoService _instance;

    private final Context context;
    private final SharedPreferences prefs;

    private SharedInfoService(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context; a new application (e.g. the next test) gets a new one.
     */
    public static synchronized SharedInfoService getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (_instance == null || _instance.context != app) {
            _instance = new SharedInfoService(app);
        }
        return _instance;
    }

    public boolean getIsAgreeProtocol() {
        return prefs.getBoolean(KEY_AGREE, false);
    }

    public void setIsAgreeProtocol(boolean agree) {
        prefs.edit().putBoolean(KEY_AGREE, agree).apply();
    }
}
