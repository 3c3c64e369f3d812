// Stand-in for the FiveAd ad SDK (not served here): a deferred callback.
package com.five_corp.ad.internal;

public interface q_2 {
    void a();
}
