/*
 * Plain data that a zone sorts by priority, and that createAdapter uses to find the platform and
 * the kind of adapter.
 */
package com.welvalia.spfan;

/**
 * One way for a zone to get an ad: which platform, which kind of adapter, the platform's ids, and
 * the priority. A higher priority is tried first.
 */
public class SimaoPlatformConfig {
    public enum AdType {
        Banner(SimaoPlatformBannerAdapter.class),
        Interstitial(SimaoPlatformInterstitialAdapter.class),
        Video(SimaoPlatformVideoAdapter.class),
        Splash(SimaoPlatformSplashAdapter.class);

        /**
         * createAdapter picks a platform adapter whose class is this class or a subclass of it.
         */
        final Class adapterClass;

        AdType(Class adapterClass) {
            this.adapterClass = adapterClass;
        }
    }

    /**
     * The typeEnumName of the platform, e.g. SimaoPlatformHuawei.instance().typeEnumName().
     */
    public String platformType;
    public AdType adType;
    public String appId;
    public String zoneId;
    /**
     * SimaoZone sorts with b.priority - a.priority, so priorities 1, 5, 3 are tried as 5, 3, 1.
     * Equal priorities keep their order in the list.
     */
    public int priority;

    public SimaoPlatformConfig(String platformType, AdType adType, String appId, String zoneId, int priority) {
        this.platformType = platformType;
        this.adType = adType;
        this.appId = appId;
        this.zoneId = zoneId;
        this.priority = priority;
    }
}
