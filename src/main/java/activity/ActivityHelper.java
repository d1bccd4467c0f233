/*
 * Holds a static, synchronized list of activity references; each registration first prunes entries
 * whose activity was collected or is finishing, so stale entries leave only when another screen
 * registers.
 */
package activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the main screens that registered, weakly, so none is leaked.
 */
public class ActivityHelper {

  private static final List<WeakReference<Activity>> activities = new ArrayList<>();

  public static synchronized void register(Activity activity) {
    Iterator<WeakReference<Activity>> it = activities.iterator();
    while (it.hasNext()) {
      Activity a = it.next().get();
      // A null get() means the activity was already garbage-collected; a finishing one is dropped
      // too, though still reachable.
      if (a == null || a.isFinishing()) {
        it.remove();
      }
    }
    activities.add(new WeakReference<>(activity));
  }
}
