/*
 * Opens page 7 of EducationFragmentActivity, which lists the files in the app's external Downloads
 * directory. With none there, it must show the common no-data tip. After two files and a directory
 * are added, a freshly opened page must list only the two files, with the later-modified one
 * first.
 */
package app.education.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.commonview.view.Tips;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.yixia.bb.education.R;
import tv.yixia.bb.education.activity.EducationFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadCourseFilesFragmentTest {

  @Test
  public void listsTheDownloadedCourseFilesNewestFirstOrSaysThereAreNone() throws Exception {
    // Both storage permissions are granted so the page can read the directory.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    View empty = show(activity);
    Tips tips = empty.findViewById(R.id.id_tips);
    assertEquals(Tips.TipType.NODataTip_common, tips.getCurrentTipType());
    // The tip's message sits at child 1 of its first child group.
    assertEquals("暂无下载内容", ((TextView) ((android.view.ViewGroup) tips.getChildAt(0)).getChildAt(1)).getText().toString());

    File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    // Modified at 1,000,000 and 2,000,000 ms, so the second file is newer and must come first; the
    // "upgrade" directory must not be counted.
    write(new File(dir, "第一课.pdf"), 1_000_000L);
    write(new File(dir, "第二课.mp4"), 2_000_000L);
    new File(dir, "upgrade").mkdirs();

    View listed = show(activity);
    RecyclerView list = listed.findViewById(R.id.id_recycler_view);
    assertEquals(2, list.getAdapter().getItemCount());
    // Measured unspecified and laid out at 1000 by 1000 so the list creates its children.
    list.measure(0, 0);
    list.layout(0, 0, 1000, 1000);
    assertEquals("第二课.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.local_file_name)).getText().toString());
  }

  /** EducationFragmentActivity page 7. */
  private static View show(Activity host) {
    EducationFragmentActivity.startFragment(host, 7, null);
    EducationFragmentActivity page = Robolectric.buildActivity(EducationFragmentActivity.class,
        shadowOf(host).getNextStartedActivity()).setup().get();
    // Runs posted work so the page has loaded before its view is read.
    shadowOf(Looper.getMainLooper()).idle();
    return page.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
  }

  private static void write(File file, long modified) throws Exception {
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[] {1, 2, 3});
    }
    // Set after the stream closes so the write cannot replace the chosen time.
    file.setLastModified(modified);
  }
}
