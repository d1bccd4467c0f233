// Stand-in for the maker's file helpers: reading, deleting and making files and folders.
package video.yixia.tv.lab.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

import video.yixia.tv.lab.io.IoUtil;

public final class FileUtils {

    private FileUtils() {
    }

    /** The whole file as UTF-8 text, or null when it is missing or unreadable. */
    public static String file2String(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            IoUtil.closeSilently(in);
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            clearDirectory(file, false);
        }
        return file.delete();
    }

    /** Deletes everything inside dir, and dir itself when deleteDirItself is set. */
    public static boolean clearDirectory(File dir, boolean deleteDirItself) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return !deleteDirItself || deleteFile(dir);
    }

    public static boolean makeSureFileDirExist(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The text after the last dot of the file name, or "" when it has none. */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
