// Stand-in for the Huawei ads SDK (PPS) class BannerSize.
package com.huawei.openalliance.ad.inter.data;

public class BannerSize {
    public static final BannerSize BANNER = new BannerSize();

    private BannerSize() {
    }
}
