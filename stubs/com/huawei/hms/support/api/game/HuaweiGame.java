// HMS Core stand-in: game calls answer for the signed-in HUAWEI ID.
package com.huawei.hms.support.api.game;

import android.app.Activity;
import android.content.Intent;
import android.os.*;

import com.huawei.hms.api.*;
import com.huawei.hms.support.api.client.*;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class HuaweiGame {
    public static final String API = "HuaweiGame.API";
    private static GameLoginHandler loggedIn;
    private static String loggedInId;
    private static Object scope;

    /** From HuaweiIdAuthManager: another account after a game login is an account switch. */
    public static void onSignIn(AuthHuaweiId id) {
        GameLoginHandler h = scope == HuaweiMobileServicesUtil.getApplication() ? loggedIn : null;
        if (h != null && !id.getOpenId().equals(loggedInId)) {
            loggedIn = null;
            h.onChange();
        }
    }

    /** 1: client not connected; 2001: nobody signed in. */
    private static int code(HuaweiApiClient client) {
        if (client == null || !client.isConnected()) return 1;
        return HuaweiIdAuthManager.getAuthResult() == null ? 2001 : 0;
    }

    public static final class HuaweiGameApi {
        public static PendingResult<GameLoginResult> login(HuaweiApiClient client, Activity activity, int forceLogin,
                GameLoginHandler handler) {
            int code = code(client);
            AuthHuaweiId id = HuaweiIdAuthManager.getAuthResult();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (code == 0) {
                    scope = HuaweiMobileServicesUtil.getApplication();
                    loggedIn = handler;
                    loggedInId = id.getOpenId();
                }
                handler.onResult(code, code == 0 ? new GameUserData(id.getOpenId(), id.getDisplayName()) : null);
            });
            return new PendingResult<>(new GameLoginResult(new Status(code)));
        }

        /** hasAdault: 1 for an adult account, else 0. */
        public static PendingResult<PlayerCertificationInfo> getPlayerCertificationInfo(HuaweiApiClient client) {
            int code = code(client);
            boolean adult = code == 0 && HuaweiIdAuthManager.getAuthResult().isAdult();
            return new PendingResult<>(new PlayerCertificationInfo(new Status(code), adult ? 1 : 0));
        }

        public static PendingResult<CertificateIntentResult> getPlayerCertificationIntent(HuaweiApiClient client) {
            int code = code(client);
            Intent screen = code != 0 ? null : new Intent("com.huawei.hms.game.CERTIFICATION")
                    .putExtra("openId", HuaweiIdAuthManager.getAuthResult().getOpenId());
            return new PendingResult<>(new CertificateIntentResult(new Status(code), screen));
        }
    }
}
