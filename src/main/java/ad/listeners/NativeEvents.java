/*
 * Groups static entry points that report native ad events (load, failure, impression, click, pause
 * and resume) to a native-ad listener. Each receives the listener and the ad concerned and keeps
 * no state between calls.
 */
package ad.listeners;

import com.five_corp.ad.FiveAdNative;
import com.five_corp.ad.FiveAdNativeEventListener;

public abstract class NativeEvents {

    public static void reportLoaded(FiveAdNativeEventListener listener, FiveAdNative adView) {



    }

    public static void reportFailed(FiveAdNativeEventListener listener, FiveAdNative adView) {



    }

    public static void reportImpression(FiveAdNativeEventListener listener, FiveAdNative adView) {



    }

    public static void reportClicked(FiveAdNativeEventListener listener, FiveAdNative adView) {



    }

    public static void reportPause(FiveAdNativeEventListener listener, FiveAdNative adView) {



    }

    public static void reportResume(FiveAdNativeEventListener listener, FiveAdNative adView) {



    }

}
