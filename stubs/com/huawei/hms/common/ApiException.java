// HMS Core stand-in.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
    private final int code;

    public ApiException(Status status) {
        super("status code " + status.getStatusCode());
        code = status.getStatusCode();
    }

    public int getStatusCode() { return code; }
}
