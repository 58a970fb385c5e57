// HMS Core stand-in.
package com.huawei.hms.iap.entity;

/**
 * Empty here; in HMS this result carries the consumed purchase data and its signature.
 */
public class ConsumeOwnedPurchaseResult {
}
