/*
 * Builds deferred callbacks that tell a listener its custom-layout or native ad was removed. The
 * listener and ad are captured when the callback is built, and nothing is reported until the
 * returned object is invoked.
 */
package ad.removal;

import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdCustomLayoutEventListener;
import com.five_corp.ad.FiveAdNative;
import com.five_corp.ad.FiveAdNativeEventListener;
import com.five_corp.ad.internal.q_2;

public abstract class RemoveCallbacks {

    public static q_2 createCustomLayoutRemover(FiveAdCustomLayoutEventListener listener, FiveAdCustomLayout adView) {
        return () -> {
            listener.onRemove(adView);
        };
    }

    public static q_2 createNativeRemover(FiveAdNativeEventListener listener, FiveAdNative adView) {
        return () -> {
            listener.onRemove(adView);
        };
    }

}
