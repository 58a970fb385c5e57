// HMS Core stand-in.
package com.huawei.hms.jos.games.player;

public class Player {
    private final String playerId, displayName;

    public Player(String playerId, String displayName) { this.playerId = playerId; this.displayName = displayName; }

    public String getPlayerId() { return playerId; }
    public String getDisplayName() { return displayName; }
}
