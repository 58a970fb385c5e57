// HMS Core stand-in: nobody is signed in until a sign-in result carries an account.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class HuaweiIdAuthManager {
    private static AuthHuaweiId account;
    private static Object scope;

    public static Service getService(Activity activity, HuaweiIdAuthParams params) { return new Service(activity); }

    /** Extras: "openId" (none: fails with 2001), "displayName", booleans "realName" and "adult". */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        return Task.call(() -> {
            String openId = data == null ? null : data.getStringExtra("openId");
            if (TextUtils.isEmpty(openId)) throw new ApiException(new Status(2001));
            getAuthResult();
            account = new AuthHuaweiId(openId, data.getStringExtra("displayName"),
                    data.getBooleanExtra("realName", false), data.getBooleanExtra("adult", false));
            HuaweiGame.onSignIn(account);
            return account;
        });
    }

    /** The signed-in account; null while nobody is. */
    public static AuthHuaweiId getAuthResult() {
        if (scope != (scope = HuaweiMobileServicesUtil.getApplication())) account = null;
        return account;
    }

    public static class Service {
        private final Activity activity;

        Service(Activity activity) { this.activity = activity; }

        /**
         * Aimed at this app's own package here; the HMS intent opens the HUAWEI ID sign-in screen.
         */
        public Intent getSignInIntent() { return new Intent("com.huawei.hms.account.SIGN_IN").setPackage(activity.getPackageName()); }
    }
}
