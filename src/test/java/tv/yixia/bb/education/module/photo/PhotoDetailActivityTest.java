/*
 * Opens the photo viewer through PhotoDetailActivity.start, replays the intent recorded on a host
 * activity to build it, and reaches its ViewPager as the first child of the content root. One test
 * pages to the last photo and then drags that page's DismissFrameLayout a short and a long way.
 * The other swaps the adapter's data and checks that each new item is stamped when its page loads.
 * drag produces a vertical touch gesture with spaced timestamps.
 */
package tv.yixia.bb.education.module.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.ItemList;
import tv.yixia.bb.education.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

  @Test
  public void pagesThroughThePhotosAndADragPastAQuarterDismisses() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // Three paths with start index 1 open on the middle photo, as the next asserts check.
    PhotoDetailActivity.start(host, new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")), 1);
    // getNextStartedActivity returns the intent that start issued, so the viewer gets the same
    // extras.
    PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class,
        shadowOf(host).getNextStartedActivity()).setup().get();
    ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(1, pager.getCurrentItem());
    pager.setCurrentItem(2);
    // Idling the main looper lets the pager finish creating and laying out the new page.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, pager.getCurrentItem());

    DismissFrameLayout dismiss = null;
    for (int i = 0; i < pager.getChildCount(); i++) {
      View page = pager.getChildAt(i);
      // The pager keeps neighbouring pages as children too, so the page is picked by its position
      // tag, 2, under R.id.picture_content_layout.
      if (Integer.valueOf(2).equals(page.getTag(R.id.picture_content_layout))) {
        dismiss = page.findViewById(R.id.dismissContainter);
      }
    }
    int height = dismiss.getHeight();
    assertTrue(height > 0);
    // height/8 stays under a quarter of the height: the photo springs back to translationY 0 and
    // the activity stays open. height/2 goes past a quarter and finishes it.
    drag(dismiss, height / 8f);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.isFinishing());
    assertEquals(0f, dismiss.findViewById(R.id.photoView).getTranslationY(), 0.01f);

    drag(dismiss, height / 2f);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void newPhotosReplaceThePagesShown() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    PhotoDetailActivity.start(host, new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")), 0);
    PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class,
        shadowOf(host).getNextStartedActivity()).setup().get();
    ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    // The new list uses different paths from the two shown.
    ItemList next = ItemList.fromStrings(new ArrayList<>(Arrays.asList("/sdcard/d.jpg", "/sdcard/e.jpg")));
    ((PhotoPagerAdapter) pager.getAdapter()).setData(next);
    shadowOf(Looper.getMainLooper()).idle();
    // a page that loads a photo stamps it with the time of the load
    assertTrue(next.items.get(0).loadStartTime > 0);
    assertTrue(next.items.get(1).loadStartTime > 0);
  }

  private static void drag(View view, float distance) {
    long t = SystemClock.uptimeMillis();
    // The finger goes down at y 100, moves 40 px, then to half and then the full distance. With
    // distance 400 the y values are 100, 140, 300 and 500.
    float[] ys = {100, 140, 100 + distance / 2, 100 + distance};
    for (int i = 0; i < ys.length; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
      // Events are 300 ms apart, and x stays at 200, so the motion is purely vertical.
      view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 300, action, 200, ys[i], 0));
    }
    // The up event lands at the last y, so the whole drag covers exactly distance.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 200, 100 + distance, 0));
  }
}
