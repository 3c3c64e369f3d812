/*
 * Groups static entry points for reporting rewarded-video ad events to its listener: load and
 * failure, impression and click, playback start and end, and the reward itself. Every method takes
 * the listener and the ad concerned; the class keeps no state, so it imposes no order between the
 * reports.
 */
package ad.listeners;

import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.FiveAdVideoRewardEventListener;

public abstract class VideoRewardEvents {

    public static void reportLoaded(FiveAdVideoRewardEventListener listener, FiveAdVideoReward adView) {



    }

    public static void reportFailed(FiveAdVideoRewardEventListener listener, FiveAdVideoReward adView) {



    }

    public static void reportImpression(FiveAdVideoRewardEventListener listener, FiveAdVideoReward adView) {



    }

    public static void reportClicked(FiveAdVideoRewardEventListener listener, FiveAdVideoReward adView) {



    }

    public static void reportPlayStart(FiveAdVideoRewardEventListener listener, FiveAdVideoReward adView) {



    }

    public static void reportPlayEnd(FiveAdVideoRewardEventListener listener, FiveAdVideoReward adView) {



    }

    public static void reportReward(FiveAdVideoRewardEventListener listener, FiveAdVideoReward adView) {



    }

}
