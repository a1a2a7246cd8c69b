// Stand-in for the Pangle feed ad type (com.bytedance.sdk.openadsdk, not served); no ad is ever loaded.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
}
