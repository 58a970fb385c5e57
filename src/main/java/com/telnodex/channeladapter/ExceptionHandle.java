/*
 * Turns a failure from an in-app purchase call into a status code for the caller to branch on. It
 * logs a readable line for the codes it knows.
 */
package com.telnodex.channeladapter;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.iap.IapApiException;

public class ExceptionHandle {

    private static final String TAG = "ExceptionHandle";

    /**
     * Returned for an exception that carries no IAP status code; no caller acts on it.
     */
    public static final int OTHER = -1;

    /**
     * Logs e and returns the IAP status code the caller switches on (60050 not signed in,
     * 60051 already owned, ...), or OTHER.
     */
    public static int handle(Activity activity, Exception e) {
        // Only an IapApiException carries a status code; any other exception is logged and mapped
        // to OTHER.
        if (e instanceof IapApiException) {
            int code = ((IapApiException) e).getStatusCode();
            switch (code) {
                case 60000:
                    Log.i(TAG, "user cancelled");
                    break;
                case 60050:
                    Log.i(TAG, "not signed in");
                    break;
                case 60051:
                    Log.i(TAG, "product already owned");
                    break;
                default:
                    Log.e(TAG, "IapApiException returnCode: " + code);
                    break;
            }
            // Every status code is returned, including those the switch only logs as unknown, so
            // callers may act on codes not listed here.
            return code;
        }
        Log.e(TAG, "not an IapApiException: " + e);
        return OTHER;
    }
}
