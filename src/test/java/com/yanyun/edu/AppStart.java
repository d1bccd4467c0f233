/*
 * Runs the app's start path as a launch does: the package manager's launch intent opens the first
 * activity, and each intent the current activity starts replaces it until the app settles. It then
 * prints every visible text or hint of the final screen and of a showing dialog, and draws both
 * into one 1080 by 1920 bitmap saved as a PNG. NATIVE graphics mode lets Robolectric draw real
 * pixels into that bitmap.
 */
package com.yanyun.edu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.network.ApiUrls;
import server.StandInServer;

/**
 * The README's start command (mvn -o test -Pstart): starts the server stand-in, opens the launcher
 * activity as a tap on the icon does, lets the splash run, then prints where the app lands and
 * writes target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    StandInServer server = new StandInServer();
    ApiUrls.setBaseUrl("http://127.0.0.1:" + server.start(0));
    try {
      Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
          .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
      ActivityController<? extends Activity> screen = open(launch);
      // Runs the app's clock in 100 ms steps (network replies come in real time) and follows
      // every screen it opens, until nothing new has opened for 4 s.
      for (int quiet = 0; quiet < 40; quiet++) {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only intents started by the current screen are followed.
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        if (next != null) {
          // The old screen is paused and stopped before the next one is created.
          screen.pause().stop();
          screen = open(next);
          // After a new screen the for's increment makes quiet 1, so 39 more quiet steps, 3.9 s,
          // end the loop.
          quiet = 0;
        }
      }
      Activity landed = screen.get();
      System.out.println("Landed on " + landed.getClass().getName());
      View root = landed.getWindow().getDecorView();
      printTexts(root);
      // Null when no dialog was shown.
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (dialog != null && dialog.isShowing()) {
        System.out.println("Dialog " + dialog.getClass().getName());
        printTexts(dialog.getWindow().getDecorView());
      }
      Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
      // The dialog is drawn over the screen on the same bitmap.
      draw(root, shot);
      if (dialog != null && dialog.isShowing()) {
        draw(dialog.getWindow().getDecorView(), shot);
      }
      // A relative path, resolved against the working directory.
      File file = new File("target/start-screenshot.png");
      try (FileOutputStream out = new FileOutputStream(file)) {
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screenshot " + file.getAbsolutePath());
    } finally {
      server.stop();
      ApiUrls.setBaseUrl(ApiUrls.DEFAULT_BASE_URL);
    }
  }

  @SuppressWarnings("unchecked")
  private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
    // The activity class comes from the intent's component name; an unknown name throws.
    Class<? extends Activity> type =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    System.out.println("Opens " + type.getName());
    return Robolectric.buildActivity(type, intent).setup();
  }

  private static void printTexts(View view) {
    // isShown is false when the view or any ancestor is not visible, so hidden subtrees print
    // nothing.
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      // Prints the text, else the hint in brackets; an empty text with no hint prints nothing.
      if (text.getText().length() > 0) {
        System.out.println("  " + text.getText());
      } else if (text.getHint() != null) {
        System.out.println("  [" + text.getHint() + "]");
      }
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }

  private static void draw(View view, Bitmap into) {
    // Measured exactly to the bitmap size so the view fills it.
    view.measure(View.MeasureSpec.makeMeasureSpec(into.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(into.getHeight(), View.MeasureSpec.EXACTLY));
    view.layout(0, 0, into.getWidth(), into.getHeight());
    view.draw(new Canvas(into));
  }
}
