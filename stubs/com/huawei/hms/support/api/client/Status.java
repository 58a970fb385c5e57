// HMS Core stand-in.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class Status {
    private final int code;
    private final PendingIntent resolution;

    public Status(int code) { this(code, null); }

    public Status(int code, PendingIntent resolution) { this.code = code; this.resolution = resolution; }

    public int getStatusCode() { return code; }

    public PendingIntent getResolution() { return resolution; }

    public boolean hasResolution() { return resolution != null; }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
