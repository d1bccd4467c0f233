/*
 * Uploads a local file in two steps. First uploadInternal posts the mode, file extension and file
 * size as JSON to the upload-config endpoint; its reply carries a target url, extra form fields
 * and an address url. upload then sends the file as a multipart field named file to that target
 * url, along with those form fields. The caller's UploadCallback gets the target url first, then
 * the upload result paired with the address url rather than the url the transfer reports. Both
 * requests carry TAG, and a failed config request in MODE_SINGLE is sent once more.
 */
package app.upload;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.yixia.bb.education.business.model.ServerDataResult;
import com.yixia.bb.education.business.model.UploadFileConfigDataWrapper;

import app.network.ApiUrls;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.file.FileUtils;

import httpclient.RequestManager;
import httpbuilder.UploadRequest;
import httpcallback.UploadCallback;
import httpcallback.UploadCallbackBase;
import okhttp3.Call;

public class FileUploader {
    public static final String TAG = "HttpUploadUtil";
    /**
     * The mode is sent as the config request's type and reused as the transfer request id:
     * MODE_MULTI goes out as type "2" and comes back as id 2.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    public static final int MODE_RETRY = 3;
    public static final int MODE_CANCEL = 4;

    /**
     * A source-only marker for mode arguments; it lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadFlag {
    }

    /**
     * 从本地上传文件
     */
    public static void upload(@UploadFlag int mode, String filepath,
                              UploadCallback callback) {
        // An empty path or a missing file fails at once, with id -1 and no Call, before any
        // network request is made.
        if (TextUtils.isEmpty(filepath)) {
            if (callback != null) {
                callback.onError(null, new Exception("no file path"), -1);
            }
            return;
        }
        File file = new File(filepath);
        if (!file.exists()) {
            if (callback != null) {
                callback.onError(null, new Exception("cannot find the file"), -1);
            }
            return;
        }
        final int hashcode = file.hashCode();
        uploadInternal(false, mode, filepath,
                new JavaBeanCallback<ServerDataResult<UploadFileConfigDataWrapper>>() {

                    @Override
                    public void onSuccess(NetResponse<ServerDataResult<UploadFileConfigDataWrapper>> response) {
                        // A reply is usable only when the body, its data and a non-empty url are
                        // all present; otherwise the caller gets an error whose message includes
                        // the whole response.
                        if (response != null && response.getBody() != null &&
                                response.getBody().getData() != null
                                && !TextUtils.isEmpty(response.getBody().getData().getUrl())) {
                            final UploadFileConfigDataWrapper data = response.getBody().getData();
                            Map<String, String> bodyParams = data.getBody();
                            //开始上传
                            String url = data.getUrl();
                            if (callback != null) {
                                // The target url is reported before the transfer starts.
                                callback.onUploadUrl(url);
                            }
                            // The request id is the mode, so it comes back as id in onError and
                            // onResponse.
                            UploadRequest request = RequestManager
                                    .post()
                                    .addFile("file", file.getName(), file)
                                    .tag(TAG)
                                    .url(url)
                                    .id(mode);
                            // Form fields from the config reply are sent alongside the file part.
                            request.params(bodyParams).build()
                                    .execute(new UploadCallbackBase() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            if (callback != null) {
                                                callback.onError(call, e, id);
                                            }
                                        }

                                        @Override
                                        public void onResponse(String body, String url, int id) {
                                            if (callback != null) {
                                                // The address url from the config reply replaces the
                                                // url that the transfer reports.
                                                callback.onResponse(body, data.getAddressUrl(), id);
                                            }
                                        }
                                    });
                        } else {
                            if (callback != null) {
                                RequestManager.getInstance().cancelTag(hashcode);
                                callback.onError(null, new Exception("uploadFile error: data reponse error "
                                        + response), -1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        if (callback != null) {
                            RequestManager.getInstance().cancelTag(hashcode);
                            // Config failures, including a failed second attempt, reach the caller
                            // with id -1 and no Call.
                            callback.onError(null, exception, -1);
                        }
                    }

                });
    }

    /**
     * Cancels every upload still running: its config request and its file transfer both carry TAG.
     */
    public static void cancelAll() {
        RequestManager.getInstance().cancelTag(TAG);
    }

    /**
     * Only the header is decoded, through inJustDecodeBounds, so no pixels are allocated;
     * BitmapFactory sets the width and height to -1 when the file cannot be decoded.
     */
    private static boolean isValidImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth != -1 && options.outHeight != -1) {
            return true;
        }
        return false;
    }

    private static void uploadInternal(boolean isRetry, int mode, String filePath,
                                       final JavaBeanCallback<ServerDataResult<
                                               UploadFileConfigDataWrapper>> callback) {
        // Local failures here use NetException code -1004 with status -1.
        if (TextUtils.isEmpty(filePath) && callback != null) {
            callback.onFailure(new NetException.Builder(-1004)
                    .setStatusCode(-1).setCause(new Throwable("filepath cannot be null")).build());
            return;
        }
        File file = new File(filePath);
        if (!file.exists() && callback != null) {
            callback.onFailure(new NetException.Builder(-1004)
                    .setStatusCode(-1).setCause(new Throwable("cannot find the file")).build());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", String.valueOf(mode));
        params.put("fileExt", FileUtils.getFileExtension(filePath));
        // The size goes as a decimal byte count: a 2048-byte file sends "2048".
        params.put("fileSize", file.length() + "");
        // Results arrive on the main thread, and the TAG on this request lets cancelAll stop it.
        NetGo.post(ApiUrls.ServiceUrls.UPLOAD_CONFIG_URL)
                .addObjectParams(params).tag(TAG).callBackInMainThread(true)
                .submitType("application/json; charset=utf-8").requestType(0)
                .enqueue(new JavaBeanCallback<ServerDataResult<UploadFileConfigDataWrapper>>() {

                    @Override
                    public void onSuccess(NetResponse<ServerDataResult<UploadFileConfigDataWrapper>> response) {
                        // 成功
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        // 如果是单文件上传且是第一次，直接重新发请求
                        if (mode == MODE_SINGLE && !isRetry) {
                            // isRetry is true on this second call, so MODE_SINGLE gets at most two
                            // config attempts and other modes get one; the same callback is
                            // reused.
                            uploadInternal(true, mode, filePath, callback);
                            return;
                        }
                        if (callback != null) {
                            // Other modes, and a failed second attempt, pass the exception through
                            // unchanged.
                            callback.onFailure(exception);
                        }
                    }
                });
    }
}
