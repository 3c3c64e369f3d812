// Stand-in for the FiveAd ad SDK (not served here).
package com.five_corp.ad;

public interface FiveAdVideoRewardEventListener {}
