// Plain stand-in for the ad SDK's TTNativeExpressAd (no ad service here; not rebuilt).
package com.bytedance.sdk.openadsdk;

/**
 * A feed ad. The stand-in never returns any, so it has no members.
 */
public interface TTNativeExpressAd {
}
