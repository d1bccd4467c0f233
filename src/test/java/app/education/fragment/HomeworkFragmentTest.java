/*
 * Opens page 3 of EducationFragmentActivity for a homework id served by a StandInServer. Homework
 * 204 must show its title, the answer, the grade and the comment. For homework 201, the test picks
 * an album image and takes a camera photo, then submits. It checks the progress dialog, one
 * HomeworkDoneEvent, and the answer and both files as stored on the server, read back over HTTP. A
 * failed upload must close the dialog, toast, send no event and keep the image.
 */
package app.education.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yanyun.edu.LoopbackApi;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.network.ApiUrls;
import event.HomeworkDoneEvent;
import server.StandInServer;
import tv.yixia.bb.education.activity.EducationFragmentActivity;
import tv.yixia.bb.education.R;
import util.HttpUtil;

@RunWith(RobolectricTestRunner.class)
public class HomeworkFragmentTest {

  private StandInServer server;
  /**
   * Set by open and used by choose and takePhoto for results and file paths.
   */
  private EducationFragmentActivity activity;
  /**
   * Counted by the EventBus subscriber below.
   */
  private int doneEvents;

  @Before
  public void startServer() throws Exception {
    server = new StandInServer();
    ApiUrls.setBaseUrl("http://127.0.0.1:" + server.start(0));
    // Registering this test object is what lets onHomeworkDone count events; it is unregistered
    // before the server stops.
    EventBus.getDefault().register(this);
  }

  @After
  public void stopServer() {
    EventBus.getDefault().unregister(this);
    server.stop();
    ApiUrls.setBaseUrl(ApiUrls.DEFAULT_BASE_URL);
  }

  @Subscribe
  public void onHomeworkDone(HomeworkDoneEvent event) {
    doneEvents++;
  }

  @Test
  public void showsAMarkedHomeworksAnswerWithItsScore() throws Exception {
    View page = open("204");
    LoopbackApi.await(() -> page.findViewById(R.id.homework_content_list).getVisibility() == View.VISIBLE);
    assertEquals("长方形周长练习", text(page, R.id.homework_title));
    RecyclerView content = page.findViewById(R.id.homework_content_list);
    // Laid out so the list's children exist to read.
    layout(content);
    assertEquals(2, content.getAdapter().getItemCount());
    // The first item holds the answer text; the second holds the grade and the teacher's comment.
    assertEquals("周长是 24 厘米", text(content.getChildAt(0), R.id.hf));
    assertEquals("A", text(content.getChildAt(1), R.id.h2));
    assertEquals("思路清楚，继续保持", text(content.getChildAt(1), R.id.h1));
  }

  @Test
  public void handsInAnAnswerWithAPickedImageAndAPhotoUploadingBoth() throws Exception {
    View page = open("201");
    LoopbackApi.await(() -> page.findViewById(R.id.homework_answer_form).getVisibility() == View.VISIBLE);
    pickImage(page, "first image");
    takePhoto(page, "second image");
    ((EditText) page.findViewById(R.id.homework_answer_input)).setText("见图");
    page.findViewById(R.id.homework_submit).performClick();
    // Taken right after the tap, while the upload is still running.
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress.isShowing());

    // Done once exactly one event has arrived and the answer content is shown.
    LoopbackApi.await(() -> doneEvents == 1 && page.findViewById(R.id.homework_content_list).getVisibility() == View.VISIBLE);
    assertFalse(progress.isShowing());
    // Reads the stored answer back from the server, then fetches each stu_docs URL and compares it
    // with the bytes written, album image first and photo second.
    JsonObject answer = JsonParser.parseString(HttpUtil.postJson(ApiUrls.ServiceUrls.HOMEWORK_VIEW_URL, "{\"homework_id\":\"201\"}"))
        .getAsJsonObject().getAsJsonObject("data");
    assertEquals("见图", answer.get("stu_content").getAsString());
    JsonArray docs = answer.getAsJsonArray("stu_docs");
    assertEquals(2, docs.size());
    assertEquals("first image", HttpUtil.getString(docs.get(0).getAsString()));
    assertEquals("second image", HttpUtil.getString(docs.get(1).getAsString()));
    RecyclerView content = page.findViewById(R.id.homework_content_list);
    assertEquals(3, content.getAdapter().getItemCount());
  }

  @Test
  public void aFailedUploadEndsTheProgressAndKeepsTheImages() throws Exception {
    View page = open("201");
    LoopbackApi.await(() -> page.findViewById(R.id.homework_answer_form).getVisibility() == View.VISIBLE);
    pickImage(page, "an image");
    // Switched after the form has loaded, so only the submit's requests fail.
    ApiUrls.setBaseUrl("http://127.0.0.1:1");
    page.findViewById(R.id.homework_submit).performClick();
    Dialog progress = ShadowDialog.getLatestDialog();
    LoopbackApi.await(() -> !progress.isShowing());
    assertFalse(progress.isShowing());
    assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    assertEquals(0, doneEvents);
    // One picked image plus the add tile at the end, which choose taps.
    assertEquals(2, ((RecyclerView) page.findViewById(R.id.homework_image_grid)).getAdapter().getItemCount());
  }

  /** The page a homework card opens: EducationFragmentActivity page 3. */
  private View open(String homeworkId) {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    Bundle args = new Bundle();
    args.putString("Params_homeworkId", homeworkId);
    EducationFragmentActivity.startFragment(host, 3, args);
    activity = Robolectric.buildActivity(EducationFragmentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
  }

  /** The add tile, then a button of the choice dialog: the intent it starts. */
  private Intent choose(View page, int button) {
    RecyclerView grid = page.findViewById(R.id.homework_image_grid);
    layout(grid);
    // The add tile is the last position; findViewHolderForAdapterPosition needs the layout done
    // just above.
    grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
    ShadowDialog.getLatestDialog().findViewById(button).performClick();
    // Takes the intent the dialog button started for a result, off the queue.
    return shadowOf(activity).getNextStartedActivityForResult().intent;
  }

  /** The camera in the choice dialog: the camera app writes the photo where the provider's URI points. */
  private void takePhoto(View page, String bytes) throws Exception {
    // The photo URI must come from the app's file provider, with write permission granted to the
    // camera app.
    Intent capture = choose(page, com.yanyun.edu.R.id.l9);
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    assertEquals("com.yanyun.edu.fileprovider", output.getAuthority());
    assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    // Writes the photo where the provider's URI points: the Pictures directory, under the URI's
    // last segment.
    File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
    Files.write(photo.toPath(), bytes.getBytes(StandardCharsets.UTF_8));
    // A camera result carries no data; the photo is already at the URI.
    shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
  }

  /** The album in the choice dialog, and a picked image. */
  private void pickImage(View page, String bytes) {
    Intent pick = choose(page, com.yanyun.edu.R.id.l_);
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    // The URI depends on the content's hash, so different contents get different URIs;
    // registerInputStream makes the resolver serve these bytes for it.
    Uri uri = Uri.parse("content://media/external/images/media/" + bytes.hashCode());
    shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes.getBytes(StandardCharsets.UTF_8)));
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
  }

  private static void layout(View view) {
    // Runs pending work first so adapter changes are applied before measuring.
    shadowOf(Looper.getMainLooper()).idle();
    view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1000, 2000);
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }
}
