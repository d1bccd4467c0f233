/*
 * Checks that ChoiceDialog passes each outcome to its listener: a tap on an option closes the
 * dialog and reports that option, and a cancel after a fresh show reports CHOICE_NONE.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yanyun.edu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChoiceDialogTest {

    @Test
    public void reportsTheTappedOptionThenNoneWhenClosedWithoutOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> choices = new ArrayList<>();
        // The listener appends each reported choice, so the list keeps them in order.
        ChoiceDialog dialog = new ChoiceDialog(activity, choices::add);

        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.l_).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        // Cancelling without a tap is what reports CHOICE_NONE.
        dialog.cancel();
        assertEquals(List.of(ChoiceDialog.ChoiceListener.CHOICE_SECOND, ChoiceDialog.ChoiceListener.CHOICE_NONE), choices);
    }
}
