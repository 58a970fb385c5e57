// HMS Core stand-in.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface GameLoginHandler {
    void onResult(int returnCode, GameUserData userData);

    void onChange();
}
