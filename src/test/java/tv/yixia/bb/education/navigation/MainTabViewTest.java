/*
 * Builds a MainTabView directly from an empty attribute set and checks that it shows its name, and
 * that selectTab switches both the text colour and the icon between the pairs it was given.
 */
package tv.yixia.bb.education.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.yixia.bb.education.R;

@RunWith(RobolectricTestRunner.class)
public class MainTabViewTest {

    @Test
    public void showsNameIconAndColoursOfItsState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainTabView tab = new MainTabView(activity, Robolectric.buildAttributeSet().build());
        tab.setName("首页");
        // In each pair, the first resource is for the unselected state and the second for the
        // selected one, as the asserts below show.
        tab.setSelectionColor(android.R.color.darker_gray, android.R.color.holo_blue_dark);
        tab.setSelectionDrawable(android.R.drawable.star_off, android.R.drawable.star_on);
        TextView name = tab.findViewById(R.id.tv_name);
        ImageView icon = tab.findViewById(R.id.iv_icon);
        assertEquals("首页", name.getText().toString());

        tab.selectTab(true);
        // Colours are given as resource ids and resolved against the activity's resources before
        // the comparison.
        assertEquals(activity.getResources().getColor(android.R.color.holo_blue_dark), name.getCurrentTextColor());
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(android.R.drawable.star_on, shadowOf(icon.getDrawable()).getCreatedFromResId());

        tab.selectTab(false);
        assertEquals(activity.getResources().getColor(android.R.color.darker_gray), name.getCurrentTextColor());
        assertEquals(android.R.drawable.star_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
