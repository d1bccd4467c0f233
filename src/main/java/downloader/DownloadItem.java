package downloader;

import android.text.TextUtils;

import java.io.File;

/**
 * One file to download. The download type, fixed by the subclass, picks the task that handles it;
 * the type field is the caller's own category and is kept apart from it.
 */
public abstract class DownloadItem {

    private final int downloadType;
    protected String name;
    protected String url;
    protected int type;
    protected String fileName;
    protected int version;
    protected String savePath;

    protected DownloadItem(int downloadType) {
        this.downloadType = downloadType;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(savePath);
    }

    public String getSavePath() {
        return savePath;
    }

    /** Where the task writes the file: the save path the item was given. */
    public String getLocalPath() {
        return savePath;
    }

    public void deleteSaveFile() {
        if (!TextUtils.isEmpty(savePath)) {
            new File(savePath).delete();
        }
    }
}
