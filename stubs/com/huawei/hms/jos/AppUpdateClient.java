// HMS Core stand-in: no update unless a test's own call offers one.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.*;
import android.os.*;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private static ApkUpgradeInfo offered;
    private static Object scope;

    /** Test hook: the update later checks find; null withdraws it. */
    public static void offerUpdate(ApkUpgradeInfo info) {
        offered();
        offered = info;
    }

    private static ApkUpgradeInfo offered() {
        if (scope != (scope = HuaweiMobileServicesUtil.getApplication())) offered = null;
        return offered;
    }

    /** onUpdateInfo: "status" 7 and the info under "updatesdk_update_info", or "status" 3 (no update). */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        ApkUpgradeInfo info = offered();
        Intent result = new Intent().putExtra("status", info != null ? 7 : 3);
        if (info != null) result.putExtra("updatesdk_update_info", info);
        new Handler(Looper.getMainLooper()).post(() -> callback.onUpdateInfo(result));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        // The Update button only closes the dialog here; the HMS dialog goes on to download and
        // install the update.
        new AlertDialog.Builder(context).setTitle("Update").setMessage(info.getVersion())
                .setPositiveButton("Update", null).setCancelable(!forceUpdate).show();
    }
}
