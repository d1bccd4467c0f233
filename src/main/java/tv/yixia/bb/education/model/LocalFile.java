/*
 * Holds one downloaded file's name, absolute path, size in bytes and last-modified time in epoch
 * milliseconds, as DownloadFilePresenter reads them from java.io.File. Every field is final and
 * set in the constructor, so an instance never changes.
 */
package tv.yixia.bb.education.model;

/**
 * A downloaded course file on this device.
 */
public class LocalFile {
    private final String name;
    private final String path;
    private final long size;
    private final long lastModified;

    public LocalFile(String name, String path, long size, long lastModified) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.lastModified = lastModified;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getLastModified() {
        return lastModified;
    }
}
