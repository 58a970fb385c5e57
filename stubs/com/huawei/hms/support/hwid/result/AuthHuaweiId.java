// HMS Core stand-in.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private final String openId, displayName;
    private final boolean realName, adult;

    public AuthHuaweiId(String openId, String displayName, boolean realName, boolean adult) {
        this.openId = openId; this.displayName = displayName; this.realName = realName; this.adult = adult;
    }

    public String getOpenId() { return openId; }
    public String getDisplayName() { return displayName; }
    public boolean isRealName() { return realName; }
    public boolean isAdult() { return adult; }

    @Override
    public String toString() { return "AuthHuaweiId{" + openId + ", " + displayName + "}"; }
}
