// HMS Core stand-in.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class GameLoginResult {
    private final Status status;

    public GameLoginResult(Status status) { this.status = status; }

    public Status getStatus() { return status; }
}
