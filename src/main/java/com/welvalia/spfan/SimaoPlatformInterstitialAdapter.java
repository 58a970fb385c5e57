/*
 * Marks the adapters that a config of type Interstitial selects; it adds nothing to the common
 * adapter.
 */
package com.welvalia.spfan;

public abstract class SimaoPlatformInterstitialAdapter extends SimaoPlatformAdapter {
}
