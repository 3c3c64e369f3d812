/*
 * Groups static entry points for reporting interstitial ad events to the SDK's interstitial
 * listener: load and failure, impression and click, the start and end of playback, and closing.
 * Each takes the listener and the ad concerned; none keeps state, so no call order is enforced
 * here.
 */
package ad.listeners;

import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdInterstitialEventListener;

public abstract class InterstitialEvents {

    public static void reportLoaded(FiveAdInterstitialEventListener listener, FiveAdInterstitial adView) {



    }

    public static void reportFailed(FiveAdInterstitialEventListener listener, FiveAdInterstitial adView) {



    }

    public static void reportImpression(FiveAdInterstitialEventListener listener, FiveAdInterstitial adView) {



    }

    public static void reportClicked(FiveAdInterstitialEventListener listener, FiveAdInterstitial adView) {



    }

    public static void reportPlayStart(FiveAdInterstitialEventListener listener, FiveAdInterstitial adView) {



    }

    public static void reportPlayEnd(FiveAdInterstitialEventListener listener, FiveAdInterstitial adView) {



    }

    public static void reportClose(FiveAdInterstitialEventListener listener, FiveAdInterstitial adView) {



    }

}
