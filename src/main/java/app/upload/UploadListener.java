/*
 * An abstract upload callback that adds hooks for start, selected files, progress as text, the url
 * and an error message.
 */
package app.upload;

import httpcallback.UploadCallback;

public abstract class UploadListener extends UploadCallback {

    public abstract void onStart();

    public abstract void onFilesSelected(String[] files);

    public abstract void onProgress(String percent);

    public abstract void onUrl(String url);

    public abstract void onError(String message);

}
