/*
 * Checks which Tips types pass a tap on the view to the callback, and that HideTip hides the view.
 */
package com.commonview.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    @Test
    public void aTapOnARetryTipReachesEitherShapeOfCallbackAndOtherTipsIgnoreIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Tips tips = new Tips(activity);
        List<String> calls = new ArrayList<>();

        // Overrides only onRetry; the second callback below overrides only onRequestRetry, and
        // each of them is reached.
        tips.setTipCallback(new Tips.TipCallback() {
            @Override
            public void onRetry() {
                calls.add("onRetry");
            }
        });
        tips.showTip(Tips.TipType.Retry);
        tips.performClick();

        tips.setTipCallback(new Tips.TipCallback() {
            @Override
            public void onRequestRetry() {
                calls.add("onRequestRetry");
            }
        });
        // A tap on the loading tip adds nothing to calls.
        tips.showTip(Tips.TipType.LoadingTip);
        tips.performClick();
        // A no-network retry tip with a message calls the second callback's onRequestRetry.
        tips.showTipMessage(Tips.TipType.NO_Net_Retry, "offline");
        tips.performClick();
        // HideTip sets the view to GONE.
        tips.showTip(Tips.TipType.HideTip);

        assertEquals(List.of("onRetry", "onRequestRetry"), calls);
        assertEquals(View.GONE, tips.getVisibility());
    }
}
