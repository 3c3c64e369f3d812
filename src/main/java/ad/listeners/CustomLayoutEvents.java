/*
 * Groups static entry points for reporting custom-layout ad events to a custom-layout listener:
 * loading and failure, clicks and impressions, pauses and resumes. Each takes the listener and the
 * ad concerned, and they share no state, so they can be called in any order.
 */
package ad.listeners;

import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdCustomLayoutEventListener;

public abstract class CustomLayoutEvents {

    public static void reportLoaded(FiveAdCustomLayoutEventListener listener, FiveAdCustomLayout adView) {



    }

    public static void reportFailed(FiveAdCustomLayoutEventListener listener, FiveAdCustomLayout adView) {



    }

    public static void reportClicked(FiveAdCustomLayoutEventListener listener, FiveAdCustomLayout adView) {



    }

    public static void reportImpression(FiveAdCustomLayoutEventListener listener, FiveAdCustomLayout adView) {



    }

    public static void reportPause(FiveAdCustomLayoutEventListener listener, FiveAdCustomLayout adView) {



    }

    public static void reportResume(FiveAdCustomLayoutEventListener listener, FiveAdCustomLayout adView) {



    }

}
