/*
 * Holds one shared sign-in result that later calls can read back.
 */
package com.telnodex.channeladapter;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Keeps the HUAWEI ID of the last successful sign-in.
 */
public class SignInCenter {

    private static final SignInCenter INSTANCE = new SignInCenter();

    /**
     * Null until updateAuthHuaweiId is first called; each later update replaces the previous
     * value.
     */
    private AuthHuaweiId authHuaweiId;

    public static SignInCenter get() {
        return INSTANCE;
    }

    public void updateAuthHuaweiId(AuthHuaweiId authHuaweiId) {
        this.authHuaweiId = authHuaweiId;
    }

    public AuthHuaweiId getAuthHuaweiId() {
        return authHuaweiId;
    }
}
