// HMS Core stand-in: the callback hears the result on the main looper.
package com.huawei.hms.support.api.client;

import android.os.*;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) { this.result = result; }

    public void setResultCallback(ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
