// HMS Core stand-in.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
    private final String playerId, displayName;

    public GameUserData(String playerId, String displayName) { this.playerId = playerId; this.displayName = displayName; }

    public String getPlayerId() { return playerId; }
    public String getDisplayName() { return displayName; }
}
