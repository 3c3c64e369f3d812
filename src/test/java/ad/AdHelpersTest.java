/*
 * Checks two groups of ad helpers. The test expects the report methods in NativeEvents and
 * CustomLayoutEvents to leave a listener's recorded calls untouched, while each remover made by
 * RemoveCallbacks passes its own ad to its listener when a() runs.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdCustomLayoutEventListener;
import com.five_corp.ad.FiveAdNative;
import com.five_corp.ad.FiveAdNativeEventListener;
import com.five_corp.ad.internal.q_2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.listeners.CustomLayoutEvents;
import ad.listeners.NativeEvents;
import ad.removal.RemoveCallbacks;

public class AdHelpersTest {
    @Test
    public void reportsChangeNothingAndRemoversCallOnRemoveWithTheirAd() {
        List<Object> removed = new ArrayList<>();
        FiveAdNative nativeAd = new FiveAdNative();
        FiveAdCustomLayout layout = new FiveAdCustomLayout();
        // Each listener is a method reference that appends whatever ad its single callback
        // receives, so the list records exactly the calls that reach it.
        FiveAdNativeEventListener nativeListener = removed::add;
        FiveAdCustomLayoutEventListener layoutListener = removed::add;
        q_2 nativeRemover = RemoveCallbacks.createNativeRemover(nativeListener, nativeAd);
        q_2 layoutRemover = RemoveCallbacks.createCustomLayoutRemover(layoutListener, layout);
        NativeEvents.reportLoaded(nativeListener, nativeAd);
        NativeEvents.reportClicked(nativeListener, nativeAd);
        CustomLayoutEvents.reportImpression(layoutListener, layout);
        assertTrue(removed.isEmpty());
        // The removers run in reverse of creation order, so the expected list, layout and then
        // native ad, also shows that each one fires only when called.
        layoutRemover.a();
        nativeRemover.a();
        assertEquals(Arrays.asList(layout, nativeAd), removed);
    }
}
