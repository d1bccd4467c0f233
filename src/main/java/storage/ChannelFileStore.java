package storage;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import video.yixia.tv.lab.file.FileUtils;

/**
 * The channel file kept on external storage, so a reinstall keeps its channel.
 */
public class ChannelFileStore {

  /** Ends with a separator: callers append the file name. */
  public static String getDirectory() {
    return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
        + ".edu" + File.separator;
  }

  public static String readFile(File file) {
    String data = FileUtils.file2String(file);
    return data == null ? null : data.trim();
  }

  /** A channel is 1 to 64 letters, digits, '_' or '-'. */
  public static boolean isValid(String data) {
    return !TextUtils.isEmpty(data) && data.matches("[A-Za-z0-9_-]{1,64}");
  }

  public static boolean writeFile(String content, String dir, String fileName) {
    File folder = new File(dir);
    if (!folder.exists() && !folder.mkdirs()) {
      return false;
    }
    try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
      out.write(content.getBytes(StandardCharsets.UTF_8));
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
