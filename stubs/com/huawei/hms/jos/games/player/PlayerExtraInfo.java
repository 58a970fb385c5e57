// HMS Core stand-in.
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final boolean realName, adult;

    public PlayerExtraInfo(boolean realName, boolean adult) { this.realName = realName; this.adult = adult; }

    public boolean getIsRealName() { return realName; }
    public boolean getIsAdult() { return adult; }
}
